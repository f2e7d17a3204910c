/*
 * Shows one Resource's fields (group, name, type, contact details, radio channel and description)
 * in a labelled field table and a text area. reload(resource) keeps the given object as the
 * original and binds every input to a Serialization clone, so edits go into the copy. hasChanges
 * compares the copy with the original through Serialization.equals, and getResource hands back the
 * copy. reload() without arguments shows a blank Resource, and edit switches both inputs between
 * editable and read-only.
 */
package art.library.tutor.gui.components;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.interop.serialization.Serialization;
import art.library.model.transactions.tutor.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * This panel shows the resource information
 */

public class PanelProcedureResource extends FlatPanel 
{

    // all modules.
    private FlatTableInput fieldTable = null;
    /**
     * Bound by reload to the working copy's description field.
     */
    private FlatTextArea descriptionArea = null;

    // root pointers.
    private Resource resourceOriginal = null;
    /**
     * The working copy that the inputs write into; resourceOriginal is never bound to an input
     * here.
     */
    private Resource resource = null;

    /**
     * Construct the resource panel
     */

    public PanelProcedureResource()
    {
        // Components are built first; the two placeholder Resources are separate new objects until
        // the first reload.
        initialise();
        resourceOriginal = new Resource();
        resource = new Resource();
    }

    /**
     * Checks if this resource contains changes in contrast of the original resource.
     * @return Changes in resource.
     */
    
    public boolean hasChanges()
    {
        try
        {
            // A failing comparison is reported as no changes.
            return !Serialization.equals(resourceOriginal, resource);
        } catch (Exception error)
        {
            return false;
        }
    }
    
    /**
     * Get the modified content of the resource.
     * @return The new resource
     */
    
    public Resource getResource()
    {
        // Returns the edited copy, not the object originally passed to reload.
        return resource;
    }
    
    /**
     * Edit the panel contents.
     * @param edit Edit the panel
     */
    
    public void edit(boolean edit)
    {
        fieldTable.setEditable(edit);
        descriptionArea.setEditable(edit);
    }
    
    /**
     * <p>reload clears the content.</p>
     */
    
    public void reload()
    {
        // A new blank Resource becomes both the original and the source of the copy, which empties
        // every field.
        reload(new Resource());
    }
    
    /**
     * <p>Reload , show the resource.</p>
     * @param resource The resource.
     */

    public void reload(Resource resource)
    {
        // clear runs outside the try, so the inputs are blank if any later step throws.
        // resourceOriginal is assigned before the clone, so a failing clone leaves the previous
        // copy in place.
        clear();
        try
        {
            this.resourceOriginal = resource;
            this.resource = (Resource) Serialization.clone(resource);
            // Each row is bound by its localised label to a field of the copy, so typed edits land
            // in this.resource.
            fieldTable.setField(Shared.getMessage("Group"), this.resource, "folder");
            fieldTable.setField(Shared.getMessage("Name"), this.resource, "name");
            fieldTable.setField(Shared.getMessage("Type"), this.resource, "type");
            fieldTable.setField(Shared.getMessage("Company"), this.resource, "company");
            fieldTable.setField(Shared.getMessage("Contact"), this.resource, "contact");
            fieldTable.setField(Shared.getMessage("Address"), this.resource, "address");
            fieldTable.setField(Shared.getMessage("Mail"), this.resource, "mail");
            fieldTable.setField(Shared.getMessage("Phone"), this.resource, "phone");
            fieldTable.setField(Shared.getMessage("Mobile"), this.resource, "mobile");
            fieldTable.setField(Shared.getMessage("Fax"), this.resource, "fax");
            fieldTable.setField(Shared.getMessage("Radio"), this.resource, "radioChannel");
            descriptionArea.setField(this.resource, "description");
            // After binding, each row is filled with the copy's current value, looked up by the
            // same label.
            fieldTable.setValue(Shared.getMessage("Group"), this.resource.folder);
            fieldTable.setValue(Shared.getMessage("Name"), this.resource.name);
            fieldTable.setValue(Shared.getMessage("Type"), this.resource.type);
            fieldTable.setValue(Shared.getMessage("Company"), this.resource.company);
            fieldTable.setValue(Shared.getMessage("Contact"), this.resource.contact);
            fieldTable.setValue(Shared.getMessage("Address"), this.resource.address);
            fieldTable.setValue(Shared.getMessage("Mail"), this.resource.mail);
            fieldTable.setValue(Shared.getMessage("Phone"), this.resource.phone);
            fieldTable.setValue(Shared.getMessage("Mobile"), this.resource.mobile);
            fieldTable.setValue(Shared.getMessage("Fax"), this.resource.fax);
            fieldTable.setValue(Shared.getMessage("Radio"), this.resource.radioChannel);
            // A null description leaves the area with the empty text that clear set.
            if (this.resource.description != null)
            {
                descriptionArea.setText(this.resource.description);
            }
        } catch (Exception error) { }
    }

