/*
 * Edits the list of sources in a Mura configuration. Two check-box tables choose which source
 * types are listed, a sortable table with multiple selection shows the matching sources, and each
 * selected source opens as a PanelMuraConfigurationSource tab on the right side of a split pane.
 * changeTypeSelection rebuilds the list from muraConfiguration.lsource and the type flags, the add
 * and remove actions change the configuration and then call it, and selectionSources turns the
 * table selection into tabs. The selected and editing flags decide whether Add source and Remove
 * source buttons are placed in the menu of the enclosing FlatWindow. The constructor must run
 * initialise before reload, because reload reads the tables that initialise creates.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceApplication;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceHTML;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceIP;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceImage;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceInput;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVLC;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoLanaccess;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoSiqura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoVLC;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoVerint;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Overrides the FlatPanel events selection() and deselection(), and routes both through
 * selection(boolean) so the window buttons and the selected flag change together.
 */
public class PanelMuraConfigurationSources extends FlatPanel
{
    /**
     * Used here only to be handed to each PanelMuraConfigurationSource built in selectionSources.
     */
    private Mura mura = null;
    /**
     * Changed in place: the add methods and removeSource alter its source list, and reload
     * replaces the reference with a new configuration.
     */
    private MuraConfiguration muraConfiguration = null;
    private FlatSplitPane flatSplitPane1 = null;
    /**
     * Check boxes for the IP, Input, HTML, Application and Image source types.
     */
    private FlatTableInput table1 = null;
    /**
     * Check boxes for the VLC, Verint, Lanaccess, Siqura and VLC2 source types.
     */
    private FlatTableInput table2 = null;
    /**
     * Lists the sources of muraConfiguration whose type is ticked in table1 or table2; its
     * selection drives the tabs in panel7.
     */
    private FlatTableVerticalFilter table3 = null;
    /**
     * Stays null until the first call to selectionSources, which builds a new pane on every call.
     */
    private FlatTabbedPane flatTabbedPane1 = null;
    /**
     * Created anew on each Add source click; the add methods hide it, so they rely on that click
     * having happened first.
     */
    private FlatPopupMenu popupMenu = null;
    /**
     * Right side of the split pane; holds the Selected sources title and the current tab pane.
     */
    private FlatPanel panel7 = null;
    private FlatButton buttonAddSource = null;
    private FlatButton buttonAddIP = null;
    private FlatButton buttonAddInput = null;
    private FlatButton buttonAddHTML = null;
    private FlatButton buttonAddApplication = null;
    private FlatButton buttonAddImage = null;
    private FlatButton buttonAddVLC = null;
    private FlatButton buttonAddVerint = null;
    private FlatButton buttonAddLanaccess = null;
    private FlatButton buttonAddSiqura = null;
    private FlatButton buttonAddVLC2 = null;
    private FlatButton buttonRemoveSource = null;
    /**
     * Tab panel last selected through the tab change listener, kept so it can be deselected before
     * the next tab panel is selected.
     */
    private PanelMuraConfigurationSource panelSelected = null;
    /**
     * When false, selectionInternal adds no buttons to the window, so sources can be viewed but
     * not added or removed from here.
     */
    private boolean editing = false;
    /**
     * Set only by selection(boolean); selectionInternal adds buttons only while it is true.
     */
    private boolean selected = false;
    /**
     * The ten type flags mirror the check boxes. All start true, so every type is listed at first,
     * and reload writes them back into the check boxes so the filter survives a reload.
     */
    private boolean selectionIP = true;
    private boolean selectionInput = true;
    private boolean selectionHtml = true;
    private boolean selectionApplication = true;
    private boolean selectionImage = true;
    private boolean selectionVlc = true;
    private boolean selectionVerint = true;
    private boolean selectionLanaccess = true;
    private boolean selectionVLC2 = true;
    private boolean selectionSiqura = true;
    /**
     * Row index saved in reload before the table is refilled. When it is not -1, the sources
     * selected before are selected again afterwards by name.
     */
    private int selectedRowInTable3;

