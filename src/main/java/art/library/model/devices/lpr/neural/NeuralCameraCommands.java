package art.library.model.devices.lpr.neural;

import art.library.model.devices.DeviceCommands;

/**
 * Commands to a plate recognition camera; -1 is no command.
 */
public class NeuralCameraCommands extends DeviceCommands {

    /**
     * Days to keep stored images.
     */
    public int imageStorageDays = -1;
    /** 1 enables, 0 disables the download of detection images. */
    public int enabledGettingImage = -1;

    public NeuralCameraCommands() {
    }
}
