/*
 * Builds a Swing editor for styling one map layer at one zoom level as a fill line plus an
 * optional border line, each with a color, width, opacity, cap and join. A constructor stores the
 * layer and zoom and calls initialise(), which builds the two input tables, caches their cell
 * components and wires the buttons. setRecord then copies a GeoComplexLine or GeoLine into those
 * widgets. On Accept, the widget values are written back into the shared currentBackGeoLine and
 * currentBorderGeoLine, each is tagged with a database operation character, and the result goes to
 * the ImageListener, the widest-first ordering step and the preview image generator. imageListener
 * must be set before Accept is pressed.
 */
package art.client.GUI.components.window.gismanager.configurationLayers;

import art.client.GUI.listener.FilterListener;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatColorChooser;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.listeners.FlatColorChooserListener;
import art.library.model.devices.user.User;
import art.library.model.transactions.gis.GeoComplexLine;
import art.library.model.transactions.gis.GeoLine;
import art.library.osm.OSM;
import art.library.utils.resources.Resources;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.SwingConstants;

/**
 * The panel has the Accept toolbar in the south, a centered scale header in the north, and the
 * fill and border tables stacked in the center.
 */
public class PanelConfigurationLayersLayerEdit extends FlatPanel
{
    private boolean editable = false;
    private ImageListener imageListener = null;
    /**
     * Both values are text. Their concatenation keys the saved GeoComplexLine and names the
     * preview image; for example, layer "roads" and zoom "12" give "roads12". The zoom is parsed
     * with Integer.parseInt in setRecord(GeoComplexLine) and getRecord, so it must hold digits
     * whenever those run with a non-empty value.
     */
    private String selectedLayer = "", selectedZoom = "";
    /**
     * Rewritten by both setRecord overloads with the scale of the current zoom.
     */
    private FlatLabel filter = new FlatLabel(Shared.getMessage("Scale :: "));
    private User userCurrent = null;
    /**
     * The fill line. getRecord mutates it in place, and the Accept handler hands this same object
     * to the listener.
     */
    private GeoLine currentBackGeoLine = null;
    /**
     * The border line. Its fields are only written by getRecord when Has Border is ticked.
     */
    private GeoLine currentBorderGeoLine = null;
    /**
     * The lines sent to the preview and the listener. Every mutation adds at most one fill and one
     * border, and Accept clears the list before refilling it.
     */
    private List<GeoLine> currentLGeoLines = new ArrayList<>();
    private GeoComplexLine currentGeoComplexLine = null;
    /**
     * Holds the fill rows and the Has Border checkbox. Its cells are addressed by their translated
     * row labels.
     */
    private FlatTableInput table = new FlatTableInput(150);
    /**
     * Holds the border rows. It is shown only while Has Border is ticked.
     */
    private FlatTableInput tableBorder = new FlatTableInput(150);
    private FlatPanel north = new FlatPanel();
    private FlatPanel south = new FlatPanel();
    private FlatPanel tablesPanel = new FlatPanel();
    private FlatPanel tablePanel = new FlatPanel();
    private List<FilterListener> listeners = new ArrayList<>();
    /**
     * initialise() replaces this button and delete with new instances before attaching listeners,
     * so the instances created here are never the ones wired or shown.
     */
    private FlatButton accept = new FlatButton(Shared.getMessage("Accept"));
    private FlatButton delete = new FlatButton(Shared.getMessage("Delete"));
    private FlatButton clear = new FlatButton(Shared.getMessage("Clear"));
    /**
     * These placeholders are replaced in initialise() by the components the tables create for each
     * row, so reading them reads the table cells directly.
     */
    private FlatComboBox comboboxLineCap = new FlatComboBox();
    private FlatComboBox comboboxLineJoin = new FlatComboBox();
    private FlatComboBox comboboxBorderLineCap = new FlatComboBox();
    private FlatComboBox comboboxBorderLineJoin = new FlatComboBox();
    private FlatComboBox comboboxZoom = new FlatComboBox();
    private FlatTextField lineWidthField = new FlatTextField();
    private FlatTextField lineOpacityField = new FlatTextField();
    private FlatTextField borderWidthField = new FlatTextField();
    private FlatTextField borderOpacityField = new FlatTextField();
    private FlatCheckBox checkBorderLine = new FlatCheckBox();
    private FlatCheckBox checkFillLine = new FlatCheckBox();
    private FlatLabel borderLabel = new FlatLabel();
    private PanelConfigurationLayerPreview panelPreview = new PanelConfigurationLayerPreview();
    /**
     * Both popups, both choosers and both color buttons are filled in by events(), which runs on
     * every setRecord call.
     */
    private FlatPopupMenu popupLineColor = null;
    private FlatColorChooser flatColorChooserLine = null;
    private FlatButton buttonColorSelected = null;
    private FlatPopupMenu popupBorderColor = null;
    private FlatColorChooser flatBordeColorChooserLine = null;
    private FlatButton buttonBordeColorSelected = null;

