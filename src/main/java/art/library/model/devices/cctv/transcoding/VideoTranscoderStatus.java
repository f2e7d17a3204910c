package art.library.model.devices.cctv.transcoding;

import art.library.model.devices.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * lcameraDisabled starts empty, meaning no camera is unshared.
 */
public class VideoTranscoderStatus extends DeviceStatus {

    /** Identifiers of the cameras not shared now. */
    public List<String> lcameraDisabled = new ArrayList<>();
    public List<VideoTranscoderStatusOutput> loutput = new ArrayList<>();

    public VideoTranscoderStatus() {
    }
}
