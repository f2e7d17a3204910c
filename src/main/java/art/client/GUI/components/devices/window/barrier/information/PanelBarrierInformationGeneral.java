/*
 * Lays out a barrier's General tab as a split pane. The left side holds the generic device
 * information. The right side is a vertically scrolling column: a connection table on top and a
 * PanelBarrierConfiguration below it. The rows of the connection table are fixed once in
 * initialise from information.type: polling only for TYPE_GENERAL, and polling plus address, port,
 * timeout and slave for TYPE_ITC. reload fills those rows and binds them to the information
 * object's fields, but returns early while the table is editable, so a refresh never overwrites
 * rows the user is editing. edit switches that editable state.
 */
package art.client.GUI.components.devices.window.barrier.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.GUI.components.devices.window.barrier.configuration.PanelBarrierConfiguration;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToast;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierConfiguration;
import art.library.model.devices.barrier.BarrierInformation;
import art.library.model.devices.barrier.information.BarrierInformationConnectionITC;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

public class PanelBarrierInformationGeneral extends FlatPanel
{
    /* Private data */
    private BarrierInformation information = null;
    /**
     * Kept so that edit can pass it back into reload.
     */
    private BarrierConfiguration configuracion = null;
    private FlatTableInput tableConnection = null;
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;
    private PanelBarrierConfiguration panelConfiguration = null;
    private Barrier device = null;
    private FlatToast toast = new FlatToast();
    private boolean editing = false;

    /**
     * Row height shared by all value rows in the connection table.
     */
    private final int TABLE_FIELD_HEIGTH = 22;
    /**
     * Height of section title rows, matching the title height used in PanelBarrierConfiguration.
     */
    private final int TABLE_TITLE_HEIGTH = 26;
    /* Constructor method */

    public PanelBarrierInformationGeneral(Barrier barrier)
    {
        
        // barrier must be non-null because it is dereferenced at once.
        this.device = barrier;
        this.information = this.device.getDeviceInformation();
        this.configuracion = this.device.getDeviceConfiguration();
        // initialise must run before reload, which uses tableConnection,
        // panelDeviceInformationGeneral and panelConfiguration.
        initialise();
        this.reload(this.information, configuracion);
    }

    /* Public mehtods */

    /**
     * @brief Enables or disables the container to be editable.
     * @param value True for editable and false for non editable.
     */
    public void edit(boolean value)
    {
        this.editing = value;
        this.tableConnection.setEditable(value);
        this.panelDeviceInformationGeneral.edit(this.editing);
        // Because reload returns while the table is editable, this call only refreshes when value
        // is false: edit(true) makes the table editable and reload exits, whereas edit(false)
        // makes it read-only and reload repaints from information.
        this.reload(information, configuracion);
    }

    /**
     * @brief It reloads the information of the Panel with the information
     * passed. If some information is null, it will be added an default one.
     * @param barrierInformation Information to reload.
     * @param barrierConfiguration Configuration to reload.
     */
    public void reload(BarrierInformation barrierInformation, BarrierConfiguration barrierConfiguration)
    {

        // This early return also skips refreshing the left panel and the configuration panel.
        if(tableConnection.isEditable())
        {
            return;
        }

        this.information = barrierInformation;
        // The default keeps the calls below from dereferencing null; a default object's type is
        // whatever BarrierInformation sets.
        if(this.information == null) this.information = new BarrierInformation();
        this.panelDeviceInformationGeneral.reload(information);
        this.panelConfiguration.reload();

        // setValueFieldITC reads information.itc directly, so the ITC section gets a default
        // before any row is filled.
        if(this.information.itc == null) this.information.itc = new BarrierInformationConnectionITC();
        
        // Rows exist only for the type seen in initialise; a type that matches neither constant
        // leaves the table as it is.
        if(this.information.type == BarrierInformation.TYPE_GENERAL)
        {
            this.setValueFieldGeneral();
        } else if(this.information.type == BarrierInformation.TYPE_ITC)
        {
            this.setValueFieldITC();
        }
    }

    /* Private methods */

