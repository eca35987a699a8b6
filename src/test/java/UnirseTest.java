import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// Trabajo 7: unirse a una partida de la lista, con la comprobación de la clave.
class UnirseTest extends Prueba {

	@Test
	void compruebaLaClaveYSeUne() throws Exception {
		Rival rival = luisCrea(2, "xy");
		// Intro en la contraseña de «...si no eres ana» no impide seguir con Aceptar.
		FormInicio.textoClave.postActionEvent();
		pulsarSinRespuesta(FormInicio.unirse);
		f.esperar(1000);
		FormInicio.textoKey.setText("zz");
		FormInicio.boton.doClick();
		esperar(() -> FormInicio.mensaje2.getText().equals(f.i18n("iFalloKey")));
		FormInicio.textoKey.setText("xy");
		FormInicio.boton.doClick();
		assertEquals("mACCON2ana", rival.esperar("mACCON"));
		esperar(() -> Conti.id == 1);
	}
}
