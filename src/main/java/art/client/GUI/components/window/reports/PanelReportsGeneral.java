package art.client.GUI.components.window.reports;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.models.Shared;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.interop.InteropParameter;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JSplitPane;

/**
 * Base of the report panels of one kind (alarms, users, a device family). On the left, the tree
 * of the devices the report can be about; on the right, two filter tables over the results: the
 * constant one (report type, start date, period and file format) and tableFilter, which each
 * subclass fills with the fields of its report type and the basic fields (time period) not in
 * hiddenFields. getData builds the request parameters (lparams) and the criteria shown under the
 * result (filterCriteria); each subclass adds its own and calls getReport, which opens the result
 * in a new tab.
 */
public abstract class PanelReportsGeneral extends ArticPanel {

    /** Values of the "Time period" entries, in seconds: 10 minutes, 1 hour, 1 day */
    private static final String[] TIME_PERIODS = {"10 minutes", "1 hour", "1 day"};
    /** The "Period" entries, each the Calendar field added once to the start date */
    private static final String[] PERIODS = {"Day", "Week", "Month"};
    /**
     * Same order and length as PERIODS: the index chosen in the "Period" combo picks the field
     * here.
     */
    private static final int[] PERIOD_FIELDS = {Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR, Calendar.MONTH};
    private static final String[] FORMATS = {"PDF", "CSV", "XLSX"};

    /** The device the report is about (the one selected in the tree, or one set by the subclass) */
    protected Device selectedDevice;
    /** Devices the report can be about; its parent is a FlatPanel with it in the centre */
    protected PanelTreeFolderObjects treeDevices;
    /** Report type, start date, period and format: the same for every report type */
    protected FlatTableInput tableFilterConstant;
    /** Fields of the report type selected, rebuilt by reloadTableFilter */
    protected FlatTableInput tableFilter;
    /** Names (untranslated) of the fields the current report type does not use */
    protected List<String> hiddenFields = new ArrayList<>();
    /** Parameters of the request being built */
    protected List<InteropParameter> lparams = new ArrayList<>();
    /** Criteria of the request being built, translated name to value, shown under the result */
    protected Map<String, String> filterCriteria = new LinkedHashMap<>();
    protected FlatToast toast = new FlatToast();

    private FlatComboBox comboReportType;
    private FlatDatePicker datePicker;
    private final FlatTabbedPane tabbedResults = new FlatTabbedPane();

    /** Builds the panel; subclasses add their report types and filters after calling it. */
    public void initialise() {
        setLayout(new BorderLayout());

        // tree of the devices, in a panel of its own (subclasses may replace or empty it)
        treeDevices = new PanelTreeFolderObjects(Shared.getMessage("Devices"));
        treeDevices.enableEditOptions(false);
        treeDevices.addListener(new FlatTreeListener() {
            @Override
            public void selected(List<Object> lobjects) {
                // An empty selection clears selectedDevice.
                Object object = lobjects.isEmpty() ? null : lobjects.get(0);
                // The tree may hand over a path wrapper; the object inside it is what is checked.
                if (object instanceof PanelTreeFolderObjects.MyTreePathObject) {
                    object = ((PanelTreeFolderObjects.MyTreePathObject) object).getObject();
                }
                // Selecting anything that is not a Device, such as a folder, clears
                // selectedDevice, so validateParameters refuses the request.
                selectedDevice = (object instanceof Device) ? (Device) object : null;
            }
            public void doubleClick(Object object) {}
            public void tooltip(Object object, Component component, MouseEvent event) {}
            public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {}
            public void dragDrop(Object object) {}
            public void dragging(Object object) {}
            public void keyPressed(KeyEvent event) {}
            public void checked() {}
        });
        FlatPanel panelTree = new FlatPanel();
        panelTree.setLayout(new BorderLayout());
        panelTree.add(treeDevices, BorderLayout.CENTER);

        // constant filter: the report type row stays hidden until setReportTypes
        tableFilterConstant = new FlatTableInput(120);
        tableFilterConstant.setEditable(true);
        comboReportType = new FlatComboBox();
        tableFilterConstant.addComponent(Shared.getMessage("Report type"), comboReportType, 24);
        tableFilterConstant.setVisible(Shared.getMessage("Report type"), false);
        datePicker = new FlatDatePicker(FlatDatePicker.TYPE_DAY, 0, false, false);
        tableFilterConstant.addComponent(Shared.getMessage("From"), datePicker, 24);
        tableFilterConstant.addComboBox(Shared.getMessage("Period"), translate(PERIODS), 24);
        tableFilterConstant.addComboBox(Shared.getMessage("Format"), FORMATS, 24);

        tableFilter = new FlatTableInput(120);
        tableFilter.setEditable(true);

        FlatPanel panelFilters = new FlatPanel();
        panelFilters.setLayout(new GridLayout(1, 2));
        // The filter tables are given the height of six rows of 24 pixels.
        panelFilters.setPreferredSize(new Dimension(0, 6 * 24));
        panelFilters.setRaisedBorder(0, 0, 1, 0);
        panelFilters.add(tableFilterConstant.getScrollPane());
        panelFilters.add(tableFilter.getScrollPane());

        FlatPanel panelRight = new FlatPanel();
        panelRight.setLayout(new BorderLayout());
        panelRight.add(panelFilters, BorderLayout.NORTH);
        panelRight.add(tabbedResults, BorderLayout.CENTER);

        FlatSplitPane splitPane = new FlatSplitPane();
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent(panelTree);
        splitPane.setRightComponent(panelRight);
        splitPane.setDividerLocation(360);
        splitPane.setOneTouchExpandable();
        add(splitPane, BorderLayout.CENTER);
    }

