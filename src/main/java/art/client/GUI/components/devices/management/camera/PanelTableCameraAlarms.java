/*
 * Builds a read-only, filterable table of cameras with identity columns, four alarm columns and
 * the time of the last alarm update. inicializar defines each column by a field path read from
 * every camera, then sets sorting, multi-row selection and a renderer for the alarm columns. The
 * renderer reads each alarm value as a long and shows a red icon when it is nonzero and an empty
 * cell when it is zero. reload fills the table from a camera list or empties it, and timer
 * repaints it.
 */
package art.client.GUI.components.devices.management.camera;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.camera.Camera;

import java.awt.Component;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

public class PanelTableCameraAlarms extends PanelTableCameras {

    public PanelTableCameraAlarms(ArticWindow window, String title) {
        super(title);
    }

    @Override
    protected void inicializar() {
        // The identifier string is passed as it is, without going through Shared.getMessage like
        // the column names do.
        this.tabla = new FlatTableVerticalFilter("Camera table alarms");

        //visible -> boolean, field -> name field, name -> columm name
        TableDataColumn o;

        //group
        o = new TableDataColumn();
        // Each column repeats the same block: not editable, visible, a maximum width of 9999 and a
        // relative width; field is a path read from each camera, here a getter followed by a
        // member of its result.
        o.editable = false;
        o.maxWidth = 9999;
        o.minWidth = 0;
        o.name = Shared.getMessage("Group");
        o.tooltip = "";
        o.visibility = true;
        o.widht = (float) 0.1;
        o.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        o.editorType = TableDataColumn.EDITOR_TEXT;
        // Identity columns read from getDeviceInformation, while the alarm columns further down
        // read from getDeviceAlarms.
        o.field = "getDeviceInformation.group";
        o.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(o);
        //ISSI
        o = new TableDataColumn();
        o.editable = false;
        o.maxWidth = 9999;
        o.minWidth = 0;
        o.name = Shared.getMessage("ISSI");
        o.tooltip = "";
        o.visibility = true;
        o.widht = (float) 0.1;
        o.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        o.editorType = TableDataColumn.EDITOR_TEXT;
        o.field = "getDeviceInformation.ISSI";
        o.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(o);
        //type
        o = new TableDataColumn();
        o.editable = false;
        o.maxWidth = 9999;
        o.minWidth = 0;
        o.name = Shared.getMessage("Type");
        o.tooltip = "";
        o.visibility = true;
        o.widht = (float) 0.1;
        o.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        o.editorType = TableDataColumn.EDITOR_TEXT;
        o.field = "getDeviceInformation.type";
        o.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(o);
        //plate
        o = new TableDataColumn();
        o.editable = false;
        o.maxWidth = 9999;
        o.minWidth = 0;
        o.name = Shared.getMessage("Plate");
        o.tooltip = "";
        o.visibility = true;
        o.widht = (float) 0.1;
        o.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        o.editorType = TableDataColumn.EDITOR_TEXT;
        o.field = "getDeviceInformation.plate";
        o.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(o);
        //mnemonic
        o = new TableDataColumn();
        o.editable = false;
        o.maxWidth = 9999;
        o.minWidth = 0;
        o.name = Shared.getMessage("Mnemonic");
        o.tooltip = "";
        o.visibility = true;
        o.widht = (float) 0.1;
        o.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        o.editorType = TableDataColumn.EDITOR_TEXT;
        o.field = "getDeviceInformation.mnemonic";
        o.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(o);

        //alarm_offline
        o = new TableDataColumn();
        o.editable = false;
        o.maxWidth = 9999;
        o.minWidth = 0;
        o.name = Shared.getMessage("Offline");
        o.tooltip = "";
        o.visibility = true;
        o.widht = (float) 0.1;
        o.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        o.editorType = TableDataColumn.EDITOR_TEXT;
        // Alarm columns are centred because MyTableCellRender draws them as a centred icon only.
        o.field = "getDeviceAlarms.alarm_offline";
        o.horizontalAlingment = SwingConstants.CENTER;
        tabla.tableData.addTableColumn(o);
        //alarm_invalid
        o = new TableDataColumn();
        o.editable = false;
        o.maxWidth = 9999;
        o.minWidth = 0;
        o.name = Shared.getMessage("Invalid");
        o.tooltip = "";
        o.visibility = true;
        o.widht = (float) 0.1;
        o.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        o.editorType = TableDataColumn.EDITOR_TEXT;
        o.field = "getDeviceAlarms.alarm_invalid";
        o.horizontalAlingment = SwingConstants.CENTER;
        tabla.tableData.addTableColumn(o);
        //alarm_disabled
        o = new TableDataColumn();
        o.editable = false;
        o.maxWidth = 9999;
        o.minWidth = 0;
        o.name = Shared.getMessage("Disabled");
        o.tooltip = "";
        o.visibility = true;
        o.widht = (float) 0.1;
        o.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        o.editorType = TableDataColumn.EDITOR_TEXT;
        o.field = "getDeviceAlarms.alarm_disabled";
        o.horizontalAlingment = SwingConstants.CENTER;
        tabla.tableData.addTableColumn(o);
        //alarm_simulated
        o = new TableDataColumn();
        o.editable = false;
        o.maxWidth = 9999;
        o.minWidth = 0;
        o.name = Shared.getMessage("Simulated");
        o.tooltip = "";
        o.visibility = true;
        o.widht = (float) 0.1;
        o.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        o.editorType = TableDataColumn.EDITOR_TEXT;
        o.field = "getDeviceAlarms.alarm_simulated";
        o.horizontalAlingment = SwingConstants.CENTER;
        tabla.tableData.addTableColumn(o);

        //last update
        o = new TableDataColumn();
        o.editable = false;
        o.maxWidth = 9999;
        o.minWidth = 0;
        o.name = Shared.getMessage("Last update");
        o.tooltip = "";
        o.visibility = true;
        // The date column gets twice the relative width of the others, 0.2 against 0.1.
        o.widht = (float) 0.2;
        o.renderType = TableDataColumn.RENDER_DATETIME;
        o.editorType = 2;
        // Pattern and mask line up digit for digit: dd/MM/yyyy HH:mm:ss has groups of 2, 2, 4, 2,
        // 2 and 2 digits, the same as the # groups of the mask; the locale comes from the shared
        // configuration.
        o.formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
        try {
            // MaskFormatter throws ParseException for a malformed mask; that error is ignored and
            // formatMask stays unset.
            o.formatMask = new MaskFormatter("##/##/#### ##:##:##");
        } catch (Exception e) {
        }
        o.field = "getLastTimestampAlarmsUpdate";
        o.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(o);

        tabla.initialise();
        // The sort is set after initialise: descending by the Mnemonic column, identified by the
        // same translated text as its header.
        tabla.tableData.properties.sortNameColumn = Shared.getMessage("Mnemonic");
        tabla.tableData.properties.sortAscendent = false;

        // Allows several separate ranges of rows to be selected at the same time.
        tabla.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        //seteado del cell render
        MyTableCellRender myTableCellRender = new MyTableCellRender(tabla);

        // Renderers are looked up by column name, so each key must be the same Shared.getMessage
        // text used for that column's name; if one changes without the other, that column loses
        // its icon rendering.
        tabla.setFlatCellRender(Shared.getMessage("Offline"), myTableCellRender);
        tabla.setFlatCellRender(Shared.getMessage("Invalid"), myTableCellRender);
        tabla.setFlatCellRender(Shared.getMessage("Disabled"), myTableCellRender);
        tabla.setFlatCellRender(Shared.getMessage("Simulated"), myTableCellRender);

        tabla.setMinimumSize(new Dimension(0, 0));

        // Both calls keep the whole table read-only, in line with every column being marked not
        // editable.
        tabla.setEditable(false);
        tabla.allowEditing(false);
    }

