/*
 * Shows a banner device's information in a tabbed panel with a General tab and a Documents tab,
 * and passes edit, reload, selection and deselection from the device window on to the child
 * panels. The constructor calls reload before initialise, so that first reload reaches only the
 * superclass, because the general panel field is still null. The general panel then loads its own
 * data from the banner when it is built. Tab changes go through a listener that deselects the old
 * panel and selects the new one, which keeps panelSelected in step with the visible tab.
 */
package art.client.GUI.components.devices.window.banner.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.banner.BannerConfiguration;
import art.library.model.devices.vms.banner.BannerInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelBannerInformation extends PanelDeviceInformation {

    private PanelBannerInformationGeneral panelBannerInformationGeneral;

    public PanelBannerInformation(Banner banner) {
        super(banner);

        // At this point panelBannerInformationGeneral is null, so the null check inside reload
        // skips the child.
        reload();
        initialise();
    }

    @Override
    public void timer() {}

    @Override
    public void edit(boolean value) {
        super.edit(value);

        // Skips the child when initialise has not built it yet or failed before creating it.
        if (panelBannerInformationGeneral != null)
            panelBannerInformationGeneral.edit(value);
    }

    @Override
    public void selection() {
        super.selection();

        // Selection goes to whichever tab is currently shown, not always to the General tab.
        if (panelSelected != null)
            panelSelected.selection();

        // getRoot returns null while the panel is not inside a window, hence the check. A root
        // that is not a FlatWindow would make this cast throw.
        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) window.revalidate();
    }

    @Override
    public void deselection() {
        super.deselection();

        // Deselection goes straight to the general panel rather than to panelSelected, so the
        // Documents panel is not told.
        if (panelBannerInformationGeneral != null)
            panelBannerInformationGeneral.deselection();

        FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null) window.revalidate();
    }

    @Override
    public void reload() {
        super.reload();

        // The information and configuration are cast to their banner types, so the device passed
        // to the constructor must hold banner models.
        if (panelBannerInformationGeneral != null)
            panelBannerInformationGeneral.reload(
                    (BannerInformation) getDeviceInformation(),
                    (BannerConfiguration) device.getDeviceConfiguration());
    }

    @Override
    protected void initialise() {
        super.initialise();

        // Any exception is printed and the panel is left with whatever tabs were added before the
        // failure.
        try {
            BannerInformation information =
                    (BannerInformation) getDeviceInformation();

            panelBannerInformationGeneral =
                    new PanelBannerInformationGeneral((Banner) device);
            panelDeviceInformationDocuments =
                    new PanelDeviceInformationDocuments(information);

            flatTabbedPane.addTab(Shared.getMessage("General"),
                    panelBannerInformationGeneral);
            flatTabbedPane.addTab(Shared.getMessage("Documents"),
                    panelDeviceInformationDocuments);

            // The old panel is deselected before panelSelected is replaced, so exactly one tab is
            // marked selected after each change.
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

            // The listener is attached only after the tabs are added, so it has not fired yet.
            // This sets the first tab as selected without calling selection() on it.
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
