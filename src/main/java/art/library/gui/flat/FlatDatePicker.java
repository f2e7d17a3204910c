package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Date (and time) picker: the date shown between buttons that move it back and forth (a day, or
 * a week for the week type), a Today button, the hour and minute when the time is visible, and a
 * month calendar, shown in place when the date is visible or as a popup from the date otherwise.
 * Its listeners hear the time set by a program (time), changed by the user (timeChanged) and
 * Enter pressed on the date (search).
 */
public class FlatDatePicker extends FlatPanel {

    /** Type showing a day. */
    public static final byte TYPE_DAY = 0;
    /** Type showing the week that starts on the date. */
    public static final byte TYPE_WEEK = 1;

    /**
     * Listener of a picker. Built with the picker as its enclosing instance, it registers itself
     * with that picker.
     */
    public abstract class DatePickerListener {

        /**
         * Inner class: constructing a listener adds it to the enclosing picker at once, so it
         * hears every event from then on. Building it twice registers it twice.
         */
        public DatePickerListener() {
            listeners.add(this);
        }

        /** The time was set (setTimestamp, Today). */
        public abstract void time(long timestamp);

        /** The user asked to search at this time (Enter on the date). */
        public abstract void search(long timestamp);

        /** The user changed the time. */
        public abstract void timeChanged(long timestamp);
    }

    /**
     * Handed out by getCalendar and changed in place. A change made through it shows only after
     * reload().
     */
    protected Calendar calendar = Calendar.getInstance();
    protected boolean visibleTime;
    private final boolean visibleDate;

