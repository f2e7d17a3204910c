package art.library.model.devices.vms.pvv.commands;

/**
 * Brightness of the sign: brightnessControl 1 automatic, 2 manual at brightness percent.
 */
public class PvvCommandsMessageBrightness {

    /**
     * 1 means automatic, so brightness is ignored until this is set to 2.
     */
    public int brightnessControl = 1;
    /**
     * Percent, used only when brightnessControl is 2 (manual).
     */
    public int brightness = 0;

    public PvvCommandsMessageBrightness() {
    }
}
