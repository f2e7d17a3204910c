/*
 * Shows a live table of plate detections read from a neural camera, plus a detail panel and a
 * picture panel for the selected row. The hosting window calls selection and deselection to add or
 * remove the Realtime and Clear buttons, and calls timer or reload to poll. Each poll runs
 * getServerDetections on a one-off background thread under the write lock and sends the largest
 * detection timestamp received so far. Returned rows are merged into the table on the Swing event
 * thread, keeping the scroll position and selection. Picking a row feeds both side panels through
 * the table listener.
 */
package art.client.GUI.components.devices.window.lpr.realtime;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.neural.types.NeuralCameraDetection;
import art.library.utils.resources.Resources;
import art.library.utils.synchro.Mutex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.time.LocalDateTime;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelLprRealTime extends ArticPanel {
	/**
	 * Set by selection and cleared by deselection; reload only polls while it is true.
	 */
	private boolean selected;
	private MyFlatTableListener listener;

	private NeuralCamera device;
	/**
	 * Write-locked from the start of a poll until its background task finishes, so timer and
	 * reload skip polling while a request is still running.
	 */
	private Mutex mutex;

	private FlatToggleButton buttonRealTime;
	private FlatButton buttonClear;

	private FlatSplitPane flatSplitPane1;

	private FlatTableVerticalFilter table1;
	private FlatSplitPane flatSplitPane2;

	private FlatPanel panelTop;
	private FlatPanel panelBottom;

	/**
	 * Largest detection timestamp received so far, starting at 0; it is sent with each request and
	 * raised after every non-empty response.
	 */
	private long timestamp;

	private PanelLprRealTimeDetail panelLprRealTimeDetail;
	private PanelPictureNeuralCameraDetection panelPictureNeuralCameraDetection;

    public PanelLprRealTime (NeuralCamera lpr) {
        super();

		selected = false;
        listener = new MyFlatTableListener();
        mutex = new Mutex();

		device = lpr;
		initialise();
	}

	// ---------------------------------------------------------------------------------------------------
	// implemented abstract methods
	// ---------------------------------------------------------------------------------------------------

	@Override
	public void selection() {
		// Runs deselection first so the buttons are removed before they are added to the window
		// again.
		deselection();
		selected = true;

		// Any failure is swallowed, such as a root that is null or not a FlatWindow, so the
		// selected flag stays set even when the buttons cannot be added.
		try {
			FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);

			// add buttons & menus
			window.addButtonSeparator();
			window.addButtonMenu(new FlatToggleButton[] {buttonRealTime});
			window.addButtonMenu(new FlatButton[] {buttonClear});
			window.revalidate();
			window.repaint();
		}

		catch (Exception exception) {
		}
	}

	@Override
	public void deselection() {
		selected = false;

		try {
			FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);

			// remove buttons & menus
			window.removeComponentMenu(new Component[] {buttonRealTime});
			window.removeComponentMenu(new Component[] {buttonClear});
		}

		catch (Exception exception) {
		}
	}

	@Override
	public void reload() {
		// reload polls only while this panel is selected, and timer polls only while the Realtime
		// toggle is on; both skip when a poll already holds the lock.
		if (selected && !mutex.isWriteLocked()) getServerDetections();
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean mode) {
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
		if (buttonRealTime.isSelected() && !mutex.isWriteLocked()) getServerDetections();
	}

	// ---------------------------------------------------------------------------------------------------
	// initialise methods
	// ---------------------------------------------------------------------------------------------------

	private void initialise() {
		FlatPanel panelA;

		// The first request therefore carries timestamp 0.
		timestamp = 0;

		buttonRealTime = new FlatToggleButton(Shared.getMessage("&Realtime"));
		buttonRealTime.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/runer-silhouette-running-fast.png"));
		buttonRealTime.setPreferredSize(new Dimension(buttonRealTime.getStringWidth(), 0));

		buttonClear = new FlatButton(Shared.getMessage("&Clear"));
		buttonClear.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
		buttonClear.setPreferredSize(new Dimension(buttonClear.getStringWidth(), 0));
		// Clear empties the rows and the selection but keeps timestamp, so later polls go on
		// sending the latest value already seen.
		buttonClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				table1.table.clearSelection();
				table1.tableData.clearData();
				table1.revalidate();
				table1.repaint();
			}
		});

		flatSplitPane1 = new FlatSplitPane();

		panelA = new FlatPanel();
		table1 = getTableVerticalFilter(listener);
		panelA.setLayout(new BorderLayout());
		panelA.add(new FlatTitle(Shared.getMessage("Vehicles"), 26), BorderLayout.NORTH);
		panelA.add(table1, BorderLayout.CENTER);
		panelA.setMinimumSize(new Dimension(0, 0));
		// The vehicle table starts 480 pixels wide on the left of the horizontal split.
		panelA.setPreferredSize(new Dimension(480, 0));

		flatSplitPane2 = new FlatSplitPane();

		panelTop = new FlatPanel();
		panelLprRealTimeDetail = new PanelLprRealTimeDetail();
		panelTop.setLayout(new BorderLayout());
		panelTop.add(panelLprRealTimeDetail, BorderLayout.CENTER);
		panelTop.setMinimumSize(new Dimension(0, 0));
		// getDimensionHeight returns 1, so the detail area in the top half of the vertical split
		// starts only 1 pixel tall.
		panelTop.setPreferredSize(new Dimension(0, panelLprRealTimeDetail.getDimensionHeight()));

		panelBottom = new FlatPanel();
		panelPictureNeuralCameraDetection = new PanelPictureNeuralCameraDetection();
		panelPictureNeuralCameraDetection.setSaveButtonAllVisible(false);
		// The picture panel asks for 300 pixels of height, while its holder panelBottom asks for
		// 0.
		panelPictureNeuralCameraDetection.setPreferredSize(new Dimension(0, 300));
		panelBottom.setLayout(new BorderLayout());
		panelBottom.add(panelPictureNeuralCameraDetection, BorderLayout.CENTER);

		panelTop.setMinimumSize(new Dimension(0, 0));
		panelBottom.setPreferredSize(new Dimension(0, 0));

		flatSplitPane2.setMinimumSize(new Dimension(0, 0));
		flatSplitPane2.setPreferredSize(new Dimension(0, 0));
		flatSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
		flatSplitPane2.setOneTouchExpandable();
		flatSplitPane2.changeDividerSize(16);
		flatSplitPane2.setLeftComponent(panelTop);
		flatSplitPane2.setRightComponent(panelBottom);

		flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane1.setOneTouchExpandable();
		flatSplitPane1.changeDividerSize(16);
		flatSplitPane1.setLeftComponent(panelA);
		flatSplitPane1.setBottomComponent(flatSplitPane2);

		setLayout(new BorderLayout());
		add(flatSplitPane1, BorderLayout.CENTER);
	}

    // ---------------------------------------------------------------------------------------------------
	// timer methods
	// ---------------------------------------------------------------------------------------------------

    public void getServerDetections () {
        // The lock is taken on the calling thread before the task is submitted, so a timer tick
        // arriving before the task starts already sees it locked.
        mutex.lockWrite();

        // A new single-thread executor for each poll; the finally block shuts it down once its
        // only task ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.submit(() -> {
            try {
                Thread.currentThread().setName("invoke [PanelLprRealTime] getVehicles " + LocalDateTime.now());

                // create message
                InteropParameters parameters = new InteropParameters();
                parameters.addParameter("operation", "getVehicles");
                parameters.addParameter("language", Shared.configuration.general.language);
                parameters.addParameter("timestamp", "" + timestamp);

                // send message
                InteropResponse response = device.invoke("get", parameters, 5000, Shared.isConnectionExternal);
                Object[] ldetection = response.getValue();
				// An empty response changes nothing.
				if (ldetection.length > 0) {
					// Table changes run on the event thread. Scroll position and selection are
					// captured before addData and restored afterwards, so new rows neither move
					// the view nor drop the selected row.
					SwingUtilities.invokeLater(() -> {
						Rectangle rectangle = table1.getScrollPosition();
						Object[] selectedObjects = table1.getSelectedData();
						table1.tableData.addData(ldetection);
						table1.setScrollPosition(rectangle);
						table1.repaint();
						table1.setSelectedObjects(selectedObjects);
					});
					// Example: with timestamp 1000 and detections stamped 1200 and 1100, timestamp
					// becomes 1200 and the next poll sends "1200".
					for (Object object: ldetection) {
						NeuralCameraDetection detection = (NeuralCameraDetection)object;
						timestamp = Math.max(timestamp, detection.timestamp);
					}
				}
            }

            catch (Exception exception) {
                exception.printStackTrace();
            }

            finally {
                executor.shutdown();
                // Released in finally, so a failed or timed-out request does not block later
                // polls.
                mutex.releaseWrite();
            }
        });
    }

    // ---------------------------------------------------------------------------------------------------
	// flat tables methods
	// ---------------------------------------------------------------------------------------------------

	/*
	 * flat table vertical filter
	 */

	private FlatTableVerticalFilter getTableVerticalFilter (MyFlatTableListener tableListener) {
		FlatTableVerticalFilter tableVertical;

		tableVertical = new FlatTableVerticalFilter();
		// The columns read the detection fields timestamp, plate and plateConfidence, with width
		// weights 0.3, 0.3 and 0.2.
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "timestamp", 0.3F, false, true, SwingConstants.LEFT));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"), "plate", 0.3F, false, true, SwingConstants.LEFT));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Confidence"), "plateConfidence", 0.2F, false, true, SwingConstants.LEFT));
		tableVertical.initialise();
		tableVertical.setNumberOfRows(1, 1000, 5000);
		// Sorting is chosen by the column's title, so this must match the Timestamp column's
		// message; descending order puts the newest detection first.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
		tableVertical.tableData.properties.sortAscendent = false;
		// Single selection means objects[0] in the listener is the only selected row.
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableVertical.addFlatTableListener(tableListener);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);

		return tableVertical;
	}

	/**
	 * Passes the table's selected detection to the detail and picture panels; the other table
	 * events do nothing.
	 */
	private class MyFlatTableListener extends FlatTableListener {

	    @Override
	    public void selection (Object[] objects) {
			// An empty selection, for example after Clear, resets both panels by passing null.
			if (objects.length > 0) {
				panelLprRealTimeDetail.reload((NeuralCameraDetection)objects[0]);
				// The picture panel is only called once initialise has created it.
				if (panelPictureNeuralCameraDetection != null) panelPictureNeuralCameraDetection.reloadImageDetection(device, (NeuralCameraDetection)objects[0]);
			}
			
			else {
				panelLprRealTimeDetail.reload(null);
				if (panelPictureNeuralCameraDetection != null) panelPictureNeuralCameraDetection.reloadImageDetection(device, null);
			}
	    }

		@Override
		public void doubleClick (Object[] objects) {
		}

		@Override
		public void modified (Object object) {
		}

		@Override
		public void add (int row) {
		}

		@Override
		public void delete (Object[] objects, KeyEvent evt) {
		}

		@Override
		public void button (Object source, Object[] objects) {
		}
	}
}
