/*
 * Draws a circular rotation dial near the top-right of the map and turns drags on its handle into
 * a bearing in degrees. paintRotation lays out the dial and stores its center in
 * cxrotation/cyrotation. It also stores the handle's hit box in rotationPoint. mousePressed
 * hit-tests that box to set rotationSelected, and while the flag holds, mouseDragged recomputes
 * alphaRotation from the pointer. The mouse handlers do nothing unless data.editing is set, and
 * paintRotation must have drawn once before a press can select the handle.
 */
package art.client.GUI.components.window.map.view.maps;

import art.library.gui.FlatGUI;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

public class MapTileGeneralEditing
{
	private MapTileGeneral mapTileGeneral;
	
	public MapTileGeneralEditing(MapTileGeneral mapTileGeneral)
	{
		this.mapTileGeneral = mapTileGeneral;
	}
	
	public void mouseMoved(MouseEvent e)
	{
		if(mapTileGeneral.data.editing == false)
			return ;
		
	}
	
	public boolean mousePressed(MouseEvent e)
	{
		if(mapTileGeneral.data.editing == false)
			return false;
		
		// The flag is only written here, so it keeps its value until the next press.
		rotationSelected = isRotationSelected(e);
		if(rotationSelected)
			return true;
		
		return false;
	}
	
	public boolean mouseDragged(MouseEvent e)
	{
		if(mapTileGeneral.data.editing == false)
			return false;
		
		
		if(rotationSelected)
		{
			// These are the pointer's offsets from the dial center; screen y grows downward, so h
			// is flipped to make up positive.
			double w = (e.getX() - cxrotation);
			double h = (cyrotation - e.getY());
			
			// With w == 0 the quotient is infinite, so a pointer straight above the center gives
			// atan = 90 instead of failing.
			alphaRotation = Math.atan(h/w)*180/Math.PI;
						
			// atan alone covers only -90 to 90, so pointers left of center are moved into the
			// other half-plane: w = -10, h = 0 gives -0 + 180 = 180.
			if(w < 0)
				alphaRotation += 180;
			
			
			// This turns the counterclockwise-from-east angle into a clockwise-from-north bearing,
			// so straight up reads 0 and straight right reads 90.
			alphaRotation = getAngle(alphaRotation);
								
			return true;
		}
		
		return false;
	}
	
	public void mouseReleased(MouseEvent e)
	{
		
	}
	
	//------------------------------------------------------------------------------------------------
	private Cursor currentMoveCursor = null;
	
	//-------------------------------------------------------------------------------------------
	//--------------------------- inicio rotación maps
	
	private Rectangle2D rotationPoint = null;
	private boolean rotationSelected = false;
	
	private float cxrotation = 0.0f, cyrotation = 0.0f;
	private double alphaRotation = 0.0;
	private DecimalFormat formato1 = new DecimalFormat("###"); 
	
	
	//paints the rotation box
	public void paintRotation(Graphics2D g2) 
	{
		if(viewRotation() == false)
			return ;
		
		
		int widht = mapTileGeneral.getWidth();
		float w = 80.0f , h = 80.0f;
		float w2 = w/2.0f;
		float h2 = h/2.0f;
		
		// A component 800 px wide puts the center at 800 - 40 - 100 = 660, 50, with radius 40.
		cxrotation = widht - w/2.0f - 100;
		cyrotation = h/2.0f + 10;
		
		
		//--------------------------------------------------
		g2.setStroke(new BasicStroke(4f,BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
		g2.setColor(FlatGUI.lookDesign.getColor("map.rotate.cirle.color.background"));
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
		g2.fill(new Ellipse2D.Double(cxrotation-w2, cyrotation-h2, w, h));
		
		//--------------------------------------------------
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
		g2.setColor(FlatGUI.lookDesign.getColor("map.rotate.cirle.color.foreground"));
		g2.draw(new Ellipse2D.Double(cxrotation-w2, cyrotation-h2, w, h));
		
		//------------------------------------------------------
		
		if(rotationSelected)
			g2.setColor(FlatGUI.lookDesign.getColor("map.rotate.position.selection.color"));
		else
			g2.setColor(FlatGUI.lookDesign.getColor("map.rotate.position.color"));
		
		//dibuja la circunferencia
		double radianes = (450 - alphaRotation)*Math.PI/180;
				
		// 450 - bearing turns the bearing back into a math angle, so bearing 90 gives 360 degrees
		// and the handle sits at cx + 40, cy. The y term is subtracted because screen y points
		// down.
		double x = (cxrotation) + w2 * Math.cos(radianes);
		double y = (cyrotation) - h2 * Math.sin(radianes);  
		
		g2.setStroke(new BasicStroke(12.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
		g2.draw(new Line2D.Double(x, y, x, y));
		
		// The hit box is the 12.5 px dot drawn by the zero-length round-capped line, and it is
		// rebuilt on every paint.
		rotationPoint = new Rectangle2D.Double(x-6.25, y-6.25, 12.5, 12.5);
		
		//-----------------------------------------------------
		g2.setColor(FlatGUI.lookDesign.getColor("map.rotate.position.color"));
		g2.setFont(FlatGUI.lookDesign.getFont("map.rotate.font"));
		
		String text = this.formato1.format(alphaRotation) + "º";
		
		FontMetrics metrics = g2.getFontMetrics();
				
		g2.drawString(text, cxrotation - metrics.stringWidth(text)/2, cyrotation + FlatGUI.getBaselineText(metrics, 0));
		
	}
	
	
	//mouse if is inside-pressed
	private boolean isRotationSelected(MouseEvent e)
	{
		try{
				// Before the first paint rotationPoint is null; the exception this raises is
				// caught, and the press counts as a miss.
				return this.rotationPoint.contains(e.getPoint());
		}
		catch(Exception err)
		{
			return false;
		}
	}
	
	
	private boolean viewRotation()
	{
		return false;
	}
	
	
	//help for rotation
	private double getAngle(double alpha)
	{
		// This maps the -90 to under 270 range from mouseDragged onto 0 to under 360: 45 gives 45,
		// -45 gives 135, 180 gives 270.
		if(alpha >= 0 && alpha <= 90)
			return 90 - alpha; 
		
		else if(alpha < 0 && alpha>=-90)
		{
			return (-alpha + 90);
		}
		
		else if(alpha > 90 && alpha <= 270)
		{
			return (450 - alpha);
		}		
		return alpha;
	}
	
	
}
