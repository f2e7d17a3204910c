/*
 * Shows all conflictive transitions of a subcontroller as tabs, one editor per entry of
 * listConflictiveTransition. Each tab is titled "source > destination", with "?" for a plan the
 * subcontroller does not have. While this panel is selected, add and remove buttons sit in the
 * window menu. Adding copies the selected transition with both plans set to 0, or asks the model
 * for a new transition when no tab is selected; removing deletes the selected one; both rebuild
 * the tabs through reload(). Child editors call changeConflictiveName when their plans change, and
 * a change listener passes selection() and deselection() on to the current tab.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_ConflictiveTransition;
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
 * <h1>Component to configure a set of Conflictive Transitions (Intergreens)</h1>
 * @see PanelConfigurationGeneric
 * @see PanelConfigurationSubcontrollerConflictiveTransition
 */
public class PanelConfigurationSubcontrollerConflictivesTransitions extends PanelConfigurationGeneric
{

	private M_ControllerConfiguration   m_controllerConfiguration    = null;
	private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
	private FlatTabbedPane              flatTabbedPane               = null;
	private FlatButton                  buttonAdd                    = null;
	private FlatButton                  buttonRemove                 = null;
	/**
	 * The tab last told it is selected, so it can be deselected when the selection moves.
	 */
	private PanelConfigurationGeneric   panelSelected                = null;
	/**
	 * Stored so reload() can detach and re-attach this exact instance.
	 */
	private ChangeListener              myChangeListener             = null;

    /**
     * <h1>Component to configure a set of Conflictive Transitions (Intergreens)</h1>
     * @param m_controllerConfiguration All controller configuration
     * @param m_subcontrollerConfiguration All Subcontroller configuration
     */
    public PanelConfigurationSubcontrollerConflictivesTransitions(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration)
    {
        this.m_controllerConfiguration      = m_controllerConfiguration;
        this.m_subcontrollerConfiguration   = m_subcontrollerConfiguration;
        initialise();
        // initialise() has to run first since reload() uses the tab pane and listener.
        reload();
    }

	@Override
	public void editable(boolean value)
	{
		super.editable(value);
		grants();

		// grants() here only sets button visibility, so editability is pushed to each editor
		// directly; every tab is assumed to be a transition editor, or the cast throws.
		for (int i = 0; i < flatTabbedPane.getTabCount(); i++)
		{
			((PanelConfigurationSubcontrollerConflictiveTransition) flatTabbedPane.getComponentAt(i)).editable(value);
		}
	}

