package art.library.utils.common;

import java.text.SimpleDateFormat;

public class DateUtils {

    /**
     * The time as "dd/MM/yyyy HH:mm:ss" in the local time zone.
     */
    public static String getddMMyyyHHmmss(long timestamp) {
        // A new formatter on each call, because SimpleDateFormat instances must not be shared
        // between threads.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(timestamp);
    }
}
