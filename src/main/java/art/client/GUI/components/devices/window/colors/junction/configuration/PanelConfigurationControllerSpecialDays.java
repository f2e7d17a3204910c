package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.calendar.CalendarInterval;
import art.library.gui.flat.calendar.FlatCalendarYear;
import art.library.gui.flat.listeners.FlatCalendarListener;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_SpecialDay;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Calendar;

/**
 * This panel contains a calendar for the current year with the selected special days and a drop-down list to select the weekday assigned to a clicked day.
*/

public class PanelConfigurationControllerSpecialDays extends PanelConfigurationGeneric {
    private M_ControllerConfiguration m_controllerConfiguration=null;
    private FlatTableInput weekdayTable=null;
    private FlatCalendarYear flatCalendarYear=null;
    private FlatPanel weekdayPanel=null;

    /**
     * Constructor. The information displayed on the panel is loaded into m_controllerConfiguration.
     *
     * @param m_controllerConfiguration The controller's configuration where loading and saving the information displayed on the panel.
     */
    public PanelConfigurationControllerSpecialDays(M_ControllerConfiguration m_controllerConfiguration) {
        this.m_controllerConfiguration=m_controllerConfiguration;
        initialise();
    }

    /**
     * Sets the editable property and applies the access grants to the components.
     *
     * @param value True if the editable property is enabled, false otherwise.
     */
    @Override
    public void editable(boolean value) {
        super.editable(value);
        grants();
    }

    /**
     * Notifies the panel that its tab has been selected. The panel fields are initialised with the current information.
     */
    @Override
    public void selection() {
        reload();
    }

    /**
     * Notifies the panel that its tab has been deselected. There is nothing to be done.
     */
    @Override
    public void deselection() {}

    /**
     * Appropriate access grants are applied to the components: the weekday selector is only shown when the panel is editable.
     *
     */
    @Override
    public void grants() {
        try {
            // The exception is swallowed so that grants can run before initialise has built
            // weekdayPanel, for example if the superclass calls editable early.
            weekdayPanel.setVisible(isEditable());
        }
        catch(Exception e) {}
        revalidate();
        repaint();
    }

    /**
     * Loads the information shown on the panel's fields from the controller's configuration stored on m_controllerConfiguration.
     */
    private void reload() {
        // A failure part way through, such as a null list, is swallowed. Any days already painted
        // stay on the calendar, and grants still runs.
        try {
            // special days
            for(M_SpecialDay specialDay : m_controllerConfiguration.lspecialDay) {
                selection(specialDay);
            }
        }
        catch(Exception e) {}
        grants();
        revalidate();
        repaint();
    }

    /**
     * Initialises and populates the panel's components.
     */
    private void initialise() {
        // Index 0 is a blank entry meaning "no weekday". The order Monday to Sunday must stay in
        // step with the index switch in selection(Calendar).
        final String textWeekDays[]={Shared.getMessage(" "),Shared.getMessage("Monday"),Shared.getMessage("Tuesday"),Shared.getMessage("Wednesday"),Shared.getMessage("Thursday"),Shared.getMessage("Friday"),Shared.getMessage("Saturday"),Shared.getMessage("Sunday")};
        // panels
        weekdayPanel=new FlatPanel();
        // table (weekday)
        weekdayTable=new FlatTableInput(200);
        weekdayTable.addComboBox(Shared.getMessage("Weekday"),textWeekDays,22);
        weekdayTable.setEditable(true);
        weekdayTable.revalidate();
        // panel (weekday)
        weekdayPanel.setLayout(new BorderLayout());
        weekdayPanel.add(weekdayTable.getScrollPane(),BorderLayout.CENTER);
        weekdayPanel.setRaisedBorder(0,0,1,0);
        // The height is taken from the table's own height plus one, which leaves room for the
        // one-pixel raised bottom border.
        weekdayPanel.setSize(0,weekdayTable.getDimensionHeight()+1);
        // panel (calendar)
        FlatPanel calendarPanel=new FlatPanel();
        // calendar
        flatCalendarYear=new FlatCalendarYear(Calendar.getInstance().get(Calendar.YEAR),4,3);
        flatCalendarYear.addListener(new FlatCalendarListener() {
            public void selected(long timestamp) {
                Calendar calendar=Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                selection(calendar);
            }
        });
        // panel (calendar)
        calendarPanel.setLayout(new BorderLayout());
        calendarPanel.add(flatCalendarYear,BorderLayout.CENTER);
        // panels
        setLayout(new BorderLayout());
        add(weekdayPanel,BorderLayout.NORTH);
        add(calendarPanel,BorderLayout.CENTER);
    }

