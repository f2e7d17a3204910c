/*
 * Builds a read-only Swing view of a semaphore configuration: an outer panel split horizontally,
 * with a titled device table on the left and an empty right panel. The constructor stores the
 * configuration, then runs initialise() before reload(), so the component tree exists before the
 * first repaint. Three private nested panels lay out detail forms and tables for VMS, ETD and
 * meteo sections, each building its widgets in its own initialise(). The ETD panel fills its
 * detector form from the row picked in its detector table through its own nested listener. Every
 * table and input form built here is set with setEditable(false).
 */
package art.client.GUI.components.devices.window.semaphore.configurations;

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
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.EtdInformation;
import art.library.model.devices.tunnel.semaphore.SemaphoreConfiguration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Inherits flatTabbedPane from PanelDeviceInformation and overrides its timer, edit, reload and
 * initialise hooks; the configuration it holds is final and set once, before any layout runs.
 */
public class PanelSemaphoreConfiguration extends PanelDeviceInformation {
    /**
     * Starts null and is replaced in initialise() by the device table from getTableVerticalFilter,
     * which is the only content of the left half.
     */
    private FlatTable table1 = null;
    private FlatSplitPane flatSplitPane1;
    private FlatPanel panelLeft;
    private FlatPanel panelRight;
    private FlatTableInput tableDetail;
    private final SemaphoreConfiguration semaphoreConfiguration;

    /**
     * The order matters: initialise() builds and adds the split pane first, so that reload()'s
     * repaint and revalidate act on a complete component tree.
     */
    public PanelSemaphoreConfiguration(SemaphoreConfiguration semaphoreConfiguration) {
        this.semaphoreConfiguration = semaphoreConfiguration;
        initialise();
        reload();
    }

    @Override
    public void timer() {

    }

    @Override
    public void edit(boolean edit) {

    }

    @Override
    public void reload() {
        // repaint() queues a redraw and revalidate() marks the layout invalid, so the split pane
        // and its tables are laid out again after any change to their contents.
        repaint();
        revalidate();
    }

