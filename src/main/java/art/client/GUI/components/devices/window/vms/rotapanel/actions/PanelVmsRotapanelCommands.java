/*
 * Builds a Swing command panel for a rotating-panel sign, with toggle groups for aspect face,
 * light, test and communication test, plus an interval/hour selector, and keeps a command object
 * in step with the user's clicks so an SVG preview can be redrawn. Each toggle button carries a
 * name like "LIGHT.1", and one shared listener hands that name to changeSvgLayer, which writes the
 * value into the commands field and reloads the preview. The interval combo box is tied to
 * setInterval by name and goes through setIntervalCommands. At send time fillCommands copies the
 * button states into the object from getDeviceCommands, and sendActions either warns that nothing
 * was chosen or hands over to the superclass. The constructor order matters: the commands field
 * must be set before initialise builds the preview around it, and loadCommands needs the buttons
 * initialise creates.
 */
package art.client.GUI.components.devices.window.vms.rotapanel.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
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
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.rotapanel.VmsRotapanel;
import art.library.model.devices.vms.rotapanel.VmsRotapanelCommands;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 *
 * 	Panel Vms Rotapanel
 *
 */
public class PanelVmsRotapanelCommands extends PanelDeviceCommands {

	private FlatToggleButton buttonFaceNothing;
	private FlatToggleButton buttonFaceA;
	private FlatToggleButton buttonFaceB;
	private FlatToggleButton buttonFaceC;
	private FlatToggleButton buttonLightNothing;
	private FlatToggleButton buttonLightOn;
	private FlatToggleButton buttonLightOff;
	private FlatToggleButton buttonTestNothing;
	private FlatToggleButton buttonTestOn;
	private FlatToggleButton buttonTestOff;
	private FlatToggleButton buttonCommunicationTestNothing;
	private FlatToggleButton buttonCommunicationTestOn;
	private FlatToggleButton buttonCommunicationTestOff;
	/**
	 * Input table with a combo box keyed by the localized "Interval" label and a numeric text
	 * field keyed by "Hour"; both are looked up by those labels throughout.
	 */
	private FlatTableInput tableInterval;
	/**
	 * Left column holding the four face buttons; its width is reset to a quarter of the aspect
	 * panel on each resize.
	 */
	private FlatPanel panelFaceButtons;
	/**
	 * Index last passed to setIntervalCommands, where 0 means "Nothing"; sendActions uses it to
	 * tell an empty interval choice from a real one.
	 */
	private int currentIntervalIndex;
	/**
	 * Working object that button clicks and the interval combo write into and that the SVG preview
	 * is built from.
	 */
	private VmsRotapanelCommands commands;
	private PanelDeviceCommandsGeneralSvg panelDeviceCommandsGeneralSvg;
	private FlatToast toast = new FlatToast();

	public PanelVmsRotapanelCommands(VmsRotapanel vmsRotapanel) {
		this(vmsRotapanel, new VmsRotapanelCommands(), null, null);
	}

	public PanelVmsRotapanelCommands(VmsRotapanel vmsRotapanel, VmsRotapanelCommands commands) {
		this(vmsRotapanel, commands, null, null);
	}

