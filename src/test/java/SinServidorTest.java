import org.junit.jupiter.api.Test;

// Trabajo 1, sin el sustituto: HiloInicio acaba en su propio mensaje de error.
class SinServidorTest extends Prueba {

	@Test
	void sinServidorMuestraElError() throws Exception {
		arrancarCliente();
		esperarTexto(f.i18n("e1a"));
	}
}
