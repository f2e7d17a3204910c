/*
 * Shows procedures in a folder tree and passes tree actions on to an optional procedure editor.
 * The constructor that takes an editor fills the tree straight away from the server's procedure
 * summaries. The no-argument constructor leaves the tree empty until reload is called.
 * Double-clicking a procedure node asks the editor to load it by folder and name, then notifies
 * the one registered selection listener. The Delete key passes the selected procedure to the
 * editor for deletion, and any exception from loading or from these callbacks is silently
 * swallowed.
 */
package art.library.tutor.gui.components;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.PanelTreeFolderObjects.MyTreePathObject;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.transactions.tutor.Procedure;
import art.library.tutor.gui.PanelProcedureEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel for procedures treeFolders.
 *
 */
public class PanelTreeProcedures extends FlatPanel{
  
  public PanelTreeFolderObjects treeFolders = null;
  /**
   * Receives load and delete requests; it stays null with the default constructor, and then those
   * tree actions reach no editor.
   */
  private PanelProcedureEditor panelProcedure = null;
  /**
   * Holds a single listener, so each addSelectionListener call replaces the previous one rather
   * than adding to it.
   */
  private ListSelectionListener listSelectionListener = null;
  
  /**
   * Default constructor.
   */
  public PanelTreeProcedures(){
    super();
    // Initialise components.
    initialise();
  }
  
  /**
   * Constructor with procedure editor.
   */
  public PanelTreeProcedures(PanelProcedureEditor panelProcedure){
    super();
    this.panelProcedure = panelProcedure;
    // Initialise components.
    initialise();
    // Reload treeFolders.
    reload();
  }
  
  /**
   * Add selection listener.
   */
  public void addSelectionListener(ListSelectionListener listSelectionListener){
    this.listSelectionListener = listSelectionListener;
  }
  
  /**
   * Get selected procedure.
   * @return Procedure selected.
   */
  public Procedure getSelectedProcedure(){
    // Returns null when nothing is selected or the selected node does not hold a Procedure,
    // because the resulting null dereference or failed cast is caught.
    try{
      return (Procedure)treeFolders.getSelected().getObject();
    }catch (Exception exc){
      return null;
    }
  }
  
  /**
   * Reload treeFolders.
   * @param selectedProcedure Procedure to be selected.
   */
  public void reload(Procedure selectedProcedure){
    // Rebuilds the tree with at most one node, the given procedure, or with an empty array when
    // its folder or name is null. A null argument throws inside the try and leaves the tree
    // unchanged.
    try{
      // Get tree objects.
      List<MyTreePathObject> lPathObjects = new ArrayList<MyTreePathObject>();
      // Get selected procedure.
      if ((selectedProcedure.folder!= null) && (selectedProcedure.name != null)){
        lPathObjects.add(new MyTreePathObject(
          selectedProcedure,
          selectedProcedure.folder,
          selectedProcedure.name));
      }
      // Initialise treeFolders.
      treeFolders.reload(lPathObjects.toArray(new MyTreePathObject[0]));
    }catch (Exception exc){}
  }
  
  /**
   * Reload treeFolders.
   */
  public void reload(){
    // Any failure while fetching summaries or building nodes is swallowed, so the tree keeps
    // whatever it showed before.
    try{
      // Get tree objects.
      List<MyTreePathObject> lPathObjects = new ArrayList<MyTreePathObject>();
      // Get procedures.
      for (Procedure procedure:InvokesTransactions.getProceduresSummary("")){
        lPathObjects.add(new MyTreePathObject(
        	procedure,
            procedure.folder,
            procedure.name));
      }
      // Initialise treeFolders.
      treeFolders.reload(lPathObjects.toArray(new MyTreePathObject[0]));
    }catch (Exception exc){}
  }
  
  /**
   * Initialise components.
   */
  private void initialise(){
    /*
     * Define components.
     */
    FlatPanel panelTree = new FlatPanel();
      treeFolders = new PanelTreeFolderObjects(Shared.getMessage("Procedures"));
    /*
     * Setup components.
     */
      // Disable standard editing menu options.
      treeFolders.enableEditOptions(false);
      // Enable dynamic label resize.
      treeFolders.enableDynamicLabelResize(true);
      // Add tree listener.
      treeFolders.addListener(new MyFlatTreeListener());
      // Tree panel...
      // Compress panel.
      panelTree.setMinimumSize(new Dimension(0,0));
      panelTree.setPreferredSize(new Dimension(0,0));
      // Add tree to panel.
      panelTree.setLayout(new BorderLayout());
      panelTree.add(treeFolders,BorderLayout.CENTER);
    /*
     * Add components to panel.
     */
    this.setLayout(new BorderLayout());
    this.add(panelTree,BorderLayout.CENTER);
  }
  
  protected class MyFlatTreeListener extends FlatTreeListener{
	  
    @Override
    public void selected(List<Object> lSelectedObjects){
    }
    
    public void dragging(Object object){
    }    
    
    public void dragDrop(Object object){
    }    
    
    public void checked(){
    }    
    
    public void keyPressed(KeyEvent evtArg){
      try{
        // The second argument is true for a plain Delete and false for Shift+Delete. With no
        // selected node the check throws and is caught, so nothing happens.
        if ((evtArg.getKeyCode() == KeyEvent.VK_DELETE) &&
            ((treeFolders.getSelected().getObject() instanceof Procedure)) &&
              (PanelTreeProcedures.this.panelProcedure != null)){
          Procedure procedure = (Procedure)treeFolders.getSelected().getObject();
          PanelTreeProcedures.this.panelProcedure.deleteProcedure(procedure, !evtArg.isShiftDown());
        }
      } catch (Exception e){
      }
    }

    @Override
    public void doubleClick(Object object){
      // Check object is procedure.
      try{
        // Nodes whose object is not a Procedure are ignored. The listener is notified even when no
        // editor is set.
        if (((MyTreePathObject)object).getObject() instanceof Procedure){
          Procedure procedure = (Procedure)((MyTreePathObject)object).getObject();
          // Load procedure in editor.
          if (PanelTreeProcedures.this.panelProcedure != null){
            PanelTreeProcedures.this.panelProcedure.loadProcedure(
                procedure.folder,procedure.name);
          }
          if (PanelTreeProcedures.this.listSelectionListener != null){
            // The event's source is the procedure itself and its index range is 0 to 0, so a
            // listener must read the procedure from getSource() rather than from the indices.
            PanelTreeProcedures.this.listSelectionListener.valueChanged(new ListSelectionEvent(
              procedure, 0, 0, false));
          }
        }
      }catch (Exception exc){}
    }
	
	public void tooltip(Object object, Component component, MouseEvent eventArg){
	}
	
	public void popup(List<Object> lselectedObject, Component component, MouseEvent eventArg){
	}
    
  }
  
}
