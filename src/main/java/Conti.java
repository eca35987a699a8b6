import java.applet.Applet;
import java.applet.AudioClip;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

public class Conti {
  
    static final String  version = "4.3.0";

    // URL de descarga de la clave de juego
    static final String URLClaveJuego = "http://www.cartas.example/cool/claves/0040.key";
    
    // URL del archivo conteniendo el logo de las bajadas
    static final String URLLogoBajadas = "http://www.cartas.example/cool/logo.png";
    
    // Palabra clave que lleva incorporada todo mensaje que se reciba del servidor
    static final String segCode = "C0N71";
    
    // Esto es una especie de "copyright"
    static final String copyright = "© 2005, 2015  -  www.cartas.example  -  soporte@cartas.example";
    
    // Mes y año de la última versión
    static final String mesUltVer = "nMar";
    static final String anyoUltVer = "2015";

    
    
    
    // Atributos de la clase //////////////////////////////////////////////////
    
    static Cliente cliente;  
    static Inicio ventanaInicio;
    static Interfaz ventana;
    static int id = 0;                          // ID del jugador
    static String[] nombre;                     // Nombre de los jugadores
    static String[] avatar;                     // Avatar de los jugadores
    /**
     * -1 until a game is set.
     */
    static int juego = -1;                      // Juego en curso
    static final String[] juegos  = {"mTT", "mTE", "mEE", "mTTT", "mTET", "mETE", "mEEE"};        // Claves de los nombres de los juegos
    static final String[] juegosL = {"mTTtxt", "mTEtxt", "mEEtxt", "mTTTtxt", "mTETtxt", "mETEtxt", "mEEEtxt"};   // Claves de los nombres de los juegos en modo largo
    static int cup = -1;
    static String cupId = "";                   // El ID del torneo
    static final String[] fase = {"mFinal", "mConsol", "mSemif", "mCuartos", "mOctavos", "mRonda4", "mRonda3", "mRonda2", "mRonda1", "mExhib"};
    static boolean tocaSoltar = false;          // Dice si toca soltar cartas o no
    static boolean bajando = false;             // Indica si el usuario está bajando una combinación de cartas
    static boolean validando = false;           // Indica si se está validando una bajada
    static boolean sinValidar = false;          // Indica que una bajada quedó pendiente de validar
    static boolean validacionEnviada = false;   // Indica si la validación ha sido enviada al servidor
    static boolean pisada = false;              // Determina si el jugador ha sido pisado o no. 
    static boolean hiloDescartarseOn = false;   // Determina si el hilo de descarte está en funcionamiento o no
    static boolean cartaRobable = false;        // Determina si la última carta del descarte puede ser robada
    static boolean hasPedidoRobarContra = false; // Indica si el jugador local ha pedido una carta por contra
    static boolean enJuego = false;             // Distingue un juego en curso de uno ya finalizado
    static int idAbandona = 8;                  // ID del jugador que abandona la partida
    static int nAct = 0;
    static int nInv = 0;
    static volatile boolean claveRecibida = false;       // Indica si se ha recibido la respuesta del servidor a la verificación de la clave
    
    static AudioClip audioInicio;
    static AudioClip audioGanador;
    static AudioClip audioPerdedor;
    static AudioClip audioTeToca;
    static AudioClip audioTomar;
    static AudioClip audioAviso;
    static AudioClip audioContra;
    static AudioClip audioValida;
    static AudioClip audioSubete;
    static AudioClip audioBajadaValida;
    static AudioClip audioError;
    static AudioClip audioChat;
    static AudioClip audioFinal;           
    
    static HiloConti hiloConti; 
    static String temporal = "";
    static HiloTemporizador temporizador;
    
