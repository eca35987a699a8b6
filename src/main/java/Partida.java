import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Representa una partida del servidor JUG.
 *
 */
class Partida {
    /** Valor del ID */
    int id;
    /** Guarda el numero de jugadores de la partida */
    int nJug;
    /** Guarda el numero de jugadores presentes en la partida */
    int nCon;
    /** Guarda la clave de la partida. "---" o vacía si no tiene clave. */
    protected String pKey;
    /** Guarda los nombres de los jugadores de la partida*/
    protected String[] nombres;

    /**
     * Crea una partida con espacio para nCon jugadores
     */
    Partida(int nCon) {
        // nJug stays 0 here; recuperar sets it.
        this.nCon = nCon;
        pKey = "";
        nombres = new String[nCon];
        for (int i = 0; i < nCon; i++) {
            nombres[i] = "";
        }
    }

    /**
     * Conversor de String recibido desde el servidor JUG a partidas.
     * @param s La cadena recibida del servidor.
     * @return Un conjunto de partidas
     */
    static Set<Partida> recuperar(String s) {
        Set<Partida> aux = new CopyOnWriteArraySet<>();
        Partida p;
        int i;
        // "--" means an empty list. Each record is a digit for nJug, a digit for nCon, the id
        // digits, a space, the key, a space, then nCon names each followed by a space. For
        // example, "42123 --- p1 p2 " gives nJug 4, nCon 2, id 123, key "---".
        if (!s.equals("--")) {
            while (s.length() > 1) {
                // Counts are single characters minus '0', so only 0 to 9 fit.
                p = new Partida(s.charAt(1) - 48);
                p.nJug = s.charAt(0) - 48;
                p.nCon = s.charAt(1) - 48;
                p.id = 0;
                for (i = 2; s.charAt(i) != ' '; i++) {
                    p.id = p.id * 10 + (s.charAt(i) - 48);
                }
                s = s.substring(i + 1);
                // A record missing its spaces makes indexOf return -1 and substring throw.
                p.pKey = s.substring(0, s.indexOf(" "));
                s = s.substring(s.indexOf(" ") + 1);
                for (i = 0; i < p.nCon; i++) {
                    p.nombres[i] = s.substring(0, s.indexOf(" "));
                    s = s.substring(s.indexOf(" ") + 1);
                }
                // Records with the same id collapse into one, since equality uses only the id.
                aux.add(p);
            }
        }
        return aux;
    }

    /**
     * Retornar la versión String de la partida.
     */
    @Override
    public String toString() {
        // Ids -1 and -2 mark placeholder entries that show a message instead of players.
        if (id == -1) return f.i18n("iNoGames");
        if (id == -2) return f.i18n("iNoFree");
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < nCon; i++) {
            buf.append(nombres[i]);
            if (i < nCon - 1) {
                buf.append(", ");
            }
        }
        // For example, nJug 4 and nCon 2 shows the names, then "(", the pDe text, " 4, 2 ", and
        // the upper-cased iLibres text.
        if (nJug == nCon) {
            buf.append(" (").append(f.i18n("pDe")).append(" ").append(nJug).append(", ").append(f.i18n("iCompleta")).append(")");
        } else {
            if (nJug - nCon == 1) {
                buf.append(" (").append(f.i18n("pDe")).append(" ").append(nJug).append(", ").append(f.i18n("iUnoLibre").toUpperCase()).append(")");
            } else {
                buf.append(" (").append(f.i18n("pDe")).append(" ").append(nJug).append(", ").append(nJug - nCon).append(" ").append(f.i18n("iLibres").toUpperCase()).append(")");
            }
        }
        if (nCon < nJug) {
            // The asterisk marks a game with free seats and a key. Both "---" and "" mean no key.
            if (!pKey.equals("---") && !pKey.equals("")) {
                buf.append(" *");
            }
        }
        return buf.toString();
    }

    /**
     * Sobreescribe el método equals para que dependa del ID.
     * @param obj El objeto a comparar.
     * @return True si el objeto es igual a la partida actual.
     */
    @Override
    @SuppressWarnings("IfMayBeConditional")
    public boolean equals(Object obj) {
        if (obj instanceof Partida) {
            Partida p = (Partida) obj;
            return (p.id == id);
        } else {
            return false;
        }
    }

    /**
     * Calcula el hash de la partida a partir del ID.
     * @return El hash de la partida.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        // Depends only on id, like equals: 287 + id.
        hash = 41 * hash + id;
        return hash;
    }

}
