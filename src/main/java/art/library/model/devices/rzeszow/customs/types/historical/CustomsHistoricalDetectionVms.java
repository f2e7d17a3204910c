package art.library.model.devices.rzeszow.customs.types.historical;

/**
 * A plate called (shown in green) on a sign.
 */
public class CustomsHistoricalDetectionVms {

    /**
     * Time the plate was shown in green on the sign.
     */
    public long showedGreenTimestamp;

    public CustomsHistoricalDetectionVms() {
    }
}
