/*
 * Wraps a rotapanel device's information view in two tabs, "General" and "Documents", on the
 * tabbed pane inherited from the parent class. Later reload and edit calls are forwarded to the
 * General tab. A tab-change listener keeps panelSelected pointing at the visible tab, deselecting
 * the old tab before selecting the new one.
 */
package art.client.GUI.components.devices.window.vms.rotapanel.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.vms.rotapanel.VmsRotapanel;
import art.library.model.devices.vms.rotapanel.VmsRotapanelConfiguration;
import art.library.model.devices.vms.rotapanel.VmsRotapanelInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelVmsRotapanelInformation extends PanelDeviceInformation {

    private PanelVmsRotapanelInformationGeneral panelVmsRotapanelInformationGeneral;

    public PanelVmsRotapanelInformation(VmsRotapanel device) {
        super(device);
        // Runs while panelVmsRotapanelInformationGeneral is still null, so the null check in
        // reload skips the tab and only the parent's reload happens. The General tab loads itself
        // from the device when initialise creates it.
        reload();
        initialise();
    }

    @Override
    public void timer() {
    }

    @Override
    public void edit(boolean value) {
        super.edit(value);
        if (panelVmsRotapanelInformationGeneral != null) {
            panelVmsRotapanelInformationGeneral.edit(value);
        }
    }

    @Override
    public void selection() {
        super.selection();

        if (panelSelected != null) {
            panelSelected.selection();
        }

        // The root window is revalidated so that layout changes caused by the selection take
        // effect across the whole window.
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) {
            window.revalidate();
        }
    }

    @Override
    public void deselection() {
        super.deselection();

        // Deselection is forwarded to the General tab directly rather than through panelSelected.
        if (panelVmsRotapanelInformationGeneral != null) {
            panelVmsRotapanelInformationGeneral.deselection();
        }

        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) {
            window.revalidate();
        }
    }

    @Override
    public void reload() {
        super.reload();

        if (panelVmsRotapanelInformationGeneral != null) {
            // The casts rely on the parent's information and the device's configuration being
            // rotapanel types. The General tab ignores the call while its detail table is
            // editable.
            panelVmsRotapanelInformationGeneral.reload((VmsRotapanelInformation) this.getDeviceInformation(), (VmsRotapanelConfiguration) device.getDeviceConfiguration());
        }
    }

    @Override
    protected void initialise() {
        super.initialise();

        try {

            VmsRotapanelInformation information = (VmsRotapanelInformation) this.getDeviceInformation();

            panelVmsRotapanelInformationGeneral = new PanelVmsRotapanelInformationGeneral((VmsRotapanel) device);

            panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

            flatTabbedPane.allowTitleChange(false);

            flatTabbedPane.addTab(Shared.getMessage("General"), panelVmsRotapanelInformationGeneral);
            flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {

                    // The tab being left is told first, so only the newly shown tab ends up
                    // selected.
                    if (panelSelected != null) {
                        panelSelected.deselection();
                    }

                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });

            this.setLayout(new BorderLayout());
            this.add(flatTabbedPane, BorderLayout.CENTER);

            // The listener was added after the tabs, so the tab shown first never produced an
            // event; it is recorded here by hand.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
