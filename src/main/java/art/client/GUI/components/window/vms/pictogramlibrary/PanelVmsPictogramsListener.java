package art.client.GUI.components.window.vms.pictogramlibrary;

import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;

/**
 * Hears the pictogram library while a message editor picks a pictogram from it: the library was
 * opened on its panel, a pictogram was chosen, the library was closed.
 */
public abstract class PanelVmsPictogramsListener {

    /**
     * Called when the listener is set on the library. Accept may follow any number of times, and
     * close once the window is closed.
     */
    public abstract void openVmsPictograms(PanelVmsPictograms panel);

    public abstract void acceptVmsPictograms(VmsGeneralCommandsPictogram generalCommandsPictogram);

    public abstract void closeVmsPictograms();
}
