/*
 * Edits the text overlay of a camera on-screen display: the message, font family, size and style,
 * position, foreground and background colours, and alignment. initialise builds the property table
 * plus two clickable colour swatches. reload copies a CameraInformationOSDText into the rows and
 * swatches, then binds each row to the matching field of that object. Picking a colour writes the
 * new colour string straight into the object held at that moment and calls reload again, which
 * refreshes the swatches and rows from the stored values. Exceptions inside reload are caught and
 * ignored, and the panel repaints either way.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatCanvas;
import art.library.gui.flat.FlatColorPicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDText;
import art.library.utils.ArticGraphics;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PanelTranscoderInformationOSDDataText extends FlatPanel {

	/**
	 * Shared with both colour listeners, which write into whatever object this field holds when a
	 * colour is picked, not the object present when the popup opened.
	 */
	private CameraInformationOSDText cameraInformationOSDText = null;

	private FlatTableInput table = null;

	/**
	 * Swatches whose background shows the current colour; clicking one opens a colour picker
	 * seeded with that colour.
	 */
	private FlatCanvas canvasForeground = null;
	private FlatCanvas canvasBackground = null;

	public PanelTranscoderInformationOSDDataText(CameraInformationOSDText CameraInformationOSDText) {
		this.cameraInformationOSDText = CameraInformationOSDText;

		initialise();
	}

	public void edit(boolean value) {
		table.setEditable(value);
	}

	public void reload(CameraInformationOSDText CameraInformationOSDText) {
		try {
			this.cameraInformationOSDText = CameraInformationOSDText;

			table.setValue(Shared.getMessage("Message"), CameraInformationOSDText.text);

			table.setValue(Shared.getMessage("Font name"), CameraInformationOSDText.fontName);
			table.setValue(Shared.getMessage("Font size"), CameraInformationOSDText.fontSize);
			table.setValue(Shared.getMessage("Font style"), CameraInformationOSDText.fontStyle);

			// Both coordinates are truncated to int for display, so a stored 100.9 shows as 100.
			table.setValue(Shared.getMessage("Position x"), (int) CameraInformationOSDText.x);
			table.setValue(Shared.getMessage("Position y"), (int) CameraInformationOSDText.y);

			table.setValue(Shared.getMessage("Horizontal alingment"), CameraInformationOSDText.horizontalAlingment);
			table.setValue(Shared.getMessage("Vertical alingment"), CameraInformationOSDText.verticalAlingment);

			// The stored colour strings are converted by ArticGraphics.getRGBA, with 16 passed as
			// given. They appear as swatch backgrounds rather than as table values.
			canvasForeground.setBackground(ArticGraphics.getRGBA(CameraInformationOSDText.foreground,16));
			canvasBackground.setBackground(ArticGraphics.getRGBA(CameraInformationOSDText.background,16));

			table.setField(Shared.getMessage("Message"), CameraInformationOSDText, "text");

			table.setField(Shared.getMessage("Font name"), CameraInformationOSDText, "fontName");
			table.setField(Shared.getMessage("Font size"), CameraInformationOSDText, "fontSize");
			// Font style is the only row bound with setFieldIndex instead of setField. Its combo
			// lists plain, bold, italic and bold italic in that order.
			table.setFieldIndex(Shared.getMessage("Font style"), CameraInformationOSDText, "fontStyle");

			table.setField(Shared.getMessage("Position x"), CameraInformationOSDText, "x");
			table.setField(Shared.getMessage("Position y"), CameraInformationOSDText, "y");

			table.setField(Shared.getMessage("Horizontal alingment"), CameraInformationOSDText, "horizontalAlingment");
			table.setField(Shared.getMessage("Vertical alingment"), CameraInformationOSDText, "verticalAlingment");
		} catch (Exception e) {}

		repaint();
	}

	private void initialise() {

		canvasForeground = new FlatCanvas();

		canvasForeground.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				FlatCanvas canvas = (FlatCanvas) e.getSource();

				FlatColorPicker colorPicker = new FlatColorPicker(true,true);

				colorPicker.addColorListener(colorModel -> {

					// The swatch updates at once. The next line keeps the low 24 bits of getRGB
					// and appends the alpha as two hex digits, so opaque red (getRGB 0xFFFF0000,
					// alpha 255) is saved as #FF0000FF.
					canvas.setBackground(colorModel.getColor());
					// Stored as #RRGGBBAA
					cameraInformationOSDText.foreground = String.format("#%06X", colorModel.getColor().getRGB() & 0xFFFFFF) + String.format("%02X", colorModel.getColor().getAlpha());
					// Reloading rebinds every row to the same object and repaints both swatches
					// from the saved strings.
					reload(cameraInformationOSDText);
				});

				// Seeds the picker with the swatch's current colour, so it opens on the stored
				// value.
				colorPicker.setColor(canvas.getBackground());

				FlatPopupMenu popupColor = new FlatPopupMenu();
				popupColor.setPreferredSize(new Dimension(564, 248));
				popupColor.add(colorPicker);

				// The x offset of width minus 564 lines the popup's right edge up with the
				// swatch's right edge, just below it. The 564 matches the preferred popup width
				// set above.
				popupColor.show(canvas, canvas.getWidth() - 564, canvas.getHeight());
			}
		});
		
		canvasBackground = new FlatCanvas();

		canvasBackground.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				FlatCanvas canvas = (FlatCanvas) e.getSource();

				FlatColorPicker colorPicker = new FlatColorPicker(true,true);

				colorPicker.addColorListener(colorModel -> {

					// Same flow as the foreground swatch, but the result goes into the background
					// string.
					canvas.setBackground(colorModel.getColor());
					// Stored as #RRGGBBAA
					cameraInformationOSDText.background = String.format("#%06X", colorModel.getColor().getRGB() & 0xFFFFFF) + String.format("%02X", colorModel.getColor().getAlpha());
					reload(cameraInformationOSDText);
				});

				colorPicker.setColor(canvas.getBackground());

				FlatPopupMenu popupColor = new FlatPopupMenu();
				popupColor.setPreferredSize(new Dimension(564, 248));
				popupColor.add(colorPicker);

				popupColor.show(canvas, canvas.getWidth() - 564, canvas.getHeight());
			}
		});

		FlatPanel panel = new FlatPanel();

		table = new FlatTableInput(175);

		String[] fontTypes = new String[] { 
			Shared.getMessage("Font plain"), 
			Shared.getMessage("Font bold"), 
			Shared.getMessage("Font italic"),  
			Shared.getMessage("Font bold italic") 
		};

		String[] horizontalAlingment = new String[] { 
			Shared.getMessage("LEFT"), 
			Shared.getMessage("CENTER"), 
			Shared.getMessage("RIGHT") 
		};
		String[] verticalAlingment = new String[] { 
			Shared.getMessage("TOP"), 
			Shared.getMessage("CENTER"), 
			Shared.getMessage("BOTTOM") 
		};

		table.addTitle(Shared.getMessage("Text"), 22);

		table.addTextField(Shared.getMessage("Message"), 22);

		// Font family choices come from the fonts installed on the local machine, so the list
		// differs between machines.
		table.addComboBox(Shared.getMessage("Font name"),
				GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(), 22);
		table.addNumericTextField(Shared.getMessage("Font size"), 1.0, 128.0, 22);
		table.addComboBox(Shared.getMessage("Font style"), fontTypes, 22);

		// Position x is limited to 0 through 3840 and position y to 0 through 2196.
		table.addNumericTextField(Shared.getMessage("Position x"), 0.0, 3840.0, 22);
		table.addNumericTextField(Shared.getMessage("Position y"), 0.0, 2196.0, 22);
		
		table.addComponent(Shared.getMessage("Foreground"),canvasForeground, 22);
		table.addComponent(Shared.getMessage("Background"),canvasBackground, 22);

		table.addComboBox(Shared.getMessage("Horizontal alingment"), horizontalAlingment, 22);
		table.addComboBox(Shared.getMessage("Vertical alingment"), verticalAlingment, 22);

		table.revalidate();
		table.repaint();
		// The height is read after revalidate so that it covers every row added above. The width
		// of 0 leaves the width to the BorderLayout.
		panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));

		panel.setLayout(new BorderLayout());
		panel.add(table.getScrollPane(), BorderLayout.CENTER);
		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
	}
}
