/*
 * Builds the login panel: three language toggles, user and password fields, an OK button and two
 * message lines, all kept in static fields so other classes such as HiloInicio can call mostrar
 * and reach the fields and button directly. Language changes go through variablesI18N, which
 * reloads Inicio.labels and rewrites every text, using cadenaMensaje1 to redraw the last status
 * message in the new language. Enter in either field checks that both are filled and moves focus
 * to the button. The button, enabled by HiloInicio, runs accionBoton on a new thread, which waits
 * for Inicio.claveVerOK and Cliente.conectado, sends the credentials and acts on the reply flag
 * Conti.claveRecibida.
 */
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Components live in static fields, so building a second instance replaces the ones the first one
 * laid out; the class's own actionPerformed does nothing, since each control has its own listener.
 */
final class FormLogin extends JApplet implements ActionListener{

    static JToggleButton botonES, botonEN, botonVA;
    static JTextField textoUsuario;
    static JTextField textoClave;
    static JLabel etiquetaUsuario, etiquetaClave, copyright;
    static JLabel mensaje1;
    static JLabel mensaje2;
    static JButton boton;
    /**
     * Holds the i18n key of the message shown in mensaje1, so variablesI18N can translate it
     * again; only the welcome key it starts with gets Conti.version appended.
     */
    private static String cadenaMensaje1 = "iBienvenidoVers";
    /**
     * Copies of the field contents, read again at each Enter or button action.
     */
    private static String usuario, clave;

    FormLogin() {
        iniciarComponentes();
    }

