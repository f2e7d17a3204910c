/*
 * Builds the command editor for a ventilation zone: a left column of three mutually exclusive
 * toggle buttons (Auto, Manual, Forced) and a right area holding an SVG preview of the pending
 * commands. Each button click writes mode and forcedLevel into the shared VentilationZoneCommands
 * object and reloads the preview. Forced also adds a slider panel above the preview, and its
 * changes snap forcedLevel to the zone's allowed levels. Construction must run initialise before
 * loadCommands, because loadCommands restores the incoming mode by clicking a button that
 * initialise creates.
 */
package art.client.GUI.components.devices.window.ventilationZone.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.ventilationzone.VentilationZone;
import art.library.model.devices.tunnel.ventilationzone.VentilationZoneCommands;
import art.library.model.devices.tunnel.ventilationzone.VentilationZoneInformation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelVentilationZoneCommands extends PanelDeviceCommands {
    // components
    private FlatPanel panelRight;
    private FlatToggleButton buttonForced;
    private FlatToggleButton buttonManual;
    private FlatToggleButton buttonAuto;

    public PanelVentilationZoneCommands(VentilationZone ventilationZone) {
        // Both short constructors delegate to the four-argument one with no results table or tab
        // pane, so they also restore the mode through loadCommands.
        this(ventilationZone, new VentilationZoneCommands(), null, null);
    }

    public PanelVentilationZoneCommands(VentilationZone ventilationZone, VentilationZoneCommands commands) {
        this(ventilationZone, commands, null, null);
    }

    /**
     * Unlike the other constructors, this one never calls loadCommands, so no button is clicked to
     * reflect the mode the commands hold.
     */
    public PanelVentilationZoneCommands(VentilationZone ventilationZone, DeviceCommands commands) {
        super(ventilationZone, commands, null, null);
        initialise();
        reload();
    }

    public PanelVentilationZoneCommands(VentilationZone ventilationZone, VentilationZoneCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
        super(ventilationZone, commands, tableResults, flatTabbedPane);
        initialise();
        reload();
        if (commands != null) {
            // doClick runs the action listener. Restoring Auto or Manual therefore overwrites
            // forcedLevel with -999, and restoring Forced builds the slider panel.
            loadCommands(commands);
        }
    }

    private void loadCommands(DeviceCommands commands) {
        if (commands != null && commands instanceof VentilationZoneCommands) {
            VentilationZoneCommands ventilationZoneCommands = (VentilationZoneCommands) commands;
            // mode: 1 auto, 2 manual, 3 forced
            switch (ventilationZoneCommands.mode) {
                case 1:
                    buttonAuto.doClick();
                    break;
                case 3:
                    buttonForced.doClick();
                    break;
                case 2:
                    buttonManual.doClick();
                    break;
            }
        }
    }

    @Override
    public void initialise() {
        super.initialise();

        // Guarantees a commands object for the preview and the listener, both of which cast it to
        // VentilationZoneCommands.
        if (getDeviceCommands() == null) {
            setDeviceCommands(new VentilationZoneCommands());
        }

        // general svg and right panel
        panelRight = new FlatPanel();
        // The preview receives the same commands object that the buttons and slider change, so
        // each later change is shown by reloading it.
        panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, getDeviceCommands());
        panelDeviceCommandsGeneralSvg.setRaisedBorder(1, 0, 0, 0);
        panelDeviceCommandsGeneralSvg.setBorder(new EmptyBorder(8, 8, 8, 8));
        panelDeviceCommandsGeneralSvg.reload();

        panelRight.setLayout(new BorderLayout());
        panelRight.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);

        // left
        final FlatPanel panelLeft = new FlatPanel();
        // During construction the width is normally 0, so the left column starts with zero
        // preferred width. The resize listener then keeps it at a quarter of this panel; for
        // example, 800 pixels wide gives 200.
        panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                try {
                    panelLeft.setPreferredSize(new Dimension(PanelVentilationZoneCommands.this.getWidth() / 4, 0));
                    panelLeft.revalidate();
                } catch (Exception ee) {
                }
            }
        });

        // left container
        FlatPanel panelLeftButtonsContainer = new FlatPanel();

        // top
        FlatPanel panelTitlePosition = new FlatPanel();
        panelTitlePosition.setRaisedBorder(0, 0, 1, 1);
        panelTitlePosition.setLayout(new BorderLayout());
        FlatTitle title = new FlatTitle(Shared.getMessage("Actions"), 26);
        panelTitlePosition.add(title, BorderLayout.CENTER);
        panelTitlePosition.setPreferredSize(new Dimension(0, 28));
        panelTitlePosition.revalidate();


        // buttons
        FlatPanel panelButtonPosition = new FlatPanel();
        panelButtonPosition.setRaisedBorder(0, 0, 0, 1);
        // GridLayout fixes the row count at six for three buttons, so each button takes a sixth of
        // the height and the lower three cells stay empty.
        panelButtonPosition.setLayout(new GridLayout(6, 1));
        ButtonGroup buttonCommandsGroup = new ButtonGroup();
        MyActionButtonListener myActionButtonListener = new MyActionButtonListener();
        buttonAuto = new FlatToggleButton(Shared.getMessage("Auto"));
        buttonAuto.addActionListener(myActionButtonListener);
        // These names are the keys MyActionButtonListener switches on. A name without a matching
        // case leaves mode at 0 after a click.
        buttonAuto.setName("BUTTON_AUTO");
        buttonManual = new FlatToggleButton(Shared.getMessage("Manual"));
        buttonManual.addActionListener(myActionButtonListener);
        buttonManual.setName("BUTTON_MANUAL");
        buttonForced = new FlatToggleButton(Shared.getMessage("Forced"));
        buttonForced.addActionListener(myActionButtonListener);
        buttonForced.setName("BUTTON_FORCED");
        // The group keeps at most one mode button selected at a time.
        buttonCommandsGroup.add(buttonAuto);
        buttonCommandsGroup.add(buttonManual);
        buttonCommandsGroup.add(buttonForced);
        panelButtonPosition.setPreferredSize(new Dimension(0, 0));
        panelButtonPosition.add(getPanelButton(buttonAuto));
        panelButtonPosition.add(getPanelButton(buttonManual));
        panelButtonPosition.add(getPanelButton(buttonForced));

        // left container
        panelLeftButtonsContainer.setLayout(new BorderLayout());
        panelLeftButtonsContainer.add(panelTitlePosition, BorderLayout.NORTH);
        panelLeftButtonsContainer.add(panelButtonPosition, BorderLayout.CENTER);

        // panel left
        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(panelLeftButtonsContainer, BorderLayout.CENTER);

        // panel final
        setLayout(new BorderLayout());
        add(panelLeft, BorderLayout.WEST);
        add(panelRight, BorderLayout.CENTER);
    }

    @Override
    public void sendActions() {
        super.sendActions();
    }

    /**
     * Styles each button the same way: centred text, no focus marking, and a resting background
     * one step brighter than its selected colour. It then wraps the button in a panel with a
     * bottom raised border.
     */
    private FlatPanel getPanelButton(FlatToggleButton button) {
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
        panel.setRaisedBorder(0, 0, 1, 0);
        return panel;
    }

    @Override
    public void fillCommands() {

    }

    private class MyActionButtonListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The cast holds because only the three mode buttons register this listener.
            FlatToggleButton buttonSource = (FlatToggleButton) e.getSource();
            String buttonName = buttonSource.getName();
            VentilationZoneCommands ventilationZoneCommands = (VentilationZoneCommands) getDeviceCommands();
            // mode is cleared first, so a button name that matches no case leaves it at 0.
            ventilationZoneCommands.mode = 0;

            // Removes any existing forced panel before the switch, so at most one exists. Clicking
            // Forced again therefore rebuilds it from the current forcedLevel.
            for (Component com : panelRight.getComponents()) {
                if (com instanceof MyForcedVentilationPanel) {
                    panelRight.remove(com);
                    break;
                }
            }

            panelRight.revalidate();
            panelRight.repaint();

            switch (buttonName) {
                case "BUTTON_AUTO":
                    // Auto and Manual set forcedLevel to -999, which the forced panel turns into 0
                    // the next time Forced is chosen.
                    ventilationZoneCommands.forcedLevel = -999;
                    ventilationZoneCommands.mode = 1;
                    break;
                case "BUTTON_MANUAL":
                    ventilationZoneCommands.forcedLevel = -999;
                    ventilationZoneCommands.mode = 2;
                    break;
                case "BUTTON_FORCED":
                    // Forced keeps the previous forcedLevel and places the slider panel in the
                    // NORTH of panelRight, above the preview in CENTER.
                    ventilationZoneCommands.mode = 3;
                    panelRight.add(new MyForcedVentilationPanel((VentilationZone) getDevice()), BorderLayout.NORTH);
                    break;
            }

            panelDeviceCommandsGeneralSvg.reload();
        }
    }

    /**
     * Slider panel for the forced level. It reads the allowed levels from the zone's information
     * and writes the snapped level into the shared commands.
     */
    private class MyForcedVentilationPanel extends FlatPanel {
        VentilationZone ventilationZone;
        FlatSlider2 innerSlider;
        int maxLevelAllowed, minLevelAllowed;

        public MyForcedVentilationPanel(VentilationZone ventilationZone) {
            this.ventilationZone = ventilationZone;
            initialise();
        }

        private void initialise() {
            // Creates an information object on the zone when none exists, so the allowed-level
            // reads below have one to use.
            if (ventilationZone.getDeviceInformation() == null) {
                ventilationZone.information = new VentilationZoneInformation();
            }

            VentilationZoneInformation information = ventilationZone.getDeviceInformation();
            VentilationZoneCommands commands = (VentilationZoneCommands) PanelVentilationZoneCommands.this.getDeviceCommands();

            if (commands.forcedLevel == -999) {
                commands.forcedLevel = 0;
            }

            // These sentinels survive only when allowedLevels is empty, in which case the slider
            // range becomes 0 to 0. For levels 0, 25, 50 and 100 the range is 0 to 100.
            minLevelAllowed = Integer.MAX_VALUE;
            maxLevelAllowed = Integer.MIN_VALUE;

            for (int allowedLevel : information.allowedLevels) {
                maxLevelAllowed = Math.max(maxLevelAllowed, allowedLevel);
                minLevelAllowed = Math.min(minLevelAllowed, allowedLevel);
            }

            FlatTableInput tableInput = new FlatTableInput(150);

            tableInput.addTitle(Shared.getMessage("Forced"));
            tableInput.addComponent(Shared.getMessage("Forced level"), new FlatSlider2(minLevelAllowed == Integer.MAX_VALUE ? 0 : minLevelAllowed, maxLevelAllowed == Integer.MIN_VALUE ? 0 : maxLevelAllowed));
            innerSlider = (FlatSlider2) tableInput.getComponentValue(Shared.getMessage("Forced level"));

            // snap the forced level to the nearest allowed level
            innerSlider.flatSlider.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // When the value is not an allowed level, the loop takes the first allowed
                    // level above it and the level before that, and stores whichever is nearer,
                    // with ties going to the higher one. For levels 0, 25, 50, 100, a value of 60
                    // gives 50 (40 versus 10) and 75 gives 100 (25 versus 25). The scan relies on
                    // allowedLevels being ascending. Only forcedLevel changes; the slider keeps
                    // the raw value.
                    if (!information.allowedLevels.contains(innerSlider.getValue())) {


                        for (int i = 0; i < information.allowedLevels.size(); i++) {
                            if (information.allowedLevels.get(i) > innerSlider.getValue()) {

                                // Math.max keeps the index at 0 when the first allowed level is
                                // already above the value.
                                int previousValue = information.allowedLevels.get(Math.max(0, i - 1));
                                if ((information.allowedLevels.get(i) - innerSlider.getValue()) > (innerSlider.getValue() - previousValue)) {
                                    ((VentilationZoneCommands) getDeviceCommands()).forcedLevel = previousValue;
                                } else {
                                    ((VentilationZoneCommands) getDeviceCommands()).forcedLevel = information.allowedLevels.get(i);
                                }
                                break;
                            }
                        }
                    } else {
                        ((VentilationZoneCommands) getDeviceCommands()).forcedLevel = innerSlider.getValue();
                    }
                    // The preview reloads after every slider change, whether the value was snapped
                    // or exact.
                    panelDeviceCommandsGeneralSvg.reload();
                }
            });
            tableInput.revalidate();
            tableInput.setEditable(true);

            innerSlider.setEditable(true);

            setLayout(new BorderLayout());
            add(tableInput.getScrollPane(), BorderLayout.CENTER);
            setRaisedBorder(0, 0, 1, 0);

            // The slider starts at the stored level, which is 0 when the previous mode was Auto or
            // Manual.
            innerSlider.setValue(commands.forcedLevel);
            panelDeviceCommandsGeneralSvg.reload();
            reload();
        }

        public void reload() {
            // Raises the shown value to at least the lowest allowed level. For example,
            // forcedLevel 0 with levels starting at 10 shows 10; with no allowed levels the floor
            // is 0.
            innerSlider.setValue(Math.max(minLevelAllowed == Integer.MAX_VALUE ? 0 : minLevelAllowed, ((VentilationZoneCommands) getDeviceCommands()).forcedLevel));
        }
    }
}
