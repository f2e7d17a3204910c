/*
 * Lays out a banner's general information as the two halves of a horizontal split pane, with the
 * shared device information panel on the left and the banner detail panel on the right. The latest
 * information and configuration are kept in fields and pushed to both children on reload. The
 * constructor reads the information, configuration and class name from the banner before
 * initialise, because initialise hands those fields to the children. Both children must exist
 * before edit, timer or reload runs, since those methods call them without null checks.
 */
package art.client.GUI.components.devices.window.banner.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.banner.BannerConfiguration;
import art.library.model.devices.vms.banner.BannerInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelBannerInformationGeneral extends FlatPanel {

    private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
    private PanelBannerInformationGeneralDetail panelBannerInformationGeneralDetail;

    private String classname;
    private BannerInformation information = null;
    private BannerConfiguration configuration = null;

    private FlatSplitPane flatSplitPane1 = null;
    private boolean editing = false;
    private boolean selected = false;
    private Banner banner;

    public PanelBannerInformationGeneral(Banner banner) {
        this.banner = banner;
        information = banner.getDeviceInformation();
        configuration = banner.getDeviceConfiguration();
        // Stored for the left panel, which receives it in initialise.
        classname = banner.getClassName();

        initialise();
        reload(information, configuration);
    }

    public void edit(boolean value)  {
        // After the edit state is passed to both children, reload runs with the stored values. The
        // detail panel ignores that reload while its table is editable, so on entering edit mode
        // only the left panel is refreshed.
        editing = value;

        panelDeviceInformationGeneral.edit(editing);
        panelBannerInformationGeneralDetail.edit(editing);

        // Reapplies the last recorded selection state so the selection hooks run again after an
        // edit change.
        selection(selected);
        reload(information, configuration);
    }

    public void timer() {
        // Refreshes only the left panel, using the stored information. The right panel is not
        // touched.
        panelDeviceInformationGeneral.reload(information);
    }

    public void selection(boolean value) {
        // The flag is recorded so that edit can replay the same state later.
        selected = value;

        if (value) selectionInternal();
        else deselectionInternal();
    }

    @Override
    public void selection() {
        selection(true);
    }

    @Override
    public void deselection() {
        selection(false);
    }

    private void selectionInternal() {}

    private void deselectionInternal() {}

    /**
     * The fields are replaced by the arguments; a null information becomes an empty one.
     */
    public void reload(BannerInformation bannerInformation, BannerConfiguration bannerConfiguration) {
        this.information = bannerInformation;
        // The configuration is stored even when null and is passed on as it is.
        this.configuration = bannerConfiguration;

        if (information == null) information = new BannerInformation();

        panelDeviceInformationGeneral.reload(information);
        // The detail panel returns early while its table is editable and keeps its own stored
        // values in that case.
        panelBannerInformationGeneralDetail.reload(information,configuration);

        repaint();
    }

    private void initialise() {
        // Left panel
        FlatPanel panelLeft = new FlatPanel();
        panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information,classname);
        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
        panelLeft.setRaisedBorder(0, 0, 0, 1);
        // initialise runs from the constructor before this panel has a size, so getWidth() is 0
        // and the preferred width is 0 here and on the right panel. The split comes from
        // setDividerLocation instead.
        panelLeft.setPreferredSize(new Dimension(getWidth() / 2, 0));

        // Right panel
        FlatPanel panelRight = new FlatPanel();
        panelBannerInformationGeneralDetail = new PanelBannerInformationGeneralDetail(banner);
        panelRight.setLayout(new BorderLayout());
        panelRight.setPreferredSize(new Dimension(getWidth() / 2, 0));
        panelRight.add(panelBannerInformationGeneralDetail, BorderLayout.CENTER);
        // A zero minimum size lets the divider move all the way to the right edge.
        panelRight.setMinimumSize(new Dimension(0, 0));

        // Division panel
        flatSplitPane1 = new FlatSplitPane();
        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setLeftComponent(panelLeft);
        flatSplitPane1.setRightComponent(panelRight);
        // A proportional location is computed from the split pane's current size, so it is applied
        // again on every resize below to keep the halves equal. A divider the user has dragged
        // snaps back to the middle on the next resize.
        flatSplitPane1.setDividerLocation(0.5);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (flatSplitPane1 != null)
                    flatSplitPane1.setDividerLocation(0.5);
            }
        });

        setLayout(new BorderLayout());
        add(flatSplitPane1, BorderLayout.CENTER);
    }
}