    private final List<DatePickerListener> listeners = new ArrayList<DatePickerListener>();
    private byte type;
    private final FlatButton buttonDate = new FlatButton();
    private final JSpinner spinnerHour = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));
    private final JSpinner spinnerMinute = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
    private final FlatPanel panelMonth = new FlatPanel();
    private JPopupMenu popup;
    /** True while the display is refreshed: the spinners' changes are not the user's then. */
    private boolean refreshing = false;

    /**
     * @param type TYPE_DAY or TYPE_WEEK
     * @param style kept for callers; the picker has the flat look
     * @param visibleTime show the hour and minute
     * @param visibleDate show the month calendar in place (else as a popup from the date)
     */
    public FlatDatePicker(byte type, int style, boolean visibleTime, boolean visibleDate) {
        this.type = type;
        this.visibleTime = visibleTime;
        this.visibleDate = visibleDate;
        FlatButton buttonPrevious = new FlatButton("<");
        FlatButton buttonNext = new FlatButton(">");
        FlatButton buttonToday = new FlatButton(FlatGUI.configuration.getMessage("Today"));
        buttonPrevious.addActionListener(e -> move(-1));
        buttonNext.addActionListener(e -> move(1));
        buttonToday.addActionListener(e -> {
            todayDate();
            changed();
        });
        buttonDate.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonDate.addActionListener(e -> {
            if (!this.visibleDate) {
                showCalendar();
            }
        });
        buttonDate.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                    // The loop runs over a copy, so a listener that builds another listener inside
                    // the callback does not change the list being looped over.
                    for (DatePickerListener listener : new ArrayList<DatePickerListener>(listeners)) {
                        listener.search(getTimestamp());
                    }
                }
            }
        });
        // These also fire when reload() sets the spinners. time() ignores those through the
        // refreshing flag.
        spinnerHour.addChangeListener(e -> time(Calendar.HOUR_OF_DAY, spinnerHour));
        spinnerMinute.addChangeListener(e -> time(Calendar.MINUTE, spinnerMinute));

        FlatPanel panelBar = new FlatPanel();
        panelBar.setLayout(new BorderLayout());
        panelBar.add(buttonPrevious, BorderLayout.WEST);
        panelBar.add(buttonDate, BorderLayout.CENTER);
        FlatPanel panelEast = new FlatPanel();
        panelEast.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        panelEast.add(buttonNext);
        if (visibleTime) {
            spinnerHour.setPreferredSize(new Dimension(48, 24));
            spinnerMinute.setPreferredSize(new Dimension(48, 24));
            panelEast.add(spinnerHour);
            panelEast.add(new FlatLabel(":"));
            panelEast.add(spinnerMinute);
        }
        panelEast.add(buttonToday);
        panelBar.add(panelEast, BorderLayout.EAST);
        setLayout(new BorderLayout());
        add(panelBar, BorderLayout.NORTH);
        if (visibleDate) {
            add(panelMonth, BorderLayout.CENTER);
        }
        // With no time shown, the date stays at midnight, so the timestamp is the start of the
        // day. Seconds and milliseconds are zeroed either way.
        if (!visibleTime) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        reload();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public long getTimestamp() {
        return calendar.getTimeInMillis();
    }

    /** Shows this time and tells the listeners (time). */
    public void setTimestamp(long timestamp) {
        calendar.setTimeInMillis(timestamp);
        reload();
        for (DatePickerListener listener : new ArrayList<DatePickerListener>(listeners)) {
            listener.time(timestamp);
        }
    }

    public void setType(byte type) {
        this.type = type;
        reload();
    }

    /** Shows the picker's calendar again. */
    public void reload() {
        // The flag is cleared in finally, so a failure while filling the display cannot leave the
        // spinners ignoring the user for good.
        refreshing = true;
        try {
            // The time shows only for the day type. The week shows its first and last dates, seven
            // days inclusive.
            String pattern = visibleTime && type == TYPE_DAY ? "dd/MM/yyyy HH:mm" : "dd/MM/yyyy";
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            String text = format.format(calendar.getTime());
            if (type == TYPE_WEEK) {
                Calendar end = (Calendar) calendar.clone();
                end.add(Calendar.DAY_OF_MONTH, 6);
                text += " - " + format.format(end.getTime());
            }
            buttonDate.setText(text);
            // Setting a value fires the spinner's change listener. It is ignored because
            // refreshing is true.
            spinnerHour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            spinnerMinute.setValue(calendar.get(Calendar.MINUTE));
            fillMonth(panelMonth);
        } finally {
            refreshing = false;
        }
        revalidate();
        repaint();
    }

    /** The Today button: shows the current date (and time, when the time is visible). */
    protected void todayDate() {
        calendar.setTime(new Date());
        // Same rule as the constructor: with no time shown, the date is pinned to midnight.
        if (!visibleTime) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
        }
        reload();
    }

    /** Moves the date a day (a week for the week type) back (-1) or forth (1). */
    private void move(int direction) {
        // The week type moves seven days, so each step shows the next or previous whole week.
        calendar.add(Calendar.DAY_OF_MONTH, direction * (type == TYPE_WEEK ? 7 : 1));
        reload();
        changed();
    }

    private void time(int field, JSpinner spinner) {
        // Changes made by reload() are not the user's and must not reach timeChanged.
        if (!refreshing) {
            calendar.set(field, ((Number) spinner.getValue()).intValue());
            reload();
            changed();
        }
    }

    /** Tells the listeners the user changed the time. */
    private void changed() {
        for (DatePickerListener listener : new ArrayList<DatePickerListener>(listeners)) {
            listener.timeChanged(getTimestamp());
        }
    }

    private void showCalendar() {
        FlatPanel panel = new FlatPanel();
        fillMonth(panel);
        popup = new JPopupMenu();
        popup.add(panel);
        popup.show(buttonDate, 0, buttonDate.getHeight());
    }

    /** The month of the date: its name between arrows, then its days from Monday. */
    private void fillMonth(FlatPanel panel) {
        panel.removeAll();
        panel.setLayout(new BorderLayout());
        FlatPanel header = new FlatPanel();
        header.setLayout(new BorderLayout());
        FlatButton previous = new FlatButton("<");
        FlatButton next = new FlatButton(">");
        previous.addActionListener(e -> month(panel, -1));
        next.addActionListener(e -> month(panel, 1));
        FlatLabel title = new FlatLabel(new DateFormatSymbols().getMonths()[calendar.get(Calendar.MONTH)] + " "
                + calendar.get(Calendar.YEAR));
        title.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.add(previous, BorderLayout.WEST);
        header.add(title, BorderLayout.CENTER);
        header.add(next, BorderLayout.EAST);
        FlatPanel days = new FlatPanel();
        days.setLayout(new GridLayout(0, 7));
        Calendar first = (Calendar) calendar.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Blank cells before day 1 put Monday in the first column. DAY_OF_WEEK runs Sunday = 1 to
        // Saturday = 7: a Monday (2) gives (2 + 5) % 7 = 0 blanks, a Sunday (1) gives 6.
        for (int i = 0; i < (first.get(Calendar.DAY_OF_WEEK) + 5) % 7; i++) {
            days.add(new FlatLabel());
        }
        // getActualMaximum gives this month's real length, from 28 to 31.
        for (int day = 1; day <= first.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            FlatButton button = new FlatButton("" + day);
            button.getLook().horizontalAlignment = SwingConstants.CENTER;
            // The day of the picker's date is framed.
            button.getLook().border = day == calendar.get(Calendar.DAY_OF_MONTH);
            // Effectively final copy for the lambda, since day changes in the loop.
            int selected = day;
            button.addActionListener(e -> {
                calendar.set(Calendar.DAY_OF_MONTH, selected);
                // popup stays null while the calendar is only shown in place.
                if (popup != null) {
                    popup.setVisible(false);
                }
                reload();
                changed();
            });
            days.add(button);
        }
        panel.add(header, BorderLayout.NORTH);
        panel.add(days, BorderLayout.CENTER);
        panel.revalidate();
        panel.repaint();
    }

    /** Shows the previous (-1) or next (1) month in the calendar, moving the date with it. */
    private void month(FlatPanel panel, int direction) {
        // Calendar.add keeps the day inside the new month. Day 31 moved into a 30-day month
        // becomes day 30.
        calendar.add(Calendar.MONTH, direction);
        reload();
        // reload() refills only panelMonth. A popup's panel is separate and is refilled here, then
        // packed because the month may take from 4 to 6 rows.
        if (panel != panelMonth) {
            fillMonth(panel);
            if (popup != null) {
                popup.pack();
            }
        }
        changed();
    }
}
