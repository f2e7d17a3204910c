/*
 * Builds the command editor for a Pvv device: a left column of six mutually exclusive action
 * buttons, and a right area showing a live SVG preview with the chosen action's editor placed
 * above it. Each button click goes through MyActionListener, which resets the shared PvvCommands
 * object held by the superclass, fills in the fields that action needs, and builds the Message,
 * Configuration or priority editor on demand. The editors' listeners write every change straight
 * into that same commands object and reload the preview. Two message objects, one per editor,
 * survive across clicks, so switching actions keeps earlier edits. loadCommands replays given
 * commands by clicking the matching button once initialise and reload have run.
 */
package art.client.GUI.components.devices.window.vms.pvv.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvCommands;
import art.library.model.devices.vms.pvv.PvvInformation;
import art.library.model.devices.vms.pvv.commands.PvvCommandsMessage;
import art.library.model.devices.vms.pvv.commands.PvvCommandsMessageBlinkings;
import art.library.model.devices.vms.pvv.commands.PvvCommandsMessageBrightness;
import art.library.model.devices.vms.pvv.commands.PvvCommandsMessageFlashes;
import art.library.model.devices.vms.pvv.commands.PvvCommandsMessageVisibilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The superclass supplies the device, the preview field panelDeviceCommandsGeneralSvg and the
 * commands object. initialise must run before loadCommands, because it creates the buttons that
 * loadCommands clicks.
 */
public class PanelPvvCommands extends PanelDeviceCommands
{
    //region ----COMPONENTS----
    private final static int MEASUREMENT_WIDTH = 100;
    /**
     * After the first button click this holds the preview at CENTER as component 0 and at most one
     * editor at NORTH as component 1. MyActionListener relies on that order when it swaps editors.
     */
    private FlatPanel panelRight;
    private MyPrioritySlider sliderPriority;

    /**
     * Message edited by the Message button. It is kept across clicks, so going back to Message
     * shows earlier edits. loadCommands seeds it before clicking the button.
     */
    PvvCommandsMessage messageSpeed = null;
    /**
     * Message edited by the Configuration button, kept across clicks in the same way as
     * messageSpeed.
     */
    PvvCommandsMessage messageConfiguration = null;

    /**
     * Configuration editor controls keyed by component name. The change listener finds partner
     * controls by exact name and by substrings such as "BLINKING", so names must stay consistent
     * with its switch keys. The map is emptied each time the editor is rebuilt.
     */
    HashMap<String, JComponent> mCommandComponents = null;

    private FlatTitle title;
    /**
     * The setName value of each button is the key MyActionListener switches on. loadCommands calls
     * doClick on these buttons.
     */
    private FlatToggleButton buttonMessage;
    private FlatToggleButton buttonOff;
    private FlatToggleButton buttonLiberate;
    private FlatToggleButton buttonConfiguration;
    private FlatToggleButton buttonSync;
    private FlatToggleButton buttonReset;
    //endregion

    //region ----CONSTRUCTOR----
    public PanelPvvCommands(Pvv vms)
    {
        // Passes a fresh PvvCommands to the four-argument constructor, which replays it through
        // loadCommands because it is not null.
        this(vms, new PvvCommands(), null, null);
    }

    public PanelPvvCommands(Pvv vms, PvvCommands commands)
    {
        // A null commands reaches the superclass as null, and the replay in the four-argument
        // constructor is skipped.
        this(vms, commands, null, null);
    }

    /**
     * Java only picks this overload when the argument's static type is DeviceCommands; a
     * PvvCommands argument selects the overload above. A null falls back to a new PvvCommands.
     * Unlike the other constructors, this one never calls loadCommands, so no action is replayed.
     */
    public PanelPvvCommands(Pvv pvv, DeviceCommands commands)
    {
        super(pvv, (commands != null ? commands : new PvvCommands()), null, null);
        // Builds the buttons and the preview; this must happen before reload and before any
        // replay.
        initialise();
        reload();
    }

    public PanelPvvCommands(Pvv vms, PvvCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane)
    {
        super(vms, commands, tableResults, flatTabbedPane);
        initialise();
        reload();

        // Replays only when commands are given. The clicks pass through MyActionListener, which
        // needs the widgets initialise has just built.
        if (commands != null)
            loadCommands(commands);
    }
    //endregion

    private void loadCommands(DeviceCommands commands)
    {
        // Replays existing commands by clicking the button that produces them. The branch order
        // decides which action wins when several fields are set. A message with positive speed or
        // with visibilities (only the Message editor sets them, even at speed 0) is Message;
        // otherwise synchroActivation 1 is Sync; otherwise it is Configuration. With no
        // message, reset wins over liberate, and liberate wins over turnOff.
        setDeviceCommands(commands);
        // The cast requires a PvvCommands; any other DeviceCommands type throws ClassCastException
        // here.
        PvvCommands pvvCommands = (PvvCommands) commands;

        if (pvvCommands.message != null)
        {
            if (pvvCommands.message.speed > 0 || pvvCommands.message.visibilities != null)
            {
                // Must be set before the click: the MESSAGE branch of MyActionListener first
                // replaces commands.message with an empty message and then installs messageSpeed.
                // Without this line the given message would be lost.
                messageSpeed = pvvCommands.message;
                buttonMessage.doClick();
            }
            else if (pvvCommands.message.synchroActivation == 1)
            {
                // Sync keeps no stored message. The listener builds a fresh one with
                // synchroActivation 1, so other fields of the given message are not carried over.
                buttonSync.doClick();
            }
            else if (pvvCommands.message.blinkings == null && pvvCommands.message.visibilities == null &&
                    pvvCommands.message.brightness == null && pvvCommands.message.flashes == null)
            {
                // A message with no blocks and a timeout of -1 matches no clicking branch, so no
                // action is selected. A timeout of 10, for example, opens Configuration with that
                // timeout.
                if (pvvCommands.message.timeout >= 0)
                {
                    // Set before the click for the same reason as messageSpeed: the CONFIGURATION
                    // branch installs messageConfiguration after resetting commands.message.
                    messageConfiguration = pvvCommands.message;
                    buttonConfiguration.doClick();
                }
            }
            else
            {
                messageConfiguration = pvvCommands.message;
                buttonConfiguration.doClick();
            }
        }
        else if (pvvCommands.reset == 1)
            buttonReset.doClick();
        else if (pvvCommands.liberate == 1)
            buttonLiberate.doClick();
        else if (pvvCommands.turnOff == 1)
            buttonOff.doClick();
    }


