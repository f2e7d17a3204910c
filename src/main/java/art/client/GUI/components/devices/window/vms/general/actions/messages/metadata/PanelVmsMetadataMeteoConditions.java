/*
 * Variant of the meteo values panel that tags its macro with type 2. Its body is one "Sensors"
 * table with a threshold row for every sensor, instead of splitting out weather conditions. Device
 * selection, loading and clearing are inherited from PanelVmsMetadataMeteoValues.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.metadata;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;
import art.library.model.devices.meteo.status.MeteoStatusSensor;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.transactions.vms.macro.VmsMacro;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelVmsMetadataMeteoConditions extends PanelVmsMetadataMeteoValues
{
    public PanelVmsMetadataMeteoConditions(VmsGeneralCommandsMessage vmsGeneralCommandsMessage) { this(null, vmsGeneralCommandsMessage); }
    
    public PanelVmsMetadataMeteoConditions(VmsMacro vmsMacro, VmsGeneralCommandsMessage vmsGeneralCommandsMessage) {
        super(vmsMacro, vmsGeneralCommandsMessage);
        // Set after super() returns, so it overwrites the parent's type 3; during initialiseChild
        // and loadMacro, which run inside super(), the type is still the earlier value.
        getMacro().type = 2;
    }
    
    @Override
    protected FlatPanel getPanelMacroFields(Device device)
    {
        FlatPanel panelOutput = new FlatPanel();
        FlatTableInput tableSensors = new FlatTableInput(300);
        tableSensors.addTitle(Shared.getMessage("Sensors"));
        // Each MyMeteoSensorComponent registers itself in lMeteoComponents under its sensor name
        // when constructed; this method does not clear the map first, so a new component replaces
        // an earlier one with the same name.
        for(MeteoStatusSensor sensor : getMockedSensors()) {
            MyMeteoSensorComponent myComponent = new MyMeteoSensorComponent(sensor);
            if(!myComponent.getSensorName().equals("")) {
                tableSensors.addComponent(myComponent.getSensorName(), myComponent, 22);
            }
        }
        tableSensors.revalidate();
        panelOutput.setLayout(new BorderLayout());
        panelOutput.add(tableSensors.getScrollPane(), BorderLayout.CENTER);
        // Preferred height follows the table's computed height, with rows added at height 22.
        panelOutput.setPreferredSize(new Dimension(getWidth(), tableSensors.getDimensionHeight()));
        return panelOutput;
    }

}
