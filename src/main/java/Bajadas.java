/*
 * Shows each player's laid-down cards as horizontal rows of 45 overlapping 12-pixel slots, and
 * lets the local player rearrange them or lay cards from the hand. Players are picked by click
 * (mouseReleased) or by drag and drop (dragGestureRecognized, then
 * BajadasDropTargetListener.drop). The row and slot arrays, the selection state and the layout
 * offsets are static fields shared by all these paths and by the wider game through Conti, Mesa,
 * MiMano and Interfaz. Local arrays are never changed directly on a move: each accepted action is
 * sent as a MOVER or BAJAR text command through f.enviarSiJug, and the hand or panel is then
 * repainted.
 */
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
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

import javax.swing.JApplet;

/**
 * Applet panel that draws the rows and turns mouse or drag input into game commands, after
 * checking that the game state allows the action.
 */
class Bajadas extends JApplet implements MouseListener, Runnable, DragGestureListener{

	/**
	 * carta holds the card picked by the latest click or drag gesture; temp receives cards read
	 * from the rows or extracted from the hand.
	 */
	Carta carta, temp;
	/**
	 * Slots per row. Slot indexes are sent as index+45, so 0..44 become 45..89 and always take
	 * exactly two digits in a command string.
	 */
	static final int max=45;
	private static final int inicioX=12;
	/**
	 * inicioY is the top pixel of row 0 and desfase the vertical step between rows; inicializar
	 * sets both from the player count.
	 */
	private static int inicioY, desfase;
	/**
	 * One row of slots per player; null means an empty slot.
	 */
	static Carta[][] bajadas;
	/**
	 * Whether each player has laid down; a player must have done so before touching another
	 * player's row.
	 */
	static boolean[] bajado;
	/**
	 * Marks cards that may only be moved within their own row; moving them to another row is
	 * refused.
	 */
	static boolean[][] fijas;
	static int [] puntos;
	static final int ancho=568;
	static int alto=581;
	/**
	 * id is the row under the pointer (4 when none), indice the slot under it; idPrevio and
	 * indicePrevio locate the current selection, with idPrevio -1 meaning none.
	 */
	static int id, idPrevio, indice, indicePrevio, indiceSel;
	static boolean mostrarMano;
	/**
	 * True while a laid card is selected and waits for a destination click or drop.
	 */
	static boolean seleccionada=false;	
	private static boolean huecoLibre;
	private static String aux="";
	/**
	 * Slots between where a drag started and the left edge of the grabbed card, so a drop lands
	 * the card where its left edge is, not under the pointer.
	 */
	static int offsetX=0;
	/**
	 * Shared by the three size methods, so each returns this same object with the fixed panel
	 * size.
	 */
	Dimension size = new Dimension(0,0);
	
	/**
	 * The arrays must be sized from Inicio.nJug before inicializar runs, because it indexes all of
	 * them for every player.
	 */
	Bajadas(){
    	bajadas = new Carta[Inicio.nJug][max];
    	bajado = new boolean[Inicio.nJug];
    	fijas = new boolean [Inicio.nJug][max];
        puntos = new int[Inicio.nJug];
		addMouseListener(this);
        getContentPane().setBackground(Interfaz.CLARO);
        // The listener registers itself as the drop target of this applet in its own constructor,
        // so the reference need not be kept.
        new BajadasDropTargetListener(Bajadas.this);
        DragSource ds = new DragSource();
        ds.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
   		
    	// Clears every row and sets the layout for the current player count.
    	inicializar();
	}

	
	/**
	 * Lets this panel be handed to a thread that only needs to trigger one repaint.
	 */
	public void run(){
		repaint();
	}
	
	/**
	 * Resets all rows, laid-down flags and the selection. It is static so a new hand can be
	 * prepared without a reference to the panel.
	 */
	static void inicializar(){
		// The shorter panel height goes with the tighter row spacing chosen below.
		if(Interfaz.bajaRes) alto=500;
		
    	for(int i=0;i<Inicio.nJug;i++){
    		for(int j=0;j<max;j++){
    			bajadas[i][j]=null;
    			fijas[i][j]=false;
    		}
    		bajado[i]=false;
    	}
    	idPrevio=-1;
    	mostrarMano = false;
    	
    	// Only 2, 3 or 4 players set a layout; any other count keeps the previous inicioY and
    	// desfase.
    	if(Interfaz.bajaRes)
	    	switch(Inicio.nJug){
			case 2: inicioY=120; desfase=184; break;
			case 3: inicioY=70; desfase=142; break;
			case 4: inicioY=25; desfase=125; break;
	    	}
		else
	    	switch(Inicio.nJug){
			case 2: inicioY=160; desfase=189; break;
			case 3: inicioY=88; desfase=166; break;
			case 4: inicioY=45; desfase=135; break;
    	}
	}
	
