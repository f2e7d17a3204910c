/*
 * Lists the border and parking VMS messages of a customs information object in a read-only table,
 * one row per message, labelled with its translated area. reload wraps each message in a Bean,
 * skips null entries and replaces the table data while keeping the scroll position. Every
 * ArticPanel callback here is empty, so only explicit reload calls refresh the table.
 */
package art.client.GUI.components.devices.window.customs.information;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.rzeszow.customs.CustomsInformation;
import art.library.model.devices.rzeszow.customs.information.ttl.CustomsInformationTimeToLeaveVmsMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;

public class PanelCustomsInformationTimeToLeaveVmsMessages extends ArticPanel {

    private FlatTableVerticalFilter table;

    /**
     * Constructor.
     *
     */
    public PanelCustomsInformationTimeToLeaveVmsMessages(CustomsInformation information) {
        // reload fills the table that initialise creates, so initialise must run first.
        initialise();
        reload(information);
    }

    /**
     * Init components.
     */
    private void initialise() {
        table = new FlatTableVerticalFilter();
        // Column values come from the Bean getters named here, and the four width shares add up to
        // one.
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Area"), "getArea", 0.2f, false, true, 2));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Folder"), "getFolder", 0.3f, false, true, 2));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getName", 0.3f, false, true, 2));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "getType", 0.2f, false, true, 0));
        table.initialise();
        // Sorting on the translated Area header keeps Border and Parking rows grouped; the name
        // must match the header text above.
        table.tableData.properties.sortNameColumn = Shared.getMessage("Area");
        table.tableData.properties.sortAscendent = true;
        table.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        table.setMinimumSize(new Dimension(0, 0));
        table.setEditable(false);
        table.allowEditing(false);

        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("VMS Messages"), 26), BorderLayout.NORTH);
        add(table, BorderLayout.CENTER);
        setRaisedBorder(0, 0, 0, 0);
    }

    /**
     * Border messages are added before parking ones, and null list entries are skipped, e.g.
     * border m1,null and parking m2 give two rows. Unlike the VMS device panel there is no
     * try/catch, so a missing ttl or list throws to the caller.
     */
    public void reload(CustomsInformation information) {
        List<Bean> beanList = new ArrayList<>();
        information.ttl.lvmsBorderMessage.forEach(message -> {
            Bean bean = new Bean(message, Shared.getMessage("Border"));
            if (bean.message != null) {
                beanList.add(bean);
            }

        });
        information.ttl.lvmsParkingMessage.forEach(message -> {
            Bean bean = new Bean(message, Shared.getMessage("Parking"));
            if (bean.message != null) {
                beanList.add(bean);
            }
        });
        // Restoring the saved scroll rectangle keeps a refresh from moving the view.
        Rectangle rectangle = table.getScrollPosition();
        table.tableData.setData(beanList.toArray());
        table.setScrollPosition(rectangle);
    }

//<editor-fold defaultstate="collapsed" desc="ArticPanel interface">
    // -- ArticPanel interface ------------------------------------------------
    @Override
    public void reload() {
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {

    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {

    }
//</editor-fold>

    // -- Inner classes -------------------------------------------------------
    /**
     * Class used to encapsulate the data that is shown in the table component
     */
    private class Bean {

        private String area;
        private CustomsInformationTimeToLeaveVmsMessage message;

        /**
         * The message is kept by reference, so the row shows whatever the message fields hold when
         * the table reads them.
         */
        public Bean(CustomsInformationTimeToLeaveVmsMessage message, String area) {
            this.area = area;
            this.message = message;
        }

        public String getArea() {
            return area;
        }

        /**
         * These getters read the message directly; reload adds only beans whose message is not
         * null.
         */
        public String getFolder() {
            return message.folder;
        }

        public String getName() {
            return message.name;
        }

        public String getType() {
            return message.type;
        }
       
    }
}
