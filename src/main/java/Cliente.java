import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class Cliente implements Runnable {
  
  private volatile Thread hilo;
  
  static Socket s;
  static BufferedReader in;     // Buffer de entrada de mensaje
  static PrintWriter out;       // Buffer de salida de mensaje
  static volatile boolean conectado = false;
  static String ipServidor = "";
  
  
  public Cliente() throws IOException {

    // Esperamos a que la clave se verifique en el equipo local antes de conectarse al servidor.
    while (!Inicio.claveVerOK)
      f.esperar(100);
    
    try {
      // Any IOException, UnknownHostException included, reaches the caller before any thread starts.
      s = new Socket(ipServidor, 23176);
      out = new PrintWriter(s.getOutputStream(), true);
      in = new BufferedReader(new InputStreamReader(s.getInputStream()));
      conectado = true;
    } 
    catch (UnknownHostException ex) {
      ex.printStackTrace();
      throw ex;
    }
    
    start();
  }
  
  public void start() {
    hilo = new Thread(this);
    hilo.start();
  }
  
  public void stop() {
    Cliente.conectado = false;
  }
  
  @Override
  synchronized public void run() {
    
    // stop() only clears the flag; the loop ends after the pending readLine returns or fails.
    while (Cliente.conectado) {

      try {
        
        String aux = in.readLine();  
        // At end of stream the server has closed the connection: it is handled as a lost one.
        if (aux == null) throw new SocketException();
        // Only lines that start with the five-character segCode and carry more text are handled;
        // any other line is dropped silently.
        if (aux.length() > 5 && aux.substring(0, 5).equals(Conti.segCode)) {
          aux = aux.substring(5);
          // RESET and CERRAR empty the queue first so they are the only pending message. ECOECO is
          // answered at once with ECOREC, and ECOREC is discarded; neither reaches the queue.
          if (aux.startsWith("RESET ") || aux.startsWith("CERRAR"))
          {
            // bufferOcupado is raised while the queue is being replaced.
            Conti.bufferOcupado = true;
            Conti.bufferEntrada.clear();
            Conti.bufferEntrada.add(aux);
            Conti.bufferOcupado = false;
          }
          else  if (aux.equals("ECOECO"))       f.enviarSiJug("ECOREC");
          else  if (!aux.equals("ECOREC"))      Conti.bufferEntrada.add(aux);
          // Every accepted line, echoes included, refreshes the last-receipt time.
          Conti.tUltRecepcion = System.currentTimeMillis();
          try {
            // The timer may not exist yet, so any exception here is ignored.
            Conti.temporizador.detenerTempConti = true;
          } catch (Exception e) {}
        }
      }
      
      // Cada vez que se lanza una SocketTimeoutException, no hacemos nada o, mejor dicho, ignoramos la excepción y continuamos esperando. 
      catch (SocketTimeoutException e) { }
      
      catch (SocketException e) {
        try {
          if (Conti.ventanaInicio.isVisible() || !Conti.ventana.isVisible()) {
          }
          else {
            Mesa.mostrarLogo = true;
            Interfaz.repintarMesa();
          }
        } catch (Exception ee) { ee.printStackTrace(); }
        try {
          Conti.temporizador.stop();
        } catch (Exception ee) { }
        if (Conti.juego < 7) {
          try {
            // The error text is skipped when the local player is the one recorded as leaving.
            if (Conti.idAbandona != Conti.id) {
              f.mostrar(" ");
              f.mostrar("<b>" + f.i18n("mErrorComs") + ".</b>");
              f.mostrar("<b>" + f.i18n("mEntraDeNuevo") + "...</b>");
            }
          } catch (Exception ee) { ee.printStackTrace(); }
          try {
            Mensajes.mensaje.setEnabled(false);
            Mensajes.enviar.setEnabled(false);
          } catch (Exception ee) { }
          Conti.audioInicio.stop();
          f.sonidoError();
          f.esperar(500);
          f.sonidoError();
          Cliente.conectado = false;
        }
        else  Cliente.conectado = false;
      }
      catch (IOException e) {
        f.mostrar("EXCEPCIÓN NO RECOGIDA EN EL CÓDIGO (Conti - Cliente): " + e);
        // Besides the local notice, the error is sent to the server as a CERRAR2 message.
        f.enviar("CERRAR2Error11 en el jugador " + Inicio.nombre + " (Conti): " + e);
        try {
          Mensajes.mensaje.setEnabled(false);
          Mensajes.enviar.setEnabled(false);
        } catch (Exception ee) { }
        Cliente.conectado = false;
        e.printStackTrace();
      }
    }
  }    
}
