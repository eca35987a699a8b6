/*
 * Builds the start screen as an applet. On it the user picks a language, chooses between starting
 * a new game and joining one from a list, enters a name, a password and an optional game key, and
 * confirms with a button. The form's components and selection state are static fields, shared with
 * static methods that are called when a list of games arrives (cargarPartidas) and after a login
 * (reiniciarTextos). Handlers that need the game list pass "P_LIST" to f.enviar and then loop
 * until cargarPartidas sets partidasCargadas; those handlers run on new threads. accionBoton
 * checks the login through comprobarID, then saves the settings for a new game or checks the
 * chosen game's key, before setting Inicio.datosCargados and calling Inicio.escribirPropiedades.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The component fields are static, so every new FormInicio replaces the components that the static
 * methods reiniciarTextos, mostrar, variablesI18N and cargarPartidas act on. The class registers
 * itself only as the spinner's ChangeListener.
 */
@SuppressWarnings("serial")
final class FormInicio extends JApplet implements ActionListener, ChangeListener {

	/**
	 * Language toggles. variablesI18N clears all three and then selects the one matching
	 * Inicio.idioma, so at most one shows as selected.
	 */
	static JToggleButton	botonES;
	static JToggleButton	botonEN;
	static JToggleButton	botonVA;

	/**
	 * The two radio buttons are in no ButtonGroup. Every handler that selects one explicitly
	 * deselects the other and sets Inicio.nuevaPartida to match.
	 */
	static JRadioButton		nueva;

	static JRadioButton		unirse;
	static JLabel			textoJug;
	static JSpinner			nJugSp;
	/**
	 * Holds Partida entries as cargarPartidas builds them: a marker with id -1 when no games
	 * exist, or a marker with id -2 when all are full, plus a trailing null entry whenever the set
	 * was not empty.
	 */
	static JComboBox<Partida>		listaPartidas;

	static JTextField		textoUsuario;
	static JTextField		textoClave;
	static JTextField		textoKey;
	static JLabel			etiquetaUsuario;
	static JLabel			etiquetaClave;
	static JLabel			etiquetaKey;

	static JLabel			copyright;
	static JPanel			panelSiNoEres;
	static TitledBorder		title;
	static JLabel			mensaje1;
	static JLabel			mensaje2;

	static JButton			boton;
	/**
	 * Name and password as typed, copied from the text fields on each confirm. comprobarID
	 * compares them with the stored Inicio values.
	 */
	private static String	usuario;
	private static String	clave;
	/**
	 * Key of the currently selected game. It is "" when the game's pKey is the "---" value that
	 * means no key.
	 */
	private static String	key				= "";
	/**
	 * True when the selected game has as many connected players (nCon) as seats (nJug).
	 * accionBoton then lets the user join without a key match.
	 */
	private static boolean	partidaCompleta	= false;
	/**
	 * Only the first list load may auto-select a game the current user already appears in.
	 */
	private static boolean	primeraCarga	= true;

	/**
	 * Written by cargarPartidas and polled in loops on other threads, hence volatile.
	 */
	static volatile boolean	partidasCargadas	= false;

	/**
	 * Number of games with free seats from the last list load. accionBoton offers to join one of
	 * them instead of creating a game.
	 */
	private static int		nLibres			= 0;

	FormInicio() {
		// All components are created, configured and laid out here before the applet is shown.
		iniciarComponentes();
	}