    void iniciarComponentes() {
        // botonES starts selected, but variablesI18N then sets the real selection from
        // Inicio.idioma.
        botonES = new JToggleButton(new ImageIcon(Interfaz.ES), true);
        botonEN = new JToggleButton(new ImageIcon(Interfaz.EN));
        botonVA = new JToggleButton(new ImageIcon(Interfaz.VA));
        etiquetaUsuario = new JLabel();
        textoUsuario = new JTextField();
        etiquetaClave = new JLabel();
        textoClave = new JPasswordField();
        boton = new JButton();
        mensaje1 = new JLabel();
        mensaje2 = new JLabel();
        copyright = new JLabel();

        // Tab order starts at the button, then the user field, then the password field.
        setFocusTraversalPolicy(new FocusTraversalOnArray(new 
				Component[] {boton, textoUsuario, textoClave} ) );

            // Runs after every component exists, because it writes texts to all of them, and it
            // selects the bundle in Inicio.labels from Inicio.idioma before the texts below are
            // set.
            variablesI18N();

        botonES.setSelectedIcon(new ImageIcon(Interfaz.ESsel));
        botonES.setToolTipText("Español");
        botonES.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accionBotonES(evt);
            }
        });

        botonEN.setSelectedIcon(new ImageIcon(Interfaz.ENsel));
        botonEN.setToolTipText("English");
        botonEN.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accionBotonEN(evt);
            }
        });

        botonVA.setSelectedIcon(new ImageIcon(Interfaz.VAsel));
        botonVA.setToolTipText("Valencià");
        botonVA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accionBotonVA(evt);
            }
        });

        getContentPane().setBackground(Interfaz.CLARO);

        etiquetaUsuario.setFont(new Font("Tahoma", Font.BOLD, 11));
        etiquetaUsuario.setText(f.i18n("iUsuario") + ":");

        textoUsuario.setToolTipText(f.i18n("iUsuarioTTip"));
        // Prefilled with the stored name; the password field below gets Inicio.clave, which after
        // a successful login is the saved MD5 hash rather than the typed password.
        textoUsuario.setText(Inicio.nombre);
        textoUsuario.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accionTextoNombre(evt);
            }
        });

        etiquetaClave.setFont(new Font("Tahoma", Font.BOLD, 11));
        etiquetaClave.setText(f.i18n("iClaveWeb") + ":");

        textoClave.setToolTipText(f.i18n("iClaveTTip"));
        textoClave.setFont(new Font("Tahoma", Font.BOLD, 12));
        textoClave.setText(Inicio.clave);
        textoClave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accionTextoClave(evt);
            }
        });

        boton.setFont(new Font("Tahoma", Font.BOLD, 11));
        boton.setSize(100, 18);
        boton.setText(f.i18n("iBotonOK"));
        boton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // accionBoton sleeps in polling loops, so it runs on its own thread; on the event
                // thread those loops would freeze the window.
                new Thread(() -> accionBoton(evt)).start();
            }
        });
        // Stays disabled until HiloInicio finishes the startup check and enables it.
        boton.setEnabled(false);

        copyright.setFont(new Font("Tahoma", Font.BOLD, 12));
        copyright.setForeground(Interfaz.BURDEOS);
        copyright.setHorizontalAlignment(SwingConstants.CENTER);
        copyright.setText("© 2005, 2015  -  www.naipes.example  -  soporte@naipes.example");

        mensaje1.setFont(new Font("Tahoma", Font.PLAIN, 12));
        mensaje1.setHorizontalAlignment(SwingConstants.CENTER);
        mensaje1.setText(" ");
        mensaje1.setBorder(null);

        mensaje2.setFont(new Font("Tahoma", Font.PLAIN, 12));
        mensaje2.setHorizontalAlignment(SwingConstants.CENTER);
        mensaje2.setText(" ");
        mensaje2.setBorder(null);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(copyright, 
								GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(botonES, 45, 45, 45)
                        .addGap(50, 50, 50)
                        .addComponent(botonEN, 45, 45, 45)
                        .addGap(50, 50, 50)
                        .addComponent(botonVA, 45, 45, 45) ) )
                .addGap(10, 10, 10) )
            .addGroup(layout.createSequentialGroup()
                .addGap(100, 300, 500)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(etiquetaUsuario)
                        .addGap(10, 10, 10)
                        .addComponent(textoUsuario, 85, 85, 85) )
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(etiquetaClave)
                        .addGap(10, 10, 10)
                        .addComponent(textoClave, 85, 85, 85) ) )
                .addGap(275 + Inicio.margenFormInf, 
				275 + Inicio.margenFormInf, 275 + Inicio.margenFormInf) )
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(boton, 85, 85, 85)
                    .addComponent(mensaje1, 
							GroupLayout.PREFERRED_SIZE, 640, GroupLayout.PREFERRED_SIZE)
                    .addComponent(mensaje2, 
							GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE) ) 
                ) 
            );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(copyright)
                    .addGap(25, 25, 25)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(botonES, 30, 30, 30)
                        .addComponent(botonEN, 30, 30, 30)
                        .addComponent(botonVA, 30, 30, 30))
                    .addGap(35, 35, 35)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(etiquetaUsuario, 
							GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addComponent(textoUsuario, 
							GroupLayout.PREFERRED_SIZE, -1, 
							GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(etiquetaClave, 
							GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addComponent(textoClave, 
							GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addGap(30, 30, 30)
                    .addComponent(boton)
                    .addGap(25, 25, 25)
                    .addComponent(mensaje1)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(mensaje2)
                    .addContainerGap() ) 
                );
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Clears all three toggles and selects only the one matching Inicio.idioma; for any other code
     * none stays selected and Inicio.labels is left as it was. mensaje2 is always set to the
     * language-changed text, even on the first call from iniciarComponentes.
     */
    void variablesI18N() {
        botonES.setSelected(false);
        botonEN.setSelected(false);
        botonVA.setSelected(false);

        //Locale y Resourcebundle
        if (Inicio.idioma.equals("es")) {
            botonES.setSelected(true);
            Inicio.labels = ResourceBundle.getBundle("conti", Interfaz.esLocale);
        } else if (Inicio.idioma.equals("en")) {
            botonEN.setSelected(true);
            Inicio.labels = ResourceBundle.getBundle("conti", Interfaz.enLocale);
        } else if (Inicio.idioma.equals("va")) {
            botonVA.setSelected(true);
            Inicio.labels = ResourceBundle.getBundle("conti", Interfaz.vaLocale);
        }

        mensaje1.setText(f.i18n(cadenaMensaje1));
        // With the starting key the line reads the translated welcome followed by a space and
        // Conti.version; any other saved key, such as iFalloReg, is shown translated and alone.
        if (cadenaMensaje1.equals("iBienvenidoVers")) {
            mensaje1.setText(f.i18n(cadenaMensaje1) + " " 
						+ Conti.version);
        }
        mensaje2.setText(f.i18n("iCambiadoIdioma"));

        etiquetaUsuario.setText(f.i18n("iUsuario") + ":");
        textoUsuario.setToolTipText(f.i18n("iUsuarioTTip"));
        etiquetaClave.setText(f.i18n("iClaveWeb") + ":");
        textoClave.setToolTipText(f.i18n("iClaveTTip"));
        boton.setText(f.i18n("iBotonOK"));
        Menu.reiniciarI18N();
    }

    /**
     * The toggles are not grouped, so variablesI18N clearing them is what keeps one selected;
     * clicking the already selected flag selects it again.
     */
    void accionBotonES(ActionEvent evt) {
        Inicio.idioma = "es";
        variablesI18N();
    }

    void accionBotonEN(ActionEvent evt) {
        Inicio.idioma = "en";
        variablesI18N();
    }

    void accionBotonVA(ActionEvent evt) {
        Inicio.idioma = "va";
        variablesI18N();
    }

    /**
     * Sets both lines verbatim without touching cadenaMensaje1, so a later language change redraws
     * the last key saved, not this text.
     */
    static void mostrar(String texto1, String texto2) {
        mensaje1.setText(texto1);
        mensaje2.setText(texto2);
    }

/**
 * Both fields filled sends focus to the button. Otherwise the prompt is shown and focus goes to
 * the user field, or, when only the password is missing, the password field is cleared and focused
 * instead.
 */
private void accionTextoNombre(ActionEvent evt) {
    usuario = textoUsuario.getText();
    clave = textoClave.getText();
    if (!usuario.equals("") && !clave.equals("")) {
        boton.requestFocusInWindow();
    } else {
        cadenaMensaje1 = "iIntroduceUP";
        mensaje1.setText(f.i18n("iIntroduceUP"));
        mensaje2.setText(" ");
        textoUsuario.requestFocusInWindow();
        if (!usuario.equals("")) {
            textoClave.setText("");
            textoClave.requestFocusInWindow();
        }
    }
}

/**
 * Same checks and focus moves as accionTextoNombre, so Enter in either field acts alike.
 */
private void accionTextoClave(ActionEvent evt) {
        usuario = textoUsuario.getText();
        clave = textoClave.getText();
        if (!usuario.equals("") && !clave.equals("")) {
            boton.requestFocusInWindow();
        } else {
            cadenaMensaje1 = "iIntroduceUP";
            mensaje1.setText(f.i18n("iIntroduceUP"));
            mensaje2.setText(" ");
            textoUsuario.requestFocusInWindow();
            if (!usuario.equals("")) {
                textoClave.setText("");
                textoClave.requestFocusInWindow();
            }
        }
}

private void accionBoton(ActionEvent evt) {
        // Blocks until HiloInicio has fetched the server address and set Inicio.claveVerOK,
        // showing a wait message meanwhile.
        if (!Inicio.claveVerOK) {
            cadenaMensaje1 = "iComprobCopia";
            mensaje1.setText(f.i18n("iComprobCopia"));
            mensaje2.setText(f.i18n("iEspera") + "...");
            while (!Inicio.claveVerOK) {
                f.esperar(100);
            }
        }
        usuario = textoUsuario.getText();
        clave = textoClave.getText();
        if (!usuario.equals("") && !clave.equals("")) {
            cadenaMensaje1 = "iComprobUP";
            mensaje1.setText(f.i18n("iComprobUP"));
            mensaje2.setText(f.i18n("iEspera") + "...");

            try {
                // Inicio.clave is set to "-" before sending, so the check after the reply sees
                // whatever the reply handling leaves there, with an empty value meaning rejection.
                Inicio.nombre = f.verificarUsuario(usuario);
                Inicio.clave = "-";
                //Esperar a la conexión con el servidor.
                while (!Cliente.conectado) {
                    f.esperar(100);
                }
                f.esperar(500);
                // The name length is concatenated before name and password so the receiver can
                // split them; name "abc" and password "xy" give "PASSWD3abcxy".
                f.enviar("PASSWD" + (Inicio.nombre.length() + 
							Inicio.nombre + clave));
                // Polls until the reply flag is set, then clears it so the next login waits for
                // its own reply.
                while (!Conti.claveRecibida) {
                    f.esperar(100);
                }
                Conti.claveRecibida = false;
                // Accepted: the MD5 hash of the typed password replaces the plain text in
                // Inicio.clave and is written to the properties, which lets HiloInicio log in
                // automatically next time.
                if (!Inicio.clave.equals("")) {
                    Inicio.clave = f.toMD5(clave);
                    Inicio.escribirPropiedades();
                    FormInicio.reiniciarTextos();
                    // An avatar of "-" means none is chosen: the two lines are painted at once,
                    // the button disabled, and after 30 seconds the program exits with status
                    // -301.
                    if (Inicio.avatar.equals("-")) {
                        mostrar(f.i18n("iSinAvatar"), 
								f.i18n("iEligeAvatar"));
                        Inicio.login = false;
                        Cliente.conectado = false;
                        mensaje1.paintImmediately(0, 0, Interfaz.ancho, 
								Interfaz.alto);
                        mensaje2.paintImmediately(0, 0, Interfaz.ancho, Interfaz.alto);
                        boton.setEnabled(false);
                        f.sonidoError();
                        f.esperar(30000);
                        System.exit( - 301);
                    } else {
                        Inicio.login = true;
                    }
                //Clave no válida.
                } else {
                    // Rejected: the failure line names the user and asks for name and password
                    // again; the button stays enabled for another try.
                    cadenaMensaje1 = "iFalloReg";
                    mostrar(f.i18n("iFalloReg") + " " + 
							Inicio.nombre, 
							f.i18n("iIntroduceUP")  );
                }
            } catch (Exception e) {
                // Any exception shows the same failure text, then is rethrown, which ends this
                // worker thread.
                cadenaMensaje1 = "iFalloReg";
                mostrar(f.i18n("iFalloReg") + " " + 
						Inicio.nombre, f.i18n("iIntroduceUP")  );
                
                throw new RuntimeException(e);
            }
        //Nombre o clave vacíos
        } else {
            // Empty name or password gets the same prompt and focus handling as the Enter
            // handlers.
            cadenaMensaje1 = "iIntroduceUP";
            mensaje1.setText(f.i18n("iIntroduceUP"));
            mensaje2.setText(" ");
            textoUsuario.requestFocusInWindow();
            if (!usuario.equals("")) {
                textoClave.setText("");
                textoClave.requestFocusInWindow();
            }
        }
}


}
