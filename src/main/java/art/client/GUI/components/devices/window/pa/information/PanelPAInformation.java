package art.client.GUI.components.devices.window.pa.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.PaInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class implements a PA information panel.
 */

public class PanelPAInformation extends PanelDeviceInformation {
  private PanelPAInformationGeneral panelPAInformationGeneral;

  /**
   * This is the constructor for the <b>PanelPAInformation</b> class.
   * 
   * @param <b>pa</b> is the PA.
   */

  public PanelPAInformation(Pa pa) {
    // The base class is set up first, because reload and initialise use its device information.
    super(pa);
    // Reload runs before the general panel exists, so at this point only the base class refreshes.
    reload();
    initialise();
  }
  
  /**
   * This method is called periodically by the window manager.
   */

  public void timer() {

  }

  /**
   * This method activates the edition mode for this panel.
   * 
   * @param value determines if edition is active.
   */

  public void edit(boolean value) {
    super.edit(value);
    
    if(panelPAInformationGeneral != null)
      panelPAInformationGeneral.edit(value);
  }

  /**
   * This method selects the control.
   */

  public void selection() {
    super.selection();
    
    if(panelSelected != null)
      panelSelected.selection();

    // The root is assumed to be a FlatWindow and to exist; unlike deselection there is no null
    // check here.
    FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
    window.revalidate();
  }

  /**
   * This method deselects the control.
   */

  public void deselection() {
    super.deselection();
    
    // The general panel is always deselected, whichever tab is currently chosen.
    if(panelPAInformationGeneral != null)
      panelPAInformationGeneral.deselection();

    FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

    if(window != null)
      window.revalidate();
  }

  /**
   * This method reloads the GUI variables with the internal variables data on an orderly manner.
   */

  public void reload() {
    super.reload();
    
    if(panelPAInformationGeneral != null) 
      panelPAInformationGeneral.reload((PaInformation) this.getDeviceInformation());
  }

  /**
   * This method initialises the GUI. It is called only once from the constructor.
   */

  protected void initialise() {
    super.initialise();

    try {
      PaInformation information = (PaInformation) getDeviceInformation();
      // The device must be a Pa, or the cast throws and is printed, leaving the tabs unbuilt.
      panelPAInformationGeneral = new PanelPAInformationGeneral((Pa) device);
      panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

      flatTabbedPane.addTab(Shared.getMessage("General"), panelPAInformationGeneral);
      flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);

      flatTabbedPane.addChangeListener(
        new ChangeListener() {
          public void stateChanged(ChangeEvent event) {
            if(panelSelected != null)
              panelSelected.deselection();
            
            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
            // Every tab must be a FlatPanel and a tab must be selected, or this throws inside the
            // listener.
            panelSelected.selection();
          }
        }
      );

      setLayout(new BorderLayout());
      add(flatTabbedPane, BorderLayout.CENTER);
      // Records the first tab as selected so the first change has something to deselect.
      panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
  }
}
