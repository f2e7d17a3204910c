/*
 * Builds the command panel for a banner sign: a column of mutually exclusive action buttons on the
 * left, and on the right a manual-message input table above an SVG preview of the pending
 * commands. Every button click goes through one listener that rewrites the shared BannerCommands
 * object (reset, operationMode, state and the message). The table's field handlers edit properties
 * of that message. Both paths then redraw the preview. initialise must run before loadCommands or
 * reload, because it creates the buttons, the table and the preview these use. loadCommands
 * restores stored commands by clicking the matching button, so it reuses the listener's logic.
 */
package art.client.GUI.components.devices.window.banner.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.banner.BannerCommands;
import art.library.model.devices.vms.banner.BannerInformation;
import art.library.model.devices.vms.banner.BannerStatus;
import art.library.model.devices.vms.banner.commands.BannerRotulosElectronicosCommandsMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

public class PanelBannerCommands extends PanelDeviceCommands {

    /**
     * All six sit in one ButtonGroup; the names given to them by setName are the keys the listener
     * switches on.
     */
    private FlatToggleButton buttonAutomatic, buttonManual, buttonReset, buttonShutdown, buttonClose, buttonOpen;
    /**
     * Hidden except while Manual is the chosen action.
     */
    private FlatPanel panelTable = null;
    private FlatTableInput tableInput = null;

    /**
     * Combo choices; the selected index, not the text, is what gets stored in the message, so
     * index 0 is the "-" entry and reordering an array shifts every stored value.
     */
    String[] FOREGROUND = {Shared.getMessage("-"), Shared.getMessage("Red"), Shared.getMessage("Green"), Shared.getMessage("Yellow"), Shared.getMessage("Blue"), Shared.getMessage("Purple"), Shared.getMessage("Cyan"), Shared.getMessage("White")};
    String[] FONTSIZE = {Shared.getMessage("-"), Shared.getMessage("Font 12"), Shared.getMessage("Font 16")};
    String[] VERTICAL_ALIGNMENT = {Shared.getMessage("-"), Shared.getMessage("Top"), Shared.getMessage("Center"), Shared.getMessage("Bottom")};
    String[] HORIZONTAL_ALIGNMENT = {Shared.getMessage("-"), Shared.getMessage("Left"), Shared.getMessage("Center"), Shared.getMessage("Right")};
    /**
     * Index 14 is "Continuous scroll left", which setTextField selects by number, so inserting
     * entries before it changes that choice.
     */
    String[] EFFECT = {Shared.getMessage("None"), Shared.getMessage("Open from left"), Shared.getMessage("Open from right"), Shared.getMessage("Open from hcenter"), Shared.getMessage("Open from vcenter"), Shared.getMessage("Shutter vertical"),
        Shared.getMessage("Move to left"), Shared.getMessage("Move to right"), Shared.getMessage("Move up"), Shared.getMessage("Move down"), Shared.getMessage("Scroll up"), Shared.getMessage("Scroll left"), Shared.getMessage("Scroll right"),
        Shared.getMessage("Flicker"), Shared.getMessage("Continuous scroll left"), Shared.getMessage("Continuous scroll right"), Shared.getMessage("Shutter horizontal")};

    /**
     * Passes a fresh BannerCommands and no filter or tabbed pane; this constructor calls neither
     * initialise nor loadCommands itself.
     */
    public PanelBannerCommands(Banner banner) {
        super(banner, new BannerCommands(), null, null);
    }

    public PanelBannerCommands(Banner banner, DeviceCommands deviceCommands) {
        super(banner, deviceCommands, null, null);
        // Must come before reload, which redraws only once initialise has created the preview
        // panel.
        initialise();
        reload();
    }

    public PanelBannerCommands(Banner banner, BannerCommands deviceCommands, FlatTableVerticalFilter flatTableVerticalFilter, FlatTabbedPane flatTabbedPane) {
        super(banner, deviceCommands, flatTableVerticalFilter, flatTabbedPane);
        initialise();
        // Unlike the two-argument constructor, this one selects the action button matching the
        // stored commands instead of just redrawing.
        loadCommands();
    }

