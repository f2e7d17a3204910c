package art.library.model.devices.colors.controller.M.configuration;

/**
 * Lamp supervision of a group: loads, lamp counts per colour and the thresholds for warning
 * (level 1), error (level 2) and out of range (level 3), with the groups taken to flashing yellow.
 */
public class M_Lamps {

    /**
     * One minimum load serves all colours, while each colour has its own maximum load.
     */
    public int minimumLoad;
    public int maximumLoadRed;
    public int maximumLoadYellow;
    public int maximumLoadGreen;
    public boolean checkRed;
    public boolean checkYellow;
    public boolean checkGreen;
    public int totalLampsRed;
    public int totalLampsYellow;
    public int totalLampsGreen;
    /**
     * Level 1 and level 2 are lamp counts per colour, beside each colour's total count. Level 3
     * has only an on/off check per colour.
     */
    public int totalLampsLevel1Red;
    public int totalLampsLevel1Yellow;
    public int totalLampsLevel1Green;
    public int totalLampsLevel2Red;
    public int totalLampsLevel2Yellow;
    public int totalLampsLevel2Green;
    public boolean checkLevel3Red;
    public boolean checkLevel3Yellow;
    public boolean checkLevel3Green;
    public boolean flashLevel1;
    public boolean flashLevel2;
    public boolean flashLevel3;
    public String redGroupsWhenWarning;

    public M_Lamps() {
    }
}
