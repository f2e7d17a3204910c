package art.library.model.devices.colors.controller.M;

import art.library.model.devices.DeviceAlarms;

/**
 * Alarms of an M controller (activation timestamps, 0 when off), the ones its alarms management
 * configures.
 */
public class M_ControllerAlarms extends DeviceAlarms {

    public long alarm_damagedGreenGroup;
    public long alarm_damagedYellowGroup;
    public long alarm_damagedRedGroup;
    public long alarm_blownGreenLamp;
    public long alarm_blownYellowLamp;
    public long alarm_blownRedLamp;
    public long alarm_temperature;
    public long alarm_voltage;

    /**
     * Fields start at 0, so a new object reads as every alarm off.
     */
    public M_ControllerAlarms() {
    }
}
