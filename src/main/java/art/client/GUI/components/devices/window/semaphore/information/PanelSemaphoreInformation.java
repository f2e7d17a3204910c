/*
 * Shows a semaphore's information as a tabbed pane with a General tab and a Documents tab, and
 * passes edit, selection and deselection calls from the window on to those tab panels. A change
 * listener on the tabs keeps the inherited panelSelected field pointing at the visible tab,
 * deselecting the old tab before selecting the new one. Selection and deselection then revalidate
 * the enclosing FlatWindow so that layout changes are applied.
 */
package art.client.GUI.components.devices.window.semaphore.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.tunnel.semaphore.Semaphore;
import art.library.model.devices.tunnel.semaphore.SemaphoreInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Semaphore information panel
 *
 */
public class PanelSemaphoreInformation extends PanelDeviceInformation {

    /**
     * General tab panel; stays null until initialise runs, so every method that uses it checks for
     * null first.
     */
    private PanelSemaphoreInformationGeneral panelSemaphoreInformationGeneral;

    public PanelSemaphoreInformation(Semaphore semaphore) {
        super(semaphore);
        // reload runs before initialise, so at this point the General panel does not exist yet and
        // the null check in reload skips it.
        reload();
        initialise();
    }

    public void timer() {

    }

    @Override
    public void edit(boolean value) {
        // Editing reaches only the General tab here; the Documents tab gets just whatever the
        // superclass does.
        super.edit(value);
        if (panelSemaphoreInformationGeneral != null) {
            panelSemaphoreInformationGeneral.edit(value);
        }
    }

    @Override
    public void selection() {
        super.selection();
        // Forwards selection to whichever tab is visible now, which is the General tab right after
        // construction.
        if (panelSelected != null) {
            panelSelected.selection();
        }
        // getRoot returns null while the panel is not yet inside a window, which the null check
        // covers.
        FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(PanelSemaphoreInformation.this);
        if (flatWindow != null) {
            flatWindow.revalidate();
        }
    }

    @Override
    public void deselection() {
        super.deselection();
        if (panelSemaphoreInformationGeneral != null) {
            panelSemaphoreInformationGeneral.deselection();
        }
        FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(PanelSemaphoreInformation.this);
        if (flatWindow != null) {
            flatWindow.revalidate();
        }
    }

    @Override
    public void reload() {
        super.reload();
        if (panelSemaphoreInformationGeneral != null) {

        }
    }

    protected void initialise() {
        super.initialise();
        try {
            // The device information is cast to the semaphore type because the Documents tab is
            // built from it; any failure here or below is only printed, leaving the panel without
            // tabs.
            SemaphoreInformation information = (SemaphoreInformation) getDeviceInformation();
            panelSemaphoreInformationGeneral = new PanelSemaphoreInformationGeneral((Semaphore) device);
            panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);
            flatTabbedPane.addTab(Shared.getMessage("General"), panelSemaphoreInformationGeneral);
            flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
            // On a tab switch the previously visible tab is deselected before the newly visible
            // one is selected, so at most one tab is active at a time.
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent ce) {
                    if (panelSelected != null) {
                        panelSelected.deselection();
                    }
                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });
            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);
            // Set after both tabs are added so that panelSelected starts at the first tab, before
            // any change event has fired.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
