/*
 * Displays an SVG diagram as a pannable, zoomable map, highlights diagram shapes tagged with an
 * art.device attribute, and turns clicks into device selection, context menus and device property
 * windows. reload parses the SVG with the com.kitfox SVG library, reads the root viewBox to get
 * the factors between rendered world units and viewBox units, hides device elements and applies
 * per-layer zoom ranges. The view is held in scalex/scaley and translatex/translatey, which paint
 * applies as scale then translate, so a world point lands at pixel (world + translate) * scale;
 * mouse handlers, fit, zoom and setSelected invert or set that mapping. Selection is a list of SVG
 * elements, resolved to Device objects through Shared.model and reported to registered
 * LayoutMapListeners. The overlay buttons are positioned and painted by hand inside paint, and
 * only while the panel holds keyboard focus.
 */
package art.client.GUI.components.pictures.svg;

import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.listener.LayoutMapListener;
import art.client.invokes.InvokesCamera;
import art.client.models.ModelVideoViewer;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraCommands;
import art.library.model.devices.cctv.camera.commands.CameraCommandsTranscoder;
import art.library.model.devices.cctv.camera.status.CameraStatusTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.vehicle.Vehicle;
import art.library.utils.ArticJavaManagerCompiler;
import art.library.utils.ArticScalableVectorGraphics;
import art.library.utils.ArticStrings;
import art.library.utils.resources.Resources;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGElement;
import com.kitfox.svg.SVGUniverse;
import com.kitfox.svg.xml.StyleAttribute;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Extends JButton so the map can take focus and mouse input; its child FlatButtons use a null
 * layout and are drawn by this class rather than by the normal child painting.
 */
public class PanelScaleVectorGraphics extends JButton
{
	// components
	protected SVGDiagram diagram = null;
	
	// buttons
	protected FlatButton buttonMenu = null;
	protected FlatButton buttonTop = null;
	protected FlatButton buttonLeft = null;
	protected FlatButton buttonBottom = null;
	protected FlatButton buttonRight = null;
	protected FlatButton buttonCenter = null;
	protected FlatButton buttonMinus = null;
	protected FlatButton buttonPlus = null;
	
	// coordinates
	private boolean lockNavigation = false;
	/**
	 * When true, fit stretches the diagram to fill the panel with separate x and y scales instead
	 * of keeping its aspect ratio.
	 */
	private boolean fitToPage = false;
	/**
	 * Zoom factors applied first in paint; zoom refuses any step that would take them below 0.1,
	 * but sets no upper bound.
	 */
	protected double scalex = 1.0;
	protected double scaley = 1.0;
	/**
	 * Offsets in world units, applied after scaling, so shifting the map by n screen pixels means
	 * adding n / scale here.
	 */
	protected double translatex = 0.0;
	protected double translatey = 0.0;
	
	// drag
	private boolean dragging = false;
	/**
	 * Pixel position of the last press or drag event; mouseDragged pans by the difference from it
	 * and then moves it forward, so each event adds only its own movement.
	 */
	private double viewportx = 0.0;
	private double viewporty = 0.0;
	
	// world
	private double worldx = 0.0;
	/**
	 * World coordinates of the last press, computed as pixel / scale - translate.
	 */
	private double worldy = 0.0;
	private double worlddraggingx = 0.0;
	private double worlddraggingy = 0.0;
	
	// structures
	private Object selectedObject = null;
	/**
	 * One timer shared by all repeat-on-hold buttons; every press stops the previous one first so
	 * two repeats never run at once.
	 */
	private Timer timer = null;
	
	// options
	private boolean showButtonLayers = true;
	private boolean showButtonDevices = true;
	private boolean showButtonNavigation = true;
	
	// viewbox needed for scale and translate the realview
	private double viewbox_tx = 0.0;
	/**
	 * With viewbox_tx and the scale pair below, converts between world units (as rendered) and
	 * viewBox units (in which element bounding boxes are measured): viewBox = world / viewbox_s -
	 * viewbox_t.
	 */
	private double viewbox_ty = 0.0;
	private double viewbox_sx = 1.0;
	private double viewbox_sy = 1.0;
	
	// background color
	private Color backgroundColor = FlatGUI.lookDesign.getColor("window.color.background.content");

	/**
	 * Every diagram element carrying art.device, collected by reload; selection and hit testing
	 * search this list in its stored order.
	 */
	private List<SVGElement> lelement = new ArrayList<>();
	/**
	 * Elements currently highlighted; paint fills their bounding boxes and the device menus
	 * resolve them back to Device objects.
	 */
	private List<SVGElement> listSelectedDevices = new ArrayList<>();
	/**
	 * Vehicle chosen through the follow menu item, or null when none is followed.
	 */
	private Device followedDevice = null;
	/**
	 * Set by setCoordinates; once true, resizing or showing the panel no longer refits the
	 * diagram, so an externally chosen view survives layout changes.
	 */
	private boolean manualCoordinates = false;
	private String followButtonText = "follow";
	
	// layout map listener
	private List<LayoutMapListener> lLayoutMapListener = null;
	
	private double CX = 0.0;
	private double CY = 0.0;
	
	/**
	 * Without data the diagram stays null, so isValid reports false and paint clears the
	 * background and then stops when rendering the diagram throws.
	 */
	public PanelScaleVectorGraphics() 
	{
		initialise();
		events();
	}
	
	public PanelScaleVectorGraphics(File file)
	{
		// The diagram is loaded before the buttons and listeners exist; reload touches none of
		// them, so this order works.
		reload(file);
		initialise();
		events();
	}
	
	public PanelScaleVectorGraphics(byte[] data)
	{
		reload(data);
		initialise();
		events();
	}
	
	public SVGDiagram getDiagram()
	{
		return this.diagram;
	}
	
	/**
	 * Reports whether a diagram was loaded successfully; reload sets the diagram to null before
	 * parsing, so a failed load makes this false.
	 */
	public boolean isValid()
	{
		return this.diagram != null;
	}
	
	public void disableOptionLayers()
	{
		this.showButtonLayers = false;
	}
	
	public void disableOptionDevices()
	{
		this.showButtonDevices = false;
	}
	
	public void disableOptionNavigation()
	{
		// Also hides the Navigation submenu in showMenu; the map can still be panned by dragging
		// and zoomed with the wheel.
		this.showButtonNavigation = false;
		
		// hide navigation buttons
		this.remove(this.buttonMenu);
		this.remove(this.buttonTop);
		this.remove(this.buttonLeft);
		this.remove(this.buttonBottom);
		this.remove(this.buttonRight);
		this.remove(this.buttonCenter);
		this.remove(this.buttonMinus);
		this.remove(this.buttonPlus);
	}
	
	public void enableOptionLayers()
	{
		this.showButtonLayers = true;
	}
	
	public void enableOptionDevices()
	{
		this.showButtonDevices = true;
	}
	
	/**
	 * Removes the buttons first so that calling this while they are already present does not add
	 * each one a second time.
	 */
	public void enableOptionNavigation()
	{
		// add navigation buttons again
		this.disableOptionNavigation();
		this.add(this.buttonMenu);
		this.add(this.buttonTop);
		this.add(this.buttonLeft);
		this.add(this.buttonBottom);
		this.add(this.buttonRight);
		this.add(this.buttonCenter);
		this.add(this.buttonMinus);
		this.add(this.buttonPlus);
		
		// show option
		this.showButtonNavigation = true;
	}
	
