package art.library.model.devices.cctv.transcoding;

import art.library.model.devices.DeviceInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists start empty on construction, yet isCameraAlwaysShared still guards a null source list.
 */
public class VideoTranscoderInformation extends DeviceInformation {

    public String direction;
    public String municipality;
    public String maintainer;
    /** Seconds between polls. */
    public int polling;
    /** True when cameras can be unshared in this transcoder. */
    public boolean inhibible;
    /** Cameras taken by the transcoder. */
    public List<VideoTranscoderInformationSource> lvideoSource = new ArrayList<>();
    public List<VideoTranscoderInformationOutput> loutput = new ArrayList<>();
    /** On screen display: a text and a picture, or null when none. */
    public VideoTranscoderInformationMarquee marquee;
    public VideoTranscoderInformationLogo logo;

    public VideoTranscoderInformation() {
    }
}
