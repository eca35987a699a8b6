/*
 * Runs a background thread that drains the Conti.bufferEntrada queue of text messages and applies
 * each one to the shared static state in Conti, Mesa, Bajadas, MiMano and Inicio, then repaints
 * the interface or prints text. Each message starts with a six-character command code, taken out
 * through f.leerComando, and the branches below compare against it. Most fields sit at fixed
 * character positions as ASCII digits, turned into numbers by subtracting 48 ('7' - 48 = 7);
 * two-digit fields are combined as 10 * first + second. The loop runs while Cliente.conectado is
 * true. Several commands end the process with System.exit, and any exception that escapes the loop
 * is reported to the server before the thread stops.
 */
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Final, so nobody can subclass it. It implements Runnable so that start() can hand this same
 * instance to a new Thread, and that thread's run() reads and writes the instance fields below.
 */
public final class HiloConti implements Runnable
{
	/**
	 * Holds the thread created by start(). No code here reads it back: stopping goes through
	 * Cliente.conectado instead.
	 */
	private volatile Thread hilo;
	/**
	 * Scratch fields reused by every message handler. Each handler sets them afresh from the
	 * current message before reading them, so no value carries meaning from one message to the
	 * next.
	 */
	private Carta carta;
	private int idBaj, posBaj, idPrevio, posPrevia;
	/**
	 * Index of the player who robbed against, with Inicio.nJug meaning nobody. DESCAR restores
	 * that sentinel and CONTRA sets a real index. Because it is static, its first value is
	 * whatever Inicio.nJug holds when the class is loaded.
	 */
	static int idRobarContra = Inicio.nJug;
	/**
	 * testigo is the idle countdown for the current wait. aux is reused as a string index, a card
	 * code and a counter, depending on the handler.
	 */
	private int aux, auxId, testigo;
	/**
	 * entrada holds the raw message and comando its six-character code. If the queue turns out
	 * empty when read, both keep the previous message's values.
	 */
	private String entrada = "", comando = "", temp = "";
	/**
	 * iniciando is set by JREINC with a 9 in position 6 and cleared when JREINC names this client.
	 * While it is true, most announcements are suppressed. yaEnJuego is set the first time SIGMNO
	 * arrives outside the hand-display phase, and again by JREINC.
	 */
	private static boolean yaEnJuego = false, iniciando = false;
	/**
	 * Set when INVTDO delivers a full table snapshot (code 9). Until then, a client with id 5
	 * skips card-count changes and most announcements.
	 */
	static boolean invIniciado = false;

	/**
	 * Building an instance starts consuming right away, so the queue and the shared state must be
	 * ready before construction.
	 */
	HiloConti()
	{
		start();
	}

	/**
	 * Each call creates and starts a fresh Thread that runs run() on this same instance, sharing
	 * its scratch fields.
	 */
	void start()
	{
		hilo = new Thread(this);
		hilo.start();
	}

	/**
	 * Only clears the shared connection flag. The loop sees it at the top of its next pass, so the
	 * message being handled still runs to completion, and the thread is not interrupted.
	 */
	public void stop()
	{
		Cliente.conectado = false;
	}

