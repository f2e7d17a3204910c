package art.library.model.devices.sos.status;

/**
 * Audio state of a SOS post: each value 0 off, 1 on.
 */
public class SosStatusAudio {

    public int audio;
    public int tone;
    public int message;

    public SosStatusAudio() {
    }
}
