import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// Trabajo 7: unirse a una partida de la lista, con la comprobación de la clave.
class UnirseTest extends Prueba {

	@Test
	void compruebaLaClaveYSeUne() throws Exception {
		Rival rival = luisCrea(2, "xy");
		FormInicio.textoKey.setText("zz");
		FormInicio.boton.doClick();
		assertEquals(f.i18n("iFalloKey"), FormInicio.mensaje2.getText());
		FormInicio.textoKey.setText("xy");
		FormInicio.boton.doClick();
		assertEquals("mACCON2ana", rival.esperar("mACCON"));
		esperar(() -> Conti.id == 1);
	}
}
