package art.library.model.devices.user;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;

/**
 * A user of the system, kept by the transactions server as a device: its information holds the
 * personal data and password, its configuration the layers and video sequences, and its
 * alarm_disabled alarm marks it as disabled.
 */
public class User extends Device {

    public String username;

    public User() {
        super();
    }

    /**
     * Sets information.identifier to username, so the user is found by the same key that
     * UserIdentification.getIdentifier returns.
     */
    public User(String username) {
        super();
        this.username = username;
        information = new UserInformation();
        information.identifier = username;
    }

    @Override
    public UserInformation getDeviceInformation() {
        return (UserInformation) information;
    }

    @Override
    public UserConfiguration getDeviceConfiguration() {
        return (UserConfiguration) configuration;
    }

    /**
     * The user's map layers, null when it has none.
     */
    public UserLayers getUserLayers() {
        // Gives null when there is no configuration, and also when the configuration has no
        // layers.
        if (configuration == null) return null;
        return getDeviceConfiguration().layers;
    }

    /**
     * Sets (now) or clears the named alarm_* timestamp of the user.
     */
    public void setAlarm(String fieldname, boolean value) {
        try {
            if (alarms == null) alarms = new DeviceAlarms();
            // The field is looked up by name at run time, so renaming a DeviceAlarms field breaks
            // callers without a compile error. Any failure is dropped and the alarm values stay as
            // they were.
            alarms.getClass().getField(fieldname).setLong(alarms, value ? System.currentTimeMillis() : 0L);
        } catch (Exception ex) {
        }
    }
}
