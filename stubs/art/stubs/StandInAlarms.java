// STAND-IN (test scope), not the real server: replaces the alarm tables of the transactions server (users' alarm configuration, operators' actions on alarms).
package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.transactions.alarms.Alarm;
import art.library.model.transactions.alarms.AlarmInformation;
import art.library.model.transactions.alarms.AlarmUserConfiguration;
import art.library.utils.licence.Licence;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN (test scope) for the alarm operations of the transactions server: the alarm
 * configuration of a user (the one it stored, else every alarm of every device pops up and sounds
 * at once, white on red) and the operators' actions on the alarms of the devices (alarm_* fields),
 * kept in StandInData.alarms.
 */
final class StandInAlarms {

    /** Validation, the only action the client sends (DeviceAlarmCommands.type) */
    private static final int VALIDATE = 0;

    private StandInAlarms() {
    }

    /**
     * The configuration of every alarm of every device for the user named (encrypted) in the body:
     * the one the user stored (StandInUsers), else the default.
     */
    static AlarmUserConfiguration[] getAlarmsUserConfiguration(StandInData data, InteropParameters parameters) throws SerializationException {
        String[] lusername = (String[]) parameters.getBodyContentValue(String[].class);
        String username;
        try {
            username = Licence.decrypt(lusername[0]);
        } catch (Exception ex) {
            throw new SerializationException("Unknown user");
        }
        if (data.getUser(username) == null) throw new SerializationException("Unknown user");

        List<AlarmUserConfiguration> result = new ArrayList<>();
        for (Device device : data.devices) {
            if (device.alarms == null) continue;
            for (String alarmName : device.alarms.getAlarmsFieldsNames()) {
                AlarmUserConfiguration stored = StandInUsers.getAlarmUserConfiguration(data, username, device.getIdentifier() + "." + alarmName);
                if (stored != null) {
                    result.add(stored);
                    continue;
                }
                AlarmUserConfiguration configuration = new AlarmUserConfiguration();
                configuration.alarmIdentifier = device.getIdentifier() + "." + alarmName;
                configuration.background = 0xC00000;
                configuration.foreground = 0xFFFFFF;
                configuration.sound = true;
                configuration.notification = true;
                result.add(configuration);
            }
        }
        return result.toArray(new AlarmUserConfiguration[0]);
    }

    /**
     * Records an operator's action on the current activation of a device alarm: a validation
     * stamps the alarm's record (made on its first action) with the time, once.
     */
    static boolean addAlarmAction(StandInData data, InteropParameters parameters) throws SerializationException {
        String deviceIdentifier = (String) parameters.getParameterValue("device");
        String alarmName = (String) parameters.getParameterValue("alarm");
        int type = Integer.parseInt(String.valueOf(parameters.getParameterValue("type")));

        Device device = null;
        for (Device candidate : data.devices) {
            if (candidate.getIdentifier().equals(deviceIdentifier)) device = candidate;
        }
        if (device == null || device.alarms == null || !device.alarms.getAlarmsFieldsNames().contains(alarmName)) {
            throw new SerializationException("Unknown alarm: " + deviceIdentifier + "." + alarmName);
        }
        if (type != VALIDATE) {
            throw new SerializationException("The stand-in does not carry out alarm action " + type);
        }

        long timestampActivation = device.getAlarm(alarmName);
        Alarm record = null;
        for (Alarm alarm : data.alarms) {
            if (alarm.getIdentifier().equals(deviceIdentifier + "." + alarmName) && alarm.timestampActivation == timestampActivation) record = alarm;
        }
        if (record == null) {
            record = new Alarm(new AlarmInformation(deviceIdentifier, alarmName, alarmName), null, timestampActivation);
            data.alarms.add(record);
        }
        if (!record.wasValidated()) record.timestampValidation = System.currentTimeMillis();
        return true;
    }
}
