/*
 * Lists every device belonging to the customs areas in a table on the left and shows the chosen
 * device's information on the right, in a split pane held at half width. reload walks each area's
 * barriers, VMS, parking ETDs, announcements, parking and ANPR queue, turns every identifier into
 * an AreaBean and keeps only those whose device is found. Selecting rows updates the right panel
 * and adds an Open devices button to the window menu. That button, or a double-click, opens device
 * property windows.
 */
package art.client.GUI.components.devices.window.customs.information;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.rzeszow.customs.CustomsInformation;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class PanelCustomsInformationAreas extends ArticPanel {
    private CustomsInformation information;
    private FlatTableVerticalFilter tableAreas;
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
    private FlatSplitPane horizontalFlatSplitPane;

    /**
     * Starts empty and is read only when the right-hand panel is built in initialise, which
     * happens before reload assigns it.
     */
    private String selectedDeviceClassName;
    /**
     * Information of the device shown on the right. Once set, later reloads keep showing it
     * instead of returning to the first row.
     */
    private DeviceInformation selectedInformation;
    private FlatButton buttonOpenDevices;

    public PanelCustomsInformationAreas(CustomsInformation information) {
        super();
        this.information = information;
        this.selectedDeviceClassName = "";
        // initialise has to run first, because reload writes into tableAreas and
        // panelDeviceInformationGeneral, which it creates.
        initialise();
        reload(information);
    }

    private void initialise() {
        buttonOpenDevices = new FlatButton(Shared.getMessage("&Open devices"));
        buttonOpenDevices.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/windows.png"));
        buttonOpenDevices.setPreferredSize(new Dimension(buttonOpenDevices.getStringWidth(), 0));
        buttonOpenDevices.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openDevices();
            }
        });

        horizontalFlatSplitPane = new FlatSplitPane();

        //left area information table
        FlatPanel panelLeft = new FlatPanel();
        FlatTitle titleAreas = new FlatTitle(Shared.getMessage("Area information"), 26);
        tableAreas = getTableVerticalFilter(new MyFlatTableListener());

        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(titleAreas, BorderLayout.NORTH);
        panelLeft.add(tableAreas, BorderLayout.CENTER);

        //right device information
        FlatPanel panelRight = new FlatPanel();
        panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, selectedDeviceClassName, "Device information");

        panelRight.setLayout(new BorderLayout());
        panelRight.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
        panelRight.setRaisedBorder(0, 0, 0, 0);
        // While the constructor runs the panel has not been laid out, so getWidth() is 0 here and
        // the divider location below sets the actual split.
        panelRight.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

        horizontalFlatSplitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        horizontalFlatSplitPane.setOneTouchExpandable();
        horizontalFlatSplitPane.setLeftComponent(panelLeft);
        horizontalFlatSplitPane.setRightComponent(panelRight);
        // A proportional location is worked out from the pane's current size, so the resize
        // listener below applies 0.5 again whenever the panel's size changes.
        horizontalFlatSplitPane.setDividerLocation(0.5);

        // Re-centres the divider on every resize, so a divider the user has dragged moves back to
        // the middle the next time the panel changes size.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (horizontalFlatSplitPane != null) {
                    horizontalFlatSplitPane.setDividerLocation(0.5);
                }
            }
        });

        this.setLayout(new BorderLayout());
        this.add(horizontalFlatSplitPane, BorderLayout.CENTER);
        this.setRaisedBorder(0, 0, 0, 0);
    }

    /**
     * Expects information.larea and each area's lists to be non-null. Any exception is caught and
     * printed before setData is reached, so the table keeps its previous rows.
     */
    public void reload(CustomsInformation information) {
        try {
            // Create a list of information array to insert
            List<AreaBean> areaBeanList = new ArrayList<>();
            // Rows are built area by area in this order: input barrier, transit barrier, transit
            // VMS, parking ETDs, announcements, parking VMS, the parking itself, then ANPR queue
            // entries. Identifiers that resolve to no device are dropped; for example, an area
            // with three ANPR entries, one of them unknown, contributes two ANPR rows.
            information.larea.forEach(area -> {
                // Include the input barrier on the list
                if(area.borderInput!=null){
                    AreaBean bean = new AreaBean(area.borderInput.inputBarrier, area.name, Shared.getMessage("Barrier"));
                    if(bean.device!=null){
                        areaBeanList.add(bean);
                    }
                }
                if(area.transit!=null) {
                    // Include the transit barrier on the list
                    AreaBean bean = new AreaBean(area.transit.inputBarrier, area.name, Shared.getMessage("Barrier"));
                    if(bean.device!=null) {
                        areaBeanList.add(bean);
                    }
                    // Include all transit VMS on the list
                    area.transit.lvms.forEach(vms -> {
                        AreaBean beanVms = new AreaBean(vms, area.name, Shared.getMessage("VMS"));
                        if(beanVms.device!=null) {
                            areaBeanList.add(beanVms);
                        }
                    });
                }
                if(area.parking!=null){
                    // Include all ETD on the list
                    area.parking.letd.forEach(etd -> {
                        AreaBean bean = new AreaBean(etd, area.name, Shared.getMessage("ETD"));
                        if(bean.device!=null) {
                            areaBeanList.add(bean);
                        }
                    });
                    // Include all public announcement on the list
                    area.parking.lpublicAnnouncement.forEach(pa -> {
                        AreaBean bean = new AreaBean(pa, area.name, Shared.getMessage("PA"));
                        if(bean.device!=null) {
                            areaBeanList.add(bean);
                        }
                    });
                    // Include all parking VMS on the list
                    area.parking.lvms.forEach(vms -> {
                        AreaBean bean = new AreaBean(vms, area.name, Shared.getMessage("VMS"));
                        if(bean.device!=null) {
                            areaBeanList.add(bean);
                        }
                    });
                    // Include the parking on the list
                    AreaBean bean = new AreaBean(area.parking.parking, area.name, Shared.getMessage("Parking"));
                    if(bean.device!=null) {
                        areaBeanList.add(bean);
                    }
                }
                // Include all LPR on the list
                area.lqueue.forEach(lpr -> {
                    // Queue entries are objects rather than plain identifiers, so their identifier
                    // field is what gets resolved to a device.
                    AreaBean bean = new AreaBean(lpr.identifier, area.name, Shared.getMessage("ANPR"));
                    if(bean.device!=null) {
                        areaBeanList.add(bean);
                    }
                });
            });

            // The scroll rectangle is saved and restored around setData so the visible part of the
            // table stays put when the rows are replaced.
            Rectangle rectangle = tableAreas.getScrollPosition();
            tableAreas.tableData.setData(areaBeanList.toArray());
            tableAreas.setScrollPosition(rectangle);

            // With no rows the right panel is not reloaded and keeps what it last showed.
            if (areaBeanList.size() > 0) {
                // Only the first reload that finds rows selects row 0 automatically. Later reloads
                // show the stored selectedInformation again, the object captured when the row was
                // chosen, which is not looked up again from the device model.
                if (selectedInformation == null) {
                    tableAreas.setSelectedRow(0);
                    AreaBean bean = ((AreaBean) tableAreas.getSelectedData()[0]);
                    selectedInformation = bean.information;
                    selectedDeviceClassName = bean.device.getClass().getName();
                }
                panelDeviceInformationGeneral.reload(selectedInformation);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void reload() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean edit) {
    }

    @Override
    public void help() {
    }

    @Override
    public void grants() {
    }

    @Override
    public void selection() {
        // The button is removed first so that repeated calls do not add extra copies, and it is
        // added back only while at least one row is selected.
        deselection();
        try {
            // Until the panel sits inside a FlatWindow, getRoot gives null or another type, and
            // the resulting exception is caught and printed.
            FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(this);
            if (tableAreas.getSelectedData().length > 0) {
                flatWindow.addButtonMenu(new FlatButton[]{buttonOpenDevices});
            }
            flatWindow.revalidate();
            flatWindow.repaint();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deselection() {
        try {
            FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(this);
            flatWindow.removeComponentMenu(new Component[]{buttonOpenDevices});
            flatWindow.revalidate();
            flatWindow.repaint();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens one properties window for each selected row; the table's selection mode allows a
     * contiguous range of rows.
     */
    private void openDevices() {
        if (tableAreas.getSelectedData().length > 0) {
            for (Object object : tableAreas.getSelectedData()) {
                GuiManager.openDeviceWindowProperties(((AreaBean)object).device);
            }
        }
    }

    /**
     * Columns read AreaBean getters by name through getArea, getType, getName and getNumber, with
     * widths .30, .30, .20 and .20 adding up to 1. The sort column is named with the same
     * translated text as the Number column's title, so the two strings have to match.
     */
    private FlatTableVerticalFilter getTableVerticalFilter(FlatTableListener flatTableListener) {
        FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Area"), "getArea", .30f, false, true, 2));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "getType", .30f, false, true, 2));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getName", .20f, false, true, 2));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"), "getNumber", .20f, false, true, 0));
        tableVertical.initialise();
        tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Number");
        tableVertical.tableData.properties.sortAscendent = true;
        tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        tableVertical.addFlatTableListener(flatTableListener);
        tableVertical.setMinimumSize(new Dimension(0, 0));
        tableVertical.setEditable(false);
        tableVertical.allowEditing(false);
        return tableVertical;
    }

    private class MyFlatTableListener extends FlatTableListener {
        /**
         * Shows the first selected row's device, or clears the right panel when the selection is
         * empty. It then runs selection() again so the Open devices button appears or disappears
         * with the selection.
         */
        public void selection(Object[] objects) {
            try {
                if (objects.length > 0) {
                    selectedInformation = ((AreaBean)objects[0]).information;
                    panelDeviceInformationGeneral.reload(selectedInformation);
                } else {
                    panelDeviceInformationGeneral.reload(null);
                }
                PanelCustomsInformationAreas.this.selection();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void doubleClick(Object[] objects) {
            // A double-click opens a window only when exactly one row is selected.
            if (objects.length == 1) {
                AreaBean bean = (AreaBean)objects[0];
                GuiManager.openDeviceWindowProperties(bean.device);
            }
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
     * One table row, holding the device resolved from an identifier, its area name and the
     * translated type label. device stays null when the identifier is null, unknown, or the lookup
     * throws. reload drops such beans, so every row in the table has a device for the getters
     * below to read.
     */
    private class AreaBean{
        public Device device;
        public String area;
        public String type;
        public DeviceInformation information;

        public AreaBean(String identifier, String area, String type){
            this.area=area;
            this.type=type;
            if(identifier!=null){
                try {
                    device = Shared.model.modelDevices.getDevice(identifier);
                    if (device != null) {
                        information = device.getDeviceInformation();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        public String getArea(){
            return area;
        }

        public String getType(){
            return type;
        }

        /**
         * The getters read the device's current information on each call, not the information
         * object captured in the constructor.
         */
        public String getGroup(){
            return device.getDeviceInformation().group;
        }

        public int getNumber(){
            return device.getDeviceInformation().number;
        }

        public String getName(){
            return device.getDeviceInformation().name;
        }

        public String getLocation(){
            return device.getDeviceInformation().location;
        }

        public String getRoad(){
            return device.getDeviceInformation().road;
        }

        public String getKilometricPoint(){
            return device.getDeviceInformation().kilometricPoint;
        }

        public String getDescription(){
            return device.getDeviceInformation().description;
        }
    }
}
