package art.library.model.devices;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Alarms of a device: each public long field named alarm_* holds the timestamp at which the alarm
 * became active, 0 when it is not. Families add their own alarm_* fields.
 */
public class DeviceAlarms {

    public long alarm_offline;
    public long alarm_disabled;
    public long alarm_simulated;
    public long alarm_invalid;

    /** Highest severity (1 unknown to 5 critical) of the active alarms, as the server rates them. */
    public int severity;

    public DeviceAlarms() {
    }

    /**
     * Names of the alarm_* fields of this object's class.
     */
    public List<String> getAlarmsFieldsNames() {
        List<String> result = new ArrayList<>();
        // getFields sees only public fields, the family's and inherited ones; non-public alarm
        // fields are never counted.
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            // Only primitive long; a field of type Long is skipped.
            if (field.getType() != long.class) continue;
            if (!field.getName().startsWith("alarm_")) continue;
            result.add(field.getName());
        }
        return result;
    }

    /**
     * Number of active alarms.
     */
    public int getTotalAlarms() {
        int total = 0;
        for (String name : getAlarmsFieldsNames()) {
            // Active means a timestamp above 0; negative values count as inactive.
            if (getAlarm(name) > 0) total++;
        }
        return total;
    }

    /**
     * Summary of the alarms, to be translated.
     */
    public String getAlarmsMessage() {
        return (getTotalAlarms() == 0) ? "No alarms" : "With alarms";
    }

    /**
     * Severity of the device's alarms: 0 when none is active, else the rated severity (at least 1,
     * unknown).
     */
    public int getSeverity() {
        if (getTotalAlarms() == 0) return 0;
        // Clamped to 1..5: a severity of 0 with one active alarm gives 1, and 9 gives 5.
        return Math.max(1, Math.min(severity, 5));
    }

    /**
     * Timestamp of the named alarm, 0 when unknown or inactive.
     */
    public long getAlarm(String fieldname) {
        try {
            // Public fields only; an unknown name or a field that cannot widen to long gives 0.
            return getClass().getField(fieldname).getLong(this);
        } catch (Exception ex) {
            return 0;
        }
    }
}
