/*
 * Builds the in-game window and offers static drawing and repaint helpers for its panels.
 * iniciarComponentes loads one avatar per player from Conti.avatar through MediaTracker group 2.
 * It then creates the Mesa, MiMano, Puntos, Mensajes and Bajadas panels, places them in a
 * BorderLayout and shows the frame. The card faces in gifs are filled in
 * Inicio.iniciarComponentes; devImagen and dibujar read from them. Each repintar helper redraws
 * part of the screen and then returns keyboard focus to Mensajes.mensaje, so the static panels
 * must exist before any helper is called.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

final class Interfaz extends JFrame {

	MediaTracker tracker;
	static String dragSource = "";
	static final int ancho = 1024;
	/**
	 * Starts at 768; Inicio lowers it to 600 and sets bajaRes on screens shorter than 720 pixels.
	 */
	static int alto = 768;
	static boolean bajaRes = false;
	static final Color OSCURO = new Color(60, 40, 0), CLARO = new Color(255,234,159), VERDE = new Color(15, 75, 5), GRIS = new Color(204, 204, 204), BURDEOS = new Color(127, 0, 0); 
	static final String colorChat = "7F0000", colorMensaje = "555555";
	static final Color GRISoscuro = new Color(85, 85, 85), GRISclaro = new Color(230, 230, 230);
	/**
	 * Card images are drawn at their own size; these dimensions give the card-sized areas to
	 * repaint, as in repintarMesaPozo.
	 */
	static final int anchoCarta = 71, altoCarta = 96;
	/**
	 * Indexed [value-1][suit]: 13 values by 4 suits, filled by Inicio.
	 */
	static final Image[][] gifs = new Image[13][4];
	static final String rutaCartas = "/gifs/cartas"; 	
	static final Toolkit tk = Toolkit.getDefaultToolkit();
	static final Image joker = tk.getImage(Interfaz.class.getResource(rutaCartas+"/joker.gif"));
	static final Image reverso = tk.getImage(Interfaz.class.getResource("/gifs/otras/reverso.gif"));
	static final Image pisada = tk.getImage(Interfaz.class.getResource("/gifs/otras/pisada.gif"));
	static final Image seleccionada = tk.getImage(Interfaz.class.getResource("/gifs/otras/seleccionada.gif"));
	static final Image logo = tk.getImage(Interfaz.class.getResource("/gifs/otras/logo.gif"));
	static final Image logoInicio = tk.getImage(Interfaz.class.getResource("/gifs/otras/logoInicio.png"));
	static Image logoBajadas;
	static final Image icono = tk.getImage(Interfaz.class.getResource("/gifs/otras/icono.gif"));
	static final Image cartas = tk.getImage(Interfaz.class.getResource("/gifs/otras/cartas.gif"));
	static final Image validar = tk.getImage(Interfaz.class.getResource("/gifs/otras/validar.gif"));
	static final Image anular = tk.getImage(Interfaz.class.getResource("/gifs/otras/anular.gif"));	
	/**
	 * Sized to Inicio.nJug in iniciarComponentes; an entry stays null when that player's
	 * Conti.avatar value is "-".
	 */
	static Image[] avatar;
	
	Menu menu;
	static Mensajes mensajes;
	static Mesa mesa;
	static MiMano mano;
	static Bajadas bajadas;
	static Puntos puntos;
	
	static Locale esLocale = new Locale("es", ""), enLocale = new Locale("en", ""), vaLocale = new Locale("va", "");
	static final Image ES = tk.getImage(Interfaz.class.getResource("/gifs/otras/ES.png")), ESsel = tk.getImage(Interfaz.class.getResource("/gifs/otras/ES_.png")),
		EN = tk.getImage(Interfaz.class.getResource("/gifs/otras/EN.png")), ENsel = tk.getImage(Interfaz.class.getResource("/gifs/otras/EN_.png")),
		VA = tk.getImage(Interfaz.class.getResource("/gifs/otras/VA.png")), VAsel = tk.getImage(Interfaz.class.getResource("/gifs/otras/VA_.png")),
		ESm = tk.getImage(Interfaz.class.getResource("/gifs/otras/ESm.png")), ESmsel = tk.getImage(Interfaz.class.getResource("/gifs/otras/ESm_.png")),
		ENm = tk.getImage(Interfaz.class.getResource("/gifs/otras/ENm.png")), ENmsel = tk.getImage(Interfaz.class.getResource("/gifs/otras/ENm_.png")),
		VAm = tk.getImage(Interfaz.class.getResource("/gifs/otras/VAm.png")), VAmsel = tk.getImage(Interfaz.class.getResource("/gifs/otras/VAm_.png")),
		auxImage = tk.getImage(Interfaz.class.getResource("/gifs/avatares/E04.png")),
		ordenar = tk.getImage(Interfaz.class.getResource("/gifs/otras/o1.gif")), ordenarAsc = tk.getImage(Interfaz.class.getResource("/gifs/otras/o2.gif")), ordenarPalos = tk.getImage(Interfaz.class.getResource("/gifs/otras/o3.gif"));
	
	
	Interfaz() {
		iniciarComponentes();
	}
	

	void iniciarComponentes() {
		this.setTitle("Continental 4.3.0");
		this.setIconImage(icono);
		this.setLocation(0,0);
		this.setSize(ancho, alto);
		this.setResizable(false);
		this.getContentPane().setBackground(CLARO);
		// The path joins "/gifs/avatares" directly to Conti.avatar[i] with no separator, so each
		// value must begin with its own slash. Conti.avatar needs at least nJug entries.
		avatar = new Image[Inicio.nJug];
		for (int i = 0; i < Inicio.nJug; i++)
			if (!Conti.avatar[i].equals("-"))
				avatar[i] = tk.getImage(Interfaz.class.getResource("/gifs/avatares"+Conti.avatar[i]));
		tracker = new MediaTracker(this);
		for (int i = 0; i < Inicio.nJug; i++)
			tracker.addImage(avatar[i], 2);
		// On interruption or any other exception the method returns before any panel is created or
		// the frame is shown.
		try { tracker.waitForID(2); }
		catch(InterruptedException e) { return; }
		catch (Exception e) { return; }    
		while(tracker.statusID(2, true) == tracker.LOADING )
			f.esperar(10);
		while((tracker.statusID(2, false) & tracker.LOADING) != 0 )
			f.esperar(10);

		mesa = new Mesa();
		mano = new MiMano();
		puntos = new Puntos();
		mensajes = new Mensajes();
		bajadas = new Bajadas();
		getContentPane().setLayout(new BorderLayout());
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		
		// The later call wins: closing does nothing by default, and the listener below handles
		// exit.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evento) {
				try {
					// The question is asked only while Conti.juego < 7, Conti.id < 5 and the
					// client is connected; otherwise the window closes without asking.
					if (Conti.juego < 7 && Conti.id < 5 && Cliente.conectado) {
						String aux = "";
						// The extra line names another player when Conti.idAbandona is below 5,
						// differs from Conti.id and juego > 1; otherwise, with juego > 1, it
						// addresses the user.
						if (Conti.idAbandona < 5 && Conti.idAbandona != Conti.id && Conti.juego > 1)
							aux = "\n"+f.i18n("mApuntariaLe")+" "+Conti.nombre[Conti.idAbandona]+"...";
						else if (Conti.juego > 1 && Conti.id < 5)
							aux = "\n"+f.i18n("mApuntariaTe")+"...";
						Object[] opciones = new Object[] { f.i18n("iSi"), f.i18n("iNo") };
						if(JOptionPane.showOptionDialog(null,f.i18n("mSeguroAbandonar")+aux, f.i18n("iSelect"),
								JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, opciones, opciones[0]) == JOptionPane.YES_OPTION) {
							setVisible(false);
							// Preferences are saved only in this confirmed branch; the unconfirmed
							// branch exits without writing cool.config.
							Inicio.escribirPropiedades();
							f.enviar("CERRAR1");
							f.esperar(500);
				            Conti.audioInicio.stop();
				            Conti.audioFinal.stop();
				            Conti.audioGanador.stop();
				            Conti.audioPerdedor.stop();
							System.exit(999);
						}
					}
					else {
						f.enviar("CERRAR1");
						f.esperar(500);
						Conti.ventana.setVisible(false);
			            Conti.audioInicio.stop();
			            Conti.audioFinal.stop();
			            Conti.audioGanador.stop();
			            Conti.audioPerdedor.stop();
						System.exit(998);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Popups become heavyweight windows, so the menu is not drawn underneath any heavyweight
		// component in the frame.
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		menu = new Menu(this);
		JPanel izqda = new JPanel();
		izqda.setLayout(new BoxLayout(izqda, BoxLayout.Y_AXIS));
		izqda.setBackground(CLARO);
		izqda.add(mensajes);
		// Low resolution puts mesa right below mensajes with a 2-pixel gap after it; otherwise
		// there is a 20-pixel gap above and 6 below.
		if (bajaRes) {
			izqda.add(mesa);
			izqda.add(Box.createRigidArea(new Dimension(0, 2)));
		}
		else {
			izqda.add(Box.createRigidArea(new Dimension(0, 20)));
			izqda.add(mesa);
			izqda.add(Box.createRigidArea(new Dimension(0, 6)));
		}
		
		// The listener registers itself as the left panel's active DropTarget for copy actions;
		// its drop body is empty, so a drop changes nothing.
		new InterfazDropTargetListener(izqda);
		
		JPanel dcha = new JPanel();
		dcha.setLayout(new BoxLayout(dcha, BoxLayout.Y_AXIS));
		dcha.add(bajadas);
		dcha.setBackground(CLARO);

		JPanel inf = new JPanel();
		inf.setBackground(CLARO);
		inf.setLayout(new BoxLayout(inf, BoxLayout.X_AXIS));
		inf.add(mano);
		inf.add(puntos);
		
		Container todo = this.getContentPane();
		todo.setBackground(CLARO);
		todo.add(dcha, BorderLayout.EAST);
		todo.add(izqda, BorderLayout.WEST);
		todo.add(inf, BorderLayout.SOUTH);

		// pack resizes the frame to the panels' preferred sizes, replacing the size set at the
		// start.
		this.pack();
		this.setVisible(true);

		validate();
		repintar();
	}

	
	class InterfazDropTargetListener extends DropTargetAdapter {
		public InterfazDropTargetListener(JPanel applet) {
			new DropTarget(applet, DnDConstants.ACTION_COPY, this, true, null);
		}
		public void drop(DropTargetDropEvent evento) {
		}
	}
	
	
	public void update(Graphics g) {
		paint(g);
	}
	
	/**
	 * Draws through a copy of g so state changes on the copy never reach the caller's Graphics.
	 * With a null observer nothing repaints later if the image is still loading, so the faces must
	 * already be loaded by the trackers.
	 */
	public static void dibujar(Graphics g, int x, int y, Carta c) {
		Graphics gcopy = g.create();
		gcopy.drawImage(Interfaz.devImagen(c), x, y, null);
		gcopy.dispose();
	}
	
	public static void dibujarReverso(Graphics g, int x, int y) {
		Graphics gcopy = g.create();
		gcopy.drawImage(reverso, x, y, null);
		gcopy.dispose();
	}
	
	public static void dibujarPisada(Graphics g, int x, int y) {
		Graphics gcopy = g.create();
		gcopy.drawImage(pisada, x, y, null);
		gcopy.dispose();
	}
	
	public static void dibujarSeleccionada(Graphics g, int x, int y) {
		Graphics gcopy = g.create();
		gcopy.drawImage(seleccionada, x, y, null);
		gcopy.dispose();
	}
	
	/**
	 * Non-joker cards index gifs by value minus one and suit, e.g. value 1, suit 3 gives
	 * gifs[0][3], loaded from c31.gif. A value outside 1..13 or a suit outside 0..3 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Image devImagen(Carta cc) {
		if (cc.devValor() != Carta.JOKER)
			return gifs[cc.devValor()-1][cc.devPalo()];
		else
			return joker;
	}
	
	public static void repintar() {
		mano.repaint();
		bajadas.repaint();
		puntos.repaint();
		mesa.repaint();
		mensajes.repaint();
		// Focus goes back to Mensajes.mensaje after every full redraw, so keyboard input lands
		// there.
		Mensajes.mensaje.requestFocus();
	}
	
	public static void repintarMesa() {
		mesa.repaint();
		Mensajes.mensaje.requestFocus();
	}
	
	public static void repintarMesaPozo() {
		// Only the card-sized rectangle at Mesa.xCarta, Mesa.yCarta is redrawn, 71 × 96 pixels.
		mesa.repaint(Mesa.xCarta, Mesa.yCarta, anchoCarta, altoCarta);
		Mensajes.mensaje.requestFocus();
	}

	public static void repintarMesaNombres() {
		// Only the five name strips are redrawn: the horizontal ones are 250×35, the vertical ones
		// 35×250, and the own one 124×44, in mesa's coordinates.
		mesa.repaint(50, 15, 250, 35);   // Top
		mesa.repaint(50, 300, 250, 35);  // Bottom
		mesa.repaint(15, 50, 35, 250);   // Left
		mesa.repaint(300, 50, 35, 250);  // Right
		mesa.repaint(214, 294, 124, 44);  // Yo
		Mensajes.mensaje.requestFocus();
	}
	
	public static void repintarMano() {
		mano.repaint();
		Mensajes.mensaje.requestFocus();
	}
	
	public static void repintarBajadas() {
		bajadas.repaint();
		Mensajes.mensaje.requestFocus();
	}
	
	public static void repintarPuntos() {
		puntos.repaint();
		Mensajes.mensaje.requestFocus();
	}
}
