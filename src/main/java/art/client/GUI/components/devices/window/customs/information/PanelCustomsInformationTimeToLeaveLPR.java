/*
 * Lists the LPR cameras named in a CustomsInformation's time-to-leave border and parking entries
 * in a sortable table, beside a detail panel for the chosen device. reload flattens each entry's
 * input and output identifier lists into Bean rows labelled by direction and area, and drops
 * identifiers with no device in the shared device model. Choosing a row refreshes the detail panel
 * and, through selection(), puts an "Open devices" button in the host window's menu; deselection
 * removes that button. Double-clicking a single row, or pressing the button, opens device property
 * windows.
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelCustomsInformationTimeToLeaveLPR extends ArticPanel {
    private final CustomsInformation information;
    private FlatTableVerticalFilter table;
    /**
     * Kept across reloads, so a later reload keeps showing the device chosen before instead of
     * jumping back to the first row.
     */
    private DeviceInformation selectedInformation;
    /**
     * Starts empty and is passed to the detail panel in initialise, before any row exists.
     */
    private String selectedDeviceClassName;
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
    private FlatButton buttonOpenDevices;
    private FlatSplitPane horizontalFlatSplitPane;

    public PanelCustomsInformationTimeToLeaveLPR(CustomsInformation information) {
        this.information = information;
        selectedDeviceClassName = "";

        // initialise has to run first because reload writes into table and
        // panelDeviceInformationGeneral.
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
        FlatPanel panelLeft = new FlatPanel();
        table = getTableVerticalFilter(new MyFlatTableListener());
        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(new FlatTitle(Shared.getMessage("ANPR"), 26), BorderLayout.NORTH);
        panelLeft.add(table, BorderLayout.CENTER);

        FlatPanel panelRight = new FlatPanel();
        panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, selectedDeviceClassName, "Device information");
        panelRight.setLayout(new BorderLayout());
        panelRight.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
        panelRight.setRaisedBorder(0, 0, 0, 0);
        panelRight.setPreferredSize(new Dimension(getWidth() / 2, 0));

        horizontalFlatSplitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        horizontalFlatSplitPane.setOneTouchExpandable();
        horizontalFlatSplitPane.setLeftComponent(panelLeft);
        horizontalFlatSplitPane.setRightComponent(panelRight);
        // A proportional location depends on the current size, so it is applied again on every
        // resize to keep the split at half width.
        horizontalFlatSplitPane.setDividerLocation(0.5);
        addComponentListener(new ComponentAdapter() {
            // This method is called after the component's size changes
            public void componentResized(ComponentEvent evt) {
                if (horizontalFlatSplitPane != null) {
                    horizontalFlatSplitPane.setDividerLocation(0.5);
                }
            }

        });

        this.setLayout(new BorderLayout());
        this.add(horizontalFlatSplitPane, BorderLayout.CENTER);

        setRaisedBorder(0, 0, 0, 0);
    }

    public void reload(CustomsInformation information) {
        try {
            List<Bean> lprBeanList = new ArrayList<>();

            // Example: one border entry with linput [A, B] and loutput [C] yields rows
            // Input/Border, Input/Border, Output/Border, followed by the parking rows; an
            // identifier whose device is not found adds no row.
            information.ttl.lborder.forEach(inputBorderLpr -> {
                inputBorderLpr.linput.forEach(inputBorderLprId -> {
                    Bean bean = new Bean(inputBorderLprId, Shared.getMessage("Input"), Shared.getMessage("Border"));
                    if (bean.device != null) {
                        lprBeanList.add(bean);
                    }
                });
                inputBorderLpr.loutput.forEach(inputBorderLprId -> {
                    Bean bean = new Bean(inputBorderLprId, Shared.getMessage("Output"), Shared.getMessage("Border"));
                    if (bean.device != null) {
                        lprBeanList.add(bean);
                    }
                });
            });

            information.ttl.lparking.forEach(inputParkingLpr -> {
                inputParkingLpr.linput.forEach(inputBorderLprId -> {
                    Bean bean = new Bean(inputBorderLprId, Shared.getMessage("Input"), Shared.getMessage("Parking"));
                    if (bean.device != null) {
                        lprBeanList.add(bean);
                    }
                });
                inputParkingLpr.loutput.forEach(inputBorderLprId -> {
                    Bean bean = new Bean(inputBorderLprId, Shared.getMessage("Output"), Shared.getMessage("Parking"));
                    if (bean.device != null) {
                        lprBeanList.add(bean);
                    }
                });
            });

            // The scroll position is saved and restored around setData so replacing the rows does
            // not scroll the view back to the top.
            Rectangle rectangle = table.getScrollPosition();
            table.tableData.setData(lprBeanList.toArray());
            table.setScrollPosition(rectangle);

            // With no rows the detail panel is not reloaded and keeps its previous content.
            if (lprBeanList.size() > 0) {
                // Only on the first non-empty reload is row 0 selected and its information and
                // device class taken as the current choice.
                if (selectedInformation == null) {
                    table.setSelectedRow(0);
                    Bean bean = (Bean) table.getSelectedData()[0];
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
    public void edit(boolean enabled) {
    }

    @Override
    public void selection() {
        // Removing the button first means repeated selection calls, such as one per row click,
        // never add it to the menu twice.
        deselection();
        try {
            // If the root component is not a FlatWindow, or is missing, the exception is printed
            // and the menu is left unchanged.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            // The button is offered only while at least one row is selected.
            if (table.getSelectedData().length > 0) {
                window.addButtonMenu(new FlatButton[]{buttonOpenDevices});
            }
            window.revalidate();
            window.repaint();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deselection() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonOpenDevices});
            window.revalidate();
            window.repaint();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens one properties window per selected row; the table allows a single contiguous range, so
     * several windows can open at once.
     */
    private void openDevices() {
        if (table.getSelectedData().length > 0) {
            for (Object object : table.getSelectedData()) {
                GuiManager.openDeviceWindowProperties(((Bean) object).device);
            }
        }
    }

    private FlatTableVerticalFilter getTableVerticalFilter(FlatTableListener tableListener) {
        FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
        // The strings getInputOutput, getArea, getName and getNumber name Bean getters, so they
        // must change together with those methods; the column widths add up to 1.0.
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Input") + " / " + Shared.getMessage("Output"), "getInputOutput", 0.30F, false, true, SwingConstants.LEFT));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Area"), "getArea", 0.30F, false, true, SwingConstants.LEFT));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getName", 0.20F, false, true, SwingConstants.LEFT));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"), "getNumber", 0.20F, false, true, 0));
        tableVertical.initialise();
        // The default sort refers to the localized title of the Number column, so it must match
        // the title built above.
        tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Number");
        tableVertical.tableData.properties.sortAscendent = true;
        tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        tableVertical.addFlatTableListener(tableListener);
        tableVertical.setMinimumSize(new Dimension(0, 0));
        tableVertical.setEditable(false);
        tableVertical.allowEditing(false);
        return tableVertical;
    }

    /**
     * One table row. device and information stay null when the identifier is null, unknown or its
     * lookup throws; reload discards such beans because the getters dereference information.
     */
    private class Bean {
        public Device device;
        public DeviceInformation information;
        public String inputOutput;
        public String area;

        public Bean(String identifier, String inputOutput, String area) {
            this.inputOutput = inputOutput;
            this.area = area;
            if (identifier != null) {
                try {
                    // A lookup exception is printed and leaves device null, so reload skips the
                    // row.
                    device = Shared.model.modelDevices.getDevice(identifier);
                    if (device != null) {
                        this.information = device.getDeviceInformation();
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

        /**
         * None of the columns defined above refers to this getter or to the ones after it.
         */
        public String getGroup() {
            return information.group;
        }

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

    private class MyFlatTableListener extends FlatTableListener {
        public void doubleClick(Object[] objects) {
            // Opens a window only when exactly one row comes in; several rows are handled by the
            // Open devices button.
            if (objects.length == 1) {
                Bean bean = (Bean) objects[0];
                GuiManager.openDeviceWindowProperties(bean.device);
            }

        }

        public void selection(Object[] objects) {
            try {
                if (objects.length > 0) {
                    // With several rows selected the detail panel shows only the first; an empty
                    // selection clears the panel by passing null.
                    selectedInformation = ((Bean) objects[0]).information;
                    panelDeviceInformationGeneral.reload(selectedInformation);
                } else {
                    panelDeviceInformationGeneral.reload(null);
                }
                // Refreshes the window menu so the Open devices button follows the current row
                // selection.
                PanelCustomsInformationTimeToLeaveLPR.this.selection();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void modified(Object object) {
        }

        public void add(int row) {
        }

        public void delete(Object[] objects, KeyEvent evt) {
        }

        public void button(Object source, Object[] objects) {
        }
    }
}
