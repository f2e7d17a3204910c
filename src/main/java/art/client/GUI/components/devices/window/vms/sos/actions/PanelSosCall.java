/*
 * Builds call controls for an SOS device: a configuration table filled from a SosCommandCall
 * (priority, mono, 8 bits, kHz, destination IP and port), two vertical sliders for speaker and
 * microphone volume, and start, pause and end buttons. Each button press replaces sosCommands with
 * a fresh SosCommands carrying one call command and calls sendActions. Releasing a slider while a
 * call is open does the same with only the new volume, then restores the earlier commands. The
 * buttons' enabled states and the table's editability hold the call state.
 */
package art.client.GUI.components.devices.window.vms.sos.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosCommands;
import art.library.model.devices.sos.SosInformation;
import art.library.model.devices.sos.commands.SosCommandCall;
import art.library.model.devices.sos.commands.SosCommandSpeech;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.SwingConstants;

public class PanelSosCall extends PanelDeviceCommands {
	// commands
	private SosCommands sosCommands;
	/**
	 * Call settings; the table rows and the priority listener work on it, and a start press from
	 * an editable table sends it as the call command.
	 */
	private SosCommandCall sosCommandCall;
	
	// components
	private FlatPanel panelCallConfiguration;
	/**
	 * Both are read on start to fill the call volumes, and each sends its own volume when released
	 * during a call.
	 */
	private MyVerticalSlider sliderVolume, sliderMic;
	/**
	 * Their enabled states record the call state; sendValue checks the end button to tell whether
	 * a call is open.
	 */
	private FlatButton buttonStartCall, buttonPauseCall, buttonEndCall;
	private FlatTableInput tableInput;
	
	public PanelSosCall(Sos device) {
		this(device, new SosCommands());
	} // end constructor
	
	public PanelSosCall(Sos device, SosCommands deviceCommands) {
		this(device, deviceCommands, null, null);
	} // end constructor
	
	/**
	 * Builds the components and reloads, then hands any non-empty commands to loadCommands.
	 */
	public PanelSosCall(Sos device, SosCommands deviceCommands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(device, deviceCommands, tableResults, flatTabbedPane);
		
		this.initialise();
		this.reload();
		
		if ((deviceCommands != null) && (!deviceCommands.isEmpty())) {
			loadCommands(deviceCommands);
		} // if
	} // end constructor
	
	private void loadCommands(DeviceCommands commands) {
		SosCommands c = (SosCommands) commands;
	} // end loadCommands
	
