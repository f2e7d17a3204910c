package art.client.GUI.components.devices.window.pa.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.PaInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

/**
 * Shows a PA's general information in a horizontal split pane, with the shared general-information
 * panel on the left and the PA-specific detail table on the right. The constructor caches the
 * device information and class name, builds both halves, then loads them. Edit, timer and reload
 * push the cached information into the halves.
 */
public class PanelPAInformationGeneral extends FlatPanel {
  private PanelDeviceInformationGeneral       panelDeviceInformationGeneral;
  private PanelPAInformationGeneralDetail     panelPAInformationGeneralDetail;

  private String                              classname                       = null;
  private PaInformation                       information                     = null;
  private FlatSplitPane                       flatSplitPane1                  = null;

  /**
   * Edit and selection flags are kept so that edit can reapply the current selection state after
   * switching mode.
   */
  private boolean                             editing                         = false;
  private boolean                             selected                        = false;
  private Pa pa;
  
  public PanelPAInformationGeneral(Pa pa) {
    this.pa = pa;
    information = pa.getDeviceInformation();
    classname = pa.getClassName();
    initialise();
    reload(information);
  }

  public void edit(boolean value) {
    editing = value;
    panelDeviceInformationGeneral.edit(editing);
    panelPAInformationGeneralDetail.edit(editing);
    // Reapplies the stored selection state, then reloads so both halves redraw in the new mode.
    selection(selected);
    reload(information);
  }

  public void timer() {
    // Only the left half is refreshed on each tick, from the information cached at the last
    // reload.
    panelDeviceInformationGeneral.reload(information);
  }

  public void selection(boolean value) {
    selected = value;
    
    if(value)
      selectionInternal();
    else
      deselectionInternal();
  }

  public void selection() {
    selection(true);
  }

  public void deselection() {
    selection(false);
  }

  private void selectionInternal() {}
  private void deselectionInternal() {}

  public void reload(PaInformation paInformation) {
    if(information == null)
      information = new PaInformation();
    
    // The passed object replaces the cache whatever it is, so later timer and edit calls reuse it.
    information = paInformation;
    panelDeviceInformationGeneral.reload(information);
    panelPAInformationGeneralDetail.reload(information);
    repaint();
  }

  private void initialise() {
    FlatPanel panel1 = new FlatPanel();    
    panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, classname);

    panel1.setLayout(new BorderLayout());
    panel1.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
    panel1.setRaisedBorder(0, 0, 0, 1);
    // Runs from the constructor before any layout, when getWidth returns 0, so both halves start
    // with a preferred width of 0 and the 0.5 divider location sets the split.
    panel1.setPreferredSize(new Dimension(getWidth() / 2, 0));

    FlatPanel panel2 = new FlatPanel();
    panelPAInformationGeneralDetail = new PanelPAInformationGeneralDetail(pa);
    
    panel2.setLayout(new BorderLayout());
    panel2.setPreferredSize(new Dimension(getWidth() / 2, 0));
    panel2.add(panelPAInformationGeneralDetail, BorderLayout.CENTER);
    // A zero minimum size lets the divider be dragged all the way to the right.
    panel2.setMinimumSize(new Dimension(0, 0));

    flatSplitPane1 = new FlatSplitPane();
    flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    flatSplitPane1.setOneTouchExpandable();
    flatSplitPane1.changeDividerSize(16);
    flatSplitPane1.setLeftComponent(panel1);
    flatSplitPane1.setRightComponent(panel2);
    flatSplitPane1.setDividerLocation(0.5);

    addComponentListener(
      new ComponentAdapter() {
        // Re-centres the divider on every resize, so a dragged divider snaps back to the middle
        // when the panel changes size.
        public void componentResized(ComponentEvent e) {
          if(flatSplitPane1 != null)
            flatSplitPane1.setDividerLocation(0.5);
        }
      }
    );

    setLayout(new BorderLayout());
    add(flatSplitPane1, BorderLayout.CENTER);
  }
}
