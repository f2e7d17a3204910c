/*
 * Lists the SVG maps stored on disk for one junction as tabs, one
 * PanelAreaConfigurationJunctionMap per file. reload searches data/art.client/devices/junctions/
 * followed by the junction identifier, relative to the working directory and including every
 * subfolder. It then replaces the panel's content with a freshly built tabbed pane. The selection
 * methods mirror those of the sibling panels but do no work here.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class PanelAreaConfigurationJunctionMaps extends JPanel {

    private AreaConfigurationJunction junctionConfiguration = null;
    private FlatTabbedPane flatTabbedPane = null;

    private boolean editing = false;
    private boolean selected = false;

    public PanelAreaConfigurationJunctionMaps(AreaConfigurationJunction junctionConfiguration, boolean editing) throws Exception{
        initialise();
        reload(junctionConfiguration, editing);
    }

    public void selection(boolean value){
        selected = value;
        if(value)selectionInternal();
        else deselectionInternal();
    }

    public void selection(){
        selection(true);
    }

    public void deselection(){
        selection(false);
    }

    private void selectionInternal(){
        deselectionInternal();
    }

    private void deselectionInternal(){

    }

    public void reload(AreaConfigurationJunction junctionConfiguration, boolean editing){
        this.junctionConfiguration = junctionConfiguration;
        this.editing = editing;
        deselectionInternal();
        try{
            flatTabbedPane = new FlatTabbedPane();
            List<File> lfile = new ArrayList<>();
            // A missing folder yields no files, because it is neither a directory nor a name
            // ending in svg, so an empty tabbed pane is shown.
            getMapFiles(new File("data/art.client/devices/junctions/" + junctionConfiguration.identifier), lfile);
            flatTabbedPane.allowTitleChange(false);
            // Tab titles are the file names with .svg removed, e.g. plan.svg becomes plan; the
            // titles cannot be edited.
            for(File file:lfile)flatTabbedPane.addTab(file.getName().replace(".svg", ""), new PanelAreaConfigurationJunctionMap(junctionConfiguration, editing, file));
            // The old content is cleared before the new pane is added, so repeated reloads never
            // stack tabbed panes.
            removeAll();
            add(flatTabbedPane, BorderLayout.CENTER);
        }catch(Exception e){

        }
        selectionInternal();
        revalidate();
        repaint();
    }


    private void initialise(){
        setLayout(new BorderLayout());
    }

    /**
     * Depth-first walk that appends every file whose name ends in svg to lfile. If listFiles
     * returns null for a folder, the exception reaches the catch in reload before removeAll, so
     * the previous tabs stay in place.
     */
    private void getMapFiles(File file, List<File> lfile){
        if(file.isDirectory()){
            for(File child:file.listFiles())getMapFiles(child, lfile);
        }else{
            if(file.getName().endsWith("svg"))lfile.add(file);
        }
    }

}
