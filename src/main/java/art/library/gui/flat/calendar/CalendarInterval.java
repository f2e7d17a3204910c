package art.library.gui.flat.calendar;

import java.awt.Color;

/**
 * Days marked on a FlatCalendarYear: from the day of timestamp1 to the day of timestamp2
 * (timestamp2 0 marks the day of timestamp1 alone), in these colours, with a tooltip text.
 */
public class CalendarInterval {

    /**
     * Milliseconds; only the day in the default time zone counts.
     */
    public long timestamp1;
    /**
     * 0 marks the day of timestamp1 alone.
     */
    public long timestamp2;
    public Color background;
    public Color foreground;
    public String text;
}
