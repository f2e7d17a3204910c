package art.library.tutor.gui.components;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.SerializationException;
import art.library.model.transactions.tutor.Resource;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel for resources.
 *
 */
public class PanelProcedureResources extends ArticPanel {
		
  /**
   * The split pane holds the resource table on the left and the resource editor on the right.
   */
  private FlatSplitPane flatSplitPane1 = null;
  private FlatTableVerticalFilter table1 = null;
  private PanelProcedureResource panelProcedureResource = null;
  private FlatButton buttonSave = null;
  private FlatButton buttonDelete = null;
  /**
   * When true, save and delete are shown in the window menu and re-enabled after a save or delete.
   * When false, they are removed.
   */
  private boolean editing = false;
  private MyActionListener myActionListener = null;
  
  /**
   * Default constructor.
   */
  public PanelProcedureResources(){
    // initialise() must run before reload(). Reload uses panelProcedureResource and both buttons,
    // which only exist after initialise().
    super();
    
    // Initialise components.
    initialise();
    // Load list of resources.
    this.reload();
  }
 
  @Override
  public void selection(){}
  
  @Override
  public void deselection(){}
  
  @Override
  public void grants(){}
  
  @Override
  public void help(){}
  
  @Override
  public void timer(){}
  
  @Override
  public void print(){}
  
  @Override
  public void edit(boolean edit){
    // Clear table selection.
    table1.table.clearSelection();
    // Set edit.
    this.editing = edit;
    // Set edit mode in panel.
    if(panelProcedureResource != null){
      panelProcedureResource.edit(edit);
    }
    // Add or remove save & delete buttons depending on edit mode.
    FlatWindow flatWindow = (FlatWindow)SwingUtilities.getRoot(PanelProcedureResources.this);
    // Delete is only added when a row is already selected. Otherwise the table selection listener
    // adds it once a row is picked.
    if (this.editing == true){
      // Add save & delete buttons.
      flatWindow.addButtonSeparator();
      flatWindow.addButtonMenu(new FlatButton[]{buttonSave});
      // Add delete if row is selected.
      if (table1.getSelectedData().length > 0){
        flatWindow.addButtonMenu(new FlatButton[]{buttonDelete});
      }
    } else {
      // Remove buttons.
      flatWindow.removeComponentMenu(new Component[]{buttonSave});
      flatWindow.removeComponentMenu(new Component[]{buttonDelete});
    }
  }
  
  /**
   * Guards against overlapping reloads. A reload requested while one is running is dropped, not
   * queued. The flag is cleared in the worker's finally.
   */
  private boolean reloading = false;
  
  @Override
  public void reload(){
    // Load resource.
    this.panelProcedureResource.reload();
    // Reload list of resources.
    this.reload(-1);
  }
  
  /**
   * Reload.
   * @param selectedRowIndex Row to select. Set -1 to select none.
   */
  private void reload(int selectedRowIndex){
    // Check if reloading. If so, stop reloading.
    if (reloading == true){
      return;
    }
    // Set reloading flag. 
    reloading = true;
    // Disable save & delete.
    buttonSave.setEnabled(false);
    // Both buttons stay disabled until the background fetch finishes.
    buttonDelete.setEnabled(false);
    try{
      // Clear selection.
      table1.table.clearSelection();
      if (this.panelProcedureResource != null){
        // Create executor service.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The fetch runs on its own single-thread executor so the caller is not blocked. The
        // executor serves this one task and is shut down afterwards.
        executor.submit(() -> {
          try{
            // Get resources.
            table1.tableData.setData(InvokesTransactions.getObjects(Resource.class.getName(),null));
            // Select required row.
            int row = Math.min(selectedRowIndex,table1.tableData.dataFiltered.size() - 1);
            table1.table.setRowSelectionInterval(row, row);
          }catch (Exception e){
          } finally {
            // Shutdown executor service.
            executor.shutdown();
            // Runs whether or not the fetch succeeded, so the reloading flag is always released on the event thread.
            SwingUtilities.invokeLater(() -> {
              buttonSave.setEnabled(true);
              buttonDelete.setEnabled(true);
              reloading = false;
              // Refresh repaint.
              PanelProcedureResources.this.repaint();
            });
          }
        });
      }
    }catch (Exception e){
    }
  }
  
