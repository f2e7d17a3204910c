/*
 * Draws a scaled plan of one Mura monitor layout: the wall area filled with the layout background,
 * each configured window as a coloured rectangle labelled with its number and source, and dashed
 * monitor boundaries on top. paint computes a scale and offset that fit and centre the wall inside
 * the component, then draws in wall pixel coordinates. Strokes and fonts are divided by the scale
 * so they keep a fixed on-screen size. Window colours depend on the source type found in the
 * device configuration. windowSize, selectedWindow, selectedWindowAddition and windowAddition add
 * a sub-grid and highlights.
 */
package art.client.GUI.components.devices.window.cctv.mura.actions;

import art.client.GUI.components.devices.window.cctv.mura.WindowMura;
import art.client.GUI.components.devices.window.cctv.mura.configuration.PanelMuraConfigurationLayout;
import art.library.gui.FlatGUI;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraInformation;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceApplication;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceHTML;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceIP;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceImage;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceInput;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVLC;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoLanaccess;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoSiqura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoVLC;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoVerint;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * Extends JButton but overrides paint without calling the inherited version, so only what this
 * class draws appears on screen.
 */
public class PanelMuraActionsLayoutDiagram extends JButton
{
    private Mura mura = null;
    private MuraConfigurationLayout layoutConfiguration = null;
    private PanelMuraConfigurationLayout panelMuraConfigurationLayout = null;
    private boolean editing = false;
    /**
     * scale, translatex and translatey are recomputed on every paint. The helpers read scale to
     * turn on-screen sizes into wall units.
     */
    private double scale = 1;
    private double translatex = 0;
    private double translatey = 0;
    private double mousepressedx = -9999;
    private double mousepressedy = -9999;
    private double mousedraggedx = -9999;
    private double mousedraggedy = -9999;
    private boolean mousein = false;
    /**
     * selectedWindow is matched against each window by caption, ignoring case;
     * selectedWindowAddition is matched by reference.
     */
    private MuraConfigurationLayoutWindow selectedWindow = null;
    private MuraConfigurationLayoutWindow selectedWindowAddition = null;
    /**
     * When above zero, each monitor is split by a dashed grid into windowSize equal columns and
     * rows.
     */
    private int windowSize = 0;
    /**
     * While true, the caption-based highlight of selectedWindow is not drawn.
     */
    private boolean windowAddition = false;

    /** create panel with diagram for the given monitor layout */
    public PanelMuraActionsLayoutDiagram(Mura mura, MuraConfigurationLayout layoutConfiguration) throws Exception
    {
        this.mura = mura;
        this.layoutConfiguration = layoutConfiguration;
        
        // initialise
        initialise();
    }

    private void initialise()
    {
    }
    
