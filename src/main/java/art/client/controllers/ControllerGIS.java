/*
 * Client for the GIS server. Each method builds InteropParameters with the fixed service
 * "gisserver", an operation name, the language from the shared configuration and its own
 * arguments. It sends them through the inherited invoke as a "get" or "set" call and returns the
 * first element of the response value, cast to the expected type. getVertex and generateRoute let
 * every exception through. generateAllMetasByLatLon logs any exception and returns false. The
 * GeoLine and layer methods catch only SerializationException, log it at SEVERE and return false
 * or null, so cast or index errors still reach the caller.
 */
package art.client.controllers;

import art.client.configuration.ConfigurationServer;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.gis.GeoLine;
import art.library.osm.geom.LineGEOList;
import art.library.osm.geom.PointGEOList;
import art.library.osm.model.NodeRoute;
import art.library.osm.renderdLayers.RenderdLayerData;

import java.rmi.RemoteException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Controller for calls to the GIS server
 */
public class ControllerGIS extends ControllerServer {

    /**
     * Constructor with Configuration
     *
     * @param configuration
     */
    public ControllerGIS(ConfigurationServer configuration) {
        // The service is fixed to "gisserver" in every call, so configuration.serverServiceName is
        // not used for requests in this class.
        super(configuration);
    }

    /**
     * Executed in each iteration in main loop of thread Updates applications
     */
    @Override
    protected void reload() {
        try {
            // The polling pass refreshes only applications; all GIS data below is fetched on
            // demand.
            updateApplication(lastUpdateTimestampApplications);
        } catch (Exception ex) {
        }
    }

    /**
     * Gets the route vertex at a position
     *
     * @param lat
     * @param lon
     * @return vertex
     */
    public NodeRoute getVertex(Double lat, Double lon) throws SerializationException {
        // lat and lon are sent as given. Nothing is caught, so an empty response fails at the
        // index and a non-NodeRoute value fails at the cast.
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter(new InteropParameter("service", "gisserver"));
        parameters.addParameter(new InteropParameter("operation", "getVertex"));
        parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
        parameters.addParameter(new InteropParameter("lat", lat));
        parameters.addParameter(new InteropParameter("lon", lon));
        InteropResponse response = (InteropResponse) super.invoke("get", parameters);

        return (NodeRoute) response.getValue()[0];
    }

    /**
     * Generates a route through the given points
     *
     * @param lPoints
     * @return route lines
     */
    public LineGEOList generateRoute(PointGEOList lPoints) throws SerializationException {
        // Sent as a "set" call carrying the whole point list; the first response element must be a
        // LineGEOList.
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter(new InteropParameter("service", "gisserver"));
        parameters.addParameter(new InteropParameter("operation", "generateRoute"));
        parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
        parameters.addParameter(new InteropParameter("lPoints", lPoints));

        InteropResponse response = (InteropResponse) super.invoke("set", parameters);

        return (LineGEOList) response.getValue()[0];
    }

