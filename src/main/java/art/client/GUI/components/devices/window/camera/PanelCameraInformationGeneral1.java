/*
 * Shows and binds the general fields of one camera record (identity, location, symbol and serving
 * controller) in a single two-column input table. initialise builds the rows once, reload binds
 * each row to a field of the given CameraInformation and fills the symbol combo box, and refresh
 * copies the record's current values into the rows. timer calls refresh; while the table is
 * editable and the lock flag is set, refresh does nothing, so typed input is not overwritten. The
 * symbol row shows translated names but stores the untranslated identifier through two
 * index-aligned lists.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Panel Camera Information General 1 => Window Camera => PanelTab.
 * Main information of camera.
 */

public class PanelCameraInformationGeneral1 extends FlatPanel  {

    // Class variables
    private CameraInformation cameraInformation = null;
    /**
     * Built once in initialise; every row is looked up by its translated label, so the labels
     * passed to setField and setValue must match the ones added there.
     */
    private FlatTableInput table1 = null;
    private FlatButton buttonClear = null;
    /**
     * Symbol identifiers as returned by the device model; entry i is what symbol(i) stores.
     */
    List<String> lSymbolIdentification = null;
    /**
     * Translated text for each identifier, in the same order, shown in the Symbol combo box; both
     * lists must keep equal length and order.
     */
    List<String> lSymbolDescription = null;
    /**
     * When true, refresh is skipped while the table is editable; setLockRefreshIfEdit changes it.
     */
    private boolean lockRefreshWhenEdit = true;

    /**
     * Only builds the rows and keeps the record; the setField bindings are made only in reload.
     */
    public PanelCameraInformationGeneral1 (CameraInformation cameraInformation) {
        this.cameraInformation = cameraInformation;
        initialise ();
        events ();
    }

   private void events () {
             
   }

    /**
     * Goes through refresh, so it obeys the same edit lock.
     */
    public void timer () {
         refresh ();
    }

    /**
     * Switches the rows between read-only and editable; with the lock set, turning editing on also
     * stops refresh and timer from touching the rows.
     */
    public void edit (boolean value) {
        table1.setEditable(value);
    }
       
    /**
     * Replaces the record and rebinds every row to it by field name, so the bindings point at the
     * new object instead of the old one. Any exception silently stops the remaining bindings, yet
     * refresh still runs. Unlike refresh, this runs even while the table is editable.
     */
    public void reload (CameraInformation cameraInformation){
        this.cameraInformation = cameraInformation;

        try {
            table1.setField(Shared.getMessage("Name"), cameraInformation, "name");
            table1.setField(Shared.getMessage("Number"), cameraInformation, "number");
            table1.setField(Shared.getMessage("Group"), cameraInformation, "group");
            table1.setField(Shared.getMessage("Location"), cameraInformation, "location");
            table1.setField(Shared.getMessage("Direction"), cameraInformation, "direction");
            table1.setField(Shared.getMessage("Municipality"), cameraInformation, "municipality");
            table1.setField(Shared.getMessage("Road"), cameraInformation, "road");
            table1.setField(Shared.getMessage("Kilometric point"), cameraInformation, "kilometricPoint");
            table1.setField(Shared.getMessage("Latitude"), cameraInformation, "latitude");
            table1.setField(Shared.getMessage("Longitude"), cameraInformation, "longitude");
            table1.setField(Shared.getMessage("Owner"), cameraInformation, "owner");
            table1.setField(Shared.getMessage("Maintainer"), cameraInformation, "maintainer");
            table1.setField(Shared.getMessage("Description"), cameraInformation, "description");

            // Load symbol list
            List<String> lSymbolName = Shared.model.modelDevices.getSymbolsNames(Camera.class.getName());
            // Both lists are rebuilt from a fresh query so they stay index-aligned with the new
            // combo model; the identification list is now the returned list itself.
            lSymbolIdentification = lSymbolName;
            lSymbolDescription = new ArrayList<>();
            for (String symbolName: lSymbolName)
                lSymbolDescription.add(Shared.getMessage(symbolName));
            // The Symbol row was created as a combo box in initialise, so the cast holds; its
            // model is replaced by the new descriptions.
            FlatComboBox comboBoxSymbol = (FlatComboBox)table1.getComponentValue(Shared.getMessage("Symbol"));
            comboBoxSymbol.setModel(new DefaultComboBoxModel<>(lSymbolDescription.toArray()));
            // The combo box shows translated descriptions, so the index chosen is bound to symbol(),
            // which writes the identifier at that index into the model.
            table1.setFieldIndex(Shared.getMessage("Symbol"), this, "symbol");

            table1.setField(Shared.getMessage("Service address"), cameraInformation, "serverAddress");
            table1.setField(Shared.getMessage("Service port"), cameraInformation, "serverPort");
            table1.setField(Shared.getMessage("Polling time"), cameraInformation, "polling");

        } catch (Exception e) {
        }
        refresh();
    }

