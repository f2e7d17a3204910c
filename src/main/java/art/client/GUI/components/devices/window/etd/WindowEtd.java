/*
 * Builds the device window for an Etd device from four tabs for information, status, history and
 * the effective view, placed inside a FlatPanel given to the DeviceWindow as its content. reload,
 * edit and grants fan out to the tab panels with null checks, while timer reaches only the tab
 * currently shown. Tab changes and the window becoming visible both go through selection, which
 * deselects the previously tracked panel and selects the new one, so panelSelected follows the
 * visible tab.
 */
package art.client.GUI.components.devices.window.etd;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.etd.history.PanelEtdHistory;
import art.client.GUI.components.devices.window.etd.information.PanelEtdInformation;
import art.client.GUI.components.devices.window.etd.status.PanelEtdStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.etd.Etd;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class WindowEtd extends DeviceWindow {
  private PanelEtdStatus panelStatus=null;
  private PanelEtdInformation panelInformation=null;
  private PanelEtdHistory panelDeviceHistory=null;

  public WindowEtd(Device device) {
    super(device);
    this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/etd.png"));
    // The title joins the message for the device's class name with the device's own name.
    this.setTitle(Shared.getMessage(device.getClassName())+" "+device.getDeviceInformation().getName());
    // initialise runs after super(device), so getDevice() and device are already set when it
    // builds the tabs.
    initialise();
  }

  @Override
  public void reload() {
    if (this.panelStatus!=null)
      this.panelStatus.reload();
    if (this.panelInformation!=null)
      this.panelInformation.reload();
    if (this.panelDeviceHistory!=null)
      this.panelDeviceHistory.reload();
  }

  @Override
  public void timer() {
    super.timer();
    // Only the visible tab gets the tick, so hidden tabs do not refresh on the timer; the cast
    // assumes every tab is an ArticPanel.
    if (this.flatTabbedPane!=null && this.flatTabbedPane.getSelectedComponent()!=null)
      ((ArticPanel)this.flatTabbedPane.getSelectedComponent()).timer();
  }

  @Override
  public void edit(boolean value) {
    super.edit(value);
    if (this.panelStatus!=null)
      this.panelStatus.edit(value);
    if (this.panelInformation!=null)
      this.panelInformation.edit(value);
    if (this.panelDeviceHistory!=null)
      this.panelDeviceHistory.edit(value);
  }

  private void initialise() {
  	Etd etd=(Etd)this.getDevice();
    FlatPanel panel=new FlatPanel();
    this.flatTabbedPane=new FlatTabbedPane();

    this.panelInformation=new PanelEtdInformation(etd);
    this.panelStatus=new PanelEtdStatus(etd);
    this.panelDeviceHistory=new PanelEtdHistory(etd);
    this.panelEffectiveView=new PanelEffectiveView(this.device);

    this.flatTabbedPane.addTab(Shared.getMessage("Information"), this.panelInformation);
    this.flatTabbedPane.addTab(Shared.getMessage("Status"), this.panelStatus);
    this.flatTabbedPane.addTab(Shared.getMessage("History"), this.panelDeviceHistory);
    this.flatTabbedPane.addTab(Shared.getMessage("Effective view"), this.panelEffectiveView);
    this.flatTabbedPane.allowTitleChange(false);
    // Index 0 is the Information tab. The change listener is added afterwards, so this initial
    // selection does not call selection().
    this.flatTabbedPane.setSelectedIndex(0);
    this.flatTabbedPane.addChangeListener(e -> selection());
    panel.setLayout(new BorderLayout());
    panel.add(this.flatTabbedPane);

    // Cuando aparezca la ventana hay que llamar a la selección
    this.addComponentListener(new ComponentAdapter() {
      @Override
      public void componentShown(ComponentEvent event) {
        selection();
      }
    });
    setContent(panel);
  }

  /**************************************************************************************************************************************************************/
  /*****************************************************************    PLATFORM WINDOW    **********************************************************************/
  /**************************************************************************************************************************************************************/
  @Override
  protected void selection() {
    // Deselecting first lets the old tab remove its own toolbar buttons, as PanelEtdHistory does,
    // before the new tab adds its own.
    if (this.panelSelected!=null)
      this.panelSelected.deselection();
    this.panelSelected=(ArticPanel)this.flatTabbedPane.getSelectedComponent();
    // This is null when the tab pane has no selected component, in which case nothing is selected.
    if (this.panelSelected!=null)
      this.panelSelected.selection();
  }

  @Override
  public void help() {}

  @Override
  public void dispose() {
    super.dispose();
  }

  @Override
  public void grants() {
    super.grants();
    if (this.panelInformation!=null)
      this.panelInformation.grants();
    if (this.panelStatus!=null)
      this.panelStatus.grants();
    if (this.panelEffectiveView!=null)
      this.panelEffectiveView.grants();
    if (this.panelDeviceHistory!=null)
      this.panelDeviceHistory.grants();
  }

}
