package art.client.GUI.components.devices.window.customs.history;

import art.client.GUI.components.window.map.historical.PanelHistoricalDevices;
import art.client.models.Shared;
import art.library.gui.flat.table.Model.TableData;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsStatus;
import art.library.model.devices.rzeszow.customs.status.CustomsStatusArea;
import art.library.model.devices.rzeszow.customs.status.ttl.CustomsStatusTimeToLeave;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * Historical data of customs terminals: whether the algorithm ran, the border queues (summed over
 * the areas) and the times to leave in force (the forced one when an operator set it).
 */
public class PanelCustomsHistoricalDataResult extends PanelHistoricalDevices {

    public PanelCustomsHistoricalDataResult() {
        super(Customs.class, null);
    }

    @Override
    protected void addColumns(TableData tableData) {
        // Each key matches a field name of CustomsHistoricalDataBean. Renaming a field means
        // changing its key here too.
        tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Enabled"), "enabled", 0.08f, false, true, SwingConstants.CENTER));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Priority queue") + " (m)", "priorityQueueLength", 0.12f, false, true, SwingConstants.RIGHT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("No priority queue") + " (m)", "noPriorityQueueLength", 0.12f, false, true, SwingConstants.RIGHT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("TTL border priority") + " (min)", "timeToLeaveBorderPriority", 0.12f, false, true, SwingConstants.RIGHT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("TTL border no priority") + " (min)", "timeToLeaveBorderNoPriority", 0.12f, false, true, SwingConstants.RIGHT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("TTL parking priority") + " (min)", "timeToLeaveParkingPriority", 0.12f, false, true, SwingConstants.RIGHT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("TTL parking no priority") + " (min)", "timeToLeaveParkingNoPriority", 0.12f, false, true, SwingConstants.RIGHT));
    }

    @Override
    protected List<?> getRows(Device record) {
        CustomsStatus status = ((Customs) record).getDeviceStatus();
        List<CustomsHistoricalDataBean> lbean = new ArrayList<>();
        // A record without status gives no row rather than a row of zeros.
        if (status == null) {
            return lbean;
        }
        CustomsHistoricalDataBean bean = new CustomsHistoricalDataBean();
        bean.timestamp = record.getLastTimestampUpdate();
        bean.enabled = status.enabled;
        // Areas without a border input add nothing. For example, queues of 120 m and 80 m show 200
        // m, and no areas show 0.
        for (CustomsStatusArea area : status.larea) {
            if (area.borderInput != null) {
                bean.priorityQueueLength += area.borderInput.priorityQueueLength;
                bean.noPriorityQueueLength += area.borderInput.noPriorityQueueLength;
            }
        }
        CustomsStatusTimeToLeave ttl = status.ttl;
        // Without a time-to-leave status, all four TTL columns stay 0.
        if (ttl != null) {
            bean.timeToLeaveBorderPriority = inForce(ttl.forcedTimeToLeaveBorderPriority, ttl.timeToLeaveBorderPriority);
            bean.timeToLeaveBorderNoPriority = inForce(ttl.forcedTimeToLeaveBorderNoPriority, ttl.timeToLeaveBorderNoPriority);
            bean.timeToLeaveParkingPriority = inForce(ttl.forcedTimeToLeaveParkingPriority, ttl.timeToLeaveParkingPriority);
            bean.timeToLeaveParkingNoPriority = inForce(ttl.forcedTimeToLeaveParkingNoPriority, ttl.timeToLeaveParkingNoPriority);
        }
        lbean.add(bean);
        return lbean;
    }

    /** A forced time (above 0) overrides the calculated one */
    private static double inForce(double forced, double calculated) {
        // Zero or negative means not forced. For example, forced 0 with calculated 12.5 gives
        // 12.5, and forced 20 gives 20.
        return forced > 0 ? forced : calculated;
    }

    /**
     * Holds one row. Field names are the column keys used in addColumns.
     */
    public static class CustomsHistoricalDataBean {
        public long timestamp;
        public boolean enabled;
        public double priorityQueueLength;
        public double noPriorityQueueLength;
        public double timeToLeaveBorderPriority;
        public double timeToLeaveBorderNoPriority;
        public double timeToLeaveParkingPriority;
        public double timeToLeaveParkingNoPriority;
    }
}
