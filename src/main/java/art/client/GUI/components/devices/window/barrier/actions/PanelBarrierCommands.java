/*
 * Edits the position and lock values of a barrier command and previews the result as an image.
 * Every toggle button carries a name of the form "GROUP.n". The shared listener stores the clicked
 * name in currentPosition or currentLock, and changeSelectedPanel parses its numeric suffix into
 * copyCommands, a clone used only by the preview. The commands that are actually sent are written
 * only by fillCommands, which sendActions calls first; sending is refused while they still equal
 * the device's empty commands. The constructor runs initialise to build the buttons, then
 * loadCommands to select the buttons matching any non-empty commands.
 */
package art.client.GUI.components.devices.window.barrier.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierCommands;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class PanelBarrierCommands extends PanelDeviceCommands {
    /**
     * Position choices in one ButtonGroup, so at most one is selected; named "POSITION.0" to
     * "POSITION.2".
     */
    private FlatToggleButton buttonPositionNothing;
    private FlatToggleButton buttonPositionOpen;
    private FlatToggleButton buttonPositionClose;

    /**
     * Lock choices in their own ButtonGroup, named "LOCK.0" to "LOCK.3".
     */
    private FlatToggleButton buttonLockNothing;
    private FlatToggleButton buttonLockUp;
    private FlatToggleButton buttonLockDown;
    private FlatToggleButton buttonUnlock;

    private ActionListener listener;
    /**
     * These defaults match the names of the buttons selected at start, so changeSelectedPanel can
     * parse them before any click.
     */
    private String currentPosition = "POSITION.0";
    private String currentLock = "LOCK.0";

    private PanelDeviceCommandsGeneralSvg panelDeviceCommandsGeneralSvg;
    private FlatPanel panelButtons;
    private FlatToast toast = new FlatToast();
    /**
     * Clone of the device commands that only the preview reads; clicking buttons changes it but
     * not the commands that get sent.
     */
    private BarrierCommands copyCommands;

    /**
     * Both short constructors cast the device to Barrier, which throws ClassCastException for any
     * other device type, and pass no results table or tabbed pane.
     */
    public PanelBarrierCommands(Device device) {
        this((Barrier) device, new BarrierCommands(), null, null);
    }

    public PanelBarrierCommands(Device device, BarrierCommands commands) {
        this((Barrier) device, commands, null, null);
    }

    public PanelBarrierCommands(Barrier barrier, BarrierCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
        super(barrier, commands, tableResults, flatTabbedPane);
        // Must come before loadCommands, which selects buttons that only exist once initialise has
        // created them.
        initialise();

        // Null or empty commands leave both groups on "Nothing".
        if (commands != null && !commands.isEmpty()) {
            loadCommands(commands);
        }
    }

    /**
     * This selects buttons and then updates currentPosition and currentLock and refreshes the
     * preview itself, because setSelected does not fire the action listener.
     */
    private void loadCommands(DeviceCommands commands) {
        // Values outside the known range fall back to "Nothing"; for example, lock 7 selects
        // buttonLockNothing.
        BarrierCommands barrierCommands = (BarrierCommands) commands;

        switch (barrierCommands.lock) {
            case 0:
                buttonLockNothing.setSelected(true);
                break;
            case 1:
                buttonLockUp.setSelected(true);
                break;
            case 2:
                buttonLockDown.setSelected(true);
                break;
            case 3:
                buttonUnlock.setSelected(true);
                break;
            default:
                buttonLockNothing.setSelected(true);
                break;
        }

        switch (barrierCommands.position) {
            case 0:
                buttonPositionNothing.setSelected(true);
                break;
            case 1:
                buttonPositionOpen.setSelected(true);
                break;
            case 2:
                buttonPositionClose.setSelected(true);
                break;
            default:
                buttonPositionNothing.setSelected(true);
                break;
        }

        currentLock = getSelectedName(buttonLockNothing, buttonLockUp, buttonLockDown, buttonUnlock);
        currentPosition = getSelectedName(buttonPositionNothing, buttonPositionOpen, buttonPositionClose);
        changeSelectedPanel();

        repaint();
    }

    /**
     * Returns the name of the first selected button, or the first button's name if none is
     * selected; it needs at least one argument, otherwise buttons[0] throws.
     */
    private String getSelectedName(FlatToggleButton... buttons) {
        for (FlatToggleButton button : buttons) {
            if (button.isSelected()) {
                return button.getName();
            }
        }
        return buttons[0].getName();
    }

    @Override
    public void initialise() {
        super.initialise();
        // Cloned after super.initialise so the preview works on its own copy; loadCommands later
        // overwrites its lock and position via changeSelectedPanel.
        copyCommands = (BarrierCommands) Serialization.clone((BarrierCommands) getDeviceCommands());

        listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Example: clicking "Lock Down" gives "LOCK.2", which is stored in currentLock,
                // and changeSelectedPanel then sets copyCommands.lock to 2.
                String aspect = ((FlatToggleButton) event.getSource()).getName();

                if (aspect.contains("POSITION")) {
                    currentPosition = aspect;
                } else if (aspect.contains("LOCK")) {
                    currentLock = aspect;
                }

                changeSelectedPanel();
            }
        };

        FlatPanel panelSVG = new FlatPanel();
        panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, copyCommands);
        panelDeviceCommandsGeneralSvg.setBorder(new EmptyBorder(8, 8, 8, 8));

        panelSVG.setOpaque(true);
        panelSVG.setBackground(Color.WHITE);
        panelSVG.setLayout(new BorderLayout());
        panelSVG.add(new FlatTitle(Shared.getMessage("Aspect"), 36), BorderLayout.NORTH);
        panelSVG.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);
        panelSVG.setRaisedBorder(0, 0, 1, 0);
        panelSVG.setPreferredSize(new Dimension(0, 0));
        panelSVG.revalidate();

        // Runs before any button exists, which works because it reads only the two name strings,
        // so the preview starts at position 0 and lock 0.
        changeSelectedPanel();

        panelButtons = new FlatPanel();
        // getWidth is this panel's width and may still be 0 here; the resize listener recomputes a
        // quarter of it whenever panelButtons is resized.
        panelButtons.setPreferredSize(new Dimension(getWidth() / 4, 0));
        panelButtons.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                try {
                    panelButtons.setPreferredSize(new Dimension(getWidth() / 4, 0));
                    panelButtons.revalidate();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        FlatPanel panelNorth = new FlatPanel();

        FlatPanel panelTitlePosition = new FlatPanel();
        panelTitlePosition.setRaisedBorder(0, 0, 1, 1);
        panelTitlePosition.setLayout(new BorderLayout());
        FlatTitle title = new FlatTitle(Shared.getMessage("Position"), 37);
        panelTitlePosition.add(title, BorderLayout.CENTER);
        panelTitlePosition.setPreferredSize(new Dimension(0, 38));
        panelTitlePosition.revalidate();

        FlatPanel panelButtonPosition = new FlatPanel();
        panelButtonPosition.setRaisedBorder(0, 0, 0, 1);
        panelButtonPosition.setLayout(new GridLayout(3, 1));

        // The group makes selection exclusive: selecting one button clears the others, which
        // loadCommands relies on when it calls setSelected.
        ButtonGroup buttonGroupLight = new ButtonGroup();

        buttonPositionNothing = new FlatToggleButton(Shared.getMessage("Nothing"));
        buttonPositionNothing.setSelected(true);
        buttonPositionNothing.setName("POSITION.0");
        buttonPositionNothing.addActionListener(listener);

        buttonPositionOpen = new FlatToggleButton(Shared.getMessage("Open"));
        buttonPositionOpen.setName("POSITION.1");
        buttonPositionOpen.addActionListener(listener);

        buttonPositionClose = new FlatToggleButton(Shared.getMessage("Close"));
        buttonPositionClose.setName("POSITION.2");
        buttonPositionClose.addActionListener(listener);

        buttonGroupLight.add(buttonPositionNothing);
        buttonGroupLight.add(buttonPositionOpen);
        buttonGroupLight.add(buttonPositionClose);

        panelButtonPosition.add(getPanelButton(buttonPositionNothing));
        panelButtonPosition.add(getPanelButton(buttonPositionOpen));
        panelButtonPosition.add(getPanelButton(buttonPositionClose));
        panelButtonPosition.setPreferredSize(new Dimension(0, 0));

        panelNorth.setLayout(new BorderLayout());
        panelNorth.add(panelTitlePosition, BorderLayout.NORTH);
        panelNorth.add(panelButtonPosition, BorderLayout.CENTER);

        FlatPanel panelSouth = new FlatPanel();

        FlatPanel panelTitleLock = new FlatPanel();
        panelTitleLock.setRaisedBorder(0, 0, 1, 1);
        panelTitleLock.setLayout(new BorderLayout());
        FlatTitle title1 = new FlatTitle(Shared.getMessage("Lock"), 37);
        panelTitleLock.add(title1, BorderLayout.CENTER);
        panelTitleLock.setPreferredSize(new Dimension(0, 38));
        panelTitleLock.revalidate();

        FlatPanel panelButtonLock = new FlatPanel();
        // Four rows, one for each lock button; the position grid has three.
        panelButtonLock.setLayout(new GridLayout(4, 1));
        panelButtonLock.setRaisedBorder(0, 0, 0, 1);

        ButtonGroup buttonGroupTest = new ButtonGroup();

        buttonLockNothing = new FlatToggleButton(Shared.getMessage("Nothing"));
        buttonLockNothing.setSelected(true);
        buttonLockNothing.setName("LOCK.0");
        buttonLockNothing.addActionListener(listener);

        buttonLockUp = new FlatToggleButton(Shared.getMessage("Lock Up"));
        buttonLockUp.setName("LOCK.1");
        buttonLockUp.addActionListener(listener);

        buttonLockDown = new FlatToggleButton(Shared.getMessage("Lock Down"));
        buttonLockDown.setName("LOCK.2");
        buttonLockDown.addActionListener(listener);

        buttonUnlock = new FlatToggleButton(Shared.getMessage("Unlock"));
        buttonUnlock.setName("LOCK.3");
        buttonUnlock.addActionListener(listener);

        buttonGroupTest.add(buttonLockNothing);
        buttonGroupTest.add(buttonLockUp);
        buttonGroupTest.add(buttonLockDown);
        buttonGroupTest.add(buttonUnlock);

        panelButtonLock.add(getPanelButton(buttonLockNothing));
        panelButtonLock.add(getPanelButton(buttonLockUp));
        panelButtonLock.add(getPanelButton(buttonLockDown));
        panelButtonLock.add(getPanelButton(buttonUnlock));
        panelButtonLock.setPreferredSize(new Dimension(0, 0));

        panelSouth.setLayout(new BorderLayout());
        panelSouth.add(panelTitleLock, BorderLayout.NORTH);
        panelSouth.add(panelButtonLock, BorderLayout.CENTER);

        // Position group on top, lock group below; this column sits to the WEST and the preview
        // fills the centre.
        panelButtons.setLayout(new GridLayout(2, 1));
        panelButtons.add(panelNorth);
        panelButtons.add(panelSouth);

        setLayout(new BorderLayout());
        add(panelButtons, BorderLayout.WEST);
        add(panelSVG, BorderLayout.CENTER);
    }

    @Override
    public void sendActions() {
        // Copies the button state into the real commands first, so the comparison below checks
        // what would actually be sent.
        fillCommands();
        BarrierCommands commands = (BarrierCommands) getDeviceCommands();

        try {
            // If nothing differs from the device's empty commands, a warning is shown and nothing
            // is sent; any exception is printed and swallowed.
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
     * Adds a bottom border to separate stacked buttons.
     */
    private FlatPanel getPanelButton(FlatToggleButton button) {
        FlatPanel panel = getPanelButton2(button);
        panel.setRaisedBorder(0, 0, 1, 0);
        return panel;
    }

    private FlatPanel getPanelButton2(FlatToggleButton button) {
        FlatPanel panel = new FlatPanel();

        // Centres the text and gives unselected buttons a brighter shade of the selected
        // background colour, with no selection border.
        button.getLook().horizontalAlignment = SwingConstants.CENTER;
        button.getLook().opaque = true;
        button.getLook().focus = false;
        button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
        button.getLook().borderSelected = false;
        button.revalidate();
        button.repaint();

        panel.setLayout(new BorderLayout());
        panel.add(button);

        return panel;
    }

    // The numeric value is the suffix of the button name, e.g. "LOCK.2" -> 2
    private void changeSelectedPanel() {
        // The dot is escaped because split takes a regular expression, and a bare "." would match
        // every character.
        copyCommands.lock = Integer.valueOf(currentLock.split("\\.")[1]);
        copyCommands.position = Integer.valueOf(currentPosition.split("\\.")[1]);

        if(panelDeviceCommandsGeneralSvg != null) {
            // Redraws the preview from copyCommands.
            panelDeviceCommandsGeneralSvg.reload();
        }
    }

    /**
     * Uses the same numbering as the button suffixes; if no button in a group is selected, that
     * field keeps its previous value.
     */
    @Override
    public void fillCommands() {
        BarrierCommands commands = (BarrierCommands) getDeviceCommands();

        if (buttonPositionNothing.isSelected()) {
            commands.position = 0;
        } else if (buttonPositionOpen.isSelected()) {
            commands.position = 1;
        } else if (buttonPositionClose.isSelected()) {
            commands.position = 2;
        }

        if (buttonLockNothing.isSelected()) {
            commands.lock = 0;
        } else if (buttonLockUp.isSelected()) {
            commands.lock = 1;
        } else if (buttonLockDown.isSelected()) {
            commands.lock = 2;
        } else if (buttonUnlock.isSelected()) {
            commands.lock = 3;
        }
    }
}
