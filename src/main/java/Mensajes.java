/*
 * Builds a fixed-size panel with a column of HTML message lines above a one-line text field and a
 * send button. Text comes in through the static mostrar and mostrarChat methods, which wrap it in
 * a font tag and hand it to scroll. scroll moves lines up one slot and writes the new line at the
 * bottom, but can keep a run of chat lines at the top. Typed text goes out through accionEnviar,
 * which strips angle brackets and passes a CHAT string to f.enviar. All component fields are
 * static, so the constructor must run before any static call, and each new instance replaces the
 * components of the one before.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.GroupLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Sized by ancho and alto through the overridden size getters rather than by its contents.
 */
class Mensajes extends JApplet{

	/**
	 * Static, so the low-resolution value set in the constructor also holds for scroll and for
	 * later instances.
	 */
	static int numLineas = 9;     // número de líneas visibles en la zona de mensajes
	final static int ancho = 450;
	static int alto = 205;
	static JEditorPane[] linea; //elementos html con los mensajes de cada línea
	static boolean[] lineaChat; //indica si las líneas son de chat
	/**
	 * Set when the class loads and reset only by scroll's full-shift branch, so it holds the time
	 * of the last full shift, not of the last chat line.
	 */
	static long tLastChat = System.currentTimeMillis();
	/**
	 * Compared with System.currentTimeMillis, so 90000 means 90 seconds.
	 */
	static int t = 90000; //tiempo durante el cual se queda el chat en pantalla a cualquier velocidad 
	static JTextField mensaje; //para leer y escribir mensajes
	static String leido;
	/**
	 * Holds the filtered text from the last send, and the Up arrow puts it back into the field; if
	 * every character was an angle bracket, it holds the empty string.
	 */
	static String ultMensaje = ""; //último mensaje escrito
	static JButton enviar;
	/**
	 * One object is shared by all three size getters and overwritten on each call.
	 */
	Dimension size = new Dimension(0,0);
	
