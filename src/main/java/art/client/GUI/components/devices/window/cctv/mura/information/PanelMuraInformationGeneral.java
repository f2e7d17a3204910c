/*
 * Builds the General view of a Mura device in two halves. The left half holds a table of identity
 * and location fields with a description area below it. The right half is a tabbed pane of detail
 * panels. reload fills the table and binds each row and the description to a named field of
 * MuraInformation. It then rebuilds the whole right half, adding the Firmware, Resolution,
 * Networks and IPXS tabs only when their data is non-null, and an Advanced tab every time. edit
 * stores the editing flag and reloads, so the flag reaches both the table and a new Advanced
 * panel.
 */
package art.client.GUI.components.devices.window.cctv.mura.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.cctv.mura.MuraInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelMuraInformationGeneral extends FlatPanel
{
  // Variable declaration
  private MuraInformation muraInformation    = null;
  private FlatSplitPane flatSplitPane        = null;
  private FlatTableInput table               = null;
  private FlatPanel panelRight               = null;
  private FlatTextArea textAreaDescription   = null;

  // Private habituals
  private boolean editing  = false;
  private boolean selected = false;

  // Constructor
  public PanelMuraInformationGeneral(MuraInformation muraInformation)
  {
    this.muraInformation = muraInformation;

    // Initialise the panel
    initialise();
    // initialise must run first, because reload writes into the table, the description area and
    // panelRight that it creates.
    reload(muraInformation);
  }

  // Edit
  public void edit(boolean value)
  {
    // The flag is stored before reload, which reads it for the table, for the description area and
    // for the new Advanced panel.
    editing = value;
    selection(selected);
    // Reloads from the stored field, not from the device, so the same object is shown again with
    // the new editable state.
    reload(muraInformation);
  }

  // Selection
  public void selection(boolean value)
  {
    selected = value;
    if (value == true)
    {
      selectionInternal();
    }
    else
    {
      deselectionInternal();
    }
  }

  public void selection()
  {
    selection(true);
  }

  public void deselection()
  {
    selection(false);
  }

  private void selectionInternal()
  {

  }

  private void deselectionInternal()
  {

  }

  // Reload
  public void reload(MuraInformation muraInformation)
  {
    // Update the information variable
    this.muraInformation = muraInformation;

    // In case that the connection is null
    if (muraInformation.connection == null)
    {
      // Only the stored field is replaced here. The rest of this call still uses the argument, and
      // a later edit() reloads from the fresh object.
      this.muraInformation = new MuraInformation();
    }

    // An exception here skips the remaining rows silently, but the right half below is still
    // rebuilt.
    try
    {
      // Set the editable state
      table.setEditable(editing);

      // Set the values
      table.setValue(Shared.getMessage("Name"), muraInformation.name);
      table.setValue(Shared.getMessage("Group"), muraInformation.group);
      table.setValue(Shared.getMessage("Location"), muraInformation.location);
      table.setValue(Shared.getMessage("Direction"), muraInformation.direction);
      table.setValue(Shared.getMessage("Municipality"), muraInformation.municipality);
      table.setValue(Shared.getMessage("Road"), muraInformation.road);
      table.setValue(Shared.getMessage("Kilometric point"), muraInformation.kilometricPoint);
      table.setValue(Shared.getMessage("Latitude"), muraInformation.latitude);
      table.setValue(Shared.getMessage("Longitude"), muraInformation.longitude);
      table.setValue(Shared.getMessage("Owner"), muraInformation.owner);
      table.setValue(Shared.getMessage("Maintainer"), muraInformation.maintainer);
      // The description area follows the same editing flag as the table.
      textAreaDescription.setText(muraInformation.description);
      textAreaDescription.setEditable(editing);

	    // Set the fields
      table.setField(Shared.getMessage("Name"), muraInformation, "name");
      table.setField(Shared.getMessage("Group"), muraInformation, "group");
      table.setField(Shared.getMessage("Location"), muraInformation, "location");
      table.setField(Shared.getMessage("Direction"), muraInformation, "direction");
      table.setField(Shared.getMessage("Municipality"), muraInformation, "municipality");
      table.setField(Shared.getMessage("Road"), muraInformation, "road");
      table.setField(Shared.getMessage("Kilometric point"), muraInformation, "kilometricPoint");
      table.setField(Shared.getMessage("Latitude"), muraInformation, "latitude");
      table.setField(Shared.getMessage("Longitude"), muraInformation, "longitude");
      table.setField(Shared.getMessage("Owner"), muraInformation, "owner");
      table.setField(Shared.getMessage("Maintainer"), muraInformation, "maintainer");
      // Like the table rows, the description is bound to its field, so text typed while editing is
      // written into this MuraInformation.
      textAreaDescription.setField(muraInformation, "description");
    }
    catch (Exception e)
    {

    }

    // Update the right panel
    try
    {
      // Tabbed pane
      FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
      // A new tabbed pane is made on every reload, so the detail panels are built again from the
      // current information each time.
      flatTabbedPane.allowTitleChange(false);

      // Create the panel for the firmware
      if (muraInformation.firmware != null)
      {
        // Each optional tab needs its list or object to be non-null. For example, with only
        // firmware and lipx set, the tabs are Firmware, IPXS and Advanced.
        flatTabbedPane.addTab(Shared.getMessage("Firmware"), new PanelMuraInformationFirmware(muraInformation));
      }

      // Create the panel for the resolution model
      if (muraInformation.loutputMode != null)
      {
        flatTabbedPane.addTab(Shared.getMessage("Resolution"), new PanelMuraInformationResolution(muraInformation));
      }

      // Create the panel for the networks
      if (muraInformation.lnetwork != null)
      {
        flatTabbedPane.addTab(Shared.getMessage("Networks"),  new PanelMuraInformationNetworks(muraInformation));
      }

      // Create the panel for the IPX models
      if (muraInformation.lipx != null)
      {
        flatTabbedPane.addTab(Shared.getMessage("IPXS"), new PanelMuraInformationIPXS(muraInformation));
      }

      // Create the advanced panel
      flatTabbedPane.addTab(Shared.getMessage("Advanced"), new PanelMuraInformationAdvanced(muraInformation, editing));

      // Remove all components
      panelRight.removeAll();

      // Add the tabbed pane
      panelRight.add(flatTabbedPane, BorderLayout.CENTER);
      // removeAll drops the tabbed pane from the previous reload before the new one is added.
      // revalidate then lays out panelRight again.
      panelRight.revalidate();
    }
    catch (Exception e)
    {

    }

    // Repaint the whole panel
    repaint();
  }

  // Initialise
  private void initialise()
  {
    try
    {
      // Create the split pane
      flatSplitPane = new FlatSplitPane();

      // Create the panels
      FlatPanel panelLeft        = new FlatPanel();
      FlatPanel panelGeneral     = new FlatPanel();

      // Create the table
      table = new FlatTableInput(200);
      table.addTitle(Shared.getMessage("General"), 24);
      table.addTextField(Shared.getMessage("Name"), 22);
      table.addTextField(Shared.getMessage("Group"), 22);
      table.addTextField(Shared.getMessage("Location"), 22);
      table.addTextField(Shared.getMessage("Direction"), 22);
      table.addTextField(Shared.getMessage("Municipality"), 22);
      table.addTextField(Shared.getMessage("Road"), 22);
      table.addTextField(Shared.getMessage("Kilometric point"), 22);
      // Latitude and longitude are numeric rows, given 0.0 for both bounds.
      table.addNumericTextField(Shared.getMessage("Latitude"), 0.0, 0.0, 22);
      table.addNumericTextField(Shared.getMessage("Longitude"), 0.0, 0.0, 22);
      table.addTextField(Shared.getMessage("Owner"), 22);
      table.addTextField(Shared.getMessage("Maintainer"), 22);

      // Set the table
      table.setEditable(false);
      table.revalidate();

      // Set the Panel
      panelGeneral.setLayout(new BorderLayout());
      panelGeneral.add(table.getScrollPane(), BorderLayout.CENTER);

      // Set the panel dimensions
      panelGeneral.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));

      // Set the left panel
      FlatPanel panelDescription = new FlatPanel();
      textAreaDescription = new FlatTextArea();
      panelDescription.setLayout(new BorderLayout());
      panelDescription.add(new FlatTitle(Shared.getMessage("Description"), 24), BorderLayout.NORTH);
      panelDescription.add(textAreaDescription, BorderLayout.CENTER);
      panelLeft.setLayout(new BorderLayout());
      // The general table sits at the top at its own height plus one pixel. The description area
      // takes the remaining height of the left half.
      panelLeft.add(panelGeneral, BorderLayout.NORTH);
      panelLeft.add(panelDescription, BorderLayout.CENTER);

      // Set the panel dimensions
      panelLeft.setMinimumSize(new Dimension(0, 0));
      panelLeft.setPreferredSize(new Dimension(0, 0));
      // Each half asks for half of this panel's width as it is when initialise runs.
      panelLeft.setPreferredSize(new Dimension(getWidth() / 2, 0));

      // Right panel
      panelRight = new FlatPanel();
      panelRight.setLayout(new BorderLayout());
      panelRight.setPreferredSize(new Dimension(getWidth() / 2, 0));

      // Prepare the split pane
      flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      flatSplitPane.setOneTouchExpandable();
      flatSplitPane.changeDividerSize(16);
      flatSplitPane.setLeftComponent(panelLeft);
      flatSplitPane.setRightComponent(panelRight);
      // The fraction 0.5 puts the divider at half the split pane's width.
      flatSplitPane.setDividerLocation(0.5);
      addComponentListener(new ComponentAdapter()
      {
        public void componentResized(ComponentEvent e)
        {
          if (flatSplitPane != null)
          {
            // The divider is put back at half on each resize. For example, a panel resized to 800
            // pixels wide gets its divider near 400.
            flatSplitPane.setDividerLocation(0.5);
          }
        }
      });

      // Set the main panel
      setLayout(new BorderLayout());
      add(flatSplitPane, BorderLayout.CENTER);
    }
    catch (Exception e)
    {

    }
  }
}
