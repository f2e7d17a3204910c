/*
 * Builds a Swing panel that edits customs device commands: four mutually exclusive left buttons
 * pick which CardLayout card (algorithm, display, time to leave, border queue length) sits above a
 * device drawing. Cards are FlatTableInput tables of Nothing/Enable/Disable groups,
 * check-box-gated numeric fields and Nothing/Auto/Manual combos, several tied to panel members by
 * name strings. The constructor runs initialise, then loadCommands for non-empty commands, which
 * fills the first group holding values and shows its card. fillCommands clears the base class's
 * commands and copies back the selected card's controls, with -1 meaning unset. sendActions calls
 * it, then warns or sends.
 */
package art.client.GUI.components.devices.window.customs.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.rzeszow.customs.CustomsCommands;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Extends PanelDeviceCommands and relies on its getDeviceCommands, sendActions and warning
 * methods. The controls must exist before any values are loaded, so initialise has to finish
 * before loadCommands runs.
 */
public class PanelCustomsCommands extends PanelDeviceCommands {

    /**
     * The command object given to the constructor. fillCommands later replaces it with
     * getDeviceCommands(). The two setters at the end write into whichever object it holds at that
     * moment.
     */
    private CustomsCommands commands;

    /**
     * Left-column buttons that choose the card. Each button's name (ALGORITHM, DISPLAY, TTL,
     * QUEUE) is its CardLayout key and must match the keys at cardPanel.add and in changeLayout.
     * fillCommands also tests which of them is selected to decide which card's values to send.
     */
    private FlatToggleButton buttonAlgorithm;
    private FlatToggleButton buttonDisplay;
    private FlatToggleButton buttonTimeToLeave;
    private FlatToggleButton buttonQueueLength;

    private PanelDeviceCommandsGeneralSvg panelDeviceCommandsGeneralSvg;
    /**
     * Shared by all four left buttons. It reads the clicked button's name and passes it to
     * changeLayout as the card key.
     */
    private ActionListener listenerLayout;

    private FlatPanel algorithmPanel;
    private FlatPanel displayPanel;
    private FlatPanel timeToLeavePanel;
    private FlatPanel queueLengthPanel;
    /**
     * Holds the four option cards in a CardLayout. Its preferred height is reset on every switch
     * because CardLayout by itself sizes the container to its tallest card.
     */
    private FlatPanel cardPanel;
    /**
     * Last card key chosen by a click. loadCommands switches cards directly and does not update
     * it.
     */
    private String selectedLayout;

    /**
     * Two tri-state rows on the algorithm card. Within each row a ButtonGroup keeps one of
     * Nothing, Enable or Disable selected, and loadCommands and fillCommands map these to -1, 1
     * and 0.
     */
    private FlatToggleButton buttonAlgorithEnable;
    private FlatToggleButton buttonAlgorithDisable;
    private FlatToggleButton buttonAlgorithNothing;
    private FlatToggleButton buttonCheckPlatesEnable;
    private FlatToggleButton buttonCheckPlatesDisable;
    private FlatToggleButton buttonCheckPlatesNothing;

    /**
     * The same tri-state pattern for the border and parking rows of the display card, mapped to
     * enabledBorder and enabledParking.
     */
    private FlatToggleButton buttonDisplayBorderEnable;
    private FlatToggleButton buttonDisplayBorderDisable;
    private FlatToggleButton buttonDisplayBorderNothing;
    private FlatToggleButton buttonDisplayParkingEnable;
    private FlatToggleButton buttonDisplayParkingDisable;
    private FlatToggleButton buttonDisplayParkingNothing;

    private FlatToast toast = new FlatToast();

    /**
     * Text of the four manual time-to-leave fields, tied to textFieldsTable rows by name in
     * initTimeToLeavePanel. fillCommands reads these strings, not the text fields. An empty string
     * while Manual is chosen counts as an error.
     */
    private String textFieldTtlBorderPriority = "";
    private String textFieldTtlParkingPriority = "";
    private String textFieldTtlBorderNoPriority = "";
    private String textFieldTtlParkingNoPriority = "";
    /**
     * Selected index of each time-to-leave combo: 0 is Nothing, 1 is Auto, 2 is Manual. The
     * listenerCombo* methods store it, and fillCommands turns it into 0, the parsed text, or no
     * write at all.
     */
    private int comboTimeBorderIndex = 0;
    private int comboTimeParkingIndex = 0;
    private int comboTimeBorderNoPriorityIndex = 0;
    private int comboTimeParkingNoPriorityIndex = 0;

    private FlatComboBox comboBoxQueuePriority = new FlatComboBox();
    private FlatComboBox comboBoxQueueNoPriority = new FlatComboBox();
    private FlatTableInput textFieldsTable;

    /**
     * Values of the ten queue rows, tied by name to borderTable in initQueueLengthPanel. They
     * start at -1, and fillCommands sends each one only while its row's check box is ticked.
     */
    private double borderPriorityQueueLength = -1;
    private double maximumLengthBorderPriorityQueue = -1;
    private float minimumBorderPriorityQueueFreeSpace = -1;
    private double borderNoPriorityQueueLength = -1;
    private double maximumLengthBorderNoPriorityQueue = -1;
    private float minimumBorderNoPriorityQueueFreeSpace = -1;
    private float lowerLimitLengthPriorityQueue = -1;
    private float upperLimitLengthPriorityQueue = -1;
    private float lowerLimitLengthNoPriorityQueue = -1;
    private float upperLimitLengthNoPriorityQueue = -1;

    /**
     * Check boxes and their text fields by row key. Queue rows use the localized label, with a
     * trailing space for the no-priority copy. The two algorithm rows use the untranslated English
     * phrase, so every lookup must use that same literal.
     */
    private Map checkBoxMap = new HashMap<>();
    private Map textFieldMap = new HashMap<>();


    /**
     * Localized row labels that double as FlatTableInput row keys. Both queue sections show the
     * same labels, so the no-priority rows append a space to keep their keys distinct.
     */
    private final String MAXIMUM_QUEUE_LENGTH = Shared.getMessage("Maximum queue length");
    private final String MINIMUM_QUEUE_FREE_SPACE = Shared.getMessage("Minimum queue free space");
    private final String LOWER_LIMIT_LENGHT = Shared.getMessage("Lower limit length");
    private final String UPPER_LIMIT_LENGHT = Shared.getMessage("Upper limit length");
    private final String BORDER = Shared.getMessage("Border");
    private final String PARKING = Shared.getMessage("Parking");
    private final String BORDER_WITHOUT_PRIORITY = Shared.getMessage("Border without priority");
    private final String PARKING_WITHOUT_PRIORITY = Shared.getMessage("Parking without priority");
    private final String QUEUE_LENGTH = Shared.getMessage("Queue length");


    /**
     * Height passed to every FlatTitle here. changeLayout adds it to the algorithm panel's height
     * because that panel's preferred height leaves out its title.
     */
    private final int TITLE_SIZE = 32;


    private Device device;

    /**
     * Shared by the ten queue-row check boxes. It finds the row in borderTable through the check
     * box's name.
     */
    private ActionListener listenerBorderCheckbox;
    /**
     * Shared by the two numeric rows on the algorithm card. It looks them up in displayTable,
     * which holds the algorithm table.
     */
    private ActionListener listenerAlgorithmCheckbox;
    /**
     * The queue card's single table, with both the priority and the no-priority sections.
     */
    private FlatTableInput borderTable;
    /**
     * Combo column of the time-to-leave card. loadCommands selects its items by row key.
     */
    private FlatTableInput ttlCombosTable;
    /**
     * Set in initAlgorithmPanel to the algorithm card's table. initDisplayPanel builds a local
     * table of the same name, which leaves this field unchanged.
     */
    private FlatTableInput displayTable;


    /**
     * Starts from a newly built CustomsCommands with no result table or tab pane. loadCommands
     * runs only if that new object's isEmpty() returns false.
     */
    public PanelCustomsCommands(Device device) {
        this(device, new CustomsCommands(), null, null);
    }

    /**
     * Uses the given commands with no result table or tab pane. Non-empty commands are copied into
     * the controls.
     */
    public PanelCustomsCommands(Device device, CustomsCommands commands) {
        this(device, commands, null, null);
    }

    /**
     * The other two constructors delegate here.
     */
    public PanelCustomsCommands(Device device, CustomsCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
        super(device, commands, tableResults, flatTabbedPane);
        this.device = device;
        this.commands = commands;
        // device and commands are stored first because initialise hands both to
        // PanelDeviceCommandsGeneralSvg. The controls built by initialise must exist before
        // loadCommands sets them.
        initialise();
        // Null or empty commands leave every control at its default: Nothing buttons, unticked
        // boxes, Nothing combos and the algorithm card.
        if (commands != null && commands.isEmpty() == false) {
            loadCommands(commands);
        }
    }

