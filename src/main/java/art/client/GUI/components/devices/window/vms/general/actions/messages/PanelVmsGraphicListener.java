/*
 * Callbacks for message tiles. PanelVmsGraphic calls only selected, passing its message and itself
 * each time the selection toggles.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;

public abstract class PanelVmsGraphicListener
{

    public abstract void accepted(VmsGeneralCommandsMessage vmsGeneralCommandsMessage);

    public abstract void selected(VmsGeneralCommandsMessage vmsGeneralCommandsMessage, PanelVmsGraphic panel);

    public abstract void name(VmsGeneralCommandsMessage vmsGeneralCommandsMessage, String name);

}
