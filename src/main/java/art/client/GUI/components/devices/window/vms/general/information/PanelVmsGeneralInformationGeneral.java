/*
 * Shows a general VMS device's information as a horizontal split: the shared device-information
 * panel on the left and a table of detailed, connection and optional display fields on the right.
 * The table's rows are fixed when it is built, from the device's information at that time, and
 * reload fills those rows from a given information object. Edit mode switches the table's
 * editability and forwards to the left panel. While the table is editable, reload only remembers
 * the object it was given and leaves the shown values alone, so leaving edit mode re-reads the
 * last remembered object.
 */
package art.client.GUI.components.devices.window.vms.general.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JSplitPane;

public class PanelVmsGeneralInformationGeneral extends FlatPanel {

    private FlatSplitPane flatSplitPane1 = null;
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral1 = null;
    private FlatPanel panelRight = null;
    private FlatTableInput tableAdvance = null;
    /**
     * Width handed to the FlatTableInput constructor. The constructor sets it to 180 before
     * initialise uses it.
     */
    private int rightTableWidth;

    private VmsGeneral vmsGeneral;
    /**
     * Last object passed to reload, kept even while editing so edit can redisplay it.
     */
    private VmsGeneralInformation information;

    public PanelVmsGeneralInformationGeneral(VmsGeneral vmsGeneral) {
        this.vmsGeneral = vmsGeneral;
        this.rightTableWidth = 180;
        // initialise must run first, because reload reads tableAdvance and the table builder is
        // what creates it.
        this.initialise();
        this.reload(vmsGeneral.getDeviceInformation());
    }

    public void edit(boolean value) {
        // Editability changes before reload. Turning edit off therefore lets reload refill the
        // rows, while turning it on makes reload stop early.
        this.tableAdvance.setEditable(value);
        this.reload(this.information);
        if (this.panelDeviceInformationGeneral1 != null) {
            this.panelDeviceInformationGeneral1.edit(value);
        }
    }

