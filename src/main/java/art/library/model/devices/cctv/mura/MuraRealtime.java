package art.library.model.devices.cctv.mura;

import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;

/**
 * What the videowall shows now.
 */
public class MuraRealtime extends DeviceRealtime {

    /**
     * Starts as an empty layout, so no caption is found until windows are added.
     */
    public MuraConfigurationLayout layout = new MuraConfigurationLayout();

    public MuraRealtime() {
    }

    /**
     * Shows the source in the window with this caption.
     */
    public void setWindowSource(String caption, MuraConfigurationSource source) {
        MuraConfigurationLayoutWindow window = getWindow(caption);
        // An unknown caption changes nothing; when it is found, source must not be null.
        if (window == null) return;
        window.source = source.name;
        window.sourceType = source.getSourceType();
        // A window shows a source or a sequence, so the other is cleared.
        window.sequence = null;
    }

    /**
     * Shows the sequence in the window with this caption.
     */
    public void setWindowSource(String caption, CameraInformationSequence sequence) {
        MuraConfigurationLayoutWindow window = getWindow(caption);
        if (window == null) return;
        window.source = null;
        window.sourceType = null;
        window.sequence = sequence;
    }

    private MuraConfigurationLayoutWindow getWindow(String caption) {
        for (MuraConfigurationLayoutWindow window : layout.lwindow) {
            // First window with this caption; a null caption never matches.
            if (window.caption != null && window.caption.equals(caption)) return window;
        }
        return null;
    }
}
