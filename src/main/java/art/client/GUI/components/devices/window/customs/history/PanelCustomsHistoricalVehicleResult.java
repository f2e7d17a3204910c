/*
 * Shows the outcome of one historical vehicle query for a customs device. The constructor puts up
 * a spinner, builds the result layout and then starts getData, which fetches detections on a
 * background thread. On success, setResultsData wraps each detection in a bean and fills the
 * results table; the finally block then swaps the spinner for either the split pane or an error
 * icon and message. Selecting a row switches a CardLayout details panel to a ticket, access or VMS
 * form filled from that row's details. The plate and time range are fixed at construction and
 * shown read-only in a criteria table.
 */
package art.client.GUI.components.devices.window.customs.history;

import art.client.GUI.components.devices.window.customs.history.beans.CustomsHistoricalDetectionBean;
import art.client.invokes.InvokesCustoms;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSpinner;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropResponse;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.information.CustomsTicketInformationTicket;
import art.library.model.devices.rzeszow.customs.types.historical.CustomsHistoricalDetection;
import art.library.model.devices.rzeszow.customs.types.historical.CustomsHistoricalDetectionAccess;
import art.library.model.devices.rzeszow.customs.types.historical.CustomsHistoricalDetectionTicket;
import art.library.model.devices.rzeszow.customs.types.historical.CustomsHistoricalDetectionVms;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelCustomsHistoricalVehicleResult extends FlatPanel {
	private FlatTableVerticalFilter resultsTable;
	private FlatTableInput tableAccess;
	private FlatTableInput tableTicket;
	private FlatTableInput tableVms;
	/**
	 * Holds one card per detection type; the card names given when the cards are added must match
	 * the names the row listener passes to CardLayout.show.
	 */
	private FlatPanel panelDetailsTable;
	private final String plate;
	private final long fromTimestamp;
	private final long toTimestamp;
	private FlatSplitPane resultsSplitPanel;
	private FlatTitle resultsTitle;
	/**
	 * Shared by the criteria fields and every details form, so all full dates read as dd/MM/yyyy
	 * HH:mm:ss.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	private final PanelCustomsHistoricalVehicle parentPanel;
	private FlatToast toast = new FlatToast();
	private Customs customs;
	private FlatSpinner spinner = new FlatSpinner();
	/**
	 * Written by the worker thread and read by showData on the event thread. hasError picks which
	 * view showData builds, and messageError holds the text shown under the error icon.
	 */
	private boolean hasError;
	private String messageError;
	private JLabel errorIcon;

	/**
	 * Order matters: fields are set first because initialise formats the plate and range into the
	 * criteria table. initSpinner installs the GridBagLayout that the error view later relies on.
	 * getData runs last so that the components it fills already exist.
	 */
	public PanelCustomsHistoricalVehicleResult(Customs customs, PanelCustomsHistoricalVehicle parentPanel,
			String plate, long fromTimestamp, long toTimestamp) {

		this.customs = customs;
		this.plate = plate;
		this.fromTimestamp = fromTimestamp;
		this.toTimestamp = toTimestamp;
		this.parentPanel = parentPanel;
		this.hasError = false;
		initSpinner();
		initialise();
		getData();
	}

	/**
	 * Centres the spinner with default GridBag constraints while the query runs.
	 */
	private void initSpinner() {

		this.spinner.setColor(FlatGUI.lookDesign.getColor("dialog.question.icon.color"));
		this.spinner.startSpinning();
		this.spinner.setPreferredSize(new Dimension(96, 96));

		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		this.add(this.spinner, c);
	}

	/**
	 * Clears the whole panel, spinner included, so that showData starts from an empty container.
	 */
	private void hideSpinner() {
		this.removeAll();
		this.spinner.dispose();
	}

	/**
	 * On error it keeps the GridBagLayout set by initSpinner and stacks the icon at row 0 over the
	 * message at row 1, with a 20-pixel gap. Otherwise it switches to BorderLayout and fills the
	 * panel with the split pane. Revalidate is needed because the children change after the panel
	 * was first laid out.
	 */
	private void showData() {
		if (this.hasError) {
			this.removeAll();

			JLabel labelError = new JLabel(messageError);
			labelError.setFont(new Font("Tahoma", Font.BOLD, 14));
			labelError.revalidate();
			GridBagConstraints c = new GridBagConstraints();

			c.gridx = 0;
			c.gridy = 0;

			this.add(errorIcon, c);

			c = new GridBagConstraints();

			c.gridx = 0;
			c.gridy = 1;
			c.insets = new Insets(20, 0, 0, 0);

			this.add(labelError, c);
		} else {
			this.setLayout(new BorderLayout());
			this.add(this.resultsSplitPanel, BorderLayout.CENTER);
		}

		this.revalidate();
	}

	/**
	 * Builds every component but adds none to this panel; showData adds the split pane once the
	 * query ends.
	 */
	public void initialise() {

		this.errorIcon = new JLabel(
				new ImageIcon(Resources.getResourceURL("data/art.client/icons/120x120/error-triangle.png")));

		this.resultsSplitPanel = new FlatSplitPane();
		FlatPanel panelResults = new FlatPanel();
		FlatPanel panelTableCriteria = new FlatPanel();

		// Read-only summary of the query, with one title row and three text rows.
		FlatTableInput tableCriteria = new FlatTableInput(150);

		tableCriteria.addTitle(Shared.getMessage("Filter criteria"), 26);
		tableCriteria.addTextField(Shared.getMessage("Plate"), 26);
		tableCriteria.addTextField(Shared.getMessage("from"), 26);
		tableCriteria.addTextField(Shared.getMessage("to"), 26);

		// Rows are keyed by their translated label, so setValue must pass the same
		// Shared.getMessage text that was given to addTextField.
		tableCriteria.setValue(Shared.getMessage("Plate"), this.plate);
		tableCriteria.setValue(Shared.getMessage("from"), this.dateFormat.format(this.fromTimestamp));
		tableCriteria.setValue(Shared.getMessage("to"), this.dateFormat.format(this.toTimestamp));

		tableCriteria.revalidate();

		panelTableCriteria.setLayout(new BorderLayout());
		panelTableCriteria.add(tableCriteria.getScrollPane(), BorderLayout.CENTER);
		panelTableCriteria.setRaisedBorder(0, 0, 1, 0);

		FlatPanel panelResultsTable = new FlatPanel();

		this.resultsTitle = new FlatTitle(Shared.getMessage("Results"), 26);
		this.resultsTable = createResultsTable();
		// Column order is fixed, so the Timestamp title used for sorting always names the same
		// column.
		this.resultsTable.table.getTableHeader().setReorderingAllowed(false);

		panelResultsTable.setLayout(new BorderLayout());
		panelResultsTable.add(this.resultsTitle, BorderLayout.NORTH);
		panelResultsTable.add(this.resultsTable, BorderLayout.CENTER);

		panelResults.setLayout(new BorderLayout());
		panelResults.add(panelTableCriteria, BorderLayout.NORTH);
		panelResults.add(panelResultsTable, BorderLayout.CENTER);
		// A zero preferred size lets the split pane shrink the results side freely, while the
		// details side asks for a width of 400 pixels.
		panelResults.setPreferredSize(new Dimension(0, 0));

		this.panelDetailsTable = new FlatPanel();
		this.tableAccess = createTableAccess();
		this.tableTicket = createTableTicket();
		this.tableVms = createTableVms();
		this.panelDetailsTable.setLayout(new CardLayout());
		// The empty ANPR_DETECTION card is added first, so CardLayout shows it until a row with
		// details is selected.
		this.panelDetailsTable.add(new FlatPanel(), "ANPR_DETECTION");
		this.panelDetailsTable.add(this.tableTicket.getScrollPane(), "TICKET");
		this.panelDetailsTable.add(this.tableAccess.getScrollPane(), "ACCESS");
		this.panelDetailsTable.add(this.tableVms.getScrollPane(), "VMS");
		this.panelDetailsTable.setPreferredSize(new Dimension(400, 0));

		this.resultsSplitPanel.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		this.resultsSplitPanel.setOneTouchExpandable();
		this.resultsSplitPanel.changeDividerSize(16);
		this.resultsSplitPanel.setLeftComponent(panelResults);
		this.resultsSplitPanel.setRightComponent(panelDetailsTable);
		this.resultsSplitPanel.setDividerLocation(0.65f);

		// Listens on the parent panel rather than on this one, and reapplies the same 0.65 divider
		// location on every resize of the parent.
		this.parentPanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if (resultsSplitPanel != null) {
					resultsSplitPanel.setDividerLocation(0.65f);
				}
			}
		});
	}

	/**
	 * Runs the query on a single-use executor so the constructor returns at once. The finally
	 * block always shuts the executor down and swaps the spinner for the outcome, even when the
	 * request throws. The UI calls are handed to the Swing event thread.
	 */
	private void getData() {
		ExecutorService executor = Executors.newSingleThreadExecutor();

		executor.submit(() -> {
			try {
				DateTimeFormatter dtf = DateTimeFormatter.ofPattern("HH:mm:ss");
				Thread.currentThread()
						.setName("Processing - getCustomsHistorical - " + LocalTime.now().format(dtf));

				// The range is passed as the decimal text of the raw millisecond values; for
				// example, 1500 becomes "1500".
				InteropResponse response = InvokesCustoms.getHistoricalDetections(this.customs, this.plate,
						String.valueOf(this.fromTimestamp), String.valueOf(this.toTimestamp));

				// invokeAndWait fills the table on the event thread before the finally block
				// queues the view swap, so the table already holds its rows when the split pane
				// appears.
				if (response != null && response.getValue() != null && response.getValue().length > 0) {
					SwingUtilities.invokeAndWait(() -> setResultsData(Arrays.asList(response.getValue())));
				} else if (response != null && response.getValue() != null) {
					if (response.getValue().length == 0) {
						messageError = Shared.getMessage("No data recived") + ".";
					}
				} else {
					hasError = true;
					messageError = Shared.getMessage("Error in the request") + ".";
				}
			} catch (Exception ex) {

				ex.printStackTrace();
				if (ex.getMessage() != null && ex.getMessage().length() > 0) {
					messageError = Shared.getMessage(ex.getMessage());
				} else {
					messageError = ex.toString();
				}

				hasError = true;

			} finally {

				executor.shutdown();

				SwingUtilities.invokeLater(() -> {
					hideSpinner();
					showData();
				});

			}

		});
	}

	/**
	 * Wraps each returned object as a CustomsHistoricalDetectionBean; an element of any other type
	 * throws ClassCastException before the table is touched. The table takes a plain array, and
	 * the title count is refreshed afterwards: for example, 7 detections with no active filter
	 * give Results (7).
	 */
	public void setResultsData(List<Object> results) {
		List<CustomsHistoricalDetectionBean> resultsBeans = new ArrayList<>();

		results.forEach(object -> {
			CustomsHistoricalDetection customsHistoricalDetection = (CustomsHistoricalDetection) object;
			CustomsHistoricalDetectionBean bean = new CustomsHistoricalDetectionBean(customsHistoricalDetection);
			resultsBeans.add(bean);
		});

		this.resultsTable.tableData.setData(resultsBeans.toArray());
		updateTitleText();
	}

	/**
	 * Empty: tab selection has nothing to start or stop in this panel.
	 */
	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}

	/**
	 * Counts the rows left after filtering. With 20 loaded rows and a filter keeping 4, the title
	 * reads the translated Results followed by (4).
	 */
	final void updateTitleText() {
		this.resultsTitle.setText(
				Shared.getMessage("Results") + " (" + this.resultsTable.tableData.dataFiltered.size() + ")");
	}

	/**
	 * The four column weights add up to 1.0, and each column reads its value through the named
	 * bean getter.
	 */
	private FlatTableVerticalFilter createResultsTable() {
		FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();

		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
				Shared.getMessage("Location"), "getLocation", 0.25f,
				false, true, SwingConstants.LEFT));

		tableVertical.tableData
				.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"),
						"getTimestamp", "dd/MM HH:mm:ss", 0.25f, false, true, SwingConstants.CENTER));

		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
				Shared.getMessage("Plate"), "getPlate", 0.30f, false, true, SwingConstants.LEFT));

		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(
				Shared.getMessage("Type"), "getTypeString", 0.20f, false, true, SwingConstants.LEFT));

		tableVertical.initialise();

		// sortNameColumn must equal the translated title of the Timestamp column; descending order
		// puts the newest detection first.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
		tableVertical.tableData.properties.sortAscendent = false;

		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		tableVertical.addFlatTableListener(new FlatTableListenerImpl());

		tableVertical.setMinimumSize(new Dimension(0, 0));

		// The table is read-only, so rows can't be edited, deleted or added.
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		tableVertical.setDeletable(false);
		tableVertical.setNewable(false);

		// Refreshes the count in the title each time a filter is applied.
		tableVertical.addFlatFilterListener(tableVertical.new FlatTableFilterListener() {
			@Override
			public void applied() {
				updateTitleText();
			}
		});

		return tableVertical;
	}

	/**
	 * Only selection does any work; the other callbacks are left empty because the table is
	 * read-only.
	 */
	private class FlatTableListenerImpl extends FlatTableListener {

		@Override
		public void doubleClick(Object[] objects) {
		}

		@Override
		public void selection(Object[] objects) {
			CardLayout cardLayout = ((CardLayout) PanelCustomsHistoricalVehicleResult.this.panelDetailsTable.getLayout());
			// Only the first selected object is shown. With no selection, or with a null first
			// element, the empty card is shown again.
			if (objects.length > 0 && objects[0] != null) {
				CustomsHistoricalDetectionBean bean = (CustomsHistoricalDetectionBean) objects[0];
				// Type codes: 0 shows the empty card, 1 the ticket form, 2 the access form and 3
				// the VMS form. Any other code throws AssertionError from inside the selection
				// callback.
				switch (bean.getType()) {
				case 0:
					cardLayout.show(PanelCustomsHistoricalVehicleResult.this.panelDetailsTable, "ANPR_DETECTION");
					break;
				case 1:
					setValueTableTicket(PanelCustomsHistoricalVehicleResult.this.tableTicket, bean);
					cardLayout.show(PanelCustomsHistoricalVehicleResult.this.panelDetailsTable, "TICKET");
					break;
				case 2:
					setValueTableAccess(PanelCustomsHistoricalVehicleResult.this.tableAccess, bean);
					cardLayout.show(PanelCustomsHistoricalVehicleResult.this.panelDetailsTable, "ACCESS");
					break;
				case 3:
					setValueTableVms(PanelCustomsHistoricalVehicleResult.this.tableVms, bean);
					cardLayout.show(PanelCustomsHistoricalVehicleResult.this.panelDetailsTable, "VMS");
					break;
				default:
					throw new AssertionError();
				}
			} else {
				cardLayout.show(PanelCustomsHistoricalVehicleResult.this.panelDetailsTable, "ANPR_DETECTION");
			}
			// Revalidating both containers lays out the newly shown card.
			PanelCustomsHistoricalVehicleResult.this.resultsSplitPanel.revalidate();
			PanelCustomsHistoricalVehicleResult.this.panelDetailsTable.revalidate();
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

	}

	/**
	 * Read-only form; the translated label given to each add call is the key that
	 * setValueTableTicket and cleanTableTicket use.
	 */
	private FlatTableInput createTableTicket() {
		FlatTableInput tableDetails = new FlatTableInput(200);

		tableDetails.addTitle(Shared.getMessage("Details"), 26);
		tableDetails.addTextField(Shared.getMessage("Plate"), 22);
		tableDetails.addTextField(Shared.getMessage("Absolute number"), 22);
		tableDetails.addTextField(Shared.getMessage("Relative number"), 22);
		tableDetails.addCheckBox(Shared.getMessage("Priority"), Shared.getMessage("Yes"),
				Shared.getMessage("No"), 22);
		tableDetails.addTextField(Shared.getMessage("Timestamp"), 22);
		tableDetails.addTextField(Shared.getMessage("Time to leave"), 22);
		tableDetails.addCheckBox(Shared.getMessage("Manual"), Shared.getMessage("Yes"),
				Shared.getMessage("No"), 22);

		tableDetails.setEditable(false);
		tableDetails.revalidate();

		return tableDetails;
	}

	/**
	 * Clears the form first so no field keeps a value from the previously selected row. It casts
	 * the details to CustomsHistoricalDetectionTicket and reads its ticket. Both timestamps use
	 * the shared dd/MM/yyyy HH:mm:ss pattern.
	 */
	private void setValueTableTicket(FlatTableInput tableDetails, CustomsHistoricalDetectionBean bean) {
		cleanTableTicket(tableDetails);

		CustomsHistoricalDetectionTicket ticketDetection = ((CustomsHistoricalDetectionTicket) bean.getDetails());
		CustomsTicketInformationTicket ticketInformation = ticketDetection.ticket;

		tableDetails.setValue(Shared.getMessage("Plate"), ticketInformation.plate);
		tableDetails.setValue(Shared.getMessage("Absolute number"), ticketInformation.absoluteNumber);
		tableDetails.setValue(Shared.getMessage("Relative number"), ticketInformation.relativeNumber);
		tableDetails.setValue(Shared.getMessage("Priority"), ticketInformation.priority);
		tableDetails.setValue(Shared.getMessage("Timestamp"),
				this.dateFormat.format(ticketInformation.timestamp));
		tableDetails.setValue(Shared.getMessage("Time to leave"),
				this.dateFormat.format(ticketInformation.timeToLeave));
		tableDetails.setValue(Shared.getMessage("Manual"), ticketDetection.manual);
	}

	/**
	 * Checkboxes reset to false and text fields to an empty string.
	 */
	private void cleanTableTicket(FlatTableInput tableDetails) {
		tableDetails.setValue(Shared.getMessage("Plate"), "");
		tableDetails.setValue(Shared.getMessage("Absolute number"), "");
		tableDetails.setValue(Shared.getMessage("Relative number"), "");
		tableDetails.setValue(Shared.getMessage("Priority"), false);
		tableDetails.setValue(Shared.getMessage("Timestamp"), "");
		tableDetails.setValue(Shared.getMessage("Time to leave"), "");
		tableDetails.setValue(Shared.getMessage("Manual"), false);
	}

	/**
	 * Read-only form with two text rows, filled by setValueTableAccess.
	 */
	private FlatTableInput createTableAccess() {
		FlatTableInput tableDetails = new FlatTableInput(200);

		tableDetails.addTitle(Shared.getMessage("Details"), 26);
		tableDetails.addTextField(Shared.getMessage("Access type"), 22);
		tableDetails.addTextField(Shared.getMessage("Access error"), 22);

		tableDetails.setEditable(false);
		tableDetails.revalidate();

		return tableDetails;
	}

	/**
	 * Maps the numeric type code and error code to English texts, then translates both through
	 * Shared.getMessage when setting them. An unknown code in either switch throws AssertionError
	 * before any value is set. For example, type 3 with error code 2 shows the translations of PIN
	 * and Not registered plate.
	 */
	private void setValueTableAccess(FlatTableInput tableDetails, CustomsHistoricalDetectionBean bean) {
		cleanTableAccess(tableDetails);

		String accessType = "";
		String accessError = "";
		CustomsHistoricalDetectionAccess accessDetection = (CustomsHistoricalDetectionAccess) bean.getDetails();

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

		tableDetails.setValue(Shared.getMessage("Access type"), Shared.getMessage(accessType));
		tableDetails.setValue(Shared.getMessage("Access error"), Shared.getMessage(accessError));
	}

	private void cleanTableAccess(FlatTableInput tableDetails) {
		tableDetails.setValue(Shared.getMessage("Access type"), "");
		tableDetails.setValue(Shared.getMessage("Access error"), "");
	}

	/**
	 * Read-only form with a single timestamp row, filled by setValueTableVms.
	 */
	private FlatTableInput createTableVms() {
		FlatTableInput tableDetails = new FlatTableInput(200);

		tableDetails.addTitle(Shared.getMessage("Details"), 26);
		tableDetails.addTextField(Shared.getMessage("Showed green in vms timestamp"), 22);

		tableDetails.setEditable(false);
		tableDetails.revalidate();

		return tableDetails;
	}

	/**
	 * The VMS timestamp goes through the same date pattern as the other details.
	 */
	private void setValueTableVms(FlatTableInput tableDetails, CustomsHistoricalDetectionBean bean) {
		cleanTableVms(tableDetails);

		long timestamp = ((CustomsHistoricalDetectionVms) bean.getDetails()).showedGreenTimestamp;

		tableDetails.setValue(Shared.getMessage("Showed green in vms timestamp"), this.dateFormat.format(timestamp));
	}

	private void cleanTableVms(FlatTableInput tableDetails) {
		tableDetails.setValue(Shared.getMessage("Showed green in vms timestamp"), "");
	}
}
