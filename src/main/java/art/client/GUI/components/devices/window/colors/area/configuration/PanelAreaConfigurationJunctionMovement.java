/*
 * Shows the settings of one traffic movement of a junction in a form table: name, description,
 * traffic group, measurement point, intensity percentage, saturation intensity and number of
 * lanes. initialise creates the rows once. reload fills the Group and Measurement point choices,
 * shows the movement's values and binds each row to a field of the movement object. Group choices
 * come from the traffic groups of the junction's subcontroller, found through the junction's
 * controller in the shared device model. Measurement point choices come from the names of the
 * area's measurement points.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.area.configuration.AreaConfigurationMeasurementPoint;
import art.library.model.devices.colors.area.configuration.AreaConfigurationMovement;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;

import java.awt.BorderLayout;
import java.util.List;

public class PanelAreaConfigurationJunctionMovement extends FlatPanel {

    private AreaConfigurationArea areaConfiguration = null;
    private AreaConfigurationJunction junctionConfiguration = null;
    private AreaConfigurationMovement movementConfiguration = null;
    private FlatTableInput table = null;

    private boolean editing = false;
    private boolean selected = false;

    /**
     * The fields are assigned by reload, not here, so initialise must not depend on them.
     */
    public PanelAreaConfigurationJunctionMovement(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, AreaConfigurationMovement movementConfiguration, boolean editing){
        initialise();
        reload(areaConfiguration, junctionConfiguration, movementConfiguration, editing);
    }

    public void selection(boolean value){
        selected = value;
        if(value)selectionInternal();
        else deselectionInternal();
    }

    @Override
    public void selection(){
        selection(true);
    }

    @Override
    public void deselection(){
        selection(false);
    }

    /**
     * The selection hooks do no work for this panel; they only serve the selection and deselection
     * overrides.
     */
    private void selectionInternal(){
        deselectionInternal();
    }

    private void deselectionInternal(){

    }

    /**
     * Reports the table's content height instead of the component's laid-out height, so code
     * asking this panel for its height gets the space its rows need.
     */
    @Override
    public int getHeight(){
        return table.getDimensionHeight();
    }

    /**
     * The objects are stored first because getTrafficGroups and getMeasurementPoints read
     * junctionConfiguration and areaConfiguration.
     */
    public void reload(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, AreaConfigurationMovement movementConfiguration, boolean editing){
        this.areaConfiguration = areaConfiguration;
        this.junctionConfiguration = junctionConfiguration;
        this.movementConfiguration = movementConfiguration;
        this.editing = editing;
        deselectionInternal();
        try{
            table.setEditable(editing);
            // The choice lists are rebuilt on each reload from the current controller and area,
            // each led by a blank entry unless the lookup failed.
            table.addComboBox(Shared.getMessage("Group"), getTrafficGroups(), 24);
            table.addComboBox(Shared.getMessage("Measurement point"), getMeasurementPoints(), 24);
            table.setValue(Shared.getMessage("Name"), movementConfiguration.name);
            table.setValue(Shared.getMessage("Description"), movementConfiguration.description);
            // The blank entry is selected before the stored value, so the row starts from the
            // blank; if applying the stored value leaves the selection unchanged, the blank stays
            // shown.
            table.setValue(Shared.getMessage("Group"), " ");
            table.setValue(Shared.getMessage("Group"), movementConfiguration.group);
            table.setValue(Shared.getMessage("Measurement point"), " ");
            table.setValue(Shared.getMessage("Measurement point"), movementConfiguration.measurementPoint);
            table.setValue(Shared.getMessage("Intensity percentage"), movementConfiguration.trafficPercentage);
            table.setValue(Shared.getMessage("Saturation intensity"), movementConfiguration.saturationIntensity);
            table.setValue(Shared.getMessage("Number of lanes"), movementConfiguration.lanesNumber);
            // Each string names the movement field that the row is tied to, so it must match that
            // field of AreaConfigurationMovement.
            table.setField(Shared.getMessage("Name"), movementConfiguration, "name");
            table.setField(Shared.getMessage("Description"), movementConfiguration, "description");
            table.setField(Shared.getMessage("Group"), movementConfiguration, "group");
            table.setField(Shared.getMessage("Measurement point"), movementConfiguration, "measurementPoint");
            table.setField(Shared.getMessage("Intensity percentage"), movementConfiguration, "trafficPercentage");
            table.setField(Shared.getMessage("Saturation intensity"), movementConfiguration, "saturationIntensity");
            table.setField(Shared.getMessage("Number of lanes"), movementConfiguration, "lanesNumber");
        }catch(Exception e){

        }
        selectionInternal();
    }


    /**
     * The rows start out read-only, and reload sets their editability, choices and values. The
     * labels also serve as keys in reload, so both places must use the same text.
     */
    private void initialise(){
        FlatPanel panelTable = new FlatPanel();
        table = new FlatTableInput(200);
        table.addTextField(Shared.getMessage("Name"), 24);
        table.addTextField(Shared.getMessage("Description"), 24);
        table.addComboBox(Shared.getMessage("Group"), new String[]{}, 24);
        table.addComboBox(Shared.getMessage("Measurement point"), new String[]{}, 24);
        table.addNumericTextField(Shared.getMessage("Intensity percentage"), 0.0, 100.0, 24);
        table.addNumericTextField(Shared.getMessage("Saturation intensity"), 0.0, 0.0, 24);
        table.addNumericTextField(Shared.getMessage("Number of lanes"), 0.0, 0.0, 24);
        table.setMeasurementUnits(Shared.getMessage("Intensity percentage"), Shared.getMessage("%"), 100, 0);
        table.setMeasurementUnits(Shared.getMessage("Saturation intensity"), Shared.getMessage("veh/hour"), 100, 0);
        table.setEditable(false);
        table.revalidate();
        panelTable.setLayout(new BorderLayout());
        panelTable.add(table.getScrollPane(), BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(panelTable, BorderLayout.CENTER);
    }

    /**
     * Looks up the controller device named by the junction, takes the subcontroller it names and
     * turns that subcontroller's traffic group numbers into choices; e.g. groups [1, 2, 5] give "
     * ", "1", "2", "5". A failed lookup, a device that is not an M_Controller or any other
     * exception returns an empty array, which has no blank entry.
     */
    private String[] getTrafficGroups(){
        try{
            M_Controller controller = (M_Controller) Shared.model.modelDevices.getDevice(junctionConfiguration.controller);
            M_ControllerConfiguration controllerConfiguration = controller.getDeviceConfiguration();
            M_SubcontrollerConfiguration subcontrollerConfiguration = controllerConfiguration.getSubcontroller(junctionConfiguration.subcontroller);
            List<Integer> ltrafficgroup = subcontrollerConfiguration.ltrafficGroup;
            String[] result = new String[ltrafficgroup.size() + 1];
            result[0] = " ";
            for(int i = 0;i < ltrafficgroup.size();i ++)result[i + 1] = "" + ltrafficgroup.get(i);
            return result;
        }catch(Exception e){
            return new String[0];
        }
    }

    /**
     * Turns the area's measurement points into choices by name, led by a blank; e.g. points A and
     * B give " ", "A", "B". A null name shows as the text null, and any exception yields an empty
     * array.
     */
    private String[] getMeasurementPoints(){
        try{
            List<AreaConfigurationMeasurementPoint> lmeasurement = areaConfiguration.lmeasurementPoint;
            String[] result = new String[lmeasurement.size() + 1];
            result[0] = " ";
            for(int i = 0;i < lmeasurement.size();i ++)result[i + 1] = "" + lmeasurement.get(i).name;
            return result;
        }catch(Exception e){
            return new String[0];
        }
    }

}
