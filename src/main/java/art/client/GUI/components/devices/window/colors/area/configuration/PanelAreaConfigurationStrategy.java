/*
 * Builds a Swing panel that edits or displays one strategy of an area configuration. The
 * constructor stores the model and flags, initialise builds every widget once, and reload fills
 * them from the strategy. In editing mode reload shows a daily schedule editor. In read-only mode
 * it shows one flat table of the strategy's timetable subareas. While editing, schedule events
 * route through selectionTask, which writes the task's times into its timetable and rebuilds the
 * subarea rows. The None, Custom macro and Smart generation buttons change the selected rows, and
 * reloadAreaConfigurationStrategyTimetableSubarea writes the assigned rows back into the timetable
 * held by scheduleTaskSelected.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatColorChooser;
import art.library.gui.flat.FlatColorPicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.colorpicker.model.ColorModel;
import art.library.gui.flat.schedule.PanelSchedule;
import art.library.gui.flat.schedule.ScheduleListener;
import art.library.gui.flat.schedule.ScheduleTask;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationStrategy;
import art.library.model.devices.colors.area.configuration.AreaConfigurationStrategyTimetable;
import art.library.model.devices.colors.area.configuration.AreaConfigurationStrategyTimetableSubarea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationSubarea;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.MaskFormatter;

/**
 * The panel keeps toolbar buttons on the enclosing FlatWindow in step with its selection state.
 * General fields are bound to private change methods that update the strategy and refresh the
 * caller's components.
 */
public class PanelAreaConfigurationStrategy extends FlatPanel {
	private AreaConfigurationArea areaConfiguration = null;
	private AreaConfigurationStrategy strategyConfiguration = null;

	private FlatColorChooser flatColorChooser = null;

	private FlatButton buttonNothing = null;
	private FlatButton buttonMacro = null;
	private FlatButton buttonSmartGeneration = null;

	private FlatTableInput tableGeneral = null;

	private PanelSchedule panelSchedule = null;
	private FlatTableVerticalFilter tableSubareas = null;
	private FlatTableInput tableTask = null;
	
	private FlatTableVerticalFilter tableStrategySubareas = null;

	private FlatPanel panelContent = null;
	private FlatPanel panelDaily = null;
	private FlatPanel panelSubareas = null;

	/**
	 * Caller-supplied components that are refreshed when number, name or group change; in
	 * changeName, any FlatTabbedPane among them also gets the tab titled with the old name
	 * renamed.
	 */
	private Component components[] = null;

	/**
	 * Chooses the whole layout: true shows the schedule editor with its toolbar actions, false
	 * shows only the read-only subarea table.
	 */
	private boolean editing = false;
	/**
	 * Whether this panel is the currently selected one; the toolbar buttons appear only while both
	 * this and editing are true.
	 */
	private boolean selected = false;
	/**
	 * Set only by selectionTask and stays null until a schedule task is selected; setTaskName and
	 * the write-back of subarea rows both act on the timetable stored in its object.
	 */
	private ScheduleTask scheduleTaskSelected = null;

	/**
	 * initialise must run before reload, because reload dereferences the tables and panels that
	 * initialise creates.
	 */
	public PanelAreaConfigurationStrategy(AreaConfigurationArea areaConfiguration, AreaConfigurationStrategy strategyConfiguration, Component components[], boolean editing, boolean selected) {
		this.areaConfiguration = areaConfiguration;
		this.strategyConfiguration = strategyConfiguration;

		this.components = components;
		this.editing = editing;
		this.selected = selected;

		initialise();
		reload();
	}

	/**
	 * Also called from the table listener with the current flag, which re-evaluates the toolbar
	 * buttons whenever the row selection changes.
	 */
	public void selection(boolean value) {
		selected = value;

		if (value) {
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

	/**
	 * The three buttons are added only when at least one subarea row is selected, and removed
	 * otherwise. If the panel has no window root yet, the calls fail and the exception is
	 * swallowed, so nothing changes.
	 */
	private void selectionInternal()  {
		try {
			if (selected && editing) {
				FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);

				if (tableSubareas.getSelectedData().length > 0) {
					window.addButtonSeparator();
					window.addButtonMenu(new FlatButton[] { buttonNothing });
					window.addButtonMenu(new FlatButton[] { buttonMacro });
					window.addButtonMenu(new FlatButton[] { buttonSmartGeneration });
				} else {
					window.removeComponentMenu(new Component[]{ buttonNothing });
					window.removeComponentMenu(new Component[]{ buttonMacro });
					window.removeComponentMenu(new Component[]{ buttonSmartGeneration });
				}

				window.addButtonSeparator();
				window.revalidate();
			}
		} catch (Exception e) {};
	}

	/**
	 * Removes all three buttons whatever the flags are, so the buttons of one panel never stay on
	 * the window after it loses selection.
	 */
	private void deselectionInternal() {
		try {
			FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);

			window.removeComponentMenu(new Component[]{ buttonNothing });
			window.removeComponentMenu(new Component[]{ buttonMacro });
			window.removeComponentMenu(new Component[]{ buttonSmartGeneration });
			window.revalidate();
		} catch (Exception e) {};
	}

