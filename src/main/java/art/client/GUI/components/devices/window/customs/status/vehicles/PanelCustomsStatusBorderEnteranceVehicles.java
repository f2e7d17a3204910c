/*
 * Shows the vehicle entrance registers of one customs device in a sortable, filterable table.
 * While the panel is selected, each timer tick fetches new records on a background thread, wraps
 * them in beans and appends them on the Swing thread. The first row's timestamp is kept as the
 * cursor for the next request. Selection and deselection add or remove the Edit and Remove buttons
 * in the enclosing window's menu. When Edit is on, rows can be deleted with the Remove button or
 * the Delete key; each row is removed on the server first, and only rows that succeed leave the
 * table.
 */
package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.InvokesCustoms;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheck;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropResponse;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.status.CustomsStatusBorderEnteranceRegister;
import art.library.utils.resources.Resources;
import art.library.utils.synchro.Mutex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelCustomsStatusBorderEnteranceVehicles extends ArticPanel {

	/**
	 * Customs device passed to every server call; stays null when the constructor is given null.
	 */
	private Customs device;

	/**
	 * Holds CustomsStatusBorderEnteranceRegisterBean rows; its editable property gates
	 * deleteVehicle.
	 */
	private FlatTableVerticalFilter tableRealtime;

	/**
	 * Write-locked for the whole of one fetch so that timer() skips starting another while one is
	 * still running.
	 */
	private Mutex mutex;

	private FlatTitle title;

	private FlatToast toast = new FlatToast(); 

	private FlatButton buttonRemove;

	private FlatToggleButton buttonEdit;

	/**
	 * Cursor sent as text with each vehicle request; starts at 0 and is replaced after every
	 * non-empty response.
	 */
	private long timestamp;

	/**
	 * True between selection() and deselection(); timer() only polls while it is set.
	 */
	private boolean selected;

	public PanelCustomsStatusBorderEnteranceVehicles(Customs device) {
		super();

		mutex = new Mutex();
		if (device != null) {
			this.device = device;
		}
		timestamp = 0;
		selected = false;
		initialise();
	}

	private void initialise() {

		FlatPanel panelTable = new FlatPanel();

		tableRealtime = getTableVerticalFilter();
		panelTable.setLayout(new BorderLayout());
		title = new FlatTitle(Shared.getMessage("Vehicles"), 26);
		panelTable.add(title, BorderLayout.NORTH);
		panelTable.add(tableRealtime, BorderLayout.CENTER);

		// Its toggled state drives edit(), which switches table editing and rebuilds the window
		// menu.
		buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(), 0));
		buttonEdit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				edit(buttonEdit.isSelected());
			}

		});

		buttonRemove = new FlatButton(Shared.getMessage("&Remove selected"));
		buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
		buttonRemove.setToolTipText(Shared.getMessage("Remove the selected messages"));
		buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
		buttonRemove.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Sends the currently selected rows; deleteVehicle does nothing unless the table
				// is editable.
				deleteVehicle(tableRealtime.tableData.getData(tableRealtime.table.getSelectedRows()));
			}

		});

		setLayout(new BorderLayout());
		add(panelTable, BorderLayout.CENTER);

		setRaisedBorder(0, 0, 0, 0);
	}

	@Override
	public void reload() {
		// Reloading is just one timer tick, so it fetches only when the panel is selected and no
		// fetch is in progress.
		timer();
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
		// Both checks are needed: polling an unselected panel wastes requests, and a second
		// overlapping fetch would reuse the same cursor and append the same records twice.
		if (selected && !mutex.isWriteLocked()) {
			getServerData();
		}
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
		if (tableRealtime != null) {
			tableRealtime.setEditable(value);
			// Re-running selection() rebuilds the menu, so Remove appears only when Edit is on and
			// at least one row is selected.
			selection();	
		}
	}

	@Override
	public void selection() {
		// Both buttons are removed before being added again, so repeated calls from table
		// selection events rebuild the menu from a known state.
		deselection();
		selected = true;
		try {
			// If the root is not a FlatWindow, the cast fails and the exception is printed,
			// leaving the menu unchanged.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelCustomsStatusBorderEnteranceVehicles.this);
			if (window != null) {
				window.addButtonSeparator();
				window.addButtonMenu(buttonEdit);

				if (buttonEdit.isSelected()) {
					if (tableRealtime.getSelectedData().length > 0) {
						window.addButtonSeparator();
						window.addButtonMenu(buttonRemove);
					}
				}
				window.revalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deselection() {
		selected = false;
		try {
			// Before the panel is placed in a window the root can be null; the resulting exception
			// is swallowed deliberately.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelCustomsStatusBorderEnteranceVehicles.this);
			window.removeComponentMenu(buttonEdit);
			window.removeComponentMenu(buttonRemove);
			window.revalidate();
		} catch (Exception ignored) {
		}
	}

	private void getServerData() {

		// The lock is taken on the calling thread before the task is submitted, so a timer tick
		// arriving before the task starts already sees it held. It is released in the finally
		// block on the worker thread.
		mutex.lockWrite();
		// A new single-thread executor is made for each fetch and shut down after its one task
		// finishes.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(() -> {
			try {
				DateTimeFormatter dtf = DateTimeFormatter.ofPattern("HH:mm:ss");
				Thread.currentThread().setName("Processing - getBorderEnteranceVehicles - " + LocalTime.now().format(dtf));

				InteropResponse response = InvokesCustoms.getVehicles(device, "getBorderEnteranceVehicles", String.valueOf(timestamp));
				// A null response, a missing table model or an empty value array leaves the table
				// and the cursor untouched.
				if (response != null) {
					if (tableRealtime.tableData != null) {
						if (response.getValue() != null && response.getValue().length > 0) {
							List<CustomsStatusBorderEnteranceRegisterBean> realtimeList = new ArrayList<>();
							Arrays.asList(response.getValue()).forEach(result -> {
								CustomsStatusBorderEnteranceRegister customsStatusBorderEnteranceRegister = (CustomsStatusBorderEnteranceRegister) result;
								CustomsStatusBorderEnteranceRegisterBean vehicle = new CustomsStatusBorderEnteranceRegisterBean(customsStatusBorderEnteranceRegister);
								realtimeList.add(vehicle);								
							});														

							// invokeAndWait keeps the worker waiting until the rows are added and
							// the cursor is updated on the Swing thread. This means the mutex is
							// released only after the next request's cursor is in place.
							SwingUtilities.invokeAndWait(() -> {
							// The scroll position is saved and restored so that appending rows
							// does not jump the view.
							Rectangle rectangle = tableRealtime.getScrollPosition();
							tableRealtime.tableData.addData(realtimeList.toArray());
							tableRealtime.setScrollPosition(rectangle);													
							// With the descending Timestamp sort, row 0 is meant to be the newest
							// record. Its timestamp becomes the value sent on the next poll.
							CustomsStatusBorderEnteranceRegisterBean row = (CustomsStatusBorderEnteranceRegisterBean) tableRealtime.tableData.getData(0);
							timestamp = row.getTimestamp();

							updateTitleText();
							});
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				executor.shutdown();
				mutex.releaseWrite();
			}
		});
	}

	/**
	 * Builds the nine-column table; each column reads its value by calling the named bean getter.
	 */
	private FlatTableVerticalFilter getTableVerticalFilter() {
		FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();

		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(
						Shared.getMessage("Access type"),
						"getAccessType",
						0.10f,
						false,
						true,
						0));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnDateTime(
						Shared.getMessage("Timestamp"),
						"getTimestamp",
						"dd/MM HH:mm:ss",
						0.125f,
						false,
						true,
						0));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Parking"),
				"getParkingName",
				0.20f,
				false,
				true,
				2));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(
						Shared.getMessage("Plate"),
						"getPlate",
						0.10f,
						false,
						true,
						0));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(
						Shared.getMessage("Absolute number"),
						"getAbsoluteNumber",
						0.10f,
						false,
						true,
						0));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(
						Shared.getMessage("Relative number"),
						"getRelativeNumber",
						0.10f,
						false,
						true,
						0));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Priority"),
				"isPriority",
				0.075f,
				false,
				true,
				0));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Manual"),
				"isAddedManualy",
				0.075f,
				false,
				true,
				0));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Result"),
				"getResult",
				0.075f,
				false,
				true,
				0));

		tableVertical.initialise();
		// The sort column is matched by its translated title, so it must use the same message key
		// as the Timestamp column.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
		tableVertical.tableData.properties.sortAscendent = false;
		// Caps the table at 10000 rows.
		tableVertical.tableData.setMaximumRows(10000);
		// Only one contiguous block of rows can be selected, so getSelectedRows always returns a
		// single range.
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// The Result column gets the custom renderer, found by its translated title.
		tableVertical.setFlatCellRender(Shared.getMessage("Result"), new FlatCellRenderImpl(tableVertical));

		tableVertical.setMinimumSize(new Dimension(0, 0));

		// The table starts read-only; the Edit toggle later changes this through edit().
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		tableVertical.setDeletable(false);
		tableVertical.setNewable(false);
		tableVertical.setIndexable(true);

		tableVertical.addFlatTableListener(new MyFlatTableListenerVehicles());

		// After a filter is applied, the row count in the title is refreshed.
		tableVertical.addFlatFilterListener(tableVertical.new FlatTableFilterListener() {

			@Override
			public void applied() {
				updateTitleText();
			}

		});
		return tableVertical;
	}

	/**
	 * For example, 25 entries in the table data give the title "Vehicles (25)".
	 */
	final void updateTitleText() {
		title.setText(Shared.getMessage("Vehicles") + " (" + tableRealtime.tableData.data.size() + ")");
	}

	/**
	 * Of these callbacks, only selection and delete do anything.
	 */
	class MyFlatTableListenerVehicles extends FlatTableListener {

		public void doubleClick(Object[] objects) {
		}

		/**
		 * Every selection change rebuilds the window menu, so Remove appears or disappears with
		 * the selection.
		 */
		public void selection(Object[] objects) {
			PanelCustomsStatusBorderEnteranceVehicles.this.selection();
		}

		public void modified(Object object) {
		}

		public void add(int index) {
		}

		public void delete(Object[] objects, KeyEvent evt) {
			// Key deletions are ignored unless the Edit toggle is on.
			if (!buttonEdit.isSelected()) {
				return;
			}

			// Shift+Delete removes without asking; plain Delete asks for confirmation
			boolean delete = false;
			if (evt.isShiftDown() && evt.getKeyCode() == KeyEvent.VK_DELETE) {
				delete = true;
			} else {
				if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
					int answer = 0;
					// Only an answer of 0 confirms. For example, with 3 rows selected the question
					// reads "remove 3 entries?". Keys other than Delete never delete.
					answer = FlatDialog.showDialog(
							null,
							Shared.getMessage("Confirmation"),
							String.format(Shared.getMessage("Are you sure you want to remove %d entries?"), objects.length),
							true,
							(byte) 1);
					if (answer == 0) {
						delete = true;
					}
				}
			}

			if (delete) {
				deleteVehicle(objects);
			}
		}

		public void button(Object source, Object[] objects) {
		}
	}

	/**
	 * Does nothing unless the table model is editable. Otherwise it starts one background task per
	 * row, and these tasks run independently, so rows may disappear in any order.
	 */
	private void deleteVehicle(final Object[] objects) {
		if (!tableRealtime.tableData.properties.editable) {
			return;
		}

		for (final Object object : objects) {
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.submit(() -> {
				Thread.currentThread().setName("Customs-deleteVehicleEntrance");
				try {
					CustomsStatusBorderEnteranceRegisterBean vehicle = (CustomsStatusBorderEnteranceRegisterBean) object;
					// The server removal is keyed only by the plate; locally, the exact row object
					// is removed.
					boolean removed = InvokesCustoms.removeVehicle(device, vehicle.getPlate());
					if (removed) {
						// Table changes are made on the Swing thread because this code runs on the
						// worker.
						SwingUtilities.invokeLater(() -> {
							tableRealtime.tableData.removeData(object);
							tableRealtime.revalidate();
							tableRealtime.repaint();
							tableRealtime.clearSelection();
							updateTitleText();
						});
					} else {
						// A failed removal leaves the row in the table and shows an error toast.
						toast.show(getWindow(PanelCustomsStatusBorderEnteranceVehicles.this), Shared.getMessage("Error deleting row."), (byte) 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					toast.show(getWindow(PanelCustomsStatusBorderEnteranceVehicles.this), Shared.getMessage("Error deleting row."), (byte) 2);
				} finally {
					executor.shutdown();
				}
			});
		}
	}

	/**
	 * Adapter that exposes register fields through the getters that the table columns name.
	 */
	public class CustomsStatusBorderEnteranceRegisterBean {

		CustomsStatusBorderEnteranceRegister borderEnterance;

		public CustomsStatusBorderEnteranceRegisterBean(CustomsStatusBorderEnteranceRegister borderEnterance) {
			this.borderEnterance = borderEnterance;
		}

		public String getAccessType() {
			String type = "";
			// Codes 1 to 4 map to labels; any other code gives an empty string, which is passed to
			// getMessage as it is.
			switch (borderEnterance.accessType) {
			case 1:
				type = "ANPR";
				break;
			case 2:
				type = "QR";
				break;
			case 3:
				type = "PIN";
				break;
			case 4:
				type = "Universal PIN";
				break;
			default:
				break;
			}
			return Shared.getMessage(type);
		}

		public long getTimestamp() {
			return borderEnterance.timestamp;
		}

		public String getPlate() {
			return borderEnterance.plate;
		}

		public long getAbsoluteNumber() {
			return borderEnterance.absoluteNumber;
		}

		public long getRelativeNumber() {
			return borderEnterance.relativeNumber;
		}

		public String getParkingName() {
			// The parking id is looked up among the model's devices; if no device is found, the
			// raw id is shown instead.
			Parking parking = (Parking) Shared.model.modelDevices.getDevice(borderEnterance.parking);
			if (parking != null) {
				return parking.toString();
			}
			return borderEnterance.parking;
		}

		public String getParkingId() {
			return borderEnterance.parking;
		}

		public boolean isPriority() {
			return borderEnterance.priority;
		}

		public boolean isAddedManualy() {
			return borderEnterance.manual;
		}

		public String getResult() {
			String result = "";
			// Codes 1 to 5 map to labels; any other code gives an empty string. The renderer shows
			// a check mark only for the value "Ok".
			switch (borderEnterance.result) {
			case 1:
				result = "Ok";
				break;
			case 2:
				result = "Not registered plate";
				break;
			case 3:
				result = "Exit before time";
				break;
			case 4:
				result = "Exit after time";
				break;
			case 5:
				result = "Difference exit barrier too long";
				break;
			default:
				break;
			}
			return Shared.getMessage(result);
		}

	}

	/**
	 * Keeps four prebuilt components (a label and a check box, each in a normal and a selected
	 * style) whose look is copied from the table and reused for every cell.
	 */
	private class FlatCellRenderImpl extends FlatCellRender {

		private FlatLabel flatLabel;

		private FlatLabel flatLabelSelected;

		private FlatCheck flatCheck;

		private FlatCheck flatCheckSelected;

		public FlatCellRenderImpl(FlatTable flatTable) {
			super(flatTable);

			this.flatLabel = new FlatLabel();
			this.flatLabelSelected = new FlatLabel();
			this.flatCheck = new FlatCheck();
			this.flatCheckSelected = new FlatCheck();

			this.flatLabel.getLook().font = flatTable.getLook().cellFont;
			this.flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
			this.flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
			this.flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
			this.flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;

			this.flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
			this.flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
			this.flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			this.flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			this.flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;

			this.flatCheck.getLook().font = flatTable.getLook().cellFont;
			this.flatCheck.getLook().opaque = flatTable.getLook().cellOpaque;
			this.flatCheck.getLook().colorBackground = flatTable.getLook().cellColorBackground;
			this.flatCheck.getLook().colorForeground = flatTable.getLook().cellColorForeground;
			this.flatCheck.getLook().horizontalAlignment = SwingConstants.CENTER;
			this.flatCheck.getLook().colorForegroundSelected = Color.GREEN; 
			// Both check boxes are preset to checked with a green foreground, so every "Ok" cell
			// shows a green tick.
			this.flatCheck.setSelected(true);
			this.flatCheck.setHorizontalAlignment(SwingConstants.CENTER);
			this.flatCheck.setHorizontalTextPosition(SwingConstants.CENTER);

			this.flatCheckSelected.getLook().font = flatTable.getLook().cellFontSelected;
			this.flatCheckSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
			this.flatCheckSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			this.flatCheckSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			this.flatCheckSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
			this.flatCheckSelected.getLook().colorForegroundSelected = Color.GREEN; 
			this.flatCheckSelected.setSelected(true);
			this.flatCheckSelected.setHorizontalAlignment(SwingConstants.CENTER);
			this.flatCheckSelected.setHorizontalTextPosition(SwingConstants.CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// A value other than "Ok" is cast to String; if the cast fails, the error is printed
			// and the plain label is returned with whatever text it had before.
			Component returnComponent = flatLabel;
			try {				
				if ("Ok".equals(value)) {
					if (isSelected) {
						returnComponent = flatCheckSelected;
					} else {
						returnComponent = flatCheck;					
					}
				} else {
					if (isSelected) {
						flatLabelSelected.setText((String) value);
						returnComponent = flatLabelSelected;
					} else {
						flatLabel.setText((String) value);
						returnComponent = flatLabel;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return returnComponent;
		}

	}

}
