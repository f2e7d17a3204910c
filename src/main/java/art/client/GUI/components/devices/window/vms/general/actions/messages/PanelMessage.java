/*
 * Shows one numbered message slot: a header with an editable "Message time" field in seconds and a
 * delete button, above a large button that displays the message rendered to fit the panel.
 * setVmsGeneralCommandsMessage stores the message and its display information, renders the
 * document and fills the time. A resize listener re-renders at the new size while a message is
 * held. getVmsGeneralCommandsMessage copies the typed time back into the message before returning
 * it, and the delete button empties the slot and reports its number to the listener.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.client.GUI.components.devices.window.vms.general.actions.PanelVmsGeneralCommandsMessages;
import art.client.GUI.components.devices.window.vms.general.actions.PanelVmsMessagesListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public class PanelMessage extends FlatPanel 
{
	/**
	 * Slot number: it is passed to removeVmsMessage when the slot is cleared and becomes
	 * buttonMessage's name.
	 */
	public int number;
	private FlatPanel panelCenter=null;
	public FlatButton buttonMessage=null;
	private int pixelsx, pixelsy;
	private FlatButton clearButton;
	private FlatTableInput tableMessageTime=null;
	
	/**
	 * Null means the slot is empty; both the resize listener and getVmsGeneralCommandsMessage test
	 * for that.
	 */
	private VmsGeneralCommandsMessage  vmsGeneralCommandsMessage=null;
	private VmsGeneralInformation vmsGeneralInformation=null;
	
	private PanelVmsGeneralCommandsMessages parentPanel;
	
	private PanelVmsMessagesListener listener;

	/*****************************************************

	Constructor

	******************************************************/
	public PanelMessage(final PanelVmsGeneralCommandsMessages parentPanel, VmsGeneralInformation vmsGeneralInformation, int pixelsx, int pixelsy, final int number)
	{
		this.vmsGeneralInformation = vmsGeneralInformation;
		setMatteBorder(1, 1,1,1);
		setLayout(new BorderLayout());
		this.pixelsx = pixelsx;
		this.pixelsy = pixelsy;
		this.number = number;
		this.parentPanel = parentPanel;

		FlatPanel panelNorth = new FlatPanel();
		panelNorth.setPreferredSize(new Dimension(28, 28));
		panelNorth.setMatteBorder(0,0,1,0);
		panelNorth.setLayout(new BorderLayout());
		
		FlatPanel panelNorthEast = new FlatPanel();
		panelNorthEast.setPreferredSize(new Dimension(30,0));
		panelNorthEast.setLayout(new BorderLayout());
		clearButton = new FlatButton();
		clearButton.setIcon(Resources.getResourceURL("data/art.client/icons/16x16/paperbin6.png"));
		clearButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				// The slot is cleared locally first; the listener stays null until setListener is
				// called, and in that case only the local clear happens.
				clearMessage();
				if(listener!=null) listener.removeVmsMessage(number);
			}
		});
		clearButton.getLook().horizontalAlignment = SwingConstants.CENTER;
		clearButton.getLook().horizontalTextPosition = SwingConstants.CENTER;
		clearButton.revalidate();
		panelNorthEast.add(clearButton, BorderLayout.CENTER);
		
		FlatPanel panelTime = new FlatPanel();
		tableMessageTime = new FlatTableInput(150);
		tableMessageTime.addNumericTextField(Shared.getMessage("Message time"), 0, 0, 26);
		tableMessageTime.setMeasurementUnits(Shared.getMessage("Message time"), Shared.getMessage("seconds"), 100,0);
		tableMessageTime.setEditable(true);
		
		tableMessageTime.getComponents();
		panelTime.setLayout(new BorderLayout());
		panelTime.add(tableMessageTime.getScrollPane(), BorderLayout.CENTER);
		panelTime.setRaisedBorder(0,0,0,1);
		


		panelNorth.add(panelNorthEast,BorderLayout.EAST);
		panelNorth.add(panelTime,BorderLayout.CENTER);

		panelCenter=new FlatPanel();
		panelCenter.setLayout(new BorderLayout());
		buttonMessage = new FlatButton();
		buttonMessage.getLook().focus = false;
		buttonMessage.getLook().border = false;
		buttonMessage.getLook().opaque = true; 
		buttonMessage.getLook().colorBackground = Color.white; 
		buttonMessage.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonMessage.getLook().verticalAlignment = SwingConstants.CENTER;
		buttonMessage.revalidate();
		// The name is the slot number in text form, for example "3" for slot 3.
		buttonMessage.setName(number+"");


		panelCenter.add(buttonMessage, BorderLayout.CENTER);

		add(panelNorth, BorderLayout.NORTH);
		add(panelCenter, BorderLayout.CENTER);

		addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent arg0)
			{
				try
				{
					// The listener is registered on this panel, so the source is this same
					// PanelMessage.
					PanelMessage panelMessage=(PanelMessage)arg0.getSource();
					// An empty slot skips rendering, so resizing a cleared slot leaves its icon
					// alone.
					if(vmsGeneralCommandsMessage!=null)
					{
						panelMessage.setImage(
								vmsGeneralCommandsMessage.document.getRealisticImage(panelMessage.vmsGeneralInformation, panelMessage.getWidth(),panelMessage.getHeight(), false));
					}
				}
				catch(Exception ex)
				{
					// A failing render is printed and swallowed, so the previous icon stays in
					// place.
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * A null image removes the icon. Otherwise the image becomes the icon, and the time is copied
	 * from the message only when the field is blank, so a value the user typed survives re-renders
	 * on resize. This relies on vmsGeneralCommandsMessage being non-null whenever an image is
	 * passed, which both callers ensure.
	 */
	private void setImage(BufferedImage image)
	{
		if(image!=null)
		{
			buttonMessage.setIcon(new ImageIcon(image));
			String time=((FlatTextField) tableMessageTime.getComponentValue(Shared.getMessage("Message time"))).getText();
			if(time==null || time.isEmpty())
			{
				tableMessageTime.setValue(Shared.getMessage("Message time"), vmsGeneralCommandsMessage.time);
			}
		}
		else buttonMessage.setIcon((String)null);
	}
	
	public void clearMessage()
	{
		// Fresh information and a fresh message replace the current ones; the result goes through
		// the same document check as any other message.
		setVmsGeneralCommandsMessage(new VmsGeneralInformation(), new VmsGeneralCommandsMessage());
	}
	/**
	 * Renders at the panel's current width and height, so a call made before layout uses whatever
	 * size the panel has then, and the resize listener redraws later. Unlike setImage, this
	 * overwrites the time field unconditionally.
	 */
	public void setVmsGeneralCommandsMessage(VmsGeneralInformation vmsGeneralInformation, VmsGeneralCommandsMessage vmsGeneralCommandsMessage)
	{
		this.vmsGeneralInformation=vmsGeneralInformation;
		this.vmsGeneralCommandsMessage=vmsGeneralCommandsMessage;
		try
		{
			if(vmsGeneralCommandsMessage.document!=null)
			{
				BufferedImage image=vmsGeneralCommandsMessage.document.getRealisticImage(vmsGeneralInformation, getWidth(),getHeight(), false);
				setImage(image);
				tableMessageTime.setValue(Shared.getMessage("Message time"), vmsGeneralCommandsMessage.time);
			}
			else
			{
				setImage(null);
				tableMessageTime.setValue(Shared.getMessage("Message time"), "");
				// Dropping a message that has no document marks the slot empty, so the getter
				// returns null and resizes render nothing.
				this.vmsGeneralCommandsMessage=null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public VmsGeneralCommandsMessage getVmsGeneralCommandsMessage()
	{
		if(vmsGeneralCommandsMessage!=null)
		{
			// Whatever is in the time field at this moment is written into the message object, so
			// the caller always gets the edited time.
			vmsGeneralCommandsMessage.time=getMessageTime();
		}
		return vmsGeneralCommandsMessage;
	}

	public float getMessageTime()
	{
		// Fallback used when the field's value is not a String that parses as a float: "" or "abc"
		// gives 3, while "7.5" gives 7.5.
		float time=3;
		try
		{
			time=Float.valueOf((String) tableMessageTime.getValue(Shared.getMessage("Message time")));
		}
		catch(Exception ex)
		{
		}
		return time;
	}
	
	public void setListener(PanelVmsMessagesListener listener) 
	{
		this.listener=listener;
	}
}
