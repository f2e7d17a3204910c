/*
 * Shows one subcontroller's status in two stacked areas: a general status panel on top and, below,
 * a configuration view of the plan the subcontroller is running. reload works out that plan from
 * the status and configuration and rebuilds the lower area only when the plan differs from the
 * last one shown. timer refreshes the general panel and passes the realtime phase and cycle to the
 * plan view. initialise must run before reload, because reload fills panel2.
 */
package art.client.GUI.components.devices.window.colors.junction.status;

import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfigurationSubcontrollerPlan;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelJunctionStatusSubcontrollerPlan extends FlatPanel {

    private M_Controller controller = null;
    private int subcontrollerNumber = 0;
    private FlatTableInput table1 = null;
    private FlatTableInput table2 = null;
    private FlatPanel panel2 = null;
    private PanelJunctionStatusSubcontrollerGeneral2 panelJunctionStatusSubcontrollerGeneral = null;
    private PanelConfigurationSubcontrollerPlan panelConfigurationSubcontrollerPlan = null;
    /**
     * The plan currently on screen; null means nothing is shown, so the next reload always
     * rebuilds.
     */
    private ALUVISA_Plan currentPlan = null;

    public PanelJunctionStatusSubcontrollerPlan(M_Controller controller, int subcontrollerNumber) {
        this.controller = controller;
        this.subcontrollerNumber = subcontrollerNumber;
        initialise();
        reload();
    }

    /**
     * Both realtime lookups sit inside the try, so a missing realtime record or subcontroller
     * entry sends (-1, -1) to the plan view instead of a phase and cycle.
     */
    public void timer() {
        try {
            if (panelJunctionStatusSubcontrollerGeneral != null) {
                panelJunctionStatusSubcontrollerGeneral.reload();
            }
            if (panelConfigurationSubcontrollerPlan != null) {
                panelConfigurationSubcontrollerPlan.timer(
                        controller.getDeviceRealtime().getRealtimeSubcontroller(subcontrollerNumber).phase,
                        controller.getDeviceRealtime().getRealtimeSubcontroller(subcontrollerNumber).cycle);
            }
        } catch (Exception e) {
            if (panelConfigurationSubcontrollerPlan != null) {
                panelConfigurationSubcontrollerPlan.timer(-1, -1);
            }
        }
    }

    public void reload() {
        try {
            ALUVISA_Plan plan = null;
            M_ControllerStatusSubcontroller subcontrollerStatus = controller.getDeviceStatus().getStatusSubcontroller(subcontrollerNumber);
            M_SubcontrollerConfiguration subcontrollerConfiguration = controller.getDeviceConfiguration().getSubcontroller(subcontrollerNumber);
            // A status plan number of 0 together with a recordable plan means the plan is carried
            // in the status and converted with the configuration; every other case, including 0
            // without a recordable plan, is looked up by number in the configuration.
            if (subcontrollerStatus.recordablePlan != null && subcontrollerStatus.plan == 0) {
                plan = subcontrollerStatus.recordablePlan.toAluvisaPlan(subcontrollerConfiguration);
            } else {
                plan = subcontrollerConfiguration.getPlan(subcontrollerStatus.plan);
            }
            // Equal plans leave the existing view in place, so two reloads with the same plan
            // number rebuild it only once.
            if (!Serialization.equals(plan, currentPlan)) {
                // Replacing this field also redirects timer(), so later ticks drive the new view.
                panelConfigurationSubcontrollerPlan = new PanelConfigurationSubcontrollerPlan(controller.getDeviceConfiguration(), controller.getDeviceConfiguration().getSubcontroller(subcontrollerNumber), plan, null);
                panel2.removeAll();
                panel2.add(new FlatTitle(Shared.getMessage(""), 16), BorderLayout.NORTH);
                panel2.add(panelConfigurationSubcontrollerPlan, BorderLayout.CENTER);
                currentPlan = plan;
            }
        } catch (Exception e) {
            // On any failure the plan area is emptied and currentPlan is cleared, so the next
            // reload rebuilds the view even for an equal plan.
            panel2.removeAll();
            currentPlan = null;
        }
    }

    private void initialise() {
        try {
            FlatPanel panel1 = new FlatPanel();
            panelJunctionStatusSubcontrollerGeneral = new PanelJunctionStatusSubcontrollerGeneral2(controller, subcontrollerNumber);
            panel1.setMinimumSize(new Dimension(0, 0));
            panel1.setPreferredSize(new Dimension(0, 0));
            panel1.setLayout(new BorderLayout());
            panel1.add(new FlatTitle(Shared.getMessage("General status"), 28), BorderLayout.NORTH);
            panel1.add(panelJunctionStatusSubcontrollerGeneral, BorderLayout.CENTER);
            // The top area's height is the general panel's height plus 1 plus 30, so a height of
            // 200 gives 231.
            panel1.setPreferredSize(new Dimension(0, panelJunctionStatusSubcontrollerGeneral.getDimensionHeight() + 1 + 30));
            panel1.setRaisedBorder(0, 0, 1, 0);
            panel2 = new FlatPanel();
            panel2.setLayout(new BorderLayout());
            panel2.setMinimumSize(new Dimension(0, 0));
            panel2.setPreferredSize(new Dimension(0, 0));
            panel2.getLook().opaque = true;
            panel2.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
            panel2.setRaisedBorder(1, 0, 0, 0);
            panel2.revalidate();
            setLayout(new BorderLayout());
            add(panel1, BorderLayout.NORTH);
            add(panel2, BorderLayout.CENTER);
        } catch (Exception e) {
        }
    }
}
