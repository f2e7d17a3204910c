package art.library.model.devices.cctv.camera.information;

/**
 * Periodic still capture of a camera.
 */
public class CameraInformationSnapshot {

    public boolean active;
    /** Name of the profile captured. */
    public String profile;
    /** Seconds between captures. */
    public int period;
    /**
     * Size of the stored image; OSD starts as an empty overlay, not null.
     */
    public int width;
    public int height;
    /** jpg, bmp, png or gif. */
    public String format;
    public int secondsCapture;
    public int framesPerSecond;
    public int timeout;
    public int storageDays;
    /**
     * Where captures are stored locally and remotely; null until set.
     */
    public String localURL;
    public String remoteURL;
    /** Texts and pictures drawn over the capture. */
    public CameraInformationOSD OSD = new CameraInformationOSD();

    public CameraInformationSnapshot() {
    }
}
