/*
 * Shows one tab per demand in the configuration, each a PanelConfigurationControllerDemand, with
 * Add and Remove buttons placed in the window's button menu while this panel is selected. Adding
 * or removing a demand changes the model and then rebuilds every tab through reload. selection and
 * deselection are passed on to whichever demand tab is current, which panelSelected tracks.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_Demand;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelConfigurationControllerDemands extends PanelConfigurationGeneric {

	private M_ControllerConfiguration m_controllerConfiguration = null;
	private FlatTabbedPane flatTabbedPane = null;
	private FlatButton buttonAdd = null;
	private FlatButton buttonRemove = null;
	/**
	 * The demand tab shown now; it receives the forwarded selection calls and decides which demand
	 * Remove deletes.
	 */
	private PanelConfigurationGeneric panelSelected = null;
	/**
	 * Kept so reload can detach and reattach the same listener.
	 */
	private ChangeListener myChangeListener = null;

	public PanelConfigurationControllerDemands(M_ControllerConfiguration m_controllerConfiguration) {
		super();
		this.m_controllerConfiguration = m_controllerConfiguration;
		initialise();
		reload();
	}

	public void editable(boolean editable) {
		super.editable(editable);
		grants();
	}

	public void selection() {
		try {
			// If the root is not a FlatWindow, the cast throws and no buttons are added, but
			// selection is still passed on.
			FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
			window.addButtonSeparator();
			window.addButtonMenu(new FlatButton[]{buttonAdd});
			window.addButtonMenu(new FlatButton[]{buttonRemove});
		}
		catch (Exception exception) {
		}
		if (panelSelected != null) {
			panelSelected.selection();
		}
	}

	public void deselection() {
		try {
			FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
			// Removes the buttons that selection added to the window.
			window.removeComponentMenu(new Component[]{buttonAdd});
			window.removeComponentMenu(new Component[]{buttonRemove});
		}
		catch (Exception exception) {
		}
		if (panelSelected != null) {
			panelSelected.deselection();
		}
	}

	public void grants() {
		try {
			// Add is shown only below 127 demands and Remove only when at least one exists; both
			// are hidden when not editable.
			buttonAdd.setVisible(m_controllerConfiguration.ldemand.size() < 127 && isEditable());
			buttonRemove.setVisible(m_controllerConfiguration.ldemand.size() > 0 && isEditable());
			// Passes the edit state on to every demand tab.
			for (int i = 0; i < flatTabbedPane.getTabCount(); i++) {
				((PanelConfigurationGeneric)flatTabbedPane.getComponentAt(i)).editable(isEditable());
			}
		}
		catch (Exception exception) {
		}
	}

	private void reload() {
		try {
			// Detached during the rebuild so removing and adding tabs does not call selection on
			// panels being thrown away; it is reattached below.
			flatTabbedPane.removeChangeListener(myChangeListener);
			flatTabbedPane.removeAll();
			for (M_Demand m_demand : m_controllerConfiguration.ldemand) {
				PanelConfigurationControllerDemand panelConfigurationDemand = new PanelConfigurationControllerDemand(m_controllerConfiguration, m_demand);
				panelConfigurationDemand.editable(isEditable());
				flatTabbedPane.addTab(" " + m_demand.number + " ", panelConfigurationDemand);
			}
		}
		catch (Exception exception) {
		}
		grants();
		// Takes the tab the pane now shows (the first one, or null when there are no demands)
		// without calling its selection.
		panelSelected = (PanelConfigurationGeneric)flatTabbedPane.getSelectedComponent();
		flatTabbedPane.addChangeListener(myChangeListener);
		revalidate();
		repaint();
	}

	private void initialise() {
		buttonAdd = new FlatButton(Shared.getMessage("&Add demand"));
		buttonAdd.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/002-music.png"));
		buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
		buttonAdd.addActionListener( new ActionListener() {
			public void actionPerformed( java.awt.event.ActionEvent evt) {
				addDemand();
			}
		} );
		buttonRemove = new FlatButton(Shared.getMessage("&Remove demand"));
		buttonRemove.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/clear.png"));
		buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
		buttonRemove.addActionListener( new ActionListener() {
			public void actionPerformed( java.awt.event.ActionEvent evt) {
				removeDemand();
			}
		} );
		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		// Assigning inside the call keeps a reference for reload.
		flatTabbedPane.addChangeListener(myChangeListener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (panelSelected != null) {
					panelSelected.deselection();
				}
				panelSelected = (PanelConfigurationGeneric)flatTabbedPane.getSelectedComponent();
				if (panelSelected != null) {
					panelSelected.selection();
				}
			}
		});
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
	}

	private void addDemand() {
		try {
			// The new demand is added to the model, then all tabs are rebuilt, which resets the
			// selected tab.
			m_controllerConfiguration.addDemand();
			reload();
		}
		catch (Exception exception) {
		}
	}

	public void removeDemand() {
		try {
			// Removes the demand of the current tab; with no tab selected, the null cast result
			// throws, the exception is swallowed, and nothing changes.
			m_controllerConfiguration.removeDemand(((PanelConfigurationControllerDemand)panelSelected).getDemand());
			reload();
		}
		catch (Exception exception) {
		}
	}
}