  Mensajes(){
		getContentPane().setBackground(Interfaz.CLARO);
		
		// This must run before the arrays are allocated, because numLineas sets their length; the
		// chosen layout branch below then uses exactly linea[0..5] or linea[0..8].
		if (Interfaz.bajaRes){
			alto = 148; //para baja resolución
			numLineas = 6;
		}
		
		try{		
			linea=new JEditorPane[numLineas];
			lineaChat=new boolean[numLineas];
			for (int i=0; i<numLineas; i++){
				linea[i]=new JEditorPane();
				linea[i].setContentType("text/html");
				linea[i].setBackground(Interfaz.CLARO);
				linea[i].setEditable(false);
				linea[i].setAutoscrolls(false);
				linea[i].setSize(430,12);
		  	linea[i].setText(" ");
		  	// Releasing the mouse over any message line sends focus back to the text field, so
		  	// clicking the message area never leaves typing stranded.
		  	linea[i].addMouseListener(new MouseListener(){
					public void mouseClicked(MouseEvent e){}
					public void mousePressed(MouseEvent e){}
					public void mouseReleased(MouseEvent e){
						mensaje.requestFocus();
					}
					public void mouseEntered(MouseEvent e){}
					public void mouseExited(MouseEvent e){}
		  	});
		  	lineaChat[i]=false;
		 	}
		}catch(RuntimeException e){
			System.err.println(" >>> RuntimeException en Mensajes (constructor) ");
		}
		
		// The Up arrow replaces whatever is in the field with ultMensaje; no other key does
		// anything.
		KeyListener keyListener = new KeyListener(){
	  	public void keyPressed(KeyEvent keyEvent){
	  		if (keyEvent.getKeyCode() == KeyEvent.VK_UP)
	  			mensaje.setText(ultMensaje);
	  	}
	  	public void keyReleased(KeyEvent keyEvent){
	  	}
	  	public void keyTyped(KeyEvent keyEvent){
	  	}
	  };
		
		mensaje = new JTextField();
	  enviar  = new JButton();

	  mensaje.setFont(new Font("Arial", Font.PLAIN, 12));
	  mensaje.setAutoscrolls(false);
	  mensaje.setDragEnabled(false);
	  mensaje.setToolTipText(f.i18n("pEscribeAqui"));
	  mensaje.addKeyListener(keyListener);
	  // Enter in the field and a click on the button both end up in accionEnviar.
	  mensaje.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent evt){
    		accionEnviar(evt);
    	}
    });
	  enviar.setFont(new Font("Tahoma", Font.BOLD, 11));
	  enviar.setMaximumSize(new Dimension(72, 24));
	  enviar.setMinimumSize(new Dimension(72, 24));
	  enviar.setMargin(new Insets(1, 1, 1, 1));
	  enviar.setText(f.i18n("pEnviar"));
	  enviar.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent evt){
    		accionEnviar(evt);
    	}
    });
	  
	  // Checked once, while the panel is built.
	  if (Conti.id==5 && !Menu.chatInv.getState()){ //chat deshabilitado si chatInv no está activado
	  	mensaje.setEnabled(false);
	  	enviar.setEnabled(false);
	  }
	  
	  GroupLayout layout = new GroupLayout(getContentPane());
	  getContentPane().setLayout(layout);
	  
	  // In both layouts each line is 430 px wide and 18 px tall, the field is 351 px wide, and the
	  // button follows it after a related gap. Each layout must name exactly numLineas lines, or
	  // an index will be out of bounds.
	  if (Interfaz.bajaRes){
      layout.setHorizontalGroup(
      	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
              .addContainerGap()
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(linea[0], 430, 430, 430)
                  .addGroup(layout.createSequentialGroup()
                      .addComponent(mensaje, 351, 351, 351)
                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addComponent(enviar))
                  .addComponent(linea[1], 430, 430, 430)
                  .addComponent(linea[2], 430, 430, 430)
                  .addComponent(linea[3], 430, 430, 430)
                  .addComponent(linea[4], 430, 430, 430)
                  .addComponent(linea[5], 430, 430, 430))
              .addContainerGap())
      );
      layout.setVerticalGroup(
      	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
              .addGap(5, 5, 5)
              .addComponent(linea[0], 18, 18, 18)
              .addComponent(linea[1], 18, 18, 18)
              .addComponent(linea[2], 18, 18, 18)
              .addComponent(linea[3], 18, 18, 18)
              .addComponent(linea[4], 18, 18, 18)
              .addComponent(linea[5], 18, 18, 18)
              .addGap(7, 7, 7)
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              	.addComponent(mensaje, 22, 22, 22)
                .addComponent(enviar))
              .addContainerGap())
      );
	  }else{
      layout.setHorizontalGroup(
      	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
              .addContainerGap()
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(linea[0], 430, 430, 430)
                  .addGroup(layout.createSequentialGroup()
                      .addComponent(mensaje, 351, 351, 351)
                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addComponent(enviar))
                  .addComponent(linea[1], 430, 430, 430)
                  .addComponent(linea[2], 430, 430, 430)
                  .addComponent(linea[3], 430, 430, 430)
                  .addComponent(linea[4], 430, 430, 430)
                  .addComponent(linea[5], 430, 430, 430)
                  .addComponent(linea[6], 430, 430, 430)
                  .addComponent(linea[7], 430, 430, 430)
                  .addComponent(linea[8], 430, 430, 430))
              .addContainerGap())
      );
      layout.setVerticalGroup(
      	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
              .addContainerGap()
              .addComponent(linea[0], 18, 18, 18)
              .addComponent(linea[1], 18, 18, 18)
            	.addComponent(linea[2], 18, 18, 18)
            	.addComponent(linea[3], 18, 18, 18)
              .addComponent(linea[4], 18, 18, 18)
              .addComponent(linea[5], 18, 18, 18)
              .addComponent(linea[6], 18, 18, 18)
              .addComponent(linea[7], 18, 18, 18)
              .addComponent(linea[8], 18, 18, 18)
              .addGap(7, 7, 7)
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              	.addComponent(mensaje, 22, 22, 22)
                .addComponent(enviar))
              .addContainerGap())
      );
	  }
	}
	
	/**
	 * Adds s as the newest bottom line and records b as its chat flag. It needs numLineas of at
	 * least 4, because the top four slots get special handling.
	 */
	static synchronized void scroll(String s, boolean b){
		try{
			if (lineaChat[0] && tLastChat > System.currentTimeMillis()-t){
				if (lineaChat[1]){
					if (lineaChat[2]){
						if (lineaChat[3]){ //hasta cuatro líneas de chat consecutivamente
							for (int i=0; i<3; i++){
								linea[i].setText(linea[i+1].getText());
								lineaChat[i] = lineaChat[i+1];
							}
						}
					}else{
						linea[2].setText(linea[3].getText());
						lineaChat[2] = lineaChat[3];
					}
				}else{
					for (int i=1; i<3; i++){
						linea[i].setText(linea[i+1].getText());
						lineaChat[i] = lineaChat[i+1];
					}
				}
			}else{
				for (int i=0; i<3; i++){
					linea[i].setText(linea[i+1].getText());
					lineaChat[i] = lineaChat[i+1];
				}
				tLastChat = System.currentTimeMillis();
			}
			// Slots 3 and below always move up one, whichever branch ran.
			for (int i=3; i<numLineas-1; i++){
				linea[i].setText(linea[i+1].getText());
				lineaChat[i] = lineaChat[i+1];
			}
  		// The text and its chat flag are written together, so linea and lineaChat stay
  		// index-aligned.
  		linea[numLineas-1].setText(s);
  		lineaChat[numLineas-1]=b;
  		mensaje.requestFocus();
  	}catch(RuntimeException e){
  		e.printStackTrace();
  		System.err.println(" >>> RuntimeException en Mensajes (mostrar1) ");
  	}
	}
	
	static synchronized void mostrar(String s){
		scroll("<font face=arial size=3>" + s + "</font>", false);
	}
	
	/**
	 * c is placed unquoted in the color attribute.
	 */
	static synchronized void mostrar(String c, String s){
		scroll("<font face=arial size=3 color=" + c + ">" + s + "</font>", false);
	}
	
	/**
	 * Same markup as mostrar(c, s), but the line is flagged as chat, which scroll uses to decide
	 * whether to keep it at the top.
	 */
	static synchronized void mostrarChat(String c, String s){
		scroll("<font face=arial size=3 color=" + c + ">" + s + "</font>", true);
	}
	
	/**
	 * Removes every angle bracket, stores the result for Up-arrow recall and sends it only if it
	 * is not empty; the field is cleared either way. Example: Conti.id 3, Inicio.nombre "N", typed
	 * "hola <b>" gives ultMensaje "hola b" and sends "CHAT  3N hola b", with two spaces after CHAT
	 * and no separator between id and name.
	 */
	private void accionEnviar(ActionEvent evt){
  	leido = mensaje.getText();
  	ultMensaje = "";
		for (int i=0; i<leido.length(); i++){ //para evitar que se escriban textos HTML
			if (leido.charAt(i)!='<' && leido.charAt(i)!='>')
				ultMensaje+=leido.charAt(i);
		}
		if (!ultMensaje.equals(""))
  		f.enviar("CHAT " + " " + Conti.id + Inicio.nombre + " " + ultMensaje);
  	mensaje.setText("");
  	mensaje.requestFocus();
  }

	/**
	 * All three getters report the same fixed size: 450x205, or 450x148 after the low-resolution
	 * constructor has run.
	 */
	@Override
  public Dimension getMaximumSize() {
    size.width = ancho;
    size.height = alto;
    return size; 
	}
  
  @Override
  public Dimension getPreferredSize() {
    size.width = ancho;
    size.height = alto;
    return size; 
  }
 
  @Override
  public Dimension getMinimumSize() {
    size.width = ancho;
    size.height = alto;
    return size; 
  }
}
