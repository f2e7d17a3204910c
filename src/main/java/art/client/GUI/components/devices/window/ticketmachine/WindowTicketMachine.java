/*
 * A device window for a ticket machine, with Information, Status, History and Effective view tabs
 * in a tabbed pane that becomes the window content. reload requests the device's SVG through an
 * interop call and then reloads each panel. timer and edit forward only to the status, information
 * and history panels, while grants reaches all four. selection runs when the tab changes and when
 * the window is shown; it deselects the previously selected panel and then selects the current
 * one, so only the visible tab is active.
 */
package art.client.GUI.components.devices.window.ticketmachine;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.ticketmachine.information.PanelTicketMachineInformation;
import art.client.GUI.components.devices.window.ticketmachine.status.PanelTicketMachineStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.ticketmachine.TicketMachine;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowTicketMachine extends DeviceWindow
{
	private PanelTicketMachineStatus panelStatus 				= null;
	private PanelTicketMachineInformation panelInformation 		= null;
	private PanelDeviceHistory panelDeviceHistory					= null;
	
	
	public WindowTicketMachine(Device device)
	{
		super(device);
		
		this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ticket-machine.png"));
		// The title is the translated device class name, a space, then the device's own name.
		this.setTitle(Shared.getMessage(this.device.getClassName()) + " " + this.device.getDeviceInformation().getName());
	
		// Runs after the icon and title are set; until it runs all panels are null, which is why
		// the other methods check them.
		this.initialise();
	}

	@Override
	public void reload() 
	{
		// Stays an empty array if the request fails; the exception is printed and the panel
		// reloads below still run.
		byte[] dataSVG = new byte[0];
		try
		{
			InteropParameters parametersSVG = new InteropParameters();
			parametersSVG.addParameter(new InteropParameter("operation", "getScalableVectorGraphics"));
			parametersSVG.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			// Sends a "get" request asking for operation getScalableVectorGraphics in the
			// configured client language.
			InteropResponse responseSVG = this.device.invoke("get", parametersSVG, 5000, Shared.isConnectionExternal);
			// Expects the first element of the response value to be a byte array; anything else
			// throws and is caught below.
			dataSVG = (byte[]) responseSVG.getValue()[0];
		}	
		catch (Exception exception) 
		{
			exception.printStackTrace();
		}
		
		if (this.panelStatus != null)
		{
			this.panelStatus.reload();
		}
		if (this.panelInformation != null)
		{
			this.panelInformation.reload();
		}
		if (this.panelDeviceHistory != null)
		{
			this.panelDeviceHistory.reload();
		}
		if (this.panelEffectiveView != null)
		{
			this.panelEffectiveView.reload();
		}
	}
	
	@Override
	public void timer()
	{
		// The superclass timer runs first, then each panel in turn.
		super.timer();
		if (this.panelStatus != null)
		{
			this.panelStatus.timer();
		}
		if (this.panelInformation != null)
		{
			this.panelInformation.timer();
		}
		if (this.panelDeviceHistory != null)
		{
			this.panelDeviceHistory.timer();
		}
	}
	
	@Override
	public void edit(boolean edit) 
	{
		super.edit(edit);
		
		if (this.panelStatus != null)
		{
			this.panelStatus.edit(edit);
		}
		if (this.panelInformation != null)
		{
			this.panelInformation.edit(edit);
		}
		if (this.panelDeviceHistory != null)
		{
			this.panelDeviceHistory.edit(edit);
		}
	}
	
	private void initialise()
	{
		try
		{
			// If the device is not a TicketMachine the cast throws, the catch prints it, and the
			// window gets no content.
			TicketMachine ticketmachine = (TicketMachine) this.getDevice();
			
			FlatPanel panel = new FlatPanel();			
			this.flatTabbedPane = new FlatTabbedPane();
			this.panelStatus = new PanelTicketMachineStatus(ticketmachine);
			this.panelInformation = new PanelTicketMachineInformation(ticketmachine);
			// panelEffectiveView is handled in reload and grants here, not in timer or edit.
			this.panelEffectiveView = new PanelEffectiveView(this.device);
			this.panelDeviceHistory = new PanelDeviceHistory(this.device);
			
			this.flatTabbedPane.addTab(Shared.getMessage("Information"), this.panelInformation);
			this.flatTabbedPane.addTab(Shared.getMessage("Status"), this.panelStatus);
			this.flatTabbedPane.addTab(Shared.getMessage("History"), this.panelDeviceHistory);
			this.flatTabbedPane.addTab(Shared.getMessage("Effective view"), this.panelEffectiveView);
			this.flatTabbedPane.allowTitleChange(false);
			// The listener is registered only after this, so choosing the first tab here does not
			// call selection; the first call comes from componentShown.
			this.flatTabbedPane.setSelectedIndex(0);
			this.flatTabbedPane.addChangeListener(new ChangeListener() 
			{
				public void stateChanged(ChangeEvent e) 
				{
					WindowTicketMachine.this.selection();
				}
			});
		
			panel.setLayout(new BorderLayout());
			panel.add(this.flatTabbedPane);
			
			// Activates the initial tab once the window is actually shown.
			this.addComponentListener(new ComponentAdapter() 
			{
				public void componentShown(ComponentEvent event)
				{
					WindowTicketMachine.this.selection();
				}
			});
			
			this.setContent(panel);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		
	}
	
	@Override
	protected void selection()
	{
		try 
		{
			// The outgoing panel is deselected before the new one is chosen.
			if (this.panelSelected != null)
			{
				this.panelSelected.deselection();
			}

			// Every tab must be an ArticPanel; any exception here is swallowed silently, and
			// panelSelected keeps whatever was last assigned.
			this.panelSelected = (ArticPanel) this.flatTabbedPane.getSelectedComponent();
			if (this.panelSelected != null)
			{
				this.panelSelected.selection();
			}
		}
		catch (Exception exception)
		{ 
			
		}
	}
	
	@Override
	public void help() 
	{
		
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		
	}

	@Override
	public void grants()
	{
		// The superclass grants run first, then each of the four panels gets the call.
		super.grants();
		
		if (this.panelInformation != null)
		{
			this.panelInformation.grants();
		}
		
		if (this.panelStatus != null)
		{
			this.panelStatus.grants();
		}
		
		if (this.panelEffectiveView != null)
		{
			this.panelEffectiveView.grants();
		}
		if (this.panelDeviceHistory != null)
		{
			this.panelDeviceHistory.grants();
		}
	}
}
