/*
 * Callback contract for refreshing a drawn image or the image of a list of lines, and for saving
 * or deleting a GeoComplexLine by name. Implementers supply every behaviour.
 */
package art.client.GUI.components.window.gismanager.configurationLayers;

import art.library.model.transactions.gis.GeoComplexLine;
import art.library.model.transactions.gis.GeoLine;

import java.util.List;

public abstract class ImageListener {

    public ImageListener() {
        super();
    }

    public abstract void refreshImage();

    public abstract void refreshImageLayer(List<GeoLine> lLines);

    public abstract void saveGeoComplexLine(String name, GeoComplexLine geoComplexLine);

    public abstract void deleteGeoComplexLine(String name);
}
