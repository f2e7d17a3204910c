/*
 * Shows the on-demand actions of one subcontroller configuration as tabs, one action editor per
 * entry of laction. While this panel is selected, its add and remove buttons sit in the enclosing
 * window's button menu; deselection takes them out again. Both buttons change laction in the
 * model, and reload() then rebuilds every tab from it. A change listener on the tab pane passes
 * selection() and deselection() on to whichever tab becomes current. editable() reaches the
 * buttons and every tab through grants().
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_ActionOnDemand;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <h1>Panel to configure all the actions of a Subcontroller</h1>
 * @see PanelConfigurationGeneric
 */
public class PanelConfigurationSubcontrollerActions extends PanelConfigurationGeneric
{

	/**
	 * The shared model objects; laction is read to build tabs and changed by the add and remove
	 * buttons.
	 */
	private M_ControllerConfiguration   m_controllerConfiguration    = null;
	private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
	private FlatTabbedPane              flatTabbedPane               = null;
	private FlatButton                  buttonAdd                    = null;
	private FlatButton                  buttonRemove                 = null;
	/**
	 * The tab last told it is selected, kept so it can be sent deselection() when another tab
	 * takes over or this panel is deselected.
	 */
	private PanelConfigurationGeneric   panelSelected                = null;
	/**
	 * Kept in a field so reload() can detach and re-attach this same listener instance.
	 */
	private ChangeListener              myChangeListener             = null;

    /**
     * <h1>Panel to configure all the actions of a Subcontroller</h1>
     * @param m_controllerConfiguration All controller configuration
     * @param m_subcontrollerConfiguration All Subcontroller configuration
     */
    public PanelConfigurationSubcontrollerActions(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration)
    {
        this.m_controllerConfiguration      = m_controllerConfiguration;
        this.m_subcontrollerConfiguration   = m_subcontrollerConfiguration;
        // initialise() must come first because reload() uses flatTabbedPane and myChangeListener.
        initialise();
        reload();
    }

	@Override
	public void editable(boolean value)
	{
		super.editable(value);
		grants();
	}

	@Override
	public void selection()
	{

		try
		{
			// If the root is null or not a FlatWindow, the cast or call throws and the menu
			// buttons are simply not added.
			FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(this);
			flatWindow.addButtonSeparator();
			flatWindow.addButtonMenu(buttonAdd);
			flatWindow.addButtonMenu(buttonRemove);
		}
		catch (Exception e)
		{
			// this component is not active
		}

		// A differing count means laction changed since the tabs were built, e.g. 3 tabs against 4
		// actions, so the tabs are rebuilt; otherwise the current tab is only re-selected.
		if (flatTabbedPane.getTabCount() != m_subcontrollerConfiguration.laction.size())
		{
			reload();
		}
		else if (panelSelected != null )
		{
			panelSelected.selection();
		}

	}

	public void deselection()
	{
		try
		{
			FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(this);
			flatWindow.removeComponentMenu(buttonAdd);
			flatWindow.removeComponentMenu(buttonRemove);
		}
		catch (Exception e)
		{
			// this component is not active
		}

		if (panelSelected != null)
		{
			panelSelected.deselection();
		}
	}

	public void grants()
	{
		try {
			// Add is shown only while fewer than 127 actions exist and the panel is editable, and
			// remove only while at least one exists; with 0 actions in edit mode only add shows.
			buttonAdd.setVisible(m_subcontrollerConfiguration.laction.size() < 127  && isEditable());
			buttonRemove.setVisible(m_subcontrollerConfiguration.laction.size() > 0  && isEditable());

			// Any exception here is swallowed, so a failing tab leaves the tabs after it with
			// their old editable state.
			for (int i = 0; i < flatTabbedPane.getTabCount(); i++)
			{
				((PanelConfigurationGeneric) flatTabbedPane.getComponentAt(i)).editable(isEditable());
			}
		}
		catch (Exception e)
		{
		}
	}

	protected void reload()
	{
		try
		{
			// The listener is taken off first so that clearing and refilling the tabs does not
			// send selection calls to editors being thrown away or built.
			flatTabbedPane.removeChangeListener(myChangeListener);
			flatTabbedPane.removeAll();

			for (M_ActionOnDemand m_action : m_subcontrollerConfiguration.laction)
			{
				// Each editor gets this panel as its owner, plus the action it edits.
				PanelConfigurationSubcontrollerAction panelConfigurationSubcontrollerPlan = new PanelConfigurationSubcontrollerAction(m_controllerConfiguration,m_subcontrollerConfiguration,this,m_action);
				panelConfigurationSubcontrollerPlan.editable(isEditable());

				// The title is the action number with a space on each side, e.g. action 5 gives "
				// 5 ".
				flatTabbedPane.addTab(" " + m_action.number + " ", panelConfigurationSubcontrollerPlan);
			}
		}
		catch (Exception e)
		{
			// none to reload
		}

		// Runs after the rebuild so button visibility matches the new list size.
		grants();

		// JTabbedPane selects the first tab added, so this picks that editor, or null when there
		// are no actions; selection() is not called on it here.
		panelSelected = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();
		flatTabbedPane.addChangeListener(myChangeListener);
		revalidate();
		repaint();
	}

	private void initialise()
	{
		buttonAdd = new FlatButton(Shared.getMessage("&Add action"));
		buttonAdd.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/002-music.png"));
		buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
		buttonAdd.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				addAction();
			}
		});

		buttonRemove = new FlatButton(Shared.getMessage("&Remove action"));
		buttonRemove.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/003-music.png"));
		buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
		buttonRemove.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				removeAction();
			}
		});

		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		// The assignment inside the call stores the listener for reload().
		flatTabbedPane.addChangeListener(myChangeListener = new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				if (panelSelected != null)
				{
					panelSelected.deselection();
				}

				panelSelected = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();

				if (panelSelected != null)
				{
					panelSelected.selection();
				}
			}
		});

		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
	}

	private void addAction()
	{
		// The model adds the action; reload() then creates its tab.
		m_subcontrollerConfiguration.addAction();
		reload();
	}

	public void removeAction()
	{
		try
		{
			// With no tab selected the cast gives null and getAction() throws; the catch leaves
			// the model unchanged, and reload() still runs.
			PanelConfigurationSubcontrollerAction panelConfigurationSubcontrollerAction = (PanelConfigurationSubcontrollerAction) flatTabbedPane.getSelectedComponent();
			m_subcontrollerConfiguration.removeAction(panelConfigurationSubcontrollerAction.getAction());
		}
		catch (Exception e)
		{
		}
		reload();
	}

}
