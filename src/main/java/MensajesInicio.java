/*
 * Builds a start-screen panel with a centred label, eight centred HTML message lines, and a text
 * field and send button that start hidden. mostrar moves every line up one slot and writes the new
 * text at the bottom; limpiar blanks all lines. accionEnviar strips angle brackets and sends a
 * CHAT string through f.enviar in the same format Mensajes uses, without tracking chat lines. The
 * components are static, so iniciarComponentes must run before mostrar or limpiar; until then
 * linea is null, mostrar catches the resulting exception and only prints a message, and limpiar
 * has no such guard.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

final class MensajesInicio extends JApplet{
	
	static JEditorPane[] linea; //elementos html con los mensajes de cada línea
	/**
	 * Must match the eight lines linea[0..7] named in the layout.
	 */
	private final static int numLineas = 8; //número de líneas visibles
	static JTextField mensaje; //para leer y escribir mensajes
	static String leido;
	static String temp;
	static JButton enviar;
	/**
	 * Set only as the last step of iniciarComponentes, so it stays false if building the layout
	 * throws first.
	 */
	static boolean iniciado = false;
	
	MensajesInicio(){
		iniciarComponentes();
	}
	
	void iniciarComponentes(){
		
		getContentPane().setBackground(Interfaz.CLARO);
		JLabel copyright = new JLabel();
		copyright.setFont(new Font("Tahoma", Font.BOLD, 12));
		copyright.setForeground(Interfaz.BURDEOS);
		copyright.setHorizontalAlignment(SwingConstants.CENTER);
		copyright.setText("\u00A9 2005, 2015  -  www.juego.example  -  contacto@juego.example");

		try{		
			linea=new JEditorPane[numLineas];
			for (int i=0; i<numLineas; i++){
				linea[i]=new JEditorPane();
				linea[i].setContentType("text/html");
				linea[i].setBackground(Interfaz.CLARO);
				linea[i].setEditable(false);
				linea[i].setAutoscrolls(false);
				linea[i].setSize(640,14);
		  	linea[i].setText(" ");
		 	}
		}catch(RuntimeException e){
			e.printStackTrace();
			System.err.println(" >>> RuntimeException en MensajesInicio (iniciarComponentes) ");
		}
		
		mensaje = new JTextField();
	  enviar  = new JButton();

	  mensaje.setFont(new Font("Arial", Font.PLAIN, 12));
	  mensaje.setAutoscrolls(false);
	  // The field and the button start hidden, so no text can be sent until they are made visible.
	  mensaje.setVisible(false);
	  mensaje.setDragEnabled(false);
	  mensaje.setToolTipText(f.i18n("pEscribeAqui"));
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
	  enviar.setVisible(false);
	  enviar.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent evt){
    		accionEnviar(evt);
    	}
    });
	  
	  GroupLayout layout = new GroupLayout(getContentPane());
	  getContentPane().setLayout(layout);
    
    // Lines start at 640 px and may stretch to Short.MAX_VALUE, centred in the panel, while the
    // input row keeps a fixed 351 px field, a 15 px gap and the button.
    layout.setHorizontalGroup(
    	layout.createParallelGroup(GroupLayout.Alignment.CENTER)
        .addGap(10, 10, 10)
        .addComponent(copyright, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
        .addComponent(linea[0], GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
        .addGroup(layout.createSequentialGroup()
	        .addComponent(mensaje, 351, 351, 351)
	        .addGap(15, 15, 15)
	        .addComponent(enviar))
        .addComponent(linea[1], GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
        .addComponent(linea[2], GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
        .addComponent(linea[3], GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
        .addComponent(linea[4], GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
        .addComponent(linea[5], GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
        .addComponent(linea[6], GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
        .addComponent(linea[7], GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
    );
    // Top to bottom: the label, a 40 px gap, eight 18 px lines with 3 px between them (165 px in
    // all), a 20 px gap, then the input row on a shared baseline.
    layout.setVerticalGroup(
    	layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(copyright)
            .addGap(40, 40, 40)
            .addComponent(linea[0], 18, 18, 18)
            .addGap(3, 3, 3)
            .addComponent(linea[1], 18, 18, 18)
            .addGap(3, 3, 3)
            .addComponent(linea[2], 18, 18, 18)
            .addGap(3, 3, 3)
            .addComponent(linea[3], 18, 18, 18)
            .addGap(3, 3, 3)
            .addComponent(linea[4], 18, 18, 18)
            .addGap(3, 3, 3)
            .addComponent(linea[5], 18, 18, 18)
            .addGap(3, 3, 3)
            .addComponent(linea[6], 18, 18, 18)
            .addGap(3, 3, 3)
            .addComponent(linea[7], 18, 18, 18)
            .addGap(20, 20, 20)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	            .addComponent(mensaje, 22, 22, 22)
	            .addComponent(enviar))
            .addContainerGap())
    );
    
    iniciado = true;
	}
	
	static synchronized void mostrar(String s){
		try{
			for (int i=0; i<numLineas-1; i++){
				linea[i].setText(linea[i+1].getText());
	  	}
  		linea[numLineas-1].setText("<center><font face=Tahoma size=3>" + s + "</font></center>");
  		mensaje.requestFocus();
  	}catch(RuntimeException e){
  		System.err.println(" >>> RuntimeException en MensajesInicio (mostrar1) ");
  	}
	}
	
	/**
	 * Same shift as mostrar(s); c is inserted unquoted as the font colour.
	 */
	static synchronized void mostrar(String c, String s){
		try{
			for (int i=0; i<numLineas-1; i++){
				linea[i].setText(linea[i+1].getText());
	  	}
  		linea[numLineas-1].setText("<center><font face=Tahoma size=3 color=" + c + ">" + s + "</font></center>");
  		mensaje.requestFocus();
  	}catch(RuntimeException e){
  		System.err.println(" >>> RuntimeException en MensajesInicio (mostrar2) ");
  	}
	}
	
	/**
	 * Resets every line to a single space, the same text each line gets when it is created.
	 */
	static void limpiar(){
		for (int i=0; i<numLineas; i++){
  		linea[i].setText(" ");
		}
	}
	
	/**
	 * The same filter and message format as in Mensajes: angle brackets are removed, an empty
	 * result sends nothing, and the field is cleared in both cases.
	 */
	private void accionEnviar(ActionEvent evt){
  	leido = mensaje.getText();
  	temp = "";
		for (int i=0; i<leido.length(); i++){ //para evitar que se escriban textos HTML
			if (leido.charAt(i)!='<' && leido.charAt(i)!='>')
				temp+=leido.charAt(i);
		}
		if (!temp.equals(""))
  		f.enviar("CHAT " + " " + Conti.id + Inicio.nombre + " " + temp);
  	mensaje.setText("");
  	mensaje.requestFocus();
  }
}
