/*
 * Builds a window that hosts one PanelSessions and passes the window calls (reload, grants, timer,
 * edit, help) on to it, each guarded against a null panel. The constructor sets the icon and
 * title, adds Reload and Edit entries to the menu and to the button bar, creates the panel, and
 * then reloads. The Edit check item and the Edit toggle button copy each other's selected state
 * before edit is called, so the two controls stay in step.
 */
package art.client.GUI.components.window.sessions;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SessionManagementWindow extends ArticWindow
{
	private FlatPanel panel = null;
	
	private FlatMenuItem menuReload = null;
	private FlatButton buttonReload = null;
	private FlatToggleButton buttonEdit = null;
	private FlatMenuItemCheck menuEdit = null;
	private PanelSessions panelSessions = null;

	
	//******************************************************
	//CONSTRUCTOR
	//******************************************************

	public SessionManagementWindow()
	{
		super(Shared.configuration.getLocale());
		
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add199.png"));
		setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/add199.png"));
		setTitle(Shared.getMessage("Sessions Management"));

		// Menu and buttons must exist before content(), and content() before reload(); if reload
		// ran first it would find panelSessions null and do nothing.
		menuBar();
		menuButtons();
		content();
		
		//reload information
		reload();
	}
	
	
	//******************************************************
	//PUBLIC METHODS
	//******************************************************
	
	@Override
	public void reload()
	{
		if(panelSessions != null)
		{
			panelSessions.reload();
		}
	}
		
	@Override
	public void grants()
	{
		// Without the "General" feature for this window, the window is handed to GuiManager for
		// removal and the base and panel grants are skipped; otherwise the base grants run first,
		// then the panel's.
		if(!Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.SessionManagementWindow"))
		{
			GuiManager.removeWindowFromPermissions(this);
		}
		else
		{
			super.grants();
						
			//grants
			if(panelSessions != null)
			{
				panelSessions.grants();
			}
		}
	}
	
	@Override
	public void timer()
	{
		// The base timer runs before the panel's on every tick.
		super.timer();
		
		if(panelSessions != null)
		{
			panelSessions.timer();
		}
	}
	
	@Override
	public void edit(boolean value)
	{
		if(panelSessions != null)
		{
			panelSessions.edit(value);
		}
	}
	
	@Override
	public void help()
	{
		if(panelSessions != null)
		{
			panelSessions.help();
		}
	}

	
	//******************************************************
	//PRIVATE METHODS
	//******************************************************
	
	private void menuBar()
	{
		//reload
		menuReload = new FlatMenuItem();
		menuReload.setText(Shared.getMessage("&Reload"));
		menuReload.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				reload();
			}
		});
		
		//edit
		menuEdit = new FlatMenuItemCheck();
		menuEdit.setText(Shared.getMessage("&Edit"));
		menuEdit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// The button takes the menu's state first so both controls agree, then the panel's
				// edit mode follows it.
				buttonEdit.setSelected(menuEdit.isSelected());
				edit(menuEdit.isSelected());
			}
		});

		//add menus
		this.menu.add(menuReload);
		this.menu.add(menuEdit);
		this.menu.addSeparator();
	}
	
	private void menuButtons()
	{
		//reload
		buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				reload();
			}
		});
		
		//edit
		buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		buttonEdit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Mirror of the menu listener: the button state is copied to the menu, and edit
				// then reads the now-synced menu state.
				menuEdit.setSelected(buttonEdit.isSelected());
				edit(menuEdit.isSelected());
			}
		});

		//add menus
		this.addButtonMenu(buttonReload);
		this.addButtonMenu(buttonEdit);
		this.addButtonSeparator();
	}
	
	private void content()
	{
		//panel
		panel = new FlatPanel();
		panel.setLayout(new BorderLayout());

		//panel sessions
		panelSessions = new PanelSessions(this);
		// PanelSessions gets this window as its owner and sits in the centre of the BorderLayout
		// panel.
		panel.add(panelSessions, BorderLayout.CENTER);
		
		//set content
		setContent(panelSessions);
	}
}
