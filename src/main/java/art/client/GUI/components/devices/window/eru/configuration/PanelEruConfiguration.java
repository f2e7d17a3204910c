/*
 * Shows a read-only view of an ERU configuration: a table on the left lists each device in the
 * configuration, and a panel on the right shows the settings of the selected device. The
 * constructor builds the layout with initialise and then fills the device table with reload, which
 * wraps each EruConfigurationDevice in an EruConfigurationBean whose fields back the table
 * columns. Selecting a row calls reload(EruConfigurationBean), which rebuilds the right side as a
 * single tab chosen by the bean's localized type: a VMS, ETD or meteo sub-panel. Each sub-panel
 * runs initialise and then reload: the first lays out its FlatTableInput forms and FlatTables, the
 * second copies configuration values into them and maps numeric codes to localized labels. The ETD
 * sub-panel also looks up the live Etd device by identifier to show its length and speed
 * classifications, and has its own detector table whose selection fills a detector detail form.
 */
package art.client.GUI.components.devices.window.eru.configuration;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.eru.EruConfiguration;
import art.library.model.devices.eru.configuration.EruConfigurationDevice;
import art.library.model.devices.eru.configuration.EruConfigurationEtd;
import art.library.model.devices.eru.configuration.EruConfigurationMeteo;
import art.library.model.devices.eru.configuration.EruConfigurationVms;
import art.library.model.devices.eru.configuration.etd.EruConfigurationEtdDetector;
import art.library.model.devices.eru.configuration.meteo.EruConfigurationMeteoSensor;
import art.library.model.devices.eru.configuration.meteo.EruConfigurationMeteoSensorType;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.EtdInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Device configuration panel split horizontally: device list on the left, detail of the selected
 * device on the right. flatTabbedPane is not declared in this class, so it is the field inherited
 * from PanelDeviceInformation; reload(EruConfigurationBean) replaces it with a new pane on every
 * selection instead of editing the existing one.
 */
@SuppressWarnings("serial")
public class PanelEruConfiguration extends PanelDeviceInformation {
    /**
     * Device list. It must be created by initialise before reload writes rows into it, and its
     * selection listener is what drives the right panel.
     */
    private FlatTable table1 = null;
    private FlatSplitPane flatSplitPane1;
    /**
     * panelLeft and panelRight are the two sides of flatSplitPane1. panelRight is emptied and
     * refilled on every row selection, so anything else added to it is dropped at the next
     * selection.
     */
    private FlatPanel panelLeft;
    private FlatPanel panelRight;
    private FlatTableInput tableDetail;
    /**
     * Read by reload, which rebuilds every row from its ldevices list, so changes to that list
     * appear only after the next reload call.
     */
    private final EruConfiguration eruConfiguration;

    /**
     * The call order matters: initialise creates table1, and reload writes into it. With the calls
     * swapped, reload would hit a null table1 inside its try block, print the stack trace and
     * leave the table empty.
     */
    public PanelEruConfiguration(EruConfiguration eruConfiguration) {
        this.eruConfiguration = eruConfiguration;
        initialise();
        reload();
    }

    /**
     * The periodic hook does nothing; the data shown changes only when reload is called.
     */
    @Override
    public void timer() {
    }

    /**
     * The flag is ignored. Every table and form this class creates is made non-editable when it is
     * built.
     */
    @Override
    public void edit(boolean value) {
    }

