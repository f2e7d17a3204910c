/*
 * Shows a jet fan's information in a tabbed pane with a General tab and a Documents tab, and
 * passes selection, editing and reload calls on to those tabs. panelSelected tracks the tab
 * currently shown, and the change listener deselects the previous tab before selecting the new
 * one. reload reaches the General tab only once initialise has created it.
 */
package art.client.GUI.components.devices.window.jetFan.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.tunnel.jetfan.JetFan;
import art.library.model.devices.tunnel.jetfan.JetFanInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelJetFanInformation extends PanelDeviceInformation {

    private PanelJetFanInformationGeneral paneljetFanInformationGeneral;

    public PanelJetFanInformation(JetFan jetFan) {

        super(jetFan);
        // reload runs before initialise, so the General tab does not exist yet and only the
        // superclass part reloads; the General tab loads its own information when it is built.
        reload();

        initialise();
    }

    @Override
    public void timer() {

    }

    @Override
    public void edit(boolean edit) {

        super.edit(edit);
        if (paneljetFanInformationGeneral != null) {
            paneljetFanInformationGeneral.edit(edit);
        }
    }

    @Override
    public void selection() {

        super.selection();

        // Only the tab currently shown is selected, not every tab.
        if (panelSelected != null) {
            panelSelected.selection();
        }

        // The enclosing window is revalidated so that size changes in the shown tab are laid out
        // again.
        FlatWindow win = (FlatWindow) SwingUtilities.getRoot(this);
        if (win != null) {
            win.revalidate();
        }
    }

    @Override
    public void deselection() {

        super.deselection();
        // Deselection goes to the General tab directly rather than to panelSelected.
        if (paneljetFanInformationGeneral != null) {
            paneljetFanInformationGeneral.deselection();
        }
        FlatWindow win = (FlatWindow) SwingUtilities.getRoot(this);
        if (win != null) {
            win.revalidate();
        }
    }

    @Override
    public void reload() {

        super.reload();

        if (paneljetFanInformationGeneral != null) {
            paneljetFanInformationGeneral.reload((JetFanInformation) getDeviceInformation());
        }
    }

    @Override
    protected void initialise() {

        super.initialise();

        // Any failure while building the tabs is printed and swallowed, which can leave the panel
        // partly built.
        try {
            JetFanInformation information = (JetFanInformation) getDeviceInformation();

            paneljetFanInformationGeneral = new PanelJetFanInformationGeneral((JetFan) this.device);
            panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

            flatTabbedPane.addTab(Shared.getMessage("General"), paneljetFanInformationGeneral);
            flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);

            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent evt) {

                    if (panelSelected != null) {
                        panelSelected.deselection();
                    }
                    // The cast relies on each tab being a FlatPanel.
                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });

            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);

            // Records the first selected tab so that the first tab change can deselect it.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
