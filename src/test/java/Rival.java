import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Otro jugador por un socket normal: habla el protocolo del servidor y guarda lo que recibe y las
 * cartas de su mano.
 */
class Rival {

	final Socket socket;
	final PrintWriter out;
	final List<String> recibidos = new ArrayList<>();
	final List<Integer> mano = new ArrayList<>();
	final String nombre;
	int asiento = -1;

	Rival(String nombre, String clave) throws IOException {
		this.nombre = nombre;
		socket = new Socket("localhost", 23176);
		out = new PrintWriter(socket.getOutputStream(), true);
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		Thread t = new Thread(() -> {
			try {
				String l;
				while ((l = in.readLine()) != null)
					recibir(l.substring(5));
			} catch (IOException e) {
			}
		});
		t.setDaemon(true);
		t.start();
		enviar("PASSWD" + nombre.length() + nombre + clave);
		esperar("PASSWDOK");
	}

	private synchronized void recibir(String l) {
		if (l.startsWith("INICIO"))
			asiento = l.charAt(7) - '0';
		else if (l.startsWith("REPART"))
			mano.add(Integer.valueOf(l.substring(6, 8)));
		else if ((l.startsWith("TOMARM") || l.startsWith("TOMARP")) && l.charAt(8) - '0' == asiento && !l.startsWith("99", 6))
			mano.add(Integer.valueOf(l.substring(6, 8)));
		else if (l.startsWith("PUNTOS"))
			mano.clear();
		recibidos.add(l);
		notifyAll();
	}

	void enviar(String s) {
		out.println("C0N71" + s);
	}

	// Espera y consume la primera línea recibida que empieza por el prefijo.
	synchronized String esperar(String prefijo) {
		long fin = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < fin) {
			for (String l : recibidos)
				if (l.startsWith(prefijo)) {
					recibidos.remove(l);
					return l;
				}
			try {
				wait(100);
			} catch (InterruptedException e) {
			}
		}
		return fail(nombre + " no recibió " + prefijo + ": " + recibidos);
	}

	void crear(int nJug, String clave) {
		enviar("P_NEW " + nJug + (clave.isEmpty() ? "---" : clave));
		esperar("INICIO");
	}

	// Coge del mazo y espera a tener la carta en la mano.
	synchronized void coger() {
		int n = mano.size();
		long fin = System.currentTimeMillis() + 20000;
		enviar("COGERM");
		while (mano.size() == n && System.currentTimeMillis() < fin)
			try {
				wait(100);
			} catch (InterruptedException e) {
			}
	}

	// Coge del mazo y se descarta de la primera carta de su mano.
	void jugarTurno() {
		coger();
		soltar();
	}

	synchronized void soltar() {
		enviar("SOLTAR" + mano.remove(0));
	}

	// Coge del mazo, baja toda su mano en su fila y pide que la validen.
	synchronized void bajarTodas() {
		coger();
		StringBuilder sb = new StringBuilder("BAJAR " + asiento + asiento);
		for (int i = 0; i < mano.size(); i++)
			sb.append(mano.get(i)).append(i + 45);
		mano.clear();
		enviar(sb.toString());
		enviar("MEBAJO");
	}
}
