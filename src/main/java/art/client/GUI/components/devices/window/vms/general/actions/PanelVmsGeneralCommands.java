/*
 * Edits the command set for a general VMS device. A CardLayout shows
 * PanelVmsGeneralCommandsMessages as the first card, and a PanelVmsMessages editor is added as a
 * second card the first time a message slot is opened; the inner listener switches cards with
 * lcard.next and keeps currentCard in step. When it is built, the panel is filled either from the
 * commands it is given or, if those are null or empty, from commands rebuilt from the device's
 * current status. An accepted message is written into messageVmsCommands.sequence at the chosen
 * slot, and sendActions fills the commands and only sends through the superclass if the messages
 * panel returns true.
 */
package art.client.GUI.components.devices.window.vms.general.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.vms.general.actions.messages.PanelMessage;
import art.client.GUI.components.devices.window.vms.general.actions.messages.PanelVmsMessages;
import art.client.models.Shared;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.model.devices.vms.general.VmsGeneralStatus;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayList;

public class PanelVmsGeneralCommands extends PanelDeviceCommands
{
	//VARIABLES
	private FlatPanel panelCards = null;
	private CardLayout lcard = null;
	/**
	 * Names the card now shown; selection() uses it to choose which panel to select, so it must
	 * change on every lcard.next.
	 */
	private String currentCard = "";	
	
	/**
	 * Stays null until openVmsMessages first needs the editor.
	 */
	private PanelVmsMessages panelVMSMessages = null;
	private PanelVmsGeneralCommandsMessages panelVmsGeneralCommandsMessages = null;
		
	private MyPanelVmsMessagesListener listener = null;
	/**
	 * Slot being edited; set in openVmsMessages and read in acceptVmsMessages to choose which
	 * sequence entry to replace.
	 */
	private int panelMessageIndexSelected;	
	private VmsGeneral vmsGeneral;
	
	//builder					
	public PanelVmsGeneralCommands (VmsGeneral vmsGeneral)
	{
		this(vmsGeneral, new VmsGeneralCommands(), null, null);
	}
	
	public PanelVmsGeneralCommands (VmsGeneral vmsGeneral, VmsGeneralCommands commands)
	{
		this(vmsGeneral, commands, null, null);
	}
	
	public PanelVmsGeneralCommands (VmsGeneral vmsGeneral, VmsGeneralCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane)
	{
		// initialise must run before reload and loadCommands, since both dereference
		// panelVmsGeneralCommandsMessages.
		super(vmsGeneral, commands, tableResults, flatTabbedPane);
		
		this.vmsGeneral = vmsGeneral;
		initialise(vmsGeneral, commands);			
		reload();
		
		// Null or empty commands fall back to what the device status reports.
		if (commands != null && !commands.isEmpty())
		{
			loadCommands(commands);
		}
		else
		{
			loadStatusMessages();
		}
	}
	
	/**
	 * Does nothing if there is no status or it has no messages. Brightness is mapped this way:
	 * mode 1 gives -1, mode 2 gives the level, and any other mode gives -2, which loadCommands
	 * reads as brightness not set. For example, mode 2 with level 40 gives brightness 40, so the
	 * combo is set to index 1 and the slider to 40.
	 */
	public void loadStatusMessages()
	{
		VmsGeneralStatus status = vmsGeneral.getDeviceStatus();
		
		VmsGeneralCommands commands = new VmsGeneralCommands();
		
		if (status != null && status.lmessage != null && !status.lmessage.isEmpty())
		{
			if (status.brightnessMode == 1)
				commands.brightness = -1;
			else if (status.brightnessMode == 2)
				commands.brightness = status.brightnessLevel;
			else
				commands.brightness = -2;
			
			commands.timeout = status.timeout;		
			
			commands.sequence = new ArrayList<>();
			
			for (VmsGeneralStatusMessage message : status.lmessage)
			{
				VmsGeneralCommandsMessage commandsMessage = new VmsGeneralCommandsMessage();
				
				commandsMessage.document = message.document;
				// Status messages carry only document, time and priority, so the other fields are
				// set to empty strings.
				commandsMessage.folder = "";
				commandsMessage.name = "";
				commandsMessage.type = "";
				commandsMessage.time = message.time;
				commandsMessage.priority = message.priority;
				
				commands.sequence.add(commandsMessage);
			}		
			
			loadCommands(commands);
		}		
	}
	
