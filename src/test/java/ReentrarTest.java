/*
 * Writes a cool.config with a saved name, MD5 password, three players and English, then checks the
 * client logs in unprompted, shows the start form in English and reads the player count.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

// Trabajo 3: entrar otra vez sin escribir, con lo guardado en ~/cool.config.
class ReentrarTest extends Prueba {

	@Test
	void entraConLoGuardado() throws Exception {
		// Set before arrancarCliente, which only creates a temporary home when home is null.
		home = Files.createTempDirectory("conti");
		Files.writeString(home.resolve("cool.config"), "usuario=ana\nclave=" + f.toMD5("ana1") + "\nnJugadores=3\nnuevaPartida=false\n"
				+ "musicaInicio=false\nmusica=true\nsonido=true\nsonidoChat=true\nsilencio=false\nmostrarJuego=true\nmostrarRonda=true\nidioma=en\n");
		arrancarServidor();
		arrancarCliente();
		esperar(() -> Inicio.login && Inicio.formInicio.isVisible());
		assertEquals("Name:", FormInicio.etiquetaUsuario.getText());
		assertEquals(3, Inicio.nJug);
	}
}
