package art.library.model.transactions.alarms;

/**
 * How a user wants one alarm shown: colours (RGB; 16777216 means no colour), whether it sounds or
 * pops up and after how long (milliseconds from its activation), and whether the user nulled it.
 */
public class AlarmUserConfiguration {

    /** Identifier of the alarm it applies to (AlarmInformation.getIdentififer()). */
    public String alarmIdentifier;
    /**
     * 16777216 is 0x1000000, one past the largest 24-bit RGB value, so it can never be a real
     * colour.
     */
    public int background = 16777216;
    public int foreground;
    public boolean sound;
    /**
     * Milliseconds after activation; Alarm's countdowns add it to timestampActivation.
     */
    public long soundDelay;
    public boolean notification;
    public long notificationDelay;
    public boolean disable;

    public AlarmUserConfiguration() {
    }
}
