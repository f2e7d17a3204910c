/*
 * Fills the right half of a semaphore's General tab: a form with four detail rows (type, polling,
 * yellow time, flashing yellow time) above a read-only table of the semaphore's signals. The
 * constructor builds both parts and then calls reload, which writes the stored information into
 * the form and rebuilds the signal rows. While the form is editable, reload returns before
 * touching anything, so edit(true) leaves the user's input in place and edit(false) rewrites the
 * form from the stored model. Numeric type codes are turned into localised labels both for the
 * semaphore and for each signal.
 */
package art.client.GUI.components.devices.window.semaphore.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.tunnel.semaphore.Semaphore;
import art.library.model.devices.tunnel.semaphore.SemaphoreConfiguration;
import art.library.model.devices.tunnel.semaphore.SemaphoreInformation;
import art.library.model.devices.tunnel.types.SignalInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Semaphore general detail information panel
 *
 */
public class PanelSemaphoreInformationGeneralDetail extends FlatPanel {

    private FlatPanel panelTop;
    private FlatPanel panelBottom;
    private FlatTableInput tableDetail;
    private FlatTableInput tableInfo;
    private FlatSplitPane verticalFlatSplitPane;
    private boolean editing;
    /**
     * Pixel offset subtracted from the panel height when the resize listener places the vertical
     * divider.
     */
    private final int SPLIT_ADDED_PIXELS = 17;
    private SemaphoreInformation information;
    private SemaphoreConfiguration configuration = null;
    private FlatTable tableVerticalServices;

    public PanelSemaphoreInformationGeneralDetail(Semaphore semaphore) {
        this.configuration = semaphore.getDeviceConfiguration();
        this.information = semaphore.getDeviceInformation();
        initialise();
        reload(information, configuration);
    }

    public void timer() {
        reload(information, configuration);
    }

    public void edit(boolean value) {
        editing = value;
        tableDetail.setEditable(editing);
        reload(information, configuration);
    }

    public void reload(SemaphoreInformation information, SemaphoreConfiguration configuration) {
        if (information != null) {
            // Returns early while editing so that a refresh does not overwrite values the user is
            // typing; this also skips the signal table.
            if (tableDetail.isEditable()) {
                return;
            }
            this.information = information;
            this.configuration = configuration;
            // Rows are addressed by the same localised labels used to create them in initialise,
            // so the keys must match exactly.
            tableDetail.setValue(Shared.getMessage("Type"), getType(information.type));
            tableDetail.setValue(Shared.getMessage("Polling"), information.polling);
            tableDetail.setValue(Shared.getMessage("Yellow time"), information.yellowTime);
            tableDetail.setValue(Shared.getMessage("Flashing yellow time"), information.flashingYellowTime);
        }
        try {
            // Selection is cleared before the data is replaced so that no stale row stays
            // selected.
            tableVerticalServices.table.clearSelection();
            List<SignalInformationBean> lSignalInformationBean = new ArrayList<>();
            // Each signal is wrapped in a bean so the Type column can show a label instead of the
            // raw code; any exception while building the rows is only printed.
            for (SignalInformation signalInformation : information.signals) {
                SignalInformationBean signalInformationBean = new SignalInformationBean(signalInformation);
                lSignalInformationBean.add(signalInformationBean);
            }
            tableVerticalServices.tableData.setData(lSignalInformationBean);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initialise() {
        panelTop = new FlatPanel();
        tableDetail = new FlatTableInput(200);
        tableDetail.addTitle(Shared.getMessage("Detail Information"), 26);
        tableDetail.addTextField(Shared.getMessage("Type"), 22);
        // The three numeric rows are each followed by setMeasurementUnits, which attaches a unit
        // label: seconds for polling and yellow time, milliseconds for flashing yellow time.
        tableDetail.addNumericTextField(Shared.getMessage("Polling"), 0.0d, 0.0d, 22);
        tableDetail.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);
        tableDetail.addNumericTextField(Shared.getMessage("Yellow time"), 0.0d, 0.0d, 22);
        tableDetail.setMeasurementUnits(Shared.getMessage("Yellow time"), Shared.getMessage("seconds"), 100, 0);
        tableDetail.addNumericTextField(Shared.getMessage("Flashing yellow time"), 0.0d, 0.0d, 22);
        tableDetail.setMeasurementUnits(Shared.getMessage("Flashing yellow time"), Shared.getMessage("milliseconds"), 100, 0);
        tableDetail.revalidate();
        panelTop.setLayout(new BorderLayout());
        panelTop.setMinimumSize(new Dimension(0, 0));
        // Height is the form's full height plus one pixel, so all rows show without the scroll
        // pane scrolling.
        panelTop.setPreferredSize(new Dimension(0, tableDetail.getDimensionHeight() + 1));
        panelTop.add(tableDetail.getScrollPane(), BorderLayout.CENTER);
        panelTop.setRaisedBorder(0, 0, 1, 0);

        panelBottom = new FlatPanel();
        tableVerticalServices = new FlatTable();
        // Column keys are property paths on SignalInformationBean: three go through its
        // signalInformation field, and the Type column names the getTypeString method.
        tableVerticalServices.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Name"), "signalInformation.name", 0.3f, false, true, SwingConstants.LEFT));
        tableVerticalServices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "getTypeString", 0.3f, false, true, SwingConstants.LEFT));
        tableVerticalServices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Number"), "signalInformation.number", 0.3f, false, true, SwingConstants.LEFT));
        tableVerticalServices.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Reverse"), "signalInformation.reverse", 0.3f, false, true, SwingConstants.LEFT));
        tableVerticalServices.initialise();
        // Rows sort by the Name column in ascending order; the sort key is the localised header,
        // so it must match the header text above.
        tableVerticalServices.tableData.properties.sortNameColumn = Shared.getMessage("Name");
        tableVerticalServices.tableData.properties.sortAscendent = true;
        // The table accepts only single contiguous selections and cannot be edited.
        tableVerticalServices.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        tableVerticalServices.setMinimumSize(new Dimension(0, 0));
        tableVerticalServices.setEditable(false);
        tableVerticalServices.allowEditing(false);