    /**
     * initialise() already ends with clearRecord(), so the record is loaded twice here. The second
     * events() call binds fresh color popups to the same buttons.
     */
    public PanelConfigurationLayersLayerEdit()
    {
        initialise();
        events();
        clearRecord();
    }

    /**
     * Same as the default constructor, but it also keeps the user. The user is not read anywhere
     * in this class.
     */
    public PanelConfigurationLayersLayerEdit(User userCurrent)
    {
        this.userCurrent = userCurrent;
        initialise();
        events();
        clearRecord();
    }

    /**
     * setRecord calls events() itself, so the color buttons are bound even though events() is not
     * called directly here.
     */
    public PanelConfigurationLayersLayerEdit(GeoLine geoLine)
    {
        setMatteBorder(1, 0, 1, 1);
        initialise();
        setRecord(geoLine);
    }

    /**
     * Reuses the existing widgets instead of rebuilding them. Both lines are reset to new GeoLine
     * objects first, so a null argument leaves an empty editor state. The border is taken only
     * when isBorder() is true and the fill only when it is non-null, which puts the border before
     * the fill in the list.
     */
    public void reload(GeoComplexLine geoLine)
    {
        this.currentGeoComplexLine = geoLine;
        setMatteBorder(1, 0, 1, 1);
        this.currentLGeoLines.clear();
        this.currentBackGeoLine = new GeoLine();
        this.currentBorderGeoLine = new GeoLine();
        if(geoLine != null)
        {
            if(geoLine.isBorder())
            {
                this.currentBorderGeoLine = geoLine.getGeoBorderLine();
                this.currentLGeoLines.add(this.currentBorderGeoLine);
            }
            if(geoLine.getGeoFillLine() != null)
            {
                this.currentBackGeoLine = geoLine.getGeoFillLine();
                this.currentLGeoLines.add(this.currentBackGeoLine);
            }
            setRecord(geoLine);
        }
    }

    /**
     * selectedZoom stays "", so setRecord skips the scale header until setSelectedZoom supplies a
     * zoom.
     */
    public PanelConfigurationLayersLayerEdit(GeoComplexLine geoLine)
    {
        this.currentGeoComplexLine = geoLine;
        setMatteBorder(1, 0, 1, 1);
        initialise();
        if(geoLine != null)
        {
            if(geoLine.isBorder())
            {
                this.currentBorderGeoLine = geoLine.getGeoBorderLine();
                this.currentLGeoLines.add(this.currentBorderGeoLine);
            }
            if(geoLine.getGeoFillLine() != null)
            {
                this.currentBackGeoLine = geoLine.getGeoFillLine();
                this.currentLGeoLines.add(this.currentBackGeoLine);
            }
            setRecord(geoLine);
        }
    }

    /**
     * Layer and zoom must be stored before setRecord runs, because setRecord uses them to build
     * the header text and the Layer Name cell.
     */
    public PanelConfigurationLayersLayerEdit(GeoComplexLine geoLine, String selectedLayer, String selectedZoom)
    {
        this.selectedLayer = selectedLayer;
        this.selectedZoom = selectedZoom;
        this.currentGeoComplexLine = geoLine;
        setMatteBorder(1, 0, 1, 1);
        initialise();
        if(geoLine != null)
        {
            if(geoLine.isBorder())
            {
                this.currentBorderGeoLine = geoLine.getGeoBorderLine();
                this.currentLGeoLines.add(this.currentBorderGeoLine);
            }
            if(geoLine.getGeoFillLine() != null)
            {
                this.currentBackGeoLine = geoLine.getGeoFillLine();
                this.currentLGeoLines.add(this.currentBackGeoLine);
            }
            setRecord(geoLine);
        }
    }

    /**
     * Re-lays out and repaints both tables without changing any values.
     */
    public void reload()
    {
        table.revalidate();
        table.repaint();
        tableBorder.revalidate();
        tableBorder.repaint();
    }

