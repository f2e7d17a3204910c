/*
 * Provides a control panel for picking a video source by a four-digit number and a videowall
 * monitor by a three-digit number, then routing the source to that monitor and steering the
 * selected camera. Cameras are resolved through the shared device model. Videowall sources and
 * windows are resolved against every PanelMuraStatusLayoutDiagram under the same FlatWindow, and
 * nothing is cached, so each lookup walks the component tree again. Choosing a camera fills the
 * detail table, description, speed slider and preset and tour lists, and connecting sends the
 * source to the monitor through InvokesMura and plays cameras locally. A listener joins the shared
 * video viewer model at construction and leaves it only in dispose.
 */
package art.client.GUI.components.window.map.video;

import art.client.GUI.components.devices.window.cctv.mura.status.PanelMuraStatusLayoutDiagram;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.GUI.listener.CameraVideoRenderListenerClient;
import art.client.invokes.InvokesCamera;
import art.client.invokes.InvokesMura;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationPreset;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationTour;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Lookups that need videowalls start from SwingUtilities.getRoot(this) cast to FlatWindow, so they
 * only find anything once this panel sits inside such a window; before that they fail and the
 * number counts as not found.
 */
public class MonitorVirtualKeyboard extends FlatPanel {
	/**
	 * Every button built by createButton is added here, in grid order.
	 */
	private List<FlatButton> lbutton = new ArrayList<FlatButton>();
	/**
	 * textfield1 holds the source number (four digits) and textfield2 the monitor number (three
	 * digits); most methods re-read their current text rather than keeping a stored selection.
	 */
	private FlatTextField textfield1 = null, textfield2 = null;
	private FlatTableInput table1 = null;
	private FlatTextAreaScrollable textAreaDescription = null;
	/**
	 * table2 lists the selected camera's presets and table3 its tours; a double click on a row
	 * drives the camera through MyPresetListener or MyTourListener.
	 */
	private FlatTable table2 = null, table3 = null;
	/**
	 * Speed passed to every pan, tilt and zoom command; set to the camera's pan speed or 50 when a
	 * camera is selected, and to 0 for other sources or failures.
	 */
	private FlatSlider2 flatSlider = null;
	private MyCameraVideoControlListener listener = null;

	private MyButtonListener myButtonListener = null;

	/**
	 * Null when built with the no-argument constructor, in which case camera number refreshes move
	 * no map.
	 */
	private final MapTileGeneral mapSelected;
	
	public MonitorVirtualKeyboard() {
		this(null);
	}

	public MonitorVirtualKeyboard(MapTileGeneral mapSelected) {
		this.mapSelected = mapSelected;
		initialise();
		listener = new MyCameraVideoControlListener();
		// Paired with the removal in dispose; the listener is an inner class holding this panel,
		// so without that call the shared model keeps the panel reachable.
		Shared.model.modelVideoViewer.addListener(listener);
	}

	private void grants() {
	}

	/**
	 * Resolves whatever is currently typed in the source field; see getSource for the null and
	 * exception cases.
	 */
	public Object getSelectedSource() throws Exception {
		return getSource(textfield1.getText());
	}

	/**
	 * Returns null when the text is not exactly four characters, a Camera when the device model
	 * has one with that number, otherwise the first MuraConfigurationSource with that number in
	 * any videowall panel, and throws when neither matches. A camera wins over a videowall source
	 * sharing its number, e.g. "0042" is first looked up as camera 42.
	 */
	public Object getSource(String valueNumber) throws Exception {
		if (valueNumber.length() != 4)
			return null;
		// Four characters that are not digits throw NumberFormatException here, outside both try
		// blocks, so it reaches the caller unchanged.
		int number = Integer.parseInt(valueNumber);

		try {
			// A failing camera lookup is swallowed so the videowall search still runs.
			Camera camera = (Camera) Shared.model.modelDevices.getDeviceRead(Camera.class.getName(), number);
			if (camera != null)
				return camera;
		} catch (Exception e) {
		}

		try {
			List<Object> lvideowalls = new ArrayList<Object>();
			// If the root is not a FlatWindow the cast fails, the catch below swallows it and the
			// method ends in the throw.
			listPanels(PanelMuraStatusLayoutDiagram.class, (FlatWindow) SwingUtilities.getRoot(this), lvideowalls);
			for (Object object : lvideowalls) {
				PanelMuraStatusLayoutDiagram panelMuraStatusLayoutDiagram = (PanelMuraStatusLayoutDiagram) object;
				MuraConfiguration muraConfiguration = panelMuraStatusLayoutDiagram.getMura().getDeviceConfiguration();
				// Matches against each videowall's configured source list, comparing with the
				// parsed number.
				for (MuraConfigurationSource source : muraConfiguration.lsource)
					if (source.number == number)
						return source;
			}
		} catch (Exception e) {
		}

		// Reached when neither lookup matched; callers treat this as an unknown number.
		throw new Exception();
	}

