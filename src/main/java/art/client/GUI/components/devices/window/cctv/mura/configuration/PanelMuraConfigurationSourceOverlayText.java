/*
 * Builds an editor panel for one text overlay of a video source: a table with rows for message,
 * alignment, blending, background mode, three colors, font, proportional mode, timings and alpha.
 * initialise creates the rows and hooks the three color buttons to popup color pickers. reload
 * then fills each row from the overlay object and binds it back, so edits are written straight
 * into that shared object. Enumerated settings are stored as strings and shown as combo indices;
 * the three index getters and three change methods convert between the two. Colors move between
 * java.awt.Color and an "0xAABBGGRR" hex string.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatColorPicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.colorpicker.model.ColorModel;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationOverlayText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Holds no copy of the overlay settings: every edit goes straight into the overlay object passed
 * in, which the caller also holds.
 */
public class PanelMuraConfigurationSourceOverlayText extends FlatPanel
{
    private MuraConfiguration muraConfiguration = null;
    /**
     * Overlay model that reload reads from and that the table bindings and color pickers write
     * into.
     */
    private MuraConfigurationOverlayText overlayConfiguration = null;
    /**
     * Input table built once in initialise; reload reaches each row by its translated label, so
     * labels must match between the two methods.
     */
    private FlatTableInput table = null;
    private Component[] components = null;
    /**
     * Decides whether reload makes the table editable; initialise always leaves it read-only
     * first.
     */
    private boolean editing = false;
    private boolean selected = false;

    /**
     * initialise must run first, because reload reads rows from the table it creates.
     */
    public PanelMuraConfigurationSourceOverlayText(MuraConfiguration muraConfiguration, MuraConfigurationOverlayText overlayConfiguration, boolean editing, boolean selected)
    {
        this.muraConfiguration = muraConfiguration;
        this.overlayConfiguration = overlayConfiguration;
        this.editing = editing;
        this.selected = selected;
        initialise();
        reload();
    }

