/*
 * A single callback that receives a name, a message and a new BoardDocument when a save is
 * reported.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board;

import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.vmsboard.BoardDocument;

public abstract class BoardListener
{
    public abstract void save(String name, VmsGeneralCommandsMessage vmsGeneralCommandsMessage, BoardDocument newDocument);
}