	public PanelVmsRotapanelCommands(VmsRotapanel vmsRotapanel, VmsRotapanelCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {

		super(vmsRotapanel, commands, tableResults, flatTabbedPane);
		// Assigned before initialise because the SVG preview panel is created from this field
		// there.
		this.commands = (VmsRotapanelCommands) Serialization.clone(commands);

		initialise();
		reload();

		// Only non-empty commands are pushed into the buttons; otherwise each toggle group keeps
		// the Nothing button selected in initialise.
		if (commands != null) {
			if (!commands.isEmpty()) {
				loadCommands(commands);
			}
		}
	}

	/**
	 * Selects the button matching each stored value: face 0 to 3 maps to Nothing, A, B and C, and
	 * light, test and communication test map -1, 0 and 1 to Nothing, Off and On. Any other value
	 * throws AssertionError, so an out-of-range stored value aborts construction.
	 */
	private void loadCommands(DeviceCommands commands) {

		VmsRotapanelCommands rotapanelCommands = (VmsRotapanelCommands) commands;

		switch (rotapanelCommands.face) {
		case 0:
			buttonFaceNothing.setSelected(true);
			break;
		case 1:
			buttonFaceA.setSelected(true);
			break;
		case 2:
			buttonFaceB.setSelected(true);
			break;
		case 3:
			buttonFaceC.setSelected(true);
			break;
		default:
			throw new AssertionError();
		}

		switch (rotapanelCommands.light) {
		case -1:
			buttonLightNothing.setSelected(true);
			break;
		case 0:
			buttonLightOff.setSelected(true);
			break;
		case 1:
			buttonLightOn.setSelected(true);
			break;
		default:
			throw new AssertionError();
		}

		switch (rotapanelCommands.test) {
		case -1:
			buttonTestNothing.setSelected(true);
			break;
		case 0:
			buttonTestOff.setSelected(true);
			break;
		case 1:
			buttonTestOn.setSelected(true);
			break;
		default:
			throw new AssertionError();
		}

		switch (rotapanelCommands.communicationTest) {
		case -1:
			buttonCommunicationTestNothing.setSelected(true);
			break;
		case 0:
			buttonCommunicationTestOff.setSelected(true);
			break;
		case 1:
			buttonCommunicationTestOn.setSelected(true);
			break;
		default:
			throw new AssertionError();
		}

		// A non-negative hour means the "Hour" entry (index 1) was chosen, because
		// setIntervalCommands stores -1 or -2 for every other entry. For example, hourOfDay 7 puts
		// "7" in the field and selects index 1. Index 1 and "Off" (index 2) both store interval 0,
		// so the hour is what tells them apart.
		if (rotapanelCommands.hourOfDay >= 0) {
			((FlatTextField)tableInterval.getComponentValue(Shared.getMessage("Hour"))).setText(String.valueOf(rotapanelCommands.hourOfDay));
			((FlatComboBox)tableInterval.getComponentValue(Shared.getMessage("Interval"))).setSelectedIndex(1);
		} else {
			// Otherwise the interval in minutes picks the entry, inverting the table in
			// setIntervalCommands: 0 selects "Off" at index 2, 15 selects index 3, and so on up to
			// 360 at index 8. Any other non-negative value throws AssertionError, and a negative
			// interval leaves the combo untouched.
			if (rotapanelCommands.interval >=0) {
				switch (rotapanelCommands.interval) {
				case -1:
					((FlatComboBox)tableInterval.getComponentValue(Shared.getMessage("Interval"))).setSelectedIndex(0);
					break;
				case 0:
					((FlatComboBox)tableInterval.getComponentValue(Shared.getMessage("Interval"))).setSelectedIndex(2);
					break;
				case 15:
					((FlatComboBox)tableInterval.getComponentValue(Shared.getMessage("Interval"))).setSelectedIndex(3);
					break;
				case 30:
					((FlatComboBox)tableInterval.getComponentValue(Shared.getMessage("Interval"))).setSelectedIndex(4);
					break;
				case 60:
					((FlatComboBox)tableInterval.getComponentValue(Shared.getMessage("Interval"))).setSelectedIndex(5);
					break;
				case 120:
					((FlatComboBox)tableInterval.getComponentValue(Shared.getMessage("Interval"))).setSelectedIndex(6);
					break;
				case 240:
					((FlatComboBox)tableInterval.getComponentValue(Shared.getMessage("Interval"))).setSelectedIndex(7);
					break;
				case 360:
					((FlatComboBox)tableInterval.getComponentValue(Shared.getMessage("Interval"))).setSelectedIndex(8);
					break;
				default:
					throw new AssertionError();
				}
			}
		}
	}

	/**
	 * Method to initialize the class
	 */
	public void initialise() {

		super.initialise();

		// Shared by every toggle button; the button's name, not its visible label, carries the
		// group and value, so the localized text does not affect what is stored.
		ActionListener listener= new ActionListener(){
			public void actionPerformed(ActionEvent event){
				String name = ((FlatToggleButton)event.getSource()).getName();
				changeSvgLayer(name);
			}
		};

		FlatPanel panelAspect = new FlatPanel();

		// Keeps the face column at a quarter of the aspect panel's width; for example, 800 px wide
		// gives 200 px. panelFaceButtons is assigned further down, but it is only read once a
		// resize event arrives.
		panelAspect.addComponentListener(new ComponentAdapter() {

			public void componentResized(ComponentEvent e) {
				try {
					Component component = (Component) e.getSource();
					panelFaceButtons.setPreferredSize(new Dimension(component.getWidth()/4,0));
					component.revalidate();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		panelFaceButtons = new FlatPanel();
		// Starting width until the first resize event replaces it.
		panelFaceButtons.setPreferredSize(new Dimension(400,0));
		panelFaceButtons.setRaisedBorder(0, 0, 0, 1);
		// Four rows, one per face button.
		panelFaceButtons.setLayout(new GridLayout(4, 1));

		buttonFaceNothing = new FlatToggleButton(Shared.getMessage("Nothing"));
		// Names follow "GROUP.value": the part before the dot must match a case in changeSvgLayer,
		// and the part after is parsed as the integer stored, here face 0.
		buttonFaceNothing.setName("ASPECT.0");
		buttonFaceNothing.addActionListener(listener);
		buttonFaceNothing.setSelected(true);
		buttonFaceA = new FlatToggleButton(Shared.getMessage("A"));
		buttonFaceA.setName("ASPECT.1");
		buttonFaceA.addActionListener(listener);
		buttonFaceB = new FlatToggleButton(Shared.getMessage("B"));
		buttonFaceB.setName("ASPECT.2");
		buttonFaceB.addActionListener(listener);
		buttonFaceC = new FlatToggleButton(Shared.getMessage("C"));
		buttonFaceC.setName("ASPECT.3");
		buttonFaceC.addActionListener(listener);

		// The group makes the faces mutually exclusive, so selecting one deselects the others and
		// fillCommands reads a single choice.
		ButtonGroup buttonGroupFace = new ButtonGroup();
		buttonGroupFace.add(buttonFaceNothing);
		buttonGroupFace.add(buttonFaceA);
		buttonGroupFace.add(buttonFaceB);
		buttonGroupFace.add(buttonFaceC);

		panelFaceButtons.add(getPanelButton(buttonFaceNothing));
		panelFaceButtons.add(getPanelButton(buttonFaceA));
		panelFaceButtons.add(getPanelButton(buttonFaceB));
		// The last button uses getPanelButton2 directly, skipping the bottom separator that
		// getPanelButton adds between stacked buttons.
		panelFaceButtons.add(getPanelButton2(buttonFaceC));

		FlatPanel panelAspectSvg = new FlatPanel();

		panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, commands);
		panelDeviceCommandsGeneralSvg.setBorder(new EmptyBorder(8, 8, 8, 8));

		panelAspectSvg.setOpaque(true);
		panelAspectSvg.setBackground(Color.WHITE);
		panelAspectSvg.setRaisedBorder(0, 1, 0, 0);
		panelAspectSvg.setLayout(new BorderLayout());
		panelAspectSvg.add(panelDeviceCommandsGeneralSvg,BorderLayout.CENTER);

		panelAspect.setLayout(new BorderLayout());
		panelAspect.add(new FlatTitle(Shared.getMessage("Aspect"), 32),BorderLayout.NORTH);
		panelAspect.add(panelFaceButtons,BorderLayout.WEST);
		panelAspect.add(panelAspectSvg,BorderLayout.CENTER);
		panelAspect.setRaisedBorder(0, 0, 1, 0);

		FlatPanel panelBottom = new FlatPanel();

		FlatPanel panelLight = new FlatPanel();
		panelLight.setRaisedBorder(1, 0, 0, 1);
		// Four rows: the title followed by the three choices.
		panelLight.setLayout(new GridLayout(4, 1));

		ButtonGroup buttonGroupLight = new ButtonGroup();

		buttonLightNothing = new FlatToggleButton(Shared.getMessage("Nothing"));
		buttonLightNothing.setSelected(true);
		// The value after the dot is -1 for Nothing, 1 for On and 0 for Off, the same codes
		// loadCommands and fillCommands use.
		buttonLightNothing.setName("LIGHT.-1");
		buttonLightNothing.addActionListener(listener);
		buttonLightOn = new FlatToggleButton(Shared.getMessage("On"));
		buttonLightOn.setName("LIGHT.1");
		buttonLightOn.addActionListener(listener);
		buttonLightOff = new FlatToggleButton(Shared.getMessage("Off"));
		buttonLightOff.setName("LIGHT.0");
		buttonLightOff.addActionListener(listener);

		buttonGroupLight.add(buttonLightNothing);
		buttonGroupLight.add(buttonLightOn);
		buttonGroupLight.add(buttonLightOff);

		FlatPanel panelLightTitle = new FlatPanel();
		panelLightTitle.setRaisedBorder(0, 0, 1, 0);
		panelLightTitle.setLayout(new BorderLayout());
		FlatTitle title = new FlatTitle(Shared.getMessage("Light"), 36);
		panelLightTitle.add(title,BorderLayout.CENTER);
		panelLight.add(panelLightTitle);

		panelLight.add(getPanelButton(buttonLightNothing));
		panelLight.add(getPanelButton(buttonLightOn));
		panelLight.add(getPanelButton(buttonLightOff));

		FlatPanel panelTest = new FlatPanel();
		panelTest.setRaisedBorder(1, 1, 0, 1);
		panelTest.setLayout(new GridLayout(4, 1));

		ButtonGroup buttonGroupTest = new ButtonGroup();

		buttonTestNothing = new FlatToggleButton(Shared.getMessage("Nothing"));
		buttonTestNothing.setSelected(true);
		buttonTestNothing.getLook().horizontalAlignment=SwingConstants.CENTER;
		buttonTestNothing.setName("TEST.-1");
		buttonTestNothing.addActionListener(listener);
		buttonTestOn = new FlatToggleButton(Shared.getMessage("On"));
		buttonTestOn.getLook().horizontalAlignment=SwingConstants.CENTER;
		buttonTestOn.setName("TEST.1");
		buttonTestOn.addActionListener(listener);
		buttonTestOff = new FlatToggleButton(Shared.getMessage("Off"));
		buttonTestOff.getLook().horizontalAlignment=SwingConstants.CENTER;
		buttonTestOff.setName("TEST.0");
		buttonTestOff.addActionListener(listener);

		buttonGroupTest.add(buttonTestNothing);
		buttonGroupTest.add(buttonTestOn);
		buttonGroupTest.add(buttonTestOff);

		FlatPanel panelTestTitle = new FlatPanel();
		panelTestTitle.setRaisedBorder(0, 0, 1, 0);
		panelTestTitle.setLayout(new BorderLayout());
		FlatTitle testTitle = new FlatTitle(Shared.getMessage("Test"), 36);
		panelTestTitle.add(testTitle,BorderLayout.CENTER);
		panelTest.add(panelTestTitle);

		panelTest.add(getPanelButton(buttonTestNothing));
		panelTest.add(getPanelButton(buttonTestOn));
		panelTest.add(getPanelButton(buttonTestOff));

		FlatPanel panelCommunicationTest = new FlatPanel();
		panelCommunicationTest.setRaisedBorder(1, 0, 0, 1);
		panelCommunicationTest.setLayout(new GridLayout(4, 1));

		ButtonGroup buttonGroupCommunicationTest = new ButtonGroup();

		buttonCommunicationTestNothing = new FlatToggleButton(Shared.getMessage("Nothing"));
		buttonCommunicationTestNothing.setSelected(true);
		buttonCommunicationTestNothing.getLook().horizontalAlignment=SwingConstants.CENTER;
		// The prefix is spelled COMUNICATIONTEST to match the case label in changeSvgLayer;
		// changing one without the other makes clicks throw AssertionError.
		buttonCommunicationTestNothing.setName("COMUNICATIONTEST.-1");
		buttonCommunicationTestNothing.addActionListener(listener);
		buttonCommunicationTestOn = new FlatToggleButton(Shared.getMessage("On"));
		buttonCommunicationTestOn.getLook().horizontalAlignment=SwingConstants.CENTER;
		buttonCommunicationTestOn.setName("COMUNICATIONTEST.1");
		buttonCommunicationTestOn.addActionListener(listener);
		buttonCommunicationTestOff = new FlatToggleButton(Shared.getMessage("Off"));
		buttonCommunicationTestOff.getLook().horizontalAlignment=SwingConstants.CENTER;
		buttonCommunicationTestOff.setName("COMUNICATIONTEST.0");
		buttonCommunicationTestOff.addActionListener(listener);

		buttonGroupCommunicationTest.add(buttonCommunicationTestNothing);
		buttonGroupCommunicationTest.add(buttonCommunicationTestOn);
		buttonGroupCommunicationTest.add(buttonCommunicationTestOff);

		FlatPanel panelCommunicationTestTitle = new FlatPanel();
		panelCommunicationTestTitle.setRaisedBorder(0, 0, 1, 0);
		panelCommunicationTestTitle.setLayout(new BorderLayout());
		FlatTitle communicationTestTitle = new FlatTitle(Shared.getMessage("Comunication test"), 36);
		panelCommunicationTestTitle.add(communicationTestTitle,BorderLayout.CENTER);
		panelCommunicationTest.add(panelCommunicationTestTitle);

		panelCommunicationTest.add(getPanelButton(buttonCommunicationTestNothing));
		panelCommunicationTest.add(getPanelButton(buttonCommunicationTestOn));
		panelCommunicationTest.add(getPanelButton(buttonCommunicationTestOff));

		FlatPanel panelInterval = new FlatPanel();

		tableInterval = new FlatTableInput(125);

		// Key handling for the Hour field: keyReleased pushes the current text into hourOfDay
		// through changeSvgLayer, and keyTyped filters keys and normalizes the text.
		KeyListener listenerHour= new KeyListener() {
			@Override
			public void keyReleased(KeyEvent event) {
				// For example, text "9" becomes "HOUR.9", which sets hourOfDay to 9 and redraws
				// the preview.
				String value = ((FlatTextField)event.getSource()).getText().trim();
				value = "HOUR."+value;
				changeSvgLayer(value);

			}
			@Override
			public void keyTyped(KeyEvent event) {
				// Non-digit keys are discarded, except backspace.
				if (!Character.isDigit(event.getKeyChar()))
					if (event.getKeyCode() !=KeyEvent.VK_BACK_SPACE) {
						event.consume();
					}
				// Normalizes the field: an empty field is set to "0", and one leading zero is
				// dropped, so "07" becomes "7". A lone "0" is left as it is because removing it
				// would leave nothing.
				String value = ((FlatTextField)event.getSource()).getText().trim();
				if ("".equals(value)) {
					value ="0";
					tableInterval.setValue(Shared.getMessage("Hour"), value);
				} else {
					// 48 is the character code of '0'.
					if (value.charAt(0) ==48) {
						value = value.replaceFirst("0", "");
						if (value.length() > 0) {
							tableInterval.setValue(Shared.getMessage("Hour"), value);
						}
					}
				}
			}
			@Override
			public void keyPressed(KeyEvent event) {
				//nothing here
			}
		};

		// The order of entries is relied on by index in setIntervalCommands and loadCommands: 0
		// Nothing, 1 Hour, 2 Off, and 3 to 8 the fixed intervals. Inserting or reordering entries
		// changes what both mappings produce.
		String intervalo[] = { Shared.getMessage("Nothing"), 
				Shared.getMessage("Hour"), 
				Shared.getMessage("Off"), 
				"15'", 
				"30'", 
				"60'", 
				"2h", 
				"4h", 
				"6h"  };

		tableInterval.addTitle(Shared.getMessage("Interval Time"), 35);
		tableInterval.addComboBox(Shared.getMessage("Interval"), intervalo, 22);
		// Hour of day bounded from 0 to 23.
		tableInterval.addNumericTextField(Shared.getMessage("Hour"), 0.0, 23.0, 22);
		// The combo is tied to this panel's setInterval by the name string passed here, which must
		// match that method's name.
		tableInterval.setFieldIndex(Shared.getMessage("Interval"), this, "setInterval");
		// Hidden until the Hour entry is chosen; setIntervalCommands toggles its visibility.
		tableInterval.setVisible(Shared.getMessage("Hour"), false);
		((FlatTextField)tableInterval.getComponentValue(Shared.getMessage("Hour"))).addKeyListener(listenerHour);
		tableInterval.setEditable(true);
		tableInterval.revalidate();tableInterval.repaint();

		// Height is taken from the table so the interval column fits its rows.
		panelInterval.setPreferredSize(new Dimension(0,tableInterval.getDimensionHeight()));
		panelInterval.setLayout(new BorderLayout());
		panelInterval.add(tableInterval.getScrollPane(), BorderLayout.CENTER);

		panelBottom.setLayout(new GridLayout(1, 4));
		// 144 px spread over the four grid rows of each bottom column gives 36 px per row.
		panelBottom.setPreferredSize(new Dimension(0,144));

		panelBottom.add(panelLight);
		panelBottom.add(panelTest);
		panelBottom.add(panelCommunicationTest);
		panelBottom.add(panelInterval);

		setLayout(new BorderLayout());
		add(panelAspect, BorderLayout.CENTER);
		add(panelBottom, BorderLayout.SOUTH);
	}

	/**
	 * Method to reload the information
	 */
	public void reload() {

		try {
			// The preview panel exists only after initialise has run.
			if (panelDeviceCommandsGeneralSvg!=null) {
				panelDeviceCommandsGeneralSvg.reload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendActions() {

		// Copies the button states into the object from getDeviceCommands before comparing it with
		// the device's empty commands.
		fillCommands();

		try {
			// The warning appears only when the filled commands equal the device's empty set and
			// the interval combo is on Nothing. Any other interval entry lets the send go ahead
			// even if every toggle group is on Nothing.
			if (Serialization.equals(getDeviceCommands(), device.getDeviceCommandsEmpty()) && currentIntervalIndex == 0)
				showWarningNoSelectedCommands();
			else
				super.sendActions();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps a button through getPanelButton2 and adds a bottom separator so stacked buttons are
	 * divided.
	 */
	private FlatPanel getPanelButton(FlatToggleButton button) {
		FlatPanel panel = getPanelButton2(button);
		panel.setRaisedBorder(0, 0, 1, 0);
		return panel;
	}

	/**
	 * Styles the button as a full-cell block: centered text, opaque, no focus or selected border,
	 * and an unselected background that is a brighter shade of the selected colour, so the chosen
	 * button shows darker. The BorderLayout panel then lets the button fill its grid cell.
	 */
	private FlatPanel getPanelButton2(FlatToggleButton button) {
		FlatPanel panel = new FlatPanel();
		button.getLook().horizontalAlignment=SwingConstants.CENTER;
		button.getLook().colorBackgroundSelected = button.getLook().colorBackgroundSelected;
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

	/**
	 * Receives the selected combo index through the "setInterval" binding and applies it to the
	 * working commands used by the preview.
	 */
	private void setInterval(Object object) {
		setIntervalCommands(object,commands);
	}

	/**
	 * Translates an interval combo index into interval minutes and hourOfDay on the given object,
	 * so the same mapping serves the preview object and, from fillCommands, the object sent.
	 * hourOfDay ends at -1 for Nothing, the typed hour for Hour, and -2 for every fixed entry.
	 */
	private void setIntervalCommands(Object object, VmsRotapanelCommands commands) {
		// Any failure, such as a non-Integer argument or an unparsable hour, is printed, and the
		// remaining steps, including the visibility change and the preview reload, are skipped.
		try {
			currentIntervalIndex = (Integer) object;

			if (currentIntervalIndex ==0) {
				commands.interval = -1;
				commands.hourOfDay = -1;
			} else {
				if (currentIntervalIndex ==1) {
					commands.interval = 0;
					String currentHour = tableInterval.getValue(Shared.getMessage("Hour")).toString();
					// An empty field counts as hour 0, and the parsed value is written back so the
					// field shows it; for example, "" becomes 0.
					commands.hourOfDay = Integer.valueOf("".equals(currentHour) ? "0":currentHour);
					tableInterval.setValue(Shared.getMessage("Hour"), commands.hourOfDay);
				} else {

					// Set before the switch so that every fixed entry, not only Off, leaves
					// hourOfDay at -2, which loadCommands reads as "not the Hour entry".
					commands.hourOfDay = -2;

					switch (currentIntervalIndex) {
					case 2: commands.interval = 0; commands.hourOfDay = -2; break;
					case 3: commands.interval = 15; break;
					case 4: commands.interval = 30; break;
					case 5: commands.interval = 60; break;
					case 6: commands.interval = 120; break;
					case 7: commands.interval = 240; break;
					case 8: commands.interval = 360; break;
					}
				}
			}

			// The Hour field is shown only for the Hour entry, index 1.
			tableInterval.setVisible(Shared.getMessage("Hour"), currentIntervalIndex == 1);
			tableInterval.repaint();

			panelDeviceCommandsGeneralSvg.reload();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits a "GROUP.value" name at the dot and stores the integer in the matching field of the
	 * working commands; for example, "TEST.1" sets test to 1. An unknown group throws
	 * AssertionError and a non-numeric value throws NumberFormatException, both before the preview
	 * reload.
	 */
	private void changeSvgLayer(String name) {
		String lname[] = name.split("\\.");
		switch (lname[0]) {
		case "ASPECT": commands.face = Integer.valueOf(lname[1]); break;
		case "LIGHT": 	commands.light = Integer.valueOf(lname[1]); break;
		case "TEST": commands.test = Integer.valueOf(lname[1]); break;
		case "COMUNICATIONTEST": commands.communicationTest = Integer.valueOf(lname[1]); break;
		case "INTERVAL": commands.interval = Integer.valueOf(lname[1]); break;
		case "HOUR": commands.hourOfDay = Integer.valueOf(lname[1]); break;
		default: throw new AssertionError();
		}

		panelDeviceCommandsGeneralSvg.reload();
	}

	/**
	 * Writes the current selections into the object returned by getDeviceCommands, which
	 * sendActions then checks and passes on. Each else-if chain assigns its field only when one of
	 * that group's buttons is selected.
	 */
	public void fillCommands() {

		VmsRotapanelCommands commands = (VmsRotapanelCommands) getDeviceCommands();

		if (buttonFaceNothing.isSelected()) {
			commands.face = 0;
		} else {
			if (buttonFaceA.isSelected()) {
				commands.face = 1;
			} else {
				if (buttonFaceB.isSelected()) {
					commands.face = 2;
				} else {
					if (buttonFaceC.isSelected()) {
						commands.face = 3;
					}
				}			
			}
		}

		if (buttonLightNothing.isSelected()) {
			commands.light = -1;
		} else {
			if (buttonLightOn.isSelected()) {
				commands.light = 1;
			} else {
				if (buttonLightOff.isSelected()) {
					commands.light = 0;
				}
			}
		}

		if (buttonTestNothing.isSelected()) {
			commands.test = -1;
		} else {
			if (buttonTestOn.isSelected()) {
				commands.test = 1;
			} else {
				if (buttonTestOff.isSelected()) {
					commands.test = 0;
				}
			}
		}

		if (buttonCommunicationTestNothing.isSelected()) {
			commands.communicationTest = -1;
		} else {
			if (buttonCommunicationTestOn.isSelected()) {
				commands.communicationTest = 1;
			} else {
				if (buttonCommunicationTestOff.isSelected()) {
					commands.communicationTest = 0;
				}
			}
		}
		// Re-derives the interval from the remembered combo index so the sent object gets the same
		// interval and hour mapping as the preview.
		setIntervalCommands(currentIntervalIndex,commands);
	}

}
