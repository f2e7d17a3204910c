/*
 * Splits an application's general status into two halves. The left half holds the shared device
 * status table, and the right half holds tabs for each status area. The status object is read once
 * in the constructor. Each reload rebuilds the right-hand tabs from that same object, adding a tab
 * only for each of the memory, thread, runtime and system sections that is non-null. Initialise
 * must run before reload, because reload writes into panelRight. The divider is put back at the
 * middle on every resize.
 */
package art.client.GUI.components.devices.window.application.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.application.Application;
import art.library.model.devices.application.ApplicationStatus;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

/**
 * Panel Application status general
 */
public class PanelApplicationStatusGeneral extends FlatPanel {
    private Application device = null;
    private FlatSplitPane flatSplitPane = null;
    private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
    private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
    private ApplicationStatus applicationStatus;
    private FlatPanel panelRight;
    private FlatPanel panelLeft;


    /**
     * Constructor
     *
     * @param device Device
     */
    public PanelApplicationStatusGeneral(Application device) {
        this.device = device;
        // Captured once; reload reads this reference and does not call getDeviceStatus again.
        this.applicationStatus = device.getDeviceStatus();
        initialise();
        reload();
    }

    public void timer() {

    }

    public void edit(boolean isEdit) {

    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {

    }

    /**
     * Refreshes the left-hand tables in place, then replaces the whole right-hand content with
     * newly built tabs.
     */
    public void reload() {
        if(panelDeviceStatusGeneral!=null) {
            panelDeviceStatusGeneral.reload();
        }
        if (panelDeviceStatusGeneralAlarms != null) {
            panelDeviceStatusGeneralAlarms.reload();
        }

        // A fresh pane is built on each call, so the tab chosen before a reload is not carried
        // over.
        FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        // Tabs appear in a fixed order. For example, a status with only memory and system set
        // gives two tabs, "Memory" then "System".
        if(applicationStatus.memory!=null) {
            flatTabbedPane.addTab(Shared.getMessage("Memory"), new PanelApplicationStatusGeneralMemory(applicationStatus));
        }
        if(applicationStatus.thread!=null) {
            flatTabbedPane.addTab(Shared.getMessage("Thread"), new PanelApplicationStatusGeneralThread(applicationStatus));
        }
        if(applicationStatus.runtime!=null) {
            flatTabbedPane.addTab(Shared.getMessage("Runtime"), new PanelApplicationStatusGeneralRunTime(applicationStatus));
        }
        if(applicationStatus.system!=null) {
            flatTabbedPane.addTab(Shared.getMessage("System"), new PanelApplicationStatusGeneralOperatingSystem(applicationStatus));
        }

        // Removing the old pane first keeps repeated reloads from leaving earlier tab panes inside
        // the container.
        panelRight.removeAll();
        panelRight.add(flatTabbedPane, BorderLayout.CENTER);
    }


    /**
     * Initialise the panel
     */
    private void initialise() {
        //Split pane
        flatSplitPane = new FlatSplitPane();

        panelLeft = new FlatPanel();
        panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device, true);
        panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device);

        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(panelDeviceStatusGeneral, BorderLayout.CENTER);
        // Both halves take the same preferred size from the status table, so they start out
        // equally wide.
        panelLeft.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
        panelLeft.setRaisedBorder(0,0,1,0);

        panelRight = new FlatPanel();
        panelRight.setLayout(new BorderLayout());
        panelRight.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
        panelRight.setRaisedBorder(0,0,1,0);

        flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        // The one-touch arrows let the user collapse either half. The wider 16-pixel divider gives
        // them room.
        flatSplitPane.setOneTouchExpandable();
        flatSplitPane.changeDividerSize(16);
        flatSplitPane.setLeftComponent(panelLeft);
        flatSplitPane.setRightComponent(panelRight);

        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent ce) {
                if (flatSplitPane != null) {
                    // A proportional location of 0.5 puts the divider halfway across whatever
                    // width the panel now has, undoing any drag by the user.
                    flatSplitPane.setDividerLocation(0.5);
                }
            }
        });

        setLayout(new BorderLayout());
        add(flatSplitPane, BorderLayout.CENTER);
    }
}
