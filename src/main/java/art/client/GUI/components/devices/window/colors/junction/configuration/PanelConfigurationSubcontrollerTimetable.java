package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_Timetable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * The weekly timetable of a subcontroller: its changes of plan in the order of the week, and the
 * plan the timetable runs now.
 */
public class PanelConfigurationSubcontrollerTimetable extends PanelConfigurationGeneric {

	/**
	 * Entry 0 is blank so weekday 1 (Monday) to 7 (Sunday) index directly.
	 */
	private static final String[] WEEKDAYS = {"", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

	private M_ControllerConfiguration m_controllerConfiguration = null;
	private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
	private FlatTableInput table1 = null;
	private FlatTable table2 = null;

	public PanelConfigurationSubcontrollerTimetable(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration) {
		this.m_controllerConfiguration = m_controllerConfiguration;
		this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
		initialise();
		reload();
	}

	@Override
	public void selection() {
		reload();
	}

	private void reload() {
		try {
			// Worked out for the current local date and time. A plan of 0 or less means none and
			// shows blank.
			int plan = m_subcontrollerConfiguration.getTimetablePlan(m_controllerConfiguration, Calendar.getInstance());
			table1.setValue(Shared.getMessage("Plan now"), (plan > 0) ? "" + plan : "");
			List<TimetableBean> lbean = new ArrayList<>();
			for (M_Timetable timetable : m_subcontrollerConfiguration.ltimetable) {
				lbean.add(new TimetableBean(timetable));
			}
			// Only the new row list is sorted, by minute of the week, so the rows follow the week.
			// The timetable list keeps its own order.
			lbean.sort(Comparator.comparingInt(bean -> bean.timetable.getMinutesOfWeek()));
			table2.tableData.setData(lbean.toArray());
			table2.repaint();
		} catch (Exception e) {
		}
	}

	private void initialise() {
		table1 = new FlatTableInput(200);
		table1.addTextField(Shared.getMessage("Plan now"), 22);
		// Read only: the plan now is derived, not set here.
		table1.setEditable(false);
		table1.revalidate();
		FlatPanel panel1 = new FlatPanel();
		panel1.setLayout(new BorderLayout());
		panel1.add(table1.getScrollPane(), BorderLayout.CENTER);
		// One row's height plus 1 for the bottom border set below. The width is left to the
		// layout.
		panel1.setPreferredSize(new Dimension(0, table1.getDimensionHeight() + 1));
		panel1.setRaisedBorder(0, 0, 1, 0);

		table2 = new FlatTable();
		table2.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Weekday"), "getWeekday", 0.4f, false, true, SwingConstants.LEFT));
		table2.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Time"), "getTime", 0.3f, false, true, SwingConstants.CENTER));
		table2.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Plan"), "getPlan", 0.3f, false, true, SwingConstants.CENTER));
		table2.initialise();
		table2.setEditable(false);
		table2.allowEditing(false);

		setLayout(new BorderLayout());
		add(panel1, BorderLayout.NORTH);
		add(table2, BorderLayout.CENTER);
	}

	/**
	 * A change of plan as a table row.
	 */
	private static class TimetableBean {

		private M_Timetable timetable;

		private TimetableBean(M_Timetable timetable) {
			this.timetable = timetable;
		}

		public String getWeekday() {
			// A weekday outside 1..7 is shown as its number.
			return (timetable.weekday >= 1 && timetable.weekday <= 7) ? Shared.getMessage(WEEKDAYS[timetable.weekday]) : "" + timetable.weekday;
		}

		public String getTime() {
			// Zero-padded, e.g. hour 7 and minute 5 give "07:05".
			return String.format("%02d:%02d", timetable.hour, timetable.minute);
		}

		public int getPlan() {
			return timetable.plan;
		}
	}
}
