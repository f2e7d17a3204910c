/*
 * Hosts the status view of one Eru device in a tabbed pane that holds a single General tab built
 * from PanelEruStatusGeneral. The constructor builds the tabs and then reloads them. Selection,
 * deselection and reload are forwarded to that tab, and after a selection change the root
 * FlatWindow is revalidated so its layout picks up any change.
 */
package art.client.GUI.components.devices.window.eru.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.eru.Eru;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelEruStatus extends PanelDeviceStatus {
  private PanelEruStatusGeneral panelStatusGeneral=null;

  public PanelEruStatus(Eru device) {
    super(device);
    initialise();
    reload();
  }

  @Override
  public void timer() {
    super.timer();
  }
  
  @Override
  public void edit(boolean value) {}

  @Override
  public void selection() {
    // Any exception here, such as a null tab pane after a failed initialise, is ignored so the
    // window is still revalidated.
    try {
      ((FlatPanel)this.flatTabbedPane.getSelectedComponent()).selection();
    }
    catch (Exception exception) {}
    FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
    if (window!=null)
      window.revalidate();
  }

  @Override
  public void deselection() {
    if (this.panelStatusGeneral!=null)
      this.panelStatusGeneral.deselection();
    FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
    if (window!=null)
      window.revalidate();
  }

  @Override
  public void reload() {
    if (this.panelStatusGeneral!=null)
      this.panelStatusGeneral.reload();
  }

  @Override
  protected void initialise() {
    try {
      // The constructor only accepts an Eru, so this cast matches the device handed to super.
      this.panelStatusGeneral=new PanelEruStatusGeneral((Eru) getDevice());
      this.flatTabbedPane=new FlatTabbedPane();
      this.flatTabbedPane.allowTitleChange(false);
      this.flatTabbedPane.addTab(Shared.getMessage("General"), this.panelStatusGeneral);
      // On each tab change the previously selected panel is deselected before the new one is
      // selected, so panelSelected keeps pointing at the visible tab.
      this.flatTabbedPane.addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
          if (panelSelected!=null)
            panelSelected.deselection();
          panelSelected=(FlatPanel)flatTabbedPane.getSelectedComponent();
          panelSelected.selection();
        }
      });
      this.setLayout(new BorderLayout());
      this.add(this.flatTabbedPane, BorderLayout.CENTER);
      // Seeds panelSelected with the initial tab so the first change event has a panel to
      // deselect.
      this.panelSelected=(FlatPanel)this.flatTabbedPane.getSelectedComponent();
    }
    catch (Exception exception) {}
  }

}
