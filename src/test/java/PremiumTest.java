/*
 * Runs premium actions without paying and then with Inicio.premium set in a two-player game: first
 * sorting only posts mOpcPremium, guest chat stays ticked and the first option stays unticked.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

// Trabajo 14: las acciones premium: sin pagar responden mOpcPremium; pagando (solo en la prueba) hacen su trabajo.
class PremiumTest extends Prueba {

	/**
	 * Compares each neighbouring pair by devOrden and returns false at the first pair against the
	 * requested direction; an empty or one-card hand counts as sorted.
	 */
	static boolean ordenada(boolean mayorAMenor) {
		for (int i = 1; i < MiMano.miMano.nCartas; i++) {
			int a = MiMano.miMano.cartas[i - 1].devOrden(), b = MiMano.miMano.cartas[i].devOrden();
			if (mayorAMenor ? a < b : a > b)
				return false;
		}
		return true;
	}

	@Test
	void sinPagarSeNieganYPagandoFuncionan() throws Exception {
		Rival rival = partidaDeDos();
		Menu.o1.doClick();
		esperarTexto(f.i18n("mOpcPremium"));
		Menu.ayuda[3].doClick();
		Menu.chatInv.doClick();
		assertTrue(Menu.chatInv.getState());
		Menu.opciones[0].doClick();
		assertFalse(Menu.opciones[0].getState());
		// Solo la prueba pone al cliente como usuario de pago.
		Inicio.premium = true;
		Menu.o1.doClick();
		assertTrue(ordenada(true));
		Menu.o2.doClick();
		assertTrue(ordenada(false));
		Menu.o3.doClick();
		// Pairs where either card has valor 0 are not checked, so such a card may sit anywhere.
		for (int i = 1; i < MiMano.miMano.nCartas; i++)
			assertTrue(MiMano.miMano.cartas[i - 1].palo <= MiMano.miMano.cartas[i].palo || MiMano.miMano.cartas[i].valor == 0
					|| MiMano.miMano.cartas[i - 1].valor == 0);
		Menu.ayuda[3].doClick();
		// The points message must match contar() over the current hand.
		esperarTexto(f.i18n("mPuntosMano") + ": " + MiMano.miMano.contar() + " ");
		Menu.chatInv.doClick();
		rival.esperar("INVCHT0");
		Menu.opciones[0].doClick();
		Menu.opciones[1].doClick();
		assertTrue(Inicio.mostrarMano && Inicio.mostrarRonda);
		assertTrue(Files.readString(home.resolve("cool.config")).contains("mostrarRonda=true"));
		rival.jugarTurno();
		esperar(() -> Mesa.turnoActual == 1);
		clic(Interfaz.mesa.mazo, 10, 10);
		esperar(() -> MiMano.miMano.nCartas == 7);
		Menu.acciones[5].doClick();
		// The lay-down line for 7 cards is 8 header characters plus 4 per card: 8 + 28 = 36.
		assertTrue(rival.esperar("BAJAR 11").length() == 8 + 4 * 7);
		rival.esperar("MEBAJO1");
		// After asking for validation the hand is empty and the client waits for the answer.
		assertTrue(MiMano.miMano.esVacio() && Conti.validando);
	}
}