    private void loadCommands() {

        // Works on the shared commands object, so the clicks below rewrite it in place.
        BannerCommands bannerCommands = (BannerCommands) getDeviceCommands();

        try {
            // A missing message is created empty so the text checks below have an object to read.
            if (bannerCommands.rotulosElectronicos == null) {
                bannerCommands.rotulosElectronicos = new BannerRotulosElectronicosCommandsMessage();
            }
        } catch (Exception e) {
            // Any exception here selects Automatic and skips the state handling below.
            buttonAutomatic.doClick();
            return;
        }

        // Manual mode with a single blank text means the banner is shut down
        if (bannerCommands.reset == 1) {
            // Each doClick fires the listener, which overwrites reset, operationMode, state and
            // the message. Later checks therefore see those rewritten values, not the stored ones.
            buttonReset.doClick();
        } else if (bannerCommands.operationMode == 1 && !" ".equals(bannerCommands.rotulosElectronicos.text)) {
            // A null text is also not equal to " ", so manual mode with no text selects Manual
            // rather than Shutdown.
            buttonManual.doClick();
        } else if (bannerCommands.operationMode == 2) {
            buttonAutomatic.doClick();
        } else if (bannerCommands.operationMode == 1 && " ".equals(bannerCommands.rotulosElectronicos.text)) {
            buttonShutdown.doClick();
        } else {
            // Reached, for example, with operationMode 0 and reset -1.
            buttonAutomatic.doClick();
        }

        // state 1 selects Open only in automatic mode, and state 2 selects Close only for the
        // shutdown pattern; anything else leaves the mode button chosen above selected. Open and
        // Close share one ButtonGroup with the mode buttons, so either click deselects the mode button.
        switch (bannerCommands.state) {
            // The click above has already copied the device status state into
            // bannerCommands.state, so this tests the live state rather than the stored one.
            case 1:
                if (bannerCommands.operationMode == 2) {
                    buttonOpen.doClick();
                }
                break;
            case 2:
                if (bannerCommands.operationMode == 1 && " ".equals(bannerCommands.rotulosElectronicos.text)) {
                    buttonClose.doClick();
                }
                break;
        }
    }

    /**
     * Left empty; the listener and field handlers write into the commands object directly as the
     * user acts.
     */
    @Override
    public void fillCommands() {

    }

    @Override
    public void reload() {
        // Null until initialise has built the preview panel.
        if (panelDeviceCommandsGeneralSvg != null) {
            panelDeviceCommandsGeneralSvg.reload();
        }
    }

