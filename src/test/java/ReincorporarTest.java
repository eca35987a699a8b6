/*
 * ana plays first through a socket, draws and leaves; then the client logs in as ana and rejoins
 * the same game.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// Trabajo 19: volver a una partida tras dejarla y seguir donde estaba.
class ReincorporarTest extends Prueba {

	@Test
	void vuelveALaPartida() throws Exception {
		arrancarServidor();
		Rival ana = new Rival("ana", "ana1"), luis = new Rival("luis", "luis1");
		partidaEntre(ana, luis);
		ana.coger();
		// Copy of the socket hand taken before leaving, since the stream thread may still change
		// it.
		java.util.List<Integer> mano = new java.util.ArrayList<>(ana.mano);
		ana.enviar("CERRAR1");
		assertEquals("JABAND01ana", luis.esperar("JABAND"));
		arrancarYEntrar();
		elegirPartida(1);
		// Seven cards and tocaSoltar: the drawn card is kept and a discard is still due.
		esperar(() -> Conti.nAct == 2 && Conti.enJuego && MiMano.miMano.nCartas == 7 && Conti.tocaSoltar);
		assertTrue(luis.esperar("JREINC").startsWith("JREINC0"));
		esperarTexto(f.i18n("mAcabasReincorp"));
		java.util.List<Integer> codigos = new java.util.ArrayList<>();
		// The client holds the cards in reverse order of the socket list: client card 6 - i
		// matches socket entry i.
		for (int i = 0; i < 7; i++)
			codigos.add(Carta.code(MiMano.miMano.cartas[6 - i]));
		assertEquals(mano, codigos);
		// Le tocaba descartarse: se descarta y el turno pasa a luis.
		assertEquals(0, Mesa.turnoActual);
		clicCarta(0);
		// Discarding the first card sends DESCAR to luis and passes the turn to seat 1.
		clic(Interfaz.mesa.pozo, 10, 10);
		luis.esperar("DESCAR");
		esperar(() -> Mesa.turnoActual == 1);
	}
}
