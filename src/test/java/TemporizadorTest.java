import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

// Trabajo 21: ECOECO / ECOREC mientras dura la partida; una conexión perdida se muestra.
class TemporizadorTest extends Prueba {

	@Test
	void mantieneLaConexionYAvisaSiSePierde() throws Exception {
		partidaDeDos();
		long ultima = Conti.tUltRecepcion;
		esperar(() -> Conti.tUltRecepcion >= ultima + 10000, 15000);
		assertFalse(texto().contains(f.i18n("mTuLento")));
		servidor.destroy();
		servidor.waitFor();
		esperarTexto(f.i18n("mErrorComs"));
	}
}
