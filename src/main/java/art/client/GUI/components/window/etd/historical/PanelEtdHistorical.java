package art.client.GUI.components.window.etd.historical;

import art.client.GUI.components.window.map.historical.PanelHistoricalDevices;
import art.client.models.Shared;
import art.library.gui.flat.table.Model.TableData;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.EtdStatus;
import art.library.model.devices.etd.information.EtdInformationLane;
import art.library.model.devices.etd.status.EtdStatusLane;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * Historical traffic data of traffic detectors (ETD): for each period the detector measured, the
 * vehicles counted, mean speed, occupancy, length and gap of each lane and of the total.
 */
public class PanelEtdHistorical extends PanelHistoricalDevices {

    /** The traffic data of the detectors the session may read */
    public PanelEtdHistorical() {
        super(Etd.class, null);
    }

    /** The traffic data of one detector (its device window) */
    public PanelEtdHistorical(Etd etd) {
        super(Etd.class, etd);
    }

    @Override
    protected void addColumns(TableData tableData) {
        // Column keys are property paths of EtdHistoricalBean: "data.counting" reads
        // bean.data.counting. Renaming the bean's fields or EtdStatusLane's fields breaks these
        // columns.
        tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Lane"), "lane", 0.2f, false, true, SwingConstants.LEFT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Counting"), "data.counting", 0.1f, false, true, SwingConstants.RIGHT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Speed") + " (km/h)", "data.speed", 0.1f, false, true, SwingConstants.RIGHT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Occupancy") + " (%)", "data.occupancy", 0.1f, false, true, SwingConstants.RIGHT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Length") + " (m)", "data.length", 0.1f, false, true, SwingConstants.RIGHT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Distance") + " (m)", "data.distance", 0.1f, false, true, SwingConstants.RIGHT));
    }

    /** One row per lane, then the total */
    @Override
    protected List<?> getRows(Device record) {
        Etd etd = (Etd) record;
        EtdStatus status = etd.getDeviceStatus();
        List<EtdHistoricalBean> lbean = new ArrayList<>();
        // A record without a status gives no rows.
        if (status == null) {
            return lbean;
        }
        for (EtdStatusLane lane : status.llane) {
            // All the lane rows and the total row of a record share the record's last update
            // timestamp.
            lbean.add(new EtdHistoricalBean(record.getLastTimestampUpdate(), getLaneName(etd, lane.number), lane));
        }
        // The total row is added only when the detector reports one, and it always comes last.
        if (status.total != null) {
            lbean.add(new EtdHistoricalBean(record.getLastTimestampUpdate(), Shared.getMessage("Total"), status.total));
        }
        return lbean;
    }

    /** The number and description of the lane, as the detector's information names it */
    private static String getLaneName(Etd etd, int number) {
        if (etd.getDeviceInformation() != null) {
            // lLane is iterated without a null check whenever the information is present.
            for (EtdInformationLane lane : etd.getDeviceInformation().lLane) {
                // The first lane with this number and a description wins. For example, lane 2
                // described as "North" gives "2 North". With no description found the name is just
                // "2".
                if (lane.number == number && lane.description != null) {
                    return number + " " + lane.description;
                }
            }
        }
        return String.valueOf(number);
    }

    /** A row: the data of a lane (or the total) in the period that ended at the timestamp */
    public static class EtdHistoricalBean {
        public long timestamp;
        public String lane;
        public EtdStatusLane data;

        public EtdHistoricalBean(long timestamp, String lane, EtdStatusLane data) {
            this.timestamp = timestamp;
            this.lane = lane;
            this.data = data;
        }
    }
}