    /**
     * @brief Initialise the panel.
     */
    private void initialise()
    {
        try
        {
            FlatSplitPane flatSplitPane = new FlatSplitPane();
            FlatPanel panelLeft = new FlatPanel();
            this.panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, Barrier.class.getName());
            panelLeft.setLayout(new BorderLayout());
            panelLeft.add(this.panelDeviceInformationGeneral, BorderLayout.CENTER);
            panelLeft.setRaisedBorder(0, 0, 0, 1);
            // getWidth() is still 0 during construction, so this preferred width is 0;
            // setDividerLocation(0.5) below is what splits the pane.
            panelLeft.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

            FlatPanel panelRight = new FlatPanel();
            FlatPanel panelRightTop = new FlatPanel();
            this.tableConnection = new FlatTableInput(200);

            // The row set is chosen once; a later change of information.type does not add or
            // remove rows.
            if(this.information.type == BarrierInformation.TYPE_GENERAL)
            {
                this.getGeneralInformationConnection();
            } else if(this.information.type == BarrierInformation.TYPE_ITC)
            {
                this.getITCInformationConnection();
            }
            // The table starts read-only; only edit turns editing on.
            this.tableConnection.setEditable(false);
            this.tableConnection.revalidate();
            // Inner wheel scrolling is switched off so the wheel scrolls the outer scrollRight
            // pane instead.
            this.tableConnection.getScrollPane().setWheelScrollingEnabled(false);
            panelRightTop.setLayout(new BorderLayout());
            panelRightTop.setRaisedBorder(0, 0, 1, 0);
            // The top panel's preferred height follows the table's own height, so the table is
            // shown without an inner scroll.
            panelRightTop.setPreferredSize(new Dimension(0, tableConnection.getDimensionHeight() + 1));
            panelRightTop.add(this.tableConnection.getScrollPane(), BorderLayout.CENTER);

            FlatPanel panelRightBottom = new FlatPanel();
            this.panelConfiguration = new PanelBarrierConfiguration(this.device);
            this.panelConfiguration.setWheelScrollingEnabled(false);
            // Sized the same way from the configuration table's height so the bottom part is not
            // squeezed.
            this.panelConfiguration.setPreferredSize(new Dimension(0, this.panelConfiguration.getConfigurationTable().getDimensionHeight() + 1));
            panelRightBottom.setLayout(new BorderLayout());
            panelRightBottom.add(this.panelConfiguration, BorderLayout.CENTER);

            panelRight.setLayout(new BorderLayout());
            panelRight.add(panelRightTop, BorderLayout.NORTH);
            panelRight.add(panelRightBottom, BorderLayout.CENTER);
            panelRight.setPreferredSize(new Dimension(this.getWidth() / 2, 0));
            // This second call replaces the preceding one; the column asks for the summed height
            // of both tables so scrollRight can scroll it vertically.
            panelRight.setPreferredSize(new Dimension(0, this.panelConfiguration.getConfigurationTable().getDimensionHeight() + this.tableConnection.getDimensionHeight() + 2));

            FlatScrollPane scrollRight = new FlatScrollPane(panelRight);
            // The column only scrolls vertically and never sideways when the split is narrowed.
            scrollRight.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            scrollRight.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

            flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane.setOneTouchExpandable();
            flatSplitPane.changeDividerSize(16);
            flatSplitPane.setLeftComponent(panelLeft);
            flatSplitPane.setRightComponent(scrollRight);
            flatSplitPane.setDividerLocation(0.5);

            this.setLayout(new BorderLayout());
            this.add(flatSplitPane, BorderLayout.CENTER);
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @summary Shows the table with the polling.
     */
    private void getGeneralInformationConnection()
    {
        this.tableConnection.addTitle(Shared.getMessage("Detailed information"), TABLE_TITLE_HEIGTH);
        this.tableConnection.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
        this.tableConnection.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);
    }

    /**
     * @summary Shows the table with the polling and connection.
     */
    private void getITCInformationConnection()
    {
        // The ITC layout starts with the same polling rows as the general one; setValueFieldITC
        // mirrors this by calling setValueFieldGeneral first.
        this.getGeneralInformationConnection();

        this.tableConnection.addTitle(Shared.getMessage("Connection"), TABLE_TITLE_HEIGTH);
        // Address is the only free-text row; the others are numeric fields.
        this.tableConnection.addTextField(Shared.getMessage("Address"), TABLE_FIELD_HEIGTH);
        this.tableConnection.addNumericTextField(Shared.getMessage("Port"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
        this.tableConnection.addNumericTextField(Shared.getMessage("Timeout"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
        this.tableConnection.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("seconds"), 100, 0);
        this.tableConnection.addNumericTextField(Shared.getMessage("Slave"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
    }

    /**
     * @summary Shows the data of ITC connection in the table.
     */
    private void setValueFieldITC()
    {
        this.setValueFieldGeneral();

        // setValue shows the current values, while the setField calls below link each row to the
        // named field of information.itc.
        this.tableConnection.setValue(Shared.getMessage("Address"), information.itc.address);
        this.tableConnection.setValue(Shared.getMessage("Port"), information.itc.port);
        this.tableConnection.setValue(Shared.getMessage("Timeout"), information.itc.timeout);
        this.tableConnection.setValue(Shared.getMessage("Slave"), information.itc.slave);

        // The field names are plain strings, so renaming address, port, timeout or slave in
        // BarrierInformationConnectionITC means changing these strings too.
        this.tableConnection.setField(Shared.getMessage("Address"), information.itc, "address");
        this.tableConnection.setField(Shared.getMessage("Port"), information.itc, "port");
        this.tableConnection.setField(Shared.getMessage("Timeout"), information.itc, "timeout");
        this.tableConnection.setField(Shared.getMessage("Slave"), information.itc, "slave");
    }


    /**
     * @summary Shows the polling information in the table.
     */
    private void setValueFieldGeneral()
    {
        this.tableConnection.setValue(Shared.getMessage("Polling"), information.polling);
        // Polling is bound to the top-level information object, not to its ITC section.
        this.tableConnection.setField(Shared.getMessage("Polling"), this.information, "polling");
    }
}
