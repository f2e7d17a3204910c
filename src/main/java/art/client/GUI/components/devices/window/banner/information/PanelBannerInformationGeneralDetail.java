/*
 * Shows banner connection and polling details in a single input table that sits at the top of this
 * panel. reload copies values from the banner information into table rows keyed by their
 * translated labels. The same Shared.getMessage labels are used in initialise to create the rows,
 * so initialise must run before the first reload. While the table is editable, reload leaves both
 * the table and the stored information untouched, so values the user has typed survive refreshes.
 */
package art.client.GUI.components.devices.window.banner.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.banner.BannerConfiguration;
import art.library.model.devices.vms.banner.BannerInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class PanelBannerInformationGeneralDetail extends FlatPanel {

    private BannerConfiguration configuration = null;

    private FlatPanel panelTop;
    private FlatTableInput tableDetail;
    private boolean editing;
    private final int SPLIT_ADDED_PIXELS = 17;
    private BannerInformation information;
    private FlatTableInput tableInfo;
    private FlatSplitPane verticalFlatSplitPane;

    public PanelBannerInformationGeneralDetail(Banner banner) {
        configuration = banner.getDeviceConfiguration();
        information = banner.getDeviceInformation();

        initialise();
        reload(information, configuration);
    }

    public void timer() {
        // Re-applies the stored information. It has no effect while the table is editable.
        reload(information, configuration);
    }

    public void edit(boolean value) {
        editing = value;
        // Once the table is editable, the reload below returns at once. Only when edit(false) runs
        // does it refresh the table from the stored information.
        tableDetail.setEditable(editing);

        reload(information, configuration);
    }

    public void reload(BannerInformation information, BannerConfiguration configuration) {
        // A null information leaves both the fields and the table as they were.
        if (information == null) return;
        // Keep the user's input while the table is being edited
        if (tableDetail.isEditable()) return;
        // The fields are replaced only after both early returns. Arguments passed while editing
        // are therefore dropped, and the next reload after editing uses whatever was stored
        // before.
        this.information = information;
        this.configuration = configuration;

        // When rotulosElectronicos is null, every row except Polling keeps its previous text.
        if(information.rotulosElectronicos != null) {
            tableDetail.setValue(Shared.getMessage("Card type"),information.rotulosElectronicos.cardType);
            tableDetail.setValue(Shared.getMessage("Card identifier"),information.rotulosElectronicos.cardIdentifier);
            // When there is no TCP connection, the Address, Port and Timeout rows keep their
            // previous values, while both card rows are still updated.
            if(information.rotulosElectronicos.connectionServerTCP != null) {
                tableDetail.setValue(Shared.getMessage("Address"),information.rotulosElectronicos.connectionServerTCP.address);
                tableDetail.setValue(Shared.getMessage("Port"),information.rotulosElectronicos.connectionServerTCP.port);
                tableDetail.setValue(Shared.getMessage("Timeout"),information.rotulosElectronicos.connectionServerTCP.timeout);
            }
            // Hands rotulosElectronicos and the field names cardType and cardIdentifier to the
            // table for the two card rows.
            tableDetail.setField(Shared.getMessage("Card type"), information.rotulosElectronicos,"cardType");
            tableDetail.setField(Shared.getMessage("Card identifier"), information.rotulosElectronicos,"cardIdentifier");
        }
        // Polling is written whether or not rotulosElectronicos is present.
        tableDetail.setValue(Shared.getMessage("Polling"), information.polling);
    }

    private void initialise() {
        // Tabela de detalhe
        panelTop = new FlatPanel();
        tableDetail = new FlatTableInput(200);
        tableDetail.addTitle(Shared.getMessage("Detail Information"),26);
        tableDetail.addTextField(Shared.getMessage("Card type"),22);
        tableDetail.addTextField(Shared.getMessage("Card identifier"),22);
        tableDetail.addTextField(Shared.getMessage("Address"),22);
        tableDetail.addTextField(Shared.getMessage("Port"),22);
        tableDetail.addTextField(Shared.getMessage("Timeout"),22);
        tableDetail.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0, 22);
        tableDetail.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("Seconds"), 0, 0);
        tableDetail.revalidate();
        panelTop.setLayout(new BorderLayout());
        panelTop.setMinimumSize(new Dimension(0, 0));
        // The top panel's height is derived from the table's height plus one pixel, with the width
        // left to the layout.
        panelTop.setPreferredSize(new Dimension(0, tableDetail.getDimensionHeight()+1));
        panelTop.add(tableDetail.getScrollPane(), BorderLayout.CENTER);
        panelTop.setRaisedBorder(0, 0, 1, 0);

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if(verticalFlatSplitPane == null || tableInfo == null || tableInfo.getPreferredSize() == null)
                    return;

                 verticalFlatSplitPane.setDividerLocation(
                    (int) (getHeight() -
                            tableInfo.getPreferredSize().getHeight() -
                            SPLIT_ADDED_PIXELS));
            }
        });

        this.setLayout(new BorderLayout());
        add(panelTop, BorderLayout.NORTH);
        // Zero minimum and preferred sizes let the enclosing split pane shrink this panel freely.
        // The table keeps its height through panelTop in the NORTH slot.
        setMinimumSize(new Dimension(0, 0));
        setPreferredSize(new Dimension(0, 0));
    }

    public int getTableDimensionHeight() {
        // This is the same height panelTop uses for its preferred size, one pixel less.
        return tableDetail.getDimensionHeight();
    }
}
