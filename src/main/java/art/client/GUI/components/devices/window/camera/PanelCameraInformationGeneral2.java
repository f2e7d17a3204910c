/*
 * Shows and binds the hardware, PTZ and connection fields of one camera record in a single input
 * table. initialise builds the rows with empty protocol combo boxes. reload binds each row to a
 * field path of the given CameraInformation, including the nested ptz and connection fields, and
 * fills both protocol combos from the serving controller. It then calls refresh, which copies the
 * model values into the rows. While the table is editable, reload does nothing, and refresh also
 * does nothing as long as the lock flag is set.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.controllers.ControllerDevice;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.cctv.camera.CameraInformation;
import art.library.model.devices.cctv.camera.information.CameraInformationPtz;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;

/**
 * Panel Camera Information General2 => Window Camera => PanelTab.
 * Device information
 */

public class PanelCameraInformationGeneral2 extends FlatPanel {

    // Class variables
    private CameraInformation cameraInformation = null;
    /**
     * Built once in initialise; rows are looked up by translated label, so initialise, reload and
     * refresh must use the same label strings.
     */
    private FlatTableInput table1 = null;
    /**
     * When true, refresh leaves the rows alone while the table is editable.
     */
    private boolean lockRefreshWhenEdit = true;

   
    /**
     * Only builds the rows; field bindings and protocol lists are set up by reload.
     */
    public PanelCameraInformationGeneral2 (CameraInformation cameraInformation) {
        this.cameraInformation = cameraInformation;
        initialise ();
    }

    /**
     * Delegates to refresh, so it has no effect while editing with the lock set.
     */
    public void timer () {
         refresh ();
    }

    /**
     * Toggles the rows between read-only and editable; while editable, reload is skipped outright
     * and refresh is skipped if locked.
     */
    public void edit (boolean value) {
        table1.setEditable(value);
    }
       
    public void reload (CameraInformation cameraInformation) {
          // Returns before the record is stored, so while editing the new record is not kept and
          // the rows stay bound to the old one.
          if (table1.isEditable()) return;
        try {
            this.cameraInformation = cameraInformation;

            // The dotted paths further down match the nested fields that refresh reads, such as
            // ptz.protocol and connection.address.
            table1.setField(Shared.getMessage("Manufacturer"), cameraInformation, "manufacturer");
            table1.setField(Shared.getMessage("Model"), cameraInformation, "model");
            table1.setField(Shared.getMessage("Firmware version"), cameraInformation, "firmwareVersion");
            table1.setField(Shared.getMessage("Serial number"), cameraInformation, "serialNumber");
            table1.setField(Shared.getMessage("Hardware identifier"), cameraInformation, "hardwareId");
            table1.setField(Shared.getMessage("Protocol"), cameraInformation, "protocol");
            table1.setField(Shared.getMessage("Polling"), cameraInformation, "polling");

            // To load supported protocols
            String[] lprotocol = new String[0];
            try {
                lprotocol = ((ControllerDevice)Shared.model.getController(cameraInformation.serverAddress, cameraInformation.serverPort)).getProtocols();
                // Appends an empty entry, so for protocols {"A", "B"} the combos offer "A", "B"
                // and "".
                lprotocol = Arrays.copyOf(lprotocol, lprotocol.length + 1);
                lprotocol[lprotocol.length-1] = "";
            } catch (Exception e) {
            }
            FlatComboBox comboBoxProtocol = (FlatComboBox)table1.getComponentValue(Shared.getMessage("Protocol"));
            comboBoxProtocol.setModel(new DefaultComboBoxModel<>(lprotocol));

            // PTZ data
            if (cameraInformation.ptz == null) {
                cameraInformation.ptz = new CameraInformationPtz ();
                cameraInformation.ptz.protocol = "";
            }
            table1.setField(Shared.getMessage("PTZ Protocol"), cameraInformation, "ptz.protocol");
            FlatComboBox comboBoxProtocolPTZ = (FlatComboBox)table1.getComponentValue(Shared.getMessage("PTZ Protocol"));
            // Both protocol rows are filled from the same array and so offer the same choices.
            comboBoxProtocolPTZ.setModel(new DefaultComboBoxModel<>(lprotocol));

            table1.setField(Shared.getMessage("PTZ Address"), cameraInformation, "ptz.address");
            table1.setField(Shared.getMessage("PTZ Port"), cameraInformation, "ptz.port");
            table1.setField(Shared.getMessage("PTZ Serial settings"), cameraInformation, "ptz.serialSettings");
            table1.setField(Shared.getMessage("PTZ Pan speed"), cameraInformation, "ptz.panSpeed");

            // Connection data
            table1.setField(Shared.getMessage("Address"), cameraInformation, "connection.address");
            table1.setField(Shared.getMessage("Multicast Address"), cameraInformation, "connection.multicastAddress");
            table1.setField(Shared.getMessage("User"), cameraInformation, "connection.user");
            table1.setField(Shared.getMessage("Password"), cameraInformation, "connection.password");
            table1.setField(Shared.getMessage("HTTP port"), cameraInformation, "connection.httpPort");
            table1.setField(Shared.getMessage("ONVIF port"), cameraInformation, "connection.onvifPort");
            table1.setField(Shared.getMessage("RTSP port"), cameraInformation, "connection.rtspPort");
            table1.setField(Shared.getMessage("RTSP parameters MRL"), cameraInformation, "connection.rstpParametersMRL");
            table1.setField(Shared.getMessage("SDP"), cameraInformation, "connection.sdp");
            table1.setField(Shared.getMessage("Default multicast"), cameraInformation, "connection.defaultMulticast");
        } catch (Exception e) {
        }
        // Runs even if a binding threw part-way, so the rows are still filled from the new record.
        refresh();
    }