    public void reload(VmsGeneralInformation information) {
        // Stored before the checks below, so the newest object is kept even when nothing is
        // displayed.
        this.information = information;

        if (this.tableAdvance.isEditable()) {
            return;
        }

        // A null object leaves the current values on screen and the left panel unchanged.
        if (information == null) {
            return;
        }

        if (this.panelDeviceInformationGeneral1 != null) {
            this.panelDeviceInformationGeneral1.reload(information);
        }

        // Each setField names the object and field behind a row, and the matching setValue below
        // writes the current value. Both use the same labels as the rows added in
        // getAdvanceInformationTable.
        this.tableAdvance.setField(Shared.getMessage("Manufacter"), information, "manufacturer");
        this.tableAdvance.setField(Shared.getMessage("Model"), information, "model");
        this.tableAdvance.setField(Shared.getMessage("Firmware version"), information, "firmwareVersion");
        this.tableAdvance.setField(Shared.getMessage("Serial number"), information, "serialNumber");
        this.tableAdvance.setField(Shared.getMessage("Hardware identifier"), information, "hardwareId");
        this.tableAdvance.setField(Shared.getMessage("Maximum messages"), information, "maximumMessages");
        this.tableAdvance.setField(Shared.getMessage("Maximum brightness level"), information, "maximumBrightnessLevel");
        this.tableAdvance.setField(Shared.getMessage("Maximum timeout"), information, "maximumTimeout");
        this.tableAdvance.setField(Shared.getMessage("Maximum blink on"), information, "maximumBlinkOn");
        this.tableAdvance.setField(Shared.getMessage("Maximum blink off"), information, "maximumBlinkOff");
        this.tableAdvance.setField(Shared.getMessage("Polling"), information, "polling");
        this.tableAdvance.setField(Shared.getMessage("Width"), information, "width");
        this.tableAdvance.setField(Shared.getMessage("Height"), information, "height");
        this.tableAdvance.setField(Shared.getMessage("Latitude"), information, "latitudeOffset");
        this.tableAdvance.setField(Shared.getMessage("Longitude"), information, "longitudeOffset");

        this.tableAdvance.setValue(Shared.getMessage("Manufacter"), information.manufacturer);
        this.tableAdvance.setValue(Shared.getMessage("Model"), information.model);
        this.tableAdvance.setValue(Shared.getMessage("Firmware version"), information.firmwareVersion);
        this.tableAdvance.setValue(Shared.getMessage("Serial number"), information.serialNumber);
        this.tableAdvance.setValue(Shared.getMessage("Hardware identifier"), information.hardwareId);
        this.tableAdvance.setValue(Shared.getMessage("Maximum messages"), information.maximumMessages);
        this.tableAdvance.setValue(Shared.getMessage("Maximum brightness level"), information.maximumBrightnessLevel);
        this.tableAdvance.setValue(Shared.getMessage("Maximum timeout"), information.maximumTimeout);
        this.tableAdvance.setValue(Shared.getMessage("Maximum blink on"), information.maximumBlinkOn);
        this.tableAdvance.setValue(Shared.getMessage("Maximum blink off"), information.maximumBlinkOff);
        this.tableAdvance.setValue(Shared.getMessage("Polling"), information.polling);
        this.tableAdvance.setValue(Shared.getMessage("Width"), information.width);
        this.tableAdvance.setValue(Shared.getMessage("Height"), information.height);
        this.tableAdvance.setValue(Shared.getMessage("Latitude"), information.latitudeOffset);
        this.tableAdvance.setValue(Shared.getMessage("Longitude"), information.longitudeOffset);

        // Connection rows come from the ERU connection when the device's own information has one,
        // and otherwise from the TCP connection. The test reads vmsGeneral's information, while
        // the values come from the object passed in. With neither connection, the Address, Port
        // and Timeout rows keep whatever they held before.
        if (this.vmsGeneral.getDeviceInformation().connectionEru != null) {
            this.tableAdvance.setField(Shared.getMessage("Address"), information.connectionEru, "address");
            this.tableAdvance.setField(Shared.getMessage("Port"), information.connectionEru, "port");
            this.tableAdvance.setField(Shared.getMessage("Timeout"), information.connectionEru, "timeout");
            this.tableAdvance.setField(Shared.getMessage("ERU"), information.connectionEru, "eru");
            this.tableAdvance.setField(Shared.getMessage("Vms number"), information.connectionEru, "vmsNumber");

            this.tableAdvance.setValue(Shared.getMessage("Address"), information.connectionEru.address);
            this.tableAdvance.setValue(Shared.getMessage("Port"), information.connectionEru.port);
            this.tableAdvance.setValue(Shared.getMessage("Timeout"), information.connectionEru.timeout);
            this.tableAdvance.setValue(Shared.getMessage("ERU"), information.connectionEru.eru);
            this.tableAdvance.setValue(Shared.getMessage("Vms number"), information.connectionEru.vmsNumber);
        } else if (this.vmsGeneral.getDeviceInformation().connectionTcp != null) {
            this.tableAdvance.setField(Shared.getMessage("Address"), information.connectionTcp, "address");
            this.tableAdvance.setField(Shared.getMessage("Port"), information.connectionTcp, "port");
            this.tableAdvance.setField(Shared.getMessage("Timeout"), information.connectionTcp, "timeout");

            this.tableAdvance.setValue(Shared.getMessage("Address"), information.connectionTcp.address);
            this.tableAdvance.setValue(Shared.getMessage("Port"), information.connectionTcp.port);
            this.tableAdvance.setValue(Shared.getMessage("Timeout"), information.connectionTcp.timeout);
        }
        // Display rows are filled only when the passed object has Dianming data. The rows
        // themselves exist only if the device had that data when the table was built.
        if (information.dianming != null) {
            this.tableAdvance.setField(Shared.getMessage("Antialising"), information.dianming, "antialiasing");
            this.tableAdvance.setField(Shared.getMessage("Full color"), information.dianming, "fullColor");

            this.tableAdvance.setValue(Shared.getMessage("Antialising"), information.dianming.antialiasing);
            this.tableAdvance.setValue(Shared.getMessage("Full color"), information.dianming.fullColor);
        }
        // Repaints so the refreshed values show at once.
        this.repaint();
    }

