/*
 * Wraps an ASF's device information in a tab pane with a General tab and a Documents tab, built on
 * the shared device-information panel it extends. Edit, reload and deselection calls are passed on
 * to the general tab, and selection to whichever tab is currently selected. A change listener on
 * the tab pane keeps panelSelected pointing at the visible tab. On every switch it deselects the
 * previous tab and selects the new one.
 */
package art.client.GUI.components.devices.window.vms.asf.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This contains all components related to displaying the ASF
 * information (device information).
 */
public class PanelAsfInformation extends PanelDeviceInformation {
    /**
     * General information panel of the ASF.
     */
    private PanelAsfInformationGeneral panelAsfInformationGeneral;

    /**
     * reload runs before initialise, so the general tab does not exist yet and only the inherited
     * reload takes effect; the general tab fills itself from the device in its own constructor.
     */
    public PanelAsfInformation(Asf asf) {
        super(asf);
        /*
         * Fill panel with information.
         */
        this.reload();
        /*
         * Initialise GUI.
         */
        this.initialise();
    }

    @Override
    public void timer() {
    }

    @Override
    public void edit(boolean value) {
        super.edit(value);
        // The null check covers calls made before initialise has created the general tab, or after
        // building the tabs threw inside its try block.
        if (this.panelAsfInformationGeneral != null) {
            this.panelAsfInformationGeneral.edit(value);
        }
    }

    @Override
    public void selection() {
        super.selection();
        /*
         * Propagate method call.
         */
        if (this.panelSelected != null) {
            this.panelSelected.selection();
        }
        // Once the selected tab has been told it is selected, the top-level window is revalidated
        // so that any layout change is shown; the root is cast to FlatWindow.
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        window.revalidate();
    }

    @Override
    public void deselection() {
        super.deselection();
        /*
         * Propagate method call.
         */
        if (this.panelAsfInformationGeneral != null) {
            // Deselection always goes to the general tab, whichever tab is currently showing.
            this.panelAsfInformationGeneral.deselection();
        }
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        window.revalidate();
    }

    @Override
    public void reload() {
        super.reload();
        /*
         * Propagate method call.
         */
        if (this.panelAsfInformationGeneral != null) {
            // The inherited getDeviceInformation result is cast to AsfInformation, so the device
            // behind this panel has to carry ASF information.
            this.panelAsfInformationGeneral.reload((AsfInformation) this.getDeviceInformation());
        }
    }

    @Override
    protected void initialise() {
        super.initialise();
        try {
            AsfInformation information = (AsfInformation) this.getDeviceInformation();

            this.panelAsfInformationGeneral = new PanelAsfInformationGeneral((Asf) this.device);
            this.panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

            // Tab titles cannot be changed. General is added first, so it is the tab the pane
            // selects at the start and the one stored in panelSelected at the end.
            this.flatTabbedPane.allowTitleChange(false);
            this.flatTabbedPane.addTab(Shared.getMessage("General"), this.panelAsfInformationGeneral);
            this.flatTabbedPane.addTab(Shared.getMessage("Documents"), this.panelDeviceInformationDocuments);

            /*
             * Add model listener, to report a tab change.
             */
            this.flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // On a tab switch the tab that was showing is deselected before the new one is
                    // selected.
                    if (PanelAsfInformation.this.panelSelected != null) {
                        PanelAsfInformation.this.panelSelected.deselection();
                    }
                    PanelAsfInformation.this.panelSelected = (FlatPanel) PanelAsfInformation.this.flatTabbedPane
                            .getSelectedComponent();
                    PanelAsfInformation.this.panelSelected.selection();

                }
            });

            /*
             * set main layout for this panel.
             */
            this.setLayout(new BorderLayout());
            this.add(this.flatTabbedPane, BorderLayout.CENTER);

            // Sets panelSelected to the first tab so that the first switch has a previous tab to
            // deselect.
            this.panelSelected = (FlatPanel) this.flatTabbedPane.getSelectedComponent();
        } catch (Exception e) {
            // Any failure while building the tabs is printed, and the panel keeps whatever was
            // added before the failure.
            e.printStackTrace();
        }
    }
}