    public void addListener(FilterListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Replaces every registered listener with the single one given.
     */
    public void setListener(FilterListener listener)
    {
        listeners.clear();
        listeners.add(listener);
    }

    public void removeListener(FilterListener listener)
    {
        listeners.remove(listener);
    }

    public void clearListeners(FilterListener listener)
    {
        listeners.clear();
    }

    /**
     * The row labels pass through Shared.getMessage, so they must match the translated labels used
     * when initialise() created the rows. The Zoom cell is locked whatever the argument.
     */
    public void setEditable(boolean value)
    {
        table.setEditable(Shared.getMessage("Is Visible"), value);
        table.setEditable(Shared.getMessage("Line Color"), value);
        table.setEditable(Shared.getMessage("Line Width"), value);
        table.setEditable(Shared.getMessage("Line Opacity"), value);
        table.setEditable(Shared.getMessage("LineCap"), value);
        table.setEditable(Shared.getMessage("LineJoin"), value);
        table.setEditable(Shared.getMessage("Zoom"), false);
        table.setEditable(Shared.getMessage("Has Border"), value);
        tableBorder.setEditable(Shared.getMessage("Border Color"), value);
        tableBorder.setEditable(Shared.getMessage("Border Width"), value);
        tableBorder.setEditable(Shared.getMessage("Border Opacity"), value);
        tableBorder.setEditable(Shared.getMessage("Border LineCap"), value);
        tableBorder.setEditable(Shared.getMessage("Border LineJoin"), value);
        accept.setEnabled(value);
    }

    /**
     * Loads a new GeoLine, so the widgets show whatever defaults that constructor gives.
     */
    public void clearRecord()
    {
        setRecord(new GeoLine());
    }

    /**
     * events() runs first so that buttonColorSelected and buttonBordeColorSelected are bound
     * before their looks are written. The scale header is built only when selectedZoom is
     * non-empty; for example, layer "roads" at zoom "12" gives "Layer roads Scale   1 : " followed
     * by OSM.getZoomScale(12), with the words translated.
     */
    public void setRecord(GeoComplexLine geoLine)
    {
        events();
        if(!this.selectedZoom.equals(""))
        {
            int intZoom = Integer.parseInt(this.selectedZoom);
            filter.setText(Shared.getMessage("Layer") + " " + this.selectedLayer + " " + Shared.getMessage("Scale") + "   1 : " + OSM.getZoomScale(intZoom));
        }
        table.setValue(Shared.getMessage("Layer Name"), this.selectedLayer);
        table.setValue(Shared.getMessage("Is Visible"), geoLine.isVisible());
        if(geoLine.isVisible())
        {
            // When the line is visible, the fill line must be non-null, since its cap, join,
            // color, width and opacity are all read from it.
            int lineCap = geoLine.getGeoFillLine().getLineCap();
            int lineJoin = geoLine.getGeoFillLine().getLineJoin();
            this.buttonColorSelected.getLook().colorBackground = geoLine.getGeoFillLine().getColorLine();
            lineWidthField.setText(Double.toString(geoLine.getGeoFillLine().getWidth()));
            lineOpacityField.setText(Double.toString(geoLine.getGeoFillLine().getOpacity()));
            // The stored cap and join integers are used directly as combo indices, so only 0 to 2
            // match the three entries created in initialise().
            this.comboboxLineCap.setSelectedIndex(lineCap);
            this.comboboxLineJoin.setSelectedIndex(lineJoin);
            if(geoLine.isBorder())
            {
                this.buttonBordeColorSelected.getLook().colorBackground = geoLine.getGeoBorderLine().getColorLine();
                this.borderWidthField.setText(Double.toString(geoLine.getGeoBorderLine().getWidth()));
                this.borderOpacityField.setText(Double.toString(geoLine.getGeoBorderLine().getOpacity()));
                this.comboboxBorderLineCap.setSelectedIndex(geoLine.getGeoBorderLine().getLineCap());
                this.comboboxBorderLineJoin.setSelectedIndex(geoLine.getGeoBorderLine().getLineJoin());
                table.setValue(Shared.getMessage("Has Border"), geoLine.isBorder());
            }
            else
            {
                // With no border, the border widgets get width 0 and opacity 1, so a later Has
                // Border tick starts from these values.
                this.borderWidthField.setText(Double.toString(0d));
                this.borderOpacityField.setText(Double.toString(1d));
            }
        }
        else
        {
            // An invisible layer resets both width and opacity pairs and then disables the fill
            // controls, which also unticks Has Border.
            lineWidthField.setText(Double.toString(0d));
            lineOpacityField.setText(Double.toString(1d));
            this.borderWidthField.setText(Double.toString(0d));
            this.borderOpacityField.setText(Double.toString(1d));
            this.setVisibleFillOptions(false);
        }
        // Repaint and revalidate the two tables and their container so the new cell values and any
        // visibility changes show.
        table.repaint();
        tableBorder.repaint();
        tablesPanel.repaint();
        table.revalidate();
        tableBorder.revalidate();
        tablesPanel.revalidate();
    }

    /**
     * Unlike the GeoComplexLine overload, this one fills only the fill-line widgets. It then keeps
     * geoLine itself as currentBackGeoLine, so a later getRecord writes into the object that was
     * passed in.
     */
    public void setRecord(GeoLine geoLine)
    {
        events();
        // The whole concatenated text, scale included, is passed to getMessage as one key.
        filter.setText(Shared.getMessage("Scale :: 1 x " + OSM.getZoomScale(geoLine.getZoom())));
        table.setValue(Shared.getMessage("Layer Name"), geoLine.getLayer());
        this.buttonColorSelected.getLook().colorBackground = geoLine.getColorLine();
        this.lineWidthField.setText(Double.toString(geoLine.getWidth()));
        this.lineOpacityField.setText(Double.toString(geoLine.getOpacity()));
        this.comboboxLineCap.setSelectedIndex(geoLine.getLineCap());
        this.comboboxLineJoin.setSelectedIndex(geoLine.getLineJoin());
        this.comboboxZoom.setSelectedItem(geoLine.getZoom());
        this.currentBackGeoLine = geoLine;
    }

    /**
     * Writes the widget values into currentBackGeoLine and, when Has Border is ticked, into
     * currentBorderGeoLine, in place. Callers such as the Accept handler read those fields rather
     * than the returned object. The width and opacity texts must parse as doubles and selectedZoom
     * as an int, or a NumberFormatException escapes. When Is Visible is off, only the layer name
     * is written.
     */
    public GeoComplexLine getRecord()
    {
        this.currentBackGeoLine.setLayer(getSelectedLayer());
        if((Boolean) this.table.getValue(Shared.getMessage("Is Visible")))
        {
            // The color is stored twice, as an RGB int and as a Color. new Color(int) makes it
            // fully opaque, so transparency is carried only by the opacity field.
            this.currentBackGeoLine.setColorLineInt(this.buttonColorSelected.getLook().colorBackground.getRGB());
            this.currentBackGeoLine.setColorLine(new Color(this.buttonColorSelected.getLook().colorBackground.getRGB()));
            this.currentBackGeoLine.setWidth(Double.parseDouble(this.lineWidthField.getText()));
            this.currentBackGeoLine.setOpacity(Double.parseDouble(this.lineOpacityField.getText()));
            this.currentBackGeoLine.setLineCap(this.comboboxLineCap.getSelectedIndex());
            this.currentBackGeoLine.setLineJoin(this.comboboxLineJoin.getSelectedIndex());
            this.currentBackGeoLine.setZoom(Integer.parseInt(getSelectedZoom()));
            // The border line's layer and zoom are set here as well, so both lines share the same
            // key fields.
            if((Boolean) table.getValue(Shared.getMessage("Has Border")))
            {
                this.currentBorderGeoLine.setColorLineInt(this.buttonBordeColorSelected.getLook().colorBackground.getRGB());
                this.currentBorderGeoLine.setColorLine(new Color(this.buttonBordeColorSelected.getLook().colorBackground.getRGB()));
                this.currentBorderGeoLine.setWidth(Double.parseDouble(this.borderWidthField.getText()));
                this.currentBorderGeoLine.setOpacity(Double.parseDouble(this.borderOpacityField.getText()));
                this.currentBorderGeoLine.setLineCap(this.comboboxBorderLineCap.getSelectedIndex());
                this.currentBorderGeoLine.setLineJoin(this.comboboxBorderLineJoin.getSelectedIndex());
                this.currentBorderGeoLine.setLayer(getSelectedLayer());
                this.currentBorderGeoLine.setZoom(Integer.parseInt(getSelectedZoom()));
            }
        }
        return new GeoComplexLine();
    }

    /**
     * Rows must exist before the getComponentValue lookups below and before clearRecord(), whose
     * events() call fetches the color buttons from these tables. Reordering these steps would
     * cause the casts or the button lookups to fail.
     */
    private void initialise()
    {
        // The combo entries are labels only; the selected index, 0 to 2, is what is stored on the
        // line and later passed to BasicStroke.
        String lineCap[] = {"Miter", "Round", "Bevel"};
        String lineJoin[] = {"Butt", "Round", "Square"};
        OSM.getlZooms().toArray();

        this.currentBackGeoLine = new GeoLine();
        this.currentBorderGeoLine = new GeoLine();

        table.addCheckBox(Shared.getMessage("Is Visible"), Shared.getMessage("Yes"), Shared.getMessage("No"));
        table.addButton(Shared.getMessage("Line Color"), "", 24);
        // Width cells accept 0 to 20 and opacity cells accept 0 to 1. The border rows use the same
        // ranges.
        table.addNumericTextField(Shared.getMessage("Line Width"), 0.0, 20.0);
        table.addNumericTextField(Shared.getMessage("Line Opacity"), 0.0, 1.0);
        table.addComboBox(Shared.getMessage("LineCap"), lineCap);
        table.addComboBox(Shared.getMessage("LineJoin"), lineJoin);
        table.addTitle("");

        table.addCheckBox(Shared.getMessage("Has Border"), Shared.getMessage("Yes"), Shared.getMessage("No"));
        table.addTitle("");

        // border TableInput
        tableBorder.addTitle(Shared.getMessage("Border Line"));
        tableBorder.addButton(Shared.getMessage("Border Color"), "", 24);
        tableBorder.addNumericTextField(Shared.getMessage("Border Width"), 0.0, 20.0);
        tableBorder.addNumericTextField(Shared.getMessage("Border Opacity"), 0.0, 1.0);
        tableBorder.addComboBox(Shared.getMessage("Border LineCap"), lineCap);
        tableBorder.addComboBox(Shared.getMessage("Border LineJoin"), lineJoin);

        table.setEnabled(true);
        tableBorder.setEnabled(true);
        setEditable(true);

        // Placing the tables in the NORTH slot of tablePanel keeps them at their preferred height
        // instead of stretching them over the panel.
        tablesPanel.setLayout(new BorderLayout());
        tablesPanel.add(table.getScrollPane(), BorderLayout.NORTH);
        tablesPanel.add(tableBorder.getScrollPane(), BorderLayout.CENTER);

        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(tablesPanel, BorderLayout.NORTH);
        tablePanel.setRaisedBorder(1, 0, 1, 1);

        setLayout(new BorderLayout());
        add(tablePanel, BorderLayout.CENTER);
        setMinimumSize(new Dimension(300, 300));

        this.filter.getLook().horizontalAlignment = SwingConstants.CENTER;
        this.filter.revalidate();
        // north
        this.north.setLayout(new BorderLayout());
        this.north.setPreferredSize(new Dimension(28, 28));
        this.north.setRaisedBorder(1, 0, 1, 0);
        this.north.add(this.filter, BorderLayout.CENTER);
        add(this.north, BorderLayout.NORTH);

        FlatPanel northeast = new FlatPanel();
        northeast.setLayout(new BorderLayout());
        northeast.add(this.clear, BorderLayout.CENTER);
        northeast.setRaisedBorder(0, 1, 0, 0, new Insets(2, 2, 2, 2));
        this.clear.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));