    /**
     * Pushes each model value into its row, turning numbers and coordinates into strings first,
     * for example latitude 40.5 becomes "40.5". The first exception ends the remaining updates,
     * but repaint still runs.
     */
    public void refresh () {
        if (lockRefreshWhenEdit && table1.isEditable())
            return;
        try {
            table1.setValue(Shared.getMessage("Name"), cameraInformation.name);
            table1.setValue(Shared.getMessage("Number"), ""+cameraInformation.number);
            table1.setValue(Shared.getMessage("Group"), cameraInformation.group);

            table1.setValue(Shared.getMessage("Location"), cameraInformation.location);
            table1.setValue(Shared.getMessage("Direction"), cameraInformation.direction);
            table1.setValue(Shared.getMessage("Municipality"), cameraInformation.municipality);
            table1.setValue(Shared.getMessage("Road"), cameraInformation.road);
            table1.setValue(Shared.getMessage("Kilometric point"), cameraInformation.kilometricPoint);
            table1.setValue(Shared.getMessage("Latitude"), ""+cameraInformation.latitude);
            table1.setValue(Shared.getMessage("Longitude"), ""+cameraInformation.longitude);
            table1.setValue(Shared.getMessage("Owner"), cameraInformation.owner);
            table1.setValue(Shared.getMessage("Maintainer"), cameraInformation.maintainer);
            table1.setValue(Shared.getMessage("Description"), cameraInformation.description);
            // The stored identifier is shown through its translation, which matches the combo
            // entries built from lSymbolDescription.
            table1.setValue(Shared.getMessage("Symbol"), Shared.getMessage(cameraInformation.symbol));

            // The Service name choices are rebuilt on every refresh, replacing the model set up in
            // initialise.
            List<String> lserverName = Shared.model.getControllerNames ("camera");
            FlatComboBox comboBoxServer = (FlatComboBox)table1.getComponentValue(Shared.getMessage("Service name"));
            comboBoxServer.setModel(new DefaultComboBoxModel<>(lserverName.toArray()));
            // With an address, the name comes from the controller registered at that address and
            // port; with none, the first listed controller is shown, and an empty list makes
            // get(0) throw, ending this refresh early.
            if (cameraInformation.serverAddress != null) {
                String serverName = Shared.model.getController(cameraInformation.serverAddress, cameraInformation.serverPort).getName();
                table1.setValue(Shared.getMessage("Service name"), serverName);
            } else
                table1.setValue(Shared.getMessage("Service name"), lserverName.get(0));
            table1.setValue(Shared.getMessage("Service address"), cameraInformation.serverAddress);
            table1.setValue(Shared.getMessage("Service port"), cameraInformation.serverPort);
            table1.setValue(Shared.getMessage("Polling time"), cameraInformation.polling);
        } catch (Exception e) {
        }
        repaint();
    }

    /**
     * Target of the Symbol binding: maps the chosen combo index to the identifier at the same
     * position, so index 2 stores the third name returned by getSymbolsNames.
     */
    private void symbol (int index) {
        cameraInformation.symbol = lSymbolIdentification.get(index);
    }

