package art.library.model.devices.colors.controller.M.configuration;

/**
 * What the controller does on each alarm (one action mask per alarm).
 */
public class M_AlarmsManagement {

    public int damagedGreenGroup;
    public int damagedYellowGroup;
    public int damagedRedGroup;
    public int blownGreenLamp;
    public int blownYellowLamp;
    public int blownRedLamp;
    public int temperature;
    public int voltage;
    public int recording;
    /**
     * Seven programmed alarms, each with its own action mask, all 0 on a new object.
     */
    public int[] programmed = new int[7];

    public M_AlarmsManagement() {
    }
}
