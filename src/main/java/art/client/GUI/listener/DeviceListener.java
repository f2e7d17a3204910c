package art.client.GUI.listener;

import art.library.model.devices.Device;

/**
 * Device listener.
 */
public abstract class DeviceListener {

    /**
     * New device notification.
     *
     * @param device new device.
     */
    public abstract void newDevice(Device device);

    /**
     * New devices notification.
     */
    public abstract void newDevices();

}
