/*
 * Decodes an image from bytes once, then paints it centred in the panel, scaled down to fit but
 * never enlarged.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

public class PanelMuraConfigurationImage extends FlatPanel {
     
    //Image
    private BufferedImage image=null;
    
    //Constructors
    public PanelMuraConfigurationImage(byte[] data) throws Exception {
        super();
        //INIT
        ByteArrayInputStream bis=new ByteArrayInputStream(data);
            // ImageIO.read returns null for data that no reader understands, and paint then draws
            // nothing.
            image=ImageIO.read(bis);
        bis.close();
    }  
    
    @Override public void paint(Graphics graphics) { try {
        //Graphics
        Graphics2D g2=(Graphics2D)graphics;
        //Image
        if (image==null) return;
        //Colors
        g2.setColor(FlatGUI.lookDesign.getColor("window.color.background.content")); 
        //Clearview
        g2.clearRect(0,0,this.getWidth(),this.getHeight()); 
        //Calculate scale (never enlarge) and centering offsets
        double w=image.getWidth();
        double h=image.getHeight();   
        double rx=this.getWidth()/w;
        double ry=this.getHeight()/h;
        // Example: an 800x400 image in a 400x300 panel gives rx 0.5, ry 0.75 and scale 0.5, so it
        // is drawn at 400x200 with dx 0 and dy 50; a 200x100 image keeps scale 1 and sits at
        // 100,100.
        double scale=Math.min(Math.min(rx,ry),1.0);
        double dx=Math.abs((this.getWidth()-w*scale)/2.0);
        double dy=Math.abs((this.getHeight()-h*scale)/2.0);  
        //Draw
        g2.translate(dx,dy);
        g2.scale(scale,scale);   
        g2.drawImage(image,0,0,null);
    } catch (Exception e) {} }
    
}
