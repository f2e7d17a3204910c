package art.library.model.devices.cctv.mura.configuration;

/**
 * A source of kind "Input". Detection and filtering settings are text, not flags.
 */
public class MuraConfigurationSourceInput extends MuraConfigurationSource {

    public String colorDecimation;
    public String autoDetection;
    public String streamFiltering;
    public String inactiveStreamActionType;
    public String inactiveStreamActionTrigger;

    public MuraConfigurationSourceInput() {
    }

    @Override
    public String getSourceType() {
        return "Input";
    }
}
