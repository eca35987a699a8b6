/*
 * Paints a fixed 350x240 start card: fills it with Interfaz.VERDE, draws a two-pixel frame in
 * Interfaz.BURDEOS, places the two Interfaz images and writes a line of text. run only calls
 * repaint, so a thread started on this object triggers one repaint.
 */
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JApplet;

class MesaInicio extends JApplet implements Runnable{
	
	final static int ancho = 350, alto = 240;
	Dimension size = new Dimension(0,0);
	
	MesaInicio(){
		getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 40, 160));
		setFont(new Font("Arial", Font.BOLD, 20));
		getContentPane().setBackground(Interfaz.CLARO);
	}
	
	public void run(){
		repaint(); //para que se ejecute paint
	}
	
	public void paint(Graphics g){
		
		g.setColor(Interfaz.VERDE);
		g.fillRect(0,0,ancho,alto);
		g.setColor(Interfaz.BURDEOS);
		// Two rectangles one pixel apart make a frame two pixels thick, inset 10 px from each
		// edge.
		g.drawRect(10,10,ancho-20,alto-20);
		g.drawRect(11,11,ancho-22,alto-22);
		
		g.drawImage(Interfaz.logoInicio, 145, 20, null);
		g.drawImage(Interfaz.logo, 0, 90, null);
		
		g.setColor(Interfaz.CLARO);
		g.setFont(new Font("Arial", Font.BOLD, 14));
		// Baseline at alto-20-60, which is 160 px from the top.
		g.drawString("Versión 4.3.0", 20, alto-20-60);
	}
	
	/**
	 * Each getter returns the shared size object set to 350x240.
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
