package art.library.model.devices.user;

import art.library.osm.Layer;

import java.util.ArrayList;
import java.util.List;

/**
 * Map layers chosen by a user.
 */
public class UserLayers {

    public String userId;
    public List<Layer> lLayers = new ArrayList<>();

    public UserLayers() {
    }

    public UserLayers(String userId, List<Layer> lLayers) {
        this.userId = userId;
        // Stores the given list itself, not a copy, so later changes to it show here.
        this.lLayers = lLayers;
    }

    public List<Layer> getLayersList() {
        return lLayers;
    }

    public void setLayersList(List<Layer> lLayers) {
        this.lLayers = lLayers;
    }
}
