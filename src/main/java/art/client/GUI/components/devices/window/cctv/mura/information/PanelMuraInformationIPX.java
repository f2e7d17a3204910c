/*
 * Shows one IPX interface of a Mura device as a read-only table titled with its serial. The table
 * has product name, firmware and MAC address rows, then two nested tables for the IPv4 and IPv6
 * settings, each added as an "Interface" row. initialise builds the tables once, and reload fills
 * every value from the MuraInformationIPX. Nothing is bound back, so no edit goes back to the
 * information.
 */
package art.client.GUI.components.devices.window.cctv.mura.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.information.MuraInformationIPX;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelMuraInformationIPX extends FlatPanel
{
  // Variable declaration
  private MuraInformationIPX muraInformationIPX = null;
  private FlatTableInput     tableInformation   = null;
  private FlatTableInput     tableIPv4          = null;
  private FlatTableInput     tableIPv6          = null;

  // Constructor
  public PanelMuraInformationIPX(MuraInformationIPX muraInformationIPX)
  {
    this.muraInformationIPX = muraInformationIPX;

    // Initialise the panel
    initialise();
    // The order is required: reload writes into the three tables that initialise creates.
    reload();
  }

  // Reload
  public void reload()
  {
    try
    {
      // Set the editable state
      tableInformation.setEditable(false);
      // reload makes all three tables read-only again each time it runs, whatever state they were
      // in before.
      tableIPv4.setEditable(false);
      tableIPv6.setEditable(false);

      // Set the values
      tableInformation.setValue(Shared.getMessage("Product name"), muraInformationIPX.productName);
      tableInformation.setValue(Shared.getMessage("Firmware"), muraInformationIPX.firmware);
      tableInformation.setValue(Shared.getMessage("Mac address"), muraInformationIPX.macAddress);
      tableIPv4.setValue(Shared.getMessage("Address"), muraInformationIPX.ipv4);
      tableIPv4.setValue(Shared.getMessage("Mask"), muraInformationIPX.ipv4Mask);
      tableIPv4.setValue(Shared.getMessage("Gateway"), muraInformationIPX.ipv4Gateway);
      // Both the IPv4 and the IPv6 DHCP checkboxes take the same dhcp field, so they always show
      // the same state.
      tableIPv4.setValue(Shared.getMessage("DHCP"), muraInformationIPX.dhcp);
      tableIPv6.setValue(Shared.getMessage("Address"), muraInformationIPX.ipv6);
      tableIPv6.setValue(Shared.getMessage("Mask"), muraInformationIPX.ipv6Mask);
      tableIPv6.setValue(Shared.getMessage("Gateway"), muraInformationIPX.ipv6Gateway);
      tableIPv6.setValue(Shared.getMessage("DHCP"), muraInformationIPX.dhcp);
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
    // Create the panels
    FlatPanel panelTable     = new FlatPanel();

    // Create the interface information table
    tableInformation = new FlatTableInput(200);
    // The title is read once here, so a later reload does not change it. Unlike reload, initialise
    // has no try block, so a null muraInformationIPX makes the constructor throw.
    tableInformation.addTitle(muraInformationIPX.serial, 24);
    tableInformation.addTextField(Shared.getMessage("Product name"), 22);
    tableInformation.addTextField(Shared.getMessage("Firmware"), 22);
    tableInformation.addTextField(Shared.getMessage("Mac address"), 22);

    // Create the IPv4 table
    tableIPv4 = new FlatTableInput(150);
    tableIPv4.addTextField(Shared.getMessage("Address"), 22);
    tableIPv4.addTextField(Shared.getMessage("Mask"), 22);
    tableIPv4.addTextField(Shared.getMessage("Gateway"), 22);
    // The checkbox shows the Enabled or Disabled text for its state.
    tableIPv4.addCheckBox(Shared.getMessage("DHCP"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"), 22);

    // Set the table
    tableIPv4.setEditable(false);
    tableIPv4.revalidate();

    // Create the IPv6 table
    tableIPv6 = new FlatTableInput(150);
    tableIPv6.addTextField(Shared.getMessage("Address"), 22);
    tableIPv6.addTextField(Shared.getMessage("Mask"), 22);
    tableIPv6.addTextField(Shared.getMessage("Gateway"), 22);
    tableIPv6.addCheckBox(Shared.getMessage("DHCP"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"), 22);

    // Set the table
    tableIPv6.setEditable(false);
    tableIPv6.revalidate();

    // Setup table information
    tableInformation.addComponent(Shared.getMessage("Interface"), tableIPv4.getScrollPane(), tableIPv4.getDimensionHeight());
    // Each nested table goes in as one row whose height is that table's own height. Both rows have
    // the same "Interface" label, so the outer table grows by both heights.
    tableInformation.addComponent(Shared.getMessage("Interface"), tableIPv6.getScrollPane(), tableIPv6.getDimensionHeight());
    tableInformation.setEditable(false);
    tableInformation.revalidate();

    // Set the table panel
    panelTable.setLayout(new BorderLayout());
    panelTable.add(tableInformation.getScrollPane(), BorderLayout.CENTER);

    // Set the panel preferred heights
    panelTable.setPreferredSize(new Dimension(0, tableInformation.getDimensionHeight() + 1));

    // Set the main panel
    setLayout(new BorderLayout());
    // The outer panel's preferred height is the outer table's height plus one pixel, which
    // includes both nested tables.
    add(panelTable, BorderLayout.CENTER);
  }
}
