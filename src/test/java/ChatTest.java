import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

// Trabajo 15: el chat de la ventana del juego, con la flecha arriba para recuperar el último mensaje.
class ChatTest extends Prueba {

	@Test
	void chateaYRecuperaElUltimoMensaje() throws Exception {
		Rival rival = partidaDeDos();
		Mensajes.mensaje.setText("hola <b>luis</b>");
		Mensajes.enviar.doClick();
		assertEquals("CHAT  1ana hola bluis/b", rival.esperar("CHAT"));
		assertEquals("", Mensajes.mensaje.getText());
		Mensajes.mensaje.dispatchEvent(new KeyEvent(Mensajes.mensaje, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_UP,
				KeyEvent.CHAR_UNDEFINED));
		assertEquals("hola bluis/b", Mensajes.mensaje.getText());
		rival.enviar("CHAT  0luis <i>buenas</i>");
		esperarTexto("luis " + f.i18n("mDice") + ": <i>buenas</i>");
	}
}