    private void initialise() {
        try {
            this.flatSplitPane1 = new FlatSplitPane();

            // The left panel is given the device's information and class name directly, and reload
            // later refreshes it with each new object.
            this.panelDeviceInformationGeneral1 = new PanelDeviceInformationGeneral(this.vmsGeneral.getDeviceInformation(), this.vmsGeneral.getClassName());
            this.panelDeviceInformationGeneral1.setMinimumSize(new Dimension(0, 0));
            // getWidth() is still 0 while the constructor runs, so both preferred widths set from
            // half of it start at 0.
            this.panelDeviceInformationGeneral1.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

            this.panelRight = new FlatPanel();
            this.panelRight.setLayout(new BorderLayout());
            this.panelRight.add(this.getAdvanceInformationTable().getScrollPane(), BorderLayout.CENTER);
            this.panelRight.setPreferredSize(new Dimension(this.getWidth() / 2, 0));
            this.panelRight.setRaisedBorder(0, 0, 1, 0);

            this.flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            this.flatSplitPane1.setOneTouchExpandable();
            this.flatSplitPane1.changeDividerSize(16);
            this.flatSplitPane1.setLeftComponent(this.panelDeviceInformationGeneral1);
            this.flatSplitPane1.setRightComponent(this.panelRight);
            this.flatSplitPane1.setDividerLocation(0.5);

            this.setLayout(new BorderLayout());
            this.add(this.flatSplitPane1, BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private FlatTableInput getAdvanceInformationTable() {
        // Creates a new table and stores it in tableAdvance on every call. Its only caller is
        // initialise, so it runs once.
        this.tableAdvance = new FlatTableInput(this.rightTableWidth);
        this.tableAdvance.addTitle(Shared.getMessage("Delailed information"), 26);
        this.tableAdvance.addTextField(Shared.getMessage("Manufacter"), 22);
        this.tableAdvance.addTextField(Shared.getMessage("Model"), 22);
        this.tableAdvance.addTextField(Shared.getMessage("Firmware version"), 22);
        this.tableAdvance.addTextField(Shared.getMessage("Serial number"), 22);
        this.tableAdvance.addTextField(Shared.getMessage("Hardware identifier"), 22);
        this.tableAdvance.addNumericTextField(Shared.getMessage("Maximum messages"), 0, 0, 22);
        this.tableAdvance.addNumericTextField(Shared.getMessage("Maximum brightness level"), 0, 0, 22);
        this.tableAdvance.addNumericTextField(Shared.getMessage("Maximum timeout"), 0, 0, 22);
        // Each unit label is attached right after the row it belongs to, looked up by the same
        // label.
        this.tableAdvance.setMeasurementUnits(Shared.getMessage("Maximum timeout"), Shared.getMessage("minutes"), 100, 0);
        this.tableAdvance.addNumericTextField(Shared.getMessage("Maximum blink on"), 0, 0, 22);
        this.tableAdvance.setMeasurementUnits(Shared.getMessage("Maximum blink on"), Shared.getMessage("seconds"), 100, 0);
        this.tableAdvance.addNumericTextField(Shared.getMessage("Maximum blink off"), 0, 0, 22);
        this.tableAdvance.setMeasurementUnits(Shared.getMessage("Maximum blink off"), Shared.getMessage("seconds"), 100, 0);
        this.tableAdvance.addNumericTextField(Shared.getMessage("Polling"), 0, 0, 22);
        this.tableAdvance.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);
        this.tableAdvance.addNumericTextField(Shared.getMessage("Width"), 0, 0, 22);
        this.tableAdvance.setMeasurementUnits(Shared.getMessage("Width"), Shared.getMessage("pixels"), 100, 0);
        this.tableAdvance.addNumericTextField(Shared.getMessage("Height"), 0, 0, 22);
        this.tableAdvance.setMeasurementUnits(Shared.getMessage("Height"), Shared.getMessage("pixels"), 100, 0);
        this.tableAdvance.addTitle(Shared.getMessage("Preview location"), 22);
        this.tableAdvance.addNumericTextField(Shared.getMessage("Latitude"), 0, 0, 22);
        this.tableAdvance.addNumericTextField(Shared.getMessage("Longitude"), 0, 0, 22);

        // The optional rows are chosen once here from the device's information. Nothing in reload
        // adds or removes rows later.
        if (this.vmsGeneral.getDeviceInformation().dianming != null) {
            this.addDianmingInformationTable();
        }
        // Address, Port and Timeout rows always exist, while ERU and Vms number are added only
        // when the device has an ERU connection.
        this.tableAdvance.addTitle(Shared.getMessage("Connection"), 26);
        this.tableAdvance.addTextField(Shared.getMessage("Address"), 22);
        this.tableAdvance.addNumericTextField(Shared.getMessage("Port"), 0, 0, 22);
        this.tableAdvance.addNumericTextField(Shared.getMessage("Timeout"), 0, 0, 22);
        this.tableAdvance.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("seconds"), 100, 0);
        if (this.vmsGeneral.getDeviceInformation().connectionEru != null) {
            this.tableAdvance.addTextField(Shared.getMessage("ERU"), 22);
            this.tableAdvance.addNumericTextField(Shared.getMessage("Vms number"), 0, 0, 22);
        }
        return this.tableAdvance;
    }

    private void addDianmingInformationTable() {
        // Adds a title and two True/False check boxes whose labels reload uses to show the
        // Dianming antialiasing and full-colour values.
        this.tableAdvance.addTitle(Shared.getMessage("Display information"), 26);
        this.tableAdvance.addCheckBox(Shared.getMessage("Antialising"), Shared.getMessage("True"), Shared.getMessage("False"), 22);
        this.tableAdvance.addCheckBox(Shared.getMessage("Full color"), Shared.getMessage("True"), Shared.getMessage("False"), 22);
    }
}
