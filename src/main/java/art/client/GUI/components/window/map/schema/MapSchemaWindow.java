/*
 * A window that hosts a single PanelMapSchema and adds a Reload button to the window menu. The
 * constructor builds the menu and buttons, then the content, then the key handling. reload,
 * grants, timer and edit each forward to the schema panel only when it exists. F11 toggles the
 * window chrome on and off, and F12 shows the bar. A global key dispatcher catches both keys, and
 * it stays registered only while the content panel is displayable.
 */
package art.client.GUI.components.window.map.schema;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToast;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;

public class MapSchemaWindow extends ArticWindow {
	private FlatPanel panel;
	
	protected FlatToast toast = new FlatToast();
	
	private FlatButton buttonReload = null;
	
	private PanelMapSchema panelMapSchema = null;
	
	/**
	 * True while the window chrome is shown; each F11 press flips it and picks the opposite
	 * branch.
	 */
	private boolean f11Showing = true;
	
	/**
	 * Kept in a field so the hierarchy listener can remove exactly this instance before adding it
	 * again.
	 */
	private KeyEventDispatcher keyDispatcher = null;
	
	// instances
	public MapSchemaWindow() {
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-schema.png"));
		setTitle(Shared.getMessage("Map schema window"));
		
		menuBar();
		menuButtons();
		
		// content() must run before events(), because events() reads panel and would otherwise hit
		// a null reference.
		content();
		events();
		selection();
	}
	
	// methods
	@Override
	public void reload() {
		// panelMapSchema stays null if its constructor threw in content(), so every forwarding
		// method checks it first.
		if (panelMapSchema != null) {
			panelMapSchema.reload();
		}
	}

	// protected methods
	protected void selection() {
		
	}
	
	public void grants() {
		super.grants();
		if (panelMapSchema != null) {
			panelMapSchema.grants();
		}
	}

	public void timer() {
		super.timer();
		if (panelMapSchema != null) {
			panelMapSchema.timer();
		}
	}

	public void edit(boolean value) {
		if (panelMapSchema != null) {
			panelMapSchema.edit(value);
		}
	}
	
	public void help() {

	}
	
	// private methods
	private void menuButtons() {
		buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Rebuilds the schema panel's maps from their files.
				reload();
			}
		});
		
		addButtonMenu(new FlatButton[] {buttonReload});
		addButtonSeparator();
	}
	
	private void menuBar() {
	
	}
	
	private void content() {
		panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		
		try {
			panelMapSchema = new PanelMapSchema();
		} catch (Exception e1) {
			
		}
		
		panel.add(panelMapSchema, BorderLayout.CENTER);
		
		setContent(panel);
	}

	private void events() {
		keyDispatcher = new KeyEventDispatcher() {
			public boolean dispatchKeyEvent(KeyEvent e) {
				// Only key presses act; release events fall through and change nothing.
				if (e.getID() == KeyEvent.KEY_PRESSED) {
					switch (e.getKeyCode()) {
						case KeyEvent.VK_F11: {
							if (f11Showing == false) {
								showPanelBar();
								showMenuButtons();
								showMenuWindow();
								
								// When restoring the chrome the three flags are true, and when
								// hiding it they are false.
								hidePanelButtons(true, true, true);
								
								showPanelIcon();
								showPanelMenuBar();
								showPanelFooter();
								
								f11Showing = true;
							} else {
								hidePanelBar();
								hideMenuButtons();
								hideMenuWindow();

								hidePanelButtons(false, false, false);
								
								hidePanelIcon();
								hidePanelMenuBar();
								hidePanelFooter();
								
								f11Showing = false;
							}
							
							break;
						}
						// F12 only shows the bar and leaves f11Showing unchanged, so the next F11
						// press still follows the earlier state.
						case KeyEvent.VK_F12: {
							showPanelBar();
							
							break;
						}
					}
				} else if (e.getID() == KeyEvent.KEY_RELEASED) {

				}
				// Returning false lets the event continue its normal dispatch to the focused
				// component.
				return false;
			}
		};
		// If the panel is already displayable the dispatcher is registered now; otherwise the
		// hierarchy listener registers it later.
		if (panel.isDisplayable()) {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
		}
		panel.addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				// On each displayability change the dispatcher is removed first, so it is never
				// registered twice. It is then re-added only while the panel is displayable, so a
				// closed window stops reacting to F11 and F12.
				if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
					KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
					manager.removeKeyEventDispatcher(keyDispatcher);
					if (panel.isDisplayable()) {
						manager.addKeyEventDispatcher(keyDispatcher);
					}
				}
			}
		});
	}	
}
