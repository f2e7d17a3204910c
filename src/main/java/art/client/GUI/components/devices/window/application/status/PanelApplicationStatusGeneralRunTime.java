/*
 * Displays a read-only form with the runtime details in an application's status. The form has
 * three numeric fields for timestamp, start time and up time, and nine text fields for
 * operating-system, locale and Java properties. The runtime section is captured once in the
 * constructor. Initialise registers the labelled fields, and reload copies each value into the
 * field with the same label and then repaints. PanelApplicationStatusGeneral adds this panel only
 * when the status has a runtime section.
 */
package art.client.GUI.components.devices.window.application.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.application.ApplicationStatus;
import art.library.model.devices.application.status.ApplicationStatusRuntime;

import java.awt.BorderLayout;

/**
 * Panel Application status run time
 */
public class PanelApplicationStatusGeneralRunTime extends FlatPanel {
    private FlatTableInput tableInput = null;
    /**
     * Fixed at construction; each reload shows this same runtime object.
     */
    private final ApplicationStatusRuntime applicationStatusRunTime;


    /**
     * Constructor
     *
     * @param applicationStatus application status
     */
    public PanelApplicationStatusGeneralRunTime(ApplicationStatus applicationStatus) {
        this.applicationStatusRunTime = applicationStatus.runtime;
        this.initialise();
        this.reload();
    }

    public void reload() {
        // A null runtime section leaves the fields as initialise made them and skips straight to
        // the repaint.
        if (applicationStatusRunTime != null && tableInput != null) {
            // The timestamp, start time and up time are written as given into numeric fields, with
            // no formatting into dates or durations.
            tableInput.setValue(Shared.getMessage("Timestamp"), applicationStatusRunTime.timestamp);
            tableInput.setValue(Shared.getMessage("Start time"), applicationStatusRunTime.startTime);
            tableInput.setValue(Shared.getMessage("Up time"), applicationStatusRunTime.upTime);
            tableInput.setValue(Shared.getMessage("os.name"), applicationStatusRunTime.osName);
            tableInput.setValue(Shared.getMessage("os.version"), applicationStatusRunTime.osVersion);
            tableInput.setValue(Shared.getMessage("os.arch"), applicationStatusRunTime.osArch);
            tableInput.setValue(Shared.getMessage("user.timezone"), applicationStatusRunTime.userTimeZone);
            tableInput.setValue(Shared.getMessage("java.vm.specification.version"), applicationStatusRunTime.javaVmSpecificationVersion);
            tableInput.setValue(Shared.getMessage("user.country"), applicationStatusRunTime.userCountry);
            tableInput.setValue(Shared.getMessage("user.language"), applicationStatusRunTime.userLanguage);
            // The labels use system-property names, while the values come from fields named
            // differently. For example, "java.runtime.version" takes userRuntimeVersion.
            tableInput.setValue(Shared.getMessage("java.runtime.version"), applicationStatusRunTime.userRuntimeVersion);
            tableInput.setValue(Shared.getMessage("java.class.version"), applicationStatusRunTime.userClassVersion);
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
        // The title goes through Shared.getMessage like the field labels, so it is a translation
        // key.
        tableInput.addTitle(Shared.getMessage("RunTime"), 26);

        // Only these first three rows are numeric; every row from os.name down takes text.
        tableInput.addNumericTextField(Shared.getMessage("Timestamp"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("Start time"), 0.0, 0.0, 22);
        tableInput.addNumericTextField(Shared.getMessage("Up time"), 0.0, 0.0, 22);
        tableInput.addTextField(Shared.getMessage("os.name"), 22);
        tableInput.addTextField(Shared.getMessage("os.version"), 22);
        tableInput.addTextField(Shared.getMessage("os.arch"), 22);
        tableInput.addTextField(Shared.getMessage("user.timezone"), 22);
        tableInput.addTextField(Shared.getMessage("java.vm.specification.version"), 22);
        tableInput.addTextField(Shared.getMessage("user.country"), 22);
        tableInput.addTextField(Shared.getMessage("user.language"), 22);
        tableInput.addTextField(Shared.getMessage("java.runtime.version"), 22);
        tableInput.addTextField(Shared.getMessage("java.class.version"), 22);

        // Laid out once all twelve rows are registered, then made read-only so the user only views
        // the runtime details.
        tableInput.revalidate();
        tableInput.setEditable(false);

        panel.setLayout(new BorderLayout());
        // Putting the form in a scroll pane lets all twelve rows stay reachable when the tab is
        // short.
        panel.add(tableInput.getScrollPane(), BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }
}
