package art.library.model.transactions.alarms;

import art.library.model.devices.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's alarms: the alarm descriptions given by the transactions server, and the alarms
 * raised by the devices, built from the devices' alarm_* timestamps. Alarms that end stay in the
 * list with their deactivation time.
 */
public class Alarms {

    private Map<String, AlarmInformation> malarmInformation = new HashMap<>();
    private List<Alarm> lalarm = new ArrayList<>();

    public Alarms() {
    }

    public synchronized void setAlarmsInformation(List<AlarmInformation> lalarmInformation) {
        // A fresh map replaces the old one; active alarms pick up the new descriptions at the next
        // updateAlarms.
        malarmInformation = new HashMap<>();
        for (AlarmInformation alarmInformation : lalarmInformation) {
            malarmInformation.put(alarmInformation.getIdentififer(), alarmInformation);
        }
    }

    /**
     * A copy of the alarms, active ones and ended ones.
     */
    public synchronized List<Alarm> getAlarmsList() {
        // A copy, so callers can iterate while updateAlarms adds to the list; the Alarm objects
        // themselves are shared.
        return new ArrayList<>(lalarm);
    }

    /**
     * Brings the alarms up to date with the devices: an alarm timestamp set on a device raises an
     * alarm (a new one when its activation time changed), a cleared one ends the active alarm.
     * Each alarm takes the user's configuration for it, if any, and its description once given.
     */
    public synchronized void updateAlarms(List<AlarmUserConfiguration> lalarmConfiguration, List<Device> ldevice) {
        Map<String, AlarmUserConfiguration> mconfiguration = new HashMap<>();
        if (lalarmConfiguration != null) {
            for (AlarmUserConfiguration configuration : lalarmConfiguration) {
                mconfiguration.put(configuration.alarmIdentifier, configuration);
            }
        }

        // Only active alarms are matched, so alarms that have ended stay in lalarm untouched.
        Map<String, Alarm> mactive = new HashMap<>();
        for (Alarm alarm : lalarm) {
            if (alarm.isActive()) mactive.put(alarm.getIdentifier(), alarm);
        }

        long now = System.currentTimeMillis();
        // ldevice must not be null, while lalarmConfiguration may be.
        for (Device device : ldevice) {
            if (device.getDeviceAlarms() == null) continue;
            for (String alarmName : device.getDeviceAlarms().getAlarmsFieldsNames()) {
                // Same format as AlarmInformation.getIdentififer(), so both maps are looked up by
                // it.
                String identifier = device.getIdentifier() + "." + alarmName;
                long timestamp = device.getAlarm(alarmName);
                Alarm active = mactive.get(identifier);

                // A changed timestamp ends the old activation. If the new timestamp is above 0, a
                // new alarm is added below; if it is 0, the alarm just ends.
                if (active != null && active.timestampActivation != timestamp) {
                    active.timestampDeactivation = now;
                    active = null;
                }
                if (active != null) {
                    // Replaced on every update, so an alarm whose configuration left the list gets
                    // null.
                    active.alarmUserConfiguration = mconfiguration.get(identifier);
                    // Keeps the description it had when the server gives none.
                    active.alarmInformation = malarmInformation.getOrDefault(identifier, active.alarmInformation);
                } else if (timestamp > 0) {
                    AlarmInformation alarmInformation = malarmInformation.get(identifier);
                    // With no description yet, the alarm name serves as its text.
                    if (alarmInformation == null) alarmInformation = new AlarmInformation(device.getIdentifier(), alarmName, alarmName);
                    lalarm.add(new Alarm(alarmInformation, mconfiguration.get(identifier), timestamp));
                }
            }
        }
    }
}