	/**
	 * Draws the background, the logo, one framed row per player, then the label above each row,
	 * the selection mark, and finally a blank strip on the right edge.
	 */
	public void paint(Graphics g){	
    	g.setColor(Interfaz.CLARO);
		g.fillRect(0, 0, ancho, alto);
		if(Interfaz.bajaRes) g.drawImage(Interfaz.logoBajadas, 34, 0, null);
		else g.drawImage(Interfaz.logoBajadas, 34, 50, null);
		
		g.setColor(Interfaz.GRIS);
		for(int i=0; i<Inicio.nJug;i++){
			// Frame width 12*(45+1)-13 = 539 pixels spans all slots, starting at inicioX = 12.
			g.drawRect(inicioX, inicioY+desfase*i, 12*(max+1)-13, 95);
			for(int j=0;j<max;j++){
				if (bajadas[i][j] != null){
					Interfaz.dibujar(g, inicioX+12*j, inicioY+desfase*i, bajadas[i][j]);
					// A NullPointerException while checking the unvalidated flag is swallowed, so
					// it only skips the overlay for that card.
					try{
						if(bajadas[i][j].sinValidar)
							Interfaz.dibujarPisada(g, inicioX+12*j, inicioY+desfase*i);} catch (NullPointerException e){}
				}
			}
		}
		
		g.setFont(new Font("Arial", Font.BOLD, 12));
		for(int i=0; i<Inicio.nJug; i++){
			// During play, or when hands are not being shown, each row gets a plain owner label.
			// Otherwise, after a hand, the label shows card counts and points.
			if(Conti.enJuego || Conti.juego==-1 || !mostrarMano || (Conti.id==5 && !HiloConti.invIniciado))
				if(i==Conti.id){
					g.setColor(Interfaz.CLARO);
					// Each label is drawn first in the light colour one pixel down and right, then
					// in the dark colour, giving a shadow.
					g.drawString(f.i18n("mTusBajadas") + ":", inicioX+1, inicioY+desfase*i-5+1);
					g.setColor(Interfaz.OSCURO);
					g.drawString(f.i18n("mTusBajadas") + ":", inicioX, inicioY+desfase*i-5);
				}
				else{
					g.setColor(Interfaz.CLARO);
					g.drawString(f.i18n("mBajadasPor")+" "+Conti.nombre[i]+":", inicioX+1, inicioY+desfase*i-5+1);
					g.setColor(Interfaz.OSCURO);
					g.drawString(f.i18n("mBajadasPor")+" "+Conti.nombre[i]+":", inicioX, inicioY+desfase*i-5);
				}
			else if(Conti.juego >= 0){
				// A player with no cards left in the hand is shown as the winner of the hand, with
				// a distinct message when the points are exactly -10.
				if(Mesa.nActual[i]==0){
					if(i==Conti.id){
						if(puntos[i]==-10){
							g.setColor(Interfaz.CLARO);
					    	aux=f.i18n("mHasGanado10") + ", " + puntos[i] + " " + f.i18n("mPuntos") + ".";
							g.drawString(aux, inicioX+21, inicioY-5+desfase*i+60+1);
							g.setColor(Interfaz.VERDE);
							g.drawString(aux, inicioX+20, inicioY-5+desfase*i+60);	
						}
						else{
							g.setColor(Interfaz.CLARO);
							aux=f.i18n("mHasGanado0") + ". ("+puntos[i]+" "+ f.i18n("mPuntos") + ").";
							g.drawString(aux, inicioX+21, inicioY-5+desfase*i+60+1);
							g.setColor(Interfaz.VERDE);
							g.drawString(aux, inicioX+20, inicioY-5+desfase*i+60);
						}
					}
					else{
						if(puntos[i]==-10){
							g.setColor(Interfaz.CLARO);
							aux=Conti.nombre[i] + " " + f.i18n("mHaGanado10") + ", " +puntos[i] + " " + f.i18n("mPuntos") + ".";
							g.drawString(aux, inicioX+21, inicioY-5+desfase*i+60+1);
							g.setColor(Interfaz.VERDE);
							g.drawString(aux, inicioX+20, inicioY-5+desfase*i+60);
						}
						else{
							g.setColor(Interfaz.CLARO);
							aux=Conti.nombre[i]+" "+f.i18n("mHaGanado0")+". ("+puntos[i]+" "+f.i18n("mPuntos")+").";
							g.drawString(aux, inicioX+21, inicioY-5+desfase*i+60+1);
							g.setColor(Interfaz.VERDE);
							g.drawString(aux, inicioX+20, inicioY-5+desfase*i+60);
						}
					}
				}
				else if(i==Conti.id){
					g.setColor(Interfaz.CLARO);
					aux=f.i18n("mCartasEnTuMano")+" ("+Mesa.nActual[i]+" "+f.i18n("mEnTotal")+", "+puntos[i]+" "+f.i18n("mPuntos")+"):";
					g.drawString(aux, inicioX+1, inicioY-5+desfase*i+1);
					g.setColor(Interfaz.BURDEOS);
					g.drawString(aux, inicioX, inicioY-5+desfase*i);
				}
				else{
					g.setColor(Interfaz.CLARO);
					aux=f.i18n("mCartasEnManoDe") + " "+Conti.nombre[i]+" ("+Mesa.nActual[i]+" "+f.i18n("mEnTotal")+", "+puntos[i]+" "+f.i18n("mPuntos")+"):";
					g.drawString(aux, inicioX+1, inicioY-5+desfase*i+1);
					g.setColor(Interfaz.BURDEOS);	
					g.drawString(aux, inicioX, inicioY-5+desfase*i);
				}
			}
		}
	
		// The mark sits in slot indiceSel of row id, 3 pixels in from the slot's left edge.
		if(seleccionada){
			g.setColor(Interfaz.BURDEOS);
			g.drawString("x", inicioX+3+12*indiceSel, inicioY+desfase*id+68-4);
		}
		
    	g.setColor(Interfaz.CLARO);
    	// Covers x 552 to 568 so nothing drawn past the last slots shows at the panel's right
    	// edge.
    	g.fillRect(564-12, 0, 16, alto);
	}