	/**
	 * Replaces the five HTML-significant characters with entities so player-supplied text appears
	 * literally inside markup built around it. For example "a<b" becomes "a&lt;b" and "it's"
	 * becomes "it&#39;s". The builder starts at the input length; a null argument fails at
	 * s.length().
	 */
	private static String escaparHtml(String s)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The main loop has three steps: wait for a message, dequeue it, then run exactly one branch
	 * of the else-if chain keyed on comando. Unknown codes fall through to the final else and are
	 * printed raw. Handlers that need two-digit fields rely on fixed positions, so a shorter
	 * message raises StringIndexOutOfBoundsException, which the generic catch at the end turns
	 * into an error shutdown.
	 */
	@Override
	public void run()
	{
		try
		{
			while(Cliente.conectado)
			{
				// Sets the idle limit for this wait: a random factor from 45 to 59, times 1200
				// loop passes. For example 45 * 1200 = 54000 and 59 * 1200 = 70800. The value is
				// recomputed for every message, so only one continuous idle stretch can run it
				// out.
				testigo = (45 + (int)(15.0 * Math.random())) * 60 * 20; //20 intentadas por segundo

				// Keeps waiting while the buffer is flagged busy or empty. When the countdown
				// passes zero, a local mLGOFF message is queued and the wait ends, which leads to
				// the logout-and-exit branch further down.
				while(Conti.bufferOcupado || Conti.bufferEntrada.isEmpty())
				{
					f.esperar(50);
					if(--testigo < 0)
					{
					    Conti.bufferEntrada.add("mLGOFF");
						break;
					}
				}

				try
				{
					// If remove() finds nothing it throws NoSuchElementException. That exception
					// is swallowed here, so entrada and comando keep their previous values and the
					// chain below runs on them again.
					entrada = Conti.bufferEntrada.remove();
					comando = f.leerComando(entrada);
				}
				catch(NoSuchElementException e){}

				// Reply to the password check. Characters 6–7 are "OK" on success, and anything
				// else clears the stored password. The avatar runs from index 8 up to the first
				// space, and the rest of the message is parsed as an integer premium expiry in
				// epoch seconds. For example "PASSWDOKabc 123" gives avatar "abc" and premiumHasta
				// 123.
				if(comando.equals("PASSWD"))
				{
					if(!entrada.substring(6, 8).equals("OK"))
						Inicio.clave = "";
					Conti.claveRecibida = true;

					aux = 0;
					// Scans from index 0 for the first space. "PASSWD" contains no space, so the
					// scan stops at the space after the avatar. If there is no space at all,
					// charAt runs past the end and throws.
					while(entrada.charAt(aux) != ' ')
						aux++;
					Inicio.avatar = entrada.substring(8, aux);
					Inicio.premiumHasta = Integer.parseInt(entrada.substring(aux + 1));
					// Divides by 1000 to turn milliseconds into seconds, so it is compared in the
					// same unit as premiumHasta.
					long epoch = System.currentTimeMillis() / 1000L;

					if(Inicio.premiumHasta > epoch)
						Inicio.premium = true;
					else
					{
						// When premium has expired, the two display options are switched off as
						// well, not only the premium flag.
						Inicio.premium = false;
						Inicio.mostrarMano = false;
						Inicio.mostrarRonda = false;
					}
				}
				else if(comando.equals("P_LIST"))
				{
					// Everything after the six-character code goes to Partida.recuperar. The
					// resulting set is handed to FormInicio for display.
					Set<Partida> p = Partida.recuperar(entrada.substring(6));
					FormInicio.cargarPartidas(p);
				}
				else if(comando.equals("CHAT  "))
				{
					// Skips the code plus one more character. The sender name ends at the first
					// space found from index 1, so a name is at least one character long and the
					// message text starts at that space.
					temp = entrada.substring(7);
					aux = 1;
					while(temp.charAt(aux) != ' ')
						aux++;
					// Your own chat lines use colorMensaje and play no sound. Other players' lines
					// use colorChat and play the chat sound, or the plain notice sound when only
					// general sound is on. Both the name and the text go through escaparHtml.
					if(temp.substring(0, aux).equals(Inicio.nombre))
						f.mostrarChat(Interfaz.colorMensaje, "<i>" + escaparHtml(temp.substring(0, aux)) + " " + f.i18n("mDice")+ ": </i>" + escaparHtml(temp.substring(aux)));
					else
					{
						f.mostrarChat(Interfaz.colorChat, "<i>" + escaparHtml(temp.substring(0, aux)) + " " + f.i18n("mDice")+ ": </i>" + escaparHtml(temp.substring(aux)));
						if(Inicio.sonidoChat)
							Conti.audioChat.play();
						else if(Inicio.sonido)
							Conti.audioAviso.play();
					}
				}
				else if(comando.equals("REPART"))
				{
					// One dealt card for this client. The loop waits until Menu.ordenando is
					// false, so the insert does not overlap a hand sort. Every player's card count
					// then rises by one for each REPART received.
					carta = Carta.deCode(f.leerCodigo(entrada));
					while(Menu.ordenando)
						f.esperar(10);
					MiMano.miMano.insertarIni(carta);
					if(Inicio.sonido)
						Conti.audioAviso.play();
					for(int i = 0; i < Inicio.nJug; i++)
						Mesa.nActual[i]++;
					Interfaz.repintarMano();
					Interfaz.repintarMesaNombres();
				}
				else if(comando.equals("TOMARM"))
				{
					if(Inicio.sonido)
						Conti.audioTomar.play();
					// Character 8 is the player who drew from the deck. Only that player's client
					// learns the card, gets tocaSoltar (a discard is now owed) and restarts the
					// turn timer; the others see a generic message.
					auxId = entrada.charAt(8) - 48;
					if(Conti.id == auxId)
					{
						Conti.tocaSoltar = true;
						carta = Carta.deCode(f.leerCodigo(entrada));
						MiMano.miMano.insertarIni(carta);
						Mensajes.mostrar(">>> " + f.i18n("mCogidoMazo") + ": \"" + carta.toString() + "\".");
						Interfaz.repintarMano();
						Conti.tInicioTurno = System.currentTimeMillis();
					}
					else
						Mensajes.mostrar(Interfaz.colorMensaje, ">>> " + Conti.nombre[auxId] + " " + f.i18n("mCogioMazo") + ".");

					// Set for every client after any deck draw, and cleared again by the next
					// DESCAR.
					Conti.cartaRobable = true;
					Mesa.nActual[auxId]++;
					Interfaz.repintarMesaNombres();
				}
				else if(comando.equals("TOMARP"))
				{
					if(Inicio.sonido)
						Conti.audioTomar.play();
					// Draw from the discard pile. Character 8 is the taker, and the drawn card
					// comes from f.leerCodigo. Characters 9–10 hold the card that becomes the new
					// pile top once the taken card is gone. pisada is set so the pile card counts
					// as claimed.
					carta = Carta.deCode(f.leerCodigo(entrada));
					auxId = entrada.charAt(8) - 48;
					if(Conti.id == auxId)
					{
						Conti.tocaSoltar = true;
						MiMano.miMano.insertarIni(carta);
						Mensajes.mostrar(">>> " + f.i18n("mCogidoPozo") + ": \"" + carta.toString() + "\".");
						Interfaz.repintarMano();
					}
					else
						Mensajes.mostrar(Interfaz.colorMensaje, ">>> " + Conti.nombre[auxId] + " " + f.i18n("mCogioPozo") + ": \"" + carta.toString() + "\".");

					Mesa.nActual[auxId]++;
					Conti.pisada = true;

					// Two digit characters form the code for the new top card. For example '1','7'
					// gives 10 * 1 + 7 = 17, which goes to Carta.deCode.
					carta = Carta.deCode(10 * (entrada.charAt(9) - 48) + entrada.charAt(10) - 48);
					Mesa.primera = carta;
					Interfaz.repintarMesaPozo();
					Interfaz.repintarMesaNombres();
				}
				else if(comando.equals("DESCAR"))
				{
					// The turn moves to the player after the discarder, wrapping at nJug. For
					// example with nJug 4 and discarder 3, 3 + 1 = 4 becomes 0. The turn is only
					// updated while in play, while iniciando is set, or for id 5.
					if(Conti.enJuego || iniciando || Conti.id == 5)
					{
						Mesa.turnoActual = entrada.charAt(8) - 48 + 1; //ACABA DE SOLTAR EL ANTERIOR
						if(Mesa.turnoActual == Inicio.nJug)
							Mesa.turnoActual = 0;
					}

					// A discard ends the turn, so every per-turn flag and the rob-against holder
					// go back to their idle values before the counts are read.
					Conti.pisada = false;
					Conti.cartaRobable = false;
					Conti.hasPedidoRobarContra = false;
					Conti.tocaSoltar = false;
					Conti.hiloDescartarseOn = false;
					idRobarContra = Inicio.nJug;
					for(int i = 0; i < Inicio.nJug; i++)
					{
						// Card counts come in two-digit pairs from index 11, one pair per player.
						// With nJug 3 they are read at 11–12, 13–14 and 15–16. A player reaching
						// zero cards clears enJuego.
						Mesa.nActual[i] = 10 * (entrada.charAt(11 + 2 * i) - 48) + entrada.charAt(12 + 2 * i) - 48;
						if(Mesa.nActual[i] == 0)
							Conti.enJuego = false;
					}

					carta = Carta.deCode(f.leerCodigo(entrada));
					Mesa.primera = carta;
					auxId = entrada.charAt(8) - 48; // ID DEL JUGADOR QUE SUELTA
					// Characters 9–10 give the round number. Zero marks the opening card of a new
					// hand: the round is shown as 1 and, if all players are present, the hand is
					// announced with this card.
					Mesa.rondaActual = 10 * (entrada.charAt(9) - 48) + entrada.charAt(10) - 48;
					if(Mesa.rondaActual == 0)
					{
						Mesa.rondaActual = 1;
						if((Conti.id != 5 || invIniciado) && !iniciando && Conti.nAct == Inicio.nJug)
						{
							f.mostrar(" ");
							f.mostrar("====================================================================================================");
							f.mostrar(" ");
							f.mostrar("<b>" + f.i18n("mNuevaMano") + ":</b> " + f.i18n(Conti.juegosL[Conti.juego]) + ".");
							Mensajes.mostrar(Interfaz.colorMensaje, ">>> " + f.i18n("mPrimera") + ": \"" + carta.toString() + "\".");
							Mensajes.mostrar(" ");
							if(Inicio.sonido)
								Conti.audioAviso.play();
						}
					}
					else
					{
						// The discarder sees their own confirmation, and others see the
						// discarder's name. Both messages are suppressed for id 5 before its
						// snapshot, while reincorporating, or while players are missing (nAct
						// below nJug).
						if(Conti.id == auxId)
						{
							if((Conti.id != 5 || invIniciado) && !iniciando && Conti.nAct == Inicio.nJug)
							{
								Mensajes.mostrar(">>> " + f.i18n("mDescartado") + ": \"" + carta.toString() + "\". <b>" + f.i18n("mFinTurno") + ".</b>");
								Mensajes.mostrar(" ");
								// No notice sound when your hand is empty after this discard.
								if(Inicio.sonido && !MiMano.miMano.esVacio())
									Conti.audioAviso.play();
							}
						}
						else
						{
							if((Conti.id != 5 || invIniciado) && !iniciando && Conti.nAct == Inicio.nJug)
							{
								Mensajes.mostrar(Interfaz.colorMensaje, ">>> " + Conti.nombre[auxId] + " " + f.i18n("mSeDescarta") +": \"" + carta.toString() + "\".");
								Mensajes.mostrar(" ");
								// Likewise, no sound when the discarder has no cards left.
								if(Inicio.sonido && Mesa.nActual[auxId] > 0)
									Conti.audioAviso.play();
							}
						}
					}

					// Compares against the turn just computed, so the player who now moves gets
					// the draw prompt. Bajadas.idPrevio returns to -1.
					if(Conti.id == Mesa.turnoActual)
					{
						Conti.tocaSoltar = false;
						Bajadas.idPrevio = -1;
						if(Conti.enJuego && Conti.nAct == Inicio.nJug)
						{
							Mensajes.mostrar("<b>" + f.i18n("mTuTurno") + ".</b> " + f.i18n("mCogeCarta") + ".");
							if(Inicio.sonido)
								Conti.audioTeToca.play();
						}
					}

					if(Conti.ventana.isVisible())
						Interfaz.repintarMesa();
					// Restores 5 as the idAbandona value; JLENTO and JABAND overwrite it with a
					// player's digit.
					Conti.idAbandona = 5;
				}
				else if(comando.equals("BAJAR "))
				{
					// Character 6 is the player laying cards and character 7 whose table row
					// receives them. The rest comes in 4-character groups: a two-digit card code,
					// then a two-digit position with 45 subtracted. For example "1247" puts card
					// 12 in slot 2. temp.length() / 4 drops any trailing partial group.
					auxId= entrada.charAt(6) - 48;
					idBaj= entrada.charAt(7) - 48;
					temp = entrada.substring(8);

					for(int i = 0; i < temp.length() / 4; i++)
					{
						if(Inicio.sonido)
							Conti.audioAviso.play();
						carta = Carta.deCode(10 * (temp.charAt(4 * i) - 48) + (temp.charAt(4 * i + 1) - 48));
						// The slot index has no bounds check. A position field below 45 or past
						// the row size throws out of the loop.
						posBaj = 10 * (temp.charAt(4 * i + 2) - 48) + (temp.charAt(4 * i + 3) - 48) - 45;
						Bajadas.bajadas[idBaj][posBaj] = carta;
						Bajadas.bajadas[idBaj][posBaj].sinValidar = true;
						// id 5 before its snapshot leaves counts alone, because INVTDO code 9
						// supplies them directly.
						if(Conti.id != 5 || invIniciado)
							Mesa.nActual[auxId]--;
						// Repaints and pauses after every card, so each laid card appears one at a
						// time.
						Interfaz.repintarBajadas();
						Interfaz.repintarMesaNombres();
						f.esperar(100);
					}

					// Only the player who laid the cards gets the validate control shown.
					if(Conti.id == auxId)
					{
						Mesa.validarVisible = true;
						Interfaz.repintarMesa();
					}

					Conti.bajando = true;
				}
				else if(comando.equals("BAJAR0"))
				{
					// Same layout as BAJAR. The per-card sound, repaint and pause happen only when
					// the receiving row is not this client's; for this client's own row a single
					// repaint follows the loop.
					auxId = entrada.charAt(6) - 48;
					idBaj = entrada.charAt(7) - 48;
					temp = entrada.substring(8);

					for(int i = 0; i < temp.length() / 4; i++)
					{
						carta = Carta.deCode(10 * (temp.charAt(4 * i) - 48) + (temp.charAt(4 * i + 1) - 48));
						posBaj = 10 * (temp.charAt(4 * i + 2) - 48) + (temp.charAt(4 * i + 3) - 48) - 45;
						Bajadas.bajadas[idBaj][posBaj] = carta;
						Bajadas.bajadas[idBaj][posBaj].sinValidar = true;
						if(Conti.id != 5 || invIniciado)
							Mesa.nActual[auxId]--;

						if(idBaj != Conti.id)
						{
							if(Inicio.sonido)
								Conti.audioAviso.play();
							Interfaz.repintarBajadas();
							Interfaz.repintarMesaNombres();
							f.esperar(100);
						}
					}

                    // Covers the row the loop skipped, so this client's own row is still drawn
                    // once.
                    if(Conti.id == idBaj)
                    {
                        if(Inicio.sonido)
							Conti.audioAviso.play();
                        Interfaz.repintarBajadas();
                        Interfaz.repintarMesaNombres();
                    }

					if(Conti.id == auxId)
					{
						Mesa.validarVisible = true;
						Interfaz.repintarMesa();
					}

					Conti.bajando = true;
				}
				else if(comando.equals("MOVER "))
				{
					if(Inicio.sonido)
						Conti.audioAviso.play();
					// Moves one card on the table. Character 8 is the mover, 9 the destination row
					// and 10–11 the destination slot minus 45. Character 12 is the source row,
					// where nJug means the card has no table source. In that case the destination
					// is simply marked fixed.
					carta = Carta.deCode(f.leerCodigo(entrada));
					auxId = entrada.charAt(8) - 48;
					idBaj = entrada.charAt(9) - 48;
					posBaj = 10 * (entrada.charAt(10) - 48) + (entrada.charAt(11) - 48) - 45;
					Bajadas.bajadas[idBaj][posBaj] = carta;
					idPrevio = entrada.charAt(12) - 48;

					if(idPrevio != Inicio.nJug)
					{
						// Characters 13–14 give the source slot, with 45 subtracted. A fixed flag
						// moves with the card to its new slot, and the source slot is then
						// emptied.
						posPrevia = 10 * (entrada.charAt(13) - 48) + (entrada.charAt(14) - 48) - 45;
						if(Bajadas.fijas[idPrevio][posPrevia])
						{
							Bajadas.fijas[idBaj][posBaj] = true;
							Bajadas.fijas[idPrevio][posPrevia] = false;
						}

						Bajadas.bajadas[idPrevio][posPrevia] = null;
						if(Bajadas.bajadas[idBaj][posBaj] != null)
							Bajadas.bajadas[idBaj][posBaj].sinValidar = true;
						Conti.bajando = true;
						if(Conti.id == auxId)
						{
								Mesa.validarVisible = true;
								Interfaz.repintarMesa();
						}
					}
					else
					    Bajadas.fijas[idBaj][posBaj] = true;
					Interfaz.repintarBajadas();
				}
				else if(comando.equals("MEBAJO"))
				{
					// Character 6 is the player declaring their laid cards for validation. The
					// validation sound plays only for ids below 4.
					auxId = entrada.charAt(6)  - 48;
					if(Inicio.sonido && Conti.id < 4)
						Conti.audioValida.play();

					if(Conti.id != auxId)
					{
						idBaj = entrada.charAt(6) - 48;
						aux = 0;
						// Counts the unvalidated cards on the whole table. Empty slots throw
						// NullPointerException on .sinValidar and are skipped by the empty catch.
						for(int i = 0; i < Inicio.nJug; i++)
						{
							for(int j = 0; j < Bajadas.max; j++)
                            {
                                try
                                {
                                    if(Bajadas.bajadas[i][j].sinValidar)
                                        aux++;
                                }
                                catch(NullPointerException e){}
                            }
						}

						// Ids below 4 get the wording with "de" plus the name; other ids get the
						// mValidandose wording. In both cases one card uses the singular text and
						// more use the count.
						if(Conti.id < 4)
						{
							if(aux > 1)
								Mensajes.mostrar("<b>**** " + f.i18n("mValida") +" " + f.i18n("pDe") + " " + Conti.nombre[idBaj] + "</b> (" + aux + " " + f.i18n("mCartas") + ").");
							else
								Mensajes.mostrar("<b>**** " + f.i18n("mValida") +" " + f.i18n("pDe") + " " + Conti.nombre[idBaj] + "</b> (" + f.i18n("mUnaCarta") + ").");
						}
						else
						{
							if(aux > 1)
								Mensajes.mostrar("<b>**** " + f.i18n("mValidandose") + " " + Conti.nombre[idBaj] + "</b> (" + aux + " " + f.i18n("mCartas") + ").");
							else
								Mensajes.mostrar("<b>**** " + f.i18n("mValidandose") + " " + Conti.nombre[idBaj] + "</b> (" + f.i18n("mUnaCarta") + ").");
						}

						// Other clients enter the validating state and show the control so they
						// can answer. The declarer's own control is hidden instead.
						Conti.validando = true;
						Mesa.validarVisible = true;
						Conti.validacionEnviada = false;
					}
					else
						Mesa.validarVisible = false;

					Interfaz.repintarMesa();

					// Reports that your rob-against request stopped, unless the pile card was
					// already claimed.
					if(Conti.hasPedidoRobarContra && !Conti.pisada)
						Mensajes.mostrar("### \"" + f.i18n("mRobarContra") + "\" " + f.i18n("mDetenido") + ".");
				}
				else if(comando.equals("VALIDA"))
				{
					// Character 6 is the player whose laid cards were accepted. The celebration
					// sound plays only when that player still holds more than one card. The
					// validation flags are then cleared, and the player is recorded in
					// Bajadas.bajado.
					auxId = entrada.charAt(6) - 48;
					if((Conti.id != 5 || invIniciado) && !iniciando && Conti.nAct == Inicio.nJug)
					{
						Mensajes.mostrar(Interfaz.colorMensaje, "<b>**** " + f.i18n("mValidada") + ".</b>");

						if(Mesa.nActual[auxId] > 1)
						{
							if(Inicio.musica)
								Conti.audioBajadaValida.play();
							else if(Inicio.sonido && Conti.id == auxId)
								Conti.audioTeToca.play();
							else if(Inicio.sonido)
								Conti.audioAviso.play();
						}
					}
					Mesa.validarVisible = false;
					Interfaz.repintarMesa();
					Conti.bajando = false;
					Conti.sinValidar = false;
					Conti.validacionEnviada = false;
					Conti.validando = false;

					idBaj = entrada.charAt(6) - 48;
					Bajadas.bajado[idBaj] = true;

					// With a single card left, the player waits 1500 units of f.esperar. If the
					// hand still has exactly that one card and MiMano.indice is 0, the card is
					// removed, becomes the pile top, and is sent as "SOLTAR" plus its code.
					// Otherwise the player is prompted to discard.
					if(Conti.id == auxId && MiMano.miMano.nCartas == 1)
					{
						f.esperar(1500);
						if(MiMano.indice == 0 && MiMano.miMano.nCartas == 1) //SÓLO PUEDE QUEDAR UNA CARTA
						{
							Mesa.primera = MiMano.miMano.extraer(0);
							aux = Carta.code(Mesa.primera);
			 				f.enviarSiJug("SOLTAR" + aux);
							Interfaz.repintarMano();
						}
						else if(MiMano.miMano.nCartas == 1)
							Mensajes.mostrar("<b>" + f.i18n("mContinua") + ".</b> " + f.i18n("mTeTocaSoltar") + ".");
					}
					else if(Conti.id == auxId && MiMano.miMano.nCartas != 0)
						Mensajes.mostrar("<b>" + f.i18n("mContinua") + ".</b> " + f.i18n("mTeTocaSoltar") + ".");

					// Commits the table: every occupied slot loses its unvalidated mark and
					// becomes fixed, and every empty slot is unfixed. This sets the baseline the
					// next MOVER checks fijas against.
					for(int i = 0; i < Inicio.nJug; i++)
						for(int j = 0; j < Bajadas.max; j++)
							if(Bajadas.bajadas[i][j] != null)
							{
								Bajadas.bajadas[i][j].sinValidar = false;
								Bajadas.fijas[i][j] = true;
							}
							else
								Bajadas.fijas[i][j] = false;

					Bajadas.seleccionada = false;
					Bajadas.idPrevio = -1;
					Interfaz.repintarBajadas();
					Interfaz.repintarMesa();
				}
				else if(comando.equals("NO_VAL"))
				{
					Conti.bajando = false;
					Conti.sinValidar = false;
					Conti.validacionEnviada = false;
					Conti.validando = false;
					Mesa.validarVisible = false;
					// Character 6 is the player who continues and owes a discard. Character 7 is
					// the player named in the rejection text; when that is this client, the
					// second-person message is shown instead.
					auxId = entrada.charAt(6) - 48;
					aux = entrada.charAt(7) - 48;

					if(Conti.nAct == Inicio.nJug)
					{
						if(Conti.id != aux)
							Mensajes.mostrar("**** " + f.i18n("mInvalidada") + " " + Conti.nombre[aux].toUpperCase() + ".");
						else
							Mensajes.mostrar("**** " + f.i18n("mHasInvalidado") + ".");

						if(Inicio.musica)
							Conti.audioSubete.play();
						else if(Inicio.sonido && Conti.id == auxId)
							Conti.audioTeToca.play();

						if(Conti.id == auxId)
							Mensajes.mostrar("<b>" + f.i18n("mContinua") + ".</b> " + f.i18n("mTeTocaSoltar") + ".");
					}

					// Same commit as VALIDA, so rejected and accepted declarations leave the table
					// in the same fixed-or-empty state.
					for(int i = 0; i < Inicio.nJug; i++)
						for(int j = 0; j < Bajadas.max; j++)
							if(Bajadas.bajadas[i][j] != null)
							{
								Bajadas.bajadas[i][j].sinValidar = false;
								Bajadas.fijas[i][j] = true;
							}
							else
								Bajadas.fijas[i][j] = false;

					Bajadas.seleccionada = false;
					Bajadas.idPrevio = -1;
					Interfaz.repintarBajadas();
					Interfaz.repintarMesa();
				}
				else if(comando.equals("SUBIR "))
                {
					Conti.bajando = false;
					Conti.sinValidar = false;
					Conti.validacionEnviada = false;
					Conti.validando = false;
					Mesa.validarVisible = false;
					// Returns laid cards to a hand, with the same 4-character groups as BAJAR. The
					// card put into the hand is the one stored in the slot, not the decoded carta.
					// The slot is then emptied and the player's count rises by one per card.
					auxId = entrada.charAt(6) - 48;
					idBaj = entrada.charAt(7) - 48;
					temp = entrada.substring(8);
					// Waits for any hand sort to finish before inserting, as REPART does.
					while(Menu.ordenando)
						f.esperar(10);

					for(int i = 0; i < temp.length() / 4; i++)
					{
						if(Inicio.sonido)
							Conti.audioTomar.play();
						carta = Carta.deCode(10 * (temp.charAt(4 * i) - 48) + (temp.charAt(4 * i + 1) - 48));
						posBaj = 10 * (temp.charAt(4 * i + 2) - 48) + (temp.charAt(4 * i + 3) - 48) - 45;
						if(Conti.id == auxId)
							MiMano.miMano.insertarIni(Bajadas.bajadas[idBaj][posBaj]);
						Bajadas.bajadas[idBaj][posBaj] = null;
						Mesa.nActual[auxId]++;
						Interfaz.repintarBajadas();
						Interfaz.repintarMano();
						Interfaz.repintarMesa();
					}
				}
				else if(comando.equals("PIDERC"))
				{
					// Character 6 is the player asking to rob against. Only that player's client
					// records the request in hasPedidoRobarContra.
					idBaj = entrada.charAt(6) - 48;

					if(idBaj == Conti.id)
					{
						Conti.hasPedidoRobarContra = true;
						Mensajes.mostrar("### " + f.i18n("mHasSolicitado") + " " + f.i18n("mRobarContra").toUpperCase() + ".");
					}
					else
						Mensajes.mostrar(Interfaz.colorMensaje, "### " + Conti.nombre[idBaj] + " " + f.i18n("mHaSolicitado") + " " + f.i18n("mRobarContra").toUpperCase() + ".");

					if(Inicio.sonido)
						Conti.audioContra.play();
				}
				else if(comando.equals("CONTRA"))
				{
					// Character 8 is the player who robbed against; their count grows by 2, the
					// pile card plus the penalty card. That player's client inserts Mesa.primera
					// first and the penalty card from f.leerCodigo second.
					Conti.pisada = true;
					idRobarContra = entrada.charAt(8) - 48;
					Mesa.nActual[idRobarContra] += 2;

					if(idRobarContra != Conti.id)
						Mensajes.mostrar(Interfaz.colorMensaje, "### " + Conti.nombre[idRobarContra] + " " + f.i18n("mHaRobado") + ": \"" + Mesa.primera.toString() + "\".");
					else
					{
						while(Menu.ordenando)
							f.esperar(10);
						// Mesa.primera must still hold the robbed card here, so the pile is only
						// replaced after this branch, from characters 9–10.
						Mensajes.mostrar("### " + f.i18n("mHasRobado") + ": \"" + Mesa.primera.toString() + "\"");
						MiMano.miMano.insertarIni(Mesa.primera);
						carta = Carta.deCode(f.leerCodigo(entrada));
						Mensajes.mostrar("### " + f.i18n("mCastigo") + ": \"" + carta.toString() + "\".");
						MiMano.miMano.insertarIni(carta);
						Interfaz.repintarMano();
					}

					if(Inicio.sonido)
						Conti.audioContra.play();

					carta = Carta.deCode(10 * (entrada.charAt(9) - 48) + entrada.charAt(10) - 48); //ANTERIOR
					Mesa.primera = carta;
					Interfaz.repintarMesaNombres();
					Interfaz.repintarMesaPozo();
				}
				else if(comando.equals("PUNTOS"))
				{
					// End of a hand. The whole score text from index 8 is stored under the current
					// game index and repainted. A client still holding cards reports them as
					// "MANOOK" plus its id plus each card code.
					Conti.enJuego = false;
					Puntos.puntos[Conti.juego] = entrada.substring(8);
					Interfaz.repintarPuntos();

					if(MiMano.miMano.nCartas > 0)
					{
						temp = "";
						for(int i = 0; i < MiMano.miMano.nCartas; i++)
							temp += Carta.code(MiMano.miMano.cartas[i]);
						f.enviarSiJug("MANOOK" + Conti.id + temp);
					}

					temp = entrada.substring(8);
					// Reads 2 + 2 * nJug space-terminated tokens. Token 0 is the game time and
					// token 1 is skipped. Of the remaining pairs, only even indices fill
					// Bajadas.puntos[i / 2 - 1]. With nJug 2 the tokens at 2 and 4 fill slots 0
					// and 1. Each token must end in a space, or the scan throws.
					for(int i = 0; i < 2 + 2 * Inicio.nJug; i++)
					{
						aux = 0;
						while(temp.charAt(aux) != ' ')
							aux++;

						switch(i)
						{
							case 0:
								Conti.tJuego = temp.substring(0, aux);
								break;

							case 1:
								break;

							default :
								if(i % 2 == 0) //SÓLO PROCESA LA SEGUNDA PARTE
								{
									// A leading '-' stores -10 regardless of the rest of the
									// token. Otherwise the digits accumulate, so "37" gives 3 and
									// then 30 + 7 = 37.
									if(temp.charAt(0) == '-')
										Bajadas.puntos[i / 2 - 1] = -10;
									else
									{
										Bajadas.puntos[i / 2 - 1] = 0;
										for(int j = 0; j < aux; j++)
											Bajadas.puntos[i / 2 - 1] = (10 * Bajadas.puntos[i / 2 - 1]) + (temp.charAt(j) - 48);
									}
								}
						}

						// After the loop, temp holds the text left over past the last token. It is
						// printed below as a duration in minutes.
						temp = temp.substring(aux + 1);
					}

					// Character 7 is the player who closed the hand and character 6 is the player
					// announced as winner.
					idBaj = entrada.charAt(7) - 48;

					// After game index 6, the index rises to 7, above the range SIGMNO and JABAND
					// act on. The end time is recorded, the winner is announced, and the
					// properties are written after a random pause of 0 to 249.
					if(Conti.juego == 6) //VALIDA ÚLTIMA PARTIDA
					{
						Conti.tFinalPartida = System.currentTimeMillis();
						Conti.juego++;

						if(Conti.id < 4 && Conti.nAct == Inicio.nJug)
						{
							if(Inicio.musica)
							{
								Conti.audioBajadaValida.stop();

								if(Conti.id == entrada.charAt(6) - 48)
									Conti.audioGanador.play();
								else
									Conti.audioPerdedor.play();
							}
							else if(Inicio.sonido)
							{
								if(Conti.id == entrada.charAt(6) - 48)
									Conti.audioValida.play();
								else
									Conti.audioContra.play();
							}
						}

						if(idBaj == Conti.id)
							f.mostrar(f.i18n("mHasCerradoUltimo") + ".");
						else
							f.mostrar(Conti.nombre[idBaj] + " " + f.i18n("mHaCerradoUltimo") + ".");
						Mensajes.mostrar("<b>" + f.i18n("mFinPartida") + ". " + Conti.nombre[entrada.charAt(6) - 48].toUpperCase() + " " + f.i18n("mHaGanado") + ".</b>");
						Mensajes.mostrar(f.i18n("mPartidaDuro") + " " + temp + " " + f.i18n("mMins") + ".");
						Mensajes.mostrar(" ");
						f.esperar( (int) (250 * Math.random()) );
						Inicio.escribirPropiedades();
					}
					else
					{
						if(Conti.id < 4 && Conti.nAct == Inicio.nJug)
						{
							if(Inicio.musica)
							{
								Conti.audioBajadaValida.stop();
								if(Conti.id == idBaj)
									Conti.audioGanador.play();
								else
									Conti.audioPerdedor.play();
							}
							else if(Inicio.sonido)
							{
								if(Conti.id == idBaj)
									Conti.audioValida.play();
								else
									Conti.audioContra.play();
							}
						}

						if((Conti.id != 5 || invIniciado) && !iniciando && Conti.nAct == Inicio.nJug)
						{
							if(idBaj == Conti.id)
							{
								if(idBaj == entrada.charAt(6) - 48)
									f.mostrar(f.i18n("mHasCerrYVasGan") + ".");
								else
									f.mostrar(f.i18n("mHasCerrVaGan") + " " + Conti.nombre[entrada.charAt(6) - 48] + ".");
							}
							else
							{
								if(Conti.id == entrada.charAt(6) - 48)
									f.mostrar(Conti.nombre[idBaj] + " " + f.i18n("mHaCerrVasGan") + ".");
								else if(idBaj == entrada.charAt(6) - 48)
									f.mostrar(Conti.nombre[idBaj] + " " + f.i18n("mHaCerrYVaGan") + ".");
								else
									f.mostrar(Conti.nombre[idBaj] + " " + f.i18n("mHaCerrVaGan") + " " + Conti.nombre[entrada.charAt(6) - 48] + ".");
							}

							// "0" and "1" choose dedicated duration texts; any other remainder is
							// shown as a number of minutes.
							if(temp.equals("0"))
								Mensajes.mostrar("<b>" + f.i18n("mFinMano") + " \"" + f.i18n(Conti.juegos[Conti.juego]) + "\".</b> " + f.i18n("mDuroMenos") + ".");
							else if(temp.equals("1"))
								Mensajes.mostrar("<b>" + f.i18n("mFinMano") + " \"" + f.i18n(Conti.juegos[Conti.juego]) + "\".</b> " + f.i18n("mDuroUn") + ".");
							else
								Mensajes.mostrar("<b>" + f.i18n("mFinMano") + " \"" + f.i18n(Conti.juegos[Conti.juego]) + "\".</b> " + f.i18n("mDuro") + " " + temp + " " + f.i18n("mMins") + ".");
							Mensajes.mostrar(Interfaz.colorMensaje, f.i18n("mEnUnosSegsMano")+"...");
						}
					}

					// Outside reincorporation, the hand and table are reset and mostrarMano is
					// set. That flag lets MUESTR fill rows and lets the next SIGMNO advance the
					// game.
					if(!iniciando)
					{
						MiMano.inicializar();
						Bajadas.inicializar();
						Interfaz.repintar();
						Bajadas.mostrarMano = true;
					}
				}
				else if(comando.equals("MUESTR"))
				{
					// Only used while mostrarMano is set. Character 6 is the player, and two-digit
					// card codes from index 7 fill that player's row from slot 0, marked
					// unvalidated.
					if(Bajadas.mostrarMano)
					{
						idBaj = entrada.charAt(6) - 48;
						temp = entrada.substring(7);
						for(int i = 0; i < temp.length() / 2; i++)
						{
							carta = Carta.deCode(10 * (temp.charAt(2 * i) - 48) + (temp.charAt(2 * i + 1) - 48));
							Bajadas.bajadas[idBaj][i] = carta;
							Bajadas.bajadas[idBaj][i].sinValidar = true;
							Interfaz.repintarBajadas();
						}
					}
				}
				else if(comando.equals("SIGMNO"))
				{
					// Advances the game index only before the first game (-1), after a hand
					// display, while reincorporating, or for id 5 before its snapshot. The index
					// is never pushed past 6 here.
					if(Conti.juego == -1 || Bajadas.mostrarMano || iniciando || (Conti.id == 5 && !invIniciado))
					{
						if(Conti.juego < 6)
							Conti.juego++;

						Mesa.rondaActual = 0;
						MiMano.inicializar();
					}

					if(Mesa.mostrarLogo && Conti.juego == 0 && Conti.nAct == Inicio.nJug)
						Mesa.mostrarLogo = false; //NUEVA PARTIDA EN EL INICIO

					// Index 7, reached only through PUNTOS, means the match is over: the logo
					// returns and the final music may play.
					if(Conti.juego > 6) //FIN DE PARTIDA
					{
						Mesa.mostrarLogo = true;
						if(Inicio.musicaInicio)
							Conti.audioFinal.play();
					}
					else
					{
						// Three cases follow. After a hand display the table is cleared, counts go
						// to zero and the dealer is announced. The first other SIGMNO only sets
						// yaEnJuego. Later ones start play and reset the turn flags.
						if(Bajadas.mostrarMano)
						{
							Mesa.turnoActual = entrada.charAt(6) - 48;
							Bajadas.mostrarMano = false;
							Mesa.primera = null;
							Bajadas.inicializar();
							for(int i = 0; i < Inicio.nJug; i++)
								Mesa.nActual[i] = 0;

							if((Conti.id != 5 || invIniciado) && !iniciando && Conti.nAct == Inicio.nJug)
							{
								// The dealer is the player before the starter, wrapping: starter 0
								// gives dealer nJug - 1.
								if(Mesa.turnoActual > 0)
									f.mostrar(Conti.nombre[Mesa.turnoActual-1] + " " + f.i18n("mReparte") + " " + Conti.nombre[Mesa.turnoActual] + " " + f.i18n("mEmpieza") + ".");
								else
									f.mostrar(Conti.nombre[Inicio.nJug-1] + " " + f.i18n("mReparte") + " " + Conti.nombre[Mesa.turnoActual] + " " + f.i18n("mEmpieza") + ".");
							}
						}
						else if(!yaEnJuego)
						{
							Mesa.turnoActual = entrada.charAt(6) - 48;
							yaEnJuego = true;
						}
						else
						{
							Mesa.turnoActual = entrada.charAt(6) - 48;
							Conti.enJuego = true;
							Conti.cartaRobable = false;
							Conti.tocaSoltar = false;
							Conti.bajando = false;
							Conti.sinValidar = false;
							Conti.validacionEnviada = false;
							Conti.validando = false;
							if(Conti.id == 5 && !invIniciado)
								for(int i = 0; i < Inicio.nJug; i++)
									Mesa.nActual[i] = 0;
						}
					}

					Conti.tInicioJuego = System.currentTimeMillis();
					Conti.idAbandona = 5;
					Interfaz.repintar();
				}
				else if(comando.equals("INVCHT"))
				{
					// A '1' in position 6 turns the other chat on; any other digit turns it off.
					// The input field and send button are switched as well, but only for id 5.
					if(entrada.charAt(6) - 48 == 1)
					{
						Menu.chatInv.setState(true);

						if(Conti.id == 5)
						{
							Mensajes.mensaje.setEnabled(true);
							Mensajes.enviar.setEnabled(true);
						}

						Mensajes.mostrar("----- " + f.i18n("mChatInvON") + ".");
						if(Inicio.sonido)
							Conti.audioAviso.play();
					}
					else
					{
						Menu.chatInv.setState(false);
						if(Conti.id == 5)
						{
							Mensajes.mensaje.setEnabled(false);
							Mensajes.enviar.setEnabled(false);
						}

						Mensajes.mostrar("----- " + f.i18n("mChatInvOFF") + ".");
						if(Inicio.sonido)
							Conti.audioAviso.play();
					}
				}
				else
				 	if(comando.equals("CERRAR"));//NO HACE NADA
				else if(comando.equals("JLENTO"))
				{
					// Character 6 is the slow player, and the value overwrites idAbandona. The
					// extra line about someone closing appears only when the game index is above
					// 1.
					Conti.idAbandona = entrada.charAt(6) - 48;

					if(Conti.id == Conti.idAbandona)
					{
						Mensajes.mostrar("----- " + f.i18n("mEstasTardando") + ".");
						if(Conti.juego > 1)
							Mensajes.mostrar("----- " + f.i18n("mSiAlguienCierra") + ".");
						if(Inicio.sonido)
							Conti.audioValida.play();
					}
					else if(Conti.id != 5 && !iniciando)
					{
						Mensajes.mostrar("----- " + Conti.nombre[Conti.idAbandona] + " " + f.i18n("mEstaTardando") + ".");
						if(Conti.juego > 1)
							Mensajes.mostrar("----- " + f.i18n("mSiCierras") + ".");
						if(Inicio.sonido)
							Conti.audioAviso.play();
					}
				}
				else if(comando.equals("JABAND"))
				{
					// Ignored once the match is over (index 7). Character 6 sets idAbandona,
					// character 7 picks the reason text (1, 3, 4 and 6 are matched, any other
					// digit gives the connection-failure text) and the name starts at index 8.
					// nAct drops by one.
					if(Conti.juego < 7)
					{
						if(Conti.ventana.isVisible())
						{
							Mesa.mostrarLogo = true;
							Interfaz.repintarMesa();
						}

						f.mostrar(" ");
						Conti.idAbandona = entrada.charAt(6) - 48;
						if(Conti.nAct == Inicio.nJug)
							f.mostrar("<b>" + f.i18n("mJuegoDet") + ".</b>");
						else
							f.mostrar("<b>" + f.i18n("mAbandonoOtro") + ":</b>");

						if(entrada.charAt(7) - 48 == 1)
							f.mostrar("<b>" + entrada.substring(8).toUpperCase() + " " + f.i18n("mAbandonoCierre") + ".</b>");
						else if(entrada.charAt(7) - 48 == 3)
							f.mostrar("<b>" + entrada.substring(8) + " " + f.i18n("mHaAbandonado") + ".</b>");
						else if(entrada.charAt(7) - 48 == 4)
						{
							f.mostrar("<b>" + entrada.substring(8) + " " + f.i18n("mExpulsado") + ":</b>");
							f.mostrar(f.i18n("mSuConexionLenta") + ".</b>");
						}
						else if(entrada.charAt(7) - 48 == 6)
							f.mostrar("<b>" + entrada.substring(8) + " " + f.i18n("mSeOtraVentana") + ".</b>");
						else
							f.mostrar("<b>" + entrada.substring(8).toUpperCase() + " " + f.i18n("mFalloConexion") + ".</b>");

						Conti.nAct--;
						if(entrada.charAt(7) - 48 != 6)
							f.mostrar(f.i18n("mEsperaMins")+"...");
						f.sonidoError(); f.esperar(200); f.sonidoError();
					}
				}
				else if(comando.equals("JREINC"))
				{
					// A 9 in position 6 only sets iniciando. When the position names this client,
					// the state is restored from fixed fields: 9 rob request, 13 nAct, 14 game
					// index, 10–11 nInv, 12 chat, 15–16 and 17–18 elapsed minutes, 19 pisada.
					if(entrada.charAt(6) - 48 == 9)
						iniciando = true;
					else if(entrada.charAt(6) - 48 == Conti.id)
					{
						iniciando = false;
						Conti.hasPedidoRobarContra = entrada.charAt(9) - 48 == 1;
						Conti.nAct =         entrada.charAt(13) - 48;
						Conti.juego =        entrada.charAt(14) - 48;
						Conti.nInv =         10 * (entrada.charAt(10) - 48) + entrada.charAt(11) - 48;
						Menu.chatInv.setState(entrada.charAt(12) - 48 == 1);
						// The start time is set back by the elapsed minutes. For example "07"
						// gives 7 * 60 * 1000 = 420000 ms before now.
						Conti.tInicioPartida = System.currentTimeMillis() - 60 * 1000 * (10 * (entrada.charAt(15) - 48) + entrada.charAt(16) - 48);
						Conti.tInicioJuego   = System.currentTimeMillis() - 60 * 1000 * (10 * (entrada.charAt(17) - 48) + entrada.charAt(18) - 48);
						Conti.pisada = entrada.charAt(19) - 48 == 1;

						if(Conti.juego == 0 && Mesa.rondaActual == 0)
							f.mostrar("<b>" + f.i18n("mAcabasEntrar") + ".</b>");
						else
							f.mostrar("<b>" + f.i18n("mAcabasReincorp") + ".</b>");
						Conti.tUltRecepcion = System.currentTimeMillis();
						// The catch covers a Conti.temporizador that was never created.
						try
						{
							Conti.temporizador.detenerTempConti = true;
						}
						catch(Exception e){}
					}
					else
					{
						// Another player rejoined, so the present-player count rises before the
						// announcement.
						Conti.nAct++;
						try
						{
							if(Conti.juego == 0 && Mesa.rondaActual == 0)
								f.mostrar("<b>" + Conti.nombre[entrada.charAt(6) - 48] + " " + f.i18n("mAcabaEntrar") + ".</b>");
							else
							{
								f.mostrar(" ");
								f.mostrar("<b>" + Conti.nombre[entrada.charAt(6) - 48] + " " + f.i18n("mAcabaReincorp") + ".</b>");
							}
							f.esperar(250);
							if(Inicio.sonido)
							{
								Conti.audioChat.play(); f.esperar(250);
								Conti.audioChat.play(); f.esperar(250);
								Conti.audioChat.play(); f.esperar(250);
							}
						}
						catch(NullPointerException e)
						{
							e.printStackTrace();
						}
					}

					// Every code except 9 also reads character 20 for the turn and 21 for
					// mostrarMano. When everyone is present, play resumes: character 8 restores
					// cartaRobable and character 7 tells whether the turn player owes a discard.
					// Otherwise the count of missing players from index 22 is shown.
					if(entrada.charAt(6) - 48 != 9)
					{
						Mesa.turnoActual = entrada.charAt(20) - 48;
						Bajadas.mostrarMano = entrada.charAt(21) - 48 == 1;

						if(Conti.nAct == Inicio.nJug)
						{
							Conti.cartaRobable = entrada.charAt(8) - 48 == 1;
							Conti.idAbandona = 5;
							Conti.enJuego = true;
							yaEnJuego = true;
							if(Conti.ventana.isVisible())
							{
								Mesa.mostrarLogo = false;
								Interfaz.repintarMesa();
								Interfaz.repintarBajadas();
							}
							if(Conti.juego == 0 && Mesa.rondaActual == 0) //INICIO DE PARTIDA
							{
								f.mostrar(" ");
								f.mostrar("<b>" + f.i18n("mComienza") + ":</b> " + f.i18n(Conti.juegosL[Conti.juego]) + ".");
								if(Mesa.turnoActual > 0)
									f.mostrar(Conti.nombre[Mesa.turnoActual-1] + " " + f.i18n("mReparte") + " " + Conti.nombre[Mesa.turnoActual] + " " + f.i18n("mEmpieza") + ".");
								else
									f.mostrar(Conti.nombre[Inicio.nJug-1] + " " + f.i18n("mReparte") + " " + Conti.nombre[Mesa.turnoActual] + " " + f.i18n("mEmpieza") + ".");
							}
							else    //ESTAMOS EN MITAD DE PARTIDA O EN LÍNEA DE TURNOS
							{
								f.mostrar(f.i18n("mContinuaPartida") + "...");
								if(Mesa.turnoActual == Conti.id && entrada.charAt(7) - 48 == 1)
								{
									Conti.tocaSoltar = true;
									f.mostrar(" ");
									f.mostrar("<b>" + f.i18n("mContinua") + ".</b> " + f.i18n("mTeTocaSoltar") + ".");
									if(Inicio.sonido)
										Conti.audioTeToca.play();
								}
								else if(MiMano.miMano.nCartas > 0)
								{
									f.mostrar(" ");
									if(Mesa.turnoActual == Conti.id)
									{
										f.mostrar("<b>" + f.i18n("mTuTurno") + ".</b> " + f.i18n("mCogeCarta") + ".");
										if(Inicio.sonido)
											Conti.audioTeToca.play();
									}
									else if(entrada.charAt(7) - 48 == 1)
										f.mostrar(f.i18n("mTurnoDe") + " " + Conti.nombre[Mesa.turnoActual] + ". " + f.i18n("mLeTocaSoltar") + ".");
									else
										f.mostrar(f.i18n("mTurnoDe") + " " + Conti.nombre[Mesa.turnoActual] + ". " + f.i18n("mLeTocaRobar") + ".");
								}
							}
						}
						else
						{
							if(Conti.juego == 0 && Mesa.rondaActual == 0)
								f.mostrar(f.i18n("mAunFaltanEntrar") + " (" + entrada.substring(22) + ").");
							else
								f.mostrar(f.i18n("mAunFaltan") + " (" + entrada.substring(22) + ").");
							f.mostrar(f.i18n("iEspera") + ".");
						}
					}
				}
				else if(comando.equals("JSALE "))
				{
					// Overwrites the present-player count with the digit sent, rather than
					// decrementing it.
					Conti.nAct = entrada.charAt(6) - 48; //EN NÚMERO REAL
					f.mostrar(entrada.substring(7).toUpperCase() + " " + f.i18n("mAbandonoAntes") + ".");
					if(Inicio.sonido)
					{
						Conti.audioChat.play(); f.esperar(250);
						Conti.audioChat.play(); f.esperar(250);
					}
				}
				else if(comando.equals("VERSIO"))
				{
					// On a version mismatch, the server is told VER_NO, the connection flag drops,
					// and the process exits with -193 after 3 * 60 * 1000.
					if (!Conti.version.equals(entrada.substring(6)))
					{
						Conti.audioInicio.stop();
						f.enviar("VER_NO");
						Cliente.conectado = false;
						f.esperar(500);
						f.mostrar(f.i18n("e2a") + " (" + entrada.substring(6) + ")");
						f.mostrar(f.i18n("e2b"));
						f.esperar(3 * 60 * 1000);
						System.exit(-193);
					}
				}
				else if(comando.equals("INICIO"))
				{
					// Characters 6 and 7 give the player count and this client's seat. The seat is
					// shown as id + 1. This has to come before NOMBRE, which sizes its arrays from
					// nJug. The text is only written once the start window is visible.
					Inicio.nJug = entrada.charAt(6) - 48;
					Conti.id = entrada.charAt(7) - 48;
					while(!Inicio.mensajesInicio.isVisible())
						f.esperar(100);
					f.mostrar(Inicio.nombre + ", " + f.i18n("mPuesto") + " " + (Conti.id + 1) + " (" + f.i18n("mPartidaDe") + " " + Inicio.nJug + " " + f.i18n("iJug") + "). " + f.i18n("mEsperaOtros") + "...");
					MensajesInicio.mensaje.setVisible(true);
					MensajesInicio.enviar.setVisible(true);
					if(Inicio.sonido)
						Conti.audioTomar.play();
					Conti.nAct = 1;
					Conti.temporizador = new HiloTemporizador();
				}
				else if(comando.equals("INVTDO"))
				{
					// Code 9 delivers a table snapshot for id 5: turn, two elapsed-minute fields,
					// mostrarMano, then two-digit counts from index 13. After it, invIniciado is
					// true.
					if(entrada.charAt(6) - 48 == 9)
					{
						Mesa.turnoActual = entrada.charAt(7) - 48;
						Conti.tInicioPartida = System.currentTimeMillis() - 60 * 1000 * (10 * (entrada.charAt(8) - 48) + (entrada.charAt(9) - 48));
						Conti.tInicioJuego = System.currentTimeMillis() - 60 * 1000 * (10 * (entrada.charAt(10) - 48) + (entrada.charAt(11) - 48));
						Bajadas.mostrarMano = entrada.charAt(12) - 48 == 1;
						for(int i = 0; i < Inicio.nJug; i++)
							Mesa.nActual[i] = 10 * (entrada.charAt(13 + 2 * i) - 48) + entrada.charAt(14 + 2 * i) - 48;
						invIniciado = true;
						Interfaz.repintarBajadas();
					}
					else if(entrada.charAt(6) - 48 < 5)
					{
						// Codes below 5 make this client id 5. nInv adds 1 to the two-digit count,
						// which counts this client, and every menu action is disabled.
						Inicio.nJug = entrada.charAt(6) - 48;
						Conti.nInv = 10 * (entrada.charAt(7) - 48) + (entrada.charAt(8) - 48) + 1;
						Conti.id = 5;
						Conti.nAct = entrada.charAt(9) - 48;
						Conti.validando = entrada.charAt(11) - 48 == 1;
						Menu.chatInv.setState(entrada.charAt(10) - 48 == 1);
						for(int i = 0; i < Menu.acciones.length; i++)
							Menu.acciones[i].setEnabled(false);
						Menu.chatInv.setEnabled(false);
						Menu.ayuda[3].setEnabled(false);
						Menu.o1.setEnabled(false);
						Menu.o2.setEnabled(false);
						Menu.o3.setEnabled(false);
					}
					else
					{
						// Codes 5 and 6 adjust nInv and are announced only while the other chat is
						// on. With chat off, every code other than 5 decrements.
						if(Menu.chatInv.getState())
						{
							if(entrada.charAt(6) - 48 == 5)
							{
								Conti.nInv++;
								f.mostrar("<b>" + entrada.substring(7) + " " + f.i18n("mNuevoInv") + ".</b>");
							}
							else if(entrada.charAt(6) - 48 == 6)
							{
								Conti.nInv--;
								f.mostrar(f.i18n("mElInvitado") + " " + entrada.substring(7) + " " + f.i18n("mHaAbandonado") + ".");
							}

							if(!Mesa.mostrarLogo)
								Interfaz.repintarMesaNombres();
							if(Inicio.sonido)
							{
								f.esperar(250); Conti.audioChat.play(); f.esperar(250);
								Conti.audioChat.play();
								f.esperar(250);
							}
						}
						else
						{
							if(entrada.charAt(6) - 48 == 5)
								Conti.nInv++;
							else
								Conti.nInv--;

							if(!Mesa.mostrarLogo)
								Interfaz.repintarMesaNombres();
						}
					}
				}
				else if(comando.equals("NOMBRE"))
				{
					// The arrays are sized from nJug, so INICIO or INVTDO must have set it. From
					// index 7 come nJug name–avatar pairs, each ending in a space; the remaining
					// string is cut after each one.
					Conti.nombre = new String[Inicio.nJug];
					Conti.avatar = new String[Inicio.nJug];
					entrada = entrada.substring(7); // QUITAMOS LA CABECERA
					for(int i = 0; i < Inicio.nJug; i++)
					{
						aux = 0;
						while(entrada.charAt(aux) != ' ')
							aux++;
						Conti.nombre[i] = entrada.substring(0, aux);
						entrada = entrada.substring(aux + 1);

						aux = 0;
						while(entrada.charAt(aux) != ' ')
							aux++;
						Conti.avatar[i] = entrada.substring(0, aux);
						entrada = entrada.substring(aux + 1);
					}
					// The window is rebuilt when hidden. A null window throws
					// NullPointerException, which leads to the same rebuild.
					try{
						if(!Conti.ventana.isVisible())
							Conti.ventana = new Interfaz();
					}catch(NullPointerException e){
						Conti.ventana = new Interfaz();
					}

					// Waits for Inicio.cargadoTodo before swapping windows, so the start windows
					// only close once loading is complete.
					while(!Inicio.cargadoTodo)
						f.esperar(250);
					Conti.tInicioPartida = System.currentTimeMillis();
					Inicio.mensajesInicio.setVisible(false);
					Conti.ventanaInicio.setVisible(false);
					if(Conti.id != 5 && !iniciando)
						Mensajes.mostrar(Interfaz.colorMensaje, f.i18n("mEnUnosSegsPartida")+"...");
					else if(Conti.id == 5)
					{
						Mensajes.mostrar(Interfaz.colorMensaje, f.i18n("mPartidaInv") + ".");

						if(!Menu.chatInv.getState())
							f.mostrar(f.i18n("mInvNoChat") + "...");
					}
					Conti.ventana.setVisible(true);
					Conti.ventana.toFront();
					Interfaz.repintar();
					Conti.audioInicio.stop();
					// id 5 hides the logo only if all players are present, and is marked as in
					// play at once.
					if(Conti.id == 5)
					{
						if(Conti.nAct == Inicio.nJug)
							Mesa.mostrarLogo = false;
						Conti.enJuego = true;
						Interfaz.repintar();
					}
				}
				else if(comando.equals("mVALID"))
				{
					f.mostrar(Interfaz.colorMensaje, "**** " + f.i18n("mElJugador") + " " + entrada.substring(6) + " " + f.i18n("mDeclara") + ".");
					if(Inicio.sonido)
						Conti.audioAviso.play();
				}
				else if(comando.equals("mPISAD"))
					f.mostrar(Interfaz.colorMensaje, "### " + f.i18n("mPisada") + ".");
				else if(comando.equals("mNOINV"))
					f.mostrar("----- " + f.i18n("mNoInv") + ".");
				else if(comando.equals("mUNINV"))
					f.mostrar("----- " + f.i18n("mSoloUnInv") + ": " + entrada.substring(6));
				else if(comando.equals("mINVUN"))
					f.mostrar("----- " + f.i18n("mInvUnico") + ".");
				else if(comando.equals("mSGINV"))
					f.mostrar("----- " + f.i18n("mInvSig") + ": " + entrada.substring(6));
				else if(comando.equals("mVERNO"))
				{
					f.mostrar(entrada.substring(6) + " " + f.i18n("mNuevoJugError") + ".");
					if(Inicio.sonido)
						Conti.audioError.play();
				}
				else if(comando.equals("mYACON"))
				{
					// Both connection notices add one to nAct. The text takes the name from index
					// 7 and the number from the digit at index 6.
					Conti.nAct++;
					f.mostrar("<i>" + entrada.substring(7) + " " + f.i18n("mYaConectado" ) + " " + (entrada.charAt(6) - 48) + ".</i>");
					if(Inicio.sonido)
						Conti.audioAviso.play();
				}
				else if(comando.equals("mACCON"))
				{
					Conti.nAct++;
					f.mostrar(entrada.substring(7) + " " + f.i18n("mAcabaConectar" ) + " " + (entrada.charAt(6) - 48) + ".");
					if(Inicio.sonido)
						Conti.audioAviso.play();
				}
				else if(comando.equals("mJUDT1"))
				{
					f.mostrar(f.i18n("mJuegoDetEsperando") + " " + entrada.substring(6) + " " + f.i18n("mVuelva") + ".");
					if(Inicio.sonido)
						Conti.audioAviso.play();
				}
				else if(comando.equals("mJUDT2"))
				{
					f.mostrar(f.i18n("mJuegoDetEsperando") + " " + entrada.substring(6) + " " + f.i18n("mEntre") + ".");
					if(Inicio.sonido)
						Conti.audioAviso.play();
				}
				else if(comando.equals("mLENTO"))
				{
					if(entrada.charAt(6) - 48 == Conti.id)
						f.mostrar("<b>" + f.i18n("mTuLento") + ".</b>");
					else
						f.mostrar("<b>" + f.i18n("mConDe").toUpperCase() + " " + entrada.substring(7) + " " + f.i18n("mLento") + ".</b>");
					if(Inicio.sonido)
						Conti.audioAviso.play();
				}
				else if(comando.equals("mCIERR"))
				{
					f.mostrar(entrada.substring(6).toUpperCase() + " " + f.i18n("mCerradoVentana") + ".");
					if(Inicio.sonido)
						Conti.audioAviso.play();
				}
				else if(comando.equals("mOTRAV"))
				{
					// mOTRAV, mYAESP, mYAINV, mPCERR, mPFIN and mLGOFF each stop the music and the
					// timer, then exit after 60 * 1000 with their own code, 1234 to 1239, so the
					// exit status tells which one ended the session.
					f.mostrar(" ");
					f.mostrar("<b>" + f.i18n("mTeOtraVentana") + ".</b>");
					f.mostrar(" ");
					Conti.audioInicio.stop();
					Conti.audioFinal.stop();
					Conti.audioGanador.stop();
					Conti.audioPerdedor.stop();
					if(Inicio.sonido)
						Conti.audioError.play();
					Conti.cliente.stop();
					if(Conti.ventana != null && Conti.ventana.isVisible())
					{
						Mesa.mostrarLogo = true;
						Interfaz.repintarMesa();
					}
					try
					{
						Conti.temporizador.stop();
					}
					catch(Exception e){}
                    f.esperar(60 * 1000);
					System.exit(1234);
				}
				else if(comando.equals("mYAESP"))
				{
					f.mostrar(" ");
					f.mostrar(f.i18n("iEsperando"));
					f.mostrar(f.i18n("iAvisales"));
					Conti.audioInicio.stop();
					Conti.audioFinal.stop();
					Conti.audioGanador.stop();
					Conti.audioPerdedor.stop();
					if(Inicio.sonido)
						Conti.audioError.play();
					try{Conti.temporizador.stop();} catch(Exception e){}
                    f.esperar(60 * 1000);
					System.exit(1235);
				}
				else if(comando.equals("mYAINV"))
				{
					f.mostrar(" ");
					f.mostrar(f.i18n("iYaInv"));
					Conti.audioInicio.stop();
					Conti.audioFinal.stop();
					Conti.audioGanador.stop();
					Conti.audioPerdedor.stop();
					if(Inicio.sonido)
						Conti.audioError.play();
					try{Conti.temporizador.stop();} catch(Exception e){}
                    f.esperar(60 * 1000);
					System.exit(1236);
				}
				else if(comando.equals("mPCERR"))
				{
					f.mostrar(" ");
					f.mostrar(f.i18n("iPartidaCerrada"));
					f.mostrar(f.i18n("iEntraDeNuevo"));
					Conti.audioInicio.stop();
					Conti.audioFinal.stop();
					Conti.audioGanador.stop();
					Conti.audioPerdedor.stop();
					if(Inicio.sonido)
						Conti.audioError.play();
					try{Conti.temporizador.stop();} catch(Exception e){}
                    f.esperar(60 * 1000);
					System.exit(1237);
				}
				else if(comando.equals("mPFIN "))
				{
					f.mostrar(" ");
					f.mostrar("<b>" + f.i18n("mPartidaFin") + "</b>");
					f.mostrar(f.i18n("mNoJug"));
					f.mostrar(" ");
					Conti.audioInicio.stop();
					Conti.audioFinal.stop();
					Conti.audioGanador.stop();
					Conti.audioPerdedor.stop();
					if(Inicio.sonido)
						Conti.audioError.play();
					try{Conti.temporizador.stop();} catch(Exception e){}
                    f.esperar(60 * 1000);
					System.exit(1238);
				}
				else if(comando.equals("mLGOFF"))
				{
					f.mostrar(" ");
					f.mostrar(" ");
					f.mostrar(" ");
					f.mostrar(" ");
					f.mostrar(" ");
					f.mostrar(" ");
					f.mostrar(" ");
					f.mostrar(" ");
					f.mostrar(" ");
					f.mostrar(" ");
					f.mostrar(" ");
					f.mostrar(f.i18n("mInactivo")+".");
					f.mostrar("<b>" + f.i18n("mSiQuieres")+".</b>");
					f.mostrar(" ");

					// Called with a null window, isVisible throws, and the catch shows the start
					// windows just as the not-visible branch does.
					try
					{
						if(Conti.ventana.isVisible())
						{
							Mesa.mostrarLogo = true;
							Interfaz.repintarMesa();
						}
						else
						{
							Inicio.formInicio.setVisible(false);
							Inicio.mensajesInicio.setVisible(true);
							Conti.ventanaInicio.setVisible(true);
						}
					}
					catch(Exception ee)
					{
						Inicio.formInicio.setVisible(false);
						Inicio.mensajesInicio.setVisible(true);
						Conti.ventanaInicio.setVisible(true);
					}

					Conti.audioInicio.stop();
					Conti.audioFinal.stop();
					Conti.audioGanador.stop();
					Conti.audioPerdedor.stop();

					if(Inicio.sonido)
						Conti.audioError.play();

					try
					{
						Conti.temporizador.stop();
					}
					catch(Exception e){}

					Conti.cliente.stop();
					f.esperar(60 * 1000);
					System.exit(1239);
				}
				else if(comando.equals("mCTCUP"))
				{
					// Turns on the phase display. Character 12 indexes Conti.fase, and characters
					// 8–11 build cupId as "20", two characters, a hyphen and two more characters.
					Inicio.mostrarFase = true;
					Menu.opciones[3].setState(true);
					Menu.opciones[3].setEnabled(true);
					Menu.ayuda[5].setEnabled(true);
					Conti.cup = entrada.charAt(12) - 48;
					Conti.cupId = "20" + entrada.charAt(8) + entrada.charAt(9) + "-" + entrada.charAt(10) + entrada.charAt(11);
					temp = "<b>" + f.i18n("mCup") + " " + Conti.cupId + ".</b> ";
					temp += f.i18n(Conti.fase[Conti.cup]) + ".";
					f.mostrar(Interfaz.colorChat, temp);
					f.mostrar(" ");
				}
				else if(comando.equals("m0CHAT"))
				{
					if(Inicio.sonido)
						Conti.audioError.play();
					f.mostrar("<i>"+f.i18n("mNadie")+"... </i>"+f.i18n("mEsperaEntre")+".");
				}
				else
					f.mostrar(entrada);
			}
		}
		catch(IllegalMonitorStateException e)
		{
			// Each catch sends "CERRAR2" with its own error number (21, 22 or 23), disables chat
			// input, clears the connection flag and rethrows. The thread therefore ends before
			// reaching System.exit(1000).
			System.err.println("EXCEPCIÓN EN WAIT (HiloConti): " + e);
			f.mostrar(" ");
			f.mostrar("EXCEPCIÓN EN WAIT (21, HiloConti): " + e);
			f.mostrar(f.i18n("mEntraDeNuevo") + "...");
			f.enviar("CERRAR2Error21 en el jugador " + Inicio.nombre + ": " + e);
			f.esperar(2222);
			try
			{
				Mensajes.mensaje.setEnabled(false);
				Mensajes.enviar.setEnabled(false);
			}
			catch(Exception e1){}
			Cliente.conectado = false;
		 	throw new RuntimeException(e);
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
			System.err.println("EXCEPCIÓN NPE NO RECOGIDA EN EL CÓDIGO (HiloConti): " + e);
			System.err.println(e.toString());
  			f.mostrar(f.i18n("mErrorInesp") + " (22): " + e);
  			f.mostrar(f.i18n("mEntraDeNuevo") + "...");
  			f.enviar("CERRAR2Error22 en el jugador " + Inicio.nombre + ": " + e);
  			f.esperar(2222);
			f.sonidoError();
  			try
  			{
				Mensajes.mensaje.setEnabled(false);
				Mensajes.enviar.setEnabled(false);
  			}
  			catch(Exception e1){}
  			Cliente.conectado = false;
  			throw new RuntimeException(e);
  		}
		catch(Exception e)
		{
			System.err.println("EXCEPCIÓN NO RECOGIDA EN EL CÓDIGO (HiloConti): " + e);
			e.printStackTrace();
  			f.mostrar(" ");
  			f.mostrar(f.i18n("mErrorInesp") + " (23): " + e);
  			f.mostrar(f.i18n("mEntraDeNuevo") + "...");
  			f.enviar("CERRAR2Error23 en el jugador " + Inicio.nombre + ": " + e);
  			f.esperar(2222);
  			try
  			{
				Mensajes.mensaje.setEnabled(false);
				Mensajes.enviar.setEnabled(false);
  			}
  			catch(Exception e1){}
   			Cliente.conectado = false;
  			throw new RuntimeException(e);
  		}

		// Reached only when the loop ends normally, because stop() or a handler cleared
		// Cliente.conectado.
		System.exit(1000);
	}
} 
//>>>---> FIN HILO EN CONTINUO CONSUMIDOR<<<---------------------------------------------------
