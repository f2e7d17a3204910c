package art.client.GUI.components.devices.window.jetFan.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.tunnel.jetfan.JetFan;
import art.library.model.devices.tunnel.jetfan.JetFanStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;

import javax.swing.JSplitPane;

/**
 * Tab General inside status JetFan panel. It will contain 4 sections: - Device
 * panel - Device SVG: graphical device representation - Device Status: detail
 * instantaneous values of device - Device alarms panel: list of device alarms
 *
 */
public class PanelJetFanStatusGeneral extends FlatPanel
{

    //Reference to Device object
    private JetFan device = null;

    /*
        Horizontal split pane definition, contains on the left the device panel
        and its graphic Svg panel, and on the right the detail status table and the alarms panel.
        This is the main component contained in this panel.
     */
    private FlatSplitPane flatSplitPane1 = null;

    /**
     * This field is never assigned, so setting it as a preferred size passes null; the later
     * setPreferredSize calls supply the real size.
     */
    private Dimension symmetricalWidthDimension;

    //General device status panel (top part of left panel)
    private PanelDeviceStatusGeneral panelDeviceStatusGeneral;

    //General device status alarms panel (bottom part of right panel)
    private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;

    //General device status svg panel (bottom part of left panel)
    private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;

    private FlatTableInput tableInputDetail;

    private SimpleDateFormat dateFormat;

    //The panel will be created depending on device reference.
    public PanelJetFanStatusGeneral(JetFan device)
    {
        this.device = device;
        initialise();
        reload();
    }

    public void timer()
    {

    }

    public void edit(boolean value)
    {

    }

    @Override
    public void selection()
    {

    }

    @Override
    public void deselection()
    {

    }

    //This function reloads full panel taking values from JetFan data model.
    public void reload()
    {
        //Reloading all status sections
        if (panelDeviceStatusGeneral != null)
        {
            panelDeviceStatusGeneral.reload();
        }
        if (panelDeviceStatusGeneralAlarms != null)
        {
            panelDeviceStatusGeneralAlarms.reload();
        }
        if (panelDeviceStatusGeneralSvg != null)
        {
            panelDeviceStatusGeneralSvg.reload();
        }

        //Taking JetFan Status model object in order to fill next device detail status table
        JetFanStatus status = device.getDeviceStatus();
        // When the device has no status yet, every field gets a placeholder so stale values from
        // an earlier reload are cleared.
        if (status != null)
        {
            tableInputDetail.setValue(Shared.getMessage("State"), getStateString(status.state));
            tableInputDetail.setValue(Shared.getMessage("Starts number"), status.startsNumber);
            tableInputDetail.setValue(Shared.getMessage("Stops number"), status.stopsNumber);
            // Working hours are truncated to whole hours, e.g. 12.9 shows as 12.
            tableInputDetail.setValue(Shared.getMessage("Working hours"), (int) status.workingHours);
            // SimpleDateFormat is not thread-safe; this one instance is kept for this panel's own
            // reloads.
            tableInputDetail.setValue(Shared.getMessage("Last order sent"), dateFormat.format(status.timestampOrder));
        }
        else
        {
            // -1 is not one of the known states and so is shown as "Unknown".
            tableInputDetail.setValue(Shared.getMessage("State"), getStateString(-1));
            tableInputDetail.setValue(Shared.getMessage("Starts number"), 0);
            tableInputDetail.setValue(Shared.getMessage("Stops number"), 0);
            tableInputDetail.setValue(Shared.getMessage("Working hours"), 0);
            tableInputDetail.setValue(Shared.getMessage("Last order sent"), "");
        }
    }

    //Builds the whole panel.
    private void initialise()
    {
        dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        try
        {
            flatSplitPane1 = new FlatSplitPane();

            //Left part panel. Contains device general panel and device graphic Svg panel
            FlatPanel panel1 = new FlatPanel();

            //GENERAL DEVICE PANEL TABLE //////////////////////////////////////////////////////////////////////////////////////////////////////////////
            //General device panel table creation (the upper part of left panel) 
            panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
            panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);

            //DEVICE GRAPHIC PANEL //////////////////////////////////////////////////////////////////////////////////////////////////////////////
            //Device graphic Svg panel creation (the lower part of left panel) 
            panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);

