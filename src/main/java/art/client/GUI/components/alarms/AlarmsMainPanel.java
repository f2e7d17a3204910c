/*
 * Shows the alarm list as a set of filtered, tabbed tables with a bottom button bar, and lets the
 * user validate, mute, cancel, re-activate and custom-filter the selected alarms. The constructor
 * runs initialise(), which builds the split pane, the tabs and the buttons. It then adds the three
 * base filters and any filters passed in. Each filter becomes a tab, and the tab list,
 * lAlarmsTableFilter and lAlarmsFilterConfiguration are kept at the same indexes. reload() and
 * timer() rebuild the shared records list from the alarm model, and every button action works on
 * the rows selected in currentTable.
 */
package art.client.GUI.components.alarms;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerTransactions;
import art.client.invokes.InvokesAlarm;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.transactions.alarms.Alarm;
import art.library.model.transactions.alarms.DeviceAlarmCommands;
import art.library.utils.licence.Licence;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class AlarmsMainPanel extends ArticPanel {

    // listeners
    private MyAlarmEditionListener alarmEditionListener;

    // state objects
    private List<AlarmBean> records;
    /**
     * Filter definitions, one per tab and in tab order; the tab change listener reads entry i as
     * the filter for tab i, so it must stay aligned with the tabs.
     */
    private List<AlarmsCustomFilter> lAlarmsFilterConfiguration;
    /**
     * Table panels in tab order; timer() calls updateTable on entry i and takes the title of tab i
     * from it, so adding or removing a tab must update this list at the same index.
     */
    private List<AlarmsCustomTablePanel> lAlarmsTableFilter;

    // gui components
    private FlatPanel panel_1;
    private FlatPanel panelButtonAlarms;
    private FlatTabbedPane tabbedPane_1;
    private FlatSplitPane mainPanel;
    /**
     * The table in the selected tab; it is the only one that holds alarmEditionListener, and every
     * button action reads its selected rows.
     */
    private FlatTableVerticalFilter currentTable;
    private FlatPopupMenu popupSoundButtons;
    private FlatPopupMenu popupEnableAlarms;

    // buttons
    private FlatButton buttonValidateAlarm;
    private FlatButton buttonSoundOptions;
    private FlatButton buttonAlarmOptions;
    private FlatButton buttonCreateCustomFilterPanel;
    private FlatButton buttonRemoveCustomFilterPanel;

    // base filters
    private String[] baseFilters = new String[]{Shared.getMessage("Pending alarms"), Shared.getMessage("Total alarms"), Shared.getMessage("Disabled alarms")};

    // constructors
    public AlarmsMainPanel(ArticWindow window) {
        this(window, null);
    }

    /**
     * initialise() must run first, because it creates the buttons that setMenuButtonsState
     * disables and the tabbed pane that the filters are added to. With a null filter list only the
     * three base tabs are created.
     */
    public AlarmsMainPanel(ArticWindow window, List<AlarmsCustomFilter> lAlarmsFilterConfiguration) {
        super(window);
        initialise();

        // disable menu buttons
        setMenuButtonsState(false);

        // add base filters
        this.addFilter(createBaseFilters().toArray());

        // get current table
        currentTable = (FlatTableVerticalFilter) ((FlatPanel) tabbedPane_1.getComponentAt(0)).getComponent(1);

        // if is passed filters add it
        if (lAlarmsFilterConfiguration != null) {
            // Custom filters go through the same addFilter path as the base ones, so a name that
            // is already present asks for confirmation instead of adding a second tab.
            this.addFilter(lAlarmsFilterConfiguration.toArray());
        }
    }

    // initialise
    private void initialise() {
        // load user alarms configuration
        loadUserAlarmsConfiguration();

        // create listeners
        alarmEditionListener = new MyAlarmEditionListener();

        // create main panels
        this.setLayout(new BorderLayout());

        // create filters
        if (lAlarmsTableFilter == null) lAlarmsTableFilter = new ArrayList<AlarmsCustomTablePanel>();
        // The parameter of the second constructor shadows this field, so the field always starts
        // here as an empty list and is filled only through addFilter.
        if (lAlarmsFilterConfiguration == null) lAlarmsFilterConfiguration = new ArrayList<AlarmsCustomFilter>();

        // The split pane starts with only the tab-and-buttons panel on top; the bottom slot is
        // later used for the filter editor.
        mainPanel = new FlatSplitPane();
        panel_1 = new FlatPanel();
        tabbedPane_1 = new FlatTabbedPane();
        tabbedPane_1.allowTitleChange(false);
        // Moves the selection listener from the old table to the newly selected one, so selection
        // events only ever come from the visible table.
        tabbedPane_1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                // remove listener from previous table
                if (currentTable != null) {
                    // Clearing the old selection means a switch of tabs never keeps rows chosen on
                    // a hidden table.
                    currentTable.clearSelection();

                    currentTable.removeFlatTableListener(alarmEditionListener);
                }

                // get new current table
                currentTable = (FlatTableVerticalFilter) ((FlatPanel) tabbedPane_1.getSelectedComponent()).getComponent(1);

                // add listener
                currentTable.addFlatTableListener(alarmEditionListener);

                // get designer panel if is created
                if (mainPanel.getBottomComponent() instanceof AlarmsFilterEditionPanel && tabbedPane_1.getSelectedIndex() > 2) {
                    // load filter
                    ((AlarmsFilterEditionPanel) mainPanel.getBottomComponent()).loadFilter((AlarmsCustomFilter) Serialization.clone(lAlarmsFilterConfiguration.get(tabbedPane_1.getSelectedIndex())));
                }
            }
        });
        // Only close does any work; renaming is turned off above, and opening needs nothing.
        tabbedPane_1.setFlatTabbedPaneListener(new FlatTabbedPaneListener() {
            public void name(FlatTabbedPane flatTabbedPane, int index, Component component, String name) {

            }

            // Finds the panel whose table is the closed component, drops its filter definition by
            // name and then drops the panel, keeping both lists aligned with the tabs before the
            // tab itself is removed.
            public void close(FlatTabbedPane flatTabbedPane, int index, Component component) {
                // serach flat table panel
                for (AlarmsCustomTablePanel alarmsTableFilter : lAlarmsTableFilter) {
                    // remove from component list
                    if (alarmsTableFilter.getFilterTable() == component) {
                        // remove form configuration list
                        for (AlarmsCustomFilter alarmsFilterconfiguration : lAlarmsFilterConfiguration) {
                            // Each loop breaks right after its remove call, so the list is never
                            // iterated again after it changes.
                            if (alarmsFilterconfiguration.filterName.equals(alarmsTableFilter.getFilterName())) {
                                lAlarmsFilterConfiguration.remove(alarmsFilterconfiguration);
                                break;
                            }
                        }

                        lAlarmsTableFilter.remove(alarmsTableFilter);
                        break;
                    }
                }

                // remove tab from tabbed pane
                tabbedPane_1.removeTab(component);
            }

            public void open(FlatTabbedPane flatTabbedPane, int index, Component component) {
            }
        });

        // The tabs take the centre of the top panel and the action buttons sit below them.
        panel_1.setLayout(new BorderLayout());

        panel_1.add(tabbedPane_1, BorderLayout.CENTER);
        panel_1.add(panelAlarmConfigurationButtons(), BorderLayout.SOUTH);

        mainPanel.setBorder(new javax.swing.border.EmptyBorder(0, 0, 0, 0));
        mainPanel.setOrientation(SwingConstants.HORIZONTAL);
        mainPanel.setTopComponent(panel_1);
        mainPanel.setBottomComponent(null);

        // A divider size of 0 hides the divider while there is no bottom component.
        mainPanel.setOneTouchExpandable();
        mainPanel.changeDividerSize(0);

        // add main panel
        this.add(mainPanel, BorderLayout.CENTER);

        // add control listener
        this.addComponentListener(new ComponentAdapter() {
            // When the panel is resized with the editor open, the split pane is swapped for a new
            // one with the other orientation once its width crosses half of the window width. The
            // editor is carried over by moving the old bottom component into the new pane.
            public void componentResized(ComponentEvent e) {
                if (mainPanel.getBottomComponent() == null && mainPanel.getRightComponent() == null) {
                    if ((mainPanel.getTopComponent() != null || mainPanel.getLeftComponent() != null) && mainPanel.getOrientation() != SwingConstants.VERTICAL) {
                        FlatSplitPane fsplit = (FlatSplitPane) AlarmsMainPanel.this.getComponent(0);
                        int currentHeight = AlarmsMainPanel.this.getHeight();
                        // With no editor shown, only the divider is reset to the middle.
                        fsplit.setDividerLocation(0.5);

                    }
                } else if (mainPanel.getOrientation() != SwingConstants.VERTICAL && mainPanel.getWidth() >= window.getWidth() / 2) {
                    // The rebuild happens only when the orientation must change, so a resize that
                    // stays on the same side of the half-width line keeps the current pane.
                    FlatSplitPane oldSplit = mainPanel;

                    mainPanel = new FlatSplitPane();
                    mainPanel.setBorder(new javax.swing.border.EmptyBorder(0, 0, 0, 0));
                    mainPanel.setOrientation(SwingConstants.VERTICAL);
                    mainPanel.setTopComponent(panel_1);
                    mainPanel.setBottomComponent(oldSplit.getBottomComponent());
                    mainPanel.setOneTouchExpandable();
                    mainPanel.setDividerLocation(0.5);
                    // The split pane is always child 0 of this panel, so removing index 0 takes
                    // off the old pane before the new one is added.
                    remove(0);
                    add(mainPanel, BorderLayout.CENTER);
                } else if (mainPanel.getOrientation() != SwingConstants.HORIZONTAL && mainPanel.getWidth() < window.getWidth() / 2) {
                    FlatSplitPane oldSplit = mainPanel;

                    mainPanel = new FlatSplitPane();
                    mainPanel.setBorder(new javax.swing.border.EmptyBorder(0, 0, 0, 0));
                    mainPanel.setOrientation(SwingConstants.HORIZONTAL);
                    mainPanel.setTopComponent(panel_1);
                    mainPanel.setBottomComponent(oldSplit.getBottomComponent());
                    mainPanel.setOneTouchExpandable();
                    mainPanel.setDividerLocation(0.5);
                    remove(0);
                    add(mainPanel, BorderLayout.CENTER);
                }
            }
        });
    }

    /**
     * Returns the live list itself, so a caller that changes it also changes what the tab listener
     * and the editor read.
     */
    public List<AlarmsCustomFilter> getlAlarmsFilterConfiguration() {
        return lAlarmsFilterConfiguration;
    }

    /**
     * Takes a percentage of the window size, with a floor of 250 pixels on the height. For
     * example, with a 1600x800 window and 30/25 the result is 480x200, which the floor raises to
     * 480x250.
     */
    private Dimension getPercentageSize(int percentW, int percentH) {
        int width = window.getWidth() * percentW / 100;
        int height = window.getHeight() * percentH / 100;

        if (height < 250) {
            height = 250;
        }

        return new Dimension(width, height);
    }

    // create base filters
    private List<AlarmsCustomFilter> createBaseFilters() {

        List<AlarmsCustomFilter> output = new ArrayList<AlarmsCustomFilter>();

        // Pending shows alarms that are active and not yet validated, total shows every active
        // alarm, and disabled shows inactive alarms. Their names come from baseFilters, which
        // addFilter uses to recognise them.
        AlarmsCustomFilter pendingAlarmsFilter = new AlarmsCustomFilter(baseFilters[0]);
        pendingAlarmsFilter.setFilter(AlarmsCustomFilter.Filter.NonValidated, true);
        pendingAlarmsFilter.setFilter(AlarmsCustomFilter.Filter.Active, true);

        AlarmsCustomFilter totalAlarmsFilter = new AlarmsCustomFilter(Shared.getMessage(baseFilters[1]));
        totalAlarmsFilter.setFilter(AlarmsCustomFilter.Filter.Active, true);

        AlarmsCustomFilter disabledAlarmsFilter = new AlarmsCustomFilter(Shared.getMessage(baseFilters[2]));
        disabledAlarmsFilter.setFilter(AlarmsCustomFilter.Filter.Inactive, true);

        output.add(pendingAlarmsFilter);
        output.add(totalAlarmsFilter);
        output.add(disabledAlarmsFilter);

        return output;
    }

    // button panels
    private FlatPanel panelAlarmConfigurationButtons() {
        // validate
        buttonValidateAlarm = new FlatButton(Shared.getMessage("&Validate"));
        buttonValidateAlarm.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/check19.png"));
        buttonValidateAlarm.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonValidateAlarm.setPreferredSize(new Dimension(100, 25));
        buttonValidateAlarm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // One timestamp is taken up front so that every alarm validated in this click gets
                // the same validation time.
                long timestampValidation = System.currentTimeMillis();

                // get selected data
                Object[] selectedBeans = AlarmsMainPanel.this.currentTable.getSelectedData();

                // record lalarms to send
                List<Alarm> lalarmsToValidate = new ArrayList<Alarm>();

                // create alarms
                for (Object obj : selectedBeans) {
                    // is not validated yet
                    if (!((AlarmBean) obj).alarm.wasValidated()) {
                        // set validation time
                        ((AlarmBean) obj).alarm.timestampValidation = timestampValidation;

                        // add to send
                        lalarmsToValidate.add(((AlarmBean) obj).alarm);
                    }
                }

                // no send alarms
                if (lalarmsToValidate.size() == 0) {
                    // Nothing is sent when every selected alarm was already validated or nothing
                    // is selected.
                    return;
                }

                // send alarms
                new Thread(() -> {
                    // sendalarms
                    for (Alarm alarm : lalarmsToValidate) {
                        // Sending runs off the event thread, one command per alarm in selection
                        // order, so the UI does not wait on the calls. The local alarms already
                        // carry the validation time before any send completes.
                        DeviceAlarmCommands deviceAlarmCommands = new DeviceAlarmCommands();
                        deviceAlarmCommands.deviceIdentifier = alarm.alarmInformation.deviceIdentifier;
                        deviceAlarmCommands.alarm = alarm.alarmInformation.alarmName;
                        // Type 0 is the command kind used for validation here; the other actions
                        // on this panel change only local fields and send nothing.
                        deviceAlarmCommands.type = 0;

                        InvokesAlarm.sendAlarm(deviceAlarmCommands, alarm);
                    }
                }).start();
            }
        });

        // create custom filters button
        buttonCreateCustomFilterPanel = new FlatButton(Shared.getMessage("&Create custom filters"));
        buttonCreateCustomFilterPanel.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/zoom6.png"));
        buttonCreateCustomFilterPanel.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonCreateCustomFilterPanel.setPreferredSize(new Dimension(175, 25));
        buttonCreateCustomFilterPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // get selected data
                Object[] selected = currentTable.getSelectedData();

                // The width is read from the old split pane before it is replaced, and decides the
                // orientation in the same way as the resize handler.
                int panelWidth = mainPanel.getWidth();
                mainPanel = new FlatSplitPane();
                mainPanel.setBorder(new javax.swing.border.EmptyBorder(0, 0, 0, 0));

                if (panelWidth > window.getWidth() / 2) {
                    mainPanel.setOrientation(SwingConstants.VERTICAL);
                    // This goes to the overridden setPreferredSize below, which ignores the zero
                    // size and applies 30% by 25% of the window.
                    setPreferredSize(new Dimension(0, 0));
                } else {
                    mainPanel.setOrientation(SwingConstants.HORIZONTAL);
                }

                mainPanel.setTopComponent(panel_1);
                // A new editor is built on each click, so it starts with no filter loaded until a
                // custom tab is selected.
                mainPanel.setBottomComponent(new AlarmsFilterEditionPanel(AlarmsMainPanel.this));

                mainPanel.setOneTouchExpandable();
                mainPanel.setDividerLocation(0.5);

                // deleting previous content
                remove(0);
                add(mainPanel, BorderLayout.CENTER);

                // customize visible buttons
                buttonRemoveCustomFilterPanel.setVisible(true);
                // Index 3 is the fourth grid cell, the bordered wrapper around the create button;
                // the hide button takes its place directly, without a wrapper.
                panelButtonAlarms.remove(3);
                panelButtonAlarms.add(buttonRemoveCustomFilterPanel, 3);
            }
        });


        // create remove custom filters button
        buttonRemoveCustomFilterPanel = new FlatButton(Shared.getMessage("&Hide custom filters"));
        buttonRemoveCustomFilterPanel.setIcon(Resources.getResourceURL("data/art.client/icons/16x16/forbidden-mark.png"));
        buttonRemoveCustomFilterPanel.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonRemoveCustomFilterPanel.setVisible(false);
        buttonRemoveCustomFilterPanel.setPreferredSize(new Dimension(175, 25));
        buttonRemoveCustomFilterPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Hiding only empties the bottom slot of the current split pane and sets the
                // divider size back to 0; the pane is not rebuilt.
                mainPanel.setBottomComponent(null);
                mainPanel.changeDividerSize(0);

                // customize visible buttons
                buttonCreateCustomFilterPanel.setVisible(true);
                // The create button is appended again at the end of the grid, which is the fourth
                // cell, since the hide button was there.
                panelButtonAlarms.remove(buttonRemoveCustomFilterPanel);
                panelButtonAlarms.add(buttonCreateCustomFilterPanel);
            }
        });


        // initialise popup
        popupSoundButtons = new FlatPopupMenu();

        // sound enable button
        FlatMenuItem buttonSoundEnable = new FlatMenuItem(Shared.getMessage("&Enable"));
        buttonSoundEnable.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/speaker.png"));
        buttonSoundEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // get selected data
                Object[] selected = currentTable.getSelectedData();

                // iterate selected beans change it to true/false
                for (Object obj : selected) {
                    AlarmBean alarmBean = (AlarmBean) obj;

                    // Alarms with no user configuration are skipped, so enabling sound on them
                    // does nothing.
                    if (alarmBean.alarm.alarmUserConfiguration != null) {
                        // enable sound
                        alarmBean.alarm.alarmUserConfiguration.sound = true;
                    }
                }
            }
        });
        popupSoundButtons.add(buttonSoundEnable);

        // sound disable button
        FlatMenuItem buttonSoundGeneralDisable = new FlatMenuItem(Shared.getMessage("&Disable"));
        buttonSoundGeneralDisable.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/mute.png"));
        buttonSoundGeneralDisable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // get selected data
                Object[] selected = currentTable.getSelectedData();

                // iterate selected beans change it to true/false
                for (Object obj : selected) {
                    AlarmBean alarmBean = (AlarmBean) obj;

                    // As with enabling, alarms with no user configuration keep their current sound
                    // state.
                    if (alarmBean.alarm.alarmUserConfiguration != null) {
                        // disable sound
                        alarmBean.alarm.alarmUserConfiguration.sound = false;
                    }
                }
            }
        });
        popupSoundButtons.add(buttonSoundGeneralDisable);


        // initialise enable and disable alarms popup
        popupEnableAlarms = new FlatPopupMenu();

        // alarm enable button
        FlatMenuItem buttonAlarmdEnable = new FlatMenuItem(Shared.getMessage("&Undefined cancel"));
        buttonAlarmdEnable.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/alarm_disable.png"));
        buttonAlarmdEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // get selected data
                Object[] selected = currentTable.getSelectedData();

                // far-future disable time so the alarm stays cancelled
                for (Object obj : selected) {
                    AlarmBean alarmBean = (AlarmBean) obj;
                    // This only sets the local field on each selected alarm; the shared records
                    // list sees the change because it holds the same bean objects.
                    alarmBean.alarm.timestampDisable = new Date(2099, 12, 31).getTime();
                }
            }
        });
        popupEnableAlarms.add(buttonAlarmdEnable);

        // timed cancellation
        FlatMenu menuTemporaryCancel = new FlatMenu();
        menuTemporaryCancel.setText(Shared.getMessage("&Temporary cancel"));
        menuTemporaryCancel.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/alarm_disable_temporary.png"));
        popupEnableAlarms.add(menuTemporaryCancel);

        // Each label is passed through getMessage for display. The listener matches on the
        // untranslated label, so these literals must equal the switch cases.
        this.addTemporaryButtons(menuTemporaryCancel, "1 min");
        this.addTemporaryButtons(menuTemporaryCancel, "10 min");
        this.addTemporaryButtons(menuTemporaryCancel, "30 min");
        this.addTemporaryButtons(menuTemporaryCancel, "1 hr");
        this.addTemporaryButtons(menuTemporaryCancel, "6 hr");
        this.addTemporaryButtons(menuTemporaryCancel, "12 hr");
        this.addTemporaryButtons(menuTemporaryCancel, "24 hr");

        // menu item
        FlatMenuItem buttonAlarmActivate = new FlatMenuItem(Shared.getMessage("&Activate"));
        buttonAlarmActivate.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/alarm.png"));
        buttonAlarmActivate.addActionListener(new ActionListener() {
            // Clears the disable time on each record whose identifier matches a selected alarm, so
            // all records sharing that identifier are re-activated together. The copied list holds
            // the same bean objects, so the change is visible before it is assigned back to
            // records.
            public void actionPerformed(ActionEvent evt) {
                // copy stored alarms
                List<AlarmBean> lstoredAlarms = new ArrayList<AlarmBean>(records);

                // iterate selected beans
                for (Object obj : currentTable.getSelectedData()) {
                    AlarmBean alarmBean = (AlarmBean) obj;

                    // search in stored alarm list
                    for (AlarmBean storedAlarmBean : lstoredAlarms) {
                        // match alarm
                        if (storedAlarmBean.alarm.getIdentifier().equals(alarmBean.alarm.getIdentifier())) {
                            // set timestamp disable to 0
                            storedAlarmBean.alarm.timestampDisable = 0;
                        }
                    }
                }

                // reasing to records
                records = lstoredAlarms;
            }
        });
        popupEnableAlarms.add(buttonAlarmActivate);


        // sound alarms button
        buttonSoundOptions = new FlatButton(Shared.getMessage("&Sound options"));
        buttonSoundOptions.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/speaker_menu.png"));
        buttonSoundOptions.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonSoundOptions.setPreferredSize(new Dimension(buttonSoundOptions.getStringWidth(), 25));
        buttonSoundOptions.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The popup is placed relative to the root window, so the button position is
                // converted into that window's coordinates.
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(AlarmsMainPanel.this);

                // The width is at least 100 pixels or the button width, whichever is larger.
                popupSoundButtons.setPreferredSize(new Dimension(Math.max(100, buttonSoundOptions.getWidth()), 100));

                // A y offset of -100 matches the popup height of 100, so the popup opens just
                // above the button instead of covering the button bar.
                Point pointMacros = SwingUtilities.convertPoint(buttonSoundOptions, 0, -100, window);
                popupSoundButtons.show(window, pointMacros.x, pointMacros.y);
            }
        });

        // alarm enable and disable
        buttonAlarmOptions = new FlatButton(Shared.getMessage("&Alarm options"));
        buttonAlarmOptions.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/alarm_menu.png"));
        buttonAlarmOptions.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonAlarmOptions.setPreferredSize(new Dimension(buttonAlarmOptions.getStringWidth(), 25));
        buttonAlarmOptions.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(AlarmsMainPanel.this);

                // This popup is wider and taller than the sound popup because it holds three
                // entries, one of them a submenu.
                popupEnableAlarms.setPreferredSize(new Dimension(Math.max(200, buttonAlarmOptions.getWidth()), 150));

                // The -150 offset matches the popup height of 150, so the popup ends at the top of
                // the button.
                Point pointMacros = SwingUtilities.convertPoint(buttonAlarmOptions, 0, -150, window);
                popupEnableAlarms.show(window, pointMacros.x, pointMacros.y);

            }
        });

        // create buttons panels
        panelButtonAlarms = new FlatPanel();
        // A 1-by-4 grid gives each of the four bordered buttons an equal share of the width; the
        // create and hide buttons swap places in the fourth cell.
        panelButtonAlarms.setLayout(new GridLayout(1, 4));
        panelButtonAlarms.setPreferredSize(new Dimension(0, 50));
        panelButtonAlarms.add(myButtonBorders(buttonValidateAlarm));
        panelButtonAlarms.add(myButtonBorders(buttonSoundOptions));
        panelButtonAlarms.add(myButtonBorders(buttonAlarmOptions));
        // The hide button is not added here; it goes into this cell only when the editor is shown.
        panelButtonAlarms.add(myButtonBorders(buttonCreateCustomFilterPanel));
        panelButtonAlarms.setRaisedBorder(1, 0, 1, 0);

        return panelButtonAlarms;
    }

    /**
     * Adds one menu entry whose action sets the disable time of the selected alarms to now plus
     * the duration given by its label. The label is shown translated, but the switch matches the
     * untranslated text captured here.
     */
    public void addTemporaryButtons(FlatMenu menuTemporarilyCancel, String text) {
        // menu item
        FlatMenuItem buttonOneMin = new FlatMenuItem();
        buttonOneMin.setText(Shared.getMessage(text));
        buttonOneMin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // temporal time to disable
                long timeToDisable;

                // get timed disable time
                switch (text) {
                    // Durations are computed in int milliseconds; the largest, 24 hours, is
                    // 86,400,000, which fits in an int. For example, "10 min" gives now plus
                    // 600,000 ms.
                    case "1 min":
                        timeToDisable = System.currentTimeMillis() + (1000 * 60);
                        break;
                    case "10 min":
                        timeToDisable = System.currentTimeMillis() + (1000 * 60 * 10);
                        break;
                    case "30 min":
                        timeToDisable = System.currentTimeMillis() + (1000 * 60 * 30);
                        break;
                    case "1 hr":
                        timeToDisable = System.currentTimeMillis() + (1000 * 60 * 60);
                        break;
                    case "6 hr":
                        timeToDisable = System.currentTimeMillis() + (1000 * 60 * 60 * 6);
                        break;
                    case "12 hr":
                        timeToDisable = System.currentTimeMillis() + (1000 * 60 * 60 * 12);
                        break;
                    case "24 hr":
                        timeToDisable = System.currentTimeMillis() + (1000 * 60 * 60 * 24);
                        break;
                    // A label not listed above sets the disable time to the current moment.
                    default:
                        timeToDisable = System.currentTimeMillis();
                }

                // iterate selected beans set disable time
                for (Object alarmBean : currentTable.getSelectedData()) {
                    ((AlarmBean) alarmBean).alarm.timestampDisable = timeToDisable;
                }
            }
        });
        // The menu is repainted and revalidated after each addition so that the new entry is laid
        // out.
        menuTemporarilyCancel.add(buttonOneMin);
        menuTemporarilyCancel.repaint();
        menuTemporarilyCancel.revalidate();
    }

    // my button borders
    private FlatPanel myButtonBorders(FlatButton button) {
        // Wraps a button in a panel with a raised border on its left, bottom and right sides, so
        // the grid cells appear separated.
        FlatPanel myPanel = new FlatPanel();
        myPanel.setLayout(new BorderLayout());
        myPanel.setRaisedBorder(0, 1, 1, 1);
        myPanel.add(button, BorderLayout.CENTER);
        return myPanel;
    }

    // add filter
    public void addFilter(AlarmsCustomFilter[] customFilters) {
        // Adds each filter through the single-filter method; a filter that is rejected does not
        // stop the rest.
        for (AlarmsCustomFilter customFilter : customFilters) {
            addFilter(customFilter);
        }
    }

    // add filter
    public void addFilter(Object[] customFilters) {
        // Accepts the Object[] from List.toArray(); each element must be an AlarmsCustomFilter, or
        // the cast fails.
        for (Object customFilter : customFilters) {
            addFilter((AlarmsCustomFilter) customFilter);
        }
    }

    // add filter
    public boolean addFilter(AlarmsCustomFilter customFilter) {
        // create panel
        try {
            // create panel
            AlarmsCustomTablePanel alarmsTableFilter = new AlarmsCustomTablePanel(customFilter, window);

            // check for disabled alarms
            if (alarmsTableFilter.getFilterName().equals(baseFilters[2])) {
                // Only the disabled alarms tab lets its rows be removed.
                alarmsTableFilter.setRemovableAlarms(true);
            }

            // add tab
            if (Arrays.asList(baseFilters).contains(customFilter.filterName)) {
                // A base name is accepted only while fewer than three tabs exist, which during
                // construction means the three base filters. Afterwards a filter with a base name
                // is rejected with a dialog and false.
                if (tabbedPane_1.getTabCount() < 3) {
                    tabbedPane_1.addTab(alarmsTableFilter.getFilterName(), alarmsTableFilter.getFilterTable());
                } else {
                    // base filters cannot be replaced
                    FlatDialog.showDialog((JFrame) SwingUtilities.getWindowAncestor(this), Shared.getMessage(""), Shared.getMessage("Selected filter cannot be overwritten"), true, (byte) 0);
                    return false;
                }
            } else {
                // check for overwrite
                {
                    // A custom filter whose name is already in use is not added as a new tab;
                    // instead the existing definition is overwritten after the user confirms.
                    AlarmsCustomFilter alarmsFilterConfiguration = null;

                    // looking for
                    for (AlarmsCustomFilter lcustomFilter : lAlarmsFilterConfiguration) {
                        if (lcustomFilter.filterName.equals(customFilter.filterName)) {
                            alarmsFilterConfiguration = lcustomFilter;
                            break;
                        }
                    }

                    // exists
                    if (alarmsFilterConfiguration != null) {
                        // ask for overwrite
                        int answer = FlatDialog.showDialog(window, Shared.getMessage("Confirm"), Shared.getMessage("Filter") + " \"" + customFilter.filterName + "\" " + Shared.getMessage("will be overwritten, do you want to continue?"), true, (byte) 1);

                        // Answer 0 is the confirming choice; any other answer leaves the existing
                        // filter untouched and returns false.
                        if (answer != 0) return false;

                        // overwrite filter
                        alarmsFilterConfiguration.tableFilters = customFilter.tableFilters;
                        alarmsFilterConfiguration.lDeviceNameFilter = customFilter.lDeviceNameFilter;
                        alarmsFilterConfiguration.lDeviceGroupsFilter = customFilter.lDeviceGroupsFilter;
                        alarmsFilterConfiguration.lDeviceTypesFilter = customFilter.lDeviceTypesFilter;
                        alarmsFilterConfiguration.lAlarmNameFilter = customFilter.lAlarmNameFilter;
                        alarmsFilterConfiguration.timestampActivationInitial = customFilter.timestampActivationInitial;
                        alarmsFilterConfiguration.timestampActivationEnd = customFilter.timestampActivationEnd;

                        // Returns here, so the overwritten filter is not appended to the lists a
                        // second time.
                        return true;
                    }
                }

                // add panel
                tabbedPane_1.addTabClose(alarmsTableFilter.getFilterName(), alarmsTableFilter.getFilterTable());
            }

            // The panel and its filter are appended together with the tab, keeping index i the
            // same in both lists and in the tabbed pane.
            lAlarmsTableFilter.add(alarmsTableFilter);
            lAlarmsFilterConfiguration.add(customFilter);
        } catch (Exception e) {
        }

        return true;
    }

    // load user alarms configuration
    private void loadUserAlarmsConfiguration() {
        try {
            // Asks the transactions server for the current user's alarm configuration and stores
            // it in the session. Any failure is ignored and leaves the earlier session value in
            // place.
            ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());

            // The user name is sent encrypted, as the only element of the request body.
            String[] username = new String[]{Licence.encrypt(Shared.model.currentSession.getUsernamePrincipal())};

            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("service", "transactionsserver"));
            parameters.addParameter(new InteropParameter("operation", "getAlarmsUserConfiguration"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
            parameters.addBodycontent(username);


            // The returned array is wrapped as a fixed-size list view.
            Shared.model.currentSession.configuration.lalarmConfiguration = Arrays.asList(controller.getAlarmsUserConfiguration(parameters));
        } catch (Exception ignored) {
        }
    }

    /**
     * Only selection events have an effect: they enable the action buttons while at least one row
     * is selected.
     */
    private class MyAlarmEditionListener extends FlatTableListener {

        public void selection(Object[] objects) {
            // An empty selection disables validate, sound options and alarm options; the create
            // filters button stays enabled.
            setMenuButtonsState(objects.length > 0);
        }

        public void add(int row) {

        }

        public void delete(Object[] objects, KeyEvent evt) {

        }

        public void modified(Object objects) {
        }

        public void doubleClick(Object[] objects) {

        }

        public void button(Object source, Object[] selection) {

        }
    }

    // disable menu buttons
    private void setMenuButtonsState(boolean setEnabled) {
        // These three buttons act on selected rows, so they are enabled only while the current
        // table has a selection.
        buttonValidateAlarm.setEnabled(setEnabled);
        buttonSoundOptions.setEnabled(setEnabled);
        buttonAlarmOptions.setEnabled(setEnabled);
    }

    // tree-menu functions
    public void setListener(FlatTreeListener listener) {
    }

    // get alarm beans
    public List<AlarmBean> getAlarmBean(List<Alarm> lalarm) {
        // disabled alarm
        Map<String, Long> disabledAlarms = new HashMap<String, Long>();

        // The first alarm per identifier whose disable time is still in the future gives that time
        // to every alarm with the same identifier. For example, two alarms with identifier X, the
        // first with a past disable time and the second with now plus 10 minutes, both end up with
        // now plus 10 minutes.
        for (Alarm alarm : lalarm) {
            // remember the first future disable time per identifier
            if (alarm.timestampDisable > System.currentTimeMillis() && !disabledAlarms.containsKey(alarm.getIdentifier())) {
                // add to disabled alarms
                disabledAlarms.put(alarm.getIdentifier(), alarm.timestampDisable);
            }
        }

        // renew disabled alarms
        for (Alarm alarm : lalarm) {
            // check for disabled alarm
            if (disabledAlarms.containsKey(alarm.getIdentifier())) {
                // set time disable
                alarm.timestampDisable = disabledAlarms.get(alarm.getIdentifier());
            }
        }

        // compose bean
        List<AlarmBean> result = new ArrayList<AlarmBean>();

        // insert alarm beans
        for (Alarm alarm : lalarm) {
            // The Alarm objects passed in are changed in place by the loop above before they are
            // wrapped, so the model list sees the same disable times.
            result.add(new AlarmBean(alarm));
        }

        // An empty input list gives an empty result.
        return result;
    }

    // reload model
    @Override
    public void reload() {
        // create records
        if (records == null) records = new ArrayList<AlarmBean>();

        // clear records
        records.clear();

        // add current values
        records.addAll(getAlarmBean(Shared.model.modelAlarms.getAlarmsList()));

        // load new values
        currentTable.tableData.setData(records.toArray());

        // repaint elements
        currentTable.repaint();
    }

    /**
     * Rebuilds the shared records list from the model and refreshes every tab from it, including
     * hidden ones. It needs records to have been created by reload() first. An exception on one
     * tab is swallowed so the remaining tabs are still updated.
     */
    @Override
    public void timer() {
        // clear records
        records.clear();

        // add current values
        records.addAll(getAlarmBean(Shared.model.modelAlarms.getAlarmsList()));

        // load
        for (int i = 0; i < tabbedPane_1.getTabCount(); i++) {
            try {
                // Tab i is refreshed through panel i, which relies on the list being in tab order.
                lAlarmsTableFilter.get(i).updateTable(records);
                // title at
                tabbedPane_1.setTitleAt(i, lAlarmsTableFilter.get(i).getTabName());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void grants() {

    }

    @Override
    public void help() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    // beans
    public class AlarmBean implements Comparable<AlarmBean> {
        /**
         * Wraps an alarm with the device it belongs to, for display in the tables.
         */
        public Alarm alarm;
        public Device device = null;
        public boolean iconSoundSwitch;
        public boolean iconNotificationSwitch;

        // constructors
        public AlarmBean(Alarm alarm) {
            this.alarm = alarm;

            // A failed device lookup leaves device null, and the getters below then return empty
            // strings.
            try {
                this.device = Shared.model.modelDevices.getDevice(alarm.alarmInformation.deviceIdentifier);
            } catch (Exception ignored) {
            }
        }

        /**
         * The device's class name is used as the message key for its translated type.
         */
        public String getDeviceType() {
            if (this.device != null) {
                return Shared.getMessage(device.getClass().getName());
            } else {
                return "";
            }
        }

        public String getDeviceGroup() {
            if (this.device != null) {
                return Shared.getMessage(this.device.getDeviceInformation().group);
            } else {
                return "";
            }
        }

        public String getDeviceName() {
            if (this.device != null) {
                return this.device.toString();
            } else {
                return "";
            }
        }

        // order by deactivation time, latest first
        public int compareTo(AlarmBean o) {
            // Sorts later deactivation times first. For example, with this at 200 and o at 100 the
            // result is -1, so this row comes before o.
            return this.alarm.timestampDeactivation < o.alarm.timestampDeactivation ? 1 : -1;
        }
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
        // The size given by the caller is ignored; the preferred size is always 30% of the window
        // width and 25% of its height, with at least 250 pixels of height.
        super.setPreferredSize(getPercentageSize(30, 25));
    }

}
