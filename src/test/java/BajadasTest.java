import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// Trabajo 10: bajar cartas a la mesa, pedir la validación, validar y anular.
class BajadasTest extends Prueba {

	// Clic en el sitio de la fila de la mesa (dos jugadores: filas en y = 160 y 349).
	static void clicMesa(int fila, int sitio) {
		clic(Interfaz.bajadas, 12 * (sitio + 1) + 4, 170 + 189 * fila);
	}

	@Test
	void bajaValidaYAnula() throws Exception {
		Rival rival = partidaDeDos();
		// El rival baja un comodín en su fila y el cliente se lo valida.
		rival.enviar("BAJAR 001045");
		rival.enviar("MEBAJO");
		esperar(() -> Mesa.validarVisible);
		clic(Interfaz.mesa.mazo, 10, 10);
		esperar(() -> Bajadas.bajado[0]);
		rival.soltar();
		esperar(() -> Mesa.turnoActual == 1);
		clic(Interfaz.mesa.mazo, 10, 10);
		esperar(() -> MiMano.miMano.nCartas == 7);
		// Una carta y luego una escalera de tres en la fila propia.
		clicCarta(0);
		clicMesa(1, 0);
		clicCarta(0);
		clicCarta(1);
		clicCarta(2);
		clicMesa(1, 5);
		esperar(() -> Bajadas.bajadas[1][7] != null && Mesa.validarVisible);
		assertEquals(3, MiMano.miMano.nCartas);
		clic(Interfaz.mesa.mazo, 10, 10);
		rival.esperar("MEBAJO1");
		rival.enviar("VALIDA");
		esperar(() -> Bajadas.bajado[1] && Bajadas.fijas[1][0]);
		// Una carta en el sitio del comodín, que se aparta, y una carta de la mesa movida.
		Carta c = MiMano.miMano.cartas[0];
		clicCarta(0);
		clicMesa(0, 0);
		esperar(() -> c.equals(Bajadas.bajadas[0][0]) && Bajadas.bajadas[0][1] != null);
		Carta movida = Bajadas.bajadas[1][0];
		clicMesa(1, 0);
		clicMesa(1, 10);
		esperar(() -> movida.equals(Bajadas.bajadas[1][10]) && Bajadas.bajadas[1][0] == null);
		clic(Interfaz.mesa.mazo, 10, 10);
		rival.esperar("MEBAJO1");
		rival.enviar("SUBETE");
		// El comodín vuelve a su sitio con el último MOVER, que llega después de SUBIR.
		esperar(() -> MiMano.miMano.nCartas == 3 && !Conti.validando && Bajadas.bajadas[0][0] != null);
		assertTrue(c.equals(MiMano.miMano.cartas[0]) && Bajadas.bajadas[0][0].valor == 0 && Bajadas.bajadas[0][1] == null);
		assertTrue(Bajadas.bajadas[1][0].equals(movida) && Bajadas.bajadas[1][10] == null);
	}
}
