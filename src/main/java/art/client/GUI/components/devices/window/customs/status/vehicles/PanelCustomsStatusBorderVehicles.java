/*
 * Shows the vehicles reported for a customs border, with a small table of two border queue lengths
 * above the vehicle table that the generic parent panel builds. The parent constructor builds the
 * layout by calling the overridden initialise, which adds the queue-length table. The constructor
 * then calls reload, which copies the queue lengths from the device status and calls timer; timer
 * fetches vehicles only while the panel is selected. Each fetch runs getData on a background
 * thread, asks the server for vehicles changed since the stored timestamp and hands them to the
 * parent's merge by plate.
 */
package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.client.GUI.components.devices.window.customs.status.beans.ParkingStatusVehicleBean;
import art.client.invokes.InvokesCustoms;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsStatus;
import art.library.model.devices.rzeszow.customs.status.CustomsStatusAreaBorderInput;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ListSelectionModel;

public class PanelCustomsStatusBorderVehicles extends PanelCustomsStatusGenericVehicles {

  /**
   * Assigned inside initialise, which runs from the parent constructor; because neither field has
   * an initializer, the value set there is not overwritten when this class's own field setup runs
   * after super().
   */
  private FlatTableInput borderLength;
  /**
   * Border input taken from the device status in reload; it stays a freshly created default object
   * when no area carries one.
   */
  private CustomsStatusAreaBorderInput borderStatus;

  public PanelCustomsStatusBorderVehicles(final Customs device) {

    super(device);
    reload(device);

  }

  @Override
  protected void initialise() {

    super.initialise();

    panelTable.setRaisedBorder(0, 0, 1, 0);

    FlatPanel panelBottom = new FlatPanel();

    borderLength = new FlatTableInput(180);
    borderLength.addTitle(Shared.getMessage("Border input"), 26);
    borderLength.addNumericTextField(Shared.getMessage("Priority queue length"), 0.0, 0.0, 22);
    // The same translated label is the key that setMeasurementUnits here and setValue in reload
    // use to find this row, so all three calls must use the same message text.
    borderLength.setMeasurementUnits(Shared.getMessage("Priority queue length"), Shared.getMessage("meters"), 100, 0);

    borderLength.addNumericTextField(Shared.getMessage("No priority queue length"), 0.0, 0.0, 22);
    borderLength.setMeasurementUnits(Shared.getMessage("No priority queue length"), Shared.getMessage("meters"), 100, 0);

    panelBottom.setLayout(new BorderLayout());
    panelBottom.add(borderLength.getScrollPane(), BorderLayout.CENTER);

    panelBottom.setRaisedBorder(0, 0, 1, 0);

    add(panelBottom, BorderLayout.NORTH);

    setRaisedBorder(0, 0, 0, 0);

  }

  /**
   * Refreshes the queue-length table from a device and then triggers a vehicle refresh through
   * timer. A null argument reuses the stored device. Any failure, such as a null status or area
   * list, is printed and leaves the displayed values as they were.
   */
  public void reload(Customs device) {

    try {

      if (device != null)
        this.device = device;

      CustomsStatus status = this.device.getDeviceStatus();

      this.borderStatus = new CustomsStatusAreaBorderInput();

      // Every area is visited and the last one with a non-null border input wins; for areas [none,
      // A, B] the values of B are shown.
      status.larea.forEach(area -> {
        if (area.borderInput != null)
          this.borderStatus = area.borderInput;
      });

      // Lengths are rounded to whole meters for display, so 12.6 shows as 13.
      borderLength.setValue(Shared.getMessage("Priority queue length"), Math.round(this.borderStatus.priorityQueueLength));
      borderLength.setValue(Shared.getMessage("No priority queue length"),
          Math.round(this.borderStatus.noPriorityQueueLength));

      // timer also empties the vehicle table first when the server is offline.
      timer();

    } catch (Exception ex) {

      ex.printStackTrace();

    }

  }

