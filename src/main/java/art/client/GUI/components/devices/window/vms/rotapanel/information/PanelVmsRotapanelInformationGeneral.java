/*
 * Splits a rotapanel device's general information into two halves. The shared general-information
 * panel sits on the left. On the right is a scrollable column with a detail table (polling,
 * address, port, timeout, slave) above the configuration panel. The constructor reads information
 * and configuration from the device, builds the layout, then calls reload, which fills both halves
 * and binds each detail row to a field. While the detail table is editable, reload does nothing,
 * so incoming data cannot overwrite what the user is typing.
 */
package art.client.GUI.components.devices.window.vms.rotapanel.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.GUI.components.devices.window.vms.rotapanel.configuration.PanelVmsRotapanelConfiguration;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vms.rotapanel.VmsRotapanel;
import art.library.model.devices.vms.rotapanel.VmsRotapanelConfiguration;
import art.library.model.devices.vms.rotapanel.VmsRotapanelInformation;
import art.library.model.devices.vms.rotapanel.information.VMSRotapanelInformationConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

public class PanelVmsRotapanelInformationGeneral extends FlatPanel {

    /**
     * These hold the last objects given to reload, or read from the device by the constructor;
     * edit reuses them.
     */
    private VmsRotapanelInformation information = null;
    private VmsRotapanelConfiguration configuration = null;

    private FlatSplitPane flatSplitPane1 = null;

    private FlatPanel panelRight = null;
    private PanelVmsRotapanelConfiguration panelVmsRotapanelConfiguration = null;

    private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;

    private FlatTableInput tableDetail;

    private boolean editing = false;

    /**
     * Turning editing on makes the following reload return at once. Turning it off reloads the
     * stored objects so the table shows their current field values. Trace: edit(true) sets the
     * table editable and reload exits; edit(false) clears that flag and reload runs in full.
     */
    public void edit(boolean value) {
        this.editing = value;
        panelDeviceInformationGeneral.edit(editing);
        tableDetail.setEditable(value);

        reload(information, configuration);
    }

    public void reload(VmsRotapanelInformation information, VmsRotapanelConfiguration configuration) {

        // updating only when not editing
        if (tableDetail.isEditable()) {
            return;
        }

        // The guard above checks the table's state, not the editing field; edit sets both
        // together. Requires initialise to have built tableDetail.
        this.information = information;
        this.configuration = configuration;

        // Null inputs become new default objects, so every row still gets a value and an object to
        // bind to.
        if (this.information == null) {
            this.information = new VmsRotapanelInformation();
        }

        if (this.configuration == null) {
            this.configuration = new VmsRotapanelConfiguration();
        }

        panelVmsRotapanelConfiguration.reload(this.configuration);

        panelDeviceInformationGeneral.reload(this.information);

        // A missing connection is created and stored on the information object itself, so the
        // caller's object gains a connection when it had none.
        if (this.information.connection == null) {
            this.information.connection = new VMSRotapanelInformationConnection();
        }

        tableDetail.setValue(Shared.getMessage("Polling"), this.information.polling);
        tableDetail.setValue(Shared.getMessage("Address"), this.information.connection.address);
        tableDetail.setValue(Shared.getMessage("Port"), this.information.connection.port);
        tableDetail.setValue(Shared.getMessage("Timeout"), this.information.connection.timeout);
        tableDetail.setValue(Shared.getMessage("Slave"), this.information.connection.slave);

        // Polling is bound to the information object, while address, port, timeout and slave are
        // bound to its connection.
        tableDetail.setField(Shared.getMessage("Polling"), this.information, "polling");
        tableDetail.setField(Shared.getMessage("Address"), this.information.connection, "address");
        tableDetail.setField(Shared.getMessage("Port"), this.information.connection, "port");
        tableDetail.setField(Shared.getMessage("Timeout"), this.information.connection, "timeout");
        tableDetail.setField(Shared.getMessage("Slave"), this.information.connection, "slave");
    }