	@Override
	public void selection()
	{

		try
		{
			FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(this);
			flatWindow.addButtonSeparator();
			flatWindow.addButtonMenu(buttonAdd);
			flatWindow.addButtonMenu(buttonRemove);
		}
		catch (Exception e)
		{
			// this component is not active
		}

		// Titles are recomputed on each selection because plans may have been deleted meanwhile,
		// e.g. a transition 2 to 5 with plan 5 gone is shown as "2 > ?".
		for (int i = 0; i < flatTabbedPane.getTabCount(); i++)
		{
			PanelConfigurationSubcontrollerConflictiveTransition panelConfigurationSubcontrollerConflictiveTransition = (PanelConfigurationSubcontrollerConflictiveTransition) flatTabbedPane.getComponentAt(i);
			ALUVISA_ConflictiveTransition conflictive = panelConfigurationSubcontrollerConflictiveTransition.getConflictiveTransition();
			String sourcePlan      = "?";
			String destinationPlan = "?";

			if (m_subcontrollerConfiguration.existsAluvisaPlan(conflictive.sourcePlan))
			{
				sourcePlan = ""+conflictive.sourcePlan;
			}

			if (m_subcontrollerConfiguration.existsAluvisaPlan(conflictive.destinationPlan))
			{
				destinationPlan = ""+conflictive.destinationPlan;
			}

			flatTabbedPane.setTitleAt(i,sourcePlan+" > "+destinationPlan);
		}

		// Refreshes button visibility for the current list size.
		grants();

		// The tabs are not rebuilt here; only the current tab is re-selected so it can refresh
		// itself.
		if (panelSelected != null )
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
			// Add is shown only while fewer than 127 transitions exist in edit mode, and remove
			// only while at least one exists.
			buttonAdd.setVisible(m_subcontrollerConfiguration.listConflictiveTransition.size() < 127  && isEditable());
			buttonRemove.setVisible(m_subcontrollerConfiguration.listConflictiveTransition.size() > 0  && isEditable());
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * Called by a child editor after its plans change; it finds that editor's tab and retitles it.
	 */
	protected void changeConflictiveName(PanelConfigurationSubcontrollerConflictiveTransition pConflictive)
	{
		PanelConfigurationSubcontrollerConflictiveTransition panelConfigurationSubcontrollerConflictiveTransition;

		for (int i = 0; i < flatTabbedPane.getTabCount(); i++)
		{
			panelConfigurationSubcontrollerConflictiveTransition = (PanelConfigurationSubcontrollerConflictiveTransition) flatTabbedPane.getComponentAt(i);
			// The test is by identity, so only the tab holding that exact editor matches; if none
			// matches, no title changes.
			if (panelConfigurationSubcontrollerConflictiveTransition == pConflictive)
			{
				ALUVISA_ConflictiveTransition		conflictive = panelConfigurationSubcontrollerConflictiveTransition.getConflictiveTransition();
				// The title is built straight from the stored numbers without the existence check,
				// e.g. plans 3 and 7 give "3 > 7".
				flatTabbedPane.setTitleAt(i,conflictive.sourcePlan+" > "+conflictive.destinationPlan);
				flatTabbedPane.repaint();
				return;
			}

		}
	}

	private void reload()
	{
		// The tabs are cleared while the listener is still attached, so the removal reaches it:
		// the old current tab is deselected and panelSelected becomes null once the pane is empty.
		flatTabbedPane.removeAll();
		flatTabbedPane.removeChangeListener(myChangeListener);

		try
		{

			// Depends only on the list size, so it can run before the tabs are rebuilt.
			grants();

			for (ALUVISA_ConflictiveTransition conflictive : m_subcontrollerConfiguration.listConflictiveTransition)
			{
				// Each editor gets this panel as its parent so it can call changeConflictiveName.
				PanelConfigurationSubcontrollerConflictiveTransition panelConfigurationSubcontrollerConflictiveTransition = new PanelConfigurationSubcontrollerConflictiveTransition(m_controllerConfiguration,m_subcontrollerConfiguration,conflictive, this);
				panelConfigurationSubcontrollerConflictiveTransition.editable(isEditable());
				String sourcePlan      = "?";
				String destinationPlan = "?";

				if (m_subcontrollerConfiguration.existsAluvisaPlan(conflictive.sourcePlan))
				{
					sourcePlan = ""+conflictive.sourcePlan;
				}

				if (m_subcontrollerConfiguration.existsAluvisaPlan(conflictive.destinationPlan))
				{
					destinationPlan = ""+conflictive.destinationPlan;
				}

				flatTabbedPane.addTab(sourcePlan+" > "+destinationPlan, panelConfigurationSubcontrollerConflictiveTransition);
			}


		}
		catch (Exception e)
		{
			// none to reload
		}


		// JTabbedPane selects the first tab added, so this is that editor, or null when the list
		// is empty.
		panelSelected = (PanelConfigurationGeneric) flatTabbedPane.getSelectedComponent();
		flatTabbedPane.addChangeListener(myChangeListener);
		revalidate();
		repaint();
	}

	private void initialise()
	{
		buttonAdd = new FlatButton(Shared.getMessage("&Add conflictive"));
		buttonAdd.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/002-music.png"));
		buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
		buttonAdd.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				addConflictive();
			}
		});

		buttonRemove = new FlatButton(Shared.getMessage("&Remove conflictive"));
		buttonRemove.setIcon(Resources.getResourceURL("data/aluvisa.applications.teddy/icons/24x24/003-music.png"));
		buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
		buttonRemove.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				removeConflictive();
			}
		});

		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		// The assignment stores the listener for reload().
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

	private void addConflictive()
	{
		try
		{
			// With no tabs the selected index is -1, getComponentAt throws, and the catch adds a
			// transition through the model's no-argument method instead.
			PanelConfigurationSubcontrollerConflictiveTransition panelConfigurationSubcontrollerConflictiveTransition = (PanelConfigurationSubcontrollerConflictiveTransition) flatTabbedPane.getComponentAt(flatTabbedPane.getSelectedIndex());
			ALUVISA_ConflictiveTransition conflictive = panelConfigurationSubcontrollerConflictiveTransition.getConflictiveTransition();
			ALUVISA_ConflictiveTransition clone       = (ALUVISA_ConflictiveTransition) Serialization.clone(conflictive);

			// The copy's plans are set to 0 so it does not carry over the selected transition's
			// pair; its title then shows 0 or "?" depending on existsAluvisaPlan.
			clone.sourcePlan      = 0;
			clone.destinationPlan = 0;

			m_subcontrollerConfiguration.addConflictiveTransition(clone);
		}
		catch (Exception e)
		{
			m_subcontrollerConfiguration.addConflictiveTransition();
		}
		reload();
	}

	private void removeConflictive()
	{
		try
		{
			// With no tab selected the cast gives null and getConflictiveTransition() throws; the
			// catch leaves the model as it was, and reload() still runs.
			PanelConfigurationSubcontrollerConflictiveTransition panelConfigurationSubcontrollerConflictiveTransition = (PanelConfigurationSubcontrollerConflictiveTransition) flatTabbedPane.getSelectedComponent();
			m_subcontrollerConfiguration.removeConflictiveTransition(panelConfigurationSubcontrollerConflictiveTransition.getConflictiveTransition());
		}
		catch (Exception e)
		{
		}
		reload();
	}

}
