/*
 * Builds the command editor for an Sos device. A column of mutually exclusive toggle buttons on
 * the left picks one action, and the right side shows an SVG preview with, for actions that take
 * parameters, an input panel above it. Every press goes through MyActionListener, which clears all
 * action fields on the shared SosCommands object, sets only the chosen one and rebuilds the right
 * panel. The input panels then write each edit straight into that object or into the call, speech
 * and test sub-commands the panel keeps, and most edits reload the preview. Preloaded commands are
 * replayed by loadCommands, which simulates a click on one button so the same listener path builds
 * the view.
 */
package art.client.GUI.components.devices.window.vms.sos.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatCheckBox;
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
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosCommands;
import art.library.model.devices.sos.SosInformation;
import art.library.model.devices.sos.commands.SosCommandAudioTest;
import art.library.model.devices.sos.commands.SosCommandCall;
import art.library.model.devices.sos.commands.SosCommandMessagesTest;
import art.library.model.devices.sos.commands.SosCommandSpeech;
import art.library.model.devices.sos.commands.SosCommandToneTest;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows a panel containing buttons and dialogs for {@link SosCommands}
 */
public class PanelSosCommands extends PanelDeviceCommands {
	/**
	 * The command object returned by the parent's getDeviceCommands. Listeners edit its fields in
	 * place, and MyActionListener creates a new one only if it is null.
	 */
	private SosCommands sosCommands;
	/**
	 * Sub-commands for the call, the speech and the three tests. Each is taken from preloaded
	 * commands or created on the first button press, then kept while the user switches actions, so
	 * values entered earlier reappear when the same button is pressed again.
	 */
	private SosCommandCall sosCommandCall;
	private SosCommandSpeech sosCommandSpeech;
	private SosCommandAudioTest sosCommandAudioTest;
	private SosCommandMessagesTest sosCommandMessagesTest;
	private SosCommandToneTest sosCommandToneTest;
	/**
	 * Right-hand container. Its overridden add wraps every constrained component in a bordered
	 * panel.
	 */
	private MyFlatPanelBorders panelRight;

	/**
	 * The names set on these buttons in initialise are the keys MyActionListener switches on.
	 */
	private FlatToggleButton buttonNewCall;
	private FlatToggleButton buttonSpeech;
	private FlatToggleButton buttonPause;
	private FlatToggleButton buttonResume;
	private FlatToggleButton buttonEnd;
	private FlatToggleButton buttonSpeakers;
	private FlatToggleButton buttonMicrophone;
	private FlatToggleButton buttonLiberate;
	private FlatToggleButton buttonMaintenanceTest;
	private FlatToggleButton buttonAudioTest;
	private FlatToggleButton buttonMessageTest;
	private FlatToggleButton buttonToneTest;
	private FlatToggleButton buttonOutputs;
	private FlatToggleButton buttonBeacon;
	private FlatToggleButton buttonBeaconActivation;
	private FlatToggleButton buttonReset;

	/**
	 * Volume bounds copied from the device information in initialise. They set the slider ranges
	 * in the call, speech and volume panels.
	 */
	private int maxSpeakerVolume;
	private int minSpeakerVolume;
	private int maxMicrophoneVolume;
	private int minMicrophoneVolume;

	/**
	 * Initialize an empty panel
	 * 
	 * @param device Device to load panel command for
	 */
	public PanelSosCommands(Sos device) {
		this(device, new SosCommands(), null, null);
	}

	/**
	 * Initialize the panel with a preloaded commands object
	 * 
	 * @param device        Device to load panel command for
	 * @param sosCommands Commands to preload
	 */
	public PanelSosCommands(Sos device, SosCommands sosCommands) {
		this(device, sosCommands, null, null);
	}

	/**
	 * Initialize the panel with a preloaded commands object and other components
	 * 
	 * @param device device to load panel command for
	 * @param sosCommands      Commands to preload
	 * @param tableResults    Table results
	 * @param tabbedPane      Tab panel
	 */
	public PanelSosCommands(Sos device, SosCommands sosCommands, FlatTableVerticalFilter tableResults, FlatTabbedPane tabbedPane) {
		// Components are built right after the parent constructor, so the buttons exist before
		// loadCommands clicks one of them.
		super(device, sosCommands, tableResults, tabbedPane);
		initialise();

		reload();

		// Replay is skipped for null or empty commands. Otherwise exactly one button is clicked.
		if (sosCommands != null && !sosCommands.isEmpty()) {
			loadCommands(sosCommands);
		}
	}

	/**
	 * Load commands into the interface
	 */
	private void loadCommands(DeviceCommands deviceCommands) {
		// Only the first matching branch runs, in the order shown. For example, commands holding
		// both a call and a speaker volume open the call panel only. The call, speech and test
		// objects are stored before doClick because doClick runs MyActionListener synchronously,
		// and that listener creates new sub-commands only when these fields are null. Scalar
		// values survive because the listener copies them before clearing.
		SosCommands sosCommands = (SosCommands) deviceCommands;

		if (sosCommands.call != null) {
			this.sosCommandCall = sosCommands.call;
			buttonNewCall.doClick();
		} else if (sosCommands.speech != null) {
			this.sosCommandSpeech = sosCommands.speech;
			buttonSpeech.doClick();
		} else if (sosCommands.speakerVolume >= 0) {
			buttonSpeakers.doClick();
		} else if (sosCommands.microphoneVolume >= 0) {
			buttonMicrophone.doClick();
		} else if (sosCommands.pauseCall != -1) {
			buttonPause.doClick();
		} else if (sosCommands.resumeCall != -1) {
			buttonResume.doClick();
		} else if (sosCommands.endCall != -1) {
			buttonEnd.doClick();
		} else if (sosCommands.reset != -1) {
			buttonReset.doClick();
		} else if (sosCommands.outputs.size() > 0) {
			buttonOutputs.doClick();
		} else if (sosCommands.audioTest != null) {
			this.sosCommandAudioTest = sosCommands.audioTest;
			buttonAudioTest.doClick();
		} else if (sosCommands.messagesTest != null) {
			this.sosCommandMessagesTest = sosCommands.messagesTest;
			buttonMessageTest.doClick();
		} else if (sosCommands.toneTest != null) {
			this.sosCommandToneTest = sosCommands.toneTest;
			buttonToneTest.doClick();
		} else if (sosCommands.maintenanceTest != -1) {
			buttonMaintenanceTest.doClick();
		} else if (sosCommands.beacon != -1) {
			buttonBeacon.doClick();
		} else if (sosCommands.beaconActivationMode != -1) {
			buttonBeaconActivation.doClick();
		}
	}

