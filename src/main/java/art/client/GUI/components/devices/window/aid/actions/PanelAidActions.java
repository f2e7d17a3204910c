/*
 * Hosts the actions of one Aid device in two tabs, a commands panel and a results panel, which are
 * given the same results table created here. When the tab changes, the panel being left gets
 * deselection and the panel being entered gets selection. reload first asks the device for SVG
 * data and hands it to the commands panel, then reloads the results panel. grants, help, timer,
 * print, edit, selection and deselection are each passed to the commands panel first and then to
 * the results panel.
 */
package art.client.GUI.components.devices.window.aid.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.aid.AidCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelAidActions extends ArticPanel
{
	/**
	 * Tab panel that last got selection(); the change listener deselects it before selecting the
	 * new tab. Each tab must be a FlatPanel, since the selected component is cast to one.
	 */
	public  FlatPanel              panelSelected              = null;
	private PanelAidCommands       panelAidCommands           = null;	
	private PanelDeviceCommandsResult panelDeviceCommandsResult = null;
	private Aid                    aid                        = null;
	
	public PanelAidActions(Aid aid,AidCommands commands)
	{
		super();
		this.aid = aid;
		initialise(aid,commands);		
	}
	
	public void initialise(Aid aid,AidCommands commands)
	{
		// The same table object goes to both panels below, and the tabbed pane is also handed to
		// the commands panel.
		FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");

		FlatTabbedPane flatTabbedPane = new FlatTabbedPane();

		panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
		panelAidCommands          = new PanelAidCommands(aid,commands,tableResults,flatTabbedPane);

		flatTabbedPane.allowTitleChange(false);
		
		flatTabbedPane.addChangeListener(new ChangeListener() 
		{
			public void stateChanged(ChangeEvent e)
			{ 
				if(panelSelected != null)
				{
					panelSelected.deselection();
				}
				
				// Null when no tab is selected, which is why both calls around this line are
				// guarded.
				panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
				
				if(panelSelected != null)
				{
					panelSelected.selection();
				}
			}
		});
		
		flatTabbedPane.addTab(Shared.getMessage("Actions")			, panelAidCommands);
		flatTabbedPane.addTab(Shared.getMessage("Results")			, panelDeviceCommandsResult);
		
		setLayout(new BorderLayout());
		add(flatTabbedPane,BorderLayout.CENTER);	

		// Set after both tabs are added, so the tab shown first is recorded even if no change
		// event reached the listener.
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}
	
	@Override
	public void reload()
	{
		// Stays empty if the request fails, so the commands panel is still reloaded, with an empty
		// array.
		byte[] dataSVG = new byte[0];
		
		try
		{
			InteropParameters parameters = Invokes.getParameters("unknown", "getScalableVectorGraphics");
			parameters.addParameter(new InteropParameter("name", "action"));
			// Any failure, such as a response with no values or a first value that is not a
			// byte[], ends in the catch below and leaves dataSVG empty.
			InteropResponse response = aid.invoke("get", parameters, 5000);
			dataSVG = (byte[]) response.getValue()[0];
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		
		if(this.panelAidCommands != null)
		{
			this.panelAidCommands.reload(dataSVG);
		}
		
		if(this.panelDeviceCommandsResult != null)
		{
			this.panelDeviceCommandsResult.reload();
		}
	}
	
	@Override
	public void grants()
	{
		if(this.panelAidCommands != null)
		{
			this.panelAidCommands.grants();
		}
		
		if(this.panelDeviceCommandsResult != null)
		{
			this.panelDeviceCommandsResult.grants();
		}
	}

    @Override
    public void help()
    {
    	if(this.panelAidCommands != null)
		{
    		this.panelAidCommands.help();
		}
		
		if(this.panelDeviceCommandsResult != null)
		{
			this.panelDeviceCommandsResult.help();
		}
    }

	@Override
	public void timer()
	{
		if(this.panelAidCommands != null)
		{
			this.panelAidCommands.timer();
		}
		
		if(this.panelDeviceCommandsResult != null)
		{
			this.panelDeviceCommandsResult.timer();
		}
	}
    
    @Override
    public void print()
    {
    	if(this.panelAidCommands != null)
		{
    		this.panelAidCommands.print();
		}
		
		if(this.panelDeviceCommandsResult != null)
		{
			this.panelDeviceCommandsResult.print();
		}
    }
	
	@Override
	public void edit(boolean editable)
	{
		if(this.panelAidCommands != null)
		{
			this.panelAidCommands.edit(editable);
		}
		
		if(this.panelDeviceCommandsResult != null)
		{
			this.panelDeviceCommandsResult.edit(editable);
		}
	}
	
	@Override
	public void selection()
	{
		if(this.panelAidCommands != null)
		{
			this.panelAidCommands.selection();
		}
		
		if(this.panelDeviceCommandsResult != null)
		{
			this.panelDeviceCommandsResult.selection();
		}
	}
	
	@Override
	public void deselection()
	{
		if(this.panelAidCommands != null)
		{
			this.panelAidCommands.deselection();
		}
		
		if(this.panelDeviceCommandsResult != null)
		{
			this.panelDeviceCommandsResult.deselection();
		}
	}
}
