package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_LogicalDetector;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * The detector inputs of the controller, each with the logical detectors built on it and their
 * types (the inputs are wired in the cabinet; the logical detectors are configured on them).
 */
public class PanelConfigurationControllerPhysicalDetectors extends PanelConfigurationGeneric {

	/**
	 * Indexed by the logical detector's type code, so the order is the code: 0 is "Normal" up to 4
	 * "Phase". A code outside 0..4 is shown as its bare number.
	 */
	private static final String[] TYPES = {"Normal", "Queue", "Push button", "Speed", "Phase"};

	private M_ControllerConfiguration m_controllerConfiguration = null;
	private FlatTable table = null;

	public PanelConfigurationControllerPhysicalDetectors(M_ControllerConfiguration m_controllerConfiguration) {
		this.m_controllerConfiguration = m_controllerConfiguration;
		initialise();
		reload();
	}

	/**
	 * Rows are rebuilt each time the tab is shown, so inputs added or removed since then appear.
	 */
	@Override
	public void selection() {
		reload();
	}

	/**
	 * One row per input, read again from the logical detectors.
	 */
	private void reload() {
		try {
			List<DetectorBean> lbean = new ArrayList<>();
			String[] numbers = m_controllerConfiguration.getPhysicalDetectorsNumbers();
			// The first entry is the blank choice.
			for (int i = 1; i < numbers.length; i++) {
				lbean.add(new DetectorBean(Integer.parseInt(numbers[i])));
			}
			table.tableData.setData(lbean.toArray());
			table.repaint();
		} catch (Exception e) {
		}
	}

	private void initialise() {
		table = new FlatTable();
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Detector"), "getNumber", 0.2f, false, true, SwingConstants.CENTER));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Logical detectors"), "getLogicals", 0.3f, false, true, SwingConstants.LEFT));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Types"), "getTypes", 0.5f, false, true, SwingConstants.LEFT));
		table.initialise();
		table.setEditable(false);
		table.allowEditing(false);
		setLayout(new BorderLayout());
		add(table, BorderLayout.CENTER);
	}

	/**
	 * A detector input and the logical detectors on it.
	 */
	private class DetectorBean {

		private int number;

		private DetectorBean(int number) {
			this.number = number;
		}

		/**
		 * Scans every logical detector on each call and reads the configuration live. An input
		 * with none gives an empty list and blank cells.
		 */
		private List<M_LogicalDetector> getLogicalDetectors() {
			List<M_LogicalDetector> result = new ArrayList<>();
			for (M_LogicalDetector detector : m_controllerConfiguration.llogicalDetector) {
				if (detector.physicalDetector == number) result.add(detector);
			}
			return result;
		}

		public int getNumber() {
			return number;
		}

		public String getLogicals() {
			StringBuilder result = new StringBuilder();
			for (M_LogicalDetector detector : getLogicalDetectors()) {
				// The separator goes only between entries, e.g. detectors 3 and 7 give "3, 7".
				result.append(result.length() > 0 ? ", " : "").append(detector.number);
			}
			return result.toString();
		}

		public String getTypes() {
			StringBuilder result = new StringBuilder();
			for (M_LogicalDetector detector : getLogicalDetectors()) {
				// An out-of-range code such as 9 shows as "9" rather than failing.
				String type = (detector.type >= 0 && detector.type < TYPES.length) ? Shared.getMessage(TYPES[detector.type]) : "" + detector.type;
				// A complemented detector keeps its type and gets the reverse-output note after
				// it.
				if (detector.complement) type += " (" + Shared.getMessage("Reverse output") + ")";
				result.append(result.length() > 0 ? ", " : "").append(type);
			}
			return result.toString();
		}
	}
}
