/*
 * Splits a semaphore's General tab into two halves: common device information on the left and
 * semaphore-specific detail on the right. The constructor reads the information, configuration and
 * class name from the semaphore, builds both sub-panels, and then reloads. Calls to edit are
 * passed to both halves, while reload and timer refresh only the left half from the stored
 * information. Selection state is kept in a flag and sent to internal hooks, which edit calls
 * again so that the current selection is reapplied after the editing mode changes.
 */
package art.client.GUI.components.devices.window.semaphore.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.tunnel.semaphore.Semaphore;
import art.library.model.devices.tunnel.semaphore.SemaphoreConfiguration;
import art.library.model.devices.tunnel.semaphore.SemaphoreInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

/**
 * Semaphore general information panel
 *
 */
public class PanelSemaphoreInformationGeneral extends FlatPanel {

    private String classname;
    private SemaphoreInformation information = null;
    private SemaphoreConfiguration configuration = null;
    private FlatSplitPane flatSplitPane1 = null;
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
    private PanelSemaphoreInformationGeneralDetail panelSemaphoreInformationGeneralDetail;
    /**
     * Mirrors the flag last passed to edit; it is sent on to both halves.
     */
    private boolean editing = false;
    /**
     * Remembers the last selection state so edit can reapply it.
     */
    private boolean selected = false;
    private Semaphore semaphore;

    public PanelSemaphoreInformationGeneral(Semaphore semaphore) {
        this.semaphore = semaphore;
        information = semaphore.getDeviceInformation();
        configuration = semaphore.getDeviceConfiguration();
        classname = semaphore.getClassName();
        initialise();
        reload(information);
    }

    public void edit(boolean value) {
        editing = value;
        panelDeviceInformationGeneral.edit(editing);
        panelSemaphoreInformationGeneralDetail.edit(editing);
        // Reapplies the stored selection state after the editing mode changes, then refreshes the
        // displayed values.
        selection(selected);
        reload(information);
    }

    public void timer() {
        // Refreshes only the left half; the detail half has its own refresh.
        panelDeviceInformationGeneral.reload(information);
    }

    /**
     * Records the state first so that a later edit call replays the same choice.
     */
    public void selection(boolean value) {
        selected = value;
        if (value) {
            selectionInternal();
        } else {
            deselectionInternal();
        }
    }

    @Override
    public void selection() {
        selection(true);
    }

    @Override
    public void deselection() {
        selection(false);
    }

    private void selectionInternal() {

    }

    private void deselectionInternal() {

    }

    public void reload(SemaphoreInformation semaphoreInformation) {
        if (information == null) {
            information = new SemaphoreInformation();
        }
        // The field is replaced by the argument, so the left half always shows the information
        // object that was passed in most recently.
        information = semaphoreInformation;
        panelDeviceInformationGeneral.reload(information);
        repaint();
    }

    private void initialise() {
        FlatPanel flatPanel1 = new FlatPanel();
        panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, classname);
        flatPanel1.setLayout(new BorderLayout());
        flatPanel1.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
        flatPanel1.setRaisedBorder(0, 0, 0, 1);
        // The panel has not been laid out yet, so its width is normally 0 here and the split
        // pane's divider, not this preferred width, decides the size of each half.
        flatPanel1.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

        FlatPanel flatPanel2 = new FlatPanel();
        panelSemaphoreInformationGeneralDetail = new PanelSemaphoreInformationGeneralDetail(semaphore);
        flatPanel2.setLayout(new BorderLayout());
        flatPanel2.setPreferredSize(new Dimension(this.getWidth() / 2, 0));
        flatPanel2.add(panelSemaphoreInformationGeneralDetail, BorderLayout.CENTER);
        // A zero minimum size lets the one-touch divider collapse the detail half completely.
        flatPanel2.setMinimumSize(new Dimension(0, 0));

        flatSplitPane1 = new FlatSplitPane();
        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setLeftComponent(flatPanel1);
        flatSplitPane1.setRightComponent(flatPanel2);
        // Places the divider at half of the width.
        flatSplitPane1.setDividerLocation(0.5);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent ce) {
                if (flatSplitPane1 != null) {
                    // Set again on every resize so the two halves stay equal as the window changes
                    // size.
                    flatSplitPane1.setDividerLocation(0.5);
                }
            }
        });
        setLayout(new BorderLayout());
        add(flatSplitPane1, BorderLayout.CENTER);
    }
}