    //region ----ABSTRACT----
    @Override
    public void initialise()
    {
        // The superclass part runs first. This method then installs its own BorderLayout and adds
        // the left and right areas at the end.
        super.initialise();

        panelRight = new FlatPanel();
        FlatPanel panelSVG = new FlatPanel();

        // The preview is built from the device and from the same commands object the editors
        // change. Every editor listener reloads it after a write.
        panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, getDeviceCommands());
        panelDeviceCommandsGeneralSvg.reload();

        // panelSVG wraps the preview only until the first button click, which moves the preview
        // into panelRight directly.
        panelSVG.setRaisedBorder(1, 0, 1, 0);
        panelSVG.setLayout(new BorderLayout());
        panelSVG.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);

        panelRight.setRaisedBorder(0, 1, 0, 0);
        panelRight.setLayout(new BorderLayout());
        panelRight.add(panelSVG, BorderLayout.CENTER);

        //region ----LEFT----
        FlatPanel panelLeft = new FlatPanel();
        // getWidth is usually 0 before the panel is laid out, so this first size is only a start.
        // The resize listener below keeps the column at a quarter of the width; for example, 1200
        // pixels gives 300.
        panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));

        (this).addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                try
                {
                    // Recomputed on every resize and followed by revalidate, so the layout picks
                    // up the new preferred width.
                    panelLeft.setPreferredSize(new Dimension((PanelPvvCommands.this).getWidth() / 4, 0));
                    panelLeft.revalidate();
                }
                catch (Exception ex){ex.printStackTrace();}
            }
        });

            FlatPanel panelLeftButtonsContainer = new FlatPanel();
                FlatPanel panelTitlePosition = new FlatPanel();
                panelTitlePosition.setRaisedBorder(0,0,1,1);
                panelTitlePosition.setLayout(new BorderLayout());

                        FlatTitle title = new FlatTitle(Shared.getMessage("Actions"), 26);

                        panelTitlePosition.add(title, BorderLayout.CENTER);

                // Height fixed at 28 pixels; the BorderLayout NORTH slot supplies the width.
                panelTitlePosition.setPreferredSize(new Dimension(0,28));
                panelTitlePosition.revalidate();

                FlatPanel panelButtonPosition = new FlatPanel();
                panelButtonPosition.setRaisedBorder(0,0,0,1);
                // A zero preferred size is enough here, because the CENTER slot stretches the
                // panel over the space that is left.
                panelButtonPosition.setPreferredSize(new Dimension(0,0));
                // Six rows, one per action button, each given an equal share of the height.
                panelButtonPosition.setLayout(new GridLayout(6, 1));

                    // One listener serves all six buttons and tells them apart by component name.
                    MyActionListener listener = new MyActionListener();

                    // The group keeps at most one action selected at a time, matching the single
                    // action the commands describe.
                    ButtonGroup group = new ButtonGroup();
                    List<AbstractButton> lButton = new ArrayList<>();

                    buttonMessage = new FlatToggleButton(Shared.getMessage("Message"));
                    // The name is the dispatch key in MyActionListener. It is not the shown text,
                    // which comes from Shared.getMessage.
                    buttonMessage.setName("MESSAGE");
                    buttonMessage.addActionListener(listener);
                    lButton.add(buttonMessage);

                    buttonOff = new FlatToggleButton(Shared.getMessage("Off"));
                    buttonOff.setName("OFF");
                    buttonOff.addActionListener(listener);
                    lButton.add(buttonOff);

                    buttonLiberate = new FlatToggleButton(Shared.getMessage("Liberate"));
                    buttonLiberate.setName("LIBERATE");
                    buttonLiberate.addActionListener(listener);
                    lButton.add(buttonLiberate);

                    buttonConfiguration = new FlatToggleButton(Shared.getMessage("Configuration"));
                    buttonConfiguration.setName("CONFIGURATION");
                    buttonConfiguration.addActionListener(listener);
                    lButton.add(buttonConfiguration);

                    buttonSync = new FlatToggleButton(Shared.getMessage("Synchronize"));
                    buttonSync.setName("SYNC");
                    buttonSync.addActionListener(listener);
                    lButton.add(buttonSync);

                    buttonReset = new FlatToggleButton(Shared.getMessage("Reset"));
                    buttonReset.setName("RESET");
                    buttonReset.addActionListener(listener);
                    lButton.add(buttonReset);

                    // The order of lButton sets the row order in the grid. Each button is styled,
                    // joined to the group and wrapped in its own bordered panel.
                    for (AbstractButton button : lButton)
                    {
                        ((FlatToggleButton) button).getLook().horizontalAlignment = SwingConstants.CENTER;
                        group.add(button);
                        panelButtonPosition.add(getPanelButton((FlatToggleButton) button));
                    }

                panelLeftButtonsContainer.setLayout(new BorderLayout());
                panelLeftButtonsContainer.add(panelTitlePosition, BorderLayout.NORTH);
                panelLeftButtonsContainer.add(panelButtonPosition, BorderLayout.CENTER);

            // A one-cell grid stretches the button container over the whole left column.
            panelLeft.setLayout(new GridLayout(1, 1));
            panelLeft.add(panelLeftButtonsContainer);
        //endregion

        setLayout(new BorderLayout());
        add(panelLeft, BorderLayout.WEST);
        add(panelRight, BorderLayout.CENTER);
    }

    /**
     * Left empty because every editor listener writes into the commands object as soon as a
     * control changes.
     */
    @Override
    public void fillCommands()
    {
    }

    @Override
    public void timer()
    {
        // The null check covers a call made before initialise has created the preview.
        if (panelDeviceCommandsGeneralSvg != null)
            panelDeviceCommandsGeneralSvg.timer();
    }

    @Override
    public void sendActions()
    {
        // fillCommands runs first so that anything it gathers is in place before the superclass
        // sends.
        fillCommands();
        super.sendActions();
    }

    @Override
    public PvvCommands getDeviceCommands()
    {
        // Narrows the type so callers get PvvCommands without casting. It throws if the superclass
        // holds another DeviceCommands type.
        return (PvvCommands) super.getDeviceCommands();
    }
    //endregion

    //region ----MESSAGE----
    private FlatPanel getPanelMessage()
    {
        // Captured once. MyActionListener sets commands.message to messageSpeed just before
        // calling this, so the checkbox listener keeps writing into that object even after another
        // button replaces commands.message.
        PvvCommandsMessage message = getDeviceCommands().message;

        ChangeListener myChangeListener = new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                // Every checkbox sharing this listener carries one of the six names below, and the
                // name picks the field to write.
                FlatCheckBox checkBox = (FlatCheckBox) e.getSource();
                String componentName = checkBox.getName();

                // Blinking fields store 1 or 0 while visibility fields store booleans, hence both
                // condition and condition == 1 below.
                int condition = checkBox.isSelected() ? 1 : 0;

                switch (componentName)
                {
                    case "BLINKING_SPEED":
                        // These null checks always pass while this editor is open, because
                        // building the editor creates both blocks when they are missing.
                        if (message.blinkings != null)
                            message.blinkings.blinkingSpeed = condition;
                        break;

                    case "BLINKING_CIRCLE":
                        if (message.blinkings != null)
                            message.blinkings.blinkingCircle = condition;
                        break;

                    case "BLINKING_FLASHES":
                        if (message.blinkings != null)
                            message.blinkings.blinkingFlashes = condition;
                        break;

                    case "VISIBILITY_FLASHES":
                        if (message.visibilities != null)
                            message.visibilities.visibilityFlashes = condition == 1;
                        break;

                    case "VISIBILITY_CIRCLE":
                        if (message.visibilities != null)
                            message.visibilities.visibilityCircle = condition == 1;
                        break;

                    case "VISIBILITY_SPEED":
                        if (message.visibilities != null)
                            message.visibilities.visibilitySpeed = condition == 1;
                        break;

                }
                // Redraws the preview after each toggle.
                panelDeviceCommandsGeneralSvg.reload();
            }
        };

        //region ----SPEED----
        FlatPanel panelSpeed = new FlatPanel();

            FlatPanel panelSpeed_center = new FlatPanel();

                FlatPanel panelSpeedSlider = new FlatPanel();

                    // Speed range is 0 to 120 km/h. The units label is 100 - 29 = 71 pixels wide.
                    MyMeasurementUnitSlider slider = new MyMeasurementUnitSlider(Shared.getMessage("Km/h"), MEASUREMENT_WIDTH - 29, 0, 120);
                    {
                        // The value is set before the listener is added, so opening the editor
                        // writes nothing and does not reload the preview.
                        slider.setValue(message.speed);

                        slider.addChangeListener(new ChangeListener()
                        {
                            @Override
                            public void stateChanged(ChangeEvent e)
                            {
                                // Writes to the current commands message, not the captured one;
                                // both are messageSpeed while this editor is shown. A speed above
                                // 0 is what makes loadCommands choose Message on a later replay.
                                getDeviceCommands().message.speed = slider.getValue();
                                panelDeviceCommandsGeneralSvg.reload();
                            }
                        });
                        slider.setEnabled(true);
                    }
                    FlatLabel labelSpeed = new FlatLabel(Shared.getMessage("Speed"));
                    // Same width of 143 as is passed to the two tables below.
                    labelSpeed.setPreferredSize(new Dimension(143, 0));

                panelSpeedSlider.setRaisedBorder(0, 0 , 1, 0);
                panelSpeedSlider.setLayout(new BorderLayout());
                panelSpeedSlider.add(getPanelBorders(labelSpeed, new int[]{0,0,0,1}), BorderLayout.WEST);
                panelSpeedSlider.add(slider, BorderLayout.CENTER);

                FlatTableInput tableInputVisibility = new FlatTableInput(143);
                {
                    tableInputVisibility.addTitle(Shared.getMessage("Visibility"));

                    tableInputVisibility.addCheckBox(Shared.getMessage("Speed visibility"), Shared.getMessage("Yes"), Shared.getMessage("No"));
                    // The checkbox is fetched back by its translated label, so labels within one
                    // table must differ.
                    FlatCheckBox cbox = (FlatCheckBox) tableInputVisibility.getComponentValue(Shared.getMessage("Speed visibility"));
                    cbox.setName("VISIBILITY_SPEED");

                    // The else branch creates an empty visibility block, so this editor never
                    // leaves visibilities null. The two later null checks therefore always pass
                    // and only restore the stored values.
                    if (message.visibilities != null)
                        cbox.setSelected(message.visibilities.visibilitySpeed);
                    else
                        message.visibilities = new PvvCommandsMessageVisibilities();
                    // Added after setSelected, so restoring the stored state does not write back
                    // or reload.
                    cbox.addChangeListener(myChangeListener);

                    tableInputVisibility.addCheckBox(Shared.getMessage("Circle visibility"), Shared.getMessage("Yes"), Shared.getMessage("No"));
                    FlatCheckBox cbox1 = (FlatCheckBox) tableInputVisibility.getComponentValue(Shared.getMessage("Circle visibility"));
                    cbox1.setName("VISIBILITY_CIRCLE");

                    if (message.visibilities != null)
                        cbox1.setSelected(message.visibilities.visibilityCircle);
                    cbox1.addChangeListener(myChangeListener);

                    tableInputVisibility.addCheckBox(Shared.getMessage("Flashes visibility"), Shared.getMessage("Yes"), Shared.getMessage("No"));
                    FlatCheckBox cbox2 = (FlatCheckBox) tableInputVisibility.getComponentValue(Shared.getMessage("Flashes visibility"));
                    cbox2.setName("VISIBILITY_FLASHES");

                    if (message.visibilities != null)
                        cbox2.setSelected(message.visibilities.visibilityFlashes);
                    cbox2.addChangeListener(myChangeListener);

                    tableInputVisibility.setEditable(true);

                    tableInputVisibility.revalidate();
                    tableInputVisibility.repaint();
                }

                FlatTableInput tableInputBlinking = new FlatTableInput(143);
                {
                    tableInputBlinking.addTitle(Shared.getMessage("Blinking"));

                    tableInputBlinking.addCheckBox(Shared.getMessage("Blinking speed"), Shared.getMessage("Yes"), Shared.getMessage("No"));
                    FlatCheckBox cbox = (FlatCheckBox) tableInputBlinking.getComponentValue(Shared.getMessage("Blinking speed"));
                    cbox.setName("BLINKING_SPEED");

                    // Blinking fields are ints: only 1 shows as checked, and any other value shows
                    // as unchecked. A missing block is created empty, as for visibilities.
                    if (message.blinkings != null)
                        cbox.setSelected(message.blinkings.blinkingSpeed == 1);
                    else
                        message.blinkings = new PvvCommandsMessageBlinkings();
                    cbox.addChangeListener(myChangeListener);

                    tableInputBlinking.addCheckBox(Shared.getMessage("Blinking circle"), Shared.getMessage("Yes"), Shared.getMessage("No"));
                    FlatCheckBox cbox1 = (FlatCheckBox) tableInputBlinking.getComponentValue(Shared.getMessage("Blinking circle"));
                    cbox1.setName("BLINKING_CIRCLE");
                    if (message.blinkings != null)
                        cbox1.setSelected(message.blinkings.blinkingCircle == 1);
                    cbox1.addChangeListener(myChangeListener);

                    tableInputBlinking.addCheckBox(Shared.getMessage("Blinking flashes"), Shared.getMessage("Yes"), Shared.getMessage("No"));
                    FlatCheckBox cbox2 = (FlatCheckBox) tableInputBlinking.getComponentValue(Shared.getMessage("Blinking flashes"));
                    cbox2.setName("BLINKING_FLASHES");

                    if (message.blinkings != null)
                        cbox2.setSelected(message.blinkings.blinkingFlashes == 1);
                    cbox2.addChangeListener(myChangeListener);

                    tableInputBlinking.setEditable(true);

                    tableInputBlinking.revalidate();
                    tableInputBlinking.repaint();
                }

                FlatPanel panelGridTables = new FlatPanel();

                    panelGridTables.setRaisedBorder(1, 0, 0, 0);
                    // Two equal columns, with visibility on the left and blinking on the right.
                    panelGridTables.setLayout(new GridLayout(1, 2));

                    panelGridTables.add(getPanelBorders(tableInputVisibility.getScrollPane(), new int[]{0,0,0,1}));
                    panelGridTables.add(getPanelBorders(tableInputBlinking.getScrollPane(), new int[]{0,1,0,0}));

            panelSpeed_center.setLayout(new BorderLayout());
            panelSpeed_center.add(panelSpeedSlider, BorderLayout.NORTH);
            panelSpeed_center.add(panelGridTables, BorderLayout.CENTER);
            panelSpeed_center.setRaisedBorder(1, 0, 1, 0);

        panelSpeed.setLayout(new BorderLayout());
        // The priority table takes the top. The speed slider and the checkbox tables sit below it
        // at their preferred height.
        panelSpeed.add(getPriorityPanel(), BorderLayout.CENTER);
        panelSpeed.add(panelSpeed_center, BorderLayout.SOUTH);
        //endregion

        return panelSpeed;
    }
    //endregion

    private FlatPanel getPanelBorders(JComponent component, int[] borders)
    {
        FlatPanel panelBorders = new FlatPanel();
            // Reads exactly four entries, in the order setRaisedBorder takes them. A shorter array
            // throws ArrayIndexOutOfBoundsException.
            panelBorders.setRaisedBorder(borders[0], borders[1], borders[2], borders[3]);
            panelBorders.setLayout(new BorderLayout());
            panelBorders.add(component, BorderLayout.CENTER);

        return panelBorders;
    }

    //region ----CONFIGURATION----
    private FlatPanel getPanelConfiguration()
    {
        // This is messageConfiguration, which MyActionListener assigned to commands.message just
        // before. All listeners below write into this object.
        PvvCommandsMessage message = getDeviceCommands().message;

        // Each opening of the editor creates new controls, so old entries are dropped; otherwise
        // lookups could reach components that are no longer shown.
        if (mCommandComponents == null)
            mCommandComponents = new HashMap<>();
        else
            mCommandComponents.clear();

        // The maxima for blink times and for the timeout come from the device information, and the
        // cast assumes it is a PvvInformation.
        PvvInformation information = (PvvInformation) device.getDeviceInformation();

        FlatPanel commandPanel = new FlatPanel();
        // Reused for each control. Every control is named and stored in the map before the
        // variable moves on to the next one.
        MyMeasurementUnitSlider slider = null;

        // components
        //Blinking
        slider = new MyMeasurementUnitSlider(Shared.getMessage("seconds"), MEASUREMENT_WIDTH, 0, (int) information.maximumBlinkOn);
        // The name is both the map key and the switch key in the listener below.
        slider.setName("SLIDER_BLINKING_ON");
        mCommandComponents.put(slider.getName(), slider);
        // A missing block shows 0. When its Modify box is later checked, the slider value seeds
        // the new block.
        if (message.blinkings != null)
            slider.setValue((int) message.blinkings.blinkOn);
        else
            slider.setValue(0);

        slider = new MyMeasurementUnitSlider(Shared.getMessage("seconds"), MEASUREMENT_WIDTH, 0, (int) information.maximumBlinkOff);
        slider.setName("SLIDER_BLINKING_OFF");
        mCommandComponents.put(slider.getName(), slider);
        if (message.blinkings != null)
            slider.setValue((int) message.blinkings.blinkOff);
        else
            slider.setValue(0);

        // Flashes
        slider = new MyMeasurementUnitSlider(Shared.getMessage("seconds"), MEASUREMENT_WIDTH, 0, 255);
        slider.setName("SLIDER_FLASHES_PERIOD");
        mCommandComponents.put(slider.getName(), slider);
        if (message.flashes != null)
            slider.setValue((int) message.flashes.flashPeriod);
        else
            slider.setValue(0);

        slider = new MyMeasurementUnitSlider("", MEASUREMENT_WIDTH, 0, 255);
        slider.setName("SLIDER_FLASHES_X_PERIOD");
        mCommandComponents.put(slider.getName(), slider);
        if (message.flashes != null)
            slider.setValue(message.flashes.flashesxPeriod);
        else
            slider.setValue(0);

        // Percentage slider limited to the range 0 to 100.
        slider = new MyMeasurementUnitSlider(Shared.getMessage("%"), MEASUREMENT_WIDTH, 0, 100);
        slider.setName("SLIDER_FLASHES_ON_PERCENTAGE");
        mCommandComponents.put(slider.getName(), slider);
        if (message.flashes != null)
            slider.setValue(message.flashes.flashesOnPercentage);
        else
            slider.setValue(0);

        slider = new MyMeasurementUnitSlider(Shared.getMessage("seconds"), MEASUREMENT_WIDTH, 0, 255);
        slider.setName("SLIDER_FLASHES_STOP_TIME");
        mCommandComponents.put(slider.getName(), slider);
        if (message.flashes != null)
            slider.setValue((int) message.flashes.flashStopTime);
        else
            slider.setValue(0);

        // Brightness
        slider = new MyMeasurementUnitSlider(Shared.getMessage("%"), MEASUREMENT_WIDTH, 0, 100);
        slider.setName("SLIDER_BRIGHTNESS_PERCENTAGE");
        mCommandComponents.put(slider.getName(), slider);
        if (message.brightness != null)
            slider.setValue(message.brightness.brightness);
        else
            slider.setValue(0);

        // Timeout
        slider = new MyMeasurementUnitSlider(Shared.getMessage("minutes"), MEASUREMENT_WIDTH, 0, information.maximumTimeout);
        slider.setName("SLIDER_TIMEOUT_MINUTES");
        mCommandComponents.put(slider.getName(), slider);
        // A timeout of -1 means none. The slider shows 0 for it, and setValue would clamp any
        // negative value anyway.
        slider.setValue(Math.max(0, message.timeout));

        // One listener serves every slider and checkbox of this editor. It dispatches first on the
        // source type and then on the source name.
        ChangeListener changeListener = new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                String componentName = null;
                // The source is the inner slider of a MyMeasurementUnitSlider, which received the
                // same name through the overridden setName.
                if  (e.getSource() instanceof  FlatSlider)
                {
                    FlatSlider slider = (FlatSlider) e.getSource();
                    componentName = slider.getName();

                    switch (componentName)
                    {
                        case "SLIDER_BLINKING_ON":
                            // Writes are skipped while a block is absent, so moving a slider whose
                            // Modify box is unchecked only changes what is shown. The value is
                            // taken up when the box is checked.
                            if (message.blinkings != null)
                                message.blinkings.blinkOn = slider.getValue();
                            break;

                        case "SLIDER_BLINKING_OFF":
                            if (message.blinkings != null)
                                message.blinkings.blinkOff = slider.getValue();
                            break;

                        case "SLIDER_FLASHES_PERIOD":
                            if (message.flashes != null)
                                message.flashes.flashPeriod = slider.getValue();
                            break;

                        case "SLIDER_FLASHES_X_PERIOD":
                            if (message.flashes != null)
                                message.flashes.flashesxPeriod = slider.getValue();
                            break;

                        case "SLIDER_FLASHES_ON_PERCENTAGE":
                            if (message.flashes != null)
                                message.flashes.flashesOnPercentage = slider.getValue();
                            break;

                        case "SLIDER_FLASHES_STOP_TIME":
                            if (message.flashes != null)
                                message.flashes.flashStopTime = slider.getValue();
                            break;

                        case "SLIDER_BRIGHTNESS_PERCENTAGE":
                            if (message.brightness != null)
                                message.brightness.brightness = slider.getValue();
                            break;

                        case "SLIDER_TIMEOUT_MINUTES":
                            // With the timeout box unchecked the stored timeout stays -1. The box
                            // is looked up at event time, after the user can interact.
                            if (((FlatCheckBox) mCommandComponents.get("CBOX_TIMEOUT")).isSelected())
                                message.timeout = slider.getValue();
                            break;
                    }
                }
                else if (e.getSource() instanceof FlatCheckBox)
                {
                    FlatCheckBox checkBox = (FlatCheckBox) e.getSource();
                    componentName = checkBox.getName();

                    int condition = checkBox.isSelected() ? 1 : 0;

                    switch (componentName)
                    {
                        case "CBOX_BLINKING":
                            // Checking creates a block seeded from the two blink sliders. A block
                            // that is already present keeps its values.
                            if (message.blinkings == null)
                            {
                                message.blinkings = new PvvCommandsMessageBlinkings();
                                message.blinkings.blinkOn = ((MyMeasurementUnitSlider) mCommandComponents.get("SLIDER_BLINKING_ON")).getValue();
                                message.blinkings.blinkOff = ((MyMeasurementUnitSlider) mCommandComponents.get("SLIDER_BLINKING_OFF")).getValue();
                            }

                            // Unchecking drops the whole block, so checking again rebuilds it from
                            // whatever the sliders show at that moment.
                            if (!checkBox.isSelected())
                                message.blinkings = null;

                            // Enables or disables the other BLINKING controls, namely the two
                            // blink sliders; the box itself is excluded by name.
                            for (JComponent com : mCommandComponents.values())
                            {
                                if (com.getName().contains("BLINKING") && !com.getName().equals(componentName))
                                    com.setEnabled(checkBox.isSelected());
                            }
                            break;

                        case "CBOX_VISIBILITY":
                            if (message.visibilities == null)
                                message.visibilities = new PvvCommandsMessageVisibilities();

                            if (!checkBox.isSelected())
                                message.visibilities = null;

                            for (JComponent com : mCommandComponents.values())
                            {
                                if (com.getName().contains("VISIBILITY") && !com.getName().equals(componentName))
                                    com.setEnabled(checkBox.isSelected());
                            }
                            break;

                        case "CBOX_FLASHES":
                            if (message.flashes == null)
                            {
                                // Seeded from the four flash sliders, so a fresh block matches
                                // what is on screen.
                                message.flashes = new PvvCommandsMessageFlashes();
                                message.flashes.flashPeriod = ((MyMeasurementUnitSlider) mCommandComponents.get("SLIDER_FLASHES_PERIOD")).getValue();
                                message.flashes.flashesxPeriod = ((MyMeasurementUnitSlider) mCommandComponents.get("SLIDER_FLASHES_X_PERIOD")).getValue();
                                message.flashes.flashesOnPercentage = ((MyMeasurementUnitSlider) mCommandComponents.get("SLIDER_FLASHES_ON_PERCENTAGE")).getValue();
                                message.flashes.flashStopTime = ((MyMeasurementUnitSlider) mCommandComponents.get("SLIDER_FLASHES_STOP_TIME")).getValue();
                            }
                            if (!checkBox.isSelected())
                                message.flashes = null;

                            for (JComponent com : mCommandComponents.values())
                            {
                                // Matches the four SLIDER_FLASHES_ controls.
                                if (com.getName().contains("FLASHES") && !com.getName().equals(componentName))
                                    com.setEnabled(checkBox.isSelected());
                            }
                            break;

                        case "CBOX_BRIGHTNESS":
                            if (message.brightness == null)
                            {
                                // Seeds the block from the slider and the mode box. Checked
                                // (Manual) gives control 2, and unchecked (Automatic) gives 1.
                                message.brightness = new PvvCommandsMessageBrightness();
                                message.brightness.brightness = ((MyMeasurementUnitSlider) mCommandComponents.get("SLIDER_BRIGHTNESS_PERCENTAGE")).getValue();
                                message.brightness.brightnessControl = (((FlatCheckBox) mCommandComponents.get("CBOX_BRIGHTNESS_MODE")).isSelected() ? 2 : 1);
                            }

                            if (!checkBox.isSelected())
                                message.brightness = null;

                            for (JComponent com : mCommandComponents.values())
                            {
                                if (com.getName().contains("BRIGHTNESS") && !com.getName().equals(componentName))
                                {
                                    // With brightness on, the percentage slider is editable only
                                    // in manual mode, while the mode box follows the brightness
                                    // box. With brightness off, both are locked.
                                    if (checkBox.isSelected() && (com) instanceof MyMeasurementUnitSlider)
                                        com.setEnabled(((FlatCheckBox) mCommandComponents.get("CBOX_BRIGHTNESS_MODE")).isSelected());
                                    else
                                        com.setEnabled(checkBox.isSelected());
                                }
                            }
                            break;

                        case "CBOX_TIMEOUT":
                            // Unchecking sets the timeout to -1 (none). Checking takes the value the
                            // slider shows.
                            if (!checkBox.isSelected())
                                message.timeout = -1;
                            else
                                message.timeout = ((MyMeasurementUnitSlider) mCommandComponents.get("SLIDER_TIMEOUT_MINUTES")).getValue();

                            // Locks or unlocks the timeout slider together with its box.
                            for (JComponent com : mCommandComponents.values())
                            {
                                if (com.getName().contains("TIMEOUT") && !com.getName().equals(componentName))
                                    com.setEnabled(checkBox.isSelected());
                            }
                            break;

                        case "CBOX_BRIGHTNESS_MODE":
                            // Also sets the slider's editability: Automatic locks the percentage
                            // slider and Manual unlocks it.
                            if (message.brightness != null)
                                message.brightness.brightnessControl = (checkBox.isSelected() ? 2 : 1);
                            mCommandComponents.get("SLIDER_BRIGHTNESS_PERCENTAGE").setEnabled(checkBox.isSelected());
                            break;
                    }
                }
                // Every change redraws the preview, even though MyActionListener hides the preview
                // while Configuration is selected.
                panelDeviceCommandsGeneralSvg.reload();
            }
        };

        // Only the eight sliders are in the map at this point, so only they get the listener here;
        // the checkboxes are wired one by one below. The Blinking, Flashes and Brightness Modify
        // boxes receive their stored state at the very end, after their listeners exist. A box
        // that turns checked then runs its handler, which keeps the existing block and unlocks its
        // controls.
        for (JComponent com : mCommandComponents.values())
        {
            if (com instanceof FlatCheckBox)
                ((FlatCheckBox) com).addChangeListener(changeListener);
            else if (com instanceof MyMeasurementUnitSlider)
                ((MyMeasurementUnitSlider) com).addChangeListener(changeListener);
        }

            FlatPanel commandPanel_bottom = new FlatPanel();
            // A single table with four sections, each a Modify box followed by the controls it
            // unlocks.
            FlatTableInput tableInputMessage = new FlatTableInput(200);
            {
                tableInputMessage.addTitle(Shared.getMessage("Blinking"));

                tableInputMessage.addCheckBox(Shared.getMessage("Modify"), Shared.getMessage("Yes"), Shared.getMessage("No"));
                FlatCheckBox cbox = (FlatCheckBox) tableInputMessage.getComponentValue(Shared.getMessage("Modify"));
                cbox.setEnabled(true);
                cbox.setName("CBOX_BLINKING");
                cbox.addChangeListener(changeListener);
                mCommandComponents.put(cbox.getName(), cbox);

                tableInputMessage.addComponent(Shared.getMessage("Blink on"), mCommandComponents.get("SLIDER_BLINKING_ON"));
                tableInputMessage.addComponent(Shared.getMessage("Blink off"), mCommandComponents.get("SLIDER_BLINKING_OFF"));

                tableInputMessage.addTitle(Shared.getMessage("Flashes"));
                tableInputMessage.addCheckBox(Shared.getMessage("Modify"), Shared.getMessage("Yes"), Shared.getMessage("No"));
                FlatCheckBox cbox1 = (FlatCheckBox) tableInputMessage.getComponentValue(Shared.getMessage("Modify"));
                cbox1.setEnabled(true);
                cbox1.setName("CBOX_FLASHES");
                cbox1.addChangeListener(changeListener);
                mCommandComponents.put(cbox1.getName(), cbox1);

                tableInputMessage.addComponent(Shared.getMessage("Flash period"), mCommandComponents.get("SLIDER_FLASHES_PERIOD"));
                tableInputMessage.addComponent(Shared.getMessage("Flashes x period"), mCommandComponents.get("SLIDER_FLASHES_X_PERIOD"));
                tableInputMessage.addComponent(Shared.getMessage("Flash ON percentage"), mCommandComponents.get("SLIDER_FLASHES_ON_PERCENTAGE"));
                tableInputMessage.addComponent(Shared.getMessage("Flash stop time"), mCommandComponents.get("SLIDER_FLASHES_STOP_TIME"));

                tableInputMessage.addTitle(Shared.getMessage("Brightness"));
                tableInputMessage.addCheckBox(Shared.getMessage("Modify"), Shared.getMessage("Yes"), Shared.getMessage("No"));
                FlatCheckBox cbox2 = (FlatCheckBox) tableInputMessage.getComponentValue(Shared.getMessage("Modify"));
                cbox2.setEnabled(true);
                cbox2.setName("CBOX_BRIGHTNESS");
                cbox2.addChangeListener(changeListener);
                mCommandComponents.put(cbox2.getName(), cbox2);

                // Checked reads Manual and unchecked reads Automatic.
                tableInputMessage.addCheckBox(Shared.getMessage("Brightness mode"), Shared.getMessage("Manual"), Shared.getMessage("Automatic"));
                FlatCheckBox cbox3 = (FlatCheckBox) tableInputMessage.getComponentValue(Shared.getMessage("Brightness mode"));
                cbox3.setName("CBOX_BRIGHTNESS_MODE");

                // Set before its listener is added, so restoring the stored mode does not rewrite
                // the block. A missing block leaves the box at Automatic.
                if (message.brightness != null)
                    cbox3.setSelected(message.brightness.brightnessControl == 2);

                cbox3.addChangeListener(changeListener);
                mCommandComponents.put(cbox3.getName(), cbox3);

                tableInputMessage.addComponent(Shared.getMessage("Brightness control"), mCommandComponents.get("SLIDER_BRIGHTNESS_PERCENTAGE"));

                    tableInputMessage.addTitle(Shared.getMessage("Timeout"));
                    tableInputMessage.addCheckBox(Shared.getMessage("Modify"), Shared.getMessage("Yes"), Shared.getMessage("No"));
                    FlatCheckBox cbox4 = (FlatCheckBox) tableInputMessage.getComponentValue(Shared.getMessage("Modify"));
                    cbox4.setEnabled(true);
                    cbox4.setName("CBOX_TIMEOUT");
                    // Checked only when a timeout is set, meaning 0 or more. It is set before the
                    // listener is added, so opening the editor writes nothing.
                    cbox4.setSelected(message.timeout > -1);
                    cbox4.addChangeListener(changeListener);
                    mCommandComponents.put(cbox4.getName(), cbox4);

                    tableInputMessage.addComponent(Shared.getMessage("Timeout value"), mCommandComponents.get("SLIDER_TIMEOUT_MINUTES"));

                tableInputMessage.revalidate();
                tableInputMessage.repaint();
            }

            commandPanel_bottom.setLayout(new BorderLayout());
            commandPanel_bottom.add(tableInputMessage.getScrollPane(), BorderLayout.CENTER);


        ((FlatCheckBox) mCommandComponents.get("CBOX_BLINKING")).setSelected(message.blinkings != null);
        ((FlatCheckBox) mCommandComponents.get("CBOX_FLASHES")).setSelected(message.flashes != null);
        ((FlatCheckBox) mCommandComponents.get("CBOX_BRIGHTNESS")).setSelected(message.brightness != null);

        commandPanel.setRaisedBorder(0, 0, 1, 0);
        commandPanel.setLayout(new BorderLayout());
        commandPanel.add(commandPanel_bottom, BorderLayout.CENTER);

        return commandPanel;
    }
    //endregion

    //region ----PRIORITY----
    private FlatPanel getPriorityPanel()
    {
        FlatPanel priorityPanel = new FlatPanel();
        // The index in this list is the combo index used in the mapping below.
        List<String> priorities = new ArrayList<>();

        priorities.add(Shared.getMessage("None or unknown"));
        priorities.add(Shared.getMessage("Low"));
        priorities.add(Shared.getMessage("Normal"));
        priorities.add(Shared.getMessage("High"));
        priorities.add(Shared.getMessage("Above high"));
        priorities.add(Shared.getMessage("Maximum (lock)"));

        FlatTableInput tablePriority = new FlatTableInput(143);
        {
            tablePriority.addComboBox(Shared.getMessage("Priority"), priorities);
            int myValue = 0;
            // Codes are powers of two: index i maps to 2^(i+3), so Low is 16, Normal 32, High 64,
            // Above high 128 and Maximum 256. Any other code, including the -1 that other actions
            // set, shows index 0.
            if (getDeviceCommands().priority != 0)
            {
                for (int i = 1; i <= 5; i++)
                    if (Math.pow(2, (i + 3)) == getDeviceCommands().priority)
                        myValue = i;
            }
            ((FlatComboBox) tablePriority.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(myValue);
            ((FlatComboBox) tablePriority.getComponentValue(Shared.getMessage("Priority"))).addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    // Only SELECTED is handled, because a change of item also fires DESELECTED for
                    // the previous item.
                    if (e.getStateChange() == ItemEvent.SELECTED)
                    {
                        int selectedItemIndex = ((FlatComboBox) e.getSource()).getSelectedIndex();
                        // Index 0 writes 0; index 3, for example, writes 2^6 = 64.
                        getDeviceCommands().priority = selectedItemIndex == 0 ? 0 : (int) Math.pow(2, (selectedItemIndex + 3));
                    }
                }
            });

            tablePriority.setEditable(true);
            tablePriority.revalidate();
            tablePriority.repaint();
        }

        priorityPanel.setRaisedBorder(1, 0, 1, 0);
        priorityPanel.setLayout(new BorderLayout());
        priorityPanel.add(tablePriority.getScrollPane(), BorderLayout.CENTER);

        return priorityPanel;
    }
    //endregion

    private FlatPanel getPanelButton(FlatToggleButton button)
    {
        FlatPanel panel = new FlatPanel();

        // The unselected background is a brighter shade of the selected colour, so the chosen
        // action stands out. The selection border is turned off.
        button.getLook().horizontalAlignment = SwingConstants.CENTER;
        button.getLook().opaque = true;
        button.getLook().focus = false;
        button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
        button.getLook().borderSelected = false;
        button.revalidate();
        button.repaint();

        panel.setLayout(new BorderLayout());
        panel.add(button);
        panel.setRaisedBorder(0, 0, 1, 0);

        return panel;
    }

    private PvvCommandsMessage getCommandsWithoutTimeout()
    {
        // A fresh message with timeout -1, meaning no timeout. The Configuration editor shows this
        // as an unchecked timeout box.
        PvvCommandsMessage message = new PvvCommandsMessage();
        message.timeout = -1;
        return message;
    }

    /**
     * Handles all six buttons. It resets the shared commands to a neutral state, sets what the
     * clicked action needs and shows that action's editor.
     */
    private class MyActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            FlatToggleButton button = (FlatToggleButton) e.getSource();
            String buttonName = button.getName();

            // Shown again for every action; only Configuration hides it below.
            panelDeviceCommandsGeneralSvg.setVisible(true);

            // On the first click component 0 is the panelSVG wrapper, so the wrapper is removed
            // and the preview is added directly, which takes it out of the wrapper. Later clicks
            // find the preview already first.
            if (panelRight.getComponent(0) != panelDeviceCommandsGeneralSvg)
            {
                panelRight.remove(panelRight.getComponent(0));
                panelRight.revalidate();
                panelRight.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);
            }

            // Drops the editor left by the previous action, which sits at index 1.
            if (panelRight.getComponentCount() > 1)
                panelRight.remove(1);

            // The flags return to the device's empty-command values and the message is replaced,
            // so nothing from the previous action carries into the next. Priority is not reset
            // here; it changes only in the branches that set it to -1 or through the priority
            // editor.
            PvvCommands commandsEmpty = (PvvCommands) device.getDeviceCommandsEmpty();
            PvvCommands commands = getDeviceCommands();
            commands.message = new PvvCommandsMessage();
            commands.liberate = commandsEmpty.liberate;
            commands.reset = commandsEmpty.reset;
            commands.turnOff = commandsEmpty.turnOff;
            // Any value other than 1 is not read as Sync by loadCommands. Only the SYNC branch
            // sets 1.
            commands.message.synchroActivation = -1;

            switch (buttonName)
            {
                case "MESSAGE":
                    // Reuses the stored message so edits survive switching away and back. For
                    // example, a speed of 80 set earlier is shown again.
                    if (messageSpeed == null)
                        messageSpeed = getCommandsWithoutTimeout();

                    commands.message = messageSpeed;
                    // Built after commands.message is set, because getPanelMessage reads it and
                    // binds its listeners to it.
                    panelRight.add(PanelPvvCommands.this.getPanelMessage(), BorderLayout.NORTH);
                    break;

                case "OFF":
                    // Off sends no message but keeps the chosen priority, which the priority
                    // editor shown here writes into commands.priority.
                    commands.message = null;
                    commands.turnOff = 1;
                    FlatPanel panelPriority = getPriorityPanel();
                    panelRight.add(panelPriority, BorderLayout.NORTH);
                    break;

                case "CONFIGURATION":
                    // The preview is hidden while Configuration is selected.
                    panelDeviceCommandsGeneralSvg.setVisible(false);

                    if (messageConfiguration == null)
                        messageConfiguration = getCommandsWithoutTimeout();

                    commands.message = messageConfiguration;
                    commands.priority = -1;
                    // Built after commands.message is set, for the same binding reason as the
                    // Message editor.
                    panelRight.add(PanelPvvCommands.this.getPanelConfiguration(), BorderLayout.NORTH);
                    break;

                case "SYNC":
                    commands.priority = -1;
                    // Sync carries a fresh message whose only meaningful setting is
                    // synchroActivation 1. No editor is shown for it.
                    commands.message = getCommandsWithoutTimeout();
                    commands.message.synchroActivation = 1;
                    break;

                case "RESET":
                    commands.priority = -1;
                    commands.message = null;
                    commands.reset = 1;
                    break;

                case "LIBERATE":
                    commands.priority = -1;
                    commands.message = null;
                    commands.liberate = 1;
                    break;
            }
            // Redraws the preview for the new action and relays out the right area after the
            // editor swap.
            panelDeviceCommandsGeneralSvg.reload();
            panelRight.revalidate();
            panelRight.repaint();
        }
    }

    private class MyPrioritySlider extends FlatSlider2
    {
        /**
         * The two-argument setValue turns a priority code into a position: 16 gives 1, 256 gives
         * 5, and any other value gives 0.
         */
        public MyPrioritySlider(int minimum, int maximum)
        {
            super(minimum, maximum);
        }

        public void setValue(int value, boolean isCommand)
        {
            int myValue = 0;
            for (int i = 1; i <= 5; i++)
                if (Math.pow(2, (i + 3)) == value)
                    myValue = i;

            super.setValue(myValue);
        }
    }

    /**
     * A panel pairing a FlatSlider2 with a units label on its right. It forwards name, listeners,
     * value and editability to the inner slider, so callers can use it as one control.
     */
    private class MyMeasurementUnitSlider extends FlatPanel
    {
        private int labelWidth;
        private String measurementUnits;
        private FlatSlider2 slider;

        public MyMeasurementUnitSlider(String measurementUnits, int labelWidth, int sliderMinValue, int sliderMaxValue)
        {
            this.measurementUnits = measurementUnits;
            this.slider = new FlatSlider2(sliderMinValue, sliderMaxValue);
            this.labelWidth = labelWidth;

            initialise();
        }

        private void initialise()
        {
            FlatPanel panelLabel = new FlatPanel();
            // Null units leave the label panel empty and borderless, and the slider panel then
            // gets no divider either.
            if (measurementUnits != null)
            {
                FlatLabel labelMeasurmentUnits = new FlatLabel(measurementUnits);
                labelMeasurmentUnits.setPreferredSize(new Dimension(labelWidth, 0));
                labelMeasurmentUnits.getLook().horizontalAlignment = SwingConstants.LEFT;

                panelLabel.setRaisedBorder(0, 1, 0, 0);
                panelLabel.setLayout(new BorderLayout());
                panelLabel.add(labelMeasurmentUnits, BorderLayout.CENTER);
            }

            FlatPanel panelSlider = new FlatPanel();
            panelSlider.setRaisedBorder(0,0,0, (measurementUnits != null ? 1 : 0));
            panelSlider.setLayout(new BorderLayout());
            panelSlider.add(slider, BorderLayout.CENTER);

            setLayout(new BorderLayout());
            add(panelSlider, BorderLayout.CENTER);
            // panelLabel is added even when it is empty.
            add(panelLabel, BorderLayout.EAST);
        }

        @Override
        public void setName(String name)
        {
            super.setName(name);
            // Copied to the inner flatSlider, the component the change listeners are registered
            // on, so the event source carries the name the Configuration listener switches on.
            slider.flatSlider.setName(name);
        }

        public void addChangeListener(ChangeListener listener)
        {
            // Registers on the inner slider, so events come from that slider and not from this
            // panel.
            slider.flatSlider.addChangeListener(listener);
        }

        public int getValue()
        {
            return slider.getValue();
        }

        public void setValue(int value)
        {
            // Negative values become 0; for example, -1 shows as 0.
            slider.setValue(Math.max(0,value));
        }

        @Override
        public void setEnabled(boolean enabled)
        {
            // Only the inner slider's editability changes; this panel's own enabled state is left
            // as it was.
            slider.setEditable(enabled);
        }
    }
}
