package art.library.model.transactions.alarms;

/**
 * Description of one alarm of one device: the device, the alarm's field name in the device's
 * alarms (alarm_*) and its text in the session's language.
 */
public class AlarmInformation {

    public String deviceIdentifier;
    public String alarmName;
    public String description;

    public AlarmInformation() {
    }

    public AlarmInformation(String deviceIdentifier, String alarmName, String description) {
        this.deviceIdentifier = deviceIdentifier;
        this.alarmName = alarmName;
        this.description = description;
    }

    /**
     * Identifier of the alarm: device identifier and alarm name.
     */
    public String getIdentififer() {
        // This must match the identifier Alarms.updateAlarms builds (device identifier, ".", alarm
        // name); a null part appears as "null".
        return deviceIdentifier + "." + alarmName;
    }
}
