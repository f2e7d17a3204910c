/*
 * Abstract base for panels shown inside an ArticWindow: subclasses must supply reload, grants,
 * help, timer, print, edit, selection and deselection, while reloadChanges does nothing unless
 * overridden.
 */
package art.client.GUI.components;

import art.client.GUI.components.window.ArticWindow;
import art.library.gui.flat.FlatPanel;

import java.awt.Component;

public abstract class ArticPanel extends FlatPanel {
	/** The window */
	protected ArticWindow window = null;
	
	public ArticPanel() {
	}
	
	public ArticPanel(ArticWindow window) {
		this.window = window;
	}

	public void reloadChanges() {
	}

	public abstract void reload();
	
	public abstract void grants();

	public abstract void help();
	
	public abstract void timer();

	public abstract void print();

	public abstract void edit(boolean value);

	@Override
	public abstract void selection();

	@Override
	public abstract void deselection();

	/**
	 * Walks up the parent chain recursively to the root component, which must be an ArticWindow
	 * for the cast to succeed; comp must not be null.
	 */
	public ArticWindow getWindow(Component comp) {
		if (comp.getParent()==null) {
			return (ArticWindow) comp;
		} else {			
			return getWindow(comp.getParent());
		}
	}

	/**
	 * Null when the no-argument constructor was used.
	 */
	public ArticWindow getWindow() {
		return window;
	}
}
