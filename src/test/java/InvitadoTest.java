/*
 * Two socket rivals fill a two-player game and play one turn before the client logs in and picks
 * it, so the client joins as guest id 5.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// Trabajo 18: entrar en una partida llena la mira como invitado (Conti.id 5); los jugadores listan los invitados.
class InvitadoTest extends Prueba {

	@Test
	void miraLaPartidaComoInvitado() throws Exception {
		arrancarServidor();
		Rival luis = new Rival("luis", "luis1"), eva = new Rival("eva", "eva1");
		partidaEntre(luis, eva);
		luis.jugarTurno();
		arrancarYEntrar();
		elegirPartida(1);
		assertEquals("INVTDO5ana", luis.esperar("INVTDO"));
		// The guest table shows turn 1, six cards per player and a discard-pile card, as left by
		// luis's turn.
		esperar(() -> Conti.id == 5 && HiloConti.invIniciado && Conti.ventana != null && Conti.ventana.isVisible());
		assertEquals(1, Mesa.turnoActual);
		assertTrue(Mesa.nActual[0] == 6 && Mesa.nActual[1] == 6 && Mesa.primera != null);
		eva.jugarTurno();
		esperar(() -> Mesa.turnoActual == 0 && Mesa.rondaActual == 1);
		luis.enviar("INVLST");
		// Answering INVLST, the client sends luis a mUNINV line with its name.
		assertEquals("mUNINVana", luis.esperar("mUNINV"));
		assertTrue(Mensajes.mensaje.isEnabled());
		// INVCHT0 from a player disables the chat field and unticks the guest-chat menu entry.
		luis.enviar("INVCHT0");
		esperar(() -> !Mensajes.mensaje.isEnabled());
		assertFalse(Menu.chatInv.getState());
	}
}