    @Override
    public void initialise() {

        super.initialise();

        BannerCommands bannerCommands = (BannerCommands) getDeviceCommands();
        bannerCommands.rotulosElectronicos = bannerCommands.rotulosElectronicos;
        bannerCommands.operationMode = bannerCommands.operationMode;
        bannerCommands.reset = bannerCommands.reset;
        bannerCommands.deviceIdentifier = bannerCommands.deviceIdentifier;

        if (bannerCommands == null) {
            bannerCommands = new BannerCommands();
        }

        // Guarantees a message exists before the preview panel below is built from these commands.
        if (bannerCommands.rotulosElectronicos == null) {
            bannerCommands.rotulosElectronicos = new BannerRotulosElectronicosCommandsMessage();
        }

        FlatPanel panelButtons2 = new FlatPanel();
        MyActionListener actionListener = new MyActionListener();
        buttonAutomatic = new FlatToggleButton(Shared.getMessage("Automatic"));
        buttonAutomatic.setName("AUTOMATIC");
        // Automatic is the initial choice until loadCommands or a click changes it.
        buttonAutomatic.setSelected(true);
        buttonAutomatic.addActionListener(actionListener);
        buttonManual = new FlatToggleButton(Shared.getMessage("Manual"));
        buttonManual.setName("MANUAL");
        buttonManual.setSelected(false);
        buttonManual.addActionListener(actionListener);
        buttonReset = new FlatToggleButton(Shared.getMessage("Reset"));
        buttonReset.setName("RESET");
        buttonReset.setSelected(false);
        buttonReset.addActionListener(actionListener);
        buttonShutdown = new FlatToggleButton(Shared.getMessage("Shutdown"));
        buttonShutdown.setName("SHUTDOWN");
        buttonShutdown.setSelected(false);
        buttonShutdown.addActionListener(actionListener);
        buttonOpen = new FlatToggleButton(Shared.getMessage("Open"));
        buttonOpen.setName("OPEN");
        buttonOpen.setSelected(false);
        buttonOpen.addActionListener(actionListener);
        buttonClose = new FlatToggleButton(Shared.getMessage("Close"));
        buttonClose.setName("CLOSE");
        buttonClose.setSelected(false);
        buttonClose.addActionListener(actionListener);

        // One group for all six makes every action exclusive; choosing Open or Close also
        // deselects the mode buttons.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(buttonAutomatic);
        buttonGroup.add(buttonManual);
        buttonGroup.add(buttonReset);
        buttonGroup.add(buttonShutdown);
        buttonGroup.add(buttonOpen);
        buttonGroup.add(buttonClose);

        // Hidden by default and shown again only when the device information has teltonika data.
        buttonOpen.setVisible(false);
        buttonClose.setVisible(false);

        // Six fixed rows keep each button at a sixth of the height. With only four buttons added,
        // the last two rows stay empty.
        panelButtons2.setLayout(new GridLayout(6, 1));
        panelButtons2.add(getPanelButton(buttonAutomatic));
        panelButtons2.add(getPanelButton(buttonManual));

        // Open and Close are added between Manual and Shutdown only for devices whose banner
        // information carries teltonika data.
        if (((BannerInformation) device.information).rotulosElectronicos != null && ((BannerInformation) device.information).rotulosElectronicos.teltonika != null) {
            panelButtons2.add(getPanelButton(buttonOpen));
            panelButtons2.add(getPanelButton(buttonClose));
            buttonOpen.setVisible(true);
            buttonClose.setVisible(true);
        }

        panelButtons2.add(getPanelButton(buttonShutdown));
        panelButtons2.add(getPanelButton(buttonReset));

        FlatPanel panelLeft = new FlatPanel();
        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(new FlatTitle(Shared.getMessage("Actions"), 26), BorderLayout.NORTH);
        panelLeft.add(panelButtons2, BorderLayout.CENTER);
        // As the WEST component of a BorderLayout, only the 300-pixel width matters; the height
        // stretches.
        panelLeft.setPreferredSize(new Dimension(300, 0));
        panelLeft.setRaisedBorder(0, 0, 0, 1);

        FlatPanel panelRight = new FlatPanel();
        panelTable = new FlatPanel();
        tableInput = new FlatTableInput(200);
        
        tableInput.addTitle(Shared.getMessage("Banner"), 26);
        tableInput.addComboBox(Shared.getMessage("Foreground"), FOREGROUND, 22);
        tableInput.addComboBox(Shared.getMessage("Font size"), FONTSIZE, 22);
        tableInput.addComboBox(Shared.getMessage("Vertical alignment"), VERTICAL_ALIGNMENT, 22);
        tableInput.addComboBox(Shared.getMessage("Horizontal alignment"), HORIZONTAL_ALIGNMENT, 22);
        tableInput.addComboBox(Shared.getMessage("Effect type"), EFFECT, 22);
        // Effect speed accepts values from 0 to 255.
        tableInput.addNumericTextField(Shared.getMessage("Effect speed"), 0.0, 255.0, 22);
        tableInput.addTextField(Shared.getMessage("Text"), 22);
        tableInput.setEditable(true);
        tableInput.revalidate();

        // Combo fields pass the selected index to an int handler. Each string here matches a
        // private handler name below, including its spelling.
        tableInput.setFieldIndex(Shared.getMessage("Foreground"), this, "setForegroundValue");
        tableInput.setFieldIndex(Shared.getMessage("Font size"), this, "setFontSizeValue");
        tableInput.setFieldIndex(Shared.getMessage("Vertical alignment"), this, "setVerticalAlingmentValue");
        tableInput.setFieldIndex(Shared.getMessage("Horizontal alignment"), this, "setHorizontalAlingmentValue");
        tableInput.setFieldIndex(Shared.getMessage("Effect type"), this, "setEffectValue");
        // Text fields pass their text to a String handler instead of an index.
        tableInput.setField(Shared.getMessage("Effect speed"), this, "setEffectSpeed");
        tableInput.setField(Shared.getMessage("Text"), this, "setTextField");

        panelTable.setLayout(new BorderLayout());
        panelTable.add(tableInput.getScrollPane(), BorderLayout.CENTER);
        panelTable.setRaisedBorder(0, 0, 1, 0);
        panelTable.setPreferredSize(new Dimension(0, tableInput.getDimensionHeight() + 1));
        // Stays hidden until the Manual button shows it.
        panelTable.setVisible(false);

        FlatPanel panelInf = new FlatPanel();
        // The preview draws this device with these commands; reload asks it to redraw after each
        // edit.
        panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, bannerCommands);
        panelInf.setRaisedBorder(1, 0, 0, 0);
        panelInf.setLayout(new BorderLayout());
        panelInf.add(new FlatTitle(Shared.getMessage("Aspect"), 26), BorderLayout.NORTH);
        panelInf.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);

        panelRight.setLayout(new BorderLayout());
        panelRight.add(panelTable, BorderLayout.NORTH);
        panelRight.add(panelInf, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(panelLeft, BorderLayout.WEST);
        add(panelRight, BorderLayout.CENTER);
    }

    /**
     * Copies the current message into the table. It runs when Manual is clicked, so the fields
     * show what will be sent.
     */
    private void fillTable(DeviceCommands deviceCommands) {
        BannerCommands bannerCommands = (BannerCommands) deviceCommands;

        if (bannerCommands.rotulosElectronicos != null) {
            // Combos are set by index, matching the arrays above.
            tableInput.setValueIndex(Shared.getMessage("Foreground"), bannerCommands.rotulosElectronicos.foreground);
            tableInput.setValueIndex(Shared.getMessage("Font size"), bannerCommands.rotulosElectronicos.fontSize);
            tableInput.setValueIndex(Shared.getMessage("Vertical alignment"), bannerCommands.rotulosElectronicos.verticalAlignment);
            tableInput.setValueIndex(Shared.getMessage("Horizontal alignment"), bannerCommands.rotulosElectronicos.horizontalAlignment);
            tableInput.setValueIndex(Shared.getMessage("Effect type"), bannerCommands.rotulosElectronicos.effectType);
            tableInput.setValue(Shared.getMessage("Effect speed"), bannerCommands.rotulosElectronicos.effectSpeed);
            tableInput.setValue(Shared.getMessage("Text"), bannerCommands.rotulosElectronicos.text);
            tableInput.setValue(Shared.getMessage("Time text"), bannerCommands.rotulosElectronicos.textTime);
        }
    }

    /**
     * Styles a button and wraps it in its own bordered panel for a grid cell.
     */
    private FlatPanel getPanelButton(FlatToggleButton button) {
        FlatPanel panelButton = new FlatPanel();
        button.getLook().horizontalAlignment = SwingConstants.CENTER;
        button.getLook().opaque = true;
        button.getLook().focus = false;
        // Unselected buttons show a lighter shade of the selected colour.
        button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
        button.getLook().borderSelected = false;
        button.revalidate();
        button.repaint();
        panelButton.setLayout(new BorderLayout());
        panelButton.add(button);
        panelButton.setRaisedBorder(0, 0, 1, 0);
        return panelButton;
    }

    /**
     * Turns a button click into command values and then redraws the preview.
     */
    private class MyActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            BannerCommands bannerCommands = (BannerCommands) getDeviceCommands();
            FlatToggleButton button = (FlatToggleButton) e.getSource();
            
            // Clears reset and mode first, so each branch starts from "no reset" and sets only
            // what it needs.
            bannerCommands.reset = -1;
            bannerCommands.operationMode = 0;
            
            // The mode buttons copy the device's current state from here, so the status and its
            // message must be present.
            BannerStatus bannerStatus = (BannerStatus) device.getDeviceStatus();

            // Matches the names given by setName in initialise; a name changed there and not here
            // would make a click change only reset and mode.
            switch (button.getName()) {
                case "AUTOMATIC":
                    // Automatic sends no message; the table is hidden and its edits no longer
                    // apply.
                    bannerCommands.rotulosElectronicos = null;
                    bannerCommands.operationMode = 2;
                    bannerCommands.state = bannerStatus.rotulosElectronicos.state;
                    panelTable.setVisible(false);
                    break;
                case "MANUAL":
                    // Keeps an existing message, so earlier table edits survive a switch back to
                    // Manual.
                    if (bannerCommands.rotulosElectronicos == null) {
                        bannerCommands.rotulosElectronicos = new BannerRotulosElectronicosCommandsMessage();
                    }
                    bannerCommands.operationMode = 1;
                    bannerCommands.state = bannerStatus.rotulosElectronicos.state;
                    // Refreshes the table from the message before showing it.
                    fillTable(bannerCommands);
                    panelTable.setVisible(true);
                    break;
                case "RESET":
                    panelTable.setVisible(false);
                    bannerCommands.rotulosElectronicos = null;
                    bannerCommands.operationMode = 0;
                    bannerCommands.state = bannerStatus.rotulosElectronicos.state;
                    // The only branch that sets reset to 1; loadCommands treats that as Reset
                    // ahead of any mode.
                    bannerCommands.reset = 1;
                    break;
                case "SHUTDOWN":
                    panelTable.setVisible(false);
                    bannerCommands.operationMode = 1;
                    bannerCommands.state = bannerStatus.rotulosElectronicos.state;
                    // Shutdown is expressed as manual mode with a single space as text, the
                    // pattern loadCommands recognises.
                    bannerCommands.rotulosElectronicos = new BannerRotulosElectronicosCommandsMessage();
                    bannerCommands.rotulosElectronicos.text = " ";
                    break;
                case "OPEN":
                    bannerCommands.operationMode = 2;
                    // Open forces state 1 in automatic mode, the combination loadCommands maps
                    // back to this button.
                    bannerCommands.state = 1;
                    bannerCommands.rotulosElectronicos = null;
                    break;
                case "CLOSE":
                    bannerCommands.operationMode = 1;
                    bannerCommands.state = 2;
                    // Close uses the shutdown pattern with state 2, again the combination
                    // loadCommands looks for.
                    bannerCommands.rotulosElectronicos = new BannerRotulosElectronicosCommandsMessage();
                    bannerCommands.rotulosElectronicos.text = " ";
                    break;
            }

            // Redraws the preview so it matches the rewritten commands.
            if (panelDeviceCommandsGeneralSvg != null) {
                panelDeviceCommandsGeneralSvg.reload();
            }
        }
    }

    /**
     * Called with the chosen effect index. If no message exists, as after Automatic, the
     * assignment fails and the value is dropped silently.
     */
    private void setEffectValue(int data) {

        try {
            BannerCommands bannerCommands = (BannerCommands) getDeviceCommands();
            bannerCommands.rotulosElectronicos.effectType = data;
            reload();
        } catch (Exception e) {
        }
    }

    /**
     * Stores the foreground index (0 is "-") and redraws; errors are ignored as in the other
     * handlers.
     */
    private void setForegroundValue(int data) {
        try {
            BannerCommands bannerCommands = (BannerCommands) getDeviceCommands();
            bannerCommands.rotulosElectronicos.foreground = data;
            reload();
        } catch (Exception e) {
        }
    }

    /**
     * Stores the font size index. setTextField later uses it to look up the text length the font
     * allows.
     */
    private void setFontSizeValue(int data) {
        try {
            BannerCommands bannerCommands = (BannerCommands) getDeviceCommands();
            bannerCommands.rotulosElectronicos.fontSize = data;
            reload();
        } catch (Exception e) {
        }
    }

    /**
     * Stores the horizontal alignment index and redraws.
     */
    private void setHorizontalAlingmentValue(int data) {
        try {
            BannerCommands bannerCommands = (BannerCommands) getDeviceCommands();
            bannerCommands.rotulosElectronicos.horizontalAlignment = data;
            reload();
        } catch (Exception e) {
        }
    }

    /**
     * Stores the vertical alignment index and redraws.
     */
    private void setVerticalAlingmentValue(int data) {
        try {
            BannerCommands bannerCommands = (BannerCommands) getDeviceCommands();
            bannerCommands.rotulosElectronicos.verticalAlignment = data;
            reload();
        } catch (Exception e) {
        }
    }

    private void setEffectSpeed(String data) {
        try {
            BannerCommands bannerCommands = (BannerCommands) getDeviceCommands();
            // Text that is not a plain integer throws here, so the stored speed keeps its previous
            // value.
            bannerCommands.rotulosElectronicos.effectSpeed = Integer.parseInt(data);
            reload();
        } catch (Exception e) {
        }
    }

    /**
     * Saves the text, then picks an effect from its length. For example, if the length reported
     * for the current font size is 12, a 15-character text sets speed 10 and effect 14, while a
     * 12-character text sets both to 0.
     */
    private void setTextField(String data) {
        try {
            BannerCommands bannerCommands = (BannerCommands) getDeviceCommands();
            bannerCommands.rotulosElectronicos.text = data;
            BannerInformation information = (BannerInformation) ((Banner) getDevice()).information;
            // Text longer than the selected font allows: switch to continuous scroll left
            if (data.length() > information.rotulosElectronicos.getFontInformation(bannerCommands.rotulosElectronicos.fontSize).length) {
                // Both the visible fields and the message are updated, so the table and the
                // commands stay in step.
                tableInput.setValue(Shared.getMessage("Effect speed"), 10);
                tableInput.setValueIndex(Shared.getMessage("Effect type"), 14);
                bannerCommands.rotulosElectronicos.effectSpeed = 10;
                bannerCommands.rotulosElectronicos.effectType = 14;
            } else {
                // A text that fits resets any effect chosen earlier back to None with speed 0.
                tableInput.setValue(Shared.getMessage("Effect speed"), 0);
                tableInput.setValueIndex(Shared.getMessage("Effect type"), 0);
                bannerCommands.rotulosElectronicos.effectSpeed = 0;
                bannerCommands.rotulosElectronicos.effectType = 0;
            }
        } catch (Exception e) {
        }
        // Outside the try, so the preview is redrawn even if an error occurred above.
        reload();
    }

}
