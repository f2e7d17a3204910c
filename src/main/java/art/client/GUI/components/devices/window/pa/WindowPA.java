package art.client.GUI.components.devices.window.pa;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.pa.actions.PanelPAActions;
import art.client.GUI.components.devices.window.pa.information.PanelPAInformation;
import art.client.GUI.components.devices.window.pa.status.PanelPAStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.PaCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class implements a PA window.
 */

public class WindowPA extends DeviceWindow {
  private PanelPAStatus               panelStatus            = null;
  private PanelPAInformation          panelInformation       = null;
  private PanelDeviceHistory          panelDeviceHistory     = null;
  private PanelPAActions              panelPAActions         = null;
  
  /**
   * This is the constructor for the <b>WindowPA</b> class.
   * 
   * @param <b>device</b> is the device.
   */

  public WindowPA(Device device) {
    // The single-argument form builds a fresh PaCommands set, so callers that need shared commands
    // must use the two-argument constructor.
    this(device, new PaCommands());
  }

  /**
   * This is the constructor for the Window class.
   * 
   * @param <b>device</b> is the device.
   * @param <b>commands</b> is the set of commands.
   */

  public WindowPA(Device device, DeviceCommands commands) {
    super(device);

    setIcon(Resources.getResourceURL("data/art.client/icons/24x24/megaphone.png"));
    // The title is the translated class name followed by the device name, separated by one space.
    setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
    
    // Components are built only after the icon and title are set, so a failure inside initialise
    // still leaves a titled window.
    initialise(commands);
  }

  /**
   * This method reloads the data in the GUI in an orderly manner.
   */

  public void reload() {
    byte[] dataSVG = new byte[0];

    try {
      InteropParameters parameters = new InteropParameters();
      parameters.addParameter(new InteropParameter("operation", "getScalableVectorGraphics"));
      parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));

      // The request waits up to 5000 before failing; any failure, including a null or empty
      // response value, is printed and the sub-panels are still reloaded.
      InteropResponse response = device.invoke("get", parameters, 5000, Shared.isConnectionExternal);
      // The first element of the response value must be a byte array, otherwise the cast throws
      // and the empty array stays in place.
      dataSVG = (byte[]) response.getValue()[0];
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
    
    // Each sub-panel may be null when initialise failed, so every call is guarded.
    if(panelStatus != null)
      panelStatus.reload();
    
    if(panelInformation != null)
      panelInformation.reload();
    
    if(panelDeviceHistory != null)
      panelDeviceHistory.reload();
    
    if(panelEffectiveView != null)
      panelEffectiveView.reload();
    
    if(panelPAActions != null)
      panelPAActions.reload();
  }
  
  /**
   * This method is called periodically by the window manager.
   */

  public void timer() {
    // The base window runs its periodic work before the sub-panels.
    super.timer();
    
    if(panelStatus != null)
      panelStatus.timer();
    
    if(panelInformation != null)
      panelInformation.timer();
    
    if(panelDeviceHistory != null)
      panelDeviceHistory.timer();
    
    if(panelPAActions != null)
      panelPAActions.timer();
  }
  
  /**
   * This method activates the edition mode of the window. Some components of the window can contain
   * <i>live</i> data so they are not modified while in the edition mode.
   * 
   * @param value determines if the window is active.
   */

  public void edit(boolean value) {
    // The base window switches mode first, then every sub-panel follows with the same value.
    super.edit(value);

    if(panelStatus != null)
      panelStatus.edit(value);
      
    if(panelInformation != null)
      panelInformation.edit(value);
        
    if(panelDeviceHistory != null)
      panelDeviceHistory.edit(value);
      
    if(panelPAActions != null)
      panelPAActions.edit(value);
  }

  /**
   * This method is used to initialises the window components.
   */

  private void initialise(DeviceCommands commands) {
    try {
      // The device must be a Pa and the commands a PaCommands; a mismatch throws here, is printed,
      // and leaves the window without content.
      Pa pa = (Pa) getDevice();
      FlatPanel panel = new FlatPanel();
      flatTabbedPane = new FlatTabbedPane();
      panelStatus = new PanelPAStatus(pa);
      panelInformation = new PanelPAInformation(pa);
      panelEffectiveView = new PanelEffectiveView(device);
      panelDeviceHistory = new PanelDeviceHistory(device);
      panelPAActions = new PanelPAActions(pa, (PaCommands) commands);

      // Tab order fixes the indices: Information is 0, so the initial selection below opens it.
      flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
      flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
      flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
      flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
      flatTabbedPane.addTab(Shared.getMessage("Actions"), panelPAActions);

      flatTabbedPane.allowTitleChange(false);
      // The index is set before the listener is attached, so this selection does not trigger
      // selection().
      flatTabbedPane.setSelectedIndex(0);
      flatTabbedPane.addChangeListener(
        new ChangeListener() {
          public void stateChanged(ChangeEvent e) {
            selection();
          }
        }
      );
  
      panel.setLayout(new BorderLayout());
      panel.add(flatTabbedPane);

      // When the window becomes visible the current tab receives its selection call, since no tab
      // change happens at that moment.
      addComponentListener(
        new ComponentAdapter() {
          public void componentShown(ComponentEvent event) {
            selection();
          }
        }
      );
      
      setContent(panel);
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * This method is called when the panel receives focus.
   */

  protected void selection() {
    // The previous panel is deselected before the new one is selected, so at most one panel is
    // active at a time.
    try {
      if(panelSelected != null)
        panelSelected.deselection();

      // Every tab must be an ArticPanel; a component of another type makes the cast fail and the
      // exception is ignored silently.
      panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();

      if(panelSelected != null)
        panelSelected.selection();
    }
    catch(Exception exception) {}
  }

  /**
   * This method creates a help of the window components.
   */

  public void help() {}
  
  /**
   * This method clean up the dispose of the classes.
   */
  
  public void dispose() {
    // Only the actions and status panels are released here; the base window is disposed last.
    if(panelPAActions != null) {
      panelPAActions.dispose();
    }
    
    if(panelStatus != null) {
      panelStatus.dispose();
    }
    
    super.dispose();
  }
  
  /**
   * This method loads and apply the grants for the current username and domain.
   */

  public void grants() {
    // The actions panel is not included in this grant pass.
    super.grants();
    
    if(panelInformation != null)
      panelInformation.grants();

    if(panelStatus != null)
      panelStatus.grants();

    if(panelEffectiveView != null)
      panelEffectiveView.grants();

    if(panelDeviceHistory != null)
      panelDeviceHistory.grants();
  }
}
