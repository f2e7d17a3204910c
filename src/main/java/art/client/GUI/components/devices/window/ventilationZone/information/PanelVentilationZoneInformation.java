/*
 * Shows a ventilation zone's information as a tabbed panel with a General tab and a Documents tab,
 * built on top of the inherited device-information panel. The constructor calls reload before
 * initialise, so that first reload only refreshes inherited state, and the tabs are created
 * afterwards. Edit, reload and deselection go to the general tab, while selection goes to
 * whichever tab is currently shown. A tab-change listener moves the selected state from the tab
 * being left to the new one.
 */
package art.client.GUI.components.devices.window.ventilationZone.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.tunnel.ventilationzone.VentilationZone;
import art.library.model.devices.tunnel.ventilationzone.VentilationZoneInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel for the device information.<br>
 * This panel will allow to view and edit device general information and show device documents.
 *
 */
public class PanelVentilationZoneInformation extends PanelDeviceInformation {

    /**
     * General tab. It is null until initialise runs, which is why every method that uses it checks
     * for null first.
     */
    private PanelVentilationZoneInformationGeneral panelVentilationZoneInformationGeneral;

    public PanelVentilationZoneInformation(VentilationZone ventilationZone) {
        super(ventilationZone);
        // reload runs while the general tab is still null, so only the inherited reload does any
        // work here; initialise then builds the tabs from the device information.
        reload();
        initialise();
    }

    /**
     * Empty body, so a periodic refresh reaches neither tab from here.
     */
    @Override
    public void timer() {
    }

    @Override
    public void edit(boolean value) {
        super.edit(value);
        if (panelVentilationZoneInformationGeneral != null) {
            panelVentilationZoneInformationGeneral.edit(value);
        }
    }

    @Override
    public void selection() {
        super.selection();
        // Selection goes to the tab that is currently shown, which is not always the general tab.
        if (panelSelected != null) {
            panelSelected.selection();
        }
        // The root component is cast to FlatWindow, and revalidating it lays out the whole window
        // again after the selection change.
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) {
            window.revalidate();
        }
    }

    @Override
    public void deselection() {
        super.deselection();
        // Deselection goes only to the general tab, whichever tab is showing.
        if (panelVentilationZoneInformationGeneral != null) {
            panelVentilationZoneInformationGeneral.deselection();
        }
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) {
            window.revalidate();
        }
    }

    @Override
    public void reload() {
        super.reload();
        if (panelVentilationZoneInformationGeneral != null) {
            // The inherited device information is cast to the ventilation-zone type so the general
            // tab receives its own model type.
            panelVentilationZoneInformationGeneral.reload((VentilationZoneInformation) getDeviceInformation());
        }
    }

    @Override
    protected void initialise() {
        super.initialise();
        try {
            // A cast failure here, like any other exception while building, is caught below and
            // printed, and building stops at that point.
            VentilationZoneInformation information = (VentilationZoneInformation) getDeviceInformation();
            panelVentilationZoneInformationGeneral = new PanelVentilationZoneInformationGeneral((VentilationZone) device);
            panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);
            flatTabbedPane.addTab(Shared.getMessage("General"), panelVentilationZoneInformationGeneral);
            flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // The tab being left is deselected before the new one is selected, so only the
                    // shown tab holds the selected state.
                    if (panelSelected != null) {
                        panelSelected.deselection();
                    }
                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });
            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);
            // The first shown tab is recorded after both tabs are added, so the first tab change
            // has a previous panel to deselect.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
