import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// Trabajo 6: una partida nueva con número de jugadores y clave, solo para usuarios premium.
class NuevaPartidaTest extends Prueba {

	@Test
	void soloPremiumCreaPartida() throws Exception {
		arrancar();
		entrarAna();
		assertFalse(Inicio.premium || FormInicio.nueva.isEnabled());
		// Solo la prueba pone al cliente como usuario de pago.
		Inicio.premium = true;
		FormInicio.reiniciarTextos();
		assertTrue(FormInicio.nueva.isEnabled());
		FormInicio.nueva.doClick();
		FormInicio.nJugSp.setValue(3);
		FormInicio.textoKey.setText("k1");
		FormInicio.boton.doClick();
		esperarTexto("ana, " + f.i18n("mPuesto") + " 1 (" + f.i18n("mPartidaDe") + " 3 ");
		Rival rival = new Rival("luis", "luis1");
		rival.enviar("P_LIST");
		assertEquals("P_LIST311 k1 ana ", rival.esperar("P_LIST"));
	}
}