  /**
   * Initialise components.
   */
  private void initialise(){
    // Action listener.
    myActionListener = new MyActionListener();
    // Save button.
    buttonSave = new FlatButton(Shared.getMessage("&Save resource"));
    // The button names are the keys matched by MyActionListener.
    buttonSave.setName("SAVE");
    buttonSave.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/save-web-page.png"));
    buttonSave.addActionListener(myActionListener);
    // Delete button.
    buttonDelete = new FlatButton(Shared.getMessage("&Delete resource"));
    buttonDelete.setName("DELETE");
    buttonDelete.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/delete-web-page.png"));
    buttonDelete.addActionListener(myActionListener);
    /*
     * Define components.
     */
    flatSplitPane1 = new FlatSplitPane();
      FlatPanel panelTable = new FlatPanel();
        table1 = new FlatTableVerticalFilter("Resources table");
      FlatPanel panelArgument = new FlatPanel();
        panelProcedureResource = new PanelProcedureResource();
    /*
     * Setup components.
     */
      // Setup table1...
      // Add columns.
      table1.tableData.addTableColumn(TableDataColumn.
    		  newTableDataColumnAlphanumeric(Shared.getMessage("Group"), 
			  "folder", 0.3F, false, true, SwingConstants.LEFT));
      // The column weights 0.3, 0.4 and 0.4 set the relative widths of Group, Name and Type.
      table1.tableData.addTableColumn(TableDataColumn.
    		  newTableDataColumnAlphanumeric(Shared.getMessage("Name"), 
	  		  "name", 0.4F, false, true, SwingConstants.LEFT));
      table1.tableData.addTableColumn(TableDataColumn.
    	      newTableDataColumnAlphanumeric(Shared.getMessage("Type"), 
	          "type", 0.4F, false, true, SwingConstants.LEFT));
      // Initialise table.
      table1.initialise();
      // Order by name.
      table1.tableData.properties.sortNameColumn = Shared.getMessage("Name");
      // sortNameColumn must equal the translated "Name" header used when adding the column, or the
      // sort will not match a column.
      table1.tableData.properties.sortAscendent = true;
      // Set selection mode for table.
      table1.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Compress table.
      table1.setMinimumSize(new Dimension(0,0));
      // Set table not editable.
      table1.setEditable(false);
      table1.allowEditing(false);
      // Add table listener.
      table1.addFlatTableListener(new MyFlatTableListener());
      // Initialise panelTable...
      // Compress panel.
      panelTable.setMinimumSize(new Dimension(0,0));
      // A zero minimum and preferred size lets the split pane divider shrink either side freely.
      panelTable.setPreferredSize(new Dimension(0,0));
      // Add table to panel.
      panelTable.setLayout(new BorderLayout());
      panelTable.add(table1,BorderLayout.CENTER);
      // Initialise panelArgument...
      // Compress panel.
      panelArgument.setMinimumSize(new Dimension(0,0));
      panelArgument.setPreferredSize(new Dimension(0,0));
      // Add panelProcedureResource to panelArgument.
      panelArgument.setLayout(new BorderLayout());
      panelArgument.add(panelProcedureResource,BorderLayout.CENTER);
      // Initialise flatSplitPane1...
      // Compress panels.
      flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      // The split pane is divided into the table on the left and the editor on the right.
      flatSplitPane1.setOneTouchExpandable();
      flatSplitPane1.changeDividerSize(16);
      // Set left component.
      flatSplitPane1.setLeftComponent(panelTable);
      // Set right component.
      flatSplitPane1.setRightComponent(panelArgument);
      // Add component listener to split panel.
      addComponentListener(new ComponentAdapter(){
        // On every resize the divider returns to the middle, so a position dragged by hand does
        // not survive a resize.
        public void componentResized(ComponentEvent evt){
          // Set divider position.
          try {flatSplitPane1.setDividerLocation(0.5);}catch(Exception exc){}
        }
      });
    /*
     * Add panels to panel.
     */
    // Load panel.
    setLayout(new BorderLayout());
    add(flatSplitPane1,BorderLayout.CENTER);
  }
  
  /**
   * Save resource.
   * @param resource Resource to save.
   */
  private void save(Resource resource){
    // The outer catch swallows any exception, including one raised by reload().
    try{
     // Disable save & delete.
     buttonSave.setEnabled(false);
     buttonDelete.setEnabled(false);
     // The buttons are disabled during the save so it cannot be started twice.
     try{
       // Save resource.
       InvokesTransactions.addResource(resource);
       // Reload resource.
       this.panelProcedureResource.reload(resource);
     }catch (SerializationException e){
       // Only serialization failures reach the user as a dialog.
       FlatDialog.showDialog(window,Shared.getMessage("Error"),
       e.getMessage(),true,(byte)3);
       // Keep the unsaved edits in the editor.
       return;
     } finally {
       // Restore save & delete.
       buttonSave.setEnabled(editing);
       buttonDelete.setEnabled(editing);
     }
     // Reload.
     this.reload();
    } catch (Exception e){}
  }
  
