/*
 * Gives AWT focus traversal over a fixed array of components: next and previous step through the
 * array by position and wrap around at either end, while first and default are element 0 and last
 * is the final element.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * Recorre el foco por los componentes dados, en el orden del arreglo y dando la vuelta.
 */
class FocusTraversalOnArray extends FocusTraversalPolicy {

	private final Component[] componentes;

	FocusTraversalOnArray(Component[] componentes) {
		this.componentes = componentes;
	}

	/**
	 * Matches by identity, not equals; a component missing from the array gives -1.
	 */
	private int indice(Component c) {
		for (int i = 0; i < componentes.length; i++)
			if (componentes[i] == c)
				return i;
		return -1;
	}

	public Component getComponentAfter(Container raiz, Component c) {
		// A missing component (-1) steps to element 0.
		return componentes[(indice(c) + 1) % componentes.length];
	}

	public Component getComponentBefore(Container raiz, Component c) {
		int i = indice(c);
		// Index 0 and a missing component both wrap to the last element; with three components, i
		// = 0 gives element 2.
		return componentes[(i <= 0 ? componentes.length : i) - 1];
	}

	public Component getFirstComponent(Container raiz) {
		return componentes[0];
	}

	public Component getLastComponent(Container raiz) {
		return componentes[componentes.length - 1];
	}

	public Component getDefaultComponent(Container raiz) {
		return componentes[0];
	}
}
