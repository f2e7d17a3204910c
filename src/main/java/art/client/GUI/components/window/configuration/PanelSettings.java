/*
 * Hosts the configuration panels as tabs and forwards every window command to whichever tab is
 * selected. lpanel holds every panel that exists, whether shown or not, while the tabbed pane
 * holds only those the session may use. grants() rebuilds the tabs from permissions and then
 * passes grants on to every panel. The editable flag remembers the last edit state so that, on a
 * tab switch, the code can decide whether the newly shown tab gets selection().
 */
package art.client.GUI.components.window.configuration;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.configuration.language.PanelMessages;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class PanelSettings extends ArticPanel
{

	private List<ArticPanel> lpanel = new ArrayList<ArticPanel>();
	private FlatTabbedPane flatTabbedPane = null;
	private PanelMessages panelMessages = null;
	private boolean editable;
	
	public PanelSettings(ArticWindow window)
	{
		super(window);
		
		initialise();
		
		// No tab is added here; the Messages tab appears only after grants() finds the permission.
		this.panelMessages = new PanelMessages(window);
		this.lpanel.add(this.panelMessages);

	}
	
	private void initialise()
	{
		this.flatTabbedPane = new FlatTabbedPane();
		this.flatTabbedPane.allowTitleChange(false);
		this.flatTabbedPane.addChangeListener(new MyChangeListener());
		
		setLayout(new BorderLayout());
		{
			add(this.flatTabbedPane, BorderLayout.CENTER);
			
		}
	}
	
	@Override
	public void reload()
	{
		// Only ArticPanel instances are ever added as tabs, so this cast holds. When no tab is
		// selected the call is skipped.
		if(this.flatTabbedPane.getSelectedComponent() != null)
			((ArticPanel)this.flatTabbedPane.getSelectedComponent()).reload();
	}

	@Override
	public void grants()
	{
		// All tabs are removed first, so a revoked permission drops its tab on the next grants()
		// call.
		this.flatTabbedPane.removeAll();
		
		if(Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow", "Messages"))
			this.flatTabbedPane.addTab(Shared.getMessage("Messages"), this.panelMessages);

		for (ArticPanel panel : this.lpanel)
			panel.grants();
	}

	@Override
	public void print()
	{
		if(this.flatTabbedPane.getSelectedComponent() != null)
			((ArticPanel)this.flatTabbedPane.getSelectedComponent()).print();
	}

	@Override
	public void help()
	{
		if(this.flatTabbedPane.getSelectedComponent() != null)
			((ArticPanel)this.flatTabbedPane.getSelectedComponent()).help();
	}

	@Override
	public void timer()
	{
		if(this.flatTabbedPane.getSelectedComponent() != null)
			((ArticPanel)this.flatTabbedPane.getSelectedComponent()).timer();
	}

	@Override
	public void edit(boolean visible)
	{
		this.editable = visible;
		
		if(this.flatTabbedPane.getSelectedComponent() != null)
			((ArticPanel)this.flatTabbedPane.getSelectedComponent()).edit(visible);
	}

	@Override
	public void selection()
	{
		if(this.flatTabbedPane.getSelectedComponent() != null)
			((ArticPanel)this.flatTabbedPane.getSelectedComponent()).selection();
	}

	@Override
	public void deselection()
	{
		if(this.flatTabbedPane.getSelectedComponent() != null)
			((ArticPanel)this.flatTabbedPane.getSelectedComponent()).deselection();
	}	
	
	private class MyChangeListener implements ChangeListener
	{
		@Override
		public void stateChanged(ChangeEvent e)
		{
			// Every panel is deselected, including panels not shown as tabs, before the new tab is
			// reloaded. selection() follows only while edit mode is on, so a tab opened outside
			// edit mode stays unselected.
			for (ArticPanel panel : lpanel)
				panel.deselection();
			
			if(flatTabbedPane.getSelectedComponent() != null)
			{
				((ArticPanel)flatTabbedPane.getSelectedComponent()).reload();
				
				if(editable)
					((ArticPanel)flatTabbedPane.getSelectedComponent()).selection();
			}
		}
	}
	
}