	/**
	 * The first case that matches wins. reset == 1 shows the RESET card. A non-null but empty
	 * sequence means turn off (a null sequence falls through). Any blink value above -1 fills
	 * tableCommands and shows CONFIGURATION. Anything else fills tableCommandsMessages and loads
	 * the message sequence.
	 */
	private void loadCommands(DeviceCommands commands)	
	{
		VmsGeneralCommands vmsCommands = (VmsGeneralCommands) commands;
		
		if (vmsCommands.reset == 1)
		{		
			panelVmsGeneralCommandsMessages.buttonReset.setSelected(true);
			
			panelVmsGeneralCommandsMessages.showCardPanel("RESET");
		}
		else if (vmsCommands.sequence != null && vmsCommands.sequence.isEmpty())
		{
			panelVmsGeneralCommandsMessages.buttonTurnOff.setSelected(true);
			
			panelVmsGeneralCommandsMessages.showCardPanel("TURNOFF");
		}

		else if (vmsCommands.blinkOn > -1 || vmsCommands.blinkOff > -1)
		{				
			// For timeout and the blink values, -1 means unset; any value above it ticks the row's
			// checkbox, shows the slider and sets its value.
			if (vmsCommands.timeout > -1)
			{
				((FlatCheckBox) panelVmsGeneralCommandsMessages.tableCommands.getComponentName(Shared.getMessage("Timeout"))).setSelected(true);
				((FlatSlider2) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Timeout"))).setVisible(true);
				((FlatSlider2) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Timeout"))).setValue(vmsCommands.timeout);
			}
			
			if (vmsCommands.blinkOn > -1)
			{
				((FlatCheckBox) panelVmsGeneralCommandsMessages.tableCommands.getComponentName(Shared.getMessage("Blink on"))).setSelected(true);
				((FlatSlider2) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Blink on"))).setVisible(true);
				((FlatSlider2) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Blink on"))).setValue(vmsCommands.blinkOn);
			}
			
			if (vmsCommands.blinkOff > -1)
			{
				((FlatCheckBox) panelVmsGeneralCommandsMessages.tableCommands.getComponentName(Shared.getMessage("Blink off"))).setSelected(true);
				((FlatSlider2) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Blink off"))).setVisible(true);
				((FlatSlider2) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Blink off"))).setValue(vmsCommands.blinkOff);
			}
				
			// The Brightness value panel must nest the combo at component 0 and the slider at
			// component 1, each inside its own FlatPanel. A value of -1 picks combo index 0, and
			// any value of 0 or more picks index 1 and sets the slider.
			if (vmsCommands.brightness > -2)
			{
				((FlatCheckBox) panelVmsGeneralCommandsMessages.tableCommands.getComponentName(Shared.getMessage("Brightness"))).setSelected(true);
				
				if (vmsCommands.brightness == -1)
				{
					((FlatPanel) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Brightness"))).setVisible(true);
					
					((FlatComboBox) ((FlatPanel) ((FlatPanel) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Brightness"))).getComponent(0)).getComponent(0)).setSelectedIndex(0);
				}
				else
				{
					((FlatPanel) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Brightness"))).setVisible(true);
					
					((FlatComboBox) ((FlatPanel) ((FlatPanel) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Brightness"))).getComponent(0)).getComponent(0)).setSelectedIndex(1);
					((FlatSlider2) ((FlatPanel) ((FlatPanel) panelVmsGeneralCommandsMessages.tableCommands.getComponentValue(Shared.getMessage("Brightness"))).getComponent(1)).getComponent(0)).setValue(vmsCommands.brightness);
				}
			}
				
			panelVmsGeneralCommandsMessages.buttonConfiguration.setSelected(true);
			panelVmsGeneralCommandsMessages.showCardPanel("CONFIGURATION");
		}
		else
		{
			if (vmsCommands.timeout > -1)
			{
				((FlatCheckBox) panelVmsGeneralCommandsMessages.tableCommandsMessages.getComponentName(Shared.getMessage("Timeout"))).setSelected(true);
				((FlatSlider2) panelVmsGeneralCommandsMessages.tableCommandsMessages.getComponentValue(Shared.getMessage("Timeout"))).setVisible(true);
				((FlatSlider2) panelVmsGeneralCommandsMessages.tableCommandsMessages.getComponentValue(Shared.getMessage("Timeout"))).setValue(vmsCommands.timeout);
			}
				
			if (vmsCommands.brightness > -2)
			{
				((FlatCheckBox) panelVmsGeneralCommandsMessages.tableCommandsMessages.getComponentName(Shared.getMessage("Brightness"))).setSelected(true);
				
				if (vmsCommands.brightness == -1)
				{
					((FlatPanel) panelVmsGeneralCommandsMessages.tableCommandsMessages.getComponentValue(Shared.getMessage("Brightness"))).setVisible(true);
					
					((FlatComboBox) ((FlatPanel) ((FlatPanel) panelVmsGeneralCommandsMessages.tableCommandsMessages.getComponentValue(Shared.getMessage("Brightness"))).getComponent(0)).getComponent(0)).setSelectedIndex(0);
				}
				else
				{
					((FlatPanel) panelVmsGeneralCommandsMessages.tableCommandsMessages.getComponentValue(Shared.getMessage("Brightness"))).setVisible(true);
					
					((FlatComboBox) ((FlatPanel) ((FlatPanel) panelVmsGeneralCommandsMessages.tableCommandsMessages.getComponentValue(Shared.getMessage("Brightness"))).getComponent(0)).getComponent(0)).setSelectedIndex(1);
					((FlatSlider2) ((FlatPanel) ((FlatPanel) panelVmsGeneralCommandsMessages.tableCommandsMessages.getComponentValue(Shared.getMessage("Brightness"))).getComponent(1)).getComponent(0)).setValue(vmsCommands.brightness);
				}
			}
				
			// The commands are handed over before the centre messages are rebuilt from their
			// sequence.
			panelVmsGeneralCommandsMessages.setMessageVmsCommands(vmsCommands);
			
			panelVmsGeneralCommandsMessages.reloadPanelCenterMessages(vmsCommands.sequence);
		}
		
		//VmsCommands
		switch (vmsCommands.liberate)
		{
			case 1:		
				panelVmsGeneralCommandsMessages.buttonLiberate.setSelected(true);
				break;
		}	
		
		panelVmsGeneralCommandsMessages.setComboPriority();
	}
	
	//PUBLIC METHODS
	public void initialise(VmsGeneral vmsGeneral, VmsGeneralCommands commands)
	{	
		super.initialise();
		
		panelCards = new FlatPanel();
		
		listener = new MyPanelVmsMessagesListener();
		panelVmsGeneralCommandsMessages = new PanelVmsGeneralCommandsMessages(vmsGeneral, commands, listener);
				
		lcard = new CardLayout();

		panelCards.setLayout(lcard);
		panelCards.add(panelVmsGeneralCommandsMessages, "panelVmsGeneralCommandsMessages");		
		
		// currentCard starts on the commands card, the only card added so far.
		currentCard = "panelVmsGeneralCommandsMessages";
		lcard.show(panelCards, "panelVmsGeneralCommandsMessages");	
		
		setLayout(new BorderLayout());
		add(panelCards, BorderLayout.CENTER);
	}		
			
	@Override
	public void reload() 
	{
		// Failures in either child reload are printed and not rethrown, so construction and
		// callers go on.
		try
		{
			if (panelVMSMessages != null)
				panelVMSMessages.reload();
			if (panelVmsGeneralCommandsMessages != null)
				panelVmsGeneralCommandsMessages.reload();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
	}	
	
	@Override
	public void selection()
	{		
		// Only the visible card's panel is selected, and super.selection() runs only while the
		// commands card is showing.
		if (panelVmsGeneralCommandsMessages != null && currentCard.equals("panelVmsGeneralCommandsMessages"))
		{
			super.selection();
			
			panelVmsGeneralCommandsMessages.selection();
		}
		
		if (panelVMSMessages != null && currentCard.equals("panelVMSMessages"))
		{
			panelVMSMessages.selection();
		}
	}
	
	@Override
	public void deselection()
	{
		// Unlike selection, this deselects both cards whatever card is showing.
		super.deselection();
		
		if (panelVmsGeneralCommandsMessages != null)
			panelVmsGeneralCommandsMessages.deselection();
		if (panelVMSMessages != null)
			panelVMSMessages.deselection();
	}	
		
	//PANELVMSCOMMANDSMESSAGES LISTENER
	class MyPanelVmsMessagesListener extends PanelVmsMessagesListener
	{	
		private ArrayList<VmsGeneralCommandsMessage> lvmsGeneralCommandsMessage;
		
		@Override
		public void openVmsMessages(int messageIndex)
		{					
			try 
			{
				// The index is stored first because acceptVmsMessages and loading below both read
				// it. The steps then run in order: the editor is created if needed, this panel is
				// deselected, the card is switched and the editor is selected. Any exception is
				// dropped without a message.
				panelMessageIndexSelected = messageIndex;
				
				if (panelVMSMessages == null)
					initialisePanelVmsMessages();
				
				// Resolves to the outer panel's deselection(), since the listener class declares
				// none.
				deselection();
								
				// With exactly two cards, next() moves from the commands card to the editor, and
				// the next() in closeVmsMessages wraps back to the first card.
				lcard.next(panelCards);
				currentCard = "panelVMSMessages";
				
				panelVMSMessages.selection();
				panelVMSMessages.selectFirstTreeNode();
				
				PanelMessage panelMessage = panelVmsGeneralCommandsMessages.lpanelMessage.get(panelMessageIndexSelected);
									
				// An empty slot opens a new message, and a filled slot loads a clone of its
				// message.
				if (panelMessage.getVmsGeneralCommandsMessage() == null)
					panelVMSMessages.newMessage();
				else
					panelVMSMessages.loadVmsCommandMessage((VmsGeneralCommandsMessage) Serialization.clone(panelMessage.getVmsGeneralCommandsMessage()));
			}
			catch (Exception e) 
			{
			
			}			
		}	
		
		private void initialisePanelVmsMessages() {
			if (panelVMSMessages == null)
			{
				VmsGeneral vmsGeneral = (VmsGeneral) getDevice();
							
				// The editor gets the device information from the superclass's device, cast to
				// VmsGeneral.
				panelVMSMessages = new PanelVmsMessages(vmsGeneral.getDeviceInformation(), 2);
				panelVMSMessages.setListener(listener);
				
				panelCards.add(panelVMSMessages, "panelVMSMessages");
				panelVMSMessages.edit(true);	
			}
		}
		
		@Override
		public void acceptVmsMessages(VmsGeneralCommandsMessage message) 
		{		
			try 
			{
				VmsGeneralCommandsMessage clonedMessage = (VmsGeneralCommandsMessage) Serialization.clone(message);
				
				// The time comes from the slot's panel, not from the edited message, so the slot
				// keeps its own duration.
				float messageTime = panelVmsGeneralCommandsMessages.lpanelMessage.get(panelMessageIndexSelected).getMessageTime();							
				clonedMessage.time = messageTime;				
				
				VmsGeneralCommands vmsGeneralCommands = panelVmsGeneralCommandsMessages.messageVmsCommands;			
				
				if (vmsGeneralCommands.sequence == null)
					vmsGeneralCommands.sequence = new ArrayList<VmsGeneralCommandsMessage>();
				
				// An index inside the sequence that points to a non-null entry is replaced in
				// place; otherwise the message is appended. For example, slot 3 with a sequence of
				// size 1 ends up at position 1.
				if (vmsGeneralCommands.sequence.size() > panelMessageIndexSelected && vmsGeneralCommands.sequence.get(panelMessageIndexSelected) != null)
				{		
					vmsGeneralCommands.sequence.set(panelMessageIndexSelected, clonedMessage);				
				}
				else
				{
					vmsGeneralCommands.sequence.add(clonedMessage);
				}				
				
				panelVmsGeneralCommandsMessages.reloadPanelCenterMessages(vmsGeneralCommands.sequence);
				
				closeVmsMessages();
			} 
			catch (Exception e) 
			{
			
			}
		}

		@Override
		public void closeVmsMessages() 
		{
			try 
			{					
				panelVMSMessages.deselection();
				
				lcard.next(panelCards);
				currentCard = "panelVmsGeneralCommandsMessages";
				
				// Resolves to the outer selection(), which now selects the commands card because
				// currentCard has just been reset.
				selection();				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

		@Override
		public void removeVmsMessage(int messageIndex) 
		{
			VmsGeneralCommands vmsGeneralCommands = panelVmsGeneralCommandsMessages.messageVmsCommands;
			
			// An index at or past the sequence size is ignored.
			if (vmsGeneralCommands != null && vmsGeneralCommands.sequence != null && vmsGeneralCommands.sequence.size() > messageIndex)
			{	
				// Time values from the slot panels are copied into the sequence before removal so
				// the reload keeps them. lpanelMessage needs at least as many entries as the
				// sequence.
				for (int i = 0; i < vmsGeneralCommands.sequence.size(); i++)
				{
					vmsGeneralCommands.sequence.get(i).time = panelVmsGeneralCommandsMessages.lpanelMessage.get(i).getMessageTime();
				}
				
				vmsGeneralCommands.sequence.remove(messageIndex);
				
				panelVmsGeneralCommandsMessages.reloadPanelCenterMessages(vmsGeneralCommands.sequence);
			}
		}		
	}	
	
	@Override
	public void sendActions() 
	{
		// Commands are gathered first, and the messages panel's sendActions decides whether the
		// superclass send goes ahead.
		fillCommands();
		
		if (panelVmsGeneralCommandsMessages.sendActions())
			super.sendActions();
	}
	
	@Override
	public void fillCommands() {
		panelVmsGeneralCommandsMessages.getCommands();
	}
}
