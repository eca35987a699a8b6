/*
 * Builds and fills the startup window. iniciarComponentes first adapts the frame to small screens
 * and loads saved preferences from cool.config in the user's home folder. It then waits on
 * MediaTracker group 0, creates the startup panels and queues group 1, which holds the card faces
 * and other game images. It lays out the window and waits for group 1 and for
 * MensajesInicio.iniciado before setting cargadoTodo. The static fields keep session and
 * preference state without needing an instance. escribirPropiedades writes the same twelve keys
 * that leerPropiedades requires, so the two must change together.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

final class Inicio extends JFrame {
	
	MediaTracker tracker;
	/**
	 * volatile so a write made on one thread is seen by others. Of these flags, this class writes
	 * only cargadoTodo, and it becomes true only after both image groups and the message panel are
	 * ready.
	 */
	static volatile boolean login = false, datosCargados = false, cargadoTodo = false, claveVerOK = false;
	static Mesa mesa;
	static MesaInicio mesaInicio;
	static FormLogin formLogin;
	static FormInicio formInicio;
	static MensajesInicio mensajesInicio;
	/**
	 * Stays 150 on screens at least 1024 wide; narrower screens lose half the missing width, e.g.
	 * width 800 gives 150-(1024-800)/2 = 150-112 = 38.
	 */
	static int margenFormInf = 150;
	static int partidaId = -1;
	static String avatar = "-";
	static boolean premium = false;
	static int premiumHasta = 0;
	static boolean mostrarNInv = true, mostrarFase = false; 
	
	
	/**
	 * These defaults are the same values leerPropiedades restores when the config file is missing
	 * or incomplete.
	 */
	static String nombre = "", clave = "";
	static int nJug = 2;
	static String pKey = "";
	static boolean nuevaPartida = true, musicaInicio = true, musica = true, sonido = true, sonidoChat = true, silencio = false, mostrarMano = true, mostrarRonda = true;
	static String  idioma = "es";
	static ResourceBundle labels;	
	
	
	Inicio() {
		iniciarComponentes();
	}
	

	void iniciarComponentes() {
		// Screens shorter than 720 pixels switch Interfaz to a 600-pixel height and the
		// low-resolution layout, which puts MesaInicio instead of Mesa in the top panel below.
		if (Toolkit.getDefaultToolkit().getScreenSize().height < 720) {
			Interfaz.alto = 600;
			Interfaz.bajaRes = true;
		}
		if (Toolkit.getDefaultToolkit().getScreenSize().width < 1024)
			margenFormInf = 150-(1024-Toolkit.getDefaultToolkit().getScreenSize().width)/2; 
		this.setTitle("Continental 4.3.0");
		this.setIconImage(Interfaz.icono);
		this.setLocation(0,0);
		this.setSize(Interfaz.ancho, Interfaz.alto);
		this.setResizable(false);
		this.setBackground(Interfaz.CLARO);
		// Preferences are loaded before the panels below are constructed, so any of them reading
		// these static fields sees the stored values rather than the defaults.
		leerPropiedades();
		// Group 0 holds the images the window shows first. On interruption or any other exception
		// the method returns early, leaving cargadoTodo false and no panel built.
		tracker = new MediaTracker(this);
		tracker.addImage(Interfaz.logoInicio, 0);
		tracker.addImage(Interfaz.logo, 0);
		tracker.addImage(Interfaz.cartas, 0);
		tracker.addImage(Interfaz.icono, 0);
		try { tracker.waitForID(0); }
		catch(InterruptedException e) { return; }
		catch (Exception e) { return; }    
		// statusID with true also starts loading any image not yet started; this loop runs while
		// the combined status is exactly LOADING, calling f.esperar(10) between checks.
		while(tracker.statusID(0, true) == tracker.LOADING )
			f.esperar(10);
		// This loop ends once no image of the group is still loading, also when one of them ends
		// ERRORED.
		while((tracker.statusID(0, false) & tracker.LOADING) != 0 )
			f.esperar(10);

		mesa = new Mesa();
		mesaInicio = new MesaInicio();
		formInicio = new FormInicio();
		formLogin = new FormLogin();
		mensajesInicio = new MensajesInicio();
		
		// logoBajadas comes from the remote image when a HEAD request answers 200, otherwise from
		// the bundled resource; either way it joins group 1.
		if (existeURL("http://www.continental.example/cool/logo.png")) {
			try {
				Interfaz.logoBajadas = Interfaz.tk.getImage(new URL("http://www.continental.example/cool/logo.png"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		else
			Interfaz.logoBajadas = Interfaz.tk.getImage(Interfaz.class.getResource("/gifs/otras/logoBajadas.png"));
		tracker.addImage(Interfaz.joker, 1);
		tracker.addImage(Interfaz.reverso, 1);
		tracker.addImage(Interfaz.pisada, 1);
		tracker.addImage(Interfaz.seleccionada, 1);
		tracker.addImage(Interfaz.logoBajadas, 1);
		for (int i = 0; i < 13; i++) 
			for (int j = 0; j < 4; j++) {
				// Faces are stored as gifs[value-1][suit] from file c<suit><value>, e.g. i=0, j=2
				// loads c21.gif into gifs[0][2]; this is the layout Interfaz.devImagen indexes, 13
				// × 4 = 52 images.
				Interfaz.gifs[i][j] = Interfaz.tk.getImage(Interfaz.class.getResource("/gifs/cartas/c"+j+(i+1)+".gif"));
				tracker.addImage(Interfaz.gifs[i][j], 1);
			}
		tracker.addImage(Interfaz.validar, 1);
		tracker.addImage(Interfaz.anular, 1);
		
		getContentPane().setLayout(new BorderLayout());
		// Swing does nothing on close; the listener below decides whether to confirm and then
		// exits itself.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evento) {
				// Confirmation is asked only while Conti.juego < 7 and Cliente.conectado;
				// answering No leaves the window open. Otherwise the window hides and exits
				// without asking, with a different exit status.
				if (Conti.juego < 7 && Cliente.conectado) {
					Object[] opciones = new Object[] { f.i18n("iSi"), f.i18n("iNo") };
					if(JOptionPane.showOptionDialog(null,f.i18n("mSeguroAbandonar"), f.i18n("iSelect"),
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opciones, opciones[0]) == JOptionPane.YES_OPTION) {
						setVisible(false);
						try {
							f.enviar("CERRAR1");
							f.esperar(500);
						} catch (Exception e) {
							e.printStackTrace();
						}
			            Conti.audioInicio.stop();
						System.exit(9999);
					}
				}
				else {
					setVisible(false);
					try {
						f.enviar("CERRAR1");
						f.esperar(500);
					} catch (Exception e) {
						e.printStackTrace();
					}
		            Conti.audioInicio.stop();
					System.exit(9997);
				}
			}
		});
		JPanel sup = new JPanel();
		sup.setLayout(new BoxLayout(sup, BoxLayout.Y_AXIS));
		sup.setBackground(Interfaz.CLARO);
		// Both table panels are constructed, but only one is added: MesaInicio after a 20-pixel
		// gap on low resolution, Mesa after 70 pixels otherwise.
		if (Interfaz.bajaRes) {
			sup.add(Box.createRigidArea(new Dimension(0, 20)));
			sup.add(mesaInicio);
		}
		else {
			sup.add(Box.createRigidArea(new Dimension(0, 70)));
			sup.add(mesa);
		}
		sup.add(Box.createRigidArea(new Dimension(0, 10)));

		JPanel inf = new JPanel();
		inf.setLayout(new BoxLayout(inf, BoxLayout.X_AXIS));
		inf.setBackground(Interfaz.CLARO);
		inf.add(formLogin);
		inf.add(formInicio);
		inf.add(mensajesInicio);
		// All three forms share the lower row; only formLogin starts visible.
		formInicio.setVisible(false);
		mensajesInicio.setVisible(false);
		
		Container todo = this.getContentPane();
		todo.add(sup, BorderLayout.NORTH);
		todo.add(inf, BorderLayout.CENTER);
		
		validate();
		mesa.repaint();
		// Group 1 is awaited only after the layout is validated, so the window can be shown while
		// card images still load. The same early return applies on any exception.
		try { tracker.waitForID(1); }
		catch(InterruptedException e) { return; }
		catch (Exception e) { return; }
		while(tracker.statusID(1, true) == tracker.LOADING )
			f.esperar(10);
		while((tracker.statusID(1, false) & tracker.LOADING) != 0 )
			f.esperar(10);
		// There is no timeout: if MensajesInicio.iniciado never becomes true, this constructor
		// never returns.
		while (!MensajesInicio.iniciado)
			f.esperar(10);
		cargadoTodo = true;
	}

	
	public void update(Graphics g) {
		paint(g);
		// After each repaint, focus goes back to MensajesInicio.mensaje while the message panel is
		// showing.
		if (mensajesInicio.isVisible())
			MensajesInicio.mensaje.requestFocus();
	}

	public static void repintarMesa() {
		mesa.repaint();
		if (mensajesInicio.isVisible())
			MensajesInicio.mensaje.requestFocus();
	}
	
	
	// Leer las preferencias del usuario
	public static void leerPropiedades() {
		// The local stream is named f, so inside this method f no longer refers to the class f
		// used elsewhere. All twelve keys must be present; a missing key throws before any field
		// changes. Booleans use Boolean.valueOf, so any text other than true (any case) reads as
		// false. nJugadores below 2 is raised to 2, e.g. 1 becomes 2, with no upper bound. A
		// non-numeric nJugadores reaches the last catch as a RuntimeException.
		try {
			// propiedades específicas (nombre, clave, nJug, musica, idioma) usuario/carpeta home
			FileInputStream f = new FileInputStream(System.getProperty("user.home")+System.getProperty("file.separator")+"cool.config");
			Properties propiedades = new Properties();
			propiedades.load(f);
			f.close();
			if (propiedades.getProperty("usuario") == null ||
					propiedades.getProperty("clave") == null ||
					propiedades.getProperty("nJugadores") == null ||
					propiedades.getProperty("nuevaPartida") == null ||
					propiedades.getProperty("musicaInicio") == null ||
					propiedades.getProperty("musica") == null ||
					propiedades.getProperty("sonido") == null ||
					propiedades.getProperty("sonidoChat") == null ||
					propiedades.getProperty("silencio") == null ||
					propiedades.getProperty("mostrarJuego") == null ||
					propiedades.getProperty("mostrarRonda") == null ||
					propiedades.getProperty("idioma") == null)
				throw new FaltaPropiedadException("");
			nombre = propiedades.getProperty("usuario");
			clave = propiedades.getProperty("clave");
			nJug = Integer.parseInt(propiedades.getProperty("nJugadores"));
			if (nJug < 2)
				nJug = 2;
			nuevaPartida = Boolean.valueOf(propiedades.getProperty("nuevaPartida")).booleanValue();
			musicaInicio = Boolean.valueOf(propiedades.getProperty("musicaInicio")).booleanValue();
			musica = Boolean.valueOf(propiedades.getProperty("musica")).booleanValue();
			sonido = Boolean.valueOf(propiedades.getProperty("sonido")).booleanValue();
			sonidoChat = Boolean.valueOf(propiedades.getProperty("sonidoChat")).booleanValue();
			silencio = Boolean.valueOf(propiedades.getProperty("silencio")).booleanValue();
			mostrarMano = Boolean.valueOf(propiedades.getProperty("mostrarJuego")).booleanValue();
			mostrarRonda = Boolean.valueOf(propiedades.getProperty("mostrarRonda")).booleanValue();
			idioma = propiedades.getProperty("idioma");
		} catch (FaltaPropiedadException e) {
			nombre = "";
			clave = "";
			nJug = 2;
			nuevaPartida = true;
			musica = true;
			musicaInicio = true;
			sonido = true;
			sonidoChat = true;
			silencio = false;
			mostrarMano = true;
			mostrarRonda = true;
			idioma = "es";
		} catch (FileNotFoundException e) {
			nombre = "";
			clave = "";
			nJug = 2;
			nuevaPartida = true;
			musica = true;
			musicaInicio = true;
			sonido = true;
			sonidoChat = true;
			silencio = false;
			mostrarMano = true;
			mostrarRonda = true;
			idioma = "es";
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	
	// Guardar las preferencias del usuario
	public static void escribirPropiedades() {
		// Overwrites cool.config with all twelve keys. mostrarMano is stored under mostrarJuego,
		// the key leerPropiedades reads back. Any I/O failure surfaces as a RuntimeException.
		try {
			// propiedades específicas (nombre, clave, nJug, musica, idioma) usuario/carpeta home
			FileOutputStream f = new FileOutputStream(System.getProperty("user.home")+System.getProperty("file.separator")+"cool.config");
			Properties propiedades = new Properties();
			propiedades.setProperty("usuario", nombre);
			propiedades.setProperty("clave", clave);
			propiedades.setProperty("nJugadores", nJug+"");
			propiedades.setProperty("nuevaPartida", nuevaPartida+"");
			propiedades.setProperty("musicaInicio", musicaInicio+"");
			propiedades.setProperty("musica", musica+"");
			propiedades.setProperty("sonido", sonido+"");
			propiedades.setProperty("sonidoChat", sonidoChat+"");
			propiedades.setProperty("silencio", silencio+"");
			propiedades.setProperty("mostrarJuego", mostrarMano+"");
			propiedades.setProperty("mostrarRonda", mostrarRonda+"");
			propiedades.setProperty("idioma", idioma);
			propiedades.store(f, null);
			f.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}		
	}

	
	// Verificar existencia de una URL
	static boolean existeURL(String URLName){
		try {
			// setFollowRedirects is static, so it turns off redirect following for every
			// HttpURLConnection created afterwards in the JVM; a redirect response therefore
			// counts as not found.
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection con = (HttpURLConnection) new URL(URLName).openConnection();
			con.setRequestMethod("HEAD");
			// Only status 200 counts as existing; any exception, such as a malformed address or no
			// network, yields false.
			return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
		}
		catch (Exception e) {
			return false;
		}
	}
	
}
