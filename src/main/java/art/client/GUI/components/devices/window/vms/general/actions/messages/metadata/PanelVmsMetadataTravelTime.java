/*
 * Lets the user pick the device that a travel-time macro points to. A tree filled with the model's
 * section devices sits in the body, and a one-row read-only table in the header shows the pick.
 * Double-clicking a Device node in the tree stores its identifier in the macro and writes its text
 * into that row, which is the only way the row changes. The macro-fields panel holds just a
 * centred label, and clearing or loading a macro leaves this panel untouched.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.metadata;

import art.client.GUI.components.PanelTreeDevices;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.Device;
import art.library.model.devices.traveltime.section.Section;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.transactions.vms.macro.VmsMacro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingConstants;

public class PanelVmsMetadataTravelTime extends AbstractPanelMetadataGeneral {

    private FlatTableInput tableTextField;
    private PanelTreeDevices treeDevices;

    public PanelVmsMetadataTravelTime(VmsGeneralCommandsMessage message) {
        // Passes a null macro to the two-argument constructor, which reads getMacro() straight
        // after super. The parent constructor must therefore still leave a macro available here.
        this(null, message);

    }

    public PanelVmsMetadataTravelTime(VmsMacro macro, VmsGeneralCommandsMessage message) {
        super(macro, message);
        // The macro gets type 1 right after the parent constructor stores it, and every instance
        // passes through this line whichever constructor was used.
        this.getMacro().type = 1;
    }

    @Override
    protected void initialiseChild() {
        FlatPanel panelHeader = new FlatPanel();
        FlatPanel panelTable = new FlatPanel();

        tableTextField = new FlatTableInput(200);
        tableTextField.addTextField(Shared.getMessage("Selected device"));
        // Read-only, so the row only ever shows the choice made in the tree and cannot be typed
        // into.
        tableTextField.setEditable(false);
        panelTable.setRaisedBorder(1, 0, 0, 0);
        panelTable.setLayout(new BorderLayout());
        panelTable.add(tableTextField.getScrollPane());

        panelHeader.setLayout(new BorderLayout());
        panelHeader.add(panelTable, BorderLayout.CENTER);

        this.treeDevices = new PanelTreeDevices(Shared.getMessage("Devices"), Shared.getMessage("Sections"));
        this.treeDevices.setRaisedBorder(0, 0, 0, 0);
        this.treeDevices.treeFilter.addListener(new FlatTreeListener() {

            public void checked() {

            }

            @Override
            public void doubleClick(Object object) {
                // Only Device nodes are acted on, and double-clicks on any other tree object do
                // nothing.
                if (object instanceof Device) {
                    Device d = (Device) object;
                    // The identifier goes to the macro and the toString text goes to the display
                    // row, so the stored value and the shown value change together.
                    getMacro().device = d.getIdentifier();
                    tableTextField.setValue(Shared.getMessage("Selected device"), d.toString());
                }
            }

            public void dragging(Object object) {

            }

            public void dragDrop(Object object) {

            }

            public void keyPressed(KeyEvent event) {

            }

            @Override
            public void selected(List<Object> listObjects) {

            }

            public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {

            }

            public void tooltip(Object object, Component component, MouseEvent event) {

            }
        });

        this.setPanel(PANEL_HEADER, panelHeader);
        this.setPanel(PANEL_BODY, this.treeDevices);
        // Only devices listed under the Section class name are loaded. The raw List cast lets that
        // list pass to reload.
        this.treeDevices.reload((List) Shared.model.modelDevices.getDevices(Section.class.getName()));
    }

    @Override
    protected FlatPanel getPanelMacroFields(Device device) {
        FlatLabel labelPending = new FlatLabel("TODO");
        labelPending.getLook().horizontalAlignment = SwingConstants.CENTER;

        FlatPanel panelPending = new FlatPanel();
        panelPending.setLayout(new BorderLayout());
        panelPending.add(labelPending, BorderLayout.CENTER);

        return panelPending;
    }

    @Override
    protected void clearMacro() {
    }

    @Override
    protected void loadMacro(VmsMacro macro) {
    }

}
