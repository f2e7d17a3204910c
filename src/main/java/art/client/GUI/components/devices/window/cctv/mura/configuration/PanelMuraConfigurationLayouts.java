/*
 * Builds the editor panel that lists a wall configuration's layouts and shows one tab per selected
 * layout for editing. The layouts table on the left feeds LayoutTableListener, which rebuilds the
 * right-hand tabbed pane with a PanelMuraConfigurationLayout for each selected row. Sources and
 * camera sequences from the lower-left tabs reach the active layout tab by double click or drag
 * and drop. Toolbar buttons are placed in the enclosing FlatWindow only while the panel is both
 * selected and editing. The ratio and window-addition settings are kept in fields so that tabs
 * created later start with the current values.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.window.cctv.sequences.edit.PanelSequencesInformation;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class PanelMuraConfigurationLayouts extends FlatPanel
{
    /**
     * Passed unchanged to every PanelMuraConfigurationLayout that the table listener creates.
     */
    private Mura mura = null;
    /**
     * Replaced on each reload; addLayout, copyLayout and removeLayout change its llayout list
     * directly before reloading.
     */
    private MuraConfiguration muraConfiguration = null;
    private PanelMuraConfigurationSourceSelection panelMuraConfigurationSourceSelection = null;
    
    private FlatSplitPane flatSplitPane1 = null;
    private FlatSplitPane flatSplitPane2 = null;
    /**
     * Assigned only in LayoutTableListener.selection, so it stays null until a table selection has
     * been handled; setWindowSize and setWindowAddition skip their loops while it is null.
     */
    private FlatTabbedPane flatTabbedPane1 = null;
    private FlatTableVerticalFilter table1 = null;
    private FlatPanel panel1 = null;
    private FlatPanel panel2 = null;
    private FlatPanel panel3 = null;
    
    private FlatButton buttonAddLayout = null;
    private FlatButton buttonCopyLayout = null;
    private FlatButton buttonRemoveLayout = null;
    private FlatButton buttonRatio = null;
    private FlatToggleButton buttonAddWindow = null;
    private FlatButton buttonRatioFree = null;
    private FlatButton buttonRatio11 = null;
    private FlatButton buttonRatio12 = null;
    private FlatButton buttonRatio13 = null;
    private FlatButton buttonRatio14 = null;
    private FlatButton buttonRatio15 = null;
    private FlatPopupMenu popupMenu = null;
    
    /**
     * Set only by reload; it decides whether toolbar buttons are shown and whether the lower split
     * is visible.
     */
    private boolean editing = false;
    /**
     * Set by selection(boolean); selectionInternal needs both this and editing to be true before
     * it adds toolbar buttons.
     */
    private boolean selected = false;
    
    /**
     * Ratio code chosen from the popup: 0 for free, and 1 to 5 for the labels 1:1 to 1:5.
     */
    private int windowSize = 0;
    /**
     * Mirrors the Window addition toggle so that newly built layout tabs receive the same state.
     */
    private boolean windowAddition = false;

    /**
     * Creates the panel with the layouts of the configuration.
     * 
     */
    public PanelMuraConfigurationLayouts(Mura mura, MuraConfiguration muraConfiguration, boolean editing)
    {
        // These two assignments come before initialise, which reads muraConfiguration for the
        // source selection panel; editing and selected still hold false at that point because
        // reload runs afterwards.
        this.mura = mura;
        this.muraConfiguration = muraConfiguration;
        initialise();
        // reload sets editing, fills the table, sizes the split and may add toolbar buttons, so it
        // has to follow initialise, which creates every component it touches.
        reload(muraConfiguration, editing);
    }
    
    /**
     * Sets if the panel display is in selected.
     * 
     * @param value               <code>true</code> to enable the panel, <code>false</code> otherwise.
     */
    public void selection(boolean value)
    {
        // The flag is stored before the internal call because selectionInternal reads it to decide
        // whether to add buttons.
        selected = value;
        if (value)
        {
            selectionInternal();
        }
        else
        {
            deselectionInternal();
        }
    }

    /**
     * Changes the panel display to enable.
     */
    @Override
    public void selection()
    {
        selection(true);
    }

    /**
     * Changes the panel display to disable.
     */
    @Override
    public void deselection()
    {
        selection(false);
    }

    /**
     * Changes the panel display for the selection.
     */
    private void selectionInternal()
    {
        // Clears the toolbar first, so repeated calls do not add the same buttons twice.
        deselectionInternal();
        
        try
        {
            // With no enclosing FlatWindow, getRoot returns null or a different type; the
            // resulting exception is swallowed and no buttons appear.
            if (selected && editing)
            {
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
                window.addButtonSeparator();
                window.addButtonMenu(buttonAddLayout);
                // Copy and Remove are offered only while at least one layout row is selected,
                // because both act on table1's selected data.
                if (table1.getSelectedData().length > 0)
                {
                    window.addButtonMenu(buttonCopyLayout);
                    window.addButtonMenu(buttonRemoveLayout);
                }
                window.addButtonSeparator();
                window.addButtonMenu(buttonRatio);
                window.addButtonMenu(buttonAddWindow);
                window.revalidate();
                window.repaint();
            }            
        }
        catch (Exception e)
        {
            // do nothing
        }
    }
    
	/**
     * Removes the panel display for the deselection.
     */
    private void deselectionInternal()
    {
        try
        {
            // Removes all five buttons whether or not they were added; failures, such as the panel
            // not yet being in a window, are ignored.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonAddLayout);
            window.removeComponentMenu(buttonCopyLayout);
            window.removeComponentMenu(buttonRemoveLayout);
            window.removeComponentMenu(buttonRatio);
            window.removeComponentMenu(buttonAddWindow);
        }
        catch (Exception e)
        {
            // do nothing
        }
    }
    
    /**
     * Reload the panel with the configuration.
     * 
     */
    public void reload(MuraConfiguration muraConfiguration, boolean editing)
    {
        this.muraConfiguration = muraConfiguration;
        this.editing = editing;
        
        // Leaving edit mode un-presses the Window addition toggle. This changes only the button
        // state; the listener that would call setWindowAddition is not triggered by it.
        if (!this.editing)
        {
			buttonAddWindow.setSelected(false);
        }
        
        deselectionInternal();
        
        try
        {
            // Selection is cleared before the data is replaced, so no stale selected rows refer to
            // objects that were removed or replaced.
            table1.table.clearSelection();
            table1.tableData.setData(muraConfiguration.llayout);
        }
        catch (Exception e)
        {
            // do nothing
        }
        
        if (panelMuraConfigurationSourceSelection != null)
        {
            panelMuraConfigurationSourceSelection.reload();
        }

        // Editing shows both halves at a 16-pixel divider placed at half the height (an 800-pixel
        // panel puts it at 400). Otherwise the divider is hidden and placed at the full height,
        // which collapses the Sources and Sequences tabs and leaves only the layouts table.
        if (editing)
        {
            flatSplitPane2.changeDividerSize(16);
            flatSplitPane2.setDividerLocation(this.getHeight() / 2);
        }
        else
        {
            flatSplitPane2.changeDividerSize(0);
            flatSplitPane2.setDividerLocation(this.getHeight());
        }
        
        // Refreshes the Sequences tab from the session's current camera sequence list each time
        // the panel reloads.
        panelSequencesInformation.reload(Shared.model.modelSession.getSessionListCameraSequence());
            
        // Adds the toolbar buttons back if the panel is still selected and editing, now reflecting
        // the new table selection.
        selectionInternal();
        revalidate();
        repaint();
    }
    
    private FlatTableVerticalFilter tableFilterSequences;
    private PanelSequencesInformation panelSequencesInformation;
    
    /**
     * Initialise the panel components.
     */
    private void initialise()
    {
        try
        {
            // buttons
               
            buttonAddLayout = new FlatButton(Shared.getMessage("&Add layout"));    
            // Each button's preferred width is taken from its label text, and its height is left
            // at 0 for the toolbar to decide.
            buttonAddLayout.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-music.png"));
            buttonAddLayout.setPreferredSize(new Dimension(buttonAddLayout.getStringWidth(), 0));
            buttonAddLayout.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					addLayout();
				}
			});
            
            buttonCopyLayout = new FlatButton(Shared.getMessage("&Copy layout"));    
            buttonCopyLayout.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/copy31.png"));
            buttonCopyLayout.setPreferredSize(new Dimension(buttonCopyLayout.getStringWidth(), 0));
            buttonCopyLayout.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					copyLayout();
				}
			});
            
            buttonRemoveLayout = new FlatButton(Shared.getMessage("&Remove layout"));    
            buttonRemoveLayout.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
            buttonRemoveLayout.setPreferredSize(new Dimension(buttonRemoveLayout.getStringWidth(), 0));
            buttonRemoveLayout.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					removeLayout();
				}
			});
            
            buttonRatio = new FlatButton(Shared.getMessage("Window &free"));    
            buttonRatio.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ratio.png"));
            buttonRatio.setPreferredSize(new Dimension(buttonRemoveLayout.getStringWidth(), 0));
            buttonRatio.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					// Builds a new popup on every click, with the six ratio buttons in one column,
					// each row as tall as buttonRatio; a 40-pixel button gives a 240-pixel-high
					// menu.
					popupMenu = new FlatPopupMenu();
		            popupMenu.setLayout(new GridLayout(6, 1));
		            popupMenu.add(buttonRatioFree);
		            popupMenu.add(buttonRatio11);
		            popupMenu.add(buttonRatio12);
		            popupMenu.add(buttonRatio13);
		            popupMenu.add(buttonRatio14);
		            popupMenu.add(buttonRatio15);
		            popupMenu.setPreferredSize(new Dimension(156, buttonRatio.getHeight() * 6));
		            
		            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelMuraConfigurationLayouts.this);
		            // Converts the button's origin into window coordinates, so the popup can open
		            // just below the button by adding the button height to y.
		            Point p = SwingUtilities.convertPoint(buttonRatio, 0, buttonRatio.getY(), window);
		            popupMenu.show(window, p.x, p.y + buttonRatio.getHeight());
				}
			});
            
            buttonRatioFree = new FlatButton(Shared.getMessage("Window &free"));
            buttonRatioFree.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ratio.png"));
            buttonRatioFree.setPreferredSize(new Dimension(buttonRatioFree.getStringWidth(), 0));
            buttonRatioFree.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					buttonRatio.setText(Shared.getMessage("Window &free"));
		            // Each ratio entry relabels buttonRatio with its own text and passes its code
		            // to setWindowSize, which also hides the popup.
		            setWindowSize(0);
				}
			});
            
            buttonRatio11 = new FlatButton(Shared.getMessage("Window 1:&1"));
            buttonRatio11.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ratio.png"));
            buttonRatio11.setPreferredSize(new Dimension(buttonRatio11.getStringWidth(), 0));
            buttonRatio11.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					buttonRatio.setText(Shared.getMessage("Window 1:&1"));
		            setWindowSize(1);
				}
			});
            
            buttonRatio12 = new FlatButton(Shared.getMessage("Window &1:2"));
            buttonRatio12.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ratio.png"));
            buttonRatio12.setPreferredSize(new Dimension(buttonRatio12.getStringWidth(), 0));
            buttonRatio12.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					buttonRatio.setText(Shared.getMessage("Window &1:2"));
		            setWindowSize(2);
				}
			});
            
            buttonRatio13 = new FlatButton(Shared.getMessage("Window 1:&3"));
            buttonRatio13.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ratio.png"));
            buttonRatio13.setPreferredSize(new Dimension(buttonRatio13.getStringWidth(), 0));
            buttonRatio13.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					buttonRatio.setText(Shared.getMessage("Window 1:&3"));
		            setWindowSize(3);
				}
			});
            
            buttonRatio14 = new FlatButton(Shared.getMessage("Window 1:&4"));
            buttonRatio14.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ratio.png"));
            buttonRatio14.setPreferredSize(new Dimension(buttonRatio14.getStringWidth(), 0));
            buttonRatio14.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					buttonRatio.setText(Shared.getMessage("Window 1:&4"));
		            setWindowSize(4);
				}
			});
            
            buttonRatio15 = new FlatButton(Shared.getMessage("Window 1:&5"));
            buttonRatio15.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ratio.png"));
            buttonRatio15.setPreferredSize(new Dimension(buttonRatio15.getStringWidth(), 0));
            buttonRatio15.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					buttonRatio.setText(Shared.getMessage("Window 1:&5"));
		            setWindowSize(5);
				}
			});
            
            buttonAddWindow = new FlatToggleButton(Shared.getMessage("&Window addition"));
            buttonAddWindow.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add-web-page.png"));
            buttonAddWindow.setPreferredSize(new Dimension(buttonAddWindow.getStringWidth(), 0));
            buttonAddWindow.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					// The toggle's state after the click is pushed to every open layout tab.
					setWindowAddition(buttonAddWindow.isSelected());
				}
			});
                 
            // panels
            
            flatSplitPane1   = new FlatSplitPane();
            // flatSplitPane1 divides the left column (layouts table over source tabs) from panel3
            // on the right, which holds the selected layouts' tabs; flatSplitPane2 splits the left
            // column vertically.
            flatSplitPane2   = new FlatSplitPane();
            panel1           = new FlatPanel();  
            table1           = new FlatTableVerticalFilter("Table layouts");  
            // Both columns read the layout fields named group and name, and rows are sorted by
            // Name in ascending order.
            table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Group"), "group", 0.5F, false, true, 2));
            table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Name"), "name", 0.5F, false, true, 2));
            table1.initialise();
            table1.tableData.properties.sortNameColumn = Shared.getMessage("Name");
            table1.tableData.properties.sortAscendent = true;
            // Multiple-interval selection lets several layouts be opened as tabs, copied or
            // removed at once.
            table1.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            table1.addFlatTableListener(new LayoutTableListener());
            table1.setEditable(true);
            table1.allowEditing(false);
            panel1.setLayout(new BorderLayout());
            panel1.add(table1, BorderLayout.CENTER);
            panel1.add(new FlatTitle(Shared.getMessage("Layouts"), 24), BorderLayout.NORTH);
            panel1.setMinimumSize(new Dimension(0, 0));
            panel1.setPreferredSize(new Dimension(400, 0));
            panel1.setRaisedBorder(0, 0, 1, 0);
            
            panel2           = new FlatPanel();  
            
            panelSequencesInformation = new PanelSequencesInformation();
            panelSequencesInformation.addFlatTreeListener(new FlatTreeListener()
            {
				public void keyPressed(KeyEvent event)
				{			
				}

				@Override
				public void selected(List<Object> listObjects)
				{
				}

				@Override
				public void doubleClick(Object object)
				{
					// Double-clicking a sequence in the Sequences tab sends it to the layout tab
					// currently shown on the right; other tree objects are ignored.
					if (object != null)
					{
						PanelTreeFolderObjects.MyTreePathObject path = (PanelTreeFolderObjects.MyTreePathObject) object;
						if (path.getObject() instanceof CameraInformationSequence)
						{
							PanelMuraConfigurationLayout panelMuraConfigurationLayout = (PanelMuraConfigurationLayout) flatTabbedPane1.getSelectedComponent();
							panelMuraConfigurationLayout.sourceSelection(path.getObject());
						}
					}
				}

				public void tooltip(Object object, Component component, MouseEvent event)
				{
				}

				public void popup(List<Object> lselectedObject, Component component, MouseEvent event)
				{
				}

				public void dragDrop(Object object)
				{
				}

				public void dragging(Object object)
				{
				}
				
				public void checked()
				{
				}
            });
            
            // This local tabbed pane holds the Sources and Sequences tabs under the layouts table
            // and is distinct from the field of the same name, which holds the layout tabs.
            FlatTabbedPane flatTabbedPane1 = new FlatTabbedPane();               
            // Sources are built from the configuration given to the constructor; reload later
            // calls reload() on this panel instead of recreating it.
            panelMuraConfigurationSourceSelection = new PanelMuraConfigurationSourceSelection(muraConfiguration, editing, selected);
            // MyFlatTreeListener routes double clicks and drag events from the source tree to the
            // active layout tab.
            panelMuraConfigurationSourceSelection.setListener(new MyFlatTreeListener());
            flatTabbedPane1.setDoubleBuffered(true);
            flatTabbedPane1.allowTitleChange(false);
            flatTabbedPane1.addTab(Shared.getMessage("Sources"), panelMuraConfigurationSourceSelection);
            flatTabbedPane1.addTab(Shared.getMessage("Sequences"), panelSequencesInformation);
            
            // layout panel and split pane
            
            panel2.setMinimumSize(new Dimension(0, 0));
            panel2.setLayout(new BorderLayout());
            panel2.add(flatTabbedPane1, BorderLayout.CENTER);
            
            flatSplitPane2.setMinimumSize(new Dimension(0, 0));
            flatSplitPane2.setOrientation(FlatSplitPane.VERTICAL_SPLIT);
            // The two halves of the left column are table1 on top and the Sources/Sequences tabs
            // below, and reload and the resize handler move the divider between them.
            flatSplitPane2.setOneTouchExpandable();
            flatSplitPane2.changeDividerSize(16);
            flatSplitPane2.setLeftComponent(panel1);
            flatSplitPane2.setRightComponent(panel2);
            
            panel3    = new FlatPanel();      
            panel3.setLayout(new BorderLayout());
            panel3.setMinimumSize(new Dimension(0, 0));
            // A zero preferred size lets the split pane give the right side whatever space remains
            // after the fixed left column.
            panel3.setPreferredSize(new Dimension(0, 0));
            panel3.setLayout(new BorderLayout());
            panel3.setDoubleBuffered(true);
            panel3.add(new FlatTitle(Shared.getMessage("Layouts"), 24), BorderLayout.NORTH);
                   
            flatSplitPane1.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(flatSplitPane2);
            flatSplitPane1.setRightComponent(panel3);
            
            // Every resize resets the left column to 400 pixels, matching panel1's preferred
            // width, and reapplies the editing-dependent vertical split as reload does.
            this.addComponentListener(new ComponentAdapter()
            {
                @Override
                public void componentResized(ComponentEvent e)
                {
                    if (flatSplitPane1 != null)
                    {
                        flatSplitPane1.setDividerLocation(400);
                    }
                    if (flatSplitPane2 != null)
                    {
                        if (editing)
                        {
                            flatSplitPane2.changeDividerSize(16);
                            flatSplitPane2.setDividerLocation(getHeight() / 2);
                        }
                        else
                        {
                            flatSplitPane2.changeDividerSize(0);
                            flatSplitPane2.setDividerLocation(getHeight());
                        }
                    }
                    if (panel2 != null)
                    {
                        panel2.setPreferredSize(new Dimension(0, getHeight() / 2));
                    }
                }
            });
            
            this.setLayout(new BorderLayout());
            this.add(flatSplitPane1, BorderLayout.CENTER);
        }
        catch (Exception e)
        {
            // do nothing
        }
    }	
    
    /**
	 * Sets the window size
	 * 
	 */
    private void setWindowSize(int windowSize)
    {
        // The value is stored first, so tabs created later by the table listener start with this
        // ratio.
        this.windowSize = windowSize;
        
        // popupMenu is created by buttonRatio's handler, and the ratio buttons that call this
        // method are reachable only through that popup.
        popupMenu.setVisible(false);
        
        if (flatTabbedPane1 != null)
        {
            for (int i = 0; i < flatTabbedPane1.getTabCount(); i++)
            {
                // Each tab of the field pane is cast to PanelMuraConfigurationLayout; the table
                // listener adds only that type.
                PanelMuraConfigurationLayout panelMuraConfigurationLayout = (PanelMuraConfigurationLayout) flatTabbedPane1.getComponentAt(i);
                panelMuraConfigurationLayout.setWindowSize(windowSize);
            }
        }
    }
        
	/**
	 * Sets the window addition
	 * 
	 */
    private void setWindowAddition(boolean windowAddition)
    {
        // Stored so that tabs built by later table selections receive the same addition state.
        this.windowAddition = windowAddition;
        
        if (flatTabbedPane1 != null)
        {
            for (int i = 0; i < flatTabbedPane1.getTabCount(); i++)
            {
                PanelMuraConfigurationLayout panelMuraConfigurationLayout = (PanelMuraConfigurationLayout) flatTabbedPane1.getComponentAt(i);
                panelMuraConfigurationLayout.setWindowAddition(windowAddition);
            }
        }
    }
	
	/**
	 * Adds a new layout to the configuration.
	 * 
	 */
	private void addLayout()
	{
		try
		{
			// A new layout gets a localized default name and a fixed background color string, then
			// reload rebuilds the table so that it appears as a row.
			MuraConfigurationLayout layout = new MuraConfigurationLayout();
			layout.name = Shared.getMessage("New layout");
			layout.backgroundColor = "0x00000000";
			
			muraConfiguration.llayout.add(layout);
			reload(muraConfiguration, editing);
		}
		catch (Exception e)
		{
			// do nothing
		}
	}
	
	/**
	 * Copies the selected layouts into the configuration.
	 * 
	 */
	private void copyLayout()
	{
		try
		{
			// Each selected layout is passed through Serialization.clone, and the returned object
			// is appended, so a copy is a separate list entry with the same name.
			for (Object object : table1.getSelectedData())
			{
				MuraConfigurationLayout layout = (MuraConfigurationLayout) object;
				// A layout that fails to clone throws and ends the loop; clones already added
				// remain, and the reload at the end is skipped.
				MuraConfigurationLayout clone = (MuraConfigurationLayout) Serialization.clone(layout);
				muraConfiguration.llayout.add(clone);
			}
			reload(muraConfiguration, editing);
		}
		catch (Exception e)
		{
			// do nothing
		}
	}
	
	/**
	 * Removes the selected layouts from the configuration.
	 * 
	 */
	private void removeLayout()
	{
		try
		{
			for (Object object : table1.getSelectedData())
			{
				MuraConfigurationLayout layout = (MuraConfigurationLayout) object;
				// List.remove drops the first element equal to each selected layout; the reload
				// that follows clears the selection and refreshes the table.
				muraConfiguration.llayout.remove(layout);
			}
			reload(muraConfiguration, editing);
		}
		catch (Exception e)
		{
			// do nothing
		}
	}
	
	// listeners

    /**
     * The class <code>LayoutTableListener</code> listens for the table.
     */
    private class LayoutTableListener extends FlatTableListener
    {
        public LayoutTableListener()
        {
        }

        /**
         * Rebuilds the right side from scratch on every selection change: a new tabbed pane with
         * one editor tab per selected layout, each given the current ratio, addition, editing and
         * selected state.
         */
        public void selection(Object[] objects)
        {
        	// Toolbar buttons are removed first and restored at the end, once the Copy and Remove
        	// buttons can reflect the new selection.
        	PanelMuraConfigurationLayouts.this.deselectionInternal();
            
            try
            {
                flatTabbedPane1 = new FlatTabbedPane();
                flatTabbedPane1.setDoubleBuffered(true);
                flatTabbedPane1.allowTitleChange(false);
                
                for (Object object : objects)
                {
                    MuraConfigurationLayout layout = (MuraConfigurationLayout)object;
                    // The editor receives table1 and the new tabbed pane along with the shared
                    // source selection panel, so all tabs work against the same sources.
                    PanelMuraConfigurationLayout panelMuraConfigurationLayout = new PanelMuraConfigurationLayout(mura, muraConfiguration, layout, panelMuraConfigurationSourceSelection, new Component[] {table1, flatTabbedPane1}, windowSize, windowAddition, editing, selected);
                    flatTabbedPane1.addTab(layout.name, panelMuraConfigurationLayout);
                }
                
                panel3.removeAll();
                panel3.add(new FlatTitle(Shared.getMessage("Selected layouts"), 24), BorderLayout.NORTH);
                panel3.add(flatTabbedPane1, BorderLayout.CENTER);
                panel3.revalidate();
                panel3.repaint();
            }            
            catch (Exception e)
            {
            	// If building a tab fails, the right side keeps only its title and none of the
            	// selected layouts are shown.
            	panel3.removeAll();
                panel3.add(new FlatTitle(Shared.getMessage("Selected layouts"), 24), BorderLayout.NORTH);
                panel3.revalidate();
                panel3.repaint();
            }
            
            // Calls selection(), which marks the panel selected and re-adds the toolbar buttons.
            PanelMuraConfigurationLayouts.this.selection();
            // Reapplies the toggle state, because the tabs were just rebuilt and setWindowAddition
            // now sees the new pane.
            setWindowAddition(buttonAddWindow.isSelected());
        }

        public void doubleClick(Object[] objects)
        {	
        }

        public void modified(Object object)
        {
        }

        public void add(int index)
        {
        }

        public void delete(Object[] objects, KeyEvent evt)
        {
        }

        public void button(Object source, Object[] objects)
        {
        }
    }
    
    /**
     * Connects the source selection tree to whichever layout tab is showing; only double click,
     * drop and dragging do any work.
     */
    private class MyFlatTreeListener extends FlatTreeListener
    {
    	@Override
        public void selected(List<Object> listObjects)
        {
    		// unused
        }
    	
    	public void popup(List<Object> lselectedObject, Component component, MouseEvent event)
    	{
    		// unused
    	}
    	
    	public void tooltip(Object object, Component component, MouseEvent event)
    	{
    		// unused
    	}
    	
    	public void keyPressed(KeyEvent event)
    	{
    		// unused
    	}
    	
    	public void checked()
    	{
    		// unused
    	}
        
        @Override
        public void doubleClick(Object object)
        {
        	try
        	{
        		// The tree object is unwrapped from MyTreePathObject and handed to the visible
        		// layout tab; if no tab exists the exception is swallowed.
        		PanelMuraConfigurationLayout panelMuraConfigurationLayout = (PanelMuraConfigurationLayout) flatTabbedPane1.getSelectedComponent();
        		panelMuraConfigurationLayout.sourceSelection(((PanelTreeFolderObjects.MyTreePathObject)object).getObject());
        	}
        	catch (Exception e)
        	{
        		// do nothing
        	}
        }
    	
        public void dragDrop(Object object)
        {
        	try
        	{
        		// The dropped object is passed on as received, without unwrapping, to the active
        		// layout tab's sourceDragDrop.
        		PanelMuraConfigurationLayout panelMuraConfigurationLayout = (PanelMuraConfigurationLayout) flatTabbedPane1.getSelectedComponent();
        		panelMuraConfigurationLayout.sourceDragDrop(object);
        	}
        	catch (Exception e)
        	{
        		// do nothing
        	}
        }
        
        public void dragging(Object object)
        {
        	try
        	{
        		// Drag progress goes to the active layout tab; errors are ignored, just as they
        		// are for drops and double clicks.
        		PanelMuraConfigurationLayout panelMuraConfigurationLayout = (PanelMuraConfigurationLayout) flatTabbedPane1.getSelectedComponent();
        		panelMuraConfigurationLayout.sourceDragging(object);
        	}
        	catch (Exception e)
        	{
        		// do nothing
        	}
        }
    }
}
