import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// La mano: extraer, devolver las cartas elegidas al principio, al final o en medio, y sus puntos.
class ConjuntoCartasTest {

	// Mano con los valores dados (palo 0), la primera en la posición 0.
	static ConjuntoCartas mano(int... valores) {
		ConjuntoCartas c = new ConjuntoCartas();
		for (int i = valores.length - 1; i >= 0; i--)
			c.insertarIni(new Carta(valores[i], 0));
		return c;
	}

	static String valores(ConjuntoCartas c) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < c.nCartas; i++)
			sb.append(c.cartas[i].valor).append(' ');
		return sb.toString().trim();
	}

	// Como MiMano.previoMover: se eligen las cartas 5 y luego 2; tempC guarda la última primero.
	static ConjuntoCartas elegidas(ConjuntoCartas mano) {
		ConjuntoCartas tempC = new ConjuntoCartas();
		tempC.insertarIni(mano.extraer(4));
		tempC.insertarIni(mano.extraer(1));
		return tempC;
	}

	@Test
	void mueveLasElegidasEnElOrdenDeSeleccion() {
		ConjuntoCartas m = mano(1, 2, 3, 4, 5, 6);
		ConjuntoCartas.moverIni(elegidas(m), m);
		assertEquals("5 2 1 3 4 6", valores(m));
		m = mano(1, 2, 3, 4, 5, 6);
		ConjuntoCartas.moverFin(elegidas(m), m);
		assertEquals("1 3 4 6 5 2", valores(m));
		m = mano(1, 2, 3, 4, 5, 6);
		ConjuntoCartas.moverMed(elegidas(m), m, 2);
		assertEquals("1 3 5 2 4 6", valores(m));
		assertEquals(6, m.nCartas);
	}

	@Test
	void extraerCierraElHuecoYContarSumaLosPuntos() {
		ConjuntoCartas m = mano(0, 1, 7, 12);
		assertEquals(50 + 20 + 7 + 10, m.contar());
		assertEquals(7, m.extraer(2).valor);
		assertEquals("0 1 12", valores(m));
		m.extraer(0);
		m.extraer(0);
		m.extraer(0);
		assertEquals(true, m.esVacio());
	}
}
