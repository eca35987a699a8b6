/*
 * Runs the startup check on a thread started by the constructor: it reads the server address from
 * the first line of a remote text file into Cliente.ipServidor, then sets Inicio.claveVerOK, which
 * releases FormLogin.accionBoton. A read failure switches to the start window, shows error
 * messages and, after 30 seconds, exits or rethrows. Once Cliente.conectado is set, it tries an
 * automatic login with the stored name and hash, or else enables the login button for manual
 * entry.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.UnknownHostException;

public final class HiloInicio
        implements Runnable {

    private volatile Thread hilo;

    public HiloInicio() {
        start();
    }

    public void start() {
        hilo = new Thread( this);
        hilo.start();
    }

    public void stop() {
        hilo = null;
    }

public void run() {

    try {
        FormLogin.mostrar(f.i18n("iComprobCopia"), f.i18n("iEspera") + "...");
        URL pagina = new URL("http://www.naipes.example"
				+ "/cool/claves/0040.key");
        BufferedReader tempBuf = new BufferedReader( new InputStreamReader( 
						pagina.openStream() ) );
        Cliente.ipServidor = tempBuf.readLine();
        tempBuf.close();
    //UnknownHostException
    } catch (UnknownHostException e) {
        e.printStackTrace();
        Conti.audioInicio.stop();
        while (!Inicio.cargadoTodo) f.esperar(100);
        Inicio.formLogin.setVisible(false);
        Inicio.mensajesInicio.setVisible(true);
        Conti.ventanaInicio.setVisible(true);
        MensajesInicio.limpiar();
        f.mostrar("<b>" + f.i18n("e0a") + "</b>");
        f.mostrar(" ");
        f.mostrar(f.i18n("e0b") );
        f.mostrar(f.i18n("e0c") );
        f.mostrar(" ");
        f.sonidoError();
        f.esperar(500);
        f.sonidoError();
        f.esperar(30000);
        System.exit( - 8997);
    //FileNotFoundException
    } catch (FileNotFoundException e) {
        Conti.audioInicio.stop();
        while (!Inicio.cargadoTodo) f.esperar(100);
        Inicio.formLogin.setVisible(false);
        Inicio.mensajesInicio.setVisible(true);
        Conti.ventanaInicio.setVisible(true);
        MensajesInicio.limpiar();
        f.mostrar("<b>" + f.i18n("e1a") + "</b>");
        f.mostrar(" ");
        f.mostrar(f.i18n("e1b") );
        f.mostrar(f.i18n("e1c") );
        f.mostrar(" ");
        f.sonidoError();
        f.esperar(500);
        f.sonidoError();
        f.esperar(30000);
        System.exit( - 8998);
    //Cualquier otra excepción
    } catch (Exception e) {
        Conti.audioInicio.stop();
        while (!Inicio.cargadoTodo) f.esperar(100);
        Inicio.formLogin.setVisible(false);
        Inicio.mensajesInicio.setVisible(true);
        Conti.ventanaInicio.setVisible(true);
        MensajesInicio.limpiar();
        f.mostrar("<b>" + f.i18n("e1a") + "</b>");
        f.mostrar(" ");
        f.mostrar(f.i18n("e1b") );
        f.mostrar(f.i18n("e1c") );
        f.mostrar(" ");
        f.sonidoError();
        f.esperar(500);
        f.sonidoError();
        f.esperar(30000);
        throw new RuntimeException(e);
    }

    // Set only after the address was read, since FormLogin.accionBoton waits on it.
    Inicio.claveVerOK = true;
    while (!Cliente.conectado) {
        f.esperar(100);
    }
    FormLogin.textoUsuario.setText(Inicio.nombre);
    FormLogin.textoClave.setText(Inicio.clave);
    // A stored Inicio.clave of 32 characters is taken as the MD5 hex hash that FormLogin saves
    // after a successful login, so it is sent in place of a password.
    if (!Inicio.nombre.equals("") && (Inicio.clave.length() == 32)) {
            FormLogin.mostrar(f.i18n("iComprobUP"), 
							f.i18n("iEspera") + "...");
        f.esperar(500);
        // Same length-prefixed format as the manual login, with the hash as the password part.
        f.enviar("PASSWD" + (Inicio.nombre.length() + Inicio.nombre 
						+ Inicio.clave) );
        while (!Conti.claveRecibida) {
            f.esperar(100);
        }
        Conti.claveRecibida = false;
        // Non-empty Inicio.clave after the reply means accepted; without an avatar the program
        // exits with status -303 after 30 seconds.
        if (!Inicio.clave.equals("")) {
            FormInicio.reiniciarTextos();
            if (Inicio.avatar.equals("-")) {
                FormLogin.mostrar(f.i18n("iSinAvatar"), 
						f.i18n("iEligeAvatar"));
                Inicio.login = false;
                FormLogin.boton.setEnabled(false);
                f.sonidoError();
                f.esperar(30000);
                Cliente.conectado = false;
                System.exit( - 303);
            } else {
                Inicio.login = true;
            }
        } else if (Inicio.avatar.equals("NPExcept")) {
            FormLogin.mostrar(f.i18n("e0a"), 
						f.i18n("iEntraDeNuevo"));
            Inicio.login = false;
            FormLogin.boton.setEnabled(false);
            f.sonidoError();
            f.esperar(30000);
            Cliente.conectado = false;
            System.exit( - 304);
        } else {
            FormLogin.mostrar(f.i18n("iBienvenidoVers") + 
					" " + Conti.version, f.i18n("iIntroduceUP"));
            if (!Inicio.nombre.equals("")) {
                FormLogin.textoClave.requestFocusInWindow();
                FormLogin.textoClave.setText("");
            } else
                FormLogin.textoUsuario.requestFocusInWindow();
            FormLogin.boton.setEnabled(true);
        }
    } else {
        // No usable stored credentials: focus goes to the password field when a name is known,
        // otherwise to the user field.
        FormLogin.mostrar(f.i18n("iBienvenidoVers") + " " 
					+ Conti.version, f.i18n("iIntroduceUP"));
        FormLogin.textoUsuario.requestFocusInWindow();
        if (!Inicio.nombre.equals(""))
            FormLogin.textoClave.requestFocusInWindow();
        FormLogin.boton.setEnabled(true);
    }
}

}
