/*
 * A Swing panel for querying a vehicle's history by plate and time period. Its components are
 * built lazily, on the first call to selection(). The left side holds a plate filter, five preset
 * period buttons and a calendar with start and end pickers. The right side is a tabbed pane, and
 * each "Get data" click adds a result tab built from the customs object, the plate and the two
 * picker timestamps. selection() and deselection() add and remove this panel's buttons on the root
 * FlatWindow's menu, so they must run as the panel gains or loses focus.
 */
package art.client.GUI.components.devices.window.customs.history;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.map.historical.PanelCalendar;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelCustomsHistoricalVehicle extends ArticPanel {

    public static final int TYPE_ANPR_DETECTION = 0;
    public static final int TYPE_TICKET = 1;
    public static final int TYPE_ACCESS = 2;
    public static final int TYPE_VMS = 3;

    private FlatButton buttonGetData;
    private FlatButton buttonRemoveAllTabs;
    /**
     * Passed unchanged to every result panel created by getData.
     */
    private final Customs customs;
    private PanelCalendar panelCalendar;
    private FlatTabbedPane flatTabbedPane;
    /**
     * Starts empty, so a query run before any typing passes an empty plate rather than null.
     */
    private String plate;
    private Calendar calendar;
    private Date date;
    /**
     * The tab panel that is currently selected, kept so the change listener can deselect the old
     * tab before selecting the new one.
     */
    private FlatPanel panelSelected;
    /**
     * Groups the period buttons so selecting one clears the selection of the others.
     */
    private ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * Builds no components; flatTabbedPane stays null until selection() calls initialise.
     */
    public PanelCustomsHistoricalVehicle(Customs customs) {
        this.customs = customs;
        this.plate = "";
    }

    /**
     * Runs only while flatTabbedPane is null, so every field it assigns is ready before selection
     * goes on to use the buttons.
     */
    private void initialise() {
        // calendar
        calendar = Calendar.getInstance();
        date = new Date();
        calendar.setTime(date);
        // get data
        buttonGetData = new FlatButton(Shared.getMessage("&Get data"));
        buttonGetData.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/execute.png".toString()));
        // Width follows the label's text width; height 0 leaves the height to the menu layout.
        buttonGetData.setPreferredSize(new Dimension(buttonGetData.getStringWidth(), 0));
        buttonGetData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                getData();
            }
        });
        // close tabs
        buttonRemoveAllTabs = new FlatButton(Shared.getMessage("&Close queries"));
        buttonRemoveAllTabs.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonRemoveAllTabs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clearing the tabs and then calling selection rebuilds the menu, which drops the
                // close button because the tab count is now zero.
                flatTabbedPane.removeAll();
                flatTabbedPane.revalidate();
                flatTabbedPane.repaint();
                selection();
            }
        });
        // panel
        FlatSplitPane containerSplitPane = new FlatSplitPane();
        FlatPanel leftPanel = new FlatPanel();
        FlatPanel filterPanel = new FlatPanel();
        FlatPanel tablePanel = new FlatPanel();
        FlatTableInput tableFilter = new FlatTableInput(200);
        tableFilter.addTitle(Shared.getMessage("Filter"), 26);
        tableFilter.addTextField(Shared.getMessage("Plate"), 26);
        // Connects the Plate text field with this object's field named "plate", which getData
        // later reads.
        tableFilter.setField(Shared.getMessage("Plate"), this, "plate");
        tableFilter.setEditable(true);
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(tableFilter.getScrollPane(), BorderLayout.CENTER);
        tablePanel.setRaisedBorder(0, 0, 1, 0);
        filterPanel.setLayout(new BorderLayout());
        filterPanel.add(tablePanel, BorderLayout.NORTH);
        
        // period
        FlatPanel panelButtonsBackground = new FlatPanel();
        FlatPanel panelButtons = new FlatPanel();
        // 180 pixels over the five grid rows gives each period button a row 36 pixels high.
        panelButtons.setPreferredSize(new Dimension(0, 180));
        panelButtons.setLayout(new GridLayout(5, 1));
        panelButtons.add(getPanelButton("Current time", Shared.getMessage("Current time")));
        panelButtons.add(getPanelButton("Last hour", Shared.getMessage("Last hour")));
        panelButtons.add(getPanelButton("Last day", Shared.getMessage("Last day")));
        panelButtons.add(getPanelButton("Last week", Shared.getMessage("Last week")));
        panelButtons.add(getPanelButton("Last month", Shared.getMessage("Last month")));
        panelButtonsBackground.setLayout(new BorderLayout());
        panelButtonsBackground.add(panelButtons, BorderLayout.NORTH);
        panelButtonsBackground.getLook().background = FlatGUI.lookDesign.getColor("textarea.color.background");
        panelButtonsBackground.getLook().opaque = true;
        panelButtonsBackground.revalidate();
        // period
        panelCalendar = new PanelCalendar(36, false);
        // left panel
        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(filterPanel, BorderLayout.NORTH);
        leftPanel.add(panelButtonsBackground, BorderLayout.CENTER);
        leftPanel.add(panelCalendar, BorderLayout.SOUTH);
        // Matches the divider location set below, so the split opens at the left panel's preferred
        // width.
        leftPanel.setPreferredSize(new Dimension(390, 0));
        // right panel
        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.setFlatTabbedPaneListener(new FlatTabbedPaneListener() {
            @Override
            public void close(FlatTabbedPane flatTabbedPane, int indexOf, Component component) {
                // Only the closed tab is removed; the remaining tabs keep their titles.
                flatTabbedPane.remove(component);
            }

            public void open(FlatTabbedPane flatTabbedPane, int indexOf, Component component) {
            }

            @Override
            public void name(FlatTabbedPane flatTabbedPane, int indexOf, Component component, String name) {
            }
        });
        flatTabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (panelSelected != null) {
                    panelSelected.deselection();
                }
                // Null when no tabs remain; the cast requires every tab component to be a
                // FlatPanel.
                panelSelected = ((FlatPanel) flatTabbedPane.getSelectedComponent());
                if (panelSelected != null) {
                    panelSelected.selection();
                }
                // Refreshes the menu, so the close button appears once the first tab exists and
                // disappears when the last one closes.
                selection();
            }
        });
        // A zero preferred size keeps large result tabs from forcing the split pane wider.
        flatTabbedPane.setPreferredSize(new Dimension(0, 0));
        // panel
        containerSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        containerSplitPane.setOneTouchExpandable();
        containerSplitPane.changeDividerSize(16);
        containerSplitPane.setLeftComponent(leftPanel);
        containerSplitPane.setRightComponent(flatTabbedPane);
        containerSplitPane.setDividerLocation(390);
        // After every resize the divider returns to 390, which also undoes any position the user
        // dragged it to.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (containerSplitPane != null) {
                    containerSplitPane.setDividerLocation(390);
                }
            }
        });
        // add
        setLayout(new BorderLayout());
        add(containerSplitPane);
    }

    /**
     * name is the fixed key matched in the switch below; text is the translated label, so
     * translation cannot break the match.
     */
    private FlatPanel getPanelButton(String name, String text) {
        FlatPanel panel = new FlatPanel();
        FlatButton button = new FlatButton(text);
        button.getLook().horizontalAlignment = SwingConstants.CENTER;
        button.getLook().opaque = true;
        button.getLook().border = false;
        button.getLook().borderRollover = false;
        button.getLook().borderSelected = false;
        button.revalidate();
        button.setName(name);
        // Marks the default choice only; it does not set the calendar pickers.
        if ("Current time".equals(name)) {
            button.setSelected(true);
        }
        buttonGroup.add(button);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                FlatButton button = (FlatButton) evt.getSource();
                Calendar cal;
                // Each case sets the end picker to now before it changes cal, then sets the start
                // picker from the adjusted cal.
                switch (button.getName()) {
                    case "Current time":
                        cal = Calendar.getInstance();
                        // Start and end both get the same instant, giving a zero-length period
                        // until the user edits the pickers.
                        panelCalendar.flatDatePickerEnd.setTimestamp(cal.getTimeInMillis());
                        panelCalendar.flatDatePickerStart.setTimestamp(cal.getTimeInMillis());
                        break;
                    case "Last hour":
                        cal = Calendar.getInstance();
                        panelCalendar.flatDatePickerEnd.setTimestamp(cal.getTimeInMillis());
                        // Truncates to the start of the hour and steps back one hour: at 14:37 the
                        // start becomes 13:00, so the range covers 1 hour 37 minutes.
                        cal.set(Calendar.MILLISECOND, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.add(Calendar.HOUR_OF_DAY, -1);
                        panelCalendar.flatDatePickerStart.setTimestamp(cal.getTimeInMillis());
                        break;
                    case "Last day":
                        cal = Calendar.getInstance();
                        panelCalendar.flatDatePickerEnd.setTimestamp(cal.getTimeInMillis());
                        // Truncates to midnight and goes back one day: at 14:37 on the 10th, the
                        // start is 00:00 on the 9th.
                        cal.set(Calendar.MILLISECOND, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        // Adding to DAY_OF_WEEK moves the date by whole days and rolls into the
                        // previous week or month as needed.
                        cal.add(Calendar.DAY_OF_WEEK, -1);
                        panelCalendar.flatDatePickerStart.setTimestamp(cal.getTimeInMillis());
                        break;
                    case "Last week":
                        cal = Calendar.getInstance();
                        panelCalendar.flatDatePickerEnd.setTimestamp(cal.getTimeInMillis());
                        cal.set(Calendar.MILLISECOND, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        // Seven days back from today's midnight, so the range spans a little over
                        // seven days.
                        cal.add(Calendar.DAY_OF_WEEK, -7);
                        panelCalendar.flatDatePickerStart.setTimestamp(cal.getTimeInMillis());
                        break;
                    case "Last month":
                        cal = Calendar.getInstance();
                        panelCalendar.flatDatePickerEnd.setTimestamp(cal.getTimeInMillis());
                        cal.set(Calendar.MILLISECOND, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        // Calendar clamps the day of month: from 31 March the start becomes
                        // midnight on the last day of February.
                        cal.add(Calendar.MONTH, -1);
                        panelCalendar.flatDatePickerStart.setTimestamp(cal.getTimeInMillis());
                        break;
                }
            }
        });
        panel.setLayout(new BorderLayout());
        panel.add(button, BorderLayout.CENTER);
        panel.setRaisedBorder(0, 0, 1, 0);
        return panel;
    }

    @Override
    public void reload() {

    }

    @Override
    public void grants() {

    }

    @Override
    public void help() {

    }

    @Override
    public void timer() {

    }

    @Override
    public void print() {

    }

    @Override
    public void edit(boolean value) {

    }

    /**
     * Ensures the components exist, then removes this panel's buttons before adding them again, so
     * repeated calls do not stack duplicates in the menu.
     */
    @Override
    public void selection() {
        if (flatTabbedPane == null) {
            initialise();
        }
        deselection();
        try {
            // If the root is not a FlatWindow, the cast throws ClassCastException; the catch below
            // prints it, and the menu stays without these buttons.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            if (window != null) {
                window.addButtonSeparator();
                window.addButtonMenu(new FlatButton[]{buttonGetData});
                // The close button is offered only while at least one query tab is open.
                if (flatTabbedPane != null && flatTabbedPane.getTabCount() > 0) {
                    window.addButtonSeparator();
                    window.addButtonMenu(new FlatButton[]{buttonRemoveAllTabs});
                }
                window.revalidate();
                window.repaint();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes both buttons whether or not they were added.
     */
    @Override
    public void deselection() {
        try {
            // When the panel is not in a window, getRoot returns null and the call below throws;
            // the catch prints the exception, and no buttons are removed.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonGetData});
            window.removeComponentMenu(new Component[]{buttonRemoveAllTabs});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the plate and both picker timestamps at the moment of the click, so later edits do not
     * change tabs already created.
     */
    private void getData() {
        PanelCustomsHistoricalVehicleResult historicalResult = new PanelCustomsHistoricalVehicleResult(
                customs, this, plate,
                panelCalendar.flatDatePickerStart.getTimestamp(),
                panelCalendar.flatDatePickerEnd.getTimestamp()
        );
        // The title uses the current count plus one: with two tabs open the new one is "Query 3".
        // After tab 1 of three is closed, the next tab is also named "Query 3".
        flatTabbedPane.addTabClose(
                "Query " + String.valueOf(flatTabbedPane.getTabCount() + 1),
                historicalResult
        );
        // Selecting the new last tab fires the change listener, which selects that tab and
        // refreshes the menu buttons.
        flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);
    }

}
