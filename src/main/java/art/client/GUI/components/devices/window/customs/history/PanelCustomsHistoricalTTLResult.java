/*
 * Shows the time-to-leave history of one plate over a time range. The panel first shows a spinner,
 * then either a results view or an error icon. The constructor lays out the spinner and builds the
 * results view off screen: a read-only criteria table that echoes the plate and range, and a
 * filterable results table. It then starts a background request through InvokesCustoms. The worker
 * passes any returned rows to the Swing event thread, and its finally block queues the swap from
 * spinner to content, which the shared hasError flag decides. Builders, fillers and a
 * card-switching table listener for ticket, access and VMS detail tables sit alongside.
 */
package art.client.GUI.components.devices.window.customs.history;

import art.client.GUI.components.devices.window.customs.history.beans.CustomsHistoricalDetectionBean;
import art.client.invokes.InvokesCustoms;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSpinner;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropResponse;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.information.CustomsTicketInformationTicket;
import art.library.model.devices.rzeszow.customs.status.ttl.CustomsStatusTimeToLeavePlate;
import art.library.model.devices.rzeszow.customs.types.historical.CustomsHistoricalDetectionAccess;
import art.library.model.devices.rzeszow.customs.types.historical.CustomsHistoricalDetectionTicket;
import art.library.model.devices.rzeszow.customs.types.historical.CustomsHistoricalDetectionVms;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class PanelCustomsHistoricalTTLResult extends FlatPanel {

    private FlatTableVerticalFilter resultsTable;
    private FlatTableInput tableAccess;
    private FlatTableInput tableTicket;
    private FlatTableInput tableVms;
    private FlatPanel panelDetailsTable;
    /**
     * The query parameters stay fixed for the panel's life; the two timestamps are epoch
     * milliseconds, sent to the service as decimal strings and shown through dateFormat.
     */
    private final String plate;
    private final long fromTimestamp;
    private final long toTimestamp;
    private FlatTitle resultsTitle;
    /**
     * Formats epoch-millisecond longs directly, since DateFormat.format(Object) accepts a Number;
     * used for the criteria range and for detail-table timestamps.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private final PanelCustomsHistoricalTTL parentPanel;
    private FlatToast toast = new FlatToast();
    private Customs customs;
    private FlatSpinner spinner = new FlatSpinner();
    /**
     * Written by the background worker and read by showData on the event thread to choose between
     * the error icon and the results view.
     */
    private boolean hasError;
    private JLabel errorIcon;
    /**
     * Built in initialise but added to this panel only by showData once the request has finished
     * without error.
     */
    private FlatPanel panelResults;

    public PanelCustomsHistoricalTTLResult(Customs customs, PanelCustomsHistoricalTTL parentPanel, String plate, long fromTimestamp, long toTimestamp) {
        super();
        this.customs = customs;
        this.plate = plate;
        this.fromTimestamp = fromTimestamp;
        this.toTimestamp = toTimestamp;
        this.parentPanel = parentPanel;
        this.hasError = false;
        
        // Order matters: the spinner must be on screen first, and resultsTable and resultsTitle
        // must exist before getData can queue setResultsData, which writes into them.
        initSpinner();
        initialise();
        getData();
    }
    
    private void initSpinner() {
        spinner.setColor(FlatGUI.lookDesign.getColor("dialog.question.icon.color"));
        spinner.startSpinning();
        spinner.setPreferredSize(new Dimension(96, 96));
        // The GridBagLayout with default constraints centres the single child; showData's error
        // branch relies on this layout still being in place to centre the error icon.
        this.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        this.add(spinner, c);
    }

    private void hideSpinner() {
        // Clears every child, including the spinner; the spinner is then disposed and never shown
        // again.
        this.removeAll();
        spinner.dispose();
    }
    
    private void showData() {
        // An empty but successful response leaves hasError false, so the results view still
        // appears, with an empty table and a title count of zero.
        if (hasError) {
            this.removeAll();
            GridBagConstraints c = new GridBagConstraints();
            this.add(errorIcon, c);
        } else {
            // Only the success branch replaces the GridBagLayout, because the results view must
            // fill the whole panel.
            this.setLayout(new BorderLayout());
            this.add(panelResults, BorderLayout.CENTER);  
        }
        
        // Only revalidate is called after the children change; no repaint call is made here.
        this.revalidate();
    }

    public void initialise() {
        errorIcon = new JLabel(new ImageIcon(Resources.getResourceURL("data/art.client/icons/120x120/error-triangle.png")));
        panelResults = new FlatPanel();
        FlatPanel panelTableCriteria = new FlatPanel();

        // The 150 passed to the constructor and the row heights of 26 are library sizing
        // arguments; the criteria fields are filled once from the constructor values and are not
        // re-read anywhere.
        FlatTableInput tableCriteria = new FlatTableInput(150);
        tableCriteria.addTitle(Shared.getMessage("Filter criteria"), 26);
        tableCriteria.addTextField(Shared.getMessage("Plate"), 26);
        tableCriteria.addTextField(Shared.getMessage("from"), 26);
        tableCriteria.addTextField(Shared.getMessage("to"), 26);
        tableCriteria.setValue(Shared.getMessage("Plate"), plate);
        tableCriteria.setValue(Shared.getMessage("from"), dateFormat.format(fromTimestamp));
        tableCriteria.setValue(Shared.getMessage("to"), dateFormat.format(toTimestamp));
        tableCriteria.revalidate();
        panelTableCriteria.setLayout(new BorderLayout());
        panelTableCriteria.add(tableCriteria.getScrollPane(), BorderLayout.CENTER);
        panelTableCriteria.setRaisedBorder(0, 0, 1, 0);

        
        FlatPanel panelResultsTable = new FlatPanel();
        resultsTitle = new FlatTitle(Shared.getMessage("Results"), 26);
        resultsTable = createResultsTable();
        // Column reordering is disabled, so columns stay in the order in which createResultsTable
        // added them.
        resultsTable.table.getTableHeader().setReorderingAllowed(false);
        panelResultsTable.setLayout(new BorderLayout());
        panelResultsTable.add(resultsTitle, BorderLayout.NORTH);
        panelResultsTable.add(resultsTable, BorderLayout.CENTER);
        
        panelResults.setLayout(new BorderLayout());
        panelResults.add(panelTableCriteria, BorderLayout.NORTH);
        panelResults.add(panelResultsTable, BorderLayout.CENTER);
        // A zero preferred size stops the tables' natural size from forcing the containing window
        // to grow; the panel is still stretched to fill BorderLayout.CENTER.
        panelResults.setPreferredSize(new Dimension(0, 0));
    }

    private void getData() {
        // Each call creates its own single-thread executor; shutting it down in finally lets that
        // thread end once this one task completes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            try {
                DateTimeFormatter dtf = DateTimeFormatter.ofPattern("HH:mm:ss");
                // Names the worker thread with the local start time, for example "Processing -
                // getCustomsHistorical - 14:05:09", so it can be told apart in thread dumps.
                Thread.currentThread().setName("Processing - getCustomsHistorical - " + LocalTime.now().format(dtf));
                
                InteropResponse response = InvokesCustoms.getHistoricalPlateTtl(customs, plate, String.valueOf(fromTimestamp), String.valueOf(toTimestamp));
                
                // Three outcomes: a non-empty array fills the table, an empty array shows an
                // informational toast (level 0), and a null response or a null value sets hasError
                // and shows an error toast (level 2).
                if (
                        response != null &&
                        response.getValue() != null &&
                        response.getValue().length > 0
                ) {
                    final List<Object> data = Arrays.asList(response.getValue());
                    // Queued before the finally block's invokeLater, and the event thread runs
                    // tasks in order, so the rows are in the table before showData adds the
                    // results view.
                    SwingUtilities.invokeLater(() -> setResultsData(data));
                }
                else if (response != null && response.getValue() != null) {
                    if (response.getValue().length == 0) {
                        toast.show(parentPanel.getWindow(parentPanel), Shared.getMessage("No data recived") + ".", (byte) 0);
                    }
                } else {
                    hasError = true;
                    toast.show(parentPanel.getWindow(parentPanel), Shared.getMessage("Error in the request") + ".", (byte) 2);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                
                // The error toast starts with the translated "Error:" label, followed by a second
                // line of detail.
                String error = Shared.getMessage("Error:") + "\n";
                
                // Only this exact message is passed through translation; any other exception is
                // shown via toString, for example "java.io.IOException: <message>".
                if ("Date range incorrect".equals(ex.getMessage())) {
                    error += Shared.getMessage(ex.getMessage());
                } else {
                    error += ex.toString();
                }
                
                toast.show(parentPanel.getWindow(parentPanel), error, (byte) 2);
                hasError = true;
            } finally {
                executor.shutdown();
                // Runs on success, on an empty result and on failure alike, so the spinner is
                // always replaced by either the results view or the error icon.
                SwingUtilities.invokeLater(() -> {
                    hideSpinner();
                    showData();
                });
            }
        });
    }
    
    public void setResultsData(List<Object> results) {
        // The double cast through List<?> converts the list of Object into a list of time-to-leave
        // plates without a runtime check; a wrong element type would fail later, when the table
        // reads it.
        List<CustomsStatusTimeToLeavePlate> resultsTTL = (List<CustomsStatusTimeToLeavePlate>) (List<?>) results;
        // toArray hands the table a new Object[] holding the same row objects.
        this.resultsTable.tableData.setData(resultsTTL.toArray());
        updateTitleText();
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

   final void updateTitleText() {
        // Counts the filtered rows rather than all rows: with 10 rows loaded and a filter leaving
        // 3, the title reads "Results (3)".
        this.resultsTitle.setText(Shared.getMessage("Results") + " (" + resultsTable.tableData.dataFiltered.size() + ")");
    }

    private FlatTableVerticalFilter createResultsTable() {
        FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
        
        // Each column pairs a translated header with a key name and a width fraction; the final
        // numeric argument differs only for the ticket timestamp column.
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"), "plate", 0.25f, false, true, 2));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Ticket timestamp"), "ticketTimestamp", "dd/MM HH:mm:ss", 0.25f, false, true, 0));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Ticket tt"),"ticketTimeToLeave", 0.3f, false, true, 2));    
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Real ttl"),"realTimeToLeave", 0.2f, false, true, 2));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Priority"),"priority", 0.2f, false, true, 2));
        tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Manual"),"manual", 0.2f, false, true, 2));
        
        // The column definitions must be added before initialise is called on the vertical table.
        tableVertical.initialise();
        tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
        tableVertical.tableData.properties.sortAscendent = false;
        tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // No selection listener: a time-to-leave row carries no detection details to show.
        tableVertical.setMinimumSize(new Dimension(0, 0));
        
        // All four switches are turned off, so the results table is read-only: no cell edits,
        // deletions or new rows.
        tableVertical.setEditable(false);
        tableVertical.allowEditing(false);
        tableVertical.setDeletable(false);
        tableVertical.setNewable(false);
        
        // Re-counts the title after each filter change, because the count comes from the filtered
        // data and not from the full data.
        tableVertical.addFlatFilterListener(tableVertical.new FlatTableFilterListener() {
            @Override
            public void applied() {
                updateTitleText();
            }
        });

        return tableVertical;
    }

    private class FlatTableListenerImpl extends FlatTableListener {

        @Override
        public void selection(Object[] objects) {
            // Assumes the details panel uses a CardLayout with cards named ANPR_DETECTION, TICKET,
            // ACCESS and VMS; the cast fails for any other layout.
            CardLayout cardLayout = (CardLayout) panelDetailsTable.getLayout();
            
            // With an empty or null selection the view falls back to the ANPR_DETECTION card.
            if (objects.length > 0 && objects[0] != null) {    
                CustomsHistoricalDetectionBean bean = (CustomsHistoricalDetectionBean) objects[0];
                
                // Type 0 shows its card without filling any values; types 1 to 3 fill their detail
                // table before the card is shown; any other type throws AssertionError before the
                // card changes.
                switch (bean.getType()) {
                    case 0:
                        cardLayout.show(panelDetailsTable, "ANPR_DETECTION");
                        break;
                    case 1:
                        setValueTableTicket(tableTicket, bean);
                        cardLayout.show(panelDetailsTable, "TICKET");
                        break;
                    case 2:
                        setValueTableAccess(tableAccess, bean);
                        cardLayout.show(panelDetailsTable, "ACCESS");
                        break;
                    case 3:
                        setValueTableVms(tableVms, bean);
                        cardLayout.show(panelDetailsTable, "VMS");
                        break;
                    default:
                        throw new AssertionError();
                }
            } else {
                cardLayout.show(panelDetailsTable, "ANPR_DETECTION");
            }        

            // Both panels are revalidated so the card change is laid out again.
            panelResults.revalidate();
            panelDetailsTable.revalidate();
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {
        }

        @Override
        public void button(Object source, Object[] objects) {
        }

        @Override
        public void doubleClick(Object[] objects) {
        }
    }

    private FlatTableInput createTableTicket() {
        // Rows are looked up later by their translated label, so the labels here must match those
        // used by setValueTableTicket and cleanTableTicket.
        FlatTableInput tableDetails = new FlatTableInput(200);
        tableDetails.addTitle(Shared.getMessage("Details"), 26);
        tableDetails.addTextField(Shared.getMessage("Plate"), 22);
        tableDetails.addTextField(Shared.getMessage("Absolute number"), 22);
        tableDetails.addTextField(Shared.getMessage("Relative number"), 22);
        tableDetails.addCheckBox(Shared.getMessage("Priority"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        tableDetails.addTextField(Shared.getMessage("Timestamp"), 22);
        tableDetails.addTextField(Shared.getMessage("Time to leave"), 22);
        tableDetails.addCheckBox(Shared.getMessage("Manual"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);

        tableDetails.setEditable(false);
        tableDetails.revalidate();
        
        return tableDetails;
    }
    
    private void setValueTableTicket(FlatTableInput tableDetails, CustomsHistoricalDetectionBean bean) {
        // Clearing first means that if a cast or a null field throws partway through, the rows
        // hold blanks rather than the previously selected row's values.
        cleanTableTicket(tableDetails);
        
        // Expects the bean's details to be a ticket detection; any other details object raises
        // ClassCastException here.
        CustomsHistoricalDetectionTicket ticketDetection = (CustomsHistoricalDetectionTicket) bean.getDetails();
        CustomsTicketInformationTicket ticketInformation = ticketDetection.ticket;
        
        tableDetails.setValue(Shared.getMessage("Plate"), ticketInformation.plate);
        tableDetails.setValue(Shared.getMessage("Absolute number"), ticketInformation.absoluteNumber);
        tableDetails.setValue(Shared.getMessage("Relative number"), ticketInformation.relativeNumber);
        tableDetails.setValue(Shared.getMessage("Priority"), ticketInformation.priority);
        tableDetails.setValue(Shared.getMessage("Timestamp"), dateFormat.format(ticketInformation.timestamp));
        // The issued time to leave is formatted with the same day-month-year pattern as the ticket
        // timestamp.
        tableDetails.setValue(Shared.getMessage("Time to leave"), dateFormat.format(ticketInformation.timeToLeave));
        tableDetails.setValue(Shared.getMessage("Manual"), ticketDetection.manual);
    }
    
    private void cleanTableTicket(FlatTableInput tableDetails) {
        tableDetails.setValue(Shared.getMessage("Plate"), "");
        tableDetails.setValue(Shared.getMessage("Absolute number"), "");
        tableDetails.setValue(Shared.getMessage("Relative number"), "");
        // The check-box rows are reset with false, not with an empty string.
        tableDetails.setValue(Shared.getMessage("Priority"), false);
        tableDetails.setValue(Shared.getMessage("Timestamp"), "");
        tableDetails.setValue(Shared.getMessage("Time to leave"), "");
        tableDetails.setValue(Shared.getMessage("Manual"), false);
    }
   
    private FlatTableInput createTableAccess() {
        FlatTableInput tableDetails = new FlatTableInput(200);
        tableDetails.addTitle(Shared.getMessage("Details"), 26);
        tableDetails.addTextField(Shared.getMessage("Access type"), 22);
        tableDetails.addTextField(Shared.getMessage("Access error"), 22);

        tableDetails.setEditable(false);
        tableDetails.revalidate();
        
        return tableDetails;
    }
    
    private void setValueTableAccess(FlatTableInput tableDetails, CustomsHistoricalDetectionBean bean) {
        cleanTableAccess(tableDetails);
        
        String accessType = "";
        String accessError = "";
        CustomsHistoricalDetectionAccess accessDetection = (CustomsHistoricalDetectionAccess) bean.getDetails();
        
        // Maps the numeric access type 0 to 6 onto an English key that is translated below; for
        // example type 3 with error code 2 shows "PIN" and "Not registered plate". Any other code
        // throws AssertionError after the table has been cleared, so the rows stay blank.
        switch (accessDetection.type) {
            case 0:
                accessType = "Unknown";
                break;
            case 1:
                accessType = "ANPR detection";
                break;
            case 2:
                accessType = "QR code";
                break;
            case 3:
                accessType = "PIN";
                break;
            case 4:
                accessType = "UNIVERSAL PIN";
                break;
            case 5:
                accessType = "Manual barrier opening"; 
                break;
            case 6:
                accessType = "Error accessing to border"; 
                break;
            default:
                throw new AssertionError();
        }
        
        // The error code only covers the range 0 to 5; code 1 shows "Access to border Ok", so this
        // row can hold a success result.
        switch (accessDetection.accessErrorCode) {
            case 0:
                accessError = "Unknown";
                break;
            case 1:
                accessError = "Access to border Ok";
                break;
            case 2:
                accessError = "Not registered plate";
                break;
            case 3:
                accessError = "Exit parking before time";
                break;
            case 4:
                accessError = "Exit parking after time"; 
                break;
            case 5:
                accessError = "Difference between exit parking time and barrier 2 time is too long"; 
                break;
            default:
                throw new AssertionError();
        }
        
        // The English keys are translated only at this point, so the switch statements above never
        // need to change for a new language.
        tableDetails.setValue(Shared.getMessage("Access type"), Shared.getMessage(accessType));
        tableDetails.setValue(Shared.getMessage("Access error"), Shared.getMessage(accessError));
    }
    
    private void cleanTableAccess(FlatTableInput tableDetails) {
        tableDetails.setValue(Shared.getMessage("Access type"), "");
        tableDetails.setValue(Shared.getMessage("Access error"), "");
    }
    
    private FlatTableInput createTableVms() {
        FlatTableInput tableDetails = new FlatTableInput(200);
        tableDetails.addTitle(Shared.getMessage("Details"), 26);
        tableDetails.addTextField(Shared.getMessage("Showed green in vms timestamp"), 22);

        tableDetails.setEditable(false);
        tableDetails.revalidate();
        
        return tableDetails;
    }
    
    private void setValueTableVms(FlatTableInput tableDetails, CustomsHistoricalDetectionBean bean) {
        cleanTableVms(tableDetails);
        
        // Expects VMS details; the green-display time is a long in epoch milliseconds, formatted
        // with dateFormat.
        long timestamp = ((CustomsHistoricalDetectionVms) bean.getDetails()).showedGreenTimestamp;
        tableDetails.setValue(Shared.getMessage("Showed green in vms timestamp"), dateFormat.format(timestamp));
    }
    
     private void cleanTableVms(FlatTableInput tableDetails) {
        // Resets the only VMS row, so no earlier value remains while the new one is being set.
        tableDetails.setValue(Shared.getMessage("Showed green in vms timestamp"), "");
    }
}
