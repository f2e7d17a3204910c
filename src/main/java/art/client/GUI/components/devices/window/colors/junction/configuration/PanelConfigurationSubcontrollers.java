package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows one tab per subcontroller configuration; tab count is kept in step with the configuration
 * list by reload.
 */
public class PanelConfigurationSubcontrollers extends PanelConfigurationGeneric
{
  private M_ControllerConfiguration          m_controllerConfiguration = null;
  private FlatTabbedPane                     flatTabbedPane           = null;
  private List<PanelConfigurationSubcontroller> lPanelConfigurationSubcontroller = new ArrayList<>();
  private PanelConfigurationGeneric          panelSelected            = null;

  /*
   * Save initial data
   */
  public PanelConfigurationSubcontrollers(M_ControllerConfiguration m_controllerConfiguration)
  {
    // Must be set before initialise and reload, which read the subcontroller list.
    this.m_controllerConfiguration = m_controllerConfiguration;

    // initialise
    initialise();
    // reload
    reload();
  }

  /*
   * Indicate if the component is editable or not
   */
  @Override
  public void editable(boolean value)
  {
    // set editable state
    super.editable(value);

    // loop all subcontroller panels and set editable state
    for (int i = 0; i < flatTabbedPane.getTabCount(); i++)
    {
      ((PanelConfigurationGeneric) flatTabbedPane.getComponentAt(i)).editable(value);
    }
  }

  /*
   * Set component selected. Change refresh settings accordingly
   */
  @Override
  public void selection()
  {
    // reload panel
    reload();

    // get current panel
    panelSelected = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();

    // execute panel selection
    if (panelSelected != null)
    {
      // Only the visible tab is selected, so only it runs its selection refresh settings.
      panelSelected.selection();
    }
  }

  /*
   * Set component not selected. Change refresh settings
   * accordingly
   */
  @Override
  public void deselection()
  {
    // execute panel de-selection
    if (panelSelected != null)
    {
      panelSelected.deselection();
    }
  }

  /*
   * Check permissions, enable or disable component
   * accordingly
   */
  @Override
  public void grants()
  {
    // update all subcontroller panels
    for (int i = 0; i < flatTabbedPane.getTabCount(); i++)
    {
      ((PanelConfigurationGeneric) flatTabbedPane.getComponentAt(i)).grants();
    }
  }

  /*
   * Reload component. Check also permissions
   */
  private void reload()
  {
    // avoid updating panels
    flatTabbedPane.removeChangeListener(myChangeListener);

    // Positive when tabs outnumber configurations; with zero or negative no tab is removed.
    // Example: 5 tabs and 3 configurations gives 2 removals.
    int remove = flatTabbedPane.getTabCount() - m_controllerConfiguration.lsubcontroller.size();
    // Starts at the current tab count, so existing tabs are kept and only missing configurations
    // get a new panel. Example: 2 tabs and 4 configurations adds indexes 2 and 3.
    for (int i = flatTabbedPane.getTabCount(); i < m_controllerConfiguration.lsubcontroller.size(); i++)
    {
      M_SubcontrollerConfiguration m_subcontrollerConfiguration = m_controllerConfiguration.lsubcontroller.get(i);
      // create new subcontroller panel
      PanelConfigurationSubcontroller panelConfigurationSubcontroller = new PanelConfigurationSubcontroller(m_controllerConfiguration, m_subcontrollerConfiguration);
      // indicate panel editing
      panelConfigurationSubcontroller.editable(isEditable());
      // store panel
      lPanelConfigurationSubcontroller.add(panelConfigurationSubcontroller);
      // add panel to tab
      flatTabbedPane.addTab(Shared.getMessage("Subcontroller") + " " + m_subcontrollerConfiguration.number, panelConfigurationSubcontroller);
    }

    // remove surplus subcontroller tabs
    for (int i = 0; i < remove; i++)
    {
      // Removes from the end, so the remaining tabs still line up with the first list entries; the
      // stored panel list is not trimmed here.
      flatTabbedPane.remove(flatTabbedPane.getTabCount() - 1);
    }

    // check permissions
    grants();

    // get actual panel
    panelSelected = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();

    // enable change listener
    flatTabbedPane.addChangeListener(myChangeListener);

    // notify update
    revalidate();

    // notify repaint
    repaint();
  }

  /*
   * Initialise component
   */
  private void initialise()
  {
    // clear list
    lPanelConfigurationSubcontroller.clear();

    // initialise tabbed pane
    flatTabbedPane = new FlatTabbedPane();
    // This first pane and its MyChangeListener are replaced by the pane created below, so neither
    // is ever shown.
    flatTabbedPane.allowTitleChange(false);
    flatTabbedPane.addChangeListener(new MyChangeListener());

    flatTabbedPane = new FlatTabbedPane();
    flatTabbedPane.allowTitleChange(false);
    // Kept in a field so reload can detach it while tabs are added or removed and reattach it
    // afterwards.
    flatTabbedPane.addChangeListener(myChangeListener = new ChangeListener()
    {
      @Override
      public void stateChanged(ChangeEvent e)
      {
        // de-select actual component
        if (panelSelected != null)
        {
          // The previous tab is deselected before the new one is selected, so at most one
          // subcontroller panel is active.
          panelSelected.deselection();
        }

        // get actual component selected
        panelSelected = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();

        // select
        if (panelSelected != null)
        {
          panelSelected.selection();
        }
      }
    });

    // set layout
    setLayout(new BorderLayout());

    // add internal component
    add(flatTabbedPane, BorderLayout.CENTER);
  }

  /*
   * Listen to tab changes
   */
  private class MyChangeListener implements ChangeListener
  {
    /**
     * Runs a full reload through selection, not just a tab swap.
     */
    @Override
    public void stateChanged(ChangeEvent e)
    {
      // execute deselection
      deselection();
      // execute selection
      selection();
    }
  }

  //
  private ChangeListener myChangeListener = null;

}