    /**
     * Stores the flag and then calls the matching internal hook; selection() and deselection() are
     * shorthands for true and false.
     */
    public void selection(boolean value)
    {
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

    public void selection()
    {
        selection(true);
    }

    public void deselection()
    {
        selection(false);
    }

    private void selectionInternal()
    {
    }

    private void deselectionInternal()
    {
    }

    /**
     * Loads every row from the overlay and then binds the rows back to it. The whole body is one
     * try block with an empty catch, so the first exception ends the load silently. An example is
     * a null proportionalMode. Any rows after that point stay unfilled and unbound.
     */
    public void reload()
    {
        try
        {
            table.setEditable(editing);
            table.setValue(Shared.getMessage("Message"), overlayConfiguration.text);
            // The three combo rows take positions, not strings; an unknown or null stored value
            // shows as position 0.
            table.setValueIndex(Shared.getMessage("Alignment"), getAlignmentIndex(overlayConfiguration.alignment));
            table.setValueIndex(Shared.getMessage("Blending type"), getBlendingTypeIndex(overlayConfiguration.blendingType));
            table.setValueIndex(Shared.getMessage("Background mode"), getbackgroundModeIndex(overlayConfiguration.backgroundMode));
            table.setValue(Shared.getMessage("Font name"), overlayConfiguration.faceName);
            table.setValue(Shared.getMessage("Font size"), overlayConfiguration.fontSize);
            // The check box is ticked only when the stored string is "Proportional", ignoring
            // case; any other text shows unticked.
            table.setValue(Shared.getMessage("Proportional mode"), overlayConfiguration.proportionalMode.equalsIgnoreCase("Proportional"));
            table.setValue(Shared.getMessage("Scroll speed"), overlayConfiguration.scrollSpeed);
            table.setValue(Shared.configuration.getMessage("Blinking duration On"), overlayConfiguration.blinkingDurationOn);
            table.setValue(Shared.configuration.getMessage("Blinking duration Off"), overlayConfiguration.blinkingDurationOff);
            table.setValue(Shared.getMessage("Alpha"), overlayConfiguration.alpha);
            // The color rows show no text; their button background is the color swatch. The
            // disabled color is set too, so the swatch still shows when the table is read-only.
            FlatButton buttonForeground = (FlatButton) table.getComponentValue(Shared.getMessage("Foreground color"));
            buttonForeground.getLook().colorBackground = getColor(overlayConfiguration.textColor);
            buttonForeground.getLook().colorBackgroundDisabled = getColor(overlayConfiguration.textColor);
            buttonForeground.revalidate();
            FlatButton buttonBackground = (FlatButton) table.getComponentValue(Shared.getMessage("Background color"));
            buttonBackground.getLook().colorBackground = getColor(overlayConfiguration.backgroundColor);
            buttonBackground.getLook().colorBackgroundDisabled = getColor(overlayConfiguration.backgroundColor);
            buttonBackground.revalidate();
            FlatButton buttonDestination = (FlatButton) table.getComponentValue(Shared.getMessage("Dst color key"));
            buttonDestination.getLook().colorBackground = getColor(overlayConfiguration.dstColorKey);
            buttonDestination.getLook().colorBackgroundDisabled = getColor(overlayConfiguration.dstColorKey);
            buttonDestination.revalidate();
            // Plain rows are bound to overlay fields by field name. The combo rows and the check
            // box are bound to this panel's change methods by method name. These strings must keep
            // matching the field and method names.
            table.setField(Shared.getMessage("Message"), overlayConfiguration, "text");
            // setFieldIndex is used for the combo rows, so the bound method receives the selected
            // position, not the displayed text.
            table.setFieldIndex(Shared.getMessage("Alignment"), this, "changeAlignment");
            table.setFieldIndex(Shared.getMessage("Blending type"), this, "changeBlendingType");
            table.setFieldIndex(Shared.getMessage("Background mode"), this, "changeBackgroundMode");
            table.setField(Shared.getMessage("Font name"), overlayConfiguration, "faceName");
            table.setField(Shared.getMessage("Font size"), overlayConfiguration, "fontSize");
            table.setField(Shared.getMessage("Proportional mode"), this, "changeProportionalMode");
            table.setField(Shared.getMessage("Scroll speed"), overlayConfiguration, "scrollSpeed");
            table.setField(Shared.configuration.getMessage("Blinking duration On"), overlayConfiguration, "blinkingDurationOn");
            table.setField(Shared.configuration.getMessage("Blinking duration Off"), overlayConfiguration, "blinkingDurationOff");
            table.setField(Shared.getMessage("Alpha"), overlayConfiguration, "alpha");
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Builds the table rows in display order, styles the color buttons and wraps the table in a
     * scroll panel sized to its full height.
     */
    private void initialise()
    {
        FlatPanel scrollPanel = new FlatPanel();
        table = new FlatTableInput(25 * 8);
        // Entry order must match the positions 0 to 8 used by getAlignmentIndex and
        // changeAlignment.
        String[] alignment = new String[]
        {
            Shared.getMessage("Top left"), Shared.getMessage("Top center"), Shared.getMessage("Top right"),
            Shared.getMessage("Middle left"), Shared.getMessage("Middle center"), Shared.getMessage("Middle right"),
            Shared.getMessage("Bottom left"), Shared.getMessage("Bottom center"), Shared.getMessage("Bottom right")
        };
        // Order matches getbackgroundModeIndex and changeBackgroundMode: Transparent 0, Opaque 1,
        // OpaqueFullWidth 2.
        String[] backgroundMode = new String[]
        {
            Shared.getMessage("Transparent"), Shared.getMessage("Opaque"), Shared.getMessage("Opaque full width")
        };
        // Order matches getBlendingTypeIndex and changeBlendingType: Default 0, Solid 1, Alpha 2,
        // DstColorKey 3.
        String[] blendingType = new String[]
        {
            Shared.getMessage("Default"), Shared.getMessage("Solid"), Shared.getMessage("Alpha"), Shared.getMessage("DstColorKey")
        };
        table.addTextField(Shared.getMessage("Message"), 22);
        table.addComboBox(Shared.getMessage("Alignment"), alignment, 22);
        table.addComboBox(Shared.getMessage("Blending type"), blendingType, 22);
        table.addComboBox(Shared.getMessage("Background mode"), backgroundMode, 22);
        // Color rows are buttons with empty text; reload paints them with the stored color.
        table.addButton(Shared.getMessage("Foreground color"), "", 24);
        table.addButton(Shared.getMessage("Background color"), "", 24);
        table.addButton(Shared.getMessage("Dst color key"), "", 24);
        // Font choices are the names of fonts installed on this machine; an empty list results if
        // they cannot be read.
        table.addComboBox(Shared.getMessage("Font name"), getAllFonts(), 22);
        table.addNumericTextField(Shared.getMessage("Font size"), 0, 0, 22);
        table.addCheckBox(Shared.getMessage("Proportional mode"), Shared.getMessage("Proportional"), Shared.getMessage("Non proportional"), 22);
        table.addNumericTextField(Shared.getMessage("Blinking duration On"), 0, 0, 22);
        table.addNumericTextField(Shared.getMessage("Blinking duration Off"), 0, 0, 22);
        table.addNumericTextField(Shared.getMessage("Scroll speed"), 0, 0, 22);
        table.addNumericTextField(Shared.getMessage("Alpha"), 0, 255, 22);
        // Unit labels are attached to the two blinking durations and the scroll speed.
        table.setMeasurementUnits(Shared.configuration.getMessage("Blinking duration On"), Shared.getMessage("fps ~30"), 125, 0);
        table.setMeasurementUnits(Shared.configuration.getMessage("Blinking duration Off"), Shared.getMessage("fps ~30"), 125, 0);
        table.setMeasurementUnits(Shared.configuration.getMessage("Scroll speed"), Shared.getMessage("pixels x fps ~30"), 125, 0);
        // Each color button is made opaque and borderless so the whole cell shows the color. The
        // same styling is repeated for the background and destination buttons.
        FlatButton foregroundColor = (FlatButton) table.getComponentValue(Shared.getMessage("Foreground color"));
        foregroundColor.getLook().opaque = true;
        foregroundColor.getLook().border = false;
        foregroundColor.getLook().borderRollover = false;
        foregroundColor.getLook().borderSelected = false;
        foregroundColor.getLook().borderThickness = 0;
        foregroundColor.revalidate();
        // Clicking opens a color picker anchored to this button; the same pattern follows for the
        // other two color rows.
        foregroundColor.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                foregroundSelection(event);
            }
        }
        );
        FlatButton backgroundColor = (FlatButton) table.getComponentValue(Shared.getMessage("Background color"));
        backgroundColor.getLook().opaque = true;
        backgroundColor.getLook().border = false;
        backgroundColor.getLook().borderRollover = false;
        backgroundColor.getLook().borderSelected = false;
        backgroundColor.getLook().borderThickness = 0;
        backgroundColor.revalidate();
        backgroundColor.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                backgroundSelection(event);
            }
        }
        );
        FlatButton destinationColor = (FlatButton) table.getComponentValue(Shared.getMessage("Dst color key"));
        destinationColor.getLook().opaque = true;
        destinationColor.getLook().border = false;
        destinationColor.getLook().borderRollover = false;
        destinationColor.getLook().borderSelected = false;
        destinationColor.getLook().borderThickness = 0;
        destinationColor.revalidate();
        destinationColor.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                destinationSelection(event);
            }
        }
        );
        table.revalidate();
        // Rows start read-only; reload later switches them to the editing flag given to the
        // constructor.
        table.setEditable(false);
        scrollPanel.setLayout(new BorderLayout());
        scrollPanel.add(table.getScrollPane(), BorderLayout.CENTER);
        // The preferred height is the table's full height plus one pixel. The width is 0, so the
        // surrounding layout sets the width.
        scrollPanel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
        setLayout(new BorderLayout());
        add(scrollPanel, BorderLayout.CENTER);
    }

    /**
     * Returns the name of every font in the local graphics environment, in the order it lists
     * them. Any exception gives an empty array.
     */
    private String[] getAllFonts()
    {
        try
        {
            Font[] lfont = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
            String[] lname = new String[lfont.length];
            for (int i = 0; i < lfont.length; i++)
            {
                lname[i] = lfont[i].getName();
            }
            return lname;
        }
        catch (Exception e)
        {
            return new String[0];
        }
    }

    /**
     * Shows a color picker under the clicked button. Every color it reports is stored in textColor
     * as hex and repainted on the button.
     */
    private void foregroundSelection(ActionEvent event)
    {
        try
        {
            FlatButton buttonColor = (FlatButton) event.getSource();
            FlatColorPicker colorPicker = new FlatColorPicker(true, true);
            // The listener updates the model and the swatch together. This keeps the button color
            // and the stored string matching while the user drags in the picker.
            colorPicker.addColorListener((ColorModel colorModel) ->
            {
                overlayConfiguration.textColor = getColor(colorModel.getColor());
                buttonColor.getLook().colorBackground = colorModel.getColor();
                buttonColor.getLook().colorBackgroundDisabled = colorModel.getColor();
                buttonColor.revalidate();
            });
            // The picker starts from the button's current swatch, which reload set from the stored
            // string.
            colorPicker.setColor(buttonColor.getLook().colorBackground);
            FlatPopupMenu popupColor = new FlatPopupMenu();
            // The popup is 400 + 32 + 132 = 564 pixels wide.
            popupColor.setPreferredSize(new Dimension(400 + 32 + 132, 248));
            popupColor.add(colorPicker);
            // The x offset is the button width minus 564, so the popup's right edge lines up with
            // the button's right edge. For a 200-pixel button it opens at x = -364, just below the
            // button at y = its height.
            popupColor.show(buttonColor, buttonColor.getWidth() - (400 + 32 + 132), buttonColor.getHeight());
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Same flow as foregroundSelection, but the picked color is stored in backgroundColor.
     */
    private void backgroundSelection(ActionEvent event)
    {
        try
        {
            FlatButton buttonColor = (FlatButton) event.getSource();
            FlatColorPicker colorPicker = new FlatColorPicker(true, true);
            colorPicker.addColorListener((ColorModel colorModel) ->
            {
                overlayConfiguration.backgroundColor = getColor(colorModel.getColor());
                buttonColor.getLook().colorBackground = colorModel.getColor();
                buttonColor.getLook().colorBackgroundDisabled = colorModel.getColor();
                buttonColor.revalidate();
            });
            colorPicker.setColor(buttonColor.getLook().colorBackground);
            FlatPopupMenu popupColor = new FlatPopupMenu();
            popupColor.setPreferredSize(new Dimension(400 + 32 + 132, 248));
            popupColor.add(colorPicker);
            popupColor.show(buttonColor, buttonColor.getWidth() - (400 + 32 + 132), buttonColor.getHeight());
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Same flow as foregroundSelection, but the picked color is stored in dstColorKey.
     */
    private void destinationSelection(ActionEvent event)
    {
        try
        {
            FlatButton buttonColor = (FlatButton) event.getSource();
            FlatColorPicker colorPicker = new FlatColorPicker(true, true);
            colorPicker.addColorListener((ColorModel colorModel) ->
            {
                overlayConfiguration.dstColorKey = getColor(colorModel.getColor());
                buttonColor.getLook().colorBackground = colorModel.getColor();
                buttonColor.getLook().colorBackgroundDisabled = colorModel.getColor();
                buttonColor.revalidate();
            });
            colorPicker.setColor(buttonColor.getLook().colorBackground);
            FlatPopupMenu popupColor = new FlatPopupMenu();
            popupColor.setPreferredSize(new Dimension(400 + 32 + 132, 248));
            popupColor.add(colorPicker);
            popupColor.show(buttonColor, buttonColor.getWidth() - (400 + 32 + 132), buttonColor.getHeight());
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Encodes a color as "0x" plus two uppercase hex digits each for alpha, blue, green and red,
     * in that order. Opaque red (255,0,0,255) becomes "0xFF0000FF". A null color throws inside the
     * try and returns "0x00000000".
     */
    private String getColor(Color color)
    {
        try
        {
            String result = "0x";
            result = result + String.format("%02X", color.getAlpha());
            result = result + String.format("%02X", color.getBlue());
            result = result + String.format("%02X", color.getGreen());
            result = result + String.format("%02X", color.getRed());
            return result;
        }
        catch (Exception e)
        {
            return "0x00000000";
        }
    }

    /**
     * Decodes the "0xAABBGGRR" layout: characters 2-3 are alpha, 4-5 blue, 6-7 green, 8-9 red. For
     * example, "0x80FF0000" gives blue 255, green 0 and red 0. A null string, a string shorter
     * than ten characters or bad hex gives Color.black.
     */
    private Color getColor(String color)
    {
        try
        {
            int alpha = Integer.parseInt(color.substring(2, 4), 16);
            // The parsed alpha is replaced by 255, so every decoded color is fully opaque whatever
            // the string holds.
            alpha = 0xFF;
            int blue = Integer.parseInt(color.substring(4, 6), 16);
            int green = Integer.parseInt(color.substring(6, 8), 16);
            int red = Integer.parseInt(color.substring(8, 10), 16);
            return new Color(red, green, blue, alpha);
        }
        catch (Exception e)
        {
            return Color.black;
        }
    }

    /**
     * Maps a stored alignment name, ignoring case, to its combo position 0 to 8; "MiddleCenter"
     * gives 4.
     */
    private int getAlignmentIndex(String value)
    {
        try
        {
            if (value.equalsIgnoreCase("TopLeft"))
            {
                return 0;
            }
            else if (value.equalsIgnoreCase("TopCenter"))
            {
                return 1;
            }
            else if (value.equalsIgnoreCase("TopRight"))
            {
                return 2;
            }
            else if (value.equalsIgnoreCase("MiddleLeft"))
            {
                return 3;
            }
            else if (value.equalsIgnoreCase("MiddleCenter"))
            {
                return 4;
            }
            else if (value.equalsIgnoreCase("MiddleRight"))
            {
                return 5;
            }
            else if (value.equalsIgnoreCase("BottomLeft"))
            {
                return 6;
            }
            else if (value.equalsIgnoreCase("BottomCenter"))
            {
                return 7;
            }
            else if (value.equalsIgnoreCase("BottomRight"))
            {
                return 8;
            }
            else
            {
                // Unknown names and, through the catch, a null value both fall back to position 0,
                // TopLeft.
                return 0;
            }
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * Maps a blending type name, ignoring case, to position 0 to 3; "Alpha" gives 2.
     */
    private int getBlendingTypeIndex(String value)
    {
        try
        {
            if (value.equalsIgnoreCase("Default"))
            {
                return 0;
            }
            else if (value.equalsIgnoreCase("Solid"))
            {
                return 1;
            }
            else if (value.equalsIgnoreCase("Alpha"))
            {
                return 2;
            }
            else if (value.equalsIgnoreCase("DstColorKey"))
            {
                return 3;
            }
            else
            {
                // Unknown or null names show as position 0, Default.
                return 0;
            }
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * Maps a background mode name, ignoring case, to position 0 to 2; "OpaqueFullWidth" gives 2.
     */
    private int getbackgroundModeIndex(String value)
    {
        try
        {
            if (value.equalsIgnoreCase("Transparent"))
            {
                return 0;
            }
            else if (value.equalsIgnoreCase("Opaque"))
            {
                return 1;
            }
            else if (value.equalsIgnoreCase("OpaqueFullWidth"))
            {
                return 2;
            }
            else
            {
                return 0;
            }
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * Bound by name in reload; writes the alignment string for the chosen position, the inverse of
     * getAlignmentIndex.
     */
    private void changeAlignment(Integer value)
    {
        switch (value)
        {
            case 0:
                overlayConfiguration.alignment = "TopLeft";
                break;
            case 1:
                overlayConfiguration.alignment = "TopCenter";
                break;
            case 2:
                overlayConfiguration.alignment = "TopRight";
                break;
            case 3:
                overlayConfiguration.alignment = "MiddleLeft";
                break;
            case 4:
                overlayConfiguration.alignment = "MiddleCenter";
                break;
            case 5:
                overlayConfiguration.alignment = "MiddleRight";
                break;
            case 6:
                overlayConfiguration.alignment = "BottomLeft";
                break;
            case 7:
                overlayConfiguration.alignment = "BottomCenter";
                break;
            case 8:
                overlayConfiguration.alignment = "BottomRight";
                break;
            // Any position outside 0 to 8 stores TopLeft.
            default:
                overlayConfiguration.alignment = "TopLeft";
                break;
        }
    }

    /**
     * Bound by name in reload; writes the blending type string for the chosen position.
     */
    private void changeBlendingType(Integer value)
    {
        switch (value)
        {
            case 0:
                overlayConfiguration.blendingType = "Default";
                break;
            case 1:
                overlayConfiguration.blendingType = "Solid";
                break;
            case 2:
                overlayConfiguration.blendingType = "Alpha";
                break;
            case 3:
                overlayConfiguration.blendingType = "DstColorKey";
                break;
            // An out-of-range position stores "Solid", while an unknown stored string is shown at
            // position 0, "Default".
            default:
                overlayConfiguration.blendingType = "Solid";
                break;
        }
    }

    /**
     * Bound by name in reload; writes the background mode string for the chosen position, with
     * Transparent for any other value.
     */
    private void changeBackgroundMode(Integer value)
    {
        switch (value)
        {
            case 0:
                overlayConfiguration.backgroundMode = "Transparent";
                break;
            case 1:
                overlayConfiguration.backgroundMode = "Opaque";
                break;
            case 2:
                overlayConfiguration.backgroundMode = "OpaqueFullWidth";
                break;
            default:
                overlayConfiguration.backgroundMode = "Transparent";
                break;
        }
    }

    /**
     * Bound by name in reload; a ticked box stores "Proportional" and an unticked one
     * "NonProportional".
     */
    private void changeProportionalMode(Boolean value)
    {
        if (value)
        {
            overlayConfiguration.proportionalMode = "Proportional";
        }
        else
        {
            overlayConfiguration.proportionalMode = "NonProportional";
        }
    }
}
