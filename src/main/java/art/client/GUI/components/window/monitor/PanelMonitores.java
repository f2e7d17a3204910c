/*
 * Arranges up to twenty Monitor panels in one of fourteen layouts chosen by a byte code. The
 * constructor creates the twenty monitors once into listPanelMonitor but adds none of them, so the
 * panel stays empty until changeLayout is called. Each changeLayout call clears the panel. It then
 * either sets a GridLayout and adds the first N monitors in list order, or places chosen monitors
 * by index with GridBagLayout or nested 2x2 panels and returns early. The same Monitor instances
 * are reused across every layout change, so a monitor keeps its state when the layout changes.
 */
package art.client.GUI.components.window.monitor;

import art.library.gui.flat.FlatPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Panel that arranges monitors in selectable layouts.
 * 
 */
@SuppressWarnings("serial")
public class PanelMonitores extends FlatPanel{
	
	/**
	 * Layout codes accepted by changeLayout, numbered 0 to 13; in the plain grid layouts the first
	 * number of the name is the GridLayout row count, so 3x1 is three rows of one column and 4x5
	 * is four rows of five columns.
	 */
	public static final byte LAYOUT_MONITORS_1x1=0;
	public static final byte LAYOUT_MONITORS_3x1=1;
	public static final byte LAYOUT_MONITORS_4x1=2;
	public static final byte LAYOUT_MONITORS_3x2=3;
	public static final byte LAYOUT_MONITORS_4x2=4;
	public static final byte LAYOUT_MONITORS_2x2=5;
	public static final byte LAYOUT_MONITORS_3x3=6;
	public static final byte LAYOUT_MONITORS_4x4=7;
	public static final byte LAYOUT_MONITORS_1_5=8;
	public static final byte LAYOUT_MONITORS_1_7=9;
	public static final byte LAYOUT_MONITORS_2x2_2x2_1_1=10;
	public static final byte LAYOUT_MONITORS_2x2_2x2_2x2_1=11;
	public static final byte LAYOUT_MONITORS_2x2_1_1_1=12;
	public static final byte LAYOUT_MONITORS_4x5=13;

	/**
	 * Code of the last layout passed to changeLayout; it is set before the switch, so it holds
	 * even a code that no case matches.
	 */
	public int selectedLayout = LAYOUT_MONITORS_1x1;

	/**
	 * Fixed pool of monitors indexed 0 to 19, filled by initialise; every layout picks monitors
	 * from it by index, and 20, used by 4x5, is the largest count any layout needs.
	 */
	public ArrayList <Monitor> listPanelMonitor = new ArrayList <Monitor>();
	
	/**
	 * Default constructor.
	 * 
	 */
	public PanelMonitores(){
		super();
		
		initialise();		
	}
	
