import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// Trabajo 1: la ventana de inicio, la clave con la dirección del servidor y la conexión.
class InicioTest extends Prueba {

	@Test
	void abreLaVentanaDeInicioYSeConecta() throws Exception {
		arrancar();
		assertTrue(Conti.ventanaInicio.isVisible() && Inicio.formLogin.isVisible() && Inicio.mesa.isShowing());
		assertTrue(FormLogin.botonES.isSelected() && FormLogin.botonEN.isShowing() && FormLogin.botonVA.isShowing());
		assertEquals("localhost", Cliente.ipServidor);
		assertEquals(f.i18n("iBienvenidoVers") + " 4.3.0", FormLogin.mensaje1.getText());
		assertEquals("Usuario:", FormLogin.etiquetaUsuario.getText());
	}
}
