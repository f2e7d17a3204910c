package art.client.GUI.components.devices.window.customs.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsInformation;

import java.awt.BorderLayout;

/**
 * General tab of a customs terminal's information: the fields every device has (its areas and
 * times to leave have their own tabs).
 */
public class PanelCustomsInformationGeneral extends FlatPanel {

    private final PanelDeviceInformationGeneral panelDeviceInformationGeneral;

    public PanelCustomsInformationGeneral(Customs customs) {
        panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(customs.getDeviceInformation(), Customs.class.getName());
        setLayout(new BorderLayout());
        add(panelDeviceInformationGeneral, BorderLayout.CENTER);
    }

    /**
     * Shows the information passed in, which may differ from the terminal's own.
     */
    public void reload(CustomsInformation information) {
        panelDeviceInformationGeneral.reload(information);
    }

    public void edit(boolean value) {
        panelDeviceInformationGeneral.edit(value);
    }

    /**
     * Left empty: this tab does nothing when shown or hidden.
     */
    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }
}