	private void initialise(){
		getLook().background = new Color(50,50,50);
		revalidate();
		
		// Twenty monitors are made, each given its index; a monitor whose constructor throws is
		// printed and skipped, which moves every later monitor one place down in the list.
		for(int i=0; i< 20; i++){
			try{
				listPanelMonitor.add(new Monitor(i));
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Change layout.
	 * @param layout layout to change
	 */
	public void changeLayout(byte layout){
		// w and h start as the current panel size and are replaced by a cell size only in the two
		// GridBagLayout cases that set preferred sizes.
		int w=getWidth(), h = getHeight();

		selectedLayout=layout;
		int numberMonitors=1;
		// Clearing first keeps the previous arrangement out of the new one; monitors still inside
		// a nested panel from an earlier layout leave it when added here again, because adding a
		// component to a container takes it from its old parent.
		removeAll();
		
		// A code that matches no case keeps the current layout manager and, with numberMonitors
		// still 1, only monitor 0 is added by the final loop.
		switch(layout){
		case LAYOUT_MONITORS_1x1:
			setLayout(new GridLayout(1,1));
			numberMonitors=1;
			break;
			
		case LAYOUT_MONITORS_3x1:
			setLayout(new GridLayout(3,1));
			numberMonitors=3;
			
			break;
			
		case LAYOUT_MONITORS_4x1:
			setLayout(new GridLayout(4,1));
			numberMonitors=4;
			
			break;
			
		case LAYOUT_MONITORS_3x2:
			// GridLayout fills row by row, so with 3 rows and 2 columns the final loop puts
			// monitors 0 and 1 in the top row, 2 and 3 in the middle and 4 and 5 at the bottom.
			setLayout(new GridLayout(3,2));
			numberMonitors=6;
				
			break;
			
		case LAYOUT_MONITORS_4x2:
			setLayout(new GridLayout(4,2));
			numberMonitors=8;
			
			break;
			
		case LAYOUT_MONITORS_2x2:
			setLayout(new GridLayout(2,2));
			numberMonitors=4;
			
			break;
			
		case LAYOUT_MONITORS_3x3:
			setLayout(new GridLayout(3,3));
			numberMonitors=9;
			
			break;
			
		case LAYOUT_MONITORS_4x4:
			setLayout(new GridLayout(4,4));
			numberMonitors=16;
			
			break;


		// One large monitor with five small ones on a 3x3 cell grid: monitors 0 to 2 fill the top
		// row, 3 and 4 the left column below it, and monitor 5 spans the lower right 2x2 block.
		case LAYOUT_MONITORS_1_5:

			numberMonitors=6;
			
			// Each cell asks for a third of the current size; for a 900x600 panel the small
			// monitors ask for 300x200 and the large one for 600x400, and before the panel is
			// sized these are 0. Equal weights let GridBagLayout share any extra space.
			w = getWidth()/3;
			h = getHeight()/3;
			
			setLayout(new GridBagLayout());
			
			// One constraints object is reused for every add; GridBagLayout stores its own copy on
			// each add, so changing fields afterwards does not move monitors already placed.
			GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();		
			
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			listPanelMonitor.get(0).setPreferredSize(new Dimension(w,h));
			add(listPanelMonitor.get(0), gridBagConstraints);
			
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			listPanelMonitor.get(1).setPreferredSize(new Dimension(w,h));
			add(listPanelMonitor.get(1), gridBagConstraints);
			
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			listPanelMonitor.get(2).setPreferredSize(new Dimension(w,h));
			add(listPanelMonitor.get(2), gridBagConstraints);
			
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			listPanelMonitor.get(3).setPreferredSize(new Dimension(w,h));
			add(listPanelMonitor.get(3), gridBagConstraints);
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			listPanelMonitor.get(4).setPreferredSize(new Dimension(w,h));
			add(listPanelMonitor.get(4), gridBagConstraints);
			
			
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.gridheight = 2;
			listPanelMonitor.get(5).setPreferredSize(new Dimension(w*2,h*2));
			add(listPanelMonitor.get(5), gridBagConstraints);
			
			// Returning skips the final loop, which would add these monitors again without their
			// constraints.
			return;
					
		//LAYOUT_MONITORS_1_7
		case LAYOUT_MONITORS_1_7:
			
			numberMonitors=8;
			
			w = getWidth()/4;
			h = getHeight()/4;
			
			setLayout(new GridBagLayout());
			
			gridBagConstraints = new java.awt.GridBagConstraints();		
			
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			listPanelMonitor.get(0).setPreferredSize(new Dimension(w,h));
			add(listPanelMonitor.get(0), gridBagConstraints);
			
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			listPanelMonitor.get(1).setPreferredSize(new Dimension(w,h));
			add(listPanelMonitor.get(1), gridBagConstraints);
			
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			listPanelMonitor.get(2).setPreferredSize(new Dimension(w,h));
			add(listPanelMonitor.get(2), gridBagConstraints);
			
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			listPanelMonitor.get(3).setPreferredSize(new Dimension(w,h));
			add(listPanelMonitor.get(3), gridBagConstraints);
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			listPanelMonitor.get(4).setPreferredSize(new Dimension(w,h));
			add(listPanelMonitor.get(4), gridBagConstraints);
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			listPanelMonitor.get(5).setPreferredSize(new Dimension(w,h));
			add(listPanelMonitor.get(5), gridBagConstraints);
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			listPanelMonitor.get(6).setPreferredSize(new Dimension(w,h));			
			add(listPanelMonitor.get(6), gridBagConstraints);
			
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.gridheight = 3;
			listPanelMonitor.get(7).setPreferredSize(new Dimension(w*3,h*3));
			add(listPanelMonitor.get(7), gridBagConstraints);
			return;
			
		// Outer 2x2 grid whose top cells are nested 2x2 panels, the left holding monitors 0, 1, 4,
		// 5 and the right 2, 3, 6, 7, so the eight small monitors read as two rows of four;
		// monitors 8 and 9 fill the bottom row.
		case LAYOUT_MONITORS_2x2_2x2_1_1:
			numberMonitors=10;
			
			JPanel monitoresPanel1 = new JPanel();
			// Non-opaque so the nested panel does not paint over the background behind it.
			monitoresPanel1.setOpaque(false);
			monitoresPanel1.setLayout(new GridLayout(2,2));
			monitoresPanel1.add(listPanelMonitor.get(0));
			monitoresPanel1.add(listPanelMonitor.get(1));
			monitoresPanel1.add(listPanelMonitor.get(4));
			monitoresPanel1.add(listPanelMonitor.get(5));
			
			JPanel monitoresPanel2 = new JPanel();
			monitoresPanel2.setOpaque(false);
			monitoresPanel2.setLayout(new GridLayout(2,2));
			monitoresPanel2.add(listPanelMonitor.get(2));
			monitoresPanel2.add(listPanelMonitor.get(3));
			monitoresPanel2.add(listPanelMonitor.get(6));
			monitoresPanel2.add(listPanelMonitor.get(7));
			
			setLayout(new GridLayout(2,2));
			add(monitoresPanel1);
			add(monitoresPanel2);
			add(listPanelMonitor.get(8));
			add(listPanelMonitor.get(9));			
			return;
			
			
			
		// Top-left cell is a nested 2x2 of monitors 0 to 3; monitors 4, 5 and 6 fill the other
		// three cells of the outer 2x2 grid in row order.
		case LAYOUT_MONITORS_2x2_1_1_1:
			numberMonitors=7;
			
			JPanel monitoresPanel = new JPanel();
			monitoresPanel.setOpaque(false);
			monitoresPanel.setLayout(new GridLayout(2,2));
			monitoresPanel.add(listPanelMonitor.get(0));
			monitoresPanel.add(listPanelMonitor.get(1));
			monitoresPanel.add(listPanelMonitor.get(2));
			monitoresPanel.add(listPanelMonitor.get(3));
			
			setLayout(new GridLayout(2,2));
			add(monitoresPanel);
			add(listPanelMonitor.get(4));
			add(listPanelMonitor.get(5));
			add(listPanelMonitor.get(6));
			return;
			
			
		// Thirteen monitors on a 4x4 cell grid: the nested loop puts monitors 0 to 7 in the top
		// two rows, four per row, with apuntador advancing once per add.
		case LAYOUT_MONITORS_2x2_2x2_2x2_1:				
			numberMonitors=13;
			
			setLayout(new GridBagLayout());
			
			gridBagConstraints = new java.awt.GridBagConstraints();		
			
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			
			int apuntador = 0;
			for(int i=0; i<2; i++){
				for(int j=0; j<4; j++){
					gridBagConstraints.gridx = j;
					gridBagConstraints.gridy = i;
					gridBagConstraints.gridwidth = 1;
					gridBagConstraints.gridheight = 1;
					this.add(listPanelMonitor.get(apuntador++), gridBagConstraints);
				}
			}
			
			// Monitors 8 to 11 fill columns 0 and 1 of rows 2 and 3, and monitor 12 spans the 2x2
			// block at columns 2 and 3 of those rows.
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			this.add(listPanelMonitor.get(apuntador++), gridBagConstraints);
			
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			this.add(listPanelMonitor.get(apuntador++), gridBagConstraints);
			
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			this.add(listPanelMonitor.get(apuntador++), gridBagConstraints);

			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.gridheight = 1;
			this.add(listPanelMonitor.get(apuntador++), gridBagConstraints);
			
			
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.gridheight = 2;
			this.add(listPanelMonitor.get(apuntador++), gridBagConstraints);
			
			return;
			
			
		case LAYOUT_MONITORS_4x5:
			// Uses the whole pool: 4 rows of 5 columns holding monitors 0 to 19.
			setLayout(new GridLayout(4,5));
			numberMonitors=20;
			
			break;
		

		}//switch
		

		
		// Adds the first numberMonitors monitors in list order to the grid set above, which places
		// them left to right and top to bottom; any exception from an add is ignored and the loop
		// goes on with the next index.
		for(int i=0; i<numberMonitors;i++){
			try{
				add(listPanelMonitor.get(i));
			}
			catch(Exception e){
				
			}
		}		
	}
}
