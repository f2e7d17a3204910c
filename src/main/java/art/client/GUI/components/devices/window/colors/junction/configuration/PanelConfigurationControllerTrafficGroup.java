/*
 * Builds the editor for one traffic group: its type, flash colour and lamp-supervision settings.
 * initialise creates three FlatTableInput tables and binds each row by name to a field of m_group
 * or m_group.lamps. reload then copies the current model values into those rows, and grants sets
 * whether the tables are editable. grants also shows lampsPanel only while both the
 * controller-wide and the group's lamp-supervision flags are true. The "Lamp supervision" check
 * box writes through setLampSupervision, which re-runs grants, so toggling it shows or hides the
 * lamp tables at once.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramColors;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.combobox.FlatComboBoxItemRenderer;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_TrafficGroup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import javax.swing.ScrollPaneConstants;

/**
 * This panel contains the parameters of a traffic group: its type, flash color and filament lamp supervision.
 */

public class PanelConfigurationControllerTrafficGroup extends PanelConfigurationGeneric {
    /**
     * Only propietary.lampSupervision is read from it, in grants, as the controller-wide switch
     * for the lamp tables.
     */
    private M_ControllerConfiguration m_controllerConfiguration=null;
    private M_TrafficGroup m_group=null;
    private FlatPanel lampsPanel=null;
    /**
     * typeTable holds type, flash colour and supervision. lampTable holds loads, lamp checks and
     * lamp counts. warningTable holds warning and error thresholds and flash-on-fault options.
     */
    private FlatTableInput typeTable=null,lampTable=null,warningTable=null;

    /**
     * Constructor. The information displayed on the panel is loaded into m_group.
     *
     * @param m_controllerConfiguration The controller's configuration the traffic group belongs to.
     * @param m_group The traffic group whose parameters are configured in the panel, and whose data is to be loaded and saved.
     */
    public PanelConfigurationControllerTrafficGroup(M_ControllerConfiguration m_controllerConfiguration,M_TrafficGroup m_group) {
        this.m_controllerConfiguration=m_controllerConfiguration;
        this.m_group=m_group;
        // initialise must run before reload, because reload writes into tables created there. In
        // the reverse order the first setValue would throw a NullPointerException, which reload's
        // catch swallows, and every field would stay empty.
        initialise();
        reload();
    }

    /**
     * Returns the same object passed to the constructor, which the tables edit through their
     * bindings.
     */
    public M_TrafficGroup getGroup() {return m_group;}

    /**
     * Sets the editable property and applies the access grants to the components.
     *
     * @param value True if the editable property is enabled, false otherwise.
     */
    @Override
    public void editable(boolean value) {
        // The superclass is updated first so that isEditable(), read inside grants, already
        // returns the new value.
        super.editable(value);
        grants();
    }

    /**
     * Notifies the panel that its tab has been selected. The panel fields are initialised with the current information.
     */
    @Override
    public void selection() {
        // Re-reads the model on every tab selection, so values changed since the panel was built
        // are shown.
        reload();
    }

    /**
     * Notifies the panel that its tab has been deselected. There is nothing to be done.
     */
    @Override
    public void deselection() {}

    /**
     * Appropriate access grants are applied to the components. The tables are made editable or not, and the lamp supervision panel is shown only when lamp supervision is enabled.
     *
     */
    @Override
    public void grants() {
        // Exceptions are swallowed so a missing component or null model does not abort the call.
        // Lines that already ran keep their effect: if propietary is null, the tables' editability
        // is set but lampsPanel keeps its previous visibility.
        try {
            typeTable.setEditable(isEditable());
            lampTable.setEditable(isEditable());
            warningTable.setEditable(isEditable());
            // Both flags must be true; for example, controller supervision true and group
            // supervision false hides the whole lamp section.
            lampsPanel.setVisible(m_controllerConfiguration.propietary.lampSupervision && m_group.lampSupervision);
        }
        catch(Exception e) {}
    }

