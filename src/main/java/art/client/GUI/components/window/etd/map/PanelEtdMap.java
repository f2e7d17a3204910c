package art.client.GUI.components.window.etd.map;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.etd.historical.PanelEtdHistorical.EtdHistoricalBean;
import art.client.GUI.components.window.map.historical.PanelHistoricalDevices;
import art.client.models.Shared;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.EtdStatus;
import art.library.model.devices.etd.information.EtdInformationLane;
import art.library.model.devices.etd.status.EtdStatusLane;
import art.library.osm.OSM;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Traffic data map: the lanes of the traffic detectors (ETD) the session may read, drawn on the
 * map at their detector; pressing a lane asks its detector's server for the data of the period
 * chosen below the map ("getHistorical") and adds a tab with the rows of that lane, oldest first.
 */
public class PanelEtdMap extends ArticPanel {

	/** The period asked: calendar1 (start) and calendar2 (end), kept in step with their pickers */
	public static class PanelCalendar extends FlatPanel {

		public Calendar calendar1 = Calendar.getInstance();
		public Calendar calendar2 = Calendar.getInstance();

		public PanelCalendar() {
			// The default period is the last day: start is one day before end, and end is the
			// moment the panel is built.
			calendar1.add(Calendar.DAY_OF_MONTH, -1);
			FlatDatePicker picker1 = new FlatDatePicker(FlatDatePicker.TYPE_DAY, 2, true, false);
			picker1.setTimestamp(calendar1.getTimeInMillis());
			new PanelEtdMapPanelCalendarStartListener(this, picker1);
			FlatDatePicker picker2 = new FlatDatePicker(FlatDatePicker.TYPE_DAY, 2, true, false);
			picker2.setTimestamp(calendar2.getTimeInMillis());
			new PanelEtdMapPanelCalendarEndListener(this, picker2);

			FlatTableInput tableInput = new FlatTableInput(100);
			tableInput.addTitle(Shared.getMessage("Period"), 32);
			tableInput.addComponent(Shared.getMessage("Start"), picker1, 32);
			tableInput.addComponent(Shared.getMessage("End"), picker2, 32);
			tableInput.setEditable(true);

			setLayout(new BorderLayout());
			add(tableInput.getScrollPane(), BorderLayout.CENTER);
			// Width is left to the layout, and the height follows the input table's rows.
			setPreferredSize(new Dimension(0, tableInput.getDimensionHeight() + 1));
			setRaisedBorder(1, 0, 0, 0);
		}
	}

	private MapTileGeneralLanes map = null;
	private PanelCalendar panelCalendar = null;
	private FlatTabbedPane flatTabbedPane = null;
	private final FlatToast toast = new FlatToast();

	public PanelEtdMap() {
		initialise();
		// reload() needs the map that initialise() creates.
		reload();
	}

