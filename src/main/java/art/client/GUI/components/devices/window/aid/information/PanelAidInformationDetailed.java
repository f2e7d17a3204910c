/*
 * Builds the Detailed tab for an aid device: a form with its type and polling interval and, only
 * when the type is TYPE_CITILOG, a second form with the Citilog connection settings. initialise
 * decides once, from the type at construction, whether the connection table exists, and edit and
 * reload repeat the same type check before touching it. reload first binds each row to a field of
 * the information object and then writes the current values, creating missing Citilog objects on
 * the way. edit toggles the editable state of both forms together.
 */
package art.client.GUI.components.devices.window.aid.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.aid.AidInformation;
import art.library.model.devices.aid.information.AidInformationCitilog;
import art.library.model.devices.aid.information.AidInformationConnectionCitilog;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

public class PanelAidInformationDetailed extends FlatPanel {
    /**
     * Last information object loaded; reload keeps it when passed null.
     */
    private AidInformation information;
    private FlatTableInput detailedInformation;
    /**
     * Created only for TYPE_CITILOG in initialise and null for every other type.
     */
    private FlatTableInput connectionCitilog;

    public PanelAidInformationDetailed(AidInformation information) {
        this.information = information;
        initialise();
        reload(this.information);
    }

    public void edit(boolean value) {
        detailedInformation.setEditable(value);
        if(information.type == AidInformation.TYPE_CITILOG) {
            connectionCitilog.setEditable(value);
        }
    }

    public void reload(AidInformation information) {
        if(information != null) {
            this.information = information;
        }
        information = this.information;

        // While the form is editable the reload stops here, so values being typed are not
        // overwritten by a refresh; the stored information object has still been replaced above.
        if(detailedInformation.isEditable()) {
            return;
        }

        // Rows are bound to the object's fields by field name, so these names must match the
        // fields of AidInformation; binding is redone on each reload because reload may have
        // switched to a different object.
        detailedInformation.setField(Shared.getMessage("Type"),information,"type");
        detailedInformation.setField(Shared.getMessage("Polling"),information,"polling");

        if(information.type == AidInformation.TYPE_CITILOG) {
            setFieldCitilog();
        }

        // The type value is used directly as the combo index, so it must match a position in
        // comboType, which holds one entry.
        detailedInformation.setValueIndex(Shared.getMessage("Type"),information.type);
        detailedInformation.setValue(Shared.getMessage("Polling"),information.polling);

        if(information.type == AidInformation.TYPE_CITILOG) {
            setValueCitilog();
        }
    }

