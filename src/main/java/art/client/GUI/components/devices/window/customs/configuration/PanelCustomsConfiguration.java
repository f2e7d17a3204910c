/*
 * Configuration panel for customs devices that fulfils the PanelDeviceConfiguration contract with
 * empty overrides, so it shows no content and ignores reload, timer, edit and selection calls.
 */
package art.client.GUI.components.devices.window.customs.configuration;

import art.client.GUI.components.devices.window.PanelDeviceConfiguration;
import art.library.model.devices.rzeszow.customs.CustomsConfiguration;

public class PanelCustomsConfiguration extends PanelDeviceConfiguration {

    /**
     * Only runs the parent constructor.
     */
    public PanelCustomsConfiguration(CustomsConfiguration configuration) {
        super();
    }

    @Override
    protected void initialise() {

    }

    @Override
    public void reload() {

    }

    @Override
    public void timer() {

    }

    @Override
    public void edit(boolean value) {

    }

    @Override
    public void selection() {

    }

    @Override
    public void deselection() {

    }
}
