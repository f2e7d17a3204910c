/*
 * Edits one conflictive transition. A table holds three combo boxes (source plan, destination
 * plan, number of intergreens) above a phase diagram bound to the transition's lIntergreen list.
 * Plan choices are written to the transition only when the subcontroller does not report that pair
 * as existing, and the parent set panel is then asked to retitle this tab. A new intergreen count
 * goes to updateIntergreens. Both listeners end in reload(), which detaches them, refills the
 * combos from the model and re-attaches them, so setting values in code never re-enters a
 * listener.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramALUVISAPhases;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_ConflictiveTransition;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <h1>Component to configure a Conflictive Transition (Intergreen)</h1>
 * @see PanelConfigurationSubcontrollerConflictivesTransitions
 */
public class PanelConfigurationSubcontrollerConflictiveTransition extends PanelConfigurationGeneric
{
	private M_ControllerConfiguration   m_controllerConfiguration    = null;
	private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
	private ALUVISA_ConflictiveTransition      conflictive           = null;
	/**
	 * The owning tab set, called back through changeConflictiveName when the plans change.
	 */
	private PanelConfigurationSubcontrollerConflictivesTransitions panelConfigurationSubcontrollerConflictivesTransitions = null;
	private DiagramALUVISAPhases diagram                             = null;
	/**
	 * Listener instances kept in fields so exactly these objects can be removed and added again
	 * around each reload.
	 */
	private MyActionListenerPlans       myActionListenerPlans        = null;
	private MyActionListenerIntergreens myActionListenerIntergreens  = null;
	private FlatPanel                 panel1                       = null;
	private FlatTableInput            table1                       = null;

    /**
     * <h1>Panel to configure a Conflictive Transition (Intergreen)</h1>
     * @param m_controllerConfiguration All controller configuration
     * @param m_subcontrollerConfiguration All Subcontroller configuration
     * @param conflictive a conflictive Transition
     * @param panelConfigurationSubcontrollerConflictivesTransitions component to configure a set of conflictive transitions
     */
    public PanelConfigurationSubcontrollerConflictiveTransition(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration, ALUVISA_ConflictiveTransition conflictive, PanelConfigurationSubcontrollerConflictivesTransitions panelConfigurationSubcontrollerConflictivesTransitions)
    {
        this.m_controllerConfiguration      = m_controllerConfiguration;
        this.m_subcontrollerConfiguration   = m_subcontrollerConfiguration;
        this.conflictive                     = conflictive;
        this.panelConfigurationSubcontrollerConflictivesTransitions = panelConfigurationSubcontrollerConflictivesTransitions;

        // Built before initialise() because initialise() places the diagram in the layout; it
        // works on the transition's own intergreen list.
        diagram = new DiagramALUVISAPhases(m_controllerConfiguration,m_subcontrollerConfiguration,conflictive.lIntergreen);
        boolean []fields = {true,true,false,false,true};

        diagram.showFields(fields);

        initialise();
        reload();
    }

	/**
	 * Returns the configuration of the conflictive trasition
	 * @return the configuration of the conflictive trasition
	 */
	public ALUVISA_ConflictiveTransition getConflictiveTransition()
	{
		return conflictive;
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
			// Each selection rebuilds the table and diagram from the model, picking up plan or
			// intergreen changes made while the tab was hidden.
			reload();
	}

	public void deselection()
	{

	}

	public void grants()
	{
		try {
			diagram.editable(isEditable());
			table1.setEditable(isEditable());
		}
		catch (Exception e)
		{
		}
	}

