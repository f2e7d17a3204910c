package art.client.GUI.components.devices.window.parking.historical;

import art.client.GUI.components.window.map.historical.PanelHistoricalDevices;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.Model.TableData;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingStatus;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * History tab of an infopark parking: its state, free and occupied spaces through the period.
 */
public class PanelParkingHistoricalInfopark extends PanelHistoricalDevices {

    private final FlatButton buttonGetData;

    public PanelParkingHistoricalInfopark(Parking parking) {
        super(Parking.class, parking);
        buttonGetData = new FlatButton(Shared.getMessage("&GetData"));
        buttonGetData.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/execute.png"));
        // Wide enough for its text. The height of 0 is left to the layout.
        buttonGetData.setPreferredSize(new Dimension(buttonGetData.getStringWidth(), 0));
        buttonGetData.addActionListener(evt -> getData());
    }

    /** Get data sits in the window's menu while the tab is shown */
    @Override
    public void selection() {
        // Removing first keeps the button from being added twice when the tab is selected again.
        deselection();
        // Only once the panel sits in a FlatWindow. Before that nothing is added to a menu.
        if (SwingUtilities.getRoot(this) instanceof FlatWindow) {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(buttonGetData);
            window.revalidate();
            window.repaint();
        }
    }

    @Override
    public void deselection() {
        if (SwingUtilities.getRoot(this) instanceof FlatWindow) {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonGetData);
            window.revalidate();
            window.repaint();
        }
    }

    @Override
    protected void addColumns(TableData tableData) {
        // Keys match the field names of InfoparkHistoricalBean.
        tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("State"), "state", 0.3f, false, true, SwingConstants.LEFT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Free spaces"), "freeSpaces", 0.2f, false, true, SwingConstants.RIGHT));
        tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Occupied spaces"), "occupiedSpaces", 0.2f, false, true, SwingConstants.RIGHT));
    }

    @Override
    protected List<?> getRows(Device record) {
        Parking parking = (Parking) record;
        ParkingStatus status = parking.getDeviceStatus();
        List<InfoparkHistoricalBean> lbean = new ArrayList<>();
        // Records without status or infopark data give no row.
        if (status != null && status.infopark != null) {
            InfoparkHistoricalBean bean = new InfoparkHistoricalBean();
            bean.timestamp = record.getLastTimestampUpdate();
            // The state code is turned into a message name first. Codes other than 1 to 3 show as
            // "Unknown".
            bean.state = Shared.getMessage(getStateName(status.infopark.state));
            bean.freeSpaces = status.infopark.freeSpaces;
            if (parking.getDeviceInformation().infopark != null) {
                // Occupied is total minus free, e.g. 200 spaces with 35 free gives 165. It stays 0
                // when the information has no infopark data.
                bean.occupiedSpaces = parking.getDeviceInformation().infopark.spaces - status.infopark.freeSpaces;
            }
            lbean.add(bean);
        }
        return lbean;
    }

    /** 1 complete, 2 almost complete, 3 spaces, as the status tab names them */
    private static String getStateName(int state) {
        switch (state) {
            case 1:
                return "Complete";
            case 2:
                return "Almost complete";
            case 3:
                return "Spaces";
            default:
                return "Unknown";
        }
    }

    /**
     * Holds one row. Field names are the column keys used in addColumns.
     */
    public static class InfoparkHistoricalBean {
        public long timestamp;
        public String state;
        public int freeSpaces;
        public int occupiedSpaces;
    }
}
