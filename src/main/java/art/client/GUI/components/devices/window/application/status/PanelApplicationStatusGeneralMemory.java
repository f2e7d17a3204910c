/*
 * Displays a read-only form with the heap and non-heap memory figures from an application's
 * status. The memory section is captured once in the constructor. Initialise builds one numeric
 * field for each figure under a translated label, and reload copies the values into the fields
 * with the same labels and then repaints. PanelApplicationStatusGeneral creates this panel only
 * when the status has a memory section.
 */
package art.client.GUI.components.devices.window.application.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.application.ApplicationStatus;
import art.library.model.devices.application.status.ApplicationStatusMemory;

import java.awt.BorderLayout;

/**
 * Panel Application status memory
 */
public class PanelApplicationStatusGeneralMemory extends FlatPanel {
    private FlatTableInput tableInput = null;
    /**
     * Fixed at construction, so later reloads show this same memory object.
     */
    private final ApplicationStatusMemory memory;


    /**
     * Constructor
     *
     * @param applicationStatus application status
     */
    public PanelApplicationStatusGeneralMemory(ApplicationStatus applicationStatus) {
        this.memory = applicationStatus.memory;
        this.initialise();
        this.reload();
    }

    public void reload() {
        // If any setValue throws, the fields after it are skipped, the exception is dropped, and
        // repaint still runs. A null memory section ends up on that path too.
        try {
            // Each label must match the key registered in initialise character for character, or
            // that value does not find its field.
            tableInput.setValue(Shared.getMessage("Timestamp"), memory.timestamp);
            tableInput.setValue(Shared.getMessage("heapMemoryUsage init"), memory.heapMemoryUsage_init);
            tableInput.setValue(Shared.getMessage("heapMemoryUsage used"), memory.heapMemoryUsage_used);
            tableInput.setValue(Shared.getMessage("heapMemoryUsage commited"), memory.heapMemoryUsage_committed);
            tableInput.setValue(Shared.getMessage("heapMemoryUsage max"), memory.heapMemoryUsage_max);
            
            tableInput.setValue(Shared.getMessage("nonheapMemoryUsage init"), memory.nonheapMemoryUsage_init);
            tableInput.setValue(Shared.getMessage("nonheapMemoryUsage used"), memory.nonheapMemoryUsage_used);
            tableInput.setValue(Shared.getMessage("nonheapMemoryUsage commited"), memory.nonheapMemoryUsage_committed);
            tableInput.setValue(Shared.getMessage("nonheapMemoryUsage max"), memory.nonheapMemoryUsage_max);
        } catch (Exception ex) {
        }
        repaint();
    }


    /**
     * Initialise the panel
     */
    private void initialise() {
        FlatPanel panel;

        panel = new FlatPanel();

        tableInput = new FlatTableInput(200);
        // The title row sits above the nine numeric fields: the timestamp, then four heap figures,
        // then four non-heap figures.
        tableInput.addTitle(Shared.getMessage("Memory"), 26);

        tableInput.addNumericTextField(Shared.getMessage("Timestamp"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("heapMemoryUsage init"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("heapMemoryUsage used"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("heapMemoryUsage commited"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("heapMemoryUsage max"), 0.0, 0.0, 22);

        tableInput.addNumericTextField(Shared.getMessage("nonheapMemoryUsage init"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("nonheapMemoryUsage used"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("nonheapMemoryUsage commited"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("nonheapMemoryUsage max"), 0.0, 0.0, 22);

        // Revalidate lays out the rows just added. The form is then locked to display only.
        tableInput.revalidate();
        tableInput.setEditable(false);

        panel.setLayout(new BorderLayout());
        // The scroll pane keeps the full list reachable when the tab is shorter than the form.
        panel.add(tableInput.getScrollPane(), BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }
}
