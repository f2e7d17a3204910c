package art.library.model.devices.vms.general.commands;

import art.library.vmsboard.BoardDocument;

/**
 * A message of a sign's sequence: the board composed for it, shown time seconds with its own
 * priority; folder, name and type (the resolution type of the signs it fits) place it in the
 * message library.
 */
public class VmsGeneralCommandsMessage {

    /**
     * Null by default, so a new message holds no board.
     */
    public BoardDocument document = null;
    public String folder = "";
    public String name = "";
    /**
     * Compared with VmsGeneralInformation.getResolutionType, e.g. "96x32".
     */
    public String type = "";
    public float time = 0;
    public int priority = 0;

    public VmsGeneralCommandsMessage() {
    }
}
