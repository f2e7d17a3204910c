package art.client.GUI.components.devices.window.colors.junction.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Junction information window with General and Documents tabs.
 */
public class PanelJunctionInformation extends PanelDeviceInformation
{

  private PanelJunctionInformationGeneral panelJunctionInformationGeneral = null;

  /**
   * Reload runs before initialise, so the general panel is still null here and its reload is
   * skipped; it gets its data from its own constructor.
   */
  public PanelJunctionInformation(M_Controller controller)
  {
    // parent constructor
    super(controller);
    // reload component data
    reload();
    // initialise
    initialise();
  }

  @Override
  public void timer()
  {
  }

  /*
   * Inherited methods from PanelDeviceInformation Indicate if the component is editable or not
   */
  @Override
  public void edit(boolean value)
  {
    // set edit in parent
    super.edit(value);

    // set edit in components
    if (panelJunctionInformationGeneral != null)
    {
      // Null checks cover calls made before initialise has built the panels.
      panelJunctionInformationGeneral.edit(value);
    }
    // This field is set in initialise.
    if (panelDeviceInformationDocuments != null)
    {
      panelDeviceInformationDocuments.edit(value);
    }
  }

  /*
   * Set component selected. Change refresh settings accordingly
   */
  @Override
  public void selection()
  {
    // call parent
    super.selection();

    // set actually selected component
    if (panelSelected != null)
    {
      // Only the currently visible tab gets selection.
      panelSelected.selection();
    }

    // update component size
    FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
    // The root is cast to FlatWindow; it is null while the panel is not yet in a window.
    if (window != null)
    {
      window.revalidate();
    }
  }

  /*
   * Set component not selected. Change refresh settings accordingly
   */
  @Override
  public void deselection()
  {
    // call parent
    super.deselection();

    // general information
    if (panelJunctionInformationGeneral != null)
    {
      // Only the general panel is deselected here, not whichever tab is selected.
      panelJunctionInformationGeneral.deselection();
    }

    // update component size
    FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
    if (window != null)
    {
      window.revalidate();
    }
  }

  /*
   * Reload component
   */
  @Override
  public void reload()
  {
    // call parent
    super.reload();

    // panel general information
    if (panelJunctionInformationGeneral != null)
    {
      // Getting the information again on each reload picks up the current device state.
      panelJunctionInformationGeneral.reload((M_ControllerInformation) getDeviceInformation());
    }
  }

  /*
   * Initialise component
   */
  @Override
  protected void initialise()
  {
    // call parent
    super.initialise();

    // A failure while building the tabs is printed and leaves the panel partly built rather than
    // stopping the constructor.
    try
    {
      M_ControllerInformation controllerInformation = (M_ControllerInformation) getDeviceInformation();

      // panels
      panelJunctionInformationGeneral = new PanelJunctionInformationGeneral(controllerInformation, device.getClassName());
      panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(controllerInformation);

      // add panels tab
      flatTabbedPane.addTab(Shared.getMessage("General"), panelJunctionInformationGeneral);
      flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);

      // listen for changes
      flatTabbedPane.addChangeListener(new ChangeListener()
      {
        // Deselects the previous tab before selecting the new one, so at most one tab is active.
        @Override
        public void stateChanged(ChangeEvent e)
        {
          // de-select current component
          if (panelSelected != null)
          {
            panelSelected.deselection();
          }

          // get selected component
          panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

          // execute selection
          panelSelected.selection();
        }
      });

      // set component layout
      setLayout(new BorderLayout());
      // Adding the pane as the only child at CENTER lets it fill the panel.
      add(flatTabbedPane, BorderLayout.CENTER);

      // save initial selected component
      panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
    }
    catch (Exception e)
    {
      // Only the trace is printed; the fields set before the failure stay in place.
      e.printStackTrace();
    }
  }

}
