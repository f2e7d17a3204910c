/*
 * Keeps the current user's map layer set in static state and mirrors it into OSM. Loading starts
 * from either the default base layers or the user's stored list, then merges in the external
 * layers fetched through ControllerTransactions. The layers are keyed by name, so a later layer
 * replaces an earlier one with the same name. The external-layer add and delete helpers edit that
 * map, push it to OSM, and persist it with the one-argument save, which targets the userId left by
 * the last loadUserDefinitiveLayers call. The per-user methods read users with getUsers and write
 * whole User arrays back with addUsers.
 */
package art.client.GUI.components.window.layersList;

import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserConfiguration;
import art.library.model.devices.user.UserLayers;
import art.library.model.transactions.gis.ExternalLayer;
import art.library.osm.Layer;
import art.library.osm.OSM;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LayersController {

    /**
     * Keyed by layer name. LinkedHashMap keeps insertion order, and that order becomes the list
     * handed to OSM.setLayers. A put on an existing key keeps that key's original position.
     */
    static public Map<String, Layer> mLayers = new LinkedHashMap<>();
    /**
     * Shared buffer that getExternalLayers clears and refills on every call, so each caller gets
     * the same list object and sees its contents change on the next fetch.
     */
    static public List<art.library.osm.Layer> lExternalLayer = new ArrayList<>();
    /**
     * Set by loadUserDefinitiveLayers; the one-argument saveUserLayersConfiguration writes against
     * this id.
     */
    static public String userId = "";
    /**
     * Resolved once, when the class is initialised, so Shared.model must already hold the
     * controller before any method here is first called.
     */
    static ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());

    /**
     * Returns true only when getUsers yields a non-null array whose first user has non-null user
     * layers. A SerializationException is logged and yields false.
     */
    public static boolean hasUserLayersConfiguration(String userId) {
        try {
            User[] lUser = controller.getUsers(new String[]{userId}, 0l);
            if (lUser != null) {
                if (lUser[0].getUserLayers() != null) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        } catch (SerializationException ex) {
            Logger.getLogger(LayersController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * devuelve la configuración del usuario para la visualización de las
     * coberturas
     */
    public static List<art.library.osm.Layer> getUserLayersConfiguration(String userId) {
        // Returns the user's stored layer list itself, not a copy. Returns an empty list when
        // there is no user array or no layers, and null on a SerializationException.
        try {
            User[] lUser = controller.getUsers(new String[]{userId}, 0l);
            if (lUser != null) {
                if (lUser[0].getUserLayers() != null) {
                    return lUser[0].getUserLayers().lLayers;
                } else {
                    return new ArrayList<>();
                }
            }
            return new ArrayList<>();
        } catch (SerializationException ex) {
            Logger.getLogger(LayersController.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Converts each ExternalLayer with convert2Layer into the shared buffer. Returns null when the
     * fetch fails.
     */
    public static List<art.library.osm.Layer> getExternalLayers() {
        lExternalLayer.clear();
        try {
            List<ExternalLayer> lEL = controller.getExternalLayers();
            for (ExternalLayer externalLayer : lEL) {
                lExternalLayer.add(externalLayer.convert2Layer());
            }
            return lExternalLayer;
        } catch (SerializationException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<art.library.osm.Layer> getDefaultLayers() {
        return OSM.getLayers();
    }

    /**
     * If the current userId resolves to at least one user, sets that user's layers and returns the
     * addUsers result; mLayers and OSM are left as they are, since the callers have already
     * updated them. With no user, the layers stay only in memory: mLayers is rebuilt by name, both
     * forms are pushed to OSM, and the method returns true.
     */
    public static boolean saveUserLayersConfiguration(List<art.library.osm.Layer> lLayers) {
        UserLayers userLayers = new UserLayers(userId, lLayers);
        try {
            User[] lUser = controller.getUsers(new String[]{userId}, 0l);
            if (lUser != null && lUser.length > 0) {
                lUser[0].getDeviceConfiguration().layers = userLayers;
                return controller.addUsers(lUser);
            } else {
                mLayers.clear();
                for (Layer defaultLayer : lLayers) {
                    mLayers.put(defaultLayer.getName(), defaultLayer);
                }
                OSM.setmLayers(mLayers);
                OSM.setLayers(lLayers);
                return true;
            }
        } catch (SerializationException ex) {
            Logger.getLogger(LayersController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Persists for an explicit user without touching mLayers or OSM. Returns false when getUsers
     * returns null or throws.
     */
    public static boolean saveUserLayersConfiguration(String userId, List<art.library.osm.Layer> lLayers) {
        UserLayers userLayers = new UserLayers(userId, lLayers);
        try {
            User[] lUser = controller.getUsers(new String[]{userId}, 0l);
            if (lUser != null) {
                lUser[0].getDeviceConfiguration().layers = userLayers;
                return controller.addUsers(lUser);
            }

        } catch (SerializationException ex) {
            Logger.getLogger(LayersController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return false;
    }

    /**
     * Removes every stored layer whose identifier matches, then writes the whole user array back.
     * Returns false only on a SerializationException.
     */
    public static boolean deleteLayerFromUser(String userId, art.library.osm.Layer layer) {
        try {
            List<art.library.osm.Layer> lLayer = new ArrayList<>();
            User[] lUser = controller.getUsers(new String[]{userId}, 0l);
            if (lUser != null) {
                if (lUser[0].getUserLayers() != null) {
                    lLayer = lUser[0].getUserLayers().lLayers;
                }
            }
            // Iterates over a copy because the loop removes items from the user's live layer list.
            for (Layer l : new ArrayList<>(lLayer)) {
                if (l.getIdentifier().equals(layer.getIdentifier())) {
                    lUser[0].getDeviceConfiguration().layers.lLayers.remove(l);

                }
            }
            return controller.addUsers(lUser);
        } catch (SerializationException ex) {
            return false;
        }
    }

    /**
     * Appends a layer to the user's stored list, skipping it when Layer.equals finds it already
     * present. A user without stored layers starts from generateInitialLayers, which also resets
     * mLayers and OSM as a side effect.
     */
    public static boolean addLayerFromUser(String userId, art.library.osm.Layer layer) {
        try {
            User user = controller.getUsers(new String[]{userId}, 0l)[0];
            UserLayers userLayers;
            if (user != null && user.getUserLayers() != null) {
                userLayers = user.getUserLayers();
            } else {
                userLayers = new UserLayers(userId, generateInitialLayers());
            }
            if (userLayers != null) {
                List<art.library.osm.Layer> lLayer = new ArrayList<>(userLayers.getLayersList());
                if (!userLayers.lLayers.contains(layer)) {
                    lLayer.add(layer);
                }
                userLayers.setLayersList(lLayer);
                // Creates a configuration when missing so the layers assignment below has a
                // target.
                if (user.getDeviceConfiguration() == null) {
                    user.configuration = new UserConfiguration();
                }
                user.getDeviceConfiguration().layers = userLayers;
                // The addUsers result is ignored; the method reports true once the write has been
                // attempted.
                controller.addUsers(new User[]{user});
            } else {
                return false;
            }
            return true;
        } catch (SerializationException ex) {
            return false;
        }
    }

    /*
      *  definición de capas de usuario
      */
    public static void loadUserDefinitiveLayers() {
        // Uses the first user of the current session's identification.
        userId = Shared.model.currentSession.identification.luser.get(0).getIdentifier();
        loadUserDefinitiveLayers(userId);
    }

    /**
     * mLayers is not cleared first, so entries from an earlier load remain. Example with stored
     * layers: user [A, B] and externals [B, C] give the order A, B (user's), C. Without stored
     * layers, a default and an external with the same name end as the external object, kept in the
     * default's position.
     */
    public static void loadUserDefinitiveLayers(String user) {
        userId = user;
        if (!hasUserLayersConfiguration(userId)) {

            // si no hay coberturas asociadas al usuario las  coberturas relevantes serán:
            // * las capas base del sistema en su valor por defecto
            // * todas la coberturas externas del sistema
            for (Layer defaultLayer : getDefaultLayers()) {
                mLayers.put(defaultLayer.getName(), defaultLayer);
            }
            for (Layer externalLayer : getExternalLayers()) {
                mLayers.put(externalLayer.getName(), externalLayer);
            }
        } else {
            // recuperar coberturas de usuario y añadir todas las coberturas externas que no estén ya presentes.
            List<art.library.osm.Layer> lLayer = getUserLayersConfiguration(userId);
            for (Layer userConfigLayer : lLayer) {
                mLayers.put(userConfigLayer.getName(), userConfigLayer);
            }
            for (Layer externalLayer : getExternalLayers()) {
                if (!mLayers.containsKey(externalLayer.getName())) {
                    mLayers.put(externalLayer.getName(), externalLayer);
                }
            }
        }
        // OSM receives both the map and a list built in the map's entry order.
        OSM.setmLayers(mLayers);
        List<art.library.osm.Layer> lLayers = new ArrayList<art.library.osm.Layer>();
        for (Map.Entry<String, Layer> entry : mLayers.entrySet()) {
            lLayers.add(entry.getValue());
        }
        OSM.setLayers(lLayers);
    }

    /*
     *  si se elimina una capa externa se puede actualizar la información de las capas definitivas
     *  en caso de que la capa estuviera entre las capas de usuario
     */
    public static void deleteExternalLayerFromUserDefinitiveLayers(String externalLayerIdentifier) {
        // The lookup is by map key, which is the layer name, so the argument must match a name.
        if (mLayers.containsKey(externalLayerIdentifier)) {
            mLayers.remove(externalLayerIdentifier);
        }
        OSM.setmLayers(mLayers);
        // Rebuilds the ordered list from the map; the save below then persists it for the current
        // userId.
        List<art.library.osm.Layer> lLayers = new ArrayList<Layer>();
        for (Map.Entry<String, Layer> entry : mLayers.entrySet()) {
            lLayers.add(entry.getValue());
        }
        OSM.setLayers(lLayers);
        // actualizamos también la configuración de coberturas de usuario
        saveUserLayersConfiguration(lLayers);
    }

    /*
     *  si se añade una capa externa se puede actualizar la información de las capas definitivas
     *  en caso de que la capa no estuviera ya presente
     */
    public static void addExternalLayer2UserDefinitiveLayers(Layer externalLayer) {
        // An existing entry with the same name is kept, so a user's own version of a layer wins
        // over the external one.
        if (!mLayers.containsKey(externalLayer.getName())) {
            mLayers.put(externalLayer.getName(), externalLayer);
        }
        OSM.setmLayers(mLayers);
        List<art.library.osm.Layer> lLayers = new ArrayList<art.library.osm.Layer>();
        for (Map.Entry<String, Layer> entry : mLayers.entrySet()) {
            lLayers.add(entry.getValue());
        }
        OSM.setLayers(lLayers);
        // actualizamos también la configuración de coberturas de usuario
        saveUserLayersConfiguration(lLayers);
    }

    /**
     * Builds internal layers followed by externals, then clears and rebuilds mLayers from them.
     * OSM's list is this list itself, so duplicate names stay in it, while the map keeps the last
     * layer of each name.
     */
    public static List<art.library.osm.Layer> generateInitialLayers() {
        List<art.library.osm.Layer> lLayers = new ArrayList<>();
        lLayers.addAll(OSM.getInternalLayers());
        lLayers.addAll(getExternalLayers());

        mLayers.clear();
        for (Layer userConfigLayer : lLayers) {
            mLayers.put(userConfigLayer.getName(), userConfigLayer);
        }

        OSM.setmLayers(mLayers);
        OSM.setLayers(lLayers);
        return lLayers;
    }

}
