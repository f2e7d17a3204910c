package art.library.model.devices.vms.banner;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.banner.commands.BannerRotulosElectronicosCommandsMessage;

/**
 * Commands to a banner: operationMode 1 manual (show rotulosElectronicos; a single blank text
 * shuts it down), 2 automatic, 0 none; state 1 opens and 2 closes the shutters (0 none); reset 1
 * to reset the card (-1 not).
 */
public class BannerCommands extends DeviceCommands {

    /**
     * Null by default, so a fresh object carries no text.
     */
    public BannerRotulosElectronicosCommandsMessage rotulosElectronicos = null;
    public int operationMode = 0;
    public int state = 0;
    /**
     * Reset uses -1 for none, not 0 as state and operationMode do.
     */
    public int reset = -1;

    public BannerCommands() {
    }
}
