/*
 * Edits one plan in a tabbed view. Tab 0, "Plan", is a horizontal split with the plan diagram on
 * the left and a 350-pixel information panel on the right. That panel shows a phase or link data
 * editor for whatever is clicked in any diagram, because every diagram shares one listener. reload
 * rebuilds tabs 1 to n, one per entry of plan.getPaths(). Each path tab is a vertical split with
 * that path's DiagramPlan on top, linked to a DiagramALUVISAPhases of its path sequence below. The
 * phase diagrams are also kept in a list so that timer can drive them, and changing tabs refreshes
 * the selected path's phase diagram from the plan.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramALUVISAPhases;
import art.client.GUI.components.devices.window.colors.junction.components.DiagramPlan;
import art.client.GUI.components.devices.window.colors.junction.components.DiagramPlanListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Link;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelConfigurationSubcontrollerPlan extends PanelConfigurationGeneric {

    private M_ControllerConfiguration m_controllerConfiguration = null;
    private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
    private ALUVISA_Plan plan = null;
    private PanelConfigurationSubcontrollerPlans panelConfigurationSubcontrollerPlans = null;
    private PanelConfigurationSubcontrollerDataPlanPhase panelConfigurationDataPhase = null;
    private PanelConfigurationSubcontrollerDataPlanLink panelConfigurationDataLink = null;
    private FlatSplitPane flatSplitPane1 = null;
    private FlatSplitPane flatSplitPane2 = null;
    private FlatPanel panelInformacion = null;

    private MyDiagramPlanListener myDiagramPlanListener = null;

    private DiagramPlan diagramPlan = null;

    private FlatTabbedPane flatTabbedPane = null;
    /**
     * Holds the path phase diagrams in the same order as tabs 1 to n; it is cleared and refilled
     * on each reload.
     */
    private List<DiagramALUVISAPhases> lDiagramALUVISAPhases = new ArrayList<>();

    public PanelConfigurationSubcontrollerPlan(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration, ALUVISA_Plan plan, PanelConfigurationSubcontrollerPlans panelConfigurationSubcontrollerPlans) {
        this.m_controllerConfiguration = m_controllerConfiguration;
        this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
        this.panelConfigurationSubcontrollerPlans = panelConfigurationSubcontrollerPlans;
        this.plan = plan;

        // initialise must run first because reload uses diagramPlan and flatTabbedPane, which only
        // initialise creates.
        initialise();
        reload();
    }

    public ALUVISA_Plan getPlan() {
        return plan;
    }

    @Override
    public void editable(boolean value) {
        super.editable(value);
        grants();
    }

    @Override
    public void selection() {
        // Selecting this panel rebuilds the path tabs, so paths changed elsewhere appear.
        reload();
    }

    @Override
    public void deselection() {
    }

    /**
     * Sends the phase and time to every path's phase diagram and repaints it. The Plan tab has no
     * entry in the list, and with no paths nothing happens.
     */
    public void timer(int phase, int time) {
        for (DiagramALUVISAPhases diagramPhases : lDiagramALUVISAPhases) {
            diagramPhases.timer(phase, time);
            diagramPhases.repaint();
        }
    }

    @Override
    public void grants() {
        try {
            // The data panels exist only after a phase or link has been clicked, hence the null
            // checks.
            if (panelConfigurationDataPhase != null) {
                panelConfigurationDataPhase.editable(isEditable());
            }
            if (panelConfigurationDataLink != null) {
                panelConfigurationDataLink.editable(isEditable());
            }
            if (diagramPlan != null) {
                // The plan diagram stays read-only whatever the flag is; only the data panels
                // follow it.
                diagramPlan.editable(false);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Replaces the usual layout invalidation with a repaint of the plan diagram, a reload of the
     * phase data panel and a refresh of the selected path tab. The null checks cover calls made
     * before initialise has set these fields.
     */
    @Override
    public void revalidate() {
        if (diagramPlan != null) {
            diagramPlan.repaint();
        }
        if (panelConfigurationDataPhase != null) {
            panelConfigurationDataPhase.reload();
        }

        if (flatTabbedPane != null) {
            flatTabbedPaneStateChanged();
        }
    }

    public void reload() {
        try {
            // The main plan diagram is reused and reloaded, not recreated, so the Plan tab keeps
            // its component.
            diagramPlan.reload(plan);

            // Remove the path tabs that were already loaded
            lDiagramALUVISAPhases.clear();
            // Tab 0 is kept, and index 1 is removed repeatedly until only it remains; with 4 tabs
            // this removes 3.
            while (flatTabbedPane.getTabCount() > 1) {
                flatTabbedPane.removeTab(1);
            }

            List<ALUVISA_Plan> lpath = plan.getPaths();
            for (int i = 0; i < lpath.size(); i++) {
                // The field is overwritten on each pass, so after the loop it refers to the last
                // path's split, which is the only one the resize listener re-centres.
                flatSplitPane2 = new FlatSplitPane();
                flatSplitPane2.setOrientation(FlatSplitPane.VERTICAL_SPLIT);
                flatSplitPane2.setOneTouchExpandable();
                flatSplitPane2.changeDividerSize(16);
                flatSplitPane2.setDividerLocation(0.0);

                DiagramALUVISAPhases diagramPhases = new DiagramALUVISAPhases(m_controllerConfiguration, m_subcontrollerConfiguration, lpath.get(i).getPathSequence());
                lDiagramALUVISAPhases.add(diagramPhases);
                diagramPhases.editable(false);
                diagramPhases.colorEditable(false);
                diagramPhases.setMinimumSize(new Dimension(0, 0));
                diagramPhases.setPreferredSize(new Dimension(0, 0));
                flatSplitPane2.setBottomComponent(diagramPhases);

                // The path's plan diagram is given the phase diagram below it. It shares the
                // listener with the main diagram, so clicks in a path tab fill the information
                // panel on the Plan tab.
                DiagramPlan diagramPlan = new DiagramPlan(m_controllerConfiguration, m_subcontrollerConfiguration, lpath.get(i), diagramPhases, false);
                diagramPlan.setDiagramPlanListener(myDiagramPlanListener);
                diagramPlan.setMinimumSize(new Dimension(0, 0));
                diagramPlan.setPreferredSize(new Dimension(0, 0));
                flatSplitPane2.setTopComponent(diagramPlan);

                flatTabbedPane.addTab(Shared.getMessage("Path") + " " + (i + 1), flatSplitPane2);
                flatTabbedPane.addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        flatTabbedPaneStateChanged();
                    }
                });
            }
        } catch (Exception e) {
        }
        if (flatTabbedPane != null) {
            if (flatTabbedPane.getTabCount() > 1) {
                // After a rebuild the first path tab is selected when at least one path exists;
                // otherwise the Plan tab stays selected.
                flatTabbedPane.setSelectedIndex(1);
            }
        }
    }

    private void initialise() {
        myDiagramPlanListener = new MyDiagramPlanListener();
        flatTabbedPane = new FlatTabbedPane();

        flatSplitPane1 = new FlatSplitPane();

        diagramPlan = new DiagramPlan(m_controllerConfiguration, m_subcontrollerConfiguration, plan, false);
        diagramPlan.setDiagramPlanListener(myDiagramPlanListener);
        diagramPlan.setPreferredSize(new Dimension(0, 0));
        diagramPlan.setMinimumSize(new Dimension(0, 0));

        panelInformacion = new FlatPanel();
        panelInformacion.setMinimumSize(new Dimension(0, 0));
        panelInformacion.setPreferredSize(new Dimension(350, 0));
        panelInformacion.setLayout(new BorderLayout());

        flatSplitPane1.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setLeftComponent(diagramPlan);
        flatSplitPane1.setRightComponent(panelInformacion);
        flatSplitPane1.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if (flatSplitPane1 != null) {
                    // Keeps the right panel 350 pixels wide; for example, a split 1000 pixels wide
                    // gets its divider at 650.
                    flatSplitPane1.setDividerLocation(flatSplitPane1.getWidth() - 350);
                }
            }
        });
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addTab(Shared.getMessage("Plan"), flatSplitPane1);

        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if (flatSplitPane1 != null) {
                    // The outer panel's width is used here for the same 350-pixel rule, and the
                    // most recent path split is set to half the height.
                    flatSplitPane1.setDividerLocation(getWidth() - 350);
                }
                if (flatSplitPane2 != null) {
                    flatSplitPane2.setDividerLocation(getHeight() / 2);
                }
            }
        });
        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);
    }

    private void flatTabbedPaneStateChanged() {
        try {
            // Subtracting one maps the tab index to the path index because tab 0 is the Plan tab;
            // tab 2 reads lpath.get(1), and the Plan tab gives -1 and is skipped.
            int index = flatTabbedPane.getSelectedIndex() - 1;
            if (index >= 0) {
                FlatSplitPane flatSplitPane = (FlatSplitPane) flatTabbedPane.getSelectedComponent();
                // This cast relies on reload placing the phase diagram as the bottom component of
                // every path split.
                DiagramALUVISAPhases diagramPhases = (DiagramALUVISAPhases) flatSplitPane.getBottomComponent();
                List<ALUVISA_Plan> lpath = plan.getPaths();
                diagramPhases.setConfiguration(m_controllerConfiguration, m_subcontrollerConfiguration, lpath.get(index).getPathSequence());
            }
        } catch (Exception e) {

        }
    }

    private class MyDiagramPlanListener extends DiagramPlanListener {

        public void selected(ALUVISA_Phase phase) {
            // A new data panel is built on each click and given the main plan diagram, even when
            // the click came from a path tab. It is kept in a field so that grants and revalidate
            // can reach it.
            panelConfigurationDataPhase = new PanelConfigurationSubcontrollerDataPlanPhase(m_controllerConfiguration, m_subcontrollerConfiguration, diagramPlan, phase);
            panelConfigurationDataPhase.editable(isEditable());
            panelInformacion.removeAll();
            panelInformacion.add(panelConfigurationDataPhase, BorderLayout.CENTER);
            panelInformacion.revalidate();
        }

        public void selected(ALUVISA_Link link) {
            panelConfigurationDataLink = new PanelConfigurationSubcontrollerDataPlanLink(m_controllerConfiguration, m_subcontrollerConfiguration, link);
            panelConfigurationDataLink.editable(isEditable());
            panelInformacion.removeAll();
            panelInformacion.add(panelConfigurationDataLink, BorderLayout.CENTER);
            panelInformacion.revalidate();
        }

        public void selected() {
            // A click that selects nothing clears the information panel by putting in an empty
            // panel.
            panelInformacion.removeAll();
            panelInformacion.add(new FlatPanel(), BorderLayout.CENTER);
            panelInformacion.revalidate();
        }

        public void plans() {
            // The owning plans panel may be null when none was passed in, in which case the notice
            // is dropped.
            if (panelConfigurationSubcontrollerPlans != null) {
                panelConfigurationSubcontrollerPlans.reload();
            }
        }
    }

}