	@Override
	public void initialise() {
		super.initialise();
		
		// Created only once, so calling initialise again keeps the settings already held.
		if (this.sosCommandCall == null) this.sosCommandCall = new SosCommandCall();
		
		// Replaces the inherited toast with one whose show methods do nothing, so messages sent
		// through this.toast are not displayed.
		this.toast = new FlatToast() {
			@Override
			public void show(Window owner, String message, byte type, boolean temporary) {
			} /// end show
			@Override
			public void show(Window owner, String message, byte type) {
			} /// end show
		};
		
		// Falls back to empty commands and a new speech command when they are null, so the
		// language assignment below has an object to write to.
		this.sosCommands = (SosCommands) getDeviceCommands();
		if (this.sosCommands == null) this.sosCommands = new SosCommands();
		if (this.sosCommands.speech == null) this.sosCommands.speech = new SosCommandSpeech();
		
		this.sosCommands.speech.language = Shared.configuration.general.language;
		
		MyActionListener listener = new MyActionListener();
		FlatPanel panelCenter = new FlatPanel();
		this.panelCallConfiguration = new FlatPanel();
		
		// configuration
		this.tableInput = new FlatTableInput(200) {
			@Override
		  public void setEditable(boolean value) {
				super.setEditable(value);
			}
		};
		
		List<String> priorities = new ArrayList<String>();
		priorities.add(Shared.getMessage("None or unknown"));
		priorities.add(Shared.getMessage("Low"));
		priorities.add(Shared.getMessage("Normal"));
		priorities.add(Shared.getMessage("High"));
		priorities.add(Shared.getMessage("Above high"));
		priorities.add(Shared.getMessage("Maximum (lock)"));
		
		// priority levels map to 2^(index + 3), index 0 meaning none
		int myValue = 0;
		// Priority 0 keeps index 0; otherwise the loop looks for i in 1..5 with 2^(i+3) equal to
		// the priority, e.g. 64 matches i = 3, "Normal". A value other than 16, 32, 64, 128 or 256
		// matches nothing and also shows index 0.
		if (this.sosCommandCall.priority != 0) {
			for (int i = 1; i <= 5; i++) {
				if (Math.pow(2, i + 3) == this.sosCommandCall.priority) {
					myValue = i;	
				} // if
			} // end for
		} // if
		
		this.tableInput.addComboBox(Shared.getMessage("Priority"), priorities, 26);
		this.tableInput.addCheckBox(Shared.getMessage("Mono"), Shared.getMessage("Yes"), Shared.getMessage("No"));
		this.tableInput.addCheckBox(Shared.getMessage("8 bits"), Shared.getMessage("Yes"), Shared.getMessage("No"));
		this.tableInput.addNumericTextField(Shared.getMessage("Khz"), 0, 0);
		this.tableInput.addTextField(Shared.getMessage("Destination IP"));
		this.tableInput.addNumericTextField(Shared.getMessage("Port"), 0, 65500);
		
		// Each row first gets its current value from sosCommandCall, then setField is given
		// sosCommandCall and the name of the matching field.
		this.tableInput.setValue(Shared.getMessage("Mono"), this.sosCommandCall.mono);
		this.tableInput.setValue(Shared.getMessage("8 bits"), this.sosCommandCall.bit8);
		this.tableInput.setValue(Shared.getMessage("Khz"), this.sosCommandCall.khz);
		this.tableInput.setValue(Shared.getMessage("Destination IP"), this.sosCommandCall.audioDestinationIp);
		this.tableInput.setValue(Shared.getMessage("Port"), this.sosCommandCall.audioDestinationPort);
		
		this.tableInput.setField(Shared.getMessage("Mono"), this.sosCommandCall, "mono");
		this.tableInput.setField(Shared.getMessage("8 bits"), this.sosCommandCall, "bit8");
		this.tableInput.setField(Shared.getMessage("Khz"), this.sosCommandCall, "khz");
		this.tableInput.setField(Shared.getMessage("Destination IP"), this.sosCommandCall, "audioDestinationIp");
		this.tableInput.setField(Shared.getMessage("Port"), this.sosCommandCall, "audioDestinationPort");
		
		((FlatComboBox) this.tableInput.getComponentValue(Shared.getMessage("Priority"))).setSelectedIndex(myValue);
		((FlatComboBox) this.tableInput.getComponentValue(Shared.getMessage("Priority"))).addItemListener(new ItemListener() {
		  @Override
		  public void itemStateChanged(ItemEvent e) {
		  	// Only SELECTED events are acted on, since a Swing combo box change also fires a
		  	// DESELECTED event for the old item.
		  	if (e.getStateChange() == ItemEvent.SELECTED) {
		  	  final int selectedItemIndex = ((FlatComboBox)e.getSource()).getSelectedIndex();
		  	  // Inverse of the lookup above: index 0 stores 0, any other index stores 2^(index+3),
		  	  // e.g. index 4 "Above high" gives 128.
		  	  PanelSosCall.this.sosCommandCall.priority = (selectedItemIndex == 0) ? 0 : (int) Math.pow(2, selectedItemIndex + 3);
		  	} // if
		  } // end itemStateChanged
		});
		
		// The table starts editable; an editable table means no call is open, which tells a start
		// press to send a new call rather than a resume.
		this.tableInput.setEditable(true);
		this.tableInput.revalidate();
		
		this.panelCallConfiguration.setRaisedBorder(0, 0, 0, 1);
		this.panelCallConfiguration.setLayout(new BorderLayout());
		this.panelCallConfiguration.add(this.tableInput.getScrollPane(), BorderLayout.CENTER);
		
		FlatPanel panelMicroVolumeControl = new FlatPanel();
		
		this.sliderVolume = new MyVerticalSlider("data/art.client/icons/24x24/speaker2.png");
		this.sliderVolume.setName("SPEAKERS");
		this.sliderMic = new MyVerticalSlider("data/art.client/icons/24x24/microphone.png");
		this.sliderMic.setName("MICROPHONE");
		
		panelMicroVolumeControl.setLayout(new GridLayout(1, 2));
		panelMicroVolumeControl.add(this.sliderVolume);
		panelMicroVolumeControl.add(this.sliderMic);
		
		panelMicroVolumeControl.setRaisedBorder(0, 1, 0, 0);
		// Fixed 100-pixel width for the two sliders; height is set by the BorderLayout EAST
		// region.
		panelMicroVolumeControl.setPreferredSize(new Dimension(100, 0));
		
		// buttons
		panelCenter.setRaisedBorder(0, 0, 1, 0);
		panelCenter.setLayout(new BorderLayout());
		panelCenter.add(this.panelCallConfiguration, BorderLayout.CENTER);
		panelCenter.add(panelMicroVolumeControl, BorderLayout.EAST);
		
		FlatPanel panelBottom = new FlatPanel();
		
		List<AbstractButton> lButton = new ArrayList<AbstractButton>();
		this.buttonStartCall = new FlatButton();
		this.buttonStartCall.setIcon(Resources.getResourceURL("data/art.client/icons/48x48/startCall.png"));
		this.buttonStartCall.setName("START_CALL");
		lButton.add(this.buttonStartCall);
		
		this.buttonPauseCall = new FlatButton();
		this.buttonPauseCall.setIcon(Resources.getResourceURL("data/art.client/icons/48x48/pauseCall.png"));
		// Pause and end start disabled because no call is open yet.
		this.buttonPauseCall.setEnabled(false);
		this.buttonPauseCall.setName("PAUSE_CALL");
		lButton.add(this.buttonPauseCall);
		
		this.buttonEndCall = new FlatButton();
		this.buttonEndCall.setIcon(Resources.getResourceURL("data/art.client/icons/48x48/stopCall.png"));
		this.buttonEndCall.setEnabled(false);
		this.buttonEndCall.setName("END_CALL");
		lButton.add(this.buttonEndCall);
		
		ButtonGroup buttonGroup = new ButtonGroup();
		
		panelBottom.setLayout(new GridLayout(1, 3));
		panelBottom.setPreferredSize(new Dimension(0, 70));
		panelBottom.setRaisedBorder(1, 0, 0, 0);
		
		// Each button gets the same centered, margin-free look and the shared listener, then sits
		// in its own bordered panel in the one-row, three-column grid.
		for (AbstractButton button: lButton) {
			FlatButton fButton = (FlatButton) button;
			
			fButton.getLook().horizontalAlignment = SwingConstants.CENTER;
			fButton.setFocusPainted(false);
			fButton.getLook().opaque = true;
			fButton.getLook().margin = new Insets(0, 0, 0, 0);
			
			fButton.revalidate();
			fButton.addActionListener(listener);
			buttonGroup.add(button);
			
			panelBottom.add(getPanelButton(fButton));
		} // end for
		
		this.setLayout(new BorderLayout());
		this.add(panelCenter, BorderLayout.CENTER);
		this.add(panelBottom, BorderLayout.SOUTH);
	} // end initialise
	