	public void reload(File file)
	{
		try
		{
			// On a read error the previous diagram and view are kept unchanged, because
			// reload(byte[]) is never reached.
			reload(Files.readAllBytes(file.toPath()));
		}
		catch (Exception e)
		{
		}
		
		// repaint component
		this.repaint();
	}
	
	public void reload(byte[] data)
	{
		// Dropping the compiled script forces revalidate to build a new instance bound to the
		// newly loaded diagram.
		this.scriptInstance = null;
		this.diagram = null;
		
		try 
		{
			try
			{
				// Picks the page background from a pagecolor attribute; any failure here
				// (attribute missing, bad hex) is swallowed and the previous background color
				// stays.
				String xml= new String(data);
				// The text pagecolor="# is 12 characters long, so index1 + 11 is the '#' and
				// index1 + 12 is the first hex digit.
				int index1 = xml.indexOf("pagecolor=\"#");
				int index2 = xml.indexOf("\"", index1 + 11);
				String color = xml.substring(index1 + 12, index2);
				// For example pagecolor="#ffffff" yields the substring ffffff, parsed in base 16
				// as an RGB value.
				this.backgroundColor = new Color(Integer.parseInt(color, 16));
			}
			catch (Exception e)
			{
			}
			
			// create diagram
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			SVGUniverse svgUniverse = new SVGUniverse();
			svgUniverse.setVerbose(false);
			// Each load uses a fresh SVGUniverse, so nothing from a previously loaded diagram is
			// shared with the new one.
			this.diagram = svgUniverse.getDiagram(svgUniverse.loadSVG(bis, "diagram", true));
			
			// needed for transformations
			StyleAttribute sty = new StyleAttribute();
			// Reads the root viewBox; if it is absent, coords cannot be read and the catch below
			// ends the load with the diagram parsed but the device list and layers not set up.
			diagram.getRoot().getPres(sty.setName("viewBox"));
			float[] coords = sty.getFloatList();
			Rectangle2D.Float viewbox = new Rectangle2D.Float(coords[0], coords[1], coords[2],coords[3]);
			// Example: a root rendered 800 units wide with a viewBox width of 400 gives viewbox_sx
			// = 2, so one viewBox unit covers two world units.
			this.viewbox_sx = diagram.getRoot().getDeviceWidth()/viewbox.width;
			this.viewbox_sy = diagram.getRoot().getDeviceHeight()/viewbox.height;
			this.viewbox_tx = -viewbox.x;
			this.viewbox_ty = -viewbox.y;
			
			// elements with devices
			this.lelement = ArticScalableVectorGraphics.getElementsWithAttribute(diagram, "art.device");
			
			// hide all devices svg
			for (SVGElement element : this.lelement)
			{
				// Devices start hidden; since selection and hit tests skip elements whose display
				// is not inline, they cannot be picked until their display attribute is set to
				// inline.
				try
				{
					element.addAttribute("display", 0, "none");
				}
				catch (Exception e)
				{
				}
			}
			
			// refresh layers
			this.refreshLayers();
		}
		catch (Exception e)
		{
		}
		
		// Runs even when parsing failed; fit then fails on the null diagram, and its own catch
		// leaves the view as it was.
		this.fit(); // first zoom to fit
	}
	
	//-------------------------------------------------------------------------------
	// runtime controllers
	//-------------------------------------------------------------------------------
	
	private Object scriptInstance = null;
	
	/**
	 * Runs script code stored in the diagram's Metadata element: the first call compiles that
	 * script into a runtime class and creates one instance from the device and diagram, and later
	 * calls reuse it, so the device argument matters only until the next reload. Each named method
	 * is then called without arguments, in the order given. Any failure, including a missing
	 * method, ends the call silently at that point, and the panel is repainted in every case.
	 */
	public void revalidate(Device device, String... methodNames)
	{
		try
		{
			// get artscript from metadata
			if (this.scriptInstance == null)
			{
				SVGElement element = diagram.getRoot().getChild("Metadata");
				String script = element.getPresAbsolute("art.script").getStringValue();
				
				// add code to script 
				String code = new String(Resources.getResourceData("data/art.client/runtime/DeviceGraphicsRuntime.java"));
				// The script text is inserted before the last closing brace of the template
				// source, so it becomes members of the template class.
				code = ArticStrings.replaceLast(code, "}", script + "}");
				
				// compile class
				Class clazz = ArticJavaManagerCompiler.getRuntimeClass(code, script);
				
				// create instance
				Constructor constructor = clazz.getDeclaredConstructor(new Class[]{Device.class, SVGDiagram.class}); // device and diagram
				// The template class must declare a constructor taking (Device, SVGDiagram), or
				// the lookup fails and no instance is stored.
				this.scriptInstance = constructor.newInstance(device, diagram);
			}
			
			// invoke the methods
			for (String methodName : methodNames)
			{
				// getDeclaredMethod with no parameter types finds only no-argument methods
				// declared directly on the compiled class.
				Method method = this.scriptInstance.getClass().getDeclaredMethod(methodName);
				method.invoke(scriptInstance);
			}
			
		}
		catch (Exception e)
		{
		}
		
		// repaint component
		this.repaint();
	}
	
	//---------------------------------------------------------------------------------------
	//	paint component
	//---------------------------------------------------------------------------------------

	@Override
	public void paint(Graphics graphics) 
	{
		try
		{
			// Draws background, diagram, selection highlights and, when focused, the overlay
			// buttons; any exception ends painting for this frame silently.
			Graphics2D g2 = (Graphics2D) graphics;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			g2.setRenderingHint(RenderingHints.KEY_DITHERING,
                    RenderingHints.VALUE_DITHER_DEFAULT);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                    RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                    RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
                    RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                    RenderingHints.VALUE_STROKE_DEFAULT);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		            RenderingHints.VALUE_ANTIALIAS_ON);
			
			// set background and clear 
			g2.setBackground(this.backgroundColor);
			// Clearing before transforming covers the whole panel in pixel units, including the
			// area outside the diagram.
			g2.clearRect(0, 0, this.getWidth(), this.getHeight());
			
			// scale
			g2.scale(this.scalex, this.scaley);
			// Scale is applied before translate, so translate is in world units; this gives pixel
			// = (world + translate) * scale, the mapping every mouse conversion inverts.
			g2.translate(this.translatex, this.translatey);
			
			// render diagram
			diagram.render(g2);
			
			// calculate viewbox translate/scale
			g2.scale(this.viewbox_sx, this.viewbox_sy);
			// Adds the viewBox mapping on top so the bounding boxes, measured in viewBox units,
			// line up with the rendered shapes.
			g2.translate(this.viewbox_tx, this.viewbox_ty);
			
			// paint selected devices
			g2.setStroke(new BasicStroke(1.0f));
			// Selected devices are filled in blue at 25% opacity; the composite is reset to opaque
			// right after the loop.
			g2.setColor(Color.BLUE);
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
			for (SVGElement element : this.listSelectedDevices)
			{
				Shape shape = ArticScalableVectorGraphics.getBoundingBox(element);
				g2.fill(shape);
			}
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
			