    /**
     * Copies the model values into the rows. The PTZ rows are skipped while ptz is null, as it can
     * be before the first reload creates it. The first exception ends the remaining updates, but
     * repaint still runs.
     */
    private void refresh () {
        if (lockRefreshWhenEdit && table1.isEditable())
            return;
        try {
            table1.setValue(Shared.getMessage("Manufacturer"), cameraInformation.manufacturer);
            table1.setValue(Shared.getMessage("Model"), cameraInformation.model);
            table1.setValue(Shared.getMessage("Firmware version"), cameraInformation.firmwareVersion);
            table1.setValue(Shared.getMessage("Serial number"), cameraInformation.serialNumber);
            table1.setValue(Shared.getMessage("Hardware identifier"), cameraInformation.hardwareId);
            table1.setValue(Shared.getMessage("Protocol"), cameraInformation.protocol);
            table1.setValue(Shared.getMessage("Polling"), cameraInformation.polling);

            if (cameraInformation.ptz != null) {
                table1.setValue(Shared.getMessage("PTZ Protocol"), cameraInformation.ptz.protocol);
                table1.setValue(Shared.getMessage("PTZ Address"), cameraInformation.ptz.address);
                table1.setValue(Shared.getMessage("PTZ Port"), cameraInformation.ptz.port);
                table1.setValue(Shared.getMessage("PTZ Serial settings"), cameraInformation.ptz.serialSettings);
                table1.setValue(Shared.getMessage("PTZ Pan speed"), cameraInformation.ptz.panSpeed);
            }

            table1.setValue(Shared.getMessage("Address"), cameraInformation.connection.address);
            table1.setValue(Shared.getMessage("Multicast Address"), cameraInformation.connection.multicastAddress);
            table1.setValue(Shared.getMessage("User"), cameraInformation.connection.user);
            table1.setValue(Shared.getMessage("Password"), cameraInformation.connection.password);
            table1.setValue(Shared.getMessage("HTTP port"), cameraInformation.connection.httpPort);
            table1.setValue(Shared.getMessage("ONVIF port"), cameraInformation.connection.onvifPort);
            table1.setValue(Shared.getMessage("RTSP port"), cameraInformation.connection.rtspPort);
            table1.setValue(Shared.getMessage("RTSP parameters MRL"), cameraInformation.connection.rstpParametersMRL);

            // Escape line breaks so the SDP shows in a single-line field
                String sdp = cameraInformation.connection.sdp.replace("\n", "\\" + 'n');

            // The escaped text is only shown; the model keeps the SDP with its line breaks.
            table1.setValue(Shared.getMessage("SDP"), sdp);
            table1.setValue(Shared.getMessage("Default multicast"), cameraInformation.connection.defaultMulticast);
        } catch (Exception e) {
        }
        repaint();
    }

