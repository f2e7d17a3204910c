/*
 * Shows a live, filtered list of alarm beans in a sortable table panel for one saved filter
 * configuration. getFilterTable builds the panel once, as a header label above a
 * FlatTableVerticalFilter. It must run before updateTable or getTabName, because both read that
 * table. Each updateTable call drops beans that fail any enabled flag in the filter configuration,
 * or that the user deleted. fillTable then reconciles the table rows in place by unique alarm
 * identifier instead of rebuilding them. Four cell renderers read each row's bean back from the
 * table data, colour active alarms with their user-set colours, and turn sound, notification and
 * disable countdowns into clock text and icons.
 */
package art.client.GUI.components.alarms;

import art.client.GUI.components.alarms.AlarmsCustomFilter.Filter;
import art.client.GUI.components.alarms.AlarmsMainPanel.AlarmBean;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.transactions.alarms.Alarm;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Not a component itself: it owns the panel that getFilterTable returns and the list of alarms the
 * user removed, which persists across updates.
 */
public class AlarmsCustomTablePanel
{
    /**
     * Shared filter settings. updateTable reads tableFilters by Filter ordinal, plus the device,
     * name and timestamp lists, on every call, so a change takes effect on the next update.
     */
    public AlarmsCustomFilter			 alarmsFilterConfiguration;
    protected static final ImageIcon	 iconGray						= Resources.getResourceIcon(
            "data/art.client/icons/8x8/square-gray.png");
    protected static final ImageIcon	 iconRed						= Resources.getResourceIcon(
            "data/art.client/icons/8x8/square-red.png");
    protected static final ImageIcon	 iconGreen						= Resources.getResourceIcon(
            "data/art.client/icons/8x8/square-green.png");

    protected static final ImageIcon	 iconSpeakerRed					= Resources.getResourceIcon(
            "data/art.client/icons/16x16/volume-down-indicator.png");

    protected static final ImageIcon	 iconSpeakerDisabled			= Resources.getResourceIcon(
            "data/art.client/icons/16x16/volume-down-indicator-disabled.png");

    protected static final ImageIcon	 iconNotificationRed			= Resources.getResourceIcon(
            "data/art.client/icons/24x24/notification.png");
    protected static final ImageIcon	 iconNotificationDisabled		= Resources.getResourceIcon(
            "data/art.client/icons/16x16/notification-disabled.png");

    protected static final ImageIcon	 iconNotificationTriggered		= Resources.getResourceIcon(
            "data/art.client/icons/16x16/notification-triggered.png");

    protected static final ImageIcon	 iconNotificationCountdown		= Resources.getResourceIcon(
            "data/art.client/icons/16x16/notification-countdown.png");

    protected static final ImageIcon	 iconDisableRed					= Resources.getResourceIcon(
            "data/art.client/icons/16x16/turn-notifications-off-button.png");

    protected static final ImageIcon	 iconAlarmActive				= Resources.getResourceIcon(
            "data/art.client/icons/16x16/alarm-active.png");
    protected static final ImageIcon	 iconAlarmInactive				= Resources.getResourceIcon(
            "data/art.client/icons/16x16/alarm-inactive.png");
    protected static final ImageIcon	 iconAlarmDisabled				= Resources.getResourceIcon(
            "data/art.client/icons/16x16/alarm-disabled.png");

    /**
     * Receives the device of a double-clicked row; while it is null, double-clicks do nothing.
     */
    private FlatTreeListener			 mapListener;
    /**
     * Created lazily by getFilterTable and null until then.
     */
    private FlatTableVerticalFilter	  myFilterTable;

    private FlatPanel					 myAlarmsPanel;
    private ArticWindow window = null;
    /**
     * Read only when the table is first built, so it must be set before the first getFilterTable
     * call for key deletion to be attached.
     */
    private boolean						 canRemoveAlarms;

    /**
     * Alarms the user deleted from this table. They are matched by identifier and activation
     * timestamp, so they stay hidden across updates.
     */
    private List<Alarm>					 removedAlarms;

    /**
     * Starts with no removed alarms and deletion off; the panel itself is not built until
     * getFilterTable runs.
     */
    AlarmsCustomTablePanel(AlarmsCustomFilter myFilterConfiguration, ArticWindow window)
    {
    	this.alarmsFilterConfiguration = myFilterConfiguration;
    	removedAlarms = new ArrayList<Alarm>();
    	this.window = window;
    	canRemoveAlarms = false;
    }
    
