package art.library.model.transactions.alarms;

/**
 * One activation of a device alarm, with what the operators did with it. Timestamps are in
 * milliseconds, 0 when the event did not happen.
 */
public class Alarm {

    public AlarmInformation alarmInformation;
    public AlarmUserConfiguration alarmUserConfiguration;
    public long timestampActivation;
    public long timestampDeactivation;
    public long timestampValidation;
    public long timestampConfirmation;
    /** Until when the alarm is disabled. */
    public long timestampDisable;

    public Alarm() {
    }

    public Alarm(AlarmInformation alarmInformation, AlarmUserConfiguration alarmUserConfiguration, long timestampActivation) {
        this.alarmInformation = alarmInformation;
        this.alarmUserConfiguration = alarmUserConfiguration;
        this.timestampActivation = timestampActivation;
    }

    /**
     * Identifier of the alarm (the same for every activation).
     */
    public String getIdentifier() {
        // Throws NullPointerException while alarmInformation is null, as after the no-argument
        // constructor.
        return alarmInformation.getIdentififer();
    }

    /**
     * Identifier of this activation of the alarm.
     */
    public String getUniqueIdentifier() {
        // For example "dev1.alarm_power.1700000000000": the activation time tells apart
        // activations of the same alarm.
        return getIdentifier() + "." + timestampActivation;
    }

    public boolean isActive() {
        // An alarm never activated (timestamp 0) is not active.
        return timestampActivation > 0 && timestampDeactivation == 0;
    }

    /**
     * False while the alarm is disabled.
     */
    public boolean isEnabled() {
        // A timestampDisable of 0, or one already past, means enabled.
        return timestampDisable <= System.currentTimeMillis();
    }

    public boolean wasValidated() {
        return timestampValidation > 0;
    }

    public boolean wasConfirmed() {
        return timestampConfirmation > 0;
    }

    /**
     * Time the alarm has been (or was) active.
     */
    public long getDuration() {
        long end = (timestampDeactivation > 0) ? timestampDeactivation : System.currentTimeMillis();
        // While the alarm is still active, the duration runs up to now.
        return end - timestampActivation;
    }

    /**
     * Seconds left (rounded up) until the alarm is enabled again, 0 when it is enabled.
     */
    public long getCountDownDisable() {
        return seconds(timestampDisable - System.currentTimeMillis());
    }

    /**
     * Seconds left (rounded up) until the alarm sounds, 0 when it is due (or has no user
     * configuration).
     */
    public int getCountDownSonority() {
        if (alarmUserConfiguration == null) return 0;
        // soundDelay is in milliseconds after activation. For example, a 5000 delay and an
        // activation 1200 ms ago give 3800 ms, which is 4 seconds.
        return (int) seconds(timestampActivation + alarmUserConfiguration.soundDelay - System.currentTimeMillis());
    }

    /**
     * Seconds left (rounded up) until the alarm pops up, 0 when it is due (or has no user
     * configuration).
     */
    public long getCountDownNotification() {
        if (alarmUserConfiguration == null) return 0;
        return seconds(timestampActivation + alarmUserConfiguration.notificationDelay - System.currentTimeMillis());
    }

    /** Milliseconds to whole seconds, rounded up; 0 for none left. */
    private static long seconds(long milliseconds) {
        // For example, 1 ms gives 1, 1000 gives 1 and 1001 gives 2.
        return (milliseconds <= 0) ? 0 : (milliseconds + 999) / 1000;
    }
}
