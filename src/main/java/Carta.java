/**
 * Models a playing card as an int rank (JOKER 0, AS 1 up to REY 13) plus a suit index, and gives
 * its scoring points, its ordering rank and localized names looked up through f.i18n. Equality and
 * hashing use rank and suit only. code and deCode pack a card into one int and back, with 99
 * standing for no card.
 */
class Carta {
  
  // Palos
  static final int CORAZONES = 0;
  static final int PICAS     = 1;
  static final int DIAMANTES = 2;
  static final int TRÉBOLES  = 3;
  
  // Números
  static final int JOKER     = 0;
  static final int AS        = 1;
  static final int DOS       = 2;
  static final int TRES      = 3;
  static final int CUATRO    = 4;
  static final int CINCO     = 5;
  static final int SEIS      = 6;
  static final int SIETE     = 7;
  static final int OCHO      = 8;
  static final int NUEVE     = 9;
  static final int DIEZ      = 10;
  static final int JOTA      = 11;
  static final int REINA     = 12;
  static final int REY       = 13;
  
  // Nombres
  static final String[] nombresPalos   = {"pCOR", "pPIC", "pDIA", "pTRE"};
  static final String[] nombresValores = {"pJoker", "pAs", "p2", "p3", "p4", "p5", "p6", "p7", "p8", "p9", "p10", "pJota", "pReina", "pRey"};
      
  int valor;
  int palo;
  boolean sinValidar;

  Carta(int valor, int palo)  { 
    
    this.palo = palo;
    this.valor = valor;
    sinValidar = false;
  }
  
  final int devValor()         {return (this.valor);}
  
  final int devPalo()          {return (this.palo);}
  
  /**
   * Face cards score 10, an ace 20 and a joker 50, while any other card scores its rank, so SIETE
   * scores 7.
   */
  final int devPuntos() {
    switch (this.valor) {
      case Carta.JOTA: 
      case Carta.REINA: 
      case Carta.REY: return 10;
      case Carta.AS: return 20;
      case Carta.JOKER: return 50;    
      default: return this.valor;
    }
  }
    
  /**
   * Ace (14) and joker (15) sort above REY (13), and every other card keeps its rank.
   */
  final int devOrden() {
    switch (this.valor) {
      case Carta.JOKER: return 15;
      case Carta.AS: return 14;
      default: return this.valor;
    }
  }
   
  final String devNombrePalo() {
    // A joker has no suit, so null is returned; toString handles jokers first so it never appends
    // this null.
    return (this.valor == Carta.JOKER) ? null : f.i18n(nombresPalos[palo]);
  }
     
  final String devNombreValor() {
    return f.i18n(nombresValores[valor]);
  }
   
  @Override
  public String toString() {
    
    if (this.valor == Carta.JOKER)
      return f.i18n(nombresValores[valor]);
    else if (Inicio.idioma.equals("de")) {
      StringBuilder buf = new StringBuilder(devNombrePalo());
      buf.append("-").append(devNombreValor());
      return buf.toString();      
    }
    else {
      StringBuilder buf = new StringBuilder(devNombreValor());
      buf.append(" ").append(f.i18n("pDe")).append(" ").append(devNombrePalo());
      return buf.toString();      
    }
  }
  
  @Override
  public boolean equals(Object obj) {
      
    if (!(obj instanceof Carta)) 
      return false;
    Carta c = (Carta)obj;
    // sinValidar is left out, matching hashCode.
    return ((c.valor == this.valor) && (c.palo == this.palo));
  }
  
  @Override
  public int hashCode() {
    int hash = 7;
    hash = 31 * hash + this.valor;
    hash = 31 * hash + this.palo;
    return hash;
  }

  // Codifica una carta en un entero (valor + 20 * palo + 10). Una carta nula
  // se codifica como 99.
  static int code(Carta c) {
    
    // REINA (12) of DIAMANTES (2) encodes as 12 + 40 + 10 = 62; valid cards give 10 to 83, so 99
    // cannot clash.
    return c != null ? c.valor + (20 * c.palo) + 10 : 99;
  }  
  
  // Inversa a la anterior. Construimos la carta desde un entero.
  static Carta deCode(int i) {

    if (i == 99) return null;
    Carta c = new Carta(0, 0);
    // Decoding 62 gives palo (62-10)/20 = 2 and valor 52%20 = 12; this holds because valor stays
    // below 20.
    c.palo = (i - 10) / 20;
    c.valor = (i - 10) % 20;
    return c;
  }  
}
