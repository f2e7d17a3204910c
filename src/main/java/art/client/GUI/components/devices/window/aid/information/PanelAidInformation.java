/*
 * Shows the information window for an aid device as a tabbed pane with a General tab and a
 * Documents tab, using the tabbed pane and the panelSelected field inherited from
 * PanelDeviceInformation. The device information is cast to AidInformation and handed to the
 * General panel, and edit, reload and deselection calls are passed on to that panel. A change
 * listener keeps panelSelected pointing at the visible tab, calling deselection on the tab being
 * left and selection on the tab being shown.
 */
package art.client.GUI.components.devices.window.aid.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.aid.AidInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelAidInformation extends PanelDeviceInformation {
    private PanelAidInformationGeneral panelAidInformationGeneral;

    public PanelAidInformation(Aid aid) {
        super(aid);
        // reload runs before initialise, so at construction panelAidInformationGeneral is still
        // null and only super.reload takes effect; the General panel loads its data in its own
        // constructor.
        reload();
        initialise();
    }

    @Override
    public void timer() {}

    @Override
    public void edit(boolean value) {
        super.edit(value);
        if(panelAidInformationGeneral != null) {
            panelAidInformationGeneral.edit(value);
        }
    }

    @Override
    public void selection() {
        super.selection();
        if(panelSelected != null) {
            panelSelected.selection();
        }
        // After the tab has reacted, the root window, cast to FlatWindow, is revalidated so any
        // layout changes made by the tab are applied.
        FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
        window.revalidate();
    }

    @Override
    public void deselection() {
        super.deselection();
        if(panelAidInformationGeneral != null) {
            panelAidInformationGeneral.deselection();
        }
        FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
        window.revalidate();
    }

    @Override
    public void reload() {
        super.reload();
        if(panelAidInformationGeneral != null) {
            // The general panel's reload ignores null, so a missing information object leaves the
            // shown values as they were.
            panelAidInformationGeneral.reload((AidInformation) getDeviceInformation());
        }
    }

    @Override
    protected void initialise() {
        super.initialise();
        try {
            AidInformation information = (AidInformation)getDeviceInformation();

            panelAidInformationGeneral = new PanelAidInformationGeneral(information);
            panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

            flatTabbedPane.allowTitleChange(false);
            flatTabbedPane.addTab(Shared.getMessage("General"),panelAidInformationGeneral);
            flatTabbedPane.addTab(Shared.getMessage("Documents"),panelDeviceInformationDocuments);

            flatTabbedPane.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    if(panelSelected != null) {
                        panelSelected.deselection();
                    }

                    panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });

            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);
            // The listener is registered after both tabs are added, so the tab shown first is
            // recorded here directly.
            panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
