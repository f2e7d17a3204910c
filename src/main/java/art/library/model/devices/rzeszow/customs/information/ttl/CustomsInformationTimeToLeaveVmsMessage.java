package art.library.model.devices.rzeszow.customs.information.ttl;

/**
 * A message of the VMS library shown by the time-to-leave service.
 */
public class CustomsInformationTimeToLeaveVmsMessage {

    /**
     * Folder and name locate the message in the library.
     */
    public String folder;
    public String name;
    public String type;

    public CustomsInformationTimeToLeaveVmsMessage() {
    }
}
