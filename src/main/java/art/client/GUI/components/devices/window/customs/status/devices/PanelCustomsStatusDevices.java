/*
 * Lists the devices behind a set of customs status beans in a sortable, filterable table, with a
 * read-only detail form below it in a vertical split pane. The constructor builds the components
 * and then calls reload. reload wraps each bean in a DeviceBean, which looks up its device in the
 * shared device model, and drops any bean whose device does not resolve. Selecting rows fills the
 * detail form from the first selected row and refreshes an "Open selection" button in the
 * enclosing window's menu; that button opens a properties window for each selected device.
 */
package art.client.GUI.components.devices.window.customs.status.devices;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.customs.status.beans.CustomsStatusBean;
import art.client.GUI.components.window.GuiManager;
import art.client.models.ModelGUI;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelCustomsStatusDevices extends ArticPanel {

    /**
     * Of the two split panes created in initialise, the one kept is the vertical-split pane, with
     * the device table on top and the detail form below.
     */
    private FlatSplitPane horizontalFlatSplitPane = null;
    private FlatTableVerticalFilter tableDevices;
    private FlatTableInput tableInfo = null;
    /**
     * Added to the detail form's height both when its preferred size is set and when the divider
     * is placed on resize, so the two calculations agree.
     */
    private int SPLIT_ADDED_PIXELS = 17;
    /**
     * Groups digits in thousands with no decimals, so 1234567 is shown as "1,234,567", using the
     * default locale's grouping separator.
     */
    private DecimalFormat detectionFormat = new DecimalFormat("###,###,###");
    /**
     * Added to the enclosing window's button menu by selection() and removed by deselection(); it
     * is never added to this panel.
     */
    private FlatButton buttonOpenDevices;

    /**
     * initialise must run first, because reload writes into tableDevices, which initialise
     * creates.
     */
    public PanelCustomsStatusDevices(List<CustomsStatusBean> statusBeanList) {
        super();
        initialise();
        reload(statusBeanList);
    }

    private void initialise() {
        buttonOpenDevices = new FlatButton(Shared.getMessage("&Open selection"));
        buttonOpenDevices.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/windows.png"));
        // The width comes from the button's text width; a height of zero leaves the height to the
        // layout.
        buttonOpenDevices.setPreferredSize(new Dimension(buttonOpenDevices.getStringWidth(), 0));
        buttonOpenDevices.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                openDevices();
            }
        });

        horizontalFlatSplitPane = new FlatSplitPane();

        FlatPanel panelTop = new FlatPanel();
        tableDevices = getTableVerticalFilter(new MyFlatTableListener());
        panelTop.setLayout(new BorderLayout());
        panelTop.add(new FlatTitle(Shared.getMessage("Devices"), 26), BorderLayout.NORTH);
        panelTop.add(tableDevices, BorderLayout.CENTER);

        FlatPanel panelBottom = new FlatPanel();
        tableInfo = getTableInput();
        panelBottom.setLayout(new BorderLayout());
        panelBottom.add(tableInfo.getScrollPane(), BorderLayout.CENTER);
        // The preferred height is the form's own height plus SPLIT_ADDED_PIXELS, the same sum the
        // resize listener subtracts when it places the divider.
        panelBottom.setPreferredSize(new Dimension(0,
            tableInfo.getDimensionHeight() + SPLIT_ADDED_PIXELS));

        horizontalFlatSplitPane = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
        horizontalFlatSplitPane.setOneTouchExpandable();
        horizontalFlatSplitPane.setTopComponent(panelTop);
        horizontalFlatSplitPane.setBottomComponent(panelBottom);

        // On each resize the divider goes at panel height minus the form's preferred height minus
        // SPLIT_ADDED_PIXELS, so all extra space goes to the device table; for a height of 600 and
        // a form height of 200, the divider sits at 383.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                try {
                    horizontalFlatSplitPane.setDividerLocation((int) (getHeight() - tableInfo.getPreferredSize().getHeight() - SPLIT_ADDED_PIXELS));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        setLayout(new BorderLayout());
        add(horizontalFlatSplitPane, BorderLayout.CENTER);
        setRaisedBorder(0, 0, 0, 0);
    }

    /**
     * Replaces all rows with the given beans. A bean whose identifier does not resolve to a device
     * is skipped, so the row getters can read device without a null check. A null list throws
     * inside the try, and the table keeps its old rows.
     */
    public void reload(List<CustomsStatusBean> statusBean) {
        try {
            List<DeviceBean> deviceBeanList = new ArrayList();
            statusBean.forEach((bean) -> {
                DeviceBean deviceBean = new DeviceBean(bean);
                if (deviceBean.device != null) {
                    deviceBeanList.add(deviceBean);
                }
            });

            // The scroll position is saved before the data is replaced and restored afterwards, so
            // a reload does not move the view.
            Rectangle rectangle = tableDevices.getScrollPosition();
            tableDevices.tableData.setData(deviceBeanList.toArray());
            tableDevices.setScrollPosition(rectangle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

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
     * Calls deselection first so the button is never in the menu twice, then adds it only while at
     * least one row is selected. If the root is not a FlatWindow, the exception is printed and the
     * menu is left unchanged.
     */
    @Override
    public void selection() {
        deselection();
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            if (tableDevices.getSelectedData().length > 0) {
                window.addButtonMenu(new FlatButton[]{buttonOpenDevices});
            }
            window.revalidate();
            window.repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the open button out of the enclosing window's menu and redraws the window; a root that
     * is not a FlatWindow is handled the same way as in selection().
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

    /**
     * Each header is translated text, and the string after it matches the name of a DeviceBean
     * getter. The float values add up to 1.0 (0.08, 0.20, 0.20, 0.12, 0.20, 0.10, 0.10).
     */
    private FlatTableVerticalFilter getTableVerticalFilter(FlatTableListener tableListener) {

        FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();

        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Status"), "getStatus", 0.08f, false, true, JLabel.CENTER));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Area"), "getArea", 0.20f, false, true, JLabel.LEFT));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "getType", 0.20f, false, true, JLabel.LEFT));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "getGroup", 0.12f, false, true, JLabel.LEFT));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getName", 0.20f, false, true, JLabel.LEFT));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"), "getNumber", 0.1f, false, true, JLabel.CENTER));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Last detection"), "getLastDetection", 0.1f, false, true, JLabel.LEFT));
        tableVertical.initialise();
        // The default sort column is found by its translated header text, so this call must use
        // the same message as the Number column above.
        tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Number");
        tableVertical.tableData.properties.sortAscendent = true;

        // Lets the user select one contiguous block of rows, so openDevices can open several
        // windows at once.
        tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        tableVertical.addFlatTableListener(tableListener);

        // The renderer is attached by translated header text and must match the Status column's
        // header.
        tableVertical.setFlatCellRender(Shared.getMessage("Status"), new MyTableCellRender(tableVertical));

        tableVertical.setMinimumSize(new Dimension(0, 0));
        tableVertical.setEditable(false);
        tableVertical.allowEditing(false);
        return tableVertical;
    }

    /**
     * Pairs a status bean with the device it refers to. The area, type and last detection come
     * from the bean; the other fields come from the device's information.
     */
    private class DeviceBean {

        public Device device;
        CustomsStatusBean statusBean;

        public DeviceBean(CustomsStatusBean statusBean) {
            this.statusBean = statusBean;
            try {
                // If the lookup throws, device stays null and reload leaves this bean out of the
                // table.
                device = Shared.model.modelDevices.getDevice(statusBean.getIdentifier());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public int getStatus() {
            return device.status.status;
        }

        public String getArea() {
            return statusBean.getArea();
        }

        public String getType() {
            return statusBean.getDeviceType();
        }

        /**
         * Returns an empty string when there is no last detection; otherwise the value is
         * formatted with detectionFormat's thousand grouping.
         */
        public String getLastDetection() {
            if (statusBean.getLastDetection() != null) {
                return detectionFormat.format(statusBean.getLastDetection());
            } else {
                return "";
            }
        }

        public String getGroup() {
            return device.getDeviceInformation().group;
        }

        public int getNumber() {
            return device.getDeviceInformation().number;
        }

        public String getName() {
            return device.getDeviceInformation().name;
        }

        /**
         * Location, road, kilometric point and description have no table column; only
         * setValueTableInput reads them, to fill the detail form.
         */
        public String getLocation() {
            return device.getDeviceInformation().location;
        }

        public String getRoad() {
            return device.getDeviceInformation().road;
        }

        public String getKilometricPoint() {
            return device.getDeviceInformation().kilometricPoint;
        }
        
        public String getDescription() {
            return device.getDeviceInformation().description;
        }
    }

    /**
     * The field labels are translated texts that setValueTableInput and cleanTableInfo use as
     * keys, so all three methods must stay in step when fields change.
     */
    private FlatTableInput getTableInput() {
        FlatTableInput tableResult = new FlatTableInput(125);
        tableResult.addTextField(Shared.getMessage("Number"), 22);
        tableResult.addTextField(Shared.getMessage("Name"), 22);
        tableResult.addTextField(Shared.getMessage("Location"), 22);
        tableResult.addTextField(Shared.getMessage("Road"), 22);
        tableResult.addTextField(Shared.getMessage("K.P."), 22);
        tableResult.addTextArea(Shared.getMessage("Description"), 44);
        tableResult.setEditable(false);
        tableResult.revalidate();
        return tableResult;
    }

    /**
     * Fills every detail field from one row; the number is passed as an int, the other fields as
     * strings.
     */
    private void setValueTableInput(DeviceBean information) {
        tableInfo.setValue(Shared.getMessage("Number"), information.getNumber());
        tableInfo.setValue(Shared.getMessage("Name"), information.getName());
        tableInfo.setValue(Shared.getMessage("Location"), information.getLocation());
        tableInfo.setValue(Shared.getMessage("Road"), information.getRoad());
        tableInfo.setValue(Shared.getMessage("K.P."), information.getKilometricPoint());
        tableInfo.setValue(Shared.getMessage("Description"), information.getDescription());
    }

    /**
     * Blanks every detail field; called when the table selection becomes empty.
     */
    private void cleanTableInfo() {
        tableInfo.setValue(Shared.getMessage("Number"), "");
        tableInfo.setValue(Shared.getMessage("Name"), "");
        tableInfo.setValue(Shared.getMessage("Location"), "");
        tableInfo.setValue(Shared.getMessage("Road"), "");
        tableInfo.setValue(Shared.getMessage("K.P."), "");
        tableInfo.setValue(Shared.getMessage("Description"), "");
    }

    /**
     * Opens one properties window for each selected row; the cast holds because reload fills the
     * table only with DeviceBean objects.
     */
    private void openDevices() {
        if (tableDevices.getSelectedData().length > 0) {
            for (Object bean : tableDevices.getSelectedData()) {
                GuiManager.openDeviceWindowProperties(((DeviceBean) bean).device);
            }
        }
    }

    /**
     * Shows the integer status as an icon. It reuses two labels, one styled with the table's
     * normal cell look and one with its selected-cell look.
     */
    private class MyTableCellRender extends FlatCellRender {

        private FlatLabel flatLabel = new FlatLabel();
        private FlatLabel flatLabelSelected = new FlatLabel();

        public MyTableCellRender(FlatTable flatTable) {
            super(flatTable);
            flatLabel.getLook().font = flatTable.getLook().cellFont;
            flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
            flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
            flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
            flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;

            flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
            flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
            flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
            flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
            flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            ImageIcon image = null;
            try {
                // The status value is an index into the icon array, so status 2 shows
                // ICONS_DEVICE_STATUS_SQUARE[2]. A value that is not an Integer, or is out of
                // range, throws and falls to the catch block.
                image = ModelGUI.Icons.ICONS_DEVICE_STATUS_SQUARE[((Integer) value).intValue()];
                if (isSelected) {
                    flatLabelSelected.setIcon(image);
                    return flatLabelSelected;
                } else {
                    flatLabel.setIcon(image);
                    return flatLabel;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // When the lookup fails, image is still null, so the unselected label is returned
                // with its icon cleared.
                flatLabel.setIcon(image);
                return flatLabel;
            }
        }
    }

    /**
     * Only selection events do anything; the other callbacks are left empty.
     */
    private class MyFlatTableListener extends FlatTableListener {

        public MyFlatTableListener() {
            super();
        }

        public void doubleClick(Object[] objects) {
        }

        /**
         * The first selected row fills the detail form, and an empty selection clears it. The
         * outer selection() then adds or removes the open button to match.
         */
        public void selection(Object[] objects) {
            if (objects.length > 0) {
                setValueTableInput((DeviceBean) objects[0]);
            } else {
                cleanTableInfo();
            }
            PanelCustomsStatusDevices.this.selection();
        }

        public void modified(Object object) {
        }

        public void add(int index) {
        }

        public void delete(Object[] objects, KeyEvent evt) {
        }

        public void button(Object source, Object[] objects) {
        }
    }
}
