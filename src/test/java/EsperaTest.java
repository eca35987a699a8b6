import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// Trabajo 8: la sala de espera, con los avisos de quién llega o se va (JSALE) y el chat.
class EsperaTest extends Prueba {

	@Test
	void avisaDeLasLlegadasYChatea() throws Exception {
		Rival luis = luisCrea(4, "");
		FormInicio.boton.doClick();
		esperarTexto("luis " + f.i18n("mYaConectado") + " 1.");
		assertEquals("mACCON2ana", luis.esperar("mACCON"));
		Rival eva = new Rival("eva", "eva1");
		eva.enviar("P_JOIN1");
		esperarTexto("eva " + f.i18n("mAcabaConectar") + " 3.");
		MensajesInicio.mensaje.setText("hola");
		MensajesInicio.enviar.doClick();
		assertEquals("CHAT  1ana hola", luis.esperar("CHAT"));
		luis.enviar("CHAT  0luis buenas");
		esperarTexto("luis " + f.i18n("mDice") + ": buenas");
		eva.enviar("CERRAR1");
		esperarTexto("EVA " + f.i18n("mAbandonoAntes") + ".");
		esperar(() -> Conti.nAct == 2);
	}
}
