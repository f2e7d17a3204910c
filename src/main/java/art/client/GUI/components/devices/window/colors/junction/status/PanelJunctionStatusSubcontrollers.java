/*
 * Shows one tab per subcontroller listed in the controller status, each holding a
 * PanelJunctionStatusSubcontrollerAll for that subcontroller's number. reload rebuilds every tab
 * when the tab count differs from the status list size, and otherwise forwards reload to the
 * existing tabs. timer forwards to every tab, and errors are swallowed.
 */
package art.client.GUI.components.devices.window.colors.junction.status;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerStatus;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;

import java.awt.BorderLayout;

public class PanelJunctionStatusSubcontrollers extends FlatPanel {

    private M_Controller controller = null;
    private FlatTabbedPane flatTabbedPane1 = null;

    public PanelJunctionStatusSubcontrollers(M_Controller controller) {
        this.controller = controller;
        // initialise creates the tabbed pane that reload reads, so it must come first.
        initialise();
        reload();
    }

    public void timer() {
        try {
            for (int i = 0; i < flatTabbedPane1.getTabCount(); i++) {
                // The try wraps the whole loop, so a failure in one tab skips the timer for all
                // later tabs.
                PanelJunctionStatusSubcontrollerAll panelJunctionStatusSubcontroller = (PanelJunctionStatusSubcontrollerAll) flatTabbedPane1.getComponentAt(i);
                panelJunctionStatusSubcontroller.timer();
            }
        } catch (Exception e) {
        }
    }

    public void reload() {
        try {
            M_ControllerStatus deviceStatus = controller.getDeviceStatus();
            // Tabs are matched by count only: a list of the same size with different subcontroller
            // numbers keeps the old tabs and just reloads them.
            if (flatTabbedPane1.getTabCount() != deviceStatus.lsubcontroller.size()) {
                // The selection is saved before removeAll and restored afterwards, so with tab 2
                // of 3 selected and the list growing to 4, tab 2 stays selected.
                int index = flatTabbedPane1.getSelectedIndex();
                flatTabbedPane1.removeAll();
                for (M_ControllerStatusSubcontroller subcontroller : deviceStatus.lsubcontroller) {
                    PanelJunctionStatusSubcontrollerAll panelJunctionStatusSubcontroller = new PanelJunctionStatusSubcontrollerAll(controller, subcontroller.number);
                    // The title is the subcontroller number padded with three spaces on each side,
                    // for example "   2   ".
                    flatTabbedPane1.addTab("   " + subcontroller.number + "   ", panelJunctionStatusSubcontroller);
                    flatTabbedPane1.allowTitleChange(false);
                }
                if (index >= 0) {
                    flatTabbedPane1.setSelectedIndex(index);
                }
            } else {
                for (int i = 0; i < flatTabbedPane1.getTabCount(); i++) {
                    PanelJunctionStatusSubcontrollerAll panelJunctionStatusSubcontroller = (PanelJunctionStatusSubcontrollerAll) flatTabbedPane1.getComponentAt(i);
                    panelJunctionStatusSubcontroller.reload();
                }
            }
        } catch (Exception e) {
        }
    }

    private void initialise() {
        try {
            flatTabbedPane1 = new FlatTabbedPane();
            flatTabbedPane1.allowTitleChange(false);
            setLayout(new BorderLayout());
            add(flatTabbedPane1, BorderLayout.CENTER);
        } catch (Exception e) {
        }
    }
}
