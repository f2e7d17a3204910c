/*
 * Provides a form for two neural camera commands: a numeric "Image storage days" field and a
 * three-way Nothing/Enable/Disable toggle for getting images, shown under a general SVG commands
 * panel. The constructor builds the form, reloads it from the device commands, then applies any
 * non-empty commands it was given. fillCommands writes the form back into the commands object,
 * using -1 for a blank field and for Nothing. sendActions fills the commands first and sends them
 * only when they differ from the device's empty commands, otherwise it shows a warning.
 */
package art.client.GUI.components.devices.window.lpr.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.neural.NeuralCameraCommands;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class PanelLprCommands extends PanelDeviceCommands {
    private PanelDeviceCommandsGeneralSvg panelDeviceCommandsGeneralSvg;
    private FlatTableInput tableLprActions;
    private FlatToggleButton buttonEnableGettingImageEnable,
            buttonEnableGettingImageDisable,
            buttonEnabledGettingImageNothing;

	// Constructors
	// ------------
	public PanelLprCommands(NeuralCamera lpr) {
		// Uses new commands and no results table or tabbed pane.
		this(lpr, new NeuralCameraCommands(), null, null);
	}
	
	public PanelLprCommands(NeuralCamera lpr, NeuralCameraCommands commands) {
		this(lpr, commands, null, null);
	}
	
	public PanelLprCommands(NeuralCamera lpr, NeuralCameraCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(lpr, commands, tableResults, flatTabbedPane);
		// initialise must run before reload, because reload and loadCommands use tableLprActions,
		// which it creates.
		initialise();
		reload();
		// Applied last so the given commands override what reload put in the field; null or empty
		// commands are skipped.
		if (commands != null && !commands.isEmpty()) loadCommands(commands);
	}
	
	private void loadCommands(DeviceCommands commands) {
        NeuralCameraCommands neuralCameraCommands = (NeuralCameraCommands)commands;

		// Only values of 0 or more are written, e.g. 30 becomes the text "30"; -1 leaves the field
		// as reload set it.
		if (neuralCameraCommands.imageStorageDays > -1) {
            ((FlatTextField)tableLprActions.getComponentValue(Shared.getMessage("Image storage days"))).setText(String.valueOf(neuralCameraCommands.imageStorageDays));
		}
		// Maps -1, 0 and 1 to Nothing, Disable and Enable; any other value keeps the current
		// selection, Nothing from initialise.
		switch (neuralCameraCommands.enabledGettingImage) {
            case -1:
                buttonEnabledGettingImageNothing.setSelected(true);
                break;
            case 0:
                buttonEnableGettingImageDisable.setSelected(true);
                break;
            case 1:
                buttonEnableGettingImageEnable.setSelected(true);
                break;
        }
	}
	
	@Override
	public void initialise() {
		// The base panel is set up before this layout is added.
		super.initialise();

		FlatPanel panelGeneral = new FlatPanel();

        FlatPanel panelNorth = new FlatPanel();
        panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, getDeviceCommands());
        panelDeviceCommandsGeneralSvg.setBorder(new EmptyBorder(8, 8, 8, 8));
        panelNorth.setLayout(new BorderLayout());
        panelNorth.setRaisedBorder(0, 0, 1, 0);
        panelNorth.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);
		

		FlatPanel panelSouth = new FlatPanel();
		FlatPanel panelSouthTable = new FlatPanel();
		tableLprActions = new FlatTableInput(160);

		FlatPanel enableGettingImageButtons = new FlatPanel();
		buttonEnableGettingImageEnable = new FlatToggleButton(Shared.getMessage("Enable"));
		buttonEnableGettingImageEnable.setName("ENABLE");
		buttonEnableGettingImageDisable = new FlatToggleButton(Shared.getMessage("Disable"));
		buttonEnableGettingImageDisable.setName("DISABLE");
		buttonEnabledGettingImageNothing = new FlatToggleButton(Shared.getMessage("Nothing"));
		buttonEnabledGettingImageNothing.setName("NOTHING");
		// Nothing starts selected, matching the -1 that fillCommands writes for it.
		buttonEnabledGettingImageNothing.setSelected(true);

		// The group makes the three buttons mutually exclusive, so selecting one in loadCommands
		// clears the others.
		ButtonGroup buttonGroupFace = new ButtonGroup();
		buttonGroupFace.add(buttonEnabledGettingImageNothing);
		buttonGroupFace.add(buttonEnableGettingImageEnable);
		buttonGroupFace.add(buttonEnableGettingImageDisable);
		
		enableGettingImageButtons.setLayout(new GridLayout(1, 3));
		// The buttons are laid out left to right as Nothing, Enable, Disable in a one-row,
		// three-column grid.
		enableGettingImageButtons.add(getPanelButtonRigthBorder(buttonEnabledGettingImageNothing));
		enableGettingImageButtons.add(getPanelButtonRigthBorder(buttonEnableGettingImageEnable));
		enableGettingImageButtons.add(getPanelButtonRigthBorder(buttonEnableGettingImageDisable));
		// The label is the key that reload, loadCommands and fillCommands look the row up by.
		tableLprActions.addNumericTextField(Shared.getMessage("Image storage days"), 0d, 0d, 50);
		tableLprActions.addComponent(Shared.getMessage("Enabled getting image"), enableGettingImageButtons, 50);
    
		tableLprActions.setEditable(true);
		tableLprActions.revalidate();
		panelSouthTable.setLayout(new BorderLayout());
		panelSouthTable.add(tableLprActions.getScrollPane(), BorderLayout.CENTER);
		
		panelSouth.setLayout(new BorderLayout());
		panelSouth.add(new FlatTitle(Shared.getMessage("Actions"), 26), BorderLayout.NORTH);
		panelSouth.add(panelSouthTable, BorderLayout.CENTER);
		panelSouth.setRaisedBorder(0, 0, 1, 0);
		
		panelGeneral.setLayout(new BorderLayout());
		panelGeneral.add(new FlatTitle(Shared.getMessage("Aspect"), 32), BorderLayout.NORTH);
		panelGeneral.add(panelNorth, BorderLayout.CENTER);
		panelGeneral.add(panelSouth, BorderLayout.SOUTH);

		setLayout(new BorderLayout());
		add(panelGeneral, BorderLayout.CENTER);
	}
	
	public void reload() {
        try {
    		NeuralCameraCommands commands = (NeuralCameraCommands)getDeviceCommands();

            // Fills the row from the commands object's imageStorageDays field, named as a string.
            tableLprActions.setField(Shared.getMessage("Image storage days"), commands, "imageStorageDays");

            if (panelDeviceCommandsGeneralSvg != null) {
                panelDeviceCommandsGeneralSvg.reload();
            }
        } catch (Exception e) {
			// Any failure here, such as a failed cast, is printed and the form keeps its current
			// values.
			e.printStackTrace();
		}
	}
	
	@Override
	public void sendActions() {
		// The form is copied into the commands first so the comparison below sees what the user
		// entered.
		fillCommands();
		NeuralCameraCommands commands = (NeuralCameraCommands)getDeviceCommands();

        try {
			// When the filled commands serialize equal to the device's empty commands, nothing is
			// sent and a warning is shown instead.
			if (Serialization.equals(commands, device.getDeviceCommandsEmpty())) {
				showWarningNoSelectedCommands();
			} else {
				super.sendActions();
			}
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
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
	
	private FlatPanel getPanelButtonNoBorder(FlatToggleButton button) {
		FlatPanel panel = new FlatPanel();
	    button.getLook().horizontalAlignment = SwingConstants.CENTER;
		button.getLook().opaque = true;
		button.getLook().focus = false;
		// The unselected background is a brighter shade of the selected one, so the selected
		// button shows darker.
		button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
		button.getLook().borderSelected = false;
		button.revalidate();
	    button.repaint();
	    panel.setLayout(new BorderLayout());
		panel.add(button);
		// Each button panel is kept between 60x50 and 200x80.
		panel.setMinimumSize(new Dimension(60, 50));
		panel.setMaximumSize(new Dimension(200, 80));
	    return panel;
	}
	
	@Override
	public void fillCommands() {
        NeuralCameraCommands commands = (NeuralCameraCommands)getDeviceCommands();
        // A blank field stores -1; other text goes to Integer.parseInt, so text such as "2.5"
        // throws NumberFormatException, and because sendActions calls this before its try block,
        // the exception leaves sendActions.
        if (!"".equals(tableLprActions.getValue(Shared.getMessage("Image storage days")))) {
            commands.imageStorageDays = Integer.parseInt((String)tableLprActions.getValue(Shared.getMessage("Image storage days")));
        }
        else{
            commands.imageStorageDays = -1;
        }
		// Enable gives 1, Disable 0, Nothing -1, the reverse of loadCommands; if no button were
		// selected the field would keep its previous value.
		if (buttonEnableGettingImageEnable.isSelected()) {
            commands.enabledGettingImage = 1;
		} else if (buttonEnableGettingImageDisable.isSelected()) {
            commands.enabledGettingImage = 0;
		} else if (buttonEnabledGettingImageNothing.isSelected()) {
            commands.enabledGettingImage = -1;
        }
	}
}