    /**
     * Copies one group of values into the controls. Branches are tried in the order algorithm,
     * display, time to leave, queue, and the first group with any set value wins; later groups are
     * ignored. Example: enabled, checkPlatesTicketGeneration, minutesDeletePlatesVms and
     * timeBetweenGreenPlates all -1 with enabledBorder 1 picks the display branch, selects Enable
     * for border and Nothing for parking.
     */
    private void loadCommands(DeviceCommands commands) {
        String layout = "";
        CustomsCommands customsCommands = (CustomsCommands) commands;
        // Any value other than -1 in the two tri-state fields, or any value above -1 in the two
        // numeric fields, selects the algorithm card.
        if (customsCommands.enabled != -1 || customsCommands.checkPlatesTicketGeneration != -1
                || customsCommands.minutesDeletePlatesVms > -1 || customsCommands.timeBetweenGreenPlates > -1) {
            // -1 selects Nothing, 0 selects Disable, 1 selects Enable. Any other value changes no
            // button, so the group keeps the Nothing selection made in initAlgorithmPanel.
            switch (customsCommands.enabled) {
                case -1:
                    buttonAlgorithNothing.setSelected(true);
                    break;
                case 0:
                    buttonAlgorithDisable.setSelected(true);
                    break;
                case 1:
                    buttonAlgorithEnable.setSelected(true);
                    break;
            }
            switch (customsCommands.checkPlatesTicketGeneration) {
                case -1:
                    buttonCheckPlatesNothing.setSelected(true);
                    break;
                case 0:
                    buttonCheckPlatesDisable.setSelected(true);
                    break;
                case 1:
                    buttonCheckPlatesEnable.setSelected(true);
                    break;
            }
            // The map keys are the English literals used in initAlgorithmPanel. Both the tick and
            // the visibility are set directly here, and the text holds the value: 30 becomes "30",
            // which fillCommands parses back.
            if (customsCommands.minutesDeletePlatesVms > -1) {
                ((FlatCheckBox) checkBoxMap.get("Minutes delete plates vms")).setSelected(true);
                ((FlatTextField) textFieldMap.get("Minutes delete plates vms")).setVisible(true);
                ((FlatTextField) textFieldMap.get("Minutes delete plates vms")).setText(String.valueOf(customsCommands.minutesDeletePlatesVms));
            }
            if (customsCommands.timeBetweenGreenPlates > -1) {
                ((FlatCheckBox) checkBoxMap.get("Time between green plates")).setSelected(true);
                ((FlatTextField) textFieldMap.get("Time between green plates")).setVisible(true);
                ((FlatTextField) textFieldMap.get("Time between green plates")).setText(String.valueOf(customsCommands.timeBetweenGreenPlates));
            }
            // Selecting the left button matters beyond looks, because fillCommands sends the card
            // whose button is selected.
            buttonAlgorithm.setSelected(true);
            layout = "ALGORITHM";
        } else if (customsCommands.enabledBorder != -1 || customsCommands.enabledParking != -1) {
            // Same mapping as the algorithm rows: -1 is Nothing, 0 is Disable, 1 is Enable.
            switch (customsCommands.enabledBorder) {
                case -1:
                    buttonDisplayBorderNothing.setSelected(true);
                    break;
                case 0:
                    buttonDisplayBorderDisable.setSelected(true);
                    break;
                case 1:
                    buttonDisplayBorderEnable.setSelected(true);
                    break;
            }
            switch (customsCommands.enabledParking) {
                case -1:
                    buttonDisplayParkingNothing.setSelected(true);
                    break;
                case 0:
                    buttonDisplayParkingDisable.setSelected(true);
                    break;
                case 1:
                    buttonDisplayParkingEnable.setSelected(true);
                    break;
            }
            buttonDisplay.setSelected(true);
            layout = "DISPLAY";
        } else if (!ttlCommandsIsEmpty(customsCommands)) {
            // The double is truncated to int to choose the case. -1 gives Nothing (index 0), 0
            // gives Auto (index 1), and anything else gives Manual (index 2) with the full value
            // as text. For example, 12.5 falls to default and shows "12.5", while 0.4 truncates to
            // 0 and selects Auto.
            switch ((int) customsCommands.timeToLeaveBorderPriority) {
                case -1:
                    ((FlatComboBox) ttlCombosTable.getComponentValue(BORDER)).setSelectedIndex(0);
                    break;
                case 0:
                    ((FlatComboBox) ttlCombosTable.getComponentValue(BORDER)).setSelectedIndex(1);
                    break;
                default:
                    // The bound string is set as well as the visible text because fillCommands
                    // reads the string. Without it, a loaded Manual value would read as empty and
                    // raise the empty-field warning.
                    textFieldTtlBorderPriority = String.valueOf(customsCommands.timeToLeaveBorderPriority);
                    ((FlatComboBox) ttlCombosTable.getComponentValue(BORDER)).setSelectedIndex(2);
                    ((FlatTextField) textFieldsTable.getComponentValue(BORDER)).setText(String.valueOf(customsCommands.timeToLeaveBorderPriority));
                    break;
            }
            switch ((int) customsCommands.timeToLeaveParkingPriority) {
                case -1:
                    ((FlatComboBox) ttlCombosTable.getComponentValue(PARKING)).setSelectedIndex(0);
                    break;
                case 0:
                    ((FlatComboBox) ttlCombosTable.getComponentValue(PARKING)).setSelectedIndex(1);
                    break;
                default:
                    textFieldTtlParkingPriority = String.valueOf(customsCommands.timeToLeaveParkingPriority);
                    ((FlatComboBox) ttlCombosTable.getComponentValue(PARKING)).setSelectedIndex(2);
                    ((FlatTextField) textFieldsTable.getComponentValue(PARKING)).setText(String.valueOf(customsCommands.timeToLeaveParkingPriority));
                    break;
            }
            switch ((int) customsCommands.timeToLeaveBorderNoPriority) {
                case -1:
                    ((FlatComboBox) ttlCombosTable.getComponentValue(BORDER_WITHOUT_PRIORITY)).setSelectedIndex(0);
                    break;
                case 0:
                    ((FlatComboBox) ttlCombosTable.getComponentValue(BORDER_WITHOUT_PRIORITY)).setSelectedIndex(1);
                    break;
                default:
                    textFieldTtlBorderNoPriority = String.valueOf(customsCommands.timeToLeaveBorderNoPriority);
                    ((FlatComboBox) ttlCombosTable.getComponentValue(BORDER_WITHOUT_PRIORITY)).setSelectedIndex(2);
                    ((FlatTextField) textFieldsTable.getComponentValue(BORDER_WITHOUT_PRIORITY)).setText(String.valueOf(customsCommands.timeToLeaveBorderNoPriority));
                    break;
            }
            switch ((int) customsCommands.timeToLeaveParkingNoPriority) {
                case -1:
                    ((FlatComboBox) ttlCombosTable.getComponentValue(PARKING_WITHOUT_PRIORITY)).setSelectedIndex(0);
                    break;
                case 0:
                    ((FlatComboBox) ttlCombosTable.getComponentValue(PARKING_WITHOUT_PRIORITY)).setSelectedIndex(1);
                    break;
                default:
                    textFieldTtlParkingNoPriority = String.valueOf(customsCommands.timeToLeaveParkingNoPriority);
                    ((FlatComboBox) ttlCombosTable.getComponentValue(PARKING_WITHOUT_PRIORITY)).setSelectedIndex(2);
                    ((FlatTextField) textFieldsTable.getComponentValue(PARKING_WITHOUT_PRIORITY)).setText(String.valueOf(customsCommands.timeToLeaveParkingNoPriority));
                    break;
            }
            buttonTimeToLeave.setSelected(true);
            layout = "TTL";
        } else {
            // Fallback branch, reached when no algorithm, display or time-to-leave value is set.
            // Each row above -1 gets its member set, its box ticked and its field shown; for
            // example, 25.0 shows as "25.0".
            if (customsCommands.borderPriorityQueueLength > -1) {
                // The member is set as well as the text because fillCommands sends the member, not
                // the field text.
                borderPriorityQueueLength = customsCommands.borderPriorityQueueLength;
                ((FlatCheckBox) checkBoxMap.get(QUEUE_LENGTH)).setSelected(true);
                ((FlatTextField) textFieldMap.get(QUEUE_LENGTH)).setVisible(true);
                ((FlatTextField) textFieldMap.get(QUEUE_LENGTH)).setText(String.valueOf(customsCommands.borderPriorityQueueLength));
            }
            if (customsCommands.maximumLengthBorderPriorityQueue > -1) {
                maximumLengthBorderPriorityQueue = customsCommands.maximumLengthBorderPriorityQueue;
                ((FlatCheckBox) checkBoxMap.get(MAXIMUM_QUEUE_LENGTH)).setSelected(true);
                ((FlatTextField) textFieldMap.get(MAXIMUM_QUEUE_LENGTH)).setVisible(true);
                ((FlatTextField) textFieldMap.get(MAXIMUM_QUEUE_LENGTH)).setText(String.valueOf(customsCommands.maximumLengthBorderPriorityQueue));
            }
            if (customsCommands.minimumBorderPriorityQueueFreeSpace > -1) {
                minimumBorderPriorityQueueFreeSpace = customsCommands.minimumBorderPriorityQueueFreeSpace;
                ((FlatCheckBox) checkBoxMap.get(MINIMUM_QUEUE_FREE_SPACE)).setSelected(true);
                ((FlatTextField) textFieldMap.get(MINIMUM_QUEUE_FREE_SPACE)).setVisible(true);
                ((FlatTextField) textFieldMap.get(MINIMUM_QUEUE_FREE_SPACE)).setText(String.valueOf(customsCommands.minimumBorderPriorityQueueFreeSpace));
            }
            // The trailing space selects the no-priority copy of the row, matching the keys built
            // in initQueueLengthPanel.
            if (customsCommands.borderNoPriorityQueueLength > -1) {
                borderNoPriorityQueueLength = customsCommands.borderNoPriorityQueueLength;
                ((FlatCheckBox) checkBoxMap.get(QUEUE_LENGTH + " ")).setSelected(true);
                ((FlatTextField) textFieldMap.get(QUEUE_LENGTH + " ")).setVisible(true);
                ((FlatTextField) textFieldMap.get(QUEUE_LENGTH + " ")).setText(String.valueOf(customsCommands.borderNoPriorityQueueLength));
            }
            if (customsCommands.maximumLengthBorderNoPriorityQueue > -1) {
                maximumLengthBorderNoPriorityQueue = customsCommands.maximumLengthBorderNoPriorityQueue;
                ((FlatCheckBox) checkBoxMap.get(MAXIMUM_QUEUE_LENGTH + " ")).setSelected(true);
                ((FlatTextField) textFieldMap.get(MAXIMUM_QUEUE_LENGTH + " ")).setVisible(true);
                ((FlatTextField) textFieldMap.get(MAXIMUM_QUEUE_LENGTH + " ")).setText(String.valueOf(customsCommands.maximumLengthBorderNoPriorityQueue));
            }
            if (customsCommands.minimumBorderNoPriorityQueueFreeSpace > -1) {
                minimumBorderNoPriorityQueueFreeSpace = customsCommands.minimumBorderNoPriorityQueueFreeSpace;
                ((FlatCheckBox) checkBoxMap.get(MINIMUM_QUEUE_FREE_SPACE + " ")).setSelected(true);
                ((FlatTextField) textFieldMap.get(MINIMUM_QUEUE_FREE_SPACE + " ")).setVisible(true);
                ((FlatTextField) textFieldMap.get(MINIMUM_QUEUE_FREE_SPACE + " ")).setText(String.valueOf(customsCommands.minimumBorderNoPriorityQueueFreeSpace));
            }
            if (customsCommands.lowerLimitLengthPriorityQueue > -1) {
                lowerLimitLengthPriorityQueue = customsCommands.lowerLimitLengthPriorityQueue;
                ((FlatCheckBox) checkBoxMap.get(LOWER_LIMIT_LENGHT)).setSelected(true);
                ((FlatTextField) textFieldMap.get(LOWER_LIMIT_LENGHT)).setVisible(true);
                ((FlatTextField) textFieldMap.get(LOWER_LIMIT_LENGHT)).setText(String.valueOf(customsCommands.lowerLimitLengthPriorityQueue));
            }
            if (customsCommands.upperLimitLengthPriorityQueue > -1) {
                upperLimitLengthPriorityQueue = customsCommands.upperLimitLengthPriorityQueue;
                ((FlatCheckBox) checkBoxMap.get(UPPER_LIMIT_LENGHT)).setSelected(true);
                ((FlatTextField) textFieldMap.get(UPPER_LIMIT_LENGHT)).setVisible(true);
                ((FlatTextField) textFieldMap.get(UPPER_LIMIT_LENGHT)).setText(String.valueOf(customsCommands.upperLimitLengthPriorityQueue));
            }
            if (customsCommands.lowerLimitLengthNoPriorityQueue > -1) {
                lowerLimitLengthNoPriorityQueue = customsCommands.lowerLimitLengthNoPriorityQueue;
                ((FlatCheckBox) checkBoxMap.get(LOWER_LIMIT_LENGHT + " ")).setSelected(true);
                ((FlatTextField) textFieldMap.get(LOWER_LIMIT_LENGHT + " ")).setVisible(true);
                ((FlatTextField) textFieldMap.get(LOWER_LIMIT_LENGHT + " ")).setText(String.valueOf(customsCommands.lowerLimitLengthNoPriorityQueue));
            }
            if (customsCommands.upperLimitLengthNoPriorityQueue > -1) {
                upperLimitLengthNoPriorityQueue = customsCommands.upperLimitLengthNoPriorityQueue;
                ((FlatCheckBox) checkBoxMap.get(UPPER_LIMIT_LENGHT + " ")).setSelected(true);
                ((FlatTextField) textFieldMap.get(UPPER_LIMIT_LENGHT + " ")).setVisible(true);
                ((FlatTextField) textFieldMap.get(UPPER_LIMIT_LENGHT + " ")).setText(String.valueOf(customsCommands.upperLimitLengthNoPriorityQueue));
            }


            buttonQueueLength.setSelected(true);
            layout = "QUEUE";
        }
        // The card is switched after the controls are set, and repaint and revalidate then refresh
        // the whole panel.
        changeLayout(layout);
        repaint();
        revalidate();
    }