    // Buffer de entrada de mensajes, y booleano que indica si está ocupado o no
    static Queue<String> bufferEntrada = new LinkedList<>();
    /**
     * Set by the Cliente reader thread while a RESET or CERRAR replaces the queue contents.
     */
    static boolean bufferOcupado = false;
    
                      
    static String tJuego = "";
    /**
     * All timestamps start at class load and are overwritten as the game progresses.
     */
    static long tInicioPartida = System.currentTimeMillis();
    static long tInicioJuego = System.currentTimeMillis();
    static long tInicioTurno = System.currentTimeMillis();
    static long tUltRecepcion = System.currentTimeMillis();
    static long tFinalPartida = System.currentTimeMillis();

    
    /**
     * Startup runs in a fixed order: start window, socket, message thread, login, game list, then
     * creating or joining a game. This thread then stays alive until the connection drops and
     * finally exits the program.
     */
    public static void main(String[] args) throws IOException {
      
      // Inicializamos los sonidos
      audioInicio = Applet.newAudioClip(Interfaz.class.getResource("/sonidos/inicio.mid"));
      // Only the sounds needed before the connection exists are loaded here: the intro music and
      // the error sound used when the connection fails. The rest are loaded after connecting.
      audioTomar = Applet.newAudioClip(Interfaz.class.getResource("/sonidos/tomar.wav"));
      audioError = Applet.newAudioClip(Interfaz.class.getResource("/sonidos/error.wav"));
      audioAviso = Applet.newAudioClip(Interfaz.class.getResource("/sonidos/aviso.wav"));
      
      // Creamos la ventana de inicio
      ventanaInicio = new Inicio();
      
      // Mostramos la ventana de inicio
      if (Inicio.musicaInicio)  audioInicio.play();
      ventanaInicio.toFront();
      ventanaInicio.setVisible(true);
      
      // Lanzamos el hilo que se encarga de la iniciación del juego
      new HiloInicio();  

      // Ponemos el foco en el campo de usuario
      FormLogin.textoUsuario.requestFocusInWindow();

      // Abrimos el socket con el servidor y asociamos a las variables el flujo
      // de entrada y salida.
      try {
        // The constructor blocks until Inicio.claveVerOK is set and then opens the socket. On
        // IOException the error is shown only after everything has loaded, and the program exits
        // with status 101 about 31 seconds later.
        cliente = new Cliente();
      } catch (IOException e) {
        // Esperamos a que se haya cargado todo
        while (!Inicio.cargadoTodo)   f.esperar(100);
        FormLogin.mostrar(f.i18n("e3a"), f.i18n("e3b"));
        f.sonidoError();
        f.esperar(500);
        f.sonidoError();
        f.esperar(30000);
        System.exit(101);
      } catch (Exception e) {
        e.printStackTrace();
      }
        
      // Inicializamos el resto de sonidos del juego
      audioTeToca = Applet.newAudioClip(Interfaz.class.getResource("/sonidos/teToca.wav"));
      audioContra = Applet.newAudioClip(Interfaz.class.getResource("/sonidos/contra.wav"));
      audioValida = Applet.newAudioClip(Interfaz.class.getResource("/sonidos/valida.wav"));
      audioSubete = Applet.newAudioClip(Interfaz.class.getResource("/sonidos/subete.wav"));
      audioBajadaValida = Applet.newAudioClip(Interfaz.class.getResource("/sonidos/bajadaValida.wav"));
      audioGanador = Applet.newAudioClip(Interfaz.class.getResource("/sonidos/ganador.mid"));
      audioPerdedor = Applet.newAudioClip(Interfaz.class.getResource("/sonidos/perdedor.wav"));
      audioChat = Applet.newAudioClip(Interfaz.class.getResource("/sonidos/chat.wav"));
      audioFinal = Applet.newAudioClip(Interfaz.class.getResource("/sonidos/final.mid"));
     
      // Esperamos que el cliente se conecte para empezar a trabajar
      while (!Cliente.conectado)    f.esperar(10);
      
      // Lanzamos el hilo que se encargará de recoger y procesar los mensajes recibidos
      hiloConti = new HiloConti(); 
      
      // Esperamos hasta que se hace login o se pierde la conexión.
      while (!Inicio.login && Cliente.conectado)
        f.esperar(100);
      // Tras el login se oculta el formulario de login y se muestra el de inicio
      Inicio.formLogin.setVisible(false);
      // The wait above also ends if the connection drops, so these forms are switched even without
      // a login.
      Inicio.formInicio.setVisible(true);
      ventanaInicio.setVisible(true);
      
      // Solicitamos la lista de partidas al servidor
      f.enviar("P_LIST");
      
      // Esperamos a que se haya completado su recepción antes de proceder con
      // la selección de la partida en FormInicio
      while (!FormInicio.partidasCargadas && Cliente.conectado)
        f.esperar(50);
      // Both the game list and the remaining start data must arrive before the start form is
      // closed.
      while (!Inicio.datosCargados && Cliente.conectado)
        f.esperar(100);
      
      // Se cierra el formulario inicio
      Inicio.formInicio.setVisible(false);
      Inicio.mensajesInicio.setVisible(true);
      ventanaInicio.setVisible(true);
      
      // Sólo se crea o se entra en la partida si el jugador sigue conectado.
      if (Cliente.conectado) {
        // Create request: "P_NEW " followed by the player count and then the key. Without a key,
        // the literal --- follows the count.
        if (Inicio.nuevaPartida) {
          if (Inicio.pKey.equals("")) {
            f.mostrar("<b>" + f.i18n("iConectado") + ": </b>" + f.i18n("iIniciando") + " (" + f.i18n("iSinClave") + ")");
            f.enviar("P_NEW " + Inicio.nJug + "---");
          }
          else {
            f.mostrar("<b>" + f.i18n("iConectado") + ": </b>" + f.i18n("iIniciando") + " (" + f.i18n("iClave") + ": \"" + Inicio.pKey + "\")");
            f.enviar("P_NEW " + Inicio.nJug + Inicio.pKey);
          }
        }
        else {
          if (!Inicio.pKey.equals(""))
            f.mostrar("<b>" + f.i18n("iConectado") + ": </b>" + f.i18n("iIniciadaYa") + " (" + f.i18n("iClave") + ": \"" + Inicio.pKey + "\")");
          else
            f.mostrar("<b>" + f.i18n("iConectado") + ": </b>" + f.i18n("iIniciadaYa") + " (" + f.i18n("iSinClave") + ")");
          // The join request puts the game id directly after P_JOIN, with no space.
          f.enviar("P_JOIN" + Inicio.partidaId);
        }
      }
      f.mostrar(" ");
      
      // Mantenemos este hilo en vida hasta que se rompa la conexión con el servidor.
      while (Cliente.conectado)
        f.esperar(1000);
      
      // Llegados a este punto, se detiene el cliente y se cierra el programa
      if (juego < 7) {
        try {
          // ventana and temporizador may never have been created if no game started, so their
          // NullPointerExceptions are ignored.
          if (ventana.isVisible()) {
            Bajadas.inicializar();
            Mesa.mostrarLogo = true;
            Interfaz.repintarMesa();
            Interfaz.repintarMano();
          }
        } catch (NullPointerException e) { }
        // The timer is stopped only for ids below 5.
        if (id < 5) {
          try {
            temporizador.stop();
          } catch (NullPointerException e) { 
          }
        }
        // This only clears Cliente.conectado; the reader thread ends once its readLine returns.
        cliente.stop();
        f.mostrar(" ");
        f.sonidoError();
        f.esperar(500);
        f.sonidoError();
        f.esperar(10000);
      }
      else f.esperar(25000);
      // Time before exit is 10.5 s + 30 s for games below 7 and 25 s + 30 s otherwise.
      f.esperar(30000);
      System.exit(0);
    }   
}