	/** Asks the data of the lane of the detector in the period, away from the event thread */
	public void getData(EtdInformationLane lane, Etd etd) {
		// The period is read on the event thread before the request starts, so later picker
		// changes do not affect this request. Equal start and end are accepted.
		final long from = panelCalendar.calendar1.getTimeInMillis();
		final long to = panelCalendar.calendar2.getTimeInMillis();
		if (from > to) {
			toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage("The start date is after the end date") + ".", (byte) 1);
			return;
		}
		// The request runs off the event thread so the map stays responsive. Both the result and
		// any error go back through invokeLater, because Swing components are touched only on the
		// event thread.
		Thread thread = new Thread(() -> {
			try {
				List<EtdHistoricalBean> lrow = getRows(PanelHistoricalDevices.getHistorical(etd, from, to), lane);
				// Each request adds its own tab, so pressing a lane twice gives two tabs.
				EventQueue.invokeLater(() -> addTab(etd, lane, from, to, lrow));
			} catch (Exception e) {
				EventQueue.invokeLater(() -> toast.show(SwingUtilities.getWindowAncestor(this), etd + ": "
						+ Shared.getMessage("Historical data not received") + ". " + Shared.getMessage("Error:") + "\n" + e, (byte) 2, true));
			}
		}, "Traffic data map");
		// A daemon thread, so a pending request does not keep the JVM alive at exit.
		thread.setDaemon(true);
		thread.start();
	}

	/** The data the lane had in each historical state of its detector (states without it are skipped) */
	public static List<EtdHistoricalBean> getRows(List<Device> lrecord, EtdInformationLane lane) {
		// Rows keep the order of the records received.
		List<EtdHistoricalBean> lrow = new ArrayList<EtdHistoricalBean>();
		for (Device record : lrecord) {
			// Every record must be an Etd, or the cast throws.
			EtdStatus status = ((Etd) record).getDeviceStatus();
			if (status == null) {
				continue;
			}
			for (EtdStatusLane data : status.llane) {
				// Lanes are matched by number only, and rows are labelled with lane.toString(). If
				// a state lists the number twice, both entries become rows.
				if (data.number == lane.number) {
					lrow.add(new EtdHistoricalBean(record.getLastTimestampUpdate(), lane.toString(), data));
				}
			}
		}
		return lrow;
	}

	public void removeAllTabs() {
		flatTabbedPane.removeAll();
	}

	/** The detectors again (those polled since may have changed) */
	@Override
	public void reload() {
		List<Etd> letd = new ArrayList<Etd>();
		for (Device device : Shared.model.modelDevices.getDevicesListRead(Etd.class.getName())) {
			letd.add((Etd) device);
		}
		// The map gets only the detectors the session may read.
		map.setEtds(letd);
	}

	@Override
	public void grants() {
		map.grants();
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
		map.timer();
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

	private void addTab(Etd etd, EtdInformationLane lane, long from, long to, List<EtdHistoricalBean> lrow) {
		FlatTableVerticalFilter tableResult = new FlatTableVerticalFilter();
		tableResult.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Date"), "timestamp", 0.2f, false, true, SwingConstants.CENTER));
		tableResult.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Counting"), "data.counting", 0.16f, false, true, SwingConstants.RIGHT));
		tableResult.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Speed") + " (km/h)", "data.speed", 0.16f, false, true, SwingConstants.RIGHT));
		tableResult.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Occupancy") + " (%)", "data.occupancy", 0.16f, false, true, SwingConstants.RIGHT));
		tableResult.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Length") + " (m)", "data.length", 0.16f, false, true, SwingConstants.RIGHT));
		tableResult.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Distance") + " (m)", "data.distance", 0.16f, false, true, SwingConstants.RIGHT));
		// All columns are added before initialise(), and the data is set last.
		tableResult.initialise();
		tableResult.setEditable(false);
		tableResult.allowEditing(false);
		tableResult.tableData.setData(lrow);

		// The pattern has no year. For example, "05/03 14:30 - 06/03 14:30" does not show which
		// year the period is in.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM HH:mm");
		flatTabbedPane.addTabClose(etd + " " + Shared.getMessage("Lane") + " " + lane + " " + format.format(from) + " - " + format.format(to), tableResult);
		flatTabbedPane.setSelectedComponent(tableResult);
		// The tab is added even when empty; the toast only tells why it has no rows.
		if (lrow.isEmpty()) {
			toast.show(SwingUtilities.getWindowAncestor(this), etd + ": " + Shared.getMessage("No results received") + ".", (byte) 1);
		}
	}

	private void initialise() {
		map = new MapTileGeneralLanes(null, new OSM(), this);
		map.data.name = Shared.configuration.gis.map.name;
		map.setOperation((byte) 1);
		map.setDefaultLocationCenter(Shared.configuration.gis.map.defaultLatitude, Shared.configuration.gis.map.defaultLongitude, Shared.configuration.gis.map.defaultZoom);
		map.setLocationMin(Shared.configuration.gis.map.latitudeMin, Shared.configuration.gis.map.longitudeMin);
		map.setLocationMax(Shared.configuration.gis.map.latitudeMax, Shared.configuration.gis.map.longitudeMax);
		map.setZoomMin(Shared.configuration.gis.map.zoomMin);
		map.setZoomMax(Shared.configuration.gis.map.zoomMax);
		map.setTimeZoom(Shared.configuration.gis.map.zoomTime);
		// A zero minimum size lets the split pane's divider shrink the map all the way.
		map.setMinimumSize(new Dimension(0, 0));

		panelCalendar = new PanelCalendar();

		FlatPanel panelMap = new FlatPanel();
		panelMap.setLayout(new BorderLayout());
		panelMap.add(map, BorderLayout.CENTER);
		panelMap.add(panelCalendar, BorderLayout.SOUTH);

		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		// A preferred size of 0 means the tabs, empty at first, claim no space.
		// setResizeWeight(0.65) then gives 65% of any extra height to the map and 35% to the tabs.
		flatTabbedPane.setPreferredSize(new Dimension(0, 0));

		FlatSplitPane splitPane = new FlatSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setOneTouchExpandable();
		splitPane.changeDividerSize(16);
		splitPane.setTopComponent(panelMap);
		splitPane.setBottomComponent(flatTabbedPane);
		splitPane.setResizeWeight(0.65);

		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
	}
}