	/**
	 * Starts by taking the buttons off the window, then fills every widget, and ends by calling
	 * selectionInternal so they are put back only if still applicable.
	 */
	public void reload() {
		deselectionInternal();

		panelSchedule.setEditable(editing);

		try {
			tableGeneral.setEditable(editing);
			// The number is turned into text by concatenation because the table holds string
			// values.
			tableGeneral.setValue(Shared.getMessage("Number"), "" + strategyConfiguration.number);
			tableGeneral.setValue(Shared.getMessage("Name"), strategyConfiguration.name);
			tableGeneral.setValue(Shared.getMessage("Description"), strategyConfiguration.description);
			tableGeneral.setValue(Shared.getMessage("Group"), strategyConfiguration.group);

			FlatButton buttonColor = (FlatButton)tableGeneral.getComponentValue(Shared.getMessage("Color"));
			// The disabled background is set too, so the swatch still shows the strategy colour
			// when the table is not editable.
			buttonColor.getLook().colorBackground = new Color(strategyConfiguration.rgb);
			buttonColor.getLook().colorBackgroundDisabled = new Color(strategyConfiguration.rgb);
			buttonColor.revalidate();			

			// Binds each field to a member named by string; changeNumber, changeName and
			// changeGroup are referenced nowhere else in this class, so their names must match
			// these strings.
			tableGeneral.setField(Shared.getMessage("Number"), this, "changeNumber");
			tableGeneral.setField(Shared.getMessage("Name"), this, "changeName");
			tableGeneral.setField(Shared.getMessage("Description"), strategyConfiguration, "description");
			tableGeneral.setField(Shared.getMessage("Group"), this, "changeGroup");

			tableSubareas.setEditable(editing);
		} catch (Exception e) {};

		// Each timetable's minute offsets become today's date at that time. Example: minutesStart
		// 570 gives hour 570/60 = 9 and minute 570 - 540 = 30, so the task starts at 09:30 today.
		try {
			if (editing) {
				ArrayList<ScheduleTask> ltask = new ArrayList<ScheduleTask>();

				for (AreaConfigurationStrategyTimetable strategyTimetable : strategyConfiguration.lstrategyTimetable) {
					Calendar start = Calendar.getInstance();
					start.set(Calendar.HOUR_OF_DAY, (int)Math.floor(strategyTimetable.minutesStart/60));
					start.set(Calendar.MINUTE, strategyTimetable.minutesStart - (start.get(Calendar.HOUR_OF_DAY)*60));
					start.set(Calendar.SECOND, 0);

					Calendar end = Calendar.getInstance();
					end.set(Calendar.HOUR_OF_DAY, (int)Math.floor(strategyTimetable.minutesEnd/60));
					end.set(Calendar.MINUTE, strategyTimetable.minutesEnd - (end.get(Calendar.HOUR_OF_DAY)*60));
					end.set(Calendar.SECOND, 0);

					ScheduleTask task = new ScheduleTask(start.getTimeInMillis(), end.getTimeInMillis());
					task.name = strategyTimetable.name;
					task.object = strategyTimetable;

					ltask.add(task);
				}

				// Old listeners are cleared first; without this, every reload would stack another
				// listener and each schedule event would run selectionTask several times.
				panelSchedule.clearScheduleListener();
				panelSchedule.setScheduleTask(ltask);
				panelSchedule.addScheduleListener(new MyScheduleListener());
			} else {
				// Read-only mode produces one row for each timetable and subarea pair, so a
				// timetable with no subareas contributes no rows.
				List<MyAreaConfigurationStrategyTimetableSubareaReadOnly> lsubarea = new ArrayList<>();

				for (AreaConfigurationStrategyTimetable strategyTimetable : strategyConfiguration.lstrategyTimetable) {
					for (AreaConfigurationStrategyTimetableSubarea subareaTimetable : strategyTimetable.lstrategySubareas) {
						MyAreaConfigurationStrategyTimetableSubareaReadOnly subarea = new MyAreaConfigurationStrategyTimetableSubareaReadOnly(strategyTimetable.minutesStart, strategyTimetable.minutesEnd, subareaTimetable);
						lsubarea.add(subarea);
					}
				}

				tableStrategySubareas.table.clearSelection();
				tableStrategySubareas.tableData.setData(lsubarea.toArray());
			}
		} catch (Exception e) {};

		// Whichever panel is placed in CENTER last is the one the BorderLayout lays out, so this
		// call switches between the editor and the read-only table.
		if (editing) {
			panelContent.add(panelDaily, BorderLayout.CENTER);
		} else {
			panelContent.add(panelSubareas, BorderLayout.CENTER);
		}

		selectionInternal();
	}

