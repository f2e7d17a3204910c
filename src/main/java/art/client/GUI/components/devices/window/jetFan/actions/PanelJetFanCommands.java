/*
 * Builds the command panel for a jet fan, with a left column of toggle buttons and a preview panel
 * on the right that shows the pending commands. Each button listener writes a code into the shared
 * JetFanCommands object and then reloads the preview. State codes are 1 off, 2 direct, 3 reverse
 * and 0 cleared; each reset field is set to 1 or -1. loadCommands works the other way, selecting
 * buttons to match an existing commands object, so it can only run after initialise has created
 * the buttons. Direct and Reverse buttons appear only when the device information enables them.
 */
package art.client.GUI.components.devices.window.jetFan.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.jetfan.JetFan;
import art.library.model.devices.tunnel.jetfan.JetFanCommands;
import art.library.model.devices.tunnel.jetfan.JetFanInformation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.LinkedHashMap;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class PanelJetFanCommands extends PanelDeviceCommands {

    /**
     * The listeners edit this object, and it is the same object that getDeviceCommands() returns
     * and that the preview panel is given, so any edit shows up in the preview.
     */
    private JetFanCommands jetFanCommands;
    /**
     * Buttons are stored under fixed keys (DIRECT, REVERSE, OFF and the three RESET_ keys).
     * Insertion order sets their top-to-bottom order on screen, and keys containing RESET are kept
     * out of the exclusive button group.
     */
    private LinkedHashMap<String, FlatToggleButton> mCommandButtons;
    /**
     * Holds the preview; it is built in initialise and placed at the centre of this panel.
     */
    private FlatPanel panelRight;

    public PanelJetFanCommands(JetFan jetFan) {
        // Starts from a fresh commands object, with no results table or tabbed pane.
        this(jetFan, new JetFanCommands(), null, null);
    }

    public PanelJetFanCommands(JetFan jetFan, JetFanCommands tunnelCommands) {
        // Same as the four-argument constructor with no results table or tabbed pane.
        this(jetFan, tunnelCommands, null, null);
    }

    /**
     * Like the other constructors, this one hands the superclass the given object, so the button
     * listeners, getDeviceCommands() and the preview all hold the same one.
     */
    public PanelJetFanCommands(JetFan jetFan, DeviceCommands tunnelCommands) {
        // The cast throws ClassCastException when the argument is not a JetFanCommands, so on this
        // path the instanceof test in loadCommands always passes.
        super(jetFan, (JetFanCommands) tunnelCommands, null, null);

        jetFanCommands = (JetFanCommands) tunnelCommands;

        // initialise() reassigns jetFanCommands from getDeviceCommands(), which holds the same
        // object as the cast value above.
        initialise();
        reload();

        // This must come after initialise, because loadCommands reads mCommandButtons, which
        // initialise creates; called earlier, the map would be null.
        loadCommands(tunnelCommands);

    }

    public PanelJetFanCommands(JetFan jetFan, JetFanCommands deviceCommands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
        super(jetFan, deviceCommands, tableResults, flatTabbedPane);

        initialise();
        reload();

        // With a null argument, initialise creates and registers a new JetFanCommands, and there
        // is nothing to mirror into the buttons.
        if (deviceCommands != null) {

            loadCommands(deviceCommands);
        }

    }

    /**
     * Selects buttons to mirror the given commands without writing to the jetFanCommands field,
     * because the local variable below shadows it. Null and non-JetFanCommands arguments are
     * ignored.
     */
    private void loadCommands(DeviceCommands deviceCommands) {

        if (deviceCommands != null) {
            if (deviceCommands instanceof JetFanCommands) {

                JetFanCommands jetFanCommands = (JetFanCommands) deviceCommands;

                //set jet fan state buttons and command state (1 = off, 2 = direct, 3 = reverse)
                switch (jetFanCommands.state) {
                    case 1:
                        if (mCommandButtons.get("OFF") != null) {
                            mCommandButtons.get("OFF").setSelected(true);
                        }
                        break;

                    case 2:
                        // The null checks are needed because DIRECT and REVERSE exist only when
                        // the device information enables them, while OFF is always put.
                        if (mCommandButtons.get("DIRECT") != null) {
                            mCommandButtons.get("DIRECT").setSelected(true);
                        }
                        break;

                    case 3:
                        if (mCommandButtons.get("REVERSE") != null) {
                            mCommandButtons.get("REVERSE").setSelected(true);
                        }
                        break;

                    // Any other state, such as 0, clears every button including the resets; the
                    // reset lines below then select those again as needed.
                    default:

                        for (FlatToggleButton flatButton : mCommandButtons.values()) {
                            flatButton.setSelected(false);
                        }
                }

                //set reset buttons and command state
                mCommandButtons.get("RESET_STARTS_NUMBER").setSelected(jetFanCommands.resetStartsNumber > 0);
                // No null check is needed, because initialise always puts the three reset keys. A
                // field counts as requested only when it is above zero, so both 0 and the -1
                // written on deselect leave the button off.
                mCommandButtons.get("RESET_STOPS_NUMBER").setSelected(jetFanCommands.resetStopsNumber > 0);
                mCommandButtons.get("RESET_WORKING_HOURS").setSelected(jetFanCommands.resetWorkingHours > 0);

                // Redraws the preview so it matches the loaded commands.
                panelDeviceCommandsGeneralSvg.reload();

            }
        }
    }

    @Override
    public void initialise() {

        super.initialise();

        //initialise jetFanCommands
        this.jetFanCommands = (JetFanCommands) getDeviceCommands();
        // When no commands object is registered, a new one is created and handed to the superclass
        // so that the listeners and the preview share it.
        if (this.jetFanCommands == null) {
            this.jetFanCommands = new JetFanCommands();
            setDeviceCommands(this.jetFanCommands);
        }

        //put panels in windows
        panelRight = new FlatPanel();

        FlatPanel panelSVG = new FlatPanel();

        // The preview receives the same commands object that the listeners modify, which is why
        // each listener only has to call reload() to refresh it.
        panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, getDeviceCommands());
        panelDeviceCommandsGeneralSvg.setBorder(new EmptyBorder(8, 8, 8, 8));

        panelSVG.setOpaque(true);
        panelSVG.setBackground(Color.WHITE);
        panelSVG.setLayout(new BorderLayout());
        panelSVG.add(new FlatTitle(Shared.getMessage("Aspect"), 36), BorderLayout.NORTH);
        panelSVG.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);
        panelSVG.setRaisedBorder(0, 0, 1, 0);
        panelSVG.setPreferredSize(new Dimension(0, 0));
        panelSVG.revalidate();

        panelDeviceCommandsGeneralSvg.reload();

        panelRight.setLayout(new BorderLayout());
        panelRight.add(panelSVG, BorderLayout.CENTER);

        FlatPanel panelLeft = new FlatPanel();
        // The left column takes a quarter of this panel's width, e.g. 200 pixels when the panel is
        // 800 wide. The width can still be 0 before the panel is laid out, so the resize listener
        // below recomputes it.
        panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));

        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent componentEvent) {

                try {
                    panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));
                    panelLeft.revalidate();
                } catch (Exception e) {
                }
            }
        });

        FlatPanel panelLeftButtonsContainer = new FlatPanel();

        FlatPanel panelTitlePosition = new FlatPanel();
        panelTitlePosition.setRaisedBorder(0, 0, 1, 1);
        panelTitlePosition.setLayout(new BorderLayout());
        FlatTitle title = new FlatTitle(Shared.getMessage("Actions"), 26);
        panelTitlePosition.add(title, BorderLayout.CENTER);
        panelTitlePosition.setPreferredSize(new Dimension(0, 28));
        panelTitlePosition.revalidate();

        FlatPanel panelButtonPosition = new FlatPanel();
        panelButtonPosition.setRaisedBorder(0, 0, 0, 1);
        // Six rows give one row per button when both Direct and Reverse are available.
        panelButtonPosition.setLayout(new GridLayout(6, 1));

        mCommandButtons = new LinkedHashMap<String, FlatToggleButton>();

        // Only the state buttons go into this group, so selecting one of Off, Direct or Reverse
        // deselects the others.
        final ButtonGroup buttonCommandsGroup = new ButtonGroup();

        // A null information object yields neither Direct nor Reverse, leaving only Off and the
        // three reset buttons.
        JetFanInformation jetFanInformation = (JetFanInformation) device.getDeviceInformation();

        if (jetFanInformation != null) {
            if (jetFanInformation.direct) {

                final FlatToggleButton toggleButtonDirect = new FlatToggleButton(Shared.getMessage("Direct"));
                toggleButtonDirect.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (toggleButtonDirect.isSelected()) {
                            // The listeners write to the field rather than to a captured local, so
                            // they act on whatever object jetFanCommands holds at the moment of
                            // the click.
                            jetFanCommands.state = 2;
                        } else {
                            jetFanCommands.state = 0;
                        }
                        panelDeviceCommandsGeneralSvg.reload();
                    }
                });
                mCommandButtons.put("DIRECT", toggleButtonDirect);

            }
            if (jetFanInformation.reverse) {

                final FlatToggleButton toggleButtonReverse = new FlatToggleButton(Shared.getMessage("Reverse"));
                toggleButtonReverse.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {

                        if (toggleButtonReverse.isSelected()) {
                            jetFanCommands.state = 3;
                        } else {
                            jetFanCommands.state = 0;
                        }
                        panelDeviceCommandsGeneralSvg.reload();
                    }
                });
                mCommandButtons.put("REVERSE", toggleButtonReverse);

            }
        }

        final FlatToggleButton toggleButtonOff = new FlatToggleButton(Shared.getMessage("Off"));
        toggleButtonOff.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                if (toggleButtonOff.isSelected()) {
                    jetFanCommands.state = 1;
                } else {
                    jetFanCommands.state = 0;
                }
                panelDeviceCommandsGeneralSvg.reload();
            }
        });
        mCommandButtons.put("OFF", toggleButtonOff);

        final FlatToggleButton toggleButtonResetStartsNumber = new FlatToggleButton(Shared.getMessage("Reset starts count"));
        toggleButtonResetStartsNumber.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Resets use 1 for requested and -1 for not requested; loadCommands treats only
                // values above zero as selected.
                jetFanCommands.resetStartsNumber = (toggleButtonResetStartsNumber.isSelected()) ? 1 : -1;
                panelDeviceCommandsGeneralSvg.reload();
            }
        });
        mCommandButtons.put("RESET_STARTS_NUMBER", toggleButtonResetStartsNumber);

        final FlatToggleButton toggleButtonResetStopsNumber = new FlatToggleButton(Shared.getMessage("Reset stops count"));
        toggleButtonResetStopsNumber.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                jetFanCommands.resetStopsNumber = (toggleButtonResetStopsNumber.isSelected()) ? 1 : -1;
                panelDeviceCommandsGeneralSvg.reload();
            }
        });
        mCommandButtons.put("RESET_STOPS_NUMBER", toggleButtonResetStopsNumber);

        final FlatToggleButton toggleButtonResetWorkingHours = new FlatToggleButton(Shared.getMessage("Reset working hours"));
        toggleButtonResetWorkingHours.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                jetFanCommands.resetWorkingHours = (toggleButtonResetWorkingHours.isSelected()) ? 1 : -1;
                panelDeviceCommandsGeneralSvg.reload();
            }
        });
        mCommandButtons.put("RESET_WORKING_HOURS", toggleButtonResetWorkingHours);

        //mettere i bottoni nel panel e nell'array associativo
        for (String buttonkey : mCommandButtons.keySet()) {

            // Iteration follows insertion order: Direct, Reverse, Off, then the three resets.
            panelButtonPosition.add(getPanelButton(mCommandButtons.get(buttonkey)));

            // Keys containing RESET stay out of the group so that each reset toggles on its own,
            // independent of the state buttons and of each other.
            if (!buttonkey.contains("RESET")) {
                buttonCommandsGroup.add(mCommandButtons.get(buttonkey));
            }
        }

        //chiusura panel
        panelButtonPosition.setPreferredSize(new Dimension(0, 0));

        panelLeftButtonsContainer.setLayout(new BorderLayout());
        panelLeftButtonsContainer.add(panelTitlePosition, BorderLayout.NORTH);
        panelLeftButtonsContainer.add(panelButtonPosition, BorderLayout.CENTER);

        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(panelLeftButtonsContainer, BorderLayout.CENTER);

        // The left column sits at the west edge and the preview fills the remaining space.
        setLayout(new BorderLayout());
        add(panelLeft, BorderLayout.WEST);
        add(panelRight, BorderLayout.CENTER);

    }

    @Override
    public void fillCommands() {

    }

    @Override
    public void sendActions() {
        super.sendActions();
    }

    /**
     * Wraps a button in a panel with a bottom border. It sets the unselected background to a
     * brighter shade of the selected colour so the two states stay visibly apart.
     */
    private FlatPanel getPanelButton(FlatToggleButton flatButton) {

        FlatPanel panel = new FlatPanel();

        flatButton.getLook().horizontalAlignment = SwingConstants.CENTER;
        flatButton.getLook().opaque = true;
        flatButton.getLook().focus = false;
        flatButton.getLook().colorBackground = flatButton.getLook().colorBackgroundSelected.brighter();
        flatButton.getLook().borderSelected = false;
        flatButton.revalidate();
        flatButton.repaint();

        panel.setLayout(new BorderLayout());
        panel.add(flatButton);
        panel.setRaisedBorder(0, 0, 1, 0);

        return panel;
    }
}
