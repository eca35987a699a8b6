import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * The bar is installed on the frame passed to the constructor, not on this JFrame; the Menu
 * instance serves as the owner of the inner listener classes and of the scratch fields they share.
 */
class Menu extends JFrame {
	/**
	 * All menus and items are static, so there is one set per program run. Their texts come from
	 * f.i18n keys read at class load, and reiniciarI18N sets them again from the same keys after
	 * the language changes.
	 */
	static JMenuBar barraDeMenu = new JMenuBar();
	static JMenu pa = new JMenu(f.i18n("nPartida")),
			ac = new JMenu(f.i18n("nAcciones")),
			so = new JMenu(f.i18n("nSonidos")),
			in = new JMenu(f.i18n("nInvitados")),
			id = new JMenu(f.i18n("nIdioma")),
			ay = new JMenu(f.i18n("nAyuda"));
	/**
	 * Label placed just before the three sort buttons at the right end of the bar; it is shown in
	 * red when the sort options are premium-only.
	 */
	static JLabel or = new JLabel(f.i18n("nOrdenar") + "   >>   ");
	/**
	 * Icon buttons o1, o2 and o3 call ordenar, ordenarAsc and ordenarPalos, the same methods as
	 * acciones[6], acciones[7] and acciones[8].
	 */
	static JButton o1 = new JButton(new ImageIcon(Interfaz.ordenar)),
			o2 = new JButton(new ImageIcon(Interfaz.ordenarAsc)),
			o3 = new JButton(new ImageIcon(Interfaz.ordenarPalos));
	/**
	 * Index 0 = show hand, 1 = show round, 2 = show guest count, 3 = show phase. Items 0 and 1
	 * start checked only when the stored flag is on and the user is premium, so a non-premium user
	 * always sees them cleared.
	 */
	static JCheckBoxMenuItem opciones[] = {
			new JCheckBoxMenuItem(f.i18n("nMosMano"), (Inicio.mostrarMano && Inicio.premium)),
			new JCheckBoxMenuItem(f.i18n("nMosRonda"), (Inicio.mostrarRonda && Inicio.premium)),
			new JCheckBoxMenuItem(f.i18n("nMosInv"), Inicio.mostrarNInv),
			new JCheckBoxMenuItem(f.i18n("nMosFase"), Inicio.mostrarFase) };
	static JMenuItem desconectar = new JMenuItem(f.i18n("nDesconect"));
	static JMenuItem salir = new JMenuItem(f.i18n("nSalir"));
	/**
	 * Index order must match the listener wiring in the constructor: 0 mazo, 1 pozo, 2 soltar, 3
	 * validar, 4 anular, 5 bajarTodas, 6 to 8 the three sorts. The Alt shortcuts and the premium
	 * colouring also refer to these indices.
	 */
	static JMenuItem acciones[] = {
			new JMenuItem(f.i18n("nMazo")),
			new JMenuItem(f.i18n("nPozo")),
			new JMenuItem(f.i18n("nSoltar")),
			new JMenuItem(f.i18n("nValidar")),
			new JMenuItem(f.i18n("nAnular")),
			new JMenuItem(f.i18n("nBajarTodas")),
			new JMenuItem(f.i18n("nOrdenarMay2m")),
			new JMenuItem(f.i18n("nOrdenarMen2M")),
			new JMenuItem(f.i18n("nOrdenarPalos")) };
	/**
	 * Indices 0 to 3 are the individual sound switches and 4 is the silence switch. The listeners
	 * keep index 4 checked exactly when 0 to 3 are all cleared.
	 */
	static JCheckBoxMenuItem sonidos[] = {
			new JCheckBoxMenuItem(f.i18n("nMusicaInicio"), Inicio.musicaInicio),
			new JCheckBoxMenuItem(f.i18n("nMusica"), Inicio.musica),
			new JCheckBoxMenuItem(f.i18n("nSonido"), Inicio.sonido),
			new JCheckBoxMenuItem(f.i18n("nSonidoChat"), Inicio.sonidoChat),
			new JCheckBoxMenuItem(f.i18n("nSilencio"), Inicio.silencio) };
	/**
	 * Starts checked regardless of any stored preference; the invitadosChat listener forces it
	 * back to checked for non-premium users.
	 */
	static JCheckBoxMenuItem chatInv = new JCheckBoxMenuItem(f.i18n("nChatInv"), true);
	static JMenuItem listInv = new JMenuItem(f.i18n("nLista"));
	/**
	 * Language names are fixed strings and are never passed through f.i18n. Only their icons
	 * change, to mark the active language.
	 */
	static JMenuItem idiomas[] = {
			new JMenuItem("Español", new ImageIcon(Interfaz.ESm)),
			new JMenuItem("English", new ImageIcon(Interfaz.ENm)),
			new JMenuItem("Valencià", new ImageIcon(Interfaz.VAm)) };
	/**
	 * Index 3 (points) has an Alt shortcut and is premium-only; index 5 (phase) is disabled in the
	 * constructor; index 6 is preceded by a separator.
	 */
	static JMenuItem ayuda[] = {
			new JMenuItem(f.i18n("nMano")),
			new JMenuItem(f.i18n("nRonda")),
			new JMenuItem(f.i18n("nTurno")),
			new JMenuItem(f.i18n("nPuntos")),
			new JMenuItem(f.i18n("nTiempo")),
			new JMenuItem(f.i18n("nFase")),
			new JMenuItem(f.i18n("nAcercaDe") + "...") };

	boolean salida = false, avisoSalir = false;
	/**
	 * mayorAMenor starts true and is set by ordenar (true) and ordenarAsc (false), even when those
	 * calls are refused. ordenarPalos only reads it, so a suit sort follows the direction of the
	 * last plain sort requested. ordenando is true only while a sort loop is running.
	 */
	static boolean ordenando = false, mayorAMenor = true;
	Point punto = new Point(0, 0);
	/**
	 * Scratch state shared by soltar, bajarTodas and the three sorts: temp holds the best card
	 * found so far, aux an index or a card count, auxStr the message being built. Every use
	 * assigns these before reading them, so leftovers from an earlier call do not matter.
	 */
	Carta temp;
	int aux;
	String auxStr;

