import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.AfterAll;

/**
 * Arranque común de las pruebas: el sustituto del servidor, una carpeta de usuario vacía y el
 * cliente tal como lo une Conti.main. El estado del cliente es estático: una JVM por clase.
 */
abstract class Prueba {

	static Process servidor;
	static Path home;

	static void arrancarServidor() throws Exception {
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		servidor = new ProcessBuilder(java, "stubs/ServidorConti.java", "8765", "300")
				.redirectErrorStream(true).redirectOutput(new File("target/servidor.log")).start();
		esperar(() -> {
			try (Socket s = new Socket("localhost", 23176)) {
				return true;
			} catch (IOException e) {
				return false;
			}
		}, 60000);
	}

	@AfterAll
	static void pararServidor() throws Exception {
		if (servidor != null) {
			servidor.destroy();
			servidor.waitFor();
		}
	}

	// Pulsa el botón por el hilo de eventos con el sustituto detenido (SIGSTOP), como un servidor
	// que no contesta: la ventana no se queda esperando la respuesta.
	static void pulsarSinRespuesta(AbstractButton boton) throws Exception {
		new ProcessBuilder("sh", "-c", "kill -STOP " + servidor.pid()).start().waitFor();
		try {
			assertTimeoutPreemptively(Duration.ofSeconds(5), () -> SwingUtilities.invokeAndWait(boton::doClick));
		} finally {
			new ProcessBuilder("sh", "-c", "kill -CONT " + servidor.pid()).start().waitFor();
		}
	}

	static void arrancarCliente() throws Exception {
		if (home == null)
			home = Files.createTempDirectory("conti");
		System.setProperty("user.home", home.toString());
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "8765");
		Thread t = new Thread(() -> {
			try {
				Conti.main(new String[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		t.setDaemon(true);
		t.start();
		esperar(() -> Inicio.cargadoTodo, 30000);
	}

	static void arrancar() throws Exception {
		arrancarServidor();
		arrancarCliente();
		esperar(() -> Cliente.conectado && FormLogin.boton.isEnabled(), 30000);
	}

	static void esperar(BooleanSupplier condicion, long ms) {
		long fin = System.currentTimeMillis() + ms;
		while (!condicion.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < fin, () -> "tiempo agotado; mensajes:\n" + texto() + hilos());
			f.esperar(50);
		}
	}

	static void esperar(BooleanSupplier condicion) {
		esperar(condicion, 20000);
	}

	// Texto visible de las líneas de mensajes de la ventana de inicio y de la del juego.
	static String texto() {
		StringBuilder sb = new StringBuilder();
		for (JEditorPane[] lineas : new JEditorPane[][] { MensajesInicio.linea, Mensajes.linea })
			if (lineas != null)
				for (JEditorPane l : lineas)
					try {
						sb.append(l.getDocument().getText(0, l.getDocument().getLength())).append('\n');
					} catch (BadLocationException e) {
						throw new RuntimeException(e);
					}
		return sb.toString();
	}

	// Dónde está cada hilo que pasa por el código del cliente, para saber en qué se quedó.
	static String hilos() {
		StringBuilder sb = new StringBuilder(FormLogin.mensaje1.getText() + " / " + FormLogin.mensaje2.getText() + "\n");
		Thread.getAllStackTraces().forEach((hilo, pila) -> {
			if (hilo != Thread.currentThread() && (Arrays.stream(pila).anyMatch(e -> !e.getClassName().contains(".")) || hilo.getName().startsWith("AWT-EventQueue"))) {
				sb.append(hilo.getName()).append(" (").append(hilo.getState()).append(")\n");
				Arrays.stream(pila).limit(12).forEach(e -> sb.append("    ").append(e).append('\n'));
			}
		});
		return sb.toString();
	}

	static void esperarTexto(String s) {
		esperar(() -> texto().contains(s));
	}

	// Como un usuario: el clic del botón llega por el hilo de eventos.
	static void entrar(String nombre, String clave) throws Exception {
		FormLogin.textoUsuario.setText(nombre);
		FormLogin.textoClave.setText(clave);
		SwingUtilities.invokeAndWait(FormLogin.boton::doClick);
	}

	// Entra como ana y pasa al formulario de inicio con la lista de partidas.
	static void entrarAna() throws Exception {
		entrar("ana", "ana1");
		esperar(() -> Inicio.formInicio.isVisible() && FormInicio.partidasCargadas);
	}

	// Una partida de dos en curso entre dos rivales: el primero la crea y el segundo se une.
	static void partidaEntre(Rival creador, Rival otro) {
		creador.crear(2, "");
		otro.enviar("P_JOIN1");
		otro.esperar("DESCAR");
	}

	// Arranca el cliente cuando el sustituto ya está en marcha y entra como ana.
	static void arrancarYEntrar() throws Exception {
		arrancarCliente();
		esperar(() -> FormLogin.boton.isEnabled());
		entrarAna();
	}

	// Elige una partida de la lista y pulsa Aceptar. Antes deja llegar la lista que pide Conti.main
	// tras la entrada, que vuelve a cargarla.
	static void elegirPartida(int indice) {
		f.esperar(1000);
		FormInicio.listaPartidas.setSelectedIndex(indice);
		FormInicio.boton.doClick();
	}

	// Arranca todo, luis crea una partida y el cliente entra como ana, con la lista cargada.
	static Rival luisCrea(int nJug, String clave) throws Exception {
		arrancar();
		Rival luis = new Rival("luis", "luis1");
		luis.crear(nJug, clave);
		entrarAna();
		return luis;
	}

	// Una partida de dos: el rival la crea (asiento 0) y el cliente se une (asiento 1).
	static Rival partidaDeDos() throws Exception {
		Rival rival = luisCrea(2, "");
		FormInicio.boton.doClick();
		esperar(() -> Conti.ventana != null && Conti.ventana.isVisible() && Conti.enJuego && MiMano.miMano.nCartas == 6 && Mesa.rondaActual == 1);
		rival.esperar("DESCAR");
		return rival;
	}

	static void clic(Component c, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	// Clic sobre la carta i de la mano (dibujada en x = 11 + 12 * i).
	static void clicCarta(int i) {
		clic(Interfaz.mano, 12 * (i + 1) + 4, 40);
	}
}
