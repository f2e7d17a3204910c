/*
 * Shows a section's configuration: zoom, thickness and offset as numeric fields, and a table of
 * the section's points with their index, x and y. The constructor builds the widgets with
 * initialise, then fills them with reload. reload can be called again later with a newer
 * configuration. timer and edit do nothing here.
 */
package art.client.GUI.components.devices.window.traveltime.section.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.traveltime.section.SectionConfiguration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelSectionConfiguration extends FlatPanel {
	private FlatTableInput tableInput;
	private FlatTable tablePoints;
	
	public PanelSectionConfiguration(SectionConfiguration configuration) {
		initialise();
		reload(configuration);
	}

	public void timer() {
	}
	
	public void edit(boolean activate) {
	}

	/**
	 * A null configuration blanks the three fields but leaves the points table as it was.
	 * Exceptions are swallowed, and repaint and revalidate still run.
	 */
	public void reload(SectionConfiguration deviceConfiguration) {
		try {
			if (deviceConfiguration != null) {
				tableInput.setValue(Shared.getMessage("Zoom"), deviceConfiguration.zoom);
				tableInput.setValue(Shared.getMessage("Thickness"), deviceConfiguration.thickness);
				tableInput.setValue(Shared.getMessage("Offset"), deviceConfiguration.offset);
				// Old rows are cleared first. If lpoints is null, the table stays empty.
				tablePoints.tableData.clearData();
				if (deviceConfiguration.lpoints != null) {
				    List<MyPointIndex> lPointIndex = new ArrayList<MyPointIndex>();
				    // indexOf returns the first equal point, and Point2D.Double compares by
				    // coordinates. So repeated points share the index of their first occurrence:
				    // points A, B, A get indexes 0, 1, 0.
				    for (Point2D.Double point : deviceConfiguration.lpoints)
				        lPointIndex.add(new MyPointIndex(point, deviceConfiguration.lpoints.indexOf(point)));
				    tablePoints.tableData.setData(lPointIndex.toArray());
				}
			} else {
				tableInput.setValue(Shared.getMessage("Zoom"), "");
				tableInput.setValue(Shared.getMessage("Thickness"), "");
				tableInput.setValue(Shared.getMessage("Offset"), "");
			}
		} catch (Exception e) {
		}
		repaint();
		revalidate();
	}
	
	protected void initialise() {
		FlatPanel panelTitle = new FlatPanel();
		FlatTitle title = new FlatTitle(Shared.getMessage("Configuration"), 26);
		
	    panelTitle.setRaisedBorder(0, 1, 0, 0);
	    panelTitle.setLayout(new GridLayout(1, 1));
	    panelTitle.add(title);
	    
		FlatPanel panelBody = new FlatPanel();
		FlatPanel panelLeft = new FlatPanel();
		
		tableInput = new FlatTableInput(200);
		tableInput.addNumericTextField(Shared.getMessage("Zoom"), 0.0, 0.0);
		tableInput.addNumericTextField(Shared.getMessage("Thickness"), 0.0, 0.0);
		tableInput.addNumericTextField(Shared.getMessage("Offset"), 0.0, 0.0);
		
		panelLeft.setRaisedBorder(0, 0, 1, 0);
		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(tableInput.getScrollPane(), BorderLayout.CENTER);
		
		FlatPanel panelRight = new FlatPanel();
		panelRight.setRaisedBorder(1, 0, 0, 0);
		
		tablePoints = new FlatTable();
		// The column keys "index", "x" and "y" match the public fields of MyPointIndex. Each
		// column takes a third of the width.
		tablePoints.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Index"), "index", 0.33f, false, true, SwingConstants.LEFT));
		tablePoints.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("X"), "x", 0.33f, false, true, SwingConstants.LEFT));
		tablePoints.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Y"), "y", 0.33f, false, true, SwingConstants.LEFT));
		
		tablePoints.initialise();
		// Sorting ascending on Index shows the rows in list order.
		tablePoints.tableData.properties.sortNameColumn = Shared.getMessage("Index");
		tablePoints.tableData.properties.sortAscendent = true;
		tablePoints.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tablePoints.setMinimumSize(new Dimension(0, 0));
		tablePoints.setEditable(false);
		tablePoints.allowEditing(false);
		tablePoints.revalidate();
		tablePoints.repaint();
		
		panelRight.setLayout(new BorderLayout());
		panelRight.add(new FlatTitle(Shared.getMessage("Points"), 26), BorderLayout.NORTH);
		panelRight.add(tablePoints, BorderLayout.CENTER);
		
		panelBody.setRaisedBorder(0, 0, 0, 1);
		panelBody.setLayout(new BorderLayout());
		panelBody.add(panelLeft, BorderLayout.NORTH);
		panelBody.add(panelRight, BorderLayout.CENTER);

		// One row with as many columns as components gives the body and the title equal widths,
		// with the title on the right.
		setLayout(new GridLayout(1, 0));
		add(panelBody);
		add(panelTitle);
		
		revalidate();
		repaint();
	}
	
    /**
     * A table row that copies one point's coordinates together with its position in the list.
     */
    private class MyPointIndex {
        public double x, y;
        public int index;
        
        public MyPointIndex(Point2D.Double point, int index) {
            this.x = point.x;
            this.y = point.y;
            this.index = index;
        }
    }
}