	/**
	 * Order of work: fill each menu, bind the shortcuts, size and wire the sort buttons, assemble
	 * the bar, then attach listeners and set icon marks, disabled items and premium colours. Each
	 * run adds another listener to the same static items, so building a second Menu would make
	 * every action run twice.
	 */
	Menu(JFrame jf) {				//Crea la barra de menú.
		//----------------------JMenu Partida----------------------------------------------------------
		for (int i = 0; i < opciones.length; i++) {
			pa.add(opciones[i]);
		}
		pa.addSeparator();
		pa.add(desconectar);
		pa.add(salir);
		//----------------------JMenu Acciones-----------------------
		for (int i = 0; i < acciones.length; i++) {
			ac.add(acciones[i]);
			// Separators after indices 2, 4 and 5 split the actions into groups: draw/drop (0 to
			// 2), validate/cancel (3 and 4), bajarTodas (5) and the three sorts (6 to 8).
			if (i == 2 || i == 4 || i == 5) ac.addSeparator();
		}
		//----------------------JMenu Sonidos----------------------------------------------------------
		for (int i = 0; i < sonidos.length; i++) {
			so.add(sonidos[i]);
			// A separator after index 3 leaves the silence switch in its own group below the four
			// sound switches.
			if (i == 3) so.addSeparator();
		}
		//-------------------JMenu Invitados-------------------------------------------------------------
		in.add(chatInv);
		in.add(listInv);
		//-------------------JMenu Idioma----------------------------------------------------------------
		for (int i = 0; i < idiomas.length; i++) {
			idiomas[i].setHorizontalTextPosition(SwingConstants.RIGHT);
			id.add(idiomas[i]);
		}
		//------------------JMenu Ayuda------------------------------------------------------------------
		for (int i = 0; i < ayuda.length; i++) {
			ay.add(ayuda[i]);
			// A separator after index 5 sets "about" apart from the six status queries.
			if (i == 5) ay.addSeparator();
		}
		//----------------Teclas de acceso directo-------------------------------------------------
		if (Conti.id < 5) {
			acciones[0].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.ALT_MASK));
			acciones[1].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.ALT_MASK));
			acciones[2].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.ALT_MASK));
			acciones[3].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.ALT_MASK));
			acciones[4].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.ALT_MASK));
			acciones[5].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.ALT_MASK));
			acciones[6].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.ALT_MASK));
			acciones[7].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.ALT_MASK));
			acciones[8].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.ALT_MASK));
			ayuda[3].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.ALT_MASK));
			// Each Alt shortcut is also registered in the input and action maps of
			// Mensajes.mensaje, under a name that points to the same action method as the menu
			// accelerator, so that component's own key bindings reach the actions as well.
			Mensajes.mensaje.getInputMap().put(KeyStroke.getKeyStroke("alt W"), "mazo");
			Mensajes.mensaje.getActionMap().put("mazo", new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {
					mazo();
				}
			});
			Mensajes.mensaje.getInputMap().put(KeyStroke.getKeyStroke("alt Q"), "pozo");
			Mensajes.mensaje.getActionMap().put("pozo", new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {
					pozo();
				}
			});
			Mensajes.mensaje.getInputMap().put(KeyStroke.getKeyStroke("alt D"), "soltar");
			Mensajes.mensaje.getActionMap().put("soltar", new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {
					soltar();
				}
			});
			Mensajes.mensaje.getInputMap().put(KeyStroke.getKeyStroke("alt V"), "validar");
			Mensajes.mensaje.getActionMap().put("validar", new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {
					validarAcc();
				}
			});
			Mensajes.mensaje.getInputMap().put(KeyStroke.getKeyStroke("alt A"), "anular");
			Mensajes.mensaje.getActionMap().put("anular", new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {
					anularAcc();
				}
			});
			Mensajes.mensaje.getInputMap().put(KeyStroke.getKeyStroke("alt B"), "bajarTodas");
			Mensajes.mensaje.getActionMap().put("bajarTodas", new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {
					bajarTodas();
				}
			});
			Mensajes.mensaje.getInputMap().put(KeyStroke.getKeyStroke("alt T"), "ordenar");
			Mensajes.mensaje.getActionMap().put("ordenar", new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {
					ordenar();
				}
			});
			Mensajes.mensaje.getInputMap().put(KeyStroke.getKeyStroke("alt S"), "ordenarAsc");
			Mensajes.mensaje.getActionMap().put("ordenarAsc", new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {
					ordenarAsc();
				}
			});
			Mensajes.mensaje.getInputMap().put(KeyStroke.getKeyStroke("alt E"), "ordenarPalos");
			Mensajes.mensaje.getActionMap().put("ordenarPalos", new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {
					ordenarPalos();
				}
			});
			Mensajes.mensaje.getInputMap().put(KeyStroke.getKeyStroke("alt N"), "puntos");
			Mensajes.mensaje.getActionMap().put("puntos", new AbstractAction() {
				public void actionPerformed(ActionEvent evt) {
					puntuacionActual();
				}
			});
		}
		//-----------Botones "Ordenar"--------------------------------------------------------------
		o1.setBorderPainted(false);
		// Minimum, preferred and maximum sizes are all 52x22, so the box layout of the menu bar
		// cannot stretch or squeeze the buttons.
		o1.setMinimumSize(new Dimension(52, 22));
		o1.setPreferredSize(new Dimension(52, 22));
		o1.setMaximumSize(new Dimension(52, 22));
		o2.setBorderPainted(false);
		o2.setMinimumSize(new Dimension(52, 22));
		o2.setPreferredSize(new Dimension(52, 22));
		o2.setMaximumSize(new Dimension(52, 22));
		o3.setBorderPainted(false);
		o3.setMinimumSize(new Dimension(52, 22));
		o3.setPreferredSize(new Dimension(52, 22));
		o3.setMaximumSize(new Dimension(52, 22));
		o1.addActionListener(new ActionListener() {			// "Ordenar" mayor a menor
			public void actionPerformed(ActionEvent evt) {
				ordenar();
			}
		});
		o2.addActionListener(new ActionListener() {			// "Ordenar" menor a mayor
			public void actionPerformed(ActionEvent evt) {
				ordenarAsc();
			}
		});
		o3.addActionListener(new ActionListener() {			// "Ordenar" por palos
			public void actionPerformed(ActionEvent evt) {
				ordenarPalos();
			}
		});
		//---------CONSTRUIR BARRA DE MENÚ---------------------------------------------------------------------------
		barraDeMenu.add(pa);
		barraDeMenu.add(ac);
		barraDeMenu.add(so);
		barraDeMenu.add(in);
		barraDeMenu.add(id);
		barraDeMenu.add(ay);
		// The horizontal glue takes all free width, pushing the sort label and buttons to the
		// right edge; the blank JLabels after it serve only as fixed gaps between the buttons.
		barraDeMenu.add(Box.createHorizontalGlue());
		barraDeMenu.add(or);
		barraDeMenu.add(o1);
		barraDeMenu.add(new JLabel("    "));
		barraDeMenu.add(o2);
		barraDeMenu.add(new JLabel("    "));
		barraDeMenu.add(o3);
		barraDeMenu.add(new JLabel(" "));
		// Installs the bar on the caller's frame; the menus are usable only after this point.
		jf.setJMenuBar(barraDeMenu);
		//----------------LISTENERS-------------------------------------------------------------------
		opciones[0].addActionListener(new mano());
		opciones[1].addActionListener(new ronda());
		opciones[2].addActionListener(new nInv());
		opciones[3].addActionListener(new fase());
		desconectar.addActionListener(new desconectar());
		salir.addActionListener(new salir());
		acciones[0].addActionListener(new mazo());
		acciones[1].addActionListener(new pozo());
		acciones[2].addActionListener(new soltar());
		acciones[3].addActionListener(new validarAcc());
		acciones[4].addActionListener(new anularAcc());
		acciones[5].addActionListener(new bajarTodas());
		acciones[6].addActionListener(new ordenar());
		acciones[7].addActionListener(new ordenarAsc());
		acciones[8].addActionListener(new ordenarPalos());
		sonidos[0].addActionListener(new musicaInicio());
		sonidos[1].addActionListener(new musica());
		sonidos[2].addActionListener(new sonidos());
		sonidos[3].addActionListener(new sonidoChat());
		sonidos[4].addActionListener(new silencio());
		chatInv.addActionListener(new invitadosChat());
		listInv.addActionListener(new invitadosLista());
		idiomas[0].addActionListener(new idiomaES());
		idiomas[1].addActionListener(new idiomaEN());
		idiomas[2].addActionListener(new idiomaVA());
		ayuda[0].addActionListener(new manoActual());
		ayuda[1].addActionListener(new rondaActual());
		ayuda[2].addActionListener(new turnoActual());
		ayuda[3].addActionListener(new puntuacionActual());
		ayuda[4].addActionListener(new duracion());
		ayuda[5].addActionListener(new faseActual());
		ayuda[6].addActionListener(new acercaDe());
		//-----------------------MARCAR OPCIONES DE IDIOMA-----------------------------------
		if (Inicio.idioma.equals("es"))
			idiomas[0].setIcon(new ImageIcon(Interfaz.ESmsel));
		else if (Inicio.idioma.equals("en"))
			idiomas[1].setIcon(new ImageIcon(Interfaz.ENmsel));
		else if (Inicio.idioma.equals("va"))
			idiomas[2].setIcon(new ImageIcon(Interfaz.VAmsel));
		//------------------------------------------------------------------------------------
		opciones[3].setEnabled(false);		//Por ahora no se usa esta opción.
		// A disabled JMenuItem fires no action, so the faseActual listener attached above cannot
		// be reached from the menu.
		ayuda[5].setEnabled(false);			//Por ahora no se usa esta opción.
		//------------------MOSTRAR OPCIONES QUE SON DE USUARIO PREMIUM---------------------------------
		if (!Inicio.premium) {
			// Red text marks exactly the items whose handlers start with an Inicio.premium check:
			// show hand, show round, bajarTodas, the three sorts, guest chat, points, and the sort
			// label.
			opciones[0].setForeground(Color.RED);
			opciones[1].setForeground(Color.RED);
			acciones[5].setForeground(Color.RED);
			acciones[6].setForeground(Color.RED);
			acciones[7].setForeground(Color.RED);
			acciones[8].setForeground(Color.RED);
			chatInv.setForeground(Color.RED);
			ayuda[3].setForeground(Color.RED);
			or.setForeground(Color.RED);
		}
	}
	/**
	 * Relabels the whole menu for Inicio.idioma, which the caller must set first. If idioma is
	 * none of "es", "en" or "va", no flag is marked and Inicio.labels keeps its old bundle, so the
	 * texts are set again from the current bundle.
	 */
	static void reiniciarI18N() {
		// All three flags are first reset to unselected so that only the one chosen below shows as
		// selected; without this, every language picked during the session would stay marked.
		idiomas[0].setIcon(new ImageIcon(Interfaz.ESm));
		idiomas[1].setIcon(new ImageIcon(Interfaz.ENm));
		idiomas[2].setIcon(new ImageIcon(Interfaz.VAm));
		if (Inicio.idioma.equals("es")) {
			idiomas[0].setIcon(new ImageIcon(Interfaz.ESmsel));
			// The bundle must be swapped before the setText calls below, because those re-read
			// every key through f.i18n.
			Inicio.labels = ResourceBundle.getBundle("conti", Interfaz.esLocale);
		}
		else if (Inicio.idioma.equals("en")) {
			idiomas[1].setIcon(new ImageIcon(Interfaz.ENmsel));
			Inicio.labels = ResourceBundle.getBundle("conti", Interfaz.enLocale);
		}
		else if (Inicio.idioma.equals("va")) {
			idiomas[2].setIcon(new ImageIcon(Interfaz.VAmsel));
			Inicio.labels = ResourceBundle.getBundle("conti", Interfaz.vaLocale);
		}
		// Every text given at class load is set again here. A new item added to the menus needs a
		// matching line here, or it keeps its old language.
		pa.setText(f.i18n("nPartida"));
		ac.setText(f.i18n("nAcciones"));
		so.setText(f.i18n("nSonidos"));
		in.setText(f.i18n("nInvitados"));
		id.setText(f.i18n("nIdioma"));
		ay.setText(f.i18n("nAyuda"));
		or.setText(f.i18n("nOrdenar") + "   >>   ");
		opciones[0].setText(f.i18n("nMosMano"));
		opciones[1].setText(f.i18n("nMosRonda"));
		opciones[2].setText(f.i18n("nMosInv"));
		opciones[3].setText(f.i18n("nMosFase"));
		desconectar.setText(f.i18n("nDesconect"));
		salir.setText(f.i18n("nSalir"));
		acciones[0].setText(f.i18n("nMazo"));
		acciones[1].setText(f.i18n("nPozo"));
		acciones[2].setText(f.i18n("nSoltar"));
		acciones[3].setText(f.i18n("nValidar"));
		acciones[4].setText(f.i18n("nAnular"));
		acciones[5].setText(f.i18n("nBajarTodas"));
		acciones[6].setText(f.i18n("nOrdenarMay2m"));
		acciones[7].setText(f.i18n("nOrdenarMen2M"));
		acciones[8].setText(f.i18n("nOrdenarPalos"));
		sonidos[0].setText(f.i18n("nMusicaInicio"));
		sonidos[1].setText(f.i18n("nMusica"));
		sonidos[2].setText(f.i18n("nSonido"));
		sonidos[3].setText(f.i18n("nSonidoChat"));
		sonidos[4].setText(f.i18n("nSilencio"));
		chatInv.setText(f.i18n("nChatInv"));
		listInv.setText(f.i18n("nLista"));
		ayuda[0].setText(f.i18n("nMano"));
		ayuda[1].setText(f.i18n("nRonda"));
		ayuda[2].setText(f.i18n("nTurno"));
		ayuda[3].setText(f.i18n("nPuntos"));
		ayuda[4].setText(f.i18n("nTiempo"));
		ayuda[5].setText(f.i18n("nFase"));
		ayuda[6].setText(f.i18n("nAcercaDe") + "...");
		// Repaints the bar so the new texts and icons show without waiting for another event.
		barraDeMenu.repaint();
		// The chat area is refreshed only when the main window is visible. Any exception in this
		// block is ignored, and by then the menu texts are already updated.
		try {
			if (Conti.ventana.isVisible()) {
				Mensajes.mostrar("----- " + f.i18n("iCambiadoIdioma") + ".");
				Mensajes.mensaje.setToolTipText(f.i18n("pEscribeAqui"));
				Mensajes.enviar.setText(f.i18n("pEnviar"));
				Interfaz.repintar();
			}
		} catch (Exception e) {}
	}
	//...................................................................
	//........................OYENTES.....................................
	//...................................................................
	//------01-------------OPCIÓN SALIR DE LA APLICACIÓN----------------------------------------------
	class salir implements ActionListener {
		/**
		 * Asks for confirmation only while Conti.juego is below 7 and Conti.id below 5; in any
		 * other state it shuts down at once with a different exit status. The local Object[]
		 * opciones inside hides the static opciones field.
		 */
		public void actionPerformed(ActionEvent e) {
			if (Conti.juego < 7 && Conti.id < 5) {
				String aux = "";
				// Adds one warning line when the game is past its first hand: if another player is
				// recorded in Conti.idAbandona it names that player, otherwise it uses the message
				// addressed to the user.
				if (Conti.idAbandona < 5 && Conti.idAbandona != Conti.id && Conti.juego > 1) aux = "\n" + f.i18n("mApuntariaLe") + " " + Conti.nombre[Conti.idAbandona] + "...";
				else if (Conti.juego > 1 && Conti.id < 5) aux = "\n" + f.i18n("mApuntariaTe") + "...";
				Object[] opciones = { f.i18n("iSi"), f.i18n("iNo") };
				// Yes is opciones[0], so choosing it returns 0, which equals
				// JOptionPane.YES_OPTION. No (1) or closing the dialog (-1) leaves everything as
				// it was.
				int value = JOptionPane.showOptionDialog(null, f.i18n("mSeguroAbandonar") + aux, f.i18n("iSelect"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, opciones, opciones[0]);
				if (value == JOptionPane.YES_OPTION) {
					setVisible(false);
					// Preferences are written first, then "CERRAR1" is passed to f.enviar with a
					// pause of 1111 ms, then the four music clips are stopped before the JVM
					// exits.
					Inicio.escribirPropiedades();
					f.enviar("CERRAR1");
					f.esperar(1111);
					Conti.audioInicio.stop();
					Conti.audioFinal.stop();
					Conti.audioGanador.stop();
					Conti.audioPerdedor.stop();
					System.exit(999);
				}
			}
			else {
				// Shutdown without asking; unlike the confirmed path it does not call
				// Inicio.escribirPropiedades, so preference changes not already saved are lost.
				f.enviar("CERRAR1");
				f.esperar(1111);
				Conti.ventana.setVisible(false);
				Conti.audioInicio.stop();
				Conti.audioFinal.stop();
				Conti.audioGanador.stop();
				Conti.audioPerdedor.stop();
				System.exit(998);
			}
		}
	}	// Fin de OYENTE 1
	//-----------02-------OPCIÓN DESCONECTAR, VOLVER A LA VENTANA INICIAL Y PROBAR OTRA COMBINACIÓN-------------
	class desconectar implements ActionListener {
		/**
		 * Same confirmation rules as salir, but before exiting it overwrites the stored login and
		 * settings with defaults: empty name, key and pKey, 2 players, new game, all sounds on,
		 * silence off, hand and round shown, Spanish. The program then exits with status 999 after
		 * confirmation, or 991 when no confirmation is asked.
		 */
		public void actionPerformed(ActionEvent e) {
			if (Conti.juego < 7 && Conti.id < 5) {
				String aux = "";
				if (Conti.idAbandona < 5 && Conti.idAbandona != Conti.id && Conti.juego > 1) aux = "\n" + f.i18n("mApuntariaLe") + " " + Conti.nombre[Conti.idAbandona] + "...";
				else if (Conti.juego > 1 && Conti.id < 5) aux = "\n" + f.i18n("mApuntariaTe") + "...";
				Object[] opciones = { f.i18n("iSi"), f.i18n("iNo") };
				int value = JOptionPane.showOptionDialog(null, f.i18n("mSeguroAbandonar") + aux, f.i18n("iSelect"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, opciones, opciones[0]);
				if (value == JOptionPane.YES_OPTION) {
					setVisible(false);
					Inicio.escribirPropiedades();
					f.enviar("CERRAR1");
					f.esperar(1111);
					Conti.audioInicio.stop();
					Conti.audioFinal.stop();
					Conti.audioGanador.stop();
					Conti.audioPerdedor.stop();
					// Properties are written once with the current values and again after this
					// reset, so the stored file ends up holding the defaults.
					Inicio.nombre = "";
					Inicio.clave = "";
					Inicio.nJug = 2;
					Inicio.pKey = "";
					Inicio.nuevaPartida = true;
					Inicio.musicaInicio = true;
					Inicio.musica = true;
					Inicio.sonido = true;
					Inicio.sonidoChat = true;
					Inicio.silencio = false;
					Inicio.mostrarMano = true;
					Inicio.mostrarRonda = true;
					Inicio.idioma = "es";
					Inicio.escribirPropiedades();
					f.esperar(1000);
					System.exit(999);
				}
			}
			else {
				Inicio.nombre = "";
				Inicio.clave = "";
				Inicio.nJug = 2;
				Inicio.pKey = "";
				Inicio.nuevaPartida = true;
				Inicio.musicaInicio = true;
				Inicio.musica = true;
				Inicio.sonido = true;
				Inicio.sonidoChat = true;
				Inicio.silencio = false;
				Inicio.mostrarMano = true;
				Inicio.mostrarRonda = true;
				Inicio.idioma = "es";
				Conti.ventana.setVisible(false);
				f.enviar("CERRAR1");
				Inicio.escribirPropiedades();
				f.esperar(1000);
				System.exit(991);
			}
		}
	}	// Fin de OYENTE 2
	//-----------03-------OPCIÓN MOSTRAR INFORMACIÓN DE MANO-------------
	class mano implements ActionListener {
		/**
		 * JCheckBoxMenuItem toggles its own state before firing, so getState already holds the
		 * user's new choice when this runs. The flag is copied into Inicio.mostrarMano, the names
		 * on the table are repainted, and the preferences are saved.
		 */
		public void actionPerformed(ActionEvent e) {
			// Non-premium users cannot turn this on: the box is cleared again and
			// Inicio.mostrarMano is left untouched, although repaint and save still run.
			if (!Inicio.premium) {
				Mensajes.mostrar("----- " + f.i18n("mOpcPremium") + ".");
				opciones[0].setState(false);
				f.sonidoError();
			}
			else if (opciones[0].getState() == false) {
				Inicio.mostrarMano = false;
				opciones[0].setState(false);
				Mensajes.mostrar("----- " + f.i18n("mMosManoOFF") + ".");
				if (Inicio.sonido) Conti.audioAviso.play();
			} 
			else {
				Inicio.mostrarMano = true;
				opciones[0].setState(true);
				Mensajes.mostrar("----- " + f.i18n("mMosManoON") + ".");
				if (Inicio.sonido) Conti.audioAviso.play();
			}
			Interfaz.repintarMesaNombres();
			Inicio.escribirPropiedades();
		}
	}	// Fin de OYENTE 3
	//------04-------OPCIÓN MOSTRAR INFORMACIÓN DE RONDA---------------------
	class ronda implements ActionListener {
		/**
		 * Same pattern as the hand option, applied to index 1 and Inicio.mostrarRonda.
		 */
		public void actionPerformed(ActionEvent e) {
			if (!Inicio.premium) {
				Mensajes.mostrar("----- " + f.i18n("mOpcPremium") + ".");
				opciones[1].setState(false);
				f.sonidoError();
			}
			else if (opciones[1].getState() == false) {
				Inicio.mostrarRonda = false;
				opciones[1].setState(false);
				Mensajes.mostrar("----- " + f.i18n("mMosRondaOFF") + ".");
				if (Inicio.sonido) Conti.audioAviso.play();
			} 
			else {
				Inicio.mostrarRonda = true;
				opciones[1].setState(true);
				Mensajes.mostrar("----- " + f.i18n("mMosRondaON") + ".");
				if (Inicio.sonido) Conti.audioAviso.play();
			}
			Interfaz.repintarMesaNombres();
			Inicio.escribirPropiedades();
		}
	}	// Fin de OYENTE 4
	//---------05--------OPCIÓN MOSTRAR Nº DE INVITADOS---------------------
	class nInv implements ActionListener {
		/**
		 * Copies the new check state into Inicio.mostrarNInv and repaints. Unlike the hand and
		 * round options it does not call Inicio.escribirPropiedades, so this choice is not saved
		 * by this handler.
		 */
		public void actionPerformed(ActionEvent e) {
			if (opciones[2].getState() == false) {
				Inicio.mostrarNInv = false;
				opciones[2].setState(false);
				Mensajes.mostrar("----- " + f.i18n("mMosInvOFF") + ".");
				if (Inicio.sonido) Conti.audioAviso.play();
			} 
			else {
				Inicio.mostrarNInv = true;
				opciones[2].setState(true);
				Mensajes.mostrar("----- " + f.i18n("mMosInvON") + ".");
				if (Inicio.sonido) Conti.audioAviso.play();
			}
			Interfaz.repintarMesaNombres();
		}
	}	// Fin de OYENTE 5
	//---------06--------OPCIÓN MOSTRAR FASE DE PARTIDA---------------------
	class fase implements ActionListener {
		/**
		 * Same pattern as the guest-count option for Inicio.mostrarFase; the item is disabled in
		 * the constructor, so the menu does not fire this.
		 */
		public void actionPerformed(ActionEvent e) {
			if (opciones[3].getState() == false) {
				Inicio.mostrarFase = false;
				opciones[3].setState(false);
				Mensajes.mostrar("----- " + f.i18n("mMosFaseOFF") + ".");
				if (Inicio.sonido) Conti.audioAviso.play();
			} 
			else {
				Inicio.mostrarFase = true;
				opciones[3].setState(true);
				Mensajes.mostrar("----- " + f.i18n("mMosFaseON") + ".");
				if (Inicio.sonido) Conti.audioAviso.play();
			}
			Interfaz.repintarMesaNombres();
		}
	}	// Fin de OYENTE 6

	//---------07-------ACCIÓN MAZO---------------------------------------------
	class mazo implements ActionListener {
		/**
		 * Menu-item listener; the Alt W binding and this both call mazo(), so there is a single
		 * path for drawing from the deck.
		 */
		public void actionPerformed(ActionEvent e) {
			mazo();
		}
	}	//Fin de OYENTE 7
	/**
	 * Draw from the deck. Only when it is this player's turn, a hand is dealt and the player has
	 * not yet drawn does it pass "COGERM" to f.enviarSiJug and set Conti.tocaSoltar; every other
	 * case prints why and calls f.sonidoError.
	 */
	void mazo() {
		if (Mesa.validarVisible) Mensajes.mostrar("<b>**** " + f.i18n("mValida") + "</b>");
		else if (!Conti.validando || Conti.id != Mesa.turnoActual) {
			// No hand dealt and no cards held: the player is between hands.
			if (!Conti.enJuego && MiMano.miMano.nCartas==0) {
				Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
				f.sonidoError();
			}
			else if (Conti.id == Mesa.turnoActual) {
				if (!Conti.enJuego) {
					Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
					f.sonidoError();
				}
				else if (!Conti.tocaSoltar) {
					// Conti.tocaSoltar is set right after the request, so a second press takes the
					// "already drawn" branches below and sends nothing more.
					f.enviarSiJug("COGERM");		//Se refiere al mazo: M
					Conti.tocaSoltar = true;
				}
				else if (Conti.sinValidar) {
					// Already drawn, with a pending lay-down (Conti.sinValidar): the hint depends
					// on whether others are still validating.
					Mensajes.mostrar(" ");
					Mensajes.mostrar(f.i18n("mYaRobadoPendientes") + ".");
					if (Conti.validando) Mensajes.mostrar(f.i18n("mEsperaTodosAnula") + ".");
					else Mensajes.mostrar(f.i18n("mPide") + ".");
					Mensajes.mostrar(" ");
					f.sonidoError();
				}
				else {
					Mensajes.mostrar(f.i18n("mTeTocaSoltarYaRobado") + ".");
					f.sonidoError();
				}
			}
			else if (Conti.enJuego) {
				// Out of turn during play: the message depends on whether a validation is running.
				if (Conti.validando) Mensajes.mostrar(f.i18n("mEsperaTodosAnule") + ".");
				else Mensajes.mostrar(f.i18n("mNoTurno") + ".");
				f.sonidoError();
			}
			else {
				// Not in play: Conti.juego above 6 means the game is over; otherwise
				// Bajadas.mostrarMano picks between the two waiting messages.
				if (Conti.juego > 6) Mensajes.mostrar(f.i18n("mPartidaTerm") + ".");
				else {
					if (Bajadas.mostrarMano) Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
					else Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
				}
				f.sonidoError();
			}
		}
	}	//Fin del MÉTODO mazo
	//---------08-------ACCIÓN POZO------------------------------------------------
	class pozo implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			pozo();
		}
	}	//Fin de OYENTE 8
	/**
	 * Take from the discard pile. On the player's own turn this is the normal draw ("COGERP"); out
	 * of turn it asks for the discard with "PIDERC". The many refusal branches are checked in
	 * order, so the first true condition decides the message.
	 */
	void pozo() {
		// Unlike mazo, a running validation refuses this even when it is someone else's turn.
		if (Mesa.validarVisible || Conti.validando) Mensajes.mostrar("<b>**** " + f.i18n("mValida") + "</b>");
		else if (!Conti.enJuego && MiMano.miMano.nCartas==0) {
			Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
			f.sonidoError();
		}
		else if (Conti.id == Mesa.turnoActual) {
			if (!Conti.enJuego) {
				Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
				f.sonidoError();
			}
			else if (!Conti.tocaSoltar) {
				// The flag is set before sending, so a repeated key press during the send already
				// finds tocaSoltar true and is refused.
				Conti.tocaSoltar = true;
				f.enviarSiJug("COGERP");		//Se refiere al pozo: P
			}
			else if (Conti.sinValidar) {
				Mensajes.mostrar(" ");
				Mensajes.mostrar(f.i18n("mAtencionPendientes") + ".");
				if (Conti.validando) Mensajes.mostrar(f.i18n("mEsperaTodosAnulaAntes") + ".");
				else Mensajes.mostrar(f.i18n("mPideAntes") + ".");
				Mensajes.mostrar(" ");
				f.sonidoError();
			}
			else if (Conti.hiloDescartarseOn) {
				Mensajes.mostrar("<b>" + f.i18n("mEsperaSegs") + ".</b> " + f.i18n("mDaleTiempo") + ".");
				f.sonidoError();
			}
			else {
				Mensajes.mostrar(f.i18n("mYaRobado") + ".");
				f.sonidoError();
			}
		}
		else if (Mesa.rondaActual == 0) {
			// Round 0 with a dealt hand is treated as waiting for the next hand or for the deal.
			if (Bajadas.mostrarMano) Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
			else Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
			f.sonidoError();
		}
		else if (Conti.pisada && Conti.enJuego) {
			// Conti.pisada means the out-of-turn draw is no longer open. The message tells whether
			// this player took it, whether Mesa.primera is set, whether HiloConti.idRobarContra
			// equals Inicio.nJug, or that someone else took it.
			if (HiloConti.idRobarContra == Conti.id) Mensajes.mostrar(f.i18n("mYaRobaste") + ".");
			else if (Mesa.primera != null) Mensajes.mostrar(f.i18n("mCartaPisada") + ".");
			else if (HiloConti.idRobarContra == Inicio.nJug) Mensajes.mostrar(f.i18n("mNoCartasPozo") + ".");
			else Mensajes.mostrar(f.i18n("mYaSeHaRobado") + ".");
			f.sonidoError();
		}
		else if (Mesa.turnoActual == Inicio.nJug && Conti.enJuego) {
			// When Mesa.turnoActual equals Inicio.nJug during play, out-of-turn drawing is
			// refused.
			Mensajes.mostrar(f.i18n("mNoRobar") + ".");
			f.sonidoError();
		}
		else if (!Conti.cartaRobable && !Conti.hasPedidoRobarContra && Conti.enJuego) {
			// The discard is not yet takeable and this player has not asked: the message names the
			// player in turn, Conti.nombre[Mesa.turnoActual].
			Mensajes.mostrar(f.i18n("mEspera") + " " + Conti.nombre[Mesa.turnoActual] + " " + f.i18n("mTome") + ".");
			f.sonidoError();
		}
		else if (Conti.validando && Conti.enJuego) {
			Mensajes.mostrar(f.i18n("mEsperaTodosRobar") + ".");
			f.sonidoError();
		}
		else if (Conti.cartaRobable && !Conti.hasPedidoRobarContra && Conti.enJuego) {
			// Clearing Conti.cartaRobable before sending keeps a second press from sending
			// "PIDERC" twice; Mesa.turnoAux records whose turn it was when asked.
			Conti.cartaRobable = false;
			f.enviarSiJug("PIDERC");
			Mesa.turnoAux = Mesa.turnoActual;
		}
		else if (Conti.enJuego) {
			// Reached when a request is already pending (Conti.hasPedidoRobarContra) during play.
			Mensajes.mostrar(f.i18n("mYaSolicitado") + "...");
			f.sonidoError();
		}
		else {
			if (Conti.juego > 6) Mensajes.mostrar(f.i18n("mPartidaTerm") + ".");
			else {
				if (Bajadas.mostrarMano) Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
				else Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
			}
			f.sonidoError();
		}
	}	//Fin del MÉTODO pozo
	//---------09-------ACCIÓN SOLTAR------------------------------------------------
	class soltar implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			soltar();
		}
	}	//Fin de OYENTE 9
	/**
	 * Discard a card. It passes every refusal check only on the player's own turn, after drawing,
	 * with nothing pending and no discard thread running; then MiMano.indice decides: 0 picks the
	 * card automatically, 1 discards the chosen card, anything larger is refused.
	 */
	void soltar() {
		if (Mesa.validarVisible || Conti.validando) Mensajes.mostrar("<b>**** " + f.i18n("mValida") + "</b>");
		else if (!Conti.enJuego && MiMano.miMano.nCartas==0) {
			Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
			f.sonidoError();
		}
		else if (Conti.id == Mesa.turnoActual) {
			if (!Conti.enJuego) {
				Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
				f.sonidoError();
			}
			else if (!Conti.tocaSoltar) {
				Mensajes.mostrar(f.i18n("mTeTocaATiCoger") + ".");
				f.sonidoError();
			}
			else if (Conti.sinValidar) {
				Mensajes.mostrar(" ");
				Mensajes.mostrar(f.i18n("mAtencionPendientes") + ".");
				if (Conti.validando) Mensajes.mostrar(f.i18n("mEsperaTodosAnulaAntes") + ".");
				else Mensajes.mostrar(f.i18n("mPideAntes") + ".");
				Mensajes.mostrar(" ");
				f.sonidoError();
			}
			else if (Conti.hiloDescartarseOn) {
				Mensajes.mostrar("<b>" + f.i18n("mEsperaSegs") + ".</b> " + f.i18n("mDaleTiempo") + ".");
				f.sonidoError();
			}
			else if (MiMano.indice == 0) {		// Sin carta elegida: se suelta la de mayor orden.
				// With no card chosen, the highest devOrden wins; ties keep the first. Example:
				// orders [4, 9, 9] give aux = 1.
				aux = 0;
				for (int i=1; i < MiMano.miMano.nCartas; i++) {
					if (MiMano.miMano.cartas[i].devOrden() > MiMano.miMano.cartas[aux].devOrden()) aux = i;
				}
				// Pretends the user picked that one card, so HiloDescartarse sees the same state
				// as for a manual choice: one selected card whose index is in MiMano.tempI[0].
				MiMano.indice = 1;
				MiMano.tempI[0] = aux;
				Mensajes.mostrar(f.i18n("mSoltarMayor") + ".");
				new HiloDescartarse();
			}
			else if (MiMano.indice == 1) {
				// Exactly one card chosen: its index is assumed to be in MiMano.tempI[0] already.
				new HiloDescartarse();
			}
			else {
				// More than one card selected: a discard needs exactly one, so the user must
				// reduce the selection.
				Mensajes.mostrar(f.i18n("mElige") + ".");
				f.sonidoError();
			}
		}
	}	//Fin del MÉTODO soltar
	//---------10-------ACCIÓN VALIDAR------------------------------------------------
	class validarAcc implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			validarAcc();
		}
	}	//Fin de OYENTE 10
	/**
	 * Accepts a lay-down shown by another player. Only the branch with Mesa.validarVisible set
	 * calls Mesa.validar; every other branch explains why there is nothing to validate and plays
	 * an error sound.
	 */
	void validarAcc() {
		if (Conti.enJuego && Mesa.mostrarLogo) {
			Mensajes.mostrar(f.i18n("mJuegoDet") + ". " + f.i18n("iEspera") + ".");
			f.sonidoError();
		}
		else if (!Conti.enJuego && MiMano.miMano.nCartas==0) {
			Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
			f.sonidoError();
		}
		else if (Mesa.validarVisible) {
			// This check comes after the "hand halted" and "no cards" checks, so a visible
			// validation prompt is ignored while Mesa.mostrarLogo is shown during play.
			Mesa.validar();
		}
		else if (Conti.validando && Conti.id == Mesa.turnoActual) {
			Mensajes.mostrar("----- " + f.i18n("mYaRobadoPendientes") + ".");
			Mensajes.mostrar("----- " + f.i18n("mEsperaTodosAnula") + ".");
			if (Inicio.sonido) Conti.audioError.play();
		}
		else if (Conti.id == Mesa.turnoActual) {
			if (Conti.tocaSoltar) Mensajes.mostrar("----- " + f.i18n("mTeTocaSoltarSuelta") + ".");
			else Mensajes.mostrar("----- " + f.i18n("mTeTocaCogerRoba") + ".");
			if (Inicio.sonido) Conti.audioError.play();
		}
		else if (Conti.validando) {
			Mensajes.mostrar("----- " + f.i18n("mYaValidado") + ".");
			Mensajes.mostrar("----- " + f.i18n("mEsperaTodosAnule") + ".");
			f.sonidoError();
		}
		else if (Conti.enJuego) {
			Mensajes.mostrar("----- " + f.i18n("mNoPedidoValides") + ".");
			f.sonidoError();
		}
		else if (Conti.juego > 6) {
			Mensajes.mostrar("----- " + f.i18n("mPartidaTerm") + ".");
			f.sonidoError();
		}
		else if (Conti.juego == -1 || Bajadas.mostrarMano) {
			// Conti.juego of -1 is grouped with Bajadas.mostrarMano: both mean the next hand has
			// not started.
			Mensajes.mostrar("----- " + f.i18n("mEsperaSigMano") + ".");
			f.sonidoError();
		}
		else {
			Mensajes.mostrar("----- " + f.i18n("mEsperaRepartir") + ".");
			f.sonidoError();
		}
	}	//Fin del MÉTODO validar
	//---------11-------ACCIÓN ANULAR------------------------------------------------
	class anularAcc implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			anularAcc();
		}
	}	//Fin de OYENTE 11
	/**
	 * Rejects another player's lay-down. It acts only while a validation is shown or running; then
	 * it hides the prompt and calls Mesa.anular.
	 */
	void anularAcc() {
		if (Conti.enJuego && Mesa.mostrarLogo) {
			Mensajes.mostrar(f.i18n("mJuegoDet") + ". " + f.i18n("iEspera") + ".");
			f.sonidoError();
		}
		else if (!Conti.enJuego && MiMano.miMano.nCartas==0) {
			Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
			f.sonidoError();
		}
		else if (!Mesa.validarVisible && !Conti.validando) {
			// Nothing to cancel: the message depends on turn, play state and game stage, in the
			// same order as validarAcc.
			if (Conti.id == Mesa.turnoActual) {
				if (Conti.tocaSoltar) Mensajes.mostrar("----- " + f.i18n("mYaRobado") + ".");
				else Mensajes.mostrar("----- " + f.i18n("mTeTocaCoger") + ".");
				f.sonidoError();
			}
			else if (Conti.enJuego) {
				Mensajes.mostrar("----- " + f.i18n("mNoPedidoAnules") + ".");
				f.sonidoError();
			}
			else if (Conti.juego > 6) {
				Mensajes.mostrar("----- " + f.i18n("mPartidaTerm") + ".");
				f.sonidoError();
			}
			else if (Conti.juego == -1 || Bajadas.mostrarMano) {
				Mensajes.mostrar("----- " + f.i18n("mEsperaSigMano") + ".");
				f.sonidoError();
			}
			else {
				Mensajes.mostrar("----- " + f.i18n("mEsperaRepartir") + ".");
				f.sonidoError();
			}
		}
		else {
			// The prompt flag is cleared before Mesa.anular runs, so code reached from there
			// already sees it closed.
			Mesa.validarVisible = false;
			Mesa.anular();
		}
	}	//Fin del MÉTODO anular
	//------12----------ACCIÓN BAJAR TODAS---------------------------------------------
	class bajarTodas implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			bajarTodas();
		}
	}	// Fin de OYENTE 12 
	/**
	 * Lays down the whole hand at once (premium only). The refusals are checked in order: premium,
	 * in play, already laid down (in turn or not), own turn, validation running, drawn already,
	 * lay-down in progress. Only then is the hand sent and validation started.
	 */
	void bajarTodas() {
		if (!Inicio.premium) {
			Mensajes.mostrar("----- " + f.i18n("mOpcPremium") + ".");
			f.sonidoError();
		}
		else if (!Conti.enJuego) {
			if (Conti.juego > 6) Mensajes.mostrar("----- " + f.i18n("mPartidaTerm") + ".");
			else if (Conti.juego == -1 || Bajadas.mostrarMano) Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
			else Mensajes.mostrar("----- " + f.i18n("mEsperaRepartir") + ".");
			f.sonidoError();
		}
		else if (Conti.id != Mesa.turnoActual && Bajadas.bajado[Conti.id]) {
			// Already laid down and not in turn: this branch must come before the plain "already
			// laid down" one below, which then covers only the in-turn case.
			Mensajes.mostrar("----- " + f.i18n("mYaBajasteAdemas") + ".");
			f.sonidoError();
		}
		else if (Bajadas.bajado[Conti.id]) {
			Mensajes.mostrar("----- " + f.i18n("mYaBajasteResto") + ".");
			f.sonidoError();
		}
		else if (Conti.id != Mesa.turnoActual) {
			Mensajes.mostrar("----- " + f.i18n("mNoTeTocaBajarte") + ".");
			f.sonidoError();
		}
		else if (Conti.validando) {
			Mensajes.mostrar("----- " + f.i18n("mEsperaValiden") + ".");
			f.sonidoError();
		}
		else if (!Conti.tocaSoltar) {
			Mensajes.mostrar("----- " + f.i18n("mRobaPrimeroBajadas") + ".");
			f.sonidoError();
		}
		else if (Conti.bajando) {
			Mensajes.mostrar("----- " + f.i18n("mYaBajando") + ".");
			f.sonidoError();
		}
		else {
			// The validation prompt is hidden and the table repainted before the hand is emptied
			// and sent.
			Mesa.validarVisible = false;
			Interfaz.repintarMesa();
			// Message format: the player id twice, then for each card its Carta.code followed by a
			// running number from 45. Example: id 2 with three cards gives "22", then code+"45",
			// code+"46", code+"47".
			auxStr = "" + Conti.id + "" + Conti.id;
			// The count is read once before the loop, because the loop keeps calling extraer(0);
			// this way it runs once per card held at the start.
			aux = MiMano.miMano.nCartas;
			for (int i=0; i < aux; i++) {
				auxStr += (Carta.code(MiMano.miMano.extraer(0)) + "" + (i+45));
			}
			// After "BAJAR" is sent, the player is marked as waiting (sinValidar, validando), the
			// selection is cleared and the hand repainted before "MEBAJO" is sent.
			f.enviar("BAJAR " + auxStr);
			Conti.sinValidar = true;
			Conti.validando = true;
			MiMano.indice = 0;
			Interfaz.repintarMano();
			Mensajes.mostrar("----- " + f.i18n("mPedidoVB") + ".");
			Mensajes.mostrar("----- " + f.i18n("mEsperaValidenAntes") + ".");
			f.enviar("MEBAJO");
			if (Inicio.sonido) Conti.audioAviso.play();
		}
	}	//Fin del MÉTODO bajarTodas
	//---------13-------ACCIÓN ORDENAR de mayor a menor----------------------------------
	class ordenar implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			ordenar();
		}
	}	// Fin de OYENTE 13
	/**
	 * Sorts the hand by descending devOrden (premium only). Refusals come first: game over, no
	 * hand yet, empty hand.
	 */
	void ordenar() {
		// Set before any check, so even a refused call changes the direction ordenarPalos will
		// use.
		mayorAMenor = true;
		if (!Inicio.premium) {
			Mensajes.mostrar("----- " + f.i18n("mOpcPremium") + ".");
			f.sonidoError();
		}
		else if (!Conti.enJuego && Conti.juego > 6) {
			Mensajes.mostrar("----- " + f.i18n("mPartidaTerm") + ".");
			f.sonidoError();
		}
		else if (!Conti.enJuego && MiMano.miMano.nCartas==0) {
			Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
			f.sonidoError();
		}
		else if (MiMano.miMano.nCartas==0) {
			Mensajes.mostrar("----- " + f.i18n("mNoCartasMano") + ".");
			f.sonidoError();
		}
		else {
			ordenando = true;
			// Selection sort: for each position j, the largest devOrden in the rest of the hand is
			// swapped into j. Example: orders [3, 7, 5] become [7, 3, 5], then [7, 5, 3].
			for (int j=0; j < MiMano.miMano.nCartas; j++) {
				aux = j;
				temp = MiMano.miMano.cartas[j];
				for (int k = j + 1; k < MiMano.miMano.nCartas; k++) {
					if (MiMano.miMano.cartas[k].devOrden() > temp.devOrden()) {
						aux = k;
						temp = MiMano.miMano.cartas[k];
					}
				}
				// The swap writes position aux before j; when aux equals j both writes store the
				// same card, so nothing changes.
				MiMano.miMano.cartas[aux] = MiMano.miMano.cartas[j];
				MiMano.miMano.cartas[j] = temp;
			}
			ordenando = false;
			Mensajes.mostrar("----- " + f.i18n("mOrdenadasMay2m") + ".");
			// Positions change during the sort, so any earlier selection no longer points at the
			// same cards; the selection is cleared before repainting.
			MiMano.indice = 0;
			Interfaz.repintarMano();
			if (Inicio.sonido) Conti.audioAviso.play();
		}		//Fin else
	}
	//---------14-------ACCIÓN ORDENAR de menor a mayor--------------------------------------
	class ordenarAsc implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			ordenarAsc();
		}
	}	// Fin de OYENTE 14
	/**
	 * Mirror of ordenar with ascending devOrden; it sets mayorAMenor false, which ordenarPalos
	 * will then use.
	 */
	void ordenarAsc() {
		mayorAMenor = false;
		if (!Inicio.premium) {
			Mensajes.mostrar("----- " + f.i18n("mOpcPremium") + ".");
			f.sonidoError();
		}
		else if (!Conti.enJuego && Conti.juego > 6) {
			Mensajes.mostrar("----- " + f.i18n("mPartidaTerm") + ".");
			f.sonidoError();
		}
		else if (!Conti.enJuego && MiMano.miMano.nCartas==0) {
			Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
			f.sonidoError();
		}
		else if (MiMano.miMano.nCartas==0) {
			Mensajes.mostrar("----- " + f.i18n("mNoCartasMano") + ".");
			f.sonidoError();
		}
		else {
			ordenando = true;
			for (int j=0; j < MiMano.miMano.nCartas; j++) {
				aux = j;
				temp = MiMano.miMano.cartas[j];
				for (int k = j + 1; k < MiMano.miMano.nCartas; k++) {
					// Strict "<" keeps the first of equal cards as the minimum. Example: orders
					// [5, 2, 8] become [2, 5, 8].
					if (MiMano.miMano.cartas[k].devOrden() < temp.devOrden()) {
						aux = k;
						temp = MiMano.miMano.cartas[k];
					}
				}
				MiMano.miMano.cartas[aux] = MiMano.miMano.cartas[j];
				MiMano.miMano.cartas[j] = temp;
			}
			ordenando = false;
			Mensajes.mostrar("----- " + f.i18n("mOrdenadasMen2M") + ".");
			MiMano.indice = 0;
			Interfaz.repintarMano();
			if (Inicio.sonido) Conti.audioAviso.play();
		}	// Fin else
	}
	//----------------------------------------------------------------------------------
	int codeAs(Carta c) {		// Código de la carta; los códigos 11, 31, 51 y 71 se desplazan 15 posiciones.
		// Sort key for ordenarPalos: Carta.code, with 15 added to the four listed codes so they
		// sort after other codes of the same tens. Example: 31 becomes 46, while 32 stays 32.
		int auxCode = Carta.code(c);
		if (auxCode == 11 || auxCode == 31 || auxCode == 51 || auxCode == 71) auxCode += 15;
		return auxCode;
	}
	//---------15-------ACCIÓN ORDENAR por palos--------------------------------------
	class ordenarPalos implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			ordenarPalos();
		}
	}
	/**
	 * Same selection sort as ordenar, but keyed on codeAs and in the direction chosen by the last
	 * ordenar or ordenarAsc call (descending until one of them has been used). Unlike those, it
	 * does not change mayorAMenor.
	 */
	void ordenarPalos() {
		if (!Inicio.premium) {
			Mensajes.mostrar("----- " + f.i18n("mOpcPremium") + ".");
			f.sonidoError();
		}
		else if (!Conti.enJuego && Conti.juego > 6) {
			Mensajes.mostrar("----- " + f.i18n("mPartidaTerm") + ".");
			f.sonidoError();
		}
		else if (!Conti.enJuego && MiMano.miMano.nCartas==0) {
			Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
			f.sonidoError();
		}
		else if (MiMano.miMano.nCartas==0) {
			Mensajes.mostrar("----- " + f.i18n("mNoCartasMano") + ".");
			f.sonidoError();
		}
		else {
			ordenando = true;
			for (int j=0; j < MiMano.miMano.nCartas; j++) {
				aux = j;
				temp = MiMano.miMano.cartas[j];
				for (int k = j + 1; k < MiMano.miMano.nCartas; k++) {
					// mayorAMenor is tested inside the inner loop, but nothing changes it there,
					// so the direction stays the same for the whole sort.
					if (mayorAMenor) {
						if (codeAs(MiMano.miMano.cartas[k]) > codeAs(temp)) {
							aux = k;
							temp = MiMano.miMano.cartas[k];
						}
					}
					else {
						if (codeAs(MiMano.miMano.cartas[k]) < codeAs(temp)) {
							aux = k;
							temp = MiMano.miMano.cartas[k];
						}
					}
				}
				MiMano.miMano.cartas[aux] = MiMano.miMano.cartas[j];
				MiMano.miMano.cartas[j] = temp;
			}
			if (mayorAMenor) Mensajes.mostrar("----- " + f.i18n("mOrdenadasPalosMay2m") + ".");
			else Mensajes.mostrar("----- " + f.i18n("mOrdenadasPalosMen2M") + ".");
			ordenando = false;
			MiMano.indice = 0;
			Interfaz.repintarMano();
			if (Inicio.sonido) Conti.audioAviso.play();
		}
	}	// Fin OYENTE 15
	//------------------16-----------------------------------------------------------------
	class puntuacionActual implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			puntuacionActual();
		}
	}	// Fin de OYENTE 16
	/**
	 * Shows MiMano.miMano.contar() as the points of the current hand; premium only, and refused
	 * outside play with the same waiting messages as bajarTodas.
	 */
	void puntuacionActual() {
		if (!Inicio.premium) {
			Mensajes.mostrar("----- " + f.i18n("mOpcPremium") + ".");
			f.sonidoError();
		}
		else if (!Conti.enJuego) {
			if (Conti.juego > 6) Mensajes.mostrar("----- " + f.i18n("mPartidaTerm") + ".");
			else if (Conti.juego == -1 || Bajadas.mostrarMano) Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
			else Mensajes.mostrar("----- " + f.i18n("mEsperaRepartir") + ".");
			f.sonidoError();
		}
		else {
			Mensajes.mostrar("----- " + f.i18n("mPuntosMano") + ": " + MiMano.miMano.contar() + " " + f.i18n("mPuntos") + ".");
			if (Inicio.sonido) Conti.audioAviso.play();
		}
	}	// Fin del MÉTODO puntuacionActual
	//----------------17------------------------------------------------------------------
	class musicaInicio implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The item has already toggled itself; the new state goes into Inicio.musicaInicio.
			// Turning it off stops the start, end, winner and loser clips at once rather than
			// waiting for them to finish.
			if (sonidos[0].getState() == false) {
				Inicio.musicaInicio = false;
				sonidos[0].setState(false);
				Mensajes.mostrar("----- " + f.i18n("mMusicaInicioOFF") + ".");
				Conti.audioInicio.stop();
				Conti.audioFinal.stop();
				Conti.audioGanador.stop();
				Conti.audioPerdedor.stop();
				if (Inicio.sonido) Conti.audioAviso.play();
			} 
			else {
				Inicio.musicaInicio = true;
				sonidos[0].setState(true);
				Mensajes.mostrar("----- " + f.i18n("mMusicaInicioON") + ".");
				if (Inicio.sonido) Conti.audioAviso.play();
			}
			// Silence is recomputed after every switch change: checked only when all four switches
			// are off. Example: with only chat sound left on, turning it off checks silence.
			if (!sonidos[0].getState()
			&&  !sonidos[1].getState()
			&&  !sonidos[2].getState()
			&&  !sonidos[3].getState()) {
				Inicio.silencio = true;
				sonidos[4].setState(true);
			}
			else {
				Inicio.silencio = false;
				sonidos[4].setState(false);
			}
			// Written after the silence flag is recomputed, so the saved silence setting always
			// matches the four switches.
			Inicio.escribirPropiedades();
		}
	}	// Fin OYENTE 17
	//----------------18-----------------------------------------------------------------
	class musica implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Same pattern as musicaInicio for Inicio.musica, stopping the same four clips when
			// turned off.
			if (sonidos[1].getState() == false) {
				Inicio.musica = false;
				sonidos[1].setState(false);
				Mensajes.mostrar("----- " + f.i18n("mMusicaOFF") + ".");
				Conti.audioInicio.stop();
				Conti.audioFinal.stop();
				Conti.audioGanador.stop();
				Conti.audioPerdedor.stop();
				if (Inicio.sonido) Conti.audioAviso.play();
			} 
			else {
				Inicio.musica = true;
				sonidos[1].setState(true);
				Mensajes.mostrar("----- " + f.i18n("mMusicaON") + ".");
				if (Inicio.sonido) Conti.audioAviso.play();
			}
			if (!sonidos[0].getState()
			&&  !sonidos[1].getState()
			&&  !sonidos[2].getState()
			&&  !sonidos[3].getState()) {
				Inicio.silencio = true;
				sonidos[4].setState(true);
			}
			else {
				Inicio.silencio = false;
				sonidos[4].setState(false);
			}
			Inicio.escribirPropiedades();
		}
	}	// Fin OYENTE 18
	//----------------19------------------------------------------------------------------
	class sonidos implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Toggles Inicio.sonido, which gates most confirmation and error sounds. Turning it
			// off plays nothing; turning it on plays the notice clip unconditionally as audible
			// proof.
			if (sonidos[2].getState() == false) {
				Inicio.sonido = false;
				sonidos[2].setState(false);
				Mensajes.mostrar("----- " + f.i18n("mSonidoOFF") + ".");
			} 
			else {
				Inicio.sonido = true;
				sonidos[2].setState(true);
				Mensajes.mostrar("----- " + f.i18n("mSonidoON") + ".");
				Conti.audioAviso.play();
			}
			if (!sonidos[0].getState()
			&&  !sonidos[1].getState()
			&&  !sonidos[2].getState()
			&&  !sonidos[3].getState()) {
				Inicio.silencio = true;
				sonidos[4].setState(true);
			}
			else {
				Inicio.silencio = false;
				sonidos[4].setState(false);
			}
			Inicio.escribirPropiedades();
		}
	}	// Fin OYENTE 19
	//----------------20-----------------------------------------------------------------
	class sonidoChat implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Toggles Inicio.sonidoChat; the notice clip still depends on Inicio.sonido, not on
			// this flag.
			if (sonidos[3].getState() == false) {
				Inicio.sonidoChat = false;
				sonidos[3].setState(false);
				Mensajes.mostrar("----- " + f.i18n("mSonidoChatOFF") + ".");
				if (Inicio.sonido) Conti.audioAviso.play();
			} 
			else {
				Inicio.sonidoChat = true;
				sonidos[3].setState(true);
				Mensajes.mostrar("----- " + f.i18n("mSonidoChatON") + ".");
				if (Inicio.sonido) Conti.audioAviso.play();
			}
			if (!sonidos[0].getState()
			&&  !sonidos[1].getState()
			&&  !sonidos[2].getState()
			&&  !sonidos[3].getState()) {
				Inicio.silencio = true;
				sonidos[4].setState(true);
			}
			else {
				Inicio.silencio = false;
				sonidos[4].setState(false);
			}
			Inicio.escribirPropiedades();
		}
	}	// Fin OYENTE 20
	//----------------21---------------------------------------------------------------------
	class silencio implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Silence drives all four switches: clearing it turns every sound and music flag on
			// and plays the notice clip; setting it turns all four off and stops every clip listed
			// below.
			if (sonidos[4].getState() == false) {
				Inicio.silencio = false;
				sonidos[4].setState(false);
				// The menu states are changed as well as the Inicio flags; otherwise the check
				// marks would no longer match the settings.
				for (int i=0; i < 4; i++) sonidos[i].setState(true);
				Inicio.musicaInicio = true;
				Inicio.musica = true;
				Inicio.sonido = true;
				Inicio.sonidoChat = true;
				Mensajes.mostrar("----- " + f.i18n("mSilencioOFF") + ".");
				Conti.audioAviso.play();
			} 
			else {
				Inicio.silencio = true;
				sonidos[4].setState(true);
				for (int i=0; i < 4; i++) sonidos[i].setState(false);
				Inicio.musicaInicio = false;
				Inicio.musica = false;
				Inicio.sonido = false;
				Inicio.sonidoChat = false;
				Mensajes.mostrar("----- " + f.i18n("mSilencioON") + ".");
				// Only these eleven clips are stopped here; audioAviso is not in the list.
				Conti.audioInicio.stop();
				Conti.audioBajadaValida.stop();
				Conti.audioContra.stop();
				Conti.audioError.stop();
				Conti.audioFinal.stop();
				Conti.audioGanador.stop();
				Conti.audioPerdedor.stop();
				Conti.audioSubete.stop();
				Conti.audioTeToca.stop();
				Conti.audioTomar.stop();
				Conti.audioValida.stop();
			}
			Inicio.escribirPropiedades();
		}
	}	// Fin OYENTE 21
	//-----------22-----------------------------------------------------------------------------------------------------
	class invitadosChat implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Non-premium users cannot turn guest chat off: the box is set back to checked and
			// nothing is sent.
			if (!Inicio.premium) {
				Mensajes.mostrar("----- " + f.i18n("mOpcPremium") + ".");
				chatInv.setState(true);
				f.sonidoError();
			}
			else if (chatInv.getState() == false) {
				chatInv.setState(false);
				// The new state goes out as "INVCHT0" or "INVCHT1"; no Inicio flag is written and
				// nothing is saved locally.
				f.enviar("INVCHT0");
			} 
			else {
				chatInv.setState(true);
				f.enviar("INVCHT1");
			}
		}
	}	// Fin OYENTE 22
	//-----------23-----------------------------------------------------------------------------------------------------
	class invitadosLista implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Always sends "INVLST", with no premium or game-state check.
			f.enviar("INVLST");
		}
	}	// Fin OYENTE 23
	//------24----------IDIOMA ESPAÑOL---------------
	class idiomaES implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Each language listener sets the code first, because reiniciarI18N reads
			// Inicio.idioma to choose both the flag and the bundle.
			Inicio.idioma = "es";
			if (Inicio.sonido) Conti.audioError.play();
			reiniciarI18N();
		}
	}	// Fin OYENTE 24
	//-------------25-------IDIOMA INGLÉS----------------------------
	class idiomaEN implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Inicio.idioma = "en";
			if (Inicio.sonido) Conti.audioError.play();
			reiniciarI18N();
		}
	}	// Fin OYENTE 25
	//-----------26------IDIOMA VALENCIANO------------
	class idiomaVA implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Inicio.idioma = "va";
			if (Inicio.sonido) Conti.audioError.play();
			reiniciarI18N();
		}
	}	// Fin OYENTE 26
	//-------------27--------MANO ACTUAL-------------------------------
	class manoActual implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Conti.juego is used as an index into Conti.juegosL up to 6, and -1 (before the first
			// hand) names the first one; from 7 on the game counts as finished.
			if (Conti.juego <= 6) Mensajes.mostrar("----- " + f.i18n("nMano") + ": <b>" + f.i18n(Conti.juegosL[Math.max(Conti.juego, 0)]) + "</b>.");
			else Mensajes.mostrar("----- " + f.i18n("mPartidaTerm") + ".");
			// The clip plays whether the hand name or the game-over message was shown.
			if (Inicio.sonido) Conti.audioAviso.play();
		}
	}	// Fin OYENTE 27
	//-------------28--------RONDA ACTUAL-------------------------------
	class rondaActual implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Outside play the same three-way waiting message as turnoActual is shown; during play
			// it prints Mesa.rondaActual.
			if (!Conti.enJuego) {
				if (Conti.juego > 6) Mensajes.mostrar("----- " + f.i18n("mPartidaTerm") + ".");
				else if (Conti.juego != -1 && !Bajadas.mostrarMano) Mensajes.mostrar("----- " + f.i18n("mEsperaRepartir") + ".");
				else Mensajes.mostrar("----- " + f.i18n("mEsperaSigMano") + ".");
				f.sonidoError();
			}
			else {
				Mensajes.mostrar("----- " + f.i18n("nRonda") + ": " + Mesa.rondaActual + ".");
				if (Inicio.sonido) Conti.audioAviso.play();
			}
		}
	}	// Fin OYENTE 28
	//--------------29---------TURNO ACTUAL-----------------------------------------
	class turnoActual implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// During play it says whether this player must draw or discard (from
			// Conti.tocaSoltar), or names the player in turn from Conti.nombre.
			if (!Conti.enJuego) {
				if (Conti.juego > 6) Mensajes.mostrar("----- " + f.i18n("mPartidaTerm") + ".");
				else if (Conti.juego != -1 && !Bajadas.mostrarMano) Mensajes.mostrar("----- " + f.i18n("mEsperaRepartir") + ".");
				else Mensajes.mostrar("----- " + f.i18n("mEsperaSigMano") + ".");
				f.sonidoError();
			}
			else if (Mesa.turnoActual == Conti.id) {
				if (Conti.tocaSoltar) Mensajes.mostrar("----- " + f.i18n("mTeTocaATiSoltar") + ".");
				else Mensajes.mostrar("----- " + f.i18n("mTeTocaATiCoger") + ".");
				if (Inicio.sonido) Conti.audioAviso.play();
			}
			else {
				Mensajes.mostrar("----- " + f.i18n("mLeTocaA") + " " + Conti.nombre[Mesa.turnoActual] + ".");
				if (Inicio.sonido) Conti.audioAviso.play();
			}
		}
	}	// Fin OYENTE 29
	//-------------30---FASE ACTUAL DE LA PARTIDA
	class faseActual implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Prints the cup number Conti.cupId and the phase text looked up by Conti.cup in
			// Conti.fase.
			Mensajes.mostrar("----- <b>" + f.i18n("mCup") + " " + Conti.cupId + ".</b> " + f.i18n(Conti.fase[Conti.cup]) + ".");
			if (Inicio.sonido) Conti.audioAviso.play();
		}
	}	// Fin OYENTE 30
	//------------31----------TIEMPO DE PARTIDA--------------------------------------
	class duracion implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Elapsed seconds since Conti.tInicioPartida; once Conti.juego is 7 the fixed end time
			// Conti.tFinalPartida is used instead, so the figure stops growing.
			long temp = (System.currentTimeMillis()-Conti.tInicioPartida) / 1000;
			if (Conti.juego == 7) temp = (Conti.tFinalPartida-Conti.tInicioPartida) / 1000;
			String aux = "";
			// Example: 125 s gives minutes 2 and seconds 5, so the text is "2 " + mMinsY + " " +
			// "5 " + mSegs. At an exact minute, such as 60 s, the last three characters of the
			// minute text are removed instead. At 0 s (or any time under a minute that leaves aux
			// shorter than six characters) the one-second text is appended.
			if (temp/60 == 1) aux = f.i18n("mUnMinY") + " ";
			else if (temp/60 > 1) aux = temp/60 + " " + f.i18n("mMinsY") + " ";
			if (temp%60 == 1) aux += f.i18n("mUnSeg");
			else if (temp%60 > 1) aux += temp%60 + " " + f.i18n("mSegs");
			else if (aux.length() > 5) aux = aux.substring(0, aux.length()-3);
			else aux += f.i18n("mUnSeg");
			// Three outputs: game over with its total, total only between hands, or total plus the
			// time of the current hand.
			if (Conti.juego == 7) Mensajes.mostrar("----- " + f.i18n("mPartidaTerm") + ". " + f.i18n("mDuro") + " " + aux + ".");
			else if (!Conti.enJuego) Mensajes.mostrar("----- " + f.i18n("mDuradoPartida") + " " + aux + ".");
			else {
				Mensajes.mostrar("----- " + f.i18n("mDuradoPartida") + " " + aux);
				// The current hand is timed from Conti.tInicioJuego with the same formatting, and
				// its name is looked up as Conti.juegos[Conti.juego].
				temp = (System.currentTimeMillis()-Conti.tInicioJuego) / 1000;
				aux = "";
				if (temp/60 == 1) aux = f.i18n("mUnMinY") + " ";
				else if (temp/60 > 1) aux = temp/60 + " " + f.i18n("mMinsY") + " ";
				if (temp%60 == 1) aux += f.i18n("mUnSeg");
				else if (temp%60 > 1) aux += temp%60 + " " + f.i18n("mSegs");
				else if (aux.length() > 5) aux = aux.substring(0, aux.length()-3);
				else aux += f.i18n("mUnSeg");
				Mensajes.mostrar("----- " + f.i18n("mYManoActual") + ", " + f.i18n(Conti.juegos[Conti.juego]) + ", " + aux + ".");
			}
			if (Inicio.sonido) Conti.audioAviso.play();
		}
	}	// Fin OYENTE 31
	//------------32-------ACERCA DE-----------
	class acercaDe implements ActionListener {
		/**
		 * Prints a fixed block of about text, framed by a blank line, with the month taken through
		 * f.i18n from Conti.mesUltVer and the year from Conti.anyoUltVer.
		 */
		public void actionPerformed(ActionEvent e) {
			Mensajes.mostrar(" ");
			Mensajes.mostrar("-----  <b>Continental 4.3.0</b>");
			Mensajes.mostrar("-----  " + f.i18n("mAcercaDeImpl") + " Pedro (pdev01)");
			Mensajes.mostrar("-----  Málaga, " + f.i18n("nES") + ", " + f.i18n(Conti.mesUltVer) + " " + Conti.anyoUltVer);
			Mensajes.mostrar("-----  <i>" + f.i18n("mAcercaDeComs") + " contacto@correo.example</i>");
			Mensajes.mostrar("-----  <i>" + f.i18n("mAcercaDeReglas") + " www.reglas.example</i>");
			if (Inicio.sonido) Conti.audioAviso.play();
		}
	}	// Fin OYENTE 32
}