	/**
	 * Wraps a button in a BorderLayout panel so it fills its grid cell, with raised borders left
	 * and right.
	 */
	private FlatPanel getPanelButton(FlatButton button) {
		FlatPanel panel = new FlatPanel();
		
		panel.setLayout(new BorderLayout());
		panel.add(button);
		panel.setRaisedBorder(0, 1, 0, 1);
		
		return panel;
	} // end getPanelButton
	
	@Override
  public void fillCommands() {
  }
	
	@Override
  public void sendActions() {
		super.sendActions();
	} // end sendActions
	
	@Override
  public void selection() {
  } // end selection
	
	@Override
  public void deselection() {
	} // end deselection
	
	/**
	 * Turns a button press into one command, chosen by the button name set in initialise.
	 */
	private class MyActionListener implements ActionListener {
		@Override
    public void actionPerformed(ActionEvent event) {
	    String buttonName = ((AbstractButton) event.getSource()).getName();

	    // All three are enabled first and each case disables what does not apply: after start only
	    // pause and end stay enabled, after pause start and end, after end only start.
	    PanelSosCall.this.buttonStartCall.setEnabled(true);
	    PanelSosCall.this.buttonEndCall.setEnabled(true);
	    PanelSosCall.this.buttonPauseCall.setEnabled(true);
	    
	    // A fresh SosCommands on every press, so it carries only this press's command and nothing
	    // left from an earlier one.
	    PanelSosCall.this.sosCommands = new SosCommands();
	    
	    switch (buttonName) {
	      case "START_CALL":
	      	// An editable table means no call is open, so the slider volumes are copied into
	      	// sosCommandCall and the whole call is sent. After a pause the table is still locked,
	      	// so the same button sends resumeCall = 1 instead.
	      	if (PanelSosCall.this.tableInput.isEditable()) {
	      		PanelSosCall.this.sosCommandCall.speakerVolume = PanelSosCall.this.sliderVolume.getValue();
	      		PanelSosCall.this.sosCommandCall.microphoneVolume = PanelSosCall.this.sliderMic.getValue();
	      		
	      		PanelSosCall.this.sosCommands.call = PanelSosCall.this.sosCommandCall;
	      	} else {
	      		PanelSosCall.this.sosCommands.resumeCall = 1;
	      	} // if..else
	      	
	      	PanelSosCall.this.tableInput.setEditable(false);
	      	PanelSosCall.this.buttonStartCall.setEnabled(false);
	        break;
	      case "PAUSE_CALL":
	      	PanelSosCall.this.sosCommands.pauseCall = 1;
	      	PanelSosCall.this.buttonPauseCall.setEnabled(false);
	        break;
	      case "END_CALL":
	      	PanelSosCall.this.sosCommands.endCall = 1;
	      	// Unlocks the table so the next start press sends a new call with the edited settings.
	      	PanelSosCall.this.tableInput.setEditable(true);
	      	PanelSosCall.this.buttonEndCall.setEnabled(false);
	      	PanelSosCall.this.buttonPauseCall.setEnabled(false);
	        break;
	    } // end switch
	    
	    PanelSosCall.this.sendActions();
		} // end actionPerformed
	} // end Class MyActionListener
	
