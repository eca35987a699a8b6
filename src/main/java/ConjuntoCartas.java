/**
 * Conjunto de cartas: la mano del jugador.
 */
class ConjuntoCartas {

  int nCartas;
  Carta[] cartas;

  ConjuntoCartas() {

    nCartas = 0;
    cartas = new Carta[MiMano.maxMano];
  }

  // Inserta una carta al principio, desplazando el resto a la derecha.
  void insertarIni(Carta c) {

    for (int i = nCartas; i > 0; i--)
      cartas[i] = cartas[i - 1];
    cartas[0] = c;
    nCartas++;
  }

  // Extrae la carta de la posición i y cierra el hueco.
  Carta extraer(int i) {

    Carta c = cartas[i];
    for (int j = i; j < nCartas - 1; j++)
      cartas[j] = cartas[j + 1];
    cartas[--nCartas] = null;
    return c;
  }

  boolean esVacio() {
    return nCartas == 0;
  }

  // Puntos de las cartas en la mano.
  int contar() {

    int puntos = 0;
    for (int i = 0; i < nCartas; i++)
      puntos += cartas[i].devPuntos();
    return puntos;
  }

  // tempC guarda la última carta elegida en la posición 0: se recorre al revés
  // para devolverlas a la mano en el orden de selección.
  static void moverIni(ConjuntoCartas tempC, ConjuntoCartas mano) {
    moverMed(tempC, mano, 0);
  }

  static void moverFin(ConjuntoCartas tempC, ConjuntoCartas mano) {
    moverMed(tempC, mano, mano.nCartas);
  }

  // Coloca las cartas de tempC delante de la posición pos de la mano.
  static void moverMed(ConjuntoCartas tempC, ConjuntoCartas mano, int pos) {

    int n = tempC.nCartas;
    for (int i = mano.nCartas - 1; i >= pos; i--)
      mano.cartas[i + n] = mano.cartas[i];
    for (int i = 0; i < n; i++)
      mano.cartas[pos + i] = tempC.cartas[n - 1 - i];
    mano.nCartas += n;
  }
}
