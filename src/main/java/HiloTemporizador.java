/**
 * Watchdog thread started by the constructor: once all Inicio.nJug players are active it measures
 * silence since Conti.tUltRecepcion. After 10 seconds it sends ECOECO, after 20 seconds it shows a
 * slowness warning, and after 40 seconds it shows expulsion messages, sends CERRAR4, stops the
 * client and sounds, and exits with status 444 a minute later. Setting detenerTempConti restarts
 * the count, and stop() or Conti.juego above 6 ends the loop.
 */
public final class HiloTemporizador
        implements Runnable {

    private volatile Thread hilo;
    boolean detenerTempConti = false;
    private final int t1 = 10000, t2 = 30000;

    public HiloTemporizador() {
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

        Thread esteHilo = Thread.currentThread();

        //Esperar hasta que todos los jugadores estén activos
        while (Conti.nAct != Inicio.nJug && hilo == esteHilo) {
            f.esperar(250);
        }

        Conti.tUltRecepcion = System.currentTimeMillis();
        while ((Conti.juego < 7) && (hilo == esteHilo)) {

            // Cleared at each round, so one request to restart only cuts the current wait short.
            detenerTempConti = false;
            while (System.currentTimeMillis() - Conti.tUltRecepcion 
					< t1 ) {
                f.esperar(250);
                if (detenerTempConti || (hilo != esteHilo)) break;
            }
            // continue goes back to the outer check, so a restart or a finished game skips the
            // later stages.
            if (detenerTempConti || (Conti.juego > 6) || (hilo 
					!= esteHilo)) continue;

            f.enviarSiJug("ECOECO");
            while (System.currentTimeMillis() - Conti.tUltRecepcion 
					< t1 * 2) {
                f.esperar(250);
                if (detenerTempConti || (hilo != esteHilo)) break;
            }
            if (detenerTempConti || (Conti.juego > 6) || (hilo 
					!= esteHilo)) continue;

            f.mostrar("<b>" + f.i18n("mTuLento") + ".</b>");
            if (Inicio.sonido) Conti.audioAviso.play();
            // Third stage, up to 40 seconds of silence in all; the t1-based stages end at 10 and
            // 20 seconds.
            while (System.currentTimeMillis() - Conti.tUltRecepcion 
					< 40000L) {
                f.esperar(250);
                if (detenerTempConti || (hilo != esteHilo)) break;
            }
            if (detenerTempConti || (hilo != esteHilo) || (Conti.juego > 6) )
                continue;

            f.mostrar("<b>" + f.i18n("mTuExpulsado") + ":</b>");
            f.mostrar(f.i18n("mTuConexionLenta") + ".");
            f.mostrar(" ");
            f.mostrar("<b>" + f.i18n("mEntraDeNuevo") + ".</b>");
            f.enviar("CERRAR4");
            Conti.cliente.stop();
            Conti.audioInicio.stop();
            Conti.audioFinal.stop();
            Conti.audioGanador.stop();
            Conti.audioPerdedor.stop();
            f.esperar(60000);
            System.exit(444);
        }
    }
}
