package art.library.model.devices.cctv.transcoding;

/**
 * An output of a transcoder.
 */
public class VideoTranscoderInformationOutput {

    /**
     * Number of the output. Status outputs carry a number field too.
     */
    public int number;
    /** Stream output parameters of the output. */
    public String parameters;

    public VideoTranscoderInformationOutput() {
    }
}
