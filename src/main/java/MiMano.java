import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceMotionListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

/**
 * Hand panel. Card i is drawn at x = 11 + 12*i, so pointer slot x / 12 maps to card index slot -
 * 1, and slot 0 is the strip left of the first card. All selection and drag state is static and
 * shared by every instance.
 */
class MiMano extends JApplet implements MouseListener, MouseMotionListener, DragGestureListener {
    /**
     * Se utiliza para la representación de la mano del usuario.
     *
     */
    /** Guarda una carta multiusos. */
    Carta carta;
    /** Guarda el número máximo de cartas en mano. */
    static final int maxMano = 40;
    /** Ancho de la mano, es decir, 568 píxeles. */
    static final int ancho = 568;
    /** Alto en píxeles. */
    static int alto = 96;
    /** Reposicionar a la izquierda, media diferencia entre el ancho y el ancho ocupado por las cartas. */
    static int dx;
    /** Indicador del drop. */
    static int dragX = 0;
    /** Indicador previo del drop. */
    static int dragXprev = 0;
    /** Margen de cercanía a las separaciones entre cartas en el drop. */
    static int margen = 5;
    /** Indice x de coord. presionado. */
    static int xxPressed;
    /** Guarda el tamaño de la mano como dimensión. */
    Dimension size = new Dimension(0, 0);
    /** DragSource genérico */
    DragSource ds;
    /** Guarda la mano del jugador y permite su operación. */
    static ConjuntoCartas miMano;
    /** Guarda las cartas seleccionadas al jugar (como índices) */
    static int tempI[];
    /** Volumen de datos en tempI. */
    static int indice;
    /** Guarda las cartas por seleccionar al arrastrar con el ratón (como índices) */
    static int tempP[];
    /** Volumen de datos en tempP. */
    static int indiceP;
    /** Indicador de orden ascendente al seleccionar con el ratón. */
    boolean ascendente = true;
    /** Conjunto de cartas movidas. */
    static ConjuntoCartas tempC;

    /**
     * Constructor.
     */
    MiMano() {
        // alto is static and is never set back to 96 here, so once low resolution applies it holds
        // for every later instance.
        if (Interfaz.bajaRes) alto = 48; // alto en baja resolución
        getContentPane().setBackground(Interfaz.CLARO);
        addMouseListener(this);
        addMouseMotionListener(this);
        // The DropTarget created inside registers itself on this applet, which keeps the listener
        // reachable even though the reference is dropped.
        new MiManoDropTargetListener(this);
        ds = new DragSource();
        ds.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
        ds.addDragSourceMotionListener(new DragSourceMotionListener() {
            @Override
            public void dragMouseMoved(DragSourceDragEvent evento) {
                Point p = evento.getLocation();
                // Drag events arrive in screen coordinates. They are made relative to
                // Interfaz.mano before being compared with ancho and alto.
                SwingUtilities.convertPointFromScreen(p, Interfaz.mano);
                if (p.x >= 0 && p.x < ancho && p.y >= 0 && p.y < alto) {
                    // Rounds to the nearest card boundary, e.g. p.x = 40 gives xx = 3, the
                    // boundary at 36.
                    int xx = Math.round((float) p.x / 12);
                    // The drop marker only moves while cards are selected. With none selected,
                    // dragX keeps its value inside the panel.
                    if (indice > 0) {
                        if (p.x < 12 + margen) {
                            // Near the left edge the marker means before the first card.
                            dragX = 12;
                        } else if (xx >= miMano.nCartas + 4) {
                            // Past the last card's slot, the marker goes just right of the 71 px
                            // last card. The drop handler reads 12*nCartas + 68 as xx = nCartas +
                            // 4 and moves the cards to the end.
                            dragX = 12 * miMano.nCartas + Interfaz.anchoCarta - 3;
                        } else if (xx == miMano.nCartas + 1) {
                            dragX = 12 * miMano.nCartas;
                        } else if (xx >= 1 && xx <= miMano.nCartas) {
                            // Inside the hand the marker only snaps when within margen pixels of a
                            // boundary. Otherwise it is hidden with 0.
                            if (p.x > 12 * xx - margen && p.x < 12 * xx + margen) dragX = 12 * xx;
                            else if (xx == miMano.nCartas) dragX = 12 * miMano.nCartas;
                            else dragX = 0;
                        } else dragX = 0;
                    }
                } else dragX = 0;
                // Repaints only when the marker changes, not on every motion event.
                if (dragX != dragXprev) {
                    repaint();
                    dragXprev = dragX;
                }
            }
        });
        inicializar();
    }