	/**
	 * Skips the default clearing before paint; paint fills the whole background itself.
	 */
	public void update(Graphics g){
		paint(g);
	}
	
    /**
     * Starts dragging a laid card. It runs the same turn checks as a click and, if they pass,
     * records the card as selected and tells the drop handler the source is "bajadas".
     */
    public void dragGestureRecognized(DragGestureEvent evento){
   		int xx = evento.getDragOrigin().x;  
   		int yy = evento.getDragOrigin().y;

   		offsetX=0;
        // Row i covers y from inicioY+desfase*i to 96 pixels below it. Example with 2 players at
        // normal size: row 0 is 160..256, row 1 is 349..445, and y=300 gives id 4.
        if(yy<=inicioY+96 && yy>=inicioY)										id=0;
        else if(yy<=inicioY+96+desfase && yy>=inicioY+desfase)					id=1;
        else if(yy<=inicioY+96+2*desfase && yy>=inicioY+2*desfase)				id=2;
        else if(yy<=inicioY+96+3*desfase && yy>=inicioY+3*desfase)				id=3;
        else id=4;		//NO ID
        
        if(id<Inicio.nJug && Conti.id<4){
        	// Slot j is drawn from x = 12+12*j, so xx/12-1 maps x 40 to slot 2. Any x below 12
        	// gives -1.
        	indice=(xx/12) -1;
        	// Las cartas se solapan: busca hacia la izquierda la carta pulsada
        	for(int i=Math.min(indice,max-1);i>indice-6 && i>=0;i--){
        		if(bajadas[id][i]!=null){
        			// Example: a press on slot 7 with slots 7 and 6 empty and a card in slot 5
        			// gives indice 5 and offsetX 2.
        			offsetX=indice-i;
        			indice=i;
        			break;
        		}
        	}
	
        	// When no game is running the index range is not required; then none of the branches
        	// below act.
        	if(indice>=0 && indice<max || !Conti.enJuego){
		        if(Conti.enJuego && Mesa.mostrarLogo){
		        	Mensajes.mostrar(f.i18n("mJuegoDet") + ". " + f.i18n("iEspera") + ".");
					f.sonidoError();	       
		        } else if(Conti.id != Mesa.turnoActual && Conti.enJuego){
		        	Mensajes.mostrar(f.i18n("mNoTeTocaBajadas") + ".");
					f.sonidoError();	        
		        } else if(!Conti.tocaSoltar && Conti.enJuego){
		        	Mensajes.mostrar(f.i18n("mRobaPrimeroBajadas") + ".");
					f.sonidoError();	                    
		        } else if(Conti.validando && Conti.enJuego){
		        	Mensajes.mostrar(f.i18n("mEsperaValiden") + ".");
					f.sonidoError();	                                
		        } else if(Conti.enJuego){
		        	// Before laying down, a player may not pick cards from another player's row.
		        	if(!bajado[Conti.id] && id!=Conti.id && bajadas[id][indice]!=null){
		        		Mensajes.mostrar(f.i18n("mNoMoverNoBajado") + ".");
		        		f.sonidoError();	        
		        		seleccionada=false;
		        		idPrevio=-1;
		        		return;
		        	}
		        	else{
		        		// An empty slot has nothing to drag, so the gesture ends without a
		        		// message.
		        		if(!bajado[id] && id!=Conti.id && seleccionada || bajadas[id][indice]==null){
		        			return;
		        		}
		        		else carta = bajadas[id][indice];
		        
		        		seleccionada=true;
		        		idPrevio=id;
		        		indicePrevio=indice;
		        		indiceSel=indice;
		        		Cursor cursor = null;
		        		// The recognizer was created for copy only, so this always selects the
		        		// copy cursor.
		        		if(evento.getDragAction()==DnDConstants.ACTION_COPY)
		        			cursor = DragSource.DefaultCopyDrop;
		        
		        		Interfaz.dragSource="bajadas";
		        		// The drag image is offset by the pointer's position inside the grabbed
		        		// card, including the offsetX slots of overlap, relative to the row's top.
		        		evento.startDrag(cursor, Interfaz.devImagen(bajadas[id][indice]), new Point(xx%12 + 12*offsetX,yy-inicioY-id*desfase), new TransferableCarta(), null);
		        		Interfaz.repintarBajadas();
		        		return;
		        	}
		        }
        	}
        }
    }
    
