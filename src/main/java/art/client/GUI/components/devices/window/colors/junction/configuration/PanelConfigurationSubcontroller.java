/*
 * Groups a subcontroller's configuration into nine tabs, each built on the same controller and
 * subcontroller models. The editable flag and grants are forwarded to every tab, while selection
 * and deselection go only to the tab in front, which panelSelected tracks. When the user switches
 * tabs, the listener deselects the old tab, records the new one, and runs selection. Selection
 * reapplies grants to all tabs before selecting the new one.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//---------------------------------------------------------------
public class PanelConfigurationSubcontroller extends PanelConfigurationGeneric {

  private M_ControllerConfiguration m_controllerConfiguration = null;
  private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
  /**
   * Tab currently in front; null until initialise sets it.
   */
  private PanelConfigurationGeneric panelSelected = null;
  private FlatTabbedPane flatTabbedPane = null;

  //---------------------------------------------------------------
  public PanelConfigurationSubcontroller(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration) {
    this.m_controllerConfiguration = m_controllerConfiguration;
    this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;

    // The tabs exist only after initialise, so editable and grants depend on it having completed.
    initialise();
  }

  //---------------------------------------------------------------
  public void editable(boolean value) {
    super.editable(value);
    // Each tab is cast to PanelConfigurationGeneric, so only such panels may be added as tabs.
    for (int i=0; i<flatTabbedPane.getTabCount(); ++i)
      ((PanelConfigurationGeneric) flatTabbedPane.getComponentAt(i)).editable(value);
  }

  //---------------------------------------------------------------
  public void selection() {
    // Reapplies grants across all tabs before the front tab's own selection runs.
    reload();
    if (panelSelected != null)
      panelSelected.selection();
  }

  //---------------------------------------------------------------
  public void deselection() {
    if (panelSelected != null)
      panelSelected.deselection();
  }

  //---------------------------------------------------------------
  public void grants() {
    // Each tab decides for itself what grants changes.
    for (int i=0; i<flatTabbedPane.getTabCount(); ++i)
      ((PanelConfigurationGeneric) flatTabbedPane.getComponentAt(i)).grants();
  }

  //---------------------------------------------------------------
  private void reload() {
    grants();
  }

  //---------------------------------------------------------------
  private void initialise() {

    // Tabs
    //---------------------------------------------------
    flatTabbedPane = new FlatTabbedPane();
    flatTabbedPane.addTab(Shared.getMessage("Phases"), new PanelConfigurationSubcontrollerPhases(m_controllerConfiguration, m_subcontrollerConfiguration));
    flatTabbedPane.addTab(Shared.getMessage("Intergreens"), new PanelConfigurationSubcontrollerIntergreens(m_controllerConfiguration, m_subcontrollerConfiguration));
    // The structures tab also receives this panel as a reference.
    flatTabbedPane.addTab(Shared.getMessage("Structures"), new PanelConfigurationSubcontrollerStructures(m_controllerConfiguration, m_subcontrollerConfiguration, this));
    flatTabbedPane.addTab(Shared.getMessage("Plans"), new PanelConfigurationSubcontrollerPlans(m_controllerConfiguration, m_subcontrollerConfiguration));
    flatTabbedPane.addTab(Shared.getMessage("Timetable"), new PanelConfigurationSubcontrollerTimetable(m_controllerConfiguration, m_subcontrollerConfiguration));
    flatTabbedPane.addTab(Shared.getMessage("Conflictive transitions"), new PanelConfigurationSubcontrollerConflictivesTransitions(m_controllerConfiguration, m_subcontrollerConfiguration));
    flatTabbedPane.addTab(Shared.getMessage("Actions to demands"), new PanelConfigurationSubcontrollerActions(m_controllerConfiguration, m_subcontrollerConfiguration));
    flatTabbedPane.addTab(Shared.getMessage("Emergencies"), new PanelConfigurationSubcontrollerEmergencies(m_controllerConfiguration, m_subcontrollerConfiguration));
    flatTabbedPane.addTab(Shared.getMessage("Startup"), new PanelConfigurationSubcontrollerStartup(m_controllerConfiguration, m_subcontrollerConfiguration));
    flatTabbedPane.allowTitleChange(false);

    // Listener
    flatTabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        // Deselection must run while panelSelected still points at the old tab; reordering these
        // three lines would notify the wrong panel.
        deselection();
        panelSelected = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();
        selection();
      }
    });

    // Layout
    FlatPanel panelTabs = new FlatPanel();
    panelTabs.setLayout(new BorderLayout());
    panelTabs.add(flatTabbedPane, BorderLayout.CENTER);

    FlatPanel panelOther = new FlatPanel();
    panelOther.setLayout(new BorderLayout());
    panelTabs.add(flatTabbedPane, BorderLayout.CENTER);

    setLayout(new BorderLayout());
    add(flatTabbedPane, BorderLayout.CENTER);
    // Records the tab selected once all tabs are added, so selection and deselection reach a panel
    // before any tab change.
    panelSelected = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();
  }
}
