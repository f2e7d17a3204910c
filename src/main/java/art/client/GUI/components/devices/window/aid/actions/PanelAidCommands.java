/*
 * Lets an operator build one AidCommands request for an Aid device. Four toggle buttons pick a
 * status change, a time synchronisation, a hardware reset or a software reset. For a status
 * change, a General combo and per-lane status and direction combos are built from the device's
 * lane list. The constructor builds the controls and, given non-empty commands, loadCommands
 * copies them into the controls; sendActions runs fillCommands to write the controls back into the
 * same AidCommands object before the base class acts. Lanes are matched to combos by lane name and
 * to command entries by lane number.
 */
package art.client.GUI.components.devices.window.aid.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.aid.AidCommands;
import art.library.model.devices.aid.AidInformation;
import art.library.model.devices.aid.commands.AidCommandLane;
import art.library.model.devices.aid.information.AidInformationCitilogLane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

public class PanelAidCommands extends PanelDeviceCommands
{
	/**
	 * initialise puts these four buttons in one ButtonGroup with Status selected first;
	 * fillCommands reads which one is selected to set the synchronize, hardwareReset and
	 * softwareReset flags.
	 */
	private FlatToggleButton             buttonStatus                  ;
	private FlatToggleButton             buttonSoftwareReset           ;
	private FlatToggleButton             buttonClockConfig             ;
	private FlatToggleButton             buttonHardwareReset           ;
	
    /**
     * Same object passed to the base constructor; the button listener and fillCommands write into
     * it.
     */
    private AidCommands           	     aidCommands                   ;
	private ActionListener               listenerButtonsActions        ;
	private FlatTableInput               tableCommandsDirections       = null;
	/**
	 * Right-hand panel now in the CENTER of this panel; reloadPanelRight replaces it.
	 */
	private FlatPanel                    panelGeneral                  ;
	/**
	 * Taken from device.information; its citilog lane list sets the rows of both lane tables and
	 * the entries fillCommands builds.
	 */
	private AidInformation        aidInformation                ;
	/**
	 * This table, tableComboStatus, tableCommandsDirections and panelCommandsDirections are
	 * created anew by each getPanelGeneral call, so they refer to the panel built last.
	 */
	private FlatTableInput               tableCommandsStatus           ;
	private FlatTableInput               tableComboStatus              ;
	private FlatPanel                    panelCommandsDirections       ;	

	public PanelAidCommands(Device device)
	{
		this(device,new AidCommands(), null, null);
	}
	
	public PanelAidCommands(Device device,AidCommands commands)
	{
		this(device,commands, null, null);
	}
	
	public PanelAidCommands(Device device,AidCommands commands, FlatTableVerticalFilter tableResults,FlatTabbedPane flatTabbedPane)
	{
		super(device,commands,tableResults,flatTabbedPane);
		
	    // Must be set before initialise, because getPanelGeneral reads its lane list to build the
	    // tables.
	    this.aidInformation  					= (AidInformation) device.information;
	    this.aidCommands 				        = commands;
	    
		initialise();
		reload();
		
		// Only non-null, non-empty commands are copied into the controls; otherwise the controls
		// keep the state initialise gives them, with Status selected.
		if(commands != null && !commands.isEmpty())
		{
		     loadCommands(commands);
		}      
	}

