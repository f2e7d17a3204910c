package art.library.model.devices.colors.controller.M.configuration;

/**
 * General settings of the controller. Inputs are coded 0 none, 65-68 hardware units, 101-148
 * hardware videos, 201-248 red groups.
 */
public class M_Propietary {

    public int controllerNumber;
    public String configurationCode;
    public int communicationsTimeout;
    public int adaptativeTimeout;
    /** 0 50 Hz, 1 60 Hz. */
    public int frequency;
    public boolean lampSupervision;
    /** True for NTP time, false for the server's time. */
    public boolean internalClock;
    public int openDoor;
    public String serialSettings;
    /** 0 230 V, 1 42 V. */
    public int lampVoltage;
    public int detectorsDataType;
    public int detectorsAdaptativeDataType;
    public int temperatureMin;
    public int temperatureMax;
    public int voltageMin;
    public int voltageMax;
    /**
     * These start as empty arrays rather than null, so they can be iterated before they are
     * filled.
     */
    public int[] classificationLengths = new int[0];
    public int[] classificationSpeeds = new int[0];
    /** Inputs of the black, yellow, manual and phase shift buttons. */
    public int[] buttonGuard = new int[4];
    /** Synchronisation output and input of each subcontroller. */
    public int[] synchronizationOutput = new int[4];
    public int[] synchronizationInput = new int[4];
    /**
     * Starts with seven entries, all 0, until set.
     */
    public int[] programmedAlarms = new int[7];

    public M_Propietary() {
    }
}
