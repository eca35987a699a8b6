import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

// Trabajo 2: entrar con nombre y contraseña.
class LoginTest extends Prueba {

	@Test
	void pideAmbosRechazaLaClaveMalaYEntraConLaBuena() throws Exception {
		arrancar();
		entrar("ana", "");
		assertEquals(f.i18n("iIntroduceUP"), FormLogin.mensaje1.getText());
		entrar("ana", "mala");
		assertEquals(f.i18n("iFalloReg") + " ana", FormLogin.mensaje1.getText());
		assertTrue(Inicio.formLogin.isVisible());
		entrarAna();
		assertTrue(Inicio.login);
		String config = Files.readString(home.resolve("cool.config"));
		assertTrue(config.contains("usuario=ana") && config.contains("clave=" + f.toMD5("ana1")), config);
	}
}
