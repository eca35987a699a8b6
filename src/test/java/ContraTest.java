import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// Trabajo 11: robar a contra la carta del pozo fuera de turno, con su carta de castigo.
class ContraTest extends Prueba {

	@Test
	void robaAContra() throws Exception {
		Rival rival = partidaDeDos();
		Carta pozo = Mesa.primera;
		rival.enviar("COGERM");
		esperar(() -> Conti.cartaRobable);
		clic(Interfaz.mesa.pozo, 10, 10);
		assertEquals("PIDERC1", rival.esperar("PIDERC"));
		assertEquals("CONTRA991", rival.esperar("CONTRA").substring(0, 9));
		esperar(() -> MiMano.miMano.nCartas == 8 && Conti.pisada);
		assertEquals(pozo, MiMano.miMano.cartas[1]);
		esperarTexto(f.i18n("mCastigo"));
	}
}
