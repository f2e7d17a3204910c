/*
 * Shows a ventilation zone's general information as the two halves of a horizontal split pane. The
 * shared device-information panel sits on the left and a ventilation-zone detail panel on the
 * right. The constructor runs initialise before reload, because reload calls into both child
 * panels and they must exist first. Changing edit mode pushes the mode to both children, reapplies
 * the stored selection state and reloads. Every resize moves the divider back to the middle.
 */
package art.client.GUI.components.devices.window.ventilationZone.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.tunnel.ventilationzone.VentilationZone;
import art.library.model.devices.tunnel.ventilationzone.VentilationZoneInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelVentilationZoneInformationGeneral extends FlatPanel {

    /**
     * Information from the last reload; timer and edit refresh the children from this value.
     */
    private VentilationZoneInformation information;
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
    private PanelVentilationZoneInformationGeneralDetail panelVentilationZoneInformationGeneralDetail;

    private String classname;
    private FlatSplitPane flatSplitPane1 = null;
    /**
     * Edit and selection flags; edit reapplies the stored selection flag after it changes the
     * mode.
     */
    private boolean editing = false;
    private boolean selected = false;
    private VentilationZone ventilationZone;

    public PanelVentilationZoneInformationGeneral(VentilationZone ventilationZone) {
        information = null;
        this.ventilationZone = ventilationZone;
        this.information = ventilationZone.getDeviceInformation();
        classname = ventilationZone.getClassName();
        initialise();
        reload(information);
    }

    public void edit(boolean value) {
        editing = value;
        panelDeviceInformationGeneral.edit(editing);
        panelVentilationZoneInformationGeneralDetail.edit(editing);
        // Reapplying the selection state and reloading makes both children redraw with the new
        // edit mode.
        selection(selected);
        reload(information);
    }

    public void timer() {
        // Only the left, general panel is refreshed; the detail panel is left as it is.
        panelDeviceInformationGeneral.reload(information);
    }

    /**
     * The flag is stored so edit can reapply it; both internal handlers have empty bodies, so only
     * the flag changes.
     */
    public void selection(boolean value) {
        selected = value;
        if (value) {
            selectionInternal();
        } else {
            deselectionInternal();
        }
    }

    @Override
    public void selection() {
        selection(true);
    }

    @Override
    public void deselection() {
        selection(false);
    }

    private void selectionInternal() {
    }

    private void deselectionInternal() {
    }

    public void reload(VentilationZoneInformation ventilationZoneInformation) {
        if (information == null) {
            information = new VentilationZoneInformation();
        }
        // Whatever is passed in, null included, becomes the stored information that timer and edit
        // use later.
        this.information = ventilationZoneInformation;
        panelDeviceInformationGeneral.reload(information);
        panelVentilationZoneInformationGeneralDetail.reload(information);
        repaint();
    }

    private void initialise() {
        FlatPanel panel1 = new FlatPanel();
        panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, classname);
        panel1.setLayout(new BorderLayout());
        panel1.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
        panel1.setRaisedBorder(0, 0, 0, 1);
        // getWidth() is 0 while the constructor is still running, so both halves start with a
        // preferred width of 0 and get their real widths from the divider location set below.
        panel1.setPreferredSize(new Dimension(getWidth() / 2, 0));

        FlatPanel panel2 = new FlatPanel();
        panelVentilationZoneInformationGeneralDetail = new PanelVentilationZoneInformationGeneralDetail(ventilationZone);
        panel2.setLayout(new BorderLayout());
        panel2.setPreferredSize(new Dimension(getWidth() / 2, 0));
        panel2.add(panelVentilationZoneInformationGeneralDetail, BorderLayout.CENTER);
        // A zero minimum size lets the divider or the one-touch arrow collapse the right half
        // completely.
        panel2.setMinimumSize(new Dimension(0, 0));

        flatSplitPane1 = new FlatSplitPane();
        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setLeftComponent(panel1);
        flatSplitPane1.setRightComponent(panel2);
        // The location is proportional: in a split pane 800 pixels wide with the 16-pixel divider,
        // the divider sits at (800 - 16) * 0.5 = 392.
        flatSplitPane1.setDividerLocation(0.5);
        // A proportional location is computed from the size at the moment it is set, so it is
        // applied again on every resize; this also moves a divider the user has dragged back to
        // the middle.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (flatSplitPane1 != null) {
                    flatSplitPane1.setDividerLocation(0.5);
                }
            }
        });

        setLayout(new BorderLayout());
        add(flatSplitPane1, BorderLayout.CENTER);
    }
}
