/*
 * Shows a vehicle's general information as a split pane. The left half holds the shared
 * device-information panel. The right half holds a table of detailed vehicle fields above a
 * read-only table of headquarters locations. The constructor takes the VehicleInformation from the
 * vehicle, builds all components in initialise, then fills them through reload, which is also the
 * entry point for later updates. edit switches the shared panel and the detail table between
 * read-only and editable, then redisplays the held model. A private renderer formats the
 * headquarters cells and adds a unit to the radius.
 */
package art.client.GUI.components.devices.window.vehicle.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vehicle.VehicleInformation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class PanelVehicleInformationGeneral extends FlatPanel
{
	// model
	private VehicleInformation information = null;

	// components
	private FlatSplitPane flatSplitPane1 = null;
	private FlatPanel panel4 = null;
	private FlatTableInput tableDetailed = null;
	private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;
	
	// data
	private boolean editing = false;
	private boolean selected = false;

	// table row heights
	private final int TABLE_FIELD_HEIGTH = 22;
	/**
	 * Title rows are 26 pixels and field rows 22; the field height also sizes the detail panel.
	 */
	private final int TABLE_TITLE_HEIGTH = 26;
	
	private FlatTableVerticalFilter tableHeadquarters;
	
	// constructor
	public PanelVehicleInformationGeneral(Vehicle device)
	{
		// model
		this.information = device.getDeviceInformation();

		initialise();

		// initialise must run first, because reload writes into tableDetailed and
		// panelDeviceInformationGeneral, which initialise creates.
		reload(information);
	}

	public void edit(boolean value)
	{
		editing = value;
		panelDeviceInformationGeneral.edit(editing);
		tableDetailed.setEditable(value);

		// Redisplays the held model after the mode switch, so the fields show the model's values
		// in the new mode.
		reload(this.information);
	}

	public void reload(VehicleInformation information)
	{
		this.information = information;
		// A null argument is replaced by an empty VehicleInformation, so the field reads below
		// never dereference null.
		if(this.information == null)
		{
			this.information = new VehicleInformation();
		}

		panelDeviceInformationGeneral.reload(this.information);

		// Rows are addressed by the translated label given when each one was added in initialise,
		// so the two lists of labels must match exactly.
		tableDetailed.setValue(Shared.getMessage("ISSI"), this.information.ISSI);
		tableDetailed.setValue(Shared.getMessage("Type"), this.information.type);
		tableDetailed.setValue(Shared.getMessage("Plate"), this.information.plate);
		tableDetailed.setValue(Shared.getMessage("Mark"), this.information.mark);
		tableDetailed.setValue(Shared.getMessage("Model"), this.information.model);
		tableDetailed.setValue(Shared.getMessage("Color"), this.information.color);
		tableDetailed.setValue(Shared.getMessage("Year"), this.information.year);
		tableDetailed.setValue(Shared.getMessage("Mnemonic"), this.information.mnemonic);
		tableDetailed.setValue(Shared.getMessage("Driver"), this.information.driver);
		tableDetailed.setValue(Shared.getMessage("Polling"), this.information.polling);
		
		// The headquarters table is replaced only when the list has entries; a null or empty list
		// leaves whatever rows were loaded before.
		if(this.information.headquarters != null && this.information.headquarters.size() > 0)
		{
			tableHeadquarters.tableData.setData(this.information.headquarters.toArray());
		}
	}

	private void initialise()
	{
		try
		{
			// components
			flatSplitPane1 = new FlatSplitPane();

			FlatPanel panel1 = new FlatPanel();
			// Receives the model as the constructor took it, before reload's null check has run,
			// so it may be given null.
			panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, Vehicle.class.getName());

			// panel1
			panel1.setLayout(new BorderLayout());
			panel1.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
			panel1.setRaisedBorder(0, 0, 0, 1);
			// getWidth() is still 0 during construction, so the preferred width is 0 / 2 = 0 and
			// the split pane's divider location decides the real width.
			panel1.setPreferredSize(new Dimension(getWidth() / 2, 0));
			
			FlatPanel panelRight = new FlatPanel();
			panel4 = new FlatPanel();
			tableDetailed = new FlatTableInput(200);
			tableDetailed.addTitle(Shared.getMessage("Detailed information"), TABLE_TITLE_HEIGTH);
			tableDetailed.addTextField(Shared.getMessage("ISSI"), TABLE_FIELD_HEIGTH);
			tableDetailed.addTextField(Shared.getMessage("Type"), TABLE_FIELD_HEIGTH);
			tableDetailed.addTextField(Shared.getMessage("Plate"), TABLE_FIELD_HEIGTH);
			tableDetailed.addTextField(Shared.getMessage("Mark"), TABLE_FIELD_HEIGTH);
			tableDetailed.addTextField(Shared.getMessage("Model"), TABLE_FIELD_HEIGTH);
			tableDetailed.addTextField(Shared.getMessage("Color"), TABLE_FIELD_HEIGTH);
			tableDetailed.addTextField(Shared.getMessage("Year"), TABLE_FIELD_HEIGTH);
			tableDetailed.addTextField(Shared.getMessage("Mnemonic"), TABLE_FIELD_HEIGTH);
			tableDetailed.addTextField(Shared.getMessage("Driver"), TABLE_FIELD_HEIGTH);
			tableDetailed.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0, 0);
			tableDetailed.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("Seconds"), 100, 0);
			tableDetailed.addTitle(Shared.getMessage("Headquarters"), TABLE_TITLE_HEIGTH);
			tableDetailed.setEditable(false);
			tableDetailed.revalidate();
			// panel4
			panel4.setLayout(new BorderLayout());
			panel4.add(tableDetailed.getScrollPane(), BorderLayout.CENTER);
			panel4.setRaisedBorder(0, 0, 1, 0);
			// The height is 12 × 22 = 264 pixels, one slot for each of the two titles and ten
			// fields.
			panel4.setPreferredSize(new Dimension(0, 12 * TABLE_FIELD_HEIGTH));
			
			FlatPanel panel5 = new FlatPanel();
			tableHeadquarters = new FlatTableVerticalFilter();
			
			// Each column names a property of the headquarters entries (latitude, longitude,
			// radius) under a translated header.
			tableHeadquarters.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Latitude"), "latitude", 0.1f, false, true, SwingConstants.CENTER));
			tableHeadquarters.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Longitude"), "longitude", 0.1f, false, true, SwingConstants.CENTER));
			tableHeadquarters.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Radius"), "radius", 0.1f, false, true, SwingConstants.CENTER));
			tableHeadquarters.initialise();
			
			// One renderer instance serves all three columns and picks the format from the
			// column's name.
			MyTableCellRender myTableCellRender = new MyTableCellRender(tableHeadquarters);
			tableHeadquarters.setFlatCellRender(Shared.getMessage("Latitude"), myTableCellRender);
			tableHeadquarters.setFlatCellRender(Shared.getMessage("Longitude"), myTableCellRender);
			tableHeadquarters.setFlatCellRender(Shared.getMessage("Radius"), myTableCellRender);
			
			tableHeadquarters.setEditable(false);
			tableHeadquarters.allowEditing(false);
			// Non-editable and disabled, so the headquarters list is display-only in both view and
			// edit mode; edit() never changes it.
			tableHeadquarters.setEnabled(false);
			// panel5
			panel5.setLayout(new BorderLayout());
			panel5.add(tableHeadquarters, BorderLayout.CENTER);
			panel5.setRaisedBorder(1, 0, 0, 0);
			tableHeadquarters.revalidate();
			tableHeadquarters.repaint();
			
			// right panel
			panelRight.setLayout(new BorderLayout());
			panelRight.add(panel4, BorderLayout.NORTH);
			panelRight.add(panel5, BorderLayout.CENTER);

			// flatSplitPane1
			flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panel1);
			flatSplitPane1.setRightComponent(panelRight);
			// 0.50 puts the divider at half the width; the resize listener below resets it to half
			// on every resize, overriding any drag.
			flatSplitPane1.setDividerLocation(0.50);

			addComponentListener(new ComponentAdapter()
			{
				public void componentResized(ComponentEvent e)
				{
					if(flatSplitPane1 != null) flatSplitPane1.setDividerLocation(0.50);
				}
			});

			// this
			setLayout(new BorderLayout());
			add(flatSplitPane1, BorderLayout.CENTER);
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
	}
	
	@SuppressWarnings("serial")
	private class MyTableCellRender extends FlatCellRender
	{
		/**
		 * Two reusable labels, one styled like an unselected cell and one like a selected cell,
		 * are returned for every cell instead of creating a component per cell.
		 */
		private FlatLabel flatLabel = new FlatLabel();
		private FlatLabel flatLabelSelected = new FlatLabel();
		
		// constructor
		public MyTableCellRender(FlatTable flatTable)
		{
			super(flatTable);

			// color not selected
			flatLabel.getLook().font = flatTable.getLook().cellFont;
			flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
			flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
			flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
			// Cells are centered regardless of the table's own alignment.
			flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
			
			// color selected
			flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The text stays empty for a column that matches none of the three names.
			String text = "";
			// The column is identified by its translated header, so the comparisons below match
			// only while the headers and these labels come from the same messages.
			String columnName = flatTable.tableData.columns.get(column).name;
			if(columnName.equals(Shared.getMessage("Latitude")))
			{
				text = "" + value;
			}
			else if(columnName.equals(Shared.getMessage("Longitude")))
			{
				text = "" + value;
			}
			else if(columnName.equals(Shared.getMessage("Radius")))
			{
				// Radius gets the translated unit appended: a value of 150 renders as 150, a
				// space, then the word for meters. A null value renders as the text null.
				text = value + " " + Shared.getMessage("meters");
			}
	
			if(isSelected)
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
}
