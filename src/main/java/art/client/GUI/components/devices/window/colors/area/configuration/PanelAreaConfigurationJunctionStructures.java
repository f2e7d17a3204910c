/*
 * Shows one tab per structure of a junction, each holding a
 * PanelAreaConfigurationJunctionStructure built for that structure. Selection is passed only to
 * the panel in the currently visible tab, while deselection is sent to every tab. reload replaces
 * the area and junction references and rebuilds all tabs between a deselect pass and a select
 * pass, so menu buttons owned by the old tab panels are removed before those panels are thrown
 * away.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.area.configuration.AreaConfigurationStructure;

import java.awt.BorderLayout;
import java.awt.Component;

public class PanelAreaConfigurationJunctionStructures extends FlatPanel {
	private AreaConfigurationArea areaConfiguration = null;
	private AreaConfigurationJunction junctionConfiguration = null;
	private FlatTableInput table = null;
	private FlatSplitPane splitPane = null;
	private FlatTabbedPane tabbedStructures = null;
	private boolean editing = false;
	private boolean selected = false;

	public PanelAreaConfigurationJunctionStructures(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, boolean editing) {
		this.areaConfiguration = areaConfiguration;
		this.junctionConfiguration = junctionConfiguration;
		this.editing = editing;
		initialise();
		reload(areaConfiguration, junctionConfiguration, editing);
	}

	public void selection(boolean value) {
		selected = value;
		if (value) {
			selectionInternal();
		} else {
			deselectionInternal();
		}
	}

	public void selection() {
		selection(true);
	}

	public void deselection() {
		selection(false);
	}

	/**
	 * Only the visible tab is selected, because each structure panel may add its own buttons to
	 * the window menu.
	 */
	private void selectionInternal() {
		try {
			Component component = tabbedStructures.getSelectedComponent();
			if (component instanceof PanelAreaConfigurationJunctionStructure) {
				((PanelAreaConfigurationJunctionStructure) component).selection();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Every tab is deselected, not just the visible one, so no tab's buttons are left in the menu.
	 */
	private void deselectionInternal() {
		try {
			for (int i = 0; i < tabbedStructures.getTabCount(); i++) {
				Component component = tabbedStructures.getComponentAt(i);
				if (component instanceof PanelAreaConfigurationJunctionStructure) {
					((PanelAreaConfigurationJunctionStructure) component).deselection();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The deselect, rebuild, select order matters: deselecting after removeAll would no longer
	 * reach the old tab panels, and their buttons would stay in the menu. The newly visible tab is
	 * selected whatever the selected flag holds.
	 */
	public void reload(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, boolean editing) {
		this.areaConfiguration = areaConfiguration;
		this.junctionConfiguration = junctionConfiguration;
		this.editing = editing;
		deselectionInternal();
		reloadStructures();
		selectionInternal();
		revalidate();
		repaint();
	}

	private void initialise() {
		try {
			FlatPanel panelTabs = new FlatPanel();
			tabbedStructures = new FlatTabbedPane();
			panelTabs.setLayout(new BorderLayout());
			panelTabs.add(tabbedStructures, BorderLayout.CENTER);

			setLayout(new BorderLayout());
			add(panelTabs, BorderLayout.CENTER);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a fresh panel for each structure on every call, so any state held by earlier tab
	 * panels is discarded. The tab title is the translated word Structure followed by the
	 * structure number.
	 */
	private void reloadStructures() {
		try {
			// Existing tabs are cleared first, so repeated reloads rebuild the same set of tabs.
			tabbedStructures.removeAll();
			for (AreaConfigurationStructure structureConfiguration : junctionConfiguration.lstructure) {
				PanelAreaConfigurationJunctionStructure panelAreaConfigurationJunctionStructure = new PanelAreaConfigurationJunctionStructure(areaConfiguration, junctionConfiguration, structureConfiguration, editing);
				tabbedStructures.addTab(Shared.getMessage("Structure") + " " + structureConfiguration.number, panelAreaConfigurationJunctionStructure);
			}
		} catch (Exception e) {
		}
	}
}
