/*
 * Shows a device's layouts as a folder tree above a table of procedures. The tree is filled from
 * the group strings of the device configuration's layout list. Picking a folder asks the server
 * for that folder's procedure summaries and loads them into the table. Double-clicking a row opens
 * that procedure in the shared procedure editor, and the Delete key removes the selected procedure
 * through the same editor. reload() also rebuilds a separate map of MyFile nodes from each
 * layout's dotted group and name.
 */
package art.client.GUI.components.devices.window.cctv.mura.components;

import art.client.GUI.components.PanelTreeFolders;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.model.transactions.tutor.Procedure;
import art.library.tutor.gui.PanelProcedureEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelTreeLayouts extends FlatPanel  {

    //Panels
    private FlatSplitPane flatSplitPane1                            =null;
    /**
     * Top half of the split; its selection decides which folder's procedures the table below
     * shows.
     */
    private PanelTreeFolders treeFolders                            =null;
    /**
     * Bottom half; its rows are Procedure objects returned by the server for the selected folder.
     */
    private FlatTableVerticalFilter table1                          =null;
    /**
     * Shared editor supplied by the caller; this panel only calls loadProcedure and
     * deleteProcedure on it.
     */
    private PanelProcedureEditor panelProcedureEditor               =null;

    //Aux
    private Mura mura                                               =null;
  
    //Constructors
    public PanelTreeLayouts(Mura mura, PanelProcedureEditor panelProcedureEditor) {
        //INIT
        this.mura=mura;
        //Editor (a double-clicked row opens in it, Delete removes through it)
        this.panelProcedureEditor=panelProcedureEditor;
        // Must run before reload(), because reload feeds the tree created here; with treeFolders
        // still null that call would throw inside reload's try block and leave the tree empty
        // without any error.
        initialise();
        //Reload
        reload();
    }
    
    public Mura getMura() { return mura; }
   
    /**
     * Only repaints; any exception is swallowed so the periodic caller is not interrupted.
     */
    public void timer() {
        try {
            //Repaint
            repaint();
        } catch (Exception e) {}
    }
    
    /**
     * Node of the dotted-path map: children are kept by name in files, and a file entry has
     * isFolder false.
     */
    public class MyFile {
        public String name                          =null;
        public Object object                        =null;
        /**
         * Each node starts with its own empty map, so walking down a level never meets a null map.
         */
        public HashMap<String,MyFile> files         =new HashMap<>();
        public boolean isFolder                     =false;    
        public MyFile(String name,boolean isFolder) { this.name=name; this.isFolder=isFolder; }
        @Override public String toString() {
            // A folder returns its name even when it is null; a non-folder with a null name prints
            // as an empty string.
            if (this.isFolder) return name;
            else if (name!=null) return name; 
            else return "";            
        }
    }    
    
    //Files and folders
    private HashMap<String,MyFile> mapfiles =new HashMap<>(); 
    
    //Reload
    public void reload(Object object) {
        // Any failure, such as a group or name that is not a String, is swallowed and that layout
        // adds nothing more.
        try {
            //Vars
            MyFile myfile=null;   
            String path=(String)FlatGUI.getValue(object,"group");
                // Layouts without a group are placed under a single "?" segment.
                if (path==null) path="?"; 
            // The dot is escaped because split takes a regex, so "A.B" gives ["A","B"], and
            // trailing empty parts are dropped, so "A." gives ["A"].
            String[] folders=path.split("\\.");
            //Folders
            HashMap<String,MyFile> files=mapfiles;
            //Iterate
            for (int i=0;i<folders.length;i++) {
                // files is the children map of the level being walked, starting at the root
                // mapfiles.
                String foldername=folders[i];
                //Get
                myfile=files.get(foldername);
                //Not exists (create entry)
                if (myfile==null) {
                    //Folder
                    myfile=new MyFile(foldername,true);
                    files.put(foldername,myfile);
                    //File
                    String name=(String)FlatGUI.getValue(object,"name");
                    // A node that had to be created is flagged as a file and stored in its own
                    // children under the layout name, and the return ends the walk; for group
                    // "A.B" on an empty map only "A" is created.
                    myfile   .isFolder=false;
                    myfile   .files.put(name,myfile);
                    return;
                //Exists
                } else {
                    //Last one 
                    if (i==folders.length-1) {
                        //File
                        String name=(String)FlatGUI.getValue(object,"name");
                        // When the last segment already exists, it is flagged as a file and keyed
                        // under the layout name in its own children map, as for a new node.
                        myfile   .isFolder=false;
                        myfile   .files.put(name,myfile);
                    }
                }
                //Next
                files=myfile.files;
            }
        } catch (Exception e) {}
    }  
    
    //Reload
    public void reload() {
        //Data
        try {
            // Cleared first so each reload rebuilds the map from scratch instead of merging into
            // nodes from an earlier call.
            mapfiles.clear();
            // The outer try covers a null configuration or layout list; per-layout errors are
            // already swallowed inside reload(Object).
            for (Object object:mura.getDeviceConfiguration().llayout) this.reload(object);
        } catch (Exception e) {}
        Map<String,Object> sortedMap=new TreeMap<>(mapfiles);
        List<Object> lobject=new ArrayList<>(sortedMap.values());
        //Folders
        int a=0;
        try {
            List<String> lfolder=new ArrayList<>();
            // One string per layout in list order, duplicates kept; unlike reload(Object), a null
            // group is passed on as null rather than replaced by "?".
            for (MuraConfigurationLayout layout:mura.getDeviceConfiguration().llayout) lfolder.add(layout.group);
            // How duplicates or nulls are shown is decided by PanelTreeFolders; any exception from
            // it is swallowed here.
            treeFolders.reload(lfolder.toArray(new String[lfolder.size()]));
        } catch (Exception e) {}
    }
        
    //Initialise
    private void initialise() {
        //INIT
        
        //Panels
        flatSplitPane1                                  =new FlatSplitPane();
        FlatPanel panel1                                =new FlatPanel();
            treeFolders                                 =new PanelTreeFolders(Shared.getMessage("Layouts"));
            // A tree selection calls folderSelection with the chosen folder's path, which clears
            // the table's selection and rows and then loads the server's procedure summaries for
            // that path.
            treeFolders.addListener(new MyFlatTreeListener());
          
        FlatPanel panel2                                =new  FlatPanel();
            table1                                      =new FlatTableVerticalFilter("Layouts table");
            // Each column takes half the width; the keys "folder" and "name" match the Procedure
            // fields that the double-click handler reads.
            table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Folder"),"folder",0.50f,false,false,SwingConstants.LEFT));
            table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"),"name",0.50f,false,true,SwingConstants.LEFT));
            table1.initialise();
            // The default sort is ascending on the column named by the localized "name" message.
            table1.tableData.properties.sortNameColumn      =Shared.getMessage("name");
            table1.tableData.properties.sortAscendent       =true;
            // Single selection, since the double-click and Delete handlers only act on the first
            // row.
            table1.table.setSelectionMode                   (ListSelectionModel.SINGLE_SELECTION);  
            table1.setMinimumSize                           (new Dimension(0,0));
            table1.setEditable                              (false);
            table1.allowEditing                             (false); 
            // Double-click opens the row's procedure in the editor by folder and name, and falls
            // back to loading the empty path on error; Delete acts on the table's selected row,
            // not on the rows passed in, and passes true as the second argument only when Shift is
            // not held.
            table1.addFlatTableListener                     (new ProcedureTableListener());     
          
        panel1.setMinimumSize                                   (new Dimension(0,0));
        // Zero minimum and preferred sizes let the divider, not the content, decide each half's
        // height.
        panel1.setPreferredSize                                 (new Dimension(0,0));            
        panel1.setLayout                                        (new BorderLayout(0, 0));
        panel1.add                                              (treeFolders, BorderLayout.CENTER);

        panel2.setMinimumSize                                   (new Dimension(0,0));
        panel2.setPreferredSize                                 (new Dimension(0,0));
        panel2.setLayout                                        (new BorderLayout(0, 0));
        panel2.add                                              (table1, BorderLayout.CENTER);

        //Split pane (vertical)
        flatSplitPane1.setOrientation                           (0);
        flatSplitPane1.setOneTouchExpandable                    ();
        flatSplitPane1.changeDividerSize                        (16);
        flatSplitPane1.setLeftComponent                         (panel1);
        flatSplitPane1.setRightComponent                        (panel2);        
        // On every resize the divider is moved back to the middle, so a position the user dragged
        // to is reset whenever the panel changes size.
        addComponentListener(new ComponentAdapter() {public void componentResized(ComponentEvent e) {try {flatSplitPane1.setDividerLocation(0.50);} catch (Exception ex) {}}});       
        setLayout                                               (new BorderLayout(0, 0));
        add                                                     (flatSplitPane1, BorderLayout.CENTER);
    }
    
    //Select folder
    private void folderSelection(String folder) { try {
            //Clear selected description
            table1.clearSelection();
            //ClearTable
            table1.tableData.clearData();
            //Get from server
            Procedure[] lprocedure=InvokesTransactions.getProceduresSummary(folder);
            //Load data  
            table1.tableData.setData(lprocedure);
    } catch (Exception e) {} }
    
    
    
    //MyFlatTreeListener
    protected class MyFlatTreeListener extends FlatTreeListener {
        //Selected
        @Override public void selected(List<Object> listObjects) {
            // Any failure, including an empty selection list or an object that is not a MyFolder,
            // falls back to folderSelection("").
            try {
                //Folder
                PanelTreeFolders.MyFolder folder=(PanelTreeFolders.MyFolder)listObjects.get(0);
                //Load 
                folderSelection(folder.getPath());
            } catch (Exception e) { folderSelection(""); }
        }

        //Double click
        @Override public void doubleClick(Object object) { }
        //Key
        public void keyPressed(KeyEvent evt) { 
        }
        //Popup
        public void popup(List<Object> popup,Component comp,MouseEvent evt) {
        }
        //Tooltip
        public void tooltip(Object object,Component comp,MouseEvent evt) {
        }
        //Dragging
        public void dragging(Object object) {
        }  
        //Drag and drop
        public void dragDrop(Object object) {
        }        
        //Checked
        public void checked() { 
        } 
    }    
  
        
    //ProcedureTableListener
    private class ProcedureTableListener extends FlatTableListener {
        //Selection
        public void selection(Object[] data) {} 
        //Double click
        public void doubleClick(Object[] data) { try { 
            //Procedure
            Procedure procedure=(Procedure)data[0]; 
            //Edit
            panelProcedureEditor.loadProcedure(procedure.folder,procedure.name);
        } catch (Exception e) { folderSelection(""); } }
        //Modified
        public void modified(Object data) { }
        //Add
        public void add(int numrow) { }      
        //Delete
        public void delete(Object[] data,KeyEvent evt) { try {
            //Procedure
            Procedure procedure=(Procedure)table1.getSelectedData()[0];
            //Delete
            panelProcedureEditor.deleteProcedure(procedure,evt.isShiftDown()==false); 
        } catch (Exception e) {} }
        //Button
        public void button(Object source,Object[] data) { } 
    }  
    
  
}
