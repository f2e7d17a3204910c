/*
 * Base panel that shows one device's information and switches between viewing and editing it
 * through a toggle button placed in the enclosing window's menu. Entering edit mode deep-clones
 * the device information into a working copy, and getDeviceInformation then hands out that copy
 * instead of the live object. Leaving edit mode compares the copy with the original and, when they
 * differ, asks whether to save before the copy is dropped. Every mode change ends in reload(),
 * which is empty here and is where subclasses redraw from getDeviceInformation.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.ArticPanel;
import art.client.controllers.ControllerDevice;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.utils.resources.Resources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public abstract class PanelDeviceInformation extends ArticPanel {

    /**
     * Set only by the one-argument constructor; edit and the view branch of getDeviceInformation
     * read device.information, so both need this to be non-null.
     */
    private Device device;
    /**
     * Working copy used while editionMode is true; edit fills it from a clone and resets it to
     * null when edit mode ends.
     */
    private DeviceInformation deviceInformationEdition;

    private boolean editionMode = false;
    private FlatToggleButton buttonEdit;

    public PanelDeviceInformation() {
        initialise();
    }

    public PanelDeviceInformation(Device device) {
        this.device = device;
        initialise();
    }

    public Device getDevice() {
        return device;
    }

    public DeviceInformation getDeviceInformation() {
        // While editing, callers get the working copy, so changes made through the returned object
        // leave device.information alone and reach the device only through the save path in edit.
        if (editionMode) {
            return deviceInformationEdition;
        }
        return device.information;
    }

    public boolean isEditing() {
        return editionMode;
    }

    /**
     * Only flips the flag; creating and dropping the working copy is done by edit.
     */
    public void setEditing(boolean value) {
        editionMode = value;
    }

    @Override
    public void grants() {
        // While editing, only refresh so the working copy survives; otherwise edit(false) runs the
        // view branch, which with no working copy just clears it and reloads.
        if (editionMode) {
            reload();
        } else {
            edit(editionMode);
        }
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
        // false=view, true=edit
        if (value) {
            try {
                // A deep clone keeps edits away from device.information; if cloning throws,
                // setEditing is skipped and the panel stays in view mode.
                deviceInformationEdition = (DeviceInformation) Serialization.clone(device.information);
                setEditing(value);
            } catch (Exception e) {
            }
        } else {
            try {
                // A null copy means edit mode was never entered, so nothing is compared and the
                // flag is left as it is.
                if (deviceInformationEdition != null) {
                    // The save prompt appears only when the copy differs from the original; an
                    // unchanged copy is dropped without asking.
                    if (!Serialization.equals(device.information, deviceInformationEdition)) {
                        FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);

                        String message = Shared.getMessage("There are pending changes") + "\n";
                        message += Shared.getMessage("Do you want to save?");

                        int response = FlatDialog.showDialog(
                            window,
                            Shared.getMessage("Unsaved changes"),
                            message,
                            true,
                            (byte) 1
                        );

                        // Response 0 builds a cloned device carrying the edited information and
                        // sends it to the device's server; the next poll brings it back.
                        if (response == 0) {
                            // Both the device and the copy are cloned, so the object sent shares
                            // no state with this panel's device or the working copy.
                            Device newDevice = (Device) Serialization.clone(device);
                            newDevice.information = (DeviceInformation) Serialization.clone(deviceInformationEdition);
                            ControllerDevice controller = (ControllerDevice) Shared.model.getController(newDevice);
                            controller.addDevices(controller.getConfiguration().serverServiceName, new Device[]{newDevice});
                        }
                    }
                    // Edit mode ends whatever the dialog answer, so any answer other than 0 drops
                    // the changes.
                    setEditing(false);
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
            // Cleared even when saving threw, so the next edit starts from a fresh clone.
            deviceInformationEdition = null;
        }
        reload();
    }

    @Override
    public void selection() {
        // Removing the button first stops repeated selections from adding it to the menu twice.
        deselection();

        try {
            // If the root is not a FlatWindow, the cast throws and the empty catch leaves the menu
            // unchanged.
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(new FlatToggleButton[]{buttonEdit});
        } catch (Exception e) {
        }
    }

    @Override
    public void deselection() {
        try {
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonEdit});
        } catch (Exception e) {
        }
    }

    @Override
    public void reload() {
    }

    private void initialise() {
        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        // Width follows the label text.
        buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(), 0));
        buttonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Selecting the button enters edit mode; deselecting it leaves edit mode and may
                // prompt to save.
                edit(buttonEdit.isSelected());
            }
        });
    }
}
