/*
 * Shows the live status of a UPS device in a tabbed pane that holds a single General tab built
 * from PanelUpsStatusGeneral. The constructor builds the tabs and then reloads them. Reload,
 * selection and deselection are passed on to the tab panel. A change listener on the tabbed pane
 * keeps the inherited panelSelected field pointing at the visible tab, deselecting the old tab
 * before selecting the new one.
 */
package art.client.GUI.components.devices.window.ups.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.electricity.ups.Ups;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelUpsStatus extends PanelDeviceStatus {

	// SUB-COMPONENTS:
	private PanelUpsStatusGeneral panelStatusGeneral = null;

	// -------------------------------------------------------------------------
	// CONSTRUCTOR:
	// -------------------------------------------------------------------------

	public PanelUpsStatus(Ups device) {
		// initialise reads the device back through getDevice, so it runs after the base
		// constructor has received the device; reload then fills the newly built tab.
		super(device);
		initialise();
		reload();
	}

	// -------------------------------------------------------------------------
	// PUBLIC METHODS:
	// -------------------------------------------------------------------------

	@Override
	public void timer() {
		super.timer();
	}

	/**
	 * The flag is ignored; this view has nothing to edit.
	 */
	@Override
	public void edit(boolean value) {
	}

	@Override
	public void selection() {
		try {
			// Any failure here, including a selected component that is not a FlatPanel, is printed
			// and does not stop the window revalidation below.
			FlatPanel fp = (FlatPanel) flatTabbedPane.getSelectedComponent();
			fp.selection();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Revalidates the whole top-level window, cast to FlatWindow, so layout changes caused by
		// the tab's selection take effect.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.revalidate();
	}

	@Override
	public void deselection() {
		// Null when initialise failed before it created the general panel.
		if (panelStatusGeneral != null)
			panelStatusGeneral.deselection();
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.revalidate();
	}

	@Override
	public void reload() {
		if (panelStatusGeneral != null)
			panelStatusGeneral.reload();
	}

	// -------------------------------------------------------------------------
	// PRIVATE MEMBERS:
	// -------------------------------------------------------------------------

	@Override
	protected void initialise() {
		try {
			panelStatusGeneral = new PanelUpsStatusGeneral((Ups) getDevice());

			// WINDOW VIEW -- set the options that the device has, so that all tabPanels are
			// generated:

			flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.addTab(Shared.getMessage("General"), panelStatusGeneral);
			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					// Deselects the tab being left before selecting the new one, so the two calls
					// always come in leave-then-enter order.
					if (panelSelected != null)
						panelSelected.deselection();
					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
					panelSelected.selection();
				}
			});

			// WINDOW CASE -- adds tabPanel to the window:

			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);
			// Seeds panelSelected with the tab selected at startup, so the first tab change has a
			// previous panel to deselect.
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

}
