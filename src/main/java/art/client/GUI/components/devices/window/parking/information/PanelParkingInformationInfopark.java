/*
 * Shows the general view for an Infopark parking device as a horizontal split. The left side holds
 * the common device information panel and the right side holds a four-row table of Infopark
 * values: total spaces, two thresholds and expiration time. The table starts read-only and is
 * addressed by translated row labels. reload() binds each row to its field on information.infopark
 * and shows its value, and on any failure it blanks the rows instead. edit() switches both sides
 * into or out of edit mode and then reloads from the held information.
 */
package art.client.GUI.components.devices.window.parking.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JSplitPane;

@SuppressWarnings("serial")
public class PanelParkingInformationInfopark extends FlatPanel {

    /**
     * This holds the last value passed to reload(), and edit() reloads from it.
     */
    private ParkingInformation information = null;
    private FlatTableInput detailedTable = null;
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;
    private boolean editing = false;

    public PanelParkingInformationInfopark(Parking parking) {
        information = parking.getDeviceInformation();
        initialise();
        reload(information);
    }

    /**
     * Editability is set before reload() runs. So edit(true) leaves the shown values alone,
     * because reload() returns early, while edit(false) refreshes them.
     */
    public void edit(boolean editing) {
        // Update editing flag
        this.editing = editing;

        // Set editing
        if (detailedTable != null) {
            detailedTable.setEditable(this.editing);
        }
        if (panelDeviceInformationGeneral != null) {
            panelDeviceInformationGeneral.edit(this.editing);
        }
        // Reload data
        reload(information);
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    public void reload(ParkingInformation parkingInformation) {
        // Do not reload if table being edited
        if (detailedTable.isEditable()) {
            return;
        }
        // Reload fields
        try {
            // The new value is stored before anything can fail. So even when filling throws, the
            // held information is the new one, and later edit() calls reload it.
            information = parkingInformation;
            // Fill tables
            detailedTable.setField(Shared.getMessage("Total car spaces"), information.infopark, "spaces");
            detailedTable.setField(Shared.getMessage("Threshold occupied"), information.infopark, "thresholdOccupied");
            detailedTable.setField(Shared.getMessage("Threshold spaces"), information.infopark, "thresholdSpaces");
            detailedTable.setField(Shared.getMessage("Expiration time"), information.infopark, "expirationTime");
            detailedTable.setValue(Shared.getMessage("Total car spaces"), information.infopark.spaces);
            detailedTable.setValue(Shared.getMessage("Threshold occupied"), information.infopark.thresholdOccupied);
            detailedTable.setValue(Shared.getMessage("Threshold spaces"), information.infopark.thresholdSpaces);
            detailedTable.setValue(Shared.getMessage("Expiration time"), information.infopark.expirationTime);
        } catch (Exception ex) {
            // Any failure blanks all four rows, for example a null information or a null infopark.
            // Stale values are never left showing.
            clear();
        }
        // Repainting happens both after a successful fill and after the rows are cleared.
        repaint();
    }

    private void initialise() {
        try {
            // Split pane
            FlatSplitPane flatSplitPane = new FlatSplitPane();

            // Build panels
            // General panel
            FlatPanel generalPanel = new FlatPanel();
            // The common panel gets only the constructor's information, and reload() does not
            // update it.
            panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, Parking.class.getName());
            generalPanel.setLayout(new BorderLayout());
            generalPanel.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
            generalPanel.setRaisedBorder(0, 0, 0, 1);
            generalPanel.setPreferredSize(new Dimension(getWidth() / 2, 0));

            // Build panels
            // Detailed table
            FlatPanel detailedPanel = new FlatPanel();
            detailedTable = new FlatTableInput(145);
            // This table has title rows 22 high and field rows 26 high, the reverse of the
            // non-Infopark table.
            detailedTable.addTitle(Shared.getMessage("Detail"), 22);
            detailedTable.addNumericTextField(Shared.getMessage("Total car spaces"), 0.0, 0.0, 26);
            detailedTable.addNumericTextField(Shared.getMessage("Threshold occupied"), 0.0, 0.0, 26);
            detailedTable.addNumericTextField(Shared.getMessage("Threshold spaces"), 0.0, 0.0, 26);
            detailedTable.addNumericTextField(Shared.getMessage("Expiration time"), 0.0, 0.0, 26);
            // The table stays read-only until edit(true) is called.
            detailedTable.setEditable(false);
            detailedTable.revalidate();
            // Detailed panel
            detailedPanel.setLayout(new BorderLayout());
            detailedPanel.add(detailedTable.getScrollPane(), BorderLayout.CENTER);
            detailedPanel.setPreferredSize(new Dimension(getWidth() / 2, 0));

            // Configuration
            flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane.setOneTouchExpandable();
            flatSplitPane.changeDividerSize(16);
            flatSplitPane.setLeftComponent(generalPanel);
            flatSplitPane.setRightComponent(detailedPanel);
            // The divider starts at half the width.
            flatSplitPane.setDividerLocation(0.5);

            // Configuration
            setLayout(new BorderLayout());
            add(flatSplitPane);
        } catch (Exception ex) {
        }
    }

    /**
     * Each row is set to an empty string, using the same labels as initialise(). Any failure here
     * is ignored, so clearing can never throw out of reload().
     */
    private void clear() {
        try {
            detailedTable.setValue(Shared.getMessage("Total car spaces"), "");
            detailedTable.setValue(Shared.getMessage("Threshold occupied"), "");
            detailedTable.setValue(Shared.getMessage("Threshold spaces"), "");
            detailedTable.setValue(Shared.getMessage("Expiration time"), "");
        } catch (Exception ex) {
        }
    }
}
