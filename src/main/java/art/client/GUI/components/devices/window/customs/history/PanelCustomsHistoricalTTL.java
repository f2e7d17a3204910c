/*
 * Query panel for historical customs data, built on the first selection() call. The left side has
 * a plate filter bound to the plate field, five period buttons that set the start and end of a
 * calendar, and the calendar itself. The right side is a tabbed pane where each Get data click
 * adds a closable result tab built from the customs model, the plate and the two calendar
 * timestamps. selection() rebuilds the window's button menu: it adds Get data always and Close
 * queries only while tabs exist. The tab-change listener and Close queries both call selection()
 * again, so the menu follows the current tab count.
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

public class PanelCustomsHistoricalTTL extends ArticPanel {

    /* Query types */
    public static final int TYPE_ANPR_DETECTION = 0;
    public static final int TYPE_TICKET = 1;
    public static final int TYPE_ACCESS = 2;
    public static final int TYPE_VMS = 3;

    /* Menu */
    private FlatButton buttonGetData;
    private FlatButton buttonRemoveAllTabs;

    private final Customs customs;
    private PanelCalendar panelCalendar;
    private FlatTabbedPane flatTabbedPane;
    /**
     * Bound to the Plate field of the filter table, so getData reads whatever the user last typed.
     */
    private String plate;
    private Calendar calendar;
    private Date date;
    /**
     * Tab shown in the query pane, tracked so it can be deselected when another tab takes its
     * place.
     */
    private FlatPanel panelSelected;
    /**
     * Groups the five period buttons so that only one of them is selected at a time.
     */
    private ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * Only stores the model; all components are built in initialise on the first selection.
     */
    public PanelCustomsHistoricalTTL(Customs customs) {
        this.customs = customs;
        plate = "";
    }

    private void initialise() {

        calendar = Calendar.getInstance();
        date = new Date();
        calendar.setTime(date);


        // Get data
        buttonGetData = new FlatButton(Shared.getMessage("&Get data"));
        buttonGetData.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/execute.png".toString()));
        // The preferred width is taken from the button's text width.
        buttonGetData.setPreferredSize(new Dimension(buttonGetData.getStringWidth(), 0));
        buttonGetData.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                getData();
            }
        });
        // Remove buttons
        buttonRemoveAllTabs = new FlatButton(Shared.getMessage("&Close queries"));
        buttonRemoveAllTabs.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonRemoveAllTabs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Removing every tab and then re-running selection() rebuilds the menu, and with
                // zero tabs Close queries is no longer added.
                flatTabbedPane.removeAll();
                flatTabbedPane.revalidate();
                flatTabbedPane.repaint();
                selection();
            }
        });

        // Two panels: filter, period buttons and calendar on the left, query tabs on the right
        final FlatSplitPane containerSplitPane = new FlatSplitPane(); // Container between Left and Rigth Panel

        FlatPanel leftPanel = new FlatPanel(); // Left Panel
        FlatPanel filterPanel = new FlatPanel();
        FlatPanel tablePanel = new FlatPanel();

        FlatTableInput tableFilter = new FlatTableInput(200);
        tableFilter.addTitle(Shared.getMessage("Filter"), 26);
        tableFilter.addTextField(Shared.getMessage("Plate"), 26);
        // Links the Plate row to this panel's plate field by name, which is how the typed value
        // reaches getData.
        tableFilter.setField(Shared.getMessage("Plate"), this, "plate");
        tableFilter.setEditable(true);

        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(tableFilter.getScrollPane(), BorderLayout.CENTER);
        tablePanel.setRaisedBorder(0, 0, 1, 0);

        filterPanel.setLayout(new BorderLayout());
        filterPanel.add(tablePanel, BorderLayout.NORTH);

        // Panel Buttons List
        FlatPanel panelButtonsBackground = new FlatPanel();
        FlatPanel panelButtons = new FlatPanel();
        // Five rows of a 5x1 grid share 180 pixels, so each period button gets 36 pixels of
        // height.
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

        // Panel to select start date and end date
        panelCalendar = new PanelCalendar(36, false);

        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(filterPanel, BorderLayout.NORTH);
        leftPanel.add(panelButtonsBackground, BorderLayout.CENTER);
        leftPanel.add(panelCalendar, BorderLayout.SOUTH);
        // A width of 390 matches the divider location set below, so the left panel is not
        // squeezed.
        leftPanel.setPreferredSize(new Dimension(390, 0));

        // Flat Tabbed Pane
        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        // Closing a tab only removes its component from the pane.
        flatTabbedPane.setFlatTabbedPaneListener(new FlatTabbedPaneListener() {
            @Override
            public void close(FlatTabbedPane flatTabbedPane, int index, Component panel) {
                flatTabbedPane.remove(panel);
            }

            @Override
            public void open(FlatTabbedPane flatTabbedPane, int index, Component panel) {
            }

            @Override
            public void name(FlatTabbedPane flatTabbedPane, int index, Component panel, String name) {
            }
        });
        // After swapping which tab is selected, selection() re-runs so the Close queries button
        // reflects the tab count.
        flatTabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (panelSelected != null) {
                    panelSelected.deselection();
                }
                panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                if (panelSelected != null) {
                    panelSelected.selection();
                }
                selection();
            }
        });
        flatTabbedPane.setPreferredSize(new Dimension(0, 0));

        // Split pane
        containerSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        containerSplitPane.setOneTouchExpandable();
        containerSplitPane.changeDividerSize(16);
        containerSplitPane.setLeftComponent(leftPanel);
        containerSplitPane.setRightComponent(flatTabbedPane);
        containerSplitPane.setDividerLocation(390);

        // The divider is reset to 390 on every resize, keeping the left panel at a fixed width
        // while the query tabs take the remaining space.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (containerSplitPane != null) {
                    containerSplitPane.setDividerLocation(390);
                }
            }
        });

        setLayout(new BorderLayout());
        add(containerSplitPane);
    }

    /**
     * @param name
     * @param text
     * @return Panel with a button that sets the calendar range
     * to the given period when pressed.
     */
    private FlatPanel getPanelButton(String name, String text) {

        // Panel for button
        FlatPanel panel = new FlatPanel();

        // Button with text
        FlatButton button = new FlatButton(text);
        button.getLook().horizontalAlignment = SwingConstants.CENTER;
        button.getLook().opaque = true;
        button.getLook().border = false;
        button.getLook().borderRollover = false;
        button.getLook().borderSelected = false;
        button.revalidate();
        button.setName(name);
        // Current time starts as the selected button of the group.
        if ("Current time".equals(name)) {
            button.setSelected(true);
        }

        // Button group
        buttonGroup.add(button);

        // The end picker is set to the current time on every branch; each branch differs only in
        // how far back the start picker goes.
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The switch uses the untranslated name set by setName, not the displayed text, so
                // translated labels still match the cases.
                FlatButton button = (FlatButton) evt.getSource();
                Calendar cal;
                switch (button.getName()) {
                    // Start and end are both set to now, giving a zero-length range.
                    case "Current time":
                        cal = Calendar.getInstance();
                        panelCalendar.flatDatePickerEnd.setTimestamp(cal.getTimeInMillis());
                        panelCalendar.flatDatePickerStart.setTimestamp(cal.getTimeInMillis());
                        break;
                    case "Last hour":
                        cal = Calendar.getInstance();
                        panelCalendar.flatDatePickerEnd.setTimestamp(cal.getTimeInMillis());
                        // The start is truncated to the whole hour and then moved back one hour:
                        // at 14:37:12 the start becomes 13:00:00, so the range covers about 1h37m.
                        cal.set(Calendar.MILLISECOND, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.add(Calendar.HOUR_OF_DAY, -1);
                        panelCalendar.flatDatePickerStart.setTimestamp(cal.getTimeInMillis());
                        break;
                    case "Last day":
                        cal = Calendar.getInstance();
                        panelCalendar.flatDatePickerEnd.setTimestamp(cal.getTimeInMillis());
                        cal.set(Calendar.MILLISECOND, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MINUTE, 0);
                        // The start is truncated to midnight and moved back one day: Wednesday
                        // 14:37 gives a start of Tuesday 00:00.
                        cal.set(Calendar.HOUR_OF_DAY, 0);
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
                        // Moving DAY_OF_WEEK back 7 days goes to the same weekday one week
                        // earlier: Wednesday 14:37 gives a start of the previous Wednesday 00:00.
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
                        // Calendar.add on MONTH keeps the day within the target month, so day 31
                        // becomes the last day of a shorter previous month.
                        cal.add(Calendar.MONTH, -1);
                        panelCalendar.flatDatePickerStart.setTimestamp(cal.getTimeInMillis());
                        break;
                    default:
                        break;

                }

            }
        });

        panel.setLayout(new BorderLayout());
        panel.add(button, BorderLayout.CENTER);
        panel.setRaisedBorder(0, 0, 1, 0);

        return panel;
    }


    /* Public content */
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

    @Override
    public void selection() {
        // A null tabbed pane means the UI has never been built, so the first selection builds it.
        if (flatTabbedPane == null) {
            initialise();
        }
        // Taking the buttons out first keeps repeated selection calls from leaving duplicates of
        // them in the menu.
        deselection();
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            if (window != null) {
                window.addButtonSeparator();
                window.addButtonMenu(buttonGetData);
                // Close queries is offered only when at least one query tab exists.
                if (flatTabbedPane != null && flatTabbedPane.getTabCount() > 0) {
                    window.addButtonSeparator();
                    window.addButtonMenu(buttonRemoveAllTabs);
                }
                window.revalidate();
                window.repaint();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deselection() {
        try {
            // Get principal window
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            // Remove menu buttons
            window.removeComponentMenu(buttonGetData);
            window.removeComponentMenu(buttonRemoveAllTabs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* Private content */
    private void getData() {
        PanelCustomsHistoricalTTLResult historicalResult;
        // Each query captures the plate and both timestamps at click time, so later edits do not
        // change tabs that are already open.
        historicalResult = new PanelCustomsHistoricalTTLResult(customs, this, plate,
                panelCalendar.flatDatePickerStart.getTimestamp(),
                panelCalendar.flatDatePickerEnd.getTimestamp());
        // The title number is the current tab count plus one: with two tabs open the new one is
        // Query 3, and titles can repeat after tabs are closed.
        flatTabbedPane.addTabClose("Query " + (flatTabbedPane.getTabCount() + 1), historicalResult);
        // Selecting the new last tab fires the change listener, which re-runs selection() and adds
        // Close queries to the menu.
        flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);
    }

}
