package art.library.model.devices.cctv.camera.configuration;

public class CameraConfigurationVideoSourceExposure {

    /** 0 auto, 1 manual. */
    public int mode;
    /** 0 low noise, 1 frame rate. */
    public int priority;
    /** Window used to measure the exposure. */
    public double top;
    public double left;
    public double bootom;
    public double right;
    public float minTime;
    public float time;
    public float maxTime;
    public float minGain;
    public float gain;
    public float maxGain;
    public float minIris;
    public float iris;
    public float maxIris;

    public CameraConfigurationVideoSourceExposure() {
    }

    /**
     * Text for mode; any code other than 0 or 1 gives an empty string.
     */
    public String getExposureModeMessage() {
        return (mode == 0) ? "Auto" : (mode == 1) ? "Manual" : "";
    }

    /**
     * Text for priority; any code other than 0 or 1 gives an empty string.
     */
    public String getExposurePrioriyMessage() {
        return (priority == 0) ? "Low noise" : (priority == 1) ? "Frame rate" : "";
    }
}
