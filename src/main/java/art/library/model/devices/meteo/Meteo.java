package art.library.model.devices.meteo;

import art.library.model.devices.Device;

/**
 * Getters cast the inherited fields; another class there throws ClassCastException.
 */
public class Meteo extends Device {

    public Meteo() {
        super();
    }

    @Override
    public MeteoInformation getDeviceInformation() {
        return (MeteoInformation) information;
    }

    @Override
    public MeteoStatus getDeviceStatus() {
        return (MeteoStatus) status;
    }
}