  /**
   * Runs on the single-thread executor started by getServerData; any exception, including a
   * ClassCastException for a result that is not a ParkingStatusVehicle, is printed there and the
   * parent's lock is still released.
   */
  @Override
  protected void getData() throws SerializationException {

    // The thread name carries the request and the start time, for example "Processing -
    // getBorderVehiclesLastChange - 14:05:09", so a stalled fetch can be identified in a thread
    // dump.
    Thread.currentThread()
        .setName("Processing - getBorderVehiclesLastChange - "
            + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));

    // timestamp is the newest vehicle timestamp merged so far, or 0 after construction or a server
    // outage, so the request covers changes after that point.
    InteropResponse response = InvokesCustoms.getVehicles(device, "getBorderVehiclesLastChange",
        String.valueOf(timestamp));

    // A null response, null values or an empty array leave the table untouched, so an answer with
    // no changes keeps the current rows.
    if (response != null && tableRealtime.tableData != null) {

      if (response.getValue() != null) {

        if (response.getValue().length > 0) {

          List<ParkingStatusVehicleBean> realtimeList = new ArrayList<>();

          // Each result is wrapped in a bean; updateTableAndScroll then merges the beans by plate
          // while keeping the user's scroll position and selection.
          Arrays.asList(response.getValue())
              .forEach(result -> {

                ParkingStatusVehicle parkingStatusVehicle = (ParkingStatusVehicle) result;

                ParkingStatusVehicleBean vehicle = new ParkingStatusVehicleBean(parkingStatusVehicle);

                realtimeList.add(vehicle);

              });

          updateTableAndScroll(realtimeList);

        }
      }
    }

  }

  @Override
  protected FlatTableVerticalFilter getTableVerticalFilter() {
    FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();

    tableVertical.tableData
        .addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getTimestamp", "dd/MM HH:mm:ss",
            (float) 0.125, false, true, 0));
    tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Parking"), "getParkingName",
        (float) 0.2, false, true, 2));

    tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"), "getPlate",
        (float) 0.1, false, true, 2));
    tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Length (m)"), "getLength",
        (float) 0.085, false, true, 0));

    tableVertical.tableData
        .addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time ticket"), "getTimeTiket", "dd/MM HH:mm:ss",
            (float) 0.125, false, true, 0));
    tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time to leave"), "getTimeToLeave",
        "dd/MM HH:mm:ss", (float) 0.125, false, true, 0));
    tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time exit parking"),
        "getExitTimestamp", "dd/MM HH:mm:ss", (float) 0.125, false, true, 0));

    tableVertical.tableData
        .addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time barrier 1"), "getBarrier1Timestamp",
            "dd/MM HH:mm:ss", (float) 0.125, false, true, 0));
    tableVertical.tableData
        .addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time barrier 2"), "getBarrier2Timestamp",
            "dd/MM HH:mm:ss", (float) 0.125, false, true, 0));

    tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Access method"),
        "getBarrier2AccessMethod", (float) 0.125, false, true, 2));
    tableVertical.tableData
        .addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Exit on time"), "isExitOnTime", (float) 0.075, false, true, 0));
    tableVertical.tableData
        .addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Priority"), "isPriority", (float) 0.075, false, true, 0));
    tableVertical.tableData
        .addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Manual"), "isAddedManualy", (float) 0.075, false, true, 0));

    tableVertical.initialise();
    // The sort column is identified by its title, so this uses the same translated "Timestamp"
    // message as the first column; with sortAscendent false the newest vehicles are listed first.
    tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
    tableVertical.tableData.properties.sortAscendent = false;
    tableVertical.tableData.setMaximumRows(10000);
    // A single contiguous block of rows can be selected, which is what the Remove button and the
    // Delete key act on.
    tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    tableVertical.setMinimumSize(new Dimension(0, 0));
    tableVertical.setEditable(false);
    tableVertical.allowEditing(false);
    tableVertical.setDeletable(false);
    tableVertical.setNewable(false);
    tableVertical.setIndexable(true);
    return tableVertical;
  }

}
