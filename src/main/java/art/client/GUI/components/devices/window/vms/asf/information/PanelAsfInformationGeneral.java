/*
 * Shows an ASF's detailed device information on the General tab as a split pane. The shared
 * general device panel is on the left. On the right, a labelled input table of type, identity,
 * limits and connection settings sits above a table of allowed states. The constructor reads the
 * device's information, builds all components in initialise and fills them through reload. reload
 * writes each row's display value and its object-and-field-name pair, refreshes the allowed states
 * and passes the information to the left panel, but it does nothing while the table is editable,
 * so edit sets editability first and then reloads. A resize listener sizes the states table to the
 * room left under the information table.
 */
package art.client.GUI.components.devices.window.vms.asf.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * This contains a panel which contains the ASF information.
 */
public class PanelAsfInformationGeneral extends FlatPanel {
    /**
     * Reference to ASF information object.
     */
    private AsfInformation information = null;
    /**
     * ASF field information.
     */
    private FlatTableInput tableInformation = null;
    /**
     * General device information panel.
     */
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;
    /**
     * ASF device.
     */
    private Asf device = null;
    /**
     * Toast reference object.
     */
    private FlatToast toast = new FlatToast();
    /**
     * Editing mode.
     */
    private boolean editing = false;

    private final int TABLE_FIELD_HEIGTH = 22;
    private final int TABLE_TITLE_HEIGTH = 26;
    /**
     * Allowed states table.
     */
    private FlatTable tableStates;
    /**
     * Allowed states panel.
     */
    private FlatPanel panelTableStates;

    /**
     * asf must not be null because its information is read at once; the information is read before
     * initialise, which uses its type to decide whether to add the Logical address row.
     */
    public PanelAsfInformationGeneral(Asf asf) {
        this.device = asf;
        this.information = asf.getDeviceInformation();

        this.initialise();
        this.reload(this.information);
    }

    /**
     * Set the editing mode of this panel.
     *
     * @param value,
     *            true to enable editing.
     */
    public void edit(boolean value) {
        // Turning editing on makes the reload below return at once, leaving the rows as they are
        // for the user to change; turning it off lets reload rewrite every row from the stored
        // information object.
        this.editing = value;
        this.tableInformation.setEditable(value);
        this.panelDeviceInformationGeneral.edit(this.editing);
        this.reload(this.information);
    }

