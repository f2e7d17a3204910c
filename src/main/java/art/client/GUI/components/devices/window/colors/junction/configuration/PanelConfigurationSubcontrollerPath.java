/*
 * Shows one plan as a read-only view: a vertical split pane with a plan diagram in its top half
 * and, in its bottom half, a phase diagram built from the plan's lPhase list. The constructor
 * first builds the split pane and its two holder panels in initialise, then fills them with
 * reload. Each later reload replaces both diagrams. Both diagrams are built with editing switched
 * off, and the attached listener ignores every callback, so nothing in this panel changes the
 * configuration.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramALUVISAPhases;
import art.client.GUI.components.devices.window.colors.junction.components.DiagramPlan;
import art.client.GUI.components.devices.window.colors.junction.components.DiagramPlanListener;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Link;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class PanelConfigurationSubcontrollerPath extends PanelConfigurationGeneric {

    private M_ControllerConfiguration m_controllerConfiguration = null;
    private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
    private ALUVISA_Plan plan = null;
    private FlatSplitPane flatSplitPane = null;
    private FlatPanel panel1 = null;
    private FlatPanel panel2 = null;
    private DiagramPlan diagramPlan = null;

    private MyDiagramPlanListener myDiagramPlanListener = null;

    public PanelConfigurationSubcontrollerPath(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration, ALUVISA_Plan plan) {
        this.m_controllerConfiguration = m_controllerConfiguration;
        this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
        this.plan = plan;

        // initialise must run before reload because reload adds into panel1 and panel2, which only
        // initialise creates; otherwise the catch in reload swallows the failure and the panel
        // stays empty.
        initialise();
        reload();
    }

    @Override
    public void editable(boolean value) {
        grants();
    }

    @Override
    public void selection() {
        grants();
    }

    @Override
    public void deselection() {
    }

    @Override
    public void grants() {
        try {
            diagramPlan.editable(false);
        } catch (Exception e) {
        }
    }

    public void reload() {
        try {
            // Each call builds fresh diagrams from the current plan, so later changes to the plan
            // show up after another reload.
            DiagramPlan diagramPlan = new DiagramPlan(m_controllerConfiguration, m_subcontrollerConfiguration, plan, false);
            diagramPlan.editable(false);
            diagramPlan.setDiagramPlanListener(myDiagramPlanListener);
            // Clearing before adding makes repeated reloads replace the old diagram instead of
            // stacking a second one in the centre.
            panel1.removeAll();
            panel1.add(diagramPlan, BorderLayout.CENTER);

            DiagramALUVISAPhases diagramPhases = new DiagramALUVISAPhases(m_controllerConfiguration, m_subcontrollerConfiguration, plan.lPhase);
            diagramPhases.editable(false);
            diagramPhases.colorEditable(false);
            panel2.removeAll();
            panel2.add(diagramPhases, BorderLayout.CENTER);
        } catch (Exception e) {

        }

        // These calls run even if building failed part way, for example when plan is null and
        // plan.lPhase throws after panel1 was already refilled, so the layout always reflects
        // whichever holder panels were swapped.
        revalidate();
        repaint();
    }

    public ALUVISA_Plan getPlan() {
        return plan;
    }

    private void initialise() {
        myDiagramPlanListener = new MyDiagramPlanListener();
        flatSplitPane = new FlatSplitPane();
        flatSplitPane.setOrientation(FlatSplitPane.VERTICAL_SPLIT);
        flatSplitPane.setOneTouchExpandable();
        flatSplitPane.changeDividerSize(16);
        panel1 = new FlatPanel();
        flatSplitPane.setTopComponent(panel1);
        // A zero minimum size removes any lower bound on this half, so the divider can shrink it
        // completely.
        panel1.setMinimumSize(new Dimension(0, 0));
        panel1.setLayout(new BorderLayout());

        panel2 = new FlatPanel();
        flatSplitPane.setBottomComponent(panel2);
        panel2.setMinimumSize(new Dimension(0, 0));
        panel2.setLayout(new BorderLayout());

        // Every resize puts the divider back at half the current height, for example 300 for a
        // 600-pixel-high panel, so a divider the user moved is reset on the next resize.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                flatSplitPane.setDividerLocation(getHeight() / 2);
            }
        });
        setLayout(new BorderLayout());
        add(flatSplitPane, BorderLayout.CENTER);
    }

    /**
     * All four callbacks are empty, so clicks on phases, links or the background, and plan-change
     * notices from the diagram, have no effect here.
     */
    private class MyDiagramPlanListener extends DiagramPlanListener {

        public void selected(ALUVISA_Phase phase) {

        }

        public void selected(ALUVISA_Link link) {

        }

        public void selected() {

        }

        public void plans() {

        }
    }

}
