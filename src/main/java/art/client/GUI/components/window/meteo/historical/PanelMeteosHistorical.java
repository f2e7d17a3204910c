package art.client.GUI.components.window.meteo.historical;

import art.client.GUI.components.window.map.historical.PanelHistoricalDevices;
import art.client.models.Shared;
import art.library.gui.flat.table.Model.TableData;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.meteo.Meteo;
import art.library.model.devices.meteo.MeteoStatus;
import art.library.model.devices.meteo.status.MeteoStatusSensor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * Historical data of weather stations: for each measurement, the value, minimum and maximum of
 * every sensor.
 */
public class PanelMeteosHistorical extends PanelHistoricalDevices {

    /** The data of the weather stations the session may read */
    public PanelMeteosHistorical() {
        super(Meteo.class, null);
    }

    /** The data of one weather station (its device window) */
    public PanelMeteosHistorical(Meteo meteo) {
        super(Meteo.class, meteo);
    }

    @Override
    protected void addColumns(TableData tableData) {
        // Each field name is a public field of MeteoHistoricalBean, the row type returned by
        // getRows. Widths are fractions: 0.25 + 3 × 0.15 + 0.1 = 0.8.
        tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Sensor"), "sensor", 0.25f, false, true, SwingConstants.LEFT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Value"), "value", 0.15f, false, true, SwingConstants.RIGHT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Minimum"), "minimum", 0.15f, false, true, SwingConstants.RIGHT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Maximum"), "maximum", 0.15f, false, true, SwingConstants.RIGHT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Units"), "units", 0.1f, false, true, SwingConstants.LEFT));
    }

    /** One row per sensor */
    @Override
    protected List<?> getRows(Device record) {
        // The record is cast to Meteo, so a device of any other type throws ClassCastException
        // here.
        MeteoStatus status = ((Meteo) record).getDeviceStatus();
        List<MeteoHistoricalBean> lbean = new ArrayList<>();
        // A station with no status gives an empty list rather than failing.
        if (status != null) {
            for (MeteoStatusSensor sensor : status.lsensor) {
                // Every row of a record carries the station's last update time, not a time per
                // sensor.
                lbean.add(new MeteoHistoricalBean(record.getLastTimestampUpdate(), sensor));
            }
        }
        return lbean;
    }

    /** A row: a sensor's measurement at the timestamp, as text in its units */
    public static class MeteoHistoricalBean {
        public long timestamp;
        public String sensor;
        public String value;
        public String minimum;
        public String maximum;
        public String units;

        public MeteoHistoricalBean(long timestamp, MeteoStatusSensor sensor) {
            this.timestamp = timestamp;
            // The name and the three texts go through translation, but units are shown exactly as
            // the sensor gives them.
            this.sensor = Shared.getMessage(sensor.getName());
            this.value = Shared.getMessage(sensor.getText());
            this.minimum = Shared.getMessage(sensor.getTextMinimum());
            this.maximum = Shared.getMessage(sensor.getTextMaximum());
            this.units = sensor.units;
        }
    }
}
