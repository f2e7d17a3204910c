/*
 * Displays a read-only form of the operating-system figures in an application's status. The system
 * section is captured once in the constructor. Initialise registers eleven numeric fields and one
 * text field under translated labels. Reload writes each value into the field with the matching
 * label and then repaints. PanelApplicationStatusGeneral adds this panel only when the system
 * section is present, and reload also guards against a null section or form.
 */
package art.client.GUI.components.devices.window.application.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.application.ApplicationStatus;
import art.library.model.devices.application.status.ApplicationStatusOperatingSystem;

import java.awt.BorderLayout;

/**
 * Panel Application status operating system
 */
public class PanelApplicationStatusGeneralOperatingSystem extends FlatPanel {
    private FlatTableInput tableInput = null;
    /**
     * Fixed at construction; reload always reads this object and never goes back to the
     * application status.
     */
    private final ApplicationStatusOperatingSystem applicationStatusSystem;


    /**
     * Constructor
     *
     * @param applicationStatus application status
     */
    public PanelApplicationStatusGeneralOperatingSystem(ApplicationStatus applicationStatus) {
        this.applicationStatusSystem = applicationStatus.system;
        this.initialise();
        this.reload();
    }

    public void reload() {
        // With no system section the form keeps the values it had, which are those set by
        // initialise on the first call. The repaint below still runs.
        if (applicationStatusSystem != null && tableInput != null) {
            // Labels here must match those used in initialise exactly, since setValue finds the
            // field by its label.
            tableInput.setValue(Shared.getMessage("Timestamp"), applicationStatusSystem.timestamp);
            tableInput.setValue(Shared.getMessage("committedVirtualMemorySize"), applicationStatusSystem.committedVirtualMemorySize);
            tableInput.setValue(Shared.getMessage("freePhysicalMemorySize"), applicationStatusSystem.freePhysicalMemorySize);
            tableInput.setValue(Shared.getMessage("freeSwapSpaceSize"), applicationStatusSystem.freeSwapSpaceSize);
            // Both CPU load figures are shown as passed in, with no scaling to percent.
            tableInput.setValue(Shared.getMessage("processCpuLoad"), applicationStatusSystem.processCpuLoad);
            tableInput.setValue(Shared.getMessage("processCpuTime"), applicationStatusSystem.processCpuTime);
            tableInput.setValue(Shared.getMessage("systemCpuLoad"), applicationStatusSystem.systemCpuLoad);
            tableInput.setValue(Shared.getMessage("totalPhysicalMemorySize"), applicationStatusSystem.totalPhysicalMemorySize);
            tableInput.setValue(Shared.getMessage("totalSwapSpaceSize"), applicationStatusSystem.totalSwapSpaceSize);
            tableInput.setValue(Shared.getMessage("systemLoadAverage"), applicationStatusSystem.systemLoadAverage);
            // The processor count goes into a numeric field like the size and time figures above.
            tableInput.setValue(Shared.getMessage("availableProcessors"), applicationStatusSystem.availableProcessors);
            tableInput.setValue(Shared.getMessage("arch"), applicationStatusSystem.arch);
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
        // This title text is also a key for Shared.getMessage, so changing it changes which
        // translation is looked up.
        tableInput.addTitle(Shared.getMessage("Operationg System"), 26);

        // The field order here sets the row order on screen. Reload writes by label, so its order
        // does not matter.
        tableInput.addNumericTextField(Shared.getMessage("Timestamp"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("committedVirtualMemorySize"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("freePhysicalMemorySize"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("freeSwapSpaceSize"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("processCpuLoad"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("processCpuTime"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("systemCpuLoad"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("totalPhysicalMemorySize"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("totalSwapSpaceSize"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("systemLoadAverage"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("availableProcessors"), 0.0, 0.0, 22);
        // Arch is the only text field, and the only value here that is not a number.
        tableInput.addTextField(Shared.getMessage("arch"), 22);

        // Laid out once all rows exist, then locked so the figures cannot be edited.
        tableInput.revalidate();
        tableInput.setEditable(false);

        panel.setLayout(new BorderLayout());
        panel.add(tableInput.getScrollPane(), BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }
}
