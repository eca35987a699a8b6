/*
 * Static helpers shared by the client: a sleep that ignores interruption, parsing of server
 * messages into a six character command and a two digit code, sending lines to the server prefixed
 * with Conti.segCode, showing messages in the start or main window with an optional sound, text
 * lookup, MD5 hex hashing and user name cleanup.
 */
import java.io.ByteArrayInputStream;
import java.security.MessageDigest;

public class f
{

	static void esperar(int i)
	{
		try
		{
			Thread.sleep(i);
		}

		catch (InterruptedException e)
		{
			;
		}
	}

	/**
	* Devuelve el comando: los seis primeros caracteres del mensaje.
	*/
	static String leerComando(String s)
	{
		String s_aux;

		if (s.length() > 6)
		{
			s_aux = s.substring(0, 6);
		}

		else
		{
			s_aux = s;
		}

		return s_aux;
	}

	/**
	* Los caracteres 6 y 7 de un mensaje son el código del mensaje.
	* @see f#enviar
	*/
	static int leerCodigo(String s)
	{
		// Needs at least eight characters; the digits at positions 6 and 7 form the code, so
		// "ABCDEF12" gives 1*10 + 2 = 12.
		return (s.charAt(6) - '0') * 10 + (s.charAt(7) - '0');
	}

	/**
	* Envía un mensaje al servidor
	* @see f#leerCodigo
	*/
	static void enviar(String s)
	{
		try
		{
			// Lines are silently dropped while disconnected; any failure while writing is rethrown
			// as a RuntimeException.
			if (Cliente.conectado)
			{
				Cliente.out.println(Conti.segCode + s);
			}
		}

		catch (NullPointerException e)
		{
			System.err.println("EXCEPCIÓN NPE EN f.enviar: " + s);
			e.printStackTrace();

			throw new RuntimeException(e);
		}

		catch (Exception e)
		{
			System.err.println("EXCEPCIÓN EN f.enviar: " + s);

			throw new RuntimeException(e);
		}
	}

	static void enviarSiJug(String s)
	{
		try
		{
			// Also drops the line unless Conti.id is below 5.
			if (Cliente.conectado && Conti.id < 5)
			{
				Cliente.out.println(Conti.segCode + s);
			}
		}

		catch (NullPointerException e)
		{
			System.err.println("EXCEPCIÓN NPE EN f.enviar: " + s);
			e.printStackTrace();

			throw new RuntimeException(e);

		}

		catch (Exception e)
		{
			System.err.println("EXCEPCIÓN EN f.enviar: " + s);

			throw new RuntimeException(e);
		}
	}

	static void mostrar(String s)
	{
		try
		{
			// When the start window is up, its login and start forms are hidden so the message
			// panel shows instead; every exception here is swallowed.
			if (Conti.ventanaInicio.isVisible())
			{
				Inicio.formLogin.setVisible(false);
				Inicio.formInicio.setVisible(false);
				Inicio.mensajesInicio.setVisible(true);
				MensajesInicio.mostrar(s);
			}

			else
			{
				Mensajes.mostrar(s);
			}

			if (Inicio.sonido)
			{
				Conti.audioAviso.play();
			}
		}

		catch (Exception e)
		{
			;
		}
	}

	static void mostrar(String c, String s)
	{
		try
		{
			if (Inicio.mensajesInicio.isVisible())
			{
				MensajesInicio.mostrar(c, s);
			}

			else
			{
				Mensajes.mostrar(c, s);
			}

			if (Inicio.sonido)
			{
				Conti.audioAviso.play();
			}
		}

		catch (Exception e)
		{
			;
		}
	}

	static void mostrarChat(String c, String s)
	{
		try
		{
			if (Inicio.mensajesInicio.isVisible())
			{
				MensajesInicio.mostrar(c, s);
			}

			else
			{
				Mensajes.mostrarChat(c, s);
			}

			if (Inicio.sonido)
			{
				Conti.audioAviso.play();
			}
		}

		catch (Exception e)
		{
			;
		}
	}

	static void sonidoError()
	{
		if (Inicio.sonido)
		{
			Conti.audioError.stop();
			esperar(50);
			Conti.audioError.play();
		}
	}

	static String i18n(String s)
	{
		return Inicio.labels.getString(s);
	}

	static String toMD5(String pass)
	{
		try
		{
			String resultado = "";
			boolean ult0 = false;
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so passwords with non-ASCII characters
			// can hash differently across systems.
			byte[] datos = pass.getBytes();

			datos = md.digest(datos);

			ByteArrayInputStream input = new ByteArrayInputStream(datos);
			int leido = input.read();

			while (leido != -1)
			{
				String cadAux = Integer.toHexString(leido);

				// Each byte reads as 0 to 255 and toHexString gives one or two digits, so
				// one-digit values get a leading zero: 10 becomes "0a".
				if (cadAux.length() < 2)
				{
					resultado += "0";

					if (cadAux.length() == 0)
					{
						ult0 = true;
					}
				}
				else
				{
					ult0 = false;
				}

				resultado += cadAux;

				leido = input.read();
			}

			if (ult0) // El último byte
			{
				resultado = resultado.substring(0, resultado.length() - 2) + resultado.charAt(resultado.length() - 1);
			}

			return resultado;
		}

		catch (Exception e)
		{
			System.err.println("Excepción al convertir a MD5: " + e.toString());
		}

		// Null is returned only if hashing throws.
		return null;
	}

	static String verificarUsuario(String s)
	{
		// Removes every space and keeps at most nine characters: "a b c d e f g h i j" becomes
		// "abcdefghij", then "abcdefghi".
		String aux = s.replaceAll(" ", "");

		if (aux.length() > 9)
		{
			aux = aux.substring(0, 9);
		}

		return aux;
	}
}
