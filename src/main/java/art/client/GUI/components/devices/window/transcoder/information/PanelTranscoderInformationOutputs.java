/*
 * Lists a transcoder's outputs in a two-column table (number and parameters) next to an edit panel
 * in a horizontal split. The list is managed through New, Accept and Delete buttons placed in the
 * owning window's menu. Selecting rows loads the first selected output into the edit panel. Accept
 * takes the edited record from that panel, adds it to loutput unless the list already contains it,
 * and rebuilds the table. Delete removes every selected output. The buttons are added only while
 * the panel is editable, and edit(false) removes them. Every change is made in place on the
 * VideoTranscoderInformation given to the constructor or to the latest reload.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationOutput;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelTranscoderInformationOutputs extends FlatPanel {

    private FlatButton buttonNew = null;
    private FlatButton buttonAccept = null;
    private FlatButton buttonDelete = null;

    private FlatSplitPane flatSplitPane1 = null;

    /**
     * Owner of the loutput list that the table displays and the buttons change in place.
     */
    private VideoTranscoderInformation transcoderInformation;    
    private FlatTableVerticalFilter table;

    private PanelTranscoderInformationOutputsEdit panelTranscoderInformationOutputsEdit;

    /**
     * Gates selection, so the menu buttons are added only while this is true. It is
     * package-private, not private.
     */
    boolean editable = false;
    
    public PanelTranscoderInformationOutputs(VideoTranscoderInformation transcoderInformation) {
        this.transcoderInformation = transcoderInformation;
        initialiseButtons();
        initialise();
    }

    private void initialiseButtons() {
        //ADD
        buttonNew = new FlatButton(Shared.getMessage("&New"));
        buttonNew.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-alt-24.png"));
        buttonNew.setPreferredSize(new Dimension(buttonNew.getStringWidth(), 0));
        buttonNew.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                panelTranscoderInformationOutputsEdit.clearRecord();
            }
        });

        //Accept
        buttonAccept = new FlatButton(Shared.getMessage("&Accept"));
        buttonAccept.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
        buttonAccept.setPreferredSize(new Dimension(buttonAccept.getStringWidth(), 0));
        buttonAccept.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The contains check keeps an output that is already in loutput from being added a
                // second time. The table is rebuilt from the full list in either case.
                VideoTranscoderInformationOutput videoTranscoderInformationOutput = panelTranscoderInformationOutputsEdit.getRecord();
                if (!transcoderInformation.loutput.contains(videoTranscoderInformationOutput)){
                    transcoderInformation.loutput.add(videoTranscoderInformationOutput);
                }
                // The table receives a fresh array from loutput, so it has to be reset like this
                // after every change to the list.
                table.tableData.setData(transcoderInformation.loutput.toArray());
                table.revalidate();
				table.repaint();
            }
        });
            
        //ELIMINAR
        buttonDelete = new FlatButton(Shared.getMessage("&Delete"));
        buttonDelete.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
        buttonDelete.setPreferredSize(new Dimension(buttonDelete.getStringWidth(), 0));
        buttonDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Every selected row is removed, not only the first, and each is removed from
                // loutput by object.
                for (Object object : table.getSelectedData()) {
                    VideoTranscoderInformationOutput videoTranscoderInformationOutput = (VideoTranscoderInformationOutput) object;
                    transcoderInformation.loutput.remove(videoTranscoderInformationOutput);
                }
                table.tableData.setData(transcoderInformation.loutput.toArray());
                table.revalidate();
				table.repaint();
            }
        });
    }

    /**
     * A null argument is still stored, but the method returns before touching the table, so the
     * earlier rows stay on screen.
     */
    public void reload(VideoTranscoderInformation transcoderInformation){
        
        this.transcoderInformation = transcoderInformation;
        if (transcoderInformation== null) return;

        try {
            // Selection is cleared before the data is replaced. A failure here is logged at INFO
            // level and the reload goes on.
            table.table.clearSelection();	
        }                
        catch(Exception ex) { Logger.getLogger(PanelTranscoderInformationOutputs.class.getName()).log(Level.INFO, "", ex);}

        table.tableData.setData(transcoderInformation.loutput.toArray());
        table.revalidate();
        table.repaint();
        // Empties the edit panel so it no longer shows an output from the earlier data.
        panelTranscoderInformationOutputsEdit.clearRecord();
    }

    /**
     * Passes the flag down to the edit panel; switching editing off also takes the buttons out of
     * the window menu.
     */
    public void edit(boolean value) {
        editable = value;
        panelTranscoderInformationOutputsEdit.edit(editable);
        if(!editable) deselection();
    }
    
    @Override
    public void selection() {
        // deselection runs first so that repeated selection calls do not add the buttons twice.
        // Any exception, including a root that is not a FlatWindow, is swallowed.
        if (!editable) return;
        deselection();
        try {
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(new FlatButton[]{buttonNew});
            window.addButtonMenu(new FlatButton[]{buttonAccept});
            window.addButtonMenu(new FlatButton[]{buttonDelete});
        } catch (Exception ex){}                
    }

    @Override
    public void deselection() {
        // Removes the three buttons from the root window's menu, and ignores any exception raised
        // while doing so.
        try {
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonNew});
            window.removeComponentMenu(new Component[]{buttonAccept});
            window.removeComponentMenu(new Component[]{buttonDelete});
            
        } catch (Exception ex){}	
    }

    private void initialise() {

        setLayout(new BorderLayout());

		FlatLabel header = new FlatLabel(Shared.getMessage("Outputs"));
		header.getLook().horizontalAlignment = SwingConstants.CENTER;
		header.revalidate();
		
		FlatPanel panelHeader = new FlatPanel();
		panelHeader.setLayout(new BorderLayout());
		panelHeader.setPreferredSize(new Dimension(28, 28));
		panelHeader.setMatteBorder(0, 0, 1, 0);
		panelHeader.add(header, BorderLayout.CENTER);
		
		add(panelHeader, BorderLayout.NORTH);

        // The key string is passed to the table as given.
        table = new FlatTableVerticalFilter("table.permissionsdevice");

		TableDataColumn numberColumn = new TableDataColumn();
        
        numberColumn.editable = false;
		numberColumn.maxWidth = 9999;
		numberColumn.minWidth = 0;
		numberColumn.name = Shared.getMessage("Number");
		numberColumn.tooltip = Shared.getMessage("Number");
		numberColumn.visibility = true;
		// The widht values of the two columns, 0.1 here and 0.9 for parameters, add up to 1.
		numberColumn.widht = 0.1f;
        numberColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        numberColumn.editorType = TableDataColumn.EDITOR_TEXT;
        // Names the property of each output object that this column reads; parameters below works
        // the same way.
        numberColumn.field = "number";
        numberColumn.horizontalAlingment = SwingConstants.CENTER;

        table.tableData.addTableColumn(numberColumn);


        TableDataColumn parametersColumn = new TableDataColumn();

        parametersColumn.editable = false;
		parametersColumn.maxWidth = 9999;
		parametersColumn.minWidth = 0;
		parametersColumn.name = Shared.getMessage("Parameters");
		parametersColumn.tooltip = Shared.getMessage("Parameters");
		parametersColumn.visibility = true;
		parametersColumn.widht = 0.9f;
        parametersColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        parametersColumn.editorType = TableDataColumn.EDITOR_TEXT;
        parametersColumn.field = "parameters";
        parametersColumn.horizontalAlingment = SwingConstants.LEFT;

        table.tableData.addTableColumn(parametersColumn);

        // Called only after both columns are added, so the column set must be complete before this
        // point.
        table.initialise();

		table.setMinimumSize(new Dimension(0, 0));

        // The table itself is view-only; all changes go through the edit panel and the three
        // buttons.
        table.setEditable(false);
        table.allowEditing(false);
        table.setDeletable(false);
        table.setNewable(false);

        // Multiple selection lets Delete remove several outputs at once, while the edit panel
        // shows only the first of them.
        table.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		table.addFlatTableListener(new MyFlatTableSourceListener());

		flatSplitPane1 = new FlatSplitPane();
		flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane1.setOneTouchExpandable();
		flatSplitPane1.changeDividerSize(16);
		flatSplitPane1.setPreferredSize(new Dimension(0, 0));

		// Built after the table but before any button can be clicked, so the button listeners
		// never see it unset.
		panelTranscoderInformationOutputsEdit = new PanelTranscoderInformationOutputsEdit();
		panelTranscoderInformationOutputsEdit.setPreferredSize(new Dimension(400, 0));
		panelTranscoderInformationOutputsEdit.setMinimumSize(new Dimension(0, 0));

		flatSplitPane1.setLeftComponent(table);
		flatSplitPane1.setRightComponent(panelTranscoderInformationOutputsEdit);

		add(flatSplitPane1, BorderLayout.CENTER);
    }


	/**
	 * Only selection events are handled; the other table callbacks do nothing.
	 */
	private class MyFlatTableSourceListener extends FlatTableListener {

		@Override
		public void selection(Object[] objects) {
			// Clears the window-level selection before loading a record into the edit panel.
			DeviceWindow windowDevice = (DeviceWindow) SwingUtilities.getRoot(PanelTranscoderInformationOutputs.this);
			windowDevice.deselection();

			// With no selection, a new empty VideoTranscoderInformationOutput is loaded so that
			// the edit panel starts blank.
			if (objects != null && objects.length > 0) {
				VideoTranscoderInformationOutput videoTranscoderInformation = (VideoTranscoderInformationOutput) objects[0];
				panelTranscoderInformationOutputsEdit.reload(videoTranscoderInformation);
			}else{
				panelTranscoderInformationOutputsEdit.reload(new VideoTranscoderInformationOutput());
			}          
		}

		@Override
		public void modified(Object object) {
		}

		@Override
		public void doubleClick(Object[] objects) {
		}

		@Override
		public void add(int number) {
		}

		@Override
		public void delete(Object[] objects, KeyEvent evt) {
		}

		@Override
		public void button(Object source, Object[] objects) {
		}
	}
}
