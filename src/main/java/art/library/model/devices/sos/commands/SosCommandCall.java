package art.library.model.devices.sos.commands;

/**
 * A call order. Valid priorities are 0 and the powers of two 16, 32, 64, 128 and 256.
 */
public class SosCommandCall {

    /** 0 none, else a power of two from 16 (low) to 256 (maximum). */
    public int priority;
    /**
     * Audio format and sample rate, in kHz, of the call's stream.
     */
    public boolean mono;
    public boolean bit8;
    public int khz;
    public int speakerVolume;
    public int microphoneVolume;
    public String audioDestinationIp;
    public int audioDestinationPort;

    public SosCommandCall() {
    }
}