    @Override
    public void setListener(FlatTableListener listener) {
        tabla.addFlatTableListener(listener);
    }

    public void reload(List<Camera> lcamera) {
        // The selection is cleared before the data changes, so no row index stays selected against
        // different rows.
        tabla.table.clearSelection();
        tabla.tableData.setData(lcamera);
        tabla.repaint();
    }

    @Override
    public void reload() {
        tabla.table.clearSelection();
        // Empties the table, for example while another group selection is being loaded.
        tabla.tableData.clearData();
        tabla.repaint();
    }

    @Override
    public void timer() {
        // Repaints on each timer call without replacing the data.
        tabla.repaint();
    }

    private class MyTableCellRender extends FlatCellRender {

        /**
         * Two labels are reused for every cell: one for unselected rows and one carrying the
         * table's selected-cell colours.
         */
        private FlatLabel flatLabel = new FlatLabel();
        private FlatLabel flatLabelSelected = new FlatLabel();

        public MyTableCellRender(FlatTable flatTable) {
            super(flatTable);

            // Both labels take the table's selected-cell font; only flatLabelSelected also takes
            // the selected background, foreground and opacity.
            flatLabel.getLook().font = flatTable.getLook().cellFontSelected;
            flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;

            flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
            flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
            flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
            flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
            flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            ImageIcon image = null;

            try {

                // Casting to Long throws for null or non-Long values; the catch then returns the
                // plain label with no icon.
                long timestamp = (Long) value;

                // Example: a value of 0 shows no icon, and any other value, such as 5, shows
                // iconRed.
                if (timestamp == 0) {
                    image = null;
                } else {
                    image = iconRed;
                }

                if (isSelected) {
                    flatLabelSelected.setIcon(image);
                    return flatLabelSelected;
                } else {
                    flatLabel.setIcon(image);
                    return flatLabel;
                }
            } catch (Exception e) {
                // The unselected label is returned here even for a selected row.
                flatLabel.setIcon(image);
                return flatLabel;
            }
        }
    }

}
