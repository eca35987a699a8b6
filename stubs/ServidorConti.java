/*
 * SUSTITUTO (stand-in) SENCILLO DEL SERVIDOR DEL JUEGO Y DEL SERVIDOR DE LA CLAVE.
 * No es el servidor real: es un programa de un solo fichero para probar el cliente en esta
 * máquina. Guarda todo en memoria, se fía de los clientes (no comprueba reglas que ya comprueba
 * el cliente) y baraja, reparte y lleva de verdad las manos, el pozo, la mesa, el turno, la
 * ronda y los puntos de cada partida. Contesta siempre "sin pagar" (premium 0).
 *
 * Uso: java stubs/ServidorConti.java [puertoHttp] [pausaEntreManosMs]
 *   - puerto 23176: el servidor del juego (Cliente.java).
 *   - puertoHttp (8765 por defecto): el lado HTTP que hace de proxy para el fichero de la clave;
 *     el cliente se arranca con -Dhttp.proxyHost=localhost -Dhttp.proxyPort=<puertoHttp>.
 *   - Las cuentas están en stubs/cuentas.properties (nombre=contraseña).
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class ServidorConti {

	static final String segCode = "C0N71";
	static final Object cerrojo = new Object();
	static final Map<Integer, Partida> partidas = new TreeMap<>();
	static final Properties cuentas = new Properties();
	static int ultimoId = 0;
	static long pausa = 10000;

	public static void main(String[] args) throws Exception {
		int puertoHttp = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		if (args.length > 1)
			pausa = Long.parseLong(args[1]);
		try (FileInputStream f = new FileInputStream("stubs/cuentas.properties")) {
			cuentas.load(f);
		}
		ServerSocket http = new ServerSocket(puertoHttp);
		new Thread(() -> servirHttp(http)).start();
		ServerSocket juego = new ServerSocket(23176);
		System.out.println("ServidorConti: juego en 23176, clave en http://localhost:" + puertoHttp);
		while (true) {
			Conexion c = new Conexion(juego.accept());
			new Thread(c).start();
		}
	}

	// Lado HTTP: hace de proxy y solo sirve el fichero de la clave con el host del juego.
	static void servirHttp(ServerSocket http) {
		while (true) {
			try (Socket s = http.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
				String[] peticion = String.valueOf(in.readLine()).split(" ");
				String linea;
				while ((linea = in.readLine()) != null && !linea.isEmpty())
					;
				// Unlike a forwarding HTTP proxy, which relays each request to the host named in
				// its absolute URL, this stub drops that host and answers by itself: a GET for the
				// key path gets the fixed body localhost, and anything else gets an empty 404.
				String ruta = peticion.length > 1 ? peticion[1].replaceFirst("^http://[^/]*", "") : "";
				String cuerpo = "localhost\n";
				String respuesta = peticion[0].equals("GET") && ruta.equals("/cool/claves/0040.key")
						? "HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + cuerpo.length() + "\r\n\r\n" + cuerpo
						: "HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n";
				OutputStream out = s.getOutputStream();
				out.write(respuesta.getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes()))
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	static String dos(int n) {
		return n < 10 ? "0" + n : "" + Math.min(n, 99);
	}

	// Puntos de una carta por su código (valor + 20 * palo + 10).
	static int puntos(int cc) {
		int valor = (cc - 10) % 20;
		if (valor == 0) return 50;
		if (valor == 1) return 20;
		return valor > 10 ? 10 : valor;
	}

	// Una conexión: un jugador, un invitado o alguien que aún no ha entrado en una partida.
	static class Conexion implements Runnable {
		final Socket socket;
		final PrintWriter out;
		String nombre = "";
		Partida partida;
		int asiento = -1;        // -1: invitado (o sin partida)

		Conexion(Socket socket) throws IOException {
			this.socket = socket;
			out = new PrintWriter(socket.getOutputStream(), true);
		}

		void enviar(String s) {
			out.println(segCode + s);
		}

		public void run() {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				String linea;
				while ((linea = in.readLine()) != null) {
					if (!linea.startsWith(segCode))
						continue;
					synchronized (cerrojo) {
						try {
							recibir(linea.substring(segCode.length()));
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				// Conexión perdida: se trata como una salida.
			}
			synchronized (cerrojo) {
				salir(0);
			}
		}

		void recibir(String s) throws Exception {
			String comando = s.length() > 6 ? s.substring(0, 6) : s;
			Partida p = partida;
			switch (comando) {
				case "PASSWD": {
					int l = s.charAt(6) - '0';
					nombre = s.substring(7, 7 + l);
					String clave = s.substring(7 + l), guardada = cuentas.getProperty(nombre);
					if (guardada != null && (guardada.equals(clave) || md5(guardada).equals(clave)))
						enviar("PASSWDOK/E04.png 0");
					else
						enviar("PASSWDNO- 0");
					break;
				}
				case "ECOECO":
					enviar("ECOREC");
					break;
				case "P_LIST": {
					StringBuilder sb = new StringBuilder("P_LIST");
					for (Partida q : partidas.values()) {
						sb.append(q.nJug).append(q.empezada ? q.nJug : q.sentados()).append(q.id).append(' ').append(q.clave).append(' ');
						for (int i = 0; i < q.nJug; i++)
							if (q.empezada || q.jugadores[i] != null)
								sb.append(q.nombres[i]).append(' ');
					}
					enviar(partidas.isEmpty() ? "P_LIST--" : sb.toString());
					break;
				}
				case "P_NEW ": {
					Partida q = new Partida(++ultimoId, s.charAt(6) - '0', s.substring(7));
					partidas.put(q.id, q);
					sentar(q, 0);
					enviar("INICIO" + q.nJug + "0");
					break;
				}
				case "P_JOIN":
					unirse(partidas.get(Integer.parseInt(s.substring(6).trim())));
					break;
				case "CHAT  ":
					if (p != null) {
						if (p.conectados().size() > 1)
							p.aTodos(s);
						else
							enviar("m0CHAT");
					}
					break;
				case "INVLST": {
					List<String> inv = new ArrayList<>();
					for (Conexion c : p.invitados)
						inv.add(c.nombre);
					enviar(inv.isEmpty() ? "mNOINV" : inv.size() == 1 ? "mUNINV" + inv.get(0) : "mSGINV" + String.join(", ", inv));
					break;
				}
				default:
					if (comando.startsWith("CERRAR"))
						salir(s.startsWith("CERRAR1") ? 1 : s.startsWith("CERRAR4") ? 4 : 0);
					else if (comando.startsWith("INVCHT")) {
						p.chatInv = s.charAt(6) == '1';
						p.aTodos(s);
					}
					else if (p != null && p.empezada)
						p.jugada(this, comando, s);
			}
		}

		void sentar(Partida q, int i) {
			partida = q;
			asiento = i;
			q.jugadores[i] = this;
			q.nombres[i] = nombre;
		}

		void unirse(Partida q) {
			if (q == null) {
				enviar("mPCERR");
				return;
			}
			if (!q.empezada) {
				int s = 0;
				while (q.jugadores[s] != null)
					s++;
				sentar(q, s);
				enviar("INICIO" + q.nJug + s);
				for (int j = 0; j < q.nJug; j++)
					if (j != s && q.jugadores[j] != null) {
						enviar("mYACON" + (j + 1) + q.nombres[j]);
						q.jugadores[j].enviar("mACCON" + (s + 1) + nombre);
					}
				if (q.sentados() == q.nJug) {
					q.empezada = true;
					q.tInicioPartida = System.currentTimeMillis();
					q.aTodos(q.nombres());
					q.repartir();
				}
				return;
			}
			for (int i = 0; i < q.nJug; i++)
				if (q.jugadores[i] == null && q.nombres[i].equalsIgnoreCase(nombre)) {
					q.reincorporar(this, i);
					return;
				}
			q.invitar(this);
		}

		// Salida voluntaria (CERRARx) o conexión perdida.
		void salir(int porque) {
			Partida q = partida;
			partida = null;
			if (q == null)
				return;
			if (asiento < 0) {
				q.invitados.remove(this);
				q.aJugadores("INVTDO6" + nombre);
			}
			else {
				// Antes de empezar no hay invitados: JSALE llega solo a los jugadores.
				q.jugadores[asiento] = null;
				q.aTodos(q.empezada ? "JABAND" + asiento + porque + nombre : "JSALE " + q.sentados() + nombre);
				if (q.sentados() == 0)
					partidas.remove(q.id);
			}
		}
	}

	// Una partida de siete manos.
	static class Partida {
		final int id, nJug;
		final String clave;
		final Conexion[] jugadores;
		final String[] nombres;
		final List<Conexion> invitados = new ArrayList<>();
		boolean empezada = false, chatInv = true;
		// Estado del juego
		int mano = -1, turno, descartes, totales[];
		List<Integer> mazo = new ArrayList<>(), pozo = new ArrayList<>();
		List<Integer>[] manos;
		int[][] mesa;
		boolean[][] fijas;
		boolean[] bajado;
		boolean tomado, desdeMazo, pisada, validando, bajadoEnTurno, entreManos;
		List<int[]> pendientes = new ArrayList<>();     // {tipo (0 bajar, 1 mover), cc, fila, sitio, filaPrevia, sitioPrevio}
		List<Conexion> validaron = new ArrayList<>();
		long tInicioPartida, tInicioMano;

		@SuppressWarnings("unchecked")
		Partida(int id, int nJug, String clave) {
			this.id = id;
			this.nJug = nJug;
			this.clave = clave.isEmpty() ? "---" : clave;
			jugadores = new Conexion[nJug];
			nombres = new String[nJug];
			manos = new List[nJug];
			totales = new int[nJug];
			bajado = new boolean[nJug];
		}

		int sentados() {
			int n = 0;
			for (Conexion c : jugadores)
				if (c != null) n++;
			return n;
		}

		List<Conexion> conectados() {
			List<Conexion> l = new ArrayList<>(invitados);
			for (Conexion c : jugadores)
				if (c != null) l.add(c);
			return l;
		}

		void aTodos(String s) {
			for (Conexion c : conectados())
				c.enviar(s);
		}

		void aJugadores(String s) {
			for (Conexion c : jugadores)
				if (c != null) c.enviar(s);
		}

		String nombres() {
			StringBuilder sb = new StringBuilder("NOMBRE ");
			for (String n : nombres)
				sb.append(n).append(" /E04.png ");
			return sb.toString();
		}

		String cuentas() {
			StringBuilder sb = new StringBuilder();
			for (List<Integer> m : manos)
				sb.append(dos(m.size()));
			return sb.toString();
		}

		int ronda() {
			return (descartes + nJug - 1) / nJug;
		}

		int minutos(long desde) {
			return (int) ((System.currentTimeMillis() - desde) / 60000);
		}

		String cima() {
			return pozo.isEmpty() ? "99" : "" + pozo.get(pozo.size() - 1);
		}

		int robarMazo() {
			if (mazo.isEmpty()) {
				Integer cima = pozo.remove(pozo.size() - 1);
				mazo.addAll(pozo);
				pozo.clear();
				pozo.add(cima);
				Collections.shuffle(mazo);
			}
			return mazo.remove(mazo.size() - 1);
		}

		// Reparte la mano siguiente.
		void repartir() {
			mano++;
			mazo.clear();
			pozo.clear();
			for (int b = 0; b < 2; b++)
				for (int palo = 0; palo < 4; palo++)
					for (int valor = 1; valor <= 13; valor++)
						mazo.add(valor + 20 * palo + 10);
			for (int palo = 0; palo < 4; palo++)
				mazo.add(20 * palo + 10);
			Collections.shuffle(mazo);
			mesa = new int[nJug][45];
			fijas = new boolean[nJug][45];
			for (int[] fila : mesa)
				java.util.Arrays.fill(fila, 99);
			bajado = new boolean[nJug];
			pendientes.clear();
			validaron.clear();
			validando = entreManos = false;
			descartes = 0;
			int s = mano % nJug;
			aTodos("SIGMNO" + s);
			for (int i = 0; i < nJug; i++) {
				manos[i] = new ArrayList<>();
				for (int k = 0; k < 6 + mano; k++) {
					int cc = mazo.remove(mazo.size() - 1);
					manos[i].add(cc);
					if (jugadores[i] != null) jugadores[i].enviar("REPART" + cc);
				}
			}
			aTodos("SIGMNO" + s);
			pozo.add(mazo.remove(mazo.size() - 1));
			turno = s;
			aTodos(descarte());
			nuevoTurno();
			tInicioMano = System.currentTimeMillis();
		}

		void nuevoTurno() {
			tomado = desdeMazo = pisada = bajadoEnTurno = false;
		}

		// Envía un mensaje con la carta solo a quien es suya; los demás reciben 99.
		void aTodosCarta(int dueño, String cabeza, int cc, String resto) {
			for (Conexion c : conectados())
				c.enviar(cabeza + (c == jugadores[dueño] ? "" + cc : "99") + resto);
		}

		void jugada(Conexion c, String comando, String s) {
			int p = turno;
			switch (comando) {
				case "COGERM": {
					int cc = robarMazo();
					manos[p].add(cc);
					tomado = desdeMazo = true;
					aTodosCarta(p, "TOMARM", cc, "" + p);
					break;
				}
				case "COGERP": {
					int cc = pozo.remove(pozo.size() - 1);
					manos[p].add(cc);
					tomado = pisada = true;
					aTodos("TOMARP" + cc + p + cima());
					break;
				}
				case "SOLTAR": {
					Integer cc = Integer.valueOf(s.substring(6, 8));
					manos[p].remove(cc);
					pozo.add(cc);
					descartes++;
					aTodos("DESCAR" + cc + p + dos(ronda()) + cuentas());
					if (manos[p].isEmpty())
						finDeMano(p);
					else {
						turno = (p + 1) % nJug;
						nuevoTurno();
					}
					break;
				}
				case "PIDERC": {
					int q = c.asiento;
					aTodos("PIDERC" + q);
					if (desdeMazo && !pisada && !pozo.isEmpty()) {
						int robada = pozo.remove(pozo.size() - 1), castigo = robarMazo();
						manos[q].add(robada);
						manos[q].add(castigo);
						pisada = true;
						aTodosCarta(q, "CONTRA", castigo, q + cima());
					}
					else
						c.enviar("mPISAD");
					break;
				}
				case "BAJAR ":
				case "BAJAR0": {
					int j = s.charAt(6) - '0', fila = s.charAt(7) - '0';
					for (int i = 8; i + 4 <= s.length(); i += 4) {
						int cc = Integer.parseInt(s.substring(i, i + 2)), sitio = Integer.parseInt(s.substring(i + 2, i + 4)) - 45;
						manos[j].remove(Integer.valueOf(cc));
						mesa[fila][sitio] = cc;
						pendientes.add(new int[] { 0, cc, fila, sitio, 0, 0 });
					}
					aTodos(s);
					break;
				}
				case "MOVER ": {
					int cc = Integer.parseInt(s.substring(6, 8)), fila = s.charAt(9) - '0', sitio = Integer.parseInt(s.substring(10, 12)) - 45;
					int filaP = s.charAt(12) - '0', sitioP = Integer.parseInt(s.substring(13, 15)) - 45;
					mover(cc, fila, sitio, filaP, sitioP);
					pendientes.add(new int[] { 1, cc, fila, sitio, filaP, sitioP });
					aTodos(s);
					break;
				}
				case "MEBAJO":
					validando = true;
					validaron.clear();
					aTodos("MEBAJO" + p);
					break;
				case "VALIDA":
					if (!validando || validaron.contains(c))
						break;
					validaron.add(c);
					aTodos("mVALID" + c.nombre);
					if (validaron.size() == nJug - 1) {
						validando = false;
						pendientes.clear();
						fijar();
						if (!bajado[p])
							bajadoEnTurno = true;
						bajado[p] = true;
						aTodos("VALIDA" + p);
						if (manos[p].isEmpty())
							finDeMano(p);
					}
					break;
				case "SUBETE":
					if (pendientes.isEmpty())
						break;
					for (int i = pendientes.size() - 1; i >= 0; i--) {
						int[] o = pendientes.get(i);
						if (o[0] == 1) {
							mover(o[1], o[4], o[5], o[2], o[3]);
							aTodos("MOVER " + o[1] + p + o[4] + (o[5] + 45) + o[2] + (o[3] + 45));
						}
						else {
							mesa[o[2]][o[3]] = 99;
							manos[p].add(o[1]);
							aTodos("SUBIR " + p + o[2] + o[1] + (o[3] + 45));
						}
					}
					pendientes.clear();
					validando = false;
					fijar();
					aTodos("NO_VAL" + p + c.asiento);
					break;
				case "MANOOK":
					aTodos("MUESTR" + s.substring(6));
					break;
			}
		}

		void mover(int cc, int fila, int sitio, int filaP, int sitioP) {
			mesa[fila][sitio] = cc;
			if (filaP < nJug) {
				fijas[fila][sitio] = fijas[filaP][sitioP];
				fijas[filaP][sitioP] = false;
				mesa[filaP][sitioP] = 99;
			}
		}

		void fijar() {
			for (int i = 0; i < nJug; i++)
				for (int j = 0; j < 45; j++)
					fijas[i][j] = mesa[i][j] != 99;
		}

		// La mano acaba: puntos, y la siguiente o el final de la partida tras la pausa.
		void finDeMano(int p) {
			entreManos = true;
			StringBuilder sb = new StringBuilder();
			int w = 0;
			for (int i = 0; i < nJug; i++) {
				int h = 0;
				for (int cc : manos[i])
					h += puntos(cc);
				if (i == p)
					h = bajadoEnTurno ? -10 : 0;
				totales[i] += h;
				sb.append(h).append(' ').append(totales[i]).append(' ');
				if (totales[i] < totales[w])
					w = i;
			}
			int t = minutos(tInicioMano);
			int m = mano == 6 ? minutos(tInicioPartida) : t;
			aTodos("PUNTOS" + w + p + t + " " + ronda() + " " + sb + m);
			final int manoAcabada = mano;
			new Thread(() -> {
				try {
					Thread.sleep(pausa);
				} catch (InterruptedException e) {
				}
				synchronized (cerrojo) {
					if (mano != manoAcabada || partidas.get(id) != this)
						return;
					if (mano < 6)
						repartir();
					else {
						aTodos("SIGMNO0");
						partidas.remove(id);
					}
				}
			}).start();
		}

		// Vuelve a mostrar la mesa tal como está a un invitado o a quien se reincorpora.
		void mostrarMesa(Conexion c) {
			c.enviar(nombres());
			for (int i = 0; i <= mano; i++)
				c.enviar("SIGMNO" + turno);
			for (int i = 0; i < nJug; i++)
				for (int j = 0; j < 45; j++)
					if (fijas[i][j])
						c.enviar("MOVER " + mesa[i][j] + i + i + (j + 45) + nJug);
			for (int i = 0; i < nJug; i++)
				if (bajado[i])
					c.enviar("VALIDA" + i);
		}

		String descarte() {
			return "DESCAR" + cima() + (turno + nJug - 1) % nJug + dos(ronda()) + cuentas();
		}

		void invitar(Conexion c) {
			c.partida = this;
			c.asiento = -1;
			c.enviar("INVTDO" + nJug + dos(invitados.size()) + sentados() + (chatInv ? 1 : 0) + (validando ? 1 : 0));
			mostrarMesa(c);
			c.enviar(descarte());
			c.enviar("INVTDO9" + turno + dos(minutos(tInicioPartida)) + dos(minutos(tInicioMano)) + (entreManos ? 1 : 0) + cuentas());
			invitados.add(c);
			aJugadores("INVTDO5" + c.nombre);
		}

		void reincorporar(Conexion c, int i) {
			c.enviar("INICIO" + nJug + i);
			c.enviar("JREINC9");
			mostrarMesa(c);
			for (int cc : manos[i])
				c.enviar("REPART" + cc);
			c.enviar(descarte());
			c.sentar(this, i);
			List<String> faltan = new ArrayList<>();
			for (int j = 0; j < nJug; j++)
				if (jugadores[j] == null) faltan.add(nombres[j]);
			aTodos("JREINC" + i + (tomado ? 1 : 0) + (desdeMazo && !pisada ? 1 : 0) + "0" + dos(invitados.size()) + (chatInv ? 1 : 0)
					+ sentados() + mano + dos(minutos(tInicioPartida)) + dos(minutos(tInicioMano)) + (pisada ? 1 : 0) + turno
					+ (entreManos ? 1 : 0) + String.join(", ", faltan));
		}
	}
}