    private void initialise() {

        try {

            flatSplitPane1 = new FlatSplitPane();

            FlatPanel panelInformationGeneral = new FlatPanel();

            // Built from the information field, which the constructor sets before initialise runs.
            panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, VmsRotapanel.class.getName());

            panelInformationGeneral.setLayout(new BorderLayout());
            panelInformationGeneral.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
            panelInformationGeneral.setRaisedBorder(0, 0, 0, 1);
            // Before layout the panel's width is 0, so this preferred width is 0; the half split
            // comes from setDividerLocation below.
            panelInformationGeneral.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

            panelRight = new FlatPanel();
            FlatPanel panelDetail = new FlatPanel();

            tableDetail = new FlatTableInput(200);
            tableDetail.addTitle(Shared.getMessage("Detailed information"), 26);
            tableDetail.addNumericTextField(Shared.getMessage("Polling"), 0d, 0d, 22);
            tableDetail.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);

            tableDetail.addTitle(Shared.getMessage("Connection"), 26);
            tableDetail.addTextField(Shared.getMessage("Address"), 22);
            tableDetail.addNumericTextField(Shared.getMessage("Port"), 0d, 0d, 22);
            tableDetail.addNumericTextField(Shared.getMessage("Timeout"), 0d, 0d, 22);
            tableDetail.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("seconds"), 100, 0);
            tableDetail.addNumericTextField(Shared.getMessage("Slave"), 0d, 0d, 22);
            // With wheel scrolling off on the inner table, wheel events pass on to the outer
            // scroll pane holding the right-hand column.
            tableDetail.getScrollPane().setWheelScrollingEnabled(false);

            panelDetail.setLayout(new BorderLayout());
            panelDetail.add(tableDetail.getScrollPane(), BorderLayout.CENTER);
            panelDetail.setRaisedBorder(0, 0, 1, 0);

            // The preferred height is the table's own height plus one pixel, so the NORTH slot
            // shows the whole table.
            panelDetail.setPreferredSize(new Dimension(0, tableDetail.getDimensionHeight() + 1));

            // Receives the configuration read by the constructor; the configuration panel
            // substitutes a default when it is null.
            panelVmsRotapanelConfiguration = new PanelVmsRotapanelConfiguration(this.configuration);
            panelVmsRotapanelConfiguration.setWheelScrollingEnabled(false);

            panelVmsRotapanelConfiguration.setPreferredSize(new Dimension(0, panelVmsRotapanelConfiguration.getConfigurationTable().getDimensionHeight() + 1));

            panelRight.setLayout(new BorderLayout());
            panelRight.add(panelDetail, BorderLayout.NORTH);
            panelRight.add(panelVmsRotapanelConfiguration, BorderLayout.CENTER);
            panelRight.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

            // This replaces the preferred size set just above. It gives width 0 and a height equal
            // to both tables' heights plus one, so the scroll pane shows a vertical bar when the
            // window is shorter than the column.
            panelRight.setPreferredSize(new Dimension(0, panelVmsRotapanelConfiguration.getConfigurationTable().getDimensionHeight()
                    + 1 + tableDetail.getDimensionHeight()));

            FlatScrollPane scroll = new FlatScrollPane(panelRight);
            scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

            flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(panelInformationGeneral);
            flatSplitPane1.setRightComponent(scroll);
            // The location is proportional: on a split pane 800 pixels wide, the divider sits near
            // 400.
            flatSplitPane1.setDividerLocation(0.5);

            this.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    if (flatSplitPane1 != null) {
                        flatSplitPane1.setDividerLocation(0.5);
                    }
                }
            });

            this.setLayout(new BorderLayout());
            this.add(flatSplitPane1, BorderLayout.CENTER);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PanelVmsRotapanelInformationGeneral(VmsRotapanel device) {
        // Information and configuration must be read before initialise, because both child panels
        // are built from them.
        information = device.getDeviceInformation();
        configuration = device.getDeviceConfiguration();
        initialise();
        reload(information, configuration);
    }

}
