/*
 * Builds the settings window: a menu and a toolbar, each with Reload and Edit, and a PanelSettings
 * as the content. Each window-level call (reload, grants, timer, edit, help) is passed on to that
 * panel once it exists, so the window itself holds no settings logic. The Edit menu item and the
 * Edit toggle button copy each other's checked state before edit mode is switched.
 */
package art.client.GUI.components.window.configuration;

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

@SuppressWarnings("serial")
public class WindowTranslations extends ArticWindow
{

	private FlatMenuItem menuReload = null;
	private FlatButton buttonReload = null;
	private FlatToggleButton buttonEdit = null;
	private FlatMenuItemCheck menuEdit = null;
	private PanelSettings panelSettings = null;

	public WindowTranslations()
	{
		super(Shared.configuration.getLocale());
		
		this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/translate.png"));
		this.setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/translate.png"));
		this.setTitle(Shared.getMessage("Settings"));
		
		menuBar();
		menuButtons();
		content();

		// content() has already created panelSettings, so this first reload reaches it. The null
		// checks in the forwarding methods cover any call made while the panel is still null.
		reload();
	}
	
	public void reload()
	{
		if(this.panelSettings != null)
			this.panelSettings.reload();
	}
	
	public void grants()
	{
		// Without the general permission for this window, the window is removed through GuiManager
		// and neither the base grants nor the panel grants run. Otherwise the base grants run
		// first, and then the panel rebuilds its tabs.
		if(!Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.SettingsWindow"))
		{
			GuiManager.removeWindowFromPermissions(this);
			
		}else
		{
			super.grants();

			if(this.panelSettings != null)
				this.panelSettings.grants();
		}
	}
	
	public void timer()
	{
		super.timer();
		
		if(this.panelSettings != null)
			this.panelSettings.timer();
	}
	
	public void edit(boolean visible)
	{
		if(this.panelSettings != null)
			this.panelSettings.edit(visible);
	}

	public void help()
	{
		if(this.panelSettings != null)
			this.panelSettings.help();
	}
	
	private void menuBar()
	{
		this.menuReload = new FlatMenuItem();
		{
			this.menuReload.setText(Shared.getMessage("&Reload"));
			this.menuReload.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					reload();
				}
			});
		}
		
		this.menuEdit = new FlatMenuItemCheck();
		{
			this.menuEdit.setText(Shared.getMessage("&Edit"));
			this.menuEdit.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// The toggle button is set to match the menu item first, so both show the same
					// edit state.
					buttonEdit.setSelected(menuEdit.isSelected());
					edit(menuEdit.isSelected());
				}
			});
		}

		this.menu.add(this.menuReload);
		this.menu.add(this.menuEdit);
		this.menu.addSeparator();
	}
	
	private void menuButtons()
	{
		this.buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		{
			this.buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
			this.buttonReload.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					reload();
				}
			});
		}
		
		this.buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		{
			this.buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
			this.buttonEdit.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// The menu item takes the button's state first, so reading the menu item back
					// gives the button's value as well.
					menuEdit.setSelected(buttonEdit.isSelected());
					edit(menuEdit.isSelected());
				}
			});
		}
		
		this.addButtonMenu(this.buttonReload);
		this.addButtonMenu(this.buttonEdit);
		this.addButtonSeparator();
	}

	private void content()
	{
		FlatPanel main = new FlatPanel();
		{
			main.setLayout(new BorderLayout());
			{
				this.panelSettings = new PanelSettings(this);
				main.add(this.panelSettings, BorderLayout.CENTER);
				
			}
		}
    	
    	setContent(this.panelSettings);		
	}	
}
