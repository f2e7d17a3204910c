/*
 * Callbacks given to the message panels to open the editor for a slot, accept an edited message,
 * close the editor or remove a slot.
 */
package art.client.GUI.components.devices.window.vms.general.actions;

import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;

public abstract class PanelVmsMessagesListener 
{
	public abstract void openVmsMessages(int messageIndex);
	public abstract void acceptVmsMessages(VmsGeneralCommandsMessage message);
	public abstract void closeVmsMessages();
	public abstract void removeVmsMessage(int messageIndex);
}
