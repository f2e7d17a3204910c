package art.library.model.devices.lpr.neural;

import art.library.model.devices.Device;

/**
 * Getters cast the inherited fields; another class there throws ClassCastException.
 */
public class NeuralCamera extends Device {

    public NeuralCamera() {
        super();
    }

    @Override
    public NeuralCameraInformation getDeviceInformation() {
        return (NeuralCameraInformation) information;
    }

    @Override
    public NeuralCameraStatus getDeviceStatus() {
        return (NeuralCameraStatus) status;
    }

    /**
     * A new object on each call, with every command at -1.
     */
    @Override
    public NeuralCameraCommands getDeviceCommandsEmpty() {
        return new NeuralCameraCommands();
    }
}
