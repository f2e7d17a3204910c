/*
 * Edits which strategy applies to each day of a year for one area configuration. A split pane
 * shows the configuration's strategies in a table on the left and a year calendar on the right,
 * with buttons that step the shown year back or forward. reload fills the table and paints each
 * stored day of the shown year with its strategy's color and number, reading the year back from
 * the label text. In editing mode, clicking a day assigns the strategy selected in the table, or
 * clears the day when none is selected, updating both the calendar and the configuration.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.calendar.CalendarInterval;
import art.library.gui.flat.calendar.FlatCalendarYear;
import art.library.gui.flat.listeners.FlatCalendarListener;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationCalendarStrategy;
import art.library.model.devices.colors.area.configuration.AreaConfigurationStrategy;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.Calendar;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelAreaConfigurationStrategiesCalendar
extends FlatPanel {
    /**
     * Model being edited; day assignments are written straight into it when a day is clicked.
     */
    private AreaConfigurationArea areaConfiguration = null;
    private FlatSplitPane splitPane = null;
    private FlatTableVerticalFilter strategiesTable = null;
    private FlatPanel rightPanel = null;
    private FlatLabel yearLabel = null;
    private FlatPanel calendarPanel = null;
    private FlatCalendarYear flatCalendarYear = null;
    /**
     * When false, day clicks are ignored and reload sets the calendar read-only.
     */
    private boolean editing = false;
    private boolean selected = false;

    /**
     * initialise must run first, because reload reads the year label and the calendar component
     * that it creates.
     */
    public PanelAreaConfigurationStrategiesCalendar(AreaConfigurationArea areaConfiguration, boolean editing) {
        this.areaConfiguration = areaConfiguration;
        this.initialise();
        this.reload(areaConfiguration, editing);
    }

    /**
     * Stores the flag and runs the select or deselect path; selection() and deselection() forward
     * here with true and false.
     */
    public void selection(boolean value) {
        this.selected = value;
        if (value) {
            this.selectionInternal();
        } else {
            this.deselectionInternal();
        }
    }

    @Override
    public void selection() {
        this.selection(true);
    }

    @Override
    public void deselection() {
        this.selection(false);
    }

    private void selectionInternal() {
        this.deselectionInternal();
    }

    private void deselectionInternal() {
    }

    /**
     * Points the panel at a configuration and refreshes the table and calendar for the year
     * currently shown in the label.
     */
    public void reload(AreaConfigurationArea areaConfiguration, boolean editing) {
        this.areaConfiguration = areaConfiguration;
        this.editing = editing;
        this.deselectionInternal();
        try {
            // Clearing first means no strategy is selected after a reload, so a day click in
            // editing mode clears that day until a row is picked.
            this.strategiesTable.table.clearSelection();
            this.strategiesTable.tableData.setData(areaConfiguration.lstrategy.toArray());
            this.flatCalendarYear.setEditable(editing);
            // Only entries for the label's year are painted. An exception at any step leaves the
            // loop, and the catch below skips the remaining entries without notice.
            for (AreaConfigurationCalendarStrategy strategyCalendar : areaConfiguration.getCalendarsStrategies(Integer.parseInt(this.yearLabel.getText()))) {
                // Looks up the strategy by the stored number to get its color; the entry's number
                // is then replaced by the found strategy's number.
                AreaConfigurationStrategy areaConfigurationStrategy = areaConfiguration.getStrategy(strategyCalendar.strategy);
                strategyCalendar.strategy = areaConfigurationStrategy.number;
                strategyCalendar.timestamp = strategyCalendar.timestamp;
                CalendarInterval interval = new CalendarInterval();
                interval.timestamp1 = strategyCalendar.timestamp;
                interval.timestamp2 = 0L;
                interval.foreground = Color.black;
                // Color(int) takes the low 24 bits as opaque RGB, so for example rgb 0xFF0000
                // paints the day red.
                interval.background = new Color(areaConfigurationStrategy.rgb);
                // The day cell shows the strategy number as its text.
                interval.text = "" + strategyCalendar.strategy;
                this.flatCalendarYear.addSelectionInterval(interval);
            }
        }
        catch (Exception exception) {
        }
        this.selectionInternal();
        this.revalidate();
        this.repaint();
    }

    /**
     * Builds the component tree once; any exception stops construction with no report, leaving the
     * fields not yet assigned null.
     */
    private void initialise() {
        try {
            this.splitPane = new FlatSplitPane();
            FlatPanel strategiesPanel = new FlatPanel();
            this.strategiesTable = new FlatTableVerticalFilter("Table strategies");
            // Columns bind to the strategy fields number, name and rgb, with widths given as
            // fractions 0.2, 0.5 and 0.1.
            this.strategiesTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Number"), "number", 0.2f, false, true, SwingConstants.CENTER));
            this.strategiesTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.5f, false, true, SwingConstants.LEFT));
            this.strategiesTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnColor(Shared.getMessage("Color"), "rgb", 0.1f, false, true, SwingConstants.LEFT));
            this.strategiesTable.initialise();
            // The sort key is the translated column title, so it must match the title given to the
            // first column above.
            this.strategiesTable.tableData.properties.sortNameColumn = Shared.getMessage("Number");
            this.strategiesTable.tableData.properties.sortAscendent = true;
            // Only the first selected strategy is ever used when painting days.
            this.strategiesTable.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            this.strategiesTable.addFlatTableListener(new MyFlatTableListener());
            this.strategiesTable.setMinimumSize(new Dimension(0, 0));
            this.strategiesTable.setEditable(true);
            this.strategiesTable.allowEditing(false);
            strategiesPanel.setLayout(new BorderLayout());
            strategiesPanel.add(this.strategiesTable, "Center");
            strategiesPanel.add(this.getPanelTitle(Shared.getMessage("Strategies")), "North");
            strategiesPanel.setMinimumSize(new Dimension(0, 0));
            // This preferred width of 640 matches the divider position restored on every resize
            // below.
            strategiesPanel.setPreferredSize(new Dimension(640, 0));
            this.rightPanel = new FlatPanel();
            FlatPanel navigationPanel = new FlatPanel();
            FlatButton buttonPrevious = new FlatButton(Shared.getMessage("&Previous year"));
            buttonPrevious.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/play40.png"));
            buttonPrevious.setPreferredSize(new Dimension(buttonPrevious.getStringWidth(), 0));
            buttonPrevious.addActionListener(new ActionListener(){

                @Override
                public void actionPerformed(ActionEvent evt) {
                    PanelAreaConfigurationStrategiesCalendar.this.previousYear();
                }
            });
            FlatButton buttonNext = new FlatButton(Shared.getMessage("&Next year"));
            buttonNext.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/play39.png"));
            buttonNext.setPreferredSize(new Dimension(buttonNext.getStringWidth(), 0));
            buttonNext.getLook().horizontalTextPosition = SwingConstants.LEFT;
            buttonNext.revalidate();
            buttonNext.addActionListener(new ActionListener(){

                @Override
                public void actionPerformed(ActionEvent evt) {
                    PanelAreaConfigurationStrategiesCalendar.this.nextYear();
                }
            });
            this.yearLabel = new FlatLabel();
            this.yearLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
            this.yearLabel.getLook().verticalTextPosition = SwingConstants.CENTER;
            this.yearLabel.getLook().font = this.yearLabel.getLook().font.deriveFont((float)(this.yearLabel.getLook().font.getSize() + 2));
            // The panel opens on the current year.
            this.yearLabel.setText("" + Calendar.getInstance().get(Calendar.YEAR));
            this.yearLabel.revalidate();
            navigationPanel.setLayout(new BorderLayout());
            navigationPanel.add(buttonPrevious, "West");
            navigationPanel.add(buttonNext, "East");
            navigationPanel.add(this.yearLabel, "Center");
            navigationPanel.setPreferredSize(new Dimension(48, 48));
            this.calendarPanel = new FlatPanel();
            this.calendarPanel.setLayout(new BorderLayout());
            // Creates the first calendar; newYear uses calendarPanel and yearLabel, so it has to
            // follow their creation.
            this.newYear(Calendar.getInstance().get(Calendar.YEAR));
            this.rightPanel.setLayout(new BorderLayout());
            this.rightPanel.add(navigationPanel, "North");
            this.rightPanel.add(this.calendarPanel, "Center");
            this.rightPanel.setMinimumSize(new Dimension(0, 0));
            this.rightPanel.setPreferredSize(new Dimension(0, 0));
            this.splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            this.splitPane.setOneTouchExpandable();
            this.splitPane.changeDividerSize(16);
            this.splitPane.setLeftComponent(strategiesPanel);
            this.splitPane.setRightComponent(this.rightPanel);
            this.addComponentListener(new ComponentAdapter(){

                @Override
                public void componentResized(ComponentEvent e) {
                    if (PanelAreaConfigurationStrategiesCalendar.this.splitPane != null) {
                        // Every resize moves the divider back to 640, undoing any drag the user
                        // made.
                        PanelAreaConfigurationStrategiesCalendar.this.splitPane.setDividerLocation(640);
                    }
                }
            });
            this.setLayout(new BorderLayout());
            this.add(this.splitPane, "Center");
        }
        catch (Exception exception) {
        }
    }

    /**
     * Steps the label year down by one (n becomes n - 1) and builds a fresh calendar for it;
     * reload then repaints that year's entries and restores editability, which newYear turns off.
     */
    private void previousYear() {
        this.newYear(Integer.parseInt(this.yearLabel.getText()) - 1);
        this.reload(this.areaConfiguration, this.editing);
    }

    /**
     * Same as previousYear but moves to n + 1.
     */
    private void nextYear() {
        this.newYear(Integer.parseInt(this.yearLabel.getText()) + 1);
        this.reload(this.areaConfiguration, this.editing);
    }

    /**
     * Replaces the calendar component with a fresh one for the given year and updates the label;
     * the caller must reload afterwards to repaint stored entries. Failures are swallowed.
     */
    private void newYear(int year) {
        try {
            this.flatCalendarYear = new FlatCalendarYear(year, 4, 3);
            this.flatCalendarYear.addListener(new FlatCalendarListener(){

                public void selected(long timestamp) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(timestamp);
                    // Zeroing the time of day keys every entry to local midnight, so clicks
                    // anywhere within a day map to one timestamp.
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    PanelAreaConfigurationStrategiesCalendar.this.selection(calendar);
                }
            });
            this.yearLabel.setText("" + year);
            // Starts read-only; reload applies the real editability.
            this.flatCalendarYear.setEditable(false);
            // The old calendar and its listener are dropped from the panel before the new one is
            // added.
            this.calendarPanel.removeAll();
            this.calendarPanel.setLayout(new BorderLayout());
            this.calendarPanel.add(this.flatCalendarYear, "Center");
            this.calendarPanel.repaint();
        }
        catch (Exception exception) {
        }
    }

    /**
     * Applies a day click, receiving the day's local-midnight time from the calendar listener;
     * when not editing, the click changes nothing.
     */
    private void selection(Calendar calendar) {
        try {
            if (this.editing) {
                try {
                    // Indexing the selection throws when no row is selected, which sends control
                    // to the catch branch that clears the day.
                    AreaConfigurationStrategy strategyConfiguration = (AreaConfigurationStrategy)this.strategiesTable.getSelectedData()[0];
                    AreaConfigurationCalendarStrategy strategyCalendar = new AreaConfigurationCalendarStrategy();
                    strategyCalendar.strategy = strategyConfiguration.number;
                    strategyCalendar.timestamp = calendar.getTimeInMillis();
                    CalendarInterval interval = new CalendarInterval();
                    interval.timestamp1 = calendar.getTimeInMillis();
                    interval.timestamp2 = 0L;
                    interval.foreground = Color.black;
                    interval.background = new Color(strategyConfiguration.rgb);
                    interval.text = "" + strategyCalendar.strategy;
                    // The calendar and the configuration are updated together so what is shown
                    // matches the model.
                    this.flatCalendarYear.addSelectionInterval(interval);
                    this.areaConfiguration.addCalendarStrategy(strategyCalendar);
                }
                catch (Exception e) {
                    // No strategy selected: clear the strategy of that day
                    CalendarInterval interval = new CalendarInterval();
                    // Built with the same timestamp1 and zero timestamp2 as added intervals, so it
                    // identifies the day being cleared.
                    interval.timestamp1 = calendar.getTimeInMillis();
                    interval.timestamp2 = 0L;
                    this.flatCalendarYear.removeSelectionInterval(interval);
                    this.areaConfiguration.removeCalendarStrategy(calendar.getTimeInMillis());
                }
            }
        }
        catch (Exception exception) {
        }
    }

    /**
     * Builds a header holding one title row 24 high; its preferred height is the title table's
     * height plus one, the extra unit matching the single non-zero raised border edge.
     */
    private FlatPanel getPanelTitle(String message) {
        FlatPanel panel = new FlatPanel();
        FlatTableInput table = new FlatTableInput(200);
        table.addTitle(message, 24);
        table.revalidate();
        panel.setLayout(new BorderLayout());
        panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
        panel.add(table.getScrollPane(), "North");
        panel.setRaisedBorder(0, 0, 1, 0);
        return panel;
    }

    /**
     * Table events need no handling here: the selected strategy is read on demand when a day is
     * clicked.
     */
    private class MyFlatTableListener
    extends FlatTableListener {

        public void selection(Object[] objects) {
        }

        public void doubleClick(Object[] objects) {
        }

        public void modified(Object object) {
        }

        public void add(int row) {
        }

        public void delete(Object[] objects, KeyEvent e) {
        }

        public void button(final Object source, final Object[] objects) {
        }
    }

}