    /**
     * Receives drops on the panel and handles them by the source recorded in Interfaz.dragSource:
     * a card from the rows or cards from the hand.
     */
    class BajadasDropTargetListener extends DropTargetAdapter {
    	DropTarget dropTarget;
    	JApplet applet;
    	
    	public BajadasDropTargetListener(JApplet applet){
    		this.applet = applet;
    		// Registering with active true makes the applet accept copy drops right away.
    		dropTarget = new DropTarget(applet, DnDConstants.ACTION_COPY, this, true, null);
    	}

    	/**
    	 * Each accepted drop sends its commands, accepts the drop and returns early. Every other
    	 * path, including exceptions, ends at the rejection at the bottom.
    	 */
    	public void drop(DropTargetDropEvent evento){
    		try{
    			evento.getTransferable();
    			if(evento.isDataFlavorSupported(TransferableCarta.cartaFlavor) && Conti.id<4){
	    			int xx = evento.getLocation().x;  
	    			int yy = evento.getLocation().y;
	    			if(yy<=inicioY+96 && yy>=inicioY)										id=0;
	    			else if(yy<=inicioY+96+desfase && yy>=inicioY+desfase)					id=1;
	    			else if(yy<=inicioY+96+2*desfase && yy>=inicioY+2*desfase)				id=2;
	    			else if(yy<=inicioY+96+3*desfase && yy>=inicioY+3*desfase)				id=3;
	    			else id=4;
	    			
	    			if(id<Inicio.nJug && Conti.id<4){
					    if(Interfaz.dragSource.equals("bajadas")){
					    	// Subtracting offsetX makes the target the slot under the dragged
					    	// card's left edge, not under the pointer.
					    	indice=(xx/12) - 1 -offsetX;
					    	temp=bajadas[idPrevio][indicePrevio];
					    	
					        if(Conti.enJuego && Mesa.mostrarLogo){
					        	Mensajes.mostrar(f.i18n("mJuegoDet") + ". " + f.i18n("iEspera") + ".");
								f.sonidoError();	       
					        }		
					        else if((Conti.id==Mesa.turnoActual || !Conti.enJuego) && (Conti.tocaSoltar || !Conti.enJuego) && (!Conti.validando || !Conti.enJuego) && (indice>=0 && indice<max || !Conti.enJuego) && Conti.enJuego){
					        	// A card marked in fijas can still be moved within its own row.
					        	if(idPrevio==id || !(fijas[idPrevio][indicePrevio])){
					        		// Another player's occupied slot can only be a target once the
					        		// local player has laid down.
					        		if(bajado[Conti.id] || id==Conti.id || bajadas[id][indice]==null){	//DESTINO
					        			if(bajado[id] || id==Conti.id || !seleccionada){
					        				// MOVER carries the card code, the acting player, the
					        				// target row, the target slot+45, the source row and
					        				// the source slot+45.
					        				if(bajadas[id][indice]==null){
					        					f.enviarSiJug("MOVER " + Carta.code(temp) + Conti.id + "" + id + (indice + 45) + idPrevio + (indicePrevio + 45));
					        				  
					        					MiMano.indice=0;
					        					Conti.sinValidar=true;
					        					seleccionada=false;
					        					idPrevio=-1;
					        					evento.acceptDrop(DnDConstants.ACTION_COPY);
					        					Interfaz.repintarBajadas();
					        					evento.dropComplete(true);
					        					Interfaz.dragSource="";
					        					return;
					        				}
					        				else if(bajadas[id][indice].valor==Carta.JOKER && indice!=indicePrevio){
					        					int libreMax=max;

					        					for(int i=indice+1;i<max;i++){
					        						if(bajadas[id][i]==null){
					        							libreMax=i;
					        							break;
					        						}
					        					}
					        					// If the row has no empty slot at all, libreMax
					        					// stays at 45 and is sent as 90.
					        					if(libreMax==max){
					        						for(int i=indice-1;i>=0;i--){
					        							if(bajadas[id][i]==null){
					        								libreMax=i;
					        								break;
					        							}
					        						}
					        					}
							      			
					        					// The joker move must go first so its slot is free
					        					// when the second MOVER arrives.
					        					f.enviarSiJug("MOVER "+Carta.code(bajadas[id][indice])+Conti.id+""+id+(libreMax + 45)+""+id+(indice + 45));
					        					f.enviarSiJug("MOVER "+Carta.code(carta)+Conti.id+""+id+(indice + 45)+""+idPrevio+(indicePrevio + 45));
							      			
					        					MiMano.indice=0;
					        					Conti.sinValidar=true;
					        					seleccionada=false;
					        					idPrevio=-1;
					        					evento.acceptDrop(DnDConstants.ACTION_COPY);
					        					Interfaz.repintarBajadas();
					        					evento.dropComplete(true);
					        					Interfaz.dragSource="";
					        					return;
					        				}
					        				// Reached only when the target slot holds a card that
					        				// is not a joker, or holds the dragged card itself.
					        				Mensajes.mostrar(f.i18n("mEspacioLibreUno") + ".");
					        				f.sonidoError();
					        			}
					        			else{
					        				Mensajes.mostrar(f.i18n("mNoMover") + ". "+Conti.nombre[id]+" "+f.i18n("mNoBajado")+".");
					        				f.sonidoError();							        			
					        			}
					        		}
					        	}
					        	else{
					        		Mensajes.mostrar(f.i18n("mNoMoverYaValidada") + ".");
					        		seleccionada=false;
					        		idPrevio=-1;
					        		f.sonidoError();							        			
					        	}
					        }
					    }
					    else if(Interfaz.dragSource.equals("miMano")){
					    	indice=(xx/12) - 1 -offsetX;
					    	if(Conti.enJuego && Mesa.mostrarLogo){
					    		Mensajes.mostrar(f.i18n("mJuegoDet") + ". " + f.i18n("iEspera") + ".");
					    		f.sonidoError();	                        
					    	}		
					    	else if(Conti.id!=Mesa.turnoActual && Conti.enJuego){
					    		Mensajes.mostrar(f.i18n("mNoTeTocaBajadas") + ".");
					    		f.sonidoError();		
					    	}		
					    	else if(!Conti.tocaSoltar && Conti.enJuego){
					    		Mensajes.mostrar(f.i18n("mRobaPrimeroBajadas") + ".");
					    		f.sonidoError();			        			
					    	}
					    	else if(Conti.validando && Conti.enJuego){
					    		Mensajes.mostrar(f.i18n("mEsperaValiden") + ".");
					    		f.sonidoError();	                                
					    	}
					    	else if(indice>=0 && indice<max || !Conti.enJuego){
					    		if(Conti.enJuego){		
					    			seleccionada=false;
					    			idPrevio=-1;
					    			// Any drop from the hand clears a pending row selection,
					    			// whether or not it succeeds.
					    			if(!bajado[Conti.id] && id!=Conti.id){
					    				Mensajes.mostrar(f.i18n("mBajaEnTuSitio") + ".");
					    				f.sonidoError();						    				
					    			} else if(!bajado[id] && id!=Conti.id){
					    				Mensajes.mostrar(f.i18n("mNoBajar") + ". "+Conti.nombre[id]+" "+f.i18n("mNoBajado")+".");
					    				f.sonidoError();							        			
					    			}
					    			else{
					    				// A single card goes into an empty slot, or displaces a
					    				// joker as in the row-to-row case.
					    				if(MiMano.indice==1){
					    					if(bajadas[id][indice]==null){
					    						f.enviarSiJug("BAJAR "+Conti.id+""+id+""+Carta.code(MiMano.miMano.extraer(MiMano.tempI[0])) + ""+(indice + 45));

					    						MiMano.indice=0;
					    						Conti.sinValidar=true;
					    						Interfaz.repintarMano();
					    						Interfaz.repintarBajadas();
					    						evento.acceptDrop(DnDConstants.ACTION_COPY);
					    						evento.dropComplete(true);
					    						Interfaz.dragSource="";
					    						return;
					    					}
					    					// The joker moves to the nearest empty slot, right
					    					// first, and is sent before BAJAR claims its slot;
					    					// indicePrevio is reused as that slot.
					    					if(bajadas[id][indice].valor==Carta.JOKER){
					    						indicePrevio=max;
					    						for(int i=indice+1;i<max;i++){
					    							if(bajadas[id][i]==null){
					    								indicePrevio=i;
					    								break;
					    							}
					    						}
					    						if(indicePrevio==max){
					    							for(int i=indice-1;i>=0;i--){
					    								if(bajadas[id][i]==null){
					    									indicePrevio=i;
					    									break;
					    								}
					    							}
					    						}
							      			
					    						f.enviarSiJug("MOVER "+Carta.code(bajadas[id][indice])+Conti.id+""+id+(indicePrevio + 45)+""+id+(indice + 45));
					    						f.enviarSiJug("BAJAR "+Conti.id+""+id+""+Carta.code(MiMano.miMano.extraer(MiMano.tempI[0])) + ""+(indice + 45));

					    						MiMano.indice=0;
					    						Conti.sinValidar=true;
					    						Interfaz.repintarMano();
					    						Interfaz.repintarBajadas();
					    						evento.acceptDrop(DnDConstants.ACTION_COPY);
					    						evento.dropComplete(true);
					    						Interfaz.dragSource="";
					    						return;
					    					}
					    					Mensajes.mostrar(f.i18n("mEspacioLibreUno") + ".");
					    					f.sonidoError();
					    				}
					    				else{
					    					// A run of n cards needs n consecutive empty slots
					    					// starting at indice, with indice+n at most max.
					    					// Example: 3 cards at slot 10 need 10, 11 and 12
					    					// empty.
					    					huecoLibre=true;
					    					if(indice+MiMano.indice<=max){
					    						for(int i=0;i<MiMano.indice;i++){
					    							if(bajadas[id][indice+i]!=null){
					    								huecoLibre=false;
					    								break;
					    							}
					    						}
					    					}
					    					else huecoLibre=false;
	
					    					if(huecoLibre){
					    						// The payload starts with the acting player and the
					    						// target row, then a code and a slot+45 pair for
					    						// each selected card, in tempI order.
					    						aux=Conti.id+""+id;
					    						for(int i=0;i<MiMano.indice;i++){
					    							aux += Carta.code(MiMano.miMano.cartas[MiMano.tempI[i]]) + ""+(indice+i + 45);
					    						}
					    						f.enviarSiJug("BAJAR0"+aux);
					    						// The hand does its own cleanup of the selected
					    						// cards here, unlike the click path, which extracts
					    						// them itself.
					    						MiMano.previoMover();
					    						Conti.sinValidar=true;
					    						Interfaz.repintarMano();
					    					}
					    					else{
					    						Mensajes.mostrar(f.i18n("mEspacioLibreMas") + ".");
					    						f.sonidoError();
					    					}	
					    				}
					    			}   	     
					    		}
					    		else{
					    			if(Conti.juego > 6)
					    				Mensajes.mostrar(f.i18n("mPartidaTerm") + ".");
					    			else if(mostrarMano)
					    				Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
					    			else
					    				Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
					    			f.sonidoError();
					    		}	
					    	}
					    }
	    			}
    			}
    		}
    		catch(Exception e){
    			e.printStackTrace();
    		}
	    
    		// Clears the source so a later drop with no drag in progress cannot be mistaken for
    		// one.
    		Interfaz.dragSource="";
    		evento.rejectDrop();
    	}
    }
    
