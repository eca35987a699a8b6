/*
 * Starts a two-player game, installs a security manager that records and blocks System.exit,
 * clicks Desconectar on its own thread and answers the confirmation with the localized yes. It
 * then checks that the rival gets JABAND11ana, that exit status 999 was requested and that
 * cool.config holds an empty usuario entry.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

// Trabajo 20: salir con confirmación durante la partida; el rival se entera y Desconectar borra las preferencias.
class SalirTest extends Prueba {

	/**
	 * Exit status caught by the security manager: -1 until an exit is attempted, and volatile
	 * because another thread writes it.
	 */
	static volatile int salida = -1;

	@AfterAll
	static void dejarSalir() {
		System.setSecurityManager(null);
	}

	// Pulsa el botón del diálogo de confirmación que tenga ese texto.
	static void responder(String texto) {
		esperar(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					for (JButton b : botones((JDialog) w))
						if (b.getText().equals(texto)) {
							b.doClick();
							return true;
						}
			return false;
		});
	}

	/**
	 * Searches depth-first, and since a JButton is itself a Container, buttons nested at any depth
	 * are found.
	 */
	static java.util.List<JButton> botones(java.awt.Container c) {
		java.util.List<JButton> l = new java.util.ArrayList<>();
		for (java.awt.Component h : c.getComponents()) {
			if (h instanceof JButton)
				l.add((JButton) h);
			if (h instanceof java.awt.Container)
				l.addAll(botones((java.awt.Container) h));
		}
		return l;
	}

	@Test
	void desconectarAvisaAlRivalYBorraLasPreferencias() throws Exception {
		Rival rival = partidaDeDos();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int estado) {
				salida = estado;
				throw new SecurityException("salida " + estado);
			}
		});
		// The click runs on its own thread so that a modal dialog it opens cannot block this
		// thread, which must press the dialog's button.
		new Thread(() -> Menu.desconectar.doClick()).start();
		responder(f.i18n("iSi"));
		assertEquals("JABAND11ana", rival.esperar("JABAND"));
		esperar(() -> salida == 999);
		assertTrue(Files.readString(home.resolve("cool.config")).contains("usuario=\n"));
	}
}
