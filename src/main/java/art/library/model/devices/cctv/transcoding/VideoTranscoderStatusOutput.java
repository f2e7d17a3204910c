package art.library.model.devices.cctv.transcoding;

/**
 * State of an output of a transcoder.
 */
public class VideoTranscoderStatusOutput {

    public int number;
    /** A device status value (see DeviceStatus). */
    public int status;
    /** When the output was connected. */
    public long connectionTimestamp;
    /** Identifier of the camera sent, null when none. */
    public String source;

    /**
     * connectionTimestamp starts at 0 and source starts null.
     */
    public VideoTranscoderStatusOutput() {
    }
}
