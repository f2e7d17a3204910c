package art.client.models;

import art.client.GUI.components.json.commandsPojos.CommandButton;
import art.client.GUI.components.json.commandsPojos.CommandsJson;
import art.client.GUI.components.json.commandsPojos.Value;
import art.client.GUI.components.window.map.MapWindow;
import art.client.invokes.Invokes;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.utils.resources.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds command menus from JSON resources. A chosen value is applied to a DeviceCommands object
 * by reflection, then sent to devices or stored in a macro.
 */
public class ModelCommands {

    public void addDropdownCommands(FlatPopupMenu popupMenu, List<Object> lsDevices, FlatWindow window) {
        addDropdownCommands(popupMenu, lsDevices, window, null);
    }

    /**
     * Generate a dropdown menu structure for commands formated on JSON format
     * and located on resource folder data/art.client/commands
     *
     * @param popup Menu window where the dropdown menu will displayed
     * @param lsDevices List of devices to send commands
     * @param window Window that contains the popup who want to show the
     * dropdown (for display popups on front)
     * @param macro Macro object to add all configured commands on all devices
     * of macro that have same DeviceInformation type of lsDevices
     */
    public void addDropdownCommands(FlatPopupMenu popup, List<Object> lsDevices, FlatWindow window, DeviceMacro macro) {
        // Menus are built only when the list holds devices of one type. The first device is the
        // template for the commands object and type.
        if (Shared.model.modelDevices.hasOnlyDevices(lsDevices) && Shared.model.modelDevices.hasSameTypeDevices(lsDevices)) {

            Device device = (Device) lsDevices.get(0);
            // This single dc instance is shared by every item in the menu and mutated on each
            // click. That is why sendActions and saveMacroCommands clone it per device.
            DeviceCommands dc = device.getDeviceCommandsEmpty();
            DeviceInformation di = device.getDeviceInformation();

            if (dc != null) {
                InputStream file = null;
                try {
                    // The file name is the simple class name of dc; a class FooCommands reads
                    // data/art.client/commands/FooCommands.json. A missing file adds nothing. Any
                    // exception while reading is discarded.
                    file = Resources.getResourceStream("data/art.client/commands/" + dc.getClass().getSimpleName() + ".json");
                    if (file != null) {
                        CommandsJson json = (CommandsJson) Serialization.deserialize(CommandsJson.class, file);
                        json.getCommandTypes().forEach((type) -> {
                            try {
                                // Only command types whose type equals di.getType(), ignoring
                                // case, are added. Each matching group is preceded by a separator.
                                if (type.getType().equalsIgnoreCase(di.getType())) {
                                    popup.addSeparator();
                                    type.getCommandButtons().forEach((button) -> {
                                        FlatMenu retItem = new FlatMenu();
                                        retItem.setText(Shared.getMessage(button.getButtonName()));
                                        popup.add(createMenuItem(retItem, button, dc, lsDevices, window, macro));
                                    });
                                }
                            } catch (IllegalArgumentException | SecurityException ex) {
                                Logger.getLogger(ModelCommands.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Generate a FlatMenu structure for commands popup
     *
     * @param retItem The menu where structure will be added
     * @param button
     * @param dc
     * @param lsdevices
     * @param window
     * @param macro
     * @return The menu with all FlatMenus/FlatMenuItems added
     */
    private FlatMenu createMenuItem(FlatMenu retItem, CommandButton button, DeviceCommands dc, List<Object> lsdevices, FlatWindow window, DeviceMacro macro) {
        // A disabled button, or one without values, returns retItem unchanged, and the caller
        // still adds it to the popup.
        if (button.getEnabled() && button.getValues() != null) {
            for (Value value : button.getValues()) {
                createMenuItem(retItem, button, value, dc, lsdevices, window, macro);
            }
        }
        return retItem;
    }

    /**
     * Generate a FlatMenu structure for commands popup who have subMenu
     *
     * @param retItem The menu where structure will be added
     * @param buttonParent
     * @param value
     * @param dc
     * @param lsdevices
     * @param window
     * @param macro
     * @return The menu with all FlatMenus/FlatMenuItems added
     */
    private FlatMenu createMenuItem(FlatMenu retItem, CommandButton buttonParent, Value value, DeviceCommands dc, List<Object> lsdevices, FlatWindow window, DeviceMacro macro) {
        // A value with child buttons becomes a nested submenu built recursively. A value without
        // children becomes a clickable leaf item.
        if (value.getCommandButtons() != null && !value.getCommandButtons().isEmpty()) {
            FlatMenu aux = new FlatMenu();
            aux.setText(Shared.getMessage(value.getName()));
            retItem.add(aux);
            for (CommandButton buttonChild : value.getCommandButtons()) {
                createMenuItem(aux, buttonChild, dc, lsdevices, window, macro);
            }
        } else {
            FlatMenuItem item = new FlatMenuItem();
            item.setText(Shared.getMessage(value.getName()));
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    // The selection is written into dc before branching, so both the macro and the
                    // send path see it.
                    setValueCommands(buttonParent, value, dc);
                    if (macro != null) {
                        saveMacroCommands(macro, lsdevices, window, dc);
                    } else {
                        int confirm = 0;
                        if (value.getConfirmationMessage() != null && !value.getConfirmationMessage().isEmpty()) {
                            // Only a dialog result of 0 proceeds. Without a confirmation message
                            // confirm stays 0 and the commands are sent at once.
                            confirm = FlatDialog.showDialog(null, Shared.getMessage("Confirmation"), Shared.getMessage(value.getConfirmationMessage()), true, (byte) 1);
                        }
                        if (confirm == 0) {
                            sendActions(lsdevices, window, dc);
                        }
                    }
                }
            });
            retItem.add(item);
        }
        return retItem;
    }

    /**
     * Set the value of DeviceCommands field by reflection
     *
     * @param button
     * @param value
     * @param dc
     */
    private void setValueCommands(CommandButton button, Value value, DeviceCommands dc) {
        try {
            // The field must be declared on dc's own class; inherited fields are not found by
            // getDeclaredField. A missing field ends in the logged NoSuchFieldException.
            Field field = dc.getClass().getDeclaredField(button.getField());
            field.setAccessible(true);
            field.set(dc, value.getValue());
            // Each child button's field gets that child's first value as its default. Every child
            // therefore needs a non-empty values list.
            if (value.getCommandButtons() != null && value.getCommandButtons().size() > 0) {
                for (CommandButton commandButton : value.getCommandButtons()) {
                    Field fieldAux = dc.getClass().getDeclaredField(commandButton.getField());
                    fieldAux.setAccessible(true);
                    fieldAux.set(dc, commandButton.getValues().get(0).getValue());
                }
            }

            // Extra properties go to fields of the same name. Keys with no matching field or a
            // wrong value type are skipped one by one, so the remaining keys still apply.
            if (value.getAdditionalProperties() != null && !value.getAdditionalProperties().isEmpty()) {
                for (String key : value.getAdditionalProperties().keySet()) {
                    try {
                        Field fieldAux = dc.getClass().getDeclaredField(key);
                        fieldAux.setAccessible(true);
                        fieldAux.set(dc, value.getAdditionalProperties().get(key));
                    } catch (Exception e) {
                    }
                }
            }
        } catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(MapWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Function to save the configured commands into the macro
     * @param macro The currently selected macro
     * @param lsDevices The list of devices whose commands are to be saved into the macro
     * @param window The UI element that is to display the popup window
     * @param dc The configured device commands
     */
    private void saveMacroCommands(DeviceMacro macro, List<Object> lsDevices, FlatWindow window, DeviceCommands dc){
        for (Object obj : lsDevices) {
            Device device = (Device) obj;

            // An existing entry for the device is removed first, so the macro keeps at most one
            // command set per device identifier.
            if (macro.hasDeviceCommand(device.getIdentifier())) {
                DeviceCommands deviceCommands = macro.getDeviceCommand(device.getIdentifier());
                macro.removeDeviceCommand(deviceCommands);
            }

            // The identifier is written into the shared dc before cloning, so each stored copy
            // carries its own device.
            dc.deviceIdentifier = device.getIdentifier();
            macro.setDeviceCommand((DeviceCommands) Serialization.clone(dc));
        }
        FlatToast.showToast(window, lsDevices.size() + " " + Shared.getMessage("commands have been saved successfully") + ". ", (byte) 0);
    }
    
    /**
     * Function to send the configured commands to the target devices
     * @param lsDevices The list of devices to send the commands to
     * @param window The UI element that is to display the popup window
     * @param dc The configured device commands
     */
    private void sendActions(List<Object> lsDevices, FlatWindow window, DeviceCommands dc) {
        for (Object obj : lsDevices) {
            Device device = (Device) obj;
            dc.deviceIdentifier = device.getIdentifier();
            DeviceCommands deviceCommands = (DeviceCommands) Serialization.clone(dc);
            // Each device gets its own single-thread executor, so sends run concurrently. Each
            // executor shuts itself down at the end of its task.
            ExecutorService ES = Executors.newSingleThreadExecutor();
            ES.submit(() -> {
                Thread.currentThread().setName(ModelCommands.class.getSimpleName() + "-SendCommands");
                String resultMessage = "";
                InteropResponse response = null;
                byte resultCode = 0;
                try {
                    // Timeouts are in milliseconds: 15000 is 15 s by default, and 120000 is 2 min
                    // for VMS devices whose information has dgtmat set.
                    int timeout = 15000;
                    if (device instanceof VmsGeneral) {
                        VmsGeneral vms = (VmsGeneral) device;
                        if (vms.getDeviceInformation().dgtmat != null) {
                            timeout = 120000;  // longer wait (2 mins) for DGT_MAT panels
                        }
                    }
                    InteropParameters parameters = Invokes.getParametersWithBodyContent("unknown", "sendCommands", deviceCommands);
                    response = device.invoke("set", parameters, timeout, Shared.isConnectionExternal);
                    // The first element of the response value must be a DeviceAction.
                    DeviceAction deviceAction = (DeviceAction) response.getValue()[0];
                    resultCode = deviceAction.resultCode;
                    resultMessage = deviceAction.resultMessage;
                } catch (Exception ex) {
                    resultMessage = ex.toString();
                    ex.printStackTrace();
                }

                // A missing or empty response, or result code 2 or 3, shows an error toast. Code 1
                // shows success. Any other code, including 0, shows no toast.
                if (response == null || response.getValue().length == 0 || resultCode == 2 || resultCode == 3) {
                    FlatToast.showToast(window, Shared.getMessage("Error") + ". \n" + Shared.getMessage("Actions not sended") + ". ", (byte) 2, true);
                } else if (resultCode == 1) {
                    if (resultMessage == null || resultMessage.isEmpty()) {
                        FlatToast.showToast(window, Shared.getMessage("Actions sent successfully") + ". ", (byte) 0);
                    } else {
                        FlatToast.showToast(window, Shared.getMessage(resultMessage), (byte) 0);
                    }
                }
                ES.shutdown();
            });
        }
    }
    
    /**
     * Get the device information type
     * @param di
     * @return The type from the device information
     */
    public String getType(DeviceInformation di) {
        // Reads a field named "type" declared on di's own class and accessible from here. An int
        // value is turned into its decimal text, and anything else is cast to String. Any failure
        // yields "".
        var typeStr = "";
        try {
            Field field = di.getClass().getDeclaredField("type");
            if ("int".equals(field.getType().getName())) {
                var typeInt = field.getInt(di);
                typeStr = String.valueOf(typeInt);
            } else {
                typeStr = (String) field.get(di);
            }
        } catch (Exception e) {}
        return typeStr;
    }
    
}
