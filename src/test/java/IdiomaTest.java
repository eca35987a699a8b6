/*
 * Checks that language changes reach the visible texts: the login form's EN, VA and ES buttons
 * relabel its field, the start form's EN button does the same after ana logs in, and the game
 * menu's third language entry relabels the Help menu and posts a chat-line message.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

// Trabajo 4: los botones ES, EN y VA de los dos formularios y el menú Idioma.
class IdiomaTest extends Prueba {

	@Test
	void cambiaTodosLosTextos() throws Exception {
		arrancar();
		FormLogin.botonEN.doClick();
		assertEquals("Name:", FormLogin.etiquetaUsuario.getText());
		assertEquals("Game", Menu.pa.getText());
		FormLogin.botonVA.doClick();
		assertEquals("Usuari:", FormLogin.etiquetaUsuario.getText());
		FormLogin.botonES.doClick();
		assertEquals("Usuario:", FormLogin.etiquetaUsuario.getText());
		Rival rival = new Rival("luis", "luis1");
		// luis creates a two-player game, so the start form's button joins it and opens the game
		// window.
		rival.crear(2, "");
		entrarAna();
		FormInicio.botonEN.doClick();
		// The first three characters of the label are skipped before comparing.
		assertEquals("Key:", FormInicio.etiquetaKey.getText().substring(3));
		FormInicio.boton.doClick();
		esperar(() -> Conti.ventana != null && Conti.ventana.isVisible());
		Menu.idiomas[2].doClick();
		assertEquals("Ajuda", Menu.ay.getText());
		esperarTexto(f.i18n("iCambiadoIdioma"));
	}
}