			// un-transform
			g2.translate(-this.viewbox_tx, -this.viewbox_ty);
			// Transforms are undone in exact reverse order so the buttons below are drawn in plain
			// panel pixels.
			g2.scale(1 / this.viewbox_sx, 1 / this.viewbox_sy);
			g2.translate(-this.translatex, -this.translatey);
			g2.scale(1 / this.scalex, 1 / this.scaley);
			
			// paint controls
			if (this.isFocusOwner())
			{
				// show paned controls
				this.paintMenu(g2);
				// Overlay buttons are drawn only while the panel holds focus; their mouse
				// listeners are registered whether or not they are drawn.
				this.paintPanTiltZoom(g2);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Builds the overlay buttons and adds them as children of this component; events must run
	 * afterwards because it attaches listeners to these buttons.
	 */
	private void initialise()
	{
		// listeners
		this.lLayoutMapListener = new ArrayList<>();

		// create map buttons
		this.buttonMenu = createButtonMap("data/art.client/icons/24x24/menu.png");
		// Opens the general menu anchored above the menu button.
		this.buttonMenu.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				showMenu(0, 0, true);
				repaint();
			}
		});
		
		this.buttonTop = createButtonMap("data/art.client/icons/24x24/move-top.png");
		this.buttonLeft = createButtonMap("data/art.client/icons/24x24/move-left.png");
		this.buttonBottom = createButtonMap("data/art.client/icons/24x24/move-bottom.png");
		this.buttonRight = createButtonMap("data/art.client/icons/24x24/move-right.png");
		this.buttonCenter = createButtonMap("data/art.client/icons/24x24/move-center.png");
		this.buttonMinus = createButtonMap("data/art.client/icons/24x24/minus-button.png");
		this.buttonPlus = createButtonMap("data/art.client/icons/24x24/plus-button.png");
		
		// add buttons
		this.setLayout(null);
		// A null layout means the buttons keep the bounds set by paintMenu and paintPanTiltZoom
		// during painting.
		this.add(buttonMenu);
		this.add(buttonTop);
		this.add(buttonLeft);
		this.add(buttonBottom);
		this.add(buttonRight);
		this.add(buttonCenter);
		this.add(buttonMinus);
		this.add(buttonPlus);
		
		// default options layout
		this.disableOptionDevices();
	}
	
	/**
	 * Wires resize refitting, the hold-to-repeat pan and zoom buttons, press/drag selection and
	 * panning, and wheel zoom.
	 */
	private void events()
	{
		// resize event
		this.addComponentListener(new ComponentAdapter() 
		{  
            // Refits on resize and show until setCoordinates has fixed the view.
            public void componentResized(ComponentEvent e) 
            {
        		if (!manualCoordinates)
        		fit();
            }
			
			public void componentShown(ComponentEvent e) 
            {
        		if (!manualCoordinates)
                fit();
            }
        });  
		
		// buttons events
		this.buttonTop.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e) 
			{
				// Stops any repeat still running from another button before starting this one.
				if (timer != null)
					timer.stop();
				// Adding 30/scaley moves the map content down by 30 screen pixels whatever the
				// zoom, since pixel = (world + translate) * scale.
				translatey = translatey + 30/scaley;
				repaint();
				
				// timer 
				timer = new Timer(100, new ActionListener() 
				{
					@Override
					public void actionPerformed(ActionEvent evt) 
					{
						translatey = translatey + 30/scaley;
						repaint();
					}
				});
				// While the button is held, the same step repeats every 100 ms until mouseReleased
				// stops the timer.
				timer.start();
			}
		
			@Override
			public void mouseReleased(MouseEvent e) 
			{
				if (timer != null)
					timer.stop();
				// Clearing the reference lets the next press see that no repeat is running.
				timer = null;
			}
		});
		
		this.buttonBottom.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e) 
			{
				if (timer != null)
					timer.stop();
				// Opposite step to the top button: content moves up by 30 screen pixels per tick.
				translatey = translatey - 30/scaley;
				repaint();
				
				// timer 
				timer = new Timer(100, new ActionListener() 
				{
					@Override
					public void actionPerformed(ActionEvent evt) 
					{
						translatey = translatey - 30/scaley;
						repaint();
					}
				});
				timer.start();
			}
		
			@Override
			public void mouseReleased(MouseEvent e) 
			{
				if (timer != null)
					timer.stop();
				timer = null;
			}
		});
		
		this.buttonLeft.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e) 
			{
				if (timer != null)
					timer.stop();
				// Content moves right by 30 screen pixels; the right button below moves it left.
				translatex = translatex + 30/scalex;
				repaint();
				
				// timer 
				timer = new Timer(100, new ActionListener() 
				{
					@Override
					public void actionPerformed(ActionEvent evt) 
					{
						translatex = translatex + 30/scalex;
						repaint();
					}
				});
				timer.start();
			}
		
			@Override
			public void mouseReleased(MouseEvent e) 
			{
				if (timer != null)
					timer.stop();
				timer = null;
			}
		});
		
		this.buttonRight.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e) 
			{
				if (timer != null)
					timer.stop();
				// Content moves left by 30 screen pixels per tick.
				translatex = translatex - 30/scalex;
				repaint();
				
				// timer 
				timer = new Timer(100, new ActionListener() 
				{
					@Override
					public void actionPerformed(ActionEvent evt) 
					{
						translatex = translatex - 30/scalex;
						repaint();
					}
				});
				timer.start();
			}
		
			@Override
			public void mouseReleased(MouseEvent e) 
			{
				if (timer != null)
					timer.stop();
				timer = null;
			}
		});
		
		// Resets the view through fit, which does nothing while navigation is locked.
		this.buttonCenter.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				fit();
			}
		});
		
		this.buttonMinus.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e) 
			{
				if (timer != null)
					timer.stop();
				// Zooms out by a factor of 1/1.1 around the panel centre per step; zoom stops it
				// once the scale would drop below 0.1.
				zoom(1 / 1.1, getWidth()/2, getHeight()/2);
				
				// timer 
				timer = new Timer(100, new ActionListener() 
				{
					@Override
					public void actionPerformed(ActionEvent evt) 
					{
						zoom(1 / 1.1, getWidth()/2, getHeight()/2);
					}
				});
				timer.start();
			}
		
			@Override
			public void mouseReleased(MouseEvent e) 
			{
				if (timer != null)
					timer.stop();
				timer = null;
			}
		});
		
		this.buttonPlus.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e) 
			{
				if (timer != null)
					timer.stop();
				// Zooms in by 1.1 around the panel centre per step, with no upper limit.
				zoom(1.1, getWidth()/2, getHeight()/2);
				
				// timer 
				timer = new Timer(100, new ActionListener() 
				{
					@Override
					public void actionPerformed(ActionEvent evt) 
					{
						zoom(1.1, getWidth()/2, getHeight()/2);
					}
				});
				timer.start();
			}
		
			@Override
			public void mouseReleased(MouseEvent e) 
			{
				if (timer != null)
					timer.stop();
				timer = null;
			}
		});
		
		// mouse event
		this.addMouseListener(new MouseAdapter() 
		{
			@Override
			public void mouseClicked(MouseEvent e) 
			{
				// Control-double-clicks are ignored here, so they open no property windows.
				if (e.getClickCount() == 2 && !e.isControlDown())
					doubleClick(e);
			}

			@Override
			public void mousePressed(MouseEvent e) 
			{
				// notify listeners selected map
				for (LayoutMapListener layoutMapListener : lLayoutMapListener)
					layoutMapListener.selectedMap(PanelScaleVectorGraphics.this, e.isControlDown());
				
				// Every press first tells listeners this map was selected, passing whether Control
				// was held, before any device hit test.
				setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
				// Anchors the drag and converts the press to world coordinates by inverting pixel
				// = (world + translate) * scale.
				viewportx = e.getX();
				viewporty = e.getY();
				worldx = viewportx/scalex - translatex;
				worldy = viewporty/scaley - translatey;
				
				// transform the coordinates to the viewbox
				double presx = (worldx/viewbox_sx) - viewbox_tx; 
				// Then converts world to viewBox units, where device bounding boxes are measured.
				double presy = (worldy/viewbox_sy) - viewbox_ty;
				
				// updated selected
				updateSelected(e, presx, presy);
				
				// right - mouse 
				if (SwingUtilities.isRightMouseButton(e))
				{
					// Right press opens the context menu at the pointer: the device menu when a
					// device is under it, otherwise the general menu.
					showMenu(e.getX(), e.getY(), false);
				}
				else // left - mouse menu ?
				{
					// pressed on the menu button ?
					if (buttonMenu != null)
					{
						// Hit test for the menu button area at the lower-left corner, computed
						// from the panel height and the button size.
						Rectangle rectMenu = new Rectangle(4, getHeight() - buttonMenu.getHeight() - 8, buttonMenu.getWidth(), buttonMenu.getHeight());
						if (rectMenu.contains(e.getX(), e.getY()))
						{
							showMenu(e.getX(), e.getY(), true);
							repaint();
							return;
						}
					}
				}
				
				// repaint
				repaint();
			}

			@Override
			public void mouseReleased(MouseEvent e) 
			{
				// Ends a drag and restores the hand cursor.
				dragging = false;
				setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
				repaint();
			}
		});
		
		this.addMouseMotionListener(new MouseMotionAdapter() 
		{
			@Override public void mouseMoved(MouseEvent e) 
			{
			}
			
			@Override
			public void mouseDragged(MouseEvent e) 
			{
				try
				{
					dragging = true;
					// Current drag position in world units, stored in the fields on every drag
					// event.
					worlddraggingx = e.getX()/scalex - translatex;
					worlddraggingy = e.getY()/scaley - translatey;
					if (selectedObject == null && !lockNavigation)
					{
						// Converts the pixel movement since the last event to world units: a
						// 20-pixel drag at scale 2 adds 10 to translatex, which moves the content
						// exactly 20 pixels.
						double tx = (e.getX() - viewportx)/scalex;
						double ty = (e.getY() - viewporty)/scaley;
						viewportx = e.getX();
						viewporty = e.getY();
						translatex = translatex + tx;
						translatey = translatey + ty;
					} 
				}
				catch (Exception e1) 
				{
				}
				repaint();
			}
		});
		
		// wheel mouse
		this.addMouseWheelListener(new MouseWheelListener() 
		{
			  @Override
			  public void mouseWheelMoved(MouseWheelEvent e) 
			  {
			    // One notch up (rotation -1) gives 1.1, one notch down gives 0.9; larger rotations
			    // scale linearly, for example -3 gives 1.3.
			    float increment = 1 + (-e.getWheelRotation() / 10F);
			    
			    // translate to component coordinates
			    Point mousePoint = MouseInfo.getPointerInfo().getLocation();
			    // The pointer position is taken from the screen and made relative to the panel
			    // rather than read from the event.
			    Point panelPoint = PanelScaleVectorGraphics.this.getLocationOnScreen();
			    double x = mousePoint.getX() - panelPoint.getX();
			    double y = mousePoint.getY() - panelPoint.getY();
			    
			    // regular zoom 
			    zoom(increment, x, y);
			}
		});
	}
	
	/**
	 * Opens a properties window for each device resolved from the topmost visible device element
	 * under the pointer, using the same pixel-to-viewBox conversion as the press handler.
	 */
	protected void doubleClick(MouseEvent e)
	{
		// open device window properties
		double presx = (((e.getX() / scalex) - translatex)/viewbox_sx) - viewbox_tx;
		double presy = (((e.getY() / scaley) - translatey)/viewbox_sy) - viewbox_ty;
		// getSelected is evaluated twice with the same point; each call returns the art.device
		// value of the first visible element that contains it.
		if (this.getSelected(presx, presy) != null)
		{
			// The identifier is resolved through the shared device model; identifiers it does not
			// return are left out of the list.
			List<Device> ldevices = Shared.model.modelDevices.getDevices(new ArrayList<>(Arrays.asList(this.getSelected(presx, presy))));
			for (Object object : ldevices)
			{
				if (object instanceof Device)
					GuiManager.openDeviceWindowProperties((Device) object);
			}

		}
		
	}
	
	/**
	 * Places the menu button near the lower-left corner, then draws it through the hover-aware
	 * painter.
	 */
	public void paintMenu(Graphics2D g2)
	{
		int x = 4;
		// Uses the button's current height before setBounds fixes it at 32, so the position
		// depends on the size set by the previous paint.
		int y = this.getHeight() - this.buttonMenu.getHeight() - 4;
		this.buttonMenu.setBounds(x, y, 32, 32);
		
		// paint buttons
		this.paintComponent(this.buttonMenu, g2);
	}

	/**
	 * Lays out the seven navigation buttons in a cross near the upper-right corner and paints
	 * them, or draws none while navigation is locked.
	 */
	public void paintPanTiltZoom(Graphics2D g2)
	{
		// no show if lock navigation 
		if (this.lockNavigation)
			return;
		
		// For a panel 800 wide: centre and top/bottom at x 726, left and plus at 692, right and
		// minus at 760; rows at y 12, 46, 80 and 96.
		int x = this.getWidth() - 16 - 10 - 48;
		int y = 46;
		this.buttonCenter.setBounds(x, y, 32, 32);
		
		x = this.getWidth() - 16 - 10 - 48;
		y = 12;
		this.buttonTop.setBounds(x, y, 32, 32);
		
		x = this.getWidth() - 16 - 20 - 72;
		y = 46; 
		this.buttonLeft.setBounds(x, y, 32, 32);
		
		x = this.getWidth() - 16 - 10 - 48;
		y = 80; 
		this.buttonBottom.setBounds(x, y, 32, 32);
		
		x = this.getWidth() - 16 - 24;
		y = 46;
		this.buttonRight.setBounds(x, y, 32, 32);
		
		x = this.getWidth() - 16 - 24;
		y = 96;
		this.buttonMinus.setBounds(x, y, 32, 32);
		
		x = this.getWidth() - 16 - 20 - 72;
		y = 96;
		this.buttonPlus.setBounds(x, y, 32, 32);
		
		// paint buttons
		this.paintComponent(this.buttonCenter, g2);
		this.paintComponent(this.buttonTop, g2);
		this.paintComponent(this.buttonLeft, g2);
		this.paintComponent(this.buttonBottom, g2);
		this.paintComponent(this.buttonRight, g2);
		this.paintComponent(this.buttonMinus, g2);
		this.paintComponent(this.buttonPlus, g2);
	}
	
	/**
	 * An overload taking the child component, not the Swing paintComponent(Graphics) override; it
	 * draws a button at its bounds on the given graphics.
	 */
	public void paintComponent(Component component, Graphics2D g2)
	{
		try
		{
	        // Compares the pointer, converted to panel coordinates, with the button bounds so the
	        // button hovered over is drawn opaque and the rest at 40% opacity.
	        Point mousePoint = MouseInfo.getPointerInfo().getLocation();
	        Point panelPoint = PanelScaleVectorGraphics.this.getLocationOnScreen();
	        double mousex = mousePoint.getX() - panelPoint.getX();
	        double mousey = mousePoint.getY() - panelPoint.getY();
	        
	        // paint button control
			Rectangle bounds = component.getBounds();
			// Moves the origin to the button's corner because the button paints itself from (0,0);
			// the translation is undone after painting.
			g2.translate(bounds.x, bounds.y);
			if (bounds.contains(mousex, mousey))
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.f)); //opaque
			else
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f)); //transparent
			// The composite set here is left on the graphics after the call returns.
			component.paint(g2);
			g2.translate(-bounds.x, -bounds.y);
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Builds and shows the popup for a panel point; autopos true places it above the menu button
	 * instead of at the point.
	 */
	protected void showMenu(int x, int y, boolean autopos)
	{
		final FlatPopupMenu popupMenu = new FlatPopupMenu();
		
		// check device
		double presx = (((x / scalex) - translatex)/viewbox_sx) - viewbox_tx; 
		// Converts the pixel point to viewBox units the same way as the press handler; a device
		// hit switches to the device menu and returns.
		double presy = (((y / scaley) - translatey)/viewbox_sy) - viewbox_ty;
		String identifier = this.getSelected(presx, presy);
		if (identifier != null)
		{
			this.showMenuDevice(x, y);
			return;
		}
		
		// Navigation
		if (this.showButtonNavigation)
		{
			// The Navigation submenu holds two check items whose state is read from and written
			// back to lockNavigation and fitToPage.
			FlatMenu menuNavigation = new FlatMenu();
			menuNavigation.setText(Shared.getMessage("Navigation"));
			menuNavigation.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/earth.png"));
			
			// lock navigation
			FlatMenuItemCheck item = new FlatMenuItemCheck();
			item.setText(Shared.getMessage("Lock navigation"));
			item.setStayOpen(true);
			item.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/globe.png"));
			// Locking navigation blocks fit, zoom, drag panning and the drawing of the navigation
			// buttons.
			item.setSelected(this.lockNavigation);
			item.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e) 
				{
					// set lock navigation
					PanelScaleVectorGraphics.this.lockNavigation = ((FlatMenuItemCheck) e.getSource()).isSelected();
				}
			});
			menuNavigation.add(item);
			
			// fit to page
			FlatMenuItemCheck item2 = new FlatMenuItemCheck();
			item2.setText(Shared.getMessage("Fit to page"));
			item2.setStayOpen(true);
			item2.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/adjust-page.png"));
			item2.setSelected(this.fitToPage);
			item2.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e) 
				{
					// fit to page
					FlatMenuItemCheck item = (FlatMenuItemCheck) e.getSource();
					PanelScaleVectorGraphics.this.fitToPage = item.isSelected();
					// Refits at once in the new mode.
					fit();
				}
			});
			menuNavigation.add(item2);
			
			// add navigation to popup
			popupMenu.add(menuNavigation);
		}
		
		// Layers
		if (this.showButtonLayers)
		{
			// Lists root children that carry an art.layer attribute and whose zoom range includes
			// the current scalex; children that fail to read are skipped.
			FlatMenu menuLayers = new FlatMenu();
			menuLayers.setText(Shared.getMessage("Layers"));
			menuLayers.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/layers.png"));
			
			// each layer found in diagram
			for (int i = 0; i < this.diagram.getRoot().getNumChildren(); i++)
			{
				try
				{
					SVGElement child = this.diagram.getRoot().getChild(i);
					// The layer name is also used as the menu item's name, so the listener can
					// look the layer element up again.
					String layer = child.getPresAbsolute("art.layer").getStringValue();
					double minZoom = ArticScalableVectorGraphics.getAttributeDouble(this.diagram, layer, "art.minzoom");
					double maxZoom = ArticScalableVectorGraphics.getAttributeDouble(this.diagram, layer, "art.maxzoom");
					// Same visibility rule as refreshLayers: no range (both 0), an inverted range,
					// or min <= scalex <= max. With min 0.5 and max 2, scalex 1 lists the layer
					// and scalex 3 does not.
					boolean showButtonLayer = (minZoom == 0 && maxZoom == 0) || (minZoom > maxZoom) || (scalex >= minZoom && scalex <= maxZoom);
					if (showButtonLayer)
					{
						FlatMenuItemCheck item = new FlatMenuItemCheck();
						item.setName(layer);
						item.setText(Shared.getMessage(layer));
						item.setStayOpen(true);
						String display = ArticScalableVectorGraphics.getAttributeString(child, "art.display");
						// The check state comes from art.display, the user's chosen visibility,
						// not from display, which zoom may have overridden.
						item.setSelected(display.equalsIgnoreCase("inline"));
						item.addActionListener(new ActionListener()
						{
							@Override
							public void actionPerformed(ActionEvent e) 
							{
								try
								{
									// get layer element
									SVGElement element = ArticScalableVectorGraphics.getLayer(diagram, ((FlatMenuItemCheck)e.getSource()).getName());
									
									// selected ?
									if (!item.isSelected())
									{
										// art.display is written along with display so that
										// refreshLayers, which copies art.display into display
										// while the zoom is in range, keeps the user's choice
										// after later zooms.
										ArticScalableVectorGraphics.setAttribute(element, "display", 2, "none", 99999);
										element.setAttribute("art.display", 2, "none");
									}
									else
									{
										ArticScalableVectorGraphics.setAttribute(element, "display", 2, "inline", 99999);
										element.setAttribute("art.display", 2, "inline");
									}
									
									// repaint
									repaint();
								}
								catch (Exception e2)
								{
								}
							}
						});
						menuLayers.add(item);
					}
				}
				catch (Exception e)
				{
				}
			}
			
			// add layers to popup
			popupMenu.add(menuLayers);
		}
		
		// Devices
		if (this.showButtonDevices)
		{
			// The Devices submenu is added without items, and only when enableOptionDevices was
			// called, because initialise disables it.
			FlatMenu menuDevices = new FlatMenu();
			menuDevices.setText(Shared.getMessage("Devices"));
			menuDevices.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/geometrical-shapes-group.png"));
			
			// add devices to popup
			popupMenu.add(menuDevices);
		}
		
		// pack and show
		popupMenu.pack();
		
		// position
		if (autopos)
		{
			// Shows the popup above the menu button by subtracting the popup's size from the
			// button's y.
			popupMenu.show(this, this.buttonMenu.getX(), this.buttonMenu.getY() - (int) popupMenu.getPreferredSize().getHeight() - popupMenu.getHeight());
		}
		else
		{
			popupMenu.show(this, x, y);
		}
	}
	
	/**
	 * Device context menu: a Select item that opens property windows for the selected devices,
	 * plus commands supplied by the model.
	 */
	protected void showMenuDevice(int x, int y)
	{
		FlatPopupMenu popupMenu = new FlatPopupMenu();
		FlatMenuItem menuItem;
		
		// menu item for select		
		menuItem = new FlatMenuItem();
		menuItem.setText(Shared.getMessage("Select"));
		popupMenu.add(menuItem);
		// The device list is captured when the menu is built, so later selection changes do not
		// affect what Select opens.
		final List<Device> ldevices = getListSelectedDevicesFromSvg();
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Opening windows is deferred to a later event-queue turn so the popup can close
				// first.
				EventQueue.invokeLater(new Runnable()
				{
					@Override
					public void run() 
					{
						for (Object object : ldevices)
						{
							if (object instanceof Device)
								GuiManager.openDeviceWindowProperties((Device) object);
						}
					}
				});
			}
		});
		
		//filter by first device
		if (ldevices.size() > 0)
		{
			// The menu is shown only when at least one selected element resolved to a device; with
			// none, nothing appears.
			if(ldevices.get(0) instanceof Device)
			{
				// Assumes the panel's root container is a FlatWindow; the command dropdowns are
				// built against that window.
				FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
				
				// commands
				Shared.model.modelCommands.addDropdownCommands(popupMenu, (List) ldevices, window);
				popupMenu.show(this, x, y);
			}
		}
	}
	
	/**
	 * Collects the devices of every selected element in selection order; one element may add
	 * several devices, and a device shared by two elements appears twice.
	 */
	public List<Device> getListSelectedDevicesFromSvg()
	{
		List<Device> ldevices = new ArrayList<Device>();
		for (SVGElement svgElement : this.listSelectedDevices)
		{
			// getSelected(SVGElement) resolves the element's art.device value through the device
			// model.
			ldevices.addAll(this.getSelected(svgElement));
		}
		return ldevices;
	}
	
	/**
	 * Camera-specific menu entries: a Share submenu to toggle the camera on each transcoder and a
	 * Monitor item that opens a video viewer.
	 */
	@SuppressWarnings("unused")
	private void showMenuDevice(FlatPopupMenu popupMenu, final Camera camera)
	{
		FlatMenu menuItemTranscoders = new FlatMenu();
		menuItemTranscoders.setText(Shared.getMessage("Share"));
		// One check item per transcoder in the camera status, except those whose transcoder device
		// is known and already shares this camera at all times.
		for (final CameraStatusTranscoder transcoder : camera.getDeviceStatus().ltranscoder)
		{
			VideoTranscoder transcoderDevice = (VideoTranscoder) Shared.model.modelDevices.getDevice(transcoder.transcoder);
			
			// When the transcoder device is unknown, the item text falls back to the raw
			// transcoder identifier.
			if(transcoderDevice == null || !transcoderDevice.isCameraAlwaysShared(camera.getIdentifier()))
			{
				FlatMenuItemCheck flatMenuItemCheck = new FlatMenuItemCheck((transcoderDevice != null)?transcoderDevice.toString():transcoder.transcoder);
					flatMenuItemCheck.setSelected(transcoder.shared);
					flatMenuItemCheck.setName(transcoder.transcoder);
					flatMenuItemCheck.setStayOpen(true);
					flatMenuItemCheck.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent e) 
						{
							// no change ?
							if (((FlatMenuItemCheck)e.getSource()).isSelected() == transcoder.shared)
								return;
										
							// send and change
							try
							{
								CameraCommandsTranscoder commandsTranscoder = new CameraCommandsTranscoder();
								commandsTranscoder.transcoder = ((FlatMenuItemCheck)e.getSource()).getName();
								// The new check state is sent as 1 for shared and 0 for not
								// shared.
								commandsTranscoder.shared = ((FlatMenuItemCheck)e.getSource()).isSelected() ? 1: 0;
								CameraCommands commands = camera.getDeviceCommandsEmpty();
								commands.ltranscoders.add(commandsTranscoder);
								// The command is sent synchronously; failures, including a
								// non-Boolean reply, are swallowed and the menu item keeps its new
								// state.
								boolean response = ((Boolean) InvokesCamera.sendCommands(camera, commands).getResponse());
							}
							catch (Exception e1)
							{
							}
						}
					});
				menuItemTranscoders.add(flatMenuItemCheck);
			}
		}
		popupMenu.add(menuItemTranscoders);
		// separator
		popupMenu.addSeparator();
		FlatMenuItem menuItemMonitor = new FlatMenuItem();
		menuItemMonitor.setText(Shared.getMessage("Monitor"));
		popupMenu.add(menuItemMonitor);
		
		// add menu listener
		menuItemMonitor.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				try
				{
					Object selectedObject = camera;
					if (selectedObject instanceof Device)
					{
						Device selectedDevice = (Device) selectedObject;
						// The viewer is keyed by the current time in milliseconds and addressed by
						// the device number, zero-padded to four digits (7 becomes 0007).
						Shared.model.modelVideoViewer.startVideoViewer(String.valueOf(System.currentTimeMillis()), selectedDevice.getDeviceInformation().getNumberFormatted("%1$04d"), ModelVideoViewer.MONITOR);
					}
				}
				catch (IOException ex)
				{
					FlatDialog.showDialog((JFrame) SwingUtilities.getWindowAncestor(PanelScaleVectorGraphics.this), Shared.getMessage("Error"), Shared.getMessage("Error opening videoviever monitor"), true, (byte) 3);
				}
			}
		});
	}
	
	/**
	 * Adds a follow/unfollow item for a vehicle; its label is whatever followButtonText held when
	 * the menu was built.
	 */
	private void showMenuDevice(FlatPopupMenu popupMenu, final Vehicle vehicle)
	{
		// separator
		popupMenu.addSeparator();
		FlatMenuItem menuItem = new FlatMenuItem();
		menuItem.setText(Shared.getMessage(this.followButtonText));
		popupMenu.add(menuItem);
		
		// add menu listener
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				try
				{
					Object followObject = vehicle;
					if (followObject instanceof Device)
					{
						// If a different vehicle is followed, choosing this item clears the follow
						// and sets the label to Follow; otherwise, including when nothing is
						// followed, this vehicle becomes followed and the label becomes Unfollow.
						Device followDevice = (Device) followObject;
						
						// following another device ?
						if (followedDevice != null && !followedDevice.getIdentifier().equals(followDevice.getIdentifier()))
						{
							followButtonText = "Follow";
							followedDevice = null;
						}
						else
						{
							followButtonText = "Unfollow";
							followedDevice = followDevice;
						}
					}
				}
				catch (Exception e2)
				{
				}
			}
		});
	}
	
	/**
	 * Adds an item that opens the manual vehicle registration window for a customs device.
	 */
	private void showMenuDevice(FlatPopupMenu popupMenu, final Customs customs)
	{
		// separator
		popupMenu.addSeparator();
		FlatMenuItem menuItem = new FlatMenuItem();
		menuItem.setText(Shared.getMessage("Vehicle manual registration"));
		popupMenu.add(menuItem);
		
		// add menu listener
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				try
				{
					Object selectedObject = customs;
					if (selectedObject instanceof Device)
					{
						Device selectedDevice = (Device) selectedObject;
						GuiManager.newWindowVehicleManualRegistration((Customs) selectedDevice);
					}
				}
				catch (Exception e1)
				{
				}
			}
		});
	}
	
	//===============================================================
	// listeners
	//===============================================================
	
	public void addLayoutMapListener(LayoutMapListener layoutMapListener)
	{
		// The same listener can be added more than once and will then be notified once per
		// registration.
		this.lLayoutMapListener.add(layoutMapListener);
	}
	
	public void removeLayoutMapListener(LayoutMapListener layoutMapListener)
	{
		// Removes one registration of the listener; removing one that is absent does nothing.
		if (this.lLayoutMapListener.contains(layoutMapListener))
			this.lLayoutMapListener.remove(layoutMapListener);
	}
	
	public LayoutMapListener[] getLayoutMapListeners()
	{
		// Returns a copy as an array, so callers iterating it are unaffected by later add or
		// remove calls.
		return this.lLayoutMapListener.toArray(new LayoutMapListener[0]);
	}
	
	/*
	 * Converts panel coordinates (pixels) to diagram coordinates, undoing the current scale and translation
	 */
	private Point2D windowToScreen(double x, double y)
	{
		double wx = x/scalex - translatex;
		double wy = y/scaley - translatey;
		return new Point2D.Double(wx, wy);
	}
	
	/**
	 * Replaces the selection with the given devices: the first device is centred and selected, and
	 * the rest are added without moving the view. An empty list changes nothing.
	 */
	public void setSelected(List<Device> lDeviceSelected)
	{	
		// A null list clears the selection, since setSelected(String) empties the list before
		// searching.
		if(lDeviceSelected == null)
		{
			this.setSelected("");
		}
		else
		{
			for (int i = 0; i < lDeviceSelected.size(); i++)
			{
				if(i == 0)
					this.setSelected(lDeviceSelected.get(i).getIdentifier());
				else
					this.addSelected(lDeviceSelected.get(i).getIdentifier());
			}
		}
	}
	
	/**
	 * Removes the first selected element whose art.device matches the device identifier, ignoring
	 * case; other matching elements stay selected.
	 */
	public void deselectDevice(Object object)
	{
		if (object instanceof Device)
		{
			String deviceIdentifier = ((Device)object).getIdentifier();
			
			for (SVGElement element : listSelectedDevices)
			{
				try
				{
					// found element ?
					String attrDeviceId = ArticScalableVectorGraphics.getAttributeString(element, "art.device");
					if (attrDeviceId.equalsIgnoreCase(deviceIdentifier))
					{
						listSelectedDevices.remove(element);
						// Returning right after the removal ends the loop before the list iterator
						// sees the change.
						return;
					}
					
				}
				catch (Exception e)
				{
				}
			}
		}
	}
	
	/**
	 * Adds every visible device element with the given identifier (case-insensitive) to the
	 * selection, skipping ones already selected; the view does not move and nothing is repainted.
	 */
	public void addSelected(String identifier)
	{
		try
		{
			for (SVGElement element : this.lelement)
			{
				// visible ?
				boolean visible = ArticScalableVectorGraphics.getAttributeString(element, "display").equalsIgnoreCase("inline");
				if (!visible)
					continue;
				
				// selected?
				boolean elSelected = ArticScalableVectorGraphics.getAttributeString(element, "art.device").equalsIgnoreCase(identifier);
				if (elSelected && !this.listSelectedDevices.contains(element))
					this.listSelectedDevices.add(element);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Sets the view from outside: point is the translation in world units and zoom the uniform
	 * scale.
	 */
	public void setCoordinates(Point2D.Double point, double zoom)
	{	
		// From here on resize and show events stop refitting.
		this.manualCoordinates = true;
		this.translatex = point.getX();
		this.translatey = point.getY();
		this.scalex = zoom;
		this.scaley = zoom;
		// Recomputes layer visibility because the scale may have crossed a layer's zoom range.
		this.refreshLayers();
		this.repaint();
	}
	
	/**
	 * Selects only the first visible element whose art.device matches the identifier
	 * (case-insensitive) and centres the view on it, keeping the current zoom; with no match the
	 * selection is left empty and the view does not move.
	 */
	public void setSelected(String identifier)
	{
		try
		{
			this.listSelectedDevices.clear();
			for (SVGElement element : this.lelement)
			{
				// selected?
				boolean elSelected = ArticScalableVectorGraphics.getAttributeString(element, "art.device").equalsIgnoreCase(identifier);
				if (!elSelected)
					continue;
				
				// visible ?
				boolean visible = ArticScalableVectorGraphics.getAttributeString(element, "display").equalsIgnoreCase("inline");
				if (!visible)
					continue;
				
				// move map to selected device
				Shape shape = ArticScalableVectorGraphics.getBoundingBox(element);
				// Centre of the element's bounding box, in viewBox units.
				double x = shape.getBounds2D().getCenterX();
				double y = shape.getBounds2D().getCenterY();
				// Converts viewBox units back to world units by reversing viewBox = world /
				// viewbox_s - viewbox_t.
				x = (x + this.viewbox_tx)*this.viewbox_sx; 
				y = (y + this.viewbox_ty)*this.viewbox_sy;
				
				// Solves (world + translate) * scale = width / 2: for world x 500, width 800 and
				// scale 2, translatex is 200 - 500 = -300 and the point lands at (500 - 300) * 2 =
				// 400.
				this.translatex = -x + (this.getWidth()/2)/this.scalex;
				this.translatey = -y + (this.getHeight()/2)/this.scaley;
					
				// ad device to selected
				this.listSelectedDevices.add(element);
				
				// repaint
				this.repaint();
				return;
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Hit-tests a viewBox point against every visible device element, adding all that contain it,
	 * then reports the resulting devices to the listeners.
	 */
	private void updateSelected(MouseEvent event, double x, double y) 
	{
		try
		{
			// clear if need
			 if (event == null || !event.isShiftDown())
			 {
				 // Shift-press keeps the current selection and adds the elements hit now; a null
				 // event or a press without Shift starts fresh.
				 this.listSelectedDevices.clear();
			 }
			
			// get elements list
			for (SVGElement element : this.lelement)
			{
				// visible ?
				boolean isVisible = ArticScalableVectorGraphics.getAttributeString(element, "display").equalsIgnoreCase("inline");
				if (!isVisible)
					continue;
				
				// bounding box of device contains the mouse ?
				Shape shape = ArticScalableVectorGraphics.getBoundingBox(element);
				// The test uses each element's bounding box, so a point inside the box but outside
				// the drawn shape still counts as a hit.
				boolean contains = shape.contains(x, y);
				if (contains)
				{
					this.listSelectedDevices.add(element);
				}
			}
			
			// Elements whose identifier is unknown to the device model are left out of what
			// listeners receive.
			List<Device> lSelectedDevices = new ArrayList<Device>();
			for (SVGElement element : this.listSelectedDevices) {
				Device d = Shared.model.modelDevices.getDevice(ArticScalableVectorGraphics.getAttributeString(element, "art.device"));
				if(d != null){
					lSelectedDevices.add(d);
				}
			}
			
			// Listeners get selectedDevices when at least one device resolved, otherwise
			// deselectDevices, even though unresolved elements may remain highlighted.
			if(!lSelectedDevices.isEmpty()){		
				for (LayoutMapListener layoutMapListener : this.lLayoutMapListener)
				{
					layoutMapListener.selectedDevices(lSelectedDevices, (byte) 4);
				}		
			}
			else{
				for (LayoutMapListener layoutMapListener : this.lLayoutMapListener)
				{
					layoutMapListener.deselectDevices();
				}
			}			
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Returns only the translation; the zoom must be read separately to restore a view through
	 * setCoordinates.
	 */
	public Point2D.Double getCoordinates()
	{
		return new Point2D.Double(this.translatex, this.translatey);
	}
	
	/**
	 * Returns the devices registered under the element's art.device value, or null when the
	 * element is hidden or reading fails.
	 */
	private List<Device> getSelected(SVGElement svgElement)
	{
		try
		{
			// element visible ?
			if (!ArticScalableVectorGraphics.getAttributeString(svgElement, "display").equalsIgnoreCase("inline"))
			{
				return null;
			}
			
			// get devices of the element
			List<Device> ldevices;
			String deviceId = ArticScalableVectorGraphics.getAttributeString(svgElement, "art.device");
			// The single identifier is wrapped in a list because the model's lookup takes a list
			// of identifiers.
			ldevices = Shared.model.modelDevices.getDevices(new ArrayList<>(Arrays.asList(deviceId)));
			return ldevices;
		}
		catch (Exception e)
		{
			return null;
		}	
	}
	
	/**
	 * Returns the art.device value of the first visible element, in lelement order, whose bounding
	 * box contains the viewBox point, or null when none does or reading fails.
	 */
	private String getSelected(double x, double y)
	{
		try
		{
			for (SVGElement element : this.lelement)
			{
				// element visible ?
				if (!ArticScalableVectorGraphics.getAttributeString(element, "display").equalsIgnoreCase("inline"))
				{
					continue;
				}
				
				// bounding box of device contains the mouse ?!
				Shape shape = ArticScalableVectorGraphics.getBoundingBox(element);
				boolean contains = shape.contains(x, y);
				if (contains)
				{
					return ArticScalableVectorGraphics.getAttributeString(element, "art.device");
				}
			}
			
			return null;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	// fit to page
	protected void fit()
	{
		// check lock navigation 
		if (this.lockNavigation)
			return;
		
		// fit
		try 
		{
			// Default mode: one uniform scale that fits the whole diagram and centres it along the
			// axis with spare room.
			if (!fitToPage)
			{
				// document bounds
				Rectangle2D view = diagram.getViewRect();
	
				//Compute ratio x an y for viewport
				double ratiox = getWidth()/view.getWidth();
				double ratioy = getHeight()/view.getHeight();
				// For a panel 800x600 and a view 400x200 at the origin: ratiox 2, ratioy 3, so the
				// ratio is 2.
				double ratio = Math.min(ratiox, ratioy); //the smaller one for best view
				// These are centring offsets in pixels; in the example translatey is (600 - 400) /
				// 2 = 100 pixels before the division.
				this.translatex = -view.getX() + ((getWidth()-view.getWidth()*ratio)/2.0);
				this.translatey = -view.getY() + ((getHeight()-view.getHeight()*ratio)/2.0);
				// Dividing by the ratio turns pixels into world units, because translate is
				// applied after scaling: 100 / 2 = 50, so the diagram spans pixels (0 + 50) * 2 =
				// 100 to (200 + 50) * 2 = 500 vertically.
				this.translatex = this.translatex / ratio;
				this.translatey = this.translatey / ratio;
				this.scalex = ratio;
				this.scaley = ratio;
			}
			else
			{
				// document bounds
				Rectangle2D view = diagram.getViewRect();
	
				//Compute ratio x an y for viewport
				this.translatex = -view.getX();
				this.translatey = -view.getY();
				// Fit-to-page stretches each axis on its own, so the diagram fills the panel and
				// its aspect ratio is not kept.
				this.scalex = getWidth()/view.getWidth();
				this.scaley = getHeight()/view.getHeight();
			}
			
			// refresh layers by scale
			this.refreshLayers();

			// repaint the map
			this.repaint();
		} 
		catch (Exception e1) 
		{
		}	
	}
	
	/*
	 * Ejecuta el zoom (reducir o aumentar) y calcula la coordenada del punto donde se hara el zoom en el sistema de coordenadas de la ventana del panel grafico.
	 */
	private void zoom(double increment, double x, double y)
	{
		// Does nothing while navigation is locked, and refuses a step whose result would be below
		// 0.1 on either axis.
		try
		{
			// no available zoom if lock navigation
			if (this.lockNavigation)
				return;
			
			//limite de zoom out
			if (this.scalex*increment < 0.1)
				return;
			if (this.scaley*increment < 0.1)
				return;
			
			// keep the point P under the mouse fixed while scaling
			Point2D O = windowToScreen(0,0);
			// O and P are the world points under the panel origin and under the pointer; their
			// difference is the pointer offset in world units, x / scalex.
			Point2D P = windowToScreen(x, y);
			
			double tx = P.getX() - O.getX();
			double ty = P.getY() - O.getY();
			
			// Moves translate so the world point under the pointer stays fixed: with scale 1,
			// translate 0, x 100 and increment 2, translatex becomes 0 - 100 + 50 = -50 and world
			// 100 maps to (100 - 50) * 2 = 100.
			this.translatex -= tx;
			this.translatey -= ty;
			this.scalex *= increment;
			this.scaley *= increment;
			this.translatex += tx/increment;
			this.translatey += ty/increment;
			
			// check layers zoom condition
			this.refreshLayers();
		}
		catch (Exception e)
		{
		}
		
		// repaint
		this.repaint();
	}
	
	/**
	 * Applies each layer's zoom range: a root child carrying art.layer gets its stored art.display
	 * value when scalex is in range, otherwise none; children whose attributes cannot be read are
	 * skipped.
	 */
	private void refreshLayers()
	{
		for (int i = 0; i < this.diagram.getRoot().getNumChildren(); i++)
		{
			try
			{
				SVGElement element = this.diagram.getRoot().getChild(i);
				
				// get the layer
				String layer = element.getPresAbsolute("art.layer").getStringValue();
				// art.display holds the user's visibility choice, so a layer hidden in the Layers
				// menu stays hidden even when the zoom is in range.
				String display = element.getPresAbsolute("art.display").getStringValue();
				
				// calcular zoom levels
				double minZoom = ArticScalableVectorGraphics.getAttributeDouble(this.diagram, layer, "art.minzoom");
				double maxZoom = ArticScalableVectorGraphics.getAttributeDouble(this.diagram, layer, "art.maxzoom");
				// Both bounds 0 or min greater than max means no zoom limit; otherwise the layer
				// shows only while min <= scalex <= max.
				boolean showscale = (minZoom == 0 && maxZoom == 0) || (minZoom > maxZoom) || (scalex >= minZoom && scalex <= maxZoom);
				if (showscale)
				{
					ArticScalableVectorGraphics.setAttribute(element, "display", 2, display, 99999);
				}
				else
				{
					ArticScalableVectorGraphics.setAttribute(element, "display", 2, "none", 99999);
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * Creates an icon-only overlay button with focus and rollover/selected borders and backgrounds
	 * turned off, so over the map it shows as its icon alone.
	 */
	private FlatButton createButtonMap(String icon)
	{
		FlatButton button = new FlatButton();
		
		// properties
		button.setIcon(Resources.getResourceURL(icon));
		button.setPreferredSize(new Dimension(button.getStringWidth(), 0));
		button.setHorizontalAlignment(SwingConstants.CENTER);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		// With focus decoration disabled, clicking a button draws no focus marking on it.
		button.getLook().focus = false;
		button.getLook().borderRollover = false;
		button.getLook().borderSelected = false;
		button.getLook().colorBackgroundSelected = null;
		button.getLook().colorBackgroundRollover = null;
		button.revalidate();
		
		// return button
		return button;
	}
}
