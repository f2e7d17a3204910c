/*
 * Lays out the General status tab for an Eru device as a horizontal split pane. The left half
 * stacks the shared general-status table above an SVG panel. The right half stacks a one-row
 * detail table showing the status timestamp above the alarms panel. reload refreshes each
 * sub-panel and then writes the device's current status timestamp into the detail table, so
 * initialise must run first because reload uses tableInputDetail without a null check. A resize
 * listener keeps the divider centred.
 */
package art.client.GUI.components.devices.window.eru.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.eru.Eru;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelEruStatusGeneral extends FlatPanel {
  private Eru device=null;
  private FlatSplitPane flatSplitPane1=null;
  private Dimension symmetricalWidthDimension;
  private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
  private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
  private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
  /**
   * Detail table holding the Timestamp row that reload fills in.
   */
  private FlatTableInput tableInputDetail;


  public PanelEruStatusGeneral(Eru device) {
    this.device=device;
    initialise();
    reload();
  }

  public void timer() {}

  public void edit(boolean value) {}

  @Override
  public void selection() {}

  @Override
  public void deselection() {}

  public void reload() {
    if (this.panelDeviceStatusGeneral!=null)
      this.panelDeviceStatusGeneral.reload();
    if (this.panelDeviceStatusGeneralAlarms!=null)
      this.panelDeviceStatusGeneralAlarms.reload();
    if (this.panelDeviceStatusGeneralSvg!=null)
      this.panelDeviceStatusGeneralSvg.reload();
    // The row is addressed by its message text, so this key must match the label used when the
    // field was added in initialise.
    this.tableInputDetail.setValue(Shared.getMessage("Timestamp"), device.getDeviceStatus().timestamp);
    // Attaches the seconds unit label to the same row each time the value is written.
    this.tableInputDetail.setMeasurementUnits(Shared.getMessage("Timestamp"), Shared.getMessage("seconds"), 100, 0);
  }

  private void initialise() {
    try {
      // Splitpane principal
      this.flatSplitPane1=new FlatSplitPane();

      // Colocación de los paneles
      FlatPanel panel1=new FlatPanel();
      this.panelDeviceStatusGeneral=new PanelDeviceStatusGeneral(this.device);
      this.panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
      this.panelDeviceStatusGeneralSvg=new PanelDeviceStatusGeneralSvg(this.device);
      // A zero minimum size lets the split pane move its divider all the way to either edge.
      panel1.setMinimumSize(new Dimension(0, 0));
      panel1.setPreferredSize(this.symmetricalWidthDimension);
      panel1.setRaisedBorder(0, 1, 0, 0);
      panel1.setLayout(new BorderLayout());
      panel1.add(this.panelDeviceStatusGeneral, BorderLayout.NORTH);
      panel1.add(this.panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
      // This later call replaces the preferred size set above, so the left half ends up sized from
      // the general table's width.
      panel1.setPreferredSize(this.panelDeviceStatusGeneral.getTableDimensionWith());

      FlatPanel panel2=new FlatPanel();
      FlatPanel panelTableInputDetail=new FlatPanel();
      this.tableInputDetail=new FlatTableInput(200);
      this.tableInputDetail.addTitle(Shared.getMessage("Detail status"), 26);
      this.tableInputDetail.addNumericTextField(Shared.getMessage("Timestamp"), 0D, 0D, 22);
      panelTableInputDetail.setMinimumSize(new Dimension(0, 0));
      panelTableInputDetail.setLayout(new BorderLayout());
      panelTableInputDetail.add(this.tableInputDetail.getScrollPane(), BorderLayout.CENTER);
      // The height is the table's own height plus one, and the zero width is left for the
      // BorderLayout to stretch.
      panelTableInputDetail.setPreferredSize(new Dimension(0, this.tableInputDetail.getDimensionHeight()+1));
      panelTableInputDetail.setRaisedBorder(0, 0, 1, 0);
      this.panelDeviceStatusGeneralAlarms=new PanelDeviceStatusGeneralAlarms(this.device);
      this.panelDeviceStatusGeneralAlarms.setPreferredSize(this.panelDeviceStatusGeneralAlarms.getTableDimensionWith());
      panel2.setMinimumSize(new Dimension(0, 0));
      panel2.setPreferredSize(this.symmetricalWidthDimension);
      panel2.setLayout(new BorderLayout());
      panel2.add(panelTableInputDetail, BorderLayout.NORTH);
      panel2.add(this.panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);
      // The right half reuses the general table's dimension rather than the alarms table's, so
      // both halves start with the same preferred size.
      panel2.setPreferredSize(this.panelDeviceStatusGeneral.getTableDimensionWith());

      // Colocación de los paneles en el SplitPane
      this.flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      this.flatSplitPane1.setOneTouchExpandable();
      this.flatSplitPane1.changeDividerSize(16);
      this.flatSplitPane1.setLeftComponent(panel1);
      this.flatSplitPane1.setRightComponent(panel2);

      // Acciones que hay que hacer tras renderizar la información
      this.addComponentListener(new ComponentAdapter() {
        // Re-centring on every resize keeps the halves equal, but it also undoes any divider drag
        // the user made once the panel is resized again.
        public void componentResized(ComponentEvent e) {
          // Esta linea hace que el divisor se ponga a la mitad
          if (flatSplitPane1!=null)
            flatSplitPane1.setDividerLocation(0.5);
        }
      });

      this.setLayout(new BorderLayout());
      this.add(this.flatSplitPane1, BorderLayout.CENTER);
    }
    catch (Exception exception) {
      // Construction errors are only printed, and the panel then stays empty because the split
      // pane is added to it only at the end.
      exception.printStackTrace();
    }
  }

}
