/*
 * Draws a score table: the constructor sets column positions from the player count, and paint
 * draws a bordered grid, a header row and one row per entry of the shared puntos array. A nonempty
 * entry is split on spaces into a time, a round count and two numbers per player, each centred in
 * its column. In low resolution mode the panel is shorter and its rows start near the current
 * game.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JApplet;

class Puntos extends JApplet
{

	/**
	 * alto and margenY are static and the constructor shrinks them in low resolution mode, so
	 * every instance and all three size methods see the change.
	 */
	static final int ancho = 450;
	static int alto = 135;

	Dimension size = new Dimension(0, 0);

	// Cada entrada: campos separados por espacios (tiempo, rondas y dos por jugador)
	static String[] puntos;

	private static String temp;
	private static int aux1;
	private static int aux2;
	private static int inicioX;
	private static int[] posX = new int[4];
	private static int separX;
	private static int separPuntos;
	private final static int posY = 30;
	private final static int separY = 14;
	private final static int margenX = 17;
	private static int margenY = 17;

	public Puntos()
	{

		if (Interfaz.bajaRes)
		{
			alto = 48;
			margenY = 0;
		}

		getContentPane().setBackground(Interfaz.CLARO);

		puntos = new String[7];

		for (int i = 0; i < 7; i++)
		{
			puntos[i] = "";
		}

		// Fewer players widen the columns: with four players separX is 70, separPuntos 30 and
		// inicioX 0; with two players they are 90, 40 and 60.
		separX = (70 + 10 * (4 - Inicio.nJug));
		separPuntos = (30 + 5 * (4 - Inicio.nJug));

		inicioX = 30 * (4 - Inicio.nJug); // repartir espacio uniformemente

		posX[1] = inicioX + 28 + (27 + separX / 2);
		posX[0] = inicioX + 28;
		// Player columns end at posX[1] - separX/2 + separX*nJug, which is 335 with four players
		// since posX[1] is then 90. Time and rounds are centred at the quarter points between that
		// edge and the border at 432: 1437/4 = 359 and 1631/4 = 407 after integer division.
		posX[2] = (ancho - margenX - 1) + 3 * (posX[1] - separX / 2 + separX * Inicio.nJug);
		posX[2] /= 4;
		posX[3] = 3 * (ancho - margenX - 1) + (posX[1] - separX / 2 + separX * Inicio.nJug);
		posX[3] /= 4;

	}

	/**
	 * Pintado principal
	 */
	public void paint(Graphics g)
	{

		int aux = 0;

		// Pinta el fondo
		g.setColor(Interfaz.CLARO);
		g.fillRect(0, 0, ancho, ancho);

		// Garabatea el borde
		g.setColor(Interfaz.BURDEOS);
		g.drawLine(inicioX, 0, ancho - margenX, 0);
		g.drawLine(inicioX, alto - margenY, ancho - margenX, alto - margenY);
		g.drawLine(inicioX, 0, inicioX, alto - margenY);
		g.drawLine(ancho - margenX, 0, ancho - margenX, alto - margenY);

		// Pinta las líneas divisorias
		g.setColor(Interfaz.GRIS);
		for (int i = -1; i < Inicio.nJug; i++)
		{
			g.drawLine(posX[1] + separX / 2 + separX * i, 0 + 4, posX[1] + separX / 2 + separX * i, alto - margenY - 4);
		}

		g.drawLine((ancho - margenX - 1 + (posX[1] - separX / 2 + separX * Inicio.nJug)) / 2, 0 + 4,
			 (ancho - margenX - 1 + (posX[1] - separX / 2 + separX * Inicio.nJug)) / 2, alto - margenY - 4);
		g.drawLine(inicioX + 4, 16, ancho - margenX - 4, 16);

		// Pinta la cabecera
		g.setColor(Interfaz.OSCURO);
		g.setFont(new Font("Arial", Font.ITALIC, 12));
		drawCenteredString(f.i18n("pMano"), posX[0], 13, g);
		g.setFont(new Font("Arial", Font.BOLD, 12));

		for (int i = 0; i < Inicio.nJug; i++)
		{
			drawCenteredString(Conti.nombre[i], posX[1] + i * (separX), 13, g);
		}
		g.setFont(new Font("Arial", Font.ITALIC, 12));
		drawCenteredString(f.i18n("pTiempo"), posX[2], 13, g);
		drawCenteredString(f.i18n("pRondas"), posX[3], 13, g);

		// Pinta los puntos
		if (Interfaz.bajaRes)
		{
			// Starts one row before the current game so the short panel shows that game near the
			// top; 6 becomes 5 so two rows stay visible, and negative values become 0.
			aux = Conti.juego - 1;

			if (aux < 0)
			{
				aux = 0;
			}

			else if (aux == 6)
			{
				aux--;
			}
		}

		for (int i = aux; i < 7; i++)
		{
			g.setFont(new Font("Arial", Font.BOLD, 12));
			drawCenteredString(f.i18n(Conti.juegos[i]), posX[0], posY + (i - aux) * separY, g);

			if (puntos[i].length() > 0)
			{
				temp = puntos[i];

				for (int j = 0; j < (2 + 2 * Inicio.nJug); j++)
				{
					aux1 = 0;

					// Each field, the last one included, must end with a space, because this scan
					// stops only at a space.
					while (temp.charAt(aux1) != ' ')
					{
						aux1++;
					}

					switch (j)
					{
						case 0:
							g.setFont(new Font("Arial", Font.ITALIC, 12));
							drawCenteredString(temp.substring(0, aux1), posX[2], posY + (i - aux) * separY, g);

							break;

						case 1:
							drawCenteredString(temp.substring(0, aux1), posX[3], posY + (i - aux) * separY, g);
							g.setFont(new Font("Arial", Font.PLAIN, 12));

							break;

						default:

							// Fields from j = 2 on are player (j/2 - 1)'s pair, drawn
							// separPuntos/2 to the left and right of that player's column centre:
							// 75 and 105 for the first of four players.
							if (j % 2 == 0) {
								aux2 = posX[1] + ((j / 2) - 1) * (separX) - separPuntos / 2;
							}

							else
							{
								aux2 = posX[1] + ((j / 2) - 1) * (separX) + separPuntos / 2;
							}

							drawCenteredString(temp.substring(0, aux1), aux2, posY + (i - aux) * separY, g);

							break;
					} // switch

					temp = temp.substring(aux1 + 1);
				} // for j
			} // if hay puntos
		} // for i
	}

	public void update(Graphics g)
	{

		paint(g);

	}

	public void drawCenteredString(String s, int center, int y, Graphics g)
	{

		FontMetrics fm = g.getFontMetrics();
		int x = center - fm.stringWidth(s) / 2;

		g.drawString(s, x, y);
	}

	/**
	 * All three size methods reset and return the same shared Dimension of ancho by alto.
	 */
	public Dimension getMaximumSize()
	{

		size.width = ancho;
		size.height = alto;

		return size;
	}

	public Dimension getPreferredSize()
	{

		size.width = ancho;
		size.height = alto;

		return size;
	}

	public Dimension getMinimumSize()
	{

		size.width = ancho;
		size.height = alto;

		return size;
	}
}
