/*
 * Displays one configured Mura layout. A top strip holds a read-only table with the layout's group
 * and name, and below it a PanelMuraActionsLayoutDiagram sits in a padded panel. Everything is
 * built once in the constructor. No method here refreshes the values, so changes to the layout
 * need a new panel.
 */
package art.client.GUI.components.devices.window.cctv.mura.layouts;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public class PanelMuraActionsLayout extends FlatPanel {

	private Mura mura = null;
	private MuraConfigurationLayout layoutConfiguration = null;
	private boolean selected = false;
	private boolean editing = false;
	private FlatTableInput tableLayout = null;
	private FlatPanel panelDiagram = null;
	private PanelMuraActionsLayoutDiagram panelMuraActionsLayoutDiagram = null;
	
	public PanelMuraActionsLayout(Mura mura, MuraConfigurationLayout layoutConfiguration) throws Exception {
		this.mura = mura;
		this.layoutConfiguration = layoutConfiguration;
		initialise();
	}

	private void initialise() {
		try {
			// Layout table ---------------------------------------------------------------------------------------------------------------------
			FlatPanel panelTop = new FlatPanel();
			FlatPanel panelTable = new FlatPanel();
			// The values are copied in once from layoutConfiguration. The table is then made
			// read-only and revalidated, so its computed height includes both rows.
			tableLayout = new FlatTableInput(125);
			tableLayout.addTextField(Shared.getMessage("Group"), 22);
			tableLayout.addTextField(Shared.getMessage("Name"), 22);
			tableLayout.setValue(Shared.getMessage("Group"), layoutConfiguration.group);
			tableLayout.setValue(Shared.getMessage("Name"), layoutConfiguration.name);
			tableLayout.setEditable(false);
			tableLayout.revalidate();
			panelTable.setLayout(new BorderLayout());
			panelTable.add(tableLayout.getScrollPane(),BorderLayout.CENTER);
			// The strip's preferred height is the table height plus one. With BorderLayout.NORTH
			// the strip keeps that height and is stretched to full width, so the zero width has no
			// effect.
			panelTop.setPreferredSize(new Dimension(0,tableLayout.getDimensionHeight()+1));
			panelTop.setLayout(new BorderLayout());
			panelTop.add(panelTable,BorderLayout.CENTER);
			// Raised border on the bottom edge only, separating the strip from the diagram below.
			panelTop.setRaisedBorder(0, 0, 1, 0);
			// Diagram --------------------------------------------------------------------------------------------------------------------------
			panelDiagram = new FlatPanel();
			// The diagram receives both the device and the layout configuration, so it can draw
			// this layout on the Mura's wall.
			panelMuraActionsLayoutDiagram = new PanelMuraActionsLayoutDiagram(mura,layoutConfiguration);
			
			// Zero minimum and preferred sizes stop the diagram from asking for space. As the
			// CENTER component it simply takes whatever is left below the top strip.
			panelDiagram.setMinimumSize(new Dimension(0, 0));
			panelDiagram.setPreferredSize(new Dimension(0, 0));
			panelDiagram.setLayout(new BorderLayout());
			panelDiagram.add(panelMuraActionsLayoutDiagram,BorderLayout.CENTER);
			// Leaves a 12-pixel empty margin on every side around the diagram.
			panelDiagram.setBorder(new EmptyBorder(new Insets(12, 12, 12, 12)));
			// The diagram panel and this panel use the same content background colour from the
			// look design, marked opaque so the colour is painted.
			panelDiagram.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
			panelDiagram.getLook().opaque = true;
			panelDiagram.revalidate();
			// Main -----------------------------------------------------------------------------------------------------------------------------
			this.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
			this.getLook().opaque = true;
			this.revalidate();
			// Raised border on all four sides frames the whole layout panel.
			setRaisedBorder(1, 1, 1, 1);
			setLayout(new BorderLayout());
			// NORTH is sized to the strip's preferred height, and CENTER gets the rest of the
			// panel.
			add(panelTop,BorderLayout.NORTH);
			add(panelDiagram,BorderLayout.CENTER);
		} catch (Exception e){}
	}
	
}
