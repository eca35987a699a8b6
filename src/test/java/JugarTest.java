/*
 * Plays one exchange against a socket rival: the rival's turn hands play to the client, Alt+W
 * draws from the stock, and a selected card dropped on the discard pile is reported to the rival.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

// Trabajo 9: jugar una mano: coger del mazo (Alt+W), descartarse con clic en el pozo, el turno y la ronda.
class JugarTest extends Prueba {

	@Test
	void cogeSeDescartaYPasaElTurno() throws Exception {
		Rival rival = partidaDeDos();
		assertEquals(1, Mesa.rondaActual);
		rival.jugarTurno();
		esperar(() -> Mesa.turnoActual == 1);
		// Alt+W goes as a key press to the chat field; drawing takes the hand from 6 to 7 cards.
		Mensajes.mensaje.dispatchEvent(new KeyEvent(Mensajes.mensaje, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
				InputEvent.ALT_DOWN_MASK, KeyEvent.VK_W, 'w'));
		esperar(() -> MiMano.miMano.nCartas == 7);
		Carta c = MiMano.miMano.cartas[3];
		clicCarta(3);
		assertEquals(1, MiMano.indice);
		clic(Interfaz.mesa.pozo, 10, 10);
		rival.esperar("DESCAR" + Carta.code(c) + "101");
		esperar(() -> Mesa.turnoActual == 0 && MiMano.miMano.nCartas == 6 && c.equals(Mesa.primera));
		// The rival's second turn closes the round, so round 2 starts with the client to play.
		rival.jugarTurno();
		esperar(() -> Mesa.rondaActual == 2 && Mesa.turnoActual == 1);
	}
}
