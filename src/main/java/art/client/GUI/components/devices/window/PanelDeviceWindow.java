/*
 * Holds a device window's panels as tabs and routes window-level commands to them. Commands about
 * what the user sees (reload, help, print, edit, selection and deselection) go to the selected tab
 * only. reloadChanges goes to every tab in the pane, while grants and timer go to every panel in
 * lPanel, a public list that this class never fills itself. Switching tabs deselects every panel
 * in lPanel, reloads the new tab and, in edit mode, selects it again.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelDeviceWindow extends ArticPanel
{
	public FlatTabbedPane flatTabbedPane = null;
	public List<ArticPanel> lPanel = new ArrayList<>();
	/**
	 * Holds the last value passed to edit; it gates selection both in selection() and on tab
	 * changes.
	 */
	private boolean editable = false;


	public PanelDeviceWindow(ArticWindow window)
	{
		super(window);

		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		flatTabbedPane.addChangeListener(new MyChangeListener());

		FlatPanel panel1 = new FlatPanel();
		panel1.setLayout(new BorderLayout());
		panel1.setBorder(new EmptyBorder(10, 5, 5, 5));
		panel1.add(flatTabbedPane, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(panel1, BorderLayout.CENTER);
	}


	public void reloadChanges()
	{
		// Each tab is cast and refreshed in its own try block, so a failing or non-ArticPanel tab
		// prints its stack trace without stopping the rest.
		for (int i=0; i<flatTabbedPane.getTabCount(); i++)
		{
			try
			{
				((ArticPanel) flatTabbedPane.getComponentAt(i)).reloadChanges();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}


	public void reload()
	{
		// With no tab selected, reload does nothing.
		if (flatTabbedPane.getSelectedComponent()!=null)
		{
			((ArticPanel) flatTabbedPane.getSelectedComponent()).reload();
		}
	}
	
	
	public void grants()
	{
		for (ArticPanel panel : lPanel)
		{
			panel.grants();
		}
	}


	public void help()
	{
		((ArticPanel) flatTabbedPane.getSelectedComponent()).help();
	}


	public void timer()
	{
		for (ArticPanel panel : lPanel)
		{
			panel.timer();
		}
	}


	public void print()
	{
		((ArticPanel) flatTabbedPane.getSelectedComponent()).print();
	}


	public void edit(boolean value)
	{
		editable = value;
		((ArticPanel) flatTabbedPane.getSelectedComponent()).edit(value);
	}


	public void selection()
	{
		// Outside edit mode, selection requests are dropped.
		if (editable)
		{
			((ArticPanel) flatTabbedPane.getSelectedComponent()).selection();
		}
	}


	public void deselection()
	{
		((ArticPanel) flatTabbedPane.getSelectedComponent()).deselection();
	}


	private class MyChangeListener implements ChangeListener
	{
		@Override
		public void stateChanged(ChangeEvent e)
		{
			// Deselection covers every panel in lPanel, not just the one that lost focus, so no
			// panel stays selected after a switch.
			for (ArticPanel panel : lPanel)
			{
				panel.deselection();
			}

			// Tabs that are not ArticPanel, or an empty pane, are neither reloaded nor selected.
			if ((flatTabbedPane.getSelectedComponent()!=null) && (flatTabbedPane.getSelectedComponent() instanceof ArticPanel))
			{
				try
				{
					((ArticPanel) flatTabbedPane.getSelectedComponent()).reload();

					if (editable)
					{
						((ArticPanel) flatTabbedPane.getSelectedComponent()).selection();
					}
				}
				catch (Exception ex)
				{
					Logger.getLogger(MyChangeListener.class.getName()).log(Level.INFO, "", ex);
				}
			}
		}
	}
}
