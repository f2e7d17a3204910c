/*
 * Holds the editing tabs for one controller's configuration. reload clones the controller's device
 * configuration, converts the clone with toAluvisa, and builds nine tabbed panels that all share
 * that one working copy. It rebuilds only when the controller's configuration differs from the
 * snapshot taken at the last rebuild. Tab changes call deselection on the panel that was shown and
 * then selection on the new one.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelConfiguration extends ArticPanel {
	private M_Controller controller = null;
	/**
	 * The working copy shared by every tab panel; tabs already built keep this object even if it
	 * is replaced later.
	 */
	private M_ControllerConfiguration configuration = null;
	/**
	 * Snapshot of the controller's configuration at the last rebuild, compared in reload to decide
	 * whether to rebuild.
	 */
	private M_ControllerConfiguration loadedConfiguration = null;
	private FlatTabbedPane flatTabbedPane = null;
	private FlatPanel panelContent = null;
	
	protected PanelConfigurationControllerTrafficGroups panelConfigurationTrafficGroups = null;
	protected PanelConfigurationControllerDirectGroups panelConfigurationDirectGroups = null;
	protected PanelConfigurationControllerPhysicalDetectors panelConfigurationDetectors = null;
	protected PanelConfigurationControllerLogicalsDetectors panelConfigurationLogicals = null;
	protected PanelConfigurationControllerDemands panelConfigurationDemands = null;
	protected PanelConfigurationConflicts panelConfigurationConflicts = null;
	protected PanelConfigurationControllerSpecialDays panelConfigurationSpecialDays = null;
	protected PanelConfigurationAlarms panelConfigurationAlarms = null;
	protected PanelConfigurationSubcontrollers panelConfigurationSubcontrollers = null;
	
	private PanelConfigurationGeneric selectedPanel = null;
	
	public PanelConfiguration(M_Controller controller) {
		super();
		this.controller = controller;
		reload();
	}

	/**
	 * @return the configuration
	 */
	public M_ControllerConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * @param configuration the configuration to set
	 */
	public void setConfiguration(M_ControllerConfiguration configuration) {
		// Replacing this does not reach the existing tabs, which keep the object they were built
		// with until the next rebuild.
		this.configuration = configuration;
	}
	
	/**
	 * Rebuilds the tabs only when the controller's configuration differs from the one last loaded, so
	 * repeated reloads keep the current tabs and edits. The copy is a clone, so edits never touch
	 * the controller's object until saved elsewhere.
	 */
	@Override
	public void reload() {
		try {
			if (!Serialization.equals(loadedConfiguration, controller.getDeviceConfiguration())) {
				// The working copy is passed to toAluvisa, so the comparison uses its own
				// separate, unconverted clone.
				M_ControllerConfiguration loaded = (M_ControllerConfiguration)Serialization.clone(controller.getDeviceConfiguration());
				configuration = (M_ControllerConfiguration)Serialization.clone(controller.getDeviceConfiguration());
				configuration.toAluvisa();
				initialise();
				// Stored only after initialise finishes; if any step throws, the old snapshot
				// stays, so the next reload tries the rebuild again.
				loadedConfiguration = loaded;
			}
		} catch (Exception exception) {}
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean editable) {
	}

	@Override
	public void selection() {
		// Requires initialise to have run; the selected tab's own selection refreshes its content.
		selectedPanel = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();
		selectedPanel.selection();
	}

	@Override
	public void deselection() {
		// selectedPanel is null until the first initialise.
		if (selectedPanel != null) {
			selectedPanel.deselection();
		}
	}
	
	private void initialise() {
		// Clears the previous tab pane so a rebuild does not add a second one.
		removeAll();
		//generals
		panelConfigurationTrafficGroups = new PanelConfigurationControllerTrafficGroups(configuration);
		panelConfigurationDirectGroups = new PanelConfigurationControllerDirectGroups(configuration);
		panelConfigurationDetectors = new PanelConfigurationControllerPhysicalDetectors(configuration);
		panelConfigurationLogicals = new PanelConfigurationControllerLogicalsDetectors(configuration);
		panelConfigurationDemands = new PanelConfigurationControllerDemands(configuration);
		panelConfigurationConflicts = new PanelConfigurationConflicts(configuration);
		panelConfigurationSpecialDays = new PanelConfigurationControllerSpecialDays(configuration);
		panelConfigurationAlarms = new PanelConfigurationAlarms(configuration);
		panelConfigurationSubcontrollers = new PanelConfigurationSubcontrollers(configuration);
		// panel
		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.addTab(Shared.getMessage("Traffic groups"), panelConfigurationTrafficGroups);
		flatTabbedPane.addTab(Shared.getMessage("Direct groups"), panelConfigurationDirectGroups);
		// Tab order differs from construction order: conflicts come third.
		flatTabbedPane.addTab(Shared.getMessage("Conflicts"), panelConfigurationConflicts);
		flatTabbedPane.addTab(Shared.getMessage("Physical detectors"), panelConfigurationDetectors);
		flatTabbedPane.addTab(Shared.getMessage("Logical detectors"), panelConfigurationLogicals);
		flatTabbedPane.addTab(Shared.getMessage("Demands"), panelConfigurationDemands);
		flatTabbedPane.addTab(Shared.getMessage("Special days"), panelConfigurationSpecialDays);
		flatTabbedPane.addTab(Shared.getMessage("Alarms"), panelConfigurationAlarms);
		flatTabbedPane.addTab(Shared.getMessage("Subcontrollers"), panelConfigurationSubcontrollers);
		flatTabbedPane.allowTitleChange(false);
		// deselection must run first, because it acts on the previous selectedPanel before
		// selection overwrites it with the new tab.
		flatTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				deselection();
				selection();
			}
		});
		panelContent = new FlatPanel();
		panelContent.setLayout(new BorderLayout());
		panelContent.add(flatTabbedPane, BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		// Matches the first tab, which the pane shows by default, so the first tab change
		// deselects this panel.
		selectedPanel = panelConfigurationTrafficGroups;
	}
}