    /**
     * <p>Initialise the panel content.</p>
     */

    private void initialise()
    {
        // the top panel in this panel section.
        FlatPanel topPanel = new FlatPanel();
        // Rows are added once here and addressed afterwards only by these labels. reload and clear
        // must use the same labels, or the values are not shown.
        fieldTable = new FlatTableInput(160);
        fieldTable.addTextField(Shared.getMessage("Group"), 22);
        fieldTable.addTextField(Shared.getMessage("Name"), 22);
        fieldTable.addTextField(Shared.getMessage("Type"), 22);
        fieldTable.addTextField(Shared.getMessage("Company"), 22);
        fieldTable.addTextField(Shared.getMessage("Contact"), 22);
        fieldTable.addTextField(Shared.getMessage("Address"), 22);
        fieldTable.addTextField(Shared.getMessage("Mail"), 22);
        fieldTable.addTextField(Shared.getMessage("Phone"), 22);
        fieldTable.addTextField(Shared.getMessage("Mobile"), 22);
        fieldTable.addTextField(Shared.getMessage("Fax"), 22);
        fieldTable.addTextField(Shared.getMessage("Radio"), 22);
        fieldTable.setEditable(false);
        fieldTable.revalidate();
        topPanel.setLayout(new BorderLayout());
        topPanel.add(new FlatTitle(Shared.getMessage("Resource"), 24), BorderLayout.NORTH);
        topPanel.add(fieldTable.getScrollPane(), BorderLayout.CENTER);
        // The height is the field table plus 24 for the title above it, which is built with 24,
        // plus 3.
        topPanel.setPreferredSize(new Dimension(0, fieldTable.getDimensionHeight()+24+3));
        
        // the description panel for this section.
        FlatPanel bottomPanel = new FlatPanel();
        descriptionArea = new FlatTextArea();
        descriptionArea.setEditable(false);
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(new FlatTitle(Shared.getMessage("Description"), 24), BorderLayout.NORTH);
        bottomPanel.add(descriptionArea, BorderLayout.CENTER);

        setMinimumSize(new Dimension(0, 0));
        setPreferredSize(new Dimension(0,0));
        setLayout(new BorderLayout());
        add(new FlatTitle(Shared.getMessage("Resource"), 24), BorderLayout.NORTH);
        add(topPanel, BorderLayout.NORTH);
        add(bottomPanel, BorderLayout.CENTER);
    }

    /**
     * <p>Clear the content of the panel.</p>
     */

    private void clear()
    {

        // Each labelled row and the description are set to empty text.
        fieldTable.setValue(Shared.getMessage("Group"), "");
        fieldTable.setValue(Shared.getMessage("Name"), "");
        fieldTable.setValue(Shared.getMessage("Type"), "");
        fieldTable.setValue(Shared.getMessage("Company"), "");
        fieldTable.setValue(Shared.getMessage("Contact"), "");
        fieldTable.setValue(Shared.getMessage("Address"), "");
        fieldTable.setValue(Shared.getMessage("Mail"), "");
        fieldTable.setValue(Shared.getMessage("Phone"), "");
        fieldTable.setValue(Shared.getMessage("Mobile"), "");
        fieldTable.setValue(Shared.getMessage("Fax"), "");
        fieldTable.setValue(Shared.getMessage("Radio"), "");
        descriptionArea.setText("");
    }
}
