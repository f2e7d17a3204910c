/*
 * Shows a two-pane view: on the left, a table of the devices named by the border and parking VMS
 * identifier lists of a customs information object; on the right, a general device-information
 * panel for the selected row. reload looks up each identifier in the shared device model and wraps
 * the device in a Bean. It then fills the table, keeps the scroll position, and picks the first
 * row when nothing was chosen before. Table selection events update the right panel and re-run
 * selection(), which offers an "Open devices" button in the enclosing window menu while rows are
 * selected. That button, like a double-click, opens device property windows.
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

public class PanelCustomsInformationTimeToLeaveVMS extends ArticPanel {

    /**
     * Customs information given to the constructor; the field is read only when building the right
     * panel, while refreshes use the object passed to reload.
     */
    private final CustomsInformation information;
    private FlatTableVerticalFilter table;
    /**
     * Information of the row chosen last; it survives reloads, so a refresh keeps showing the same
     * device instead of jumping back to the first row.
     */
    private DeviceInformation selectedInformation;
    /**
     * Still empty when initialise builds the right panel, because reload, which sets it from the
     * first row's device class, runs afterwards.
     */
    private String selectedDeviceClassName;
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
    private FlatButton buttonOpenDevices;
    private FlatSplitPane horizontalFlatSplitPane;

    /**
     * Constructor.
     *
     * @param information information
     */
    public PanelCustomsInformationTimeToLeaveVMS(CustomsInformation information) {
        this.information = information;
        selectedDeviceClassName = "";
        // reload reads table and panelDeviceInformationGeneral, which initialise creates, so this
        // order must stay.
        initialise();
        reload(information);
    }

    @SuppressWarnings("Duplicates")
    private void initialise() {
        buttonOpenDevices = new FlatButton(Shared.getMessage("&Open devices"));
        buttonOpenDevices.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/windows.png"));
        // The width comes from the label text; the zero height is left to the layout.
        buttonOpenDevices.setPreferredSize(new Dimension(buttonOpenDevices.getStringWidth(), 0));
        buttonOpenDevices.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                openDevices();
            }
        });

        horizontalFlatSplitPane = new FlatSplitPane();

        FlatPanel panelLeft = new FlatPanel();
        table = getTableVerticalFilter(new MyFlatTableListener());
        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(new FlatTitle(Shared.getMessage("VMS"), 26), BorderLayout.NORTH);
        panelLeft.add(table, BorderLayout.CENTER);

        FlatPanel panelRight = new FlatPanel();
        panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, selectedDeviceClassName, "Device information");
        panelRight.setLayout(new BorderLayout());
        panelRight.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
        panelRight.setRaisedBorder(0, 0, 0, 0);
        panelRight.setPreferredSize(new Dimension((getWidth() / 2), 0));

        horizontalFlatSplitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        horizontalFlatSplitPane.setOneTouchExpandable();
        horizontalFlatSplitPane.setLeftComponent(panelLeft);
        horizontalFlatSplitPane.setRightComponent(panelRight);
        horizontalFlatSplitPane.setDividerLocation(0.5);

        // Reapplies the half split on every resize, so the divider goes back to the middle each
        // time the panel changes size, even after the user has dragged it.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (horizontalFlatSplitPane != null) {
                    horizontalFlatSplitPane.setDividerLocation(0.5);
                }
            }
        });

        setLayout(new BorderLayout());
        add(horizontalFlatSplitPane, BorderLayout.CENTER);

        setRaisedBorder(0, 0, 0, 0);
    }

    /**
     * Border identifiers come first, then parking ones, each tagged with its translated area;
     * identifiers the device model cannot resolve are dropped, e.g. border A,B and parking C with
     * B unknown give two rows. Any exception is printed and the table keeps its previous data if
     * setData was not reached.
     */
    public void reload(CustomsInformation information) {
        try {
            List<Bean> lprBeanList = new ArrayList<>();
            information.ttl.lvmsBorder.forEach(lpr -> {
                Bean lprBean = new Bean(lpr, "", Shared.getMessage("Border"));
                if (lprBean.beanDevice != null) {
                    lprBeanList.add(lprBean);
                }
            });
            information.ttl.lvmsParking.forEach(lpr -> {
                Bean lprBean = new Bean(lpr, "", Shared.getMessage("Parking"));
                if (lprBean.beanDevice != null) {
                    lprBeanList.add(lprBean);
                }

            });
            // Saving and restoring the scroll rectangle stops a refresh from throwing the view
            // back to the top.
            Rectangle rectangle = table.getScrollPosition();
            table.tableData.setData(lprBeanList.toArray());
            table.setScrollPosition(rectangle);
            if (lprBeanList.size() > 0) {
                // Only when no row was ever chosen is the first row selected automatically, and
                // its information and device class name are stored from the table's own selection.
                if (selectedInformation == null) {
                    table.setSelectedRow(0);
                    Bean bean = (Bean) table.getSelectedData()[0];
                    selectedInformation = bean.information;
                    selectedDeviceClassName = bean.beanDevice.getClass().getName();
                }
                // Runs on every refresh that yields at least one row; with an empty list the right
                // panel keeps what it showed.
                panelDeviceInformationGeneral.reload(selectedInformation);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
//<editor-fold defaultstate="collapsed" desc="ArticPanel interface">

    @Override
    public void reload() {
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

    /**
     * Calling deselection first removes the button, so repeated selection events never add it
     * twice; it is then added back only while at least one row is selected. If the root is not a
     * FlatWindow the cast fails and the exception is only printed.
     */
    @Override
    public void selection() {
        deselection(); //remove main menu
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            if (table.getSelectedData().length > 0) {
                window.addButtonMenu(new FlatButton[]{buttonOpenDevices});
            }          
            window.revalidate();
            window.repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the button out of the enclosing window menu; the same cast and catch behaviour as
     * selection applies.
     */
    @Override
    public void deselection() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonOpenDevices});
            window.revalidate();
            window.repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//</editor-fold>

    private void openDevices() {
        // Opens one property window per selected row; single-interval selection makes these a
        // contiguous run of rows.
        if (table.getSelectedData().length > 0) {
            for (Object bean : table.getSelectedData()) {
                GuiManager.openDeviceWindowProperties(((Bean) bean).beanDevice);
            }
        }
    }

    /**
     * Each column names a Bean getter (getArea, getName, getNumber) with its width share. The sort
     * column is referenced by the same translated header text, so the two must stay in step. The
     * listener receives selection and double-click events.
     */
    private FlatTableVerticalFilter getTableVerticalFilter(FlatTableListener tableListener) {
        FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Area"), "getArea", 0.3f, false, true, 2));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getName", 0.2f, false, true, 2));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"), "getNumber", 0.2f, false, true, 0));
        tableVertical.initialise();
        tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Number");
        tableVertical.tableData.properties.sortAscendent = true;
        // Single-interval selection, so several adjacent rows can be
        // selected at once.
        tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        tableVertical.addFlatTableListener(tableListener);
        tableVertical.setMinimumSize(new Dimension(0, 0));
        tableVertical.setEditable(false);
        tableVertical.allowEditing(false);
        return tableVertical;
    }

    /**
     * Class used to encapsulate the data that is shown in the table component
     */
    private class Bean {

        public Device beanDevice;
        public DeviceInformation information;
        public String inputOutput;
        public String area;

        /**
         * beanDevice stays null when the identifier is null, unknown to the device model, or the
         * lookup throws; reload drops such beans. reload always passes an empty inputOutput.
         */
        public Bean(String identifier, String inputOutput, String area) {
            this.inputOutput = inputOutput;
            this.area = area;
            if (identifier != null) {
                try {
                    beanDevice = Shared.model.modelDevices.getDevice(identifier);
                    if (beanDevice != null) {
                        information = beanDevice.getDeviceInformation();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public String getInputOutput() {
            return inputOutput;
        }

        public String getArea() {
            return area;
        }

        public String getGroup() {
            return information.group;
        }

        /**
         * Feeds the numeric Number column, which is also the default ascending sort key.
         */
        public int getNumber() {
            return information.number;
        }

        public String getName() {
            return information.name;
        }

        public String getLocation() {
            return information.location;
        }

        public String getRoad() {
            return information.road;
        }

        public String getKilometricPoint() {
            return information.kilometricPoint;
        }

        public String getDescription() {
            return information.description;
        }

    }

    // ==== Flat table listener ================================================
    private class MyFlatTableListener extends FlatTableListener {

        @Override
        public void modified(Object object) {

        }

        @Override
        public void add(int index) {

        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {

        }

        @Override
        public void button(Object source, Object[] objects) {

        }

        /**
         * Acts only when exactly one row is double-clicked; double-clicks on several selected rows
         * are ignored.
         */
        public void doubleClick(Object[] objects) {
            if (objects.length == 1) {
                Bean bean = (Bean) objects[0];
                GuiManager.openDeviceWindowProperties(bean.beanDevice);
            }
        }

        /**
         * Shows the first selected row in the right panel, or clears it with null on an empty
         * selection, then refreshes the menu button through the outer selection().
         */
        @Override
        public void selection(Object[] objects) {
            try {
                if (objects.length > 0) {
                    selectedInformation = ((Bean) objects[0]).information;
                    panelDeviceInformationGeneral.reload(selectedInformation);
                } else {
                    panelDeviceInformationGeneral.reload(null);
                }
                PanelCustomsInformationTimeToLeaveVMS.this.selection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
