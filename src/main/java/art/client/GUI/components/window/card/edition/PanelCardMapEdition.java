/*
 * Edits one of a card's map lists, chosen by mode from overview, focus and detail, as a table of
 * CardMap rows beside a drop zone. The list field points at the card's own list, and each table
 * row is a MyCardMapBean wrapping a CardMap from it, so writes through a bean land in the card.
 * Dropping .svg or .java files on the drop zone reads their bytes into the selected row's map, and
 * reload() then rebuilds the table so the Svg and Java columns show the change. While a drag
 * hovers, DragPanel swaps its contents for a faded drop icon and puts them back on exit or drop.
 */
package art.client.GUI.components.window.card.edition;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.card.CardEvent;
import art.library.model.transactions.card.CardMap;
import art.library.utils.resources.Resources;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelCardMapEdition extends FlatPanel {

    public static final int MAP_OVERVIEW = 1;
    public static final int MAP_FOCUS = 2;
    public static final int MAP_DETAIL = 3;

    /**
     * Compared against the lowercased extension, so every entry must be lowercase.
     */
    private static final String[] allowedFileExensions = new String[] { "svg", "java" };
    
    /**
     * Assigned the card's own list, not a copy, so rows added to it are added to the card.
     */
    private List<CardMap> lMaps;
    CardEvent card;
    
    private FlatTable tableMaps;
    
    private FlatButton buttonRemoveMap;
    
    public PanelCardMapEdition(int MapMode, CardEvent card) {
    	
        // Any other mode leaves lMaps null, and the isEmpty() call below then throws a
        // NullPointerException.
        switch(MapMode) {
            case MAP_OVERVIEW:
                lMaps = card.overview;
                break;
            case MAP_FOCUS:
                lMaps = card.focus;
                break;
            case MAP_DETAIL:
                lMaps = card.detail;
                break;
        }
        
        // A card with no map yet gets one blank CardMap in its own list, so there is a row to drop
        // the files on; opening the page again adds no other.
        if(lMaps.isEmpty()) {
            lMaps.add(new CardMap());
        }
        
        initialise();
        reload();
    }

    private void initialise() {
        
        FlatSplitPane panelMain = new FlatSplitPane();
        
        FlatPanel panelCenter = new FlatPanel();
        panelCenter.setRaisedBorder(0, 0, 0, 1);
        
        FlatPanel panelRight = new FlatPanel();
        
        FlatPanel panelTableMaps = new FlatPanel();
        tableMaps = new FlatTable();
        // Each column names a getter of MyCardMapBean, the row type that reload() adds, so
        // renaming one of those methods means changing the string here too. The fractions across
        // the seven columns add up to 1.0 (0.3 plus 0.2 plus five times 0.1).
        tableMaps.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getName", 0.3f, false, true, SwingConstants.LEFT));
        tableMaps.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Identifier"), "getIdentifier", 0.2f, false, true, SwingConstants.LEFT));
        tableMaps.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("X"), "getX", 0.1f, false, true, SwingConstants.LEFT));
        tableMaps.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Y"), "getY", 0.1f, false, true, SwingConstants.LEFT));
        tableMaps.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Z"), "getZ", 0.1f, false, true, SwingConstants.LEFT));
        tableMaps.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Svg"), "hasSvgData", 0.1f, false, true, SwingConstants.LEFT));
        tableMaps.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Java"), "hasJavaData", 0.1f, false, true, SwingConstants.LEFT));
        tableMaps.initialise();
        // The sort column is named by its localized header, so it must use the same message as the
        // Name column above.
        tableMaps.tableData.properties.sortNameColumn = Shared.getMessage("Name");
        tableMaps.tableData.properties.sortAscendent = true;
        // Single selection matches the drop handler, which uses only the first selected row.
        tableMaps.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableMaps.addFlatTableListener(new MyFlatTableListener());
        tableMaps.setEditable(false);
        tableMaps.allowEditing(false);
        
        panelTableMaps.setRaisedBorder(0, 0, 1, 0);
        panelTableMaps.setLayout(new BorderLayout());
        panelTableMaps.add(tableMaps, BorderLayout.CENTER);
        
        
        // A DragPanel records what is added to its CENTER and SOUTH slots below, so it can put
        // them back after a drag.
        DragPanel panelMapData = new DragPanel();

        FlatPanel panelLoadFiles = new FlatPanel();
        panelLoadFiles.setPreferredSize(new Dimension(0, 200));
        panelLoadFiles.setRaisedBorder(1, 0, 1, 0);
        
        
       
        FlatPanel panelButtons = new FlatPanel();
        
        MyButtonActionListener listener = new MyButtonActionListener();
        
        FlatButton buttonCreateMap = new FlatButton();
        // MyButtonActionListener tells the buttons apart by these names.
        buttonCreateMap.setName("CREATE");
        buttonCreateMap.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/newmap.png"));
        buttonCreateMap.addActionListener(listener);
        buttonCreateMap.getLook().horizontalAlignment = SwingConstants.CENTER;
        
        buttonRemoveMap = new FlatButton();
        buttonRemoveMap.setName("REMOVE");
        buttonRemoveMap.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonRemoveMap.addActionListener(listener);
        buttonRemoveMap.getLook().horizontalAlignment = SwingConstants.CENTER;
        
        panelButtons.setRaisedBorder(1, 0, 0, 0);
        panelButtons.setPreferredSize(new Dimension(0, 35));
        panelButtons.setLayout(new GridLayout(1, 2));
        panelButtons.add(getButtonBorders(buttonCreateMap));
        panelButtons.add(getButtonBorders(buttonRemoveMap));
        
        panelMapData.setLayout(new BorderLayout());
        panelMapData.add(panelLoadFiles, BorderLayout.CENTER);
        panelMapData.add(panelButtons, BorderLayout.SOUTH);
        
        
        panelRight.setRaisedBorder(0, 1, 0, 0);
        panelRight.setLayout(new BorderLayout());
        panelRight.add(panelTableMaps, BorderLayout.CENTER);
        panelRight.add(panelMapData, BorderLayout.SOUTH);
        
        
        panelMain.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        panelMain.setOneTouchExpandable();
        panelMain.setLeftComponent(panelCenter);
        panelMain.setRightComponent(panelRight);
        // The split starts at half. The listener below sets the divider to 0.7 on every hierarchy
        // change of the pane, such as being added to a parent or shown, and it does so each time
        // one fires.
        panelMain.setDividerLocation(0.5);
        
        panelMain.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                ((FlatSplitPane) e.getSource()).setDividerLocation(0.7d);
            }
        });
        
        this.setRaisedBorder(0, 1, 1, 0);
        this.setLayout(new BorderLayout());
        this.add(panelMain, BorderLayout.CENTER);
        this.revalidate();
        this.repaint();
    }

    private void reload() {
        
        // Clearing first keeps rows from doubling, since every call adds one row per map.
        tableMaps.tableData.clearData();
        
        for(CardMap map : lMaps) {
            // Each bean wraps the CardMap itself, so a bean's setters change the card's own data.
            tableMaps.tableData.addData(new MyCardMapBean(map));
        }
        
        tableMaps.repaint();
    }

    private FlatPanel getButtonBorders(Component com) {
        FlatPanel bordersPanel = new FlatPanel();
        bordersPanel.setRaisedBorder(0, 1, 0, 1);
        bordersPanel.setLayout(new BorderLayout());
        bordersPanel.add(com);
        return bordersPanel;
    }

    private class MyButtonActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            
            String buttonName = ((FlatButton) e.getSource()).getName();
            
            switch(buttonName) {
	            case "CREATE":
	            	
	            	break;
	            case "REMOVE":
	            	
	                    
	                break;
            }
        }
    }
    
    private class MyFlatTableListener extends FlatTableListener {
    	@Override
    	public void doubleClick(Object[] objects) {
    		
    	}
    	
    	@Override
    	public void selection(Object[] objects) {
    		
    		// Enables removal only while at least one row is selected. An empty selection disables
    		// it.
    		buttonRemoveMap.setEnabled(objects.length > 0);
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
    
    private class MyDragDropPanel extends FlatPanel {
    	FlatPanel parentPanel;
    	
    	public MyDragDropPanel(FlatPanel parentPanel) {
    		this.parentPanel = parentPanel;
    	}
    	
    	public void showPanel() {
    		
    	}
    	
    	public void hidePanel() {
    		
    	}
    }
    
    /**
     * The row object for the table. The column getters read from the wrapped CardMap, and the
     * setters write into it.
     */
    private class MyCardMapBean {
        private CardMap map;
        
        public MyCardMapBean(CardMap map) {
            this.map = map;
        }
        
        public boolean hasSvgData() {
        	// True only for a non-null array of at least one byte, so an empty file that was read
        	// in counts as no data.
        	return map.svg != null && map.svg.length > 0;
        }
        
        public boolean hasJavaData() {
        	return map.java != null && map.java.length > 0;
        }
        
        public CardMap getMap() {
            return map;
        }
        
        public void setSvgData(File svgFile) {
        	try {
        		// The field is assigned only after the whole file has been read. If reading
        		// throws, the exception is caught and map.svg keeps its former value.
        		map.svg = Files.readAllBytes(svgFile.toPath());
        	} catch (Exception e) {
        		
        	}
        }
        
        public void setJavaData(File javaFile) {
        	try {
        		// As with setSvgData, a failed read leaves map.java as it was.
        		map.java = Files.readAllBytes(javaFile.toPath());
        	} catch (Exception e) {
        		
        	}
        }
        
        public String getName() {
            return map.name;
        }
        
        public String getIdentifier() {
            return map.identifier;
        }
        
        public double getX() {
            return map.x;
        }
        
        public double getY() {
            return map.y;
        }
        
        public double getZ() {
            return map.z;
        }
    }
    
    private class DragPanel extends FlatPanel {
		
		FlatLabel labelDrop;
		
		boolean isShowingImage;
		
		Component topPanel;
		Component centerPanel;
		Component bottomPanel;
	    
		public DragPanel() {
			initialise();
		}
		
		// Remembers the components so they can be restored after a drag
		@Override
		public void add(Component comp, Object constraints) {
			
	    	// Only String constraints for NORTH, CENTER or SOUTH are recorded, and a later add to
	    	// the same slot replaces the recorded one. Every component is still passed on to the
	    	// normal add.
	    	if(constraints instanceof String) {
		    	switch((String) constraints) {
		    		case BorderLayout.NORTH:
		    			topPanel = comp;
		    			break;
		    		case BorderLayout.CENTER:
		    			centerPanel = comp;
		    			break;
		    		case BorderLayout.SOUTH:
		    			bottomPanel = comp;
		    			break;
		    	}
	    	}
	    	super.add(comp, constraints);
		}
		
	    private void initialise() {
	    	
	    	this.topPanel = null;
	    	this.centerPanel = null;
	    	this.bottomPanel = null;
	    	
	    	isShowingImage = false;
	    	labelDrop = new FlatLabel();
	    	
			Image selectedImage = Resources.getResourceImage("data/art.client/icons/128x128/drag.png");
			// Redraws the drag icon into an ARGB image of the same size at 0.3 alpha with
			// SRC_OVER, so the drop hint shows at 30 percent opacity.
			BufferedImage img = new BufferedImage(selectedImage.getWidth(null), selectedImage.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			Composite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);
			g.setComposite(composite);
			g.drawImage(selectedImage, 0, 0, null);
			g.dispose();
			selectedImage = img;
			
			labelDrop.setIcon(new ImageIcon(img));
			labelDrop.getLook().horizontalAlignment = SwingConstants.CENTER;
			labelDrop.getLook().margin = new Insets(10, 10, 10, 10);
			labelDrop.revalidate();
	    	
	    	// As the SOUTH part of panelRight, this panel gets a height of 250, and that layout
	    	// stretches its width.
	    	this.setPreferredSize(new Dimension(0, 250));
	    	
	    	this.setLayout(new BorderLayout());
	    	this.setDropTarget(new DropTarget() {
	    		@Override
	    		public synchronized void dragEnter(DropTargetDragEvent dtde) {
	    			
	    			// Replaces the normal contents with the faded icon while files hover over the
	    			// panel; dragExit and drop put them back.
	    			loadDragImage();
	    			super.dragEnter(dtde);
	    		}
	    		
	    		@Override
	    		public synchronized void drop(final DropTargetDropEvent evt) {
	    			
	    			// The contents are restored first, so they come back even if reading the drop
	    			// then fails.
	    			loadPanels();
	    			
	    			try {
	    				evt.acceptDrop(DnDConstants.ACTION_COPY);
	    				// A transfer that is not a file list throws here. The catch below then
	    				// skips every file, and reload() still runs. Files handled before a
	    				// failure keep the data already read.
	    				List<File> droppedFiles = (List<File>) evt.getTransferable()
	    						.getTransferData(DataFlavor.javaFileListFlavor);
	    				
	    				for(File file : droppedFiles) {
	    					
	    					// Nothing is stored unless a row is selected. The dot test covers the
	    					// whole path, so a dot only in a folder name, as in /maps/a.b/plan,
	    					// gives the extension "b/plan". That is not allowed, so the file is
	    					// skipped.
	    					if(tableMaps.getSelectedData().length > 0 && file.getAbsolutePath().contains(".")) {
		    					// For example, /maps/Plan.SVG gives "SVG", which is lowercased to
		    					// "svg", so setSvgData runs.
		    					String extension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1);
		    					
		    					if(Arrays.asList(PanelCardMapEdition.allowedFileExensions).contains(extension.toLowerCase())) {
		    						// With single selection this is the one selected row. Files of
		    						// the same type overwrite each other, so if a.svg comes before
		    						// b.svg in the dropped list, b's bytes are kept.
		    						MyCardMapBean cardMapBean = (MyCardMapBean) tableMaps.getSelectedData()[0];
		    						
		    						switch(extension.toLowerCase()) {
		    							case "svg":
		    								cardMapBean.setSvgData(file);
		    								break;
		    							case "java":
		    								cardMapBean.setJavaData(file);
		    								break;
		    						}
		    					}
	    					}
	    				}
	    			} catch (Exception e) {
	    				
	    			}
	    			
	    			// Rebuilds the rows so the Svg and Java columns reflect the bytes just read.
	    			PanelCardMapEdition.this.reload();
	    		}
	    		
	    		@Override
	    		public synchronized void dragExit(DropTargetEvent dte) {
	    			
	    			loadPanels(); 
	    			super.dragExit(dte);
	    		}
	    	});
	    }
	    
	    private void loadPanels() {
	    	
	    	isShowingImage = false;
	    	// Everything is cleared before re-adding, since the drop icon is sitting in the CENTER
	    	// slot the real content needs.
	    	removeAll();
	    	revalidate();
	    	
	    	if(topPanel != null) {
	    		// super.add bypasses the recording override above, so restoring leaves the
	    		// remembered components as they are.
	    		super.add(topPanel, BorderLayout.NORTH);
	    	}
	    	if(centerPanel != null) {
	    		super.add(centerPanel, BorderLayout.CENTER);
	    	}
	    	if(bottomPanel != null) {
	    		super.add(bottomPanel, BorderLayout.SOUTH);
	    	}
	    	
	    	revalidate();
	    	repaint();
	    }
	    
	    private void loadDragImage() {
	    	
	    	isShowingImage = true;
	    	removeAll();
	    	revalidate();
	    	
    		// Added through super.add so the label is not recorded as the center component, which
    		// would stop loadPanels from restoring the real one.
    		super.add(labelDrop, BorderLayout.CENTER);
	    	
	    	revalidate();
	    	repaint();
	    }
	}
}
