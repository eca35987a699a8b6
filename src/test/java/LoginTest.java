/*
 * An empty password brings the prompt for both fields; a wrong one, clicked with the stub stopped,
 * must hand the event thread back within five seconds and then shows the failure.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

// Trabajo 2: entrar con nombre y contraseña.
class LoginTest extends Prueba {

	@Test
	void pideAmbosRechazaLaClaveMalaYEntraConLaBuena() throws Exception {
		arrancar();
		entrar("ana", "");
		esperar(() -> FormLogin.mensaje1.getText().equals(f.i18n("iIntroduceUP")));
		FormLogin.textoClave.setText("mala");
		pulsarSinRespuesta(FormLogin.boton);
		esperar(() -> FormLogin.mensaje1.getText().equals(f.i18n("iFalloReg") + " ana"));
		assertTrue(Inicio.formLogin.isVisible());
		entrarAna();
		assertTrue(Inicio.login);
		// The right login saves the name and the MD5 of the password to cool.config in the
		// temporary home.
		String config = Files.readString(home.resolve("cool.config"));
		assertTrue(config.contains("usuario=ana") && config.contains("clave=" + f.toMD5("ana1")), config);
		// En el formulario de inicio, «...si no eres ana» entra como otro.
		FormInicio.textoUsuario.setText("luis");
		FormInicio.textoClave.setText("luis1");
		pulsarSinRespuesta(FormInicio.boton);
		// The stub is resumed after the click, so the new name and luis1's MD5 appear only later.
		esperar(() -> Inicio.nombre.equals("luis") && Inicio.clave.equals(f.toMD5("luis1")));
	}
}
