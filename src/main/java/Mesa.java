/*
 * Draws a 350-pixel square card table as an applet and turns clicks and drags on two fixed-size
 * labels, mazo and pozo, into game actions. paint picks one of four screens from static flags:
 * mostrarLogo, validarVisible, and Conti.validando on the own turn. The mouse, drag and drop
 * handlers read the same shared static state (turnoActual, rondaActual, primera and many Conti
 * flags). From it they either send a command string through f.enviarSiJug, start HiloDescartarse,
 * or show a message and play f.sonidoError. validar and anular serve the Validar and Anular
 * choices that appear over the mazo and pozo positions.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.GroupLayout;
import javax.swing.JApplet;
import javax.swing.JLabel;

/**
 * The mouse handling only acts on releases over the two labels. run only repaints. The drag
 * gestures come from both labels.
 */
class Mesa extends JApplet implements MouseListener, Runnable, DragGestureListener {
	/**
	 * primera is painted in the pozo slot; null paints an empty grey-bordered slot and is the
	 * value the constructor starts with.
	 */
	static Carta primera, aux;		// Carta que está en el pozo
	/**
	 * lado is the side of the square table and of every size getter; sep is the inset of the
	 * double border.
	 */
	static final int lado = 350, sep = 10;
	boolean iniciado = false;
	/**
	 * These sizes fix both labels in the layout and bound the hit test in mouseReleased, so a
	 * click counts only inside a 71x96 card.
	 */
	static final int altoC = 96, anchoC = 71;	// Dimensiones de una carta
	/**
	 * yCarta is also the top gap of the vertical layout, so the labels sit exactly over the cards
	 * that paint draws.
	 */
	static final int xCarta = 185, yCarta = 127;	// Coordenadas superior izquierda de la carta en el pozo
	/**
	 * Seats are compared with Conti.id against turnoActual. turnoActual equal to Inicio.nJug is
	 * handled as its own case when robbing from the pozo. rondaActual 0 blocks robbing and is
	 * displayed as round 1.
	 */
	static int turnoActual = 0, rondaActual = 0, turnoAux;
	/**
	 * Scratch string overwritten by paint, escribirValidar and escribirAnular; it holds nothing
	 * between calls.
	 */
	String cadena;
	/**
	 * Indexed by seat 0..Inicio.nJug-1; the constructor reallocates and zeroes it, so each new
	 * Mesa restarts the displayed totals.
	 */
	static int nActual[];	// puntos totales de los jugadores
	JLabel mazo = new JLabel(), pozo = new JLabel();
	/**
	 * volatile so a change made on one thread is seen by the painting and event threads without
	 * extra locking.
	 */
	static volatile boolean mostrarLogo, validarVisible;
	/**
	 * One shared Dimension that every size getter overwrites with lado x lado before returning it.
	 */
	Dimension size = new Dimension(0, 0);

	/**
	 * Builds the layout, hooks the listeners, resets the shared static state and registers drag
	 * and drop; it must run before paint reads nActual.
	 */
	Mesa() {
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);

		// Horizontal trace: gap 94, then mazo 71 wide, then gap 20, so pozo starts at 94+71+20 =
		// 185, which equals xCarta where paint draws primera.
		layout.setHorizontalGroup(
		layout.createParallelGroup(GroupLayout.Alignment.CENTER)
				.addGroup(layout.createSequentialGroup()
				.addGap(94, 94, 94)
				.addComponent(mazo, anchoC, anchoC, anchoC)
				.addGap(20, 20, 20)
				.addComponent(pozo, anchoC, anchoC, anchoC)
				.addContainerGap(400, 32767)));

