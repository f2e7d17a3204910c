/*
 * Wraps a year calendar widget in an inner panel and marks special days on it as green selection
 * intervals. reload replays the days kept in ldays after construction, while selection(Calendar)
 * adds a day to both the widget and the list. setYear swaps in a new calendar widget for another
 * year and reattaches the listener saved by setFlatCalendarListener, without replaying ldays.
 */
package art.client.GUI.components;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.calendar.CalendarInterval;
import art.library.gui.flat.calendar.FlatCalendarYear;
import art.library.gui.flat.listeners.FlatCalendarListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A panel with a graphical year calendar component
 */
public class PanelYear extends FlatPanel {

      /**
       * Replaced by setYear, so an instance obtained earlier from getFlatCalendarYear is no longer
       * the one on screen.
       */
      private FlatCalendarYear flatCalendarYear = null;
      private List<M_SpecialDay> ldays = new ArrayList<M_SpecialDay>();
      /**
       * The year shown; both constructors overwrite this default.
       */
      private int year = Calendar.getInstance().get(Calendar.YEAR);
      /**
       * Kept so setYear can attach the same listener to the replacement calendar; it is null until
       * setFlatCalendarListener is called.
       */
      private FlatCalendarListener flatCalendarListener1;
      private FlatPanel panelCalendar;

      public PanelYear() {
            this(Calendar.getInstance().get(Calendar.YEAR));
      }

      public PanelYear(int year) {
            this.year = year;
            initialise();
            // reload runs after initialise because selection needs flatCalendarYear.
            reload();
      }

      private void reload() {
            try {
                  // An exception from any day stops the loop and is ignored, so later days are not
                  // painted.
                  for (M_SpecialDay specialDay : ldays) {
                        selection(specialDay);
                  }
            } catch (Exception e) {
            }
            this.revalidate();
            this.repaint();
      }

      private void initialise() {
            panelCalendar = new FlatPanel();
            flatCalendarYear = new FlatCalendarYear(year, 4, 3);
            panelCalendar.setLayout(new BorderLayout());
            panelCalendar.add(flatCalendarYear, BorderLayout.CENTER);
            this.setLayout(new BorderLayout());
            this.add(panelCalendar, BorderLayout.CENTER);
      }

      /**
       * Replaces the calendar with a new one showing the given year
       *
       * @param year
       */
      public void setYear(int year) {
            this.year = year;
            // The new calendar starts without the earlier selection intervals, and reload is not
            // called here.
            flatCalendarYear = new FlatCalendarYear(year, 4, 3);
            flatCalendarYear.addListener(this.flatCalendarListener1);
            panelCalendar.removeAll();
            panelCalendar.setLayout(new BorderLayout());
            panelCalendar.add(flatCalendarYear, BorderLayout.CENTER);
            panelCalendar.revalidate();
            panelCalendar.repaint();
            // The outer panel is cleared and the same inner panel is added again.
            this.removeAll();
            this.setLayout(new BorderLayout());
            this.add(panelCalendar, BorderLayout.CENTER);
            this.revalidate();
            this.repaint();
      }

      public int getYear() {
            return year;
      }

      public FlatCalendarYear getFlatCalendarYear() {
            return flatCalendarYear;
      }

      private void selection(Calendar calendar) {
            //paint selected days for schedule
            CalendarInterval interval = new CalendarInterval();
            interval.timestamp1 = calendar.getTimeInMillis();
            interval.timestamp2 = 0;
            interval.background = Color.green;
            interval.foreground = Color.black;
            interval.text = "";
            M_SpecialDay special = new M_SpecialDay();
            special.day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so one is added here and getTimestamp subtracts it
            // again; March is 2 in Calendar and 3 here.
            special.month = calendar.get(Calendar.MONTH) + 1;

            //add
            flatCalendarYear.addSelectionInterval(interval);
            //update list
            ldays.add(special);
      }

      private void selection(M_SpecialDay special) {
            //paint selected days for schedule
            CalendarInterval interval = new CalendarInterval();
            interval.timestamp1 = special.getTimestamp();
            interval.timestamp2 = 0;
            interval.background = Color.green;
            interval.foreground = Color.black;
            interval.text = special.text;
            //add
            flatCalendarYear.addSelectionInterval(interval);
      }

      public void setFlatCalendarListener(FlatCalendarListener flatCalendarListener) {
            this.flatCalendarListener1 = flatCalendarListener;
            // Registered on the current calendar now and reused by setYear.
            flatCalendarYear.addListener(flatCalendarListener1);
      }

      /**
       * AUXILIAR CLASS USED TO REPRESENT SPECIAL DAYS
       */
      private class M_SpecialDay {

            public int month = 0;
            public int day = 0;
            public String text = "";

            /**
             * Starts from the current moment and sets only month and day, so year and time of day
             * are today's; month 3, day 15 gives 15 March of the current year at the current time.
             */
            public long getTimestamp() {
                  Calendar calendar = Calendar.getInstance();
                  calendar.set(Calendar.MONTH, month - 1);
                  calendar.set(Calendar.DAY_OF_MONTH, day);
                  return calendar.getTimeInMillis();
            }
      }
}
