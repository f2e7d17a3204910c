/*
 * Displays one BufferedImage centred in a scrollable area, on a black backdrop that reaches up to
 * 20 pixels past the image and is ringed by a rounded outline in a darker shade of the theme's
 * content background. setImage passes the image to the inner label and repaints. All drawing
 * happens in the label's paint override rather than through a JLabel icon.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.model.devices.vms.general.VmsGeneralInformation;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class PanelRealistic extends FlatPanel
{
	private JPanel panel = new JPanel();
	private MyLabel label = new MyLabel();
	
	private VmsGeneralInformation vmsGeneralInformation;
	
	/*****************************************************
	
	Constructor
	
	******************************************************/
	public PanelRealistic(VmsGeneralInformation vmsGeneralInformation)
	{
		this.vmsGeneralInformation = vmsGeneralInformation;
		
		// PANELES
		setLayout(new BorderLayout());
		
		FlatScrollPane scrollPane = new FlatScrollPane();
		
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setVerticalAlignment(SwingConstants.CENTER);
		
		// With a zero preferred size, the viewport stretches the panel to its visible area, so
		// scroll bars do not appear; an image larger than the area gets a negative offset and is
		// clipped.
		panel.setPreferredSize(new Dimension(0, 0));
		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.CENTER);
		
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setViewportView(panel);
		
		add(scrollPane, BorderLayout.CENTER);
	}
	
	/*****************************************************
	
	setImage
	
	******************************************************/
	public void setImage(BufferedImage image)
	{
		label.setImage(image);
		// Needed because MyLabel.setImage only stores the field and triggers no repaint.
		repaint();
	}
	
	/********************************************************************************************************************************
	
	Clase local MyLabel
	
	********************************************************************************************************************************/
	private class MyLabel extends JLabel
	{
		private BufferedImage image = null;
		
		/*****************************************************
		
		setImage
		
		******************************************************/
		public void setImage(BufferedImage image)
		{
			this.image = image;
		}
		
		/*****************************************************
		
		paint
		
		******************************************************/
		public void paint(Graphics g)
		{
			try
			{
				Graphics2D g2 = (Graphics2D)g;
				
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
				
				g2.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
				g2.clearRect(0, 0, getWidth(), getHeight());
				
				// Integer division happens before widening to double, so a label 301 wide with an
				// image 100 wide gives (301 - 100) / 2 = 100. Before any image is set, image is
				// null, the exception is swallowed, and only the cleared background shows.
				double x = (getWidth() - image.getWidth()) / 2;
				double y = (getHeight() - image.getHeight()) / 2;
				
				// The 20-pixel margin is clamped to the label: at width 300 with an image 290
				// wide, x = 5, so x1 = max(-15, 0) = 0 and x2 = min(315, 300) = 300.
				double x1 = Math.max(x - 20, 0);
				double y1 = Math.max(y - 20, 0);
				double x2 = Math.min(x + image.getWidth() + 20, getWidth());
				double y2 = Math.min(y + image.getHeight() + 20, getHeight());
				
				g2.setColor(Color.black);
				g2.fill(new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1));
				
				g2.setStroke(new BasicStroke(5));
				g2.setColor(FlatGUI.lookDesign.getColor("window.color.background.content").darker());
				// A 5-pixel stroke with 10-pixel rounded corners, traced over the edge of the
				// black backdrop.
				g2.draw(new RoundRectangle2D.Double(x1, y1, x2 - x1, y2 - y1, 10, 10));
				
				// Smoothing is switched off just before the image is drawn, so its pixels stay
				// sharp, while the frame above was drawn antialiased.
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
				
				g2.drawImage(image, (int)x, (int)y, null);
			}
			catch(Exception e)
			{
			}
		}
	}
}
