/*
 * Shows a Mura device in a window with two tabs, Information and Configuration. reload, timer and
 * edit are passed on to both tab panels. Each tab change, and each time the window is shown, runs
 * selection(), which deselects the tab panel selected before and selects the one now shown. The
 * tabbed pane and panelSelected fields are inherited, so DeviceWindow code shares them with this
 * class.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.cctv.mura.information.PanelMuraInformation;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.mura.Mura;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowSourceSelection extends DeviceWindow
{
  private PanelMuraInformation         panelInformation         = null;
  private PanelMuraConfiguration       panelConfiguration       = null;

  public WindowSourceSelection(Device device)
  {
    super(device);

    setIcon(Resources.getResourceURL("data/art.client/icons/24x24/videowall.png"));
    // The title is the localized device class name, a space, then the device's name from its
    // information.
    setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());

    // initialise runs after the icon and title are set. A failed cast to Mura is printed and
    // leaves the window with no content.
    initialise();
  }

  public void reload()
  {
    // The panels stay null if initialise threw before creating them, hence the null checks here
    // and in timer and edit.
    if (panelInformation != null)
    {
      panelInformation.reload();
    }
    if (panelConfiguration != null)
    {
      panelConfiguration.reload();
    }
  }

  public void timer()
  {
    super.timer();

    if (panelInformation != null)
    {
      panelInformation.timer();
    }
    if (panelConfiguration != null)
    {
      panelConfiguration.timer();
    }
  }

  public void edit(boolean value)
  {
    super.edit(value);

    if (panelInformation != null)
    {
      panelInformation.edit(value);
    }
    if (panelConfiguration != null)
    {
      panelConfiguration.edit(value);
    }
  }

  private void initialise()
  {
    try
    {
      Mura mura = (Mura)getDevice();
      FlatPanel panel = new FlatPanel();

      flatTabbedPane = new FlatTabbedPane();
      panelInformation = new PanelMuraInformation(mura);
      panelConfiguration = new PanelMuraConfiguration(mura);
      flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
      flatTabbedPane.addTab(Shared.getMessage("Configuration"), panelConfiguration);
      flatTabbedPane.allowTitleChange(false);
      // Index 0 is chosen before the change listener is added, so this call runs no selection().
      // The componentShown listener below gives the first tab its selection().
      flatTabbedPane.setSelectedIndex(0);
      flatTabbedPane.addChangeListener(new ChangeListener()
      {
        public void stateChanged(ChangeEvent e)
        {
          selection();
        }
      });

      panel.setLayout(new BorderLayout());
      panel.add(flatTabbedPane);
      addComponentListener(new ComponentAdapter()
      {
        public void componentShown(ComponentEvent event)
        {
          selection();
        }
      });

      setContent(panel);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Runs on each tab change and each time the window is shown. Showing the window again on the
   * same tab deselects that panel, then selects it again.
   */
  protected void selection()
  {
    try
    {
      // Deselect the previous panel
      if (panelSelected != null)
      {
        panelSelected.deselection();
      }

      // Select the new panel
      panelSelected = (ArticPanel)flatTabbedPane.getSelectedComponent();

      if (panelSelected != null)
      {
        panelSelected.selection();
      }
    }
    catch (Exception e)
    {

    }
  }

  public void help()
  {

  }

  public void dispose()
  {
    super.dispose();
  }
}