	/**
	 * One icon-labelled vertical slider; its name, SPEAKERS or MICROPHONE, decides which volume
	 * sendValue sends.
	 */
	private class MyVerticalSlider extends FlatPanel {
		private FlatSlider slider;
		private URL url;
		private MyToolTip sliderTooltip;
		/**
		 * Value last shown in the tooltip while dragging; the text is redrawn only when the slider
		 * value differs from it.
		 */
		private int lastValue = 50;
		private FlatLabel labelImage;

		public MyVerticalSlider(String iconPath) {
			this.url = Resources.getResourceURL(iconPath);
			this.initialise();
		}
		
		private void initialise() {
			this.labelImage = new FlatLabel();
			this.labelImage.getLook().horizontalAlignment = SwingConstants.CENTER;
			this.labelImage.setIcon(url);
			this.labelImage.setBackground(getBackground());
			this.labelImage.setEnabled(false);
			this.labelImage.setPreferredSize(new Dimension(30, 30));
			
			// Range comes from the minimum and maximum speaker volume in the device's
			// SosInformation, starting at 0; the cast needs the device information to be an
			// SosInformation.
			this.slider = new FlatSlider(SwingConstants.VERTICAL, ((SosInformation) PanelSosCall.this.device.getDeviceInformation()).minimumSpeakerVolume, ((SosInformation) PanelSosCall.this.device.getDeviceInformation()).maximumSpeakerVolume, 0);
			this.sliderTooltip = null;
			
			this.slider.setBackground(getBackground());
			this.slider.addMouseMotionListener(new MouseMotionAdapter() {
				@Override
		    public void mouseDragged(MouseEvent event) {
					// the tooltip
					if (MyVerticalSlider.this.lastValue != MyVerticalSlider.this.slider.getValue()) {
						MyVerticalSlider.this.sliderTooltip.setText(String.valueOf(MyVerticalSlider.this.slider.getValue()));
						// Keeps the tooltip beside the pointer: x is this slider panel's left edge
						// on screen, y the pointer's screen y.
						MyVerticalSlider.this.sliderTooltip.setLocation(getLocationOnScreen().x, event.getYOnScreen());
						MyVerticalSlider.this.lastValue = MyVerticalSlider.this.slider.getValue();
					} // if
				} // end mouseDragged
			}); // end addMouseMotionListener
			
			this.slider.addMouseListener(new MouseAdapter() {
			  @Override
			  public void mousePressed(MouseEvent event) {
			  	// the tooltip
			  	if (MyVerticalSlider.this.sliderTooltip == null) MyVerticalSlider.this.sliderTooltip = new MyToolTip();
			  	
					MyVerticalSlider.this.sliderTooltip.setText(String.valueOf(MyVerticalSlider.this.slider.getValue()));
					MyVerticalSlider.this.sliderTooltip.setLocation(getLocationOnScreen().x, event.getYOnScreen());
				  
				  // The icon is enabled only while the slider is held.
				  MyVerticalSlider.this.labelImage.setEnabled(true);
			  } // end mousePressed
			  @Override
			  public void mouseReleased(MouseEvent event) {
			  	if (MyVerticalSlider.this.sliderTooltip != null) {
			  		MyVerticalSlider.this.sliderTooltip.setVisible(false);
			  		MyVerticalSlider.this.sliderTooltip.dispose();
			  		MyVerticalSlider.this.sliderTooltip = null;
			  	} // if
				  
				  MyVerticalSlider.this.labelImage.setEnabled(false);
				  
				  // The value is sent once on release rather than at every drag step.
				  sendValue();
			  } // end mouseReleased
			}); // end addMouseListener
			
			this.setLayout(new BorderLayout());
			this.add(this.labelImage, BorderLayout.NORTH);
			this.add(this.slider, BorderLayout.CENTER);
			
			this.revalidate();
			this.repaint();
		} // end initialise
		
