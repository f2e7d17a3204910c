/*
 * Keeps the map views and schema panels of one container. It passes a layout event to every map,
 * in list order, and gathers each map's configuration into one ConfigurationTabMaps.
 */
package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.map.schema.PanelMapSchema;
import art.library.model.transactions.client.ConfigurationTabMaps;
import art.library.model.transactions.client.MapTileGeneralConfigurationData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListMap {
    public ArrayList<MapTileGeneral> maps = new ArrayList<>();
    public ArrayList<PanelMapSchema> schemas = new ArrayList<>();

    public void newMapLayout(byte event) {
        for (int i = 0; i<maps.size(); i++) maps.get(i).newMapLayout(event);
    }

    /*
        Description     : Retorna la configuracion de todos los mapas del contenedor
    */
    public ConfigurationTabMaps getConfigurationTabMaps() {
        // The result list follows the order of maps, with one entry per map. With no maps it is an
        // empty list, not null.
        ConfigurationTabMaps configurationTabMaps = new ConfigurationTabMaps();
        List<MapTileGeneralConfigurationData> listMapConfigurationData = new ArrayList<>();
        for (Iterator<MapTileGeneral> iterator = maps.iterator(); iterator.hasNext();) {
            MapTileGeneral next = iterator.next();
            MapTileGeneralConfigurationData mapTileGeneralConfigurationData = next.getMapTileConfigurationData();
            // Concatenación de todos los datos de configuracion del mapa
            listMapConfigurationData.add(mapTileGeneralConfigurationData);
        }
        configurationTabMaps.maps = listMapConfigurationData;
        return configurationTabMaps;
    }
}