    public void setLockRefreshIfEdit (boolean lock) {
        this.lockRefreshWhenEdit = lock;
    }

    /**
     * Writes the coordinates into the model and the two rows directly, with no edit-lock check, so
     * it updates the rows even while editing.
     */
    public void setCoordinates (double latitude, double longitude ) {
        cameraInformation.latitude = latitude;
        cameraInformation.longitude = longitude;
         
        table1.setValue(Shared.getMessage("Latitude"), latitude);
        table1.setValue(Shared.getMessage("Longitude"), longitude);
    }

    private void initialise () {
      
        // Build graphical user interface
        FlatPanel panel1 = new FlatPanel( );
        table1 = new FlatTableInput (175);
        table1.addTitle(Shared.getMessage("General"), 22);
        table1.addTextField(Shared.getMessage("Name"), 22);
        // Number accepts 0 to 65535.
        table1.addNumericTextField(Shared.getMessage("Number"), 0, 65535, 22);
        table1.addTextField(Shared.getMessage("Group"), 22);
        table1.addTextField(Shared.getMessage("Location"), 22);
        table1.addTextField(Shared.getMessage("Direction"), 22);

        table1.addTextField(Shared.getMessage("Municipality"), 22);
        table1.addTextField(Shared.getMessage("Road"), 22);
        table1.addTextField(Shared.getMessage("Kilometric point"), 22);
        table1.addNumericTextField(Shared.getMessage("Latitude"), 0, 0, 22);
        table1.addNumericTextField(Shared.getMessage("Longitude"), 0, 0, 22);

        table1.addTextField(Shared.getMessage("Owner"), 22);
        table1.addTextField(Shared.getMessage("Maintainer"), 22);

        // Load symbol list
        List<String> lsymbolName = Shared.model.modelDevices.getSymbolsNames(Camera.class.getName());
        lSymbolDescription = new ArrayList<>();
        lSymbolIdentification = new ArrayList<>();
        // One loop fills both lists, so position i of each refers to the same symbol.
        for (String symbolName: lsymbolName) {
            lSymbolDescription.add(Shared.getMessage(symbolName));
            lSymbolIdentification.add(symbolName);
        }
        table1.addComboBox(Shared.getMessage("Symbol"), lSymbolDescription.toArray(), 22);

        // Description is given 88 where the single-line rows get 22, four times as much.
        table1.addTextArea(Shared.getMessage("Description"), 88);

        // Server information
        table1.addTitle(Shared.getMessage("Service"), 22);
        List<String> lServerName = Shared.model.getControllerNames ("camera");
        table1.addComboBox(Shared.getMessage("Service name"), lServerName.toArray(), 22);
        FlatComboBox comboBoxServer = (FlatComboBox)table1.getComponentValue(Shared.getMessage("Service name"));
        comboBoxServer.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
            }
        });


        table1.addTextField(Shared.getMessage("Service address"), 22);
        table1.addTextField(Shared.getMessage("Service port"), 22);
        // Polling time accepts 0 to 86400 and is labelled in seconds.
        table1.addNumericTextField(Shared.getMessage("Polling time"), 0, 86400, 22);
        table1.setMeasurementUnits (Shared.getMessage("Polling time"), Shared.getMessage("seconds"), 100, 0);

        // Rows start read-only; edit(true) enables them.
        table1.setEditable(false);
        table1.revalidate();
        table1.repaint();

        // Preferred height is the table's own height plus one; width 0 leaves the width to the
        // enclosing BorderLayout, which stretches the centre component.
        panel1.setPreferredSize (new Dimension(0, table1.getDimensionHeight()+1));
        panel1.setLayout (new BorderLayout ());
        panel1.add (table1.getScrollPane(), BorderLayout.CENTER);

        setLayout(new BorderLayout ());
        add(panel1,BorderLayout.CENTER);
 
    }

  } // End class PanelCameraInformationGeneral1