    /**
     * Store the information related to this device into the GUI.
     *
     * @param asfInformation,
     *            device information to store.
     */
    public void reload(AsfInformation asfInformation) {
        /*
         * Check if we are editing.
         */
        if (this.tableInformation.isEditable()) {
            // While the table is editable the new information is ignored completely, including the
            // allowed states and the left panel, so a reload cannot overwrite values being typed.
            return;
        }

        this.information = asfInformation;

        // A null argument is replaced by an empty AsfInformation, so the rows show defaults
        // instead of failing.
        if (this.information == null) {
            this.information = new AsfInformation();
        }

        // The type is shown as a name through getAsfType, not as its code.
        this.tableInformation.setValue(Shared.getMessage("Type"), this.getAsfType(this.information.type));
        // Null text values are shown as empty strings.
        this.tableInformation.setValue(Shared.getMessage("Manufacturer"),
                this.information.manufacturer != null ? this.information.manufacturer : "");
        this.tableInformation.setValue(Shared.getMessage("Model"),
                this.information.model != null ? this.information.model : "");
        this.tableInformation.setValue(Shared.getMessage("Firmware version"),
                this.information.firmwareVersion != null ? this.information.firmwareVersion : "");
        this.tableInformation.setValue(Shared.getMessage("Serial number"),
                this.information.serialNumber != null ? this.information.serialNumber : "");
        this.tableInformation.setValue(Shared.getMessage("Hardware identifier"),
                this.information.hardwareId != null ? this.information.hardwareId : "");
        this.tableInformation.setValue(Shared.getMessage("Maximum timeout"), this.information.maximumTimeout);
        this.tableInformation.setValue(Shared.getMessage("Maximum blink on"), this.information.maximumBlinkOn);
        this.tableInformation.setValue(Shared.getMessage("Maximum blink off"), this.information.maximumBlinkOff);
        this.tableInformation.setValue(Shared.getMessage("Maximum brightness level"),
                this.information.maximumBrightnessLevel);
        this.tableInformation.setValue(Shared.getMessage("Polling"), this.information.polling);

        // Rows are found by label, so each section names its own address and port rows.
        if (this.information.connectionTcp != null) {
            // An exception in the Tcp rows is swallowed, so the Eru rows, the states and the left
            // panel are still filled.
            try {
                this.tableInformation.setValue(Shared.getMessage("Tcp address"), this.information.connectionTcp.address);
                this.tableInformation.setValue(Shared.getMessage("Tcp port"), this.information.connectionTcp.port);
                // The Tcp section's timeout row is named "Asf timeout".
                this.tableInformation.setValue(Shared.getMessage("Asf timeout"), this.information.connectionTcp.timeout);

                this.tableInformation.setField(Shared.getMessage("Tcp address"), this.information.connectionTcp, "address");
                this.tableInformation.setField(Shared.getMessage("Tcp port"), this.information.connectionTcp, "port");
                this.tableInformation.setField(Shared.getMessage("Asf timeout"), this.information.connectionTcp, "timeout");

                /*
                 * Display logical address for type 1 devices.
                 */
                if (this.information.type == 1) {
                    // Written only for type 1, the same condition under which initialise adds this
                    // row.
                    this.tableInformation.setValue(Shared.getMessage("Logical address"),
                            this.information.connectionTcp.logicalAddress);
                    this.tableInformation.setField(Shared.getMessage("Logical address"),
                            this.information.connectionTcp, "logicalAddress");
                }
            } catch (Exception e) {
            }
        }

        if (this.information.connectionEru != null) {
            // As with the Tcp block, an exception skips the remaining Eru rows but not the steps
            // after this block.
            try {
                this.tableInformation.setValue(Shared.getMessage("Eru address"), this.information.connectionEru.address);
                this.tableInformation.setValue(Shared.getMessage("Eru port"), this.information.connectionEru.port);
                this.tableInformation.setValue(Shared.getMessage("Eru"), this.information.connectionEru.eru);
                this.tableInformation.setValue(Shared.getMessage("Vms number"),
                        this.information.connectionEru.vmsNumber);
                this.tableInformation.setValue(Shared.getMessage("Eru timeout"), this.information.connectionEru.timeout);

                this.tableInformation.setField(Shared.getMessage("Eru address"), this.information.connectionEru, "address");
                this.tableInformation.setField(Shared.getMessage("Eru port"), this.information.connectionEru, "port");
                this.tableInformation.setField(Shared.getMessage("Eru"), this.information.connectionEru, "eru");
                this.tableInformation.setField(Shared.getMessage("Vms number"), this.information.connectionEru,
                        "vmsNumber");
                this.tableInformation.setField(Shared.getMessage("Eru timeout"), this.information.connectionEru,
                        "timeout");
            } catch (Exception e) {
            }
        }

        /*
         * Reload table states.
         */
        if (this.information.lallowed != null) {
            // The states list is copied into an array for the table; when lallowed is null the
            // table keeps the rows it had before.
            this.tableStates.tableData.setData(this.information.lallowed.toArray());
        }

        // These pairs point at this.information as set above, so after a null argument they refer
        // to the new empty AsfInformation.
        this.tableInformation.setField(Shared.getMessage("Type"), this.information, "type");
        this.tableInformation.setField(Shared.getMessage("Manufacturer"), this.information, "manufacturer");
        this.tableInformation.setField(Shared.getMessage("Model"), this.information, "model");
        this.tableInformation.setField(Shared.getMessage("Firmware version"), this.information, "firmwareVersion");
        this.tableInformation.setField(Shared.getMessage("Serial number"), this.information, "serialNumber");
        this.tableInformation.setField(Shared.getMessage("Hardware identifier"), this.information, "hardwareId");
        this.tableInformation.setField(Shared.getMessage("Maximum messages"), this.information, "maximumMessages");
        this.tableInformation.setField(Shared.getMessage("Maximum timeout"), this.information, "maximumTimeout");
        this.tableInformation.setField(Shared.getMessage("Maximum blink on"), this.information, "maximumBlinkOn");
        this.tableInformation.setField(Shared.getMessage("Maximum blink off"), this.information, "maximumBlinkOff");
        this.tableInformation.setField(Shared.getMessage("Maximum brightness level"), this.information,
                "maximumBrightnessLevel");
        this.tableInformation.setField(Shared.getMessage("Polling"), this.information, "polling");

        // The left panel gets the same information object, so both halves show the same data.
        this.panelDeviceInformationGeneral.reload(this.information);
    }

