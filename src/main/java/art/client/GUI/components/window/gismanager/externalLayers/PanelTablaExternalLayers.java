package art.client.GUI.components.window.gismanager.externalLayers;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.gis.ExternalLayer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.SwingConstants;

/**
 * List of used External layers
 */
public class PanelTablaExternalLayers extends ArticPanel {
    /** Current external layer */
    public ExternalLayer currentExternalLayer = null;
    /** Table with the list of external layers */
    public FlatTableVerticalFilter table;
    /** Array of records */
    public ArrayList<ExternalLayer> records = new ArrayList<ExternalLayer>();
    /** Controller used to reach the server */
    static ControllerTransactions controller =
            (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());

    /**
     * Constructor of PanelTablaExternalLayers
     * @param window
     */
    public PanelTablaExternalLayers(ArticWindow window) {
        super(window);
        setMinimumSize(new Dimension(0, 0));
        initialise();
        reload();
        // grants does nothing in this class, so the call has no effect.
        grants();
    }

    /**
     * Constructor of PanelTablaExternalLayers
     * @param window
     * @param currentExternalLayer
     */
    public PanelTablaExternalLayers(ArticWindow window, ExternalLayer currentExternalLayer) {
        super(window);
        this.currentExternalLayer = currentExternalLayer;
        setMinimumSize(new Dimension(0, 0));
        initialise();
        reload();
        grants();
    }

    /**
     * Reload records from database
     */
    @Override
    public void reload() {
        // Any failure, including a null table or a server error, is printed, and records are only
        // replaced once the server call succeeds.
        try {
            ArrayList<ExternalLayer> loaded = new ArrayList<ExternalLayer>();
            loaded.addAll(controller.getExternalLayers());
            records.clear();
            records.addAll(loaded);
            table.tableData.setData(records.toArray());
            // Drops the selection so the edit panel is not left pointing at a row that was
            // replaced.
            table.table.clearSelection();
            table.revalidate();
            table.repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing
     */
    @Override
    public void grants() {
    }

    /**
     * Does nothing
     */
    @Override
    public void print() {
    }

    /**
     * Does nothing
     */
    @Override
    public void help() {
    }

    /**
     * Does nothing
     */
    @Override
    public void timer() {
    }

    /**
     * Enables or disables the table
     * @param value
     */
    @Override
    public void edit(boolean value) {
        table.setEnabled(value);
        table.setFocusable(value);
    }

    /**
     * Does nothing
     */
    @Override
    public void selection() {
    }

    /**
     * Does nothing
     */
    @Override
    public void deselection() {
    }

    private void initialise() {
        table = new FlatTableVerticalFilter("table.externalLayers");

        TableDataColumn data;
        data = new TableDataColumn();
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
        data.name = Shared.getMessage("External Layer Name");
        data.tooltip = Shared.getMessage("External Layer Name");
        data.visibility = true;
        data.widht = 0.15f;
        data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        data.editorType = TableDataColumn.EDITOR_TEXT;
        // The column reads the externalLayerName property of each ExternalLayer record.
        data.field = "externalLayerName";
        data.horizontalAlingment = SwingConstants.LEFT;
        table.tableData.addTableColumn(data);
        setLayout(new BorderLayout());
        table.initialise();
        table.setMinimumSize(new Dimension(0,0));
        // The table is read-only: rows cannot be added or deleted from here, and changes are made
        // only through the edit panel.
        table.setEditable(false);
        table.allowEditing(false);
        table.setNewable(false);
        table.setDeletable(false);
        setLayout(new BorderLayout());
        add(table, BorderLayout.CENTER);
    }
}