    /**
     * Inicializa / reinicializa los arreglos.
     */
    static void inicializar() {
        // Clears the selection, preview and drop marker and starts an empty hand. tempI and tempP
        // hold maxMano entries, so more than 40 selected entries would not fit.
        indice = 0;
        indiceP = 0;
        dragX = 0;
        miMano = new ConjuntoCartas();
        tempI = new int[maxMano];
        tempP = new int[maxMano];
        for (int i = 0; i < maxMano; i++)
            tempP[i] = 0;
        tempC = new ConjuntoCartas();
    }

    /**
     * Repinta la mano.
     */
    public void run() {
        repaint();
    }

    /**
     * Dibuja la mano del jugador (las cartas o el mensaje de inválido si Conti.id >= 4) y los indicadores de selección del drop.
     */
    public void paint(Graphics g) {
        g.setColor(Interfaz.CLARO);
        g.fillRect(0, 0, ancho, alto);
        // With Conti.id of 4 or more only the message is drawn: no cards, selection numbers or
        // drop marker.
        if (Conti.id < 4) {
            for (int i = 0; i < miMano.nCartas; i++) {
                Interfaz.dibujar(g, 11 + 12 * i, 0, miMano.cartas[i]); //+11 para centrarlo en la mano
                //Resalta la carta/s indicada/s arrastrando el mouse o seleccionando al jugar.
                for (int j = 0; j < indice; j++) {
                    if (i == tempI[j]) {
                        Interfaz.dibujarSeleccionada(g, 11 + 12 * i, 0);
                        break; // reposición de +11 para centrar.
                    }
                }
                for (int j = 0; j < indiceP; j++) {
                    if (i == tempP[j]) {
                        Interfaz.dibujarSeleccionada(g, 11 + 12 * i, 0);
                        break;
                    }
                }
            }

            // Selección
            g.setColor(Interfaz.BURDEOS);
            g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 11)); //Número de selección
            for (int i = 0; i < indice; i++) {
                // Numbers follow selection order, not card order. Two-digit numbers (from 10)
                // start 3 px further left to stay centred on the card.
                if (i < 9) g.drawString((i + 1) + "", 14 + 12 * tempI[i], 4 * alto / 5); //+14 para centrar número
                else g.drawString((i + 1) + "", 11 + 12 * tempI[i], 4 * alto / 5); //+11 para centrar número (menos 2)
            }
            // Preview entries from tempP are numbered on from indice + 1.
            for (int i = indice; i < indiceP + indice; i++) {
                if (i < 9) g.drawString((i + 1) + "", 14 + 12 * tempP[i - indice], 4 * alto / 5); //+14 para centrar número
                else g.drawString((i + 1) + "", 11 + 12 * tempP[i - indice], 4 * alto / 5); //+11 para centrar número (menos 2)
            }

