/*
 * Shows a transcoder's outputs in a read-only table whose status column is drawn as a coloured
 * square. reload wraps each VideoTranscoderStatusOutput in an OutputBean, which adds a camera
 * description looked up from the shared device model, and hands the beans to the table as its
 * rows. The column field strings are paths into those beans, so renaming an OutputBean field
 * breaks the matching column. timer only repaints; the data changes only through reload.
 */
package art.client.GUI.components.devices.window.transcoder.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatus;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatusOutput;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class PanelTranscoderStatusOutputs extends FlatPanel{
    /**
     * These 8x8 square icons are shared by all instances, and MyTableCellRender picks one for each
     * status value.
     */
    protected static final ImageIcon iconMagenta = Resources.getResourceIcon("data/art.client/icons/8x8/square-magenta.png");
    protected static final ImageIcon iconOrange = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-orange.png");
    protected static final ImageIcon iconGreen = Resources.getResourceIcon("data/art.client/icons/8x8/square-green.png");
    protected static final ImageIcon iconRed = Resources.getResourceIcon("data/art.client/icons/8x8/square-red.png");
    protected static final ImageIcon iconGray = Resources.getResourceIcon("data/art.client/icons/8x8/square-gray.png");
    protected static final ImageIcon iconBlue = Resources.getResourceIcon("data/art.client/icons/8x8/square-blue.png");
    protected static final ImageIcon iconBrown = Resources.getResourceIcon("data/art.client/icons/8x8/square-brown.png");

    private FlatTableVerticalFilter table;
    boolean editable = false;

    /**
     * Holds the rows the table currently shows, in the order of the status outputs, and is rebuilt
     * from scratch on each reload.
     */
    protected List<OutputBean> loutputBean;

    public PanelTranscoderStatusOutputs (VideoTranscoderStatus transcoderStatus){
        this.initialise();
    }

    /**
     * A null status leaves the table showing its previous rows.
     */
    public void reload(VideoTranscoderStatus transcoderStatus){
        if(transcoderStatus == null){
            return;
        }

        // A fresh list replaces the old one, so no row carries over from an earlier status. Only
        // the status itself is checked for null, so loutput must be non-null here.
        this.loutputBean = new ArrayList<>();

        transcoderStatus.loutput.forEach((output) -> {
            this.loutputBean.add(new OutputBean(output));
        });

        // Selection is cleared before the data swap so that selected row indices from the old rows
        // do not land on different outputs in the new rows.
        this.table.table.clearSelection();

        this.table.tableData.setData(this.loutputBean.toArray());

        this.table.revalidate();
        this.table.repaint();

        this.revalidate();
        this.repaint();
    }

    private void initialise(){
        this.setLayout(new BorderLayout());

        FlatLabel header = new FlatLabel(Shared.getMessage("Outputs"));
        header.getLook().horizontalAlignment = JLabel.CENTER;
        header.revalidate();

        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        this.add(panelHeader, BorderLayout.NORTH);

        this.table = new FlatTableVerticalFilter("VideoTranscoderStatusOutput");

        TableDataColumn statusColumn = new TableDataColumn();
        statusColumn.editable = false;
        statusColumn.maxWidth = 9999;
        statusColumn.minWidth = 0;
        statusColumn.name = Shared.getMessage("Status");
        statusColumn.tooltip = "";
        statusColumn.visibility = true;
        // widht is a share of the table width: status takes 0.1 and each of the other three
        // columns takes 0.3, which is 1.0 in all.
        statusColumn.widht = 0.1f;
        statusColumn.renderType = TableDataColumn.RENDER_NUMERIC;
        statusColumn.editorType = TableDataColumn.EDITOR_NONE;
        // The value read through output.status is a numeric code that MyTableCellRender turns into
        // an icon instead of showing the number.
        statusColumn.field = "output.status";
        statusColumn.horizontalAlingment = JLabel.CENTER;
        this.table.tableData.addTableColumn(statusColumn);

        TableDataColumn outputColumn = new TableDataColumn();
        outputColumn.editable = false;
        outputColumn.maxWidth = 9999;
        outputColumn.minWidth = 0;
        outputColumn.name = Shared.getMessage("Output");
        outputColumn.tooltip = "";
        outputColumn.visibility = true;
        outputColumn.widht = 0.3f;
        outputColumn.renderType = TableDataColumn.RENDER_NUMERIC;
        outputColumn.editorType = TableDataColumn.EDITOR_NONE;
        outputColumn.field = "output.number";
        outputColumn.horizontalAlingment = JLabel.CENTER;
        this.table.tableData.addTableColumn(outputColumn);

        TableDataColumn connectionColumn = new TableDataColumn();
        connectionColumn.editable = false;
        connectionColumn.maxWidth = 9999;
        connectionColumn.minWidth = 0;
        connectionColumn.name = Shared.getMessage("Connection");
        connectionColumn.tooltip = "";
        connectionColumn.visibility = true;
        connectionColumn.widht = 0.3f;
        connectionColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        connectionColumn.editorType = TableDataColumn.EDITOR_TEXT;
        connectionColumn.field = "output.connectionTimestamp";
        connectionColumn.horizontalAlingment = JLabel.LEFT;
        this.table.tableData.addTableColumn(connectionColumn);

        TableDataColumn sourceColumn = new TableDataColumn();
        sourceColumn.editable = true;
        sourceColumn.maxWidth = 9999;
        sourceColumn.minWidth = 0;
        sourceColumn.name = Shared.getMessage("Source");
        sourceColumn.tooltip = "";
        sourceColumn.visibility = true;
        sourceColumn.widht = 0.3f;
        sourceColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        sourceColumn.editorType = TableDataColumn.EDITOR_TEXT;
        // cameraDescription is read straight from OutputBean and is null when the output has no
        // source.
        sourceColumn.field = "cameraDescription";
        sourceColumn.horizontalAlingment = JLabel.LEFT;
        this.table.tableData.addTableColumn(sourceColumn);

        this.table.initialise();

        // Sorting and the custom renderer are keyed by the localised column name, so these
        // getMessage keys must match the names set on the columns above. Both are set after
        // table.initialise.
        this.table.tableData.properties.sortNameColumn = Shared.getMessage("Output");
        this.table.tableData.properties.sortAscendent = true;
        this.table.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        this.table.setFlatCellRender(Shared.getMessage("Status"), new MyTableCellRender(this.table));

        //editable
        this.table.setMinimumSize(new Dimension(0, 0));
        this.table.setEditable(false);
        this.table.allowEditing(false);
        this.add(this.table, BorderLayout.CENTER);
    }

    /**
     * This only repaints, so the status icons are drawn again; it does not re-read any data.
     */
    public void timer(){
        this.table.repaint();
    }

    /**
     * Row object for one output. It keeps the output itself for the output.* columns and a
     * description of the output's source camera.
     */
    private class OutputBean{
        VideoTranscoderStatusOutput output;
        String cameraDescription;

        public OutputBean(VideoTranscoderStatusOutput output){
            super();
            this.output = output;
            // With no source, the description stays null. If the lookup fails or returns no
            // device, the toString call throws. The description then becomes " - " and the error
            // is logged at INFO, so one bad source does not stop the table from loading.
            if(this.output.source != null){
                try{
                    this.cameraDescription = Shared.model.modelDevices.getDevice(this.output.source).toString();
                }
                catch(Exception ex){
                    this.cameraDescription = " - ";
                    Logger.getLogger(OutputBean.class.getName()).log(Level.INFO, "", ex);
                }
            }
        }
    }

    /**
     * Draws the status column as an icon only. Two labels are built once and reused for every
     * cell: one copies the table's normal cell look and the other its selected cell look.
     */
    private class MyTableCellRender extends FlatCellRender{
        private FlatLabel flatLabel;
        private FlatLabel flatLabelSelected;


        public MyTableCellRender(FlatTable flatTable) {
            super(flatTable);

            this.flatLabel = new FlatLabel();
            this.flatLabel.getLook().font = flatTable.getLook().cellFont;
            this.flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
            this.flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
            this.flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
            this.flatLabel.getLook().horizontalAlignment = JLabel.CENTER;

            this.flatLabelSelected = new FlatLabel();
            this.flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
            this.flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
            this.flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
            this.flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
            this.flatLabelSelected.getLook().horizontalAlignment = JLabel.CENTER;

        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            ImageIcon image = null;

            try{

                // The cast unboxes an Integer. Values 0 and 5 give gray, 1 and 2 blue, 3 green, 4
                // orange, 6 and 7 red, and any other number magenta. For example, a status of 4 in
                // a selected row returns flatLabelSelected carrying iconOrange.
                switch ((int) value) {
                    case 0:
                        image = iconGray;
                        break;
                    case 1:
                        image = iconBlue;
                        break;
                    case 2:
                        image = iconBlue;
                        break;
                    case 3:
                        image = iconGreen;
                        break;
                    case 4:
                        image = iconOrange;
                        break;
                    case 5:
                        image = iconGray;
                        break;
                    case 6:
                        image = iconRed;
                        break;
                    case 7:
                        image = iconRed;
                        break;
                    default:
                        image = iconMagenta;
                }

                if (isSelected) {
                    this.flatLabelSelected.setIcon(image);
                    return this.flatLabelSelected;
                } else {
                    this.flatLabel.setIcon(image);
                    return this.flatLabel;
                }

            }
            catch(Exception e){
                e.printStackTrace();
                this.flatLabel.setIcon(image);
                return this.flatLabel;
            }
        }
    }
}