    /**
     * Handles a day clicked on the calendar. It does nothing unless the panel is editable, so a
     * read-only panel never changes the configuration. Index 0 of the weekday selector (the blank
     * entry) removes the day, and indexes 1 to 7 add it tagged Monday to Sunday.
     */
    private void selection(Calendar calendar) {
        if(isEditable()) {
            CalendarInterval interval=new CalendarInterval();
            interval.timestamp1=calendar.getTimeInMillis();
            interval.timestamp2=0;
            interval.background=Color.green;
            interval.foreground=Color.black;
            M_SpecialDay special=new M_SpecialDay();
            special.day=calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so one is added to store months as 1 to 12. For
            // example, a click on 25 December gives day 25 and month 12.
            special.month=calendar.get(Calendar.MONTH)+1;
            // The combo index maps straight onto the stored weekday: 1 is Monday and 7 is Sunday.
            // With index 0 the weekday field is left at its default, and only the interval text is
            // cleared.
            switch(weekdayTable.getValueIndex(Shared.getMessage("Weekday"))) {
                case 0:
                    interval.text="";
                    break;
                case 1:
                    interval.text=Shared.getMessage("Mon");
                    special.weekday=1;
                    break;
                case 2:
                    interval.text=Shared.getMessage("Tue");
                    special.weekday=2;
                    break;
                case 3:
                    interval.text=Shared.getMessage("Wed");
                    special.weekday=3;
                    break;
                case 4:
                    interval.text=Shared.getMessage("Thu");
                    special.weekday=4;
                    break;
                case 5:
                    interval.text=Shared.getMessage("Fri");
                    special.weekday=5;
                    break;
                case 6:
                    interval.text=Shared.getMessage("Sat");
                    special.weekday=6;
                    break;
                case 7:
                    interval.text=Shared.getMessage("Sun");
                    special.weekday=7;
                    break;
            }
            // This reads the selector a second time rather than reusing the switch result. If the
            // entries of textWeekDays are reordered, both this check and the switch have to change
            // with them.
            if(weekdayTable.getValueIndex(Shared.getMessage("Weekday"))==0) {
                flatCalendarYear.removeSelectionInterval(interval);
                m_controllerConfiguration.removeSpecialDay(special);
            }
            else {
                flatCalendarYear.addSelectionInterval(interval);
                m_controllerConfiguration.addSpecialDay(special);
            }
        }
    }

    /**
     * Paints a special day loaded from the configuration onto the calendar. Unlike the click
     * handler, it ignores the editable state and never changes the configuration, so it is also
     * used to show days on a read-only panel.
     */
    private void selection(M_SpecialDay special) {
        CalendarInterval interval=new CalendarInterval();
        interval.timestamp1=special.getTimestamp();
        interval.timestamp2=0;
        interval.background=Color.green;
        interval.foreground=Color.black;
        // Assigning weekday inside each case writes back the value it already holds. The switch
        // only picks the short label, and weekday 0 or any value outside 1 to 7 leaves the text
        // unset.
        switch(special.weekday) {
            case 0:
                interval.text="";
                break;
            case 1:
                interval.text=Shared.getMessage("Mon");
                special.weekday=1;
                break;
            case 2:
                interval.text=Shared.getMessage("Tue");
                special.weekday=2;
                break;
            case 3:
                interval.text=Shared.getMessage("Wed");
                special.weekday=3;
                break;
            case 4:
                interval.text=Shared.getMessage("Thu");
                special.weekday=4;
                break;
            case 5:
                interval.text=Shared.getMessage("Fri");
                special.weekday=5;
                break;
            case 6:
                interval.text=Shared.getMessage("Sat");
                special.weekday=6;
                break;
            case 7:
                interval.text=Shared.getMessage("Sun");
                special.weekday=7;
                break;
        }
        flatCalendarYear.addSelectionInterval(interval);
    }
}
