package art.library.model.devices.meteo.status;

/**
 * Last measure of a sensor of a weather station. Most types measure a quantity (its value is
 * shown as a number); a few report a condition, coded from 1 (rain type, wind type, road state,
 * present weather), shown by name. Names and texts are to be translated.
 */
public class MeteoStatusSensor {

    /**
     * Indexed by type code; slot 0 has no name, so real types start at 1. The order must match the
     * codes, e.g. 7 is Rain type.
     */
    private static final String[] SENSOR_NAMES = {
        "", "Temperature", "Humidity", "Pressure", "Visibility", "Intensity", "Quantity", "Rain type",
        "Water height", "Snow height", "Wind speed", "Wind direction", "Wind type", "Road state",
        "Road temperature", "Road freezing temperature", "Dew temperature", "Subsoil temperature",
        "Salinity", "Terrestrial Radiation", "Atmospheric radiation", "Global Radiation", "Present weather"
    };

    /**
     * Type codes of the condition sensors; each must equal its name's index in SENSOR_NAMES.
     */
    private static final int TYPE_RAIN_TYPE = 7;
    private static final int TYPE_WIND_TYPE = 12;
    private static final int TYPE_ROAD_STATE = 13;
    private static final int TYPE_PRESENT_WEATHER = 22;

    /**
     * Condition codes start at 1, so code n is at index n-1; e.g. road state 3 is Wet.
     */
    private static final String[] RAIN_TYPES = {"No precipitation", "Rain", "Snow", "Sleet", "Hail"};
    private static final String[] WIND_TYPES = {"Calm", "Constant", "Gusty"};
    private static final String[] ROAD_STATES = {"Dry", "Moist", "Wet", "Ice", "Snow", "Frost", "Chemically wet"};
    private static final String[] PRESENT_WEATHER = {"Clear", "Haze", "Fog", "Drizzle", "Rain", "Snow", "Sleet", "Hail", "Thunderstorm"};

    public int channel;
    public int type;
    public String units;
    /** Main (last) value, and the extremes of the period. */
    public double main;
    public double minimum;
    public double maximum;
    /** Percentage of valid measures. */
    public double valid;
    /** 0 ok, else the station's error code. */
    public int errorCode;

    public MeteoStatusSensor() {
    }

    /**
     * Name of a sensor type; empty for an unknown type.
     */
    public static String getSensorName(int type) {
        // Out-of-range types, negatives included, give an empty name, not an exception.
        if (type < 0 || type >= SENSOR_NAMES.length) return "";
        return SENSOR_NAMES[type];
    }

    /**
     * A value of a sensor type as text: the condition's name for condition types ("Unknown" out of
     * their range), the number otherwise.
     */
    public static String getText(int type, double value) {
        String[] conditions = getConditions(type);
        // Quantities print through String.valueOf, e.g. 12.0 for 12.
        if (conditions == null) return String.valueOf(value);
        // The cast truncates toward zero: 2.7 reads as code 2, index 1. Values below 1, and NaN
        // (cast to 0), give Unknown.
        int index = (int) value - 1;
        if (index < 0 || index >= conditions.length) return "Unknown";
        return conditions[index];
    }

    private static String[] getConditions(int type) {
        switch (type) {
            case TYPE_RAIN_TYPE: return RAIN_TYPES;
            case TYPE_WIND_TYPE: return WIND_TYPES;
            case TYPE_ROAD_STATE: return ROAD_STATES;
            case TYPE_PRESENT_WEATHER: return PRESENT_WEATHER;
            // Null marks a quantity type, which getText shows as a number.
            default: return null;
        }
    }

    public String getSensorName() {
        return getSensorName(type);
    }

    /**
     * Name of the sensor: the name of its type.
     */
    public String getName() {
        return getSensorName();
    }

    public String getText() {
        return getText(type, main);
    }

    public String getTextMinimum() {
        return getText(type, minimum);
    }

    public String getTextMaximum() {
        return getText(type, maximum);
    }
}
