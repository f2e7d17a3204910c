/*
 * Builds one input table for a Mura device's connection and server details. The Videowall section
 * holds address, port, user, password and timeout. The Server section holds service name, internal
 * and external address and port, and polling time. initialise builds the rows once, all read-only.
 * reload then fills them and binds the editable rows to the fields of MuraInformation.connection
 * and MuraInformation. The editing flag is fixed for the life of the panel.
 */
package art.client.GUI.components.devices.window.cctv.mura.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.MuraInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * Connection and server settings tab. Only the connection rows and the polling time can follow the
 * editing flag; the other server rows are always read-only.
 */
public class PanelMuraInformationAdvanced extends FlatPanel
{
  // Variable declaration
  private MuraInformation muraInformation = null;
  private FlatTableInput  table           = null;

  // Private habituals
  private boolean editing = false;
  private boolean selected = false;

  // Constructor
  public PanelMuraInformationAdvanced(MuraInformation muraInformation, boolean editing)
  {
    this.muraInformation = muraInformation;
    // No method changes editing after this. PanelMuraInformationGeneral builds a new instance on
    // each reload to apply a new flag.
    this.editing = editing;

    // Initialise the panel
    initialise();
    reload();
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
  public void reload()
  {
    // The table-wide setEditable comes first and the per-row calls after it, so the five server
    // rows end up read-only even when editing is true. An exception ends the updates silently, but
    // repaint still runs.
    try
    {
      // Set the editable state
      table.setEditable(editing);

      // Set the field editable
      table.setEditable(Shared.getMessage("Service name"), false);
      table.setEditable(Shared.getMessage("Internal address"), false);
      table.setEditable(Shared.getMessage("Internal port"), false);
      table.setEditable(Shared.getMessage("External address"), false);
      table.setEditable(Shared.getMessage("External port"), false);

      // Set the values
      table.setValue(Shared.getMessage("Address"), muraInformation.connection.address);
      // Port and timeout are passed as stored, while the server ports and polling time below are
      // turned into text first.
      table.setValue(Shared.getMessage("Port"), muraInformation.connection.port);
      table.setValue(Shared.getMessage("User"), muraInformation.connection.user);
      table.setValue(Shared.getMessage("Password"), muraInformation.connection.password);
      table.setValue(Shared.getMessage("Timeout"), muraInformation.connection.timeout);
      table.setValue(Shared.getMessage("Service name"), muraInformation.serverServiceName);
      table.setValue(Shared.getMessage("Internal address"), muraInformation.serverAddress);
      // The int is turned into text by concatenation, so a serverPort of 8080 shows as "8080".
      table.setValue(Shared.getMessage("Internal port"), "" + muraInformation.serverPort);
      table.setValue(Shared.getMessage("External address"), muraInformation.serverAddressExternal);
      table.setValue(Shared.getMessage("External port"), "" + muraInformation.serverPortExternal);
      table.setValue(Shared.getMessage("Polling time"), "" + muraInformation.polling);

      // Set the fields, so that the editable rows write their edits to the information
      table.setField(Shared.getMessage("Address"), muraInformation.connection, "address");
      // Only six rows are bound to fields. The five server rows get values but no field, so
      // nothing edited there goes back to the information.
      table.setField(Shared.getMessage("Port"), muraInformation.connection, "port");
      table.setField(Shared.getMessage("User"), muraInformation.connection, "user");
      table.setField(Shared.getMessage("Password"), muraInformation.connection, "password");
      table.setField(Shared.getMessage("Timeout"), muraInformation.connection, "timeout");
      table.setField(Shared.getMessage("Polling time"), muraInformation, "polling");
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
      // Create the panels
      FlatPanel panelTable     = new FlatPanel();

      // Create the table
      table = new FlatTableInput(200);
      table.addTitle(Shared.getMessage("Videowall"), 24);
      table.addTextField(Shared.getMessage("Address"), 22);
      // The port accepts 0 to 65535, the full TCP/UDP port range.
      table.addNumericTextField(Shared.getMessage("Port"), 0.0, 65535.0, 22);
      table.addTextField(Shared.getMessage("User"), 22);
      table.addPasswordField(Shared.getMessage("Password"), 22);
      // The timeout, in milliseconds, accepts 0 to 100000, which is 100 seconds.
      table.addNumericTextField(Shared.getMessage("Timeout"), 0.0, 100000.0, 22);
      table.addTitle(Shared.getMessage("Server"), 24);
      table.addTextField(Shared.getMessage("Service name"), 22);
      table.addTextField(Shared.getMessage("Internal address"), 22);
      table.addTextField(Shared.getMessage("Internal port"), 22);
      table.addTextField(Shared.getMessage("External address"), 22);
      table.addTextField(Shared.getMessage("External port"), 22);
      // The polling time, in seconds, accepts 0 to 86400, which is one day.
      table.addNumericTextField(Shared.getMessage("Polling time"), 0.0, 86400.0, 22);
      // Adds the unit text shown beside the polling and timeout rows.
      table.setMeasurementUnits(Shared.getMessage("Polling time"), Shared.getMessage("seconds"), 100, 0);
      table.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("milliseconds"), 100, 0);

      // Set the table
      table.setEditable(false);
      table.revalidate();

      // Set the table panel
      panelTable.setLayout(new BorderLayout());
      panelTable.add(table.getScrollPane(), BorderLayout.CENTER);

      // Set the panel preferred heights
      panelTable.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));

      // Set the main panel
      setLayout(new BorderLayout());
      // The table panel's preferred height is the table's own height plus one pixel, and it fills
      // the center of this panel.
      add(panelTable, BorderLayout.CENTER);
    }
    catch (Exception e)
    {

    }
  }
}
