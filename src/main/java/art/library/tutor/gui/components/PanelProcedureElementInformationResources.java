/*
 * Edits a procedure element made of a name and a list of resources. The constructor stores the
 * element, builds the components, applies the edit mode and then reloads; the order matters
 * because edit and reload use components that initialise creates. Reload links each listed entry
 * to the catalogue Resource with the same name and folder, then fills the table. Selecting a row
 * shows its linked resource in the lower detail panel. In edit mode, a button opens a resource
 * picker popup that is given this panel. addResources appends resources and reloads, and deleting
 * rows removes them from the element's list.
 */
package art.library.tutor.gui.components;

import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.tutor.ProcedureElementInformationResource;
import art.library.model.transactions.tutor.ProcedureElementInformationResources;
import art.library.model.transactions.tutor.Resource;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The resource procedure element panel
 */

public class PanelProcedureElementInformationResources extends PanelProcedureElementInformation
{

    // root pointers and variables.
    private ProcedureElementInformationResources element = null;

    // all modules.
    private FlatSplitPane splitPane = null;
    /**
     * Holds the title and the single Name text area; edits to that area reach changeName through
     * the binding made in initialise.
     */
    private FlatTableInput nameTable = null;
    /**
     * Lists the element's resource entries under the Group, Name and Type columns.
     */
    private FlatTableVerticalFilter resourceTable = null;
    /**
     * Holds the picker button and is visible only in edit mode.
     */
    private FlatPanel selectionPanel = null;
    /**
     * Detail view for the resource linked to the first selected row.
     */
    private PanelProcedureResource panelProcedureResource = null;

    // the resource pickers...
    private PanePickerResource picker = null;

    /**
     * Construct the element panel with the procedure element data.
     * @param element The element
     * @param edit Edit or read only
     */
    
    public PanelProcedureElementInformationResources(ProcedureElementInformationResources element, boolean edit)
    {
        // A null name is replaced with "?" before reload, so the name field is given "?" rather
        // than null.
        this.element = element;
        if (element.name == null)
        {
            element.name = "?";
        }
        // Must run before edit and reload, because both dereference components created here;
        // otherwise they would throw NullPointerException.
        initialise();
        edit(edit);
        reload();
    }

    /**
     * Add the resources to the procedure element.
     * @param objects The array of resource objects.
     */
    
    public void addResources(Object [] objects)
    {
        // Each object is cast to Resource without a check. A non-Resource entry throws
        // ClassCastException out of this method, and the entries before it stay added.
        for (Object object : objects)
        {
            Resource resource = (Resource)object;
            element.addResource(resource);
        }
        // Reloading links the new entries to catalogue resources and refreshes the table.
        reload();
    }

    /**
     * <p>Edit the panel.</p>
     * @param edit
     */

    public void edit(boolean edit)
    {
        nameTable.setEditable(edit);
        resourceTable.setEditable(edit);
        panelProcedureResource.edit(edit);
        // Hiding this panel in read-only mode removes the only control that adds resources.
        selectionPanel.setVisible(edit);
    }

    /**
     * <p>Reload the table content.</p>
     */

    private void reload()
    {
        // Any exception, for example from the fetch or a cast, is swallowed. The name field and
        // table are left in whatever state the failing step reached.
        try
        {
            nameTable.setValue(Shared.getMessage("Name"), element.name);
            // Resource objects are fetched through InvokesTransactions again on every reload, not
            // cached between calls.
            Object [] resourceObjects = InvokesTransactions.getObjects(Resource.class.getName(), null);
            // Each entry is compared with every fetched Resource, and a match needs both name and
            // folder to be equal. If several match, the last one wins; if none match, the entry
            // keeps whatever resource it already had.
            for (ProcedureElementInformationResource resource : element.lresource)
            {
                for (Object obj : resourceObjects)
                {
                    Resource res = (Resource)obj;
                    // A catalogue entry with a null name or folder never matches and is skipped.
                    if (res.name != null && res.folder != null && res.name.equals(resource.name) && res.folder.equals(resource.folder))
                    {
                        resource.resource = res;
                    }
                }
            }
            // The table is filled from the element's own resource list after linking, so the
            // Group, Name and Type columns read the entry fields.
            resourceTable.tableData.setData(element.lresource);
        } catch (Exception error) { }
    }