    /**
     * Click handling: with no hand cards selected, a click selects, deselects or moves a laid
     * card. With hand cards selected, it lays them in the clicked row.
     */
    public void mouseReleased(MouseEvent evento){
   		int xx = evento.getX(), yy = evento.getY();
   		
        if(yy<=inicioY+96 && yy>=inicioY)										id=0;
        else if(yy<=inicioY+96+desfase && yy>=inicioY+desfase)					id=1;
        else if(yy<=inicioY+96+2*desfase && yy>=inicioY+2*desfase)				id=2;
        else if(yy<=inicioY+96+3*desfase && yy>=inicioY+3*desfase)				id=3;
        else id=4;
        
        if(id<Inicio.nJug && Conti.id<4){
        	// The same slot mapping as for drags, but no offsetX, since a click has no grabbed
        	// card.
        	indice=(xx/12) -1;
	
	        if(Conti.enJuego && Mesa.mostrarLogo){
	        	Mensajes.mostrar(f.i18n("mJuegoDet") + ". " + f.i18n("iEspera") + ".");
				f.sonidoError();	       
	        }		
	        else if(Conti.id!=Mesa.turnoActual && Conti.enJuego){
	        	Mensajes.mostrar(f.i18n("mNoTeTocaBajadas") + ".");
				f.sonidoError();		
	        }		
	        else if(!Conti.tocaSoltar && Conti.enJuego){
	        	Mensajes.mostrar(f.i18n("mRobaPrimeroBajadas") + ".");
				f.sonidoError();			        			
	        }
			else if(Conti.validando && Conti.enJuego){
				Mensajes.mostrar(f.i18n("mEsperaValiden") + ".");
				f.sonidoError();	                                
	        }
			else if(indice>=0 && indice<max || !Conti.enJuego){
				if(Conti.enJuego){
			          // indiceAux finds the card under the click by looking up to five slots left,
			          // because each card overlaps the next slots.
			          if(MiMano.indice==0){
				        int indiceAux=indice;
				        for(int i=indice;i>indice-6 && i>=0;i--){
				        	if(bajadas[id][i]!=null){
				        		indiceAux=i;
				        		break;}}
				        
			    		// The check uses the card found under the click, so pressing on a card's
			    		// overlapped area counts as picking it.
			    		if(!bajado[Conti.id] && id!=Conti.id && bajadas[id][indiceAux]!=null){
	        				Mensajes.mostrar(f.i18n("mNoMoverNoBajado") + ".");
							f.sonidoError();
				        	seleccionada=false;
				        	idPrevio=-1;
				        	return;
			    		} else if(!bajado[id] && id!=Conti.id && seleccionada){
	        				Mensajes.mostrar(f.i18n("mNoMover") + ". "+Conti.nombre[id]+" "+f.i18n("mNoBajado")+".");
							f.sonidoError();
			        		seleccionada=false;
				        	idPrevio=-1;
				        	return;
				    	}
				    	else if(seleccionada){
				    		if(bajadas[id][indice]==null){	//DESTINO
					        	// Moves within one row are always allowed; moves between rows need
					        	// an unfixed card and both players laid down.
					        	if(id==idPrevio || (!fijas[idPrevio][indicePrevio] && bajado[Conti.id] && bajado[id])){
			    		      			f.enviarSiJug("MOVER " + Carta.code(carta) + Conti.id + "" + id + (indice + 45) + "" + idPrevio + (indicePrevio + 45));
			    		      			seleccionada=false;
			    		      			idPrevio=-1;
			    		      			Conti.sinValidar=true;
					        	}
				    			else if(fijas[idPrevio][indicePrevio]){
				        			Mensajes.mostrar(f.i18n("mNoMoverYaValidada") + ".");
			        				seleccionada=false;
				        			idPrevio=-1;
									f.sonidoError();
				        		}
					        	else if(!bajado[Conti.id]){
				        			Mensajes.mostrar(f.i18n("mNoMoverNoBajado") + ".");
									f.sonidoError();
				        		}
					        	else if(!bajado[id]){
				        			Mensajes.mostrar(f.i18n("mNoMover") + ". "+Conti.nombre[id]+" "+f.i18n("mNoBajado")+".");
									f.sonidoError();
				        		}
					        	else{
				        			Mensajes.mostrar(f.i18n("mNoMoverYaValidada") + ".");
				    				seleccionada=false;
				        			idPrevio=-1;
									f.sonidoError();
				        		}
				    		}
			    			else if(bajadas[id][indiceAux]!=null){
			    				// Clicking the selected card again deselects it; clicking another
			    				// card moves the selection to it.
			    				if(id==idPrevio && indiceAux==indicePrevio){
			        				seleccionada=false;
			        				idPrevio=-1;
			    				}
			    				else{
				    				carta=bajadas[id][indiceAux];
				    				seleccionada=true;
			    					indiceSel=indiceAux;
				                    idPrevio=id;
				                    indicePrevio=indiceAux;
			    				}
			    			}

					    	Interfaz.repintarBajadas();
			    	    	return;
				    	}
				    	else{	//No marcado o misma carta
			    			if(bajadas[id][indiceAux]!=null){
			    				if(id==idPrevio && indiceAux==indicePrevio){
			        				seleccionada=false;
			        				idPrevio=-1;
			    				}
			    				else{		
				    				carta=bajadas[id][indiceAux];
				    				seleccionada=true;
			    					indiceSel=indiceAux;
				                    idPrevio=id;
				                    indicePrevio=indiceAux;
			    				}
						    	Interfaz.repintarBajadas();
					    	    return;
			    			}
			    			else return;
				    	}
			    }
		        else if(MiMano.indice==1){
		        	seleccionada=false;
		            idPrevio=-1;
		        	if(!bajado[Conti.id] && id!=Conti.id){
	        			Mensajes.mostrar(f.i18n("mBajaEnTuSitio") + ".");
						f.sonidoError();						    				
		        	} else if(!bajado[id] && id!=Conti.id){
			        		Mensajes.mostrar(f.i18n("mNoBajar") + ". "+Conti.nombre[id]+" "+f.i18n("mNoBajado")+".");
							f.sonidoError();
				    	}
		        	else if(bajadas[id][indice]!=null){
			        		// The joker goes to the nearest empty slot to its right, else to its
			        		// left, and is moved before the BAJAR claims its old slot.
			        		if(bajadas[id][indice].valor==Carta.JOKER){
			        			indicePrevio=max;
				      			for(int i=indice+1;i<max;i++){
				      				if(bajadas[id][i]==null){
				      					indicePrevio=i;
				      					break;
				      				}
				      			}
				      			if(indicePrevio==max){
				      				for(int i=indice-1;i>=0;i--){
					      				if(bajadas[id][i]==null){
					      					indicePrevio=i;
					      					break;
					      				}
				      				}
				      			}
				      			f.enviarSiJug("MOVER "+Carta.code(bajadas[id][indice])+ Conti.id +""+id+(indicePrevio + 45)+""+id+(indice + 45));
				      			f.enviarSiJug("BAJAR "+Conti.id+""+id+""+Carta.code(MiMano.miMano.extraer(MiMano.tempI[0])) + ""+(indice + 45));
				      			MiMano.indice=0;
				      			Conti.sinValidar=true;
				      			Interfaz.repintarMano();
					    		return;
			        		}
			        	else{
				        		Mensajes.mostrar(f.i18n("mEspacioLibreUno") + ".");
								f.sonidoError();
				        	}
			        	}
			        	else{
		   		        // Removes the card from the hand as the command is built, so the hand and
		   		        // the command stay in step.
		   		        f.enviarSiJug("BAJAR "+Conti.id+""+id+""+Carta.code(MiMano.miMano.extraer(MiMano.tempI[0])) + ""+(indice + 45));
			            MiMano.indice=0;
					      Conti.sinValidar=true;
				  		Interfaz.repintarMano();
			        	}
			        }
			        else{			//Multi
			        	// Several hand cards are laid as a run in consecutive slots starting at
			        	// the clicked one.
			        	seleccionada=false;
			            idPrevio=-1;
		        		if(!bajado[Conti.id] && id!=Conti.id){
		        			Mensajes.mostrar(f.i18n("mBajaEnTuSitio") + ".");
							f.sonidoError();						    				
		        		} else if(!bajado[id] && id!=Conti.id){
	        				Mensajes.mostrar(f.i18n("mNoBajar") + ". "+Conti.nombre[id]+" "+f.i18n("mNoBajado")+".");
							f.sonidoError();							        			
				    	}
		        		else{
		    			  	huecoLibre=true;
	        				// Example: 3 cards at slot 43 fail, since 43+3 = 46 is over 45; at
	        				// slot 42 they need slots 42, 43 and 44 empty.
	        				if(indice+MiMano.indice<=max){
			        			  for(int i=0;i<MiMano.indice;i++){
				        				if(bajadas[id][indice+i]!=null){
				        					huecoLibre=false;
				        					break;
				        				}
				        			}		
		        				  }
	        				else huecoLibre=false;

			        		if(huecoLibre){
				   		        aux=Conti.id+""+id;
				        		  for(int i=0;i<MiMano.indice;i++){
				        		    aux += Carta.code(MiMano.miMano.cartas[MiMano.tempI[i]]) + ""+(indice+i + 45);
				        		  }
								  // The cards are still in the hand here, so their codes are read
								  // before the extraction below.
								  f.enviarSiJug("BAJAR " + aux);
				        		
									// Ordena los índices de mayor a menor para extraer sin desplazar los restantes
									for (int j=MiMano.indice;j>1;j--)
										for (int i=1;i<j;i++){
											// Example: positions {2, 5, 3} become {5, 3, 2}, so
											// removing 5 first leaves 3 and 2 still pointing at
											// the right cards.
											if (MiMano.tempI[i-1]<MiMano.tempI[i]){
												int temporal=MiMano.tempI[i];
												MiMano.tempI[i]=MiMano.tempI[i-1];
												MiMano.tempI[i-1]=temporal;
										}
									}// fin ordenacion
									// Only the removal matters; temp ends up holding the last card
									// extracted.
									for (int i=0;i<MiMano.indice;i++){
										temp=MiMano.miMano.extraer(MiMano.tempI[i]);
									}
							      Conti.sinValidar=true;
								  MiMano.indice=0;
								  Interfaz.repintarMano();
				        	}
				        	else{
								Mensajes.mostrar(f.i18n("mEspacioLibreMas") + ".");
								f.sonidoError();
				        	}
		        		}    			    
			        }	            
				 }
				 else{
				        if(Conti.juego > 6)
				        	Mensajes.mostrar(f.i18n("mPartidaTerm") + ".");
			        	else if(mostrarMano)
				        	Mensajes.mostrar(f.i18n("mEsperaSigMano") + ".");
				        else
				        	Mensajes.mostrar(f.i18n("mEsperaRepartir") + ".");
						f.sonidoError();
				   }	
		    	}
    		}
        
    }
 
    /**
     * Stops click handling when the applet is destroyed; the drag and drop registrations are left
     * as they are.
     */
    public void destroy() {
		removeMouseListener(this);
	}	

	//Implementacion no usada de mouse
    public void mousePressed(MouseEvent evento){}
    public void mouseClicked(MouseEvent evento){}
	public void mouseEntered(MouseEvent evento){}
	public void mouseExited(MouseEvent evento){}
	
    /**
     * All three size queries give the same ancho by alto, so layouts keep the panel at a fixed
     * size.
     */
    public Dimension getMaximumSize(){
		size.width = ancho;
		size.height = alto;
		return size;
	}

    public Dimension getPreferredSize(){
		size.width = ancho;
		size.height = alto;
		return size;
	}

    public Dimension getMinimumSize(){
		size.width = ancho;
		size.height = alto;
		return size;
	}
}