    /** Shows the report type row with these (translated) types, the first one selected */
    protected void setReportTypes(String[] data) {
        comboReportType.setItems(data);
        tableFilterConstant.setVisible(Shared.getMessage("Report type"), true);
    }

    public FlatComboBox getReportType() {
        return comboReportType;
    }

    /** Empties tableFilter, for the fields of another report type */
    public void reloadTableFilter() {
        tableFilter.removeAll();
        tableFilter.revalidate();
        tableFilter.repaint();
    }

    /** Adds a combo box row to tableFilter */
    protected void addCombobox(String name, Object[] items, int height) {
        tableFilter.addComboBox(name, items, height);
    }

    /** Adds every basic field to tableFilter */
    protected void addBasicFilter() {
        addBasicFilter(new ArrayList<>());
    }

    /** Adds to tableFilter the basic fields not in hidden: the time period of the report's rows */
    protected void addBasicFilter(List<String> hidden) {
        if (!hidden.contains("Time period")) {
            addCombobox(Shared.getMessage("Time period"), translate(TIME_PERIODS), 24);
        }
    }

    /**
     * Starts a request: the date range (from the day picked, for the period chosen), the format
     * and the device selected go into lparams, and the range and device into filterCriteria.
     */
    public void getData() {
        // New objects rather than clear(), so anything still holding the previous list or map is
        // not changed.
        lparams = new ArrayList<>();
        filterCriteria = new LinkedHashMap<>();

        // the range starts at the beginning of the day picked
        Calendar from = (Calendar) datePicker.getCalendar().clone();
        for (int field : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) {
            from.set(field, 0);
        }
        Calendar to = (Calendar) from.clone();
        // A negative index (no entry chosen) falls back to Day. The end is one period later, e.g.
        // from 31/01 with Month, Calendar.add gives the last day of February at 00:00.
        to.add(PERIOD_FIELDS[Math.max(0, tableFilterConstant.getValueIndex(Shared.getMessage("Period")))], 1);
        lparams.add(new InteropParameter("from", from.getTimeInMillis()));
        lparams.add(new InteropParameter("to", to.getTimeInMillis()));
        // The format goes as lower case, e.g. "PDF" becomes "pdf".
        lparams.add(new InteropParameter("format", getFormat().toLowerCase()));
        // Without a selected device neither the identifier parameter nor the Device criterion is
        // added.
        if (selectedDevice != null) {
            lparams.add(new InteropParameter("identifier", selectedDevice.getIdentifier()));
            filterCriteria.put(Shared.getMessage("Device"), selectedDevice.toString());
        }

        // The end is shown with its time, so a one-day range from 05/03/2024 reads "To 06/03/2024
        // 00:00".
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        filterCriteria.put(Shared.getMessage("From"), format.format(from.getTime()));
        filterCriteria.put(Shared.getMessage("To"), format.format(to.getTime()));
    }

    /** Checks the request can be sent; throws with the (untranslated) reason when it cannot */
    public void validateParameters() {
        // Subclasses may override this to add their own checks. The message is a key that
        // getReport translates.
        if (selectedDevice == null) {
            throw new IllegalArgumentException("Select a device");
        }
    }

    /** Asks for the report in a new result tab, or shows why it cannot be asked for */
    protected void getReport(Device device, List<InteropParameter> parameters) {
        try {
            validateParameters();
        } catch (IllegalArgumentException ex) {
            // The reason is translated and given a closing full stop before it is shown.
            toast.show(getWindow(this), Shared.getMessage(ex.getMessage()) + ".", (byte) 2);
            return;
        }
        // Uses the filterCriteria left by the last getData call, so getData must run before this.
        PanelReportsResult panelResult = new PanelReportsResult(device, parameters, getFormat(), filterCriteria);
        // The tab title is the device followed by the time of the request, e.g. "… 14:05:09".
        String title = device + " " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        tabbedResults.addTabClose(title, panelResult);
        tabbedResults.setSelectedComponent(panelResult);
    }

    /** Closes every result tab */
    public void removeAllTabs() {
        tabbedResults.removeAll();
    }

    private String getFormat() {
        return String.valueOf(tableFilterConstant.getValue(Shared.getMessage("Format")));
    }

    /**
     * Keeps the order of texts, so combo indexes still match PERIODS and PERIOD_FIELDS.
     */
    private static String[] translate(String[] texts) {
        String[] result = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            result[i] = Shared.getMessage(texts[i]);
        }
        return result;
    }
}