        // south
        FlatPanel panelAccept = new FlatPanel();
        panelAccept.setLayout(new BorderLayout());
        panelAccept.setMatteBorder(1, 0, 1, 0);

        // The Accept listener added further down is attached to this new instance, which is the
        // one placed in the south panel.
        accept = new FlatButton(Shared.getMessage("Accept"));
        accept.setMnemonic('A');
        accept.getLook().border = false;
        accept.getLook().horizontalAlignment = SwingConstants.CENTER;
        accept.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/check19.png"));
        accept.revalidate();
        panelAccept.add(accept, BorderLayout.CENTER);
        this.south.setLayout(new GridLayout(1, 1));
        this.south.setPreferredSize(new Dimension(64, 28));
        this.south.add(panelAccept);
        this.south.revalidate();

        delete = new FlatButton(Shared.getMessage("Delete"));
        delete.setMnemonic('D');
        delete.getLook().border = false;
        delete.getLook().horizontalAlignment = SwingConstants.CENTER;
        delete.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
        delete.revalidate();

        add(this.south, BorderLayout.SOUTH);

        // Each cast assumes the row type created above for that label, for example a numeric text
        // field for Line Width and a combo box for LineCap.
        this.lineWidthField = (FlatTextField) table.getComponentValue(Shared.getMessage("Line Width"));
        this.lineOpacityField = (FlatTextField) table.getComponentValue(Shared.getMessage("Line Opacity"));
        this.borderWidthField = (FlatTextField) tableBorder.getComponentValue(Shared.getMessage("Border Width"));
        this.borderOpacityField = (FlatTextField) tableBorder.getComponentValue(Shared.getMessage("Border Opacity"));
        this.comboboxLineCap = (FlatComboBox) table.getComponentValue(Shared.getMessage("LineCap"));
        this.comboboxLineJoin = (FlatComboBox) table.getComponentValue(Shared.getMessage("LineJoin"));
        this.comboboxBorderLineCap = (FlatComboBox) tableBorder.getComponentValue(Shared.getMessage("Border LineCap"));
        this.comboboxBorderLineJoin = (FlatComboBox) tableBorder.getComponentValue(Shared.getMessage("Border LineJoin"));

