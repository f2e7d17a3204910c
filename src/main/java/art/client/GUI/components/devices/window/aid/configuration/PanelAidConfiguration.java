/*
 * Panel for the aid configuration view that displays nothing: the constructor runs initialise and
 * then reload, both empty, every overridden ArticPanel hook has an empty body, and the Aid
 * argument is not read.
 */
package art.client.GUI.components.devices.window.aid.configuration;

import art.client.GUI.components.ArticPanel;
import art.library.model.devices.aid.Aid;

public class PanelAidConfiguration extends ArticPanel {
    public PanelAidConfiguration(Aid device) {
        initialise();
        reload();
    }

    @Override
    public void reload() {}

    protected void initialise() {}

    @Override
    public void grants() {}

    @Override
    public void help() {}

    @Override
    public void print() {}

    @Override
    public void selection() {}

    @Override
    public void deselection() {}

    @Override
    public void timer() {}

    @Override
    public void edit(boolean value) {}
}