            //Adding both sections to left panel
            panel1.setMinimumSize(new Dimension(0, 0));
            panel1.setPreferredSize(symmetricalWidthDimension);
            panel1.setRaisedBorder(0, 1, 0, 0);
            panel1.setLayout(new BorderLayout());
            panel1.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
            panel1.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
            // This replaces the preferred size set just above, so the left side takes the width of
            // the general status table.
            panel1.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());

            //JetFan DETAILED STATUS TABLE /////////////////////////////////////////////////////////////////////////////////////////////////////////
            //Right part panel. Contains detail status table up and alarms panel down
            FlatPanel panel2 = new FlatPanel();

            //Detail status table of device inside the upper part of right panel
            FlatPanel panelTableInputDetail = new FlatPanel();

            tableInputDetail = new FlatTableInput(200);
            tableInputDetail.addTitle(Shared.getMessage("Detail status"), 26);

            tableInputDetail.addTextField(Shared.getMessage("State"));
            tableInputDetail.addNumericTextField(Shared.getMessage("Starts number"), 0.0, 0.0);

            tableInputDetail.addNumericTextField(Shared.getMessage("Stops number"), 0.0, 0.0);

            tableInputDetail.addNumericTextField(Shared.getMessage("Working hours"), 0.0, 0.0);

            tableInputDetail.addTextField(Shared.getMessage("Last order sent"));

            tableInputDetail.setMeasurementUnits(Shared.getMessage("Working hours"), Shared.getMessage("hours"), 100, 0);

            panelTableInputDetail.setMinimumSize(new Dimension(0, 0));
            panelTableInputDetail.setLayout(new BorderLayout());
            panelTableInputDetail.add(tableInputDetail.getScrollPane(), BorderLayout.CENTER);
            // The extra pixel keeps the border from forcing a scroll bar on the detail table.
            panelTableInputDetail.setPreferredSize(new Dimension(0, tableInputDetail.getDimensionHeight() + 1));
            panelTableInputDetail.setRaisedBorder(0, 0, 1, 0);

            //Device alarms panel
            panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device);
            panelDeviceStatusGeneralAlarms.setPreferredSize(panelDeviceStatusGeneralAlarms.getTableDimensionWith());

            panel2.setMinimumSize(new Dimension(0, 0));
            panel2.setPreferredSize(symmetricalWidthDimension);
            panel2.setLayout(new BorderLayout());
            panel2.add(panelTableInputDetail, BorderLayout.NORTH);
            panel2.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);
            // The right side also uses the general status table width, so both halves start the
            // same width.
            panel2.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());

            flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(panel1);
            flatSplitPane1.setRightComponent(panel2);
            this.addComponentListener(new ComponentAdapter()
            {
                @Override
                public void componentResized(ComponentEvent e)
                {
                    if (flatSplitPane1 != null)
                    {
                      // On every resize the divider is put back to the middle, so a divider the
                      // user moved does not survive a resize.
                      flatSplitPane1.setDividerLocation(0.5);
                    }
                }
            });

            setLayout(new BorderLayout());
            add(flatSplitPane1, BorderLayout.CENTER);

        }
        catch (Exception e)
        {
            // A failure while building leaves the panel partly empty; reload() then needs
            // tableInputDetail to exist, or it throws.
            e.printStackTrace();
        }
    }

    private String getStateString(int state)
    {
        // Any state not listed here, including the starting-timing states added later to the
        // model, shows as "Unknown".
        if (state == JetFanStatus.JETFAN_STATE_OFF)
        {
            return Shared.getMessage("Off");
        }
        if (state == JetFanStatus.JETFAN_STATE_DIRECT)
        {
            return Shared.getMessage("Direct");
        }
        if (state == JetFanStatus.JETFAN_STATE_REVERSE)
        {
            return Shared.getMessage("Reverse");
        }
        if (state == JetFanStatus.JETFAN_STATE_DIRECT_STARTING_TIMING)
        {
            return Shared.getMessage("Starting direct");
        }
        if (state == JetFanStatus.JETFAN_STATE_REVERSE_STARTING_TIMING)
        {
            return Shared.getMessage("Starting reverse");
        }
        return Shared.getMessage("Unknown");
    }
}
