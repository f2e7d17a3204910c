package art.library.model.devices.colors.area.configuration;

/**
 * Corrections applied to a movement (by number) during a phase.
 */
public class AreaConfigurationPhaseMovement {

    /**
     * Movement number, as in AreaConfigurationMovement.number.
     */
    public int movement;
    public int percentageTrafficLoadCorrection;
    public int percentageTrafficIntensityCorrection;

    public AreaConfigurationPhaseMovement() {
    }
}