    /**
     * Recomputes the visible set from the full bean list on each call. getFilterTable must have
     * run first, since myFilterTable is dereferenced below.
     */
    public void updateTable(List<AlarmsMainPanel.AlarmBean> lAlarmBeans)
    {
		List<AlarmsMainPanel.AlarmBean> filteredAlarmBeans = new ArrayList<AlarmsMainPanel.AlarmBean>();
	
		// Generate the table data.
		for (AlarmsMainPanel.AlarmBean nAlarmBean : lAlarmBeans)
		{
		    // Each enabled flag is a required condition, and a bean is kept only if it passes all
		    // of them. Setting both halves of a pair, such as Validated and NonValidated,
		    // therefore hides every alarm. Any exception thrown while testing a bean drops just
		    // that bean.
		    try
		    {
				if (alarmsFilterConfiguration.tableFilters[Filter.Validated.ordinal()] && !nAlarmBean.alarm.wasValidated())
				    continue;
				if (alarmsFilterConfiguration.tableFilters[Filter.NonValidated.ordinal()] && nAlarmBean.alarm.wasValidated())
				    continue;
				if (alarmsFilterConfiguration.tableFilters[Filter.Confirmed.ordinal()] && !nAlarmBean.alarm.wasConfirmed())
				    continue;
				if (alarmsFilterConfiguration.tableFilters[Filter.NonConfirmed.ordinal()] && nAlarmBean.alarm.wasConfirmed())
				    continue;
				if (alarmsFilterConfiguration.tableFilters[Filter.Active.ordinal()] && !nAlarmBean.alarm.isActive()) 
				    continue;
				if (alarmsFilterConfiguration.tableFilters[Filter.Inactive.ordinal()] && nAlarmBean.alarm.isActive())
				    continue;
				if (alarmsFilterConfiguration.tableFilters[Filter.Enabled.ordinal()] && !nAlarmBean.alarm.isEnabled())
				    continue;
				if (alarmsFilterConfiguration.tableFilters[Filter.Disabled.ordinal()] && nAlarmBean.alarm.isEnabled())
				    continue;	
				// The Nulled, NonNulled, sound and notification flags read alarmUserConfiguration
				// only when their flag is set, because of short-circuit evaluation. A bean without
				// a configuration throws and is dropped only in that case.
				if (alarmsFilterConfiguration.tableFilters[Filter.Nulled.ordinal()] && !nAlarmBean.alarm.alarmUserConfiguration.disable)
				    continue;
				if (alarmsFilterConfiguration.tableFilters[Filter.NonNulled.ordinal()] && nAlarmBean.alarm.alarmUserConfiguration.disable)
				    continue;				
				if (alarmsFilterConfiguration.tableFilters[Filter.Sound.ordinal()] && !nAlarmBean.alarm.alarmUserConfiguration.sound)
				    continue;
				if (alarmsFilterConfiguration.tableFilters[Filter.NoSound.ordinal()] && nAlarmBean.alarm.alarmUserConfiguration.sound)
				    continue;	
				if (alarmsFilterConfiguration.tableFilters[Filter.Notifications.ordinal()] && !nAlarmBean.alarm.alarmUserConfiguration.notification)
				{
					continue;
				}
				if (alarmsFilterConfiguration.tableFilters[Filter.NoNotifications.ordinal()] && nAlarmBean.alarm.alarmUserConfiguration.notification)
				    continue;	
			
				// List filters test exact values with contains, so a list that is empty while its
				// flag is set hides every bean.
				if (alarmsFilterConfiguration.tableFilters[Filter.DeviceType.ordinal()] && !alarmsFilterConfiguration.lDeviceTypesFilter.contains(nAlarmBean.getDeviceType()))
				    continue;
				if (alarmsFilterConfiguration.tableFilters[Filter.DeviceGroup.ordinal()] && !alarmsFilterConfiguration.lDeviceGroupsFilter.contains(nAlarmBean.getDeviceGroup()))
				    continue;
				if (alarmsFilterConfiguration.tableFilters[Filter.DeviceName.ordinal()] && !alarmsFilterConfiguration.lDeviceNameFilter.contains(nAlarmBean.getDeviceName()))
				    continue;
				// Alarm names are compared after translation by Shared.getMessage, so the filter
				// list must hold translated names.
				if (alarmsFilterConfiguration.tableFilters[Filter.AlarmName.ordinal()] && !alarmsFilterConfiguration.lAlarmNameFilter.contains(Shared.getMessage(nAlarmBean.alarm.alarmInformation.alarmName)))
				    continue;
			// Both activation bounds are inclusive: a timestamp equal to either bound passes.
			if (alarmsFilterConfiguration.tableFilters[Filter.timestampActivationInitial.ordinal()] && nAlarmBean.alarm.timestampActivation < alarmsFilterConfiguration.timestampActivationInitial)
			    continue;
			if (alarmsFilterConfiguration.tableFilters[Filter.timestampActivationEnd.ordinal()] && nAlarmBean.alarm.timestampActivation > alarmsFilterConfiguration.timestampActivationEnd)
			    continue;
	
			// A deleted alarm is matched by identifier and activation timestamp together, so a
			// later activation of the same alarm, with a new timestamp, shows again.
			boolean delete = false;
	
			for (Alarm removedAlarm : removedAlarms)
			{
			    if (nAlarmBean.alarm.alarmInformation.getIdentififer().equals(removedAlarm.alarmInformation.getIdentififer()) && nAlarmBean.alarm.timestampActivation == removedAlarm.timestampActivation)
			    {
					delete = true;
					break;
			    }
			}
	
			if (!delete)
			    filteredAlarmBeans.add(nAlarmBean);
		    }
		    catch (Exception ex)
		    {
	
		    }
		}
	
		// With the Inactive filter on, beans are sorted by their natural order, and a list of 1000
		// or more is cut to its first 50. For example, 1200 beans leave 50, while 999 keep all
		// 999.
		if (alarmsFilterConfiguration.tableFilters[Filter.Inactive.ordinal()])
		{
		    Collections.sort(filteredAlarmBeans);
		    if (filteredAlarmBeans.size() >= 1000)
		    	filteredAlarmBeans.subList(50, (filteredAlarmBeans.size())).clear();
		}
		
		// An empty result against a non-empty table clears the table at once. Every other case
		// goes through fillTable, which does nothing for an empty result on an empty table.
		if (filteredAlarmBeans.size() == 0 && myFilterTable.getData().length > 0)
		    myFilterTable.tableData.clearData();
		else
		    fillTable(filteredAlarmBeans);	

		myFilterTable.repaint();
    }

