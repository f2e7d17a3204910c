/*
 * Shows camera sequences in a sortable, filterable table with two columns, group and name. A left
 * mouse press on a row asks the shared video viewer model to play that row's sequence. The data
 * arrives from outside through reloadSequence, so reload and the other lifecycle overrides do
 * nothing.
 */
package art.client.GUI.components.window.cctv.sequences;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelTableSequences extends ArticPanel
{
    /**
     * Public, so owning code can reach the table directly.
     */
    public FlatTableVerticalFilter tableSequences;

    public PanelTableSequences()
    {
        initialise();
    }

    @Override
    public void grants()
    {
    }

    @Override
    public void help()
    {
    }

    @Override
    public void timer()
    {
    }

    @Override
    public void print()
    {
    }

    @Override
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

    @Override
    public void reload()
    {
    }

    private void initialise()
    {
        tableSequences = new FlatTableVerticalFilter("Table Sequences");
        // Both columns are built with the numeric factory and bound to the data properties group
        // and name. Their widths are 0.4 and 0.6, shares that sum to 1.
        tableSequences.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Group"), "group", 0.4F, false, true, SwingConstants.LEFT));
        tableSequences.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Name"), "name", 0.6F, false, true, SwingConstants.LEFT));
        // Columns must be added before initialise(). The sort settings after it name the column by
        // its translated title, "Name", not by its property.
        tableSequences.initialise();
        tableSequences.tableData.properties.sortNameColumn = Shared.getMessage("Name");
        tableSequences.tableData.properties.sortAscendent = true;
        tableSequences.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        tableSequences.table.addMouseListener(new MyMouseAdapter());
        tableSequences.setMinimumSize(new Dimension(0, 0));
        tableSequences.setEditable(true);
        // setEditable(true) together with allowEditing(false) leaves the table filterable but
        // keeps its cells from being edited.
        tableSequences.allowEditing(false);

        setLayout(new BorderLayout());
        add(tableSequences, BorderLayout.CENTER);
    }

    public void reloadSequence(List<CameraInformationSequence> lcameraSequence)
    {
        try
        {
            // The selection is cleared before the data is swapped, so an old row index cannot
            // select a different sequence in the new data.
            tableSequences.table.clearSelection();
            // If the list is null, toArray throws and the empty catch swallows it. The selection
            // has already been cleared, but the table keeps its old rows.
            tableSequences.tableData.setData(lcameraSequence.toArray());
            tableSequences.repaint();
        } catch (Exception e)
        {
        }
    }

    private class MyMouseAdapter extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e)
        {
            if (SwingUtilities.isLeftMouseButton(e))
            {
                try
                {
                    if (!tableSequences.tableData.data.isEmpty())
                    {
                        // getSelectedRow is -1 when no row is selected. Any error from the row
                        // lookup or the cast is printed by the catch below and not rethrown.
                        Shared.model.modelVideoViewer.playSequence((CameraInformationSequence) tableSequences.tableData.getData(tableSequences.table.getSelectedRow()));
                    }
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

}