	public void reload()
	{
		// Listeners come off before the table is refilled, otherwise the setValue calls below
		// would fire them and each would call reload() again.
		disableEvents();

		try
		{
			table1.removeAll();
			// The plan choices are re-read from the subcontroller on every reload, so plans added
			// or deleted elsewhere appear here.
			table1.addComboBox(Shared.getMessage("Source plan"), m_subcontrollerConfiguration.getPlansNumbers(), 22);
			table1.addComboBox(Shared.getMessage("Destination plan"),            m_subcontrollerConfiguration.getPlansNumbers(), 22);
			table1.addComboBox(Shared.getMessage("Number of intergreens"),       m_subcontrollerConfiguration.getIntergreensNumbers(), 22);
			table1.setEditable(isEditable());
			table1.revalidate();
			table1.setValue(Shared.getMessage("Source plan"),          " ");
			table1.setValue(Shared.getMessage("Destination plan"),     " ");
			table1.setValue(Shared.getMessage("Number of intergreens"),        " ");
			table1.setValue(Shared.getMessage("Source plan"),          conflictive.sourcePlan+"");
			table1.setValue(Shared.getMessage("Destination plan"),     conflictive.destinationPlan+"");
			// The count shown is the current list size, e.g. 4 intergreens gives "4".
			table1.setValue(Shared.getMessage("Number of intergreens"),         conflictive.lIntergreen.size()+"");
		}
		catch (Exception e)
		{
			// table1 not yet in use
		}

		// The diagram is re-bound to the same intergreen list so it reflects any resize done by
		// updateIntergreens.
		diagram.setConfiguration(m_controllerConfiguration, m_subcontrollerConfiguration, conflictive.lIntergreen);
		grants();
		editable(isEditable());

		// Listeners return only after all values are set.
		enableEvents();
		repaint();
	}

	private void initialise()
	{
		myActionListenerPlans  = new MyActionListenerPlans();
		myActionListenerIntergreens  = new MyActionListenerIntergreens();

		panel1 = new FlatPanel();
		table1 = new FlatTableInput(200);
		table1.revalidate();
		panel1.setLayout(new BorderLayout());
		panel1.add(table1.getScrollPane(), BorderLayout.CENTER);
		panel1.setRaisedBorder(0,0,1,0);

		setLayout(new BorderLayout());
		add(panel1, BorderLayout.NORTH);
		add(diagram, BorderLayout.CENTER);
	}

	private void enableEvents()
	{
		// Removing first keeps a listener from being registered twice on the same combo box if
		// enableEvents() runs again.
		disableEvents();

		try
		{
			((FlatComboBox) table1.getComponentValue(Shared.getMessage("Source plan"))).addActionListener(myActionListenerPlans);
			((FlatComboBox) table1.getComponentValue(Shared.getMessage("Destination plan"))).addActionListener(myActionListenerPlans);
			((FlatComboBox) table1.getComponentValue(Shared.getMessage("Number of intergreens"))).addActionListener(myActionListenerIntergreens);
		}
		catch (Exception e)
		{

		}
	}

	private void disableEvents()
	{
		try
		{
			((FlatComboBox) table1.getComponentValue(Shared.getMessage("Source plan"))).removeActionListener(myActionListenerPlans);
			((FlatComboBox) table1.getComponentValue(Shared.getMessage("Destination plan"))).removeActionListener(myActionListenerPlans);
			((FlatComboBox) table1.getComponentValue(Shared.getMessage("Number of intergreens"))).removeActionListener(myActionListenerIntergreens);
		}
		catch (Exception e)
		{

		}
	}

	private class MyActionListenerPlans implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{

			try {
				int sourcePlan      = getInteger((String) table1.getValue(Shared.getMessage("Source plan")));
				int destinationPlan = getInteger((String) table1.getValue(Shared.getMessage("Destination plan")));

				// If the pair is reported as existing, the transition keeps its old plans, and the
				// reload() below puts both combos back to those old values.
				if (! m_subcontrollerConfiguration.existsConflictiveTransition(sourcePlan, destinationPlan))
				{
					conflictive.sourcePlan      = sourcePlan;
					conflictive.destinationPlan = destinationPlan;
					// The tab title in the parent is rebuilt from the plans just stored.
					panelConfigurationSubcontrollerConflictivesTransitions.changeConflictiveName(PanelConfigurationSubcontrollerConflictiveTransition.this);
				}
			}
			catch (Exception exception)
			{

			}
			// Runs on failure too, so the table always ends up showing what the model holds.
			reload();
		}

	}

	private class MyActionListenerIntergreens implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try {
				// A non-numeric value such as " " makes parseInt throw; the catch skips the update
				// and reload() restores the real count.
				int total = Integer.parseInt((String) table1.getValue(Shared.getMessage("Number of intergreens")));
				// The subcontroller and the requested total are handed to the transition, which
				// changes its own lIntergreen list.
				conflictive.updateIntergreens(m_subcontrollerConfiguration,total);
			}
			catch (Exception exception)
			{

			}
			reload();
		}

	}

}