	/**
	 * Initialize components
	 */
	@Override
	public void initialise() {
		// parent initialisation
		super.initialise();

		// shortcut for commands
		sosCommands = (SosCommands) getDeviceCommands();

		// shortcut for information
		SosInformation information = (SosInformation) device.getDeviceInformation();

		// shortcuts for volume
		maxMicrophoneVolume = information.maximumMicrophoneVolume;
		// These bounds feed the FlatSlider2 ranges built later, so they must be read before any
		// panel getter runs.
		minMicrophoneVolume = information.minimumMicrophoneVolume;
		maxSpeakerVolume = information.maximumSpeakerVolume;
		minSpeakerVolume = information.minimumSpeakerVolume;

		// svg preview panel
		panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, getDeviceCommands());

		// left panel with actions
		final FlatPanel panelLeft = new FlatPanel();
		// getWidth is 0 until the panel has been sized, so the listener below recomputes the
		// quarter width on each resize. For example, a 1200-pixel-wide panel gives a 300-pixel
		// left column. The height of 0 is ignored by the West region, which stretches the column
		// to full height.
		panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				try {
					panelLeft.setPreferredSize(new Dimension(getWidth() / 4, 0));
					// revalidate makes the enclosing layout pick up the new preferred width.
					panelLeft.revalidate();
				} catch (Exception ex) {
					// If a resize fails, the stack trace is printed and the previous width stays.
					ex.printStackTrace();
				}
			}
		});

		// actions
		FlatPanel panelLeftButtonsContainer = new FlatPanel();

		// panel - title
		FlatPanel panelTitlePosition = new FlatPanel();
		panelTitlePosition.setRaisedBorder(0, 0, 1, 1);
		panelTitlePosition.setLayout(new BorderLayout());

		FlatTitle title = new FlatTitle(Shared.getMessage("Actions"), 26);
		panelTitlePosition.add(title, BorderLayout.CENTER);
		// The North region keeps this preferred height, giving the title a fixed 28-pixel strip.
		panelTitlePosition.setPreferredSize(new Dimension(0, 28));
		panelTitlePosition.revalidate();

		// panel - buttons
		FlatPanel panelButtonPosition = new FlatPanel();
		panelButtonPosition.setRaisedBorder(0, 0, 0, 1);
		// These 15 rows are replaced further down by one row per listed button.
		panelButtonPosition.setLayout(new GridLayout(15, 1));

		// A single listener serves every button and dispatches on the button name.
		MyActionListener listener = new MyActionListener();

		// The order of additions to this list fixes the top-to-bottom order of the buttons.
		List<FlatToggleButton> lButton = new ArrayList<FlatToggleButton>();

		buttonNewCall = new FlatToggleButton(Shared.getMessage("New call"));
		buttonNewCall.setName("NEW_CALL");
		lButton.add(buttonNewCall);

		buttonSpeech = new FlatToggleButton(Shared.getMessage("New speech"));
		buttonSpeech.setName("NEW_SPEECH");
		lButton.add(buttonSpeech);

		buttonPause = new FlatToggleButton(Shared.getMessage("Pause call"));
		buttonPause.setName("PAUSE_CALL");
		lButton.add(buttonPause);

		buttonResume = new FlatToggleButton(Shared.getMessage("Resume call"));
		buttonResume.setName("RESUME_CALL");
		lButton.add(buttonResume);

		buttonEnd = new FlatToggleButton(Shared.getMessage("End call"));
		buttonEnd.setName("END_CALL");
		lButton.add(buttonEnd);

		buttonSpeakers = new FlatToggleButton(Shared.getMessage("Speakers"));
		buttonSpeakers.setName("SET_VOLUME_SPEAKERS");
		lButton.add(buttonSpeakers);

		buttonMicrophone = new FlatToggleButton(Shared.getMessage("Microphone"));
		buttonMicrophone.setName("SET_VOLUME_MICROPHONE");
		lButton.add(buttonMicrophone);

		buttonBeacon = new FlatToggleButton(Shared.getMessage("Beacon"));
		buttonBeacon.setName("BEACON");
		lButton.add(buttonBeacon);

		buttonBeaconActivation = new FlatToggleButton(Shared.getMessage("Beacon activation"));
		buttonBeaconActivation.setName("BEACON_ACTIVATION");
		lButton.add(buttonBeaconActivation);

		buttonMaintenanceTest = new FlatToggleButton(Shared.getMessage("Maintenance test"));
		buttonMaintenanceTest.setName("TEST_MAINTENANCE");
		lButton.add(buttonMaintenanceTest);

		buttonAudioTest = new FlatToggleButton(Shared.getMessage("Audio test"));
		buttonAudioTest.setName("TEST_AUDIO");
		lButton.add(buttonAudioTest);

		buttonMessageTest = new FlatToggleButton(Shared.getMessage("Message test"));
		buttonMessageTest.setName("TEST_MESSAGE");
		lButton.add(buttonMessageTest);

		buttonToneTest = new FlatToggleButton(Shared.getMessage("Tone test"));
		buttonToneTest.setName("TEST_TONE");
		lButton.add(buttonToneTest);

		buttonOutputs = new FlatToggleButton(Shared.getMessage("Outputs"));
		buttonOutputs.setName("OUTPUTS");
		lButton.add(buttonOutputs);

		buttonLiberate = new FlatToggleButton(Shared.getMessage("Liberate"));
		buttonLiberate.setName("LIBERATE");

		buttonReset = new FlatToggleButton(Shared.getMessage("Reset"));
		buttonReset.setName("RESET");
		lButton.add(buttonReset);

		// One grid row per listed button, so a button added to lButton gets its own row; the list
		// currently holds 15.
		panelButtonPosition.setLayout(new GridLayout(lButton.size(), 1));

		// The group keeps at most one toggle selected, matching the single action MyActionListener
		// leaves set.
		ButtonGroup buttonGroup = new ButtonGroup();

		for (AbstractButton button : lButton) {
			button.addActionListener(listener);
			// Each button is styled and wrapped with a bottom border by getPanelButton before it
			// takes its grid cell.
			panelButtonPosition.add(getPanelButton((FlatToggleButton) button));
			buttonGroup.add(button);
		}

		// A zero preferred size lets the Center region hand the grid all remaining height instead
		// of a natural height.
		panelButtonPosition.setPreferredSize(new Dimension(0, 0));

		// border layout position
		panelLeftButtonsContainer.setLayout(new BorderLayout());
		panelLeftButtonsContainer.add(panelTitlePosition, "North");
		panelLeftButtonsContainer.add(panelButtonPosition, "Center");

		// grouping
		panelLeft.setLayout(new GridLayout(1, 1));
		panelLeft.add(panelLeftButtonsContainer);

		// panel right
		panelRight = new MyFlatPanelBorders();
		panelRight.setLayout(new BorderLayout());

		// The preview fills the Center region. Action panels are later added to North, so they
		// stack above it.
		panelDeviceCommandsGeneralSvg.setPreferredSize(new Dimension(0, 300));
		panelRight.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);
		// Draws the preview once for the initial commands.
		panelDeviceCommandsGeneralSvg.reload();

		// grouping panels
		setLayout(new BorderLayout());
		// West keeps the preferred width set above, and Center receives the rest.
		add(panelLeft, "West");
		add(panelRight, "Center");
	}

	/**
	 * New speech panel
	 * 
	 * @return New speech panel
	 */
	private FlatPanel getPanelSpeech() {
		// panel
		FlatPanel panelOutput = new FlatPanel();

		// input table
		FlatTableInput tableInput = new FlatTableInput(200);

		// change listener
		MyChangeListener listener = new MyChangeListener();

		// slider - volume
		FlatSlider2 sliderVolume = new FlatSlider2(minSpeakerVolume, maxSpeakerVolume);
		// sosCommandSpeech is created or kept by MyActionListener before this is called, so it is
		// non-null here. The sliders reach it through MyChangeListener, keyed by the names set
		// here, and the speech volume slider reuses the speaker range.
		sliderVolume.setEditable(true);
		sliderVolume.flatSlider.setName("SLIDER_VOLUME");
		sliderVolume.flatSlider.addChangeListener(listener);

		// slider - rate
		FlatSlider2 sliderRate = new FlatSlider2(-10, 10);
		// Rate and pause both span -10 to 10.
		sliderRate.setEditable(true);
		sliderRate.flatSlider.setName("SLIDER_RATE");
		sliderRate.flatSlider.addChangeListener(listener);

		// slider - pause
		FlatSlider2 sliderPause = new FlatSlider2(-10, 10);
		sliderPause.setEditable(true);
		sliderPause.flatSlider.setName("SLIDER_PAUSE");
		sliderPause.flatSlider.addChangeListener(listener);

		List<String> priorities = new ArrayList<String>();
		priorities.add(Shared.getMessage("None or unknown"));
		priorities.add(Shared.getMessage("Low"));
		priorities.add(Shared.getMessage("Normal"));
		priorities.add(Shared.getMessage("High"));
		priorities.add(Shared.getMessage("Above high"));
		priorities.add(Shared.getMessage("Maximum (lock)"));

		// Priority is stored as a power of two. Combo index i from 1 to 5 maps to 2^(i+3), which
		// gives 16, 32, 64, 128 and 256, and index 0 maps to 0. The loop inverts this mapping: a
		// stored 64 matches i = 3 and selects "High", while a value such as 50 matches nothing and
		// leaves index 0.
		int myValue = 0;

		if (sosCommandSpeech.priority != 0) {
			for (int i = 1; i <= 5; i++) {
				if (Math.pow(2, i + 3) == sosCommandSpeech.priority) {
					myValue = i;
				}
			}
		}

		// Rows are looked up by their translated label, so setValue, setField and
		// getComponentValue below must use the same Shared.getMessage keys as these add calls.
		tableInput.addComboBox(Shared.getMessage("Priority"), priorities, 26);
		tableInput.addCheckBox(Shared.getMessage("Mono"), Shared.getMessage("Yes"), Shared.getMessage("No"));
		tableInput.addCheckBox(Shared.getMessage("8 bits"), Shared.getMessage("Yes"), Shared.getMessage("No"));
		tableInput.addNumericTextField(Shared.getMessage("Khz"), 0d, 0d);
		tableInput.addComponent(Shared.getMessage("Volume"), sliderVolume);
		tableInput.addComponent(Shared.getMessage("Rate"), sliderRate);
		tableInput.addComponent(Shared.getMessage("Pause"), sliderPause);
		tableInput.addNumericTextField(Shared.getMessage("Loops"), 0d, 0d);
		tableInput.addNumericTextField(Shared.getMessage("Delay between repetitions"), 0d, 0d);
		tableInput.addTextArea(Shared.getMessage("Text"));

		tableInput.setValue(Shared.getMessage("Mono"), sosCommandSpeech.mono);
		tableInput.setValue(Shared.getMessage("8 bits"), sosCommandSpeech.bit8);
		tableInput.setValue(Shared.getMessage("Khz"), sosCommandSpeech.khz);
		tableInput.setValue(Shared.getMessage("Loops"), sosCommandSpeech.loops);
		tableInput.setValue(Shared.getMessage("Delay between repetitions"), sosCommandSpeech.delay);
		tableInput.setValue(Shared.getMessage("Text"), sosCommandSpeech.text);

		// Sliders are not bound with setField. Their values flow back only through
		// MyChangeListener.
		sliderVolume.setValue(sosCommandSpeech.volume);
		sliderRate.setValue(sosCommandSpeech.rate);
		sliderPause.setValue(sosCommandSpeech.pause);

		// setField ties each row to the field of sosCommandSpeech named by the string, so these
		// strings must match the field names exactly.
		tableInput.setField(Shared.getMessage("Mono"), sosCommandSpeech, "mono");
		tableInput.setField(Shared.getMessage("8 bits"), sosCommandSpeech, "bit8");
		tableInput.setField(Shared.getMessage("Khz"), sosCommandSpeech, "khz");
		tableInput.setField(Shared.getMessage("Loops"), sosCommandSpeech, "loops");
		tableInput.setField(Shared.getMessage("Delay between repetitions"), sosCommandSpeech, "delay");
		tableInput.setField(Shared.getMessage("Text"), sosCommandSpeech, "text");

		((FlatComboBox) tableInput.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(myValue);

		((FlatComboBox) tableInput.getComponentValue(Shared.getMessage("Priority"))).addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A combo change also fires DESELECTED for the previous item, so only SELECTED is
				// handled.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int selectedItemIndex = ((FlatComboBox) e.getSource()).getSelectedIndex();
					// For example, selecting "Normal" at index 2 stores 2^5 = 32, and "None or
					// unknown" stores 0.
					sosCommandSpeech.priority = (selectedItemIndex == 0) ? 0 : (int) Math.pow(2, selectedItemIndex + 3);
					panelDeviceCommandsGeneralSvg.reload();
				}
			}
		});

		tableInput.setEditable(true);
		tableInput.revalidate();

		panelOutput.setRaisedBorder(0, 0, 0, 1);
		panelOutput.setLayout(new BorderLayout());
		panelOutput.add(tableInput.getScrollPane(), BorderLayout.CENTER);

		return panelOutput;
	}

	/**
	 * Microphone volume panel
	 * 
	 * @return Microphone volume panel
	 */
	private FlatPanel getPanelMicroPhone() {
		// main panel
		FlatPanel outputPanel = new FlatPanel();

		// input table
		FlatTableInput tableSlider = new FlatTableInput(200);

		// slider
		final FlatSlider2 sliderValue = new FlatSlider2(minMicrophoneVolume, maxMicrophoneVolume);
		// Starts from the value MyActionListener restored after its reset, which is -1 when the
		// volume was never set.
		sliderValue.setValue(sosCommands.microphoneVolume);
		sliderValue.setEditable(true);
		sliderValue.flatSlider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// Each slider move writes the value and redraws the preview.
				sosCommands.microphoneVolume = sliderValue.getValue();
				panelDeviceCommandsGeneralSvg.reload();
			}
		});

		tableSlider.addComponent(Shared.getMessage("Microphone volume"), sliderValue);

		// reorder table
		tableSlider.revalidate();

		// assign components to panel
		outputPanel.setLayout(new BorderLayout());
		outputPanel.add(tableSlider.getScrollPane(), "Center");

		// main panel
		return outputPanel;
	}

	/**
	 * Beacon panel
	 * 
	 * @return Beacon panel
	 */
	private FlatPanel GetPanelBeacon() {
		// main panel
		FlatPanel panelOutput = new FlatPanel();

		// selector
		String[] lCommands = { Shared.getMessage("On"), Shared.getMessage("Flash"), Shared.getMessage("Off") };
		// Combo index 0, 1 and 2 show On, Flash and Off, and store 1, 2 and 0 respectively. For
		// example, choosing Flash stores 2.
		FlatComboBox combo = new FlatComboBox();
		combo.setItems(lCommands);

		// The combo starts on the stored value; an unset value takes the first option shown.
		combo.setSelectedIndex(this.sosCommands.beacon == 2 ? 1 : (this.sosCommands.beacon == 0 ? 2 : 0));
		// The listener fires only on later changes. Writing 1 here makes an unset beacon's stored
		// value match the "On" option already shown.
		if (this.sosCommands.beacon == -1) {
			this.sosCommands.beacon = 1;
		}
		combo.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				switch (combo.getSelectedIndex()) {
				case 0:
					this.sosCommands.beacon = 1;
					break;
				case 1:
					this.sosCommands.beacon = 2;
					break;
				case 2:
					this.sosCommands.beacon = 0;
					break;
				}

				this.panelDeviceCommandsGeneralSvg.reload();
			}
		});

		// The single-cell grid stretches the combo over the whole panel.
		panelOutput.setLayout(new GridLayout(1, 1));
		panelOutput.add(combo);

		// main panel
		return panelOutput;
	}

	/**
	 * Beacon activation panel
	 * 
	 * @return Beacon activation panel
	 */
	private FlatPanel GetPanelBeaconActivation() {
		// main panel
		FlatPanel panelOutput = new FlatPanel();

		// selector
		String[] lCommands = { Shared.getMessage("Off"),//
				Shared.getMessage("Standby off, call on"),//
				Shared.getMessage("Standby off, call flash"),//
				Shared.getMessage("Standby on, call flash"),//
				Shared.getMessage("Standby flash, call on")//
		};
		// Here the combo index equals the stored mode, 0 to 4, so the switch copies the index
		// directly. Math.max turns an unset -1 into index 0.
		FlatComboBox combo = new FlatComboBox();
		combo.setItems(lCommands);

		// The combo starts on the preloaded mode; an unset mode takes the first option shown.
		combo.setSelectedIndex(Math.max(0, this.sosCommands.beaconActivationMode));
		// Writing 0 keeps an unset mode in step with "Off", which is the option shown.
		if (this.sosCommands.beaconActivationMode == -1) {
			this.sosCommands.beaconActivationMode = 0;
		}
		combo.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				switch (combo.getSelectedIndex()) {
				case 0:
					this.sosCommands.beaconActivationMode = 0;
					break;
				case 1:
					this.sosCommands.beaconActivationMode = 1;
					break;
				case 2:
					this.sosCommands.beaconActivationMode = 2;
					break;
				case 3:
					this.sosCommands.beaconActivationMode = 3;
					break;
				case 4:
					this.sosCommands.beaconActivationMode = 4;
					break;
				}

				this.panelDeviceCommandsGeneralSvg.reload();
			}
		});

		panelOutput.setLayout(new GridLayout(1, 1));
		panelOutput.add(combo);

		// main panel
		return panelOutput;
	}

	/**
	 * Outputs panel
	 * 
	 * @return Outputs panel
	 */
	private FlatPanel GetPanelOutputs() {
		// When there are no outputs, eight zeros are filled in. Arrays.asList returns a fixed-size
		// list backed by the array: set works, as the checkbox listener needs, but add or remove
		// would throw.
		if (sosCommands.outputs == null || sosCommands.outputs.isEmpty()) { // fill by default
			Integer[] lOutputs = new Integer[8];

			Arrays.fill(lOutputs, 0);

			sosCommands.outputs = Arrays.asList(lOutputs);
		}

		// panel
		final FlatPanel outputPanel = new FlatPanel();

		// input table
		final FlatTableInput tableInput = new FlatTableInput(20);

		// cycle
		for (int i = 0; i < 8; i++) {
			// pos is a per-iteration copy of i that the lambda can capture.
			final int pos = i;

			// Rows are labeled "1" to "8" and the loop reads eight entries, so a preloaded list
			// must hold at least eight. A box starts checked only when its entry equals 1.
			tableInput.addCheckBox(Shared.getMessage(String.valueOf(i + 1)), Shared.getMessage("Yes"), Shared.getMessage("No"));

			((FlatCheckBox) tableInput.getComponentValue(Shared.getMessage(String.valueOf(i + 1)))).setSelected(sosCommands.outputs.get(i) == 1);

			((FlatCheckBox) tableInput.getComponentValue(Shared.getMessage(String.valueOf(i + 1)))).addChangeListener(e -> {
				// Checking row 3, for example, sets outputs index 2 to 1, and unchecking it sets
				// 0.
				sosCommands.outputs.set(pos, ((FlatCheckBox) e.getSource()).isSelected() ? 1 : 0);
			});
		}

		// reorder table
		tableInput.setEditable(true);
		tableInput.revalidate();

		// settings
		outputPanel.setPreferredSize(new Dimension(0, tableInput.getPreferredSize().height));

		// grouping panels
		outputPanel.setLayout(new BorderLayout());
		outputPanel.add(tableInput.getScrollPane(), BorderLayout.CENTER);

		return outputPanel;
	}

	/**
	 * Speakers volume panel
	 * 
	 * @return Speakers volume panel
	 */
	private FlatPanel getPanelSpeakers() {
		// main panel
		FlatPanel outputPanel = new FlatPanel();

		// input table
		FlatTableInput tableSlider = new FlatTableInput(200);

		// slider
		final FlatSlider2 sliderValue = new FlatSlider2(minSpeakerVolume, maxSpeakerVolume);
		// Mirrors the microphone panel for the speaker volume, which MyActionListener restored
		// before calling this.
		sliderValue.setValue(sosCommands.speakerVolume);
		sliderValue.setEditable(true);
		sliderValue.flatSlider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				sosCommands.speakerVolume = sliderValue.getValue();
				panelDeviceCommandsGeneralSvg.reload();
			}
		});

		tableSlider.addComponent(Shared.getMessage("Speakers volume"), sliderValue);

		// reorder table
		tableSlider.revalidate();

		// assign components to panel
		outputPanel.setLayout(new BorderLayout());
		outputPanel.add(tableSlider.getScrollPane(), "Center");

		// main panel
		return outputPanel;
	}

	/**
	 * Panel new call
	 * 
	 * @return Panel new call
	 */
	private FlatPanel getPanelNewCall() {
		// panel
		FlatPanel panelOutput = new FlatPanel();

		// input table
		FlatTableInput tableInput = new FlatTableInput(200);

		// change listener
		MyChangeListener listener = new MyChangeListener();

		// slider - speaker volume
		FlatSlider2 sliderVolume = new FlatSlider2(minSpeakerVolume, maxSpeakerVolume);
		// sosCommandCall is guaranteed non-null by MyActionListener. Its sliders use the _CALL
		// names that MyChangeListener routes to the call object.
		sliderVolume.setEditable(true);
		sliderVolume.flatSlider.setName("SLIDER_VOLUME_CALL");
		sliderVolume.flatSlider.addChangeListener(listener);

		// slider - microphone volume
		FlatSlider2 sliderMicrophone = new FlatSlider2(minMicrophoneVolume, maxMicrophoneVolume);
		sliderMicrophone.setEditable(true);
		sliderMicrophone.flatSlider.setName("SLIDER_MICROPHONE_CALL");
		sliderMicrophone.flatSlider.addChangeListener(listener);

		List<String> priorities = new ArrayList<String>();
		priorities.add(Shared.getMessage("None or unknown"));
		priorities.add(Shared.getMessage("Low"));
		priorities.add(Shared.getMessage("Normal"));
		priorities.add(Shared.getMessage("High"));
		priorities.add(Shared.getMessage("Above high"));
		priorities.add(Shared.getMessage("Maximum (lock)"));

		// Same power-of-two priority mapping as the speech panel. For example, a stored 256
		// selects index 5, "Maximum (lock)".
		int myValue = 0;

		if (sosCommandCall.priority != 0) {
			for (int i = 1; i <= 5; i++) {
				if (Math.pow(2, i + 3) == sosCommandCall.priority) {
					myValue = i;
				}
			}
		}

		tableInput.addComboBox(Shared.getMessage("Priority"), priorities, 26);
		tableInput.addCheckBox(Shared.getMessage("Mono"), Shared.getMessage("Yes"), Shared.getMessage("No"));
		tableInput.addCheckBox(Shared.getMessage("8 bits"), Shared.getMessage("Yes"), Shared.getMessage("No"));
		tableInput.addNumericTextField(Shared.getMessage("Khz"), 0d, 0d);
		tableInput.addComponent(Shared.getMessage("Speaker volume"), sliderVolume);
		tableInput.addComponent(Shared.getMessage("Microphone volume"), sliderMicrophone);
		tableInput.addTextField(Shared.getMessage("Destination IP"));
		tableInput.addNumericTextField(Shared.getMessage("Port"), 0d, 65500d);

		tableInput.setValue(Shared.getMessage("Mono"), sosCommandCall.mono);
		tableInput.setValue(Shared.getMessage("8 bits"), sosCommandCall.bit8);
		tableInput.setValue(Shared.getMessage("Khz"), sosCommandCall.khz);
		tableInput.setValue(Shared.getMessage("Destination IP"), sosCommandCall.audioDestinationIp);
		tableInput.setValue(Shared.getMessage("Port"), sosCommandCall.audioDestinationPort);

		sliderVolume.setValue(sosCommandCall.speakerVolume);
		sliderMicrophone.setValue(sosCommandCall.microphoneVolume);

		// The string arguments must equal the field names of sosCommandCall for the binding to
		// reach the right field.
		tableInput.setField(Shared.getMessage("Mono"), sosCommandCall, "mono");
		tableInput.setField(Shared.getMessage("8 bits"), sosCommandCall, "bit8");
		tableInput.setField(Shared.getMessage("Khz"), sosCommandCall, "khz");
		tableInput.setField(Shared.getMessage("Destination IP"), sosCommandCall, "audioDestinationIp");
		tableInput.setField(Shared.getMessage("Port"), sosCommandCall, "audioDestinationPort");

		((FlatComboBox) tableInput.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(myValue);

		((FlatComboBox) tableInput.getComponentValue(Shared.getMessage("Priority"))).addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only the newly selected item is handled, as in the speech panel.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int selectedItemIndex = ((FlatComboBox) e.getSource()).getSelectedIndex();
					// For example, "Low" at index 1 stores 2^4 = 16.
					sosCommandCall.priority = (selectedItemIndex == 0) ? 0 : (int) Math.pow(2, selectedItemIndex + 3);
					panelDeviceCommandsGeneralSvg.reload();
				}
			}
		});

		tableInput.setEditable(true);
		tableInput.revalidate();

		panelOutput.setRaisedBorder(0, 0, 0, 1);
		panelOutput.setLayout(new BorderLayout());
		panelOutput.add(tableInput.getScrollPane(), BorderLayout.CENTER);

		return panelOutput;
	}

	/**
	 * Panel for a button
	 * @param button Button to use
	 * 
	 * @return Panel for a button
	 */
	private FlatPanel getPanelButton(FlatToggleButton button) {
		FlatPanel panel = new FlatPanel();

		// Styles the toggle through its look object: centered text, opaque, focus off, and a
		// background one shade brighter than the selected colour, so the chosen action stands out.
		// The raised border set further down separates stacked cells.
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

	/**
	 * Fill commands for saving
	 */
	@Override
	public void fillCommands() {

	}

	/**
	 * Class to listen to actions to execute on button pressed
	 */
	private class MyActionListener implements ActionListener {
		/**
		 * Runs for real clicks and for the doClick calls in loadCommands. Creating sub-commands
		 * only when they are null is what keeps the preloaded ones and carries edits across
		 * clicks.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// keep button name
			String buttonName = ((AbstractButton) e.getSource()).getName();

			if (sosCommands == null) {
				sosCommands = new SosCommands();
			}

			if (sosCommandCall == null) {
				sosCommandCall = new SosCommandCall();
			}

			if (sosCommandMessagesTest == null) {
				sosCommandMessagesTest = new SosCommandMessagesTest();
			}

			if (sosCommandAudioTest == null) {
				sosCommandAudioTest = new SosCommandAudioTest();
			}

			if (sosCommandToneTest == null) {
				sosCommandToneTest = new SosCommandToneTest();
			}

			if (sosCommandSpeech == null) {
				sosCommandSpeech = new SosCommandSpeech();
				// A new speech takes its language from the application's general configuration.
				sosCommandSpeech.language = Shared.configuration.general.language;
			}

			// These values are copied before the reset so that their panels reopen with the last
			// value. For example, a speaker volume of 7 set earlier is restored when Speakers is
			// pressed again.
			int preloadedBeacon = sosCommands.beacon;
			int preloadedBeaconMode = sosCommands.beaconActivationMode;
			int preloadedMicro = sosCommands.microphoneVolume;
			int preloadedSpeaker = sosCommands.speakerVolume;
			List<Integer> preloadedOutputs = sosCommands.outputs;

			// reset sosCommands
			sosCommands.call = null;
			// Clearing every action field leaves at most the one case below set.
			sosCommands.speech = null;
			sosCommands.audioTest = null;
			sosCommands.messagesTest = null;
			sosCommands.toneTest = null;
			sosCommands.outputs = null;
			sosCommands.microphoneVolume = -1;
			sosCommands.speakerVolume = -1;
			sosCommands.beaconActivationMode = -1;
			sosCommands.beacon = -1;
			sosCommands.maintenanceTest = -1;
			sosCommands.reset = -1;
			sosCommands.endCall = -1;
			sosCommands.resumeCall = -1;
			sosCommands.pauseCall = -1;

			// clear panel, keeping the svg preview
			panelRight.removeAll();
			// removeAll also drops the preview, so it is re-added. The overridden add wraps it in
			// a fresh bordered panel each time.
			panelRight.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);

			// Dispatches on the button name. A name with no matching case, such as LIBERATE,
			// leaves every action cleared and shows only the preview.
			switch (buttonName) {
			case "NEW_CALL":
				// set sosCommands
				sosCommands.call = sosCommandCall;

				// add panel to show
				panelRight.add(getPanelNewCall(), BorderLayout.NORTH);
				break;
			case "NEW_SPEECH":
				// set sosCommands
				sosCommands.speech = sosCommandSpeech;

				// add panel to show
				panelRight.add(getPanelSpeech(), BorderLayout.NORTH);
				break;
			case "PAUSE_CALL":
				// set sosCommands
				sosCommands.pauseCall = 1;
				break;
			case "END_CALL":
				// set sosCommands
				sosCommands.endCall = 1;
				break;
			case "RESUME_CALL":
				// set sosCommands
				sosCommands.resumeCall = 1;
				break;
			case "SET_VOLUME_SPEAKERS":
				// set sosCommands
				sosCommands.speakerVolume = preloadedSpeaker;

				// add panel to show
				panelRight.add(getPanelSpeakers(), BorderLayout.NORTH);
				break;
			case "SET_VOLUME_MICROPHONE":
				// set sosCommands
				sosCommands.microphoneVolume = preloadedMicro;

				// add panel to show
				panelRight.add(getPanelMicroPhone(), BorderLayout.NORTH);
				break;
			case "BEACON":
				// set sosCommands
				sosCommands.beacon = preloadedBeacon;

				// add panel to show
				panelRight.add(GetPanelBeacon(), BorderLayout.NORTH);
				break;
			case "BEACON_ACTIVATION":
				// set sosCommands
				sosCommands.beaconActivationMode = preloadedBeaconMode;

				// add panel to show
				panelRight.add(GetPanelBeaconActivation(), BorderLayout.NORTH);
				break;
			case "TEST_MAINTENANCE":
				// set sosCommands
				sosCommands.maintenanceTest = 1;
				break;
			case "TEST_AUDIO":
				// set sosCommands
				sosCommands.audioTest = sosCommandAudioTest;

				// add panel to show
				panelRight.add(new MyComboPanel(sosCommandAudioTest, new HashMap<String, Integer>() {
					{
						// Maps each option label to the stored type number. For example, "Voice
						// noise mic" stores 1.
						put(Shared.getMessage("Voice mic"), 0);
						put(Shared.getMessage("Voice noise mic"), 1);
					}
				}), BorderLayout.NORTH);
				break;
			case "TEST_MESSAGE":
				// set sosCommands
				sosCommands.messagesTest = sosCommandMessagesTest;

				// add panel to show
				panelRight.add(new MyComboPanel(sosCommandMessagesTest, new HashMap<String, Integer>() {
					{
						put(Shared.getMessage("Stop"), 0);
						put(Shared.getMessage("Out of service"), 1);
						put(Shared.getMessage("Received call"), 2);
					}
				}), BorderLayout.NORTH);
				break;
			case "TEST_TONE":
				// set sosCommands
				sosCommands.toneTest = sosCommandToneTest;

				// add panel to show
				panelRight.add(new MyComboPanel(sosCommandToneTest, new HashMap<String, Integer>() {
					{
						put(Shared.getMessage("Stop"), 0);
						put(Shared.getMessage("Call"), 1);
						put(Shared.getMessage("Occupied"), 2);
					}
				}), BorderLayout.NORTH);
				break;
			case "OUTPUTS":
				// set sosCommands
				sosCommands.outputs = preloadedOutputs;

				// add panel to show
				panelRight.removeAll();
				// The right panel is cleared again, so the preview is removed and the checkbox
				// table takes the Center region instead.
				panelRight.add(GetPanelOutputs(), BorderLayout.CENTER);
				break;
			case "RESET":
				// set sosCommands
				sosCommands.reset = 1;
				break;
			case "LIBERATE":
			default:
				break;
			}

			// revalidate and repaint make the swapped panels appear, and reload redraws the
			// preview from the edited commands.
			panelRight.revalidate();
			panelRight.repaint();
			panelDeviceCommandsGeneralSvg.reload();
		}
	}

	/**
	 * Class to use in order to add a change listener to a slider
	 */
	private class MyChangeListener implements ChangeListener {
		/**
		 * Speech sliders write sosCommandSpeech and the _CALL sliders write sosCommandCall. Names
		 * with no case only reload the preview.
		 */
		@Override
		public void stateChanged(ChangeEvent e) {
			// The source is the inner flatSlider that was named, not the FlatSlider2 wrapper.
			String componentName = ((FlatSlider) e.getSource()).getName();

			switch (componentName) {
			case "SLIDER_VOLUME":
				sosCommandSpeech.volume = ((FlatSlider) e.getSource()).getValue();
				break;
			case "SLIDER_PRIORITY":
				sosCommandSpeech.priority = ((FlatSlider) e.getSource()).getValue();
				break;
			case "SLIDER_RATE":
				sosCommandSpeech.rate = ((FlatSlider) e.getSource()).getValue();
				break;
			case "SLIDER_PAUSE":
				sosCommandSpeech.pause = ((FlatSlider) e.getSource()).getValue();
				break;
			case "SLIDER_VOLUME_CALL":
				sosCommandCall.speakerVolume = ((FlatSlider) e.getSource()).getValue();
				break;
			case "SLIDER_MICROPHONE_CALL":
				sosCommandCall.microphoneVolume = ((FlatSlider) e.getSource()).getValue();
				break;
			}

			panelDeviceCommandsGeneralSvg.reload();
		}
	}

	/**
	 * Class to use to choose between audio test or ringing, and set the IP address value
	 */
	private class MyComboPanel extends FlatPanel {
		/**
		 * Serves all three test objects through reflection, so each must declare fields named
		 * audioDestinationIp, audioDestinationPort and type.
		 */
		private HashMap<String, Integer> mTypes;
		/**
		 * The shared test sub-command, so edits made here persist across button presses.
		 */
		private Object destinationObject;

		/**
		 * mTypes maps each translated label to the number stored in the type field.
		 */
		public MyComboPanel(Object destinationObject, HashMap<String, Integer> mTypes) {
			this.mTypes = mTypes;
			this.destinationObject = destinationObject;

			initialise();
		}

		private void initialise() {
			// These defaults are shown when reflection fails.
			String ip = "0.0.0.0";
			String type = "0";
			int port = 0;

			try {
				// All three fields are looked up before any is read, so a single missing field
				// keeps all three defaults, and the exception is swallowed. setAccessible lets
				// private fields be read.
				Field[] fields = { destinationObject.getClass().getDeclaredField("audioDestinationIp"), destinationObject.getClass().getDeclaredField("audioDestinationPort"), destinationObject.getClass().getDeclaredField("type") };

				for (Field f : fields) {
					f.setAccessible(true);
				}

				ip = (String) fields[0].get(destinationObject);

				port = fields[1].getInt(destinationObject);

				// Finds the label whose number equals the stored type. If none matches, type keeps
				// its default.
				for (String key : mTypes.keySet()) {
					// mTypes.get returns an Integer that is unboxed against an int, so this
					// compares values, not references.
					if (mTypes.get(key) == fields[2].getInt(destinationObject)) {
						type = key;
					}
				}
			} catch (Exception e) {

			}

			// input table
			final FlatTableInput tableInput = new FlatTableInput(200);

			tableInput.addTextField(Shared.getMessage("IP"));
			tableInput.addNumericTextField(Shared.getMessage("Port"), 0d, 65500d);
			// HashMap iteration order is not insertion order, so the options may appear in a
			// different order from the put calls.
			tableInput.addComboBox(Shared.getMessage("Type"), mTypes.keySet().toArray());

			// IP and port are bound to the object directly. Type is written by the listener below,
			// because the combo holds labels, not numbers.
			tableInput.setField(Shared.getMessage("IP"), destinationObject, "audioDestinationIp");
			tableInput.setField(Shared.getMessage("Port"), destinationObject, "audioDestinationPort");

			tableInput.setValue(Shared.getMessage("IP"), ip);
			tableInput.setValue(Shared.getMessage("Port"), port);
			tableInput.setValue(Shared.getMessage("Type"), type);

			tableInput.setEditable(true);
			tableInput.revalidate();

			FlatComboBox combobox = (FlatComboBox) tableInput.getComponentValue(Shared.getMessage("Type"));

			combobox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						try {
							Field field = destinationObject.getClass().getDeclaredField("type");
							field.setAccessible(true);
							// e.getItem is the chosen label and is mapped back to its number. For
							// example, "Received call" writes 2 into a messages test. Failures are
							// ignored.
							field.set(destinationObject, mTypes.get(e.getItem()));
						} catch (Exception e1) {

						}
					}
				}
			});

			// generate panel
			setLayout(new BorderLayout());
			add(tableInput.getScrollPane(), BorderLayout.CENTER);
			// The preferred height follows the table, so the North region is sized to the rows.
			setPreferredSize(new Dimension(0, tableInput.getPreferredSize().height));
			revalidate();
			repaint();
		}
	}

	/**
	 * Class to use in order to have top and bottom borders only for panel
	 */
	private class MyFlatPanelBorders extends FlatPanel {
		@Override
		public void add(Component comp, Object constraints) {
			// The constraint must be a String, or this cast throws. BorderLayout.NORTH equals
			// "North".
			String layout = (String) constraints;

			FlatPanel panelBorders = new FlatPanel();
			panelBorders.setLayout(new BorderLayout());
			panelBorders.add(comp);
			// For "North" the first border argument is 0 and the third is 1; any other constraint
			// swaps them.
			panelBorders.setRaisedBorder(layout.equals("North") ? 0 : 1, 0, layout.equals("North") ? 1 : 0, 0);

			super.add(panelBorders, constraints);
		}
	}
}