    /**
     * Loads the information shown on the panel's fields from the traffic group stored on m_group.
     */
    private void reload() {
        // traffic group type
        try {
            // The type is shown by index, as setFieldIndex in initialise binds it. The stored value
            // is therefore the position in textTypes: 0 is Vehicle and 1 is Pedestrian.
            typeTable.setValueIndex(Shared.getMessage("Type"),m_group.type);
            // Wrapped as an Integer so it matches the Integer items of the flash colour combo box
            // built in initialise.
            typeTable.setValue(Shared.getMessage("Flash color"),new Integer(m_group.yellowFlashColor));
            typeTable.setValue(Shared.getMessage("Lamp supervision"),m_group.lampSupervision);
            // The four load values are passed as strings, while the lamp counts below are passed
            // directly.
            lampTable.setValue(Shared.getMessage("Minimum load"),""+m_group.lamps.minimumLoad);
            lampTable.setValue(Shared.getMessage("Maximum load red"),""+m_group.lamps.maximumLoadRed);
            lampTable.setValue(Shared.getMessage("Maximum load yellow"),""+m_group.lamps.maximumLoadYellow);
            lampTable.setValue(Shared.getMessage("Maximum load green"),""+m_group.lamps.maximumLoadGreen);
            lampTable.setValue(Shared.getMessage("Check red lamps"),m_group.lamps.checkRed);
            lampTable.setValue(Shared.getMessage("Check yellow lamps"),m_group.lamps.checkYellow);
            lampTable.setValue(Shared.getMessage("Check green lamps"),m_group.lamps.checkGreen);
            lampTable.setValue(Shared.getMessage("Total red lamps"),m_group.lamps.totalLampsRed);
            lampTable.setValue(Shared.getMessage("Total yellow lamps"),m_group.lamps.totalLampsYellow);
            lampTable.setValue(Shared.getMessage("Total green lamps"),m_group.lamps.totalLampsGreen);
            // The level-1 fields are shown as warning thresholds and the level-2 fields as error
            // thresholds, one per lamp colour.
            warningTable.setValue(Shared.getMessage("Lamps for warning red"),m_group.lamps.totalLampsLevel1Red);
            warningTable.setValue(Shared.getMessage("Lamps for warning yellow"),m_group.lamps.totalLampsLevel1Yellow);
            warningTable.setValue(Shared.getMessage("Lamps for warning green"),m_group.lamps.totalLampsLevel1Green);
            warningTable.setValue(Shared.getMessage("Lamps for error red"),m_group.lamps.totalLampsLevel2Red);
            warningTable.setValue(Shared.getMessage("Lamps for error yellow"),m_group.lamps.totalLampsLevel2Yellow);
            warningTable.setValue(Shared.getMessage("Lamps for error green"),m_group.lamps.totalLampsLevel2Green);
            warningTable.setValue(Shared.getMessage("Check out of range red"),m_group.lamps.checkLevel3Red);
            warningTable.setValue(Shared.getMessage("Check out of range yellow"),m_group.lamps.checkLevel3Yellow);
            warningTable.setValue(Shared.getMessage("Check out of range green"),m_group.lamps.checkLevel3Green);
            warningTable.setValue(Shared.getMessage("Group to Y^ (when warning)"),m_group.lamps.flashLevel1);
            warningTable.setValue(Shared.getMessage("Group to Y^ (when alarm)"),m_group.lamps.flashLevel2);
            warningTable.setValue(Shared.getMessage("Group to Y^ (when out of range)"),m_group.lamps.flashLevel3);
            warningTable.setValue(Shared.getMessage("Groups to Y^ (when warning red groups)"),m_group.lamps.redGroupsWhenWarning);
            // Revalidated after filling so the tables lay out with their new contents.
            lampTable.revalidate();
            warningTable.revalidate();
        }
        catch(Exception e) {}
        // Placed outside the try, so grants and the repaint still run even when a setValue above
        // throws part way. Rows after the failing one keep their previous contents.
        grants();
        revalidate();
        repaint();
    }