	/**
	 * Pads the monitor field to three digits and returns the first realtime layout window with
	 * that number across the videowall panels, in tree order; a non-numeric field or no match
	 * becomes a plain Exception.
	 */
	public MuraConfigurationLayoutWindow getSelectedMonitor() throws Exception {
		try {
			int number = Integer.parseInt(getValidMonitorNumber(textfield2.getText()));
			List<Object> lvideowalls = new ArrayList<Object>();
			listPanels(PanelMuraStatusLayoutDiagram.class, (FlatWindow) SwingUtilities.getRoot(this), lvideowalls);
			for (Object object : lvideowalls) {
				PanelMuraStatusLayoutDiagram panelMuraStatusLayoutDiagram = (PanelMuraStatusLayoutDiagram) object;
				MuraConfigurationLayoutWindow window = null;
				// Uses the realtime layout, so only windows the videowall currently reports can be
				// selected.
				if ((window = panelMuraStatusLayoutDiagram.getMura().getDeviceRealtime().layout.getWindowNumber(number)) != null)
					return window;
			}
		} catch (Exception e) {
		}

		throw new Exception();
	}

	/**
	 * Same search as getSelectedMonitor but returns the Mura whose layout holds the window; since
	 * both walk the panels in the same order, this is the owner of the window getSelectedMonitor
	 * returns, as long as the layouts don't change between the calls.
	 */
	public Mura getSelectedVideowall() throws Exception {
		try {
			int number = Integer.parseInt(getValidMonitorNumber(textfield2.getText()));
			List<Object> lvideowalls = new ArrayList<Object>();
			listPanels(PanelMuraStatusLayoutDiagram.class, (FlatWindow) SwingUtilities.getRoot(this), lvideowalls);
			for (Object object : lvideowalls) {
				PanelMuraStatusLayoutDiagram panelMuraStatusLayoutDiagram = (PanelMuraStatusLayoutDiagram) object;
				MuraConfigurationLayoutWindow window = null;
				if ((window = panelMuraStatusLayoutDiagram.getMura().getDeviceRealtime().layout.getWindowNumber(number)) != null)
					return panelMuraStatusLayoutDiagram.getMura();
			}
		} catch (Exception e) {
		}

		throw new Exception();
	}

	/**
	 * Selects by the camera's number, zero-padded to four digits, and updates the field.
	 */
	public void setSelectedCamera(Camera camera) {
		setSelectedCamera(camera.getDeviceInformation().number);
	}

	public void setSelectedCamera(String number) {
		setSelectedCamera(number, true);
	}

	/**
	 * Zero-pads to four digits, e.g. 7 becomes "0007", the only length getSource accepts.
	 */
	public void setSelectedCamera(int number) {
		setSelectedCamera(String.format("%04d", number), true);
	}

	/**
	 * Zero-pads to three digits, e.g. 12 becomes "012".
	 */
	public void setSelectedMonitor(int number) {
		setSelectedMonitor(String.format("%03d", number), true);
	}

	public void setSelectedMonitor(String number) {
		setSelectedMonitor(number, true);
	}

	/**
	 * This is the only place the video viewer listener is removed.
	 */
	public void dispose() {
		Shared.model.modelVideoViewer.removeListener(listener);
	}

	private void initialise() {
		initialiseVertical();
	}