            // Drop
            if (dragX != 0) {
                g.setColor(Interfaz.GRISoscuro);
                // The 5 px bar is centred on dragX.
                g.fillRect(dragX - 2, 0, 5, alto); //Resalta la posición de drop.
            }
        } else {
            g.setColor(Interfaz.GRISoscuro);
            g.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 24));
            // The message is centred on x = 225, not on the panel width.
            g.drawString(f.i18n("pModoInv"), 225 - g.getFontMetrics().stringWidth(f.i18n("pModoInv")) / 2, 3 * alto / 5);
        }
        // Every repaint hands keyboard focus back to Mensajes.mensaje.
        Mensajes.mensaje.requestFocus();
    }

    /**
     * Pinta sin borrar antes el fondo.
     */
    public void update(Graphics g) {
        // No background clear is needed because paint fills the whole ancho by alto area first.
        paint(g);
    }

    //Inicio del drag
    public void dragGestureRecognized(DragGestureEvent evento) {
        int posX = evento.getDragOrigin().x;
        int xx = posX / 12;
        int offsetX = posX % 12;
        int posY = evento.getDragOrigin().y;
        // Bajadas
        if (xx > miMano.nCartas && xx < miMano.nCartas + 6) {
            // Grabbing the part of the last card that sticks out past its slot gives the pointer's
            // offset inside that card's image. For example, posX = 12*nCartas + 30 gives 2 slots
            // and offsetX = 6 + 24 = 30.
            offsetX = posX % 12 + 12 * (xx - miMano.nCartas);
            Bajadas.offsetX = (xx - miMano.nCartas);
            xx = miMano.nCartas;
        } else Bajadas.offsetX = 0;

        int temp = indice;
        for (int i = 0; i < indice; i++)
            if (tempI[i] == xx - 1) {
                temp = i;
                break;
            }

        // A drag starts only from a card that is already selected. Moving over unselected cards is
        // handled by mouseDragged as a range preview.
        if (xx > 0 && xx <= miMano.nCartas && temp != indice) {
            Cursor cursor = null;
            if (evento.getDragAction() == DnDConstants.ACTION_COPY) {
                cursor = DragSource.DefaultCopyDrop;
            }
            // The drop handler uses this string to tell where the drag came from.
            Interfaz.dragSource = "miMano";
            if (indice > 1) {
                // Selected cards are stacked 12 px apart in selection order, e.g. 3 cards give a
                // 95 by 96 image.
                BufferedImage img = new BufferedImage(Interfaz.anchoCarta + 12 * (indice - 1), Interfaz.altoCarta, BufferedImage.TYPE_INT_ARGB);
                for (int i = 0; i < indice; i++) {
                    img.createGraphics().drawImage(Interfaz.devImagen(miMano.cartas[tempI[i]]), 12 * i, 0, null);
                }
                evento.startDrag(cursor, img, new Point(offsetX, posY), new TransferableCarta(), null);
            } else if (indice == 1) {
                evento.startDrag(cursor, Interfaz.devImagen(miMano.cartas[xx - 1]), new Point(offsetX, posY), new TransferableCarta(), null);
            }
            // Clears the mouse-drag preview so only the dragged selection stays highlighted.
            indiceP = 0;
            repaint();
        }
    }

    public void mousePressed(MouseEvent evento) {
        int x = evento.getX();
        int y = evento.getY();
        if (x >= 0 && x < ancho && y >= 0 && y < alto) {
            // Pressing on the visible part of the last card beyond its slot counts as the last
            // card. Presses outside the panel store -1.
            xxPressed = evento.getX() / 12; //Indico sólo la x, porque es el índice de las cartas (excepto el efecto de luz).
            if (xxPressed > miMano.nCartas && xxPressed < miMano.nCartas + 6)
                xxPressed = miMano.nCartas;
        } else xxPressed = -1;
    }

    public void mouseReleased(MouseEvent evento) {
        // The preview is only visual. The real selection is built below from the press and release
        // slots.
        indiceP = 0;
        int x = evento.getX();
        int y = evento.getY();
        if (x >= 0 && x < ancho && y >= 0 && y < alto) {
            int xx = evento.getX() / 12; //Indico sólo la x, porque es el índice de las cartas.
            if (xx > miMano.nCartas && xx < miMano.nCartas + 6)
                xx = miMano.nCartas;
            int aux = indice;
            for (int i = 0; i < indice; i++) {
                if (tempI[i] == xxPressed - 1) {
                    aux = i;
                    break;
                }
            }
            // Pressing an unselected card and releasing on another slot selects the whole range
            // between them. Both ends are clamped to 1..nCartas.
            if (aux == indice && xx != xxPressed && Conti.id < 4) { // Nuevo rango
                if (xxPressed == 0) xxPressed = 1;
                if (xx == 0) xx = 1;
                if (xxPressed > miMano.nCartas) xxPressed = miMano.nCartas;
                if (xx > miMano.nCartas) xx = miMano.nCartas;
                if (xx <= xxPressed) {
                    // Walks from the pressed slot towards the released one, so numbers follow the
                    // mouse direction, e.g. press 5 and release 2 adds indices 4, 3, 2, 1. Cards
                    // already selected are skipped, so tempI never holds duplicates.
                    for (int ii = xxPressed; ii >= xx; ii--) {
                        int temp = indice;
                        for (int j = 0; j < indice; j++) {
                            if (tempI[j] == ii - 1) {
                                temp = j;
                                break;
                            }
                        }
                        if (temp == indice) tempI[indice++] = ii - 1; // -1 hack del efecto de luz
                    }
                } else {
                    for (int ii = xxPressed; ii <= xx; ii++) {
                        int temp = indice;
                        for (int j = 0; j < indice; j++) {
                            if (tempI[j] == ii - 1) {
                                temp = j;
                                break;
                            }
                        }
                        if (temp == indice) tempI[indice++] = ii - 1;
                    }
                }
            } else if (xx > 0 && xx <= miMano.nCartas && Conti.id < 4) { // La carta ya está seleccionada, entonces la desselecciono si no hay un rango.
                int temp = indice;
                for (int i = 0; i < indice; i++) {
                    if (tempI[i] == xx - 1) {
                        temp = i;
                        break;
                    }
                }
                // A release on a single card toggles it. Removal shifts later entries down so the
                // remaining numbers keep their order.
                if (temp == indice) tempI[indice++] = xx - 1;
                else {
                    for (int i = temp + 1; i < indice; i++) {
                        tempI[i - 1] = tempI[i];
                    }
                    indice--;
                }
            } else if (xx == 0 && indice != 0 && Conti.id < 4) {
                // A release on the strip left of the first card moves the selection to the start.
                // A release right of the cards moves it to the end.
                previoMover();
                ConjuntoCartas.moverIni(tempC, miMano);
            } else if (indice != 0 && Conti.id < 4) {
                previoMover();
                ConjuntoCartas.moverFin(tempC, miMano);
            }
            dragX = 0;
            repaint();
        }
    }

    public void destroy() {
        removeMouseListener(this);
    }

    public void mouseClicked(MouseEvent evento) {
    }

    public void mouseEntered(MouseEvent evento) {
    }

    public void mouseExited(MouseEvent evento) {
    }

    public void mouseMoved(MouseEvent evento) {
    }

    public void mouseDragged(MouseEvent evento) {
        int x = evento.getX();
        int y = evento.getY();
        if (x >= 0 && x < ancho && y >= 0 && y < alto) {
            int xx = evento.getX() / 12;
            if (xx > miMano.nCartas && xx < miMano.nCartas + 6) xx = miMano.nCartas;
            int temp = indice;
            for (int i = 0; i < indice; i++) {
                if (tempI[i] == xx - 1) {
                    temp = i;
                    break;
                }
            }
            // Dragging over an unselected card drops the play selection and grows the preview in
            // tempP.
            if (xx > 0 && xx <= miMano.nCartas && temp == indice) {
                indice = 0; //Por la dudas
                if (indiceP == 0) {
                    tempP[indiceP++] = xx - 1;// -1 hack del efecto de luz
                    repaint();
                } else if (indiceP == 1 && tempP[0] != xx - 1) {
                    tempP[indiceP++] = xx - 1;
                    if (tempP[1] > tempP[0])
                        ascendente = true;
                    else
                        ascendente = false;
                    repaint();
                } else if (tempP[indiceP - 1] != xx - 1) { // -1 hack del efecto de luz
                    // Moving on in the current direction appends the card. Moving back removes the
                    // last one, and with two or more left the direction is taken from the last
                    // two.
                    if (xx - 1 > tempP[indiceP - 1] && ascendente) // -1 hack del efecto de luz
                        tempP[indiceP++] = xx - 1;
                    else if (xx - 1 > tempP[indiceP - 1]) { // -1 hack del efecto de luz
                        indiceP--;
                        if (indiceP >= 2 && tempP[indiceP - 1] > tempP[indiceP - 2]) // -1 hack del efecto de luz
                            ascendente = true;
                    } else if (xx - 1 < tempP[indiceP - 1] && !ascendente) // -1 hack del efecto de luz
                        tempP[indiceP++] = xx - 1;
                    else if (xx - 1 < tempP[indiceP - 1]) { // -1 hack del efecto de luz
                        indiceP--;
                        if (indiceP >= 2 && tempP[indiceP - 1] < tempP[indiceP - 2]) // -1 hack del efecto de luz
                            ascendente = false;
                    }
                    repaint();
                }
            }
        }
    }

    public Dimension getMaximumSize() {
        // All three sizes are the same fixed ancho by alto, written into one shared Dimension on
        // each call.
        size.width = ancho;
        size.height = alto;
        return size;
    }

    public Dimension getPreferredSize() {
        size.width = ancho;
        size.height = alto;
        return size;
    }

    public Dimension getMinimumSize() {
        size.width = ancho;
        size.height = alto;
        return size;
    }

    /**
     * Recibe el drop sobre la mano.
     */
    class MiManoDropTargetListener extends DropTargetAdapter {
        DropTarget dropTarget;
        JApplet applet;

        public MiManoDropTargetListener(JApplet applet) {
            this.applet = applet;
            // Active target accepting copy only, matching the source's gesture recognizer.
            dropTarget = new DropTarget(applet, DnDConstants.ACTION_COPY, this, true, null);
        }

        public void drop(DropTargetDropEvent evento) {
            try {
                evento.getTransferable();
                // Other flavors, or Conti.id of 4 or more, end in rejectDrop below.
                if (evento.isDataFlavorSupported(TransferableCarta.cartaFlavor) && Conti.id < 4) {
                    evento.acceptDrop(DnDConstants.ACTION_COPY);
                    if (Interfaz.dragSource.equals("mazo")) {
                        // Taking from "mazo" is sent only on this player's turn, while playing and
                        // before tocaSoltar is set. Setting it stops a second drop in the same
                        // turn from sending again.
                        if (!Mesa.validarVisible && (!Conti.validando || Conti.id != Mesa.turnoActual) && Conti.id == Mesa.turnoActual && Conti.enJuego && !Conti.tocaSoltar) {
                            f.enviarSiJug("COGERM"); //toca coger mazo
                            Conti.tocaSoltar = true;
                            //se come el evento
                            evento.dropComplete(true);
                            Interfaz.dragSource = "";
                            return;
                        }
                    } else if (Interfaz.dragSource.equals("pozo")) {
                        if (!Mesa.validarVisible && !Conti.validando) {
                            if (Conti.id != Mesa.turnoActual) {
                                // In these cases a drop from "pozo" is ignored and falls through
                                // to rejectDrop.
                                if (Mesa.rondaActual == 0 || (Conti.pisada && Conti.enJuego) || (Mesa.turnoActual == Inicio.nJug && Conti.enJuego) || (!Conti.cartaRobable && !Conti.hasPedidoRobarContra && Conti.enJuego) || (Conti.validando && Conti.enJuego)) {
                                } else if (Conti.cartaRobable && !Conti.hasPedidoRobarContra && Conti.enJuego) {
                                    //pide robar contra
                                    Conti.cartaRobable = false;
                                    // cartaRobable is cleared so the request goes out once.
                                    // turnoAux keeps whose turn it was when asked.
                                    f.enviarSiJug("PIDERC");
                                    Mesa.turnoAux = Mesa.turnoActual;
                                    //se come el evento
                                    evento.dropComplete(true);
                                    Interfaz.dragSource = "";
                                    return;
                                }
                            } else if (Conti.enJuego && !Conti.tocaSoltar) {

                                f.enviarSiJug("COGERP"); //toca coger pozo
                                Conti.tocaSoltar = true;
                                //se come el evento
                                evento.dropComplete(true);
                                Interfaz.dragSource = "";
                                return;
                            }
                        }
                    } else if (Interfaz.dragSource.equals("miMano")) {
                        // Maps dragX back to a slot, e.g. dragX = 36 gives xx = 2. dragX = 0 gives
                        // -1 and moves nothing.
                        int xx = dragX / 12 - 1; // -1 hack del efecto de luz.
                        if (xx == 0 && indice != 0) {
                            previoMover();
                            ConjuntoCartas.moverIni(tempC, miMano);
                            repaint();
                        } else if (xx > 0 && xx <= miMano.nCartas && indice != 0) {
                            // La idea es encontrar la posición correcta teniendo en cuenta las cartas que se mueven hacia atrás.
                            int temp = xx;
                            // Selected cards left of the target are removed first, so the target
                            // shifts left by their count, e.g. xx = 5 with selected 1, 3 and 7
                            // becomes 3.
                            for (int i = 0; i < indice; i++) {
                                if (tempI[i] < temp) // menor
                                    --xx;
                            }
                            previoMover();
                            if (xx > 0) {
                                ConjuntoCartas.moverMed(tempC, miMano, xx);
                            } else ConjuntoCartas.moverIni(tempC, miMano);
                            repaint();
                        } else if (xx > miMano.nCartas && indice != 0) {
                            previoMover();
                            ConjuntoCartas.moverFin(tempC, miMano);
                            repaint();
                        }
                        evento.dropComplete(true);
                        Interfaz.dragSource = "";
                        return;
                    }
                }
                Interfaz.dragSource = "";
                evento.rejectDrop();
            } catch (Exception e) {
                // Any failure clears the source marker and rejects the drop.
                e.printStackTrace();
                Interfaz.dragSource = "";
                evento.rejectDrop();
            }
        }
    }

    /**
     * Extrae de la mano las cartas seleccionadas y las guarda en tempC.
     */
    static void previoMover() {
        //Acá se guardan las cartas que se mueven.
        tempC = new ConjuntoCartas();
        // Cards are copied out before any extraction, while tempI still points at their positions.
        for (int i = 0; i < indice; i++) {
            tempC.insertarIni(miMano.cartas[tempI[i]]);
        }

        //Ordeno tempI de mayor a menor para extraer sin alterar los índices pendientes.
        for (int j = indice; j > 1; j--) {
            for (int i = 1; i < j; i++) {
                if (tempI[i - 1] < tempI[i]) {
                    int temp = tempI[i];
                    tempI[i] = tempI[i - 1];
                    tempI[i - 1] = temp;
                }
            }
        }

        // For example, with {2, 5} extracting 2 first would shift card 5 to index 4.
        for (int i = 0; i < indice; i++) {
            miMano.extraer(tempI[i]);
        }
        // The moved cards are out of the hand until tempC is inserted again, which every caller
        // here does right after.
        dragX = 0;
        indice = 0; // para no mostrar la selección.
    }

}
