/*
 * Builds a Swing panel for choosing one action for an ASF device and records that choice in the
 * panel's AsfCommands object. Toggle buttons in a single ButtonGroup all go to MyButtonListener.
 * It resets the commands to the device's empty commands, keeping only priority, and swaps the
 * right-hand area between the aspect preview with a priority table and a configuration table. It
 * then sets the state, liberate or reset field and reloads the SVG preview. Sliders, the priority
 * combo and the brightness panel write into the same commands object through listeners. initialise
 * must run before loadCommands, because loading replays stored commands by clicking the matching
 * button.
 */
package art.client.GUI.components.devices.window.vms.asf.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfCommands;
import art.library.model.devices.vms.asf.AsfConfiguration;
import art.library.model.devices.vms.asf.AsfInformation;
import art.library.model.devices.vms.asf.AsfStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel whose left column holds the action buttons and whose right side, splitPaneRight, shows the
 * preview, priority and configuration for the selected action.
 */
public class PanelAsfCommands extends PanelDeviceCommands {

	// Main panels
	private FlatPanel panelButtons;
	/**
	 * Right-hand area with BorderLayout. CENTER holds either the SVG preview container or the
	 * configuration table, and NORTH may hold a priority panel.
	 */
	private FlatPanel splitPaneRight;

	// Buttons
	private FlatToggleButton buttonState;
	private FlatToggleButton buttonConfiguration;
	private FlatToggleButton buttonLiberate;
	private FlatToggleButton buttonOff;
	private FlatToggleButton buttonReset;
	private FlatToggleButton buttonFlashLeft;
	private FlatToggleButton buttonArrow;
	private FlatToggleButton buttonFlashRight;
	private FlatToggleButton buttonLeft;
	private FlatToggleButton buttonCross;
	private FlatToggleButton buttonRight;

	/**
	 * These four are created only by showConfigurationPanel, so they stay null until the
	 * Configuration button has been clicked at least once.
	 */
	private FlatSlider2 sliderTimeout;
	private FlatSlider2 slideBlinkOn;
	private FlatSlider2 slideBlinkOff;
	private MyBrightnessPanel brightnessPanel;

	/**
	 * Casts the device to Asf, so any other Device type fails here with a ClassCastException.
	 */
	public PanelAsfCommands(Device device) {
		this((Asf) device, new AsfCommands(), null, null);
	}

	public PanelAsfCommands(Device device, AsfCommands commands) {
		this((Asf) device, commands, null, null);
	}

	public PanelAsfCommands(Asf asf, AsfCommands commands, FlatTableVerticalFilter tableResults,
	                        FlatTabbedPane flatTabbedPane) {
		super(asf, commands, tableResults, flatTabbedPane);
		initialise();

		// Stored commands are replayed only after initialise has built the buttons, since
		// loadCommands works by clicking them.
		if (commands != null && !commands.isEmpty()) {
			loadCommands(commands);
		}
	}

	/**
	 * Replays stored commands with a fixed precedence: reset wins over liberate, and both win over
	 * state. State 1 means off, 2 to 7 select a display aspect, and 0 means configuration. Any
	 * other state value selects no button.
	 */
	private void loadCommands(DeviceCommands commands) {
		AsfCommands asfCommands = (AsfCommands) commands;

		if (asfCommands.reset == 1) {
			buttonReset.doClick();
		} else if (asfCommands.liberate == 1) {
			buttonLiberate.doClick();
		} else {
			// Priority survives these clicks, because the button listener saves and restores it
			// around its reset of the commands.
			if (asfCommands.state == 1) {
				buttonOff.doClick();
			} else if (asfCommands.state != 0) {
				switch (asfCommands.state) {
					case 2:
						buttonArrow.doClick();
						break;
					case 3:
						buttonCross.doClick();
						break;
					case 4:
						buttonRight.doClick();
						break;
					case 5:
						buttonLeft.doClick();
						break;
					case 6:
						buttonFlashRight.doClick();
						break;
					case 7:
						buttonFlashLeft.doClick();
						break;
				}
			} else {
				// The clone is taken before the click because the click's listener overwrites
				// every command field with the empty commands. The copy keeps the stored timeout,
				// blink and brightness values so they can be put back into the newly built
				// controls.
				AsfCommands myCommands = (AsfCommands) Serialization.clone(getDeviceCommands());
				buttonConfiguration.doClick();
				// These controls exist only after the Configuration click above has run
				// showConfigurationPanel.
				sliderTimeout.setValue(myCommands.timeout);
				slideBlinkOn.setValue(myCommands.blinkOn);
				slideBlinkOff.setValue(myCommands.blinkOff);
				brightnessPanel.setValue(myCommands.brightness);
			}
		}
		repaint();
	}

