/**
 * Discards a card on its own thread, started by the constructor: it takes the card at
 * MiMano.tempI[0] out of the hand, repaints, and when Conti.pisada is false and the turn began
 * less than Inicio.nJug seconds ago, shows a wait message and delays. It then sends SOLTAR with
 * the card's code when that code is below 99.
 */
public final class HiloDescartarse
        implements Runnable {

    private volatile Thread hilo;
    private Carta auxCarta;
    private int auxInt;

    public HiloDescartarse() {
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

        Conti.hiloDescartarseOn = true;

        auxCarta = MiMano.miMano.extraer(MiMano.tempI[0]);

        MiMano.indice = 0;
        Interfaz.repintarMano();

        auxInt = (int)(System.currentTimeMillis() - Conti.tInicioTurno);
        if (!Conti.pisada && (auxInt < (Inicio.nJug * 1000) )) {
            Mensajes.mostrar("<b>" + f.i18n("mEsperaSegs") 
					+ ".</b> " + f.i18n("mDaleTiempo") + ".");
            if (Inicio.sonido) Conti.audioTomar.play();
            // With nJug 4 and 1000 ms elapsed, the loop counts up to 3500 ms, a 2.5 s pause; at
            // 3800 ms elapsed the message shows but no pause follows.
            while (auxInt < ((Inicio.nJug + 3) * 500)) {
                f.esperar(100);
                auxInt += 100;
            }
        }

        auxInt = Carta.code(auxCarta);
        if (auxInt < 99) {
            f.enviarSiJug("SOLTAR" + auxInt);
        }
    }
}
