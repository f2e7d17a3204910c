package art.client.GUI.components.window.map;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.historical.PanelCalendar;
import art.client.GUI.components.window.map.historical.PanelHistoricalDevices;
import art.client.GUI.components.window.map.view.maps.MapTileGeneralDevices;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatToast;
import art.library.model.devices.Device;
import art.library.osm.OSM;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * Historical map: the devices the session may read, drawn in the state they were in at an instant
 * of the period chosen. Get data asks the server of each device for its states in the period
 * ("getHistorical"); the slider then moves the instant over the period.
 */
public class MapHistoricalWindow extends ArticWindow {

    /**
     * Slider positions over the period. Position p shows from + (to - from) * p / STEPS, so for a
     * one-day period (86,400,000 ms) one step is 86,400 ms.
     */
    private static final int STEPS = 1000;

    private MapTileGeneralDevices map = null;
    private PanelCalendar panelCalendar = null;
    private FlatSlider slider = null;
    private FlatLabel labelInstant = null;
    private final FlatToast toast = new FlatToast();

    /** States of each device in the period asked, oldest first, by identifier */
    private Map<String, List<Device>> mrecord = new LinkedHashMap<>();
    /**
     * Bounds of the period last loaded, in epoch milliseconds. Both stay 0 until the first load
     * ends, and the slider stays disabled until then.
     */
    private long from = 0;
    private long to = 0;

    public MapHistoricalWindow(OSM osm) {
        super(Shared.configuration.getLocale());
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-hourglass.png"));
        setTitle(Shared.getMessage("Historical map"));

        FlatButton buttonGetData = new FlatButton(Shared.getMessage("&Get data"));
        buttonGetData.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonGetData.addActionListener(e -> getData());
        addButtonMenu(buttonGetData);

        map = new MapTileGeneralDevices(this, osm);
        map.data.name = Shared.configuration.gis.map.name;
        map.setOperation((byte) 1);
        map.setDefaultLocationCenter(Shared.configuration.gis.map.defaultLatitude, Shared.configuration.gis.map.defaultLongitude, Shared.configuration.gis.map.defaultZoom);
        map.setLocationMin(Shared.configuration.gis.map.latitudeMin, Shared.configuration.gis.map.longitudeMin);
        map.setLocationMax(Shared.configuration.gis.map.latitudeMax, Shared.configuration.gis.map.longitudeMax);
        map.setZoomMin(Shared.configuration.gis.map.zoomMin);
        map.setZoomMax(Shared.configuration.gis.map.zoomMax);
        map.setTimeZoom(Shared.configuration.gis.map.zoomTime);
        map.setMinimumSize(new Dimension(0, 0));

        panelCalendar = new PanelCalendar(32, false);

        slider = new FlatSlider(FlatSlider.HORIZONTAL, 0, STEPS, 0);
        slider.setEnabled(false);
        // The code multiplies before it divides so that short periods keep their precision. (to -
        // from) * 1000 overflows a long only past about 292,000 years. When start equals end,
        // every position shows the same instant.
        slider.addChangeListener(e -> showInstant(from + (to - from) * slider.getValue() / STEPS));
        labelInstant = new FlatLabel(" ");
        labelInstant.getLook().horizontalAlignment = SwingConstants.CENTER;
        labelInstant.revalidate();

        FlatPanel panelInstant = new FlatPanel();
        panelInstant.setLayout(new BorderLayout());
        panelInstant.add(labelInstant, BorderLayout.NORTH);
        panelInstant.add(slider, BorderLayout.CENTER);
        panelInstant.setPreferredSize(new Dimension(0, 60));

        FlatPanel panelWest = new FlatPanel();
        panelWest.setLayout(new BorderLayout());
        panelWest.add(panelCalendar, BorderLayout.NORTH);
        panelWest.add(panelInstant, BorderLayout.SOUTH);
        panelWest.setPreferredSize(new Dimension(480, 0));

        FlatSplitPane splitPane = new FlatSplitPane();
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);
        splitPane.setLeftComponent(panelWest);
        splitPane.setRightComponent(map);
        setContent(splitPane);
    }

    @Override
    public void grants() {
        // Without the feature the window is removed, and the map gets no grants.
        if (!Shared.model.currentSession.getPermissionFeature("General", "art.client.Windows.Map.MapHistoricalWindow")) {
            GuiManager.removeWindowFromPermissions(this);
            return;
        }
        super.grants();
        map.grants();
    }

    @Override
    public void timer() {
        super.timer();
        map.timer();
    }

    /**
     * The state of each device at the instant: its last state from the instant back; a device
     * with no state yet at the instant is left out.
     */
    public static List<Device> getStatesAt(Map<String, List<Device>> mrecord, long timestamp) {
        List<Device> ldevice = new ArrayList<>();
        for (List<Device> lrecord : mrecord.values()) {
            Device state = null;
            // Relies on each list being oldest first: the last record at or before the timestamp
            // wins. Of records with equal timestamps, the later one in the list wins.
            for (Device record : lrecord) {
                if (record.getLastTimestampUpdate() <= timestamp) {
                    state = record;
                }
            }
            if (state != null) {
                ldevice.add(state);
            }
        }
        return ldevice;
    }

    /** Asks the states of the period away from the event thread, then shows its end */
    private void getData() {
        final long start = panelCalendar.flatDatePickerStart.getTimestamp();
        final long end = panelCalendar.flatDatePickerEnd.getTimestamp();
        // Equal dates are accepted and give a period of a single instant.
        if (start > end) {
            toast.show(this, Shared.getMessage("The start date is after the end date") + ".", (byte) 1);
            return;
        }
        // Devices are asked one after another on this thread. A device that throws is listed as
        // failed, and the rest are still asked. Each click starts its own thread, and whichever
        // finishes last sets the data shown.
        Thread thread = new Thread(() -> {
            Map<String, List<Device>> result = new LinkedHashMap<>();
            List<String> lfailed = new ArrayList<>();
            for (Device device : Shared.model.modelDevices.getDevicesListRead()) {
                try {
                    List<Device> lrecord = PanelHistoricalDevices.getHistorical(device, start, end);
                    // Devices with no state in the period get no entry, so they are not drawn at
                    // any instant.
                    if (!lrecord.isEmpty()) {
                        result.put(device.getIdentifier(), lrecord);
                    }
                } catch (Exception e) {
                    lfailed.add(device.getIdentifier());
                }
            }
            // The fields and Swing components are written only on the event thread. The result map
            // is built whole before it replaces mrecord.
            EventQueue.invokeLater(() -> {
                mrecord = result;
                from = start;
                to = end;
                slider.setEnabled(true);
                // The slider goes to the end of the period. showInstant is called directly as
                // well, because setValue fires no change when the slider is already at STEPS.
                slider.setValue(STEPS);
                showInstant(end);
                // Failures are reported ahead of the empty-result message, and the partial results
                // are still shown.
                if (!lfailed.isEmpty()) {
                    toast.show(this, Shared.getMessage("Error receiving data") + ": " + String.join(", ", lfailed) + ".", (byte) 1);
                } else if (result.isEmpty()) {
                    toast.show(this, Shared.getMessage("No results received") + ".", (byte) 1);
                }
            });
        }, "Historical map");
        // Daemon, so a request still running does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    private void showInstant(long timestamp) {
        map.ldevice = getStatesAt(mrecord, timestamp);
        // The instant is formatted in the JVM's default time zone.
        labelInstant.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(timestamp));
        map.repaint();
    }
}
