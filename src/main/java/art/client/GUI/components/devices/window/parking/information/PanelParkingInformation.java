/*
 * Shows the information window content for a parking device as tabs, with the layout picked once
 * in initialise() from the device information's type. An Infopark device gets a General tab backed
 * by PanelParkingInformationInfopark plus a Documents tab. Any other type gets General, Devices
 * and Documents tabs, and the Devices tab lists the ETD and LPR devices the parking refers to,
 * looked up through the shared device model. The constructor builds the tabs first and then calls
 * reload(). Edit, selection and deselection calls are passed on to whichever sub-panels were
 * created, and exceptions in reload and initialise are swallowed.
 */
package art.client.GUI.components.devices.window.parking.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.GUI.components.devices.window.PanelListDeviceInformation;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingInformation;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelParkingInformation extends PanelDeviceInformation {

    /**
     * Which of these three panels exist depends on the branch taken in initialise(). The ones for
     * the other branch stay null, and the null checks below rely on that.
     */
    private PanelParkingInformationGeneral panelParkingInformationGeneral = null;
    private PanelParkingInformationInfopark panelParkingInformationInfopark = null;
    private PanelListDeviceInformation panelListDeviceInformation = null;
    private Parking parking = null;

    public PanelParkingInformation(Parking parking) {
        super(parking);
        this.parking = parking;
        initialise();
        reload();
    }

    @Override
    public void reload() {
        super.reload();
        try {
            // This branch must match the one initialise() took, because only that branch's panels
            // exist. If they differ, a null panel throws, and the catch also skips the general
            // reload below.
            if (parking.getDeviceInformation().type == ParkingInformation.TYPE_INFOPARK) {
                panelParkingInformationInfopark.reload((ParkingInformation) getDeviceInformation());
            } else {
                ParkingInformation information = (ParkingInformation) getDeviceInformation();

                // Collect ETD and LPR identifiers
                List<String> linputEtds = new ArrayList<>();
                // The identifiers are gathered in a fixed order: input ETDs, output ETDs, input
                // LPRs, output LPRs. For example, two input ETDs and one output LPR give a list of
                // three ids, and duplicates are kept.
                linputEtds.addAll(information.etdCustomsLpr.linputEtd);
                linputEtds.addAll(information.etdCustomsLpr.loutputEtd);
                linputEtds.addAll(information.etdCustomsLpr.linputLpr);
                linputEtds.addAll(information.etdCustomsLpr.loutputLpr);
                List<Device> linputEtdDevices = Shared.model.modelDevices.getDevices(linputEtds);

                // Display list
                panelListDeviceInformation.reload(linputEtdDevices);
            }
            // This is null for Infopark devices, whose general data is reloaded by the Infopark
            // panel above.
            if (panelParkingInformationGeneral != null) {
                panelParkingInformationGeneral.reload((ParkingInformation) getDeviceInformation());
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void initialise() {
        super.initialise();
        try {
            if (parking.getDeviceInformation().type == ParkingInformation.TYPE_INFOPARK) {
                panelParkingInformationInfopark = new PanelParkingInformationInfopark((Parking) device);
                panelDeviceInformationDocuments = new PanelDeviceInformationDocuments((ParkingInformation) getDeviceInformation());
                flatTabbedPane.addTab(Shared.getMessage("General"), panelParkingInformationInfopark);
                flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
            } else {
                panelParkingInformationGeneral = new PanelParkingInformationGeneral((Parking) device);
                panelDeviceInformationDocuments = new PanelDeviceInformationDocuments((ParkingInformation) getDeviceInformation());
                panelListDeviceInformation = new PanelListDeviceInformation();
                flatTabbedPane.addTab(Shared.getMessage("General"), panelParkingInformationGeneral);
                flatTabbedPane.addTab(Shared.getMessage("Devices"), panelListDeviceInformation);
                flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
            }

            // Configuration
            flatTabbedPane.allowTitleChange(false);
            // On each tab change the listener deselects the previous panel, records the new one
            // and then selects it. The edit button is shown only for tabs other than the device
            // list.
            flatTabbedPane.addChangeListener(new ChangeListener() {

                @Override
                public void stateChanged(ChangeEvent e) {
                    if (panelSelected != null) {
                        panelSelected.deselection();
                    }
                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    // Hide edit button for not editable tabs
                    if (panelSelected.getClass() == PanelListDeviceInformation.class) {
                        hideEditButton();
                    } else {
                        showEditButton();
                    }
                    panelSelected.selection();
                }
            });

            // Configuration
            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);
            // The listener fires only on later changes, so the initially selected tab is recorded
            // here. That gives selection() and the first deselection() a panel to act on.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
        } catch (Exception ex) {
        }
    }

    /**
     * No periodic work is done for parking information.
     */
    @Override
    public void timer() {
    }

    /**
     * Editing reaches the general or Infopark panel. The device list panel is not told about edit
     * mode.
     */
    @Override
    public void edit(boolean editing) {
        super.edit(editing);
        if (panelParkingInformationGeneral != null) {
            panelParkingInformationGeneral.edit(editing);
        }
        if (panelParkingInformationInfopark != null) {
            panelParkingInformationInfopark.edit(editing);
        }
    }

    /**
     * The root of this panel must be a FlatWindow, or the cast below throws.
     */
    @Override
    public void selection() {
        super.selection();
        if (panelSelected != null) {
            panelSelected.selection();
        }

        // Revalidate the containing window
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        window.revalidate();
    }

    /**
     * Every existing sub-panel is deselected, not just the selected tab, and the device list is
     * among them.
     */
    @Override
    public void deselection() {
        super.deselection();
        if (panelParkingInformationGeneral != null) {
            panelParkingInformationGeneral.deselection();
        }
        if (panelParkingInformationInfopark != null) {
            panelParkingInformationInfopark.deselection();
        }
        if (panelListDeviceInformation != null) {
            panelListDeviceInformation.deselection();
        }

        // Revalidate the containing window
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        window.revalidate();
    }
}
