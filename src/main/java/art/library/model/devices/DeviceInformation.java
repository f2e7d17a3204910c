package art.library.model.devices;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Static data of a device: who it is, where it is and which server commands it.
 */
public class DeviceInformation {

    public String identifier;
    public int number;
    public String name;
    public String description;
    public String group;
    public String owner;
    public String location;
    public String road;
    public String kilometricPoint;
    public String symbol;

    public double latitude;
    public double longitude;
    /** Position where the symbol is drawn when it is moved away from the location; 0 when not. */
    public double latitudeOffset;
    public double longitudeOffset;

    /** Locations of the device at given zooms, overriding the general location there. */
    public List<DeviceInformationCoordinates> coordinates = new ArrayList<>();

    public String serverServiceName;
    public String serverAddress;
    public int serverPort;
    public String serverAddressExternal;
    public int serverPortExternal;

    private long creationTimestamp;

    public DeviceInformation() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    /**
     * The device number with the given format, e.g. "%1$04d" gives "0007".
     */
    public String getNumberFormatted(String format) {
        // The format must accept an int as its first argument, e.g. "%d"; a conversion such as
        // "%f" throws.
        return String.format(format, number);
    }

    /**
     * Address and port of the device's server, as "address, port".
     */
    public String getServerMessage() {
        // A null address shows as "null, 0"-style text rather than failing.
        return serverAddress + ", " + serverPort;
    }

    /**
     * The family's type of device (its information's "type" field) as text; empty when it has
     * none.
     */
    public String getType() {
        // Walks from the runtime class up to Object, so a "type" field declared in any subclass is
        // found; the lowest class that declares one wins.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("type");
                // Lets a non-public "type" field be read as well.
                field.setAccessible(true);
                Object value = field.get(this);
                // A null value gives "" rather than "null"; an int field gives its digits, e.g.
                // AidInformation with TYPE_CITILOG gives "0".
                return (value != null) ? String.valueOf(value) : "";
            } catch (NoSuchFieldException ex) {
            } catch (Exception ex) {
                // Any other failure reading the field ends the search with "" instead of trying a
                // superclass.
                return "";
            }
        }
        // Reached when no class in the chain declares "type", as for a plain DeviceInformation.
        return "";
    }

    /**
     * General location of the device, with its offset.
     */
    public DeviceInformationCoordinates getLocationCoordinates() {
        // A new object on each call, so callers may change it without changing this information.
        DeviceInformationCoordinates result = new DeviceInformationCoordinates();
        result.latitude = latitude;
        result.longitude = longitude;
        result.latitudeOffset = latitudeOffset;
        result.longitudeOffset = longitudeOffset;
        return result;
    }

    /**
     * Location of the device at the given zoom: the coordinates kept for that zoom, or the general
     * location.
     */
    public DeviceInformationCoordinates getLocationCoordinates(int zoom) {
        // A null list is treated like an empty one.
        if (coordinates != null) {
            for (DeviceInformationCoordinates c : coordinates) {
                // The first entry with the zoom wins, and the stored entry itself is returned, so
                // changing it changes this information.
                if (c.zoom == zoom) return c;
            }
        }
        DeviceInformationCoordinates result = getLocationCoordinates();
        // The fallback carries the asked zoom, as a stored entry would.
        result.zoom = zoom;
        return result;
    }

    /** The name of the device, or its identifier when it has none (as Device.toString) */
    @Override
    public String toString() {
        // Null when both name and identifier are null.
        return name != null ? name : identifier;
    }
}