    /**
     * Returns true when all four time-to-leave values are -1 or below. Any value above -1,
     * including 0 for Auto, makes the group non-empty.
     */
    private boolean ttlCommandsIsEmpty(CustomsCommands commands) {
        if ((commands.timeToLeaveBorderPriority > -1)
                || (commands.timeToLeaveBorderNoPriority > -1)
                || (commands.timeToLeaveParkingPriority > -1)
                || (commands.timeToLeaveParkingNoPriority > -1)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the named card and sets cardPanel's preferred height to suit it. The name must be one
     * of the four card keys; any other name shows nothing new and then throws AssertionError.
     */
    private void changeLayout(String selectedLayout) {
        CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
        cardLayout.show(cardPanel, selectedLayout);
        switch (selectedLayout) {
            case "ALGORITHM":
                // Uses the algorithm panel's own height when it is known, plus the title height
                // and 2 pixels. For example, a 201-pixel panel gives a 235-pixel card area (201 +
                // 32 + 2).
                if ((algorithmPanel != null)
                        && (algorithmPanel.getPreferredSize() != null)
                        && (algorithmPanel.getPreferredSize().height > 0)) {
                    cardPanel.setPreferredSize(new Dimension(0, algorithmPanel.getPreferredSize().height + TITLE_SIZE + 2));
                } else {
                    // Fixed height used when the algorithm panel has no positive preferred height.
                    cardPanel.setPreferredSize(new Dimension(0, 137));
                }
                break;
            case "DISPLAY":
                // DISPLAY, TTL and QUEUE use fixed heights of 137, 159 and 379 pixels. Adding rows
                // to those cards needs a matching change here, or the rows fall into the scroll
                // area.
                cardPanel.setPreferredSize(new Dimension(0, 137));
                break;
            case "TTL":
                cardPanel.setPreferredSize(new Dimension(0, 159));
                break;
            case "QUEUE":
                cardPanel.setPreferredSize(new Dimension(0, 379));
                break;
            default:
                throw new AssertionError();
        }
        // revalidate lets the parent BorderLayout pick up the new preferred height.
        cardPanel.revalidate();
    }



    /* Graphics */
    @Override
    public void initialise() {
        // The base class's initialise runs first. The setLayout at the end of this method then
        // replaces the panel's layout with this class's two-column BorderLayout.
        super.initialise();
        // Must exist before the left buttons register it. It uses the clicked button's name as the
        // card key.
        listenerLayout = e -> {
            selectedLayout = ((FlatToggleButton) e.getSource()).getName();
            changeLayout(selectedLayout);
        };

        // Created before the init*Panel calls because initNumericCheckbox attaches it to each
        // check box. Ticking shows an empty field to type in; unticking hides the field and writes
        // "-1" into its text.
        listenerBorderCheckbox = e -> {
            FlatCheckBox source = (FlatCheckBox) e.getSource();
            // The check box's name equals its row key, set in initNumericCheckbox, so the same
            // row's components are fetched back from borderTable.
            FlatCheckBox checkbox = (FlatCheckBox) borderTable.getComponentName(source.getName());
            FlatTextField textField = (FlatTextField) borderTable.getComponentValue(source.getName());
            if (checkbox.isSelected()) {
                textField.setVisible(true);
                textField.setText("");
            } else {
                textField.setVisible(false);
                textField.setText("-1");
            }
        };

        // Same tick and untick behaviour for the two algorithm numeric rows, looked up in
        // displayTable.
        listenerAlgorithmCheckbox = e -> {
            FlatCheckBox source = (FlatCheckBox) e.getSource();
            FlatCheckBox checkbox = (FlatCheckBox) displayTable.getComponentName(source.getName());
            FlatTextField textField = (FlatTextField) displayTable.getComponentValue(source.getName());
            if (checkbox.isSelected()) {
                textField.setVisible(true);
                textField.setText("");
            } else {
                textField.setVisible(false);
                textField.setText("-1");
            }
        };


        FlatPanel panelLeft = new FlatPanel();
        // Before the panel is laid out, getWidth() is normally 0, so the real width comes from the
        // resize listener below.
        panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));
        // Keeps the left column at a quarter of the panel width, then clamps it. Example: 1000
        // wide gives 250, 600 gives 200, 1300 gives 325 which becomes 350, and exactly 1200 gives
        // 300, which stays 300.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                try {
                    int width = getWidth() / 4;
                    if (width > 300) {
                        width = 350;
                    }
                    if (width < 200) {
                        width = 200;
                    }

                    panelLeft.setPreferredSize(new Dimension(width, 0));
                    panelLeft.revalidate();
                } catch (Exception ex) {
                    // Errors while resizing are printed rather than passed to the Swing event
                    // thread.
                    ex.printStackTrace();
                }
            }
        });

        FlatPanel panelLeftButtonsContainer = new FlatPanel();

        FlatPanel panelTitle = new FlatPanel();
        panelTitle.setRaisedBorder(0, 0, 0, 1);
        panelTitle.setLayout(new BorderLayout());
        FlatTitle title = new FlatTitle(Shared.getMessage("Action"), TITLE_SIZE);
        panelTitle.add(title, BorderLayout.CENTER);
        panelTitle.revalidate();

        FlatPanel panelLeftButtons = new FlatPanel();

        buttonAlgorithm = new FlatToggleButton(Shared.getMessage("Algorithm"));
        buttonAlgorithm.setName("ALGORITHM");
        buttonAlgorithm.addActionListener(listenerLayout);
        // Preselected so that it matches the algorithm card. That card is added first to
        // cardPanel, and CardLayout shows its first card by default.
        buttonAlgorithm.setSelected(true);

        buttonDisplay = new FlatToggleButton(Shared.getMessage("Display"));
        buttonDisplay.setName("DISPLAY");
        buttonDisplay.addActionListener(listenerLayout);

        buttonTimeToLeave = new FlatToggleButton(Shared.getMessage("Time to leave"));
        buttonTimeToLeave.setName("TTL");
        buttonTimeToLeave.addActionListener(listenerLayout);

        buttonQueueLength = new FlatToggleButton(Shared.getMessage("Border queue length"));
        buttonQueueLength.setName("QUEUE");
        buttonQueueLength.addActionListener(listenerLayout);

        // The group makes the four buttons mutually exclusive, so the if/else chain in
        // fillCommands acts on exactly one card.
        ButtonGroup buttonGroupFace = new ButtonGroup();
        buttonGroupFace.add(buttonAlgorithm);
        buttonGroupFace.add(buttonDisplay);
        buttonGroupFace.add(buttonTimeToLeave);
        buttonGroupFace.add(buttonQueueLength);

        panelLeftButtons.setRaisedBorder(0, 0, 0, 1);
        // One column of four cells. The first three buttons get the bottom-edge wrapper and the
        // last one the plain wrapper.
        panelLeftButtons.setLayout(new GridLayout(4, 1));
        panelLeftButtons.add(getPanelButtonBottomBorder(buttonAlgorithm));
        panelLeftButtons.add(getPanelButtonBottomBorder(buttonDisplay));
        panelLeftButtons.add(getPanelButtonBottomBorder(buttonTimeToLeave));
        panelLeftButtons.add(getPanelButtonNoBorder(buttonQueueLength));

        panelLeftButtonsContainer.setLayout(new BorderLayout());
        panelLeftButtonsContainer.add(panelTitle, BorderLayout.NORTH);
        panelLeftButtonsContainer.add(panelLeftButtons, BorderLayout.CENTER);

        panelLeft.setLayout(new GridLayout(1, 1));
        panelLeft.add(panelLeftButtonsContainer);
        panelLeft.setRaisedBorder(0, 0, 1, 0);

        FlatPanel panelRight = new FlatPanel();

        FlatPanel panelSVG = new FlatPanel();
        // Built with the device and commands that the constructor stored before calling
        // initialise.
        panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, commands);
        panelDeviceCommandsGeneralSvg.setBorder(new EmptyBorder(8, 8, 8, 8));
        panelSVG.setOpaque(true);
        panelSVG.setBackground(Color.WHITE);
        panelSVG.setLayout(new BorderLayout());
        panelSVG.add(new FlatTitle(Shared.getMessage("Representation"), TITLE_SIZE), BorderLayout.NORTH);
        panelSVG.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);
        panelSVG.setRaisedBorder(0, 0, 1, 0);
        // A zero preferred size lets the drawing take whatever space the card area leaves in the
        // CENTER region.
        panelSVG.setPreferredSize(new Dimension(0, 0));
        panelSVG.revalidate();

        // Each init*Panel call builds one card and assigns its field. The cards must exist before
        // they are added below, and the algorithm panel's height is read right after.
        cardPanel = new FlatPanel();
        initAlgorithmPanel();
        initDisplayPanel();
        initTimeToLeavePanel();
        initQueueLengthPanel();

        // These keys must match the left buttons' names and the cases in changeLayout.
        cardPanel.setLayout(new CardLayout());
        cardPanel.add(algorithmPanel, "ALGORITHM");
        cardPanel.add(displayPanel, "DISPLAY");
        cardPanel.add(timeToLeavePanel, "TTL");
        cardPanel.add(queueLengthPanel, "QUEUE");
        // Same height rule as the ALGORITHM case in changeLayout, to match the card shown by
        // default.
        cardPanel.setPreferredSize(new Dimension(0, algorithmPanel.getPreferredSize().height + TITLE_SIZE + 2));

        panelRight.setLayout(new BorderLayout());
        // The card area sits in NORTH so it gets its preferred height, and the drawing fills the
        // rest.
        panelRight.add(cardPanel, BorderLayout.NORTH);
        panelRight.add(panelSVG, BorderLayout.CENTER);

        // The left column goes WEST at the width set by the resize listener, and the cards plus
        // the drawing take the CENTER.
        setLayout(new BorderLayout());
        add(panelLeft, BorderLayout.WEST);
        add(panelRight, BorderLayout.CENTER);
    }

    /**
     * Builds the algorithm card in displayTable: two tri-state rows, then two check-box-gated
     * numeric rows shown in minutes and seconds.
     */
    private void initAlgorithmPanel() {
        algorithmPanel = new FlatPanel();
        FlatPanel optionsDisplay = new FlatPanel();
        // Assigns the displayTable field that fillCommands and listenerAlgorithmCheckbox read.
        displayTable = new FlatTableInput(200);
        FlatPanel borderButtons = new FlatPanel();
        buttonAlgorithEnable = new FlatToggleButton(Shared.getMessage("Enable"));
        buttonAlgorithEnable.setName("ENABLE");
        buttonAlgorithDisable = new FlatToggleButton(Shared.getMessage("Disable"));
        buttonAlgorithDisable.setName("DISABLE");
        buttonAlgorithNothing = new FlatToggleButton(Shared.getMessage("Nothing"));
        buttonAlgorithNothing.setName("NOTHING");
        // Nothing starts selected, so the group has a selection from the start and fillCommands
        // sends -1 unless the user picks otherwise.
        buttonAlgorithNothing.setSelected(true);
        ButtonGroup buttonGroupDisplayBorder = new ButtonGroup();
        buttonGroupDisplayBorder.add(buttonAlgorithNothing);
        buttonGroupDisplayBorder.add(buttonAlgorithEnable);
        buttonGroupDisplayBorder.add(buttonAlgorithDisable);
        borderButtons.setLayout(new GridLayout(1, 3));
        borderButtons.add(getPanelButtonRigthBorder(buttonAlgorithNothing));
        borderButtons.add(getPanelButtonRigthBorder(buttonAlgorithEnable));
        borderButtons.add(getPanelButtonRigthBorder(buttonAlgorithDisable));
        FlatPanel parkingButtons = new FlatPanel();
        buttonCheckPlatesEnable = new FlatToggleButton(Shared.getMessage("Enable"));
        buttonCheckPlatesEnable.setName("ENABLE");
        buttonCheckPlatesDisable = new FlatToggleButton(Shared.getMessage("Disable"));
        buttonCheckPlatesDisable.setName("DISABLE");
        buttonCheckPlatesNothing = new FlatToggleButton(Shared.getMessage("Nothing"));
        buttonCheckPlatesNothing.setName("NOTHING");
        buttonCheckPlatesNothing.setSelected(true);
        ButtonGroup buttonGroupDisplayParking = new ButtonGroup();
        buttonGroupDisplayParking.add(buttonCheckPlatesNothing);
        buttonGroupDisplayParking.add(buttonCheckPlatesEnable);
        buttonGroupDisplayParking.add(buttonCheckPlatesDisable);
        parkingButtons.setLayout(new GridLayout(1, 3));
        parkingButtons.add(getPanelButtonRigthBorder(buttonCheckPlatesNothing));
        parkingButtons.add(getPanelButtonRigthBorder(buttonCheckPlatesEnable));
        parkingButtons.add(getPanelButtonRigthBorder(buttonCheckPlatesDisable));

        // Row keys are the localized strings, so every later access to these rows must pass the
        // same Shared.getMessage text.
        displayTable.addComponent(Shared.getMessage("Enable / disable algorithm"), borderButtons, 50);
        displayTable.addComponent(Shared.getMessage("Check plates in ticket generation"), parkingButtons, 50);

        displayTable.addNumericTextFieldCheck(Shared.getMessage("Minutes delete plates vms"), -1, 999999, 50);
        // The target is named by a string, setMinutesDeletePlatesVms, a method that writes into
        // commands. Renaming that method requires changing this string too.
        displayTable.setField(Shared.getMessage("Minutes delete plates vms"), this, "setMinutesDeletePlatesVms");
        displayTable.setMeasurementUnits(Shared.getMessage("Minutes delete plates vms"), Shared.getMessage("minutes"), 100, 0);
        displayTable.setEditable(Shared.getMessage("Minutes delete plates vms"), true);
        // The lookup uses the same Shared.getMessage key the row was added under.
        FlatCheckBox checkbox = (FlatCheckBox) displayTable.getComponentName(Shared.getMessage("Minutes delete plates vms"));
        // The map key is the English literal while the table key is the localized text.
        // loadCommands looks these rows up by the literal.
        checkBoxMap.put("Minutes delete plates vms", checkbox);
        FlatTextField textField = (FlatTextField) displayTable.getComponentValue(Shared.getMessage("Minutes delete plates vms"));
        textFieldMap.put("Minutes delete plates vms", textField);
        // Names the check box after the localized row key, which listenerAlgorithmCheckbox relies
        // on, and hides its field until the box is ticked.
        initNumericCheckbox(checkbox, textField, listenerAlgorithmCheckbox, Shared.getMessage("Minutes delete plates vms"));

        displayTable.addNumericTextFieldCheck(Shared.getMessage("Time between green plates"), -1, 999999, 50);
        displayTable.setField(Shared.getMessage("Time between green plates"), this, "setTimeBetweenGreenPlates");
        displayTable.setMeasurementUnits(Shared.getMessage("Time between green plates"), Shared.getMessage("seconds"), 100, 0);
        displayTable.setEditable(Shared.getMessage("Time between green plates"), true);
        FlatCheckBox checkboxGreen = (FlatCheckBox) displayTable.getComponentName(Shared.getMessage("Time between green plates"));
        checkBoxMap.put("Time between green plates", checkboxGreen);
        FlatTextField textFieldGreen = (FlatTextField) displayTable.getComponentValue(Shared.getMessage("Time between green plates"));
        textFieldMap.put("Time between green plates", textFieldGreen);
        initNumericCheckbox(checkboxGreen, textFieldGreen, listenerAlgorithmCheckbox, Shared.getMessage("Time between green plates"));

        optionsDisplay.setLayout(new BorderLayout());
        optionsDisplay.add(displayTable.getScrollPane(), BorderLayout.CENTER);
        // The height is the table's own height plus 1. algorithmPanel copies it, and changeLayout
        // adds the title height on top.
        optionsDisplay.setPreferredSize(new Dimension(0, displayTable.getDimensionHeight() + 1));

        algorithmPanel.setLayout(new BorderLayout());
        algorithmPanel.setPreferredSize(new Dimension(0, optionsDisplay.getPreferredSize().height));
        algorithmPanel.add(new FlatTitle(Shared.getMessage("Algorithm actions"), TITLE_SIZE), BorderLayout.NORTH);
        algorithmPanel.add(optionsDisplay, BorderLayout.CENTER);
        algorithmPanel.setRaisedBorder(0, 0, 1, 0);
    }

    /**
     * Builds the display card with border and parking tri-state rows. The table is local, so the
     * rows are reached later only through the button fields.
     */
    private void initDisplayPanel() {
        displayPanel = new FlatPanel();
        FlatPanel optionsDisplay = new FlatPanel();
        // A local variable that shadows the field of the same name. The field keeps referring to
        // the algorithm table.
        FlatTableInput displayTable = new FlatTableInput(200);
        FlatPanel borderButtons = new FlatPanel();
        buttonDisplayBorderEnable = new FlatToggleButton(Shared.getMessage("Enable"));
        buttonDisplayBorderEnable.setName("ENABLE");
        buttonDisplayBorderDisable = new FlatToggleButton(Shared.getMessage("Disable"));
        buttonDisplayBorderDisable.setName("DISABLE");
        buttonDisplayBorderNothing = new FlatToggleButton(Shared.getMessage("Nothing"));
        buttonDisplayBorderNothing.setName("NOTHING");
        buttonDisplayBorderNothing.setSelected(true);
        ButtonGroup buttonGroupDisplayBorder = new ButtonGroup();
        buttonGroupDisplayBorder.add(buttonDisplayBorderNothing);
        buttonGroupDisplayBorder.add(buttonDisplayBorderEnable);
        buttonGroupDisplayBorder.add(buttonDisplayBorderDisable);
        borderButtons.setLayout(new GridLayout(1, 3));
        borderButtons.add(getPanelButtonRigthBorder(buttonDisplayBorderNothing));
        borderButtons.add(getPanelButtonRigthBorder(buttonDisplayBorderEnable));
        borderButtons.add(getPanelButtonRigthBorder(buttonDisplayBorderDisable));
        FlatPanel parkingButtons = new FlatPanel();
        buttonDisplayParkingEnable = new FlatToggleButton(Shared.getMessage("Enable"));
        buttonDisplayParkingEnable.setName("ENABLE");
        buttonDisplayParkingDisable = new FlatToggleButton(Shared.getMessage("Disable"));
        buttonDisplayParkingDisable.setName("DISABLE");
        buttonDisplayParkingNothing = new FlatToggleButton(Shared.getMessage("Nothing"));
        buttonDisplayParkingNothing.setName("NOTHING");
        buttonDisplayParkingNothing.setSelected(true);
        ButtonGroup buttonGroupDisplayParking = new ButtonGroup();
        buttonGroupDisplayParking.add(buttonDisplayParkingNothing);
        buttonGroupDisplayParking.add(buttonDisplayParkingEnable);
        buttonGroupDisplayParking.add(buttonDisplayParkingDisable);
        parkingButtons.setLayout(new GridLayout(1, 3));
        parkingButtons.add(getPanelButtonRigthBorder(buttonDisplayParkingNothing));
        parkingButtons.add(getPanelButtonRigthBorder(buttonDisplayParkingEnable));
        parkingButtons.add(getPanelButtonRigthBorder(buttonDisplayParkingDisable));

        // BORDER and PARKING are also row keys in the time-to-leave tables. Each FlatTableInput
        // keeps its own rows, so the keys do not clash.
        displayTable.addComponent(BORDER, borderButtons, 50);
        displayTable.addComponent(PARKING, parkingButtons, 50);

        optionsDisplay.setLayout(new BorderLayout());
        optionsDisplay.add(displayTable.getScrollPane(), BorderLayout.CENTER);

        displayPanel.setLayout(new BorderLayout());
        // getHeight() is usually 0 at this point. changeLayout sets the card area's height when
        // this card is shown.
        displayPanel.setPreferredSize(new Dimension(0, getHeight() / 5));
        displayPanel.add(new FlatTitle(Shared.getMessage("Display time to leave"), TITLE_SIZE), BorderLayout.NORTH);
        displayPanel.add(optionsDisplay, BorderLayout.CENTER);
        displayPanel.setRaisedBorder(0, 0, 1, 0);
    }

    /**
     * Builds the time-to-leave card: a combo table in the centre and a column of manual minute
     * fields to its right. There is one row each for border and parking, with and without
     * priority.
     */
    private void initTimeToLeavePanel() {
        timeToLeavePanel = new FlatPanel();
        FlatPanel optionsTimeToLeave = new FlatPanel();
        FlatPanel combosPanel = new FlatPanel();
        ttlCombosTable = new FlatTableInput(250);
        // The item order fixes the index meaning used everywhere: 0 is Nothing, 1 is Auto, 2 is
        // Manual.
        ttlCombosTable.addComboBox(BORDER, new String[]{"Nothing", "Auto", "Manual"}, 30);
        ttlCombosTable.addComboBox(PARKING, new String[]{"Nothing", "Auto", "Manual"}, 30);
        // setFieldIndex names a private method of this panel by string. listenerComboBorder and
        // the other three must keep exactly these names.
        ttlCombosTable.setFieldIndex(BORDER, this, "listenerComboBorder");
        ttlCombosTable.setFieldIndex(PARKING, this, "listenerComboParking");
        ttlCombosTable.addComboBox(BORDER_WITHOUT_PRIORITY, new String[]{"Nothing", "Auto", "Manual"}, 30);
        ttlCombosTable.addComboBox(PARKING_WITHOUT_PRIORITY, new String[]{"Nothing", "Auto", "Manual"}, 30);
        ttlCombosTable.setFieldIndex(BORDER_WITHOUT_PRIORITY, this, "listenerComboBorderNoPriority");
        ttlCombosTable.setFieldIndex(PARKING_WITHOUT_PRIORITY, this, "listenerComboParkingNoPriority");
        ttlCombosTable.setEditable(true);
        combosPanel.setLayout(new BorderLayout());
        combosPanel.setPreferredSize(new Dimension(0, 0));
        combosPanel.setMinimumSize(new Dimension(0, 0));
        combosPanel.add(ttlCombosTable.getScrollPane(), BorderLayout.CENTER);
        FlatPanel textFieldsPanel = new FlatPanel();

        // Rows here use the same keys as ttlCombosTable, so a combo and its minute field share a
        // name.
        textFieldsTable = new FlatTableInput(0);
        textFieldsTable.addNumericTextField(BORDER, 0, 0, 30);
        textFieldsTable.setMeasurementUnits(BORDER, Shared.getMessage("minutes"), 100, 0);
        // Ties each field to one of the textFieldTtl* strings that fillCommands reads.
        textFieldsTable.setField(BORDER, this, "textFieldTtlBorderPriority");
        textFieldsTable.addNumericTextField(PARKING, 0, 0, 30);
        textFieldsTable.setMeasurementUnits(PARKING, Shared.getMessage("minutes"), 100, 0);
        textFieldsTable.setField(PARKING, this, "textFieldTtlParkingPriority");
        textFieldsTable.addNumericTextField(BORDER_WITHOUT_PRIORITY, 0, 0, 30);
        textFieldsTable.setMeasurementUnits(BORDER_WITHOUT_PRIORITY, Shared.getMessage("minutes"), 100, 0);
        textFieldsTable.setField(BORDER_WITHOUT_PRIORITY, this, "textFieldTtlBorderNoPriority");
        textFieldsTable.addNumericTextField(PARKING_WITHOUT_PRIORITY, 0, 0, 30);
        textFieldsTable.setMeasurementUnits(PARKING_WITHOUT_PRIORITY, Shared.getMessage("minutes"), 100, 0);
        textFieldsTable.setField(PARKING_WITHOUT_PRIORITY, this, "textFieldTtlParkingNoPriority");
        // The fields start non-editable. A combo set to Manual makes its row editable and visible
        // through the listenerCombo* methods.
        textFieldsTable.setEditable(false);
        ((FlatTextField) textFieldsTable.getComponentValue(BORDER)).getLook().colorBackgroundDisabled = FlatGUI.lookDesign.getColor("window.button.close.color.background.disabled");
        ((FlatTextField) textFieldsTable.getComponentValue(PARKING)).getLook().colorBackgroundDisabled = FlatGUI.lookDesign.getColor("window.button.close.color.background.disabled");
        ((FlatTextField) textFieldsTable.getComponentValue(BORDER_WITHOUT_PRIORITY)).getLook().colorBackgroundDisabled = FlatGUI.lookDesign.getColor("window.button.close.color.background.disabled");
        ((FlatTextField) textFieldsTable.getComponentValue(PARKING_WITHOUT_PRIORITY)).getLook().colorBackgroundDisabled = FlatGUI.lookDesign.getColor("window.button.close.color.background.disabled");
        textFieldsPanel.setLayout(new BorderLayout());
        // A fixed 250-pixel width for the minute column in EAST; the combo column in CENTER takes
        // the rest.
        textFieldsPanel.setPreferredSize(new Dimension(250, 0));
        textFieldsPanel.setMinimumSize(new Dimension(0, 0));
        textFieldsPanel.add(textFieldsTable.getScrollPane(), BorderLayout.CENTER);

        optionsTimeToLeave.setLayout(new BorderLayout());
        optionsTimeToLeave.add(combosPanel, BorderLayout.CENTER);
        optionsTimeToLeave.add(textFieldsPanel, BorderLayout.EAST);
        timeToLeavePanel.setLayout(new BorderLayout());
        timeToLeavePanel.add(new FlatTitle(Shared.getMessage("Time to leave"), TITLE_SIZE), BorderLayout.NORTH);
        timeToLeavePanel.add(optionsTimeToLeave, BorderLayout.CENTER);
        timeToLeavePanel.setRaisedBorder(0, 0, 1, 0);
    }

    /**
     * Builds the queue card: a Priority section and a None priority section in one borderTable,
     * each with five check-box-gated fields in metres.
     */
    private void initQueueLengthPanel() {

        String[] comboItems = new String[]{"Nothing", "Auto", "Manual"};

        queueLengthPanel = new FlatPanel();
        borderTable = new FlatTableInput(250);
        FlatCheckBox checkbox = null;
        FlatTextField textField = null;

        borderTable.addTitle(Shared.getMessage("Priority"), TITLE_SIZE);

        // Each row is added, given units, tied to a member and made editable before its components
        // are fetched below.
        borderTable.addNumericTextFieldCheck(QUEUE_LENGTH, -1, 999999, 30);
        borderTable.addNumericTextFieldCheck(MAXIMUM_QUEUE_LENGTH, -1, 999999, 30);
        borderTable.addNumericTextFieldCheck(MINIMUM_QUEUE_FREE_SPACE, -1, 999999, 30);
        borderTable.addNumericTextFieldCheck(LOWER_LIMIT_LENGHT, -1, 999999, 30);
        borderTable.addNumericTextFieldCheck(UPPER_LIMIT_LENGHT, -1, 999999, 30);
        borderTable.setMeasurementUnits(QUEUE_LENGTH, Shared.getMessage("meters"), 100, 0);
        borderTable.setMeasurementUnits(MAXIMUM_QUEUE_LENGTH, Shared.getMessage("meters"), 100, 0);
        borderTable.setMeasurementUnits(MINIMUM_QUEUE_FREE_SPACE, Shared.getMessage("meters"), 100, 0);
        borderTable.setMeasurementUnits(LOWER_LIMIT_LENGHT, Shared.getMessage("meters"), 100, 0);
        borderTable.setMeasurementUnits(UPPER_LIMIT_LENGHT, Shared.getMessage("meters"), 100, 0);
        // Each row is tied by a name string to one of the queue members, and fillCommands sends
        // those members.
        borderTable.setField(QUEUE_LENGTH, this, "borderPriorityQueueLength");
        borderTable.setField(MAXIMUM_QUEUE_LENGTH, this, "maximumLengthBorderPriorityQueue");
        borderTable.setField(MINIMUM_QUEUE_FREE_SPACE, this, "minimumBorderPriorityQueueFreeSpace");
        borderTable.setField(LOWER_LIMIT_LENGHT, this, "lowerLimitLengthPriorityQueue");
        borderTable.setField(UPPER_LIMIT_LENGHT, this, "upperLimitLengthPriorityQueue");
        borderTable.setEditable(true);

        // Each row's check box and field are stored in the maps under the row key and then wired
        // to listenerBorderCheckbox.
        checkbox = (FlatCheckBox) borderTable.getComponentName(QUEUE_LENGTH);
        checkBoxMap.put(QUEUE_LENGTH, checkbox);
        textField = (FlatTextField) borderTable.getComponentValue(QUEUE_LENGTH);
        textFieldMap.put(QUEUE_LENGTH, textField);
        initNumericCheckbox(checkbox, textField, listenerBorderCheckbox, QUEUE_LENGTH);

        checkbox = (FlatCheckBox) borderTable.getComponentName(MAXIMUM_QUEUE_LENGTH);
        checkBoxMap.put(MAXIMUM_QUEUE_LENGTH, checkbox);
        textField = (FlatTextField) borderTable.getComponentValue(MAXIMUM_QUEUE_LENGTH);
        textFieldMap.put(MAXIMUM_QUEUE_LENGTH, textField);
        initNumericCheckbox(checkbox, textField, listenerBorderCheckbox, MAXIMUM_QUEUE_LENGTH);

        checkbox = (FlatCheckBox) borderTable.getComponentName(MINIMUM_QUEUE_FREE_SPACE);
        checkBoxMap.put(MINIMUM_QUEUE_FREE_SPACE, checkbox);
        textField = (FlatTextField) borderTable.getComponentValue(MINIMUM_QUEUE_FREE_SPACE);
        textFieldMap.put(MINIMUM_QUEUE_FREE_SPACE, textField);
        initNumericCheckbox(checkbox, textField, listenerBorderCheckbox, MINIMUM_QUEUE_FREE_SPACE);

        checkbox = (FlatCheckBox) borderTable.getComponentName(LOWER_LIMIT_LENGHT);
        checkBoxMap.put(LOWER_LIMIT_LENGHT, checkbox);
        textField = (FlatTextField) borderTable.getComponentValue(LOWER_LIMIT_LENGHT);
        textFieldMap.put(LOWER_LIMIT_LENGHT, textField);
        initNumericCheckbox(checkbox, textField, listenerBorderCheckbox, LOWER_LIMIT_LENGHT);

        checkbox = (FlatCheckBox) borderTable.getComponentName(UPPER_LIMIT_LENGHT);
        checkBoxMap.put(UPPER_LIMIT_LENGHT, checkbox);
        textField = (FlatTextField) borderTable.getComponentValue(UPPER_LIMIT_LENGHT);
        textFieldMap.put(UPPER_LIMIT_LENGHT, textField);
        initNumericCheckbox(checkbox, textField, listenerBorderCheckbox, UPPER_LIMIT_LENGHT);

        borderTable.addTitle(Shared.getMessage("None priority"), TITLE_SIZE);

        // The same labels with a trailing space, giving distinct keys to no-priority rows that
        // look the same on screen.
        borderTable.addNumericTextFieldCheck(QUEUE_LENGTH + " ", -1, 999999, 30);
        borderTable.addNumericTextFieldCheck(MAXIMUM_QUEUE_LENGTH + " ", -1, 999999, 30);
        borderTable.addNumericTextFieldCheck(MINIMUM_QUEUE_FREE_SPACE + " ", -1, 999999, 30);
        borderTable.addNumericTextFieldCheck(LOWER_LIMIT_LENGHT + " ", -1, 999999, 30);
        borderTable.addNumericTextFieldCheck(UPPER_LIMIT_LENGHT + " ", -1, 999999, 30);
        borderTable.setMeasurementUnits(QUEUE_LENGTH + " ", Shared.getMessage("meters"), 100, 0);
        borderTable.setMeasurementUnits(MAXIMUM_QUEUE_LENGTH + " ", Shared.getMessage("meters"), 100, 0);
        borderTable.setMeasurementUnits(MINIMUM_QUEUE_FREE_SPACE + " ", Shared.getMessage("meters"), 100, 0);
        borderTable.setMeasurementUnits(LOWER_LIMIT_LENGHT + " ", Shared.getMessage("meters"), 100, 0);
        borderTable.setMeasurementUnits(UPPER_LIMIT_LENGHT + " ", Shared.getMessage("meters"), 100, 0);
        borderTable.setField(QUEUE_LENGTH + " ", this, "borderNoPriorityQueueLength");
        borderTable.setField(MAXIMUM_QUEUE_LENGTH + " ", this, "maximumLengthBorderNoPriorityQueue");
        borderTable.setField(MINIMUM_QUEUE_FREE_SPACE + " ", this, "minimumBorderNoPriorityQueueFreeSpace");
        borderTable.setField(LOWER_LIMIT_LENGHT + " ", this, "lowerLimitLengthNoPriorityQueue");
        borderTable.setField(UPPER_LIMIT_LENGHT + " ", this, "upperLimitLengthNoPriorityQueue");
        borderTable.setEditable(true);

        checkbox = (FlatCheckBox) borderTable.getComponentName(QUEUE_LENGTH + " ");
        checkBoxMap.put(QUEUE_LENGTH + " ", checkbox);
        textField = (FlatTextField) borderTable.getComponentValue(QUEUE_LENGTH + " ");
        textFieldMap.put(QUEUE_LENGTH + " ", textField);
        initNumericCheckbox(checkbox, textField, listenerBorderCheckbox, QUEUE_LENGTH + " ");

        checkbox = (FlatCheckBox) borderTable.getComponentName(MAXIMUM_QUEUE_LENGTH + " ");
        checkBoxMap.put(MAXIMUM_QUEUE_LENGTH + " ", checkbox);
        textField = (FlatTextField) borderTable.getComponentValue(MAXIMUM_QUEUE_LENGTH + " ");
        textFieldMap.put(MAXIMUM_QUEUE_LENGTH + " ", textField);
        initNumericCheckbox(checkbox, textField, listenerBorderCheckbox, MAXIMUM_QUEUE_LENGTH + " ");

        checkbox = (FlatCheckBox) borderTable.getComponentName(MINIMUM_QUEUE_FREE_SPACE + " ");
        checkBoxMap.put(MINIMUM_QUEUE_FREE_SPACE + " ", checkbox);
        textField = (FlatTextField) borderTable.getComponentValue(MINIMUM_QUEUE_FREE_SPACE + " ");
        textFieldMap.put(MINIMUM_QUEUE_FREE_SPACE + " ", textField);
        initNumericCheckbox(checkbox, textField, listenerBorderCheckbox, MINIMUM_QUEUE_FREE_SPACE + " ");

        checkbox = (FlatCheckBox) borderTable.getComponentName(LOWER_LIMIT_LENGHT + " ");
        checkBoxMap.put(LOWER_LIMIT_LENGHT + " ", checkbox);
        textField = (FlatTextField) borderTable.getComponentValue(LOWER_LIMIT_LENGHT + " ");
        textFieldMap.put(LOWER_LIMIT_LENGHT + " ", textField);
        initNumericCheckbox(checkbox, textField, listenerBorderCheckbox, LOWER_LIMIT_LENGHT + " ");

        checkbox = (FlatCheckBox) borderTable.getComponentName(UPPER_LIMIT_LENGHT + " ");
        checkBoxMap.put(UPPER_LIMIT_LENGHT + " ", checkbox);
        textField = (FlatTextField) borderTable.getComponentValue(UPPER_LIMIT_LENGHT + " ");
        textFieldMap.put(UPPER_LIMIT_LENGHT + " ", textField);
        initNumericCheckbox(checkbox, textField, listenerBorderCheckbox, UPPER_LIMIT_LENGHT + " ");

        // The whole table scrolls inside the fixed 379-pixel area that changeLayout gives this
        // card.
        queueLengthPanel.setLayout(new BorderLayout());
        queueLengthPanel.add(borderTable.getScrollPane(), BorderLayout.CENTER);
        queueLengthPanel.setRaisedBorder(0, 0, 0, 0);
    }

    /**
     * Wires one check-box-gated numeric row: the listener shows or hides the field when the box is
     * toggled.
     */
    private void initNumericCheckbox(FlatCheckBox checkbox, FlatTextField textField, ActionListener listener, String name) {
        checkbox.addActionListener(listener);
        checkbox.setText(name, name);
        // The box's name is set to the row key so that the shared listener can find this row
        // again.
        checkbox.setName(name);
        // Hidden until ticked, either by the user or by loadCommands.
        textField.setVisible(false);
    }

    /**
     * Called through setFieldIndex with the combo's new index as an Integer; the cast fails on any
     * other type. Index 2 (Manual) makes the BORDER minute field editable and visible, while 0 or
     * 1 hides and locks it.
     */
    private void listenerComboBorder(Object object) {
        this.comboTimeBorderIndex = (Integer) object;
        if (comboTimeBorderIndex == 2) {
            textFieldsTable.setEditable(BORDER, true);
            textFieldsTable.setVisible(BORDER, true);
        } else {
            textFieldsTable.setEditable(BORDER, false);
            textFieldsTable.setVisible(BORDER, false);
        }
    }

    /**
     * Same as listenerComboBorder, for the PARKING row.
     */
    private void listenerComboParking(Object object) {
        this.comboTimeParkingIndex = (Integer) object;
        if (comboTimeParkingIndex == 2) {
            textFieldsTable.setEditable(PARKING, true);
            textFieldsTable.setVisible(PARKING, true);
        } else {
            textFieldsTable.setEditable(PARKING, false);
            textFieldsTable.setVisible(PARKING, false);
        }
    }

    /**
     * Same as listenerComboBorder, for the BORDER_WITHOUT_PRIORITY row.
     */
    private void listenerComboBorderNoPriority(Object object) {
        this.comboTimeBorderNoPriorityIndex = (Integer) object;
        if (comboTimeBorderNoPriorityIndex == 2) {
            textFieldsTable.setEditable(BORDER_WITHOUT_PRIORITY, true);
            textFieldsTable.setVisible(BORDER_WITHOUT_PRIORITY, true);
        } else {
            textFieldsTable.setEditable(BORDER_WITHOUT_PRIORITY, false);
            textFieldsTable.setVisible(BORDER_WITHOUT_PRIORITY, false);
        }
    }

    /**
     * Same as listenerComboBorder, for the PARKING_WITHOUT_PRIORITY row.
     */
    private void listenerComboParkingNoPriority(Object object) {
        this.comboTimeParkingNoPriorityIndex = (Integer) object;
        if (comboTimeParkingNoPriorityIndex == 2) {
            textFieldsTable.setEditable(PARKING_WITHOUT_PRIORITY, true);
            textFieldsTable.setVisible(PARKING_WITHOUT_PRIORITY, true);
        } else {
            textFieldsTable.setEditable(PARKING_WITHOUT_PRIORITY, false);
            textFieldsTable.setVisible(PARKING_WITHOUT_PRIORITY, false);
        }
    }


    /**
     * Does nothing, so the controls keep their current values.
     */
    @Override
    public void reload() {
    }

    /**
     * Fills the commands, then hands them to the base class unless they equal the device's empty
     * command set. In that case it shows a warning instead.
     */
    @Override
    public void sendActions() {
        // fillCommands runs outside the try, so its exceptions reach the caller. It only warns
        // about empty fields and does not stop the send.
        fillCommands();
        try {
            CustomsCommands commands = (CustomsCommands) getDeviceCommands();
            // Equality means the filled commands carry nothing beyond the device's empty commands,
            // so there is nothing to send.
            if (Serialization.equals(commands, device.getDeviceCommandsEmpty())) {
                showWarningNoSelectedCommands();
            } else {
                super.sendActions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a left-column button and adds a raised edge. It differs from getPanelButtonRigthBorder
     * only in which setRaisedBorder edge is set.
     */
    private FlatPanel getPanelButtonBottomBorder(FlatToggleButton button) {
        FlatPanel panel = getPanelButtonNoBorder(button);
        panel.setRaisedBorder(0, 0, 1, 0);
        return panel;
    }

    private FlatPanel getPanelButtonRigthBorder(FlatToggleButton button) {
        FlatPanel panel = getPanelButtonNoBorder(button);
        panel.setRaisedBorder(0, 0, 0, 1);
        return panel;
    }

    /**
     * Styles the button as centred, opaque and without focus, with a normal background that is a
     * lighter shade of its selected background. It then wraps the button in a BorderLayout panel
     * sized between 60x50 and 200x80.
     */
    private FlatPanel getPanelButtonNoBorder(FlatToggleButton button) {
        FlatPanel panel = new FlatPanel();
        button.getLook().horizontalAlignment = SwingConstants.CENTER;
        button.getLook().opaque = true;
        button.getLook().focus = false;
        button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
        button.getLook().borderSelected = false;
        button.revalidate();
        button.repaint();
        panel.setLayout(new BorderLayout());
        panel.add(button);
        panel.setMinimumSize(new Dimension(60, 50));
        panel.setMaximumSize(new Dimension(200, 80));
        return panel;
    }

    /**
     * Rebuilds the base class's command object from the card whose left button is selected; other
     * cards' controls are not read. Unset values are -1. Empty fields in ticked or Manual rows set
     * hasErrors, which only triggers a warning.
     */
    @Override
    public void fillCommands() {
        // Works on the base class's command object, cleared first so that values from an earlier
        // fill do not remain. setMinutesDeletePlatesVms and setTimeBetweenGreenPlates write into
        // this same object.
        this.commands = (CustomsCommands) getDeviceCommands();
        this.commands.clear();

        boolean hasErrors = false;
        if (buttonAlgorithm.isSelected()) {
            // An empty value, such as a freshly ticked box with no entry, flags an error. Integer.valueOf
            // throws NumberFormatException on other non-integer text.
            if (((FlatCheckBox) displayTable.getComponentName(Shared.getMessage("Minutes delete plates vms"))).isSelected()) {
                // Text such as "15" becomes 15. An unticked box is skipped, so its "-1" text is
                // never read.
                String minutes = ((FlatTextField) displayTable.getComponentValue(Shared.getMessage("Minutes delete plates vms"))).getText();
                if (minutes.length() > 0) {
                    this.commands.minutesDeletePlatesVms = Integer.valueOf(minutes);
                } else {
                    hasErrors = true;
                }
            }
            if (((FlatCheckBox) displayTable.getComponentName(Shared.getMessage("Time between green plates"))).isSelected()) {
                String green = ((FlatTextField) displayTable.getComponentValue(Shared.getMessage("Time between green plates"))).getText();
                if (green.length() > 0) {
                    this.commands.timeBetweenGreenPlates = Integer.valueOf(green);
                } else {
                    hasErrors = true;
                }
            }
            // The group keeps one of the three selected, so one branch writes 1, 0 or -1.
            if (buttonAlgorithEnable.isSelected()) {
                this.commands.enabled = 1;
            } else if (buttonAlgorithDisable.isSelected()) {
                this.commands.enabled = 0;
            } else if (buttonAlgorithNothing.isSelected()) {
                this.commands.enabled = -1;
            }
            if (buttonCheckPlatesEnable.isSelected()) {
                this.commands.checkPlatesTicketGeneration = 1;
            } else if (buttonCheckPlatesDisable.isSelected()) {
                this.commands.checkPlatesTicketGeneration = 0;
            } else if (buttonCheckPlatesNothing.isSelected()) {
                this.commands.checkPlatesTicketGeneration = -1;
            }
        } else if (buttonDisplay.isSelected()) {
            // Cards other than the algorithm card set both algorithm numeric values to -1
            // explicitly.
            this.commands.minutesDeletePlatesVms = -1;
            this.commands.timeBetweenGreenPlates = -1;
            if (buttonDisplayBorderEnable.isSelected()) {
                this.commands.enabledBorder = 1;
            } else if (buttonDisplayBorderDisable.isSelected()) {
                this.commands.enabledBorder = 0;
            } else if (buttonDisplayBorderNothing.isSelected()) {
                this.commands.enabledBorder = -1;
            }
            if (buttonDisplayParkingEnable.isSelected()) {
                this.commands.enabledParking = 1;
            } else if (buttonDisplayParkingDisable.isSelected()) {
                this.commands.enabledParking = 0;
            } else if (buttonDisplayParkingNothing.isSelected()) {
                this.commands.enabledParking = -1;
            }
        } else if (buttonTimeToLeave.isSelected()) {
            this.commands.minutesDeletePlatesVms = -1;
            this.commands.timeBetweenGreenPlates = -1;
            // Index 1 (Auto) sends 0, and index 2 (Manual) parses the bound string, so "45"
            // becomes 45.0. Index 0 writes nothing and leaves what clear() set.
            if (comboTimeBorderIndex == 1) {
                this.commands.timeToLeaveBorderPriority = 0;
            } else if (comboTimeBorderIndex == 2) {
                if (textFieldTtlBorderPriority.length() > 0) {
                    this.commands.timeToLeaveBorderPriority = Double.valueOf(textFieldTtlBorderPriority);
                } else {
                    hasErrors = true;
                }
            }
            if (comboTimeParkingIndex == 1) {
                this.commands.timeToLeaveParkingPriority = 0;
            } else if (comboTimeParkingIndex == 2) {
                if (textFieldTtlParkingPriority.length() > 0) {
                    this.commands.timeToLeaveParkingPriority = Double.valueOf(textFieldTtlParkingPriority);
                } else {
                    hasErrors = true;
                }
            }
            if (comboTimeBorderNoPriorityIndex == 1) {
                this.commands.timeToLeaveBorderNoPriority = 0;
            } else if (comboTimeBorderNoPriorityIndex == 2) {
                if (textFieldTtlBorderNoPriority.length() > 0) {
                    this.commands.timeToLeaveBorderNoPriority = Double.valueOf(textFieldTtlBorderNoPriority);
                } else {
                    hasErrors = true;
                }
            }
            if (comboTimeParkingNoPriorityIndex == 1) {
                this.commands.timeToLeaveParkingNoPriority = 0;
            } else if (comboTimeParkingNoPriorityIndex == 2) {
                if (textFieldTtlParkingNoPriority.length() > 0) {
                    this.commands.timeToLeaveParkingNoPriority = Double.valueOf(textFieldTtlParkingNoPriority);
                } else {
                    hasErrors = true;
                }
            }
        } else {
            // Queue card: the algorithm numeric values are set to -1 as on the other cards, then
            // each of the ten rows is sent according to its tick.
            this.commands.minutesDeletePlatesVms = -1;
            this.commands.timeBetweenGreenPlates = -1;
            // The bound members of ticked rows are sent as they stand. An unticked row sends -1.
            this.commands.borderPriorityQueueLength = ticked(QUEUE_LENGTH) ? borderPriorityQueueLength : -1;
            this.commands.maximumLengthBorderPriorityQueue = ticked(MAXIMUM_QUEUE_LENGTH) ? maximumLengthBorderPriorityQueue : -1;
            this.commands.minimumBorderPriorityQueueFreeSpace = ticked(MINIMUM_QUEUE_FREE_SPACE) ? minimumBorderPriorityQueueFreeSpace : -1;
            this.commands.lowerLimitLengthPriorityQueue = ticked(LOWER_LIMIT_LENGHT) ? lowerLimitLengthPriorityQueue : -1;
            this.commands.upperLimitLengthPriorityQueue = ticked(UPPER_LIMIT_LENGHT) ? upperLimitLengthPriorityQueue : -1;


            // No-priority rows use the trailing-space keys. For example, a ticked no-priority
            // queue length holding 120.0 sends 120.0, while an unticked one sends -1.
            this.commands.borderNoPriorityQueueLength = ticked(QUEUE_LENGTH + " ") ? borderNoPriorityQueueLength : -1;
            this.commands.maximumLengthBorderNoPriorityQueue = ticked(MAXIMUM_QUEUE_LENGTH + " ") ? maximumLengthBorderNoPriorityQueue : -1;
            this.commands.minimumBorderNoPriorityQueueFreeSpace = ticked(MINIMUM_QUEUE_FREE_SPACE + " ") ? minimumBorderNoPriorityQueueFreeSpace : -1;
            this.commands.lowerLimitLengthNoPriorityQueue = ticked(LOWER_LIMIT_LENGHT + " ") ? lowerLimitLengthNoPriorityQueue : -1;
            this.commands.upperLimitLengthNoPriorityQueue = ticked(UPPER_LIMIT_LENGHT + " ") ? upperLimitLengthNoPriorityQueue : -1;
        }
        // The commands stay filled even when a field was empty; the warning is the only effect.
        if (hasErrors) {
            showWarningEmptyField();
        }
    }

    /** True when the check box of the named queue row is ticked. */
    private boolean ticked(String name) {
        // Throws NullPointerException if the name has no map entry, so keys must match those put
        // in initQueueLengthPanel exactly, trailing space included.
        return ((FlatCheckBox) checkBoxMap.get(name)).isSelected();
    }

    /**
     * Target of the Minutes delete plates vms binding, made by method name in initAlgorithmPanel.
     * It writes straight into the current commands object.
     */
    public void setMinutesDeletePlatesVms(int minutes) {
        commands.minutesDeletePlatesVms = minutes;
    }

    /**
     * Target of the Time between green plates binding, made by method name in initAlgorithmPanel,
     * writing into the current commands object.
     */
    public void setTimeBetweenGreenPlates(int minutes) {
        commands.timeBetweenGreenPlates = minutes;
    }
}
