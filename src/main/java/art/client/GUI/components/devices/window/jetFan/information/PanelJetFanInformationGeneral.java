/*
 * Lays out a jet fan's information as a horizontal split, with the generic device information on
 * the left and the jet fan detail on the right. The divider sits at the midpoint and returns there
 * on every resize. edit, reload and timer forward to the two child panels. A null information is
 * replaced by an empty one before either child sees it.
 */
package art.client.GUI.components.devices.window.jetFan.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.tunnel.jetfan.JetFan;
import art.library.model.devices.tunnel.jetfan.JetFanInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelJetFanInformationGeneral extends FlatPanel {

    private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
    private PanelJetFanInformationGeneralDetail paneljetFanInformationGeneralDetail;

    private String classname;
    private JetFanInformation information = null;
    private FlatSplitPane flatSplitPane1 = null;

    private boolean editing = false;
    private boolean selected = false;
    private JetFan jetFan = null;

    public PanelJetFanInformationGeneral(JetFan jetFan) {

        this.jetFan = jetFan;
        this.information = jetFan.getDeviceInformation();
        this.classname = jetFan.getClassName();

        // initialise has to come before reload, because reload calls into the child panels that
        // initialise creates.
        initialise();

        reload(this.information);

    }

    public void edit(boolean edit) {

        // After the flag is passed to both children, the stored selection state is applied again
        // and the panel reloads with the stored information.
        editing = edit;
        panelDeviceInformationGeneral.edit(editing);
        paneljetFanInformationGeneralDetail.edit(editing);
        selection(selected);
        reload(information);

    }

    public void timer() {

        // Refreshes only the generic information panel; the detail panel is not reloaded here.
        panelDeviceInformationGeneral.reload(information);
    }

    public void selection(boolean select) {

        // The flag is stored so that edit can apply the same selection again later.
        this.selected = select;
        if (selected) {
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

    /**
     * The given information replaces the field; a null information becomes an empty one.
     */
    public void reload(JetFanInformation jetFanInformation) {

        this.information = jetFanInformation;

        if (this.information == null) {
            this.information = new JetFanInformation();
        }
        this.panelDeviceInformationGeneral.reload(this.information);
        this.paneljetFanInformationGeneralDetail.reload(this.information);

        repaint();
    }

    private void initialise() {

        FlatPanel panelGeneral = new FlatPanel();

        // This panel is built from the information field as the constructor set it, before reload
        // has replaced a null value with an empty one.
        panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, this.classname);

        panelGeneral.setLayout(new BorderLayout());
        panelGeneral.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
        panelGeneral.setRaisedBorder(0, 0, 0, 1);
        panelGeneral.setPreferredSize(new Dimension(getWidth() / 2, 0));

        FlatPanel panelDetail = new FlatPanel();
        paneljetFanInformationGeneralDetail = new PanelJetFanInformationGeneralDetail(this.jetFan);
        panelDetail.setLayout(new BorderLayout());
        panelDetail.setPreferredSize(new Dimension(getWidth() / 2, 0));
        panelDetail.add(paneljetFanInformationGeneralDetail, BorderLayout.CENTER);
        panelDetail.setMinimumSize(new Dimension(0, 0));

        flatSplitPane1 = new FlatSplitPane();
        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setLeftComponent(panelGeneral);
        flatSplitPane1.setRightComponent(panelDetail);
        // The divider starts at half the width. The resize listener below sets it again, so a
        // divider the user has moved returns to the midpoint on every resize.
        flatSplitPane1.setDividerLocation(0.5);

        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent componentEvent) {

                if (flatSplitPane1 != null) {
                    flatSplitPane1.setDividerLocation(0.5);
                }
            }
        });
        setLayout(new BorderLayout());
        add(flatSplitPane1, BorderLayout.CENTER);

    }
}
