/*
 * Represents one map tile. Only X, Y and the encoded image bytes travel over the wire; the other
 * fields are filled in on the client by MetaReaderTile. generateImage decodes the bytes into an
 * image. When there are no bytes or decoding fails, it falls back to a shared placeholder image: a
 * light background with a grey X. hasInvalidImage reports a tile still showing that placeholder
 * once it is older than OSM.tileTimeout, and destroy releases the image.
 */
package art.client.gis.osm.meta;

import art.library.osm.OSM;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

public class Tile
{
    @JsonProperty("X")
    public int X;
    @JsonProperty("Y")
    public int Y;
    @JsonProperty("Data")
    public byte[] data = new byte[0];
    
    @JsonIgnore
    private static BufferedImage invalidImage = null;
    @JsonIgnore
    public int x;
    @JsonIgnore
    public int y;
    @JsonIgnore
    public int zoom;
    @JsonIgnore
    public int width;
    @JsonIgnore
    public int height;
    @JsonIgnore
    public String map;
    @JsonIgnore
    public String[] layers = new String[0];
    @JsonIgnore
    public String[] urls = new String[0];
    @JsonIgnore
    public BufferedImage image = null;
    @JsonIgnore
    public long timestamp;

    public Tile(int X, int Y)
    {
        this.X = X;
        this.Y = Y;
    }

    /**
     * Jackson uses this constructor when it deserializes a tile, so each received tile starts out
     * showing the placeholder.
     */
    public Tile()
    {
        if (invalidImage == null)
        {
            invalidImage = new BufferedImage(OSM.tileSize, OSM.tileSize, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = (Graphics2D) invalidImage.getGraphics();
            g.setBackground(new java.awt.Color(241, 241, 237));
            g.clearRect(0, 0, OSM.tileSize, OSM.tileSize);
            g.setColor(Color.LIGHT_GRAY);
            g.setFont(new Font("LITHOS PRO REGULAR",Font.BOLD, 52));
            FontMetrics m = g.getFontMetrics();
            String equis = "X";
            int anchoEquis = m.stringWidth(equis);
            int altoEquis = m.getHeight() - m.getDescent();
            // Centres the X horizontally; the integer division happens before the conversion to
            // float. For example, a 256 tile with a 30 wide glyph gives 113.
            float tX = (OSM.tileSize - anchoEquis) / 2;
            // Puts the baseline half the glyph height below the middle, so the glyph appears
            // vertically centred.
            float tY = (OSM.tileSize + altoEquis / 2) / 2;
            g.drawString(equis, tX, tY);
            g.dispose();
            g = null;
        }

        try
        {
            // On a new tile, image is still null, so these calls throw and are ignored; they only
            // release an image that was already there.
            image.getGraphics().dispose();
        }
        catch (Exception ex)
        {
        }
        try
        {
            image.flush();
        }
        catch (Exception ex)
        {
        }
        image = null;
        image = invalidImage;
    }

    @JsonIgnore
    public boolean hasInvalidImage()
    {

        // Both conditions are needed: a placeholder younger than the timeout is not reported.
        boolean timeout = (System.currentTimeMillis() - timestamp) > OSM.tileTimeout;
        if (image == invalidImage && timeout)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @JsonIgnore
    public BufferedImage getImage()
    {
        return image;
    }

    @JsonIgnore
    public void generateImage()
    {
        // generateImage clears data when it ends, so calling it a second time replaces a decoded
        // image with the placeholder; call it once per received payload.
        if (data.length == 0)
        {
            try
            {
                image.getGraphics().dispose();
            }
            catch (Exception ex)
            {
            }
            try
            {
                image.flush();
            }
            catch (Exception ex)
            {
            }
            image = null;
            image = invalidImage;
            return;
        }

        ByteArrayInputStream bis = null;
        try
        {
            bis = new ByteArrayInputStream(data);

            try
            {
                image.getGraphics().dispose();
            }
            catch (Exception ex)
            {
            }
            try
            {
                image.flush();
            }
            catch (Exception ex)
            {
            }
            image = null;

            // Any exception thrown while decoding falls through to the placeholder in the catch
            // below.
            image = ImageIO.read(bis);
        }
        catch (Exception ex)

        {
            try
            {
                image.getGraphics().dispose();
            }
            catch (Exception ex2)
            {
            }
            try
            {
                image.flush();
            }
            catch (Exception ex2)
            {
            }
            image = null;
            image = invalidImage;
        }
        finally
        {
            try
            {
                bis.close();
            }
            catch (Exception ex)

            {
            }
            bis = null;
        }
        // release the raw bytes once decoded
        data = new byte[0];
    }

    @JsonIgnore
    public void destroy()
    {
        // Unlike the other release steps, these calls are not guarded, so an exception from them
        // reaches the caller.
        if (image != null)
        {
            image.getGraphics().dispose();
            image.flush();
            image = null;
        }
    }
}