  /**
   * Delete resource.
   * @param resource Resource to delete.
   * @param confirmation Whether to ask for confirmation first.
   */
  private void delete(final Resource resource, boolean confirmation){
    // Deletes one resource. With confirmation set, the user must accept the dialog first.
    try{
      // Disable save & delete.
      buttonSave.setEnabled(false);
      buttonDelete.setEnabled(false);
      // Check if confirmation is required.
      if (confirmation == true){
        // Get window root.
        FlatWindow flatWindow = (FlatWindow)SwingUtilities.getRoot(PanelProcedureResources.this);
        // Request confirmation.
        int option = FlatDialog.showDialog(flatWindow,Shared.getMessage("Warning"),
        Shared.getMessage("Do you really want to delete resource?"),true,(byte)1); 
        // Any answer other than 0 cancels the delete.
        if (option != 0){
          // Restore save & delete.
          buttonSave.setEnabled(editing);
          buttonDelete.setEnabled(editing);
          return;
        }
      }
      // Get selected row.
      final int row = table1.table.getSelectedRow();
      // Create executor service.
      ExecutorService executor = Executors.newSingleThreadExecutor();
      /*
       * Remove resource
       */
      executor.submit(() -> {
        // The removal runs off the calling thread on a one-task executor.
        try{
          // Delete resource.
          InvokesTransactions.removeResource(new Resource[]{resource});
         }catch (SerializationException e){
           FlatDialog.showDialog(window,Shared.getMessage("Error"),
           e.getMessage(),true,(byte)3);
           // The finally block still runs after this return, so the buttons are restored and the
           // list reloaded even on failure.
           return;
         } finally {
           // Refresh repaint.
           PanelProcedureResources.this.repaint();
           // Shutdown executor service.
           executor.shutdown();
           // Restore save & delete.
           buttonSave.setEnabled(editing);
           // Reloading with the old row index keeps the selection near the deleted entry. Reload
           // clamps it to the last remaining row.
           buttonDelete.setEnabled(editing);
           // Reload, on the event thread like the reloading flag.
           SwingUtilities.invokeLater(() -> reload(row));
          }
        });
    } catch (Exception e){}
  }
  
  private class MyActionListener implements ActionListener{
    
    @Override
    public void actionPerformed(ActionEvent actionEvent){
      try{
        FlatButton buttonSelected = (FlatButton)actionEvent.getSource();
        // The switch matches the names set on the buttons in initialise().
        switch (buttonSelected.getName()){
          case "SAVE":
            // Save resource if any changes.
            if ((PanelProcedureResources.this.panelProcedureResource != null) &&
                (PanelProcedureResources.this.panelProcedureResource.hasChanges() == true)){
              // Nothing is sent when the editor reports no changes.
              PanelProcedureResources.this.save(PanelProcedureResources.this.panelProcedureResource.getResource());
            }
            break;
          case "DELETE":
            // The delete button always asks for confirmation.
            PanelProcedureResources.this.delete(PanelProcedureResources.this.panelProcedureResource.getResource(),true);
            break;
          default:
            break;
        }
      } catch (Exception exception){ }
    }
  }

  private class MyFlatTableListener extends FlatTableListener{
    
    /**
     * Loads the clicked resource into the editor and, in edit mode, shows or hides delete.
     */
    public void selection(Object[] data){
        FlatWindow flatWindow = (FlatWindow)SwingUtilities.getRoot(PanelProcedureResources.this);
        // Check for changes
        if (editing == true){
          try{
            if (PanelProcedureResources.this.panelProcedureResource.hasChanges() == true){
              // Request save if changes...
              int option = FlatDialog.showDialog(flatWindow,
              Shared.getMessage("Warning"),
              Shared.getMessage("Resource has unsaved changes. Do you want to save?"),true,(byte)1); 
              // Answering 0 saves the current resource before the switch; any other answer discards the changes.
              if (option == 0){
                PanelProcedureResources.this.save(PanelProcedureResources.this.panelProcedureResource.getResource());
              }
            }
          }catch (Exception exc){
            // If checking for changes fails, the editor is reset and loading continues.
            PanelProcedureResources.this.panelProcedureResource.reload();
          }
        }
        // Try & load resource.
        try{
          // With an empty selection, data[0] throws and the editor is reset instead.
          PanelProcedureResources.this.panelProcedureResource.reload((Resource)data[0]);
        }catch (Exception exc){
          PanelProcedureResources.this.panelProcedureResource.reload();
        }
        // Add or remove delete depending on selection, when editing.
        if (editing == true){
          if (data.length > 0){
            // Add delete button.
            flatWindow.addButtonMenu(new FlatButton[]{buttonDelete});
          } else {
            // Remove delete button.
            flatWindow.removeComponentMenu(new Component[]{buttonDelete});
          }
        }
    }
    
    public void doubleClick(Object[] data){}
    
    public void modified(Object source){}

    public void add(int row){}

    public void delete(Object[] data, KeyEvent evtArg){
      // Check if editing.
      if (editing == false){
        // Keyboard delete only works in edit mode.
        return;
      }
      // Delete resource.
      try{
  	    // Holding Shift skips the confirmation dialog.
  	    PanelProcedureResources.this.delete((Resource)data[0], !evtArg.isShiftDown());
      }catch (Exception e){}
    }

	public void button(Object source, Object[] data) {}
    
  }
  
}
