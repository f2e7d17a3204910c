// STAND-IN (test scope), not the real server: replaces the databases of the transactions and device servers.
package art.stubs;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceSymbol;
import art.library.model.devices.application.Application;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserPermission;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;
import art.library.model.transactions.alarms.Alarm;
import art.library.model.transactions.alarms.AlarmUserConfiguration;
import art.library.model.transactions.gis.ExternalLayer;
import art.library.model.transactions.gis.GeoLine;
import art.library.model.transactions.messages.ConfigurationLanguage;
import art.library.osm.renderdLayers.RenderdLayerData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN (test scope): the state of the stand-in servers, replacing the databases of the
 * transactions server and of the device servers. Read from stubs/standin-data.json with
 * Serialization; commands and the client's changes update it in memory only.
 */
public class StandInData {

    /** Users, with their password (information.password) and group (information.group). */
    public List<User> users = new ArrayList<>();

    /** Permissions granted to the users of each group, by group name. */
    public Map<String, UserPermission> groups = new LinkedHashMap<>();

    /** The recording (MP3) the public address server gives as the sound of a speech (StandInCctv.getAudio). */
    public byte[] paSound;

    /** Devices of every device service (information.serverServiceName says which). */
    public List<Device> devices = new ArrayList<>();

    /** The server application of each service (information.serverServiceName says which). */
    public List<Application> applications = new ArrayList<>();

    /** Map symbols of the device types (symbol.type is the device class name), made at load (StandInDevices.symbols). */
    public List<DeviceSymbol> symbols = new ArrayList<>();

    /** The symbol every device type held has (drawn by {@code stubs/symbols/<name>.svg}), at each scale (map zoom) listed. */
    public String symbolName;
    public List<Integer> symbolScales = new ArrayList<>();

    public List<ExternalLayer> externalLayers = new ArrayList<>();

    /** Line styles of the configuration layers, per layer and zoom (StandInGis): the id identifies one. */
    public List<GeoLine> geoLines = new ArrayList<>();

    /** Layers the GIS server's GeoServer draws (road classes), whose line styles can be configured. */
    public List<String> gisLayers = new ArrayList<>();

    /** Style GeoServer draws each layer with: its stored lines, made by createListFeatureStyle. */
    public Map<String, List<GeoLine>> featureStyles = new LinkedHashMap<>();

    /** Pre-rendering of external layers' tiles asked of the GIS server, oldest first. */
    public List<RenderdLayerData> renderRequests = new ArrayList<>();

    /** Junctions of the GIS server's road graph (StandInGis), which points are snapped to and routed between. */
    public List<StandInGis.Junction> roadJunctions = new ArrayList<>();

    /** Roads of that graph, two-way, each the ids of the two junctions it joins. */
    public List<int[]> roads = new ArrayList<>();

    /** Records of the device alarms the operators acted on (validated), one per activation. */
    public List<Alarm> alarms = new ArrayList<>();

    /** The alarm configuration each user stored (by user name), over the default one (StandInAlarms). */
    public Map<String, List<AlarmUserConfiguration>> alarmsUserConfiguration = new LinkedHashMap<>();

    /** Past states of the devices and the customs terminals' tickets and detections (StandInFamilies, StandInCustoms). */
    public StandInRecords records = new StandInRecords();

    /** Messages of the VMS message library (type, folder and name identify one). */
    public List<VmsGeneralCommandsMessage> vmsMessages = new ArrayList<>();

    /** Pictograms of the VMS pictogram library (name and size identify one). */
    public List<VmsGeneralCommandsPictogram> vmsPictograms = new ArrayList<>();

    /** Objects of the transactions server's store (macros...), of any class: class, folder and name identify one. */
    public List<Object> objects = new ArrayList<>();

    /** Messages of every language, by language key (StandInWorkspaces): the translations manager replaces them. */
    public ConfigurationLanguage configurationLanguage = new ConfigurationLanguage();

    /** SVG maps of the junctions, of a subcontroller or of an area's junction (StandInColors). */
    public List<StandInColors.JunctionMap> junctionMaps = new ArrayList<>();

    /** Plates each plate reader (LPR) read (StandInCctv). */
    public List<StandInCctv.PlateRecords> plates = new ArrayList<>();

    /** Images stored in each videowall (by identifier), by name, for its image sources (StandInCctv). */
    public Map<String, Map<String, byte[]>> muraImages = new LinkedHashMap<>();

    /** Operators' answers to the runs of the scheduled procedures (StandInProcedures): accepted or not, by task and run. */
    public transient Map<String, Boolean> scheduledAnswers = new LinkedHashMap<>();

    /** When the data was loaded: the timestamp of everything not changed since. */
    public transient long timestampLoad;

    public StandInData() {
    }

    public User getUser(String username) {
        for (User user : users) {
            if (user.username != null && user.username.equals(username)) return user;
        }
        return null;
    }

    /**
     * A timestamp for a change of the device, later than its previous one even within the same
     * millisecond, so a poll that saw the previous state always sees the change.
     */
    public static void touch(Device device) {
        device.setLastTimestampUpdate(Math.max(System.currentTimeMillis(), device.getLastTimestampUpdate() + 1));
    }
}
