package art.library.gui.flat.schedule;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Schedule of tasks over a day or a week: a column per day, hours from top to bottom, each task a
 * block from its begin to its end. A click selects a task (or none). While editable, dragging on
 * an empty place draws a new task, dragging a task moves it, dragging its lower edge changes its
 * end, and Delete removes the selected task; times snap to the given step in minutes.
 */
public class PanelSchedule extends FlatPanel {

    /** Type showing the seven days of a week, from Monday. */
    public static final byte TYPE_WEEK = 0;
    /** Type showing one day. */
    public static final byte TYPE_DAY = 1;

    private static final int HOURS_WIDTH = 45;
    private static final int HEADER_HEIGHT = 20;
    private static final long MINUTE = 60000L;

    private final byte type;
    private final int step;
    private final List<ScheduleTask> ltask = new ArrayList<ScheduleTask>();
    private final List<ScheduleListener> listeners = new ArrayList<ScheduleListener>();
    private boolean editable = false;
    private ScheduleTask selected;

    /** Task being drawn, moved or resized, and how. */
    private ScheduleTask dragged;
    private boolean creating;
    private boolean resizing;
    private long dragOffset;
    private boolean draggedMoved;

    /**
     * @param type TYPE_DAY or TYPE_WEEK
     * @param step minutes the times snap to
     */
    public PanelSchedule(byte type, int step) {
        this.type = type;
        // At least 1, so the division in timestampAt always has a positive divisor.
        this.step = Math.max(1, step);
        // Focusable so that the Delete key reaches the key listener; mousePressed requests the
        // focus.
        setFocusable(true);
        getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
        Mouse mouse = new Mouse();
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_DELETE && editable && selected != null) {
                    ScheduleTask task = selected;
                    // The task is removed and deselected before the listeners hear of it.
                    ltask.remove(task);
                    selected = null;
                    repaint();
                    for (ScheduleListener listener : listeners()) {
                        listener.scheduleTaskRemoved(task);
                    }
                }
            }
        });
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Shows these tasks instead of the ones shown (the listeners hear them cleared). */
    public void setScheduleTask(ArrayList<ScheduleTask> ltask) {
        // The days shown follow the first task in the new list, because firstDay reads it.
        this.ltask.clear();
        selected = null;
        for (ScheduleListener listener : listeners()) {
            // Listeners hear the clear before the new tasks are added, and also when ltask is
            // null.
            listener.scheduleTaskCleared();
        }
        if (ltask != null) {
            this.ltask.addAll(ltask);
        }
        repaint();
    }

    /** Adds a listener and tells it the days shown. */
    public void addScheduleListener(ScheduleListener listener) {
        listeners.add(listener);
        // The end is the last millisecond of the last day shown, counting each day as 24 hours:
        // first + 7 * 86,400,000 - 1 for a week.
        listener.visibleDates(firstDay().getTimeInMillis(), firstDay().getTimeInMillis() + days() * 24 * 60 * MINUTE - 1);
    }

    public void clearScheduleListener() {
        listeners.clear();
    }

    private List<ScheduleListener> listeners() {
        // A copy, so a listener can add or clear listeners while being told.
        return new ArrayList<ScheduleListener>(listeners);
    }

    private int days() {
        // Any type other than TYPE_DAY shows a week.
        return type == TYPE_DAY ? 1 : 7;
    }

    /** Midnight of the first day shown: the day (or Monday of the week) of the first task, or today. */
    private Calendar firstDay() {
        Calendar calendar = Calendar.getInstance();
        if (!ltask.isEmpty()) {
            // This uses the first task in list order, not the earliest one.
            calendar.setTimeInMillis(ltask.get(0).getTimestampBegin());
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (type == TYPE_WEEK) {
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this steps back to Monday:
            // Monday (2) goes back 0 days, Sunday (1) 6, Saturday (7) 5.
            calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        }
        return calendar;
    }

    private double dayWidth() {
        // The 45-pixel hour column on the left is not part of any day.
        return (getWidth() - HOURS_WIDTH) / (double) days();
    }

    private double minuteHeight() {
        // 1440 minutes share the height under the header. For example, a height of 740 gives 0.5
        // pixels per minute.
        return (getHeight() - HEADER_HEIGHT) / (24.0 * 60);
    }

    /** Timestamp at a point, snapped to the step. */
    private long timestampAt(int x, int y) {
        // The day is clamped to the columns shown, so a point in the hour column falls on the
        // first day.
        int day = (int) Math.max(0, Math.min(days() - 1, (x - HOURS_WIDTH) / dayWidth()));
        // Rounded to the nearest step. For example, with a step of 15, 37 minutes gives
        // round(2.47) * 15 = 30.
        long minutes = Math.round(Math.max(0, Math.min(24 * 60, (y - HEADER_HEIGHT) / minuteHeight())) / step) * step;
        Calendar calendar = firstDay();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        // Capped at 23:59, so the bottom edge (1440) stays in the same day.
        return calendar.getTimeInMillis() + Math.min(minutes, 24 * 60 - 1) * MINUTE;
    }

    private Rectangle bounds(ScheduleTask task) {
        long first = firstDay().getTimeInMillis();
        long begin = task.getTimestampBegin() - first;
        long end = task.calendarEnd.getTimeInMillis() - first;
        // The column is the number of whole days between the task's begin and the first day shown.
        int day = (int) (begin / (24 * 60 * MINUTE));
        long dayStart = day * 24 * 60 * MINUTE;
        int x = HOURS_WIDTH + (int) (day * dayWidth());
        int y = HEADER_HEIGHT + (int) ((begin - dayStart) / MINUTE * minuteHeight());
        // The end is cut at the end of the begin's day, so a task running past midnight is drawn
        // down to the bottom of its column.
        int y2 = HEADER_HEIGHT + (int) (Math.min(end - dayStart, 24 * 60 * MINUTE) / MINUTE * minuteHeight());
        // At least 4 pixels high, so a zero-length task stays visible and clickable; inset by 2
        // pixels on each side.
        return new Rectangle(x + 2, y, (int) dayWidth() - 4, Math.max(4, y2 - y));
    }

    private ScheduleTask taskAt(int x, int y) {
        // Searched from last to first, so the task painted on top is the one hit.
        for (int i = ltask.size() - 1; i >= 0; i--) {
            if (bounds(ltask.get(i)).contains(x, y)) {
                return ltask.get(i);
            }
        }
        return null;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        Font font = FlatGUI.lookDesign.getFont("label.font");
        g2.setFont(font);
        Color line = FlatGUI.lookDesign.getColor("panel.color.border");
        Color text = FlatGUI.lookDesign.getColor("label.color.foreground");
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE dd/MM");
        Calendar day = firstDay();
        for (int i = 0; i < days(); i++) {
            int x = HOURS_WIDTH + (int) (i * dayWidth());
            g2.setColor(line);
            g2.drawLine(x, 0, x, getHeight());
            g2.setColor(text);
            g2.drawString(dayFormat.format(day.getTime()), x + 4, HEADER_HEIGHT - 5);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        for (int hour = 0; hour < 24; hour++) {
            int y = HEADER_HEIGHT + (int) (hour * 60 * minuteHeight());
            g2.setColor(line);
            g2.drawLine(0, y, getWidth(), y);
            g2.setColor(text);
            g2.drawString(String.format("%02d:00", hour), 4, y + font.getSize() + 1);
        }
        Color background = FlatGUI.lookDesign.getColor("button.color.selected.background");
        Color backgroundSelected = FlatGUI.lookDesign.getColor("general.selection.color");
        for (ScheduleTask task : ltask) {
            Rectangle r = bounds(task);
            g2.setColor(task == selected ? backgroundSelected : background);
            g2.fillRect(r.x, r.y, r.width, r.height);
            g2.setColor(line);
            g2.drawRect(r.x, r.y, r.width, r.height);
            g2.setColor(task == selected ? Color.white : text);
            // A null name is drawn as empty text.
            g2.drawString(task.name == null ? "" : task.name, r.x + 4, r.y + font.getSize() + 2);
        }
    }

    private class Mouse extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            // Focus is requested here so that the Delete key applies to the task just selected.
            requestFocusInWindow();
            ScheduleTask task = taskAt(e.getX(), e.getY());
            // Selection happens even while the schedule is not editable.
            selected = task;
            repaint();
            for (ScheduleListener listener : listeners()) {
                if (task != null) {
                    listener.scheduleTaskSelected(task);
                } else {
                    listener.scheduleTaskSelected();
                }
            }
            // Reset on every press, so a click without a drag sends neither added nor changed.
            draggedMoved = false;
            if (!editable) {
                dragged = null;
                return;
            }
            long timestamp = timestampAt(e.getX(), e.getY());
            if (task != null) {
                Rectangle r = bounds(task);
                dragged = task;
                creating = false;
                // A press in the lowest 6 pixels of the block resizes it instead of moving it.
                resizing = e.getY() > r.y + r.height - 6;
                // This offset keeps the grabbed point under the pointer while the task moves.
                dragOffset = timestamp - task.getTimestampBegin();
            } else {
                // The new task starts with zero length and joins ltask only once a drag gives it a
                // positive length.
                dragged = new ScheduleTask(timestamp, timestamp);
                creating = true;
                resizing = true;
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (dragged == null) {
                return;
            }
            long timestamp = timestampAt(e.getX(), e.getY());
            if (resizing) {
                // The end only moves past the begin, so a resize never makes the length zero or
                // negative.
                if (timestamp > dragged.getTimestampBegin()) {
                    dragged.calendarEnd.setTimeInMillis(timestamp);
                }
            } else {
                long length = dragged.calendarEnd.getTimeInMillis() - dragged.getTimestampBegin();
                // The begin is never earlier than midnight of the column under the pointer,
                // because at the header's y timestampAt gives minute 0.
                long begin = Math.max(timestampAt(e.getX(), HEADER_HEIGHT), timestamp - dragOffset);
                dragged.calendarBegin.setTimeInMillis(begin);
                dragged.calendarEnd.setTimeInMillis(begin + length);
            }
            // Added once, on the first drag that gives the new task a positive length.
            if (creating && !ltask.contains(dragged) && dragged.calendarEnd.getTimeInMillis() > dragged.getTimestampBegin()) {
                ltask.add(dragged);
                selected = dragged;
            }
            draggedMoved = true;
            repaint();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            ScheduleTask task = dragged;
            dragged = null;
            // A press that was never dragged, or a new task that never got a length, tells nobody.
            if (task == null || !draggedMoved || !ltask.contains(task)) {
                return;
            }
            for (ScheduleListener listener : listeners()) {
                // creating is the value set by the press, so a drawn task is reported as added and
                // a moved or resized one as changed.
                if (creating) {
                    listener.scheduleTaskAdded(task);
                } else {
                    listener.scheduleTaskChanged(task);
                }
            }
        }
    }
}
