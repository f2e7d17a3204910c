/*
 * Shows and edits the general settings of one junction in an area configuration: a form table at
 * the top of a split pane, with an SVG map preview below it. The constructor builds the widgets
 * once in initialise. reload then fills the table from the junction configuration, binds each row
 * to a field of that object and loads the junction's General map through InvokesColorsArea.
 * Selecting the panel adds a Map button to the enclosing FlatWindow's menu when editing, and
 * deselecting removes it. That button lets the user pick an SVG file, upload it as the General map
 * and preview it.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.GUI.components.devices.window.colors.area.WindowArea;
import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.invokes.InvokesColorsArea;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatFileChooser;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

public class PanelAreaConfigurationJunctionGeneral extends FlatPanel {

    private AreaConfigurationArea areaConfiguration = null;
    private AreaConfigurationJunction junctionConfiguration = null;
    /**
     * Preview of the junction's General map, filled from the bytes returned by getMap or, after an
     * upload, from the bytes just sent.
     */
    private PanelScaleVectorGraphics panelMap = null;
    private FlatTableInput table = null;
    private FlatSplitPane flatSplitPane = null;
    /**
     * This button is not placed in this panel; it is handed to the enclosing window's menu while
     * the panel is selected in editing mode.
     */
    private FlatButton buttonMap = null;
    
    /**
     * Decides whether the table accepts input and whether the Map button is offered; every reload
     * overwrites it.
     */
    private boolean editing = false;
    private boolean selected = false;

    /**
     * initialise must run first, because reload only sets values on the table rows and the map
     * panel that initialise creates.
     */
    public PanelAreaConfigurationJunctionGeneral(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, boolean editing){
        this.areaConfiguration = areaConfiguration;
        this.junctionConfiguration = junctionConfiguration;
        this.editing = editing;
        initialise();
        reload(areaConfiguration, junctionConfiguration, editing);
    }

    /**
     * Records the selection state and adds or removes the Map button to match; the no-argument
     * overrides below route here.
     */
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
     * Reloads the map only while panelMap has not been validated yet (isValid is false). Then, in
     * editing mode, it adds a separator and the Map button to the window menu. Exceptions, such as
     * the root not being a FlatWindow, are caught and ignored.
     */
    private void selectionInternal(){
        try{
            if(!panelMap.isValid())panelMap.reload(getMap("General"));
        }catch(Exception e){

        }
        try{
            if(!panelMap.isValid())panelMap.reload(getMap("General"));
            if(editing){
                // SwingUtilities.getRoot returns null while the panel is not inside a window, so
                // the calls below throw and are skipped until the panel is shown.
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
                window.addButtonSeparator();
                window.addButtonMenu(new FlatButton[]{buttonMap});
                window.revalidate();
            }
        }catch(Exception e){

        }
    }

    /**
     * Takes the Map button back out of the window menu; before the panel is attached to a window,
     * the root is null and the exception is swallowed.
     */
    private void deselectionInternal(){
        try{
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonMap});
        }catch(Exception e){

        }
    }

    /**
     * Replaces the shown junction and mode, refills every row, binds the rows to the new object
     * and reloads the map. An exception stops the rest of the try block, but the menu button is
     * still refreshed afterwards.
     */
    public void reload(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, boolean editing){
        this.areaConfiguration = areaConfiguration;
        this.junctionConfiguration = junctionConfiguration;
        this.editing = editing;
        // The button is removed first, so selectionInternal at the end adds it back for the new
        // mode or leaves it out when not editing.
        deselectionInternal();
        try{
            table.setEditable(editing);
            // The Master junction choices are rebuilt on each reload from the area's junction
            // identifiers, with a blank entry in front; e.g. identifiers J1 and J2 become " ", J1,
            // J2.
            List<String> ljunction = areaConfiguration.getJunctionsIdentifiers();
            ljunction.add(0, " ");
            String[] junctions = ljunction.toArray(new String[ljunction.size()]);
            table.addComboBox(Shared.getMessage("Master junction"), junctions, 24);
            // Values are shown first and the rows are bound afterwards. Each setValueIndex row
            // takes the stored number as a position in an option array built in initialise, where
            // position 0 is the blank entry.
            table.setValue(Shared.getMessage("Used for cycle calculation"), junctionConfiguration.usedForCycleCalculation);
            table.setValueIndex(Shared.getMessage("Split calculation"), junctionConfiguration.splitCalculation);
            table.setValue(Shared.getMessage("Master junction"), junctionConfiguration.masterJunction);
            table.setValueIndex(Shared.getMessage("Semiactuated type"), junctionConfiguration.semiactuatedType);
            table.setValueIndex(Shared.getMessage("Operation mode"), junctionConfiguration.operationMode);
            // Numeric settings are passed as text built by string concatenation, so a stored 75
            // appears as 75, or as 75.0 if the field is a double.
            table.setValue(Shared.getMessage("Traffic load limit"), "" + junctionConfiguration.trafficLoadLimit);
            table.setValue(Shared.getMessage("Permitted saturation index"), "" + junctionConfiguration.permittedSaturationIndex);
            table.setValue(Shared.getMessage("Calculation coefficient"), "" + junctionConfiguration.calculationCoefficient);
            table.setValue(Shared.getMessage("Splits dependency"), junctionConfiguration.splitsDependency);
            table.setValue(Shared.getMessage("Offset dependency"), junctionConfiguration.offsetDependency);
            table.setValue(Shared.getMessage("Maximum split change"), "" + junctionConfiguration.maximumSplitChange);
            table.setValue(Shared.getMessage("Offset dependency parameter"), "" + junctionConfiguration.offsetDependencyParameter);
            // Each string names the field of junctionConfiguration that the row is tied to, so it
            // must match that field name. The Index variants pair with the combo rows filled by
            // setValueIndex above.
            table.setField(Shared.getMessage("Used for cycle calculation"), junctionConfiguration, "usedForCycleCalculation");
            table.setFieldIndex(Shared.getMessage("Split calculation"), junctionConfiguration, "splitCalculation");
            table.setField(Shared.getMessage("Master junction"), junctionConfiguration, "masterJunction");
            table.setFieldIndex(Shared.getMessage("Semiactuated type"), junctionConfiguration, "semiactuatedType");
            table.setFieldIndex(Shared.getMessage("Operation mode"), junctionConfiguration, "operationMode");
            table.setField(Shared.getMessage("Traffic load limit"), junctionConfiguration, "trafficLoadLimit");
            table.setField(Shared.getMessage("Permitted saturation index"), junctionConfiguration, "permittedSaturationIndex");
            table.setField(Shared.getMessage("Calculation coefficient"), junctionConfiguration, "calculationCoefficient");
            table.setField(Shared.getMessage("Splits dependency"), junctionConfiguration, "splitsDependency");
            table.setField(Shared.getMessage("Offset dependency"), junctionConfiguration, "offsetDependency");
            table.setField(Shared.getMessage("Maximum split change"), junctionConfiguration, "maximumSplitChange");
            table.setField(Shared.getMessage("Offset dependency parameter"), junctionConfiguration, "offsetDependencyParameter");
            // Fetches the General map; outside a WindowArea, getMap yields an empty array.
            panelMap.reload(getMap("General"));
        }catch(Exception e){

        }
        // Adds the Map button for the new editing mode and reloads the map if it is not valid yet.
        selectionInternal();
        revalidate();
        repaint();
    }

    /**
     * Builds the Map button, the form rows with their option lists and units, and the vertical
     * split pane that holds the table and the map. The row labels are also the keys that reload
     * uses, so a label changed here must change there too.
     */
    private void initialise(){
        buttonMap = new FlatButton(Shared.getMessage("&Map"));
        buttonMap.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map.png"));
        buttonMap.setPreferredSize(new Dimension(buttonMap.getStringWidth(), 0));
        buttonMap.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt){
                setMap("General");
            }
        });
        flatSplitPane = new FlatSplitPane();
        FlatPanel panelTable = new FlatPanel();
        table = new FlatTableInput(200);
        // Each option list begins with a blank entry, so index 0 is the blank and the named
        // options start at index 1.
        String[] splitCalculation = {Shared.getMessage(" "), Shared.getMessage("Automatic"), Shared.getMessage("Traffic intensity"), Shared.getMessage("Traffic load")};
        String[] semiactuatedType = {Shared.getMessage(" "), Shared.getMessage("Single sequence"), Shared.getMessage("Multiple sequence")};
        String[] operationMode = {Shared.getMessage(" "), Shared.getMessage("Semiactuated"), Shared.getMessage("Microregulation"), Shared.getMessage("Actuated"), Shared.getMessage("Detectors demand")};
        table.addCheckBox(Shared.getMessage("Used for cycle calculation"), Shared.getMessage("Yes"), Shared.getMessage("No"), 24);
        table.addComboBox(Shared.getMessage("Split calculation"), splitCalculation, 24);
        // Created empty here; reload fills it once the area's junction identifiers are known.
        table.addComboBox(Shared.getMessage("Master junction"), new String[]{}, 24);
        table.addComboBox(Shared.getMessage("Semiactuated type"), semiactuatedType, 24);
        table.addComboBox(Shared.getMessage("Operation mode"), operationMode, 24);
        table.addNumericTextField(Shared.getMessage("Traffic load limit"), 0.0, 100.0, 24);
        table.addNumericTextField(Shared.getMessage("Permitted saturation index"), 0.0, 100.0, 24);
        table.addNumericTextField(Shared.getMessage("Calculation coefficient"), 0.0, 100.0, 24);
        table.addCheckBox(Shared.getMessage("Splits dependency"), Shared.getMessage("Yes"), Shared.getMessage("No"), 24);
        table.addCheckBox(Shared.getMessage("Offset dependency"), Shared.getMessage("Yes"), Shared.getMessage("No"), 24);
        table.addNumericTextField(Shared.getMessage("Maximum split change"), 0.0, 16.0, 24);
        table.addNumericTextField(Shared.getMessage("Offset dependency parameter"), -100.0, 100.0, 24);
        table.setMeasurementUnits(Shared.getMessage("Traffic load limit"), Shared.getMessage("%"), 100, 0);
        table.setMeasurementUnits(Shared.getMessage("Maximum split change"), Shared.getMessage("units"), 100, 0);
        table.setMeasurementUnits(Shared.getMessage("Offset dependency parameter"), Shared.getMessage("%"), 100, 0);
        table.setMeasurementUnits(Shared.getMessage("Permitted saturation index"), Shared.getMessage("%"), 100, 0);
        table.setMeasurementUnits(Shared.getMessage("Calculation coefficient"), Shared.getMessage("%"), 100, 0);
        table.revalidate();
        // The table's whole row height plus one pixel becomes the top part's preferred height, so
        // the split pane sizes the top to fit the entire table.
        panelTable.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
        panelTable.setLayout(new BorderLayout());
        panelTable.add(table.getScrollPane(), BorderLayout.CENTER);
        FlatPanel panelMapHolder = new FlatPanel();
        panelMapHolder.setLayout(new BorderLayout());
        panelMap = new PanelScaleVectorGraphics();
        panelMapHolder.add(panelMap, BorderLayout.CENTER);
        // Zero minimum and preferred sizes give the map only the space left over, and let the
        // divider be dragged down until the map disappears.
        panelMapHolder.setMinimumSize(new Dimension(0, 0));
        panelMapHolder.setPreferredSize(new Dimension(0, 0));
        // Table on top, map below.
        flatSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        flatSplitPane.setOneTouchExpandable();
        flatSplitPane.changeDividerSize(16);
        flatSplitPane.setTopComponent(panelTable);
        flatSplitPane.setBottomComponent(panelMapHolder);
        setLayout(new BorderLayout());
        add(flatSplitPane, BorderLayout.CENTER);
    }
    
    /**
     * Asks InvokesColorsArea for the named map of this junction, using the Area device of the
     * enclosing WindowArea. Any failure, including the panel not yet being inside a WindowArea,
     * returns an empty array instead of throwing.
     */
    private byte[] getMap(String name){
        try{
            WindowArea window = (WindowArea) SwingUtilities.getRoot(this);
            Area area = (Area) window.getDevice();
            return InvokesColorsArea.getMap(area, junctionConfiguration.identifier, name);
        }catch(Exception e){
            return new byte[]{};
        }
    }
    
    /**
     * Lets the user choose one SVG file, starting in the working directory (or . if that property
     * is unset), uploads its bytes as this junction's map and previews them. Cancelling does
     * nothing, and read or upload errors are reported in an error dialog.
     */
    private void setMap(String name){
        try{
            FlatFileChooser filechooser = new FlatFileChooser(System.getProperty("user.dir", "."));
            filechooser.setDialogTitle(Shared.getMessage("Open file"));
            filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            FileNameExtensionFilter filter = new FileNameExtensionFilter(Shared.getMessage("SVG files"), "svg", "svg");
            filechooser.addChoosableFileFilter(filter);
            filechooser.setFileFilter(filter);
            int returnValue = filechooser.showDialog(this, Shared.getMessage("Select file"));
            if(returnValue != JFileChooser.APPROVE_OPTION) return;
            try{
                File file = filechooser.getSelectedFile();
                byte[] data = Files.readAllBytes(Paths.get(file.getPath()));
                WindowArea window = (WindowArea) SwingUtilities.getRoot(this);
                Area area = (Area) window.getDevice();
                boolean result =  InvokesColorsArea.addMap(area, junctionConfiguration.identifier, "General", data);
                // The preview is replaced only when addMap reports success, so a refused upload
                // leaves the previous map on screen.
                if(result)panelMap.reload(data);
            }catch(Exception exception){
                FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(this), Shared.getMessage("Error"), exception, true, (byte) 0);
            }
        }catch(Exception e){
            
        }
    }

}
