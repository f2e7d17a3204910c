package art.library.model.devices.cctv.transcoding;

/**
 * Text drawn by the transcoder over its outputs.
 */
public class VideoTranscoderInformationMarquee {

    /**
     * enabled starts false, so a new marquee is off until set.
     */
    public boolean enabled;
    public int x;
    public int y;
    /** E.g. "top_left". */
    public String position;
    public int size;
    /** "#RRGGBBAA". */
    public String foregroundColor;
    /** 0 transparent to 1 opaque. */
    public float foregroundOpacity;
    /** Milliseconds shown, 0 always. */
    public int timeout;

    public VideoTranscoderInformationMarquee() {
    }
}
