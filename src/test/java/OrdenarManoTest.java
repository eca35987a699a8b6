import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// Trabajo 13: elegir cartas con el ratón y llevarlas al principio, al final o entre cartas.
class OrdenarManoTest extends Prueba {

	@Test
	void mueveLasCartasElegidas() throws Exception {
		partidaDeDos();
		Carta[] c = MiMano.miMano.cartas.clone();
		// Se eligen la 4 y luego la 2, y se sueltan a la izquierda de la primera carta.
		clicCarta(4);
		clicCarta(2);
		assertEquals(2, MiMano.indice);
		clic(Interfaz.mano, 5, 40);
		assertEquals(java.util.List.of(c[4], c[2], c[0], c[1], c[3], c[5]), java.util.Arrays.asList(MiMano.miMano.cartas).subList(0, 6));
		// Un rango de la segunda a la tercera carta, y a la derecha de la última.
		Interfaz.mano.dispatchEvent(new java.awt.event.MouseEvent(Interfaz.mano, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 24 + 4, 40, 1, false));
		Interfaz.mano.dispatchEvent(new java.awt.event.MouseEvent(Interfaz.mano, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, 36 + 4, 40, 1, false));
		assertEquals(2, MiMano.indice);
		clic(Interfaz.mano, 400, 40);
		assertEquals(java.util.List.of(c[4], c[1], c[3], c[5], c[2], c[0]), java.util.Arrays.asList(MiMano.miMano.cartas).subList(0, 6));
	}
}