	/**
	 * The flags are checked in a fixed order, synchronize, then hardwareReset, then softwareReset,
	 * so if several are 1 only the first is shown. Each of those branches hides the right panel,
	 * as the button listener does for that button. Only when none is 1 are the general state and
	 * the lane combos loaded.
	 */
	private void loadCommands(DeviceCommands commands)
	{
		AidCommands aidCommands = (AidCommands) commands;
		
		if(aidCommands.synchronize == 1)
		{	
			this.buttonClockConfig.setSelected(true);
			
			this.panelGeneral.setVisible(false);
		}
		else if(aidCommands.hardwareReset == 1)
		{	
			this.buttonHardwareReset.setSelected(true);
			
			this.panelGeneral.setVisible(false);
		}
		else if(aidCommands.softwareReset == 1)
		{
			this.buttonSoftwareReset.setSelected(true);
			
			this.panelGeneral.setVisible(false);
		}
		else
		{
			// Found by the same localized label used when the combo was added in getPanelGeneral.
			FlatComboBox generalCombo =  (FlatComboBox)tableComboStatus.getComponentValue(Shared.getMessage("General"));
			
			// enable selects a General combo index: -1 gives 0 (blank), 0 gives 2 (Disabled), 1
			// gives 1 (Enabled). The status table is shown only for 1, as the combo's own listener
			// does. Any other value leaves the combo unchanged.
			switch (aidCommands.enable) 
			{
				case      -1:
				{
					generalCombo.setSelectedIndex(0);
					
					this.tableCommandsStatus.setVisible(false);
				}
				break;
				case       0:
				{
					generalCombo.setSelectedIndex(2);
					
					this.tableCommandsStatus.setVisible(false);
				}
				break;
				case       1:
				{
					this.tableCommandsStatus.setVisible(true);
					
					generalCombo.setSelectedIndex(1);
					
					loadLaneStatusList(aidCommands);
				}
				break;
                default:
                 break;
			}
			
			// Directions are loaded for every enable value, even -1, when the directions table is
			// hidden.
			loadLaneDirectionList(aidCommands);
			
			this.tableCommandsDirections.repaint();
		}
	}
	
	/**
	 * For each device lane, the status combo is found by lane name and set to the index equal to
	 * the stored value for the entry with the same lane number. E.g. a lane numbered 2 with stored
	 * value 2 selects the third item, Disable. The value must be a valid index into the three
	 * items built in getPanelGeneral.
	 */
	private void loadLaneStatusList(AidCommands aidCommands)
	{ 
		aidInformation.citilog.llane.forEach(lane ->
         {
        	 String nameComboBox = lane.name;
				
        	 FlatComboBox statusCombo = (FlatComboBox) this.tableCommandsStatus.getComponentValue(nameComboBox);
				
        	 statusCombo.setSelectedIndex(getLaneStatusByNumber(aidCommands,lane.number).value);
         }); 
	}

	/**
	 * Same as loadLaneStatusList, but reads llaneDirection and sets the direction combos, where
	 * index 1 is Normal and 2 is Reverse.
	 */
	private void loadLaneDirectionList(AidCommands aidCommands)
	{	 
		aidInformation.citilog.llane.forEach(lane ->
         {
        	 String nameComboBox = lane.name;
				
        	 FlatComboBox directionCombo = (FlatComboBox) this.tableCommandsDirections.getComponentValue(nameComboBox);
				
        	 directionCombo.setSelectedIndex(getLaneDirectionByNumber(aidCommands,lane.number).value);
         });				
	}
         
	/**
	 * Linear search that returns the first entry with the given lane number. When no entry
	 * matches, a new AidCommandLane is returned, so the caller uses its default value instead of
	 * getting null.
	 */
	private AidCommandLane getLaneStatusByNumber(AidCommands aidCommands,int number)
    { 
		for (AidCommandLane llaneStatus : aidCommands.llaneStatus) 
		{ 
			if(llaneStatus.number == number) return llaneStatus;
		}
		
		return new AidCommandLane();
   }
	
	private AidCommandLane getLaneDirectionByNumber(AidCommands aidCommands,int number)
    { 
		for (AidCommandLane llaneDirection : aidCommands.llaneDirection) 
		{ 
			if(llaneDirection.number == number) return llaneDirection;
		}
		
		return new AidCommandLane();
   }
	
