/*
 * Builds an information window for a general VMS device as two tabs, General and Documents, and
 * keeps track of the tab currently marked as selected. A tab change deselects the previously
 * selected tab and selects the new one. Window-level selection is passed to whichever tab is
 * current. Edit, deselection and reload are passed only to the General tab panel.
 */
package art.client.GUI.components.devices.window.vms.general.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelVmsGeneralInformation extends PanelDeviceInformation {

    private PanelVmsGeneralInformationGeneral panelVmsGeneralInformationGeneral;

    public PanelVmsGeneralInformation(VmsGeneral device) {
        super(device);
        // reload runs before initialise, while the General sub-panel is still null, so only the
        // parent reload takes effect. The sub-panel loads its own data when it is built.
        this.reload();
        this.initialise();
    }

    @Override
    protected void initialise() {
        super.initialise();
        try {
            this.panelVmsGeneralInformationGeneral = new PanelVmsGeneralInformationGeneral((VmsGeneral) this.device);
            this.panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(this.getDeviceInformation());

            this.flatTabbedPane.addTab(Shared.getMessage("General"), this.panelVmsGeneralInformationGeneral);
            this.flatTabbedPane.addTab(Shared.getMessage("Documents"), this.panelDeviceInformationDocuments);

            // The listener is added after both tabs, so adding them fires nothing here. That is
            // why the current tab is recorded by hand at the end of this block.
            this.flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    if (PanelVmsGeneralInformation.this.panelSelected != null) {
                        PanelVmsGeneralInformation.this.panelSelected.deselection();
                    }
                    // The cast requires every tab component to be a FlatPanel.
                    PanelVmsGeneralInformation.this.panelSelected = (FlatPanel) PanelVmsGeneralInformation.this.flatTabbedPane.getSelectedComponent();
                    PanelVmsGeneralInformation.this.panelSelected.selection();
                }
            });

            this.setLayout(new BorderLayout());
            this.add(this.flatTabbedPane, BorderLayout.CENTER);

            this.panelSelected = (FlatPanel) this.flatTabbedPane.getSelectedComponent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void timer() {
    }

    @Override
    public void edit(boolean value) {
        super.edit(value);
        if (this.panelVmsGeneralInformationGeneral != null) {
            this.panelVmsGeneralInformationGeneral.edit(value);
        }
    }

    @Override
    public void selection() {
        super.selection();
        if (this.panelSelected != null) {
            this.panelSelected.selection();
        }
        // getRoot returns null while the panel is not yet inside a window, and the revalidate is
        // skipped then.
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) {
            window.revalidate();
        }
    }

    @Override
    public void deselection() {
        super.deselection();
        if (this.panelVmsGeneralInformationGeneral != null) {
            this.panelVmsGeneralInformationGeneral.deselection();
        }
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) {
            window.revalidate();
        }
    }

    @Override
    public void reload() {
        super.reload();
        if (this.panelVmsGeneralInformationGeneral != null) {
            this.panelVmsGeneralInformationGeneral.reload((VmsGeneralInformation) this.getDeviceInformation());
        }
    }

}