        panelBottom.setLayout(new BorderLayout());
        panelBottom.add(new FlatTitle(Shared.getMessage("Signals information"), 26), BorderLayout.NORTH);
        panelBottom.add(tableVerticalServices, BorderLayout.CENTER);

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (verticalFlatSplitPane != null && tableInfo != null && tableInfo.getPreferredSize() != null) {
                    // Puts the divider at the panel height minus the table's preferred height
                    // minus 17; for example, a height of 500 and a preferred height of 200 give
                    // 283.
                    verticalFlatSplitPane.setDividerLocation((int) (getHeight() - tableInfo.getPreferredSize().getHeight() - SPLIT_ADDED_PIXELS));
                }
            }
        });
        setLayout(new BorderLayout());
        add(panelTop, BorderLayout.NORTH);
        add(panelBottom, BorderLayout.CENTER);
        setMinimumSize(new Dimension(0, 0));
        // A zero preferred and minimum size leaves the enclosing split pane free to decide how
        // much space this panel gets.
        setPreferredSize(new Dimension(0, 0));
    }

    public int getTableDimensionHeight() {
        // Height of the detail form alone, not counting the signal table.
        return tableDetail.getDimensionHeight();
    }

    /**
     * Maps the semaphore type code to a localised label: 0 and 1 are the two red-yellow-green
     * variants, 2 is yellow-yellow, 3 is red-yellow, and any other value, such as -1 or 4, gives
     * "Unknown".
     */
    public String getType(int type) {
        switch (type) {
            case 0:
                return Shared.getMessage("Red yellow green type 1");
            case 1:
                return Shared.getMessage("Red yellow green type 2");
            case 2:
                return Shared.getMessage("Yellow yellow");
            case 3:
                return Shared.getMessage("Red yellow");
            default:
                return Shared.getMessage("Unknown");
        }
    }

    private static class SemaphoreServiceBean {

        public String name;
        public String type;
    }

    /**
     * Row object for the signal table; an inner class so that getTypeString can use the shared
     * message lookup.
     */
    private class SignalInformationBean {

        public SignalInformation signalInformation;

        public SignalInformationBean(SignalInformation signalInformation) {
            this.signalInformation = signalInformation;
        }

        /**
         * Maps the signal type code to a localised label in the same way as getType: 0 is digital
         * input, 1 analog input, 2 digital output, 3 analog output, and any other value gives
         * "Unknown".
         */
        public String getTypeString() {
            switch (signalInformation.type) {
                case 0:
                    return Shared.getMessage("Digital input");
                case 1:
                    return Shared.getMessage("Analog input");
                case 2:
                    return Shared.getMessage("Digital output");
                case 3:
                    return Shared.getMessage("Analog output");
                default:
                    return Shared.getMessage("Unknown");
            }
        }
    }
}