    /**
     * Rebuilds every row from eruConfiguration.ldevices, one EruConfigurationBean per device in
     * list order. Any exception, such as a null device list, is printed and swallowed; the
     * previous rows then stay in place, and repaint and revalidate still run.
     */
    @Override
    public void reload() {
        try {
            ArrayList<EruConfigurationBean> lEruConfigurationBean = new ArrayList<EruConfigurationBean>();
            for (EruConfigurationDevice eruConfigurationDevice : eruConfiguration.ldevices) {
                lEruConfigurationBean.add(new EruConfigurationBean(eruConfigurationDevice));
            }
            // Replaces the whole data set at once. This method does not touch panelRight, so the
            // right side keeps showing the last selected device until a row is selected again.
            table1.tableData.setData(lEruConfigurationBean.toArray());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        repaint();
        revalidate();
    }

    /**
     * Rebuilds the right side for one device. The tab is chosen by comparing the bean's type with
     * the same Shared.getMessage labels that EruConfigurationBean assigned, so both sides agree as
     * long as the message for a key does not change between the two calls. A null bean, or a type
     * of Unknown, Eru or null, matches no branch and gives an empty tab pane.
     */
    public void reload(EruConfigurationBean eruConfigurationBean) {
        // The index is read before the old pane is replaced, so the user's tab choice can carry
        // over to the new pane.
        int selectedIndex = this.flatTabbedPane.getSelectedIndex();
        FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        if (eruConfigurationBean != null) {
            // The VMS panel receives only the vms section, while the ETD and meteo panels receive
            // the whole bean. The ETD panel also needs the identifier to find the live device.
            if (Shared.getMessage("Vms").equals(eruConfigurationBean.type)) {
                flatTabbedPane.addTab(Shared.getMessage("Vms"), new PanelEruConfigurationVms(eruConfigurationBean.vms));
            } else if (Shared.getMessage("Etd").equals(eruConfigurationBean.type)) {
                flatTabbedPane.addTab(Shared.getMessage("Etd"), new PanelEruConfigurationEtd(eruConfigurationBean));
            } else if (Shared.getMessage("Meteo").equals(eruConfigurationBean.type)) {
                flatTabbedPane.addTab(Shared.getMessage("Meteo"), new PanelEruConfigurationMeteo(eruConfigurationBean));
            }
        }

        // At most one tab is added above, so the old index carries over only when it was 0 and a
        // tab exists. For example, an old index of 0 with a Vms bean selects tab 0. An old index
        // of 0 with an Eru bean (0 tabs) is skipped, because 0 < 0 is false.
        if (selectedIndex != -1 && selectedIndex < flatTabbedPane.getTabCount()) {
            flatTabbedPane.setSelectedIndex(selectedIndex);
        }

        // The new pane replaces both the inherited field and panelRight's content. removeAll drops
        // the previous sub-panel, and repaint plus revalidate make Swing lay out and draw the new
        // one.
        this.flatTabbedPane = flatTabbedPane;
        this.panelRight.removeAll();
        this.panelRight.add(this.flatTabbedPane, "Center");
        this.panelRight.repaint();
        this.panelRight.revalidate();
    }

    /**
     * Initialize component
     */
    @Override
    protected void initialise() {
        // Creates the inherited tab pane only if it does not exist yet. This lets
        // reload(EruConfigurationBean) read its selected index on the first selection without a
        // null check.
        if (flatTabbedPane == null) {
            this.flatTabbedPane = new FlatTabbedPane();
            this.flatTabbedPane.allowTitleChange(false);
        }

        flatSplitPane1 = new FlatSplitPane();
        this.panelLeft = new FlatPanel();

        FlatPanel panelA = new FlatPanel();
        // The listener passed here routes row selection in the device table to
        // reload(EruConfigurationBean).
        table1 = getTableVerticalFilter(new MyFlatTableListener());
        panelA.setLayout(new BorderLayout());
        panelA.add(new FlatTitle(Shared.getMessage("Devices"), 0x1a), BorderLayout.NORTH);
        panelA.add(table1, BorderLayout.CENTER);

        this.panelLeft.setLayout(new BorderLayout());
        this.panelLeft.add(panelA, BorderLayout.CENTER);
        // When called from the constructor, the panel has normally not been laid out, so
        // getWidth() is 0 and this preferred width is 0. The split pane's 0.55 divider location
        // then decides how the two sides share the space.
        this.panelLeft.setPreferredSize(new Dimension(this.getWidth() / 2, 0));
        this.panelLeft.setRaisedBorder(0, 0, 1, 0);

        this.panelRight = new FlatPanel();
        panelRight.setLayout(new BorderLayout());
        // Integer division happens before the multiplication. A width of 1000 gives 1000 / 10 =
        // 100, times 4.5 = 450. A width of 1009 also gives 450, because the remainder is dropped.
        this.panelRight.setPreferredSize(new Dimension((int) (this.getWidth() / 10 * 4.5), 0));
        this.panelRight.setRaisedBorder(0, 0, 1, 0);

        this.flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        // The split pane gets one-touch expand arrows and a 16-pixel divider. The divider starts
        // at 55 percent of the width, with the device list on the left.
        this.flatSplitPane1.setOneTouchExpandable();
        this.flatSplitPane1.changeDividerSize(16);
        this.flatSplitPane1.setLeftComponent(this.panelLeft);
        this.flatSplitPane1.setRightComponent(this.panelRight);
        this.flatSplitPane1.setDividerLocation(0.55f);

        // On every resize the divider is set back to 0.55, so a position the user dragged to is
        // overridden by the next resize. The right panel's preferred width is also recomputed with
        // the same formula as in initialise.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (flatSplitPane1 != null)
                    flatSplitPane1.setDividerLocation(0.55f);
                panelRight.setPreferredSize(new Dimension((int) (getWidth() / 10 * 4.5), 0));
            }
        });

        // The split pane fills this whole panel through BorderLayout.CENTER.
        this.setLayout(new BorderLayout());
        this.add(this.flatSplitPane1, BorderLayout.CENTER);
    }

    /**
     * Builds the device table. Each column pairs a localized header with a key that matches a
     * field name of EruConfigurationBean (type, identifier, manufacturer, model, version,
     * logicalLine). The width fractions add up to 0.96. Sort settings are written after
     * initialise; the table is then given single-interval selection, the listener, a zero minimum
     * size so the split pane can shrink it, and read-only mode.
     */
    private FlatTable getTableVerticalFilter(FlatTableListener tableListener) {
        FlatTable tableVertical = new FlatTable();
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "type", (float) 0.15, false, true, SwingConstants.LEFT));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Identifier"), "identifier", (float) 0.16, false, true, SwingConstants.LEFT));
        // Manufacturer is the only column built with the numeric column type, and it is centred
        // like the columns after it.
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Manufacturer"), "manufacturer", (float) 0.20, false, true, SwingConstants.CENTER));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Model"), "model", (float) 0.14, false, true, SwingConstants.CENTER));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Version"), "version", (float) 0.15, false, true, SwingConstants.CENTER));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Logical Line"), "logicalLine", (float) 0.16, false, true, SwingConstants.CENTER));
        tableVertical.initialise();
        // The sort column is named by its localized header text, so this string must match the
        // header used when the Type column was added above.
        tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Type");
        tableVertical.tableData.properties.sortAscendent = true;
        tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        tableVertical.addFlatTableListener(tableListener);
        tableVertical.setMinimumSize(new Dimension(0, 0));
        tableVertical.setEditable(false);
        tableVertical.allowEditing(false);
        return tableVertical;
    }

    /**
     * Only selection reacts; the other callbacks do nothing. The first selected row decides which
     * device is shown, and an empty selection leaves the right panel unchanged.
     */
    private class MyFlatTableListener extends FlatTableListener {

        @Override
        public void selection(Object[] objects) {
            if (objects.length > 0) {
                reload((EruConfigurationBean) objects[0]);
            }
        }

        @Override
        public void doubleClick(Object[] objects) {
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int row) {
        }

        @Override
        public void delete(Object[] rows, KeyEvent evt) {
        }

        @Override
        public void button(Object source, Object[] objects) {
        }
    }

    /**
     * Flattens one EruConfigurationDevice into the fields the device table columns read. It also
     * keeps the device's etd, vms and meteo sections, which the sub-panels display. Those are
     * reference assignments, so the bean shares the sections with the device.
     */
    private class EruConfigurationBean {
        String type;
        String identifier;
        int manufacturer;
        int logicalLine;
        int model;
        int version;
        EruConfigurationEtd etd;
        EruConfigurationVms vms;
        EruConfigurationMeteo meteo;

        public EruConfigurationBean(EruConfigurationDevice eruConfigurationDevice) {
            this.identifier = eruConfigurationDevice.identifier;
            this.manufacturer = eruConfigurationDevice.manufacturer;
            this.model = eruConfigurationDevice.model;
            this.version = eruConfigurationDevice.version;
            this.logicalLine = eruConfigurationDevice.logicalLine;

            this.etd = eruConfigurationDevice.etd;
            this.vms = eruConfigurationDevice.vms;
            this.meteo = eruConfigurationDevice.meteo;
            // Type codes 0 to 4 map to localized labels, and any other code leaves type null. A
            // null type shows no text in the table and opens no tab in
            // reload(EruConfigurationBean). For example, code 3 gives the Vms label, which later
            // selects PanelEruConfigurationVms.
            if (eruConfigurationDevice.type == 0) {
                type = Shared.getMessage("Unknown");
            } else if (eruConfigurationDevice.type == 1) {
                type = Shared.getMessage("Eru");
            } else if (eruConfigurationDevice.type == 2) {
                type = Shared.getMessage("Etd");
            } else if (eruConfigurationDevice.type == 3) {
                type = Shared.getMessage("Vms");
            } else if (eruConfigurationDevice.type == 4) {
                type = Shared.getMessage("Meteo");
            }

        }
    }

    /**
     * Read-only form with the one VMS setting, the shutdown timeout in minutes. reload reads
     * shutdownTimeout directly from the vms section passed in.
     */
    private class PanelEruConfigurationVms extends FlatPanel {
        private FlatTableInput tableVmsDetail;
        private final EruConfigurationVms vms;

        public PanelEruConfigurationVms(EruConfigurationVms vms) {
            this.vms = vms;
            initialise();
            reload();
        }

        public void initialise() {
            FlatPanel panelRightDetail = new FlatPanel();
            this.tableVmsDetail = new FlatTableInput(200);
            this.tableVmsDetail.addTitle(Shared.getMessage("Detail"), 0x1a);
            // FlatTableInput fields are addressed by their localized label. The same
            // Shared.getMessage text is used to add the field, attach its unit and later set its
            // value in reload.
            this.tableVmsDetail.addNumericTextField(Shared.getMessage("Shutdown timeout"), 0, 0, 22);
            this.tableVmsDetail.setMeasurementUnits(Shared.getMessage("Shutdown timeout"), Shared.getMessage("minutes"), 100, 0);
            this.tableVmsDetail.revalidate();
            tableVmsDetail.setEditable(false);

            panelRightDetail.setLayout(new BorderLayout());
            panelRightDetail.add(this.tableVmsDetail.getScrollPane(), BorderLayout.CENTER);

            // The detail form fills this panel, which in turn fills the single tab created by
            // reload(EruConfigurationBean).
            setLayout(new BorderLayout());
            add(panelRightDetail, BorderLayout.CENTER);
        }

        public void reload() {
            if (tableVmsDetail != null) {
                this.tableVmsDetail.setValue(Shared.getMessage("Shutdown timeout"), this.vms.shutdownTimeout);
            }

            repaint();
        }
    }

    /**
     * Read-only view of one ETD configuration in two tabs. Detail holds the algorithm settings
     * form above the length and speed classification tables. Detector holds a detector list above
     * a detector detail form in a vertical split.
     */
    private class PanelEruConfigurationEtd extends FlatPanel {
        private FlatTableInput tableEtdDetail;
        /**
         * ConfigurationEtd comes from the bean. etd and etdInformation come from the live device
         * model and stay null when no Etd with that identifier is found.
         */
        private EruConfigurationEtd ConfigurationEtd;
        private Etd etd;
        private EtdInformation etdInformation;
        private FlatPanel panelLengthClassification;
        private FlatPanel panelSpeedClassication;
        private FlatTable tableEtdLength;
        private FlatTable tableEtdSpeed;
        private FlatTableInput tableInputDetector;
        private FlatSplitPane verticalFlatSplitPaneDetector;
        private FlatTable tableVerticalDetector;

        /**
         * Looks up the live device by identifier through Shared.model.modelDevices and accepts
         * only an Etd instance. An identifier that is unknown, or that belongs to another kind of
         * device, leaves etd and etdInformation null, and the classification tables then stay
         * empty. initialise runs before reload because reload writes into the tables it creates.
         */
        public PanelEruConfigurationEtd(EruConfigurationBean etdDevice) {
            if (etdDevice != null) {
                this.ConfigurationEtd = etdDevice.etd;

                if (etdDevice.identifier != null) {
                    if (Shared.model.modelDevices.getDevice(etdDevice.identifier) instanceof Etd) {
                        this.etd = (Etd) Shared.model.modelDevices.getDevice(etdDevice.identifier);
                        this.etdInformation = (EtdInformation) etd.information;
                    }
                }
            }

            initialise();
            reload();
        }

        public void initialise() {
            FlatTabbedPane flatTabbedPaneEtd = new FlatTabbedPane();
            // This local panelRight shadows the outer class's field of the same name. It becomes
            // the content of this panel's Detail tab, not the outer right side.
            FlatPanel panelRight = new FlatPanel();
            FlatPanel panelRightDetail = new FlatPanel();
            this.tableEtdDetail = new FlatTableInput(200);
            this.tableEtdDetail.addTitle(Shared.getMessage("Detail"), 0x1a);
            this.tableEtdDetail.addNumericTextField(Shared.getMessage("Period"), 0, 0, 22);
            this.tableEtdDetail.setMeasurementUnits(Shared.getMessage("Period"), Shared.getMessage("seconds"), 100, 0);
            // Operation mode and algorithm type are plain text fields, because reload writes
            // labels into them rather than numbers.
            this.tableEtdDetail.addTextField(Shared.getMessage("Operation mode"), 22);
            this.tableEtdDetail.addTextField(Shared.getMessage("Algorithm type"), 22);
            this.tableEtdDetail.addNumericTextField(Shared.getMessage("Filtering constant"), 0, 0, 22);
            this.tableEtdDetail.addNumericTextField(Shared.getMessage("Activation threshold"), 0, 0, 22);
            this.tableEtdDetail.setMeasurementUnits(Shared.getMessage("Activation threshold"), Shared.getMessage("%"), 100, 0);
            this.tableEtdDetail.addNumericTextField(Shared.getMessage("Duration"), 0, 0, 22);
            this.tableEtdDetail.setMeasurementUnits(Shared.getMessage("Duration"), Shared.getMessage("seconds"), 100, 0);
            this.tableEtdDetail.addNumericTextField(Shared.getMessage("Deactivation threshold"), 0, 0, 22);
            this.tableEtdDetail.setMeasurementUnits(Shared.getMessage("Deactivation threshold"), Shared.getMessage("%"), 100, 0);
            this.tableEtdDetail.addNumericTextField(Shared.getMessage("Occupation threshold"), 0, 0, 22);
            this.tableEtdDetail.setMeasurementUnits(Shared.getMessage("Occupation threshold"), Shared.getMessage("%"), 100, 0);
            this.tableEtdDetail.addNumericTextField(Shared.getMessage("Vehicles density"), 0, 0, 22);
            this.tableEtdDetail.setMeasurementUnits(Shared.getMessage("Vehicles density"), Shared.getMessage("veh/km"), 100, 0);
            this.tableEtdDetail.addNumericTextField(Shared.getMessage("Loop length"), 0, 0, 22);
            this.tableEtdDetail.setMeasurementUnits(Shared.getMessage("Loop length"), Shared.getMessage("m"), 100, 0);
            this.tableEtdDetail.addNumericTextField(Shared.getMessage("Loop separation"), 0, 0, 22);
            this.tableEtdDetail.setMeasurementUnits(Shared.getMessage("Loop separation"), Shared.getMessage("m"), 100, 0);
            this.tableEtdDetail.revalidate();
            tableEtdDetail.setEditable(false);

            panelRightDetail.setLayout(new BorderLayout());
            panelRightDetail.add(this.tableEtdDetail.getScrollPane(), BorderLayout.CENTER);
            // Sets the detail form's preferred height to its content height plus 1. In the NORTH
            // slot of panelRight this shows the whole form, and the classification tabs below take
            // the remaining space.
            panelRightDetail.setPreferredSize(new Dimension(0, this.tableEtdDetail.getDimensionHeight() + 1));
            panelRightDetail.setRaisedBorder(0, 0, 1, 0);

            FlatTabbedPane flatTabbedPaneEtdClassification = new FlatTabbedPane();
            panelLengthClassification = new FlatPanel();
            tableEtdLength = new FlatTable();
            // Each classification table has a single description column. Its rows are the objects
            // from etdInformation's classification lists, set in reload, and they are read through
            // the description key.
            tableEtdLength.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Length classification description (m)"), "description", (float) 0.30, false, true, SwingConstants.CENTER));
            tableEtdLength.initialise();
            tableEtdLength.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            tableEtdLength.setMinimumSize(new Dimension(0, 0));

            tableEtdLength.setEditable(false);
            tableEtdLength.allowEditing(false);
            panelLengthClassification.setLayout(new BorderLayout());
            panelLengthClassification.add(tableEtdLength, BorderLayout.CENTER);

            panelSpeedClassication = new FlatPanel();
            tableEtdSpeed = new FlatTable();
            tableEtdSpeed.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Speed classification description (km/h)"), "description", (float) 0.30, false, true, SwingConstants.CENTER));
            tableEtdSpeed.initialise();
            tableEtdSpeed.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            tableEtdSpeed.setMinimumSize(new Dimension(0, 0));

            tableEtdSpeed.setEditable(false);
            tableEtdSpeed.allowEditing(false);
            panelSpeedClassication.setLayout(new BorderLayout());
            panelSpeedClassication.add(tableEtdSpeed, BorderLayout.CENTER);

            // The length and speed tables share one tab pane, which fills the space below the
            // detail form.
            flatTabbedPaneEtdClassification.add(Shared.getMessage("Length classification"), panelLengthClassification);
            flatTabbedPaneEtdClassification.add(Shared.getMessage("Speed classification"), panelSpeedClassication);

            panelRight.setLayout(new BorderLayout());
            panelRight.add(panelRightDetail, BorderLayout.NORTH);
            panelRight.add(flatTabbedPaneEtdClassification, BorderLayout.CENTER);

            // Declared final so the resize listener below can read it.
            final FlatPanel panelRightDetector = new FlatPanel();
            verticalFlatSplitPaneDetector = new FlatSplitPane();
            FlatPanel panelA = new FlatPanel();
            tableVerticalDetector = new FlatTable();
            tableVerticalDetector.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Type"), "type", (float) 0.30, false, true, SwingConstants.LEFT));
            tableVerticalDetector.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Operation status"), "operationStatus", (float) 0.30, false, true, SwingConstants.LEFT));
            tableVerticalDetector.initialise();
            tableVerticalDetector.tableData.properties.sortNameColumn = Shared.getMessage("Number");
            tableVerticalDetector.tableData.properties.sortAscendent = true;
            tableVerticalDetector.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            // Inside this class, MyFlatTableListener resolves to the nested listener declared
            // further down, not to the outer class's listener. A detector selection therefore
            // fills the detector detail form instead of rebuilding the outer right panel.
            tableVerticalDetector.addFlatTableListener(new MyFlatTableListener());
            tableVerticalDetector.setMinimumSize(new Dimension(0, 0));

            tableVerticalDetector.setEditable(false);
            tableVerticalDetector.allowEditing(false);
            panelA.setLayout(new BorderLayout());
            panelA.add(new FlatTitle(Shared.getMessage("Detectors"), 0x1a), BorderLayout.NORTH);
            panelA.add(tableVerticalDetector, BorderLayout.CENTER);

            FlatPanel panelB = new FlatPanel();
            // The detector detail form uses labels matching the DetectorBean fields that
            // reloadEtdDetector copies in. Type and operation status are text fields because they
            // receive labels.
            tableInputDetector = new FlatTableInput(200);
            tableInputDetector.addTitle(Shared.getMessage("Detector detail"), 0x1a);
            tableInputDetector.addTextField(Shared.getMessage("Type"), 22);
            tableInputDetector.addNumericTextField(Shared.getMessage("Loop head length"), 0, 0, 22);
            tableInputDetector.addNumericTextField(Shared.getMessage("Loop tail length"), 0, 0, 22);
            tableInputDetector.addNumericTextField(Shared.getMessage("Loop distance"), 0, 0, 22);
            tableInputDetector.addNumericTextField(Shared.getMessage("Loop head"), 0, 0, 22);
            tableInputDetector.addNumericTextField(Shared.getMessage("Loop tail"), 0, 0, 22);
            tableInputDetector.addTextField(Shared.getMessage("Operation status"), 22);
            tableInputDetector.revalidate();
            tableInputDetector.setEditable(false);
            panelB.setLayout(new BorderLayout());
            panelB.add(tableInputDetector.getScrollPane(), BorderLayout.CENTER);
            // The bottom panel asks for the form height plus 17 pixels, the same margin the resize
            // listener subtracts when it places the divider.
            panelB.setPreferredSize(new Dimension(0, this.tableInputDetector.getDimensionHeight() + 17));

            // Vertical split with the detector list on top and the detector detail form at the
            // bottom.
            this.verticalFlatSplitPaneDetector = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
            this.verticalFlatSplitPaneDetector.setOneTouchExpandable();
            this.verticalFlatSplitPaneDetector.setTopComponent(panelA);
            this.verticalFlatSplitPaneDetector.setBottomComponent(panelB);

            // On each resize the divider is placed so the bottom part keeps the form's preferred
            // height plus 17 pixels. For example, a panel 600 high with a form preferring 250 puts
            // the divider at 600 - 250 - 17 = 333; the cast drops any fraction. Exceptions are
            // printed and do not escape the event handler.
            panelRightDetector.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    try {
                        verticalFlatSplitPaneDetector.setDividerLocation((int) (panelRightDetector.getHeight() - tableInputDetector.getPreferredSize().getHeight() - 17));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            panelRightDetector.setLayout(new BorderLayout());
            panelRightDetector.add(this.verticalFlatSplitPaneDetector, BorderLayout.CENTER);

            // Builds the nested tab pane of this ETD view. It sits inside the single ETD tab that
            // reload(EruConfigurationBean) adds on the outer right side.
            flatTabbedPaneEtd.add(Shared.getMessage("Detail"), panelRight);
            flatTabbedPaneEtd.add(Shared.getMessage("Detector"), panelRightDetector);

            setLayout(new BorderLayout());
            add(flatTabbedPaneEtd, BorderLayout.CENTER);
        }

        /**
         * Copies the configuration into the detail form, then fills the classification and
         * detector tables. Operation mode codes 0 to 2 and algorithm type codes 0 to 4 become
         * labels. An unmapped code writes nothing, so that field keeps whatever it held after
         * initialise.
         */
        public void reload() {
            if (tableEtdDetail != null) {
                this.tableEtdDetail.setValue(Shared.getMessage("Period"), this.ConfigurationEtd.period);
                if (this.ConfigurationEtd.operationMode == 0) {
                    this.tableEtdDetail.setValue(Shared.getMessage("Operation mode"), Shared.getMessage("Unknown"));
                } else if (this.ConfigurationEtd.operationMode == 1) {
                    this.tableEtdDetail.setValue(Shared.getMessage("Operation mode"), Shared.getMessage("Demand"));
                } else if (this.ConfigurationEtd.operationMode == 2) {
                    this.tableEtdDetail.setValue(Shared.getMessage("Operation mode"), Shared.getMessage("Indication"));
                }
                if (this.ConfigurationEtd.algorithmType == 0) {
                    this.tableEtdDetail.setValue(Shared.getMessage("Algorithm type"), Shared.getMessage("Unknown"));
                } else if (this.ConfigurationEtd.algorithmType == 1) {
                    this.tableEtdDetail.setValue(Shared.getMessage("Algorithm type"), Shared.getMessage("None"));
                } else if (this.ConfigurationEtd.algorithmType == 2) {
                    this.tableEtdDetail.setValue(Shared.getMessage("Algorithm type"), Shared.getMessage("HIOCC"));
                } else if (this.ConfigurationEtd.algorithmType == 3) {
                    this.tableEtdDetail.setValue(Shared.getMessage("Algorithm type"), Shared.getMessage("Occupation"));
                } else if (this.ConfigurationEtd.algorithmType == 4) {
                    this.tableEtdDetail.setValue(Shared.getMessage("Algorithm type"), Shared.getMessage("Density"));
                }
                // Field visibility follows the algorithm type. HIOCC (2) shows filtering constant,
                // activation threshold, duration and deactivation threshold; Occupation (3) shows
                // only the occupation threshold; Density (4) shows only vehicle density. For
                // example, algorithmType 3 hides the four HIOCC fields and vehicle density and
                // shows the occupation threshold. Values are written only into fields made
                // visible.
                if (this.ConfigurationEtd.algorithmType == 2) {
                    this.tableEtdDetail.setVisible(Shared.getMessage("Filtering constant"),true);
                    this.tableEtdDetail.setVisible(Shared.getMessage("Activation threshold"),true);
                    this.tableEtdDetail.setVisible(Shared.getMessage("Duration"),true);
                    this.tableEtdDetail.setVisible(Shared.getMessage("Deactivation threshold"),true);
                    this.tableEtdDetail.setValue(Shared.getMessage("Filtering constant"), this.ConfigurationEtd.filteringConstant);
                    this.tableEtdDetail.setValue(Shared.getMessage("Activation threshold"), this.ConfigurationEtd.activationThreshold);
                    // The Duration field shows the configuration's alarmTime value, in seconds as
                    // set up in initialise.
                    this.tableEtdDetail.setValue(Shared.getMessage("Duration"), this.ConfigurationEtd.alarmTime);
                    this.tableEtdDetail.setValue(Shared.getMessage("Deactivation threshold"), this.ConfigurationEtd.deactivationThreshold);
                } else {
                    this.tableEtdDetail.setVisible(Shared.getMessage("Filtering constant"),false);
                    this.tableEtdDetail.setVisible(Shared.getMessage("Activation threshold"),false);
                    this.tableEtdDetail.setVisible(Shared.getMessage("Duration"),false);
                    this.tableEtdDetail.setVisible(Shared.getMessage("Deactivation threshold"),false);
                }
                if (this.ConfigurationEtd.algorithmType == 3) {
                    this.tableEtdDetail.setVisible(Shared.getMessage("Occupation threshold"),true);
                    this.tableEtdDetail.setValue(Shared.getMessage("Occupation threshold"), this.ConfigurationEtd.occupationThreshold);
                } else {
                    this.tableEtdDetail.setVisible(Shared.getMessage("Occupation threshold"),false);
                }
                if (this.ConfigurationEtd.algorithmType == 4) {
                    this.tableEtdDetail.setVisible(Shared.getMessage("Vehicles density"),true);
                    this.tableEtdDetail.setValue(Shared.getMessage("Vehicles density"), this.ConfigurationEtd.vehicleDensity);
                } else {
                    this.tableEtdDetail.setVisible(Shared.getMessage("Vehicles density"),false);
                }

                // Loop length and separation are written for every algorithm type.
                this.tableEtdDetail.setValue(Shared.getMessage("Loop length"), this.ConfigurationEtd.loopLength);
                this.tableEtdDetail.setValue(Shared.getMessage("Loop separation"), this.ConfigurationEtd.loopSeparation);
            }

            // The classification tables are filled only from the live device's information. Each
            // list is checked separately, so one table can be filled while the other stays empty.
            if (this.etdInformation != null) {
                if (this.etdInformation.lLengthClassification != null) {
                    this.tableEtdLength.tableData.setData(this.etdInformation.lLengthClassification.toArray());
                }
                if (this.etdInformation.lSpeedClassification != null) {
                    this.tableEtdSpeed.tableData.setData(this.etdInformation.lSpeedClassification.toArray());
                }
            }

            // Each detector becomes a DetectorBean, whose labels are what the detector table and
            // detail form show. A null detector list leaves the table empty.
            if (this.ConfigurationEtd != null) {
                if (this.ConfigurationEtd.ldetector != null) {
                    ArrayList<DetectorBean> lDetectorBean = new ArrayList<DetectorBean>();
                    for (EruConfigurationEtdDetector eruConfigurationEtdDetector : this.ConfigurationEtd.ldetector) {
                        lDetectorBean.add(new DetectorBean(eruConfigurationEtdDetector));
                    }
                    this.tableVerticalDetector.tableData.setData(lDetectorBean.toArray());
                }
            }

            repaint();
        }

        /**
         * Copies every field of the selected DetectorBean into the detail form by label. The
         * labels must match those added in initialise. Type and operation status arrive here as
         * labels, already mapped.
         */
        private void reloadEtdDetector(DetectorBean eruConfigurationEtdDetector) {
            this.tableInputDetector.setValue(Shared.getMessage("Type"), eruConfigurationEtdDetector.type);
            this.tableInputDetector.setValue(Shared.getMessage("Loop head length"), eruConfigurationEtdDetector.loopHeadLength);
            this.tableInputDetector.setValue(Shared.getMessage("Loop tail length"), eruConfigurationEtdDetector.loopTailLength);
            this.tableInputDetector.setValue(Shared.getMessage("Loop distance"), eruConfigurationEtdDetector.loopDistance);
            this.tableInputDetector.setValue(Shared.getMessage("Loop head"), eruConfigurationEtdDetector.loopHead);
            this.tableInputDetector.setValue(Shared.getMessage("Loop tail"), eruConfigurationEtdDetector.loopTail);
            this.tableInputDetector.setValue(Shared.getMessage("Operation status"), eruConfigurationEtdDetector.operationStatus);

            repaint();
        }

        /**
         * Within this panel this listener shadows the outer MyFlatTableListener. Only selection
         * acts, showing the first selected detector; the other callbacks do nothing.
         */
        private class MyFlatTableListener extends FlatTableListener {

            @Override
            public void selection(Object[] objects) {
                if (objects.length > 0) {
                    reloadEtdDetector((DetectorBean) objects[0]);
                }
            }

            @Override
            public void doubleClick(Object[] objects) {
            }

            @Override
            public void modified(Object object) {
            }

            @Override
            public void add(int row) {
            }

            @Override
            public void delete(Object[] rows, KeyEvent evt) {
            }

            @Override
            public void button(Object source, Object[] objects) {
            }
        }
    }

    /**
     * Read-only meteo configuration: a detail form (period, operation mode, threshold time) above
     * tabs that list sensor types and sensors. A null bean or a null meteo section leaves
     * ConfigurationMeteo null. reload then skips every value, so the fields and tables stay empty.
     */
    private class PanelEruConfigurationMeteo extends FlatPanel {
        private FlatTableInput tableMeteoDetail;
        private FlatPanel panelSensorTypes;
        private FlatTable tableSensorTypes;
        private FlatPanel panelSensor;
        private FlatTable tableSensors;
        private EruConfigurationMeteo ConfigurationMeteo;

        public PanelEruConfigurationMeteo(EruConfigurationBean meteoDevice) {
            if (meteoDevice != null) {
                this.ConfigurationMeteo = meteoDevice.meteo;
            }

            initialise();
            reload();
        }

        public void initialise() {
            FlatPanel panelRightDetail = new FlatPanel();
            this.tableMeteoDetail = new FlatTableInput(200);

            // The fields are addressed by their localized labels, and reload sets them through the
            // same labels.
            this.tableMeteoDetail.addTitle(Shared.getMessage("Detail"), 0x1a);
            this.tableMeteoDetail.addNumericTextField(Shared.getMessage("Period"), 0, 0, 22);
            this.tableMeteoDetail.setMeasurementUnits(Shared.getMessage("Period"), Shared.getMessage("seconds"), 100, 0);
            this.tableMeteoDetail.addTextField(Shared.getMessage("Operation mode"), 22);
            this.tableMeteoDetail.addNumericTextField(Shared.getMessage("Threshold time"), 0, 0, 22);
            this.tableMeteoDetail.setMeasurementUnits(Shared.getMessage("Threshold time"), Shared.getMessage("seconds"), 100, 0);
            this.tableMeteoDetail.revalidate();
            this.tableMeteoDetail.setEditable(false);

            panelRightDetail.setLayout(new BorderLayout());
            panelRightDetail.add(this.tableMeteoDetail.getScrollPane(), BorderLayout.CENTER);
            panelRightDetail.setPreferredSize(new Dimension(0, this.tableMeteoDetail.getDimensionHeight() + 1));
            panelRightDetail.setRaisedBorder(0, 0, 1, 0);

            FlatTabbedPane flatTabbedPaneMeteo = new FlatTabbedPane();
            panelSensorTypes = new FlatPanel();
            tableSensorTypes = new FlatTable();
            // The Sensor types table reads the type and lthreshold fields of MeteoSensorTypeBean.
            // The Sensors table below also reads number, from MeteoSensorBean.
            tableSensorTypes.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "type", (float) 0.30, false, true, SwingConstants.LEFT));
            tableSensorTypes.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Thresholds"), "lthreshold", (float) 0.30, false, true, SwingConstants.LEFT));
            tableSensorTypes.initialise();
            tableSensorTypes.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            tableSensorTypes.setMinimumSize(new Dimension(0, 0));

            tableSensorTypes.setEditable(false);
            tableSensorTypes.allowEditing(false);
            panelSensorTypes.setLayout(new BorderLayout());
            panelSensorTypes.add(tableSensorTypes, BorderLayout.CENTER);

            panelSensor = new FlatPanel();
            tableSensors = new FlatTable();
            tableSensors.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "type", (float) 0.30, false, true, SwingConstants.LEFT));
            tableSensors.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Number"), "number", (float) 0.30, false, true, SwingConstants.CENTER));
            tableSensors.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Thresholds"), "lthreshold", (float) 0.30, false, true, SwingConstants.LEFT));
            tableSensors.initialise();
            tableSensors.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            tableSensors.setMinimumSize(new Dimension(0, 0));

            tableSensors.setEditable(false);
            tableSensors.allowEditing(false);
            panelSensor.setLayout(new BorderLayout());
            panelSensor.add(tableSensors, BorderLayout.CENTER);

            // The two meteo lists share one tab pane, placed below the detail form.
            flatTabbedPaneMeteo.add(Shared.getMessage("Sensor types"), panelSensorTypes);
            flatTabbedPaneMeteo.add(Shared.getMessage("Sensors"), panelSensor);

            setLayout(new BorderLayout());
            add(panelRightDetail, BorderLayout.NORTH);
            add(flatTabbedPaneMeteo, BorderLayout.CENTER);
            // The panel's own preferred height is set to the detail form height plus 1, the same
            // value given to panelRightDetail.
            setPreferredSize(new Dimension(0, this.tableMeteoDetail.getDimensionHeight() + 1));
            setRaisedBorder(0, 0, 1, 0);
        }

        /**
         * The form and both tables need a non-null ConfigurationMeteo. Each sensor list is checked
         * on its own, so a null list leaves only its own table empty.
         */
        public void reload() {
            if (this.tableMeteoDetail != null && this.ConfigurationMeteo != null) {
                this.tableMeteoDetail.setValue(Shared.getMessage("Period"), this.ConfigurationMeteo.period);
                // Uses the same operation mode codes as the ETD panel. Any other code writes
                // nothing into the field.
                if (this.ConfigurationMeteo.operationMode == 0) {
                    this.tableMeteoDetail.setValue(Shared.getMessage("Operation mode"), Shared.getMessage("Unknown"));
                } else if (this.ConfigurationMeteo.operationMode == 1) {
                    this.tableMeteoDetail.setValue(Shared.getMessage("Operation mode"), Shared.getMessage("Demand"));
                } else if (this.ConfigurationMeteo.operationMode == 2) {
                    this.tableMeteoDetail.setValue(Shared.getMessage("Operation mode"), Shared.getMessage("Indication"));
                }
                this.tableMeteoDetail.setValue(Shared.getMessage("Threshold time"), this.ConfigurationMeteo.thresholdTime);
            }
            if (this.ConfigurationMeteo != null) {
                if (this.ConfigurationMeteo.lsensorType != null) {
                    ArrayList<MeteoSensorTypeBean> lSensorTypeBean = new ArrayList<MeteoSensorTypeBean>();
                    for (EruConfigurationMeteoSensorType eruConfigurationMeteoSensorType : this.ConfigurationMeteo.lsensorType) {
                        lSensorTypeBean.add(new MeteoSensorTypeBean(eruConfigurationMeteoSensorType));
                    }
                    // Rows are set in list order, one bean per configured sensor type.
                    this.tableSensorTypes.tableData.setData(lSensorTypeBean.toArray());
                }
                if (this.ConfigurationMeteo.lsensor != null) {
                    ArrayList<MeteoSensorBean> lSensorBean = new ArrayList<MeteoSensorBean>();
                    for (EruConfigurationMeteoSensor eruConfigurationMeteoSensor : this.ConfigurationMeteo.lsensor) {
                        lSensorBean.add(new MeteoSensorBean(eruConfigurationMeteoSensor));
                    }
                    this.tableSensors.tableData.setData(lSensorBean.toArray());
                }
            }
            repaint();
        }

        /**
         * Row object for the Sensors table, whose type, number and lthreshold fields match the
         * column keys. The threshold list is a reference to the sensor's own list. Only the fields
         * declared here are assigned by this constructor.
         */
        private class MeteoSensorBean extends EruConfigurationMeteoSensor {
            String type;
            int number;
            List<Double> lthreshold;

            public MeteoSensorBean(EruConfigurationMeteoSensor eruConfigurationMeteoSensor) {
                this.number = eruConfigurationMeteoSensor.number;
                this.lthreshold = eruConfigurationMeteoSensor.lthreshold;
                this.type = getSensortype(eruConfigurationMeteoSensor.type);
            }

        }

        /**
         * Row object for the Sensor types table, holding the localized type label and the
         * threshold list that the type and lthreshold columns read.
         */
        private class MeteoSensorTypeBean extends EruConfigurationMeteoSensor {
            String type;
            List<Double> lthreshold;

            public MeteoSensorTypeBean(EruConfigurationMeteoSensorType eruConfigurationMeteoSensorType) {
                this.lthreshold = eruConfigurationMeteoSensorType.lthreshold;
                this.type = getSensortype(eruConfigurationMeteoSensorType.type);
            }
        }

        /**
         * Maps a sensor type code to a localized label. 0 is Unknown and 1 to 22 are the measured
         * quantities; for example, 10 gives the Wind speed label. Codes outside 0 to 22 return the
         * initial empty string, so that cell is blank. Both meteo bean classes use this method, so
         * sensors and sensor types share one set of labels.
         */
        public String getSensortype(int typeConfiguration) {
            String type = "";
            if (typeConfiguration == 0) {
                type = Shared.getMessage("Unknown");
            } else if (typeConfiguration == 1) {
                type = Shared.getMessage("Temperature");
            } else if (typeConfiguration == 2) {
                type = Shared.getMessage("Humidity");
            } else if (typeConfiguration == 3) {
                type = Shared.getMessage("Pressure");
            } else if (typeConfiguration == 4) {
                type = Shared.getMessage("Visibility");
            } else if (typeConfiguration == 5) {
                type = Shared.getMessage("Intensity");
            } else if (typeConfiguration == 6) {
                type = Shared.getMessage("Quantity");
            } else if (typeConfiguration == 7) {
                type = Shared.getMessage("Rain type");
            } else if (typeConfiguration == 8) {
                type = Shared.getMessage("Water height");
            } else if (typeConfiguration == 9) {
                type = Shared.getMessage("Snow height");
            } else if (typeConfiguration == 10) {
                type = Shared.getMessage("Wind speed");
            } else if (typeConfiguration == 11) {
                type = Shared.getMessage("Wind direction");
            } else if (typeConfiguration == 12) {
                type = Shared.getMessage("Wind type");
            } else if (typeConfiguration == 13) {
                type = Shared.getMessage("Road state");
            } else if (typeConfiguration == 14) {
                type = Shared.getMessage("Road temperature");
            } else if (typeConfiguration == 15) {
                type = Shared.getMessage("Road freezing temperature");
            } else if (typeConfiguration == 16) {
                type = Shared.getMessage("Dew temperature");
            } else if (typeConfiguration == 17) {
                type = Shared.getMessage("Subsoil temperature");
            } else if (typeConfiguration == 18) {
                type = Shared.getMessage("Salinity");
            } else if (typeConfiguration == 19) {
                type = Shared.getMessage("Terrestrial Radiation");
            } else if (typeConfiguration == 20) {
                type = Shared.getMessage("Atmospheric radiation");
            } else if (typeConfiguration == 21) {
                type = Shared.getMessage("Global Radiation");
            } else if (typeConfiguration == 22) {
                type = Shared.getMessage("Present weather");
            }
            return type;
        }
    }

    /**
     * Row object for the ETD detector table and source for the detector detail form. Loop values
     * are copied as they are. operationStatus (0 Unknown, 1 Disabled, 2 Enabled) and type (0
     * Unknown, 1 Double, 2 Simple) become localized labels, and any other code leaves the field
     * null. It is declared in the outer class but built by PanelEruConfigurationEtd, which private
     * nested classes of the same top-level class are allowed to do.
     */
    private class DetectorBean {
        double loopDistance;
        int loopHead;
        int loopTail;
        double loopHeadLength;
        double loopTailLength;
        String operationStatus;
        String type;

        private DetectorBean(EruConfigurationEtdDetector eruConfigurationEtdDetector) {
            this.loopDistance = eruConfigurationEtdDetector.loopDistance;
            this.loopHead = eruConfigurationEtdDetector.loopHead;
            this.loopHeadLength = eruConfigurationEtdDetector.loopHeadLength;
            this.loopTail = eruConfigurationEtdDetector.loopTail;
            this.loopTailLength = eruConfigurationEtdDetector.loopTailLength;

            // An operation status outside 0 to 2 leaves operationStatus null, which then reaches
            // both the table and the detail form.
            if (eruConfigurationEtdDetector.operationStatus == 0) {
                this.operationStatus = Shared.getMessage("Unknown");
            } else if (eruConfigurationEtdDetector.operationStatus == 1) {
                this.operationStatus = Shared.getMessage("Disabled");
            } else if (eruConfigurationEtdDetector.operationStatus == 2) {
                this.operationStatus = Shared.getMessage("Enabled");
            }

            // Type codes are mapped after the status, with the same fall-through rule: an unlisted
            // code leaves type null.
            if (eruConfigurationEtdDetector.type == 0) {
                this.type = Shared.getMessage("Unknown");
            } else if (eruConfigurationEtdDetector.type == 1) {
                this.type = Shared.getMessage("Double");
            } else if (eruConfigurationEtdDetector.type == 2) {
                this.type = Shared.getMessage("Simple");
            }
        }
    }
}