    /**
     * <p>Initialise the panel contents.</p>
     */

    private void initialise()
    {
        FlatPanel contentPanel = new FlatPanel();
        splitPane = new FlatSplitPane();
        FlatPanel listPanel = new FlatPanel();

        FlatPanel headerPanel = new FlatPanel();
        nameTable = new FlatTableInput(160);
        nameTable.addTitle(Shared.getMessage("Resources"), 24);
        nameTable.addTextArea(Shared.getMessage("Name"), 128);
        // The handler is named by a string, so renaming changeName would break this binding
        // without any compile error.
        nameTable.setField(Shared.getMessage("Name"), this, "changeName");
        nameTable.setEditable(false);
        nameTable.revalidate();
        // The header is sized to the input table's height plus one, with zero preferred width, so
        // the layout decides the width.
        headerPanel.setPreferredSize(new Dimension(0, nameTable.getDimensionHeight()+1));
        headerPanel.setLayout(new BorderLayout());
        headerPanel.add(nameTable.getScrollPane(), BorderLayout.CENTER);
        headerPanel.setRaisedBorder(0, 0, 1, 0);

        FlatPanel tablePanel = new FlatPanel();
        resourceTable = new FlatTableVerticalFilter("Resources table");
        // Columns read the row objects' folder, name and type fields. Group has 125 given twice,
        // while Name and Type each take a 0.5 share.
        resourceTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "folder", 125, 125, false, true, SwingConstants.CENTER));
        resourceTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.5f, false, true, SwingConstants.LEFT));
        resourceTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "type", 0.5f, false, true, SwingConstants.LEFT));
        resourceTable.initialise();
        // Sorting is ascending and keyed on the localised "Priority" column name.
        resourceTable.tableData.properties.sortNameColumn = Shared.getMessage("Priority");
        resourceTable.tableData.properties.sortAscendent = true;
        // Multiple-interval selection lets delete receive several rows at once.
        resourceTable.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        resourceTable.setMinimumSize(new Dimension(0, 0));
        resourceTable.setEditable(false);
        // Table cells stay read-only even in edit mode; entries change only through the picker and
        // delete.
        resourceTable.allowEditing(false);
        resourceTable.addFlatTableListener(new ResourceTableListener());

        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(resourceTable, BorderLayout.CENTER);
        tablePanel.setRaisedBorder(1, 0, 0, 0);

        // Zero minimum and preferred sizes let the split pane place its divider freely.
        listPanel.setMinimumSize(new Dimension(0, 0));
        listPanel.setPreferredSize(new Dimension(0,0));
        listPanel.setLayout(new BorderLayout());
        listPanel.add(headerPanel, BorderLayout.NORTH);
        listPanel.add(tablePanel, BorderLayout.CENTER);

        FlatPanel detailPanel = new FlatPanel();
        panelProcedureResource = new PanelProcedureResource();
        detailPanel.setMinimumSize(new Dimension(0, 0));
        detailPanel.setPreferredSize(new Dimension(0,0));
        detailPanel.setLayout(new BorderLayout());
        detailPanel.add(panelProcedureResource, BorderLayout.CENTER);

        // The list sits in the top half and the resource detail in the bottom half.
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);
        splitPane.setLeftComponent(listPanel);
        splitPane.setRightComponent(detailPanel);
        
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(splitPane, BorderLayout.CENTER);
        contentPanel.setRaisedBorder(0, 0, 1, 0);

        selectionPanel = new FlatPanel();
        final FlatButton selectButton = new FlatButton(Shared.getMessage("&Resource selection"));
        selectButton.getLook().horizontalAlignment = SwingConstants.CENTER;
        selectButton.getLook().border = false;
        selectButton.getLook().borderRollover = false;
        selectButton.getLook().borderSelected = false;
        selectButton.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/teamwork.png"));
        selectButton.revalidate();
        
        selectButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Any popup this button opened before is hidden first, so clicking repeatedly
                // leaves only the newest picker showing.
                if (picker != null)
                {
                    picker.hidePopup();
                }
                PanelPickerMacroSelection panelMacroSelection = new PanelPickerMacroSelection();
                panelMacroSelection.setActionListener(new MyActionListener());
                // A fresh picker is created on every click and receives this panel.
                picker = new PanePickerResource(PanelProcedureElementInformationResources.this);
                // The popup is anchored to the button.
                picker.showPopup(selectButton, 640);
            }
        });

        selectionPanel.setLayout(new BorderLayout());
        selectionPanel.add(selectButton, BorderLayout.CENTER);
        selectionPanel.setRaisedBorder(1, 0, 1, 0);
        selectionPanel.setPreferredSize(new Dimension(48, 48));
        
        addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent evt)
            {
                try
                {
                    // Every resize puts the divider back at half height, so a divider the user
                    // dragged moves again on the next resize. Failures are ignored.
                    splitPane.setDividerLocation(0.5d);
                } catch (Exception error) { }
            }
        });

        setLayout(new BorderLayout());
        add(contentPanel, BorderLayout.CENTER);
        add(selectionPanel, BorderLayout.SOUTH);
    }

    /**
     * <p>Change the element name</p>
     * @param name
     */

    private void changeName(String name)
    {
        try
        {
            // The name is written into the element before the root lookup. If the root is not a
            // FlatWindow, the cast throws, the error is swallowed, and the new name is still kept
            // without a repaint.
            element.name = name;
            FlatWindow root = (FlatWindow) SwingUtilities.getRoot(this);
            root.repaint();
        } catch (Exception error) { }
    }
    
    /**
     * Handles table events; only selection and delete act, and the other callbacks do nothing.
     */
    private class ResourceTableListener extends FlatTableListener
    {

        /**
         * <p>Selection is changed.</p>
         * @param selection The selected entries.
         */

        public void selection(Object [] selection)
        {
            try
            {
                // Only the first selected row is shown. An empty selection throws inside the try,
                // and the catch then clears the detail view.
                panelProcedureResource.reload(((ProcedureElementInformationResource)selection[0]).resource);
            } catch (Exception error)
            {
                panelProcedureResource.reload();                
            }
        }

        /**
         * <p>Double clicked on the selection.</p>
         * @param selection The current selection.
         */

        public void doubleClick(Object [] selection)
        {
        }

        /**
         * <p>Trigger an event when any changes was made.</p>
         * @param selection The current selection.
         */

        public void modified(Object selection)
        {
        }

        /**
         * <p>Add request on a new object.</p>
         */

        public void add(int type)
        {
        }

        /**
         * <p>Delete has been pushed on the current selection.</p>
         * @param selection The selected objects.
         */

        public void delete(Object [] selection, KeyEvent evt)
        {
            try
            {
                for (Object object : selection)
                {
                    // Each selected row object is removed from the element's list. An exception
                    // stops the loop and leaves the remaining rows in the list.
                    element.lresource.remove(object);
                }
            } catch (Exception error) { }
        }

        /**
         * <p>Custom button pressed.</p>
         * @param code The code given by the managing class.
         * @param selection the current selection.
         */

        public void button(Object code, Object [] selection)
        {
        }
    }
    
    /**
     * Expects the event source to be a Resource, adds it to the element and hides the picker. A
     * failed cast, or a null picker, is swallowed before anything after it runs.
     */
    private class MyActionListener implements ActionListener
    {

        /**
         * <p>Action has been performed. </p>
         * @param evt Event
         */
        
        public void actionPerformed(ActionEvent evt)
        {
            try
            {
                Resource resource = (Resource)evt.getSource();
                element.addResource(resource);
                picker.hidePopup();
            } catch (Exception error) { }
        }
    };
}
