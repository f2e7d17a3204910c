package art.client.GUI.components.window.map.historical;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableData;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Historical data of devices of one family: the devices to ask (a list of the devices the session
 * may read, or the one device of a device window) and the period on the left; Get data asks the
 * server of each device for its states in the period ("getHistorical") and adds a tab with the
 * rows the family makes of them, oldest first. Subclasses give the columns and the rows.
 */
public abstract class PanelHistoricalDevices extends ArticPanel {

    private static final int LEFT_WIDTH = 400;

    private final Class<? extends Device> deviceClass;
    /** The device of a device window; null to choose among the devices of the class. */
    private final Device device;
    private FlatTableVerticalFilter tableDevices = null;
    private PanelCalendar panelCalendar = null;
    private FlatTabbedPane flatTabbedPane = null;
    private final FlatToast toast = new FlatToast();

    protected PanelHistoricalDevices(Class<? extends Device> deviceClass, Device device) {
        this.deviceClass = deviceClass;
        this.device = device;
        initialise();
        reload();
    }

    /** The columns of a result tab after the date (the rows' timestamp) */
    protected abstract void addColumns(TableData tableData);

    /** The rows shown for one historical state of a device; each has a timestamp (field or getter) */
    protected abstract List<?> getRows(Device record);

    /**
     * The states a device went through between two dates, oldest first, as its server answers
     * "getHistorical" (parameters identifier, from and to in milliseconds).
     */
    public static List<Device> getHistorical(Device device, long from, long to) throws SerializationException {
        // The period is sent as text: milliseconds since the epoch, the same values the caller
        // passes.
        InteropParameters parameters = Invokes.getParameters(device.getDeviceInformation().serverServiceName, "getHistorical",
                new InteropParameter("identifier", device.getIdentifier()),
                new InteropParameter("from", String.valueOf(from)), new InteropParameter("to", String.valueOf(to)));
        InteropResponse response = device.invoke("get", parameters, 15000, Shared.isConnectionExternal);
        List<Device> lrecord = new ArrayList<>();
        // Values that are not devices are dropped; an empty answer gives an empty list.
        for (Object value : response.getValue()) {
            if (value instanceof Device) {
                lrecord.add((Device) value);
            }
        }
        // States are sorted oldest first by their last update. Equal timestamps keep the server's
        // order, since List.sort is stable.
        lrecord.sort((a, b) -> Long.compare(a.getLastTimestampUpdate(), b.getLastTimestampUpdate()));
        return lrecord;
    }

