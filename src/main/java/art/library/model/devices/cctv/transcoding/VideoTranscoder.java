package art.library.model.devices.cctv.transcoding;

import art.library.model.devices.Device;

/**
 * A video transcoder: takes camera streams (its sources) and sends them to its outputs, with an
 * on screen display. Cameras can be shared or unshared one by one when it is inhibible.
 */
public class VideoTranscoder extends Device {

    public VideoTranscoder() {
        super();
    }

    @Override
    public VideoTranscoderInformation getDeviceInformation() {
        // The cast throws ClassCastException when information holds another type.
        return (VideoTranscoderInformation) information;
    }

    @Override
    public VideoTranscoderStatus getDeviceStatus() {
        return (VideoTranscoderStatus) status;
    }

    /**
     * True when the camera is a source of this transcoder and the transcoder cannot be inhibited,
     * so the camera cannot be unshared in it.
     */
    public boolean isCameraAlwaysShared(String cameraIdentifier) {
        VideoTranscoderInformation transcoderInformation = getDeviceInformation();
        // An inhibible transcoder never forces sharing. Missing information or a missing source
        // list also gives false.
        if (transcoderInformation == null || transcoderInformation.inhibible || transcoderInformation.lvideoSource == null) return false;
        for (VideoTranscoderInformationSource source : transcoderInformation.lvideoSource) {
            // The match is exact and case-sensitive, and a null camera identifier never matches.
            if (source.identifier != null && source.identifier.equals(cameraIdentifier)) return true;
        }
        return false;
    }
}
