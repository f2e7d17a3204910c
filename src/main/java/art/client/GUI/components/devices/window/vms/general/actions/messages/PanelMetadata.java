/*
 * Keeps one tab per macro placeholder found in the text of a VMS message. reload scans the
 * document's BoardText and BoardStaticText objects for identifiers such as "%2". For identifiers
 * that have disappeared it removes the tab, the macro and the object links; for each new one it
 * adds a VmsMacro, a tab and an entry in the graphic. The VMSGraphic is handed to PanelVmsMessages
 * at construction, so that panel and this one share its macro set. setVmsGeneralCommandsMessage
 * must be called before reload; with no message set, reload stops silently.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.client.GUI.components.devices.window.vms.general.actions.messages.board.model.VMSGraphic;
import art.client.GUI.components.devices.window.vms.general.actions.messages.metadata.PanelVmsMetadataMeteoConditions;
import art.client.GUI.components.devices.window.vms.general.actions.messages.metadata.PanelVmsMetadataMeteoValues;
import art.client.GUI.components.devices.window.vms.general.actions.messages.metadata.PanelVmsMetadataTravelTime;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.transactions.vms.macro.VmsMacro;
import art.library.vmsboard.BoardObject;
import art.library.vmsboard.BoardStaticText;
import art.library.vmsboard.BoardText;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;

public class PanelMetadata extends FlatPanel 
{
	private VmsGeneralCommandsMessage vmsGeneralCommandsMessage=null;
	private VMSGraphic vmsGraphic;
	private FlatTabbedPane tabbedPane;
	/**
	 * Maps each identifier, such as "%2", to its tab, so tabs can be found and removed when the
	 * identifier leaves the message.
	 */
	private HashMap <String, JComponent> mTabs;

	
	/******************************************************

	Constructor

	******************************************************/
	public PanelMetadata(PanelVmsMessages vmsMessages)
	{
		this(new VMSGraphic(), vmsMessages);
	}
	/******************************************************

	Constructor

	******************************************************/
	public PanelMetadata(VMSGraphic vmsGraphic, PanelVmsMessages vmsMessages)
	{
		
		// The shared graphic is handed over first, so additions and removals made by reload are
		// seen through PanelVmsMessages as well.
		vmsMessages.setVmsGraphic(vmsGraphic);
		this.vmsGraphic=vmsGraphic;
		setLayout(new BorderLayout());
		add(new FlatPanel(), BorderLayout.CENTER);
		initialise();	
	}
	
	public void reload()
	{
		// Any exception, including one caused by a null message or document, ends the pass
		// silently, possibly after some tabs have already been changed.
		try
		{
			//cargamos los identificadores de macro ("%2" como llave) y el objeto del tablero que los contiene
			HashMap<String, BoardObject> mapMacroIdentifiers = new HashMap<String, BoardObject>();;
			
			//recorremos la lista en busca de los identificadores de macro
			for(BoardObject boardObject: vmsGeneralCommandsMessage.document.lobject)
			{
				
				if(boardObject instanceof BoardText)
				{
					if(((BoardText) boardObject).text.contains("%"))
					{
						// When two objects yield the same identifier, the later one in lobject
						// replaces the earlier in the map, so only that object gets
						// macroIdentifier set. Text containing "%" that cannot be parsed maps to
						// the key "".
						mapMacroIdentifiers.put(getMacroIdentifier(((BoardText) boardObject).text), boardObject);
					}
				}
				else if(boardObject instanceof BoardStaticText)
				{
					if(((BoardStaticText) boardObject).text.contains("%"))
					{
						mapMacroIdentifiers.put(getMacroIdentifier(((BoardStaticText) boardObject).text), boardObject);
					}
				}
			}
			
			
			//Si no existe identificador en mensaje pero si, en pestañas lo quitamos.
			for(String key: new ArrayList<String>(mTabs.keySet()))
			{
				if(!mapMacroIdentifiers.keySet().contains(key))
				{
					tabbedPane.removeTab(mTabs.get(key));
					vmsGraphic.removeMacro(key);
					mTabs.remove(key);
					// Unlinks every object still pointing at the removed identifier.
					for(BoardObject obj:vmsGeneralCommandsMessage.document.lobject)
					{
						if(key.equals(obj.macroIdentifier))
						{
							obj.macroIdentifier=null;
						}
					}
					for(VmsMacro vmsMacro:vmsGeneralCommandsMessage.document.macros)
					{
						if(vmsMacro.identifier.equals(key))
						{
							// The break right after removal stops the for-each before it touches
							// the modified list, and it removes only the first macro with that
							// identifier.
							vmsGeneralCommandsMessage.document.macros.remove(vmsMacro);
							break;
						}
					}
				}
			}
			int macroNumberIdentifier=1;
			//Si existe identificador en mensaje pero no, en pestañas lo ponemos
			for(String key:mapMacroIdentifiers.keySet())
			{
				// Skips the empty key produced for unparsable text, and any identifier the graphic
				// already holds, so repeating reload on an unchanged message adds nothing.
				if (key!=""&&!vmsGraphic.macroshash.containsKey(key))
				{
					
					VmsMacro macro= new VmsMacro();
					// Type 1 makes getMacroTab select combo index 0 (1 - 1), the travel-time
					// panel.
					macro.type=1;
					macro.identifier=key;
					mapMacroIdentifiers.get(key).macroIdentifier=macro.identifier;
					vmsGeneralCommandsMessage.document.macros.add(macro);
					FlatPanel macroPanel = getMacroTab(macro);
					mTabs.put(key, macroPanel);
					tabbedPane.addTab(key, macroPanel);
					vmsGraphic.addMacro(macro);
				}
			}
			
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Only the first "%" is examined, and the number runs up to the next space or to the end.
	 * Because parseInt drops leading zeros, "%02" and "%2" both give "%2" and share one tab. "%2,"
	 * gives "" because "2," does not parse.
	 */
	private String getMacroIdentifier(String text)
	{

		//'' => ''
		//'Visibility Impaired %0000' => '%0'
		//'Visibility Impaired %2' => '%2'
		//'Visibility Impaired %3 =' => '%3'
		//	1. Si no hay %, => ''
		//	2. Si lo hay, tomamos el número desde el % hasta
		//		. un espacio
		//		. o fin de cadena
		//	3. Si no es un número, => ''
		try
		{
			int macroId;
			int index=text.indexOf("%");
			if(index<0)return "";
			int indexPost = text.indexOf(" ",index);
			String sroute="";
			if (indexPost>-1)
				sroute= text.substring(index+"%".length(),indexPost);
			else
				sroute= text.substring(index+"%".length());
			macroId=Integer.parseInt(sroute);
			return ("%"+macroId);
		}
		catch(Exception e)
		{
			return "";
		}
	}

	/********************************************************************************************************************************

	setVmsGeneralCommandsMessage

	********************************************************************************************************************************/
	public void setVmsGeneralCommandsMessage(VmsGeneralCommandsMessage vmsGeneralCommandsMessage)
	{
		this.vmsGeneralCommandsMessage=vmsGeneralCommandsMessage;
	}

	public VmsGeneralCommandsMessage getVmsGeneralCommandsMessage()
	{
		return this.vmsGeneralCommandsMessage;
	}
	/*****************************************************

	initialise

	******************************************************/
	private void initialise()
	{
		mTabs = new HashMap<String, JComponent>();
		tabbedPane = new FlatTabbedPane();
		this.setLayout(new BorderLayout());
		this.add(tabbedPane, BorderLayout.CENTER);
		addComponentListener(new ComponentAdapter () 
		{  
			public void componentShown(ComponentEvent e) 
			{  
			}  
		});
	}
	/**
	 * Each tab holds the type combo at NORTH and a metadata panel at CENTER, which is swapped
	 * whenever the selection changes.
	 */
	private FlatPanel getMacroTab(final VmsMacro macro)
	{
		final FlatPanel mainPanel = new FlatPanel();
		mainPanel.setLayout(new BorderLayout());
		
		FlatComboBox comboBox = new FlatComboBox();
		comboBox.addItems(new String[]{Shared.getMessage("Travel time")});
		comboBox.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{

				// Component 0 is the combo; index 1 is the previously shown metadata panel, and it
				// is removed so only one panel ever occupies CENTER.
				if(mainPanel.getComponents().length>=2 &&
						mainPanel.getComponent(1)!=null)
				{
					mainPanel.remove(mainPanel.getComponent(1));
					mainPanel.revalidate();
				}
				// Each selection gives the new metadata panel its own new message object, not the
				// message held by PanelMetadata.
				VmsGeneralCommandsMessage vmsGeneralCommandsMessage=new VmsGeneralCommandsMessage();
				FlatPanel panelCenter = null;

				switch(((FlatComboBox) e.getSource()).getSelectedIndex()) 
				{
				case 0:
					panelCenter=	new PanelVmsMetadataTravelTime(macro, vmsGeneralCommandsMessage);
					break;
				case 1:
					panelCenter=	new PanelVmsMetadataMeteoConditions(macro, vmsGeneralCommandsMessage);
					break;
				case 2:
					panelCenter=	new PanelVmsMetadataMeteoValues(macro, vmsGeneralCommandsMessage);
					break;

				default:
					// With no valid selection (index -1, for example) the old panel is already
					// removed, so the tab shows only the combo.
					return;
				}
				mainPanel.add(panelCenter,BorderLayout.CENTER);
				mainPanel.revalidate();
				mainPanel.repaint();
			}
		});
		mainPanel.add(comboBox,BorderLayout.NORTH);
		// The listener is attached before this selection, so if the selection fires an action
		// event, the tab's center panel is built before the tab is returned.
		comboBox.setSelectedIndex(macro.type-1);
		return mainPanel;
	}
}
