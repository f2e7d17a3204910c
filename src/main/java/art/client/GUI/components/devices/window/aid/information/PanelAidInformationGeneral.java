/*
 * Lays out the General tab for an aid: a horizontal split pane with the shared device information
 * panel on the left and, on the right, a tabbed pane holding the Detailed and Lanes panels. All
 * three child panels are built from the same AidInformation object, and edit and reload are passed
 * on to each one that exists. A change listener on the inner tabs tracks the visible tab in
 * panelSelected and calls deselection and selection on it, and a resize listener keeps the divider
 * centred.
 */
package art.client.GUI.components.devices.window.aid.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.aid.AidInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelAidInformationGeneral extends FlatPanel {
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
    private PanelAidInformationDetailed panelAidInformationDetailed;
    private PanelAidInformationLanes panelAidInformationLanes;
    private AidInformation information;
    /**
     * Public; holds the inner tab currently shown, or null while the tabbed pane reports no
     * selected component.
     */
    public FlatPanel panelSelected;

    public PanelAidInformationGeneral(AidInformation information) {
        // A null argument leaves information null, and the child panels are then built with null.
        if(information != null) {
            this.information = information;
        }
        initialise();
        reload(this.information);
    }

    public void edit(boolean value) {
        if(panelDeviceInformationGeneral != null) {
            panelDeviceInformationGeneral.edit(value);
        }

        if(panelAidInformationDetailed != null) {
            panelAidInformationDetailed.edit(value);
        }

        if(panelAidInformationLanes != null) {
            panelAidInformationLanes.edit(value);
        }
    }

    public void reload(AidInformation information) {
        // Null is ignored entirely, so neither the stored object nor any child panel changes.
        if(information != null) {
            this.information = information;

            if(panelDeviceInformationGeneral != null) {
                panelDeviceInformationGeneral.reload(information);
            }

            if(panelAidInformationDetailed != null) {
                panelAidInformationDetailed.reload(information);
            }

            if(panelAidInformationLanes != null) {
                panelAidInformationLanes.reload(information);
            }
        }
    }

    private void initialise() {
        try {
            FlatSplitPane flatSplitPane = new FlatSplitPane();

            panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, Aid.class.getName());

            FlatPanel panelRight = new FlatPanel();
            FlatTabbedPane flatTabbedPane = new FlatTabbedPane();

            panelAidInformationDetailed = new PanelAidInformationDetailed(information);
            panelAidInformationLanes = new PanelAidInformationLanes(information);

            flatTabbedPane.allowTitleChange(false);
            // Registered before the tabs are added, so any change event raised while adding them
            // already goes through this listener; both null checks cover a selection with no
            // component.
            flatTabbedPane.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    if(panelSelected != null) {
                        panelSelected.deselection();
                    }

                    panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();

                    if(panelSelected != null) {
                        panelSelected.selection();
                    }
                }
            });
            flatTabbedPane.addTab(Shared.getMessage("Detailed"),panelAidInformationDetailed);
            flatTabbedPane.addTab(Shared.getMessage("Lanes"),panelAidInformationLanes);
            // Set again directly so the first tab is tracked even if adding the tabs sent no
            // change event.
            panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();

            panelRight.setLayout(new BorderLayout());
            panelRight.add(flatTabbedPane,BorderLayout.CENTER);
            // Before the panel is laid out getWidth() returns 0, so the even split comes from the
            // resize listener below rather than from this preferred width.
            panelRight.setPreferredSize(new Dimension(getWidth()/2,0));
            panelRight.setRaisedBorder(0,1,0,0);

            flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane.setOneTouchExpandable();
            flatSplitPane.changeDividerSize(16);
            flatSplitPane.setLeftComponent(panelDeviceInformationGeneral);
            flatSplitPane.setRightComponent(panelRight);

            addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    if(flatSplitPane != null) {
                        // Resets the divider to half the width on every resize, which also moves
                        // back any divider position the user dragged to.
                        flatSplitPane.setDividerLocation(0.5);
                    }
                }
            });

            setLayout(new BorderLayout());
            add(flatSplitPane,BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
