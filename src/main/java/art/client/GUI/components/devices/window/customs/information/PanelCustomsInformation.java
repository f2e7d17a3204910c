/*
 * Builds the tabbed information view for a customs device, with General, Areas, Time to leave and
 * Documents tabs created from the device's CustomsInformation and added to the inherited tabbed
 * pane. A change listener keeps panelSelected pointing at the visible tab: it calls deselection on
 * the old tab and selection on the new one, and hides the edit button on the Areas and Time to
 * leave tabs. reload, edit and deselection pass the call on to the child panels. Each child panel
 * is null-checked, because initialise catches any exception partway and the no-argument
 * constructor never calls it.
 */
package art.client.GUI.components.devices.window.customs.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsInformation;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelCustomsInformation extends PanelDeviceInformation {
    private PanelCustomsInformationGeneral panelCustomsInformationGeneral;
    private PanelCustomsInformationAreas panelCustomsInformationAreas;
    private PanelCustomsInformationTimeToLeave panelCustomsInformationTimeToLeave;

    /**
     * initialise is not called here, so every child panel stays null and the overridden methods
     * below skip them.
     */
    public PanelCustomsInformation() {
    }

    public PanelCustomsInformation(Customs customs) {
        super(customs);
        initialise();
    }

    @Override
    protected void initialise() {
        super.initialise();

        try {
            CustomsInformation information = (CustomsInformation) this.getDeviceInformation();
            panelCustomsInformationGeneral = new PanelCustomsInformationGeneral((Customs) this.device);
            panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);
            panelCustomsInformationAreas = new PanelCustomsInformationAreas(information);
            panelCustomsInformationTimeToLeave = new PanelCustomsInformationTimeToLeave(information);

            // The order in which tabs are added decides the starting tab: General, added first, is
            // the one stored in panelSelected at the end of initialise.
            flatTabbedPane.allowTitleChange(false);
            flatTabbedPane.addTab(Shared.getMessage("General"), panelCustomsInformationGeneral);
            flatTabbedPane.addTab(Shared.getMessage("Areas"), panelCustomsInformationAreas);
            flatTabbedPane.addTab(Shared.getMessage("Time to leave"), panelCustomsInformationTimeToLeave);
            flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);

            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent evt) {
                    if (panelSelected != null) {
                        panelSelected.deselection();
                    }
                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    // The exact class is compared, so the edit button stays visible for the
                    // General and Documents tabs.
                    if (panelSelected.getClass() == PanelCustomsInformationAreas.class ||
                            panelSelected.getClass() == PanelCustomsInformationTimeToLeave.class) {
                        hideEditButton();
                    } else {
                        showEditButton();
                    }
                    panelSelected.selection();
                }
            });

            this.setLayout(new BorderLayout());
            this.add(flatTabbedPane, BorderLayout.CENTER);

            // Seeds panelSelected with the tab visible before any change event, so the first tab
            // switch has a previous panel to deselect.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void selection() {
        // The previous tab is deselected before the current one is read again, so only the tab now
        // showing receives selection().
        super.selection();
        if (panelSelected != null) {
            panelSelected.deselection();
        }
        if (flatTabbedPane != null) {
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
        }
        if (panelSelected != null) {
            panelSelected.selection();
        }
    }

    @Override
    public void deselection() {
        super.deselection();
        // Only the Areas and Time to leave panels get an explicit deselection here; the General
        // and Documents tabs receive none from this method.
        if (panelCustomsInformationAreas != null) {
            panelCustomsInformationAreas.deselection();
        }
        if (panelCustomsInformationTimeToLeave != null) {
            panelCustomsInformationTimeToLeave.deselection();
        }
    }

    @Override
    public void reload() {
        super.reload();
        // Information is fetched once and the same object is handed to each child; the Documents
        // tab is not reloaded by this method.
        CustomsInformation information = (CustomsInformation) this.getDeviceInformation();
        if (panelCustomsInformationGeneral != null) {
            panelCustomsInformationGeneral.reload(information);
        }
        if (panelCustomsInformationAreas != null) {
            panelCustomsInformationAreas.reload(information);
        }
        if (panelCustomsInformationTimeToLeave != null) {
            panelCustomsInformationTimeToLeave.reload(information);
        }
    }

    @Override
    public void edit(boolean edit) {
        super.edit(edit);
        // Edit mode goes only to the General tab, which fits the edit button being hidden on the
        // Areas and Time to leave tabs.
        if (panelCustomsInformationGeneral != null) {
            panelCustomsInformationGeneral.edit(edit);
        }
    }

    @Override
    public void timer() {
    }
}
