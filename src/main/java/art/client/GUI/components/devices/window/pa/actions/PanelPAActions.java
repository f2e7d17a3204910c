/*
 * Builds the Actions tab of a PA device window as an inner tabbed pane that holds a commands panel
 * and a results panel, both sharing one results table. The outer window drives it through reload,
 * timer, edit, grants, selection and dispose. Each call is passed on to whichever child panels
 * exist. An inner change listener tracks the visible child, so switching tabs deselects the old
 * one before selecting the new one.
 */
package art.client.GUI.components.devices.window.pa.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.PaCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class implements a panel PA actions.
 */

public class PanelPAActions extends ArticPanel {
  /**
   * Child currently shown in the inner tabbed pane; the change listener calls deselection on it
   * before replacing it, so it must always hold the previously visible tab.
   */
  public FlatPanel                   panelSelected             = null;

  private PanelPACommands            panelPACommands           = null;

  private PanelDeviceCommandsResult  panelDeviceCommandsResult = null;
  /**
   * Device kept so that reload can query it directly.
   */
  private Pa pa;
  
  public PanelPAActions(Pa pa, PaCommands paCommands) {
    
    this.pa = pa;
    initialise(pa, paCommands);
  }

  public void initialise(Pa pa, PaCommands paCommands) {
    // The same table instance is handed to both child panels, so the Results tab displays the
    // table object the commands panel receives.
    FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");

    FlatTabbedPane flatTabbedPane = new FlatTabbedPane();

    panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
    panelPACommands = new PanelPACommands(pa, paCommands, tableResults, flatTabbedPane);

    flatTabbedPane.allowTitleChange(false);
    flatTabbedPane.addChangeListener(
      new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          if(panelSelected != null)
            panelSelected.deselection();
          
          panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

          if(panelSelected != null)
            panelSelected.selection();
        }
      }
    );

    flatTabbedPane.allowTitleChange(false);
    flatTabbedPane.addTab(Shared.getMessage("Actions"), panelPACommands);
    flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);
    
    setLayout(new BorderLayout());
    add(flatTabbedPane, BorderLayout.CENTER);
    
    // Seeds the tracker with the tab showing after construction, so the first tab switch deselects
    // it instead of skipping the call.
    panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
  }

  public void reload() {
    byte[] dataSVG = new byte[0];

    try {
      InteropParameters parameters = new InteropParameters();
      parameters.addParameter(new InteropParameter("operation", "getScalableVectorGraphics"));
      parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
      parameters.addParameter(new InteropParameter("name", "action"));

      // Asks the device for an SVG named action in the configured language, waiting up to 5000 ms;
      // any failure is printed and the child panels are still reloaded.
      InteropResponse response = pa.invoke("get", parameters, 5000, Shared.isConnectionExternal);
      dataSVG = (byte[]) response.getValue()[0];
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
    
    if(panelPACommands != null) {
      panelPACommands.reload();
    }
    
    if(panelDeviceCommandsResult != null) 
      panelDeviceCommandsResult.reload();
  }

  /**
   * Each forwarding method checks for null first, because the child panels are only assigned in
   * initialise.
   */
  public void grants() {
    if(panelPACommands != null)
      panelPACommands.grants();
    
    if(panelDeviceCommandsResult != null)
      panelDeviceCommandsResult.grants();
  }

  public void help() {
    if(panelPACommands != null)
      panelPACommands.help();

    if(panelDeviceCommandsResult != null)
      panelDeviceCommandsResult.help();
  }

  public void timer() {
    if(panelPACommands != null)
      panelPACommands.timer();
    
    if(panelDeviceCommandsResult != null)
      panelDeviceCommandsResult.timer();
  }
  
  public void print() {
    if(panelPACommands != null)
      panelPACommands.print();
    
    if(panelDeviceCommandsResult != null)
      panelDeviceCommandsResult.print();
  }
  
  public void edit(boolean value) {
    if(panelPACommands != null)
      panelPACommands.edit(value);
    
    if(panelDeviceCommandsResult != null)
      panelDeviceCommandsResult.edit(value);
  }
  
  /**
   * Selecting or deselecting the outer tab is passed to both children, not only to the inner tab
   * currently visible.
   */
  public void selection() {
    if(panelPACommands != null)
      panelPACommands.selection();

    if(panelDeviceCommandsResult != null)
      panelDeviceCommandsResult.selection();
  }

  public void deselection() {
    if(panelPACommands != null)
      panelPACommands.deselection();

    if(panelDeviceCommandsResult != null)
      panelDeviceCommandsResult.deselection();
  }
  
  public void dispose() {
    if(panelPACommands != null) {
      panelPACommands.dispose();
    }
  }
}
