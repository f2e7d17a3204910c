/*
 * Lays out a controller's information in a horizontal split. The device general panel sits on the
 * left, and tabs holding the junction detail table and the server panel sit on the right. The
 * constructor builds the three subpanels, then reload pushes the same M_ControllerInformation into
 * each of them, substituting an empty one for null. edit stores the flag, reloads, and passes the
 * flag on to the general and detail panels.
 */
package art.client.GUI.components.devices.window.colors.junction.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationAdvanced;
import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.controller.M.M_ControllerInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelJunctionInformationGeneral extends FlatPanel
{

  /**
   * Passed only to PanelDeviceInformationGeneral when it is built.
   */
  private String                         deviceClassName                = ""; 

  // device information
  private M_ControllerInformation              information              = null;
  // controls definition
  private FlatSplitPane                  flatSplitPane1                 = null;
  // panels
  private PanelDeviceInformationGeneral         panelDeviceInformationGeneral1 = null;
  private PanelJunctionInformationDetail        panelJunctionInformationDetail = null;
  private PanelDeviceInformationAdvanced        panelDeviceInformationAdvanced = null;
  // state information
  private boolean                        editing                        = false;
  /**
   * Only recorded by selection(boolean); nothing else reads it.
   */
  private boolean                        selected                       = false;

  public PanelJunctionInformationGeneral(M_ControllerInformation information, String deviceClassName)
  {
    this.information = information;
    this.deviceClassName = deviceClassName;
    
    // initialise component
    initialise();
    // reload component
    reload(this.information);
  }

  /*
   * Enable/Disable controls
   */
  public void edit(boolean value)
  {
    // Stored before reload, so subpanels that are reloaded here see the new editing state.
    this.editing = value;

    // call selection
    selection(selected);
    // reload component
    reload(information);

    // panels
    if (panelDeviceInformationGeneral1 != null)
    {
      panelDeviceInformationGeneral1.edit(value);
    }
    if (panelJunctionInformationDetail != null)
    {
      panelJunctionInformationDetail.edit(value);
    }
  }

  /*
   * Set component selected. Change refresh settings
   * accordingly
   */
  public void selection(boolean value)
  {
    this.selected = value;
  }

  /*
   * Not used methods
   */
  @Override
  public void selection()
  {
  }

  @Override
  public void deselection()
  {
  }

  /*
   * Reload component
   */
  public void reload(M_ControllerInformation information)
  {
    // The given object replaces the stored one, so later edit calls reload this newest object.
    this.information = information;

    // if no data exists, create
    if (this.information == null)
    {
      // A null argument becomes an empty M_ControllerInformation, so the subpanels below never
      // receive null.
      this.information = new M_ControllerInformation();
    }

    // reload panel
    if (panelDeviceInformationGeneral1 != null)
    {
      panelDeviceInformationGeneral1.reload(this.information);
    }
    if (panelJunctionInformationDetail != null)
    {
      panelJunctionInformationDetail.reload(this.information);
    }
    if (panelDeviceInformationAdvanced != null)
    {
      panelDeviceInformationAdvanced.reload(this.information);
    }

    // notify repaint
    repaint();
  }

  /*
   * Initialise panel
   */
  private void initialise()
  {
    // Any exception while building is swallowed, which can leave panel fields null; edit and
    // reload check each field for null for that reason.
    try
    {
      // initialise panels
      panelDeviceInformationGeneral1 = new PanelDeviceInformationGeneral(information, deviceClassName);
      panelJunctionInformationDetail = new PanelJunctionInformationDetail(information, editing);
      panelDeviceInformationAdvanced = new PanelDeviceInformationAdvanced(information, editing);

      // initialise split pane
      flatSplitPane1 = new FlatSplitPane();

      // create panels
      FlatPanel panel1 = new FlatPanel();
      FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
      flatTabbedPane.allowTitleChange(false);

      // Join panel with tab
      flatTabbedPane.addTab(Shared.getMessage("Detail"), panelJunctionInformationDetail);
      flatTabbedPane.addTab(Shared.getMessage("Server"), panelDeviceInformationAdvanced);

      // panels set layout
      panel1.setLayout(new BorderLayout());
      // This runs from the constructor before any layout, so getWidth() is still 0 and the
      // preferred size is 0 by 0. The split position comes from the divider location set below
      // instead.
      panel1.setPreferredSize(new Dimension(getWidth() / 2, 0));
      // join panels
      panel1.add(flatTabbedPane, BorderLayout.CENTER);
      // configure split pane
      flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      // One-touch arrows let the user collapse either side, and the divider is drawn 16 pixels
      // wide.
      flatSplitPane1.setOneTouchExpandable();
      flatSplitPane1.changeDividerSize(16);
      // join panels to split pane
      flatSplitPane1.setLeftComponent(panelDeviceInformationGeneral1);
      flatSplitPane1.setRightComponent(panel1);
      // position of divider
      flatSplitPane1.setDividerLocation(0.5);

      // add listener to child
      addComponentListener(new ComponentAdapter()
      {
        @Override
        public void componentResized(ComponentEvent e)
        {
          // update divider position
          if (flatSplitPane1 != null)
          {
            // On every resize the divider returns to the middle, so a position the user dragged to
            // is lost when this panel changes size.
            flatSplitPane1.setDividerLocation(0.5);
          }
        }
      });

      // set layout
      setLayout(new BorderLayout());
      // add panels
      add(flatSplitPane1, BorderLayout.CENTER);
    }
    catch (Exception e)
    {

    }
  }

}
