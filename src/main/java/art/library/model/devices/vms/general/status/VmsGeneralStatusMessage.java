package art.library.model.devices.vms.general.status;

import art.library.vmsboard.BoardDocument;

/**
 * A message the sign shows: its board, for time seconds, with the priority it was sent with.
 */
public class VmsGeneralStatusMessage {

    public BoardDocument document = null;
    public float time = 0;
    /**
     * Per message; VmsGeneralStatus.priority holds the priority of the whole sequence separately.
     */
    public int priority = 0;

    public VmsGeneralStatusMessage() {
    }
}
