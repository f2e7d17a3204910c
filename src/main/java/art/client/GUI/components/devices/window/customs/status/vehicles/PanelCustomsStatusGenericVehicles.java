/*
 * Base panel for live customs vehicle lists. It lays out a filtered table, supplied by a subclass
 * through getTableVerticalFilter, under a title that shows the filtered row count; when
 * showAnprImage is true, the table sits above an image panel in a split pane. timer is the refresh
 * entry point: it clears everything when the server is offline and, while the panel is selected
 * and no fetch is running, starts getServerData, which runs the subclass's getData on a background
 * thread under a write lock. Subclasses pass fetched rows to updateTableAndScroll, which merges
 * them into the table by plate. selection and deselection add and remove the Edit, Overview and
 * Remove buttons in the window's menu.
 */
package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.customs.status.beans.ParkingStatusVehicleBean;
import art.client.GUI.components.devices.window.lpr.realtime.PanelPictureNeuralCameraDetection;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.utils.resources.Resources;
import art.library.utils.synchro.Mutex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class PanelCustomsStatusGenericVehicles extends ArticPanel {

  /**
   * Held for writing from the start of getServerData until its background task finishes; timer
   * checks it so a second fetch is not started while one is still running.
   */
  private Mutex mutex = new Mutex();
  private FlatToast toast = new FlatToast();

  private FlatButton buttonRemove;
  private FlatToggleButton buttonExpand;
  private FlatToggleButton buttonEdit;
  protected FlatTitle title;

  protected FlatTableVerticalFilter tableRealtime;
  protected Customs device;

  protected boolean selected;
  /**
   * Newest vehicle timestamp merged so far; updateTableContent only moves it forward, and
   * checkServerStatus resets it to 0 when the server is offline.
   */
  protected long timestamp;

  protected FlatPanel panelTable;

  protected Map<String, Long> parkingTimestamp = new HashMap<>();

  protected PanelPictureNeuralCameraDetection panelPictureNeuralCameraDetection;

  /**
   * Counts rows removed by updateVehicleDataTable during one updateTableContent call; it is reset
   * at the start of each call.
   */
  private int removeCount;

  /**
   * When false, the split pane and image panel are built but not added, the Overview button is not
   * offered, and selecting a row loads no image.
   */
  private boolean showAnprImage;
  private Instant instant;

  private FlatSplitPane splitPane;

  public PanelCustomsStatusGenericVehicles(final Customs device) {

    this(device, true);

  }

  /**
   * Stores the device only when it is non-null, resets the counters, then calls initialise, which
   * subclasses override; that override runs before the subclass's own field initializers and
   * constructor body.
   */
  public PanelCustomsStatusGenericVehicles(final Customs device, boolean showAnprImage) {

    if (device != null)
      this.device = device;

    this.timestamp = 0;
    this.removeCount = 0;
    this.selected = false;
    this.showAnprImage = showAnprImage;

    initialise();

  }

  protected void initialise() {

    initButtons();

    splitPane = new FlatSplitPane();

    panelTable = new FlatPanel();

    // The subclass must return a built table here, because the listeners and layout below use it
    // straight away.
    tableRealtime = getTableVerticalFilter();
    tableRealtime.addFlatTableListener(new FlatTableListenerVehiclesImpl());
    // The title shows the number of filtered rows, so it is recounted whenever a filter is
    // applied.
    tableRealtime.addFlatFilterListener(tableRealtime.new FlatTableFilterListener() {

      @Override
      public void applied() {
        updateTitleText();
      }

    });

    panelTable.setLayout(new BorderLayout());
    title = new FlatTitle(Shared.getMessage("Vehicles"), 26);
    panelTable.add(title, BorderLayout.NORTH);
    panelTable.add(tableRealtime, BorderLayout.CENTER);

    panelTable.setMinimumSize(new Dimension(0, 0));
    panelTable.setPreferredSize(new Dimension(0, 0));

    FlatPanel panelBottom = new FlatPanel();

    panelPictureNeuralCameraDetection = new PanelPictureNeuralCameraDetection();
    panelPictureNeuralCameraDetection.setSaveButtonAllVisible(false);

    panelBottom.setLayout(new BorderLayout());
    panelBottom.add(panelPictureNeuralCameraDetection, BorderLayout.CENTER);

    panelBottom.setPreferredSize(new Dimension(0, 400));
    panelBottom.setMinimumSize(new Dimension(0, 0));

    splitPane = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
    splitPane.setOneTouchExpandable();
    splitPane.setTopComponent(panelTable);
    splitPane.setBottomComponent(panelBottom);
    splitPane.setDividerLocation(1.0);

    setLayout(new BorderLayout());

    if (showAnprImage)
      add(splitPane, BorderLayout.CENTER);
    else
      add(panelTable, BorderLayout.CENTER);

    setRaisedBorder(0, 0, 0, 0);

  }

  private void initButtons() {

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
        // Passes the selected row objects to deleteVehicle, which does nothing unless the table is
        // editable.
        deleteVehicle(tableRealtime.tableData.getData(tableRealtime.table.getSelectedRows()));
      }

    });

    buttonExpand = new FlatToggleButton(Shared.getMessage("&Overview"));
    buttonExpand.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-picture.png"));
    buttonExpand.setToolTipText(Shared.getMessage("Expand image section"));
    buttonExpand.setPreferredSize(new Dimension(buttonExpand.getStringWidth(), 0));
    buttonExpand.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {
        if (buttonExpand.isSelected()) {
          splitPane.expand();
        } else {
          splitPane.collapse();
        }
      }

    });

  }

  @Override
  public void reload() {
    timer();
  }

  @Override
  public void grants() {
  }

  @Override
  public void help() {
  }

  /**
   * The offline check runs first, so after an outage the next fetch starts from timestamp 0 and
   * refills the emptied table through the setData branch of updateTableContent.
   */
  @Override
  public void timer() {

    checkServerStatus();

    // Data is fetched only for the selected panel, and the tick is skipped while the previous
    // fetch still holds the lock.
    if (selected && !mutex.isWriteLocked())
      getServerData();

  }

  private void checkServerStatus() {
    if (!Shared.model.modelCustoms.isServerOnline(device)) {

      this.timestamp = 0;
      this.parkingTimestamp.clear();

      this.tableRealtime.tableData.clearData();
      updateTitleText();

    }
  }

  @Override
  public void print() {
  }

  @Override
  public void edit(boolean value) {

    if (tableRealtime != null) {
      tableRealtime.setEditable(value);
      selection();
    }

  }

  @Override
  public void selection() {
    // deselection first removes any buttons this panel put in the menu, so the menu is rebuilt
    // rather than doubled; selected is set to true afterwards because deselection clears it.
    deselection();
    selected = true;

    try {
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

      // Buttons are added only when the panel has a root window and Edit is not already showing;
      // Remove appears only in edit mode with at least one row selected.
      if (window != null && !buttonEdit.isShowing()) {

        window.addButtonSeparator();
        window.addButtonMenu(buttonEdit);

        if (showAnprImage) {

          window.addButtonSeparator();
          window.addButtonMenu(buttonExpand);

        }

        if (buttonEdit.isSelected() && tableRealtime.getSelectedData().length > 0) {
          window.addButtonSeparator();
          window.addButtonMenu(buttonRemove);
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
    // Any failure, such as a root that is null or not a FlatWindow, is ignored, so deselecting a
    // detached panel just clears the flag.
    try {

      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

      window.removeComponentMenu(new Component[] { buttonEdit });
      window.removeComponentMenu(new Component[] { buttonRemove });
      window.removeComponentMenu(new Component[] { buttonExpand });

      window.revalidate();

    } catch (Exception e) {
    }

  }

  /**
   * Each call creates its own single-thread executor, which is shut down after its one task; the
   * finally block releases the lock even when getData throws.
   */
  public void getServerData() {

    mutex.lockWrite();

    ExecutorService executor = Executors.newSingleThreadExecutor();
    executor.submit(() -> {

      try {

        getData();

      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        executor.shutdown();
        mutex.releaseWrite();
      }

    });

  }

  /**
   * Hook for subclasses to fetch and merge rows; it runs on the executor thread while the write
   * lock is held.
   */
  protected void getData() throws Exception {
  }

  /**
   * Hook that returns the configured table; initialise calls it once.
   */
  protected FlatTableVerticalFilter getTableVerticalFilter() {
    return null;
  }

  protected void deleteVehicle(Object[] objects) {

    if (!tableRealtime.tableData.properties.editable)
      return;

    // The model performs the deletion and returns the objects it removed, and only those are taken
    // out of the table.
    List<Object> removeList = Shared.model.modelCustoms.deleteVehicles(this, device, toast, objects);

    removeVehiclesFromTable(removeList);

    tableRealtime.revalidate();
    tableRealtime.repaint();
    tableRealtime.clearSelection();

    updateTitleText();

  }

  protected void updateTitleText() {
    // For example, with 12 of 40 rows passing the filter, the title reads "Vehicles (12)" in the
    // current language.
    title.setText(Shared.getMessage("Vehicles") + " (" + tableRealtime.tableData.dataFiltered.size() + ")");
  }

  /**
   * Scroll position and selection are captured before merging so periodic refreshes do not move
   * the view; the scroll position is restored only when the merge changed it.
   */
  protected void updateTableAndScroll(List<ParkingStatusVehicleBean> realtimeList) {

    Rectangle rectangle = tableRealtime.getScrollPosition();
    Object[] selectedObjects = tableRealtime.getSelectedData();

    updateTableContent(realtimeList);

    tableRealtime.setSelectedObjects(selectedObjects);
    updateTitleText();

    if (rectangle.y != tableRealtime.getScrollPosition().y)
      tableRealtime.setScrollPosition(rectangle);

    tableRealtime.repaint();

  }

  /**
   * Returns the number of rows added minus the number removed, clamped at zero: 3 added and 5
   * removed gives 0.
   */
  private int updateTableContent(List<ParkingStatusVehicleBean> realtimeList) {

    List<ParkingStatusVehicleBean> vehiclesToAdd = new ArrayList<>();
    List<ParkingStatusVehicleBean> newVehicles = new ArrayList<>();
    int numberNewVehicles = 0;
    removeCount = 0;

    // The stored timestamp only advances, so an older batch cannot move the next request
    // backwards.
    long tempTimestamp = Shared.model.modelCustoms.getLastTimestamp(realtimeList);

    if (tempTimestamp > this.timestamp)
      this.timestamp = tempTimestamp;

    // With rows already present, each incoming vehicle updates or removes its row by plate.
    // Unmatched vehicles with removeTimestamp 0 are appended in a single addData call, and
    // unmatched removed vehicles are dropped.
    if (tableRealtime.tableData.getData().length > 0) {

      realtimeList.forEach(vehicle -> {

        if (!updateVehicleDataTable(vehicle)) {
          if (vehicle.vehicle.removeTimestamp == 0)
            newVehicles.add(vehicle);
        }

      });

      if (!newVehicles.isEmpty()) {
        tableRealtime.tableData.addData(newVehicles.toArray());
        numberNewVehicles = newVehicles.size();
      }

    } else {

      // With an empty table, the model chooses which beans make up the initial rows.
      vehiclesToAdd = Shared.model.modelCustoms.getParkingStatusVehicleBeanToAdd(realtimeList);

      if (vehiclesToAdd.size() > 0) {
        tableRealtime.tableData.setData(vehiclesToAdd.toArray());

        numberNewVehicles = vehiclesToAdd.size();
      }

    }

    numberNewVehicles = Math.max(numberNewVehicles - removeCount, 0);

    return numberNewVehicles;
  }

  /**
   * Scans for the first row whose plate matches, ignoring case ("ab123" matches "AB123"). A
   * vehicle with a removeTimestamp deletes that row and increments removeCount. Otherwise the
   * existing bean keeps its identity and only its vehicle is replaced, so objects saved as the
   * selection still match rows. The scan stops right after the first match, and the method returns
   * whether one was found.
   */
  private boolean updateVehicleDataTable(ParkingStatusVehicleBean newVehicle) {

    ParkingStatusVehicleBean oldVehicle;
    boolean found = false;

    for (Iterator<Object> iterator = tableRealtime.tableData.data.iterator(); iterator.hasNext();) {

      oldVehicle = (ParkingStatusVehicleBean) iterator.next();

      if (oldVehicle.getPlate().equalsIgnoreCase(newVehicle.getPlate())) {

        if (newVehicle.vehicle.removeTimestamp > 0) {
          tableRealtime.tableData.removeData(oldVehicle);
          removeCount++;
        } else
          oldVehicle.vehicle = newVehicle.vehicle;

        found = true;
        break;

      }

    }

    return found;

  }

  private void removeVehiclesFromTable(List<Object> removeList) {
    try {

      // Any failure, such as a null list, is printed and leaves the rows removed up to that point
      // out of the table.
      removeList.forEach(vehicle -> {
        tableRealtime.tableData.removeData(vehicle);
      });

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  class FlatTableListenerVehiclesImpl extends FlatTableListener {

    @Override
    public void doubleClick(Object[] objects) {
    }

    @Override
    public void selection(Object[] objects) {

      // Remove is rebuilt on every selection change, so it is shown only in edit mode with a
      // non-empty selection.
      FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelCustomsStatusGenericVehicles.this);

      if (window != null) {

        window.removeComponentMenu(new Component[] { buttonRemove });

        if (buttonEdit.isSelected() && tableRealtime.getSelectedData().length > 0) {
          window.addButtonSeparator();
          window.addButtonMenu(buttonRemove);
        }

        window.revalidate();

      }

      instant = Instant.now();

      if (showAnprImage) {

        // Only the first selected object drives the image; a non-bean object or an empty selection
        // clears it.
        if (objects.length > 0) {

          if (!(objects[0] instanceof ParkingStatusVehicleBean)) {
            panelPictureNeuralCameraDetection.clearImage();
            return;
          }

          ParkingStatusVehicle vehicle = ((ParkingStatusVehicleBean) objects[0]).vehicle;

          if (panelPictureNeuralCameraDetection != null)
            panelPictureNeuralCameraDetection.reloadImageDetectionCustoms(device, vehicle);

        } else if (panelPictureNeuralCameraDetection != null) {
          panelPictureNeuralCameraDetection.clearImage();
        }

      }

    }

    @Override
    public void modified(Object object) {
    }

    @Override
    public void add(int index) {
    }

    @Override
    public void delete(Object[] objects, KeyEvent e) {

      // The Delete key is ignored outside edit mode.
      if (!buttonEdit.isSelected()) {
        return;
      }

      boolean delete = false;

      // Shift+Delete removes the rows without asking.
      if (e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_DELETE) {
        delete = true;
      }
      // ask for confirmation before removing
      else if (e.getKeyCode() == KeyEvent.VK_DELETE) {

        int answer = 0;
        answer = FlatDialog.showDialog(getWindow(PanelCustomsStatusGenericVehicles.this), Shared.getMessage("Confirmation"),
            String.format(Shared.getMessage("Are you sure you want to remove %d entries?"), objects.length),
            true, (byte) 1);

        // An answer of 0 counts as confirmation; any other answer keeps the rows.
        if (answer == 0) {
          delete = true;
        }

      }

      if (delete) {
        deleteVehicle(objects);
      }

    }

    @Override
    public void button(Object source, Object[] objects) {
    }

  }

}
