/*
 * Shows the general status of a banner device as a horizontal split pane. The left half stacks a
 * general status panel above an SVG panel, and the right half stacks a "Detail status" table above
 * an alarms panel. The constructor builds the layout in initialise and then fills it through
 * reload. timer and reload pass on to the three device sub-panels, and reload also writes the
 * detail rows itself. Those rows come from the device status's rotulosElectronicos record, whose
 * numeric codes the private switch methods turn into labels before they go through
 * Shared.getMessage.
 */
package art.client.GUI.components.devices.window.banner.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.banner.BannerStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelBannerStatusGeneral extends FlatPanel {

    /**
     * The banner whose status and information are shown; it is set once in the constructor and
     * read by initialise and reload.
     */
    private Banner device = null;
    private FlatSplitPane flatSplitPane = null;
    private Dimension symmetricalWidthDimension;

    private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
    private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
    private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
    /**
     * Detail table whose rows are addressed by their label text, so each label passed to setValue
     * in reload must equal the one passed to addTextField in initialise.
     */
    private FlatTableInput tableInputDetail;

    public PanelBannerStatusGeneral(Banner device) {
        this.device = device;
        // initialise must run first, because reload writes into tableInputDetail and only
        // initialise creates it.
        initialise();
        reload();
    }

    /**
     * Periodic refresh hook that passes the tick to each sub-panel that exists; the null checks
     * skip any sub-panel a failed initialise left unset.
     */
    public void timer() {
        if (panelDeviceStatusGeneral != null){
            panelDeviceStatusGeneral.timer();
        }
        if (panelDeviceStatusGeneralAlarms != null){
            panelDeviceStatusGeneralAlarms.timer();
        }
        if (panelDeviceStatusGeneralSvg != null){
            panelDeviceStatusGeneralSvg.timer();
        }
    }

    /**
     * Edit mode has no effect on this panel.
     */
    public void edit(boolean value) {

    }

    /**
     * The selection and deselection hooks do nothing here.
     */
    public void selection() {
    }

    public void deselection() {
    }

    /**
     * Refreshes the sub-panels first and then rewrites every detail row from the current status.
     */
    public void reload() {
        // This assumes a banner device always carries a BannerStatus; any other status type
        // throws ClassCastException here.
        BannerStatus deviceStatus = device.getDeviceStatus();
        if (panelDeviceStatusGeneral != null){
            panelDeviceStatusGeneral.reload();
        }
        if (panelDeviceStatusGeneralAlarms != null){
            panelDeviceStatusGeneralAlarms.reload();
        }
        if (panelDeviceStatusGeneralSvg != null){
            panelDeviceStatusGeneralSvg.reload();
        }
        // Each coded field is cast to byte before its switch, and the cast keeps only the low
        // eight bits, so a stored 258 would be read as 2. For example, operationMode 2 gives
        // "Automatic", which is then passed through Shared.getMessage.
        if (deviceStatus.rotulosElectronicos != null) {
            tableInputDetail.setValue(Shared.getMessage("Operation mode"), Shared.getMessage(operationMode((byte) deviceStatus.rotulosElectronicos.operationMode)));
            // Text and effect speed are shown as stored, with no code mapping.
            tableInputDetail.setValue(Shared.getMessage("Text"), deviceStatus.rotulosElectronicos.text);
            tableInputDetail.setValue(Shared.getMessage("Foreground"), Shared.getMessage(foreground((byte) deviceStatus.rotulosElectronicos.foreground)));
            // Font size is the one mapped field not passed through Shared.getMessage; its labels
            // are the numbers 12 and 16 or "Unknown".
            tableInputDetail.setValue(Shared.getMessage("Font size"), fontSize((byte) deviceStatus.rotulosElectronicos.fontSize));
            tableInputDetail.setValue(Shared.getMessage("Horizontal alignment"), Shared.getMessage(horizontalAlignment((byte) deviceStatus.rotulosElectronicos.horizontalAlignment)));
            tableInputDetail.setValue(Shared.getMessage("Vertical alignment"), Shared.getMessage(verticalAlignment((byte) deviceStatus.rotulosElectronicos.verticalAlignment)));
            tableInputDetail.setValue(Shared.getMessage("Effect type"), Shared.getMessage(effect((byte) deviceStatus.rotulosElectronicos.effectType)));
            tableInputDetail.setValue(Shared.getMessage("Effect speed"), deviceStatus.rotulosElectronicos.effectSpeed);
            tableInputDetail.setValue(Shared.getMessage("State"), Shared.getMessage(state((byte) deviceStatus.rotulosElectronicos.state)));
        } else {
            tableInputDetail.setValue(Shared.getMessage("Operation mode"), "");
            tableInputDetail.setValue(Shared.getMessage("Text"), "");
            tableInputDetail.setValue(Shared.getMessage("Foreground"), "");
            tableInputDetail.setValue(Shared.getMessage("Font size"), "");
            tableInputDetail.setValue(Shared.getMessage("Horizontal alignment"), "");
            tableInputDetail.setValue(Shared.getMessage("Vertical alignment"), "");
            tableInputDetail.setValue(Shared.getMessage("Effect type"), "");
            tableInputDetail.setValue(Shared.getMessage("Effect speed"), "");
            tableInputDetail.setValue(Shared.getMessage("State"), "");
        }
    }

    /**
     * Builds the component tree once. Any exception is printed and swallowed, so the panel is
     * still constructed, holding only the parts made before the failure.
     */
    private void initialise() {
        try {
            flatSplitPane = new FlatSplitPane();
            FlatPanel panelStatus = new FlatPanel();
            panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
            panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
            panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
            // A zero minimum size lets the split pane divider shrink this side completely.
            panelStatus.setMinimumSize(new Dimension(0, 0));
            panelStatus.setPreferredSize(symmetricalWidthDimension);
            panelStatus.setRaisedBorder(0, 1, 0, 0);
            panelStatus.setLayout(new BorderLayout());
            panelStatus.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
            panelStatus.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
            // Replaces the preferred size set a few lines above, so the status side takes the
            // dimension of the general status table.
            panelStatus.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
            FlatPanel panelAlarms = new FlatPanel();
            FlatPanel panelTableInputDetail = new FlatPanel();
            tableInputDetail = new FlatTableInput(200);
            tableInputDetail.addTitle(Shared.getMessage("Detail status"), 26);
            tableInputDetail.addTextField(Shared.getMessage("Operation mode"), 22);
            tableInputDetail.addTextField(Shared.getMessage("Text"), 22);
            tableInputDetail.addTextField(Shared.getMessage("Foreground"), 22);
            tableInputDetail.addTextField(Shared.getMessage("Font size"), 22);
            tableInputDetail.addTextField(Shared.getMessage("Horizontal alignment"), 22);
            tableInputDetail.addTextField(Shared.getMessage("Vertical alignment"), 22);
            tableInputDetail.addTextField(Shared.getMessage("Effect type"), 22);
            tableInputDetail.addTextField(Shared.getMessage("Effect speed"), 22);
            // The State row is only added when the device information has rotulosElectronicos
            // data with a teltonika entry.
            if(this.device.getDeviceInformation().rotulosElectronicos!=null && this.device.getDeviceInformation().rotulosElectronicos.teltonika!=null){
                tableInputDetail.addTextField(Shared.getMessage("State"), 22);
            }
            panelTableInputDetail.setMinimumSize(new Dimension(0, 0));
            panelTableInputDetail.setLayout(new BorderLayout());
            panelTableInputDetail.add(tableInputDetail.getScrollPane(), BorderLayout.CENTER);
            // A zero preferred width leaves the width to BorderLayout.NORTH, which stretches the
            // table across the side; the height is the table's reported height plus one.
            panelTableInputDetail.setPreferredSize(new Dimension(0, tableInputDetail.getDimensionHeight() + 1));
            panelTableInputDetail.setRaisedBorder(0, 0, 1, 0);
            panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device);
            panelDeviceStatusGeneralAlarms.setPreferredSize(panelDeviceStatusGeneralAlarms.getTableDimensionWith());
            panelAlarms.setMinimumSize(new Dimension(0, 0));
            panelAlarms.setPreferredSize(symmetricalWidthDimension);
            panelAlarms.setLayout(new BorderLayout());
            panelAlarms.add(panelTableInputDetail, BorderLayout.NORTH);
            panelAlarms.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);
            // The alarms side is also sized from the general status table, so both halves start
            // with the same preferred dimension.
            panelAlarms.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
            flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane.setOneTouchExpandable();
            flatSplitPane.changeDividerSize(16);
            flatSplitPane.setLeftComponent(panelStatus);
            flatSplitPane.setRightComponent(panelAlarms);
            // After every resize the divider returns to the proportional middle, so a
            // 900-pixel-wide panel puts it at about 450; any manual drag is lost at the next
            // resize.
            addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    if (flatSplitPane != null) {
                        flatSplitPane.setDividerLocation(0.5);
                    }
                }
            });
            setLayout(new BorderLayout());
            add(flatSplitPane, BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps codes 0, 1 and 2 to labels; any other code falls back to "Nothing" rather than
     * "Unknown".
     */
    private String operationMode(byte input) {
        switch (input) {
            case 0:
                return "Nothing";
            case 1:
                return "Manual";
            case 2:
                return "Automatic";
        }
        return "Nothing";
    }

    /**
     * Only codes 1 and 2 have sizes; 0 and every other code give "Unknown".
     */
    private String fontSize(byte input) {
        switch (input) {

            case 1:
                return "12";
            case 2:
                return "16";
        }
        return "Unknown";
    }

    /**
     * Codes 1 to 7 map to colours; anything else, including 0, gives "Unknown".
     */
    private String foreground(byte input) {
        switch (input) {
            case 1:
                return "Red";
            case 2:
                return "Green";
            case 3:
                return "Yellow";
            case 4:
                return "Blue";
            case 5:
                return "Purple";
            case 6:
                return "Cyan";
            case 7:
                return "White";
        }
        return "Unknown";
    }

    /**
     * Codes 0 to 16 map to effect names, so 14 gives "Continuous scroll left"; any code outside
     * that range gives "Unknown".
     */
    private String effect(byte input) {
        switch (input) {
            case 0:
                return "None";
            case 1:
                return "Open from left";
            case 2:
                return "Open from right";
            case 3:
                return "Open from hcenter";
            case 4:
                return "Open from vcenter";
            case 5:
                return "Shutter vertical";
            case 6:
                return "Move to left";
            case 7:
                return "Move to right";
            case 8:
                return "Move up";
            case 9:
                return "Scroll up";
            case 10:
                return "Scroll down";
            case 11:
                return "Scroll left";
            case 12:
                return "Scroll right";
            case 13:
                return "Flicker";
            case 14:
                return "Continuous scroll left";
            case 15:
                return "Continuous scroll right";
            case 16:
                return "Shutter horizontal";
        }
        return "Unknown";
    }

    /**
     * Codes 1 to 3 map from top to bottom; other codes give "Unknown".
     */
    private String verticalAlignment(byte input) {
        switch (input) {
            case 1:
                return "Top";
            case 2:
                return "Center";
            case 3:
                return "Bottom";
        }
        return "Unknown";
    }

    /**
     * Codes 1 to 3 map from left to right; other codes give "Unknown".
     */
    private String horizontalAlignment(byte input) {
        switch (input) {
            case 1:
                return "Left";
            case 2:
                return "Center";
            case 3:
                return "Right";
        }
        return "Unknown";
    }

    /**
     * Codes 1 and 2 give "Open" and "Closed"; code 0 and every other code give "Unknown".
     */
    private String state(byte input) {
        switch (input) {

            case 0:
                return "Unknown";
            case 1:
                return "Open";
            case 2:
                return "Closed";
        }
        return "Unknown";
    }
}
