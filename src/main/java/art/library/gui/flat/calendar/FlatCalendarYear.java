package art.library.gui.flat.calendar;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.listeners.FlatCalendarListener;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * The twelve months of a year in a grid of columns by rows. Days can be marked with intervals
 * (colours and a tooltip); a click on a day tells the listeners the timestamp of its midnight,
 * while the calendar is editable.
 */
public class FlatCalendarYear extends FlatPanel {

    private final int year;
    private final List<CalendarInterval> lintervals = new ArrayList<CalendarInterval>();
    private final List<FlatCalendarListener> listeners = new ArrayList<FlatCalendarListener>();
    /** Day labels by day of the year (index 0 is 1 January). */
    private final List<FlatLabel> ldays = new ArrayList<FlatLabel>();
    private boolean editable = true;

    public FlatCalendarYear(int year, int columns, int rows) {
        this.year = year;
        // When rows is not 0, GridLayout works out the columns from the rows and ignores columns:
        // 3 rows give 4 columns for the 12 months.
        setLayout(new GridLayout(rows, columns, 8, 8));
        // Months are named in the default locale. The array also has an empty 13th entry, which is
        // never used.
        String[] months = new DateFormatSymbols().getMonths();
        for (int month = 0; month < 12; month++) {
            FlatPanel panelMonth = new FlatPanel();
            panelMonth.setLayout(new BorderLayout());
            FlatLabel title = new FlatLabel(months[month]);
            title.getLook().horizontalAlignment = SwingConstants.CENTER;
            title.getLook().font = FlatGUI.lookDesign.getFont("title.font");
            panelMonth.add(title, BorderLayout.NORTH);
            FlatPanel panelDays = new FlatPanel();
            // Seven columns with as many rows as the cells need.
            panelDays.setLayout(new GridLayout(0, 7));
            Calendar calendar = day(month, 1);
            // Weeks start on Monday: blank cells before the first day.
            int blanks = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            // DAY_OF_WEEK runs from Sunday 1 to Saturday 7: a month starting on Monday (2) gets 0
            // blanks, one starting on Sunday (1) gets 6.
            for (int i = 0; i < blanks; i++) {
                panelDays.add(new FlatLabel());
            }
            int length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int day = 1; day <= length; day++) {
                FlatLabel label = new FlatLabel("" + day);
                label.getLook().horizontalAlignment = SwingConstants.CENTER;
                label.getLook().margin = new Insets(0, 0, 0, 0);
                // This is local midnight of that day, captured once for each label.
                long timestamp = day(month, day).getTimeInMillis();
                label.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        if (editable) {
                            // The loop runs over a copy, so a listener that adds listeners during
                            // the loop does not cause a ConcurrentModificationException.
                            for (FlatCalendarListener listener : new ArrayList<FlatCalendarListener>(listeners)) {
                                listener.selected(timestamp);
                            }
                        }
                    }
                });
                // Months are built in order from 1 January, so a label's index in ldays is its day
                // of the year minus 1.
                ldays.add(label);
                panelDays.add(label);
            }
            panelMonth.add(panelDays, BorderLayout.CENTER);
            add(panelMonth);
        }
        paintIntervals();
    }

    public void addListener(FlatCalendarListener listener) {
        listeners.add(listener);
    }

    /** Whether clicks on the days are passed to the listeners. */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Marks the days of the interval; an interval with the same days is replaced. */
    public void addSelectionInterval(CalendarInterval interval) {
        removeInterval(interval);
        lintervals.add(interval);
        paintIntervals();
    }

    /** Unmarks the interval with the same days as this one. */
    public void removeSelectionInterval(CalendarInterval interval) {
        removeInterval(interval);
        paintIntervals();
    }

    private void removeInterval(CalendarInterval interval) {
        // Intervals match by their first and last days, not by identity or colours. Ends outside
        // the year collapse to -1 or 366, so intervals that both start before the year match on
        // that end.
        lintervals.removeIf(i -> dayOfYear(i.timestamp1) == dayOfYear(interval.timestamp1)
                && dayOfYear(last(i)) == dayOfYear(last(interval)));
    }

    private void paintIntervals() {
        for (FlatLabel label : ldays) {
            // Every day is reset first, so a removed interval leaves no marks.
            label.getLook().opaque = false;
            label.getLook().colorBackground = FlatGUI.lookDesign.getColor("label.color.background");
            label.getLook().colorForeground = FlatGUI.lookDesign.getColor("label.color.foreground");
            label.setToolTipText(null);
        }
        for (CalendarInterval interval : lintervals) {
            int first = dayOfYear(interval.timestamp1);
            int last = dayOfYear(last(interval));
            // Ends outside the year are clamped: -1 starts at day 0, and 366 stops at the last
            // label (364 or 365). Where intervals overlap, the one later in the list wins, and
            // re-adding an interval moves it to the end.
            for (int day = Math.max(0, first); day <= last && day < ldays.size(); day++) {
                FlatLabel label = ldays.get(day);
                // A null background leaves the day transparent.
                label.getLook().opaque = interval.background != null;
                label.getLook().colorBackground = interval.background;
                if (interval.foreground != null) {
                    label.getLook().colorForeground = interval.foreground;
                }
                label.setToolTipText(interval.text == null || interval.text.isEmpty() ? null : interval.text);
            }
        }
        repaint();
    }

    private static long last(CalendarInterval interval) {
        return interval.timestamp2 == 0 ? interval.timestamp1 : interval.timestamp2;
    }

    /** Index of the day of a timestamp in this year (-1 before it, 366 after it). */
    private int dayOfYear(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        if (calendar.get(Calendar.YEAR) != year) {
            return calendar.get(Calendar.YEAR) < year ? -1 : 366;
        }
        // DAY_OF_YEAR starts at 1, so 1 February gives index 31.
        return calendar.get(Calendar.DAY_OF_YEAR) - 1;
    }

    private Calendar day(int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the timestamp is midnight and not the current time of
        // day.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }
}