	@Override
	public AsfCommands getDeviceCommands() {
		return (AsfCommands) super.getDeviceCommands();
	}

	/**
	 * Wraps a button in a panel with a raised top and bottom border, one cell of the button
	 * column.
	 */
	private FlatPanel getButtonBorders(AbstractButton button) {
		FlatPanel outputPanel = new FlatPanel();
		outputPanel.setRaisedBorder(1, 0, 1, 0);
		outputPanel.setLayout(new BorderLayout());
		outputPanel.add(button, BorderLayout.CENTER);
		return outputPanel;
	}

	/**
	 * Priority is stored as a power of two. Combo index i from 1 to 5 maps to 2^(i+3), so Low is
	 * 16, Normal 32, High 64, Above high 128 and Maximum 256, and index 0 maps to 0. For example,
	 * a stored priority of 64 matches at i=3, so "High" is preselected. Any value outside these
	 * six shows index 0 without changing the commands.
	 */
	private FlatPanel getPriorityPanel() {
		FlatPanel priorityPanel = new FlatPanel();

		List<String> priorities = new ArrayList<>();
		priorities.add(Shared.getMessage("None or unknown"));
		priorities.add(Shared.getMessage("Low"));
		priorities.add(Shared.getMessage("Normal"));
		priorities.add(Shared.getMessage("High"));
		priorities.add(Shared.getMessage("Above high"));
		priorities.add(Shared.getMessage("Maximum (lock)"));

		FlatTableInput tablePriority = new FlatTableInput(150);
		tablePriority.addComboBox(Shared.getMessage("Priority"), priorities);

		int myValue = 0;
		if (getDeviceCommands().priority != 0) {
			for (int i = 1; i <= 5; i++) {
				if (Math.pow(2, i + 3) == getDeviceCommands().priority) {
					myValue = i;
				}
			}
		}
		((FlatComboBox) tablePriority.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(myValue);
		((FlatComboBox) tablePriority.getComponentValue(Shared.getMessage("Priority"))).addItemListener(
				new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							int selectedItemIndex = ((FlatComboBox) e.getSource()).getSelectedIndex();
							// Reverse of the lookup above: choosing index 2 stores 2^5 = 32.
							getDeviceCommands().priority = (selectedItemIndex == 0 ? 0 : (int) Math.pow(2, selectedItemIndex + 3));
						}
						// Runs on both the deselect and the select events of a change, so the
						// preview is redrawn whatever the event type.
						panelDeviceCommandsGeneralSvg.reload();
					}
				});
		tablePriority.setEditable(true);
		tablePriority.revalidate();
		tablePriority.repaint();

		priorityPanel.setRaisedBorder(1, 0, 1, 0);
		priorityPanel.setLayout(new BorderLayout());
		priorityPanel.add(tablePriority.getScrollPane(), BorderLayout.CENTER);
		return priorityPanel;
	}

	/**
	 * Puts the priority panel inside a 120-pixel-high wrapper at the top of the right-hand area.
	 */
	private void showStatePanel() {
		FlatPanel parentPanel = new FlatPanel();
		parentPanel.setPreferredSize(new Dimension(0, 120));
		parentPanel.setLayout(new BorderLayout());
		parentPanel.add(getPriorityPanel(), BorderLayout.NORTH);
		splitPaneRight.add(parentPanel, BorderLayout.NORTH);
	}

	/**
	 * Casts information and status without a null check, but falls back to a fresh
	 * AsfConfiguration when the device has none.
	 */
	private void showConfigurationPanel() {
		AsfInformation information = (AsfInformation) device.getDeviceInformation();
		AsfStatus status = (AsfStatus) device.getDeviceStatus();
		AsfConfiguration configuration = device.getDeviceConfiguration() != null ?
		                                 (AsfConfiguration) device.getDeviceConfiguration() : new AsfConfiguration();

		FlatPanel parentPanel = new FlatPanel();
		FlatPanel panelConfigurationCommands = new FlatPanel();

		// Slider maxima are clamped to at least 0, so a negative reported maximum gives a range of
		// 0..0 instead of an inverted one.
		this.sliderTimeout = new FlatSlider2(0, Math.max(0, information.maximumTimeout));
		this.sliderTimeout.setEditable(true);
		// Each slider's listener writes its value straight into the shared commands, so no
		// separate collection step is needed.
		this.sliderTimeout.flatSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				PanelAsfCommands.this.getDeviceCommands().timeout = PanelAsfCommands.this.sliderTimeout.getValue();
			}
		});
		// Negative configured values are shown as 0.
		this.sliderTimeout.setValue(Math.max(0, configuration.timeout));

		this.slideBlinkOn = new FlatSlider2(0, Math.max(0, (int) information.maximumBlinkOn));
		this.slideBlinkOn.setEditable(true);
		this.slideBlinkOn.flatSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				PanelAsfCommands.this.getDeviceCommands().blinkOn = PanelAsfCommands.this.slideBlinkOn.getValue();
			}
		});
		this.slideBlinkOn.setValue(Math.max(0, configuration.blinkOn));

		this.slideBlinkOff = new FlatSlider2(0, Math.max(0, (int) information.maximumBlinkOff));
		this.slideBlinkOff.setEditable(true);
		this.slideBlinkOff.flatSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				PanelAsfCommands.this.getDeviceCommands().blinkOff = PanelAsfCommands.this.slideBlinkOff.getValue();
			}
		});
		this.slideBlinkOff.setValue(Math.max(0, configuration.blinkOff));

		FlatTableInput tableConfiguration = new FlatTableInput(200);
		this.brightnessPanel = new MyBrightnessPanel(status, information);
		tableConfiguration.addComponent(Shared.getMessage("Brightness"), brightnessPanel);
		tableConfiguration.addComponent(Shared.getMessage("Timeout"), this.sliderTimeout);
		tableConfiguration.addComponent(Shared.getMessage("Blink on"), this.slideBlinkOn);
		tableConfiguration.addComponent(Shared.getMessage("Blink off"), this.slideBlinkOff);
		tableConfiguration.revalidate();
		tableConfiguration.setEditable(true);

		panelConfigurationCommands.setLayout(new BorderLayout());
		panelConfigurationCommands.add(tableConfiguration.getScrollPane(), BorderLayout.CENTER);

		parentPanel.setRaisedBorder(1, 0, 0, 0);
		parentPanel.setLayout(new BorderLayout());
		parentPanel.add(panelConfigurationCommands, BorderLayout.CENTER);
		// Replaces the SVG preview container in CENTER with the configuration table.
		// MyButtonListener puts the preview back when another button is chosen.
		splitPaneRight.remove(panelDeviceCommandsGeneralSvg.getParent());
		splitPaneRight.add(parentPanel, BorderLayout.CENTER);
	}

	/**
	 * Builds the layout. The right side holds the titled SVG preview and the left side holds the
	 * "Actions" title above a column of ten toggle buttons.
	 */
	@Override
	public void initialise() {
		super.initialise();

		//-----------------
		// Right - Top
		//-----------------
		this.splitPaneRight = new FlatPanel();

		FlatPanel panelSVG = new FlatPanel();
		// The preview is built on the same commands object this panel edits, so reload() shows the
		// latest changes.
		this.panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, getDeviceCommands());
		this.panelDeviceCommandsGeneralSvg.setBorder(new EmptyBorder(8, 8, 8, 8));
		this.panelDeviceCommandsGeneralSvg.reload();

		panelSVG.setOpaque(true);
		panelSVG.setBackground(Color.WHITE);
		panelSVG.setLayout(new BorderLayout());
		panelSVG.add(new FlatTitle(Shared.getMessage("Aspect"), 36), BorderLayout.NORTH);
		panelSVG.add(this.panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);
		panelSVG.setRaisedBorder(0, 0, 1, 0);
		panelSVG.setPreferredSize(new Dimension(0, 300));
		panelSVG.revalidate();

		// split
		this.splitPaneRight.setLayout(new BorderLayout());
		this.splitPaneRight.add(panelSVG, BorderLayout.CENTER);

		//-----------------
		// Left - Actions
		//-----------------
		FlatPanel panelLeft = new FlatPanel();
		FlatPanel panelButtonTitle = new FlatPanel();
		FlatTitle titleActions = new FlatTitle(Shared.getMessage("Actions"), 26);
		panelButtonTitle.setLayout(new BorderLayout());
		panelButtonTitle.add(titleActions, BorderLayout.CENTER);

		this.panelButtons = new FlatPanel();
		List<AbstractButton> lButtons = new ArrayList<>();

		MyButtonListener listener = new MyButtonListener();
		this.buttonArrow = new FlatToggleButton(Shared.getMessage("Arrow"));
		// These names are the keys MyButtonListener switches on, so a name and its switch case
		// must change together.
		this.buttonArrow.setName("ARROW");
		lButtons.add(buttonArrow);
		this.buttonCross = new FlatToggleButton(Shared.getMessage("Cross"));
		this.buttonCross.setName("CROSS");
		lButtons.add(buttonCross);
		this.buttonLeft = new FlatToggleButton(Shared.getMessage("Left"));
		this.buttonLeft.setName("LEFT");
		lButtons.add(buttonLeft);
		this.buttonFlashLeft = new FlatToggleButton(Shared.getMessage("Flash left"));
		this.buttonFlashLeft.setName("FLASH LEFT");
		lButtons.add(buttonFlashLeft);
		this.buttonRight = new FlatToggleButton(Shared.getMessage("Right"));
		this.buttonRight.setName("RIGHT");
		lButtons.add(buttonRight);
		this.buttonFlashRight = new FlatToggleButton(Shared.getMessage("Flash right"));
		this.buttonFlashRight.setName("FLASH RIGHT");
		lButtons.add(buttonFlashRight);
		this.buttonOff = new FlatToggleButton(Shared.getMessage("Turn off"));
		this.buttonOff.setName("OFF");
		lButtons.add(buttonOff);
		this.buttonConfiguration = new FlatToggleButton(Shared.getMessage("Configuration"));
		this.buttonConfiguration.setName("CONFIGURATION");
		lButtons.add(buttonConfiguration);
		this.buttonLiberate = new FlatToggleButton(Shared.getMessage("Liberate"));
		this.buttonLiberate.setName("LIBERATE");
		lButtons.add(buttonLiberate);
		this.buttonReset = new FlatToggleButton(Shared.getMessage("Reset"));
		this.buttonReset.setName("RESET");
		lButtons.add(buttonReset);

		// The group keeps at most one action selected at a time.
		ButtonGroup group = new ButtonGroup();
		// One grid row per button, so every cell in the column has the same height.
		this.panelButtons.setLayout(new GridLayout(lButtons.size(), 1));
		for (AbstractButton button : lButtons) {
			((FlatToggleButton) button).getLook().horizontalAlignment = SwingConstants.CENTER;
			((FlatToggleButton) button).getLook().opaque = true;
			this.panelButtons.add(getButtonBorders(button));
			button.addActionListener(listener);
			button.setFocusPainted(false);
			group.add(button);
		}

		panelLeft.setRaisedBorder(0, 0, 0, 1);
		panelLeft.setPreferredSize(new Dimension(250, 0));
		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(panelButtonTitle, BorderLayout.NORTH);
		panelLeft.add(this.panelButtons, BorderLayout.CENTER);

		//-----------------
		// Splits
		//-----------------

		this.setLayout(new BorderLayout());
		this.add(panelLeft, BorderLayout.WEST);
		this.add(this.splitPaneRight, BorderLayout.CENTER);
	}

	/**
	 * Left empty; the listeners in this class write into the commands as soon as the user edits a
	 * control.
	 */
	@Override
	public void fillCommands() {

	}

	/**
	 * Handles every action button. It resets the commands and restores the right-hand area to the
	 * plain preview, then applies the chosen action and redraws.
	 */
	private class MyButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String buttonName = ((FlatToggleButton) e.getSource()).getName();

			// Save priority
			int priority = getDeviceCommands().priority;
			// Copies the device's empty commands over the current ones, so fields from a previous
			// action (state, reset, liberate, timeout...) do not carry over. Priority is saved
			// first and restored right after.
			copyAllFields(PanelAsfCommands.this.getDeviceCommands(), PanelAsfCommands.this.device.getDeviceCommandsEmpty());
			getDeviceCommands().priority = priority;

			// With two components, index 0 is the preview (added first in initialise) and index 1
			// is a priority panel, which gets removed. With one component that is not the preview,
			// the configuration table is showing and is swapped back for the preview. After
			// Liberate or Reset, only the preview is present and nothing is removed.
			if (splitPaneRight.getComponentCount() > 1) {
				splitPaneRight.remove(splitPaneRight.getComponent(1));
			} else if (splitPaneRight.getComponent(0) != panelDeviceCommandsGeneralSvg.getParent()) {
				splitPaneRight.remove(splitPaneRight.getComponent(0));
				splitPaneRight.add(panelDeviceCommandsGeneralSvg.getParent(), BorderLayout.CENTER);
			}

			switch (buttonName) {
				case "OFF":
					getDeviceCommands().state = 1;
					splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
					break;
				case "LIBERATE":
					// Liberate and Reset clear priority and add no priority panel, so they are
					// sent without one.
					getDeviceCommands().priority = 0;
					getDeviceCommands().liberate = 1;
					break;
				case "RESET":
					getDeviceCommands().priority = 0;
					getDeviceCommands().reset = 1;
					break;
				case "ARROW":
					splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
					getDeviceCommands().state = 2;
					break;
				case "CROSS":
					splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
					getDeviceCommands().state = 3;
					break;
				case "RIGHT":
					splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
					getDeviceCommands().state = 4;
					break;
				case "LEFT":
					splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
					getDeviceCommands().state = 5;
					break;
				case "FLASH RIGHT":
					splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
					getDeviceCommands().state = 6;
					break;
				case "FLASH LEFT":
					splitPaneRight.add(getPriorityPanel(), BorderLayout.NORTH);
					getDeviceCommands().state = 7;
					break;
				case "CONFIGURATION":
					// Clear some stuff used by other action buttons
					getDeviceCommands().priority = 0;

					showConfigurationPanel();
					break;
			}
			splitPaneRight.revalidate();
			splitPaneRight.repaint();
			panelDeviceCommandsGeneralSvg.reload();
		}
	}

	/**
	 * Sets every field declared on the source's class and all its superclasses, private ones
	 * included, from the source object onto the target. An exception on one field is swallowed so
	 * the remaining fields are still copied.
	 */
	private <T> void copyAllFields(T to, T from) {
		Class<T> clazz = (Class<T>) from.getClass();
		List<Field> fields = getAllModelFields(clazz);
		if (fields != null) {
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					field.set(to, field.get(from));
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Walks up the class hierarchy to Object, gathering the declared fields of each class. A
	 * subclass's fields come before those of its superclasses.
	 */
	private List<Field> getAllModelFields(Class aClass) {
		List<Field> fields = new ArrayList<>();
		do {
			Collections.addAll(fields, aClass.getDeclaredFields());
			aClass = aClass.getSuperclass();
		} while (aClass != null);
		return fields;
	}

	/**
	 * Brightness editor. "Automatic" hides the slider and stores -1 in the commands. "Manual"
	 * shows a slider from 0 to the device's maximum brightness level, whose listener writes each
	 * value into the commands.
	 */
	private class MyBrightnessPanel extends FlatPanel {
		private AsfStatus status;
		private AsfInformation information;
		private FlatComboBox combo;
		private FlatSlider2 slider;

		public MyBrightnessPanel(AsfStatus status, AsfInformation information) {
			this.status = status;
			this.information = information;
			initialise();
		}

		private void initialise() {
			this.slider = new FlatSlider2(0, this.information.maximumBrightnessLevel);
			this.slider.setEditable(true);
			this.slider.flatSlider.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					PanelAsfCommands.this.getDeviceCommands().brightness = MyBrightnessPanel.this.slider.getValue();
				}
			});

			this.combo = new FlatComboBox();
			this.combo.setPreferredSize(new Dimension(100, 0));
			this.combo.addItems(new String[]{Shared.getMessage("Automatic"), Shared.getMessage("Manual")});
			this.combo.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						switch (MyBrightnessPanel.this.combo.getSelectedIndex()) {
							case 0:
								MyBrightnessPanel.this.slider.setVisible(false);
								getDeviceCommands().brightness = -1;
								break;
							case 1:
								MyBrightnessPanel.this.slider.setVisible(true);
								// On switching to Manual, the slider starts from the status
								// brightness level, with a negative level shown as 0.
								MyBrightnessPanel.this.slider.setValue(Math.max(MyBrightnessPanel.this
										                                                .status.brightnessLevel, 0));
								break;
						}
					}
				}
			});
			// The initial mode follows the device status: a level of 0 or more starts in Manual,
			// and a negative level starts in Automatic.
			this.combo.setSelectedIndex(this.status.brightnessLevel >= 0 ? 1 : 0);

			this.setRaisedBorder(0, 0, 0, 1);
			this.setLayout(new BorderLayout());
			this.add(combo, BorderLayout.WEST);
			this.add(slider, BorderLayout.CENTER);
		}

		/**
		 * Uses the same convention as the commands: a negative value selects Automatic and keeps
		 * the slider unchanged. Otherwise it selects Manual and then moves the slider, for example
		 * setValue(40) selects Manual and sets the slider to 40.
		 */
		public void setValue(int value) {
			if (value < 0) {
				this.combo.setSelectedIndex(0);
			} else {
				this.combo.setSelectedIndex(1);
				this.slider.setValue(value);
			}
		}
	}
}