    /**
     * Asks the data of the selected devices in the period, away from the event thread; each device
     * answered adds a tab.
     */
    public void getData() {
        final long from = panelCalendar.flatDatePickerStart.getTimestamp();
        // The dates are to the minute: the period takes the whole minute of its end.
        final long to = panelCalendar.flatDatePickerEnd.getTimestamp() + 59999;
        final List<Device> ldevice = getSelectedDevices();
        // With a fixed device the list is never empty, so this only catches an empty selection in
        // the table.
        if (ldevice.isEmpty()) {
            toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage("Select at least one device") + ".", (byte) 1);
            return;
        }
        // This check runs after the end has been widened. A start and an end both at 10:30 give
        // 10:30:00.000 to 10:30:59.999, which passes.
        if (from > to) {
            toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage("The start date is after the end date") + ".", (byte) 1);
            return;
        }
        // One thread asks the devices one after another. A device that fails shows a toast and the
        // next one is still asked. getRows also runs on this thread.
        Thread thread = new Thread(() -> {
            for (Device selected : ldevice) {
                try {
                    List<Object> lrow = new ArrayList<>();
                    for (Device record : getHistorical(selected, from, to)) {
                        lrow.addAll(getRows(record));
                    }
                    // The tab is built on the event thread, as Swing requires. Each device gets
                    // its tab as soon as its rows are made.
                    EventQueue.invokeLater(() -> addTab(selected, from, to, lrow));
                } catch (Exception e) {
                    EventQueue.invokeLater(() -> toast.show(SwingUtilities.getWindowAncestor(this), selected + ": "
                            + Shared.getMessage("Historical data not received") + ". " + Shared.getMessage("Error:") + "\n" + e, (byte) 2, true));
                }
            }
        }, "Historical data");
        // The thread is a daemon, so a query still waiting does not keep the application running
        // on exit.
        thread.setDaemon(true);
        thread.start();
    }

    public void removeAllTabs() {
        flatTabbedPane.removeAll();
    }

    /** The list of devices again (the devices polled since may have changed), keeping the selection */
    @Override
    public void reload() {
        // This is null only with a fixed device: initialise runs before the first reload and
        // creates the table otherwise.
        if (tableDevices == null) {
            return;
        }
        // The selection is read before setData replaces the rows, then applied to the new list.
        Object[] lselected = tableDevices.getSelectedData();
        tableDevices.tableData.setData(Shared.model.modelDevices.getDevicesListRead(deviceClass.getName()));
        tableDevices.setSelectedObjects(lselected);
        tableDevices.revalidate();
        tableDevices.repaint();
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    private List<Device> getSelectedDevices() {
        List<Device> ldevice = new ArrayList<>();
        if (device != null) {
            ldevice.add(device);
        } else {
            // The rows come only from getDevicesListRead in reload, so each one is a Device.
            for (Object object : tableDevices.getSelectedData()) {
                ldevice.add((Device) object);
            }
        }
        return ldevice;
    }

    private void addTab(Device selected, long from, long to, List<Object> lrow) {
        FlatTableVerticalFilter tableResult = new FlatTableVerticalFilter();
        // The date column reads "timestamp" from each row, which is why getRows must give rows
        // that have one.
        tableResult.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Date"),
                "timestamp", 0.15f, false, true, SwingConstants.CENTER));
        addColumns(tableResult.tableData);
        tableResult.initialise();
        tableResult.setEditable(false);
        tableResult.allowEditing(false);
        tableResult.tableData.setData(lrow);

        // The title shows the end as picked. An end of 10:30 is queried up to 10:30:59.999 but
        // shown as 10:30, e.g. "03/03 10:00 - 03/03 10:30".
        SimpleDateFormat format = new SimpleDateFormat("dd/MM HH:mm");
        String title = selected + " " + format.format(from) + " - " + format.format(to);
        flatTabbedPane.addTabClose(title, tableResult);
        flatTabbedPane.setSelectedComponent(tableResult);
        // An empty result still gets its empty tab, as well as this notice.
        if (lrow.isEmpty()) {
            toast.show(SwingUtilities.getWindowAncestor(this), selected + ": " + Shared.getMessage("No results received") + ".", (byte) 1);
        }
    }

    private void initialise() {
        panelCalendar = new PanelCalendar(32, false);

        FlatPanel leftPanel = new FlatPanel();
        leftPanel.setLayout(new BorderLayout());
        if (device == null) {
            tableDevices = new FlatTableVerticalFilter();
            tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"),
                    "information.name", 0.5f, false, true, SwingConstants.LEFT));
            tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Road"),
                    "information.road", 0.25f, false, true, SwingConstants.LEFT));
            tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Kilometric point"),
                    "information.kilometricPoint", 0.25f, false, true, SwingConstants.LEFT));
            tableDevices.initialise();
            tableDevices.setEditable(false);
            tableDevices.allowEditing(false);
            leftPanel.add(tableDevices, BorderLayout.CENTER);
        }
        // Without the device list, the period sits at the top of the left side.
        leftPanel.add(panelCalendar, device == null ? BorderLayout.SOUTH : BorderLayout.NORTH);

        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        // Preferred size 0, so the tabs take only the width the split pane leaves them.
        flatTabbedPane.setPreferredSize(new Dimension(0, 0));

        FlatSplitPane splitPane = new FlatSplitPane();
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);
        splitPane.setLeftComponent(leftPanel);
        splitPane.setRightComponent(flatTabbedPane);
        leftPanel.setPreferredSize(new Dimension(LEFT_WIDTH, 0));
        // The list and period keep their width when the panel is resized.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                splitPane.setDividerLocation(LEFT_WIDTH);
            }
        });

        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }
}