    /**
     * Builds the panel on the first call and returns the same instance afterwards. Child 1 is the
     * table because initialisePanelTablAlarms adds the header first and the table second; changing
     * that order breaks this cast.
     */
    public FlatPanel getFilterTable()
    {
	if (myFilterTable == null)
	{
	    myAlarmsPanel = initialisePanelTablAlarms();
	    myFilterTable = (FlatTableVerticalFilter) myAlarmsPanel.getComponent(1);

	    if (canRemoveAlarms)
	    {
		// Each deleted bean's alarm is recorded in removedAlarms before its row is removed, so the
		// next updateTable call does not put it back.
		myFilterTable.addFlatTableListener(new MyFlatTableListener()
		{
		    @Override
		    public void delete(Object[] objects, KeyEvent evt)
		    {
			if (removedAlarms == null)
			    removedAlarms = new ArrayList<Alarm>();

			for (Object obj : objects)
			{
			    removedAlarms.add(((AlarmBean) obj).alarm);
			    myFilterTable.tableData.removeData(obj);
			    myFilterTable.repaint();
			}
		    }
		});
	    }
	}
	return myAlarmsPanel;
    }

    public String getFilterName()
    {
	return alarmsFilterConfiguration.filterName;
    }

    /**
     * Combines the filter name with the current row count: a filter named Active with 12 rows
     * gives Active (12). The table must already exist.
     */
    public String getTabName()
    {
	return alarmsFilterConfiguration.filterName + " (" + myFilterTable.getData().length + ")";
    }

    public void setRemovableAlarms(boolean enabled)
    {
	this.canRemoveAlarms = enabled;
    }

    /**
     * Reconciles existing rows with the new beans by alarm unique identifier rather than clearing
     * and re-adding, so unchanged rows keep their bean objects. Beans that share an identifier
     * collapse to the last one in the list.
     */
    private void fillTable(List<AlarmBean> filteredAlarmBeans)
    {
	// Saved before any change so the view can be scrolled back after rows are added.
	Rectangle scrollPos = myFilterTable.getScrollPosition();

	Map< String, AlarmBean> storedExistingAlarmBeans = new HashMap<String, AlarmsMainPanel.AlarmBean>();	

	Map< String, AlarmBean> currentAlarmBeans = new HashMap<String, AlarmsMainPanel.AlarmBean>();
	List<AlarmBean> lalarmsToAdd = new ArrayList<AlarmsMainPanel.AlarmBean>();

	for (AlarmBean alarmBean : filteredAlarmBeans)
	{
		currentAlarmBeans.put(alarmBean.alarm.getUniqueIdentifier(), alarmBean);
	}
	// Rows whose alarm is missing from the new set are removed, and the rest are remembered for
	// the update pass.
	for (Object alarmBean : myFilterTable.tableData.getData())
	{
	    if (currentAlarmBeans.containsKey(((AlarmBean) alarmBean).alarm.getUniqueIdentifier()))
	    {
	    	storedExistingAlarmBeans.put(((AlarmBean) alarmBean).alarm.getUniqueIdentifier(), (AlarmBean) alarmBean);
	    }
	    else
	    {
	    	myFilterTable.tableData.removeData(alarmBean);
	    }
	}
	for (AlarmBean alarmBean : currentAlarmBeans.values())
	{
	    try
	    {
			AlarmBean storedAlarmBean = storedExistingAlarmBeans.get(alarmBean.alarm.getUniqueIdentifier());
			// A kept row keeps its bean but takes the new alarm when Serialization.equals reports
			// a difference. An exception here skips that bean, so it is neither updated nor added.
			if (storedAlarmBean != null && !Serialization.equals(storedExistingAlarmBeans.get(alarmBean.alarm.getUniqueIdentifier()).alarm, alarmBean.alarm))
			{
				storedAlarmBean.alarm = alarmBean.alarm;
			}
			else if (storedAlarmBean == null)
			{
				lalarmsToAdd.add(alarmBean);
			}
	    }
	    catch (Exception ex)
	    {
	    }
	}
	// New rows go in with a single addData call, and the saved scroll rectangle is restored only
	// when something was added.
	if (lalarmsToAdd.size() > 0)
	{
		myFilterTable.tableData.addData(lalarmsToAdd.toArray());
		myFilterTable.table.scrollRectToVisible(scrollPos);			
	}
    } 

