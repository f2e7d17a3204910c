package art.library.tutor.gui.components;

import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.tutor.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The resources of the server in a table shown like a popup under a button; the rows
 * double-clicked, or selected when "Add" is pressed, are added to the resources element.
 */
public class PanePickerResource extends PanePicker {

    private PanelProcedureElementInformationResources panelResources = null;
    private FlatTableVerticalFilter table = null;

    public PanePickerResource(PanelProcedureElementInformationResources panelResources) {
        this.panelResources = panelResources;

        table = new FlatTableVerticalFilter("Resources picker");
        // The column fractions 0.3, 0.4 and 0.3 add up to 1.
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "folder", 0.3f, false, true, SwingConstants.LEFT));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.4f, false, true, SwingConstants.LEFT));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "type", 0.3f, false, true, SwingConstants.LEFT));
        table.initialise();
        // This must be the same message text as the Name column header, or the sort matches no
        // column.
        table.tableData.properties.sortNameColumn = Shared.getMessage("Name");
        // Several rows may be selected so that "Add" takes them all at once.
        table.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setEditable(false);
        table.allowEditing(false);
        table.addFlatTableListener(new FlatTableListener() {
            public void doubleClick(Object[] objects) {
                choose(objects);
            }
        });
        // When this call fails, the picker opens with an empty table.
        try {
            table.tableData.setData(InvokesTransactions.getObjects(Resource.class.getName(), null));
        } catch (Exception e) {
        }

        FlatButton buttonAdd = new FlatButton(Shared.getMessage("&Add"));
        buttonAdd.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonAdd.getLook().border = false;
        buttonAdd.getLook().borderRollover = false;
        buttonAdd.getLook().borderSelected = false;
        // Needed so the look changes above take effect on the button.
        buttonAdd.revalidate();
        buttonAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                choose(table.getSelectedData());
            }
        });
        FlatPanel panelButton = new FlatPanel();
        panelButton.setLayout(new BorderLayout());
        panelButton.add(buttonAdd, BorderLayout.CENTER);
        panelButton.setRaisedBorder(1, 0, 0, 0);
        // Under BorderLayout.SOUTH only the height of 36 counts; the strip stretches to the
        // dialog's width.
        panelButton.setPreferredSize(new Dimension(36, 36));

        getContentPane().add(table, BorderLayout.CENTER);
        getContentPane().add(panelButton, BorderLayout.SOUTH);
    }

    /**
     * With no rows chosen nothing is added and the picker stays open. Otherwise the rows are added
     * and the picker closes.
     */
    private void choose(Object[] objects) {
        if (objects != null && objects.length > 0) {
            panelResources.addResources(objects);
            hidePopup();
        }
    }
}
