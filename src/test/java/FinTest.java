import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.jupiter.api.Test;

// Trabajo 12: el fin de cada mano con los puntos y las manos a la vista, y el ganador tras la séptima.
class FinTest extends Prueba {

	@Test
	void sieteManosYElGanador() throws Exception {
		Rival rival = partidaDeDos();
		for (int h = 0; h < 7; h++) {
			final int cartas = 6 + h;
			if (h > 0)
				rival.esperar("DESCAR");
			esperar(() -> Conti.enJuego && MiMano.miMano.nCartas == cartas && Mesa.primera != null);
			if (h % 2 == 1) {
				// Empieza el cliente: coge del mazo y suelta la carta más alta (Alt+D).
				clic(Interfaz.mesa.mazo, 10, 10);
				esperar(() -> MiMano.miMano.nCartas == cartas + 1);
				Mensajes.mensaje.dispatchEvent(new KeyEvent(Mensajes.mensaje, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
						InputEvent.ALT_DOWN_MASK, KeyEvent.VK_D, 'd'));
				rival.esperar("DESCAR");
			}
			rival.bajarTodas();
			esperar(() -> Mesa.validarVisible);
			clic(Interfaz.mesa.mazo, 10, 10);
			rival.esperar("PUNTOS");
			assertTrue(rival.esperar("MUESTR1").length() == 7 + 2 * cartas);
			esperar(() -> Bajadas.mostrarMano && Bajadas.bajadas[1][cartas - 1] != null);
			String[] puntos = Puntos.puntos[h].split(" ");
			assertEquals(List.of("" + h % 2, "-10", "" + -10 * (h + 1)), List.of(puntos[1], puntos[2], puntos[3]));
		}
		esperarTexto(f.i18n("mFinPartida") + ". LUIS " + f.i18n("mHaGanado") + ".");
		rival.esperar("SIGMNO0");
		esperar(() -> Mesa.mostrarLogo);
		assertEquals(7, Conti.juego);
	}
}