    private void initialise() {
        try {
            FlatPanel container = new FlatPanel();
            container.setLayout(new BorderLayout());
            FlatPanel detailedPanel = new FlatPanel();

            // Combo entries in index order; each position corresponds to a type value shown
            // through setValueIndex.
            List<Object> comboType = new ArrayList<>();
            comboType.add(Shared.getMessage("Citilog"));

            detailedInformation = new FlatTableInput(180);
            detailedInformation.addTitle(Shared.getMessage("Detailed information"),26);
            detailedInformation.addComboBox(Shared.getMessage("Type"),comboType);
            detailedInformation.addNumericTextField(Shared.getMessage("Polling"),0.0,0.0,22);
            detailedInformation.setMeasurementUnits(Shared.getMessage("Polling"),Shared.getMessage("seconds"),100,0);

            detailedPanel.setLayout(new BorderLayout());
            detailedPanel.add(detailedInformation.getScrollPane(),BorderLayout.CENTER);
            detailedPanel.setRaisedBorder(0, 0, 1, 0);

            // With the connection table, the detailed form sits at NORTH and the connection form
            // takes the remaining CENTER space; otherwise the detailed form fills the panel.
            if(information.type == AidInformation.TYPE_CITILOG) {
                FlatPanel citilogPanel = new FlatPanel();
                initCitilogTable();
                citilogPanel.setLayout(new BorderLayout());
                citilogPanel.add(connectionCitilog.getScrollPane(), BorderLayout.CENTER);

                container.add(detailedPanel, BorderLayout.NORTH);
                container.add(citilogPanel, BorderLayout.CENTER);
            }else {
                container.add(detailedPanel, BorderLayout.CENTER);
            }

            setLayout(new BorderLayout());
            add(container, BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the citilog and connection objects when absent so every connection row has an object
     * to bind to; they are written into the shared information object, so other panels reading it
     * see them afterwards.
     */
    private void setFieldCitilog() {
        if(information.citilog == null) {
            information.citilog = new AidInformationCitilog();
        }

        if(information.citilog.connection == null) {
            information.citilog.connection = new AidInformationConnectionCitilog();
        }

        connectionCitilog.setField(Shared.getMessage("Address"),information.citilog.connection,"address");
        connectionCitilog.setField(Shared.getMessage("Port"),information.citilog.connection,"port");
        connectionCitilog.setField(Shared.getMessage("Identifier"),information.citilog.connection,"identifier");
        connectionCitilog.setField(Shared.getMessage("Timeout"),information.citilog.connection,"timeout");
        connectionCitilog.setField(Shared.getMessage("Read timeout"),information.citilog.connection,"readTimeout");
        connectionCitilog.setField(Shared.getMessage("Polling"),information.citilog.connection,"polling");
        connectionCitilog.setField(Shared.getMessage("Version"),information.citilog.connection,"version");
        connectionCitilog.setField(Shared.getMessage("Connection control polling"),information.citilog.connection,"pollingCE");
    }

    private void setValueCitilog() {
        if(information.citilog == null || information.citilog.connection == null) {
            return;
        }

        connectionCitilog.setValue(Shared.getMessage("Address"),information.citilog.connection.address);
        connectionCitilog.setValue(Shared.getMessage("Port"),information.citilog.connection.port);
        connectionCitilog.setValue(Shared.getMessage("Identifier"),information.citilog.connection.identifier);
        connectionCitilog.setValue(Shared.getMessage("Timeout"),information.citilog.connection.timeout);
        connectionCitilog.setValue(Shared.getMessage("Read timeout"),information.citilog.connection.readTimeout);
        connectionCitilog.setValue(Shared.getMessage("Polling"),information.citilog.connection.polling);
        connectionCitilog.setValue(Shared.getMessage("Version"),information.citilog.connection.version);
        connectionCitilog.setValue(Shared.getMessage("Connection control polling"),information.citilog.connection.pollingCE);
    }

    /**
     * Row labels here are the keys later used by setField and setValue, so a label changed in one
     * place must be changed in all three methods.
     */
    private void initCitilogTable() {
        connectionCitilog = new FlatTableInput(180);
        connectionCitilog.addTitle(Shared.getMessage("Connection"),26);
        connectionCitilog.addTextField(Shared.getMessage("Address"),22);
        connectionCitilog.addNumericTextField(Shared.getMessage("Port"),0.0,0.0,22);
        connectionCitilog.addNumericTextField(Shared.getMessage("Identifier"),0.0,0.0,22);
        connectionCitilog.addNumericTextField(Shared.getMessage("Timeout"),0.0,0.0,22);
        connectionCitilog.setMeasurementUnits(Shared.getMessage("Timeout"),Shared.getMessage("seconds"),100,0);
        connectionCitilog.addNumericTextField(Shared.getMessage("Read timeout"),0.0,0.0,22);
        connectionCitilog.setMeasurementUnits(Shared.getMessage("Read timeout"),Shared.getMessage("seconds"),100,0);
        connectionCitilog.addNumericTextField(Shared.getMessage("Polling"),0.0,0.0,22);
        connectionCitilog.setMeasurementUnits(Shared.getMessage("Polling"),Shared.getMessage("seconds"),100,0);
        connectionCitilog.addNumericTextField(Shared.getMessage("Version"),0.0,0.0,22);
        connectionCitilog.addNumericTextField(Shared.getMessage("Connection control polling"),0.0,0.0,22);
        connectionCitilog.setMeasurementUnits(Shared.getMessage("Connection control polling"),Shared.getMessage("seconds"),100,0);
    }
}
