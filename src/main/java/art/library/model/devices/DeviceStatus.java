package art.library.model.devices;

/**
 * Dynamic state of a device. The status value indexes DeviceGraphics.COLOR_STATUS: 0 null,
 * 1 online, 3 with alarm, 4 invalid, 5 disabled, 6 simulated, 7 offline, 8 unknown.
 */
public class DeviceStatus {

    public static final int STATUS_UNKNOWN = 8;

    /**
     * Each position equals its status value, so the array length fixes what getStatus lists: 9
     * entries, values 0 to 8.
     */
    private static final String[] STATUS_MESSAGES = {"Null", "Online", "Unknown", "With alarm", "Invalid", "Disable", "Simulated", "Offline", "Unknown"};

    /**
     * New statuses start as unknown (8) until set.
     */
    public int status = STATUS_UNKNOWN;

    public DeviceStatus() {
    }

    /**
     * Every status value, in order (each value is its own index, as in DeviceGraphics.COLOR_STATUS).
     */
    public static int[] getStatus() {
        int[] result = new int[STATUS_MESSAGES.length];
        for (int i = 0; i < result.length; i++) result[i] = i;
        return result;
    }

    /**
     * Name of the status, to be translated.
     */
    public String getStatusMessage() {
        // Values outside 0 to 8 give "Unknown" instead of an index exception.
        if (status < 0 || status >= STATUS_MESSAGES.length) return "Unknown";
        return STATUS_MESSAGES[status];
    }
}
