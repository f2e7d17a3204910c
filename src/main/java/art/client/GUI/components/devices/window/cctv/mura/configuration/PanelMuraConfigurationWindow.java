/*
 * Edits one window of a Mura layout configuration through a labelled input table, and lets the
 * user pick the window's video source from a popup list of the configuration's sources. The
 * constructor builds the widgets in initialise and then fills them in reload, which also binds
 * rows back to fields of the window configuration or to changeFiltering and changePosition, so
 * edits flow straight into that shared object. Source changes go through sourceSelection, which
 * opens PopupSources around the shared tableSources list, and sourceSelected, which stores the
 * chosen name and refreshes the read-only source rows. Position and source changes repaint the
 * layout diagram passed in.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatColorPicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class PanelMuraConfigurationWindow extends FlatPanel {
    /**
     * Configuration whose lsource list fills the sources table and whose getSource resolves the
     * window's source name for the source rows.
     */
    private MuraConfiguration muraConfiguration = null;
    /**
     * Window being edited; reload writes default image settings into it, and the bindings and
     * listeners write user changes into it directly.
     */
    private MuraConfigurationLayoutWindow windowConfiguration = null;
    /**
     * May be null; reloadSource then skips the repaint.
     */
    private PanelMuraConfigurationLayoutDiagram panelMuraConfigurationLayoutDiagram = null;
    private FlatTableInput tableInput = null;
    private FlatButton buttonSelect = null;
    private FlatButton buttonDelete = null;
    /**
     * Sources list, created in initialise but shown only inside PopupSources, which places it in
     * its own panel each time one is built.
     */
    private FlatTableVerticalFilter tableSources = null;
    /**
     * Read in initialise to decide whether the Select and Delete buttons exist, and in every
     * reload to set which rows accept input.
     */
    private boolean editing = false;
    private boolean selected = false;
    /**
     * Latest popup opened by sourceSelection, kept so sourceSelected can hide it after a choice.
     */
    private PopupSources popup = null;

    /**
     * Constructor
     */
    public PanelMuraConfigurationWindow(MuraConfiguration muraConfiguration, MuraConfigurationLayoutWindow windowConfiguration, PanelMuraConfigurationLayoutDiagram panelMuraConfigurationLayoutDiagram, boolean editing, boolean selected) {
	super();
	this.muraConfiguration = muraConfiguration;
	this.windowConfiguration = windowConfiguration;
	this.panelMuraConfigurationLayoutDiagram = panelMuraConfigurationLayoutDiagram;
	this.editing = editing;
	this.selected = selected;
	// initialise must run first, because reload writes into tableInput and tableSources, which
	// initialise creates.
	initialise();
	reload();
    }

    /**
     * Set the selection status
     */
    public void selection(boolean selection) {
	// The internal hooks run on every call, even when the state does not change.
	selected = selection;
	if (selected) {
	    selectionInternal();
	} else {
	    deselectionInternal();
	}
    }

    /**
     * Set the selection status
     */
    @Override
    public void selection() {
	selection(true);
    }

    /**
     * Set the selection status
     */
    @Override
    public void deselection() {
	selection(false);
    }

    /**
     * Set the self selection status
     */
    private void selectionInternal() {
    }

    /**
     * Set the self deselection status
     */
    private void deselectionInternal() {
    }

    /**
     * Reload the configuration
     */
    public void reload() {
	// Values and bindings are loaded in separate try blocks, so a failure while loading values (a
	// bad cast, a non-numeric slider string) does not skip the bindings.
	try {
	    // Every row first follows the editing flag, then the window number and the five source
	    // rows are locked again, since the source is changed only through the Select and Delete
	    // buttons.
	    tableInput.setEditable(editing);
	    tableInput.setEditable(Shared.getMessage("Number"), false);
	    tableInput.setEditable(Shared.getMessage("Number "), false);
	    tableInput.setEditable(Shared.getMessage("Group"), false);
	    tableInput.setEditable(Shared.getMessage("Name"), false);
	    tableInput.setEditable(Shared.getMessage("Type"), false);
	    tableInput.setEditable(Shared.getMessage("Description"), false);
	    ((FlatSlider2)tableInput.getComponentValue(Shared.getMessage("Brightness"))).setEditable(editing);
	    ((FlatSlider2)tableInput.getComponentValue(Shared.getMessage("Contrast"))).setEditable(editing);
	    ((FlatSlider2)tableInput.getComponentValue(Shared.getMessage("Hue"))).setEditable(editing);
	    ((FlatSlider2)tableInput.getComponentValue(Shared.getMessage("Saturation"))).setEditable(editing);
	    // Rows whose labels end in a space ("Top ", "Number " and so on) belong to the stream
	    // region and source sections; the same words without the space are the window and position
	    // rows.
	    tableInput.setValue(Shared.getMessage("Number"), windowConfiguration.number);
	    tableInput.setValue(Shared.getMessage("Z order"), windowConfiguration.Z);
	    tableInput.setValueIndex(Shared.getMessage("Filtering"), getFilteringIndex(windowConfiguration.windowFiltering));
	    tableInput.setValue(Shared.getMessage("Alpha"), windowConfiguration.alpha);
	    // Position and stream region rows are filled only when those objects exist; otherwise the
	    // rows keep whatever they showed before.
	    if (windowConfiguration.position != null) {
		tableInput.setValue(Shared.getMessage("Top"), windowConfiguration.position.top);
		tableInput.setValue(Shared.getMessage("Left"), windowConfiguration.position.left);
		tableInput.setValue(Shared.getMessage("Bottom"), windowConfiguration.position.bottom);
		tableInput.setValue(Shared.getMessage("Right"), windowConfiguration.position.right);
	    }
	    if (windowConfiguration.streamRegion != null) {
		tableInput.setValue(Shared.getMessage("Top "), windowConfiguration.streamRegion.top);
		tableInput.setValue(Shared.getMessage("Left "), windowConfiguration.streamRegion.left);
		tableInput.setValue(Shared.getMessage("Bottom "), windowConfiguration.streamRegion.bottom);
		tableInput.setValue(Shared.getMessage("Right "), windowConfiguration.streamRegion.right);
	    }
	    // The button acts as a colour swatch: both its enabled and disabled backgrounds take the
	    // stored colour, so the colour shows even while the table is read-only.
	    FlatButton buttonBackground = (FlatButton)tableInput.getComponentValue(Shared.getMessage("Background color"));
	    buttonBackground.getLook().colorBackground = getColor(windowConfiguration.backgroundColor);
	    buttonBackground.getLook().colorBackgroundDisabled = getColor(windowConfiguration.backgroundColor);
	    buttonBackground.revalidate();
	    // Missing image settings are written back into the window configuration as defaults (50,
	    // 50, 0 and 50) before the sliders read them, so reload itself changes the model.
	    if (windowConfiguration.brightness == null) {
		windowConfiguration.brightness = "50";
	    }
	    if (windowConfiguration.contrast == null) {
		windowConfiguration.contrast = "50";
	    }
	    if (windowConfiguration.hue == null) {
		windowConfiguration.hue = "0";
	    }
	    if (windowConfiguration.saturation == null) {
		windowConfiguration.saturation = "50";
	    }
	    setSliderValue("Brightness", 0, windowConfiguration.brightness, 100);
	    setSliderValue("Contrast", 0, windowConfiguration.contrast, 100);
	    // Hue is the only slider given a signed range, -180 to 180; the other three run 0 to 100.
	    setSliderValue("Hue", -180, windowConfiguration.hue, 180);
	    setSliderValue("Saturation", 0, windowConfiguration.saturation, 100);
	} catch (Exception e) {
	}
	try {
	    // Each row is bound either to a named field of an object or to a named method of this
	    // panel; changeFiltering and changePosition are reached only through these strings, so
	    // renaming either method breaks its binding.
	    tableInput.setField(Shared.getMessage("Z order"), windowConfiguration, "Z");
	    tableInput.setFieldIndex(Shared.getMessage("Filtering"), this, "changeFiltering");
	    tableInput.setField(Shared.getMessage("Alpha"), windowConfiguration, "alpha");
	    // All four position rows share changePosition, which rewrites the whole position at once.
	    tableInput.setField(Shared.getMessage("Top"), this, "changePosition");
	    tableInput.setField(Shared.getMessage("Left"), this, "changePosition");
	    tableInput.setField(Shared.getMessage("Bottom"), this, "changePosition");
	    tableInput.setField(Shared.getMessage("Right"), this, "changePosition");
	    tableInput.setField(Shared.getMessage("Top "), windowConfiguration.streamRegion, "top");
	    tableInput.setField(Shared.getMessage("Left "), windowConfiguration.streamRegion, "left");
	    tableInput.setField(Shared.getMessage("Bottom "), windowConfiguration.streamRegion, "bottom");
	    tableInput.setField(Shared.getMessage("Right "), windowConfiguration.streamRegion, "right");
	    ((FlatSlider2)tableInput.getComponentValue(Shared.getMessage("Brightness"))).setField(windowConfiguration, "brightness");
	    ((FlatSlider2)tableInput.getComponentValue(Shared.getMessage("Contrast"))).setField(windowConfiguration, "contrast");
	    ((FlatSlider2)tableInput.getComponentValue(Shared.getMessage("Hue"))).setField(windowConfiguration, "hue");
	    ((FlatSlider2)tableInput.getComponentValue(Shared.getMessage("Saturation"))).setField(windowConfiguration, "saturation");
	} catch (Exception e) {
	}
	// Source rows are refreshed after the bindings so they show windowConfiguration.source as it
	// now stands.
	reloadSource();
	// Select the current source in the sources table and scroll it into view
	try {
	    // The list is rebuilt from lsource on every reload, then the window's current source is
	    // looked up by name and selected.
	    tableSources.clearSelection();
	    tableSources.tableData.setData(muraConfiguration.lsource.toArray());
	    MuraConfigurationSource source = muraConfiguration.getSource(windowConfiguration.source);
	    tableSources.setSelectedObjects(new MuraConfigurationSource[] { source });
	    JViewport viewport = (JViewport)tableSources.table.getParent();
	    Rectangle cellRectangle = tableSources.table.getCellRect(tableSources.table.getSelectedRow(), 0, true);
	    Rectangle visibleRectangle = viewport.getVisibleRect();
	    // The target rectangle starts at the selected cell but has the viewport's full size, so
	    // scrolling brings the row to the top where the list is long enough; for example a row at
	    // y=440 in a 200-pixel viewport gives a rectangle from 440 to 640, which fits only when
	    // 440 is the first visible line.
	    tableSources.scrollRectToVisible(new Rectangle(cellRectangle.x, cellRectangle.y, (int)visibleRectangle.getWidth(), (int)visibleRectangle.getHeight()));
	} catch (Exception e) {
	}
    }

    /**
     * Set one image setting slider from its stored value
     */
    private void setSliderValue(String label, int minimum, String value, int maximum) {
	// A non-numeric stored value leaves just this slider unchanged; the exception is caught here,
	// so the caller goes on to the next slider.
	try {
	    ((FlatSlider2)tableInput.getComponentValue(Shared.getMessage(label))).setValue(minimum, Integer.parseInt(value), maximum);
	} catch (Exception e) {
	}
    }

    /**
     * Reload the source information
     */
    private void reloadSource() {
	// The five rows are blanked first, so when the source lookup fails or yields nothing (for
	// example after Delete sets the name to null) the exception below leaves them empty rather
	// than showing the previous source.
	try {
	    tableInput.setValue(Shared.getMessage("Number "), "");
	    tableInput.setValue(Shared.getMessage("Group"), "");
	    tableInput.setValue(Shared.getMessage("Name"), "");
	    tableInput.setValue(Shared.getMessage("Type"), "");
	    tableInput.setValue(Shared.getMessage("Description"), "");
	    MuraConfigurationSource source = muraConfiguration.getSource(windowConfiguration.source);
	    tableInput.setValue(Shared.getMessage("Number "), "" + source.number);
	    tableInput.setValue(Shared.getMessage("Group"), source.group);
	    tableInput.setValue(Shared.getMessage("Name"), source.name);
	    tableInput.setValue(Shared.getMessage("Type"), source.getSourceType());
	    tableInput.setValue(Shared.getMessage("Description"), source.description);
	} catch (Exception e) {
	}
	// The repaint sits outside the try, so it happens even when no source was found.
	if (panelMuraConfigurationLayoutDiagram != null) {
	    panelMuraConfigurationLayoutDiagram.repaint();
	}
    }

    /**
     * Initialise the component
     */
    private void initialise() {
	// Initialise the window's configuration input table
	FlatPanel panelTable = new FlatPanel();
	// Rows appear in the order they are added, and their labels are the keys used by every later
	// getValue, setValue, setField and getComponentValue call.
	tableInput = new FlatTableInput(200);
	// The position of each entry here is the index that getFilteringIndex returns and
	// changeFiltering receives, so the three must keep the same order.
	String[] filtering = new String[] { Shared.getMessage("Nearest"), Shared.getMessage("Bilinear"), Shared.getMessage("Constant"), Shared.getMessage("Gaussian"), Shared.getMessage("Pyramidal"), Shared.getMessage("Anisotropic") };
	tableInput.addTitle(Shared.getMessage("Window configuration"), 24);
	tableInput.addNumericTextField(Shared.getMessage("Number"), 0, 65535, 22);
	tableInput.addNumericTextField(Shared.getMessage("Z order"), 0, 65535, 22);
	tableInput.addComboBox(Shared.getMessage("Filtering"), filtering, 22);
	tableInput.addNumericTextField(Shared.getMessage("Alpha"), 0, 255, 22);
	tableInput.addButton(Shared.getMessage("Background color"), "", 24);
	tableInput.addTitle(Shared.getMessage("Position"), 24);
	// Position rows accept values down to -65535, while the stream region rows below start at 0.
	tableInput.addNumericTextField(Shared.getMessage("Top"), -65535, 65535, 22);
	tableInput.addNumericTextField(Shared.getMessage("Left"), -65535, 65535, 22);
	tableInput.addNumericTextField(Shared.getMessage("Bottom"), -65535, 65535, 22);
	tableInput.addNumericTextField(Shared.getMessage("Right"), -65535, 65535, 22);
	tableInput.addTitle(Shared.getMessage("Stream region"), 24);
	tableInput.addNumericTextField(Shared.getMessage("Top "), 0, 65535, 22);
	tableInput.addNumericTextField(Shared.getMessage("Left "), 0, 65535, 22);
	tableInput.addNumericTextField(Shared.getMessage("Bottom "), 0, 65535, 22);
	tableInput.addNumericTextField(Shared.getMessage("Right "), 0, 65535, 22);
	tableInput.addTitle(Shared.getMessage("Image settings"), 24);
	tableInput.addComponent(Shared.getMessage("Brightness"), new FlatSlider2(0, 100), 22);
	tableInput.addComponent(Shared.getMessage("Contrast"), new FlatSlider2(0, 100), 22);
	tableInput.addComponent(Shared.getMessage("Hue"), new FlatSlider2(0, 100), 22);
	tableInput.addComponent(Shared.getMessage("Saturation"), new FlatSlider2(0, 100), 22);
	tableInput.addTitle(Shared.getMessage("Source "), 24);
	// Select and Delete are built only in editing mode; otherwise buttonSelect and buttonDelete
	// stay null.
	if (editing) {
	    FlatPanel panelSourceButtons = new FlatPanel();
	    FlatPanel panelSelect = new FlatPanel();
	    buttonSelect = new FlatButton(Shared.getMessage("Select"));
	    buttonSelect.getLook().horizontalAlignment = SwingConstants.CENTER;
	    buttonSelect.revalidate();
	    buttonSelect.addActionListener(new java.awt.event.ActionListener() {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent evt) {
		    sourceSelection();
		}
	    });
	    panelSelect.setRaisedBorder(0, 0, 0, 1);
	    panelSelect.setLayout(new BorderLayout());
	    panelSelect.add(buttonSelect, BorderLayout.CENTER);
	    FlatPanel panelDelete = new FlatPanel();
	    buttonDelete = new FlatButton(Shared.getMessage("Delete"));
	    buttonDelete.getLook().horizontalAlignment = SwingConstants.CENTER;
	    buttonDelete.revalidate();
	    buttonDelete.addActionListener(new java.awt.event.ActionListener() {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent evt) {
		    // Delete clears both the source type and the source name, then reloadSource blanks the
		    // source rows and repaints the diagram.
		    windowConfiguration.sourceType = null;
		    windowConfiguration.source = null;
		    reloadSource();
		}
	    });
	    panelDelete.setLayout(new BorderLayout());
	    panelDelete.add(buttonDelete, BorderLayout.CENTER);
	    panelDelete.setRaisedBorder(0, 1, 0, 0);
	    panelSourceButtons.setLayout(new java.awt.GridLayout(1, 2));
	    panelSourceButtons.add(panelSelect);
	    panelSourceButtons.add(panelDelete);
	    panelSourceButtons.setRaisedBorder(1, 0, 0, 0);
	    tableInput.addComponent(Shared.getMessage("Source"), panelSourceButtons, 24);
	}
	tableInput.addTextField(Shared.getMessage("Number "), 22);
	tableInput.addTextField(Shared.getMessage("Group"), 22);
	tableInput.addTextField(Shared.getMessage("Name"), 22);
	tableInput.addTextField(Shared.getMessage("Type"), 22);
	tableInput.addTextField(Shared.getMessage("Description"), 22);
	// The table starts fully read-only; reload then applies the editing flag.
	tableInput.setEditable(false);
	tableInput.revalidate();
	// The background button is styled as an opaque swatch with no border, so the colour set in
	// reload is all it shows.
	FlatButton buttonBackgroundColor = (FlatButton)tableInput.getComponentValue(Shared.getMessage("Background color"));
	buttonBackgroundColor.getLook().opaque = true;
	buttonBackgroundColor.getLook().border = false;
	buttonBackgroundColor.getLook().borderRollover = false;
	buttonBackgroundColor.getLook().borderSelected = false;
	buttonBackgroundColor.getLook().borderThickness = 0;
	buttonBackgroundColor.revalidate();
	buttonBackgroundColor.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		backgroundSelection(evt);
	    }
	});
	panelTable.setLayout(new BorderLayout());
	panelTable.add(tableInput.getScrollPane(), BorderLayout.CENTER);
	// Width is left to the surrounding layout; height is the full table height plus one pixel.
	panelTable.setPreferredSize(new Dimension(0, tableInput.getDimensionHeight() + 1));
	// Initialise the sources table
	tableSources = new FlatTableVerticalFilter("Table source");
	// Column width fractions add up to 1.0 (0.1 + 0.15 + 0.2 + 0.2 + 0.35); the Type column reads
	// getSourceType instead of a field.
	tableSources.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"), "number", 0.1f, false, true, 0));
	tableSources.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "group", 0.15f, false, true, 2));
	tableSources.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.2f, false, true, 2));
	tableSources.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "getSourceType", 0.2f, false, true, 2));
	tableSources.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Description"), "description", 0.35f, false, true, 2));
	tableSources.initialise();
	// Sort properties are set after initialise, ordering the list by ascending source number.
	tableSources.tableData.properties.sortNameColumn = Shared.getMessage("Number");
	tableSources.tableData.properties.sortAscendent = true;
	// Single-interval selection, but only the first selected row is
	// ever used.
	tableSources.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	tableSources.setEditable(false);
	tableSources.allowEditing(false);
	// Only a double-click acts: it calls sourceSelected, the same path as the popup's Accept
	// button.
	tableSources.addFlatTableListener(new SourceTableListener());
	// Initialise the component
	setLayout(new BorderLayout());
	// Only the input table is added here; the sources list appears only inside PopupSources.
	add(panelTable, BorderLayout.CENTER);
    }

    /**
     * Get the filtering index by name
     */
    private int getFilteringIndex(String name) {
	// A null name throws inside the try and yields 0, the same as any unrecognised name.
	try {
	    if (name.equalsIgnoreCase("Nearest")) {
		return 0;
	    }
	    if (name.equalsIgnoreCase("Bilinear")) {
		return 1;
	    }
	    if (name.equalsIgnoreCase("TopRight")) {
		return 2;
	    }
	    if (name.equalsIgnoreCase("Gaussian")) {
		return 3;
	    }
	    if (name.equalsIgnoreCase("Pyramidal")) {
		return 4;
	    }
	    if (name.equalsIgnoreCase("Anisotropic")) {
		return 5;
	    }
	    return 0;
	} catch (Exception e) {
	    return 0;
	}
    }

    /**
     * Change the window's filtering
     */
    private void changeFiltering(Integer filtering) {
	// Maps the combo index back to the stored name; any index outside 0 to 5 stores "Bilinear".
	switch (filtering) {
	case 0:
	    windowConfiguration.windowFiltering = "Nearest";
	    break;
	case 1:
	    windowConfiguration.windowFiltering = "Bilinear";
	    break;
	case 2:
	    windowConfiguration.windowFiltering = "TopRight";
	    break;
	case 3:
	    windowConfiguration.windowFiltering = "Gaussian";
	    break;
	case 4:
	    windowConfiguration.windowFiltering = "Pyramidal";
	    break;
	case 5:
	    windowConfiguration.windowFiltering = "Anisotropic";
	    break;
	default:
	    windowConfiguration.windowFiltering = "Bilinear";
	    break;
	}
    }

    /**
     * Change the window position
     */
    private void changePosition(String action) {
	// All four values are parsed before any is stored, so one non-numeric row leaves the whole
	// position unchanged; stored values pass through int, so a typed "007" is saved as "7".
	try {
	    int top = Integer.parseInt((String)tableInput.getValue(Shared.getMessage("Top")));
	    int left = Integer.parseInt((String)tableInput.getValue(Shared.getMessage("Left")));
	    int bottom = Integer.parseInt((String)tableInput.getValue(Shared.getMessage("Bottom")));
	    int right = Integer.parseInt((String)tableInput.getValue(Shared.getMessage("Right")));
	    windowConfiguration.position.top = "" + top;
	    windowConfiguration.position.left = "" + left;
	    windowConfiguration.position.bottom = "" + bottom;
	    windowConfiguration.position.right = "" + right;
	    panelMuraConfigurationLayoutDiagram.repaint();
	} catch (Exception e) {
	}
    }

    /**
     * Background color selection
     */
    private void backgroundSelection(java.awt.event.ActionEvent evt) {
	try {
	    // The listener updates the model string and the swatch for every colour the picker
	    // reports.
	    FlatButton buttonColor = (FlatButton)evt.getSource();
	    FlatColorPicker colorPicker = new FlatColorPicker(true, true);
	    colorPicker.addColorListener(colorModel -> {
		windowConfiguration.backgroundColor = getColor(colorModel.getColor());
		buttonColor.getLook().colorBackground = colorModel.getColor();
		buttonColor.getLook().colorBackgroundDisabled = colorModel.getColor();
		buttonColor.revalidate();
	    });
	    // The picker opens on the swatch's current colour.
	    colorPicker.setColor(buttonColor.getLook().colorBackground);
	    FlatPopupMenu popupColor = new FlatPopupMenu();
	    popupColor.setPreferredSize(new Dimension(564, 248));
	    popupColor.add(colorPicker);
	    // An x of button width minus 564 lines up the popup's right edge with the button's; for a
	    // 200-pixel button the popup starts 364 pixels to its left, just below it.
	    popupColor.show(buttonColor, buttonColor.getWidth() - 564, buttonColor.getHeight());
	} catch (Exception e) {
	}
    }

    /**
     * Source selection
     */
    private void sourceSelection() {
	try {
	    // The popup covers this panel's grandparent: its origin is converted into the root
	    // window's coordinates and its size copied. A root that is not a FlatWindow, or a missing
	    // parent, throws and nothing opens.
	    FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
	    Component component = getParent().getParent();
	    Point p = SwingUtilities.convertPoint(component, 0, 0, window);
	    // The PopupSources constructor shows itself; a new popup is built on each click and
	    // replaces the reference kept in popup.
	    popup = new PopupSources(window, p.x, p.y, component.getWidth(), component.getHeight());
	} catch (Exception e) {
	}
    }

    /**
     * Get the color value from a java color object
     */
    private String getColor(Color color) {
	try {
	    // Colours are stored as "0x" followed by alpha, blue, green and red as two hex digits
	    // each, so opaque red (255, 0, 0) becomes "0xFF0000FF"; a null colour yields "0x00000000".
	    String result = "0x";
	    result += String.format("%02X", color.getAlpha());
	    result += String.format("%02X", color.getBlue());
	    result += String.format("%02X", color.getGreen());
	    result += String.format("%02X", color.getRed());
	    return result;
	} catch (Exception e) {
	    return "0x00000000";
	}
    }

    /**
     * Get the java object from a color value
     */
    private java.awt.Color getColor(String color) {
	try {
	    // Reads the same layout back by character position: characters 4-5 are blue, 6-7 green and
	    // 8-9 red, so "0xFF0000FF" gives red 255. A string shorter than ten characters or with
	    // non-hex digits returns black.
	    int alpha = Integer.parseInt(color.substring(2, 4), 16);
	    alpha = 255;
	    int blue = Integer.parseInt(color.substring(4, 6), 16);
	    int green = Integer.parseInt(color.substring(6, 8), 16);
	    int red = Integer.parseInt(color.substring(8, 10), 16);
	    return new java.awt.Color(red, green, blue, alpha);
	} catch (Exception e) {
	    return java.awt.Color.black;
	}
    }

    /**
     * Source select
     */
    private void sourceSelected() {
	try {
	    // Only the first selected row is used; with none selected the index throws and the source
	    // stays as it was.
	    MuraConfigurationSource source = (MuraConfigurationSource)tableSources.getSelectedData()[0];
	    // The source is stored by name, which getSource resolves again whenever the rows are
	    // reloaded.
	    windowConfiguration.source = source.name;
	    reloadSource();
	} catch (Exception e) {
	}
	// The popup is hidden even when no row was selected.
	if (popup != null) {
	    popup.setVisible(false);
	}
    }

    /**
     * Sources table listener
     */
    private class SourceTableListener extends FlatTableListener {
	@Override
	public void selection(Object[] objects) {
	}

	@Override
	public void doubleClick(Object[] objects) {
	    sourceSelected();
	}

	@Override
	public void modified(Object object) {
	}

	@Override
	public void add(int index) {
	}

	@Override
	public void delete(Object[] objects, java.awt.event.KeyEvent evt) {
	}

	@Override
	public void button(Object object, Object[] objects) {
	}
    }

    /**
     * Popup sources list class
     */
    @SuppressWarnings("serial")
    private class PopupSources extends FlatPopupMenu {
	private FlatButton buttonAccept = null;
	private FlatButton buttonCancel = null;

	/**
	 * Constructor
	 */
	public PopupSources(Component c, int x, int y, int width, int height) {
	    // initComponents runs before sizing so the popup's contents exist when the constructor
	    // shows it at the end.
	    super();
	    initComponents();
	    setPreferredSize(new Dimension(width, height));
	    getLook().border = false;
	    revalidate();
	    super.show(c, x, y);
	}

	/**
	 * Initialise the component
	 */
	private void initComponents() {
	    setOpaque(true);
	    FlatPanel panelTable = new FlatPanel();
	    panelTable.setLayout(new BorderLayout());
	    // Adding the shared tableSources here moves it out of any earlier popup's panel, since a
	    // Swing component has only one parent.
	    panelTable.add(tableSources, BorderLayout.CENTER);
	    panelTable.setRaisedBorder(0, 0, 1, 0);
	    FlatPanel panelButtons = new FlatPanel();
	    FlatPanel panelAccept = new FlatPanel();
	    buttonAccept = new FlatButton(Shared.getMessage("&Accept"));
	    buttonAccept.getLook().horizontalAlignment = SwingConstants.CENTER;
	    buttonAccept.revalidate();
	    buttonAccept.addActionListener(new java.awt.event.ActionListener() {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent evt) {
		    // Accept takes the same path as a double-click in the list.
		    sourceSelected();
		}
	    });
	    panelAccept.setRaisedBorder(0, 0, 0, 1);
	    panelAccept.setLayout(new BorderLayout());
	    panelAccept.add(buttonAccept, BorderLayout.CENTER);
	    FlatPanel panelCancel = new FlatPanel();
	    buttonCancel = new FlatButton(Shared.getMessage("&Cancel"));
	    buttonCancel.getLook().horizontalAlignment = SwingConstants.CENTER;
	    buttonCancel.revalidate();
	    buttonCancel.addActionListener(new java.awt.event.ActionListener() {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent evt) {
		    // Cancel only hides the popup and leaves the window's source unchanged.
		    setVisible(false);
		}
	    });
	    panelCancel.setLayout(new BorderLayout());
	    panelCancel.add(buttonCancel, BorderLayout.CENTER);
	    panelCancel.setRaisedBorder(0, 1, 0, 0);
	    panelButtons.setLayout(new java.awt.GridLayout(1, 2));
	    panelButtons.add(panelAccept);
	    panelButtons.add(panelCancel);
	    panelButtons.setRaisedBorder(1, 0, 0, 0);
	    // In the SOUTH position only the 36-pixel height takes effect; the width stretches to the
	    // popup's.
	    panelButtons.setPreferredSize(new Dimension(36, 36));
	    setLayout(new BorderLayout());
	    add(new FlatTitle(Shared.getMessage("Sources"), 24), BorderLayout.NORTH);
	    add(panelTable, BorderLayout.CENTER);
	    add(panelButtons, BorderLayout.SOUTH);
	}
    }
}
