package art.client.GUI.components.window.map.edition;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.utils.resources.Resources;

/**
 * Window to edit the location of the devices on the map (PanelMapEdition): the devices are moved
 * on the map or with the joystick and saved to their servers. The session needs the permission
 * of the historical map, which gates this edition too.
 */
public class MapEditionWindow extends ArticWindow {

    private PanelMapEdition panelMapEdition = null;

    public MapEditionWindow() {
        super(Shared.configuration.getLocale());
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/mapedition.png"));
        setTitle(Shared.getMessage("Edit devices location"));
        panelMapEdition = new PanelMapEdition(this);
        setContent(panelMapEdition);
    }

    @Override
    public void grants() {
        // The edition has no permission of its own. A session without the historical map feature
        // loses this window and never loads the device tree.
        if (!Shared.model.currentSession.getPermissionFeature("General", "art.client.Windows.Map.MapHistoricalWindow")) {
            GuiManager.removeWindowFromPermissions(this);
            return;
        }
        super.grants();
        // The tree is loaded only once the permission check has passed.
        panelMapEdition.reloadTreeDevices();
    }

    @Override
    public void reload() {
        panelMapEdition.reloadTreeDevices();
        panelMapEdition.reload();
    }
}
