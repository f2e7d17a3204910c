/*
 * Lays out the General tab of a PA device as a horizontal split that is reset to half width on
 * every resize. The left side is a vertically scrolling panel holding the shared device status
 * table above its SVG view. The right side is a one-row read-only detailed status table above the
 * alarms panel. reload writes the live speech status text and refreshes the alarm and SVG panels,
 * and GetPaStatusString turns the device's integer live speech code into localized text.
 */
package art.client.GUI.components.devices.window.pa.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.audio.PA.Pa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class PanelPAStatusGeneral extends FlatPanel {
    private Pa device = null;
    private FlatSplitPane flatSplitPane1 = null;
    private Dimension symmetricalWidthDimension;
    private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
    private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
    private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
    /**
     * Holds the single read-only "Live speech status" row, which reload writes by that same
     * message key.
     */
    private FlatTableInput tableInputStatus;

    public PanelPAStatusGeneral(Pa device) {
        this.device = device;

        // initialise must come first, because reload only touches panels that already exist.
        initialise();
        reload();
    }

    public void timer () {
    }

    public void edit (boolean value) {
    }

    @Override
    public void selection() {

    }

    @Override
    public void deselection() {

    }

    public void reload() {
        // panelDeviceStatusGeneral is created after tableInputStatus in initialise, so if it is
        // non-null the table exists too. The shared status table itself is not reloaded here.
        if(panelDeviceStatusGeneral != null) {
            tableInputStatus.setValue(Shared.getMessage("Live speech status"), GetPaStatusString());
        }

        if(panelDeviceStatusGeneralAlarms != null) {
            panelDeviceStatusGeneralAlarms.reload();
        }
        if(panelDeviceStatusGeneralSvg != null) {
            panelDeviceStatusGeneralSvg.reload();
        }
    }

    private void initialise() {
        try {
            FlatPanel rightPanel = new FlatPanel();
            FlatPanel panelDetailedStatus = new FlatPanel();

            //Añadir tabla con detallado del estado
            tableInputStatus = new FlatTableInput(150);
            tableInputStatus.addTitle(Shared.getMessage("Detailed Status"), 26);
            tableInputStatus.addTextField(Shared.getMessage("Live speech status"), 22);
            // Makes the status row display-only; it is written only through setValue in reload.
            tableInputStatus.setEditable(false);
            tableInputStatus.revalidate();

            //Añadir el panel con esta informacion
            panelDetailedStatus.setLayout(new BorderLayout());
            panelDetailedStatus.add(tableInputStatus.getScrollPane(), BorderLayout.CENTER);
            panelDetailedStatus.setRaisedBorder(0, 0, 1, 0);

            //Añadir el panel de las alarmas debajo
            panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device);
            // The alarms panel asks for the size of its own table, so the right column sizes to
            // fit the alarm rows.
            panelDeviceStatusGeneralAlarms.setPreferredSize(panelDeviceStatusGeneralAlarms.getTableDimensionWith());
            panelDeviceStatusGeneralAlarms.setRaisedBorder(1, 0, 0, 0);

            //Añadir ambos al panel derecho
            rightPanel.setLayout(new BorderLayout());
            rightPanel.add(panelDetailedStatus, BorderLayout.NORTH);
            rightPanel.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);

            flatSplitPane1 = new FlatSplitPane();

            FlatPanel panelRight = new FlatPanel();
            panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
            // Width 0 is harmless under BorderLayout.NORTH, which stretches the table to the full
            // width and keeps only its preferred height. The extra pixel is added to that height.
            panelDeviceStatusGeneral.setPreferredSize(new Dimension(0, panelDeviceStatusGeneral.getTableDimensionHeight() + 1));
            panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
            // A zero minimum size lets the split pane shrink the left side fully.
            panelRight.setMinimumSize(new Dimension(0,0));
            panelRight.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
            // This call replaces the one above, so the preferred size is width 0 and height equal
            // to the table height plus 200, leaving room for the SVG view.
            panelRight.setPreferredSize(new Dimension(0, panelDeviceStatusGeneral.getTableDimensionHeight() + 200));
            panelRight.setRaisedBorder(0, 1, 0, 0);
            panelRight.setLayout(new BorderLayout());
            panelRight.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
            panelRight.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
            FlatScrollPane scrollRight = new FlatScrollPane(panelRight);
            // Only vertical scrolling is allowed; a scroll bar appears when that preferred height
            // is taller than the viewport.
            scrollRight.setHorizontalScrollBarPolicy(FlatScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scrollRight.setVerticalScrollBarPolicy(FlatScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            flatSplitPane1.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            // Despite the names, scrollRight becomes the left half of the split and rightPanel the
            // right half.
            flatSplitPane1.setLeftComponent(scrollRight);
            flatSplitPane1.setRightComponent(rightPanel);
            addComponentListener(
                    new ComponentAdapter() {
                        // Every resize moves the divider back to the middle, so a divider the user
                        // has dragged snaps back on the next resize.
                        public void componentResized(ComponentEvent e) {
                            if(flatSplitPane1 != null) {
                                flatSplitPane1.setDividerLocation(0.5D);
                            }
                        }
                    }
            );

            setLayout(new BorderLayout());
            add(flatSplitPane1, BorderLayout.CENTER);
        }
        catch (Exception e) {
            // After a failure the fields created later stay null, and the null checks in reload
            // skip them.
            e.printStackTrace();
        }
    }

    //Obtener el estado detallado del int
    private String GetPaStatusString() {
        // Example: a code of 2 gives the localized "Playing", while 0 or any value outside 1 to 3
        // gives "Unknown".
        switch (device.getDeviceStatus().liveSpeechStatus) {
            case 1:
                return Shared.getMessage("Disconnected");
            case 2:
                return Shared.getMessage("Playing");
            case 3:
                return Shared.getMessage("Paused");
            default:
                return Shared.getMessage("Unknown");
        }
    }
}