    /**
     * Initialises and populates the panel's components.
     */
    private void initialise() {
        // The order matters: the group's type is stored as the position in this array.
        final String textTypes[]={Shared.getMessage("Vehicle"),Shared.getMessage("Pedestrian")};
        // The stored flash colour codes; MyFlatComboBoxItemRenderer parses each item's text back
        // to an int to paint it.
        final Integer textColors[]={new Integer(5),new Integer(18)};
        // panel (type)
        FlatPanel typePanel=new FlatPanel();
        // table (type)
        typeTable=new FlatTableInput(275);
        typeTable.addComboBox(Shared.getMessage("Type"),textTypes,22);
        // Rows use a height of 22 here, as do all input rows in this panel.
        typeTable.addComboBox(Shared.getMessage("Flash color"),textColors,22);
        typeTable.addCheckBox(Shared.getMessage("Lamp supervision"),Shared.getMessage("Enabled"),Shared.getMessage("Disabled"),22);
        // The cast relies on addComboBox having created a FlatComboBox for this row.
        FlatComboBox combobox=(FlatComboBox)typeTable.getComponentValue(Shared.getMessage("Flash color"));
        // The renderer is stored on the combo box and also installed with setRenderer, so both
        // references point to the same custom renderer.
        combobox.flatComboBoxItemRenderer=new MyFlatComboBoxItemRenderer();
        combobox.setRenderer(combobox.flatComboBoxItemRenderer);
        // setFieldIndex binds the selected position, not the item text, to m_group.type.
        typeTable.setFieldIndex(Shared.getMessage("Type"),m_group,"type");
        // Bound by method name to this panel's setLampSupervision rather than to the field, so
        // that changing the box also re-runs grants. Renaming that method would break the binding.
        typeTable.setField(Shared.getMessage("Lamp supervision"),this,"setLampSupervision");
        // The selected Integer item itself, not its position, is bound to yellowFlashColor.
        typeTable.setField(Shared.getMessage("Flash color"),m_group,"yellowFlashColor");
        typeTable.revalidate();
        // panel (type)
        typePanel.setPreferredSize(new Dimension(0,typeTable.getDimensionHeight()+1));
        typePanel.setLayout(new BorderLayout());
        typePanel.setRaisedBorder(0,0,1,0);
        typePanel.add(typeTable.getScrollPane(),BorderLayout.CENTER);
        // panel (lamps)
        lampsPanel=new FlatPanel();
        // panel (lamp supervision)
        FlatPanel supervisionPanel=new FlatPanel();
        // table (lamp supervision)
        FlatTableInput supervisionTable=new FlatTableInput(275);
        // A header row only, with a taller height of 28. It has no bound value.
        supervisionTable.addTitle(Shared.getMessage("Lamp supervision"),28);
        supervisionTable.revalidate();
        // panel (lamp supervision)
        supervisionPanel.setPreferredSize(new Dimension(0,supervisionTable.getDimensionHeight()+1));
        supervisionPanel.setRaisedBorder(0,0,1,0);
        supervisionPanel.setLayout(new BorderLayout());
        supervisionPanel.add(supervisionTable.getScrollPane(),BorderLayout.CENTER);
        // panel (grid)
        FlatPanel gridPanel=new FlatPanel();
        // panel (load)
        FlatPanel loadPanel=new FlatPanel();
        // table (load)
        lampTable=new FlatTableInput(275);
        // Load fields accept 0 to 1024.
        lampTable.addNumericTextField(Shared.getMessage("Minimum load"),0.0,1024.0,22);
        lampTable.addNumericTextField(Shared.getMessage("Maximum load red"),0.0,1024.0,22);
        lampTable.addNumericTextField(Shared.getMessage("Maximum load yellow"),0.0,1024.0,22);
        lampTable.addNumericTextField(Shared.getMessage("Maximum load green"),0.0,1024.0,22);
        lampTable.addCheckBox(Shared.getMessage("Check red lamps"),Shared.getMessage("Yes"),Shared.getMessage("No"),22);
        lampTable.addCheckBox(Shared.getMessage("Check yellow lamps"),Shared.getMessage("Yes"),Shared.getMessage("No"),22);
        lampTable.addCheckBox(Shared.getMessage("Check green lamps"),Shared.getMessage("Yes"),Shared.getMessage("No"),22);
        // Red lamp totals are capped at 99, while yellow and green are capped at 127.
        lampTable.addNumericTextField(Shared.getMessage("Total red lamps"),0.0,99.0,22);
        lampTable.addNumericTextField(Shared.getMessage("Total yellow lamps"),0.0,127.0,22);
        lampTable.addNumericTextField(Shared.getMessage("Total green lamps"),0.0,127.0,22);
        // From here on the lamp rows bind to m_group.lamps, not to m_group.
        lampTable.setField(Shared.getMessage("Minimum load"),m_group.lamps,"minimumLoad");
        lampTable.setField(Shared.getMessage("Maximum load red"),m_group.lamps,"maximumLoadRed");
        lampTable.setField(Shared.getMessage("Maximum load yellow"),m_group.lamps,"maximumLoadYellow");
        lampTable.setField(Shared.getMessage("Maximum load green"),m_group.lamps,"maximumLoadGreen");
        lampTable.setField(Shared.getMessage("Check red lamps"),m_group.lamps,"checkRed");
        lampTable.setField(Shared.getMessage("Check yellow lamps"),m_group.lamps,"checkYellow");
        lampTable.setField(Shared.getMessage("Check green lamps"),m_group.lamps,"checkGreen");
        lampTable.setField(Shared.getMessage("Total red lamps"),m_group.lamps,"totalLampsRed");
        lampTable.setField(Shared.getMessage("Total yellow lamps"),m_group.lamps,"totalLampsYellow");
        lampTable.setField(Shared.getMessage("Total green lamps"),m_group.lamps,"totalLampsGreen");
        // Attaches a Watts unit label to each load field.
        lampTable.setMeasurementUnits(Shared.getMessage("Minimum load"),Shared.getMessage("Watts"),100,0);
        lampTable.setMeasurementUnits(Shared.getMessage("Maximum load red"),Shared.getMessage("Watts"),100,0);
        lampTable.setMeasurementUnits(Shared.getMessage("Maximum load yellow"),Shared.getMessage("Watts"),100,0);
        lampTable.setMeasurementUnits(Shared.getMessage("Maximum load green"),Shared.getMessage("Watts"),100,0);
        lampTable.revalidate();
        // panel (load)
        loadPanel.setLayout(new BorderLayout());
        // A one-pixel right border divides the load table from the warning table beside it in
        // gridPanel.
        loadPanel.setRaisedBorder(0,0,0,1);
        loadPanel.add(lampTable.getScrollPane(),BorderLayout.CENTER);
        // panel (warning)
        FlatPanel warningPanel=new FlatPanel();
        // table (warning)
        warningTable=new FlatTableInput(275);
        warningTable.addNumericTextField(Shared.getMessage("Lamps for warning red"),0.0,127.0,22);
        warningTable.addNumericTextField(Shared.getMessage("Lamps for warning yellow"),0.0,127.0,22);
        warningTable.addNumericTextField(Shared.getMessage("Lamps for warning green"),0.0,127.0,22);
        warningTable.addNumericTextField(Shared.getMessage("Lamps for error red"),0.0,127.0,22);
        warningTable.addNumericTextField(Shared.getMessage("Lamps for error yellow"),0.0,127.0,22);
        warningTable.addNumericTextField(Shared.getMessage("Lamps for error green"),0.0,127.0,22);
        warningTable.addCheckBox(Shared.getMessage("Check out of range red"),Shared.getMessage("Yes"),Shared.getMessage("No"),22);
        warningTable.addCheckBox(Shared.getMessage("Check out of range yellow"),Shared.getMessage("Yes"),Shared.getMessage("No"),22);
        warningTable.addCheckBox(Shared.getMessage("Check out of range green"),Shared.getMessage("Yes"),Shared.getMessage("No"),22);
        warningTable.addCheckBox(Shared.getMessage("Group to Y^ (when warning)"),Shared.getMessage("Yes"),Shared.getMessage("No"),22);
        warningTable.addCheckBox(Shared.getMessage("Group to Y^ (when alarm)"),Shared.getMessage("Yes"),Shared.getMessage("No"),22);
        warningTable.addCheckBox(Shared.getMessage("Group to Y^ (when out of range)"),Shared.getMessage("Yes"),Shared.getMessage("No"),22);
        // A free text field, unlike the numeric and check-box rows above it.
        warningTable.addTextField(Shared.getMessage("Groups to Y^ (when warning red groups)"),22);
        // Horizontal scrolling is disabled and vertical scrolling appears only when needed,
        // because this table has more rows than the load table beside it.
        warningTable.getScrollPane().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        warningTable.getScrollPane().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        warningTable.setField(Shared.getMessage("Lamps for warning red"),m_group.lamps,"totalLampsLevel1Red");
        warningTable.setField(Shared.getMessage("Lamps for warning yellow"),m_group.lamps,"totalLampsLevel1Yellow");
        warningTable.setField(Shared.getMessage("Lamps for warning green"),m_group.lamps,"totalLampsLevel1Green");
        warningTable.setField(Shared.getMessage("Lamps for error red"),m_group.lamps,"totalLampsLevel2Red");
        warningTable.setField(Shared.getMessage("Lamps for error yellow"),m_group.lamps,"totalLampsLevel2Yellow");
        warningTable.setField(Shared.getMessage("Lamps for error green"),m_group.lamps,"totalLampsLevel2Green");
        warningTable.setField(Shared.getMessage("Check out of range red"),m_group.lamps,"checkLevel3Red");
        warningTable.setField(Shared.getMessage("Check out of range yellow"),m_group.lamps,"checkLevel3Yellow");
        warningTable.setField(Shared.getMessage("Check out of range green"),m_group.lamps,"checkLevel3Green");
        warningTable.setField(Shared.getMessage("Group to Y^ (when warning)"),m_group.lamps,"flashLevel1");
        warningTable.setField(Shared.getMessage("Group to Y^ (when alarm)"),m_group.lamps,"flashLevel2");
        warningTable.setField(Shared.getMessage("Group to Y^ (when out of range)"),m_group.lamps,"flashLevel3");
        warningTable.setField(Shared.getMessage("Groups to Y^ (when warning red groups)"),m_group.lamps,"redGroupsWhenWarning");
        warningTable.revalidate();
        // panel (warning)
        warningPanel.setLayout(new BorderLayout());
        warningPanel.add(warningTable.getScrollPane(),BorderLayout.CENTER);
        // panel (grid)
        gridPanel.setLayout(new GridLayout(1,2));
        gridPanel.add(loadPanel);
        gridPanel.add(warningPanel);
        // panel (lamps)
        lampsPanel.setLayout(new BorderLayout());
        // The "Lamp supervision" title sits above the two tables inside lampsPanel, so hiding
        // lampsPanel hides the title too.
        lampsPanel.add(supervisionPanel,BorderLayout.NORTH);
        lampsPanel.add(gridPanel,BorderLayout.CENTER);
        // panels
        typeTable.revalidate();
        setLayout(new BorderLayout());
        add(typePanel,BorderLayout.NORTH);
        // Without a constraint BorderLayout uses CENTER, so the lamp section fills the space below
        // the type table.
        add(lampsPanel);
        // Applies the inherited editable state through grants, setting the tables' editability and
        // lampsPanel's visibility before the panel is first shown.
        editable(isEditable());
    }

    /**
     * Renders each flash color option as a color sample instead of its numeric code.
     */
    private class MyFlatComboBoxItemRenderer extends FlatComboBoxItemRenderer {
        /**
         * super.paint is not called, so only the colour sample is drawn and no text appears.
         */
        @Override
        public void paint(Graphics g) {
            Graphics2D g2=(Graphics2D)g;
            // Paints inside a 2-pixel margin on each side. getText() must be an integer string;
            // for the items 5 and 18 it parses to those codes, and any other text would throw
            // NumberFormatException.
            DiagramColors.paint(g2,2.0,2.0,getWidth()-4,getHeight()-4,Integer.parseInt(getText()));
        }
    }

    // Invoked by name from the "Lamp supervision" field of typeTable
    private void setLampSupervision(boolean value) {
        // Writes the flag directly, then grants shows or hides lampsPanel. With the
        // controller-wide flag false, the section stays hidden whatever value is set here.
        m_group.lampSupervision=value;
        grants();
    }
}
