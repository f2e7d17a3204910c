/*
 * Shows one junction access as a form of labelled rows inside a scrolling table. The constructor
 * builds the rows once through initialise and fills them through reload, which can be called again
 * for another access. reload stores the area, junction and access and applies the editing flag. It
 * rebuilds the coordination group choices from the traffic groups of the junction's controller and
 * subcontroller, copies the access values into the rows and links each row to a field of the
 * access object. getHeight reports the table height so a containing panel can size itself around
 * the form.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.area.configuration.AreaConfigurationAccess;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;

import java.awt.BorderLayout;
import java.util.List;

@SuppressWarnings("serial")
public class PanelAreaConfigurationJunctionAccess extends FlatPanel
{
    private AreaConfigurationArea areaConfiguration = null;
    /**
     * Set by reload; getTrafficGroups reads its controller and subcontroller to find the
     * coordination group choices.
     */
    private AreaConfigurationJunction junctionConfiguration = null;
    private AreaConfigurationAccess accessConfiguration = null;
    private FlatTableInput table = null;
    private boolean editing = false;
    private boolean selected = false;


    /**
     * initialise must run first, because reload writes into the table it creates; with a null
     * table reload's try would stop at its first step and leave the form empty.
     */
    public PanelAreaConfigurationJunctionAccess(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, AreaConfigurationAccess accessConfiguration, boolean editing)
    {
        initialise();
        reload(areaConfiguration, junctionConfiguration, accessConfiguration, editing);
    }


    /**
     * Records the selection state and hands off to the internal handlers; selection() and
     * deselection() both route through here.
     */
    public void selection(boolean value)
    {
        selected = value;

        if (value) selectionInternal();
        else deselectionInternal();
    }


    @Override
    public void selection()
    {
        selection(true);
    }


    @Override
    public void deselection()
    {
        selection(false);
    }


    private void selectionInternal()
    {
        deselectionInternal();
    }


    private void deselectionInternal()
    {
    }


    /**
     * Reports the table's own height rather than the laid-out panel height, so the accesses panel
     * can size its tab area from the form's content.
     */
    @Override
    public int getHeight()
    {
        return table.getDimensionHeight();
    }


    public void reload(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, AreaConfigurationAccess accessConfiguration, boolean editing)
    {
        this.areaConfiguration = areaConfiguration;
        this.junctionConfiguration = junctionConfiguration;
        this.accessConfiguration = accessConfiguration;
        this.editing = editing;

        deselectionInternal();

        try
        {
            // The whole table follows the editing flag, but Direction is then locked again, so the
            // direction taken from the access number cannot be changed here.
            table.setEditable(editing);
            table.setEditable(Shared.getMessage("Direction"), false);
            // The choices depend on the junction, so the combo box is rebuilt on every reload;
            // junctionConfiguration must already be stored above for getTrafficGroups to find
            // them.
            table.addComboBox(Shared.getMessage("Coordination group"), getTrafficGroups(), 24);
            table.setValue(Shared.getMessage("Name"), accessConfiguration.name);
            table.setValue(Shared.getMessage("Description"), accessConfiguration.descripcion);
            // Direction is picked by list position, with the blank entry at position 0; for
            // example number 1 selects North -> South and number 8 selects South East -> North
            // West.
            table.setValueIndex(Shared.getMessage("Direction"), accessConfiguration.number);
            table.setValue(Shared.getMessage("External length"), accessConfiguration.length);
            table.setValue(Shared.getMessage("Internal length"), accessConfiguration.internalLength);
            table.setValue(Shared.getMessage("Occupancy threshold"), accessConfiguration.occupancyThreshold);
            table.setValue(Shared.getMessage("Distance to stop line"), accessConfiguration.distanceToStopLine);
            table.setValue(Shared.getMessage("Coordination group"), " ");
            table.setValue(Shared.getMessage("Coordination group"), accessConfiguration.group);
            // Each row is linked by field name to the access object passed in, so a later reload
            // relinks the rows to whichever access it is given.
            table.setField(Shared.getMessage("Name"), accessConfiguration, "name");
            table.setField(Shared.getMessage("Description"), accessConfiguration, "descripcion");
            table.setField(Shared.getMessage("External length"), accessConfiguration, "length");
            table.setField(Shared.getMessage("Internal length"), accessConfiguration, "internalLength");
            table.setField(Shared.getMessage("Occupancy threshold"), accessConfiguration, "occupancyThreshold");
            table.setField(Shared.getMessage("Distance to stop line"), accessConfiguration, "distanceToStopLine");
            table.setField(Shared.getMessage("Coordination group"), accessConfiguration, "group");
        }
        catch (Exception e)
        {
        }

        selectionInternal();
    }


    private void initialise()
    {
        FlatPanel panel = new FlatPanel();
        table = new FlatTableInput(200);

        // The blank first entry takes position 0, so the eight directions sit at positions 1 to 8.
        String[] direction =  { Shared.getMessage(" "),
                                Shared.getMessage("North -> South"),
                                Shared.getMessage("South -> North"),
                                Shared.getMessage("East -> West"),
                                Shared.getMessage("West -> East"),
                                Shared.getMessage("Nort East -> South West"),
                                Shared.getMessage("South West -> Nort East"),
                                Shared.getMessage("North West -> South East"),
                                Shared.getMessage("South East -> North West")
                            };

        table.addTextField(Shared.getMessage("Name"), 24);
        table.addTextField(Shared.getMessage("Description"), 24);
        table.addComboBox(Shared.getMessage("Direction"), direction, 24);
        table.addNumericTextField(Shared.getMessage("External length"), 0.0, 0.0, 24);
        table.addNumericTextField(Shared.getMessage("Internal length"), 0.0, 0.0, 24);
        table.addNumericTextField(Shared.getMessage("Occupancy threshold"), 0.0, 100.0, 24);
        table.addNumericTextField(Shared.getMessage("Distance to stop line"), 0.0, 0.0, 24);
        // Starts with no choices; reload replaces it once the junction is known.
        table.addComboBox(Shared.getMessage("Coordination group"), new String[0], 24);
        table.setMeasurementUnits(Shared.getMessage("External length"), Shared.getMessage("meters"), 100, 0);
        table.setMeasurementUnits(Shared.getMessage("Internal length"), Shared.getMessage("meters"), 100, 0);
        table.setMeasurementUnits(Shared.getMessage("Occupancy threshold"), Shared.getMessage("%"), 100, 0);
        table.setMeasurementUnits(Shared.getMessage("Distance to stop line"), Shared.getMessage("meters"), 100, 0);
        // Rows start read-only; reload then applies the editing flag it is given.
        table.setEditable(false);
        table.revalidate();

        panel.setLayout(new BorderLayout());
        panel.add(table.getScrollPane(), BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }


    /**
     * Looks up the junction's controller device, then its subcontroller configuration, and lists
     * that subcontroller's traffic group numbers as strings behind a blank first entry; for groups
     * 3 and 5 the result is " ", "3", "5".
     */
    private String[] getTrafficGroups()
    {
        try
        {
            M_Controller controller = (M_Controller)Shared.model.modelDevices.getDevice(junctionConfiguration.controller);
            M_ControllerConfiguration controllerConfiguration = controller.getDeviceConfiguration();
            M_SubcontrollerConfiguration subcontrollerConfiguration = controllerConfiguration.getSubcontroller(junctionConfiguration.subcontroller);
            List<Integer> ltrafficgroup = subcontrollerConfiguration.ltrafficGroup;

            String[] result = new String[ltrafficgroup.size() + 1];
            result[0] = " ";

            for (int i = 0; i < ltrafficgroup.size(); i++)
            {
                result[i + 1] = "" + ltrafficgroup.get(i);
            }

            return result;
        }
        catch (Exception e)
        {
            // Any exception on the way, for example a device that is not an M_Controller, gives an
            // empty array, so the combo box offers no choices.
            return new String[0];
        }
    }
}