	@Override
	public void initialise()
	{ 
		// The base set-up runs first; this method then adds the button column on the left and the
		// general panel in the centre.
		super.initialise();

        // Built before the listener and before the layout, so both the CENTER slot and the
        // listener have a panel to work on.
        panelGeneral = getPanelGeneral();
        
        listenerButtonsActions = new ActionListener() 
        {
            public void actionPerformed(ActionEvent event)
            {
            	// Buttons are told apart by the name set further down, tested with contains.
            	String buttonSelected = ((FlatToggleButton) event.getSource()).getName();
            	
            	// -----------------------------------
            	// Status
            	// -----------------------------------
            	if(buttonSelected.contains("STATUS"))
            	{ 
            		// Each branch clears the commands and then sets the three flags, so the flags
            		// hold after the clear. fillCommands later rewrites these flags as 1 or 0 from
            		// the button states, so the -1 values set here hold only until then.
            		aidCommands.clear();
            		
            		// A fresh general panel is built, so the General and lane combos go back to
            		// how getPanelGeneral first creates them, and the old tables are dropped.
            		reloadPanelRight(getPanelGeneral());
            		
					aidCommands.hardwareReset = -1;
					aidCommands.softwareReset = -1;
            		aidCommands.synchronize   = -1;
            	}
            	// -----------------------------------
            	// ClockConfig
            	// -----------------------------------
            	else  if(buttonSelected.contains("CLOCKCONFIG"))
            	{
            		aidCommands.clear();
					
            		aidCommands.hardwareReset   = -1;
					aidCommands.softwareReset = -1;
            		aidCommands.synchronize   =  1;
            		
            		// These three actions take no lane input, so the right panel is hidden; only
            		// Status shows it again, through reloadPanelRight.
            		panelGeneral.setVisible(false);
            	}  
            	// -----------------------------------
            	// SoftwareReset
            	// -----------------------------------
            	else if(buttonSelected.contains("SOFTRESET"))
            	{
            		aidCommands.clear();
					
            		aidCommands.hardwareReset   = -1;
					aidCommands.softwareReset = 1;
            		aidCommands.synchronize   = -1;
            		
            		panelGeneral.setVisible(false);
            	} 
            	// -----------------------------------
            	// HardwareReset
            	// -----------------------------------
            	else if(buttonSelected.contains("HARDRESET"))
            	{
            		aidCommands.clear();
            		
            		aidCommands.hardwareReset   = 1;
					aidCommands.softwareReset = -1;
            		aidCommands.synchronize   = -1;
            		
            		panelGeneral.setVisible(false);
            	}
            }
        };
        
        // --------------------------------
        // Left - Buttons Panel
        // --------------------------------
        
        FlatPanel panelLeft = new FlatPanel();
        
        // This panel has width 0 until it is laid out, so the width is recomputed on each resize
        // of panelLeft. E.g. a panel 800 pixels wide gives a left column 200 pixels wide.
        panelLeft.setPreferredSize(new Dimension(this.getWidth() / 4,0));
    	
    	panelLeft.addComponentListener(new ComponentAdapter() 
    	{
			public void componentResized(ComponentEvent c)
    		{
				try
				{
					panelLeft.setPreferredSize(new Dimension(PanelAidCommands.this.getWidth() / 4,0));
					panelLeft.revalidate();
				}
				catch(Exception exception)
				{
					exception.printStackTrace();
				}
			}
		});
    	
		FlatPanel panelLeftButtonsContainer = new FlatPanel();
		
		FlatPanel panelTitlePosition = new FlatPanel();
    	panelTitlePosition.setRaisedBorder(0, 0, 1, 1);
		panelTitlePosition.setLayout(new BorderLayout());
		
		FlatTitle title = new FlatTitle(Shared.getMessage("Actions"),26);
		
		panelTitlePosition.add(title, BorderLayout.CENTER);
		panelTitlePosition.setPreferredSize(new Dimension(0,28));
		panelTitlePosition.revalidate();
    	
		FlatPanel panelButtonPosition = new FlatPanel();
        panelButtonPosition.setRaisedBorder(0, 0, 0, 1);
        panelButtonPosition.setLayout(new GridLayout(4,1)); 
 		
        // The group keeps the four toggle buttons exclusive. Status starts selected, matching the
        // general panel being visible at first.
        ButtonGroup buttonGroup = new ButtonGroup();

        buttonStatus = new FlatToggleButton(Shared.getMessage("Status"));
		buttonStatus.setSelected(true);
 		buttonStatus.setName("STATUS");
 		buttonStatus.addActionListener(listenerButtonsActions);
 		
 		buttonClockConfig = new FlatToggleButton(Shared.getMessage("Synchronize time"));
 		buttonClockConfig.setSelected(false);
 		buttonClockConfig.setName("CLOCKCONFIG");
 		buttonClockConfig.addActionListener(listenerButtonsActions);
 		
 		buttonHardwareReset = new FlatToggleButton(Shared.getMessage("Hardware Reset"));
 		buttonHardwareReset.setSelected(false);
 		buttonHardwareReset.setName("HARDRESET");
 		buttonHardwareReset.addActionListener(listenerButtonsActions);
 		
 		buttonSoftwareReset = new FlatToggleButton(Shared.getMessage("Software Reset"));
 		buttonSoftwareReset.setSelected(false);
 		buttonSoftwareReset.setName("SOFTRESET");
 		buttonSoftwareReset.addActionListener(listenerButtonsActions);
 		
 		buttonGroup.add(buttonStatus);
 		buttonGroup.add(buttonClockConfig);
 		buttonGroup.add(buttonHardwareReset);
 		buttonGroup.add(buttonSoftwareReset);

		// Each button sits in its own bordered wrapper, one per row of the 4-by-1 grid, in this
		// top-to-bottom order.
		panelButtonPosition.add(getPanelButton(buttonStatus));
		panelButtonPosition.add(getPanelButton(buttonClockConfig));
		panelButtonPosition.add(getPanelButton(buttonHardwareReset));
		panelButtonPosition.add(getPanelButton(buttonSoftwareReset));
		
		panelButtonPosition.setPreferredSize(new Dimension(0,0));
		
		panelLeftButtonsContainer.setLayout(new BorderLayout());
		panelLeftButtonsContainer.add(panelTitlePosition, BorderLayout.NORTH);
		panelLeftButtonsContainer.add(panelButtonPosition,BorderLayout.CENTER);
 		
		panelLeft.setLayout(new GridLayout(1,1));
		panelLeft.add(panelLeftButtonsContainer);

		setLayout(new BorderLayout());
        add(panelLeft,BorderLayout.WEST);
        add(panelGeneral,BorderLayout.CENTER);
	}

