package art.library.model.devices.geographicarea;

import art.library.model.devices.Device;

public class GeographicArea extends Device {

    public GeographicArea() {
        super();
    }

    /**
     * Creates the information part so the identifier can be stored. The no-argument constructor
     * leaves the information part unset.
     */
    public GeographicArea(String identifier) {
        super();
        information = new GeographicAreaInformation();
        information.identifier = identifier;
    }

    @Override
    public GeographicAreaInformation getDeviceInformation() {
        return (GeographicAreaInformation) information;
    }

    @Override
    public GeographicAreaAlarms getDeviceAlarms() {
        return (GeographicAreaAlarms) alarms;
    }
}