	/**
	 * The order matters. Components are created first because the focus policy and variablesI18N
	 * touch all of them; listeners and fixed styling come next; both GroupLayouts are built last.
	 */
	void iniciarComponentes() {
		// GUI SPACE //////////////////////////////////////////////////
		botonES = new JToggleButton(new ImageIcon(Interfaz.ES), true);
		botonEN = new JToggleButton(new ImageIcon(Interfaz.EN));
		botonVA = new JToggleButton(new ImageIcon(Interfaz.VA));

		nueva = new JRadioButton();
		nJugSp = new JSpinner();
		textoJug = new JLabel();
		
		unirse = new JRadioButton();
		listaPartidas = new JComboBox<Partida>();

		etiquetaUsuario = new JLabel();
		textoUsuario = new JTextField();
		etiquetaClave = new JLabel();
		textoClave = new JPasswordField();
		etiquetaKey = new JLabel();
		textoKey = new JTextField();

		panelSiNoEres = new JPanel();

		boton = new JButton();

		mensaje1 = new JLabel();
		mensaje2 = new JLabel();

		copyright = new JLabel();

		////////////////////////////////////////////////////////////
		setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[] {
				nJugSp, nueva, unirse, textoKey, boton, textoUsuario, textoClave }));

		// Sets every localized text. It also writes the language-changed message into mensaje1,
		// which is blanked further down so the form opens without it.
		variablesI18N();

		// GUI CONSEQUENCES ///////////////////////////////////////////
		botonES.setSelectedIcon(new ImageIcon(Interfaz.ESsel));
		// Each tooltip is the language's own name, so it stays fixed when the interface language
		// changes.
		botonES.setToolTipText("Español");
		botonES.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				accionBotonES(evt);
			}
		});

		botonEN.setSelectedIcon(new ImageIcon(Interfaz.ENsel));
		botonEN.setToolTipText("English");
		botonEN.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				accionBotonEN(evt);
			}
		});

		botonVA.setSelectedIcon(new ImageIcon(Interfaz.VAsel));
		botonVA.setToolTipText("Valencià");
		botonVA.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				accionBotonVA(evt);
			}
		});

		nJugSp.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		// Inicio.nJug must lie in 1..5, or SpinnerNumberModel rejects it. stateChanged pushes 1 up
		// to 2 and 5 down to 4, so the usable range is 2..4.
		nJugSp.setModel(new javax.swing.SpinnerNumberModel(Inicio.nJug, 1, 5, 1));
		nJugSp.addChangeListener(this);
		// The editor is kept so its text field background can be recoloured. White marks new-game
		// mode and the light colour marks join mode.
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) nJugSp.getEditor();

		// Only premium users may choose the player count or start a new game.
		nJugSp.setEnabled(Inicio.premium);
		
		textoJug.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		textoJug.setText(f.i18n("iJug"));
		
		nueva.setText(f.i18n("iEmpezar"));
		nueva.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		nueva.setBackground(Interfaz.CLARO);
		nueva.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				accionBotonNueva();
			}
		});
		nueva.setEnabled(Inicio.premium);
		
		unirse.setText(f.i18n("iCliente"));
		unirse.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		unirse.setBackground(Interfaz.CLARO);
		unirse.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Runs on a new thread because accionBotonUnirse loops until the list arrives, and
				// that wait must not hold the event thread.
				new Thread(() -> accionBotonUnirse()).start();
			}
		});

		listaPartidas.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		// Every time the list gains focus, the form switches to join mode and asks for a fresh
		// list of games.
		listaPartidas.addFocusListener(new FocusListener() {
		    public void focusGained(final FocusEvent e) {
		      @SuppressWarnings("unchecked")
		      final JComboBox<Partida> jcb = (JComboBox<Partida>) e.getSource();
		      if (jcb.equals(listaPartidas)) {
		    	new Thread(() -> accionBotonUnirse()).start();
		      }
		    }
		    public void focusLost(final FocusEvent e) {}
		});
		// Keeps Inicio.partidaId, key and partidaCompleta in step with whichever entry is
		// selected.
		listaPartidas.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				accionListaPartidas(evt);
			}
		});

		getContentPane().setBackground(Interfaz.CLARO);
		
		panelSiNoEres.setBackground(Interfaz.CLARO);
		// The title embeds Inicio.nombre. reiniciarTextos and variablesI18N rebuild it because
		// both the name and the language can change.
		title = BorderFactory.createTitledBorder(" ..." + f.i18n("iSiNoEres")
				+ " " + Inicio.nombre + ": ");
		title.setTitleFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		panelSiNoEres.setBorder(title);

		etiquetaUsuario.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		etiquetaUsuario.setText(f.i18n("iUsuario") + ":");
		textoUsuario.setToolTipText(f.i18n("iUsuarioTTip"));
		// Both fields are pre-filled from Inicio. After a successful login the stored password is
		// the value f.toMD5 returned, not the text that was typed.
		textoUsuario.setText(Inicio.nombre);
		textoUsuario.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				accionTextoNombre(evt);
			}
		});

		etiquetaClave.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		etiquetaClave.setText(f.i18n("iClaveWeb") + ":");
		textoClave.setToolTipText(f.i18n("iClaveTTip"));
		textoClave.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12));
		textoClave.setText(Inicio.clave);
		textoClave.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// A new thread is used because accionTextoClave reaches comprobarID, which loops
				// until Conti.claveRecibida is set.
				new Thread(() -> accionTextoClave(evt)).start();
			}
		});

		etiquetaKey.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		// The leading asterisk sets the key field apart from the required user and password
		// fields.
		etiquetaKey.setText("*  " + f.i18n("iKey") + ":");
		textoKey.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		textoKey.setBackground(Interfaz.CLARO);
		textoKey.setBorder(BorderFactory.createLineBorder(Interfaz.GRIS, 1));
		textoKey.setToolTipText(f.i18n("iKeyTTip"));
		textoKey.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		textoKey.setText("");
		textoKey.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				accionTextoKey(evt);
			}
		});

		boton.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
		boton.setSize(100, 18);
		boton.setText(f.i18n("iBotonOK"));
		boton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The confirm work runs on a new thread because accionBoton can wait on both the
				// login reply and the game list.
				new Thread(() -> accionBoton(evt)).start();
			}
		});

		copyright.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12));
		copyright.setForeground(Interfaz.BURDEOS);
		copyright.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		copyright
				.setText("© 2005, 2015  -  www.cardgame.example  -  support@cardgame.example");

		mensaje1.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12));
		mensaje1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		// A single space keeps the label's row height in the layout while it shows nothing. It
		// also replaces the text variablesI18N wrote earlier.
		mensaje1.setText(" ");
		mensaje1.setBorder(null);

		mensaje2.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12));
		mensaje2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		mensaje2.setText(" ");
		mensaje2.setBorder(null);

		// EXTRAS ////////////////////////////////////////////////////
		
		if (Inicio.premium && Inicio.nuevaPartida) {
			// New-game mode is kept only for premium users. Otherwise the form falls back to join
			// mode and Inicio.nuevaPartida is cleared, so a stored true cannot survive for a
			// non-premium user.
			nueva.setSelected(true);
			unirse.setSelected(false);
			editor.getTextField().setBackground(Color.WHITE);
			listaPartidas.setBackground(Interfaz.CLARO);
			listaPartidas.setForeground(Interfaz.GRISoscuro);
		} else {
			nueva.setSelected(false);
			unirse.setSelected(true);
			Inicio.nuevaPartida = false;
			editor.getTextField().setBackground(Interfaz.CLARO);
			listaPartidas.setBackground(Color.WHITE);
			listaPartidas.setForeground(Interfaz.OSCURO);
		}

		// END GUI ///////////////////////////////////////////////
		GroupLayout panelLayout = new GroupLayout(panelSiNoEres);
		// The user and password rows are right-aligned inside the titled panel, and each field has
		// a fixed width of 85.
		panelSiNoEres.setLayout(panelLayout);
		panelLayout.setHorizontalGroup(panelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						panelLayout
								.createSequentialGroup()
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED,
										70, 915)
								.addGroup(
										panelLayout
												.createParallelGroup(
														GroupLayout.Alignment.TRAILING)
												.addGroup(
														panelLayout
																.createSequentialGroup()
																.addComponent(
																		etiquetaUsuario)
																.addGap(5, 5, 5)
																.addComponent(
																		textoUsuario,
																		85, 85,
																		85))
												.addGroup(
														panelLayout
																.createSequentialGroup()
																.addComponent(
																		etiquetaClave)
																.addGap(5, 5, 5)
																.addComponent(
																		textoClave,
																		85, 85,
																		85)))
								.addGap(2, 2, 2)));
		panelLayout
				.setVerticalGroup(panelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								panelLayout
										.createSequentialGroup()
										.addGroup(
												panelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																etiquetaUsuario,
																GroupLayout.PREFERRED_SIZE,
																23,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																textoUsuario,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												panelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																etiquetaClave,
																GroupLayout.PREFERRED_SIZE,
																23,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																textoClave,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.CENTER)
				.addGroup(
						layout.createSequentialGroup()
								.addGap(10, 10, 10)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.CENTER)
												.addComponent(copyright,
														GroupLayout.DEFAULT_SIZE,
														740,
														Short.MAX_VALUE)
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(
																		botonES,
																		45,
																		45,
																		45)
																.addGap(50, 50,
																		50)
																.addComponent(
																		botonEN,
																		45,
																		45,
																		45)
																.addGap(50, 50,
																		50)
																.addComponent(
																		botonVA,
																		45,
																		45,
																		45)))
								.addGap(10, 10, 10))
				.addGroup(
						layout.createSequentialGroup()
								.addGap(Inicio.margenFormInf,
										Inicio.margenFormInf,
										Inicio.margenFormInf)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(layout
														.createSequentialGroup()
																.addComponent(nueva)
																.addGap(3, 3, 3)
														.addComponent(
																nJugSp,
																30, 30, 30)
														.addGap(5, 5, 5)
														.addComponent(textoJug))
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(unirse)
																.addGap(3, 3, 3)
														.addComponent(
																listaPartidas,
																25
																		+ Inicio.margenFormInf
																		* 2,
																425, 425))
												.addGroup(
														layout.createSequentialGroup()
																.addGap(22, 22, 22)
														.addComponent(
																etiquetaKey)
														.addGap(5, 5, 5)
														.addComponent(
																textoKey, 40,
																40, 40)))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED,
										100, 1024)
								.addComponent(panelSiNoEres, 200, 200, 200)
								.addGap(Inicio.margenFormInf,
										Inicio.margenFormInf,
										Inicio.margenFormInf))
				.addGroup(
						layout.createSequentialGroup()
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
										.addComponent(boton, 85, 85, 85)
										.addComponent(mensaje1,
												GroupLayout.DEFAULT_SIZE, 740,
												Short.MAX_VALUE)
										.addComponent(mensaje2,
												GroupLayout.DEFAULT_SIZE, 740,
												Short.MAX_VALUE))));

		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(copyright)
								.addGap(25, 25, 25)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(botonES, 30, 30,
														30)
												.addComponent(botonEN, 30, 30,
														30)
												.addComponent(botonVA, 30, 30,
														30))
								.addGap(24, 24, 24)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addGroup(
												GroupLayout.Alignment.LEADING,
												layout.createSequentialGroup().addGap(4, 4, 4).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																		.addComponent(nueva, 17, 17, 17).addComponent(nJugSp, 18, 18, 18)
																		.addComponent(textoJug, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
																.addGap(8, 8, 8)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																				.addComponent(unirse, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
																				.addComponent(listaPartidas, 20, 20, 20))
																.addGap(15, 15, 15)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																		.addComponent(etiquetaKey).addComponent(textoKey, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
																.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
																		.addComponent(panelSiNoEres, 75, 75, 75)))
								.addGap(4, 4, 4)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														GroupLayout.Alignment.TRAILING,
														layout.createSequentialGroup()
																.addComponent(
																		boton)))
								.addGap(25, 25, 25).addComponent(mensaje1)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(mensaje2).addContainerGap()));
		
		// Starting on the confirm button means pressing Enter submits the pre-filled credentials.
		boton.requestFocusInWindow();
	}

	/**
	 * Refreshes the form after a login or a failed login: localized texts, mode selection,
	 * enabling for premium, stored credentials and a status line.
	 */
	static void reiniciarTextos() {
		variablesI18N();
		// Mirrors the start-up rule: new-game mode only for a premium user who asked for it.
		if (Inicio.premium && Inicio.nuevaPartida) {
			nueva.setSelected(true);
			unirse.setSelected(false);
			Inicio.nuevaPartida = true;
		} else {
			nueva.setSelected(false);
			unirse.setSelected(true);
			Inicio.nuevaPartida = false;
		}
		nueva.setEnabled(Inicio.premium);
		nJugSp.setEnabled(Inicio.premium);
		textoJug.setEnabled(Inicio.premium);

		textoUsuario.setText(Inicio.nombre);
		textoClave.setText(Inicio.clave);

		textoKey.setText("");

		title = BorderFactory.createTitledBorder(" ..." + f.i18n("iSiNoEres") + " "
				+ Inicio.nombre + ": ");
		panelSiNoEres.setBorder(title);

		// An empty stored password means no one is logged in, so the user is asked to enter a name
		// and password.
		if (Inicio.clave.equals("")) {
			mensaje1.setText(f.i18n("iFalloReg")
					+ " " + Inicio.nombre + ": " + f.i18n("iIntroduceUP"));
		} else if (Inicio.premium) {
			String date = "";
			//AÑO/MES/DÍA: EN; DÍA/MES/AÑO: ESP
			if (Inicio.idioma.equals("en")) {
				// Inicio.premiumHasta is in seconds. The 1000L factor makes the product a long, so
				// a value such as 1,500,000,000 does not overflow int's 2,147,483,647 when it is
				// turned into milliseconds.
				date = new SimpleDateFormat("yyyy/MM/dd")
						.format(new Date(1000L * Inicio.premiumHasta));
			} else {
				date = new SimpleDateFormat("dd/MM/yyyy")
						.format(new Date(1000L * Inicio.premiumHasta));
			}
			mensaje1.setText(Inicio.nombre + ", " + f.i18n("iBienvenidoPremium")
					+ " " + date + ". " + f.i18n("iGracias"));
		} else {
			mensaje1.setText(Inicio.nombre + ", " + f.i18n("iBienvenido"));
			// Only the non-premium branch reloads the list here, and it waits for cargarPartidas
			// before going on.
			partidasCargadas = false;
			f.enviar("P_LIST");
			while (!partidasCargadas) {
				f.esperar(50);
			}
		}
		mensaje2.setText(f.i18n("iElige"));
	}

	static void mostrar(String s1, String s2) {
		mensaje1.setText(s1);
		mensaje2.setText(s2);
	}

	/**
	 * Chooses the "conti" ResourceBundle for Inicio.idioma ("es", "en" or "va") and re-applies
	 * every localized text. Any other code leaves no toggle selected and Inicio.labels unchanged.
	 */
	static void variablesI18N() {
		botonES.setSelected(false);
		botonEN.setSelected(false);
		botonVA.setSelected(false);
		
		if (Inicio.idioma.equals("es")) {
			botonES.setSelected(true);
			Inicio.labels = ResourceBundle.getBundle("conti", Interfaz.esLocale);
		} else if (Inicio.idioma.equals("en")) {
			botonEN.setSelected(true);
			Inicio.labels = ResourceBundle.getBundle("conti", Interfaz.enLocale);
		} else if (Inicio.idioma.equals("va")) {
			botonVA.setSelected(true);
			Inicio.labels = ResourceBundle.getBundle("conti", Interfaz.vaLocale);
		}

		mensaje1.setText(f.i18n("iCambiadoIdioma"));
		mensaje2.setText(f.i18n("iElige"));
		
		textoJug.setText(f.i18n("iJug"));
		nueva.setText(f.i18n("iEmpezar"));
		unirse.setText(f.i18n("iCliente"));

		etiquetaUsuario.setText(f.i18n("iUsuario") + ":");
		textoUsuario.setToolTipText(f.i18n("iUsuarioTTip"));
		etiquetaClave.setText(f.i18n("iClaveWeb") + ":");
		textoClave.setToolTipText(f.i18n("iClaveTTip"));
		etiquetaKey.setText("*  " + f.i18n("iKey") + ":");
		textoKey.setToolTipText(f.i18n("iKeyTTip"));
		boton.setText(f.i18n("iBotonOK"));
		title = BorderFactory.createTitledBorder(" ..." + f.i18n("iSiNoEres") + " "
				+ Inicio.nombre + ": ");
		panelSiNoEres.setBorder(title);
		// Keeps the menu's texts in the same language as the form.
		Menu.reiniciarI18N();
	}

	// FLOW MANAGEMENT
	void comprobarID() {
		// The server check runs only when a new non-empty name and password are given, or when a
		// password is typed while none is stored. Pressing confirm again with the same logged-in
		// name skips it.
		if ((!usuario.equals(Inicio.nombre) && !usuario.equals("") && !clave
				.equals(""))
				|| (!clave.equals("") && Inicio.clave.equals(""))) {
			mensaje1.setText(usuario + ", " + f.i18n("iBienvenido"));
			// Painting at once makes the waiting message visible while this thread blocks.
			mensaje1.paintImmediately(0, 0, Interfaz.ancho, Interfaz.alto);
			mensaje2.setText(f.i18n("iComprobUP")
					+ ": " + f.i18n("iEspera") + "...");
			mensaje2.paintImmediately(0, 0, Interfaz.ancho, Interfaz.alto);
			try {
				Inicio.nombre = f.verificarUsuario(usuario);
				// Setting "-" first means the empty-password test after the wait cannot pass on an
				// empty value left over from before this request.
				Inicio.clave = "-";
				// The name length comes before the name, so the end of the name can be found; for
				// example "ana" with "x1" gives "PASSWD3anax1".
				f.enviar("PASSWD" + Inicio.nombre.length() + Inicio.nombre + clave);
				while (!Conti.claveRecibida) {
					f.esperar(100);
				}
				// Reset so the next login attempt waits for a new reply.
				Conti.claveRecibida = false;
				// An empty Inicio.clave after the reply counts as a failed login. Otherwise the
				// value f.toMD5 returns replaces the typed password.
				if (!Inicio.clave.equals("")) {
					Inicio.clave = f.toMD5(clave);
					reiniciarTextos();
					// A "-" avatar blocks play: the form shows why, disables the button and, after
					// f.esperar(30000), ends the process with status -302.
					if (Inicio.avatar.equals("-")) {
						mostrar(f.i18n("iSinAvatar"), f.i18n("iEligeAvatar"));
						Inicio.login = false;
						Cliente.conectado = false;
						mensaje1.paintImmediately(0, 0, Interfaz.ancho, Interfaz.alto);
						mensaje2.paintImmediately(0, 0, Interfaz.ancho, Interfaz.alto);
						boton.setEnabled(false);
						f.sonidoError();
						f.esperar(30000);
						System.exit(-302); // No avatar ID
					} else {
						Inicio.login = true;
					}
				} else {
					Inicio.login = false;
					mostrar(f.i18n("iFalloReg") + " "
							+ usuario, f.i18n("iIntroduceUP"));
					mensaje1.paintImmediately(0, 0, Interfaz.ancho, Interfaz.alto);
					mensaje2.paintImmediately(0, 0, Interfaz.ancho, Interfaz.alto);
					// The rejected password is cleared so it is not sent again.
					textoClave.setText("");
				}
			} catch (Exception x) {
			}
		}
	}

	// ACTIONS /////////////////////////////////////////////
	// Language button actions
	void accionBotonES(ActionEvent evt) {
			// Each language button only stores the code and lets variablesI18N relabel the form
			// and the menu.
			Inicio.idioma = "es";
			variablesI18N();
	}

	void accionBotonEN(ActionEvent evt) {
		Inicio.idioma = "en";
		variablesI18N();
	}

	void accionBotonVA(ActionEvent evt) {
		Inicio.idioma = "va";
		variablesI18N();
	}
	
	/**
	 * Switches the form to new-game mode. It does not check premium itself: it is reached from the
	 * radio button, which is disabled for non-premium users, from stateChanged, and from
	 * accionBoton in a premium-only branch.
	 */
	private void accionBotonNueva() {
		nueva.setSelected(true);
		unirse.setSelected(false);
		Inicio.nuevaPartida = true;
		
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) nJugSp.getEditor();
		editor.getTextField().setBackground(Color.WHITE);
		listaPartidas.setBackground(Interfaz.CLARO);
		listaPartidas.setForeground(Interfaz.GRISoscuro);
		
		mensaje2.setText(f.i18n("iTextoBotonServ"));
		// The key field turns white when it holds a key and goes back to the light colour when
		// empty. This rule repeats in every mode switch.
		if (textoKey.getText().equals("")) {
			textoKey.setBackground(Interfaz.CLARO);
		} else {
			textoKey.setBackground(Color.WHITE);
		}
	}

	/**
	 * Switches to join mode and reloads the list. It blocks until cargarPartidas runs, so callers
	 * start it on a new thread.
	 */
	private void accionBotonUnirse() {
		nueva.setSelected(false);
		unirse.setSelected(true);
		Inicio.nuevaPartida = false;
		
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) nJugSp.getEditor();
		editor.getTextField().setBackground(Interfaz.CLARO);
		listaPartidas.setBackground(Color.WHITE);
		listaPartidas.setForeground(Interfaz.OSCURO);
		
		mensaje2.setText(f.i18n("iTextoBotonCliente"));
		partidasCargadas = false;
		f.enviar("P_LIST");
		while (!partidasCargadas) {
			f.esperar(50);
		}
		if (textoKey.getText().equals("")) {
			textoKey.setBackground(Interfaz.CLARO);
		} else {
			textoKey.setBackground(Color.WHITE);
		}
	}
	
	/**
	 * Same switch without reloading the list. cargarPartidas calls it, and cargarPartidas sets
	 * partidasCargadas only after this returns, so waiting here would never end.
	 */
	private static void accionBotonUnirseSinListar() {
		nueva.setSelected(false);
		unirse.setSelected(true);
		Inicio.nuevaPartida = false;
		
		JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) nJugSp.getEditor();
		editor.getTextField().setBackground(Interfaz.CLARO);
		listaPartidas.setBackground(Color.WHITE);
		listaPartidas.setForeground(Interfaz.OSCURO);
		
		mensaje2.setText(f.i18n("iTextoBotonCliente"));
		
		if (textoKey.getText().equals("")) {
			textoKey.setBackground(Interfaz.CLARO);
		} else {
			textoKey.setBackground(Color.WHITE);
		}
	}
	
	// JTextField actions
	private void accionTextoNombre(ActionEvent evt) {
		// Pressing Enter in the name field starts a new password entry for that name.
		textoClave.setText("");
		textoClave.requestFocusInWindow();
	};

	// Si todos los datos son correctos, puede arrancar
	private void accionTextoClave(ActionEvent evt) {
		// Checks the login once both fields are filled. Otherwise focus goes to the first empty
		// field: the name field, or the password field when a name is present.
		usuario = textoUsuario.getText();
		clave = textoClave.getText();
		if (!usuario.equals("") && !clave.equals("")) {
			comprobarID();
			// Called even after a failed check, so the form shows the login outcome either way.
			reiniciarTextos();
			boton.requestFocusInWindow();
		} else {
			textoUsuario.requestFocusInWindow();
			if (!usuario.equals("")) {
				textoClave.requestFocusInWindow();
			}
		}
	};

	private void accionTextoKey(ActionEvent evt) {
		// Only recolours the key field. The key itself is read when the button is pressed.
		if (textoKey.getText().equals("")) {
			textoKey.setBackground(Interfaz.CLARO);
		} else {
			textoKey.setBackground(Color.WHITE);
		}
		boton.requestFocusInWindow();
	};

	/**
	 * Confirms the form. It needs a name and password, logs in through comprobarID, and then,
	 * depending on the mode, saves the settings for a new game or validates the chosen game.
	 */
	void accionBoton(ActionEvent evt) {
		
		// Check: User and password
		usuario = textoUsuario.getText();
		clave = textoClave.getText();
		if (usuario.equals("") || clave.equals("")) {
			textoUsuario.requestFocusInWindow();
			if (!usuario.equals("")) {
				textoClave.requestFocusInWindow();
			}
			mensaje2.setText(f.i18n("iIntroduceUP"));
			return;
		}
		comprobarID();
		
		// User has been identified
		if (Inicio.login) {
			// "---" is the value meaning no key, so it is cleared rather than saved as a key.
			if(textoKey.getText().equals("---")){
				textoKey.setText("");
			}
			
			// Check: Available game when user wants to create one
			int opcion = 1;
			// Before a new game is created the list is reloaded. If any game has free seats, a
			// dialog offers joining (option 0), creating (option 1), or closing it (-1). Closing
			// leaves no game chosen, with Inicio.partidaId set to -1.
			if (Inicio.nuevaPartida) {
				partidasCargadas = false;
				f.enviar("P_LIST");
				while (!partidasCargadas) {
					f.esperar(50);
				}
				if (nLibres > 0) {
					Object[] opciones = {f.i18n("iUnirme"), f.i18n("iNueva")};
					opcion = JOptionPane.showOptionDialog(null, 
							f.i18n("iHayLibres").toUpperCase() + "...\n" + f.i18n("iQuieres") + "\n" + f.i18n("iQuieresO"), 
							f.i18n("iSelect"), 
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opciones, opciones[0]);
					if(opcion == 0) {
						Inicio.nuevaPartida = false;
					} else if(opcion == -1) {
						Inicio.nuevaPartida = false;
						Inicio.partidaId = -1;
					}
				}
			}
			
			if (Inicio.nuevaPartida) {
				// The spinner holds Integer values. 2 and 3 are kept as they are, and any other
				// value becomes 4.
				if (nJugSp.getValue().equals(2)) {
					Inicio.nJug = 2;
				} else if (nJugSp.getValue().equals(3)) {
					Inicio.nJug = 3;
				} else {
					Inicio.nJug = 4;
				}
				// Only the first four characters are kept, so "abcdef" becomes "abcd".
				if (textoKey.getText().length() > 4) {
					Inicio.pKey = textoKey.getText().substring(0, 4);
				} else {
					Inicio.pKey = textoKey.getText();
				}
				Inicio.datosCargados = true;
				Inicio.escribirPropiedades();
			} else {
				// Joining goes ahead when a game is selected and the typed key matches, or the
				// game has no key, or the game is full. Inicio.pKey is set only on a match: with
				// key "" and "abc" typed, joining proceeds with Inicio.pKey unchanged.
				if (Inicio.partidaId >= 0 && (key.equals(textoKey.getText()) || key.equals("") || partidaCompleta)) {
					if (key.equals(textoKey.getText())) {
						Inicio.pKey = textoKey.getText();
					}
					Inicio.datosCargados = true;
					Inicio.escribirPropiedades();
				} else if (Inicio.partidaId >= 0) {
					mensaje2.setText(f.i18n("iFalloKey"));
					f.sonidoError();
				} else {
					// With no selectable game, a premium user whose list holds a single entry (the
					// id -1 marker for no games) is moved to new-game mode.
					if (Inicio.premium && listaPartidas.getItemCount() == 1) {
						accionBotonNueva();
						mensaje2.setText(f.i18n("iNoGames") + ". " + f.i18n("iEmpieza") + "...");
					} else {
						mensaje2.setText(f.i18n("iSelectGame"));
						// opcion == CANCELAR (se queda sin partida)
						if (opcion == -1) {
							// Closing the dialog had switched the mode to joining; this puts the
							// user back in new-game mode.
							Inicio.nuevaPartida = true;
						}
					}
				}
			}
		}
	}
	
	// If the user is premium, this change is allowed
	@Override
    public void stateChanged(ChangeEvent e) {
        // Keeps the count within 2..4. A change from 1 to 2 fires this method once more. The else
        // branch then sets the same value, and SpinnerNumberModel fires nothing for an equal
        // value, so this ends.
        JSpinner js = (JSpinner)e.getSource();
        if (js.getValue().equals(1)) {
			nJugSp.setValue(2);
		} else if (js.getValue().equals(5)) {
			nJugSp.setValue(4);
		} else {
			nJugSp.setValue(js.getValue());
		}
        // Changing the player count while joining switches the form to new-game mode.
        if(unirse.isSelected()) {
        	accionBotonNueva();
        }
    }

	//// CONTI CLIENT RECEIVES LIST OF GAMES
	static void cargarPartidas(Set<Partida> partidas) {
		
		// Rebuilds the list from scratch for each reply. An empty set leaves only a marker with id
		// -1, and nLibres becomes 0.
		listaPartidas.removeAllItems();
		if (partidas.isEmpty()) {
			nLibres = 0;
			Partida p = new Partida(2);
			p.id = -1;
			listaPartidas.addItem(p);
		} else {
			Iterator<Partida> it = partidas.iterator();
			
			// Auxiliary: Check if all games are completed
			int aux = 0; 
			// Auxiliary: Ongoing user's game ID
			Partida partidaPrevia = new Partida(2);
			partidaPrevia.id = -1;
			while (it.hasNext()) {
				Partida p = it.next();
				// aux counts the full games. If it equals the set size, no game has a free seat.
				if (p.nCon == p.nJug) {
					aux++;
				}
				// Looks for the current user, ignoring case, among each game's connected names.
				// break leaves only the inner loop, so the last matching game wins.
				for (int i = 0; i < p.nCon; i++) {
					if (p.nombres[i].equalsIgnoreCase(Inicio.nombre)) {
						partidaPrevia = p;
						break;
					}
				}
			}
			
			// All games are full: a marker with id -2 comes first, followed by every game.
			if (aux == partidas.size()) {
				nLibres = 0;
				Partida p = new Partida(2);
				p.id = -2;
				listaPartidas.addItem(p);
				it = partidas.iterator();
				while (it.hasNext()) {
					listaPartidas.addItem(it.next());
				}
			} else {
				// List: Free games
				nLibres = partidas.size() - aux;
				it = partidas.iterator();
				while (it.hasNext()) {
					Partida p = it.next();
					if (p.nCon != p.nJug) {
						listaPartidas.addItem(p);
						Inicio.nJug = p.nJug;
						Inicio.partidaId = p.id;
						if(p.pKey.equals("---")){
							key = "";
						} else {
							key = p.pKey;
						}
						listaPartidas.setSelectedItem(p);
					}
				}
				// List: Games in course
				it = partidas.iterator();
				while (it.hasNext()) {
					Partida p = it.next();
					if (p.nCon == p.nJug) {
						listaPartidas.addItem(p);
					}
				}
			}
			
			// On the first load only, a game the user already belongs to is selected and the form
			// switches to join mode without another request.
			if (primeraCarga && partidaPrevia.id != -1) {
				listaPartidas.setSelectedItem(partidaPrevia);
				accionBotonUnirseSinListar();
			}
			primeraCarga = false;
			// The trailing null entry lets the user deselect; accionListaPartidas maps it to
			// Inicio.partidaId -3.
			listaPartidas.addItem(null);
		}
		// Set last, so any waiting loop continues only once the list is complete.
		partidasCargadas = true;
	}

	//// USER SELECTS GAME IN LIST
	void accionListaPartidas(ActionEvent evt) {
		// Only entries with a positive id update the game state. Markers (ids -1 and -2) leave it
		// unchanged, while null clears it and sets Inicio.partidaId to -3.
		Partida p = (Partida) listaPartidas.getSelectedItem();
		if (p != null) {
			if (p.id > 0) {
				Inicio.nJug = p.nJug;
				Inicio.partidaId = p.id;
				// The "---" key means the game has no key
				if(p.pKey.equals("---")){
					key = "";
				} else {
					key = p.pKey;
				}
				// A full game later lets accionBoton accept the join without a key match.
				partidaCompleta = p.nCon == p.nJug;
			}
		} else {
			Inicio.partidaId = -3;
			key = "";
			partidaCompleta = false;
		}
	}

	/**
	 * Required by the ActionListener interface. The class never registers itself as an action
	 * listener; every control uses its own anonymous listener.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}

}