    /**
     * Construtor
     */
    public PanelMuraConfigurationSources(Mura mura, MuraConfiguration muraConfiguration, boolean editing)
    {
        // Stored before initialise so they are set before any component exists; reload stores the
        // configuration again together with the editing flag.
        this.mura = mura;
        this.muraConfiguration = muraConfiguration;

        // Must come before reload: reload's first call reads table3 outside any try block, so a
        // null table would throw from the constructor.
        initialise();

        // At this point table3 has no selected row, so getSelectedRow gives -1 and reload does not
        // try to restore a selection.
        reload(muraConfiguration, editing);
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT
    //----------------------------------------------------------------------------------------------------------------
    public void selection(boolean value)
    {
        // The flag is stored before the internal call because selectionInternal reads it; with
        // false the window buttons are only removed.
        selected = value;

        if (value == true)
        {
            selectionInternal();
        }
        else
        {
            deselectionInternal();
        }
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT
    //----------------------------------------------------------------------------------------------------------------
    @Override
    public void selection()
    {
        selection(true);
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT
    //----------------------------------------------------------------------------------------------------------------
    @Override
    public void deselection()
    {
        selection(false);
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT : SelectionInternal
    //----------------------------------------------------------------------------------------------------------------
    private void selectionInternal()
    {
        // Removing the buttons first keeps repeated calls from adding them again on top of those
        // already shown.
        deselectionInternal();

        try
        {
            if ((selected == true) && (editing == true))
            {
                // If the panel is not yet in a window, or its root is not a FlatWindow, the cast
                // or the calls on window throw and the empty catch below leaves the menu
                // unchanged.
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelMuraConfigurationSources.this);

                // Buttons
                window.addButtonSeparator();
                window.addButtonMenu(new FlatButton[]{
                    buttonAddSource
                });

                // Remove source is offered only while table3 has at least one selected row;
                // selectionSources ends by calling selection(), so a new table selection updates
                // this choice.
                if (table3.getSelectedData().length > 0)
                {
                    window.addButtonSeparator();
                    window.addButtonMenu(new FlatButton[]{
                        buttonRemoveSource
                    });
                }

                // Refresh screen
                window.revalidate();
                window.repaint();
            }
        }
        catch (Exception e)
        {
        }
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT : DeselectionInternal
    //----------------------------------------------------------------------------------------------------------------
    private void deselectionInternal()
    {
        // Clean screen
        try
        {
            // Both buttons are removed even if one was never added; any failure, such as the panel
            // having no FlatWindow root, is swallowed.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelMuraConfigurationSources.this);

            window.removeComponentMenu(new Component[]{
                buttonAddSource
            });
            window.removeComponentMenu(new Component[]{
                buttonRemoveSource
            });
        }
        catch (Exception e)
        {
        }
    }


    //----------------------------------------------------------------------------------------------------------------
    // FUNCIONALITY
    //----------------------------------------------------------------------------------------------------------------
    public void reload(MuraConfiguration muraConfiguration, boolean editing)
    {
        // Holds the currently selected sources so their tabs can be rebuilt after the table is
        // refilled. They are captured first, because changeTypeSelection below clears the table
        // selection.
        Object[] selectedData = table3.getSelectedData();

        // Only used to tell whether anything was selected; the rows themselves are matched by name
        // later, since the refilled table may hold different objects.
        selectedRowInTable3 = table3.table.getSelectedRow();

        // The new configuration and editing flag are stored before the table is refilled, because
        // changeTypeSelection reads muraConfiguration and selectionInternal reads editing.
        this.muraConfiguration = muraConfiguration;
        this.editing = editing;

        // Takes the window buttons away; the selectionInternal call further down adds them back
        // according to the new editing flag.
        deselectionInternal();

        // Initialise
        try
        {
            // The translated labels act as keys and must match the labels given to addCheckBox in
            // initialise and read in changeTypeSelection, or the lookup finds no check box.
            table1.setValue(Shared.getMessage("IP"), selectionIP);
            table1.setValue(Shared.getMessage("Input"), selectionInput);
            table1.setValue(Shared.getMessage("HTML"), selectionHtml);
            table1.setValue(Shared.getMessage("Application"), selectionApplication);
            table1.setValue(Shared.getMessage("Image"), selectionImage);
            table2.setValue(Shared.getMessage("VLC"), selectionVlc);
            table2.setValue(Shared.getMessage("Verint"), selectionVerint);
            table2.setValue(Shared.getMessage("Lanaccess"), selectionLanaccess);
            table2.setValue(Shared.getMessage("VLC2"), selectionVLC2);
            table2.setValue(Shared.getMessage("Siqura"), selectionSiqura);

            // Each check box is handed this panel and the method name changeTypeSelection as a
            // string, so renaming that method is not caught by the compiler.
            table1.setField(Shared.getMessage("IP"), this, "changeTypeSelection");
            table1.setField(Shared.getMessage("Input"), this, "changeTypeSelection");
            table1.setField(Shared.getMessage("HTML"), this, "changeTypeSelection");
            table1.setField(Shared.getMessage("Application"), this, "changeTypeSelection");
            table1.setField(Shared.getMessage("Image"), this, "changeTypeSelection");

            table2.setField(Shared.getMessage("VLC"), this, "changeTypeSelection");
            table2.setField(Shared.getMessage("Verint"), this, "changeTypeSelection");
            table2.setField(Shared.getMessage("Lanaccess"), this, "changeTypeSelection");
            table2.setField(Shared.getMessage("Siqura"), this, "changeTypeSelection");
            table2.setField(Shared.getMessage("VLC2"), this, "changeTypeSelection");

            // Refills table3 from the new configuration and clears its selection, which is why
            // selectedData and the row index were captured at the start.
            changeTypeSelection(true);
        }
        catch (Exception e)
        {
        }

        // Selection and panel source
        selectionInternal();
        // The selection is restored by name, among the rows of the refilled table.
        if (selectedRowInTable3 != -1)
        {
            // Example: if Cam A and Cam B were selected, and the refilled table has one row named
            // Cam B and two named Cam A, all three rows are reselected, because each row is
            // checked against every old name; rows with a null name are never matched.
            if ((selectedData != null) && (selectedData.length > 0))
            {
                List<Object> reselected = new ArrayList<Object>();
                for (int i = 0; i < table3.table.getRowCount(); i++)
                {
                    // Each row of the refilled table is compared with the previously selected
                    // sources, and the inner loop stops at the first name that matches, so a row
                    // is added at most once.
                    MuraConfigurationSource row = (MuraConfigurationSource) table3.tableData.getData(i);
                    for (Object object : selectedData)
                    {
                        if ((row.name != null) && row.name.equals(((MuraConfigurationSource) object).name))
                        {
                            reselected.add(row);
                            break;
                        }
                    }
                }
                // The objects passed are rows of the new table data, so the selection refers to
                // sources of the new configuration, and the tabs built next show those sources.
                table3.setSelectedObjects(reselected.toArray());

                // The tab panels are rebuilt for the sources of the new configuration.
                selectionSources(table3.getSelectedData());
            }
        }

        // Refresh screen
        revalidate();
        // Only this panel is refreshed here; the window itself was refreshed inside
        // selectionInternal when buttons were added.
        repaint();
    }


    //----------------------------------------------------------------------------------------------------------------
    // GUI
    //----------------------------------------------------------------------------------------------------------------
    private void initialise()
    {
        // The whole layout is built inside one try; if a step throws, the catch swallows it and
        // the fields not yet created stay null for reload and the event handlers.
        try
        {
            buttonAddSource = new FlatButton();

            // -----------------------
            // Button: Add source
            // -----------------------
            buttonAddSource = new FlatButton(Shared.getMessage("&Add source"));
            buttonAddSource.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/plug-silhouette.png"));
            // The preferred width is taken from the caption text through getStringWidth, and the
            // same sizing is used for every button below.
            buttonAddSource.setPreferredSize(new Dimension(buttonAddSource.getStringWidth(), 0));
            buttonAddSource.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    // A fresh popup is built on every click and stored in popupMenu so that the
                    // add methods can hide it after a choice.
                    popupMenu = new FlatPopupMenu();
                    // Ten rows in one column, one for each type button added next; the row count
                    // and the height factor below must change if a type is added.
                    popupMenu.setLayout(new GridLayout(10, 1));
                    popupMenu.add(buttonAddIP);
                    popupMenu.add(buttonAddInput);
                    popupMenu.add(buttonAddHTML);
                    popupMenu.add(buttonAddApplication);
                    popupMenu.add(buttonAddImage);
                    popupMenu.add(buttonAddVLC);
                    popupMenu.add(buttonAddVerint);
                    popupMenu.add(buttonAddLanaccess);
                    popupMenu.add(buttonAddSiqura);
                    popupMenu.add(buttonAddVLC2);

                    // Each entry is as tall as the Add source button: for example, a button 30
                    // pixels high gives a popup 128 by 300 pixels.
                    popupMenu.setPreferredSize(new Dimension(128, buttonAddSource.getHeight() * 10));
                    FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelMuraConfigurationSources.this);
                    // convertPoint maps a point of buttonAddSource into window coordinates, and
                    // the popup is shown one button height lower so it opens beneath the button.
                    Point p = SwingUtilities.convertPoint(buttonAddSource, 0, buttonAddSource.getY(), window);
                    popupMenu.show(window, p.x, p.y + buttonAddSource.getHeight());
                }
            });

            // -----------------------
            // Button: Add IP
            // -----------------------
            buttonAddIP = new FlatButton(Shared.getMessage("&IP stream"));
            buttonAddIP.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/security-camera.png"));
            buttonAddIP.setPreferredSize(new Dimension(buttonAddIP.getStringWidth(), 0));
            // Each type button below only calls its own add method, which creates a source of the
            // matching class.
            buttonAddIP.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    addIPStream();
                }
            });

            // -----------------------
            // Button: Add input
            // -----------------------
            buttonAddInput = new FlatButton(Shared.getMessage("&Input"));
            buttonAddInput.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-projector.png"));
            buttonAddInput.setPreferredSize(new Dimension(buttonAddInput.getStringWidth(), 0));
            buttonAddInput.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    addInput();
                }
            });

            // -----------------------
            // Button: Add HTML
            // -----------------------
            buttonAddHTML = new FlatButton(Shared.getMessage("&HTML"));
            buttonAddHTML.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-mozilla.png"));
            buttonAddHTML.setPreferredSize(new Dimension(buttonAddHTML.getStringWidth(), 0));
            buttonAddHTML.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    addHTML();
                }
            });

            // -----------------------
            // Button: Add application
            // -----------------------
            buttonAddApplication = new FlatButton(Shared.getMessage("&Application"));
            buttonAddApplication.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/windows.png"));
            buttonAddApplication.setPreferredSize(new Dimension(buttonAddApplication.getStringWidth(), 0));
            buttonAddApplication.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    addApplication();
                }
            });

            // -----------------------
            // Button: Add Image
            // -----------------------
            buttonAddImage = new FlatButton(Shared.getMessage("&Image"));
            buttonAddImage.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-picture.png"));
            buttonAddImage.setPreferredSize(new Dimension(buttonAddImage.getStringWidth(), 0));
            buttonAddImage.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    addImage();
                }
            });

            // -----------------------
            // Button: Add VLC
            // -----------------------
            buttonAddVLC = new FlatButton(Shared.getMessage("&VLC"));
            buttonAddVLC.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-vlc.png"));
            buttonAddVLC.setPreferredSize(new Dimension(buttonAddVLC.getStringWidth(), 0));
            buttonAddVLC.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    addVLC();
                }
            });

            // -----------------------
            // Button: Add Verint
            // -----------------------
            buttonAddVerint = new FlatButton(Shared.getMessage("V&erint"));
            buttonAddVerint.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/security-camera.png"));
            buttonAddVerint.setPreferredSize(new Dimension(buttonAddVerint.getStringWidth(), 0));
            buttonAddVerint.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    addVerint();
                }
            });

            // -----------------------
            // Button: Add Siqura
            // -----------------------
            buttonAddSiqura = new FlatButton(Shared.getMessage("&Siqura"));
            buttonAddSiqura.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/security-camera.png"));
            buttonAddSiqura.setPreferredSize(new Dimension(buttonAddSiqura.getStringWidth(), 0));
            buttonAddSiqura.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    addSiqura();
                }
            });

            // -----------------------
            // Button: Add VLC2
            // -----------------------
            buttonAddVLC2 = new FlatButton(Shared.getMessage("&VLC2"));
            buttonAddVLC2.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/security-camera.png"));
            buttonAddVLC2.setPreferredSize(new Dimension(buttonAddVLC2.getStringWidth(), 0));
            buttonAddVLC2.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    addVLC2();
                }
            });

            // -----------------------
            // Button: Add Lanaccess
            // -----------------------
            buttonAddLanaccess = new FlatButton(Shared.getMessage("&Lanaccess"));
            buttonAddLanaccess.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/security-camera.png"));
            buttonAddLanaccess.setPreferredSize(new Dimension(buttonAddLanaccess.getStringWidth(), 0));
            buttonAddLanaccess.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    addLanaccess();
                }
            });

            // -----------------------
            // Button: Remove source
            // -----------------------
            buttonRemoveSource = new FlatButton(Shared.getMessage("&Remove source"));
            buttonRemoveSource.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
            buttonRemoveSource.setPreferredSize(new Dimension(buttonRemoveSource.getStringWidth(), 0));
            buttonRemoveSource.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    removeSource();
                }
            });

            // -----------------------
            // Flat split panel
            // -----------------------
            flatSplitPane1 = new FlatSplitPane();
            FlatPanel panel1 = new FlatPanel();
            FlatPanel panel2 = new FlatPanel();
            FlatPanel panel3 = new FlatPanel();
            FlatPanel panel4 = new FlatPanel();
            // table1 and table2 each hold five check boxes; their labels are the keys through
            // which reload and changeTypeSelection set and read them.
            table1 = new FlatTableInput(125);
            table1.addCheckBox(Shared.getMessage("IP"), "", "", 22);
            table1.addCheckBox(Shared.getMessage("Input"), "", "", 22);
            table1.addCheckBox(Shared.getMessage("HTML"), "", "", 22);
            table1.addCheckBox(Shared.getMessage("Application"), "", "", 22);
            table1.addCheckBox(Shared.getMessage("Image"), "", "", 22);
            table1.setEditable(true);
            panel4.setLayout(new BorderLayout());
            panel4.add(table1.getScrollPane(), BorderLayout.CENTER);
            // The panel is as tall as the table's full content plus one pixel, so all five check
            // boxes show without scrolling.
            panel4.setPreferredSize(new Dimension(0, table1.getDimensionHeight() + 1));
            panel4.setRaisedBorder(0, 0, 0, 1);

            FlatPanel panel5 = new FlatPanel();
            table2 = new FlatTableInput(125);
            table2.setEditable(true);
            table2.addCheckBox(Shared.getMessage("VLC"), "", "", 22);
            table2.addCheckBox(Shared.getMessage("Verint"), "", "", 22);
            table2.addCheckBox(Shared.getMessage("Lanaccess"), "", "", 22);
            table2.addCheckBox(Shared.getMessage("Siqura"), "", "", 22);
            table2.addCheckBox(Shared.getMessage("VLC2"), "", "", 22);
            table2.setEditable(true);
            panel5.setLayout(new BorderLayout());
            panel5.add(table2.getScrollPane(), BorderLayout.CENTER);
            panel5.setPreferredSize(new Dimension(0, table2.getDimensionHeight() + 1));
            panel5.setRaisedBorder(0, 1, 0, 0);

            // Gives the two check-box tables equal halves of the width.
            panel3.setLayout(new GridLayout(1, 2));
            panel3.add(panel4);
            panel3.add(panel5);

            panel2.setLayout(new BorderLayout());
            panel2.add(new FlatTitle(Shared.getMessage("Source types"), 24), BorderLayout.NORTH);
            panel2.add(panel3, BorderLayout.CENTER);

            FlatPanel panel6 = new FlatPanel();
            table3 = new FlatTableVerticalFilter("Table source");
            // The column widths are fractions 0.10, 0.15, 0.20, 0.20 and 0.35, which add up to
            // 1.00; the Type column reads getSourceType, the others read the named fields.
            table3.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"), "number", 0.10f, false, true, 0));
            table3.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "group", 0.15f, false, true, 2));
            table3.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.20f, false, true, 2));
            table3.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "getSourceType", 0.20f, false, true, 2));
            table3.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Description"), "description", 0.35f, false, true, 2));
            table3.initialise();
            // The sort column is named by its translated title, so it must use the same message as
            // the Number column added above; rows then run in ascending number order.
            table3.tableData.properties.sortNameColumn = Shared.getMessage("Number");
            table3.tableData.properties.sortAscendent = true;
            // Several sources can be chosen at once, and each chosen source gets its own tab.
            table3.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // The listener passes each table3 selection to selectionSources, which rebuilds the
            // tabs.
            table3.addFlatTableListener(new SourceTableListener());
            table3.setMinimumSize(new Dimension(0, 0));
            table3.setEditable(true);
            table3.allowEditing(false);

            panel6.setLayout(new BorderLayout());
            panel6.add(table3, BorderLayout.CENTER);
            panel6.add(new FlatTitle(Shared.getMessage(""), 24), BorderLayout.NORTH);
            panel6.setMinimumSize(new Dimension(0, 0));
            panel6.setPreferredSize(new Dimension(0, 0));

            panel1.setLayout(new BorderLayout());
            panel1.add(panel2, BorderLayout.NORTH);
            panel1.add(panel6, BorderLayout.CENTER);

            panel7 = new FlatPanel();
            panel7.setLayout(new BorderLayout());
            panel7.setMinimumSize(new Dimension(0, 0));
            panel7.setPreferredSize(new Dimension(0, 0));
            panel7.setLayout(new BorderLayout());
            panel7.setDoubleBuffered(true);
            panel7.add(new FlatTitle(Shared.getMessage("Selected sources"), 24), BorderLayout.NORTH);

            // The left side holds the type filter and the source list, and the right side holds
            // panel7 with the tabs.
            flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(panel1);
            flatSplitPane1.setRightComponent(panel7);

            // On every resize the divider returns to the middle, so a divider the user moved is
            // reset whenever the panel changes size.
            addComponentListener(new ComponentAdapter()
            {
                @Override
                public void componentResized(ComponentEvent e)
                {
                    if (flatSplitPane1 != null)
                    {
                        flatSplitPane1.setDividerLocation(0.5d);
                    }
                }
            });

            // -----------------------
            // Panel objects configuration
            // -----------------------
            setLayout(new BorderLayout());
            add(flatSplitPane1, BorderLayout.CENTER);
        }
        catch (Exception e)
        {
        }
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT : Change type selection
    //----------------------------------------------------------------------------------------------------------------
    private void changeTypeSelection(Boolean value)
    {
        // All ten check boxes are read into the flags; the cast expects a Boolean from each, and a
        // null value would throw here.
        selectionIP = ((Boolean) table1.getValue(Shared.getMessage("IP"))).booleanValue();
        selectionInput = ((Boolean) table1.getValue(Shared.getMessage("Input"))).booleanValue();
        selectionHtml = ((Boolean) table1.getValue(Shared.getMessage("HTML"))).booleanValue();
        selectionApplication = ((Boolean) table1.getValue(Shared.getMessage("Application"))).booleanValue();
        selectionImage = ((Boolean) table1.getValue(Shared.getMessage("Image"))).booleanValue();

        selectionVlc = ((Boolean) table2.getValue(Shared.getMessage("VLC"))).booleanValue();
        selectionVerint = ((Boolean) table2.getValue(Shared.getMessage("Verint"))).booleanValue();
        selectionLanaccess = ((Boolean) table2.getValue(Shared.getMessage("Lanaccess"))).booleanValue();
        selectionVLC2 = ((Boolean) table2.getValue(Shared.getMessage("VLC2"))).booleanValue();
        selectionSiqura = ((Boolean) table2.getValue(Shared.getMessage("Siqura"))).booleanValue();

        // The selection is cleared before the data changes, so callers that want a selection
        // afterwards set it again, as reload and the add methods do.
        table3.table.clearSelection();

        List<MuraConfigurationSource> result = new ArrayList<MuraConfigurationSource>();
        // Each source is tested against the ten types in order; it is added when a type it belongs
        // to is ticked, and at most once because the tests form an else-if chain. A source of none
        // of these classes is never listed.
        for (MuraConfigurationSource source : muraConfiguration.lsource)
        {
            if ((selectionIP == true) && (source instanceof MuraConfigurationSourceIP))
            {
                result.add(source);
            }
            else if ((selectionInput == true) && (source instanceof MuraConfigurationSourceInput))
            {
                result.add(source);
            }
            else if ((selectionHtml == true) && (source instanceof MuraConfigurationSourceHTML))
            {
                result.add(source);
            }
            else if ((selectionApplication == true) && (source instanceof MuraConfigurationSourceApplication))
            {
                result.add(source);
            }
            else if ((selectionImage == true) && (source instanceof MuraConfigurationSourceImage))
            {
                result.add(source);
            }
            else if ((selectionVlc == true) && (source instanceof MuraConfigurationSourceVLC))
            {
                result.add(source);
            }
            else if ((selectionVerint == true) && (source instanceof MuraConfigurationSourceVideoVerint))
            {
                result.add(source);
            }
            else if ((selectionLanaccess == true) && (source instanceof MuraConfigurationSourceVideoLanaccess))
            {
                result.add(source);
            }
            else if ((selectionVLC2 == true) && (source instanceof MuraConfigurationSourceVideoVLC))
            {
                result.add(source);
            }
            else if ((selectionSiqura == true) && (source instanceof MuraConfigurationSourceVideoSiqura))
            {
                result.add(source);
            }
        }

        // Only the data of table3 changes; muraConfiguration.lsource itself is not altered by the
        // filter.
        table3.tableData.setData(result.toArray());
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT : Add IP source
    //----------------------------------------------------------------------------------------------------------------
    private void addIPStream()
    {
        // Hides the popup this choice came from, which the Add source click created.
        popupMenu.setVisible(false);
        MuraConfigurationSourceIP source = new MuraConfigurationSourceIP();
        // Every new source gets the same translated name, so several new sources can share one
        // name until they are renamed.
        source.name = Shared.getMessage("New source");
        // The source enters the configuration before the refilter, so changeTypeSelection can list
        // it.
        muraConfiguration.addSource(source);

        // If the IP check box is unticked, the new source is filtered out and is not among the
        // rows of table3.
        changeTypeSelection(true);

        // Selecting the new object and passing the selection to selectionSources opens a tab for
        // it at once.
        table3.setSelectedObjects(new Object[]{
            source
        });
        selectionSources(table3.getSelectedData());
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT : Add input source
    //----------------------------------------------------------------------------------------------------------------
    private void addInput()
    {
        // Same steps as addIPStream with an Input source; it is listed only while Input is ticked.
        popupMenu.setVisible(false);
        MuraConfigurationSourceInput source = new MuraConfigurationSourceInput();
        source.name = Shared.getMessage("New source");
        muraConfiguration.addSource(source);

        changeTypeSelection(true);

        table3.setSelectedObjects(new Object[]{
            source
        });
        selectionSources(table3.getSelectedData());
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT : Add HTML source
    //----------------------------------------------------------------------------------------------------------------
    private void addHTML()
    {
        // Same steps as addIPStream with an HTML source; it is listed only while HTML is ticked.
        popupMenu.setVisible(false);
        MuraConfigurationSourceHTML source = new MuraConfigurationSourceHTML();
        source.name = Shared.getMessage("New source");
        muraConfiguration.addSource(source);

        changeTypeSelection(true);

        table3.setSelectedObjects(new Object[]{
            source
        });
        selectionSources(table3.getSelectedData());
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT : Add application source
    //----------------------------------------------------------------------------------------------------------------
    private void addApplication()
    {
        // Same steps as addIPStream with an Application source; it is listed only while
        // Application is ticked.
        popupMenu.setVisible(false);
        MuraConfigurationSourceApplication source = new MuraConfigurationSourceApplication();
        source.name = Shared.getMessage("New source");
        muraConfiguration.addSource(source);

        changeTypeSelection(true);

        table3.setSelectedObjects(new Object[]{
            source
        });

        table3.setSelectedObjects(new Object[]{
            source
        });
        selectionSources(table3.getSelectedData());
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT : Add Image source
    //----------------------------------------------------------------------------------------------------------------
    private void addImage()
    {
        // Same steps as addIPStream with an Image source; it is listed only while Image is ticked.
        popupMenu.setVisible(false);
        MuraConfigurationSourceImage source = new MuraConfigurationSourceImage();
        source.name = Shared.getMessage("New source");
        muraConfiguration.addSource(source);

        changeTypeSelection(true);

        table3.setSelectedObjects(new Object[]{
            source
        });
        selectionSources(table3.getSelectedData());
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT : Add VLC source
    //----------------------------------------------------------------------------------------------------------------
    private void addVLC()
    {
        // Same steps as addIPStream with a MuraConfigurationSourceVLC, which changeTypeSelection
        // lists under the VLC check box.
        popupMenu.setVisible(false);
        MuraConfigurationSourceVLC source = new MuraConfigurationSourceVLC();
        source.name = Shared.getMessage("New source");
        muraConfiguration.addSource(source);

        changeTypeSelection(true);

        table3.setSelectedObjects(new Object[]{
            source
        });
        selectionSources(table3.getSelectedData());
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT : Add Verint source
    //----------------------------------------------------------------------------------------------------------------
    private void addVerint()
    {
        // Same steps as addIPStream with a Verint video source; it is listed only while Verint is
        // ticked.
        popupMenu.setVisible(false);
        MuraConfigurationSourceVideoVerint source = new MuraConfigurationSourceVideoVerint();
        source.name = Shared.getMessage("New source");
        muraConfiguration.addSource(source);

        changeTypeSelection(true);

        table3.setSelectedObjects(new Object[]{
            source
        });
        selectionSources(table3.getSelectedData());
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT : Add Siqura source
    //----------------------------------------------------------------------------------------------------------------
    private void addSiqura()
    {
        // Same steps as addIPStream with a Siqura video source; it is listed only while Siqura is
        // ticked.
        popupMenu.setVisible(false);
        MuraConfigurationSourceVideoSiqura source = new MuraConfigurationSourceVideoSiqura();
        source.name = Shared.getMessage("New source");
        muraConfiguration.addSource(source);

        changeTypeSelection(true);

        table3.setSelectedObjects(new Object[]{
            source
        });
        selectionSources(table3.getSelectedData());
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT : Add VLC2 source
    //----------------------------------------------------------------------------------------------------------------
    private void addVLC2()
    {
        // The MuraConfigurationSourceVideoVLC created here is listed under the VLC2 check box, not
        // under VLC.
        popupMenu.setVisible(false);

        // Add source
        MuraConfigurationSourceVideoVLC source = new MuraConfigurationSourceVideoVLC();
        source.name = Shared.getMessage("New source");
        muraConfiguration.addSource(source);

        // Refresh screen
        changeTypeSelection(true);
        table3.setSelectedObjects(new Object[]{
            source
        });
        selectionSources(table3.getSelectedData());
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT : Add Lanaccess source
    //----------------------------------------------------------------------------------------------------------------
    private void addLanaccess()
    {
        // Adds a Lanaccess video source named like the others; it is listed only while Lanaccess
        // is ticked, and the method ends after selecting it in table3.
        popupMenu.setVisible(false);
        MuraConfigurationSourceVideoLanaccess source = new MuraConfigurationSourceVideoLanaccess();
        source.name = Shared.getMessage("New source");
        muraConfiguration.addSource(source);

        changeTypeSelection(true);

        table3.setSelectedObjects(new Object[]{
            source
        });
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT : Remove source
    //----------------------------------------------------------------------------------------------------------------
    private void removeSource()
    {
        // Each selected source is removed from the configuration by its name, not by the object,
        // through deleteSource.
        for (Object object : table3.getSelectedData())
        {
            MuraConfigurationSource source = (MuraConfigurationSource) object;

            muraConfiguration.deleteSource(source.name);
        }

        // Refilters table3 from the changed configuration so the removed sources leave the list.
        changeTypeSelection(true);

        table3.clearSelection();
    }


    //----------------------------------------------------------------------------------------------------------------
    // EVENT : Update panel
    //----------------------------------------------------------------------------------------------------------------
    private void selectionSources(Object[] objects)
    {
        // The inner tab shown in the current source panel is remembered so the new panels open on
        // the same one. On the first call flatTabbedPane1 is null, the lookup throws, and the
        // index stays 0.
        int selectedTabIndex = 0;
        try
        {
            PanelMuraConfigurationSource panelMuraConfigurationSource = (PanelMuraConfigurationSource)flatTabbedPane1.getSelectedComponent();
            selectedTabIndex = panelMuraConfigurationSource.getSelectedTabIndex();
        }
        catch (Exception e)
        {
        }

        // Deselection previous panels
        try
        {
            // deselection() removes the window buttons and sets selected to false, so each panel
            // built below is given false; the selection() call at the end sets it to true again
            // and adds the buttons back.
            deselection();
            // A new tab pane replaces the old one on every call instead of reusing its tabs, so
            // each tab panel is built again from its source.
            flatTabbedPane1 = new FlatTabbedPane();
            flatTabbedPane1.setDoubleBuffered(true);
            flatTabbedPane1.allowTitleChange(false);

            try
            {
                // Create tabs
                for (Object object : objects)
                {
                    // Get object
                    MuraConfigurationSource sourceConfiguration = (MuraConfigurationSource) object;

                    // Add tab
                    PanelMuraConfigurationSource panelSource = new PanelMuraConfigurationSource(mura, muraConfiguration, sourceConfiguration, new Component[]{
                        table3, flatTabbedPane1
                    }, editing, selected);
                    // Each new panel opens on the inner tab remembered at the start, for example
                    // the second inner tab if that was showing before.
                    panelSource.setSelectedTabIndex(selectedTabIndex);

                    // Tab titles are the source names at the moment the tab is built.
                    flatTabbedPane1.addTab(sourceConfiguration.name, panelSource);
                }

                // Events
                flatTabbedPane1.addChangeListener(new ChangeListener()
                {
                    @Override
                    public void stateChanged(ChangeEvent e)
                    {
                        // On a tab switch the previous panel is deselected before the newly shown
                        // one is selected, so only one tab panel at a time holds the selected
                        // state.
                        FlatTabbedPane flatTabbedPane = (FlatTabbedPane) e.getSource();

                        if (panelSelected != null)
                        {
                            panelSelected.deselection();
                        }

                        panelSelected = (PanelMuraConfigurationSource) flatTabbedPane.getComponentAt(flatTabbedPane1.getSelectedIndex());
                        panelSelected.selection();
                    }
                });

                // Update next panel
                panelSelected = (PanelMuraConfigurationSource) flatTabbedPane1.getComponentAt(0);
                // panelSelected now refers to the first tab, without calling its selection().
                // removeAll also drops the title, which is therefore added again before the new
                // tab pane.
                panel7.removeAll();
                panel7.add(new FlatTitle(Shared.getMessage("Selected sources"), 24), BorderLayout.NORTH);
                panel7.add(flatTabbedPane1, BorderLayout.CENTER);
                panel7.revalidate();
                panel7.repaint();
            }
            catch (Exception e)
            {
                // If any step of building the tabs throws, the stack trace is printed and panel7
                // keeps only its title, so no tabs of the earlier selection remain.
                e.printStackTrace();
                panel7.removeAll();
                panel7.add(new FlatTitle(Shared.getMessage("Selected sources"), 24), BorderLayout.NORTH);
                panel7.revalidate();
                panel7.repaint();
            }

            // New selection
            selection();
        }
        catch (Exception e)
        {
        }
    }


    //----------------------------------------------------------------------------------------------------------------
    // GUIEVENTS : Table observer
    //----------------------------------------------------------------------------------------------------------------
    private class SourceTableListener extends FlatTableListener
    {
        /**
         * Passes each table3 selection to selectionSources. The other events of FlatTableListener
         * are left empty, so double clicks, edits, added rows and key deletes in the table change
         * nothing here.
         */
        public void selection(Object[] objects)
        {
            // Update next panel
            selectionSources(objects);
        }


        public void doubleClick(Object[] objects)
        {
        }


        public void modified(Object object)
        {
        }


        public void add(int row)
        {
        }


        public void delete(Object[] objects, KeyEvent evt)
        {
        }


        public void button(Object source, Object[] objects)
        {
        }
    }
}
