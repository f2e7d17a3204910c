/*
 * Shows the ITC part of a barrier's configuration as a read-only table of six numeric rows. The
 * constructor stores the device, builds the table in initialise and then fills it through reload.
 * Each reload reads the configuration again from the device and substitutes empty
 * BarrierConfiguration and BarrierConfigurationITC objects where they are missing, so the table
 * always has values to show. Rows are created and filled using the same translated labels, so the
 * two lists must be changed together.
 */
package art.client.GUI.components.devices.window.barrier.configuration;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierConfiguration;
import art.library.model.devices.barrier.configuration.BarrierConfigurationITC;

import java.awt.BorderLayout;

public class PanelBarrierConfiguration extends ArticPanel
{
    /* Private data */
    private BarrierConfiguration configuration;
    private FlatTableInput configurationTable;
    /**
     * Null when the panel was built without a device; reload then always falls back to a default
     * configuration.
     */
    private Barrier device;

    /* Constructor method */

    public PanelBarrierConfiguration(Barrier device)
    {
        if(device != null)
        {
            this.configuration = device.getDeviceConfiguration();
            this.device = device;
        } else
        {
            // With no device, reload replaces this value with a fresh default anyway.
            this.configuration = new BarrierConfiguration();
        }
        // initialise must come first because reload writes into configurationTable, which
        // initialise creates.
        initialise();
        reload();
    }

    /**
     * @brief It reloads the information of the Panel from the device
     * configuration. If some information is null, a default one is added.
     */
    @Override
    public void reload()
    {
        // Reads from the device on every call, so a configuration the device has since replaced is
        // picked up here.
        this.configuration = this.device != null ? this.device.getDeviceConfiguration() : null;
        if(this.configuration == null) this.configuration = new BarrierConfiguration();
        // The default ITC section is assigned onto the configuration object this panel holds, so
        // the six reads below cannot hit a null section.
        if(this.configuration.itc == null) this.configuration.itc = new BarrierConfigurationITC();

        this.configurationTable.setValue(Shared.getMessage("Input open"), this.configuration.itc.inputOpen);
        this.configurationTable.setValue(Shared.getMessage("Input closed"), this.configuration.itc.inputClosed);
        this.configurationTable.setValue(Shared.getMessage("Input loop input"), this.configuration.itc.inputLoopInput);
        this.configurationTable.setValue(Shared.getMessage("Input loop output"), this.configuration.itc.inputLoopOutput);
        this.configurationTable.setValue(Shared.getMessage("Red group"), this.configuration.itc.redGroup);
        this.configurationTable.setValue(Shared.getMessage("Green group"), this.configuration.itc.greenGroup);
        this.configurationTable.repaint();
    }

    /**
     * @summary It initialises the Panel
     */
    protected void initialise()
    {
        FlatPanel configurationPanel;

        configurationPanel = new FlatPanel();
        this.configurationTable = new FlatTableInput(200);
        // Title height 26 and row height 22 match the constants used by the connection table in
        // PanelBarrierInformationGeneral, so both tables line up when stacked.
        this.configurationTable.addTitle(Shared.getMessage("Configuration"), 26);
        this.configurationTable.addNumericTextField(Shared.getMessage("Input open"), 0.0, 0.0, 22);
        this.configurationTable.addNumericTextField(Shared.getMessage("Input closed"), 0.0, 0.0, 22);
        this.configurationTable.addNumericTextField(Shared.getMessage("Input loop input"), 0.0, 0.0, 22);
        this.configurationTable.addNumericTextField(Shared.getMessage("Input loop output"), 0.0, 0.0, 22);
        this.configurationTable.addNumericTextField(Shared.getMessage("Red group"), 0.0, 0.0, 22);
        this.configurationTable.addNumericTextField(Shared.getMessage("Green group"), 0.0, 0.0, 22);
        configurationPanel.setLayout(new BorderLayout());
        configurationPanel.add(this.configurationTable.getScrollPane(), BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(configurationPanel, BorderLayout.CENTER);
    }

    /* Public methods */

    /**
     * Enables or disables mouse wheel scrolling of the configuration table.
     * @param value True to enable wheel scrolling.
     */
    public void setWheelScrollingEnabled(boolean value)
    {
        // PanelBarrierInformationGeneral turns this off so that its outer scroll pane handles the
        // wheel instead.
        this.configurationTable.getScrollPane().setWheelScrollingEnabled(value);
    }

    /**
     * @return The configuration table.
     */
    public FlatTableInput getConfigurationTable()
    {
        // Exposed so that callers can size the surrounding panel from the table's
        // getDimensionHeight.
        return this.configurationTable;
    }

    /**
     * These ArticPanel hooks are deliberately empty; in particular edit never makes the table
     * editable.
     */
    @Override
    public void grants()
    {
        //Nothing
    }

    @Override
    public void help()
    {
        //Nothing
    }

    @Override
    public void print()
    {
        //Nothing
    }

    @Override
    public void selection()
    {
        //Nothing
    }

    @Override
    public void deselection()
    {
        //Nothing
    }

    @Override
    public void timer()
    {
        //Nothing
    }

    @Override
    public void edit(boolean value)
    {
        //Nothing
    }
}
