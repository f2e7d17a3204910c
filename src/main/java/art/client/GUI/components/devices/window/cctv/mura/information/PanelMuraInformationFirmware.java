package art.client.GUI.components.devices.window.cctv.mura.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.MuraInformation;

import java.awt.BorderLayout;

/**
 * Read-only firmware tab. It is only created when firmware is not null, but a null reaching reload
 * is still caught by the try block.
 */
public class PanelMuraInformationFirmware extends FlatPanel
{
  // Variable declaration
  private MuraInformation muraInformation = null;
  private FlatTableInput  table           = null;

  // Constructor
  public PanelMuraInformationFirmware(MuraInformation muraInformation)
  {
    this.muraInformation = muraInformation;

    // Initialise the panel
    initialise();
    reload();
  }

  // Reload
  public void reload()
  {
    try
    {
      // Set the values
      table.setValue(Shared.getMessage("Appliance"), muraInformation.firmware.appliance);
      table.setValue(Shared.getMessage("API level"), muraInformation.firmware.apiLevel);
      table.setValue(Shared.getMessage("Package version"), muraInformation.firmware.packageVersion);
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
    FlatPanel panelTable = new FlatPanel();

    // Create the table
    table = new FlatTableInput(200);
    // Rows are looked up by their translated labels, so these labels must match the ones used in
    // reload exactly.
    table.addTitle(Shared.getMessage("Firmware"), 24);
    table.addTextField(Shared.getMessage("Appliance"), 22);
    table.addTextField(Shared.getMessage("API level"), 22);
    table.addTextField(Shared.getMessage("Package version"), 22);

    // Setup table
    table.revalidate();

    // Set the table
    table.setEditable(false);

    // Set the table panel
    panelTable.setLayout(new BorderLayout());
    panelTable.add(table.getScrollPane(), BorderLayout.CENTER);

    // Set the main panel
    setLayout(new BorderLayout());
    add(panelTable, BorderLayout.CENTER);
  }
}