	/**
	 * Builds one strip of preferred height 126: the source and monitor fields to the west, camera
	 * details and preset/tour tabs in the centre, and the 3x4 control grid plus speed slider to
	 * the east.
	 */
	private void initialiseVertical() {
		// Created first because createButton, called further down, attaches it to every button.
		myButtonListener = new MyButtonListener();

		FlatPanel panel1 = new FlatPanel();
		{
			FlatPanel panel2 = new FlatPanel();
			{
				FlatPanel panel3 = new FlatPanel();
				{
					FlatLabel label = new FlatLabel("  " + Shared.getMessage("Source"));
					panel3.setBorder(new EmptyBorder(12, 0, 12, 18));
					panel3.setLayout(new BorderLayout());
					panel3.add(label, BorderLayout.CENTER);
				}
				FlatPanel panel4 = new FlatPanel();
				{
					textfield1 = new FlatTextField();
					textfield1.getLook().font = textfield1.getLook().font.deriveFont(22f);
					textfield1.getLook().horizontalAlignment = SwingConstants.CENTER;
					// Numeric input from 0 to 9999; MyCameraListener clears the field when a fifth
					// digit is typed.
					textfield1.setNumeric(true, 0, 9999);
					textfield1.revalidate();
					textfield1.addKeyListener(new MyCameraListener());

					panel4.setBorder(new EmptyBorder(12, 0, 12, 18));
					panel4.setLayout(new BorderLayout());
					panel4.add(textfield1, BorderLayout.CENTER);
				}
				panel2.setLayout(new GridLayout(1, 2));
				panel2.add(panel3);
				panel2.add(panel4);
				panel2.setRaisedBorder(0, 0, 1, 0);
			}
			FlatPanel panel5 = new FlatPanel();
			{
				FlatPanel panel6 = new FlatPanel();
				{
					FlatLabel label = new FlatLabel("  " + Shared.getMessage("Monitor"));
					panel6.setBorder(new EmptyBorder(12, 0, 12, 18));
					panel6.setLayout(new BorderLayout());
					panel6.add(label, BorderLayout.CENTER);
				}
				FlatPanel panel7 = new FlatPanel();
				{
					textfield2 = new FlatTextField();
					textfield2.getLook().font = textfield2.getLook().font.deriveFont(22f);
					textfield2.getLook().horizontalAlignment = SwingConstants.CENTER;
					// Accepts up to 9999 like the source field, but MyMonitorListener clears it as
					// soon as the text would reach four characters.
					textfield2.setNumeric(true, 0, 9999);
					textfield2.revalidate();
					textfield2.addKeyListener(new MyMonitorListener());

					panel7.setBorder(new EmptyBorder(12, 0, 12, 18));
					panel7.setLayout(new BorderLayout());
					panel7.add(textfield2, BorderLayout.CENTER);
				}
				panel5.setLayout(new GridLayout(1, 2));
				panel5.add(panel6);
				panel5.add(panel7);
				panel5.setRaisedBorder(1, 0, 0, 0);
			}
			// Two equal rows, source above monitor, in a 256 by 126 block.
			panel1.setPreferredSize(new Dimension(256, 126));
			panel1.setRaisedBorder(0, 0, 0, 1);
			panel1.setLayout(new GridLayout(2, 1));
			panel1.add(panel2);
			panel1.add(panel5);
		}

		FlatPanel panel21 = new FlatPanel();
		{
			FlatPanel panel2_1 = new FlatPanel();
			{
				// Read-only detail table whose rows are keyed by the localised labels;
				// setSelectedCamera writes to them with the same Shared.getMessage keys, so the
				// labels here and there must match.
				table1 = new FlatTableInput(150);
				table1.addTextField(Shared.getMessage("Number"), 24);
				table1.addTextField(Shared.getMessage("Name"), 24);
				table1.addTextField(Shared.getMessage("Location"), 24);
				table1.addTextField(Shared.getMessage("Municipality"), 24);
				table1.setEditable(false);
				{
					FlatPanel panelDescription = new FlatPanel();
					{
						textAreaDescription = new FlatTextAreaScrollable();
						textAreaDescription.setEditable(false);

						panelDescription.setLayout(new BorderLayout());
						panelDescription.add(new FlatTitle(Shared.getMessage("Description"), 26), BorderLayout.NORTH);
						panelDescription.add(textAreaDescription, BorderLayout.CENTER);
						panelDescription.setMatteBorder(1, 0, 0, 0);
					}
					panel2_1.setRaisedBorder(0, 0, 0, 1);
					panel2_1.setLayout(new BorderLayout());
					// Detail table on top, with the description filling the remaining height.
					panel2_1.add(table1.getScrollPane(), BorderLayout.NORTH);
					panel2_1.add(panelDescription, BorderLayout.CENTER);
				}
			}
			FlatPanel panel2_2 = new FlatPanel();
			{
				FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
				{
					FlatPanel panel2_2_1 = new FlatPanel();
					{
						table2 = new FlatTable();
						table2.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 1f, false, true, SwingConstants.LEFT));
						table2.initialise();
						table2.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
						// The sort key is the column title, so it must equal the localised name
						// given to the column above.
						table2.tableData.properties.sortNameColumn = Shared.getMessage("Name");
						table2.tableData.properties.sortAscendent = true;
						table2.setMinimumSize(new Dimension(0, 0));
						table2.setEditable(false);
						table2.allowEditing(false);
						table2.table.setTableHeader(null);
						table2.addFlatTableListener(new MyPresetListener());

						panel2_2_1.setLayout(new BorderLayout());
						panel2_2_1.add(table2, BorderLayout.CENTER);
					}
					FlatPanel panel2_2_2 = new FlatPanel();
					{
						table3 = new FlatTable();
						table3.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 1f, false, true, SwingConstants.LEFT));
						table3.initialise();
						table3.tableData.properties.sortNameColumn = Shared.getMessage("Name");
						table3.tableData.properties.sortAscendent = true;
						table3.setMinimumSize(new Dimension(0, 0));
						table3.setEditable(false);
						table3.allowEditing(false);
						table3.table.setTableHeader(null);
						table3.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
						table3.addFlatTableListener(new MyTourListener());

						panel2_2_2.setLayout(new BorderLayout());
						panel2_2_2.add(table3, BorderLayout.CENTER);
					}
					flatTabbedPane.addTab(Shared.getMessage("Presets"), panel2_2_1);
					flatTabbedPane.addTab(Shared.getMessage("Tours"), panel2_2_2);
				}
				panel2_2.setRaisedBorder(0, 1, 0, 0);
				panel2_2.setLayout(new BorderLayout());
				panel2_2.add(flatTabbedPane, BorderLayout.CENTER);
			}
			panel21.setLayout(new GridLayout(1, 2));
			panel21.add(panel2_1);
			panel21.add(panel2_2);
			panel21.setRaisedBorder(0, 0, 0, 1);
		}

		FlatPanel panel31 = new FlatPanel();
		{
			FlatPanel panel3_1 = new FlatPanel();
			{
				// Three rows of four; the name given to each button here is the key
				// MyButtonListener switches on, so renaming one silently removes its action.
				panel3_1.setLayout(new GridLayout(3, 4));

				panel3_1.add(createButton("zoomout", "data/" + Shared.getApplicationName() + "/icons/16x16/zoom-out-tool.png"));
				panel3_1.add(createButton("up", "data/" + Shared.getApplicationName() + "/icons/16x16/top-arrow-angle.png"));
				panel3_1.add(createButton("zoomin", "data/" + Shared.getApplicationName() + "/icons/16x16/zoom-in-cursor.png"));
				panel3_1.add(createButton("focusin", "data/" + Shared.getApplicationName() + "/icons/16x16/focus.png"));

				panel3_1.add(createButton("left", "data/" + Shared.getApplicationName() + "/icons/16x16/left-arrow-angle.png"));
				panel3_1.add(createButton("home", "data/" + Shared.getApplicationName() + "/icons/16x16/home-button.png"));
				panel3_1.add(createButton("right", "data/" + Shared.getApplicationName() + "/icons/16x16/right-arrow-angle.png"));
				panel3_1.add(createButton("move180", "data/" + Shared.getApplicationName() + "/icons/16x16/refresh-button.png"));

				panel3_1.add(createButton("previous", "data/" + Shared.getApplicationName() + "/icons/16x16/previous-track.png"));
				panel3_1.add(createButton("down", "data/" + Shared.getApplicationName() + "/icons/16x16/bottom-arrow-angle.png"));
				panel3_1.add(createButton("next", "data/" + Shared.getApplicationName() + "/icons/16x16/next-track.png"));
				panel3_1.add(createButton("focusout", "data/" + Shared.getApplicationName() + "/icons/16x16/center-focus.png"));

				panel3_1.setPreferredSize(new Dimension(168, 126));
				panel3_1.setRaisedBorder(0, 1, 0, 0);
			}
			FlatPanel panel3_2 = new FlatPanel();
			{
				// Range 1 to 100, starting at 1; the value goes straight through as the move
				// speed.
				flatSlider = new FlatSlider2(1, 1, 100);
				flatSlider.setValue(1);
				flatSlider.setEditable(true);

				panel3_2.setLayout(new BorderLayout());
				panel3_2.setPreferredSize(new Dimension(48, 0));
				panel3_2.add(flatSlider, BorderLayout.CENTER);
			}
			panel31.setLayout(new BorderLayout());
			panel31.add(panel3_1, BorderLayout.CENTER);
			panel31.add(panel3_2, BorderLayout.EAST);
		}

		setLayout(new BorderLayout());
		add(panel1, BorderLayout.WEST);
		add(panel21, BorderLayout.CENTER);
		add(panel31, BorderLayout.EAST);
		// Only the height is fixed; a width of 0 leaves the width to the parent layout.
		setPreferredSize(new Dimension(0, 126));
	}

	/**
	 * Wraps an icon-only button in a bordered panel; the button's name is its command key and its
	 * mouse listener is the shared myButtonListener.
	 */
	private FlatPanel createButton(String name, String icon) {
		FlatButton button = new FlatButton("");
		button.setName(name);
		button.setIcon(Resources.getResourceURL(icon));
		button.setPreferredSize(new Dimension(button.getStringWidth(), 0));
		button.getLook().focus = false;
		button.getLook().horizontalAlignment = SwingConstants.CENTER;
		button.getLook().verticalAlignment = SwingConstants.CENTER;
		button.getLook().border = false;
		button.getLook().borderSelected = false;
		button.getLook().borderRollover = false;
		button.revalidate();
		button.addMouseListener(myButtonListener);
		lbutton.add(button);

		FlatPanel panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		panel.add(button, BorderLayout.CENTER);
		panel.setRaisedBorder(0, 0, 1, 1);
		return panel;
	}

	/**
	 * Returns false only when the lookup throws. A number of the wrong length makes getSource
	 * return null, so neither branch runs, the details stay as they were, and connectSource then
	 * does nothing. With updateCameraField false the field text is left alone because the key
	 * listener is still editing it.
	 */
	private boolean setSelectedCamera(String number, boolean updateCameraField) {
		boolean result = true;
		try {
			Object source = getSource(number);
			if (source instanceof Camera) {
				// The camera is fetched again by number instead of reusing source; both come from
				// the same getDeviceRead lookup.
				Camera camera = (Camera) Shared.model.modelDevices.getDeviceRead(Camera.class.getName(), Integer.parseInt(number));

				textfield1.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.foreground");
				textfield1.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.background");

				table1.setValue(Shared.getMessage("Number"), String.format("%04d", camera.getDeviceInformation().number));
				table1.setValue(Shared.getMessage("Name"), camera.getDeviceInformation().name);
				table1.setValue(Shared.getMessage("Location"), camera.getDeviceInformation().location);
				table1.setValue(Shared.getMessage("Municipality"), camera.getDeviceInformation().municipality);
				textAreaDescription.setText(camera.getDeviceInformation().description);
				// Uses the camera's pan speed, e.g. 30 gives 30, and falls back to 50 when there
				// is no ptz data or the pan speed is 0.
				flatSlider.setValue((camera.getDeviceInformation().ptz != null && camera.getDeviceInformation().ptz.panSpeed != 0) ? camera.getDeviceInformation().ptz.panSpeed : 50);

				// Selections are cleared before the data is replaced so no row of the previous
				// camera stays selected.
				table2.clearSelection();
				table3.clearSelection();
				List<CameraConfigurationPreset> lpreset = camera.getDeviceConfiguration().lpreset;
				List<CameraConfigurationTour> ltour = camera.getDeviceConfiguration().ltour;
				table2.tableData.clearData();
				table3.tableData.clearData();

				// Null or empty lists leave the tables empty after clearData.
				if (lpreset != null && lpreset.size() > 0)
					table2.tableData.setData(lpreset.toArray());
				if (ltour != null && ltour.size() > 0)
					table3.tableData.setData(ltour.toArray());
			} else if (source instanceof MuraConfigurationSource) {
				textfield1.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.foreground");
				textfield1.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.background");

				table1.setValue(Shared.getMessage("Number"), "");
				table1.setValue(Shared.getMessage("Name"), "");
				table1.setValue(Shared.getMessage("Location"), "");
				table1.setValue(Shared.getMessage("Municipality"), "");
				textAreaDescription.setText("");

				flatSlider.setValue(0);

				// When the field is being updated it is blanked here and then rewritten with
				// number below.
				if (updateCameraField)
					textfield1.setText("");

				table2.tableData.setData(new Object[] {});
				table3.tableData.setData(new Object[] {});
				table2.clearSelection();
				table3.clearSelection();
			}

			if (updateCameraField)
				textfield1.setText(number);
			// A valid number is routed straight to the selected monitor, so typing the fourth
			// digit of a source is enough to switch it.
			connectSource(number);
		} catch (Exception e) {
			// An unknown number turns the field text red and blanks every camera-specific view.
			result = false;
			textfield1.getLook().colorForeground = Color.red;
			textfield1.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.background");

			table1.setValue(Shared.getMessage("Number"), "");
			table1.setValue(Shared.getMessage("Name"), "");
			table1.setValue(Shared.getMessage("Location"), "");
			table1.setValue(Shared.getMessage("Municipality"), "");
			textAreaDescription.setText("");
			flatSlider.setValue(0);
			if (updateCameraField)
				textfield1.setText("");
			table2.tableData.setData(new Object[] {});
			table3.tableData.setData(new Object[] {});
			table2.clearSelection();
			table3.clearSelection();
		}
		// Runs on both success and failure so the new colours and table contents are shown.
		textfield1.revalidate();
		textfield1.repaint();
		table2.revalidate();
		table3.revalidate();
		return result;
	}

	/**
	 * Left-pads with zeros to three characters: "7" becomes "  7" and then "007", "" becomes
	 * "000", and longer text such as "1234" comes back unchanged. Any space inside the text also
	 * becomes a zero.
	 */
	private String getValidMonitorNumber(String number) {
		return String.format("%3s", number).replace(" ", "0");
	}

	/**
	 * Marks the monitor on every videowall panel and turns the field text red when no panel has a
	 * realtime window with that number or the number does not parse.
	 */
	public void setSelectedMonitor(String number, boolean updateMonitorField) {
		try {
			boolean monitorExists = false;
			List<Object> lvideowalls = new ArrayList<Object>();
			listPanels(PanelMuraStatusLayoutDiagram.class, (FlatWindow) SwingUtilities.getRoot(this), lvideowalls);
			for (Object object : lvideowalls) {
				PanelMuraStatusLayoutDiagram panelMuraStatusLayoutDiagram = (PanelMuraStatusLayoutDiagram) object;
				MuraConfigurationLayoutWindow w = panelMuraStatusLayoutDiagram.getMura().getDeviceRealtime().layout.getWindowNumber(Integer.parseInt(getValidMonitorNumber(number)));
				// Called on each panel before the existence check, so panels are told the number
				// even when it turns out to be invalid.
				panelMuraStatusLayoutDiagram.setMonitorSelected(Integer.parseInt(getValidMonitorNumber(number)));
				// One panel holding the window is enough; later misses don't reset the flag.
				if (!monitorExists)
					monitorExists = (w != null);
			}
			if (!monitorExists)
				throw new Exception();

			textfield2.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.foreground");
			textfield2.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.background");
			if (updateMonitorField)
				textfield2.setText(number);
		} catch (Exception e) {
			textfield2.getLook().colorForeground = Color.red;
			textfield2.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.background");
			if (updateMonitorField)
				textfield2.setText("");
		}
		textfield2.revalidate();
		textfield2.repaint();
	}

	/**
	 * Handles the source field: typing resolves and connects the number as it is entered, other
	 * keys drive the selected camera, and releasing a motion key stops it.
	 */
	private class MyCameraListener extends KeyAdapter {
		public void keyTyped(KeyEvent evt) {
			try {
				// Builds the text the field will hold after this digit, e.g. "004" plus '2' gives
				// "0042", so the lookup sees the complete number.
				String number = textfield1.getText();
				if (evt.getKeyChar() >= '0' && evt.getKeyChar() <= '9')
					number = textfield1.getText() + String.valueOf(evt.getKeyChar());
				// A fifth digit empties the field so a new number can be started; the
				// five-character text then resolves to nothing.
				if (number.length() > 4)
					textfield1.setText("");

				// false keeps the field as the user is typing it.
				setSelectedCamera(number, false);
			} catch (Exception e) {
				// Falls back to the public overload, which clears the field.
				setSelectedCamera("");
			}
		}

		public void keyPressed(KeyEvent evt) {
			try {
				// Digits and backspace are left to the text field for editing; every other key is
				// consumed and treated as a command.
				if (evt.getKeyChar() >= '0' && evt.getKeyChar() <= '9')
					return;
				if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE)
					return;
				evt.consume();

				// Camera
				Object currentObject = getSelectedSource();
				// Only cameras take motion commands; videowall sources and null (an incomplete
				// number) stop here.
				if (currentObject instanceof Device == false)
					return;
				Camera currentCamera = (Camera) currentObject;

				switch (evt.getKeyCode()) {
					case KeyEvent.VK_ENTER:
						connectSource();
						break;
					case KeyEvent.VK_UP:
						// The slider value is the pan or tilt speed, negated for down and left;
						// the third argument is zoom.
						InvokesCamera.continousMove(currentCamera, 0, flatSlider.getValue(), 0);
						break;
					case KeyEvent.VK_DOWN:
						InvokesCamera.continousMove(currentCamera, 0, -flatSlider.getValue(), 0);
						break;
					case KeyEvent.VK_RIGHT:
						InvokesCamera.continousMove(currentCamera, flatSlider.getValue(), 0, 0);
						break;
					case KeyEvent.VK_LEFT:
						InvokesCamera.continousMove(currentCamera, -flatSlider.getValue(), 0, 0);
						break;
					case KeyEvent.VK_PAGE_UP:
						// Steps to the neighbouring camera in the device model, shows its
						// zero-padded number and connects it.
						Camera camera = (Camera) Shared.model.modelDevices.previous(currentCamera);
						textfield1.setText(String.format("%04d", camera.getDeviceInformation().number));
						connectSource(camera);
						break;
					case KeyEvent.VK_PAGE_DOWN:
						camera = (Camera) Shared.model.modelDevices.next(currentCamera);
						textfield1.setText(String.format("%04d", camera.getDeviceInformation().number));
						connectSource(camera);
						break;
					case KeyEvent.VK_S:
						InvokesCamera.stopMove(currentCamera);
						break;
					case KeyEvent.VK_M:
						InvokesCamera.move180(currentCamera);
						break;
					case KeyEvent.VK_H:
						InvokesCamera.setHomePosition(currentCamera);
						break;
					case KeyEvent.VK_ADD:
					// Both the keypad and main-keyboard plus keys zoom in, and both minus keys
					// zoom out.
					case KeyEvent.VK_PLUS:
						InvokesCamera.continousMove(currentCamera, 0, 0, flatSlider.getValue());
						break;
					case KeyEvent.VK_MINUS:
					case KeyEvent.VK_SUBTRACT:
						InvokesCamera.continousMove(currentCamera, 0, 0, -flatSlider.getValue());
						break;
					// Keypad divide and multiply focus out and in continuously.
					case KeyEvent.VK_DIVIDE:
						InvokesCamera.continousFocus(currentCamera, -1);
						break;
					case KeyEvent.VK_MULTIPLY:
						InvokesCamera.continousFocus(currentCamera, 1);
						break;
				}
			} catch (Exception e) {
			}
		}

		/**
		 * Stops motion when a motion key is released, unless Shift is held, which leaves the
		 * camera moving after the key is let go. H, M, Enter and the page keys are one-shot
		 * commands and send no stop.
		 */
		public void keyReleased(KeyEvent evt) {
			try {
				// Camera
				Object currentObject = getSelectedSource();
				if (currentObject instanceof Device == false)
					return;
				Camera currentCamera = (Camera) currentObject;

				switch (evt.getKeyCode()) {
					case KeyEvent.VK_DOWN:
					case KeyEvent.VK_UP:
					case KeyEvent.VK_LEFT:
					case KeyEvent.VK_RIGHT:
					case KeyEvent.VK_ADD:
					case KeyEvent.VK_SUBTRACT:
					case KeyEvent.VK_DIVIDE:
					case KeyEvent.VK_MULTIPLY:
					case KeyEvent.VK_S:
					case KeyEvent.VK_MINUS:
					case KeyEvent.VK_PLUS:
						if (!evt.isShiftDown())
							InvokesCamera.stopMove(currentCamera);
						break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Handles the monitor field like the source field but with three digits, mapping keys to
	 * routing and to stepping between monitors.
	 */
	private class MyMonitorListener extends KeyAdapter {
		public void keyTyped(KeyEvent evt) {
			try {
				String number = textfield2.getText();
				if (evt.getKeyChar() >= '0' && evt.getKeyChar() <= '9')
					number = textfield2.getText() + String.valueOf(evt.getKeyChar());
				// A fourth digit empties the field, mirroring the five-digit rule for sources.
				if (number.length() > 3)
					textfield2.setText("");

				setSelectedMonitor(number, false);
			} catch (Exception e) {
				setSelectedMonitor("");
			}
		}

		public void keyPressed(KeyEvent evt) {
			try {
				if (evt.getKeyChar() >= '0' && evt.getKeyChar() <= '9')
					return;
				if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE)
					return;
				evt.consume();

				// Videowall
				Mura currentMura = getSelectedVideowall();
				MuraConfigurationLayoutWindow currentMonitor = getSelectedMonitor();

				switch (evt.getKeyCode()) {
					case KeyEvent.VK_ENTER:
						// Sends whatever the source field resolves to; a Camera is a Device, so
						// the first branch covers it, and an incomplete source number sends
						// nothing.
						Object source = getSelectedSource();
						if (source instanceof Device) {
							Device currentCamera = (Device) source;
							InvokesMura.setWindowSource(currentMura, currentMonitor.caption, currentCamera.getDeviceInformation().number);
						} else if (source instanceof MuraConfigurationSource) {
							MuraConfigurationSource currentSource = (MuraConfigurationSource) source;
							InvokesMura.setWindowSource(currentMura, currentMonitor.caption, currentSource.number);
						}
						break;
					case KeyEvent.VK_UP:
					case KeyEvent.VK_MINUS:
					case KeyEvent.VK_SUBTRACT:
					case KeyEvent.VK_PAGE_UP:
						// Steps to the next lower-numbered window across all videowalls, wrapping
						// round, and selects it with the field updated.
						MuraConfigurationLayoutWindow muraConfigurationLayoutWindow = getPreviousMonitorWindow(currentMonitor.getNumber());
						setSelectedMonitor(String.format("%03d", muraConfigurationLayoutWindow.getNumber()), true);
						break;
					case KeyEvent.VK_DOWN:
					case KeyEvent.VK_ADD:
					case KeyEvent.VK_PLUS:
					case KeyEvent.VK_PAGE_DOWN:
						muraConfigurationLayoutWindow = getNextMonitorWindow(currentMonitor.getNumber());
						setSelectedMonitor(String.format("%03d", muraConfigurationLayoutWindow.getNumber()), true);
						break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Only doubleClick acts; the other callbacks do nothing.
	 */
	private class MyPresetListener extends FlatTableListener {
		public void button(Object source, Object[] selectedRows) {
		}

		public void selection(Object selectedRows[]) {
		}

		public void doubleClick(Object[] selectedRows) {
			try {
				// A selected source that is not a Camera fails the cast and the double click is
				// ignored; the first selected row is the preset sent by name.
				Camera currentCamera = (Camera) getSelectedSource();
				CameraConfigurationPreset preset = (CameraConfigurationPreset) selectedRows[0];
				InvokesCamera.gotoPreset(currentCamera, preset.name);
			} catch (Exception e) {
			}
		}

		public void modified(Object selectedRows) {
		}

		public void add(int tableModelRow) {
		}

		public void delete(Object[] selectedRows, KeyEvent evt) {
		}
	}

	private class MyTourListener extends FlatTableListener {
		public void button(Object source, Object[] selectedRows) {
		}

		public void selection(Object selectedRows[]) {
		}

		public void doubleClick(Object[] selectedRows) {
			try {
				// Same as the preset case: non-camera sources are ignored and the first selected
				// row's tour is started by name.
				Camera currentCamera = (Camera) getSelectedSource();
				CameraConfigurationTour tour = (CameraConfigurationTour) selectedRows[0];
				InvokesCamera.gotoTour(currentCamera, tour.name);
			} catch (Exception e) {
			}
		}

		public void modified(Object selectedRows) {
		}

		public void add(int tableModelRow) {
		}

		public void delete(Object[] selectedRows, KeyEvent evt) {
		}
	}

	/**
	 * Buttons are identified by the name given in createButton; pressing starts an action and
	 * releasing stops the continuous ones.
	 */
	private class MyButtonListener extends MouseAdapter {
		public void mousePressed(MouseEvent evt) {
			try {
				FlatButton button = (FlatButton) evt.getSource();
				// Camera
				Object currentObject = getSelectedSource();
				if (currentObject instanceof Device == false)
					return;
				Camera currentCamera = (Camera) currentObject;

				switch (button.getName()) {
					case "left":
						InvokesCamera.continousMove(currentCamera, -flatSlider.getValue(), 0, 0);
						break;
					case "right":
						InvokesCamera.continousMove(currentCamera, flatSlider.getValue(), 0, 0);
						break;
					case "up":
						InvokesCamera.continousMove(currentCamera, 0, flatSlider.getValue(), 0);
						break;
					case "down":
						InvokesCamera.continousMove(currentCamera, 0, -flatSlider.getValue(), 0);
						break;
					case "zoomin":
						InvokesCamera.continousMove(currentCamera, 0, 0, flatSlider.getValue());
						break;
					case "zoomout":
						InvokesCamera.continousMove(currentCamera, 0, 0, -flatSlider.getValue());
						break;
					case "focusout":
						InvokesCamera.continousFocus(currentCamera, -1);
						break;
					case "focusin":
						InvokesCamera.continousFocus(currentCamera, 1);
						break;
					case "home":
						InvokesCamera.setHomePosition(currentCamera);
						break;
					case "move180":
						InvokesCamera.move180(currentCamera);
						break;
					case "next":
						// Unlike the key path, which passes the camera object, this reads the new
						// number back from the field through connectSource().
						Camera camera = (Camera) Shared.model.modelDevices.next(currentCamera);
						textfield1.setText(String.format("%04d", camera.getDeviceInformation().number));
						connectSource();
						break;
					case "previous":
						camera = (Camera) Shared.model.modelDevices.previous(currentCamera);
						textfield1.setText(String.format("%04d", camera.getDeviceInformation().number));
						connectSource();
						break;
				}
			} catch (Exception e) {
			}
		}

		public void mouseReleased(MouseEvent evt) {
			try {
				FlatButton button = (FlatButton) evt.getSource();
				// Camera
				Object currentObject = getSelectedSource();
				if (currentObject instanceof Device == false)
					return;
				Camera currentCamera = (Camera) currentObject;

				// Every continuous button, zoom and focus included, is stopped by the same
				// stopMove call carrying the slider speed; home, move180, next and previous send
				// no stop.
				switch (button.getName()) {
					case "left":
					case "right":
					case "up":
					case "down":
						InvokesCamera.stopMove(currentCamera, flatSlider.getValue(), 0, 0);
						break;
					case "zoomin":
					case "zoomout":
					case "focusout":
					case "focusin":
						InvokesCamera.stopMove(currentCamera, flatSlider.getValue(), 0, 0);
						break;
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Connects whatever the source field currently names; every failure is ignored.
	 */
	private void connectSource() {
		try {
			connectSource(textfield1.getText());
		} catch (Exception e) {
		}
	}

	/**
	 * The casts pick connectSource(Object), as no Camera or MuraConfigurationSource overload
	 * exists; a null from getSource matches neither test.
	 */
	private void connectSource(String number) {
		try {
			Object source = getSource(number);
			if (source instanceof Camera)
				connectSource((Camera) source);
			else if (source instanceof MuraConfigurationSource)
				connectSource((MuraConfigurationSource) source);
		} catch (Exception e) {
		}
	}

	/**
	 * A Camera is routed to the selected monitor and then played in the local video viewer; each
	 * step has its own try, so a missing monitor doesn't stop local playback. A videowall source
	 * is only routed, never played locally.
	 */
	private void connectSource(Object source) {
		if (source == null) {
			return;
		}

		if (source instanceof Camera) {
			try {
				Camera camera = (Camera) source;
				Mura currentMura = getSelectedVideowall();
				MuraConfigurationLayoutWindow currentMonitor = getSelectedMonitor();
				InvokesMura.setWindowSource(currentMura, currentMonitor.caption, camera.getDeviceInformation().number);
			} catch (Exception e) {
			}
			try {
				Shared.model.modelVideoViewer.playCamera((Camera) source);
			} catch (Exception e) {
			}
		} else if (source instanceof MuraConfigurationSource) {
			try {
				MuraConfigurationSource muraConfigurationSource = (MuraConfigurationSource) source;
				Mura currentMura = getSelectedVideowall();
				MuraConfigurationLayoutWindow currentMonitor = getSelectedMonitor();
				InvokesMura.setWindowSource(currentMura, currentMonitor.caption, muraConfigurationSource.number);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * When the shared video viewer reports a camera number change, the map given to the
	 * constructor focuses on that camera; playback notifications are ignored.
	 */
	class MyCameraVideoControlListener extends CameraVideoRenderListenerClient {
		@Override
		public void playing(Camera camera) {
		}

		@Override
		public void refreshCameraNumber(Camera camera) {
			if (mapSelected == null)
				return;
			// Gives focusDevices a resizable one-element list rather than the fixed-size
			// Arrays.asList view.
			mapSelected.focusDevices(new ArrayList<>(Arrays.asList(new Camera[] { camera })));
		}
	}

	/**
	 * Gathers the realtime windows of every videowall, sorts them by number and returns the first
	 * above currentNumber, wrapping to the lowest. E.g. windows 1, 3, 7 with current 3 give 7, and
	 * with current 7 give 1. With no windows, get(0) throws, which becomes a plain Exception.
	 */
	private MuraConfigurationLayoutWindow getNextMonitorWindow(int currentNumber) throws Exception {
		try {
			List<Object> lvideowalls = new ArrayList<Object>();
			List<MuraConfigurationLayoutWindow> lwindow = new ArrayList<MuraConfigurationLayoutWindow>();
			listPanels(PanelMuraStatusLayoutDiagram.class, (FlatWindow) SwingUtilities.getRoot(this), lvideowalls);
			for (Object object : lvideowalls) {
				PanelMuraStatusLayoutDiagram panelMuraStatusLayoutDiagram = (PanelMuraStatusLayoutDiagram) object;
				lwindow.addAll(panelMuraStatusLayoutDiagram.getMura().getDeviceRealtime().layout.lwindow);
			}
			lwindow.sort((window1, window2) -> Integer.compare(window1.getNumber(), window2.getNumber()));
			for (MuraConfigurationLayoutWindow window : lwindow)
				if (window.getNumber() > currentNumber)
					return window;
			return lwindow.get(0);
		} catch (Exception e) {
		}

		throw new Exception();
	}

	/**
	 * Mirror of getNextMonitorWindow: sorted and then reversed, it returns the first number below
	 * currentNumber or wraps to the highest; with windows 1, 3, 7, current 3 gives 1 and current 1
	 * gives 7.
	 */
	private MuraConfigurationLayoutWindow getPreviousMonitorWindow(int currentNumber) throws Exception {
		try {
			List<Object> lvideowalls = new ArrayList<Object>();
			List<MuraConfigurationLayoutWindow> lwindow = new ArrayList<MuraConfigurationLayoutWindow>();
			listPanels(PanelMuraStatusLayoutDiagram.class, (FlatWindow) SwingUtilities.getRoot(this), lvideowalls);
			for (Object object : lvideowalls) {
				PanelMuraStatusLayoutDiagram panelMuraStatusLayoutDiagram = (PanelMuraStatusLayoutDiagram) object;
				lwindow.addAll(panelMuraStatusLayoutDiagram.getMura().getDeviceRealtime().layout.lwindow);
			}
			lwindow.sort((window1, window2) -> Integer.compare(window1.getNumber(), window2.getNumber()));
			Collections.reverse(lwindow);
			for (MuraConfigurationLayoutWindow window : lwindow)
				if (window.getNumber() < currentNumber)
					return window;
			return lwindow.get(0);
		} catch (Exception e) {
		}

		throw new Exception();
	}

	/**
	 * Depth-first walk from container, collecting components whose runtime class name equals that
	 * of clazz, ignoring case; subclasses of clazz don't match. Each child is cast to Container,
	 * and a failing cast only skips that child. A null container throws, which the callers catch.
	 */
	private void listPanels(Class clazz, Container container, List<Object> result) {
		if (container.getClass().getName().equalsIgnoreCase(clazz.getName()))
			result.add(container);

		for (Component child : container.getComponents()) {
			try {
				listPanels(clazz, (Container) child, result);
			} catch (Exception e) {
			}
		}
	}
}
