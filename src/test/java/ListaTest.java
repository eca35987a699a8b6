/*
 * Builds two server games before the client logs in: luis alone with key "ab", and eva's game that
 * pepe fills.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

// Trabajo 5: la lista de partidas del servidor (sitios libres, completa, clave con *).
class ListaTest extends Prueba {

	@Test
	void muestraLasPartidas() throws Exception {
		arrancarServidor();
		Rival luis = new Rival("luis", "luis1"), eva = new Rival("eva", "eva1"), pepe = new Rival("pepe", "pepe1");
		luis.crear(2, "ab");
		eva.crear(2, "");
		pepe.enviar("P_JOIN2");
		pepe.esperar("NOMBRE");
		arrancarYEntrar();
		List<String> lista = new ArrayList<>();
		for (int i = 0; i < FormInicio.listaPartidas.getItemCount(); i++)
			lista.add(String.valueOf(FormInicio.listaPartidas.getItemAt(i)));
		// The third item prints as "null" through String.valueOf, after the two games; the keyed
		// game ends in " *".
		assertEquals(List.of("luis (de 2, UNO LIBRE) *", "eva, pepe (de 2, COMPLETA)", "null"), lista);
		// The first entry's id is 1 after loading.
		assertEquals(1, Inicio.partidaId);
	}
}
