import org.junit.jupiter.api.Test;

// Trabajo 17: el menú Ayuda: mano, ronda, turno, tiempo jugado y acerca de.
class AyudaTest extends Prueba {

	@Test
	void contestaCadaPregunta() throws Exception {
		partidaDeDos();
		Menu.ayuda[0].doClick();
		esperarTexto(f.i18n("nMano") + ": " + f.i18n("mTTtxt") + ".");
		Menu.ayuda[1].doClick();
		esperarTexto(f.i18n("nRonda") + ": 1.");
		Menu.ayuda[2].doClick();
		esperarTexto(f.i18n("mLeTocaA") + " luis.");
		Menu.ayuda[4].doClick();
		esperarTexto(f.i18n("mYManoActual") + ", " + f.i18n("mTT") + ", ");
		Menu.ayuda[6].doClick();
		esperarTexto(f.i18n("mAcercaDeReglas") + " www.reglas.example");
	}
}