    /**
     * Initialise this panel's content.
     */
    private void initialise() {
        try {
            FlatSplitPane flatSplitPane1 = new FlatSplitPane();
            final FlatPanel panelLeft = new FlatPanel();
            // The left side reuses the shared general device panel, given the information read in
            // the constructor and the Asf class name.
            this.panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(this.information,
                    Asf.class.getName());
            panelLeft.setLayout(new BorderLayout());
            panelLeft.add(this.panelDeviceInformationGeneral, BorderLayout.CENTER);
            panelLeft.setRaisedBorder(0, 0, 0, 1);
            panelLeft.setPreferredSize(new Dimension(this.getWidth() / 2, 0));
            final FlatPanel panelRight = new FlatPanel();
            final FlatPanel panelTableInformation = new FlatPanel();
            this.tableInformation = new FlatTableInput(200);
            // Rows are added in display order under three titles, and these labels are the keys
            // that reload uses to find each row.
            tableInformation.addTitle(Shared.getMessage("Detailed information"));
            tableInformation.addTextField(Shared.getMessage("Type"));
            tableInformation.addTextField(Shared.getMessage("Manufacturer"));
            tableInformation.addTextField(Shared.getMessage("Model"));
            tableInformation.addTextField(Shared.getMessage("Firmware version"));
            tableInformation.addTextField(Shared.getMessage("Serial number"));
            tableInformation.addTextField(Shared.getMessage("Hardware identifier"));
            tableInformation.addNumericTextField(Shared.getMessage("Maximum timeout"), 0, 255);
            tableInformation.addNumericTextField(Shared.getMessage("Maximum blink on"), 0, 255);
            tableInformation.addNumericTextField(Shared.getMessage("Maximum blink off"), 0, 255);
            tableInformation.addNumericTextField(Shared.getMessage("Maximum brightness level"), 0, 0);
            /*
             * Logical address is only shown for type 1 devices.
             */
            if (this.information.type == 1) {
                tableInformation.addNumericTextField(Shared.getMessage("Logical address"), 0, 0);
            }
            tableInformation.addNumericTextField(Shared.getMessage("Polling"), 0, 0);
            tableInformation.addTitle(Shared.getMessage("Tcp connection information"));
            tableInformation.addTextField(Shared.getMessage("Tcp address"));
            tableInformation.addNumericTextField(Shared.getMessage("Tcp port"), 0, 0);
            tableInformation.addNumericTextField(Shared.getMessage("Asf timeout"), 0, 0);
            tableInformation.addTitle(Shared.getMessage("Eru connection information"));
            tableInformation.addTextField(Shared.getMessage("Eru address"));
            tableInformation.addNumericTextField(Shared.getMessage("Eru port"), 0, 0);
            tableInformation.addTextField(Shared.getMessage("Eru"));
            tableInformation.addNumericTextField(Shared.getMessage("Vms number"), 0, 0);
            tableInformation.addNumericTextField(Shared.getMessage("Eru timeout"), 0, 0);
            // Units are attached by label once all the rows exist: milliseconds for both
            // connection timeouts, minutes for the maximum timeout, seconds for the blink limits
            // and polling, and a percent sign for brightness.
            tableInformation.setMeasurementUnits(Shared.getMessage("Asf timeout"),
                    Shared.getMessage("milliseconds"), 100, 2);
            tableInformation.setMeasurementUnits(Shared.getMessage("Eru timeout"),
                    Shared.getMessage("milliseconds"), 100, 2);
            tableInformation.setMeasurementUnits(Shared.getMessage("Maximum timeout"),
                    Shared.getMessage("minutes"), 100, 2);
            tableInformation.setMeasurementUnits(Shared.getMessage("Maximum blink on"),
                    Shared.getMessage("seconds"), 100, 2);
            tableInformation.setMeasurementUnits(Shared.getMessage("Maximum blink off"),
                    Shared.getMessage("seconds"), 100, 2);
            tableInformation.setMeasurementUnits(Shared.getMessage("Maximum brightness level"),
                    Shared.getMessage("%"), 100, 2);
            tableInformation.setMeasurementUnits(Shared.getMessage("Polling"),
                    Shared.getMessage("seconds"), 100, 2);
            // The table starts read-only, which is what lets the constructor's reload fill it.
            tableInformation.setEditable(false);
            tableInformation.revalidate();
            tableInformation.setMinimumSize(new Dimension(0, 0));
            /*
             * Add component listener to resize allowed states table.
             */
            panelTableInformation.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // The null check covers resize events that arrive before panelTableStates has
                    // been created further down.
                    if (PanelAsfInformationGeneral.this.panelTableStates != null) {
                        // The states panel's preferred height is the right side's height minus the
                        // information table's height minus one, but never below 200. With a right
                        // side 700 high and a table 450 high it gets 249; a table 600 high gives
                        // 99, which is raised to 200.
                        PanelAsfInformationGeneral.this.panelTableStates.setPreferredSize(new Dimension(0, Math.max(
                                200, panelRight.getHeight()
                                - PanelAsfInformationGeneral.this.tableInformation.getDimensionHeight() - 1)));
                    }
                }
            });
            panelTableInformation.setRaisedBorder(0, 0, 1, 0);
            panelTableInformation.setLayout(new BorderLayout());
            panelTableInformation.add(tableInformation.getScrollPane(), BorderLayout.CENTER);
            /*
             * Allowed states table.
             */
            this.panelTableStates = new FlatPanel();
            // The heading uses TABLE_TITLE_HEIGTH, the 26 pixel title height.
            FlatTitle title = new FlatTitle(Shared.getMessage("Allowed states"), TABLE_TITLE_HEIGTH);
            this.tableStates = new FlatTable();
            // The single State column is given this panel and the method name getStateString, so
            // each allowed state appears as the name that method returns.
            this.tableStates.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
                    Shared.getMessage("State"), this, "getStateString", 1.0F, false, true, SwingConstants.LEFT));
            this.tableStates.initialise();
            this.panelTableStates.setRaisedBorder(1, 0, 0, 0);
            this.panelTableStates.setMinimumSize(new Dimension(0, 0));
            // Starts at 200 pixels high, the same floor the resize listener applies.
            this.panelTableStates.setPreferredSize(new Dimension(0, 200));
            this.panelTableStates.setLayout(new BorderLayout());
            this.panelTableStates.add(title, BorderLayout.NORTH);
            this.panelTableStates.add(this.tableStates, BorderLayout.CENTER);
            panelRight.setLayout(new BorderLayout());
            panelRight.add(panelTableInformation, BorderLayout.CENTER);
            // In BorderLayout the states panel at the bottom keeps its preferred height and the
            // information table in the centre takes the rest of the right side.
            panelRight.add(this.panelTableStates, BorderLayout.SOUTH);
            flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(panelLeft);
            flatSplitPane1.setRightComponent(panelRight);
            // The split pane has a one-touch divider 16 pixels wide, placed halfway across.
            flatSplitPane1.setDividerLocation(0.5);
            this.setLayout(new BorderLayout());
            this.add(flatSplitPane1, BorderLayout.CENTER);
        } catch (Exception e) {
            // Any failure while building is printed, and the panel keeps only the components
            // created before it.
            e.printStackTrace();
        }
    }

    /**
     * Only code 1 has a name, DGT; every other code shows Unknown.
     */
    public String getAsfType(int value) {
        switch (value) {
        case 1:
            return Shared.getMessage("DGT");
        default:
            return Shared.getMessage("Unknown");
        }
    }

    /**
     * Called for values of the State column, which must be Integers. Codes 1 to 7 give Off, Arrow,
     * Cross, Right, Left, Flashing right and Flashing left, so 6 gives Flashing right; any other
     * value falls through to Unknown.
     */
    public String getStateString(Object obj) {
        int num = ((Integer) obj).intValue();

        switch (num) {
        case 1:
            return Shared.getMessage("Off");
        case 2:
            return Shared.getMessage("Arrow");
        case 3:
            return Shared.getMessage("Cross");
        case 4:
            return Shared.getMessage("Right");
        case 5:
            return Shared.getMessage("Left");
        case 6:
            return Shared.getMessage("Flashing right");
        case 7:
            return Shared.getMessage("Flashing left");
        }

        return Shared.getMessage("Unknown");
    }
}