    /**
     * Requests generation of all metatiles of a layer
     *
     * @param renderdLayerData
     * @return result of the server, false on error
     */
    public boolean generateAllMetasByLatLon(RenderdLayerData renderdLayerData) throws SerializationException {
        // Catches every exception, so false means either that the server answered false or that
        // the call or cast failed.
        try {
            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", "gisserver"));
            parameters.addParameter(new InteropParameter("operation", "generateAllMetasByLatLon"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
            parameters.addParameter(new InteropParameter("renderdLayerData", renderdLayerData));

            InteropResponse response = (InteropResponse) super.invoke("set", parameters);

            return (boolean) response.getValue()[0];
        } catch (Exception ex) {
            Logger.getLogger(ControllerGIS.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;
    }

    /**
     * Asks the server to create the given GeoLine and returns its boolean answer; a
     * SerializationException is logged and gives false.
     */
    public boolean create(GeoLine geoline) throws RemoteException {
        try {

            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", "gisserver"));
            parameters.addParameter(new InteropParameter("operation", "create"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
            parameters.addParameter(new InteropParameter("geoline", geoline));

            InteropResponse response = (InteropResponse) super.invoke("set", parameters);

            return (boolean) response.getValue()[0];
        } catch (SerializationException ex) {
            Logger.getLogger(ControllerGIS.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;
    }

    /**
     * Fetches a GeoLine using the given one as the query, sent as a "set" call. null is returned
     * both on SerializationException and when the server itself returns null.
     */
    public GeoLine read(GeoLine geoline) throws RemoteException {
        try {

            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", "gisserver"));
            parameters.addParameter(new InteropParameter("operation", "read"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
            parameters.addParameter(new InteropParameter("geoline", geoline));

            InteropResponse response = (InteropResponse) super.invoke("set", parameters);

            return (GeoLine) response.getValue()[0];

        } catch (SerializationException ex) {
            Logger.getLogger(ControllerGIS.class.getName()).log(Level.SEVERE, null, ex);
        }

        return null;
    }

    /**
     * Sends the GeoLine for update and returns the server's boolean answer, or false after logging
     * a SerializationException.
     */
    public boolean update(GeoLine geoline) throws RemoteException {
        try {

            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", "gisserver"));
            parameters.addParameter(new InteropParameter("operation", "update"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
            parameters.addParameter(new InteropParameter("geoline", geoline));

            InteropResponse response = (InteropResponse) super.invoke("set", parameters);

            return (boolean) response.getValue()[0];

        } catch (SerializationException ex) {
            Logger.getLogger(ControllerGIS.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;
    }

    /**
     * Sends the GeoLine for deletion and returns the server's boolean answer, or false after
     * logging a SerializationException.
     */
    public boolean delete(GeoLine geoline) throws RemoteException {
        try {

            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", "gisserver"));
            parameters.addParameter(new InteropParameter("operation", "delete"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
            parameters.addParameter(new InteropParameter("geoline", geoline));

            InteropResponse response = (InteropResponse) super.invoke("set", parameters);

            return (boolean) response.getValue()[0];

        } catch (SerializationException ex) {
            Logger.getLogger(ControllerGIS.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;
    }

    /**
     * The cast to List<GeoLine> is unchecked, so a wrong element type only fails when an element
     * is used; null means the call failed.
     */
    public List<GeoLine> getLayerConfigurationByLayerName(String layerName) throws RemoteException {
        try {

            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", "gisserver"));
            parameters.addParameter(new InteropParameter("operation", "getLayerConfigurationByLayerName"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
            parameters.addParameter(new InteropParameter("layerName", layerName));

            InteropResponse response = (InteropResponse) super.invoke("get", parameters);

            return (List<GeoLine>) response.getValue()[0];

        } catch (SerializationException ex) {
            Logger.getLogger(ControllerGIS.class.getName()).log(Level.SEVERE, null, ex);
        }

        return null;
    }

    /**
     * The whole GeoLine is sent as the query, and the result is an unchecked List<GeoLine>, or
     * null after a logged SerializationException.
     */
    public List<GeoLine> getLayerConfigurationByLayerAndZoom(GeoLine geoline) throws RemoteException {
        try {

            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", "gisserver"));
            parameters.addParameter(new InteropParameter("operation", "getLayerConfigurationByLayerAndZoom"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
            parameters.addParameter(new InteropParameter("geoline", geoline));

            InteropResponse response = (InteropResponse) super.invoke("get", parameters);

            return (List<GeoLine>) response.getValue()[0];

        } catch (SerializationException ex) {
            Logger.getLogger(ControllerGIS.class.getName()).log(Level.SEVERE, null, ex);
        }

        return null;
    }

    /**
     * Declares no checked exception: a SerializationException is logged and gives false, while
     * cast errors still propagate.
     */
    public boolean createListFeatureStyle(String layerName) {
        try {

            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", "gisserver"));
            parameters.addParameter(new InteropParameter("operation", "createListFeatureStyle"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
            parameters.addParameter(new InteropParameter("layerName", layerName));

            InteropResponse response = (InteropResponse) super.invoke("set", parameters);

            return (boolean) response.getValue()[0];

        } catch (SerializationException ex) {
            Logger.getLogger(ControllerGIS.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;
    }

    /**
     * Sends only the three base parameters. The result is an unchecked List<String>, or null after
     * a logged SerializationException.
     */
    public List<String> getGeoServerLayers() {
        try {

            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", "gisserver"));
            parameters.addParameter(new InteropParameter("operation", "getGeoServerLayers"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));

            InteropResponse response = (InteropResponse) super.invoke("get", parameters);

            return (List<String>) response.getValue()[0];

        } catch (SerializationException ex) {
            Logger.getLogger(ControllerGIS.class.getName()).log(Level.SEVERE, null, ex);
        }

        return null;
    }
}