    @Override
    public void paint(Graphics graphics)
    {
        // get mura
        try
        {
            // Without a device, the one held by the enclosing WindowMura is used. If the root is
            // not a WindowMura, the cast fails silently and painting below stops right after the
            // background is cleared.
            if (mura == null)
            {
                WindowMura window = (WindowMura) SwingUtilities.getRoot(this);
                mura = (Mura) window.getDevice();
            }
        }
        catch (Exception e)
        {
        }

        // paint
        try
        {
            // set rendering hints
            Graphics2D g2 = (Graphics2D) graphics;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);

            // clear background
            g2.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
            // The whole component is cleared first, so the margins around the centred wall show
            // the content background.
            g2.clearRect(0, 0, getWidth(), getHeight());
            
            // information
            MuraInformation information = mura.getDeviceInformation();
            Point resolution = information.getMonitorResolution();
            // The wall size is one monitor's resolution times the monitor count across and down.
            // For example, 1920x1080 monitors in a 2x2 layout give a 3840x2160 view.
            Point layout = information.getMonitorsLayout();
            
            // entire layout view rectangle
            Rectangle2D view = new Rectangle2D.Double(
                    0, 0, resolution.getX() * layout.getX(), resolution.getY() * layout.getY());
            
            // calculate scale to fit window into panel
            double scalex = (getWidth() - 4) / view.getWidth();
            // Four pixels are subtracted to leave a two-pixel margin, and the smaller ratio wins
            // so the whole wall fits. For a 3840x2160 view in an 804x454 panel, both ratios are
            // 800/3840 = 450/2160 ≈ 0.208.
            double scaley = (getHeight() - 4) / view.getHeight();
            scale = Math.min(scalex, scaley);
            
            // calculate translation to center window in the panel
            translatex = - (view.getWidth() * scale - getWidth()) / 2;
            // The offset is half the space left over after scaling, which centres the wall. In the
            // example above 3840 × 0.208 ≈ 800, so translatex = (804 − 800) / 2 = 2.
            translatey = - (view.getHeight() * scale - getHeight()) / 2;
            
            // apply transformations
            g2.translate(translatex, translatey);
            // Translate comes before scale, so the offset is in screen pixels and everything drawn
            // afterwards is in wall pixels.
            g2.scale(scale, scale);
            
            // fill monitors layout area with background color
            g2.setColor(getColor(layoutConfiguration.backgroundColor));
            // getColor parses the layout's background string and falls back to black if it cannot
            // be read.
            g2.fill(view);
            
            // engage window size painting
            if (windowSize > 0)
            {
                // calculate grid size
                double dx = view.getWidth() / layout.x / windowSize;
                // Grid spacing is one monitor divided by windowSize. With a 3840-wide view, 2
                // monitors across and windowSize 4, dx = 3840 / 2 / 4 = 480.
                double dy = view.getHeight() / layout.y / windowSize;
                
                // grid color
                g2.setColor(new Color(128, 0, 0));

                // stroke dashed 1px in pixels transformed to selected scale
                BasicStroke stroke = new BasicStroke((float) (1 / scale), 
                        BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0,
                        new float[] {(float) (2 / scale), 10},
                        0);
                // Dividing by scale cancels the transform: the line is one screen pixel wide with
                // 2-pixel dashes, while the 10-unit gap is left in wall units.
                g2.setStroke(stroke);

                // paint it
                for (double i = 0; i <= view.getWidth(); i += dx)
                {
                    double y = view.getHeight();
                    g2.draw(new Line2D.Double(i, 0, i, y));
                }
                for (double i = 0; i <= view.getHeight(); i += dy)
                {
                    double x = view.getWidth();
                    g2.draw(new Line2D.Double(0, i, x, i));
                }
            }
            
            // default font
            g2.setFont(new Font("Arial", Font.PLAIN, (int) (16 / scale)));
            
            // default stroke
            BasicStroke stroke = new BasicStroke((float) (1 / scale), 
                    BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
            // Window outlines use this solid stroke, one screen pixel wide.
            g2.setStroke(stroke);
            
            // paint all windows 
            for (MuraConfigurationLayoutWindow window : layoutConfiguration.lwindow)
                paint(g2, window);
            
            // paint monitor's grid
            g2.setColor(Color.gray);
            // Monitor borders are drawn after the windows so they stay visible over window fills.
            stroke = new BasicStroke((float) (1 / scale), 
                    BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0,
                    new float[] {(float) (2 / scale), (float) (2 / scale)},
                    0);
            g2.setStroke(stroke);
            // The loop runs layout.x + 1 times so both outer edges are included.
            for (double i = 0; i <= layout.x; i++)
            {
                // Each vertical line sits at a multiple of the monitor width, for example 0, 1920
                // and 3840 for two monitors across.
                double x = i * resolution.getX();
                double y = view.getHeight();
                g2.draw(new Line2D.Double(x, 0, x, y));
            }
            for (double i = 0; i <= layout.y; i++)
            {
                double x = view.getWidth();
                double y = i * resolution.getY();
                g2.draw(new Line2D.Double(0, y, x, y));
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Draws one window. An exception ends that window's drawing, but the composite reset after the
     * catch still runs, so a half-transparent composite does not carry over to the next window.
     */
    private void paint(Graphics2D g2, MuraConfigurationLayoutWindow window)
    {
        try
        {
            // window position rectangle
            Rectangle2D rectangle = new Rectangle2D.Double(
                    window.position.getX(), 
                    window.position.getY(), 
                    window.position.getWidth(), 
                    window.position.getHeight());

            // get source for this window and set default color for invalid source
            MuraConfigurationSource source = getSource(window.source);
            // Plain gray remains for a source type not listed below; a source that cannot be found
            // gets the lighter 192 gray.
            Color color = Color.GRAY;
            if (source == null)
                color = color = new Color(192, 192, 192);
            else if (source instanceof MuraConfigurationSourceIP)
                color = Color.green;
            else if (source instanceof MuraConfigurationSourceInput)
                color = Color.cyan;
            else if (source instanceof MuraConfigurationSourceApplication)
                color = Color.orange;            
            else if (source instanceof MuraConfigurationSourceVLC)
                color = Color.orange;
            else if (source instanceof MuraConfigurationSourceHTML)
                color = Color.orange;
            else if (source instanceof MuraConfigurationSourceImage)
                color = Color.blue;
            else if (source instanceof MuraConfigurationSourceVideoVerint)
                color = new Color(0, 224, 0);
            else if (source instanceof MuraConfigurationSourceVideoVLC)
                color = new Color(0, 224, 0);
            else if (source instanceof MuraConfigurationSourceVideoSiqura)
                color = new Color(0, 224, 0);
            else if (source instanceof MuraConfigurationSourceVideoLanaccess)
                color = new Color(0, 224, 0);

            // if it is adding window
            if (window == selectedWindowAddition)
            {
                // The window being added is drawn half transparent and in red, replacing its
                // source colour.
                g2.setComposite(AlphaComposite.getInstance
                        (AlphaComposite.SRC_OVER, 0.5f));
                color = Color.red;
            }
            
            // fill window area
            g2.setColor(color);
            g2.fill(rectangle);
            
            // draw window area
            g2.setColor(color.darker());
            // The outline uses a darker shade of the fill colour.
            g2.draw(rectangle);
            
            // draw window number
            g2.setFont(new Font("Arial", Font.PLAIN, (int) (12 / scale)));
            // drawCenteredString picks its own font size, replacing the one just set.
            drawCenteredString(g2, window.number, rectangle);
            
            g2.setFont(new Font("Arial", Font.PLAIN, (int) (11 / scale)));
            
            // source text
            String monitorSourceText = window.source;
            try
            {
                MuraConfigurationSource muraConfigurationSource =
                        mura.getDeviceConfiguration().getSource(window.source);
                // A positive source number is shown; otherwise the first overlay text. Any
                // failure, such as an unknown source or an empty overlay list, leaves the raw
                // source identifier.
                if (muraConfigurationSource.number > 0)
                    monitorSourceText = "" + muraConfigurationSource.number;
                else
                    monitorSourceText = muraConfigurationSource.loverlayText.get(0).text;
            }
            catch (Exception ex)
            {
            }
            
            // draw source
            drawCenteredStringBottom(g2, monitorSourceText, rectangle);                

            // if it is selected planned window
            if (window.caption.equalsIgnoreCase(selectedWindow.caption) && !windowAddition)
            {
                // The highlight is a 25% red fill followed by a fully opaque red outline.
                g2.setColor(Color.red);
                g2.setComposite(AlphaComposite.getInstance
                        (AlphaComposite.SRC_OVER, 0.25f));
                g2.fill(rectangle);
                g2.setComposite(AlphaComposite.getInstance
                        (AlphaComposite.SRC_OVER, 1.0f));
                g2.draw(rectangle);
            }
        }
        catch (Exception ex)
        {
        }

        // reset composite
        g2.setComposite(AlphaComposite.getInstance
                (AlphaComposite.SRC_OVER, 1.0f));
    }
    
    /**
     * Reads hex pairs from characters 2 to 9 in the order alpha, blue, green, red, then replaces
     * the parsed alpha with 255 so the colour is opaque. For "0xFF102030" this gives red 0x30,
     * green 0x20 and blue 0x10. Short or non-hex input, including in the alpha pair, returns
     * black.
     */
    private Color getColor(String color)
    {
        try
        {
            int alpha = Integer.parseInt(color.substring(2, 4), 16);
            alpha = 255;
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
    
    private void drawCenteredString(Graphics2D g2, String text, Rectangle2D rect)
    {
        // set the font size which fits into the rectangle
        try
        {
            // Tries sizes 14 down to 9 and uses the first at which the width of "256" fits inside
            // the rectangle minus 16 screen pixels. The size therefore depends on the rectangle,
            // not on the text. If no size fits, nothing is drawn.
            for (int fontSize = 14; fontSize > 8; fontSize--)
            {
                g2.setFont(new Font("Arial", Font.PLAIN, (int) (fontSize / scale)));
                FontMetrics metrics = g2.getFontMetrics();
                if (metrics.stringWidth("256") < rect.getWidth() - 16 / scale)
                {
                    double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
                    // The baseline is placed so the font's full height is centred vertically: top
                    // + (height − fontHeight) / 2 + ascent.
                    double y = rect.getY() + (rect.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
                    g2.drawString(text, (float) x, (float) y);
                    break;
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Unlike drawCenteredString, this sizes on the text itself, from 10 down to 7, and has no
     * catch, so an exception reaches the caller's catch and skips the selection highlight.
     */
    private void drawCenteredStringBottom(Graphics2D g2, String text, Rectangle2D rect)
    {
        // set the font size which fits into the rectangle
        for (int fontSize = 10; fontSize > 6; fontSize--)
        {
            g2.setFont(new Font("Arial", Font.PLAIN, (int) (fontSize / scale)));
            FontMetrics metrics = g2.getFontMetrics();
            if (metrics.stringWidth(text) < rect.getWidth() - 16 / scale)
            {
                double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
                // The baseline sits half an ascent above the rectangle's bottom edge.
                double y = rect.getY() + (rect.getHeight() - metrics.getAscent() / 2);
                g2.drawString(text, (float) x, (float) y);
                break;
            }
        }
    }
    
    /**
     * Resolves the device the same way paint does and returns null on any failure; paint draws a
     * null source in the light gray.
     */
    private MuraConfigurationSource getSource(String identifier)
    {
        try
        {
            if (mura == null)
            {
                WindowMura window = (WindowMura) SwingUtilities.getRoot(this);
                mura = (Mura) window.getDevice();
            }
            
            // return configuration source
            return mura.getDeviceConfiguration().getSource(identifier);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
