package art.library.model.devices.colors.controller.M;

import art.library.model.devices.DeviceInformation;

/**
 * Information of an M controller: how the server reaches it and how often it polls it.
 */
public class M_ControllerInformation extends DeviceInformation {

    private static final String[] TYPES = {"Unknown", "M"};

    /**
     * Indexes getMessageTypes: 0 is Unknown and 1 is M.
     */
    public int type;
    /** Number of subcontrollers. */
    public int subcontroller;
    public String backPlaneNumber;
    public String address;
    public int portM;
    /** Communication timeout, milliseconds. */
    public int timeout;
    /** Polling periods: seconds, tables in minutes. */
    public int polling;
    public int pollingRealtime;
    public int pollingStatus;
    public int pollingTrafficData;
    public int pollingTables;

    public M_ControllerInformation() {
    }

    /**
     * Names of the controller types, indexed by type, to be translated.
     */
    public static String[] getMessageTypes() {
        // Returns a copy, so callers cannot change the shared table.
        return TYPES.clone();
    }
}
