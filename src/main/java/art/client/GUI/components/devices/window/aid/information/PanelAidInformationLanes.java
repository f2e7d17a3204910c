/*
 * Shows the lanes from an aid's Citilog settings in a two-column table of name and number, sorted
 * by number ascending. reload clears the selection and the rows and then loads the llane list, so
 * information without citilog leaves the table empty; edit only switches the table's editable
 * state.
 */
package art.client.GUI.components.devices.window.aid.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.aid.AidInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ListSelectionModel;

public class PanelAidInformationLanes extends FlatPanel {
    private AidInformation information;
    private FlatTable lanesTable;

    public PanelAidInformationLanes(AidInformation information) {
        this.information = information;
        initialise();
        reload(this.information);
    }

    public void edit(boolean value) {
        lanesTable.setEditable(value);
    }

    public void reload(AidInformation information) {
        try {
            lanesTable.table.clearSelection();
            // Clearing first means information without citilog shows no lanes instead of the rows
            // from the previous load.
            lanesTable.tableData.clearData();

            if(information.citilog != null) {
                lanesTable.tableData.setData(information.citilog.llane.toArray());
            }

            lanesTable.table.repaint();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void initialise() {
        try {
            lanesTable = new FlatTable();
            lanesTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.5f, false, true, 0));
            lanesTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"), "number", 0.5f, false, true, 0));
            lanesTable.initialise();
            // The sort column is named by its localized title, so it must equal the header given
            // to the Number column above.
            lanesTable.tableData.properties.sortNameColumn = Shared.getMessage("Number");
            lanesTable.tableData.properties.sortAscendent = true;
            lanesTable.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            lanesTable.setMinimumSize(new Dimension(0,0));
            // Starts read-only; edit(true) makes it editable later.
            lanesTable.setEditable(false);
            lanesTable.allowEditing(true);

            setLayout(new BorderLayout());
            add(new FlatTitle(Shared.getMessage("Lanes"),26),BorderLayout.NORTH);
            add(lanesTable,BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
