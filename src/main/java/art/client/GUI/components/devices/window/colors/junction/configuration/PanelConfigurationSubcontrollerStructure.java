/*
 * Edits one signal-plan structure: two combo boxes set how many primary and actuated phases it
 * has, and a split pane shows the phase diagram on the left and an editor for the selected phase
 * or link on the right. Changing either combo rewrites the phases of the structure and of every
 * plan whose structure field equals its number, then rebuilds the combos from the model. Clicks in
 * the diagram reach MyDiagramPlanListener, which swaps the right-hand editor, and its plans event
 * is passed on to the owner's change listener. Combo listeners are detached during every
 * programmatic rebuild so that refilling the boxes does not write back into the model.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramPlan;
import art.client.GUI.components.devices.window.colors.junction.components.DiagramPlanListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Link;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.event.ChangeListener;

public class PanelConfigurationSubcontrollerStructure extends PanelConfigurationGeneric
{
    // Data
    private M_ControllerConfiguration m_controllerConfiguration = null;         // Controller configuration model
    private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;   // Subcontroller configuration data
    private PanelConfigurationSubcontroller panelConfigurationSubcontroller = null;  // Parent
    /**
     * The plan being edited; its fixed and actuated phase lists set the combo selections, and its
     * number links it to the plans that are updated along with it.
     */
    private ALUVISA_Plan structure = null;                                      // Structure
    /**
     * Set by the owning container; it is called with a null event when the diagram reports a plans
     * event.
     */
    private ChangeListener changeListener = null;                               // Change listener

    // Components
    private DiagramPlan diagramPlan = null;                                                     // Diagram
    private FlatPanel panelInformacion = null;                                                  // Panel information
    /**
     * Stays null until the first phase is picked in the diagram, which is why grants checks it
     * before use.
     */
    private PanelConfigurationSubcontrollerDataStructurePhase panelConfigurationDataPhase = null;
    /**
     * Stays null until the first link is picked in the diagram, which is why grants checks it.
     */
    private PanelConfigurationSubcontrollerDataStructureLink panelConfigurationDataLink = null;
    /**
     * Holds the two combo rows, which are always looked up by the same translated labels used when
     * they were added.
     */
    private FlatTableInput table1 = null;
    /**
     * Wraps the table so that grants can hide the whole count editor in read-only mode.
     */
    private FlatPanel panel1 = null;

    // Listener
    private MyDiagramPlanListener myDiagramPlanListener = null;
    private MyActionListener myActionListener = null;

    // Construction -------------------------------------------------------------------------------------------------

    public PanelConfigurationSubcontrollerStructure(PanelConfigurationSubcontroller panelConfigurationSubcontroller,M_ControllerConfiguration m_controllerConfiguration,M_SubcontrollerConfiguration m_subcontrollerConfiguration, ALUVISA_Plan structure)
    {
        // The fields must be set before initialise, because the diagram is built there from them;
        // reload runs after it, because it needs the table.
        this.m_controllerConfiguration = m_controllerConfiguration;
        this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
        this.structure = structure;
        this.panelConfigurationSubcontroller = panelConfigurationSubcontroller;
        initialise();
        reload();
    }

    // Properties ---------------------------------------------------------------------------------------------------

    /**
     * Returns the structure
     * @return Structure
     */
    public ALUVISA_Plan getStructure()
    {
        // The tab container reads this to remove the structure by its number.
        return structure;
    }

    // Events -------------------------------------------------------------------------------------------------------

    @Override
    public void editable(boolean value)
    {
        // grants then pushes the new mode to the table, the diagram and any open editor.
        super.editable(value);
        grants();
    }

    @Override
    public void selection()
    {
        // Reloading on selection refreshes the combos when another tab has changed the stable
        // phase count.
        reload();
    }

    @Override
    public void deselection()
    {
    }

    @Override
    public void grants()
    {
        // Exceptions are ignored, so a failure partway through leaves the remaining components in
        // their previous mode.
        try
        {
            table1.setEditable(isEditable());
            // In read-only mode the counts are hidden rather than greyed out.
            panel1.setVisible(isEditable());
            diagramPlan.editable(isEditable());

            if (panelConfigurationDataPhase != null) panelConfigurationDataPhase.editable(isEditable());
            if (panelConfigurationDataLink != null) panelConfigurationDataLink.editable(isEditable());
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Reloads the structure
     */
    private void reload()
    {
        // Listeners come off first; otherwise refilling the combos would fire actionPerformed and
        // rewrite the plans.
        disableEvents();

        try
        {
            // The Primary index is read before the rows are removed, and it limits the Actuated
            // range: with 8 stable phases and index 3 selected, the Actuated list is built from
            // getTextsNumbers(1, 5, true).
            int fixeds = table1.getValueIndex(Shared.getMessage("Primary phases"));
            table1.removeAll();
            table1.addComboBox(Shared.getMessage("Primary phases"), getTextsNumbers(1,m_subcontrollerConfiguration.lphaseStable.size(),true),22);
            table1.addComboBox(Shared.getMessage("Actuated phases"), getTextsNumbers(1,m_subcontrollerConfiguration.lphaseStable.size() - fixeds,true),22);
            // The selections come from the structure's current list sizes, not from what was shown
            // before.
            table1.setValueIndex(Shared.getMessage("Primary phases"), structure.getFixedPhases().size());
            table1.setValueIndex(Shared.getMessage("Actuated phases"), structure.getActuatedPhases().size());
            table1.revalidate();
            diagramPlan.reload();
        }
        catch (Exception ex)
        {

        }

        // The rows are rebuilt, so the editable state is applied to them again before the
        // listeners are reattached.
        grants();
        enableEvents();
    }

    /**
     * Sets the change listener
     * @param changeListener Change listener
     */
    public void setChangeListener(ChangeListener changeListener)
    {
        this.changeListener = changeListener;
    }

    /**
     * Initialise components
     */
    private void initialise()
    {
        myActionListener = new MyActionListener();
        myDiagramPlanListener = new MyDiagramPlanListener();

        panel1 = new FlatPanel();
        table1 = new FlatTableInput(200);
        // The first rows use the range 1 to 127; reload rebuilds them from the subcontroller's
        // stable phase count.
        table1.addComboBox(Shared.getMessage("Primary phases"),getTextsNumbers(1,127,true),22);
        table1.addComboBox(Shared.getMessage("Actuated phases"),getTextsNumbers(1,127,true),22);
        table1.revalidate();
        panel1.setMatteBorder(0,0,0,0);
        // A width of 0 is enough, because BorderLayout.NORTH stretches the panel across; the
        // height fits the table plus one pixel.
        panel1.setPreferredSize(new Dimension(0,table1.getDimensionHeight() + 1));
        panel1.setLayout(new BorderLayout());
        panel1.add(table1.getScrollPane(),BorderLayout.CENTER);

        FlatSplitPane flatSplitPane = new FlatSplitPane();
        flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane.setOneTouchExpandable();
        flatSplitPane.changeDividerSize(16);

        // The diagram holds the same structure object, so changes made through updatePhases appear
        // once diagramPlan.reload runs.
        diagramPlan = new DiagramPlan(m_controllerConfiguration,m_subcontrollerConfiguration,structure,true);
        diagramPlan.setDiagramPlanListener(myDiagramPlanListener);
        flatSplitPane.setLeftComponent(diagramPlan);
        // A zero minimum size lets the one-touch divider collapse either side fully.
        diagramPlan.setMinimumSize(new Dimension(0,0));

        panelInformacion = new FlatPanel();
        panelInformacion.setPreferredSize(new Dimension(350,350));
        panelInformacion.setMinimumSize(new Dimension(0,0));

        panelInformacion.setLayout(new BorderLayout());
        flatSplitPane.setRightComponent(panelInformacion);

        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                // The divider sits 350 pixels from the right edge, so the information side,
                // including the 16-pixel divider, keeps a fixed width while the diagram takes the
                // rest; for example, at 1000 pixels wide the divider is at 650.
                flatSplitPane.setDividerLocation(getWidth() - 350);
            }
        });

        setLayout(new BorderLayout());
        add(panel1,BorderLayout.NORTH);
        add(flatSplitPane,BorderLayout.CENTER);

        grants();
    }

    /**
     * Enable events
     */
    private void enableEvents()
    {
        // Removing first means each combo holds at most one copy of the listener, however often
        // this is called.
        disableEvents();

        try
        {
            ((FlatComboBox)table1.getComponentValue(Shared.getMessage("Primary phases"))).addActionListener(myActionListener);
            ((FlatComboBox)table1.getComponentValue(Shared.getMessage("Actuated phases"))).addActionListener(myActionListener);
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Disable events
     */
    private void disableEvents()
    {
        // A missing row or a component of another type throws, and the exception is ignored.
        try
        {
            ((FlatComboBox)table1.getComponentValue(Shared.getMessage("Primary phases"))).removeActionListener(myActionListener);
            ((FlatComboBox)table1.getComponentValue(Shared.getMessage("Actuated phases"))).removeActionListener(myActionListener);
        }
        catch (Exception ex)
        {

        }
    }

    // Auxiliary classes --------------------------------------------------------------------------------------------

    /**
     * Listener for action events
     */
    private class MyActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Listeners stay off while the model is rewritten, so the change cannot trigger itself
            // again.
            disableEvents();

            try
            {
                int fixeds = table1.getValueIndex(Shared.getMessage("Primary phases"));
                int actuateds = table1.getValueIndex(Shared.getMessage("Actuated phases"));

                // Both counts are clamped so that primary plus actuated never exceeds the stable
                // phases: with 6 stable phases, primary 4 and actuated 5, actuated becomes 2.
                fixeds = Math.min(fixeds,m_subcontrollerConfiguration.lphaseStable.size());
                actuateds = Math.min(actuateds,m_subcontrollerConfiguration.lphaseStable.size() - fixeds);

                structure.updatePhases(m_subcontrollerConfiguration,fixeds,actuateds);

                // Every plan built on this structure gets the same counts, so plans and their
                // structure keep the same phase layout.
                for (ALUVISA_Plan plan : m_subcontrollerConfiguration.listPlan)
                {
                    if (plan.structure == structure.number)
                    {
                        plan.updatePhases(m_subcontrollerConfiguration,fixeds,actuateds);
                    }
                }
            }
            catch (Exception ex)
            {

            }

            // reload then rebuilds the combos, narrowing the Actuated range to the new primary
            // count; it detaches and reattaches the listeners itself.
            enableEvents();
            reload();
        }
    }

    /**
     * Listener for diagram events
     */
    private class MyDiagramPlanListener extends DiagramPlanListener
    {
        @Override
        public void selected(ALUVISA_Phase phase)
        {
            // A new editor is created on each selection and replaces the old one, so grants
            // affects only the latest editor.
            panelConfigurationDataPhase = new PanelConfigurationSubcontrollerDataStructurePhase(m_controllerConfiguration,m_subcontrollerConfiguration,structure,phase,diagramPlan);
            panelConfigurationDataPhase.editable(isEditable());
            panelInformacion.removeAll();
            panelInformacion.add(panelConfigurationDataPhase,BorderLayout.CENTER);
            panelInformacion.revalidate();
        }

        @Override
        public void selected(ALUVISA_Link link)
        {
            panelConfigurationDataLink = new PanelConfigurationSubcontrollerDataStructureLink(m_controllerConfiguration,m_subcontrollerConfiguration,diagramPlan,structure,link);
            panelConfigurationDataLink.editable(isEditable());
            panelInformacion.removeAll();
            panelInformacion.add(panelConfigurationDataLink,BorderLayout.CENTER);
            panelInformacion.revalidate();
        }

        @Override
        public void selected()
        {
            // An empty panel clears the editor when nothing is selected in the diagram.
            panelInformacion.removeAll();
            panelInformacion.add(new FlatPanel(),BorderLayout.CENTER);
            panelInformacion.revalidate();
        }

        @Override
        public void plans()
        {
            // The owning tab container rebuilds all of its tabs when this fires.
            if (changeListener != null) changeListener.stateChanged(null);
        }
    }
}
