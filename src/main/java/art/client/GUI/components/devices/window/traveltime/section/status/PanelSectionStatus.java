/*
 * Shows a travel-time section's status in a tabbed pane with one tab, a PanelSectionStatusGeneral
 * labelled General. The constructor runs initialise before reload because reload only reaches the
 * general panel once initialise has created it. Selection, deselection and reload are passed on to
 * that tab. A change listener keeps panelSelected pointing at the visible tab and deselects the
 * previous one first.
 */
package art.client.GUI.components.devices.window.traveltime.section.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.traveltime.section.Section;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelSectionStatus extends PanelDeviceStatus {
	private PanelSectionStatusGeneral panelStatusGeneral = null;

	public PanelSectionStatus(final Section device) {
		super(device);

		initialise();
		reload();
	}

	@Override
	public void timer() {
		super.timer();
	}

	@Override
	public void edit(final boolean b) {
	}

	@Override
	public void selection() {

		// Passes selection on to whichever tab is showing. A failure there is printed and does not
		// stop the window revalidate below.
		try {
			((FlatPanel) flatTabbedPane.getSelectedComponent()).selection();

		} catch (final Exception e) {
			e.printStackTrace();
		}
		final FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.revalidate();

	}

	@Override
	public void deselection() {

		// Only the general panel is deselected, whatever tab is showing; with a single tab the two
		// are the same.
		if (panelStatusGeneral != null) {
			panelStatusGeneral.deselection();
		}

		final FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.revalidate();

	}

	@Override
	public void reload() {
		if (panelStatusGeneral != null) {
			panelStatusGeneral.reload();
		}
	}

	@Override
	protected void initialise() {
		try {
			panelStatusGeneral = new PanelSectionStatusGeneral((Section) getDevice());

			flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.addTab(Shared.getMessage("General"), panelStatusGeneral);

			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(final ChangeEvent e) {
					if (panelSelected != null) {
						panelSelected.deselection();
					}
					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
					panelSelected.selection();
				}
			});

			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);

			// Seeds panelSelected with the tab shown at start, so the first change event has a
			// panel to deselect.
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