    @Override
    protected void initialise() {
        // flatTabbedPane is an inherited field; it is only created when still null, so a pane
        // already set by the superclass is kept, and title changes are disabled only on a pane
        // made here.
        if (flatTabbedPane == null) {
            flatTabbedPane = new FlatTabbedPane();
            flatTabbedPane.allowTitleChange(false);
        }
        //split left
        flatSplitPane1 = new FlatSplitPane();
        panelLeft = new FlatPanel();
        //split left->left top
        FlatPanel panelA = new FlatPanel();
        // The table gets the outer class's MyFlatTableListener, not the ETD panel's listener of
        // the same name, because that nested class is not in scope here.
        table1 = getTableVerticalFilter(new MyFlatTableListener());
        //split left->left top->assembly
        panelA.setLayout(new BorderLayout());
        panelA.add(new FlatTitle(Shared.getMessage("Devices"), 26), BorderLayout.NORTH);
        panelA.add(table1, BorderLayout.CENTER);
        //split left->left collect
        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(panelA, BorderLayout.CENTER);
        // Width comes from this panel's current width, which is 0 for a component not yet laid
        // out, and unlike panelRight this preferred size is not updated in the resize listener.
        panelLeft.setPreferredSize(new Dimension(getWidth() / 2, 0));
        panelLeft.setRaisedBorder(0, 0, 1, 0);
        //split right
        panelRight = new FlatPanel();
        //split right -> assembly
        panelRight.setLayout(new BorderLayout());
        // getWidth() / 10 is integer division done before the multiply, e.g. a width of 1005 gives
        // 100, then 450.0, cast to 450, so the result is about 45% of the width, cut down to a
        // multiple of 4.5.
        panelRight.setPreferredSize(new Dimension((int) (getWidth() / 10 * 4.5), 0));
        panelRight.setRaisedBorder(0, 0, 1, 0);
        //split -> assembly
        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        // Divider thickness in pixels; setOneTouchExpandable above adds the arrows that collapse
        // either side with one click.
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setLeftComponent(panelLeft);
        flatSplitPane1.setRightComponent(panelRight);
        // The float widens to JSplitPane's proportional setDividerLocation(double), which only
        // takes effect once the pane has a real size, so the resize listener below applies it
        // again.
        flatSplitPane1.setDividerLocation(0.55f);
        // On every resize the divider goes back to 55% of the width and the right panel's
        // preferred width is recomputed with the same integer formula, so a divider the user drags
        // is reset on the next resize.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (flatSplitPane1 != null) {
                    flatSplitPane1.setDividerLocation(0.55f);
                }
                panelRight.setPreferredSize(new Dimension((int) (getWidth() / 10 * 4.5), 0));
            }
        });
        //assembly
        setLayout(new BorderLayout());
        add(flatSplitPane1, BorderLayout.CENTER);
    }

    /**
     * Builds the left-hand device table: six columns are added, the table is initialised, and
     * sorting, selection, listener and read-only state are then set on it.
     */
    private FlatTable getTableVerticalFilter(FlatTableListener tableListener) {
        FlatTable tableVertical = new FlatTable();
        // Each column takes a header translated by Shared.getMessage, a key string, a relative
        // width, two flags and an alignment; the six widths here sum to 0.96.
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "type", 0.15f, false, true, SwingConstants.LEFT));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Identifier"), "identifier", 0.16f, false, true, SwingConstants.LEFT));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Manufacturer"), "manufacturer", 0.20f, false, true, SwingConstants.CENTER));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Model"), "model", 0.14f, false, true, SwingConstants.CENTER));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Version"), "version", 0.15f, false, true, SwingConstants.CENTER));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Logical Line"), "logicalLine", 0.16f, false, true, SwingConstants.CENTER));
        tableVertical.initialise();
        // The sort column is named by the translated header text, the same
        // Shared.getMessage("Type") string used as the first column's title, not by its key
        // "type".
        tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Type");
        tableVertical.tableData.properties.sortAscendent = true;
        // SINGLE_INTERVAL_SELECTION lets the user pick one contiguous run of rows, so listeners
        // may receive several objects.
        tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        tableVertical.addFlatTableListener(tableListener);
        // A zero minimum size lets the split pane's divider shrink the table all the way down.
        tableVertical.setMinimumSize(new Dimension(0, 0));
        tableVertical.setEditable(false);//not enter in edit mode
        tableVertical.allowEditing(false);
        return tableVertical;
    }

    private class MyFlatTableListener extends FlatTableListener {

        public void selection(Object[] objects) {
            if (objects.length > 0) {
            }
        }

        public void doubleClick(Object[] objects) {

        }

        public void modified(Object o) {

        }

        public void add(int i) {

        }

        public void delete(Object[] objects, KeyEvent keyEvent) {

        }

        public void button(Object o, Object[] objects) {

        }
    }

    /**
     * Holds a one-field detail form; tableVmsDetail stays null until initialise() runs, which is
     * why reload() checks it first.
     */
    private class PanelSemaphoreConfigurationVms extends FlatPanel {
        private FlatTableInput tableVmsDetail;

        public void initialise() {

            FlatPanel panelRightDetail = new FlatPanel();
            tableVmsDetail = new FlatTableInput(200);
            tableVmsDetail.addTitle(Shared.getMessage("Detail"), 26);
            tableVmsDetail.addNumericTextField(Shared.getMessage("Shutdown timeout"), 0.0, 0.0, 22);
            // Form fields are addressed by their translated label, so the label given here must
            // match the one passed to addNumericTextField exactly, or the units go to no field.
            tableVmsDetail.setMeasurementUnits(Shared.getMessage("Shutdown timeout"), Shared.getMessage("minutes"), 100,0);
            // Fields are all added before revalidate() lays the form out, and only then is the
            // form made read-only.
            tableVmsDetail.revalidate();
            tableVmsDetail.setEditable(false);
            //assembly
            panelRightDetail.setLayout(new BorderLayout());
            // The form goes in through its scroll pane, so rows that do not fit the height can be
            // scrolled.
            panelRightDetail.add(tableVmsDetail.getScrollPane(), BorderLayout.CENTER);
            //assembly
            setLayout(new BorderLayout());
            add(panelRightDetail, BorderLayout.CENTER);
        }

        public void reload() {
            if (tableVmsDetail != null) {
            }
            repaint();
        }

    }


    /**
     * Lays out two tabs: Detail, with a settings form above length and speed classification tabs,
     * and Detector, a vertical split with a detector table on top and that detector's detail form
     * below. Picking a row in the detector table sends its DetectorBean through
     * MyFlatTableListener to reloadEtdDetector.
     */
    private class PanelSemaphoreConfigurationEtd extends FlatPanel {
        private FlatTableInput tableEtdDetail;
        private Etd etd;
        private EtdInformation etdInformation;
        private FlatPanel panelLengthClassification;
        private FlatPanel panelSpeedClassication;
        private FlatTable tableEtdLength;
        private FlatTable tableEtdSpeed;
        private FlatTableInput tableInputDetector;
        private FlatSplitPane verticalFlatSplitPaneDetector;
        private FlatTable tableVerticalDetector;

        public void initialise() {
            //first
            FlatTabbedPane flatTabbedPaneEtd = new FlatTabbedPane();
            //detail tab
            FlatPanel panelRight = new FlatPanel();
            //detail tab top
            FlatPanel panelRightDetail = new FlatPanel();
            tableEtdDetail = new FlatTableInput(200);
            tableEtdDetail.addTitle(Shared.getMessage("Detail"), 26);
            tableEtdDetail.addNumericTextField(Shared.getMessage("Period"), 0.0, 0.0, 22);
            // As in the other forms, units attach to a field by its exact translated label, so
            // each label string appears twice and both copies must stay equal.
            tableEtdDetail.setMeasurementUnits(Shared.getMessage("Period"), Shared.getMessage("seconds"), 100, 0);
            tableEtdDetail.addTextField(Shared.getMessage("Operation mode"), 22);
            tableEtdDetail.addTextField(Shared.getMessage("Algorithm type"), 22);
            tableEtdDetail.addNumericTextField(Shared.getMessage("Filtering constant"), 0.0, 0.0, 22);
            tableEtdDetail.addNumericTextField(Shared.getMessage("Activation threshold"), 0.0, 0.0, 22);
            tableEtdDetail.setMeasurementUnits(Shared.getMessage("Activation threshold"), Shared.getMessage("%"), 100, 0);
            tableEtdDetail.addNumericTextField(Shared.getMessage("Duration"), 0.0, 0.0, 22);
            tableEtdDetail.setMeasurementUnits(Shared.getMessage("Duration"), Shared.getMessage("seconds"), 100, 0);
            tableEtdDetail.addNumericTextField(Shared.getMessage("Deactivation threshold"), 0.0, 0.0, 22);
            tableEtdDetail.setMeasurementUnits(Shared.getMessage("Deactivation threshold"), Shared.getMessage("%"), 100, 0);
            tableEtdDetail.addNumericTextField(Shared.getMessage("Occupation threshold"), 0.0, 0.0, 22);
            tableEtdDetail.setMeasurementUnits(Shared.getMessage("Occupation threshold"), Shared.getMessage("%"), 100, 0);
            tableEtdDetail.addNumericTextField(Shared.getMessage("Vehicles density"), 0.0, 0.0, 22);
            tableEtdDetail.setMeasurementUnits(Shared.getMessage("Vehicles density"), Shared.getMessage("veh/km"), 100, 0);
            tableEtdDetail.addNumericTextField(Shared.getMessage("Loop length"), 0.0, 0.0, 22);
            tableEtdDetail.setMeasurementUnits(Shared.getMessage("Loop length"), Shared.getMessage("m"), 100, 0);
            tableEtdDetail.addNumericTextField(Shared.getMessage("Loop separation"), 0.0, 0.0, 22);
            tableEtdDetail.setMeasurementUnits(Shared.getMessage("Loop separation"), Shared.getMessage("m"), 100, 0);
            tableEtdDetail.revalidate();
            tableEtdDetail.setEditable(false);
            //assembly
            panelRightDetail.setLayout(new BorderLayout());
            panelRightDetail.add(tableEtdDetail.getScrollPane(), BorderLayout.CENTER);
            // The form's own height plus one pixel is used as the panel's preferred height, and
            // since the panel sits in BorderLayout.NORTH that height is what it receives.
            panelRightDetail.setPreferredSize(new Dimension(0, tableEtdDetail.getDimensionHeight() + 1));
            panelRightDetail.setRaisedBorder(0, 0, 1, 0);
            //classifications
            FlatTabbedPane flatTabbedPaneEtdClassification = new FlatTabbedPane();
            //length classification
            panelLengthClassification = new FlatPanel();
            tableEtdLength = new FlatTable();
            // The length and speed tables each have one description column and no listener, so
            // selecting in them triggers nothing.
            tableEtdLength.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Length classification description (m)"), "description", 0.30f, false, true, SwingConstants.CENTER));
            tableEtdLength.initialise();
            tableEtdLength.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            tableEtdLength.setMinimumSize(new Dimension(0, 0));
            tableEtdLength.setEditable(false);//not enter in edit mode
            tableEtdLength.allowEditing(false);
            //assembly
            panelLengthClassification.setLayout(new BorderLayout());
            panelLengthClassification.add(tableEtdLength, BorderLayout.CENTER);
            //speed classification
            panelSpeedClassication = new FlatPanel();
            tableEtdSpeed = new FlatTable();
            tableEtdSpeed.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Speed classification description (km/h)"), "description", 0.30f, false, true, SwingConstants.CENTER));
            tableEtdSpeed.initialise();
            tableEtdSpeed.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            tableEtdSpeed.setMinimumSize(new Dimension(0, 0));
            tableEtdSpeed.setEditable(false);//not enter in edit mode
            tableEtdSpeed.allowEditing(false);
            //assembly
            panelSpeedClassication.setLayout(new BorderLayout());
            panelSpeedClassication.add(tableEtdSpeed, BorderLayout.CENTER);
            //assembly classifications
            flatTabbedPaneEtdClassification.add(Shared.getMessage("Length classification"), panelLengthClassification);
            flatTabbedPaneEtdClassification.add(Shared.getMessage("Speed classification"), panelSpeedClassication);
            //assembly detail tab
            panelRight.setLayout(new BorderLayout());
            // NORTH gives the detail form its preferred height, and the classification tabs in
            // CENTER take all the height left over.
            panelRight.add(panelRightDetail, BorderLayout.NORTH);
            panelRight.add(flatTabbedPaneEtdClassification, BorderLayout.CENTER);
            //created detector panel
            FlatPanel panelRightDetector = new FlatPanel();
            verticalFlatSplitPaneDetector = new FlatSplitPane();
            //detector top
            FlatPanel panelA = new FlatPanel();
            tableVerticalDetector = new FlatTable();
            tableVerticalDetector.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Type"), "type", 0.30f, false, true, SwingConstants.LEFT));
            tableVerticalDetector.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Operation status"), "operationStatus", 0.30f, false, true, SwingConstants.LEFT));
            tableVerticalDetector.initialise();
            tableVerticalDetector.tableData.properties.sortNameColumn = Shared.getMessage("Number");
            tableVerticalDetector.tableData.properties.sortAscendent = true;
            tableVerticalDetector.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            // Inside this class the name resolves to the ETD panel's own MyFlatTableListener, so a
            // selection here reaches reloadEtdDetector.
            tableVerticalDetector.addFlatTableListener(new MyFlatTableListener());
            tableVerticalDetector.setMinimumSize(new Dimension(0, 0));
            tableVerticalDetector.setEditable(false);//not enter in edit mode
            tableVerticalDetector.allowEditing(false);
            //assembly
            panelA.setLayout(new BorderLayout());
            panelA.add(new FlatTitle(Shared.getMessage("Detectors"), 26), BorderLayout.NORTH);
            panelA.add(tableVerticalDetector, BorderLayout.CENTER);
            //detector bottom
            FlatPanel panelB = new FlatPanel();
            tableInputDetector = new FlatTableInput(200);
            tableInputDetector.addTitle(Shared.getMessage("Detector detail"), 26);
            tableInputDetector.addTextField(Shared.getMessage("Type"), 22);
            tableInputDetector.addNumericTextField(Shared.getMessage("Loop head length"), 0.0, 0.0, 22);
            tableInputDetector.addNumericTextField(Shared.getMessage("Loop tail length"), 0.0, 0.0, 22);
            tableInputDetector.addNumericTextField(Shared.getMessage("Loop distance"), 0.0, 0.0, 22);
            tableInputDetector.addNumericTextField(Shared.getMessage("Loop head"), 0.0, 0.0, 22);
            tableInputDetector.addNumericTextField(Shared.getMessage("Loop tail"), 0.0, 0.0, 22);
            tableInputDetector.addTextField(Shared.getMessage("Operation status"), 22);
            tableInputDetector.revalidate();
            tableInputDetector.setEditable(false);
            //assembly
            panelB.setLayout(new BorderLayout());
            panelB.add(tableInputDetector.getScrollPane(), BorderLayout.CENTER);
            // The form's height plus 17 pixels; the componentResized handler below subtracts the
            // same 17, so both numbers must change together.
            panelB.setPreferredSize(new Dimension(0, tableInputDetector.getDimensionHeight() + 17));

            //split row
            verticalFlatSplitPaneDetector = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
            verticalFlatSplitPaneDetector.setOneTouchExpandable();
            verticalFlatSplitPaneDetector.setTopComponent(panelA);
            verticalFlatSplitPaneDetector.setBottomComponent(panelB);
            //assembly
            panelRightDetector.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    try {
                        // The divider is placed at the panel height minus the form's preferred
                        // height minus 17, e.g. a 600-pixel panel with a 250-pixel form puts it at
                        // 333; any exception is printed instead of being passed on, so layout goes
                        // on.
                        verticalFlatSplitPaneDetector.setDividerLocation((int) (panelRightDetector.getHeight() - tableInputDetector.getPreferredSize().getHeight() - 17));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            panelRightDetector.setLayout(new BorderLayout());
            panelRightDetector.add(verticalFlatSplitPaneDetector, BorderLayout.CENTER);
            //assembly first
            flatTabbedPaneEtd.add(Shared.getMessage("Detail"), panelRight);
            flatTabbedPaneEtd.add(Shared.getMessage("Detector"), panelRightDetector);
            //assembly
            setLayout(new BorderLayout());
            add(flatTabbedPaneEtd, BorderLayout.CENTER);
        }

        public void reload() {
        }


        /**
         * Copies the seven DetectorBean fields into the detector form by label, and each label
         * must match one added to tableInputDetector in initialise(), then repaints the panel.
         */
        private void reloadEtdDetector(DetectorBean semaphoreConfigurationEtdDetector) {
            tableInputDetector.setValue(Shared.getMessage("Type"), semaphoreConfigurationEtdDetector.type);
            tableInputDetector.setValue(Shared.getMessage("Loop head length"), semaphoreConfigurationEtdDetector.loopHeadLength);
            tableInputDetector.setValue(Shared.getMessage("Loop tail length"), semaphoreConfigurationEtdDetector.loopTailLength);
            tableInputDetector.setValue(Shared.getMessage("Loop distance"), semaphoreConfigurationEtdDetector.loopDistance);
            tableInputDetector.setValue(Shared.getMessage("Loop head"), semaphoreConfigurationEtdDetector.loopHead);
            tableInputDetector.setValue(Shared.getMessage("Loop tail"), semaphoreConfigurationEtdDetector.loopTail);
            tableInputDetector.setValue(Shared.getMessage("Operation status"), semaphoreConfigurationEtdDetector.operationStatus);
            repaint();
        }

        private class MyFlatTableListener extends FlatTableListener {
            public void selection(Object[] objects) {
                // Empty selections are ignored, and with several rows selected only the first is
                // shown; each row must be a DetectorBean, or the cast throws ClassCastException.
                if (objects.length > 0) {
                    reloadEtdDetector((DetectorBean) objects[0]);
                }
            }

            public void doubleClick(Object[] objects) {

            }

            public void modified(Object o) {

            }

            public void add(int i) {

            }

            public void delete(Object[] objects, KeyEvent keyEvent) {

            }

            public void button(Object o, Object[] objects) {

            }
        }
    }

    /**
     * Builds a meteo detail form in the NORTH region and, below it, tabs with a sensor-type table
     * and a sensor table; getSensortype turns a numeric sensor type into a translated name.
     */
    private class PanelSemaphoreConfigurationMeteo extends FlatPanel {

        private FlatTableInput tableMeteoDetail;
        private FlatPanel panelSensorTypes;
        private FlatTable tableSensorTypes;
        private FlatPanel panelSensor;
        private FlatTable tableSensors;

        public void initialise() {
            FlatPanel panelRightDetail = new FlatPanel();
            tableMeteoDetail = new FlatTableInput(200);
            tableMeteoDetail.addTitle(Shared.getMessage("Detail"), 26);
            tableMeteoDetail.addNumericTextField(Shared.getMessage("Period"), 0.0, 0.0, 22);
            tableMeteoDetail.setMeasurementUnits(Shared.getMessage("Period"), Shared.getMessage("seconds"), 100, 0);
            tableMeteoDetail.addTextField(Shared.getMessage("Operation mode"), 22);
            tableMeteoDetail.addNumericTextField(Shared.getMessage("Threshold time"), 0.0, 0.0, 22);
            tableMeteoDetail.setMeasurementUnits(Shared.getMessage("Threshold time"), Shared.getMessage("seconds"), 100, 0);
            tableMeteoDetail.revalidate();
            tableMeteoDetail.setEditable(false);
            //assembly
            panelRightDetail.setLayout(new BorderLayout());
            panelRightDetail.add(tableMeteoDetail.getScrollPane(), BorderLayout.CENTER);
            panelRightDetail.setPreferredSize(new Dimension(0, tableMeteoDetail.getDimensionHeight() + 1));
            panelRightDetail.setRaisedBorder(0, 0, 1, 0);
            FlatTabbedPane flatTabbedPaneMeteo = new FlatTabbedPane();
            //sensor types
            panelSensorTypes = new FlatPanel();
            tableSensorTypes = new FlatTable();
            tableSensorTypes.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "type", 0.30f, false, true, SwingConstants.LEFT));
            // The Thresholds column uses the key "lthreshold" in both this table and the sensor
            // table, so both read the threshold value under the same key.
            tableSensorTypes.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Thresholds"), "lthreshold", 0.30f, false, true, SwingConstants.LEFT));
            tableSensorTypes.initialise();
            tableSensorTypes.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            tableSensorTypes.setMinimumSize(new Dimension(0, 0));
            tableSensorTypes.setEditable(false);//not enter in edit mode
            tableSensorTypes.allowEditing(false);
            //assembly
            panelSensorTypes.setLayout(new BorderLayout());
            panelSensorTypes.add(tableSensorTypes, BorderLayout.CENTER);
            //sensor
            panelSensor = new FlatPanel();
            tableSensors = new FlatTable();
            tableSensors.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "type", 0.30f, false, true, SwingConstants.LEFT));
            tableSensors.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Number"), "number", 0.30f, false, true, SwingConstants.CENTER));
            tableSensors.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Thresholds"), "lthreshold", 0.30f, false, true, SwingConstants.LEFT));
            tableSensors.initialise();
            tableSensors.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            tableSensors.setMinimumSize(new Dimension(0, 0));
            tableSensors.setEditable(false);//not enter in edit mode
            tableSensors.allowEditing(false);
            //assembly
            panelSensor.setLayout(new BorderLayout());
            panelSensor.add(tableSensors, BorderLayout.CENTER);
            //assembly first
            flatTabbedPaneMeteo.add(Shared.getMessage("Sensor types"), panelSensorTypes);
            flatTabbedPaneMeteo.add(Shared.getMessage("Sensors"), panelSensor);
            //assembly
            setLayout(new BorderLayout());
            add(panelRightDetail, BorderLayout.NORTH);
            add(flatTabbedPaneMeteo, BorderLayout.CENTER);
            // The whole panel's preferred height is set to the same form height plus one used for
            // its NORTH part, so its own preferred size counts nothing for the tabbed tables.
            setPreferredSize(new Dimension(0, tableMeteoDetail.getDimensionHeight() + 1));
            setRaisedBorder(0, 0, 1, 0);
        }

        public void reload() {
        }

        /**
         * Maps codes 0 to 22 to translated sensor names through a chain of equality tests, e.g. 10
         * gives the "Wind speed" message; any other value, such as -1 or 23, matches no branch and
         * returns the initial empty string.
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
     * A plain holder read field by field in reloadEtdDetector; it has no constructor, so numbers
     * stay 0 and strings stay null until they are set.
     */
    private class DetectorBean{
        double loopDistance;
        int loopHead;
        int loopTail;
        double loopHeadLength;
        double loopTailLength;
        String operationStatus;
        String type;
    }
}
