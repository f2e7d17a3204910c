/*
 * Shows the totals of an ETD device's status in a split view, with a read-only table of seven
 * counters on the left and classification tabs on the right. The constructor builds the fixed
 * layout once and then calls reload with the device's current total. Each later reload refills the
 * table and rebuilds the right-hand tabs from scratch. Table rows are addressed by their
 * translated label, so the label given at creation and at update must be the same message key.
 */
package art.client.GUI.components.devices.window.etd.status;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.EtdStatus;
import art.library.model.devices.etd.status.EtdStatusLane;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JSplitPane;

public class PanelEtdStatusTrafficTotals extends ArticPanel{

    private EtdStatus etdStatus;
    private FlatSplitPane flatSplitPane1;
    private FlatPanel panelLeft;
    private FlatPanel panelRight;
    private Etd device;
    /**
     * Reassigned only when the classification tabs are built, so it keeps the previous panel if a
     * later reload skips them.
     */
    private PanelEtdStatusTrafficSpeedXlLengthClassification panelEtdStatusTrafficSpeedXlLengthClassification;

    private FlatTableInput tableTotals;
    private EtdStatusLane etdStatusTotal;

    public PanelEtdStatusTrafficTotals(Etd device){
        this.device = device;
        // The device must already carry a status here, because its total is read right after the
        // layout is built.
        etdStatus = device.getDeviceStatus();

        initialise();

        reload(etdStatus.total);
    }

    private void initialise(){
        flatSplitPane1 = new FlatSplitPane();
        panelLeft = new FlatPanel();

        tableTotals = new FlatTableInput(200);
        // Each row is a numeric field starting at 0.0. The same translated label is later the key
        // passed to setValue, so renaming a message means changing it in both places.
        tableTotals.addNumericTextField(Shared.getMessage("Number"), 0.0, 0.0, 22);
        tableTotals.addNumericTextField(Shared.getMessage("Total measurements"), 0.0, 0.0, 22);
        tableTotals.addNumericTextField(Shared.getMessage("Correct measurements"), 0.0, 0.0, 22);
        tableTotals.addNumericTextField(Shared.getMessage("Counting"), 0.0, 0.0, 22);
        tableTotals.addNumericTextField(Shared.getMessage("Unclassified"), 0.0, 0.0, 22);
        tableTotals.addNumericTextField(Shared.getMessage("Speed"), 0.0, 0.0, 22);
        tableTotals.addNumericTextField(Shared.getMessage("Occupancy"), 0.0, 0.0, 22);
        tableTotals.revalidate();
        // The rows are display-only; values arrive only through reload.
        tableTotals.setEditable(false);

        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(new FlatTitle(Shared.getMessage("Total Values"), 26), BorderLayout.NORTH);
        panelLeft.add(tableTotals.getScrollPane(), BorderLayout.CENTER);
        panelLeft.setPreferredSize(new Dimension(getWidth() / 2, 0));

        panelRight = new FlatPanel();
        panelRight.setLayout(new BorderLayout());
        panelRight.setPreferredSize(new Dimension(getWidth() / 2, 0));

        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setLeftComponent(panelLeft);
        flatSplitPane1.setRightComponent(panelRight);
        flatSplitPane1.setDividerLocation(0.5);

        setLayout(new BorderLayout());
        add(flatSplitPane1, BorderLayout.CENTER);
    }

    /**
     * The tab guards test the device's current status and information, not this argument, so the
     * argument itself must be non-null for the table fill above them.
     */
    public void reload(EtdStatusLane etdStatusTotal){
        tableTotals.setValue(Shared.getMessage("Number"), etdStatusTotal.number);
        tableTotals.setValue(Shared.getMessage("Total measurements"), etdStatusTotal.totalMeasurements);
        tableTotals.setValue(Shared.getMessage("Correct measurements"), etdStatusTotal.correctMeasurements);
        tableTotals.setValue(Shared.getMessage("Counting"), etdStatusTotal.counting);
        tableTotals.setValue(Shared.getMessage("Unclassified"), etdStatusTotal.unclassified);
        tableTotals.setValue(Shared.getMessage("Speed"), etdStatusTotal.speed);
        tableTotals.setValue(Shared.getMessage("Occupancy"), etdStatusTotal.occupancy);

        // A new tabbed pane is made on every call, so the classification panels are recreated from
        // the argument rather than updated in place.
        FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        // The three guards are identical, so the three tabs are added together or not at all. With
        // no device information, the right side shows an empty tabbed pane.
        if( this.device.getDeviceStatus() != null &&
            this.device.getDeviceStatus().total != null &&
            this.device.getDeviceInformation() != null)
        {
            flatTabbedPane.addTab(Shared.getMessage("Length Classif."), new PanelEtdStatusTrafficLengthClassification(this.device.getDeviceInformation(), etdStatusTotal));
        }

        if( this.device.getDeviceStatus() != null &&
            this.device.getDeviceStatus().total != null &&
            this.device.getDeviceInformation() != null)
        {
            flatTabbedPane.addTab(Shared.getMessage("Speed Classif."), new PanelEtdStatusTrafficSpeedClassification(this.device.getDeviceInformation(), etdStatusTotal));
        }

        if( this.device.getDeviceStatus() != null &&
            this.device.getDeviceStatus().total != null &&
            this.device.getDeviceInformation() != null)
        {
            panelEtdStatusTrafficSpeedXlLengthClassification = new PanelEtdStatusTrafficSpeedXlLengthClassification(this.device.getDeviceInformation(), etdStatusTotal);
            flatTabbedPane.addTab(Shared.getMessage("Speed x Length Classif."), panelEtdStatusTrafficSpeedXlLengthClassification);
        }

        // Clearing first keeps only the newest tabbed pane; without it, every reload would stack
        // another one in the panel. revalidate then lays out the replaced child.
        panelRight.removeAll();
        panelRight.add(flatTabbedPane, BorderLayout.CENTER);
        panelRight.revalidate();

        repaint();
    }

    @Override
    public void reload(){
        // Takes the total from the device at call time, so the device status must be non-null
        // here.
        reload(device.getDeviceStatus().total);
    }

    @Override
    public void help(){
    }

    @Override
    public void timer(){
    }

    @Override
    public void grants(){
    }

    @Override
    public void print(){
    }

    @Override
    public void selection(){
    }

    @Override
    public void deselection(){
    }

    @Override
    public void edit(boolean enabled){
    }
}
