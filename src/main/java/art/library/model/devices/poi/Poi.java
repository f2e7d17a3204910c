package art.library.model.devices.poi;

import art.library.model.devices.Device;

public class Poi extends Device {

    public Poi() {
        super();
    }

    /**
     * Creates PoiInformation to hold the identifier.
     */
    public Poi(String identifier) {
        super();
        information = new PoiInformation();
        information.identifier = identifier;
    }

    /**
     * Throws ClassCastException if information is of another class.
     */
    @Override
    public PoiInformation getDeviceInformation() {
        return (PoiInformation) information;
    }
}
