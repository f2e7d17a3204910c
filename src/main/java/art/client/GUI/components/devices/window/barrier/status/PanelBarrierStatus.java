package art.client.GUI.components.devices.window.barrier.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JSplitPane;

/**
 * Status tab of a barrier: its general status and drawing on the left, the position and lock of
 * the barrier and its alarms on the right.
 */
public class PanelBarrierStatus extends PanelDeviceStatus {

    private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
    private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
    private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
    private FlatTableInput tableInputDetail;

    public PanelBarrierStatus(Barrier barrier) {
        super(barrier);
        initialise();
        reload();
    }

    @Override
    public void reload() {
        // Returns until initialise has built the table. All the panels used below are created by
        // then.
        if (tableInputDetail == null) {
            return;
        }
        panelDeviceStatusGeneral.reload();
        panelDeviceStatusGeneralSvg.reload();
        panelDeviceStatusGeneralAlarms.reload();
        // A missing status reads as code 0, which shows "Unknown" and "Unlocked".
        BarrierStatus status = ((Barrier) device).getDeviceStatus();
        // The row keys must be translated the same way as the labels given to addTextField in
        // initialise, or setValue finds no row.
        tableInputDetail.setValue(Shared.getMessage("Position"), Shared.getMessage(getPositionName(status == null ? 0 : status.position)));
        tableInputDetail.setValue(Shared.getMessage("Lock"), Shared.getMessage(getLockName(status == null ? 0 : status.lock)));
    }

    @Override
    protected void initialise() {
        super.initialise();
        panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
        panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
        panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);

        FlatPanel panelLeft = new FlatPanel();
        // A zero minimum size lets the split divider move across the whole width.
        panelLeft.setMinimumSize(new Dimension(0, 0));
        panelLeft.setRaisedBorder(0, 1, 0, 0);
        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
        panelLeft.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);

        tableInputDetail = new FlatTableInput(200);
        tableInputDetail.addTitle(Shared.getMessage("Detail status"), 26);
        tableInputDetail.addTextField(Shared.getMessage("Position"));
        tableInputDetail.addTextField(Shared.getMessage("Lock"));
        FlatPanel panelDetail = new FlatPanel();
        panelDetail.setLayout(new BorderLayout());
        panelDetail.add(tableInputDetail.getScrollPane(), BorderLayout.CENTER);
        // The panel is as tall as the table plus one pixel for its raised bottom border.
        panelDetail.setPreferredSize(new Dimension(0, tableInputDetail.getDimensionHeight() + 1));
        panelDetail.setRaisedBorder(0, 0, 1, 0);

        panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device);
        FlatPanel panelRight = new FlatPanel();
        panelRight.setMinimumSize(new Dimension(0, 0));
        panelRight.setLayout(new BorderLayout());
        panelRight.add(panelDetail, BorderLayout.NORTH);
        panelRight.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);

        FlatSplitPane splitPane = new FlatSplitPane();
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);
        splitPane.setLeftComponent(panelLeft);
        splitPane.setRightComponent(panelRight);
        // A weight of 0.5 shares any extra width equally between the two sides.
        splitPane.setResizeWeight(0.5);

        FlatPanel panelGeneral = new FlatPanel();
        panelGeneral.setLayout(new BorderLayout());
        panelGeneral.add(splitPane, BorderLayout.CENTER);
        flatTabbedPane.addTab(Shared.getMessage("General"), panelGeneral);

        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);
        // The General tab is the only tab, so it is the one kept as selected.
        panelSelected = panelGeneral;
    }

    /**
     * Position code 1 is "Open" and 2 is "Closed". Any other code, 0 included, is "Unknown". The
     * result is a message key that the caller translates.
     */
    private static String getPositionName(int position) {
        switch (position) {
            case 1:
                return "Open";
            case 2:
                return "Closed";
            default:
                return "Unknown";
        }
    }

    /**
     * Lock code 1 is "Locked up" and 2 is "Locked down". Any other code, 0 included, reads as
     * "Unlocked".
     */
    private static String getLockName(int lock) {
        switch (lock) {
            case 1:
                return "Locked up";
            case 2:
                return "Locked down";
            default:
                return "Unlocked";
        }
    }
}
