/*
 * During a two-player game, toggles the Sound menu's check items and checks both the Inicio flags
 * and the lines written to cool.config after each change.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

// Trabajo 16: el menú Sonido, guardado en las preferencias.
class SonidoTest extends Prueba {

	static String config() throws Exception {
		return Files.readString(home.resolve("cool.config"));
	}

	@Test
	void guardaLosInterruptores() throws Exception {
		partidaDeDos();
		Menu.sonidos[2].doClick();
		assertFalse(Inicio.sonido);
		assertTrue(config().contains("sonido=false"));
		Menu.sonidos[0].doClick();
		Menu.sonidos[1].doClick();
		Menu.sonidos[3].doClick();
		// Once items 0 to 3 are all off, silence turns on by itself and item 4 becomes checked.
		assertTrue(Inicio.silencio && Menu.sonidos[4].getState());
		assertTrue(config().contains("silencio=true") && config().contains("musicaInicio=false"));
		Menu.sonidos[4].doClick();
		assertTrue(Inicio.musica && Inicio.sonido && Inicio.sonidoChat && Inicio.musicaInicio && !Inicio.silencio);
		assertTrue(config().contains("sonidoChat=true"));
		esperarTexto(f.i18n("mSilencioOFF"));
	}
}
