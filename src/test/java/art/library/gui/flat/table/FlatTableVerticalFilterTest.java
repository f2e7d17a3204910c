package art.library.gui.flat.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import art.library.gui.flat.table.Model.TableDataColumn;

import java.util.Arrays;

import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

/**
 * The row filter of a FlatTableVerticalFilter: text typed in a column's filter field keeps the
 * rows whose text in that column contains it (ignoring case), drops the others, and clearing the
 * field shows every row again. No window is shown.
 */
class FlatTableVerticalFilterTest {

    /**
     * Public fields named as the columns' field names "name" and "number", which is how the table
     * reads them.
     */
    public static class Device {
        public String name;
        public int number;

        Device(String name, int number) {
            this.name = name;
            this.number = number;
        }
    }

    @Test
    void filterKeepsMatchingRowsAndClears() {
        Device camera = new Device("Camera North", 2);
        Device sign = new Device("Sign South", 1);
        Device station = new Device("Weather station", 3);

        FlatTableVerticalFilter table = new FlatTableVerticalFilter("test");
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric("Name", "name", 0.7f, false, true,
                SwingConstants.LEFT));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric("Number", "number", 0.3f, false, true,
                SwingConstants.CENTER));
        table.initialise();
        // Sorting by Number gives the order sign (1), camera (2), station (3), and the expected
        // lists below keep that order.
        table.tableData.properties.sortNameColumn = "Number";
        table.tableData.setData(new Object[] { camera, sign, station });

        assertEquals(Arrays.asList(sign, camera, station), table.tableData.dataFiltered);

        table.filterFields.get(0).setText("NORTH");
        assertEquals(Arrays.asList(camera), table.tableData.dataFiltered);

        // "s" matches "Sign South" ignoring case and "Weather station", but not "Camera North".
        table.filterFields.get(0).setText("s");
        assertEquals(Arrays.asList(sign, station), table.tableData.dataFiltered);

        table.filterFields.get(0).setText("");
        assertEquals(Arrays.asList(sign, camera, station), table.tableData.dataFiltered);
        // Filtering narrows only dataFiltered; the full data still holds all three rows.
        assertEquals(3, table.tableData.getData().length);
    }
}