    public AlarmsCustomFilter getFilterConfiguration()
    {
	return alarmsFilterConfiguration;
    }

    /**
     * Takes a count of seconds, converts it to milliseconds and splits it into days, hours,
     * minutes and seconds; the day part is printed only when non-zero. For 90061 the value becomes
     * 90,061,000 ms, that is 1 day, 1 hour, 1 minute and 1 second, giving 1 d 01:01:01. An input
     * of 3725 gives 01:02:05, and negative input gives an empty string.
     */
    private String getTimeddHHMMSS(final long timestamp)
    {
	final DecimalFormat format = new DecimalFormat("00");
	long difference = timestamp * 1000;
	if (difference < 0)
	    return "";
	int dias = (int) (difference / 86400000L);
	int horas = (int) ((difference - dias * 86400000L) / 3600000L);
	int minutos = (int) ((difference - dias * 86400000L - horas * 3600000L) / 60000L);
	int segundos = (int) ((difference - dias * 86400000L - horas * 3600000L - minutos * 60000L) / 1000L);
	String result = "";
	if (dias > 0)
	{
	    result += (dias + " d ");
	}
	result += format.format(horas) + ":";
	result += format.format(minutos) + ":";
	result += format.format(segundos);
	return result.trim();
    }

    /**
     * Builds the header and the alarm table. The header must be added before the table, since
     * getFilterTable fetches the table as child index 1.
     */
    private FlatPanel initialisePanelTablAlarms()
    {
	final FlatPanel panelTableAlarm = new FlatPanel();

	panelTableAlarm.setLayout(new BorderLayout());

	final FlatLabel header = new FlatLabel(Shared.getMessage("Alarms"));
	header.getLook().horizontalAlignment = SwingConstants.CENTER;
	header.revalidate();

	final FlatPanel panelHeader = new FlatPanel();
	panelHeader.setLayout(new BorderLayout());
	panelHeader.setPreferredSize(new Dimension(28, 28));
	panelHeader.setMatteBorder(0, 0, 1, 0);
	panelHeader.add(header, BorderLayout.CENTER);

	panelTableAlarm.add(panelHeader, BorderLayout.NORTH);

	final FlatTableVerticalFilter outputTable = new FlatTableVerticalFilter();		
	
	// Each column binds a header, translated through Shared.getMessage, to a bean property path.
	// Renderers are attached, and MyTableCellRender picks its format, by the same translated
	// header strings, so a header key changed here must also change in those places.
	outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Validation"), "alarm.wasValidated", 0.1f, false, true, SwingConstants.CENTER));
	outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Confirmation"), "alarm.wasConfirmed", 0.1f, false, true, SwingConstants.CENTER));
	outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Sound"), "alarm.alarminformation.sound", 0.1f, false, true, SwingConstants.CENTER));
	outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Notification"), "alarm.alarminformation.notification", 0.1f, false, true, SwingConstants.CENTER));
	outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "getDeviceType", 0.1f, false, true, SwingConstants.LEFT));
	outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "getDeviceGroup", 0.1f, false, true, SwingConstants.LEFT));
	outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device"), "getDeviceName", 0.1f, false, true, SwingConstants.LEFT));
	outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Alarm"), "alarm.alarmInformation.description", 0.1f, false, true, SwingConstants.LEFT));
	outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Activation"), "alarm.timestampActivation", 0.1f, false, true, SwingConstants.LEFT));
	outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Deactivation"), "alarm.timestampDeactivation", 0.1f, false, true, SwingConstants.LEFT));
	outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnDuration(Shared.getMessage("Duration"), "alarm.getDuration", 0.1f, false, true, SwingConstants.CENTER));
	outputTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnDuration(Shared.getMessage("Disable"), "alarm.getCountDownDisable", 0.1f, false, true, SwingConstants.CENTER));
	
	outputTable.setDoubleBuffered(true);
	outputTable.initialise();
	// Rows start sorted ascending by the Notification column.
	outputTable.tableData.properties.sortNameColumn = Shared.getMessage("Notification");
	outputTable.tableData.properties.sortAscendent = true;

	outputTable.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

	MyTableCellRenderSound myTableCellRenderSound = new MyTableCellRenderSound(outputTable);
	MyTableCellRenderNotification myTableCellRenderNotification = new MyTableCellRenderNotification(outputTable);
		MyTableCellRenderDisable myTableCellRenderDisable = new MyTableCellRenderDisable(outputTable);
	MyTableCellRender myTableCellRender = new MyTableCellRender(outputTable);
	
	// Sound is passed to setFlatCellRender twice: first with the generic renderer, and below with
	// MyTableCellRenderSound. Notification and Disable get only their own renderers.
	outputTable.setFlatCellRender(Shared.getMessage("Validation"), myTableCellRender);	
	outputTable.setFlatCellRender(Shared.getMessage("Confirmation"), myTableCellRender);	
	outputTable.setFlatCellRender(Shared.getMessage("Sound"), myTableCellRender);
	outputTable.setFlatCellRender(Shared.getMessage("Type"), myTableCellRender);
	outputTable.setFlatCellRender(Shared.getMessage("Group"), myTableCellRender);
	outputTable.setFlatCellRender(Shared.getMessage("Device"), myTableCellRender);
	outputTable.setFlatCellRender(Shared.getMessage("Alarm"), myTableCellRender);
	outputTable.setFlatCellRender(Shared.getMessage("Activation"), myTableCellRender);
	outputTable.setFlatCellRender(Shared.getMessage("Deactivation"), myTableCellRender);
	outputTable.setFlatCellRender(Shared.getMessage("Duration"), myTableCellRender);
	outputTable.setFlatCellRender(Shared.getMessage("Sound"), myTableCellRenderSound);
	outputTable.setFlatCellRender(Shared.getMessage("Notification"), myTableCellRenderNotification);
	outputTable.setFlatCellRender(Shared.getMessage("Disable"), myTableCellRenderDisable);
	
	// Handles double-clicks. Delete handling is added separately in getFilterTable, and only when
	// removal is enabled.
	outputTable.addFlatTableListener(new MyFlatTableAlarmsListener());

	outputTable.setMinimumSize(new Dimension(0, 0));
	outputTable.setEditable(false);
	outputTable.allowEditing(false);

	panelTableAlarm.add(outputTable, BorderLayout.CENTER);
	outputTable.revalidate();
	outputTable.repaint();

	return panelTableAlarm;

    }
    
    /**
     * Returns the same object as getFilterConfiguration.
     */
    public AlarmsCustomFilter getTableFilter()
    {
    	return this.alarmsFilterConfiguration;
    }

	/**
	 * Generic renderer for the text, date, duration and two check columns. It reuses one label for
	 * unselected cells and one for selected cells across all calls.
	 */
	private class MyTableCellRender extends FlatCellRender
{
	private FlatLabel					flatLabel			= new FlatLabel();
	private FlatLabel					flatLabelSelected	= new FlatLabel();