		// Vertical trace: a gap of yCarta (127) and then both labels 96 high, matching the area
		// where paint draws the cards.
		layout.setVerticalGroup(
		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
				.addGap(yCarta, yCarta, yCarta)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
				.addComponent(mazo, altoC, altoC, altoC)
				.addComponent(pozo, altoC, altoC, altoC))
				.addContainerGap(200, 32767)));

		getContentPane().setBackground(Interfaz.CLARO);
		// The same listener serves both labels; mouseReleased tells them apart by the event
		// source.
		mazo.addMouseListener(this);		// Gestion de eventos del mazo y del pozo
		pozo.addMouseListener(this);
		setFont(new Font("Arial", Font.BOLD, 20));

		// Sized from Inicio.nJug, so that value must be set before a Mesa is built.
		nActual = new int[Inicio.nJug];
		for (int i = 0; i < Inicio.nJug; i++)
			nActual[i] = 0;
		primera = null;
		mostrarLogo = true;
		validarVisible = false;

		// Drag and drop
		DragSource ds = new DragSource();
		// Each label gets its own recognizer. A copy gesture on either one reaches
		// dragGestureRecognized, which looks at the component to decide.
		ds.createDefaultDragGestureRecognizer(mazo, DnDConstants.ACTION_COPY, this);
		ds = new DragSource();
		ds.createDefaultDragGestureRecognizer(pozo, DnDConstants.ACTION_COPY, this);
		// The listener keeps itself alive through the DropTarget it registers on pozo; no field
		// here refers to it.
		new PozoDropTargetListener(pozo);
	}

	// Obligatorio por el uso de "implements Runnable"
	public void run() {
		// Only repaints. Handing this object to a thread or invoker refreshes the table.
		repaint();
	}

	// Creacion y gestion del entorno de juego
	public void paint(Graphics g) {
		// The order decides the screen. The logo wins over everything, then the Validar/Anular
		// choice, then the own-turn wait with only Anular, and last the normal table.
		if (mostrarLogo) {
			g.setColor(Interfaz.VERDE);
			g.fillRect(0, 0, lado, lado);
			g.setColor(Interfaz.BURDEOS);
			g.drawRect(sep, sep, lado - sep * 2, lado - sep * 2);
			g.drawRect(sep + 1, sep + 1, lado - sep * 2 - 2, lado - sep * 2 - 2);
			g.drawImage(Interfaz.logoInicio, 145, 30, null);
			g.drawImage(Interfaz.logo, 0, 100, null);
			g.setColor(Interfaz.CLARO);
			g.setFont(new Font("Arial", Font.BOLD, 14));
			g.drawString(f.i18n("pVersion") + " " + Conti.version, 20, 170);
			g.drawImage(Interfaz.cartas, 55, 269, null);
		} else if (validarVisible) {
			// Validar is drawn at the mazo position and Anular at the pozo position, matching
			// mouseReleased, where mazo calls validar and pozo calls anular.
			g.setColor(Interfaz.CLARO);
			g.fillRect(0, 0, lado, lado);
			g.setColor(Interfaz.BURDEOS);
			g.drawRect(sep, sep, lado - sep * 2, lado - sep * 2);
			g.drawRect(sep + 1, sep + 1, lado - sep * 2 - 2, lado - sep * 2 - 2);
			mostrarNombres(g, Interfaz.VERDE, Interfaz.BURDEOS);
			g.drawImage(Interfaz.validar, 94, yCarta, null);
			escribirValidar(g);
			g.drawImage(Interfaz.anular, xCarta, yCarta, null);
			escribirAnular(g);
			// For ids above 3 both buttons also get the seleccionada overlay.
			if (Conti.id > 3) {
				g.drawImage(Interfaz.seleccionada, 94, yCarta, null);
				g.drawImage(Interfaz.seleccionada, xCarta, yCarta, null);
			}
		} else if (Conti.validando && Conti.id == turnoActual) {
			g.setColor(Interfaz.CLARO);
			g.fillRect(0, 0, lado, lado);
			g.setColor(Interfaz.BURDEOS);
			g.drawRect(sep, sep, lado - sep * 2, lado - sep * 2);
			g.drawRect(sep + 1, sep + 1, lado - sep * 2 - 2, lado - sep * 2 - 2);
			mostrarNombres(g, Interfaz.VERDE, Interfaz.BURDEOS);
			g.drawImage(Interfaz.anular, xCarta, yCarta, null);
			escribirAnular(g);
		} else {
			g.setColor(Interfaz.VERDE);
			g.fillRect(0, 0, lado, lado);
			g.setColor(Interfaz.BURDEOS);
			g.drawRect(sep, sep, lado - sep * 2, lado - sep * 2);
			g.drawRect(sep + 1, sep + 1, lado - sep * 2 - 2, lado - sep * 2 - 2);
			Graphics2D g2D = (Graphics2D) g;
			g2D.setFont(new Font("Arial", Font.BOLD, 14));
			FontMetrics medidas = g2D.getFontMetrics();
			// Ids above 3 are drawn from seat 0's viewpoint. The loop starts at the own seat so it
			// lands at the bottom: with nJug 4 and id 2, i runs 2,3,4,5, giving players 2,3,0,1 at
			// bottom, right, top and left.
			int auxID = Conti.id, ancho = 0, alto = 0;
			if (auxID > 3)
				auxID = 0;

			// Dibujo los cuadraditos con los avatares
			for (int i = auxID; i < auxID + Inicio.nJug; i++) {
				if (i < Inicio.nJug) {
					cadena = " " + Conti.nombre[i] + " (" + nActual[i] + ") ";
					// The width is measured with a fixed "(10)" score, not nActual, so avatar
					// positions do not move as scores change.
					ancho = medidas.stringWidth(" " + Conti.nombre[i] + " (10) ");
					alto = 50;
				} else {
					cadena = " " + Conti.nombre[i - Inicio.nJug] + " (" + nActual[i - Inicio.nJug] + ") ";
					ancho = medidas.stringWidth(" " + Conti.nombre[i - Inicio.nJug] + " (10) ");
					alto = 50;
				}
				int altoCadena = medidas.getHeight();
				
				// Avatars go beside each name on the four sides; "-" in Conti.avatar skips the
				// image. With two players the second seat goes to the top, not the right.
				if (i == auxID) {
					if (!Conti.avatar[i].equals("-"))
			        g.drawImage(Interfaz.avatar[i], (lado / 2) - ancho / 2 - 7 - alto, (lado - 25) + altoCadena / 2 + 3 - alto, null);
				} else if (i == auxID + 1 && Inicio.nJug != 2) {
					if (!Conti.avatar[i % Inicio.nJug].equals("-"))
					g.drawImage(Interfaz.avatar[i % Inicio.nJug], (lado - 25) + altoCadena / 2 + 3 - alto, (lado / 2) + ancho / 2 + 7, null);
				} else if (i == auxID + 2 || Inicio.nJug == 2) {
					if (!Conti.avatar[i % Inicio.nJug].equals("-"))
					g.drawImage(Interfaz.avatar[i % Inicio.nJug], (lado / 2) + ancho / 2 + 7, (sep + 14) - altoCadena / 2, null);
				} else {
					if (!Conti.avatar[i % Inicio.nJug].equals("-"))
				  g.drawImage(Interfaz.avatar[i % Inicio.nJug], (sep + 15) - altoCadena / 2, (lado / 2) - ancho / 2 - 7 - alto, null);
				}
			}

			// The mazo is always painted as a card back at x 94, whatever its contents.
			Interfaz.dibujarReverso(g, 94, yCarta);
			if (primera != null) {
				g.setColor(Interfaz.VERDE);
				g.drawRect(xCarta, yCarta, anchoC - 1, altoC - 1);
				Interfaz.dibujar(g, xCarta, yCarta, primera);
				// When Conti.pisada is set, a mark is drawn over the card in the pozo.
				if (Conti.pisada)
					Interfaz.dibujarPisada(g, xCarta, yCarta);
			} else {
				g.setColor(Interfaz.GRIS);
				g.drawRect(xCarta, yCarta, anchoC - 1, altoC - 1);
				g.setColor(Interfaz.VERDE);
				g.fillRect(xCarta + 1, yCarta + 1, anchoC - 2, altoC - 2);
			}
			// Names are drawn last so they lie over the felt and avatars.
			mostrarNombres(g, Color.white, Interfaz.CLARO);
		}
	}

	// Se repinta sin borrar antes el fondo.
	public void update(Graphics g) {
		// Skips the background clear; this works because every paint branch first fills the whole
		// lado square.
		paint(g);
	}
	
	// Click en el mazo
	public void mouseReleased(MouseEvent evento) {
		// Coordinates are relative to the clicked label, so the bounds test below checks that the
		// release landed inside the card.
		int xx = evento.getX(), yy = evento.getY();

		// Releases are ignored while the logo is shown and for ids of 4 or more.
		if (!mostrarLogo && Conti.id < 4) {
			if (evento.getSource().equals(mazo) && xx < anchoC && xx >= 0 && yy < altoC && yy >= 0) {
				// While validarVisible, the mazo acts as the Validar button and hides the choice
				// before calling validar.
				if (validarVisible) {
					validarVisible = false;
					validar();
				} else if (Conti.validando && Conti.id == turnoActual) {
					// Deliberately empty: on the own turn while validating, mazo clicks do
					// nothing.
					;
				} else if (Conti.id == turnoActual) {
					if (!Conti.enJuego) {
						// This three-way message (game over when Conti.juego exceeds 6, otherwise
						// waiting for the next hand or for the deal) recurs in every not-in-game
						// branch.
						if (Conti.juego > 6)
							Mensajes.mostrar(f.i18n("mPartidaTerm") + ".");
						else if (Bajadas.mostrarMano)
							Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
						else Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
						f.sonidoError();
					} else if (!Conti.tocaSoltar) {		
						f.enviarSiJug("COGERM");
						Conti.tocaSoltar = true;
					} else if (Conti.sinValidar) {
						Mensajes.mostrar(" ");
						Mensajes.mostrar(f.i18n("mYaRobadoPendientes") + ".");
						if (Conti.validando)
							Mensajes.mostrar(f.i18n("mEsperaTodosAnula") + ".");
						else Mensajes.mostrar(f.i18n("mPide") + ".");
						Mensajes.mostrar(" ");
						f.sonidoError();
					} else {
						Mensajes.mostrar(f.i18n("mTeTocaSoltarYaRobado") + ".");
						f.sonidoError();
					}
				} else if (Conti.enJuego) {
					if (Conti.validando)
						Mensajes.mostrar(f.i18n("mEsperaTodosAnule") + ".");
					else Mensajes.mostrar(f.i18n("mNoTurno") + ".");
					f.sonidoError();
				} else {
					if (Conti.juego > 6)
						Mensajes.mostrar(f.i18n("mPartidaTerm") + ".");
					else if (Bajadas.mostrarMano)
						Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
					else Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
					f.sonidoError();
				}
			}
			
			// Click en el pozo
			if (evento.getSource().equals(pozo) && xx < anchoC && xx >= 0 && yy < altoC && yy >= 0) {
				// This is checked before any turn test, so for any seat a pozo click acts as
				// Anular while the choice is visible or a validation is running.
				if (validarVisible || Conti.validando) {
					validarVisible = false;
					anular();
				} else if (Conti.id == turnoActual) {
					if (!Conti.enJuego) {
						if (Conti.juego > 6)
							Mensajes.mostrar(f.i18n("mPartidaTerm") + ".");
						else if (Bajadas.mostrarMano)
							Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
						else Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
						f.sonidoError();
					} else if (Conti.hiloDescartarseOn) {
						Mensajes.mostrar("<b>" + f.i18n("mEsperaSegs") + ".</b> " + f.i18n("mDaleTiempo") + ".");
						f.sonidoError();
					} else if (!Conti.tocaSoltar) {
						Conti.tocaSoltar = true;
						f.enviarSiJug("COGERP");
					} else if (Conti.sinValidar) {
						Mensajes.mostrar(" ");
						Mensajes.mostrar(f.i18n("mAtencionPendientes") + ".");
						if (Conti.validando)
							Mensajes.mostrar(f.i18n("mEsperaTodosAnulaAntes") + ".");
						else Mensajes.mostrar(f.i18n("mPideAntes") + ".");
						Mensajes.mostrar(" ");
						f.sonidoError();
					} else if (MiMano.indice == 0) {
						Mensajes.mostrar(f.i18n("mYaRobado") + ".");
						f.sonidoError();
					} else if (MiMano.indice == 1) {
						new HiloDescartarse();
					} else {
						Mensajes.mostrar(f.i18n("mElige") + ".");
						f.sonidoError();
					}
				} else if (rondaActual == 0) {
					if (Conti.juego > 6)
						Mensajes.mostrar(f.i18n("mPartidaTerm") + ".");
					else if (Bajadas.mostrarMano)
						Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
					else Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
					f.sonidoError();
				} else if (Conti.pisada && Conti.enJuego) {
					if (HiloConti.idRobarContra == Conti.id)
						Mensajes.mostrar(f.i18n("mYaRobaste") + ".");
					else if (primera != null)
						Mensajes.mostrar(f.i18n("mCartaPisada") + ".");
					else if (HiloConti.idRobarContra == Inicio.nJug)
						Mensajes.mostrar(f.i18n("mNoCartasPozo") + ".");
					else Mensajes.mostrar(f.i18n("mYaSeHaRobado") + ".");
					f.sonidoError();
				} else if (turnoActual == Inicio.nJug && Conti.enJuego) {
					Mensajes.mostrar(f.i18n("mNoRobar") + ".");
					f.sonidoError();
				} else if (!Conti.cartaRobable && !Conti.hasPedidoRobarContra && Conti.enJuego) {
					Mensajes.mostrar(f.i18n("mEspera") + " " + Conti.nombre[turnoActual] + " " +
						f.i18n("mTome") + ".");
					f.sonidoError();
				} else if (Conti.validando && Conti.enJuego) {
					Mensajes.mostrar(f.i18n("mEsperaTodosRobar") + ".");
					f.sonidoError();
				} else if (Conti.cartaRobable && !Conti.hasPedidoRobarContra && Conti.enJuego) {
					Conti.cartaRobable = false;
					f.enviarSiJug("PIDERC");
					turnoAux = turnoActual;
				} else if (Conti.enJuego) {
					Mensajes.mostrar(f.i18n("mYaSolicitado") + "...");
					f.sonidoError();
				} else {
					if (Conti.juego > 6)
						Mensajes.mostrar(f.i18n("mPartidaTerm") + ".");
					else if (Bajadas.mostrarMano)
						Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
					else Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
					f.sonidoError();
				}
			}
		}
	}

	// El cliente pide permiso para validar sus bajadas.
	public static void validar() {
		// On the own turn it requires Conti.bajando, then sends MEBAJO once; Conti.validando
		// blocks a repeat.
		if (Conti.id == turnoActual && !Conti.bajando) {
			Mensajes.mostrar("----- " + f.i18n("mBaja") + ".");
			f.sonidoError();
		} else if (Conti.id == turnoActual) {
			if (!Conti.validando) {
				Conti.validando = true;
				Mensajes.mostrar("----- " + f.i18n("mPedidoVB") + ".");
				Mensajes.mostrar("----- " + f.i18n("mEsperaValidenAntes") + ".");
				f.enviarSiJug("MEBAJO");
				if (Inicio.sonido)
					Conti.audioAviso.play();
			} else {
				Mensajes.mostrar("----- " + f.i18n("mEsperaValiden") + ".");
				f.sonidoError();
			}
		} else if (Conti.validacionEnviada) {
			Mensajes.mostrar("****  " + f.i18n("mYaValidaste") + ".");
			f.sonidoError();
		} else if (Conti.validando) {
			Mensajes.mostrar("**** " + f.i18n("mHasValidado") + ".");
			f.enviarSiJug("VALIDA");
			Conti.validacionEnviada = true;
			Conti.validando = false;
			validarVisible = false;
			Interfaz.repintarMesa();
			if (Inicio.sonido)
				Conti.audioAviso.play();
		} else if (Conti.enJuego) {
			Mensajes.mostrar("----- " +f.i18n("mNoTeTocaValidar") + ".");
			f.sonidoError();
		} else {
				if (Conti.juego > 6)
					Mensajes.mostrar(f.i18n("mPartidaTerm") + ".");
				else if (Bajadas.mostrarMano)
					Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
				else Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
				f.sonidoError();
		}
	}

	// El cliente no sube la misma.
	public static void anular() {
		// On the own turn while validating, Anular sends SUBETE.
		if (Conti.id == turnoActual && Conti.validando) {
			f.enviarSiJug("SUBETE");
			if (Inicio.sonido)
				Conti.audioAviso.play();
		} else if (Conti.validacionEnviada) {
			Mensajes.mostrar("**** " + f.i18n("mYaValidaste") + ". ");
			f.sonidoError();
		} else if (!Conti.validando && (Conti.id != turnoActual || !Conti.bajando)) {
			if (Conti.id == turnoActual) {
				Mensajes.mostrar("----- " + f.i18n("mNoAnular") + ".");
				f.sonidoError();
			} else if (Conti.enJuego) {
				Mensajes.mostrar("----- " + f.i18n("mNoTeTocaAnular") + ".");
				f.sonidoError();
			} else {
				if (Conti.juego > 6)
					Mensajes.mostrar(f.i18n("mPartidaTerm") + ".");
				else if (Bajadas.mostrarMano)
					Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
				else Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
				f.sonidoError();
			}
		} else { 
			f.enviarSiJug("SUBETE");
			if (Inicio.sonido)
				Conti.audioAviso.play();
		} 
	}

	// Indico en el tapete los nombres de los jugadores y la info adicional disponible.
	public void mostrarNombres(Graphics g, Color colorNombres, Color colorInfo) {
		// Uses the same seat rotation as paint, so each name sits next to its avatar.
		Graphics2D g2D = (Graphics2D) g;
		int altoCadena, anchoCadena;
		g2D.setColor(colorNombres);
		g2D.setFont(new Font("Arial", Font.BOLD, 14));
		FontMetrics medidas = g2D.getFontMetrics();
		int auxID = Conti.id;
		if (auxID > 3)
			auxID = 0;

		// Escribo los nombres de los jugadores
		for (int i = auxID; i < auxID + Inicio.nJug; i++) {
			String cadenaAux;

			if (i < Inicio.nJug)
				cadenaAux = " " + Conti.nombre[i] + " (" + nActual[i] + ") ";
			else
				cadenaAux = " " + Conti.nombre[i - Inicio.nJug] + " (" + nActual[i - Inicio.nJug] + ") ";
			anchoCadena = medidas.stringWidth(cadenaAux);
			altoCadena = medidas.getHeight();

			if (i == auxID) {
				g2D.drawString(cadenaAux, (lado / 2) - anchoCadena / 2, lado - 30);
				// A double rectangle around the name marks the seat that matches turnoActual.
				if (i == turnoActual || turnoActual == i + Inicio.nJug) {
					g2D.drawRect((lado / 2) - anchoCadena / 2 - 5, lado - 30 - altoCadena + 3, anchoCadena + 10, altoCadena + 2);
					g2D.drawRect((lado / 2) - anchoCadena / 2 - 4, lado - 30 - altoCadena + 2, anchoCadena + 8, altoCadena + 4);
				}
					
			} else if (i == auxID + 1 && Inicio.nJug != 2) {
				// Rotating -90 degrees about the right-edge point makes the name read upward; the
				// opposite rotation afterwards restores the transform for later drawing.
				g2D.rotate(-Math.PI / 2, lado - 30, lado / 2);
				g2D.drawString(cadenaAux, lado - 30 - anchoCadena / 2, lado / 2 - 4);
				if (i == turnoActual || i - Inicio.nJug == turnoActual) {
					g2D.drawRect(lado - 30 - anchoCadena / 2 - 5, lado / 2 - altoCadena - 1, anchoCadena + 10, altoCadena + 2);
					g2D.drawRect(lado - 30 - anchoCadena / 2 - 4, lado / 2 - altoCadena - 2, anchoCadena + 8, altoCadena + 4);
				}
				g2D.rotate(Math.PI / 2, lado - 30, lado / 2);
			} else if (i == auxID + 2 || Inicio.nJug == 2) {
				g2D.drawString(cadenaAux, (lado / 2) - anchoCadena / 2, 30 + altoCadena - 4);
				// With two players the second seat is drawn here at the top, and its highlight
				// uses the nJug == 2 half of the test.
				if (i == auxID + 2 && (i == turnoActual || i - Inicio.nJug == turnoActual) || Inicio.nJug == 2 && (i == turnoActual || i - Inicio.nJug == turnoActual)) {
				
				g2D.drawRect((lado / 2) - anchoCadena / 2 - 5, 29, anchoCadena + 10, altoCadena + 2);
				g2D.drawRect((lado / 2) - anchoCadena / 2 - 4, 28, anchoCadena + 8, altoCadena + 4);
				}
			} else {
				// Left seat: rotated +90 degrees so the text reads downward, then rotated back.
				g2D.rotate(Math.PI / 2, 30, lado / 2);
				g2D.drawString(cadenaAux, 30 - anchoCadena / 2, lado / 2 - 5);
				if (i == turnoActual || i - Inicio.nJug == turnoActual) {
					g2D.drawRect(30 - anchoCadena / 2 - 5, lado / 2 - altoCadena - 1, anchoCadena + 10, altoCadena + 2);
					g2D.drawRect(30 - anchoCadena / 2 - 4, lado / 2 - altoCadena - 2, anchoCadena + 8, altoCadena + 4);
				}
				g2D.rotate(-Math.PI / 2, 30, lado / 2);
			}
		}

		// Escribo la info adicional
		g2D.setFont(new Font("Arial", Font.PLAIN, 12));
		g2D.setColor(colorInfo);
		medidas = g2D.getFontMetrics();
		// The phase text is drawn in the top-left corner and skipped when Conti.cup is -1.
		if (Inicio.mostrarFase && Conti.cup != -1) {
			g2D.drawString(f.i18n(Conti.fase[Conti.cup]), sep + 5, sep + 15);
			g2D.drawString(f.i18n("mCupp") + ". " + Conti.cupId, sep + 5, sep + 15 + 14);
		}
		if (Inicio.mostrarNInv && Conti.nInv > 0) {
			String cadenaAux;
			if (Conti.nInv == 1)
				cadenaAux = f.i18n("pHayUnInv");
			else cadenaAux = f.i18n("pHay") + " " + Conti.nInv + " " + f.i18n("pInvitados");
			anchoCadena = medidas.stringWidth(cadenaAux);
			g2D.drawString(cadenaAux, lado - 14 - anchoCadena, lado - 14);
		}
		// Lines stack upward from the bottom-right corner in 14-pixel steps. With guests, round
		// and hand all shown they land at y 336, 322 and 308.
		if (Inicio.mostrarRonda) {
			int rondaAux = rondaActual;
			if (rondaAux == 0)
				rondaAux = 1;
			if (Inicio.mostrarNInv && Conti.nInv > 0) {
				anchoCadena = medidas.stringWidth(f.i18n("pRonda") + " " + rondaAux);
				g2D.drawString(f.i18n("pRonda") + " " + rondaAux, lado - 14 - anchoCadena, lado - 28);
				if (Inicio.mostrarMano && Conti.juego <= 6) {
					g2D.setFont(new Font("Arial", Font.BOLD, 14));
					medidas = g2D.getFontMetrics();
					// Math.max clamps a negative Conti.juego to index 0; the guard juego <= 6
					// keeps larger values out.
					anchoCadena = medidas.stringWidth(f.i18n(Conti.juegos[Math.max(Conti.juego, 0)]));
					g2D.drawString(f.i18n(Conti.juegos[Math.max(Conti.juego, 0)]), lado - 14 - anchoCadena, lado - 42);
				}
			} else {
				anchoCadena = medidas.stringWidth(f.i18n("pRonda") + " " + rondaAux);
				g2D.drawString(f.i18n("pRonda") + " " + rondaAux, lado - 14 - anchoCadena, lado - 14);
				if (Inicio.mostrarMano && Conti.juego <= 6) {
					g2D.setFont(new Font("Arial", Font.BOLD, 14));
					medidas = g2D.getFontMetrics();
					anchoCadena = medidas.stringWidth(f.i18n(Conti.juegos[Math.max(Conti.juego, 0)]));
					g2D.drawString(f.i18n(Conti.juegos[Math.max(Conti.juego, 0)]), lado - 14 - anchoCadena, lado - 28);
				}
			}
		} else if (Inicio.mostrarMano && Conti.juego <= 6) {
			g2D.setFont(new Font("Arial", Font.BOLD, 14));
			medidas = g2D.getFontMetrics();
			anchoCadena = medidas.stringWidth(f.i18n(Conti.juegos[Math.max(Conti.juego, 0)]));
			if (Inicio.mostrarNInv && Conti.nInv > 0)
				g2D.drawString(f.i18n(Conti.juegos[Math.max(Conti.juego, 0)]), lado - 14 - anchoCadena, lado - 28);
			else g2D.drawString(f.i18n(Conti.juegos[Math.max(Conti.juego, 0)]), lado - 14 - anchoCadena, lado - 14);
		}
	}

	// Escribo el texto de "Validar" en fuente Arial 11.
	private void escribirValidar(Graphics g) {
		// Centred at x 130, about the middle of the card drawn at 94 (94 + 71/2), and at y 212,
		// near the bottom of a card that starts at 127.
		g.setColor(Color.BLACK);
		g.setFont(new Font("Arial", Font.BOLD, 11));
		cadena = f.i18n("pValidar");
		Graphics2D g2D = (Graphics2D) g;
		g2D.setFont(new Font("Arial", Font.BOLD, 11));
		FontMetrics medidas = g2D.getFontMetrics();
		int anchoCadena = medidas.stringWidth(cadena);
		g.drawString(cadena, 130 - anchoCadena / 2, 212);
	}

	// Idem pero para "Anular subida"
	private void escribirAnular(Graphics g) {
		// Centred at x 220, about the middle of the pozo card at 185 (185 + 71/2).
		g.setColor(Color.BLACK);
		g.setFont(new Font("Arial", Font.BOLD, 11));
		cadena =  f.i18n("pAnular");
		Graphics2D g2D = (Graphics2D) g;
		g2D.setFont(new Font("Arial", Font.BOLD, 11));
		FontMetrics medidas = g2D.getFontMetrics();
		int anchoCadena = medidas.stringWidth(cadena);
		g.drawString(cadena, 220 - anchoCadena / 2, 212);
	}

	/**
	 * Called when the applet is destroyed.
	 */
	public void destroy() {
		removeMouseListener(this);
	}	

	/**
	 * Required by MouseListener; only mouseReleased acts.
	 */
	public void mousePressed(MouseEvent evento) {}
	public void mouseClicked(MouseEvent evento) {}
	public void mouseEntered(MouseEvent evento) {}
	public void mouseExited(MouseEvent evento) {}

	/**
	 * All three size getters report the same lado x lado, so layouts cannot resize the table.
	 */
	public Dimension getMaximumSize() {
		size.width = lado;
		size.height = lado;
		return size;
	}

	public Dimension getPreferredSize() {
		size.width = lado;
		size.height = lado;
		return size;
	}

	public Dimension getMinimumSize() {
		size.width = lado;
		size.height = lado;
		return size;
	}

	/**
	 * Only starts drags, under the same conditions as a click that would rob. Nothing is sent
	 * here; it records the source in Interfaz.dragSource and carries a TransferableCarta.
	 */
	public void dragGestureRecognized(DragGestureEvent evento) {
		Cursor cursor = null;
		int xx = evento.getDragOrigin().x, yy = evento.getDragOrigin().y;

		// The cursor stays null for any action other than copy.
		if (evento.getDragAction() == DnDConstants.ACTION_COPY)
        cursor = DragSource.DefaultCopyDrop;

		if (!mostrarLogo && Conti.id < 4) {
			if (evento.getComponent().equals(mazo)) {
				// The mazo drag mirrors the click path that sends COGERM: own turn, game running
				// and tocaSoltar not yet set.
				if (!validarVisible && (!Conti.validando || Conti.id != turnoActual)) {
					if (Conti.id == turnoActual) {
						if (Conti.enJuego && !Conti.tocaSoltar) {
							Interfaz.dragSource = "mazo";
							evento.startDrag(cursor, Interfaz.reverso, new Point(xx, yy), new TransferableCarta(), null);
						}
					}
				}
			} else if (evento.getComponent().equals(pozo)) {
				if (!validarVisible && !Conti.validando) {
					if (Conti.id == turnoActual) {
						// The own-turn pozo drag needs the same conditions as the click that sends
						// COGERP, and it shows primera as the drag image.
						if (Conti.enJuego && !Conti.hiloDescartarseOn && !Conti.tocaSoltar) {
							Interfaz.dragSource = "pozo";
							evento.startDrag(cursor, Interfaz.devImagen(primera), new Point(xx, yy), new TransferableCarta(), null);
						}	
					} else if (rondaActual != 0) {
						// The innermost test alone implies the outer ones. The drag starts only
						// with cartaRobable, no pending request, game running, no pisada,
						// turnoActual not nJug and no validation, the same case in which a click
						// sends PIDERC.
						if (!Conti.pisada || !Conti.enJuego) {
       	  		if (!(turnoActual == Inicio.nJug && Conti.enJuego)) {
		  	 				if (Conti.cartaRobable || Conti.hasPedidoRobarContra || !(Conti.enJuego)) {
                	if (!(Conti.validando && Conti.enJuego)) {
			 							if (Conti.cartaRobable && !Conti.hasPedidoRobarContra && Conti.enJuego) {
                  	Interfaz.dragSource = "pozo";
							  		evento.startDrag(cursor, Interfaz.devImagen(primera), new Point(xx, yy), new TransferableCarta(), null);
			 							}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Makes pozo an active copy drop target; the only drops it can accept come from the hand.
	 */
	class PozoDropTargetListener extends DropTargetAdapter {
		DropTarget dropTarget;
		JLabel label;

		public PozoDropTargetListener(JLabel label) {
		  this.label = label;
		  dropTarget = new DropTarget(label, DnDConstants.ACTION_COPY, this, true, null);
		}
		
		/**
		 * Accepts only the card flavour, from source "miMano" and for ids below 4, under the same
		 * rules as a pozo discard click. Every other path clears dragSource and rejects.
		 */
		public void drop(DropTargetDropEvent evento) {
			try {
				evento.getTransferable();
        if (evento.isDataFlavorSupported(TransferableCarta.cartaFlavor) && Conti.id < 4) { 
        	if (Interfaz.dragSource.equals("miMano")) {
			    	if (!validarVisible && !Conti.validando) {
							if (Conti.id == turnoActual) {
								if (!Conti.enJuego) {
									if (Conti.juego > 6)
										Mensajes.mostrar(f.i18n("mPartidaTerm") + ".");
									else if (Bajadas.mostrarMano)
										Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
									else Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
									f.sonidoError();
								} else if (Conti.hiloDescartarseOn) {
									Mensajes.mostrar("<b>" + f.i18n("mEsperaSegs") + ".</b> " + f.i18n("mDaleTiempo") + ".");
									f.sonidoError();
								} else if (!Conti.tocaSoltar) {
									Mensajes.mostrar(f.i18n("mTeTocaATiCoger") + ".");
									f.sonidoError();
								} else if (Conti.sinValidar) {
									Mensajes.mostrar(" ");
									Mensajes.mostrar(f.i18n("mAtencionPendientes") + ".");
									if (Conti.validando)
										Mensajes.mostrar(f.i18n("mEsperaTodosAnulaAntes") + ".");
									else Mensajes.mostrar(f.i18n("mPideAntes") + ".");
									Mensajes.mostrar(" ");
									f.sonidoError();
                } else {
                	if (MiMano.indice == 1) {
                  	// Accepts before starting HiloDescartarse and completes afterward; the return
                  	// skips the rejection below.
                  	evento.acceptDrop(DnDConstants.ACTION_COPY);
                  	new HiloDescartarse();
                  	evento.dropComplete(true);
                  	Interfaz.dragSource = "";
                  	return;
                	} else {
                		Mensajes.mostrar(f.i18n("mElige") + ".");
                		f.sonidoError();
                	}
								}
							}
						}
					}
				}
				Interfaz.dragSource = "";
				evento.rejectDrop();
			  }	catch (Exception e) {
			    e.printStackTrace();
					Interfaz.dragSource = "";
			    evento.rejectDrop();
			  }
			}
	}
}
