/*
 * Shows one tab per plan in the subcontroller configuration. Each tab holds its own per-plan
 * panel, and while this panel is selected it puts Add plan and Remove plan buttons into the
 * enclosing window's menu. Adding or removing changes the model's plan list, and reload then
 * rebuilds every tab from that list, so the tabs follow the list order. A change listener passes
 * selection and deselection on to the chosen tab's panel, which is tracked in panelSelected. Calls
 * to editable go through grants, which sets button visibility and passes the flag to every tab.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The panel to configure the plans.
 * 
 */
public class PanelConfigurationSubcontrollerPlans extends PanelConfigurationGeneric {

  /**
   * Both configuration references are handed unchanged to each per-plan panel built in reload.
   */
  private M_ControllerConfiguration            m_controllerConfiguration    = null;
  private M_SubcontrollerConfiguration         m_subcontrollerConfiguration = null;

  // Componentes gráficos
  private FlatTabbedPane                       flatTabbedPane               = null;
  private FlatButton                           buttonAdd                    = null;
  private FlatButton                           buttonRemove                 = null;
  /**
   * Holds the tab panel that last got selection(), so it can get deselection() when the tab
   * changes or this panel is left.
   */
  private PanelConfigurationGeneric            panelSelected                = null;

  /**
   * Stored in a field so reload can detach and reattach the same listener instance.
   */
  private ChangeListener                       myChangeListener             = null;

  /** @param m_controllerConfiguration The controller configuration.
   * @param m_subcontrollerConfiguration The subcontroller configuration. */
  public PanelConfigurationSubcontrollerPlans(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration) {
    this.m_controllerConfiguration = m_controllerConfiguration;
    this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;

    // initialise must run first because reload uses flatTabbedPane and myChangeListener, which it
    // creates.
    initialise();
    reload();
  }

  @Override
  public void editable(boolean value) {
    super.editable(value);
    grants();
  }

  @Override
  public void selection() {
    try {
      // If the root is not a FlatWindow, or the panel is not yet in a window, the exception is
      // caught and the menu buttons are skipped, but the tab handling below still runs.
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
      window.addButtonSeparator();
      window.addButtonMenu(new FlatButton[] {buttonAdd});
      window.addButtonMenu(new FlatButton[] {buttonRemove});

    }
    catch (Exception e) {

    }

    // A tab count that differs from the plan count means the list changed since the last rebuild,
    // for example 3 tabs against 4 plans, so all tabs are rebuilt.
    if (flatTabbedPane.getTabCount() != m_subcontrollerConfiguration.listPlan.size()) {
      reload();
    }

    else if (panelSelected != null) {
      panelSelected.selection();
    }
  }

  @Override
  public void deselection() {
    try {
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
      window.removeComponentMenu(new Component[] {buttonAdd});
      window.removeComponentMenu(new Component[] {buttonRemove});
    }
    catch (Exception e) {
    }

    if (panelSelected != null) {
      panelSelected.deselection();
    }
  }

  @Override
  public void grants() {
    try {
      // Add shows only while there are fewer than 127 plans and editing is allowed, and Remove
      // only when at least one plan exists, so an empty list can show only Add.
      buttonAdd.setVisible(m_subcontrollerConfiguration.listPlan.size() < 127 && isEditable());
      buttonRemove.setVisible(m_subcontrollerConfiguration.listPlan.size() > 0 && isEditable());

      for (int i = 0; i < flatTabbedPane.getTabCount(); i++) {
        ((PanelConfigurationGeneric) flatTabbedPane.getComponentAt(i)).editable(isEditable());
      }
    }
    catch (Exception e) {
    }
  }

  /** Reload the widges depending on the controller configuration. */
  protected void reload() {
    try {
      // Detaching the listener stops removeAll and addTab from firing stateChanged, which would
      // call deselection and selection on panels that are being thrown away or built.
      flatTabbedPane.removeChangeListener(myChangeListener);
      flatTabbedPane.removeAll();

      for (ALUVISA_Plan plan : m_subcontrollerConfiguration.listPlan) {
        PanelConfigurationSubcontrollerPlan panelConfigurationSubcontrollerPlan = new PanelConfigurationSubcontrollerPlan(m_controllerConfiguration, m_subcontrollerConfiguration, plan, this);
        panelConfigurationSubcontrollerPlan.editable(isEditable());
        // The tab title is the plan number padded with spaces, and tabs keep the list order.
        flatTabbedPane.addTab(" " + plan.number + " ", panelConfigurationSubcontrollerPlan);
      }
    }
    catch (Exception e) {
    }
    // This sits outside the try, so button visibility is still updated if building the tabs fails
    // partway.
    grants();

    // Picks up whichever tab the pane now has selected before the listener is reattached.
    panelSelected = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();
    flatTabbedPane.addChangeListener(myChangeListener);

    revalidate();
    repaint();
  }

  /** Shows the panel corresponding a plan.
   *
   * @param planNumber de plan number. */
  protected void selectPlan(int planNumber) {
    // Matches on the plan number, not the tab index. If no tab matches, the selection stays as it
    // was, and a match that changes the index fires the change listener.
    for (int i = 0; i < flatTabbedPane.getTabCount(); i++) {
      PanelConfigurationSubcontrollerPlan panelConfigurationSubcontrollerPlan = (PanelConfigurationSubcontrollerPlan) flatTabbedPane.getComponentAt(i);
      if (panelConfigurationSubcontrollerPlan.getPlan().number == planNumber) {
        flatTabbedPane.setSelectedIndex(i);
        return;
      }
    }
  }

  /** Initialise the widges. */
  private void initialise() {
    buttonAdd = new FlatButton(Shared.getMessage("&Add plan"));
    buttonAdd.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/002-music.png"));
    buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
    buttonAdd.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        addPlan();
      }
    });

    buttonRemove = new FlatButton(Shared.getMessage("&Remove plan"));
    buttonRemove.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/003-music.png"));
    buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
    buttonRemove.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        removePlan();
      }
    });

    flatTabbedPane = new FlatTabbedPane();
    flatTabbedPane.allowTitleChange(false);
    // The listener instance is stored in myChangeListener as it is added.
    flatTabbedPane.addChangeListener(myChangeListener = new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // The old panel is deselected before the new one is selected, so their selection and
        // deselection effects never overlap.
        if (panelSelected != null) {
          panelSelected.deselection();
        }

        panelSelected = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();

        if (panelSelected != null) {
          panelSelected.selection();
        }
      }
    });

    setLayout(new BorderLayout());
    add(flatTabbedPane, BorderLayout.CENTER);
  }

  /** Add a plan. */
  private void addPlan() {
    // The model adds the plan, and reload rebuilds every tab, including the new one.
    m_subcontrollerConfiguration.addAluvisaPlan();
    reload();
  }

  /** Remove a plan. */
  private void removePlan() {
    try {
      // Removes the plan shown in the selected tab. If there is no tab, the cast yields null,
      // getPlan throws, the exception is caught and nothing is removed, but reload still runs.
      PanelConfigurationSubcontrollerPlan panelConfigurationSubcontrollerPlan = (PanelConfigurationSubcontrollerPlan) flatTabbedPane.getSelectedComponent();
      m_subcontrollerConfiguration.removePlan(panelConfigurationSubcontrollerPlan.getPlan());
    }
    catch (Exception e) {
    }
    reload();
  }
}
