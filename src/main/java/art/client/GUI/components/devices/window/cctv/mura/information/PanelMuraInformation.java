/*
 * Information tab for a Mura device, holding a nested tabbed pane with a General panel and a
 * Documents panel. Both child panels are filled from the device's MuraInformation on reload. Both
 * take the edit flag. A change listener keeps panelSelected on the tab that is shown. selection()
 * is passed on only to the shown child, while deselection() reaches both children. After either
 * call, the enclosing window is laid out again.
 */
package art.client.GUI.components.devices.window.cctv.mura.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelMuraInformation extends PanelDeviceInformation
{
  // Mura panels
  private PanelMuraInformationGeneral          panelMuraInformationGeneral;
  private PanelDeviceInformationDocuments panelMuraInformationDocuments;

  // Constructor
  public PanelMuraInformation(Mura mura)
  {
    super(mura);

    // initialise must come first, because reload fills the child panels it creates and skips any
    // that are still null.
    initialise();
    reload();
  }

  // Timer
  public void timer()
  {

  }

  // Edit
  public void edit(boolean value)
  {
    super.edit(value);

    if (panelMuraInformationGeneral != null)
    {
      panelMuraInformationGeneral.edit(value);
    }
    if (panelMuraInformationDocuments != null)
    {
      panelMuraInformationDocuments.edit(value);
    }
  }

  // Selection
  public void selection()
  {
    super.selection();

    // Only the child on the shown tab is selected. deselection below goes to both children
    // whatever tab is shown.
    if (panelSelected != null)
    {
      panelSelected.selection();
    }

    // The root is cast to FlatWindow and laid out again, so sizes set by the child during its
    // selection take effect.
    FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
    if (window != null)
    {
      window.revalidate();
    }
  }

  public void deselection()
  {
    super.deselection();

    if (panelMuraInformationGeneral != null)
    {
      panelMuraInformationGeneral.deselection();
    }
    if (panelMuraInformationDocuments != null)
    {
      panelMuraInformationDocuments.deselection();
    }

    FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
    if (window != null)
    {
      window.revalidate();
    }
  }

  public void reload()
  {
    // Both children get the same MuraInformation object, taken from the device each time reload
    // runs.
    MuraInformation muraInformation = (MuraInformation)getDeviceInformation();

    if (panelMuraInformationGeneral != null)
    {
      panelMuraInformationGeneral.reload(muraInformation);
    }
    if (panelMuraInformationDocuments != null)
    {
      panelMuraInformationDocuments.reload(muraInformation);
    }
  }

  // Initialise
  protected void initialise()
  {
    // The superclass sets up flatTabbedPane before the tabs below are added to it.
    super.initialise();

    try
    {
      MuraInformation muraInformation = (MuraInformation)getDeviceInformation();

      // Mura items panels
      panelMuraInformationGeneral = new PanelMuraInformationGeneral(muraInformation);
      panelMuraInformationDocuments = new PanelDeviceInformationDocuments(muraInformation);
      flatTabbedPane.addTab(Shared.getMessage("General"), panelMuraInformationGeneral);
      flatTabbedPane.addTab(Shared.getMessage("Documents"), panelMuraInformationDocuments);

      // Switch the selected panel when the tab changes
      flatTabbedPane.addChangeListener(new ChangeListener()
      {
        public void stateChanged(ChangeEvent e)
        {
          // Deselect the old panel
          if (panelSelected != null)
          {
            panelSelected.deselection();
          }

          // Select the new panel
          panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
          panelSelected.selection();
        }
      });

      setLayout(new BorderLayout());
      add(flatTabbedPane, BorderLayout.CENTER);
      // Records the tab shown after setup, so that the first tab change deselects it.
      panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
    }
    catch (Exception e)
    {

    }
  }
}