	/**
	 * Creates the toolbar buttons, the general table, the schedule editor with its task form and
	 * subarea table, and the read-only table. It then assembles them in BorderLayout panels.
	 */
	private void initialise() {
		// Toolbar menu. -----------------------------------------------------------------------------------------------------
		buttonNothing = new FlatButton(Shared.getMessage("&None"));
		buttonNothing.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/eraser.png"));
		// Width comes from the label's text width; the height of 0 leaves the vertical size to the
		// toolbar's layout.
		buttonNothing.setPreferredSize(new Dimension(buttonNothing.getStringWidth(), 0));
		buttonNothing.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				none();
			}
		});

		buttonMacro = new FlatButton(Shared.getMessage("&Custom macro"));
		buttonMacro.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-scheme.png"));
		buttonMacro.setPreferredSize(new Dimension(buttonMacro.getStringWidth(), 0));
		buttonMacro.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				macro();
			}
		});

		buttonSmartGeneration = new FlatButton(Shared.getMessage("&Smart generation"));
		buttonSmartGeneration.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-intelligence.png"));
		buttonSmartGeneration.setPreferredSize(new Dimension(buttonSmartGeneration.getStringWidth(), 0));
		buttonSmartGeneration.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				generation();
			}
		});

		// - General -----------------------------------------------------------------------------------------------------
		FlatPanel panelGeneral = new FlatPanel();

		tableGeneral = new FlatTableInput(200); // Input
    	// Number accepts numeric input bounded to 1 to 9999.
    	tableGeneral.addNumericTextField(Shared.getMessage("Number"), 1.0, 9999.0, 24);
    	tableGeneral.addTextField(Shared.getMessage("Name"), 24);
    	tableGeneral.addTextField(Shared.getMessage("Description"), 24);
    	tableGeneral.addTextField(Shared.getMessage("Group"), 24);
    	tableGeneral.addButton(Shared.getMessage("Color"), "", 24);
    	
    	// The Color row holds a borderless opaque button that acts as a colour swatch and opens
    	// the picker when clicked.
    	FlatButton buttonColor = (FlatButton)tableGeneral.getComponentValue(Shared.getMessage("Color"));
    	buttonColor.getLook().opaque = true;
    	buttonColor.getLook().border = false;
		buttonColor.getLook().borderRollover = false;
		buttonColor.getLook().borderSelected = false;
		buttonColor.getLook().borderThickness = 0;
    	buttonColor.revalidate();
    	buttonColor.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			colorSelection(e);
    		}
    	});

    	tableGeneral.revalidate();

    	panelGeneral.setLayout(new BorderLayout());
    	panelGeneral.add(tableGeneral.getScrollPane());
    	// Preferred height matches the table's rows plus one pixel, so the general section keeps a
    	// fixed height while the width follows the parent.
    	panelGeneral.setPreferredSize(new Dimension(0, tableGeneral.getDimensionHeight() + 1));

		// - Content -----------------------------------------------------------------------------------------------------
    	panelContent = new FlatPanel();

    	// .. Daily.
    	panelDaily = new FlatPanel();

    	// ... Schedule.
		FlatPanel panelScheduleWrapper = new FlatPanel();
		// The schedule starts read-only; reload applies the real editing flag.
		panelSchedule = new PanelSchedule((byte) 1, 5);
		panelSchedule.setEditable(false);

    	panelScheduleWrapper.setLayout(new BorderLayout());
		panelScheduleWrapper.add(panelSchedule, BorderLayout.CENTER);
		panelScheduleWrapper.setRaisedBorder(0, 0, 0, 1);
		panelScheduleWrapper.setPreferredSize(new Dimension(400, 0));

		// ... Right.
		FlatPanel panelRight = new FlatPanel();

		// .... Task data.
		FlatPanel panelTaskHeader = new FlatPanel();

		tableTask = new FlatTableInput(200); // Input
		try {
			// The mask accepts only digits in HH:MM form. MaskFormatter can throw ParseException,
			// and if it does none of the task rows are added.
			MaskFormatter formatter = new MaskFormatter("##:##");
			formatter.setValidCharacters("0123456789");

	    	tableTask.addTitle(Shared.getMessage("Schedule"), 22);
	    	tableTask.addTextField(Shared.getMessage("Description"), 22);
	    	tableTask.addFormatedText(Shared.getMessage("Start time"), formatter, 22);
	    	tableTask.addFormatedText(Shared.getMessage("End time"), formatter, 22);

	    	tableTask.addTitle(Shared.getMessage("Subareas"), 22);

	    	// Edits to Description go to setTaskName, which renames both the schedule task and its
	    	// timetable.
	    	tableTask.setField(Shared.getMessage("Description"), this, "setTaskName");

	    	tableTask.revalidate();
		} catch (Exception e) {};

    	panelTaskHeader.setLayout(new BorderLayout());
    	panelTaskHeader.add(tableTask.getScrollPane());
    	panelTaskHeader.setPreferredSize(new Dimension(0, tableTask.getDimensionHeight() + 1));

		// .... Table subareas.
		tableSubareas = new FlatTableVerticalFilter("Table subareas");

		// Column values are read through getAssigned and getControlMode on the row class and
		// through its subarea and macro fields. The relative widths 0.1, 0.2, 0.2 and 0.5 add up
		// to 1.
		tableSubareas.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage(" "), "getAssigned", 0.1f, false, true, SwingConstants.CENTER));
		tableSubareas.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Subarea"), "subarea", 0.2f, false, true, SwingConstants.CENTER));
		tableSubareas.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Control mode"), "getControlMode", 0.2f, false, true, SwingConstants.LEFT));
		tableSubareas.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Macro"), "macro", 0.5f, true, true, SwingConstants.LEFT));

		tableSubareas.initialise();
		// Rows cannot be added or deleted here, because selectionTask derives the row set from the
		// area's subareas.
		tableSubareas.allowEditing(false);
		tableSubareas.setNewable(false);
		tableSubareas.setDeletable(false);
	    tableSubareas.tableData.properties.sortNameColumn = Shared.getMessage("Subarea"); 
	    tableSubareas.tableData.properties.sortAscendent = true; 
		// Multiple selection lets one toolbar action change several subareas at once.
		tableSubareas.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    tableSubareas.setMinimumSize(new Dimension(0, 0));

		// ..... Listener.
	    tableSubareas.addFlatTableListener(new MyFlatTableListener());

	    // .... Panel right.
	    panelRight.setLayout(new BorderLayout());
    	panelRight.setRaisedBorder(0, 1, 0, 0);
    	panelRight.add(panelTaskHeader, BorderLayout.NORTH);
    	panelRight.add(tableSubareas, BorderLayout.CENTER);

    	// .. Panel daily.
    	panelDaily.setLayout(new BorderLayout());
    	panelDaily.add(getPanelTitle(Shared.getMessage("Daily timetable")), BorderLayout.NORTH);
    	panelDaily.add(panelScheduleWrapper, BorderLayout.WEST);
    	panelDaily.add(panelRight, BorderLayout.CENTER);

    	// .. Panel subareas.
    	panelSubareas = new FlatPanel();

		// ... Strategy
    	tableStrategySubareas = new FlatTableVerticalFilter("Table subareas");

		// Start and End hold zero-padded HH:MM text, so sorting on Start as text gives the same
		// order as the times, for example 09:30 before 10:00.
		tableStrategySubareas.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Start"), "startTime", 0.1f, false, true, SwingConstants.CENTER));
		tableStrategySubareas.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("End"), "endTime", 0.1f, false, true, SwingConstants.CENTER));
		tableStrategySubareas.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Subarea"), "subarea", 0.2f, false, true, SwingConstants.CENTER));
		tableStrategySubareas.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Control mode"), "controlMode", 0.25f, false, true, SwingConstants.LEFT));
		tableStrategySubareas.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Macro"), "macro", 0.35f, true, true, SwingConstants.LEFT));

		tableStrategySubareas.initialise();
		tableStrategySubareas.allowEditing(false);
		tableStrategySubareas.setNewable(false);
		tableStrategySubareas.setDeletable(false);
	    tableStrategySubareas.tableData.properties.sortNameColumn = Shared.getMessage("Start"); 
	    tableStrategySubareas.tableData.properties.sortAscendent = true; 
		// Rows here are for display only, so one interval is enough.
		tableStrategySubareas.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	    tableStrategySubareas.setMinimumSize(new Dimension(0, 0));

		// ..... Listener.
	    tableStrategySubareas.addFlatTableListener(new MyFlatTableListener());

	    // .. Panel subareas.
	    panelSubareas.setLayout(new BorderLayout());
	    panelSubareas.add(tableStrategySubareas, BorderLayout.CENTER);

    	// . Panel content.
    	panelContent.setLayout(new BorderLayout());
    	// The read-only table occupies the centre until reload picks the panel for the current
    	// mode.
    	panelContent.add(panelSubareas, BorderLayout.CENTER);

		// - Panel
		setLayout(new BorderLayout());
		add(panelGeneral, BorderLayout.NORTH);
		add(panelContent, BorderLayout.CENTER);
	}

	/**
	 * Keeps the schedule bar label and the timetable name in step. With no task selected, the null
	 * dereference is caught and the edit is lost.
	 */
	private void setTaskName(String value) {
		try {
			scheduleTaskSelected.name = value;
			scheduleTaskSelected.description = value;

			AreaConfigurationStrategyTimetable strategyTimetable = (AreaConfigurationStrategyTimetable)scheduleTaskSelected.object;
			strategyTimetable.name = value;

			panelSchedule.repaint();
		} catch (Exception e) {};
	}

	private void none() {
		// Marks every selected row unassigned with mode 0, so the write-back below drops those
		// subareas from the timetable.
		for (Object object : tableSubareas.getSelectedData()) {
			MyAreaConfigurationStrategyTimetableSubarea myAreaConfigurationStrategyTimetableSubarea = (MyAreaConfigurationStrategyTimetableSubarea)object;

			myAreaConfigurationStrategyTimetableSubarea.assigned = false;
			myAreaConfigurationStrategyTimetableSubarea.controlMode = 0;
		}

		reloadAreaConfigurationStrategyTimetableSubarea();
	}

	private void macro() {
		// Assigns the selected rows with control mode 1; the checkbox column follows, because
		// getAssigned tests controlMode != 0.
		for (Object object : tableSubareas.getSelectedData()) {
			MyAreaConfigurationStrategyTimetableSubarea myAreaConfigurationStrategyTimetableSubarea = (MyAreaConfigurationStrategyTimetableSubarea)object;

			myAreaConfigurationStrategyTimetableSubarea.assigned = true;
			myAreaConfigurationStrategyTimetableSubarea.controlMode = 1;
		}

		reloadAreaConfigurationStrategyTimetableSubarea();
	}

	private void generation() {
		// Same as macro but with control mode 3.
		for (Object object : tableSubareas.getSelectedData()) {
			MyAreaConfigurationStrategyTimetableSubarea myAreaConfigurationStrategyTimetableSubarea = (MyAreaConfigurationStrategyTimetableSubarea)object;

			myAreaConfigurationStrategyTimetableSubarea.assigned = true;
			myAreaConfigurationStrategyTimetableSubarea.controlMode = 3;
		}

		reloadAreaConfigurationStrategyTimetableSubarea();
	}

	/**
	 * Each colour change in the picker is written to the strategy at once; there is no separate
	 * confirm step. The popup is 564 pixels wide and placed at x = button width - 564, so its
	 * right edge lines up with the button's right edge, directly below it.
	 */
	private void colorSelection(ActionEvent event) {
		try {
			FlatButton buttonColor = (FlatButton)event.getSource();

	    	FlatColorPicker colorPicker = new FlatColorPicker(true, true);
			colorPicker.addColorListener((ColorModel colorModel) -> {
				strategyConfiguration.rgb = colorModel.getColor().getRGB();

				buttonColor.getLook().colorBackground = colorModel.getColor();
				buttonColor.getLook().colorBackgroundDisabled = colorModel.getColor();
				buttonColor.revalidate();
			});
			colorPicker.setColor(buttonColor.getLook().colorBackground);

			FlatPopupMenu popupColor = new FlatPopupMenu();
			popupColor.setPreferredSize(new Dimension(564, 248));
			popupColor.add(colorPicker);
			popupColor.show(buttonColor, buttonColor.getWidth()-564, buttonColor.getHeight());
		} catch (Exception e) {};
	}

	/**
	 * Rebuilds the timetable's subarea list from all rows, not just the selected ones. It creates
	 * fresh entries that copy only controlMode, macro and subarea, so unassigned rows vanish from
	 * the model. Rows exist only after selectionTask has filled the table and set
	 * scheduleTaskSelected, which is why the toolbar actions can read it here.
	 */
	private void reloadAreaConfigurationStrategyTimetableSubarea() {
		List<AreaConfigurationStrategyTimetableSubarea> lstrategySubareas = new ArrayList<>();

		for (Object object : tableSubareas.getData()) {
			MyAreaConfigurationStrategyTimetableSubarea myAreaConfigurationStrategyTimetableSubarea = (MyAreaConfigurationStrategyTimetableSubarea)object;

			AreaConfigurationStrategyTimetableSubarea areaConfigurationStrategyTimetableSubarea = new AreaConfigurationStrategyTimetableSubarea();

			if (myAreaConfigurationStrategyTimetableSubarea.assigned) {
				areaConfigurationStrategyTimetableSubarea.controlMode = myAreaConfigurationStrategyTimetableSubarea.controlMode;
				areaConfigurationStrategyTimetableSubarea.macro = myAreaConfigurationStrategyTimetableSubarea.macro;
				areaConfigurationStrategyTimetableSubarea.subarea = myAreaConfigurationStrategyTimetableSubarea.subarea;

				lstrategySubareas.add(areaConfigurationStrategyTimetableSubarea);
			}
		}

		AreaConfigurationStrategyTimetable areaConfigurationStrategyTimetable = (AreaConfigurationStrategyTimetable)scheduleTaskSelected.object;
		areaConfigurationStrategyTimetable.lstrategySubareas = lstrategySubareas;

		tableSubareas.repaint();
	}

	/**
	 * Shared handler for selected, changed and added tasks. It first normalises the task's times.
	 * A task without a timetable gets a new one registered in the strategy. The task's times are
	 * then stored as minutes since midnight, for example 07:15 becomes 7*60 + 15 = 435.
	 */
	private void selectionTask(ScheduleTask scheduleTask) {
		scheduleTaskSelected = scheduleTask;
		fixTask(scheduleTask);

		if (scheduleTask.object == null) {
			scheduleTask.object = new AreaConfigurationStrategyTimetable();
			strategyConfiguration.addAreaConfigurationStrategyTimetable((AreaConfigurationStrategyTimetable)scheduleTask.object);
		}

		AreaConfigurationStrategyTimetable areaConfigurationStrategyTimetable = (AreaConfigurationStrategyTimetable)scheduleTask.object;
		areaConfigurationStrategyTimetable.minutesStart = (scheduleTask.calendarBegin.get(Calendar.HOUR_OF_DAY)*60) + scheduleTask.calendarBegin.get(Calendar.MINUTE);
		areaConfigurationStrategyTimetable.minutesEnd = (scheduleTask.calendarEnd.get(Calendar.HOUR_OF_DAY)*60) + scheduleTask.calendarEnd.get(Calendar.MINUTE);

		List<MyAreaConfigurationStrategyTimetableSubarea> lstrategySubareas = new ArrayList<>();

		// One row per subarea of the area: an existing timetable entry is copied as assigned,
		// otherwise an unassigned placeholder is added. When editing is false the list stays
		// empty.
		for (AreaConfigurationSubarea subareaConfiguration : areaConfiguration.lsubarea) {
			AreaConfigurationStrategyTimetableSubarea areaConfigurationStrategyTimetableSubarea = areaConfigurationStrategyTimetable.getSubarea(subareaConfiguration.identifier);

			if (editing && areaConfigurationStrategyTimetableSubarea == null) {
				lstrategySubareas.add(new MyAreaConfigurationStrategyTimetableSubarea(subareaConfiguration, false));
			}

			if (editing && areaConfigurationStrategyTimetableSubarea != null) {
				lstrategySubareas.add(new MyAreaConfigurationStrategyTimetableSubarea(areaConfigurationStrategyTimetableSubarea));
			}
		}

		scheduleTask.object = areaConfigurationStrategyTimetable;

    	// The "00" pattern pads single digits, so hour 7 and minute 5 show as 07:05.
    	DecimalFormat format = new DecimalFormat("00");

		tableTask.setValue(Shared.getMessage("Description"), scheduleTask.name); 
		tableTask.setValue(Shared.getMessage("Start time"), format.format(scheduleTask.calendarBegin.get(Calendar.HOUR_OF_DAY)) + ":" + format.format(scheduleTask.calendarBegin.get(Calendar.MINUTE)));
		tableTask.setValue(Shared.getMessage("End time"), format.format(scheduleTask.calendarEnd.get(Calendar.HOUR_OF_DAY)) + ":" + format.format(scheduleTask.calendarEnd.get(Calendar.MINUTE))); 

		tableTask.setEditable(editing);
		// Start and end are shown but not typed; they change only by moving the task in the
		// schedule.
		tableTask.setEditable(Shared.getMessage("Start time"), false);
		tableTask.setEditable(Shared.getMessage("End time"), false);

		// The selection is cleared before new data arrives so no stale rows stay selected for the
		// toolbar actions.
		tableSubareas.table.clearSelection();
		tableSubareas.tableData.setData(lstrategySubareas.toArray());
		tableSubareas.repaint();
	}

	/**
	 * Keeps a task inside today. Reversed begin and end are swapped first. A begin on another day
	 * of the month is moved to today at 00:00, and an end on another day is moved to today at
	 * 23:59. Example: a task dragged from 22:00 to 01:00 tomorrow ends at 23:59 today. Only the
	 * day of month is compared.
	 */
	private void fixTask(ScheduleTask scheduleTask) {
		try {
			Calendar calendar = Calendar.getInstance();

			if (scheduleTask.calendarBegin.getTimeInMillis() > scheduleTask.calendarEnd.getTimeInMillis()) {
				Calendar aux = scheduleTask.calendarBegin;
				scheduleTask.calendarBegin = scheduleTask.calendarEnd;
				scheduleTask.calendarEnd = aux;
			}

			if (calendar.get(Calendar.DAY_OF_MONTH) != scheduleTask.calendarBegin.get(Calendar.DAY_OF_MONTH)) {
				scheduleTask.calendarBegin.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
				scheduleTask.calendarBegin.set(Calendar.HOUR_OF_DAY, 0);
				scheduleTask.calendarBegin.set(Calendar.MINUTE, 0);
			}

			if (calendar.get(Calendar.DAY_OF_MONTH) != scheduleTask.calendarEnd.get(Calendar.DAY_OF_MONTH)) {
				scheduleTask.calendarEnd.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
				scheduleTask.calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
				scheduleTask.calendarEnd.set(Calendar.MINUTE, 59);
			}
		} catch (Exception e) {};
	}

	private void changeName(String value) {
		try {
			String previousName = strategyConfiguration.name;
			strategyConfiguration.name = value;

			// The strategy name is already updated before this loop, so it keeps the new value
			// even if refreshing the components throws.
			for (Component component : components) {
				if (component instanceof FlatTabbedPane) {
					FlatTabbedPane flatTabbedPane = (FlatTabbedPane)component;

					for (int i=0; i<flatTabbedPane.getComponentCount(); i++) {
						// Matching ignores case, and every tab with the old title is renamed, not
						// just the first.
						if (flatTabbedPane.getTitleAt(i).equalsIgnoreCase(previousName)) {
							flatTabbedPane.setTitleAt(i, value);
						}
					}
				}

				component.repaint();
			}
		} catch (Exception e) {};
	}

	private void changeNumber(Integer value) {
		try {
			// The other components only repaint; they read the new number from the shared strategy
			// object.
			strategyConfiguration.number = value;

			for (Component component : components) {
				component.repaint();
			}
		} catch (Exception e) {};
	}

	private void changeGroup(String value) {
		try {
			// Like changeNumber, only the strategy field changes and the listed components
			// repaint.
			strategyConfiguration.group = value;

			for (Component component : components) {
				component.repaint();
			}
		} catch (Exception e) {};
	}

	/**
	 * Attached to both tables. Only selection acts: it re-applies the current selected flag, which
	 * is how toolbar buttons follow row selection. For the read-only table editing is false, so
	 * nothing is shown.
	 */
	private class MyFlatTableListener extends FlatTableListener {
		public void selection(Object objects[])  {
			PanelAreaConfigurationStrategy.this.selection(selected);
		}

		public void doubleClick(Object objects[]) {
		}

		public void modified(Object object) {
		}

		public void add(int row) {
		}

		public void delete(Object objects[], KeyEvent evt) {
		}

		public void button(Object source, Object objects[]) {
		}
	}

	/**
	 * Selection, change and addition all go through selectionTask, so the model is synchronised
	 * whenever a task is touched. Removal deletes the task's timetable from the strategy and
	 * clears the task form and subarea table, and clearing empties the strategy's timetable list.
	 */
	private class MyScheduleListener extends ScheduleListener {
		public void visibleDates(long timestampBegin, long timestampEnd) {
			int count = 0;
		}

		public void scheduleTaskSelected(ScheduleTask scheduleTask) {
			selectionTask(scheduleTask);
		}

		public void scheduleTaskSelected() {
		}

		public void scheduleTaskChanged(ScheduleTask scheduleTask) {
			selectionTask(scheduleTask);
		}

		public void scheduleTaskAdded(ScheduleTask scheduleTask) {
			selectionTask(scheduleTask);
		}

		public void scheduleTaskRemoved(ScheduleTask scheduleTask) {
			// The timetable is found by the object reference stored on the task by selectionTask
			// or reload.
			strategyConfiguration.lstrategyTimetable.remove(scheduleTask.object);

			tableTask.setValue(Shared.getMessage("Start time"), "");
			tableTask.setValue(Shared.getMessage("End time"), "");
			tableTask.setValue(Shared.getMessage("Description"), "");

			// The form becomes read-only until another task is selected, which re-enables it in
			// selectionTask.
			tableTask.setEditable(false);

			tableSubareas.table.clearSelection();
			tableSubareas.tableData.clearData();
		}

		public void scheduleTaskCleared() {
			strategyConfiguration.lstrategyTimetable.clear();
		}
	}

	/**
	 * Editable row behind the subarea table. assigned decides whether the row is written back,
	 * while the checkbox column reports controlMode != 0.
	 */
	private class MyAreaConfigurationStrategyTimetableSubarea {
		public String subarea = null;
		public String macro = "";
		public boolean assigned = false;
		public int controlMode = 0;

		/**
		 * Placeholder for a subarea with no entry in the timetable; it starts with mode 0 and an
		 * empty macro.
		 */
		public MyAreaConfigurationStrategyTimetableSubarea(AreaConfigurationSubarea subarea, boolean assigned) {
			this.subarea = subarea.identifier;
			this.assigned = assigned;
		}

		/**
		 * Built from an existing timetable entry, so it always starts as assigned.
		 */
		public MyAreaConfigurationStrategyTimetableSubarea(AreaConfigurationStrategyTimetableSubarea subareaStrategy) {
			subarea = subareaStrategy.subarea;
			macro = subareaStrategy.macro;
			controlMode = subareaStrategy.controlMode;
			assigned = true;
		}

		public boolean getAssigned() {
			return controlMode != 0;
		}

		/**
		 * Turns the numeric mode into a translated label through the model's name lookup.
		 */
		public String getControlMode() {
			return Shared.getMessage(AreaConfigurationStrategyTimetableSubarea.getControlModeName(controlMode));
		}
	}

	/**
	 * Display row for the read-only table, with times and control mode already turned into text.
	 */
	private class MyAreaConfigurationStrategyTimetableSubareaReadOnly {
		public String startTime = null;
		public String endTime = null;
		public String subarea = null;
		public String controlMode = null;
		public String macro = null;

		public MyAreaConfigurationStrategyTimetableSubareaReadOnly(int minutesStart, int minutesEnd, AreaConfigurationStrategyTimetableSubarea subareaTimetable) {
			startTime = getTime(minutesStart);
			endTime = getTime(minutesEnd);
			subarea = subareaTimetable.subarea;
			controlMode = getControlMode(subareaTimetable.controlMode);
			macro = subareaTimetable.macro;
		}

		/**
		 * Splits minutes into hours and remainder, for example 615 gives 10 and 15 and returns
		 * "10:15".
		 */
		private String getTime(int minutes) {
			int hours = (int)Math.floor(minutes/60);
			int mins = minutes - (hours*60);

	    	DecimalFormat format = new DecimalFormat("00");
	    	return format.format(hours) + ":" + format.format(mins);
		}

		public String getControlMode(int controlMode) {
			return Shared.getMessage(AreaConfigurationStrategyTimetableSubarea.getControlModeName(controlMode));
		}
	}

	/**
	 * Builds a one-row title table used as a header bar, sized to its own height with a raised
	 * bottom border.
	 */
	private FlatPanel getPanelTitle(String message) {
		FlatPanel panel = new FlatPanel();

		FlatTableInput table = new FlatTableInput(200); // Input
    	table.addTitle(message, 24);
    	table.revalidate();

    	panel.setLayout(new BorderLayout());
    	panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
    	panel.add(table.getScrollPane(), BorderLayout.NORTH);
    	panel.setRaisedBorder(0, 0, 1, 0);

    	return panel;
	}
}
