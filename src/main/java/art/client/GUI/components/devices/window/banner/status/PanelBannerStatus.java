/*
 * Shows a banner's status in a tabbed panel with a single General tab. Timer, reload, selection
 * and deselection are passed to the general status panel, and edit does nothing. The constructor
 * runs initialise before reload, so the first reload reaches the general panel. Unlike the
 * information panel, this one creates its own tabbed pane in initialise and does not call the
 * superclass initialise. Exceptions thrown while building the panel or selecting a tab are caught
 * and discarded.
 */
package art.client.GUI.components.devices.window.banner.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.vms.banner.Banner;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelBannerStatus extends PanelDeviceStatus {

    private PanelBannerStatusGeneral panelStatusGeneral = null;

    public PanelBannerStatus(Banner device) {
        super(device);
        initialise();
        reload();
    }

    @Override
    public void timer() {
        // The general panel is null if initialise threw before creating it.
        if (panelStatusGeneral != null)
            panelStatusGeneral.timer();
    }

    @Override
    public void edit(boolean value) {}

    @Override
    public void selection() {
        // If the selected component is null or not a FlatPanel, the exception is discarded and the
        // window is still revalidated.
        try {
            ((FlatPanel) flatTabbedPane.getSelectedComponent()).selection();
        } catch (Exception ex) {}

        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) window.revalidate();
    }

    @Override
    public void deselection() {
        // The general panel is the only tab, so it is deselected directly.
        if (panelStatusGeneral != null)
            panelStatusGeneral.deselection();

        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) window.revalidate();
    }

    @Override
    public void reload() {
        if (panelStatusGeneral != null)
            panelStatusGeneral.reload();
    }

    @Override
    protected void initialise() {
        try {
            panelStatusGeneral = new PanelBannerStatusGeneral((Banner) getDevice());

            flatTabbedPane = new FlatTabbedPane();
            flatTabbedPane.allowTitleChange(false);
            flatTabbedPane.addTab(Shared.getMessage("General"),
                    panelStatusGeneral);
            // Deselects the previous tab before selecting the new one, as in the information
            // panel.
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    if (panelSelected != null) panelSelected.deselection();

                    panelSelected =
                            (FlatPanel) flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });

            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);

            // Set after the listener is attached, so the General tab starts as selected without
            // selection() being called on it.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
        } catch (Exception ex) {}
    }
}