	public MyTableCellRender(final FlatTable flatTable)
	{
		super(flatTable);
		flatLabel.getLook().font = flatTable.getLook().cellFont;
		flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
		flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
		flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
		flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
		flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
		flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
		flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
		flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
		flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
	{
		Color background = flatTable.getLook().cellColorBackground;
		Color backgroundSelected = flatTable.getLook().cellColorBackgroundSelected;
		Color foreground = flatTable.getLook().cellColorForeground;

		String text = "?";
		// The bean is read from the table data by the row index the table passes in, not from
		// value, so colouring can use the row's whole alarm.
		final AlarmBean alarmBean = (AlarmsMainPanel.AlarmBean) myFilterTable.tableData.getData(row);
		final String columnName = flatTable.tableData.columns.get(column).name;
		
		if (columnName.equalsIgnoreCase(Shared.getMessage("Activation")))
		{
			// The date pattern is looked up through the GUI message configuration, so a
			// translation can change the displayed format.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FlatGUI.configuration.getMessage("dd/MM/yyyy HH:mm:ss"));
			text = simpleDateFormat.format(Long.valueOf(value.toString()));
		}
		else if (columnName.equalsIgnoreCase(Shared.getMessage("Deactivation")))
		{
			// A deactivation timestamp of 0 or less is shown blank.
			Long longValue = Long.valueOf(value.toString());
			if (longValue > 0)
			{
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FlatGUI.configuration.getMessage("dd/MM/yyyy HH:mm:ss"));
				text = simpleDateFormat.format(longValue);
			}
			else
			{
				text = "";
			}
		}
		else if (columnName.equalsIgnoreCase(Shared.getMessage("Duration")))
		{
			// The duration value is divided by 1000 before formatting: for example, 3,725,000
			// becomes 3725 and so 01:02:05.
			text = getTimeddHHMMSS((Long) value / 1000);
		}
		else
		{
			text = value.toString();
		}
	
		// Colours are reset on every call because the same label is shared by all cells.
		flatLabel.getLook().opaque = false;
		flatLabel.getLook().colorBackground = background;
		flatLabel.getLook().colorForeground = foreground;
		
		// Only an active alarm whose user configuration exists and has a background other than
		// 16777216 gets custom colours; other rows keep the table's colours.
		if (alarmBean.alarm.alarmUserConfiguration != null && alarmBean.alarm.isActive())
		{
		    if (alarmBean.alarm.alarmUserConfiguration.background != 16777216)
		    {
				flatLabel.getLook().opaque = true;
				flatLabel.getLook().colorBackground = new Color(alarmBean.alarm.alarmUserConfiguration.background);
				flatLabel.getLook().colorForeground = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
		    }
		}
		else if (value.toString().equalsIgnoreCase("true"))
		{
		    flatCheck.setSelected(true);
		}
		else
		{
		    flatCheck.setSelected(false);
		}
	
		// The check columns copy the colours into flatCheck, which is inherited from
		// FlatCellRender, and return a checkbox instead of a label.
		if (columnName.equalsIgnoreCase(Shared.getMessage("Validation")) || columnName.equalsIgnoreCase(Shared.getMessage("Confirmation")))
		{
			final TableDataColumn tableDataColumn = flatTable.tableData.getTableDataColumn(column);
	
			flatCheck.getLook().opaque = false;
			flatCheck.getLook().colorBackground = (Color) Serialization.clone(background);
			flatCheck.getLook().colorForeground = (Color) Serialization.clone(foreground);
	
		    if ((alarmBean.alarm.alarmUserConfiguration != null && alarmBean.alarm.isActive()) && alarmBean.alarm.alarmUserConfiguration.background != 16777216)
		    {
				flatCheck.getLook().opaque = true;
				flatCheck.getLook().colorBackground = new Color(alarmBean.alarm.alarmUserConfiguration.background);
				flatCheck.getLook().colorForeground = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
		    }
	
		    // Only the boolean column, created by newTableDataColumnBoolean, returns a checkbox;
		    // any other type falls through to the text label.
		    switch (flatTable.tableData.columns.get(column).renderType)
		    {
				case TableDataColumn.RENDER_BOOLEAN:
				    flatCheck.setSelected(((Boolean) value).booleanValue());
				    flatCheckSelected.setSelected(((Boolean) value).booleanValue());
				    break;
		    }
	
		    flatCheck.getLook().horizontalAlignment = tableDataColumn.horizontalAlingment;
		    flatCheckSelected.getLook().horizontalAlignment = tableDataColumn.horizontalAlingment;
	
		    flatCheck.revalidate();
		    flatCheckSelected.revalidate();

		    switch (flatTable.tableData.columns.get(column).renderType)
		    {
				case TableDataColumn.RENDER_BOOLEAN:
				    if (isSelected)
				    {
				    	return flatCheckSelected;
				    }
				    else
				    {
				    	return flatCheck;
				    }
		    }
		}

		// Selected cells use the selected label, which keeps the table's selection colours, since
		// only flatLabel is recoloured above.
		if (isSelected)
		{
		    flatLabelSelected.setText(text);
	
		    return flatLabelSelected;
		}
		else
		{
		    flatLabel.setText(text);
		    flatLabel.revalidate();
		    flatLabel.repaint();
	
		    return flatLabel;
		}
	}
}
    
    /**
     * Renders the sound column from the alarm's sonority countdown and sound setting rather than
     * from the cell value.
     */
    private class MyTableCellRenderSound extends FlatCellRender
    {
	private FlatLabel					flatLabel			= new FlatLabel();
	private FlatLabel					flatLabelSelected	= new FlatLabel();

	public MyTableCellRenderSound(final FlatTable flatTable)
	{
	    super(flatTable);

	    flatLabel.getLook().font = flatTable.getLook().cellFont;
	    flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
	    flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
	    flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
	    flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;

	    flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
	    flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
	    flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
	    flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
	    flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
	{
		ImageIcon image = null;
		// The text stays ? when the countdown is exactly 1 on a pending alarm, or when an
		// exception comes before any text is set.
		String text = "?";
		Color background = flatTable.getLook().cellColorBackground;
		;
		Color foreground = flatTable.getLook().cellColorForeground;
		;
		final AlarmBean alarmBean = (AlarmsMainPanel.AlarmBean) myFilterTable.tableData.getData(row);
	
		try
		{
		    // With sound on, a countdown above 1 shows the remaining time with the inactive icon.
		    // At exactly 1, on an alarm that is unvalidated, unconfirmed, active and enabled, the
		    // alarm's soundDelay is set to 0 and no icon is chosen. Any other such pending alarm
		    // blinks, and every remaining case shows the inactive icon.
		    int countDown = alarmBean.alarm.getCountDownSonority();
		    if (alarmBean.alarm.alarmUserConfiguration != null && alarmBean.alarm.alarmUserConfiguration.sound)	
		    {
			if (countDown > 1)
			{
			    text = "" + getTimeddHHMMSS(countDown);
			    image = iconAlarmInactive;
			}
			else if (countDown == 1 && !alarmBean.alarm.wasValidated() && !alarmBean.alarm.wasConfirmed() && alarmBean.alarm.isActive() && alarmBean.alarm.isEnabled())
			{
				alarmBean.alarm.alarmUserConfiguration.soundDelay = 0;
			    countDown = 0;
			}
			else if (!alarmBean.alarm.wasValidated() && !alarmBean.alarm.wasConfirmed() && alarmBean.alarm.isActive() && alarmBean.alarm.isEnabled())
			{
			    text = "";
				// The icon alternates between active and inactive on each render call by flipping
				// the flag stored on the bean, so the blink rate follows how often the table
				// repaints.
				if (alarmBean.iconSoundSwitch)
			    {
					alarmBean.iconSoundSwitch = false;
					image = iconAlarmActive;
			    }
			    else
			    {
			    	alarmBean.iconSoundSwitch = true;
					image = iconAlarmInactive;
			    }
			}
			else
			{
			    text = "";
			    image = iconAlarmInactive;
			}
		    }
		    else if (alarmBean.alarm.alarmUserConfiguration != null && !alarmBean.alarm.alarmUserConfiguration.sound)
		    {
				text = "";
				image = iconAlarmDisabled;
		    }
		    else
		    {
			text = "";
		    }
	
		    // An active alarm with no user configuration throws here, and the catch keeps the
		    // default colours.
		    if (alarmBean.alarm.isActive())
		    {
			background = new Color(alarmBean.alarm.alarmUserConfiguration.background);
			foreground = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
		    }
		}
		catch (final Exception ex)
		{

		}
	
		flatLabel.getLook().opaque = false;
		flatLabel.getLook().colorBackground = background;
		flatLabel.getLook().colorForeground = foreground;
	
		if ((alarmBean.alarm.alarmUserConfiguration != null && alarmBean.alarm.isActive()) && alarmBean.alarm.alarmUserConfiguration.background != 16777216)
		{
		    flatLabel.getLook().opaque = true;
		    flatLabel.getLook().colorBackground = new Color(alarmBean.alarm.alarmUserConfiguration.background);
		    flatLabel.getLook().colorForeground = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
		}
	
		if (isSelected)
		{
		    // The font is set on every call, overriding the font copied from the table look in the
		    // constructor.
		    flatLabelSelected.setFont(new Font("Arial", Font.PLAIN, 12));
		    flatLabelSelected.setText(text);
		    flatLabelSelected.setIcon(image);
	
		    return flatLabelSelected;
		}
		else
		{
		    flatLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		    flatLabel.setText(text);
		    flatLabel.setIcon(image);
		    return flatLabel;
		}
	}
    }

    /**
     * Works like the sound renderer but is driven by the notification countdown. Colours from the
     * user configuration are taken only while notifications are on.
     */
    private class MyTableCellRenderNotification extends FlatCellRender
    {
	private FlatLabel					flatLabel			= new FlatLabel();
	private FlatLabel					flatLabelSelected	= new FlatLabel();

	public MyTableCellRenderNotification(final FlatTable flatTable)
	{
	    super(flatTable);

	    flatLabel.getLook().font = flatTable.getLook().cellFont;
	    flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
	    flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
	    flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
	    flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;

	    flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
	    flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
	    flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
	    flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
	    flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
	{
		ImageIcon image = null;
		String text = "";
		Color background = flatTable.getLook().cellColorBackground;
		;
		Color foreground = flatTable.getLook().cellColorForeground;
		;
		final AlarmBean alarmBean = (AlarmsMainPanel.AlarmBean) myFilterTable.tableData.getData(row);
	
		try
		{
		    long countDown = alarmBean.alarm.getCountDownNotification();
		    
		    if (alarmBean.alarm.alarmUserConfiguration != null && alarmBean.alarm.alarmUserConfiguration.notification)
		    {
			// A positive countdown shows the remaining time. At 0 or below, a pending alarm blinks
			// between the triggered and countdown icons, and any other alarm shows the countdown
			// icon.
			if (countDown > 0)
			{
			    text = "" + getTimeddHHMMSS(countDown);
			    image = iconNotificationCountdown;
			}
			else if (!alarmBean.alarm.wasValidated() && !alarmBean.alarm.wasConfirmed() && alarmBean.alarm.isActive() && alarmBean.alarm.isEnabled())
			{
			    text = "";
			    if (alarmBean.iconNotificationSwitch)
			    {
					alarmBean.iconNotificationSwitch = false;
					image = iconNotificationTriggered;
			    }
			    else
			    {
					alarmBean.iconNotificationSwitch = true;
					image = iconNotificationCountdown;
			    }
			}
			else
			{
			    text = "";
			    image = iconNotificationCountdown;
			}
	
			if (alarmBean.alarm.isActive())
			{
			    background = new Color(alarmBean.alarm.alarmUserConfiguration.background);
			    foreground = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
			}
		    }
		    else if (alarmBean.alarm.alarmUserConfiguration != null && !alarmBean.alarm.alarmUserConfiguration.notification)
		    {
			text = "";
			image = iconNotificationDisabled;
	
		    }
		}
		catch (final Exception ex)
		{
	
		}
	
		flatLabel.getLook().opaque = false;
		flatLabel.getLook().colorBackground = background;
		flatLabel.getLook().colorForeground = foreground;
	
		if ((alarmBean.alarm.alarmUserConfiguration != null && alarmBean.alarm.isActive()) && alarmBean.alarm.alarmUserConfiguration.background != 16777216)
		{
		    flatLabel.getLook().opaque = true;
		    flatLabel.getLook().colorBackground = new Color(alarmBean.alarm.alarmUserConfiguration.background);
		    flatLabel.getLook().colorForeground = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
		}
	
		if (isSelected)
		{
		    flatLabelSelected.setText(text);
		    flatLabelSelected.setIcon(image);
	
		    return flatLabelSelected;
		}
		else
		{
		    flatLabel.setText(text);
		    flatLabel.setIcon(image);
		    flatLabel.revalidate();
		    flatLabel.repaint();
		    return flatLabel;
		}
	}
    }

    /**
     * Shows how long an alarm stays disabled, based on getCountDownDisable.
     */
    private class MyTableCellRenderDisable extends FlatCellRender
    {
	private FlatLabel					flatLabel			= new FlatLabel();
	private FlatLabel					flatLabelSelected	= new FlatLabel();

	public MyTableCellRenderDisable(final FlatTable flatTable)
	{
	    super(flatTable);

	    flatLabel.getLook().font = flatTable.getLook().cellFont;
	    flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
	    flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
	    flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
	    flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;

	    flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
	    flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
	    flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
	    flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
	    flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
	{
		ImageIcon image = null;
		String text = "?";
		Color background = flatTable.getLook().cellColorBackground;
		;
		Color foreground = flatTable.getLook().cellColorForeground;
		;
		final AlarmBean alarmBean = (AlarmsMainPanel.AlarmBean) myFilterTable.tableData.getData(row);
	
		try
		{
		    long countDown = alarmBean.alarm.getCountDownDisable();

		    int i = 0;
		    if (countDown > 0)
		    	i = 1;
		    
		    // Operator precedence makes this (configuration present and disable set) or alarm not
		    // enabled, so an alarm that is not enabled enters this branch even without a
		    // configuration.
		    if (alarmBean.alarm.alarmUserConfiguration != null && alarmBean.alarm.alarmUserConfiguration.disable || !alarmBean.alarm.isEnabled())
		    {
			if (countDown > 0)
			{
				// Countdowns above 86,400,000 show Undefined. Smaller positive ones go through
				// getTimeddHHMMSS, so 3600 gives 01:00:00, and 0 or less shows blank.
				if (countDown > 24 * 60 * 60 * 1000)
				    text = "Undefined";	
				else
				    text = "" + getTimeddHHMMSS(countDown);
				
				image = iconNotificationDisabled;
			}
			else
			{
			    text = "";
			}
		    }
		    else
		    {
			text = "";
		    }
	
		    if (alarmBean.alarm.isActive())
		    {
			background = new Color(alarmBean.alarm.alarmUserConfiguration.background);
			foreground = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
		    }
		}
		catch (final Exception ex)
		{
	
		}
	
		flatLabel.getLook().opaque = false;
		flatLabel.getLook().colorBackground = background;
		flatLabel.getLook().colorForeground = foreground;
	
		if ((alarmBean.alarm.alarmUserConfiguration != null && alarmBean.alarm.isActive()) && alarmBean.alarm.alarmUserConfiguration.background != 16777216)
		{
		    flatLabel.getLook().opaque = true;
		    flatLabel.getLook().colorBackground = new Color(alarmBean.alarm.alarmUserConfiguration.background);
		    flatLabel.getLook().colorForeground = new Color(alarmBean.alarm.alarmUserConfiguration.foreground);
		}
	
		if (isSelected)
		{
		    flatLabelSelected.setText(text);
		    flatLabelSelected.setIcon(image);
	
		    return flatLabelSelected;
		}
		else
		{
		    flatLabel.setText(text);
		    flatLabel.setIcon(image);
		    flatLabel.revalidate();
		    flatLabel.repaint();
		    return flatLabel;
		}
	}
    }
	
	/**
	 * No-op base, so that getFilterTable can override only delete.
	 */
	private class MyFlatTableListener extends FlatTableListener
{
	@Override
	public void add(int index)
	{
	}
	
	@Override
	public void button(Object source, Object[] objects)
	{
	}
	
	@Override
	public void delete(Object[] objects, KeyEvent evt)
	{
	}
	
	@Override
	public void doubleClick(Object[] objects)
	{
	}
	
	@Override
	public void modified(Object object)
	{
	}
	
	@Override
	public void selection(Object[] objects)
	{
	}
}

    /**
     * Listener attached to every table; only double-click does anything.
     */
    private class MyFlatTableAlarmsListener extends FlatTableListener
    {
	@Override
	public void add(int index)
	{
	}

	@Override
	public void button(Object source, Object[] objects)
	{
	}

	@Override
	public void delete(Object[] objects, KeyEvent evt)
	{
	}

	@Override
	public void doubleClick(Object[] objects)
	{
	    // Only the first double-clicked bean is used. Its device is forwarded only when both that
	    // device and mapListener are set.
	    if (objects != null && objects.length > 0)
	    {
		AlarmBean alarm = (AlarmsMainPanel.AlarmBean) objects[0];

		if (mapListener != null && alarm.device != null)
		    mapListener.doubleClick(alarm.device);
	    }

	}

	@Override
	public void modified(Object object)
	{
	}

	@Override
	public void selection(Object[] objects)
	{
	    if (objects != null && objects.length > 0)
	    {
	    }
	}
    }
    
}
