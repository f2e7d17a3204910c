/*
 * Builds a two-tab panel for an SOS device: an Actions tab holding PanelSosCommands and a Results
 * tab holding PanelDeviceCommandsResult, both built around one shared FlatTableVerticalFilter. A
 * change listener on the tabbed pane keeps panelSelected pointing at the visible tab, calling
 * deselection on the tab being left and selection on the one shown. Each ArticPanel callback
 * (reload, grants, help, timer, print, edit, selection, deselection) is forwarded to both child
 * panels, commands first, then results.
 */
package art.client.GUI.components.devices.window.vms.sos.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelSosActions extends ArticPanel {
    /**
     * Tab currently shown; the tab change listener reads it to deselect the previous tab before
     * selecting the next.
     */
    public FlatPanel panelSelected = null;

    private PanelSosCommands panelSosCommands = null;
    private PanelDeviceCommandsResult panelDeviceCommandsResult = null;

    /**
     * Kept so reload can send its device request through it.
     */
    private Sos sos;

  public PanelSosActions(Sos sos, SosCommands sosCommands) {
    this.sos = sos;

    this.initialise(sos, sosCommands);
  } // end constructor

  public void initialise(final Sos sos, SosCommands sosCommands) {
    // One table instance goes to both the results panel and the commands panel, so both work on
    // the same results table.
    FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");
    FlatTabbedPane flatTabbedPane = new FlatTabbedPane();

    this.panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
    // The tabbed pane is passed in as well, so the commands panel gets the tabs it is placed in.
    this.panelSosCommands = new PanelSosCommands(sos, sosCommands, tableResults, flatTabbedPane);
    
    flatTabbedPane.allowTitleChange(false);
    flatTabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        // The cast expects every tab to be a FlatPanel; both tabs added below are.
        if (panelSelected!=null) panelSelected.deselection();
        panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
        if (panelSelected !=null) panelSelected.selection();
      }
    });
    
    flatTabbedPane.allowTitleChange(false);
    flatTabbedPane.addTab(Shared.getMessage("Actions"), panelSosCommands);
    flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);
    
    // set the layout and add the tabs
    this.setLayout(new java.awt.BorderLayout());
    this.add(flatTabbedPane, java.awt.BorderLayout.CENTER);
    
    // Records the tab selected once setup is done, so the first tab switch deselects it.
    panelSelected  = (FlatPanel) flatTabbedPane.getSelectedComponent();
  } // end initialise

	@Override
  public void reload() {
		byte[] dataSVG = new byte[0];
		
		try {
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("operation", "getScalableVectorGraphics"));
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			parameters.addParameter(new InteropParameter("name", "action"));
			InteropResponse response = this.sos.invoke("get", parameters, 5000, Shared.isConnectionExternal);
			
			dataSVG = (byte[])response.getValue()[0];
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// The children are reloaded even when the request above throws, since that exception is
		// only printed.
		if (this.panelSosCommands != null) this.panelSosCommands.reload();
    if (this.panelDeviceCommandsResult != null) this.panelDeviceCommandsResult.reload();
  } // end reload
	@Override
  public void grants() {
    if (this.panelSosCommands != null) this.panelSosCommands.grants();
    if (this.panelDeviceCommandsResult != null) this.panelDeviceCommandsResult.grants();
  } // end grants

  @Override
  public void help() {
    if (this.panelSosCommands != null) this.panelSosCommands.help();
    if (this.panelDeviceCommandsResult != null) this.panelDeviceCommandsResult.help();
  } // end help

  @Override
  public void timer() {
    if (this.panelSosCommands != null) this.panelSosCommands.timer();
    if (this.panelDeviceCommandsResult != null) this.panelDeviceCommandsResult.timer();
  } // end timer

  @Override
  public void print() {
    if (this.panelSosCommands != null) this.panelSosCommands.print();
    if (this.panelDeviceCommandsResult != null) this.panelDeviceCommandsResult.print();
  } // end print

  @Override
  public void edit(boolean value) {
    if (this.panelSosCommands != null) this.panelSosCommands.edit(value);
    if (this.panelDeviceCommandsResult != null) this.panelDeviceCommandsResult.edit(value);
  } // end edit

  @Override
  public void selection() {
    // Selecting this panel selects both children at once, whichever tab is visible.
    if (this.panelSosCommands != null) this.panelSosCommands.selection();
    if (this.panelDeviceCommandsResult != null) this.panelDeviceCommandsResult.selection();
  } // end selection

  @Override
  public void deselection() {
    if (this.panelSosCommands != null) this.panelSosCommands.deselection();
    if (this.panelDeviceCommandsResult != null) this.panelDeviceCommandsResult.deselection();
  } // end deselection
}