        this.comboboxLineCap.addItemListener(new MyComboListener());
        this.comboboxLineJoin.addItemListener(new MyComboListener());
        this.comboboxBorderLineCap.addItemListener(new MyComboListener());
        this.comboboxBorderLineJoin.addItemListener(new MyComboListener());

        this.flatColorChooserLine = new FlatColorChooser();
        // Fetched from the title row of the border table by its translated label.
        borderLabel = (FlatLabel) tableBorder.getComponentValue(Shared.getMessage("Border Line"));
        table.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
        checkBorderLine = (FlatCheckBox) table.getComponentValue(Shared.getMessage("Has Border"));
        checkFillLine = (FlatCheckBox) table.getComponentValue(Shared.getMessage("Is Visible"));

        // Ticking Has Border shows the border table, and unticking hides it.
        checkBorderLine.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                setVisibleBorderOptions(checkBorderLine.isSelected());
            }
        });

        // Toggling Is Visible enables or disables the fill widgets through setVisibleFillOptions.
        checkFillLine.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                setVisibleFillOptions(checkFillLine.isSelected());
            }
        });

        // The border table starts hidden until the Has Border checkbox is ticked.
        setVisibleBorderOptions(false);
        clearRecord();

        // Rebuilds currentLGeoLines from scratch on each press. On success it saves, orders,
        // renders and refreshes, in that order.
        accept.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                currentLGeoLines.clear();

                if((Boolean) table.getValue(Shared.getMessage("Is Visible")))
                {
                    // The numeric cells return their text, which is parsed here. A non-numeric
                    // entry throws before any line is changed.
                    double fillWidth = Double.parseDouble((String) table.getValue(Shared.getMessage("Line Width")));
                    // Example: fill 4 and border 6 with Has Border ticked passes. Fill 6 and
                    // border 4 is rejected, and so is border 0.5. With Has Border unticked, only a
                    // negative fill width is rejected.
                    double borderWidth = Double.parseDouble((String) tableBorder.getValue(Shared.getMessage("Border Width")));
                    // only valid widths are stored; a border must be at least 1 and not thinner than the fill line
                    if(!((fillWidth < 0d) || (((borderWidth < 1d) && ((Boolean) table.getValue(Shared.getMessage("Has Border"))))) || (fillWidth > borderWidth) && ((Boolean) table.getValue(Shared.getMessage("Has Border")))))
                    {
                        // Copies the widgets into both lines before they are tagged and listed.
                        getRecord();
                        // A line with an id above zero is tagged 'U', and any other line is tagged
                        // 'C'.
                        if(currentBackGeoLine.getId() > 0)
                        {
                            currentBackGeoLine.setDatabaseOperation('U');
                        }
                        else
                        {
                            currentBackGeoLine.setDatabaseOperation('C');
                        }
                        currentLGeoLines.add(currentBackGeoLine);

                        if((Boolean) table.getValue(Shared.getMessage("Has Border")))
                        {
                            if(currentBorderGeoLine.getId() > 0)
                            {
                                currentBorderGeoLine.setDatabaseOperation('U');
                            }
                            else
                            {
                                currentBorderGeoLine.setDatabaseOperation('C');
                            }
                            currentLGeoLines.add(currentBorderGeoLine);
                        }
                        else
                        {
                            // Without a border, the border line is tagged 'D' whatever its id and
                            // is left out of currentLGeoLines, so the preview shows the fill
                            // alone.
                            if(currentBorderGeoLine.getId() > 0)
                            {
                                currentBorderGeoLine.setDatabaseOperation('D');
                            }
                            else
                            {
                                currentBorderGeoLine.setDatabaseOperation('D');
                            }
                        }
                    }
                    else
                    {
                        // The list has already been cleared, so a rejected entry leaves
                        // currentLGeoLines empty and nothing is saved or redrawn.
                        return;
                    }
                }
                else
                {
                    // An invisible layer tags both lines 'D' and adds neither to the list, so the
                    // preview and refresh receive an empty list.
                    getRecord();
                    if(currentBackGeoLine != null)
                    {
                        currentBackGeoLine.setDatabaseOperation('D');
                    }
                    if(currentBorderGeoLine != null)
                    {
                        currentBorderGeoLine.setDatabaseOperation('D');
                    }
                }
                // Created on first use so that a panel opened without a GeoComplexLine can still
                // save.
                if(currentGeoComplexLine == null)
                {
                    currentGeoComplexLine = new GeoComplexLine();
                }
                // Both lines are attached even when tagged 'D', so the listener receives the
                // deletions as well as the updates.
                currentGeoComplexLine.setGeoFillLine(currentBackGeoLine);
                currentGeoComplexLine.setGeoBorderLine(currentBorderGeoLine);
                // salvar a informação na lista definitiva
                imageListener.saveGeoComplexLine(getSelectedLayer() + getSelectedZoom(), currentGeoComplexLine);
                // ordenar a lista, colocando a mais larga na frente
                orderCurrentListGeoLines();
                // chamar a geração de imagem
                ConfigurationLayerUtils.savePreviewBufferedImage(selectedLayer + selectedZoom, currentLGeoLines);
                // refresh na imagem da layer selecionada
                imageListener.refreshImageLayer(currentLGeoLines);
                // Once the tagged objects have been passed on, deleted lines are swapped for new
                // GeoLine objects, so later edits do not modify what the listener received.
                if(currentBackGeoLine.getDatabaseOperation() == 'D')
                {
                    currentBackGeoLine = new GeoLine();
                }
                if(currentBorderGeoLine.getDatabaseOperation() == 'D')
                {
                    currentBorderGeoLine = new GeoLine();
                }
            }
        });

        delete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                String name = (String) table.getValue(Shared.getMessage("Layer Name"));
                if(!name.isEmpty())
                {
                    for(FilterListener listener : listeners)
                    {
                    }
                }
            }
        });

        // Resets the widgets to the values of a new GeoLine.
        clear.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                clearRecord();
            }
        });
    }

    /**
     * Only the first two entries are compared; the list holds at most two after Accept or reload.
     * Example: [fill 4, border 6] becomes [border 6, fill 4], so the wider line is drawn first and
     * the narrower one on top.
     */
    public void orderCurrentListGeoLines()
    {
        // ordena para deixar o que tem maior espessura primeiro
        if(currentLGeoLines.size() > 1)
        {
            if(currentLGeoLines.get(0).getWidth() < currentLGeoLines.get(1).getWidth())
            {
                Collections.reverse(currentLGeoLines);
            }
        }
    }

    /**
     * Draws every line, in list order, onto a 32 by 32 transparent image as the same diagonal, so
     * later lines cover earlier ones. The result is written as imgName plus ".png" under the
     * preview icons folder. An empty list writes a fully transparent image. IOException is logged;
     * other exceptions propagate.
     */
    public void savePreviewImage(String imgName, List<GeoLine> lLines)
    {
        int imageWidth = 32;
        int imageHeight = 32;
        try
        {
            // Cria uma imagem em memória com as dimensões desejadas
            BufferedImage bufferedImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB_PRE);
            for(int i = 0; i < lLines.size(); i++)
            {
                // Obtém o contexto gráfico (Graphics2D) da imagem
                Graphics2D g2d = bufferedImage.createGraphics();
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
                g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);

                // Define a GeoLine que será desenhada
                GeoLine geoLine = lLines.get(i);

                // Define a cor da linha com base na cor da GeoLine
                g2d.setColor(geoLine.getColorLine());

                // Define o estilo da linha com base nas configurações da GeoLine
                BasicStroke stroke = new BasicStroke(Double.valueOf(geoLine.getWidth()).intValue(), geoLine.getLineCap(), geoLine.getLineJoin());

                g2d.setStroke(stroke);

                // Desenha a linha na imagem
                int startX = 10;
                int startY = 26;
                int endX = 26;
                int endY = 10;
                g2d.drawLine(startX, startY, endX, endY);

                // Libera o contexto gráfico
                g2d.dispose();
            }

            // Salva a imagem em um arquivo
            File file = Resources.getResourceFile("data/art.client/icons/menuPreviewLayers/" + imgName + ".png");
            ImageIO.write(bufferedImage, "png", file);
        }
        catch(IOException ex)
        {
            Logger.getLogger(PanelConfigurationLayerPreview.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Needs the table rows from initialise(), since it fetches both color buttons by label. Each
     * call creates a new chooser and popup per button and adds another action listener to that
     * button. Choosing a fill color immediately runs getRecord; a border color reaches the line
     * only at the next getRecord.
     */
    public void events()
    {
        this.buttonColorSelected = (FlatButton) table.getComponentValue(Shared.getMessage("Line Color"));
        this.buttonColorSelected.getLook().opaque = true;
        this.buttonColorSelected.getLook().border = false;
        this.buttonColorSelected.getLook().borderRollover = false;
        this.buttonColorSelected.getLook().borderSelected = false;
        this.buttonColorSelected.revalidate();

        this.flatColorChooserLine = new FlatColorChooser();
        this.popupLineColor = new FlatPopupMenu();
        this.popupLineColor.add(flatColorChooserLine);

        this.buttonColorSelected.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                flatColorChooserLine.setSelectedColor(buttonColorSelected.getLook().colorBackground);
                // The popup is at least 600 wide and 356 tall; for example, a 120-pixel button
                // still opens a 600-wide popup. It appears directly below the button.
                popupLineColor.setPreferredSize(new Dimension(Math.max(buttonColorSelected.getWidth(), 600), 356));
                popupLineColor.show(buttonColorSelected, 0, buttonColorSelected.getHeight());
            }
        });

        this.flatColorChooserLine.setListener(new FlatColorChooserListener()
        {
            @Override
            public void accept(Color color)
            {
                popupLineColor.setVisible(false);
                // The button's background is the stored fill color, which getRecord reads back.
                buttonColorSelected.getLook().colorBackground = color;
                buttonColorSelected.revalidate();
                buttonColorSelected.repaint();
                getRecord();
            }

            @Override
            public void cancel()
            {
                popupLineColor.setVisible(false);
            }
        });

        // Color - border
        this.buttonBordeColorSelected = (FlatButton) tableBorder.getComponentValue(Shared.getMessage("Border Color"));
        this.buttonBordeColorSelected.getLook().opaque = true;
        this.buttonBordeColorSelected.getLook().border = false;
        this.buttonBordeColorSelected.getLook().borderRollover = false;
        this.buttonBordeColorSelected.getLook().borderSelected = false;
        this.buttonBordeColorSelected.revalidate();

        this.flatBordeColorChooserLine = new FlatColorChooser();
        this.popupBorderColor = new FlatPopupMenu();
        this.popupBorderColor.add(flatBordeColorChooserLine);

        this.buttonBordeColorSelected.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                flatBordeColorChooserLine.setSelectedColor(buttonBordeColorSelected.getLook().colorBackground);
                popupBorderColor.setPreferredSize(new Dimension(Math.max(buttonColorSelected.getWidth(), 600), 356));
                popupBorderColor.show(buttonBordeColorSelected, 0, buttonBordeColorSelected.getHeight());
            }
        });

        this.flatBordeColorChooserLine.setListener(new FlatColorChooserListener()
        {
            @Override
            public void accept(Color color)
            {
                popupBorderColor.setVisible(false);
                // The border color is kept only on the button until the next getRecord copies it
                // into the border line.
                buttonBordeColorSelected.getLook().colorBackground = color;
                buttonBordeColorSelected.revalidate();
                buttonBordeColorSelected.repaint();
            }

            @Override
            public void cancel()
            {
                popupBorderColor.setVisible(false);
            }
        });
    }

    public PanelConfigurationLayerPreview getPanelPreview()
    {
        return panelPreview;
    }

    public void setPanelPreview(PanelConfigurationLayerPreview panelPreview)
    {
        this.panelPreview = panelPreview;
    }

    /**
     * Shows or hides the whole border table; the border values themselves are kept.
     */
    public void setVisibleBorderOptions(boolean value)
    {
        tableBorder.setVisible(value);
    }

    /**
     * Disabling also unticks Has Border and locks that checkbox. Enabling does not re-tick it, so
     * the border stays off until the user chooses it again.
     */
    public void setVisibleFillOptions(boolean value)
    {
        this.lineWidthField.setEnabled(value);
        this.lineOpacityField.setEnabled(value);
        this.comboboxLineCap.setEnabled(value);
        this.comboboxLineJoin.setEnabled(value);
        this.buttonColorSelected.setEnabled(value);
        if(!value)
        {
            this.table.setValue(Shared.getMessage("Has Border"), value);
        }
        this.checkBorderLine.setEnabled(value);
        // Follows the fill state, so the border cells can only be edited while the fill controls
        // are enabled.
        this.tableBorder.setEditable(value);
    }

    public String getSelectedLayer()
    {
        return selectedLayer;
    }

    /**
     * Also shown in the Layer Name cell and used as the layer on both lines, but only on the next
     * setRecord or getRecord.
     */
    public void setSelectedLayer(String selectedLayer)
    {
        this.selectedLayer = selectedLayer;
    }

    public String getSelectedZoom()
    {
        return selectedZoom;
    }

    /**
     * Must hold an integer string before getRecord or Accept runs, because both parse it.
     */
    public void setSelectedZoom(String selectedZoom)
    {
        this.selectedZoom = selectedZoom;
    }

    public ImageListener getImageListener()
    {
        return imageListener;
    }

    /**
     * Accept calls this listener's saveGeoComplexLine and refreshImageLayer methods, so it must be
     * set before the button is used.
     */
    public void setImageListener(ImageListener imageListener)
    {
        this.imageListener = imageListener;
    }

    private class MyComboListener implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent e)
        {
        }
    }

    // Getters & Setters
    public boolean getEditable()
    {
        return editable;
    }

} //--- end of the PanelConfigurationLayersLayerEdit
