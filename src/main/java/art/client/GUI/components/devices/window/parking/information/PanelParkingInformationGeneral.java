/*
 * Shows the general view for a non-Infopark parking device as a horizontal split. The left side
 * holds the common device information panel and the right side holds a read-only table of the
 * parking type, space totals and upper and lower occupancy limits. Table rows are addressed by
 * their translated label, so setField and setValue calls must use exactly the labels added in
 * initialise(). reload() fills the table from a ParkingInformation but does nothing while the
 * table is editable. edit() switches both sides into or out of edit mode and then reloads.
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;

public class PanelParkingInformationGeneral extends FlatPanel {

    /**
     * This holds the last information passed to reload(), and edit() reloads from it.
     */
    private ParkingInformation information = null;
    private FlatTableInput detailedTable = null;
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;
    private boolean editing = false;

    /**
     * Field rows are 22 high and title rows are 26.
     */
    private final int TABLE_FIELD_HEIGTH = 22;
    private final int TABLE_TITLE_HEIGTH = 26;

    public PanelParkingInformationGeneral(Parking parking) {
        information = parking.getDeviceInformation();
        initialise();
        reload(information);
    }

    private void initialise() {
        try {
            // Split pane
            FlatSplitPane flatSplitPane = new FlatSplitPane();

            // Build panels
            // General panel
            FlatPanel generalPanel = new FlatPanel();
            // The common panel receives the information object taken in the constructor. Later
            // reload() calls pass the new information to the table only, not to this panel.
            panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, Parking.class.getName());
            generalPanel.setLayout(new BorderLayout());
            generalPanel.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
            generalPanel.setRaisedBorder(0, 0, 0, 1);
            generalPanel.setPreferredSize(new Dimension(getWidth() / 2, 0));

            // Build panels
            // Detailed table
            FlatPanel detailedPanel = new FlatPanel();
            detailedTable = new FlatTableInput(145);
            // The position in this list is the value of information.type, through setValueIndex.
            // So type 0 shows Lpr and type 1 shows Manager.
            List types = new ArrayList();
            types.add(Shared.getMessage("Lpr"));
            types.add(Shared.getMessage("Manager"));
            detailedTable.addTitle(Shared.getMessage("Type"), TABLE_TITLE_HEIGTH);
            detailedTable.addComboBox(Shared.getMessage("Type"), types, TABLE_FIELD_HEIGTH);
            detailedTable.addTitle(Shared.getMessage("Spaces"), TABLE_TITLE_HEIGTH);
            detailedTable.addNumericTextField(Shared.getMessage("Total car spaces"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
            detailedTable.addNumericTextField(Shared.getMessage("Total truck spaces"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
            detailedTable.addTitle(Shared.getMessage("Upper limits"), TABLE_TITLE_HEIGTH);
            detailedTable.addNumericTextField(Shared.getMessage("Almost complete"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
            detailedTable.addNumericTextField(Shared.getMessage("Complete"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
            detailedTable.addTitle(Shared.getMessage("Lower limits"), TABLE_TITLE_HEIGTH);
            // The trailing space keeps this label different from the upper-limit "Almost complete"
            // row. Rows are looked up by label, so two identical labels could not be told apart.
            detailedTable.addNumericTextField(Shared.getMessage("Almost complete") + " ", 0.0, 0.0, TABLE_FIELD_HEIGTH);
            // The trailing space likewise keeps this field label distinct from the "Spaces" title
            // text.
            detailedTable.addNumericTextField(Shared.getMessage("Spaces") + " ", 0.0, 0.0, TABLE_FIELD_HEIGTH);
            // The table starts read-only and becomes editable only through edit(true).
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
            // The divider is placed halfway, so each side gets half the width.
            flatSplitPane.setDividerLocation(0.5);

            // Configuration
            setLayout(new BorderLayout());
            add(flatSplitPane);
        } catch (Exception ex) {
        }
    }

    // **********************
    // Device´s data
    // **********************
    public void reload(ParkingInformation parkingInformation) {
        // Do not reload if table being edited
        if (detailedTable.isEditable()) {
            // Returning here keeps values the user is typing from being overwritten by a refresh
            // arriving during editing.
            return;
        }
        // Reload information
        information = parkingInformation;
        // A null argument is replaced with a default ParkingInformation, so the rows show its
        // default values instead of keeping old ones.
        if (information == null) {
            information = new ParkingInformation();
        }
        // Fill tables
        try {
            // Each row is bound to the field it is read from: the type (by its index) on the
            // information object, the spaces and limits on etdCustomsLpr.
            detailedTable.setFieldIndex(Shared.getMessage("Type"), information, "type");
            detailedTable.setField(Shared.getMessage("Total car spaces"), information.etdCustomsLpr, "totalCarSpaces");
            detailedTable.setField(Shared.getMessage("Total truck spaces"), information.etdCustomsLpr, "totalTruckSpaces");
            detailedTable.setField(Shared.getMessage("Almost complete"), information.etdCustomsLpr, "almostCompleteUpperLimit");
            detailedTable.setField(Shared.getMessage("Complete"), information.etdCustomsLpr, "completeUpperLimit");
            detailedTable.setField(Shared.getMessage("Almost complete") + " ", information.etdCustomsLpr, "almostCompleteLowerLimit");
            detailedTable.setField(Shared.getMessage("Spaces") + " ", information.etdCustomsLpr, "spacesLowerLimit");
            // Values are set only after every row has been bound to its field.
            detailedTable.setValueIndex(Shared.getMessage("Type"), information.type);
            detailedTable.setValue(Shared.getMessage("Total car spaces"), information.etdCustomsLpr.totalCarSpaces);
            detailedTable.setValue(Shared.getMessage("Total truck spaces"), information.etdCustomsLpr.totalTruckSpaces);
            detailedTable.setValue(Shared.getMessage("Almost complete"), information.etdCustomsLpr.almostCompleteUpperLimit);
            detailedTable.setValue(Shared.getMessage("Complete"), information.etdCustomsLpr.completeUpperLimit);
            detailedTable.setValue(Shared.getMessage("Almost complete") + " ", information.etdCustomsLpr.almostCompleteLowerLimit);
            // The two lower-limit rows are filled under their space-suffixed labels.
            detailedTable.setValue(Shared.getMessage("Spaces") + " ", information.etdCustomsLpr.spacesLowerLimit);
        } catch (Exception ex) {
        }
        // Repaint
        repaint();
    }

    /**
     * The table's editability is changed before reload() runs. On edit(true), reload() returns at
     * once, so the shown values stay in place. On edit(false), the rows are refreshed from the
     * held information.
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

    /**
     * There is nothing to do on selection. The parent calls these methods through deselection()
     * and the tab listener.
     */
    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }
}