		// sends only the volume change while a call is active, keeping the pending commands
		private void sendValue() {
			// The end button is enabled only while a call is started or paused; outside a call
			// nothing is sent, and the next start press reads the slider value instead.
			if (!PanelSosCall.this.buttonEndCall.isEnabled()) return;
			
			// The pending commands are saved and put back after sending, so a volume change leaves
			// sosCommands as the last button press set it.
			SosCommands originalCommands = PanelSosCall.this.sosCommands;
			PanelSosCall.this.sosCommands = new SosCommands();
			
			switch (this.getName()) {
        case "SPEAKERS":
        	PanelSosCall.this.sosCommands.speakerVolume = this.getValue();
          break;
        case "MICROPHONE":
        	PanelSosCall.this.sosCommands.microphoneVolume = this.getValue();
          break;
      } // end switch
			
			PanelSosCall.this.sendActions();
			PanelSosCall.this.sosCommands = originalCommands;
		} // end sendValue
		
		public int getValue() {
			return this.slider.getValue();
		} // end getValue
	} // end Class MyVerticalSlider
	
	/**
	 * Undecorated, non-focusable, always-on-top dialog that shows the slider value near the
	 * pointer without taking focus from the slider.
	 */
	private class MyToolTip extends JDialog {
		private FlatLabel labelTooltip;
		
		public MyToolTip() {
			this.initialise();
		} // end constructor
		
		private void initialise() {
			this.setUndecorated(true);
			this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			this.setFocusableWindowState(false);
			this.setAutoRequestFocus(false);
			this.setResizable(false);
			this.setAlwaysOnTop(true);
			this.setVisible(true);
			
			this.labelTooltip = new FlatLabel();
			// Sized to the text plus 2 pixels each way; setText repeats this each time the text
			// changes.
			this.labelTooltip.setPreferredSize(new Dimension(this.labelTooltip.getStringWidth() + 2, this.labelTooltip.getStringHeight() + 2));
			this.labelTooltip.getLook().colorBackground = new Color(223, 235, 255);
			this.labelTooltip.getLook().colorForeground = new Color(45, 102, 187);
			this.labelTooltip.getLook().borderThickness = 1;
			this.labelTooltip.getLook().border = true;
			this.labelTooltip.getLook().opaque = true;
			this.labelTooltip.revalidate();
			
			this.setLayout(new BorderLayout());
			this.add(this.labelTooltip, BorderLayout.CENTER);
			
			this.setSize(this.labelTooltip.getPreferredSize());
			this.revalidate();
			
			this.setVisible(true);
		} // end initialise
		
		@Override
		public void setLocation(int x, int y) {
			// Shifts the dialog by text length: one character moves it right 3, three characters
			// left 3, others not at all, e.g. "7" at x lands at x + 15 and "100" at x + 9, always
			// 28 pixels above y.
			int textLength = this.labelTooltip.getText().length();
			int offset = 0;
			
			switch (textLength) {
        case 1:
      		offset = 3;
          break;
        case 3:
      		offset = -3;
          break;
      } // end switch
			
			super.setLocation(x + 12 + offset, y - 28);
		} // end setLocation
		
		public void setText(String text) {
			this.labelTooltip.setText(text);
			this.labelTooltip.setPreferredSize(new Dimension(this.labelTooltip.getStringWidth() + 2, this.labelTooltip.getStringHeight() + 2));
			
			this.setSize(this.labelTooltip.getPreferredSize());
			this.revalidate();
		} // end setText
	} // end Class MyTooltip
}
