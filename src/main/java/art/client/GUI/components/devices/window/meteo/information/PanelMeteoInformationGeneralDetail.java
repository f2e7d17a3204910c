/*
 * Shows a meteo device's detailed information in an input table, with a product-data section and a
 * connection section. Each row is filled from a MeteoInformation or its connection object and then
 * bound to the named field. Edit mode makes the table editable; while it is editable, reload does
 * nothing, so a refresh from the timer or the parent does not overwrite what the user is typing.
 * The table rows are created once in initialise and are then addressed by their translated labels.
 */
package art.client.GUI.components.devices.window.meteo.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.meteo.Meteo;
import art.library.model.devices.meteo.MeteoInformation;
import art.library.model.devices.meteo.information.MeteoInformationConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;

@SuppressWarnings("serial")
public class PanelMeteoInformationGeneralDetail extends FlatPanel {

    private FlatPanel panelTop;
    private FlatTableInput tableDetail;
    private boolean editing;
    private MeteoInformation information;

    public PanelMeteoInformationGeneralDetail(Meteo meteo) {
        // The information comes from the device, and the reload at the end of the constructor
        // fills the table from it.
        this.information = meteo.getDeviceInformation();
        initialise();
        reload(information);
    }

    public void timer() {
        // Has no effect while the table is editable, because reload returns at once.
        reload(information);
    }

    public void edit(boolean value) {
        editing = value;
        tableDetail.setEditable(editing);
        // Turning editing on makes this reload return early. Turning it off lets the table be
        // refilled from the stored information.
        reload(information);
    }

    public void reload(MeteoInformation information) {
        if (information != null) {
            // In edit mode, the stored information is not replaced either, so later reloads keep
            // the object that the table was last bound to.
            if (tableDetail.isEditable()) {
                return;
            }
            this.information = information;
            // The shared information object gets an empty connection, so the connection rows below
            // always have an object to read from and bind to.
            if (information.connection == null) {
                information.connection = new MeteoInformationConnection();
            }
            MeteoInformationConnection connection = information.connection;

            // Rows are looked up by translated label, so each label here must match the one used
            // in initialise exactly, or the value has no row to go to.
            tableDetail.setValue(Shared.getMessage("Manufacturer"), information.manufacturer);
            tableDetail.setValue(Shared.getMessage("Model"), information.model);
            tableDetail.setValue(Shared.getMessage("Firmware version"), information.firmwareVersion);
            tableDetail.setValue(Shared.getMessage("Serial number"), information.serialNumber);
            tableDetail.setValue(Shared.getMessage("Hardware identifier"), information.hardwareId);
            tableDetail.setValue(Shared.getMessage("Protocol"), information.protocol);
            tableDetail.setValue(Shared.getMessage("Period"), information.period);
            tableDetail.setValue(Shared.getMessage("Polling"), information.polling);

            tableDetail.setValue(Shared.getMessage("Address"), information.connection.address);
            tableDetail.setValue(Shared.getMessage("User"), information.connection.user);
            tableDetail.setValue(Shared.getMessage("Password"), information.connection.password);
            tableDetail.setValue(Shared.getMessage("Port"), information.connection.port);

            // setValue only shows a value; setField links each row to the given object and the
            // field with that name.
            tableDetail.setField(Shared.getMessage("Manufacturer"), information, "manufacturer");
            tableDetail.setField(Shared.getMessage("Model"), information, "model");
            tableDetail.setField(Shared.getMessage("Firmware version"), information, "firmwareVersion");
            tableDetail.setField(Shared.getMessage("Serial number"), information, "serialNumber");
            tableDetail.setField(Shared.getMessage("Hardware identifier"), information, "hardwareId");
            tableDetail.setField(Shared.getMessage("Protocol"), information, "protocol");
            tableDetail.setField(Shared.getMessage("Period"), information, "period");
            tableDetail.setField(Shared.getMessage("Polling"), information, "polling");

            // These four rows are bound to connection, the object they are shown from.
            tableDetail.setField(Shared.getMessage("Address"), connection, "address");
            tableDetail.setField(Shared.getMessage("User"), connection, "user");
            tableDetail.setField(Shared.getMessage("Password"), connection, "password");
            tableDetail.setField(Shared.getMessage("Port"), connection, "port");
        }
    }

    private void initialise() {
        panelTop = new FlatPanel();

        tableDetail = new FlatTableInput(200);

        tableDetail.addTitle(Shared.getMessage("Detailed Information"), 26);
        tableDetail.addTextField(Shared.getMessage("Manufacturer"), 22);
        tableDetail.addTextField(Shared.getMessage("Model"), 22);
        tableDetail.addTextField(Shared.getMessage("Firmware version"), 22);
        tableDetail.addTextField(Shared.getMessage("Serial number"), 22);
        tableDetail.addTextField(Shared.getMessage("Hardware identifier"), 22);
        tableDetail.addTextField(Shared.getMessage("Protocol"), 22);
        tableDetail.addNumericTextField(Shared.getMessage("Period"), 0.0, 0.0, 22);
        // Only Period and Polling carry a seconds unit; Port has none.
        tableDetail.setMeasurementUnits(Shared.getMessage("Period"), Shared.getMessage("seconds"), 100, 0);
        tableDetail.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0, 22);
        tableDetail.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);

        tableDetail.addTitle(Shared.getMessage("Connection"), 26);
        tableDetail.addTextField(Shared.getMessage("Address"), 22);
        tableDetail.addTextField(Shared.getMessage("User"), 22);
        tableDetail.addTextField(Shared.getMessage("Password"), 22);
        tableDetail.addNumericTextField(Shared.getMessage("Port"), 0.0, 0.0, 22);

        tableDetail.revalidate();

        panelTop.setLayout(new BorderLayout());
        panelTop.setMinimumSize(new Dimension(0, 0));
        // The preferred height follows the table's total height plus one, so the whole table fits
        // without scrolling.
        panelTop.setPreferredSize(new Dimension(0, tableDetail.getDimensionHeight() + 1));
        panelTop.add(tableDetail.getScrollPane(), BorderLayout.CENTER);
        panelTop.setRaisedBorder(0, 0, 1, 0);

        setLayout(new BorderLayout());
        add(panelTop, BorderLayout.CENTER);
        setMinimumSize(new Dimension(0, 0));
        // A preferred size of zero leaves the real size to the split pane that contains this
        // panel.
        setPreferredSize(new Dimension(0, 0));
    }

    /**
     * Reports the table's full content height, the same value used above for the preferred height
     * of panelTop.
     */
    public int getTableDimensionHeight() {
        return tableDetail.getDimensionHeight();
    }
}