    /**
     * Affects only refresh; reload still returns early whenever the table is editable.
     */
    public void setLockRefreshIfEdit (boolean lock) {
        this.lockRefreshWhenEdit = lock;
    }

    private void initialise () {
    
        // Build graphical user interface
        FlatPanel panel1 = new FlatPanel( );
        table1 = new FlatTableInput (175);

        table1.addTitle(Shared.getMessage("Hardware"), 22);
        table1.addTextField(Shared.getMessage("Manufacturer"), 22);
        table1.addTextField(Shared.getMessage("Model"), 22);
        table1.addTextField(Shared.getMessage("Firmware version"), 22);
        table1.addTextField(Shared.getMessage("Serial number"), 22);
        table1.addTextField(Shared.getMessage("Hardware identifier"), 22);
        // Created empty; reload fills it with the controller's protocols.
        table1.addComboBox(Shared.getMessage("Protocol"), new String [0], 22);
        table1.addNumericTextField(Shared.getMessage("Polling"), 0, 0, 22);
        table1.setMeasurementUnits (Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);

        table1.addTitle(Shared.getMessage("PTZ"), 22);
        table1.addComboBox(Shared.getMessage("PTZ Protocol"), new String [0], 22);
        // PTZ address and port accept 0 to 65535, and pan speed accepts 0 to 100.
        table1.addNumericTextField(Shared.getMessage("PTZ Address"), 0, 65535, 22);
        table1.addNumericTextField(Shared.getMessage("PTZ Port"), 0, 65535, 22);
        table1.addTextField(Shared.getMessage("PTZ Serial settings"), 22);
        table1.addNumericTextField(Shared.getMessage("PTZ Pan speed"), 0, 100, 22);

        table1.addTitle(Shared.getMessage("Connection"), 22);
        table1.addTextField(Shared.getMessage("Address"), 22);
        table1.addTextField(Shared.getMessage("Multicast Address"), 22);
        table1.addTextField(Shared.getMessage("User"), 22);
        // Entered through a password field; refresh still writes the stored value into it.
        table1.addPasswordField(Shared.getMessage("Password"), 22);
        // HTTP, ONVIF and RTSP ports accept 0 to 65535.
        table1.addNumericTextField(Shared.getMessage("HTTP port"), 0, 65535, 22);
        table1.addNumericTextField(Shared.getMessage("ONVIF port"), 0, 65535, 22);
        table1.addNumericTextField(Shared.getMessage("RTSP port"), 0, 65535, 22);
        table1.addTextField(Shared.getMessage("RTSP parameters MRL"), 22);
        // SDP is given 66 where the other rows get 22.
        table1.addTextField(Shared.getMessage("SDP"), 66);
        // Default multicast is a check box with translated Yes and No labels.
        table1.addCheckBox(Shared.getMessage("Default multicast"), Shared.getMessage("Yes"), Shared.getMessage("No"));

        // Rows start read-only, so reload works from the start; edit(true) makes them editable and
        // blocks reload.
        table1.setEditable(false);
        table1.revalidate();
        table1.repaint();

        // Height fits the whole table plus one; width 0 leaves the width to the enclosing
        // BorderLayout.
        panel1.setPreferredSize (new Dimension(0, table1.getDimensionHeight()+1));
        panel1.setLayout (new BorderLayout ());
        panel1.add (table1.getScrollPane(), BorderLayout.CENTER);
        setLayout(new BorderLayout ());
        add(panel1,BorderLayout.CENTER);
    }


  } // End class PanelCameraInformationGeneral2
