/*
 * Presents one layout window of a Mura device, and the source it shows, as a read-only table of
 * labelled rows. initialise creates every row once, and reload then copies the window object's
 * values and its source's details into those rows by label. Rows are looked up by their translated
 * label text, so each label must stay unique. A trailing space is what separates the stream-region
 * rows from the position rows, and the source's "Number " from the window's "Number".
 */
package art.client.GUI.components.devices.window.cctv.mura.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

public class PanelMuraStatusWindow extends FlatPanel {
	private Mura mura = null;
	private MuraConfigurationLayoutWindow muraStatusLayoutWindow = null;
	private FlatTableInput table = null;
	
	public PanelMuraStatusWindow(Mura mura, MuraConfigurationLayoutWindow muraStatusLayoutWindow) {
		this.mura = mura;
		this.muraStatusLayoutWindow = muraStatusLayoutWindow;
		initialise();
		// Rows must exist before reload addresses them by label, hence this order.
		reload();
	}

	/**
	 * Values are filled in two independent try blocks. A failure in the window block, such as a
	 * non-numeric brightness string, skips the rest of that block but still lets the source rows
	 * be filled.
	 */
	public void reload() {
		try {
			table.setEditable(Shared.getMessage("Number"),false);
			table.setEditable(Shared.getMessage("Group"),false);
			table.setEditable(Shared.getMessage("Name"),false);
			table.setEditable(Shared.getMessage("Type"),false);
			table.setEditable(Shared.getMessage("Description"),false);
			
			table.setValue(Shared.getMessage("Number"), muraStatusLayoutWindow.number);
			table.setValue(Shared.getMessage("Z order"), muraStatusLayoutWindow.Z);
			table.setValueIndex(Shared.getMessage("Filtering"), getFilteringIndex(muraStatusLayoutWindow.windowFiltering));
			table.setValue(Shared.getMessage("Alpha"), muraStatusLayoutWindow.alpha);

			// When position or stream region is null, those rows keep whatever values they held
			// before rather than being cleared.
			if (muraStatusLayoutWindow.position != null) {
				table.setValue(Shared.getMessage("Top"), muraStatusLayoutWindow.position.top);
				table.setValue(Shared.getMessage("Left"), muraStatusLayoutWindow.position.left);
				table.setValue(Shared.getMessage("Bottom"), muraStatusLayoutWindow.position.bottom);
				table.setValue(Shared.getMessage("Right"), muraStatusLayoutWindow.position.right);
			}
			if (muraStatusLayoutWindow.streamRegion != null) {
				table.setValue(Shared.getMessage("Top "), muraStatusLayoutWindow.streamRegion.top);
				table.setValue(Shared.getMessage("Left "), muraStatusLayoutWindow.streamRegion.left);
				table.setValue(Shared.getMessage("Bottom "), muraStatusLayoutWindow.streamRegion.bottom);
				table.setValue(Shared.getMessage("Right "), muraStatusLayoutWindow.streamRegion.right);
			}
			FlatButton buttonBackground = (FlatButton) table.getComponentValue(Shared.getMessage("Background color"));
			buttonBackground.getLook().colorBackground = getColor(muraStatusLayoutWindow.backgroundColor);
			// Both the normal and the disabled background get the colour, so it shows in either
			// button state.
			buttonBackground.getLook().colorBackgroundDisabled = getColor(muraStatusLayoutWindow.backgroundColor);
			buttonBackground.revalidate();

			// Missing image settings get defaults that are written back into the window object
			// itself, not only into the display.
			if (muraStatusLayoutWindow.brightness == null) { muraStatusLayoutWindow.brightness = "50"; }
			if (muraStatusLayoutWindow.contrast == null) { muraStatusLayoutWindow.contrast = "50"; }
			if (muraStatusLayoutWindow.hue == null) { muraStatusLayoutWindow.hue = "0"; }
			if (muraStatusLayoutWindow.saturation == null) { muraStatusLayoutWindow.saturation = "50"; }

			((FlatSlider2) table.getComponentValue(Shared.getMessage("Brightness"))).setValue(0, Integer.parseInt(muraStatusLayoutWindow.brightness), 100);
			((FlatSlider2) table.getComponentValue(Shared.getMessage("Contrast"))).setValue(0, Integer.parseInt(muraStatusLayoutWindow.contrast), 100);
			((FlatSlider2) table.getComponentValue(Shared.getMessage("Hue"))).setValue(-180, Integer.parseInt(muraStatusLayoutWindow.hue), 180);
			((FlatSlider2) table.getComponentValue(Shared.getMessage("Saturation"))).setValue(0, Integer.parseInt(muraStatusLayoutWindow.saturation), 100);
			((FlatSlider2) table.getComponentValue(Shared.getMessage("Brightness"))).setField(muraStatusLayoutWindow,"brightness");
			((FlatSlider2) table.getComponentValue(Shared.getMessage("Contrast"))).setField(muraStatusLayoutWindow,"contrast");
			((FlatSlider2) table.getComponentValue(Shared.getMessage("Hue"))).setField(muraStatusLayoutWindow,"hue");
			((FlatSlider2) table.getComponentValue(Shared.getMessage("Saturation"))).setField(muraStatusLayoutWindow,"saturation");
			
		} catch (Exception e) { }
		try {
			// The source is looked up in the device configuration by the window's source
			// reference. If nothing is found, the following dereference throws, and the source
			// rows keep their old values.
			MuraConfigurationSource source = mura.getDeviceConfiguration().getSource(muraStatusLayoutWindow.source);
			table.setValue(Shared.getMessage("Number "), ""+source.number);
			table.setValue(Shared.getMessage("Group"), source.group);
			table.setValue(Shared.getMessage("Name"), source.name);
			table.setValue(Shared.getMessage("Type"), source.getSourceType());
			table.setValue(Shared.getMessage("Description"), source.description);
		} catch (Exception e) { }
		repaint();
	}
	private void initialise() {
		FlatPanel panel = new FlatPanel();
		// The table is built in display order. Titles start sections, and each add call's last
		// argument is the row height.
		table = new FlatTableInput(200);
		
		// The order of this list must match the indices returned by getFilteringIndex.
		String[] filtering = new String[]{Shared.getMessage("Nearest"),Shared.getMessage("Bilinear"),Shared.getMessage("Constant"),Shared.getMessage("Gaussian"),Shared.getMessage("Pyramidal"),Shared.getMessage("Anisotropic")};
		table.addTitle(Shared.getMessage("Window configuration"),24);
		table.addNumericTextField(Shared.getMessage("Number"),0.0,65535.0,22);
		table.addNumericTextField(Shared.getMessage("Z order"),0.0,65535.0,22);
		table.addComboBox(Shared.getMessage("Filtering"),filtering,22);
		table.addNumericTextField(Shared.getMessage("Alpha"),0.0,255.0,22);
		table.addButton(Shared.getMessage("Background color"),"",24);
		table.addTitle(Shared.getMessage("Position"),24);
		table.addNumericTextField(Shared.getMessage("Top"),-65535.0,65535.0,22);
		table.addNumericTextField(Shared.getMessage("Left"),-65535.0,65535.0,22);
		table.addNumericTextField(Shared.getMessage("Bottom"),-65535.0,65535.0,22);
		table.addNumericTextField(Shared.getMessage("Right"),-65535.0,65535.0,22);
		table.addTitle(Shared.getMessage("Stream region"),24);
		table.addNumericTextField(Shared.getMessage("Top "),0.0,65535.0,22);
		table.addNumericTextField(Shared.getMessage("Left "),0.0,65535.0,22);
		table.addNumericTextField(Shared.getMessage("Bottom "),0.0,65535.0,22);
		table.addNumericTextField(Shared.getMessage("Right "),0.0,65535.0,22);
		table.addTitle(Shared.getMessage("Image settings"),24);
		table.addComponent(Shared.getMessage("Brightness"),new FlatSlider2(0,100),22);
		table.addComponent(Shared.getMessage("Contrast"),new FlatSlider2(0,100),22);
		table.addComponent(Shared.getMessage("Hue"),new FlatSlider2(0,100),22);
		table.addComponent(Shared.getMessage("Saturation"),new FlatSlider2(0,100),22);
		table.addTitle(Shared.getMessage("Source "),24);
		table.addTextField(Shared.getMessage("Number "),22);
		table.addTextField(Shared.getMessage("Group"),22);
		table.addTextField(Shared.getMessage("Name"),22);
		table.addTextField(Shared.getMessage("Type"),22);
		table.addTextField(Shared.getMessage("Description"),22);
		// The whole table is made read-only here, and reload further marks the source text fields
		// as not editable.
		table.setEditable(false);
		table.revalidate();
		
		panel.setLayout(new BorderLayout());
		panel.add(table.getScrollPane(),BorderLayout.CENTER);
		// The panel asks for the table's full height plus one pixel. Width 0 leaves the width to
		// the enclosing BorderLayout.
		panel.setPreferredSize(new Dimension(0,table.getDimensionHeight()+1));

		setLayout(new BorderLayout());
		add(panel,BorderLayout.CENTER);
	}
	/**
	 * Matches case-insensitively against the combo order built in initialise; for example,
	 * "bilinear" gives 1. Unknown text gives 0, and so does null, through the caught exception.
	 */
	private int getFilteringIndex(String value) {
		try {
			if (value.equalsIgnoreCase("Nearest")) return 0;
			else if (value.equalsIgnoreCase("Bilinear")) return 1;
			else if (value.equalsIgnoreCase("Constant")) return 2;
			else if (value.equalsIgnoreCase("Gaussian")) return 3;
			else if (value.equalsIgnoreCase("Pyramidal")) return 4;
			else if (value.equalsIgnoreCase("Anisotropic")) return 5;
			else return 0;
		} catch (Exception e) {
			return 0;
		}
				
	}
	// Colour string holds two prefix characters followed by AABBGGRR hex; the result is always opaque
	private Color getColor(String color) {
		try {
			// The parsed alpha is immediately overwritten with 255. For example, "0x80FF8000"
			// yields alpha 255, blue 0xFF, green 0x80 and red 0x00, that is Color(0,128,255).
			int alpha = Integer.parseInt(color.substring(2,4),16); alpha = 255;
			int blue = Integer.parseInt(color.substring(4,6),16);
			int green = Integer.parseInt(color.substring(6,8),16);
			int red = Integer.parseInt(color.substring(8,10),16);
			return new Color(red,green,blue,alpha);
		} catch (Exception e) {
			// A null string, one shorter than ten characters or one with non-hex digits ends up
			// here as black.
			return Color.black;
		}
	}
}
