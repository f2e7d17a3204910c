package art.library.model.devices.cctv.mura;

import art.library.model.devices.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Display options of the videowall, each "true" or "false", and its outputs.
 */
public class MuraStatus extends DeviceStatus {

    /**
     * These are strings, not booleans: compare with the text "true". loutput starts empty.
     */
    public String noBackground;
    public String staticCapture;
    public String noWindowsFrame;
    public String alwaysOnTop;
    public String noLayout;
    public String showID;
    public List<MuraStatusOutput> loutput = new ArrayList<>();

    public MuraStatus() {
    }
}
