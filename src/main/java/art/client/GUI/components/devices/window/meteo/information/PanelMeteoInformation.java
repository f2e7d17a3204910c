/*
 * Builds the tabbed information view for a meteo device, with a General tab and a Documents tab.
 * panelSelected tracks the tab currently shown: on a tab change the old tab is deselected before
 * the new one is selected, and window-level selection is passed on to that tab. Edit mode and
 * reloads go to the General panel, and the casts assume the device information is a
 * MeteoInformation.
 */
package art.client.GUI.components.devices.window.meteo.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.meteo.Meteo;
import art.library.model.devices.meteo.MeteoInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class PanelMeteoInformation extends PanelDeviceInformation {

    private PanelMeteoInformationGeneral panelMeteoInformationGeneral;

    public PanelMeteoInformation(Meteo meteo) {
        super(meteo);
        // reload runs before initialise, so panelMeteoInformationGeneral is still null here and
        // only the superclass reload does any work.
        reload();
        initialise();
    }

    @Override
    public void timer() {
    }

    @Override
    public void edit(boolean value) {
        super.edit(value);

        // The field stays null if initialise failed before creating it, so the guard avoids a
        // NullPointerException.
        if (panelMeteoInformationGeneral != null) {
            panelMeteoInformationGeneral.edit(value);
        }
    }

    @Override
    public void selection() {
        super.selection();
        // Only the tab selected at this moment is told; the other tabs are not.
        if (panelSelected != null)
            panelSelected.selection();
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null)
            window.revalidate();
    }

    @Override
    public void deselection() {
        super.deselection();

        if (panelMeteoInformationGeneral != null) {
            panelMeteoInformationGeneral.deselection();
        }
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) {
            window.revalidate();
        }
    }

    @Override
    public void reload() {
        super.reload();

        if (panelMeteoInformationGeneral != null) {
            // This cast throws ClassCastException if the device information is not a
            // MeteoInformation.
            panelMeteoInformationGeneral.reload((MeteoInformation) getDeviceInformation());
        }
    }

    @Override
    protected void initialise() {
        super.initialise();
        try {
            MeteoInformation information = (MeteoInformation) getDeviceInformation();

            // The General panel reads its information from the device itself, not from the local
            // information variable.
            panelMeteoInformationGeneral = new PanelMeteoInformationGeneral((Meteo) device);
            panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

            flatTabbedPane.addTab(Shared.getMessage("General"), panelMeteoInformationGeneral);
            flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);

            // Order matters: the old tab is deselected before panelSelected is replaced and the
            // new one is selected, so the old tab can undo its work first.
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    if (panelSelected != null) {
                        panelSelected.deselection();
                    }
                    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });

            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);
            // This only records the current tab; its selection() is not called until the window
            // selects this panel.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
        } catch (Exception e) {
            // A failure part way through leaves the later tabs, the listener or the layout unset,
            // and the constructor still returns.
            e.printStackTrace();
        }
    }
}