	@Override
	public void reload()
	{
		
	}
	
	public void reload(byte[] dataSVG)
	{
		
	}
 
	/**
	 * Builds a new right-hand panel and stores its tables in the fields, replacing any built
	 * before. The north part holds the General combo above the lane directions table, and the
	 * centre holds the lane status table. Each lane table gets one combo per device lane, keyed by
	 * lane name, and both start hidden.
	 */
	private FlatPanel getPanelGeneral()
	{
		FlatPanel panelGeneral = new FlatPanel();
		
		panelGeneral.setLayout(new BorderLayout());
		
		FlatPanel panelNorth = new FlatPanel();
		panelNorth.setLayout(new BorderLayout());
		{
			FlatPanel panelComboStatus = new FlatPanel();
			panelComboStatus.setLayout(new BorderLayout());
			{
				tableComboStatus = new FlatTableInput(160);
				tableComboStatus.addTitle(Shared.getMessage("General State"),26);
				
				// Item order matters: loadCommands and the listener below use indexes 0, 1 and 2
				// for blank, Enabled and Disabled, while fillCommands compares the selected text
				// with these same messages.
				String[] lGeneralStatus = {Shared.getMessage(" "),Shared.getMessage("Enabled"),Shared.getMessage("Disabled")};
				
				tableComboStatus.addComboBox(Shared.getMessage("General"),lGeneralStatus,22);
				
				FlatComboBox generalCombo =  (FlatComboBox)tableComboStatus.getComponentValue(Shared.getMessage("General"));
				
				// The listener reaches the tables through the fields, which always point at the
				// tables of the panel built last.
				generalCombo.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e) 
					{
						int selectedItem = ((FlatComboBox)e.getSource()).getSelectedIndex();
						
						// The tables shown are those that fillCommands sends. Index -1 (nothing
						// selected) and 0 (blank) hide both lane tables. Index 1 (Enabled) shows
						// both. Index 2 (Disabled) shows only directions.
						switch (selectedItem) 
						{
							case -1:
							case 0:
							{ 
								PanelAidCommands.this.tableCommandsStatus.setVisible(false);
								PanelAidCommands.this.tableCommandsDirections.setVisible(false);	
								
								PanelAidCommands.this.panelCommandsDirections.setRaisedBorder(0,0,0,0);
							}
							break;
							case 2:
							{
								PanelAidCommands.this.panelCommandsDirections.setRaisedBorder(0,0,1,0);
								
								PanelAidCommands.this.tableCommandsDirections.setVisible(true);
								PanelAidCommands.this.tableCommandsStatus.setVisible(false);	
								 
							}						
							break;
							case 1:
							{
								PanelAidCommands.this.panelCommandsDirections.setRaisedBorder(0,0,1,0);
								
								PanelAidCommands.this.tableCommandsDirections.setVisible(true);
								PanelAidCommands.this.tableCommandsStatus.setVisible(true);								
							}
							break;
                          default:
	                       break;
						}
					}
				});
				
