/*
 * Displays one junction map SVG file through PanelScaleVectorGraphics, which receives the file in
 * the constructor and does all the drawing; this panel also keeps the junction configuration it
 * belongs to.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;

import com.kitfox.svg.SVGDiagram;

import java.awt.Graphics;
import java.io.File;

public class PanelAreaConfigurationJunctionMap extends PanelScaleVectorGraphics {

    private AreaConfigurationJunction junctionConfiguration = null;
    private File file = null;
    private SVGDiagram diagram = null;

    private boolean editing = false;
    private boolean selected = false;

    public PanelAreaConfigurationJunctionMap(AreaConfigurationJunction junctionConfiguration, boolean editing, File file){
        super(file);
        this.junctionConfiguration = junctionConfiguration;
    }



    /**
     * Painting is fully delegated to the superclass.
     */
    @Override
    public void paint(Graphics graphics){
        super.paint(graphics);
    }

}
