/*
 * Lazily builds a three-tab view (LPR, VMS and VMS messages) over one CustomsInformation and
 * forwards selection, deselection and reload calls to the child panels. The tabs are not built in
 * the constructor but on the first selection() call, and until then reload only stores the data. A
 * tab change deselects the child that was showing and selects the new one, so panelSelected always
 * refers to the visible tab. timer and edit do nothing here.
 */
package art.client.GUI.components.devices.window.customs.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.rzeszow.customs.CustomsInformation;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelCustomsInformationTimeToLeave extends PanelCustomsInformation {
    private PanelCustomsInformationTimeToLeaveLPR panelCustomsInformationTimeToLeaveLPR;
    private PanelCustomsInformationTimeToLeaveVMS panelCustomsInformationTimeToLeaveVMS;
    private PanelCustomsInformationTimeToLeaveVmsMessages panelCustomsInformationTimeToLeaveVmsMessages;
    private CustomsInformation information;
    /**
     * Stays true until the first selection() has run initialise, so the tabs are built exactly
     * once.
     */
    private boolean needInitialise = true;

    /**
     * Only keeps the data; no Swing components exist until the panel is first selected.
     */
    public PanelCustomsInformationTimeToLeave(CustomsInformation information) {
        this.information = information;
    }

    @Override
    public void timer() {
    }

    @Override
    public void edit(boolean enabled) {
    }

    @Override
    public void selection() {
        // The children are built from whatever information the latest reload stored, not
        // necessarily what the constructor received.
        if (needInitialise) {
            initialise(information);
            needInitialise = false;
        }

        // Deselecting the old child before re-reading the selected tab keeps only the visible
        // child selected.
        if (panelSelected != null) {
            panelSelected.deselection();
        }

        // flatTabbedPane remains null if initialise failed, and these null checks let selection()
        // continue in that case.
        if (flatTabbedPane != null) {
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
        }

        if (panelSelected != null) {
            panelSelected.selection();
        }
    }

    @Override
    public void deselection() {
        // All three children are deselected, not just panelSelected; the null checks cover a panel
        // that was never selected.
        if (panelCustomsInformationTimeToLeaveLPR != null) {
            panelCustomsInformationTimeToLeaveLPR.deselection();
        }
        if (panelCustomsInformationTimeToLeaveVMS != null) {
            panelCustomsInformationTimeToLeaveVMS.deselection();
        }
        if (panelCustomsInformationTimeToLeaveVmsMessages != null) {
            panelCustomsInformationTimeToLeaveVmsMessages.deselection();
        }
    }

    /**
     * Before the first selection the children do not exist yet; the new data is kept here and the
     * children are then built from the most recent information.
     */
    public void reload(CustomsInformation information) {
        this.information = information;
        if (panelCustomsInformationTimeToLeaveLPR != null) {
            panelCustomsInformationTimeToLeaveLPR.reload(information);
        }
        if (panelCustomsInformationTimeToLeaveVMS != null) {
            panelCustomsInformationTimeToLeaveVMS.reload(information);
        }
        if (panelCustomsInformationTimeToLeaveVmsMessages != null) {
            panelCustomsInformationTimeToLeaveVmsMessages.reload(information);
        }
    }

    protected void initialise(CustomsInformation information) {
        try {
            this.panelCustomsInformationTimeToLeaveLPR = new PanelCustomsInformationTimeToLeaveLPR(information);
            this.panelCustomsInformationTimeToLeaveVMS = new PanelCustomsInformationTimeToLeaveVMS(information);
            this.panelCustomsInformationTimeToLeaveVmsMessages = new PanelCustomsInformationTimeToLeaveVmsMessages(information);

            // Tabs are added in the order LPR, VMS, VmsMessages, and titles are fixed because
            // title changes are disabled.
            flatTabbedPane = new FlatTabbedPane();
            flatTabbedPane.allowTitleChange(false);
            flatTabbedPane.addTab(Shared.getMessage("LPR"), panelCustomsInformationTimeToLeaveLPR);
            flatTabbedPane.addTab(Shared.getMessage("VMS"), panelCustomsInformationTimeToLeaveVMS);
            flatTabbedPane.addTab(Shared.getMessage("VmsMessages"), panelCustomsInformationTimeToLeaveVmsMessages);
            // On every tab switch the previous child is deselected and the new visible child
            // selected, keeping exactly one active.
            flatTabbedPane.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent evt) {
                    if (panelSelected != null) {
                        panelSelected.deselection();
                    }
                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });

            this.setLayout(new BorderLayout());
            this.add(flatTabbedPane, BorderLayout.CENTER);

            // Records the initial tab without selecting it; selection() selects it right after
            // initialise returns.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