				tableComboStatus.setEditable(true);
				panelComboStatus.add(tableComboStatus.getScrollPane(),BorderLayout.CENTER);
				panelComboStatus.setRaisedBorder(0,0,1,0);
				panelComboStatus.setPreferredSize(new Dimension(0,tableComboStatus.getDimensionHeight() +1));
			}
			
			panelCommandsDirections = new FlatPanel();
			panelCommandsDirections.setLayout(new BorderLayout());
			{
				tableCommandsDirections = new FlatTableInput(160);
				
				String[] lDirectionCombo = {Shared.getMessage(" "),Shared.getMessage("Normal"),Shared.getMessage("Reverse")};
				
				tableCommandsDirections.addTitle(Shared.getMessage("Lanes' Direction"),26);
				
				// Lane names become the row keys that getComponentValue later looks up, both in
				// loadLaneDirectionList and in fillCommands.
				for (int i = 0; i < aidInformation.citilog.llane.size(); i++) 
				{
					AidInformationCitilogLane aidInformationCitilogLane = aidInformation.citilog.llane.get(i);
                     
					String nameComboBox = aidInformationCitilogLane.name;
					
					tableCommandsDirections.addComboBox(nameComboBox,lDirectionCombo,22);
				}
				
				tableCommandsDirections.setEditable(true);
				// Hidden until the General combo's listener shows it for Enabled or Disabled.
				tableCommandsDirections.setVisible(false);
				panelCommandsDirections.add(tableCommandsDirections.getScrollPane(),BorderLayout.CENTER);	    	  						
			}
						
			panelNorth.add(panelComboStatus,BorderLayout.NORTH);
			panelNorth.add(panelCommandsDirections,BorderLayout.CENTER);
			
			
			panelNorth.setRaisedBorder(0,1,0,0);
			// The height covers both north tables plus 2. E.g. a combo table 49 high and a
			// directions table 100 high give a preferred height of 151.
			panelNorth.setPreferredSize(new Dimension(0,tableCommandsDirections.getDimensionHeight()+2+tableComboStatus.getDimensionHeight()));	    	  
		}

		FlatPanel panelCenter = new FlatPanel();
		panelCenter.setLayout(new BorderLayout());
		{
			tableCommandsStatus = new FlatTableInput(160);
			
			String[] lStatusCombo = {Shared.getMessage(" "),Shared.getMessage("Enable"),Shared.getMessage("Disable")};
			
			tableCommandsStatus.addTitle(Shared.getMessage("Lanes' Status"),26);
			
			for (int i = 0; i < aidInformation.citilog.llane.size(); i++) 
			{
				AidInformationCitilogLane aidInformationCitilogLane = aidInformation.citilog.llane.get(i);
                 
				String nameComboBox = aidInformationCitilogLane.name;
				
				tableCommandsStatus.addComboBox(nameComboBox,lStatusCombo,22);
			}
			
			tableCommandsStatus.setEditable(true);
			// Hidden until Enabled is chosen in the General combo or loadCommands loads enable 1.
			tableCommandsStatus.setVisible(false);
			panelCenter.add(tableCommandsStatus.getScrollPane(),BorderLayout.CENTER);	    		    	  
		}
				
		panelGeneral.add(panelNorth,BorderLayout.NORTH);
		panelGeneral.add(panelCenter,BorderLayout.CENTER);
		
		return panelGeneral;
	}
	
	/**
	 * Swaps the CENTER component for the given panel. It is made visible because the reset and
	 * synchronise actions hide the right panel, and revalidate lays out the new content.
	 */
	public void reloadPanelRight(FlatPanel panelSelected)
	{
		remove(this.panelGeneral);
		
		this.panelGeneral = panelSelected;
		
		add(this.panelGeneral,BorderLayout.CENTER);
		  
		this.panelGeneral.setVisible(true);
		
		this.panelGeneral.revalidate();
	}

	/**
	 * Wraps a button through getPanelButton2 and adds a raised border to the wrapper.
	 */
	private FlatPanel getPanelButton(FlatToggleButton button)
	{
		FlatPanel panel = getPanelButton2(button);

		panel.setRaisedBorder(0,0,1,0);
		
		return panel;
	}

	/**
	 * Adjusts the button's look, with text centred, opaque, focus off in its look, no selected
	 * border and a background one step brighter than its selected colour. The button is then
	 * repainted inside a BorderLayout wrapper.
	 */
	private FlatPanel getPanelButton2(FlatToggleButton button)
	{
		FlatPanel panel = new FlatPanel();

		button.getLook().horizontalAlignment = SwingConstants.CENTER;
		button.getLook().opaque = true;
		button.getLook().focus  = false;
		button.getLook().colorBackground = button.getLook().colorBackgroundSelected.brighter();
		button.getLook().borderSelected = false;
		button.revalidate();
		button.repaint();

		panel.setLayout(new BorderLayout());
		panel.add(button);
		
		return panel;
	}
	
	@Override
	public void sendActions()
	{
		// Filled first, so aidCommands, the object given to the base constructor, holds the
		// current control state before the base class sends.
		fillCommands();

		super.sendActions();
	}
	
	/**
	 * Missing lane lists are created so that they can be cleared and filled below. Each of the
	 * three flags becomes 1 if its button is selected and 0 if not. The lane lists are rebuilt
	 * only while Status is selected; otherwise they keep whatever they already hold.
	 */
	@Override
	public void fillCommands()
	{ 
		 if(this.aidCommands.llaneDirection == null)
		 {
			 this.aidCommands.llaneDirection = new ArrayList<>();
		 }
		 
		 if(this.aidCommands.llaneStatus    == null)
		 {
			 this.aidCommands.llaneStatus    = new ArrayList<>();
		 }
		 
		 if(this.buttonClockConfig.isSelected())
		 {
			 this.aidCommands.synchronize = 1;
		 }
		 else
		 {
			 this.aidCommands.synchronize = 0;
		 }
		 
		 if(this.buttonHardwareReset.isSelected())
		 {
			 this.aidCommands.hardwareReset = 1;
		 }
		 else
		 {
			 this.aidCommands.hardwareReset = 0;
		 }
		 
		 if(this.buttonSoftwareReset.isSelected())
		 {
			 this.aidCommands.softwareReset = 1;
		 }
		 else
		 {
			 this.aidCommands.softwareReset = 0;
		 }
		 
		 if(this.buttonStatus.isSelected())
		 {
			  // The selected text is compared with the same localized messages used to build the
			  // items. If none matches, enable keeps its previous value.
			  FlatComboBox generalCombo =  (FlatComboBox)this.tableComboStatus.getComponentValue(Shared.getMessage("General"));
			  
			 if(Shared.getMessage("Enabled").equals(generalCombo.getSelectedItem()))
			 {
                 this.aidCommands.enable = 1;
			 }
			 else if(Shared.getMessage("Disabled").equals(generalCombo.getSelectedItem()))
			 {
                 this.aidCommands.enable = 0;
			 }
			 else if(Shared.getMessage(" ").equals(generalCombo.getSelectedItem()))
			 {
				 this.aidCommands.enable = -1;
			 }
			 
			 this.aidCommands.llaneStatus.clear();
			 this.aidCommands.llaneDirection.clear();
			 
			// One status entry and one direction entry are added per device lane. E.g. with
			// General Enabled and lane 5 set to Disable and Normal, this gives status {5, 2} and
			// direction {5, 1}; with General Disabled it gives status {5, 0} and direction {5, 1}.
			for (int i = 0; i < aidInformation.citilog.llane.size(); i++) 
			{
				AidInformationCitilogLane aidInformationCitilogLane = aidInformation.citilog.llane.get(i);
				
                // Lane statuses are read only when General is Enabled; in every other case each
                // lane gets value 0.
                if(this.aidCommands.enable == 1)
                { 	
                	FlatComboBox combo = (FlatComboBox) this.tableCommandsStatus.getComponentValue(aidInformationCitilogLane.name);					
 					
                	AidCommandLane aidCommandLane = new AidCommandLane();
 					
 					// The status combo index is sent as the value, as loadLaneStatusList reads it back:
 					// 0 (blank) sends 0, 1 (Enable) sends 1 and 2 (Disable) sends 2; -1 sends 0.
 					switch (combo.getSelectedIndex()) 
 					{ 
 					case -1:
 					{ 						
 						aidCommandLane.number = aidInformationCitilogLane.number;
 						aidCommandLane.value  = 0;	 						
 					}
 					break;
 					case 0:
 					{ 						
 						aidCommandLane.number = aidInformationCitilogLane.number;
 						aidCommandLane.value  = 0;	 						
 					}
 					break;
 					case 1:
 					{ 						
 						aidCommandLane.number = aidInformationCitilogLane.number;
 						aidCommandLane.value  = 1;
 					}
 					break;
 					case 2:
 					{ 						
 						aidCommandLane.number = aidInformationCitilogLane.number;
 						aidCommandLane.value  = 2;
 					}
 					break;
 					default:
						break;
 					}
 					
 					this.aidCommands.llaneStatus.add(aidCommandLane);
                } 
                else
                { 
                	AidCommandLane aidCommandLane = new AidCommandLane();
						
                	aidCommandLane.number = aidInformationCitilogLane.number;
                	aidCommandLane.value  = 0;	 						
                		
                	this.aidCommands.llaneStatus.add(aidCommandLane);
                }
				
				// Directions are read for both Enabled and Disabled, matching the listener that
				// shows the directions table for both; for the blank state each lane gets 0.
				if(this.aidCommands.enable == 1 || this.aidCommands.enable == 0)
                { 	
                	FlatComboBox combo = (FlatComboBox) this.tableCommandsDirections.getComponentValue(aidInformationCitilogLane.name);					
 					
                	AidCommandLane aidCommandLane = new AidCommandLane();
 					
 					// Direction indexes 0 (blank), 1 (Normal) and 2 (Reverse) are sent as they are,
 					// and -1 is sent as 0.
 					switch (combo.getSelectedIndex()) 
 					{						
 					case -1:
 					case 0:
 					{ 						
 						aidCommandLane.number = aidInformationCitilogLane.number;
 						aidCommandLane.value  = 0;	 						
 					}
 					break;		
 					case 1:
 					{ 						
 						aidCommandLane.number = aidInformationCitilogLane.number;
 						aidCommandLane.value  = 1;	 						
 					}
 					break;
 					case 2:
 					{ 						
 						aidCommandLane.number = aidInformationCitilogLane.number;
 						aidCommandLane.value  = 2;
 					}
 					break;
 					default:
						break;
 					}
 					
 					this.aidCommands.llaneDirection.add(aidCommandLane);	 				
                } 
                else
                { 
                	AidCommandLane aidCommandLane = new AidCommandLane();
						
                	aidCommandLane.number = aidInformationCitilogLane.number;
                	aidCommandLane.value  = 0;	 						
                		
                	this.aidCommands.llaneDirection.add(aidCommandLane);
                }
			}	    	
		 }	   
	}

}
