/*
 * Draws an area's junctions as circles on a pannable, zoomable world plane and lets the user edit
 * them with the mouse. Panel pixels map to world coordinates as pixel / scale - translate, and
 * paint applies the inverse (scale, then translate), so every handler and the renderer share the
 * scale and translate fields. In layout editing (no route), a press picks a junction and the
 * release either snaps it to the 200-unit grid or toggles an access toward an adjacent grid node,
 * depending on operationJunctions or operationLinks. With a route set, a press makes the junction
 * the route's start instead, and every press on a junction is reported to the registered
 * ActionListeners. Seven overlay controls, positioned and painted by hand only while the panel has
 * focus, pan or zoom in repeating steps driven by one shared Swing timer, and home() fits the view
 * to the junctions.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.model.devices.colors.area.configuration.AreaConfigurationAccess;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.area.configuration.AreaConfigurationRoute;
import art.library.utils.ArticGraphics;
import art.library.utils.resources.Resources;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Overrides paint completely without calling the superclass painting, so the JButton base serves
 * here as a surface that receives mouse, wheel and focus events.
 */
public class PanelAreaConfigurationNetworkDiagram extends JButton {

	/**
	 * Model being drawn and edited; junction moves and access toggles write straight into its
	 * junction objects.
	 */
	private AreaConfigurationArea areaConfiguration = null;
	/**
	 * When non-null the panel is in route mode: the grid, the drag copy and layout editing are
	 * off, only the route's junctions are used for fitting, and a press sets the route's start
	 * junction.
	 */
	private AreaConfigurationRoute routeConfiguration = null;
	private boolean editing = false;
	private boolean selected = false;
	/**
	 * Chooses what a release does after pressing a junction in layout editing: true moves the
	 * junction, false toggles an access.
	 */
	private boolean operationJunction = true;
	/**
	 * Notified with an ActionEvent whose source is the pressed junction, on every press that hits
	 * one; presses on empty space are not reported.
	 */
	private List<ActionListener> llistener = new ArrayList();

	/**
	 * initialise registers the handlers and builds the overlay controls once; reload then loads
	 * the model, with no route, and queues a fitted view.
	 */
	public PanelAreaConfigurationNetworkDiagram(AreaConfigurationArea areaConfiguration, boolean editing) {
		initialise();
		reload(areaConfiguration, editing);
	}

	/**
	 * Same as above but with a route, which puts the panel in route mode from the start.
	 */
	public PanelAreaConfigurationNetworkDiagram(AreaConfigurationArea areaConfiguration, AreaConfigurationRoute routeConfiguration, boolean editing) {
		initialise();
		reload(areaConfiguration, routeConfiguration, editing);
	}

	public void selection(boolean value) {
		selected = value;
	}

	/**
	 * Replaces the area and editing flag and refits the view; the route field is left as it is, so
	 * a route set earlier stays in effect.
	 */
	public void reload(AreaConfigurationArea areaConfiguration, boolean editing) {
		this.areaConfiguration = areaConfiguration;
		this.editing = editing;
		home();
		selection(selected);
		repaint();
	}

	/**
	 * Also replaces the route; passing null returns the panel to layout mode.
	 */
	public void reload(AreaConfigurationArea areaConfiguration, AreaConfigurationRoute routeConfiguration, boolean editing) {
		this.areaConfiguration = areaConfiguration;
		this.editing = editing;
		this.routeConfiguration = routeConfiguration;
		home();
		selection(selected);
		repaint();
	}

	public void operationJunctions() {
		operationJunction = true;
	}

	public void operationLinks() {
		operationJunction = false;
	}

	public void addListener(ActionListener listener) {
		llistener.add(listener);
	}

	private boolean dragging = false;
	/**
	 * Diameter of a junction circle in world units; also the margin added around each junction
	 * when fitting and the basis of the 7.5-unit access offsets.
	 */
	private double junctionSize = 75;
	/**
	 * Grid step in world units; drops snap to multiples of it and the link rule counts distance in
	 * these steps.
	 */
	private double junctionSeparation = 200;
	/**
	 * Pixels per world unit. Wheel zoom stops below 0.25, button zoom below 0.1.
	 */
	private double scale = 1;
	/**
	 * World offset applied before scaling: pixel = (world + translate) * scale, so world = pixel /
	 * scale - translate.
	 */
	private double translatex = 0;
	private double translatey = 0;
	/**
	 * Last pointer position in panel pixels, updated on press and on each pan drag so drags move
	 * the view by incremental deltas.
	 */
	private double viewportx = 0;
	private double viewporty = 0;
	private double worldx = 0;
	private double worldy = 0;
	/**
	 * World position of the pointer during a drag, where the translucent copy of the selected
	 * junction is drawn.
	 */
	private double worlddraggingx = 0;
	private double worlddraggingy = 0;
	/**
	 * Junction hit by the last press, or null; it is kept after release, so the junction stays
	 * highlighted until the next press.
	 */
	private Object selectedObject = null;
	/**
	 * World bounding box used by the fit in paint; built by home() and coordinates().
	 */
	private double coordinatesMinx = 0;
	private double coordinatesMiny = 0;
	private double coordinatesMaxx = 0;
	private double coordinatesMaxy = 0;

	/**
	 * Registers the mouse, drag and wheel handlers on the panel and creates the seven overlay
	 * controls with their press-and-hold behaviour.
	 */
	private void initialise() {
		this.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
				viewportx = e.getX();
				viewporty = e.getY();
				// Inverse of paint's transform; e.g. a press at pixel 300 with scale 2 and
				// translatex 50 lands at world 100.
				worldx = viewportx / scale - translatex;
				worldy = viewporty / scale - translatey;
				// Null for empty space, which turns a following drag into a pan.
				selectedObject = PanelAreaConfigurationNetworkDiagram.this.getSelected(worldx, worldy);
				PanelAreaConfigurationNetworkDiagram.this.repaint();
				// In route mode while editing, the pressed junction becomes the route's initial
				// junction and the area reorders the route; this runs before the listeners so they
				// see the updated route.
				if (routeConfiguration != null && PanelAreaConfigurationNetworkDiagram.this.selectedObject instanceof AreaConfigurationJunction && editing) {
					AreaConfigurationJunction junction = (AreaConfigurationJunction) PanelAreaConfigurationNetworkDiagram.this.selectedObject;
					PanelAreaConfigurationNetworkDiagram.this.routeConfiguration.initialJunction(junction.identifier);
					areaConfiguration.sortRoute(PanelAreaConfigurationNetworkDiagram.this.routeConfiguration);
				}
				if (selectedObject != null && llistener.size() > 0) {
					ActionEvent event = new ActionEvent(selectedObject, 0, "", 0, 0);
					for (ActionListener listener : llistener) {
						listener.actionPerformed(event);
					}
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// Ending the drag hides the translucent copy on the next paint.
				dragging = false;
				setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
				// Move: the drop point snaps to the nearest grid node, and the junction moves
				// there only if no junction already occupies it.
				if (selectedObject instanceof AreaConfigurationJunction && editing && operationJunction && routeConfiguration == null) {
					AreaConfigurationJunction junction = (AreaConfigurationJunction) selectedObject;
					double worldx = e.getX() / scale - translatex;
					double worldy = e.getY() / scale - translatey;
					// Grid nodes on either side of the drop on each axis.
					double x1 = Math.floor(worldx / junctionSeparation) * junctionSeparation;
					double x2 = Math.ceil(worldx / junctionSeparation) * junctionSeparation;
					double y1 = Math.floor(worldy / junctionSeparation) * junctionSeparation;
					double y2 = Math.ceil(worldy / junctionSeparation) * junctionSeparation;
					// Picks the nearer node; a tie goes to the upper one because the comparison is
					// strict. With step 200, world 290 snaps to 200 and 300 snaps to 400.
					double x = (Math.abs(worldx - x1) < Math.abs(worldx - x2)) ? x1 : x2;
					double y = (Math.abs(worldy - y1) < Math.abs(worldy - y2)) ? y1 : y2;
					if (!areaConfiguration.existsJunction(x, y)) {
						if ((junction.x != x) || (junction.y != y)) {
							junction.x = x;
							junction.y = y;
							// Only an actual change of position clears the junction's accesses; a
							// drop on its current node keeps them.
							areaConfiguration.removeAccessesOfJunction(junction.identifier);
						}
					}
				} else if (selectedObject instanceof AreaConfigurationJunction && editing && !operationJunction && routeConfiguration == null) {
					// Link: snaps the drop the same way and looks for a junction on that node; any
					// exception here is swallowed and the release just repaints.
					try {
						double worldx = e.getX() / scale - translatex;
						double worldy = e.getY() / scale - translatey;
						double x1 = Math.floor(worldx / junctionSeparation) * junctionSeparation;
						double x2 = Math.ceil(worldx / junctionSeparation) * junctionSeparation;
						double y1 = Math.floor(worldy / junctionSeparation) * junctionSeparation;
						double y2 = Math.ceil(worldy / junctionSeparation) * junctionSeparation;
						double x = (Math.abs(worldx - x1) < Math.abs(worldx - x2)) ? x1 : x2;
						double y = (Math.abs(worldy - y1) < Math.abs(worldy - y2)) ? y1 : y2;
						AreaConfigurationJunction source = (AreaConfigurationJunction) selectedObject;
						AreaConfigurationJunction destination = areaConfiguration.getJunction(x, y);
						// Distance counted in grid steps, taking the larger of the two axes.
						// Diagonal neighbours are therefore adjacent. From (0,0), a drop at
						// (200,200) gives 1 and is allowed; a drop at (400,0) gives 2 and is
						// refused. A drop on the junction's own node gives 0 and changes nothing.
						double distance = Math.max(Math.abs(source.x - x) / junctionSeparation, Math.abs(source.y - y) / junctionSeparation);
						// Refusing the link shows a message and returns before the repaint at the
						// end of the handler.
						if (distance > 1) {
							FlatDialog.showDialog((JFrame) SwingUtilities.getWindowAncestor(PanelAreaConfigurationNetworkDiagram.this), Shared.getMessage("Information"), Shared.getMessage("You can connect only the adjacent nodes"),
									true, (byte) 0);
							return;
						}
						// Dropping on an empty grid node toggles an access from the source toward
						// that node: added if absent, removed if present.
						if (destination == null) {
							if (!source.existsAccess(x, y)) {
								source.addAccess(x, y);
							} else {
								source.removeAccess(x, y);
							}
						} else if (destination != source) {
							// Dropping on another junction toggles an access on the destination
							// that refers to the source; dropping back on the source itself does
							// nothing.
							if (!destination.existsAccess(source)) {
								destination.addAccess(source);
							} else {
								destination.removeAccess(source);
							}
						}
					} catch (Exception ignore) {
					}
				}
				repaint();
			}
		});
		this.addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseDragged(MouseEvent e) {
				try {
					// Any drag cancels the fitted view so the next paint keeps the user's scale
					// and offset.
					homePosition = false;
					dragging = true;
					worlddraggingx = e.getX() / scale - translatex;
					worlddraggingy = e.getY() / scale - translatey;
					// With nothing selected the drag pans: the pixel delta divided by scale is
					// added to the offset, e.g. 10 px at scale 2 moves the view 5 world units, and
					// the stored pointer advances so the next event adds only the new delta.
					if (selectedObject == null) {
						double tx = (e.getX() - viewportx) / scale;
						double ty = (e.getY() - viewporty) / scale;
						viewportx = e.getX();
						viewporty = e.getY();
						translatex = translatex + tx;
						translatey = translatey + ty;
					}
				} catch (Exception ignore) {
				}
				repaint();
			}
		});
		this.addMouseWheelListener(new MouseWheelListener() {

			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
				try {
					homePosition = false;

					// A notch away from the user (rotation -1) gives 1.1, a notch toward gives
					// 0.9; larger rotations change the factor by 0.1 per notch.
					float increment = 1 + (-e.getWheelRotation()) / 10f;
					// Zooming out stops once the result would fall below 0.25; the return also
					// skips the repaint.
					if ((scale * increment) < 0.25) {
						return;
					}
					// The pointer is read from the screen and made panel-relative rather than
					// taken from the event.
					Point mousePoint = MouseInfo.getPointerInfo().getLocation();
					Point panelPoint = PanelAreaConfigurationNetworkDiagram.this.getLocationOnScreen();
					double x = mousePoint.getX() - panelPoint.getX();
					double y = mousePoint.getY() - panelPoint.getY();

					// Same zoom-about-a-point arithmetic as zoom(), with the pointer as the fixed
					// point.
					Point2D O = windowToScreen(0, 0);
					Point2D P = windowToScreen(x, y);
					double tx = P.getX() - O.getX();
					double ty = P.getY() - O.getY();
					translatex = translatex - tx;
					translatey = translatey - ty;
					scale = scale * increment;
					translatex = translatex + tx / increment;
					translatey = translatey + ty / increment;

				} catch (Exception ignore) {
				}
				repaint();
			}
		});
		// All seven controls get the same flat look with focus, rollover and selection decoration
		// turned off; their size and place are set later in paintPanTiltZoom.
		buttonTop = new FlatButton();
		buttonTop.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/move-top.png"));
		buttonTop.setPreferredSize(new Dimension(buttonTop.getStringWidth(), 0));
		buttonTop.setHorizontalAlignment(SwingConstants.CENTER);
		buttonTop.setHorizontalTextPosition(SwingConstants.CENTER);
		buttonTop.getLook().focus = false;
		buttonTop.getLook().borderRollover = false;
		buttonTop.getLook().borderSelected = false;
		buttonTop.getLook().colorBackgroundSelected = null;
		buttonTop.getLook().colorBackgroundRollover = null;
		buttonTop.revalidate();
		buttonLeft = new FlatButton();
		buttonLeft.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/move-left.png"));
		buttonLeft.setPreferredSize(new Dimension(buttonLeft.getStringWidth(), 0));
		buttonLeft.setHorizontalAlignment(SwingConstants.CENTER);
		buttonLeft.setHorizontalTextPosition(SwingConstants.CENTER);
		buttonLeft.getLook().focus = false;
		buttonLeft.getLook().borderRollover = false;
		buttonLeft.getLook().borderSelected = false;
		buttonLeft.getLook().colorBackgroundSelected = null;
		buttonLeft.getLook().colorBackgroundRollover = null;
		buttonLeft.revalidate();
		buttonBottom = new FlatButton();
		buttonBottom.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/move-bottom.png"));
		buttonBottom.setPreferredSize(new Dimension(buttonBottom.getStringWidth(), 0));
		buttonBottom.setHorizontalAlignment(SwingConstants.CENTER);
		buttonBottom.setHorizontalTextPosition(SwingConstants.CENTER);
		buttonBottom.getLook().focus = false;
		buttonBottom.getLook().borderRollover = false;
		buttonBottom.getLook().borderSelected = false;
		buttonBottom.getLook().colorBackgroundSelected = null;
		buttonBottom.getLook().colorBackgroundRollover = null;
		buttonBottom.revalidate();
		buttonRight = new FlatButton();
		buttonRight.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/move-right.png"));
		buttonRight.setPreferredSize(new Dimension(buttonRight.getStringWidth(), 0));
		buttonRight.setHorizontalAlignment(SwingConstants.CENTER);
		buttonRight.setHorizontalTextPosition(SwingConstants.CENTER);
		buttonRight.getLook().focus = false;
		buttonRight.getLook().borderRollover = false;
		buttonRight.getLook().borderSelected = false;
		buttonRight.getLook().colorBackgroundSelected = null;
		buttonRight.getLook().colorBackgroundRollover = null;
		buttonRight.revalidate();
		buttonCenter = new FlatButton();
		buttonCenter.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/move-center.png"));
		buttonCenter.setPreferredSize(new Dimension(buttonCenter.getStringWidth(), 0));
		buttonCenter.setHorizontalAlignment(SwingConstants.CENTER);
		buttonCenter.setHorizontalTextPosition(SwingConstants.CENTER);
		buttonCenter.getLook().focus = false;
		buttonCenter.getLook().borderRollover = false;
		buttonCenter.getLook().borderSelected = false;
		buttonCenter.getLook().colorBackgroundSelected = null;
		buttonCenter.getLook().colorBackgroundRollover = null;
		buttonCenter.revalidate();
		buttonMinus = new FlatButton();
		buttonMinus.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/minus-button.png"));
		buttonMinus.setPreferredSize(new Dimension(buttonCenter.getStringWidth(), 0));
		buttonMinus.setHorizontalAlignment(SwingConstants.CENTER);
		buttonMinus.setHorizontalTextPosition(SwingConstants.CENTER);
		buttonMinus.getLook().focus = false;
		buttonMinus.getLook().borderRollover = false;
		buttonMinus.getLook().borderSelected = false;
		buttonMinus.getLook().colorBackgroundSelected = null;
		buttonMinus.getLook().colorBackgroundRollover = null;
		buttonMinus.revalidate();
		buttonPlus = new FlatButton();
		buttonPlus.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/plus-button.png"));
		buttonPlus.setPreferredSize(new Dimension(buttonCenter.getStringWidth(), 0));
		buttonPlus.setHorizontalAlignment(SwingConstants.CENTER);
		buttonPlus.setHorizontalTextPosition(SwingConstants.CENTER);
		buttonPlus.getLook().focus = false;
		buttonPlus.getLook().borderRollover = false;
		buttonPlus.getLook().borderSelected = false;
		buttonPlus.getLook().colorBackgroundSelected = null;
		buttonPlus.getLook().colorBackgroundRollover = null;
		buttonPlus.revalidate();
		// Press-and-hold pan: one 30-pixel step at once, then another every 100 ms until release.
		buttonTop.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// Stopping any running timer first keeps one repeating action at a time, since all
				// controls share the field.
				PanelAreaConfigurationNetworkDiagram.this.homePosition = false;
				if (timer != null) {
					timer.stop();
				}
				// 30 / scale world units is 30 screen pixels at any zoom; raising translatey moves
				// the drawing down, bringing the area above into view.
				translatey = translatey + 30 / scale;
				repaint();
				timer = new Timer(100, new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent evt) {
						translatey = translatey + 30 / scale;
						repaint();

					}
				});
				timer.start();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// Stopping and clearing the shared timer ends the repeat.
				if (timer != null) {
					timer.stop();
				}
				timer = null;
			}
		});
		// Mirror of the top control: lowering translatey moves the drawing up.
		buttonBottom.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				PanelAreaConfigurationNetworkDiagram.this.homePosition = false;
				if (timer != null) {
					timer.stop();
				}
				translatey = translatey - 30 / scale;
				repaint();
				timer = new Timer(100, new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent evt) {
						translatey = translatey - 30 / scale;
						repaint();

					}
				});
				timer.start();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (timer != null) {
					timer.stop();
				}
				timer = null;
			}
		});
		// Raising translatex moves the drawing right, bringing the area to the left into view.
		buttonLeft.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				PanelAreaConfigurationNetworkDiagram.this.homePosition = false;
				if (timer != null) {
					timer.stop();
				}
				translatex = translatex + 30 / scale;
				repaint();
				timer = new Timer(100, new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent evt) {

						translatex = translatex + 30 / scale;
						repaint();

					}
				});
				timer.start();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (timer != null) {
					timer.stop();
				}
				timer = null;
			}
		});
		// Lowering translatex moves the drawing left.
		buttonRight.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				PanelAreaConfigurationNetworkDiagram.this.homePosition = false;
				if (timer != null) {
					timer.stop();
				}
				translatex = translatex - 30 / scale;
				repaint();
				timer = new Timer(100, new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent evt) {
						translatex = translatex - 30 / scale;
						repaint();

					}
				});
				timer.start();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (timer != null) {
					timer.stop();
				}
				timer = null;
			}
		});
		// Refits the view through home(), which also sets homePosition again.
		buttonCenter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				home();
			}
		});
		buttonMinus.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				PanelAreaConfigurationNetworkDiagram.this.homePosition = false;
				if (timer != null) {
					timer.stop();
				}
				// Zooms out by 100/110 about the panel centre, so each step undoes one 1.1 step of
				// the plus control.
				zoom(100d / 110d, getWidth() / 2, getHeight() / 2);

				timer = new Timer(100, new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent evt) {
						zoom(100d / 110d, getWidth() / 2, getHeight() / 2);
					}
				});
				timer.start();

			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (timer != null) {
					timer.stop();
				}
				timer = null;
			}
		});
		buttonPlus.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				PanelAreaConfigurationNetworkDiagram.this.homePosition = false;
				if (timer != null) {
					timer.stop();
				}
				zoom(110d / 100d, getWidth() / 2, getHeight() / 2);

				timer = new Timer(100, new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent evt) {
						zoom(110d / 100d, getWidth() / 2, getHeight() / 2);
					}
				});
				timer.start();

			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (timer != null) {
					timer.stop();
				}
				timer = null;
			}
		});
		// With null layout the controls keep the bounds paintPanTiltZoom gives them, and as
		// children they receive their own mouse events; until the panel has painted once while
		// focused they have no size.
		this.setLayout(null);
		this.add(buttonTop);
		this.add(buttonLeft);
		this.add(buttonBottom);
		this.add(buttonRight);
		this.add(buttonCenter);
		this.add(buttonMinus);
		this.add(buttonPlus);
	}

	/**
	 * While true, every paint recomputes scale and offset to fit the bounding box, so a resize
	 * refits too; pans and zooms clear it.
	 */
	private boolean homePosition = true;

	/**
	 * Draws background, optional grid, access lines and markers, junctions, the drag copy, then
	 * the overlay controls in pixel space; any exception ends the paint silently.
	 */
	@Override
	public void paint(Graphics graphics) {
		try {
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
			g2.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
			g2.clearRect(0, 0, getWidth(), getHeight());
			// Fit: scale is the smaller of the two axis ratios so the whole box is visible.
			if (homePosition) {
				double width = coordinatesMaxx - coordinatesMinx;
				double height = coordinatesMaxy - coordinatesMiny;
				double sx = (double) getWidth() / width;
				double sy = (double) getHeight() / height;
				scale = Math.min(sx, sy);
				translatex = -coordinatesMinx - width / 2 + getWidth() / 2;
				translatey = -coordinatesMiny - height / 2 + getHeight() / 2;
				// Puts the box centre cx at the panel centre: solving (cx + t) * scale = width / 2
				// gives t = width / (2 * scale) - cx. E.g. a box from -75 to 275 in a 700-pixel
				// panel at scale 2 has cx 100 and t 75.
				translatex = -coordinatesMinx - width / 2 + getWidth() / scale / 2;
				translatey = -coordinatesMiny - height / 2 + getHeight() / scale / 2;
			}
			double x = -translatex;
			double y = -translatey;
			double w = getWidth() / scale;
			double h = getHeight() / scale;
			Rectangle2D viewport = new Rectangle2D.Double(x, y, w, h);
			// Scale first, then translate, so a world point lands at (world + translate) * scale.
			g2.scale(scale, scale);
			g2.translate(translatex, translatey);
			if (editing && routeConfiguration == null) {
				// Rounded outward to grid multiples so nodes just past the visible edges are still
				// drawn.
				double x0 = Math.floor(viewport.getMinX() / junctionSeparation) * junctionSeparation;
				double y0 = Math.floor(viewport.getMinY() / junctionSeparation) * junctionSeparation;
				double x1 = Math.ceil(viewport.getMaxX() / junctionSeparation) * junctionSeparation;
				double y1 = Math.ceil(viewport.getMaxY() / junctionSeparation) * junctionSeparation;

				// A width of 1 / scale keeps lines one pixel wide on screen.
				g2.setStroke(new BasicStroke((float) (1d / scale)));
				g2.setColor(FlatGUI.lookDesign.getColor("button.color.rollover.foreground"));
				// Crosses with 5-pixel arms; when scale * 5 is under 3 (scale below 0.6), dt
				// becomes 1 and nodes are drawn as 2-pixel dots instead, e.g. at scale 0.5.
				double dt = 5d / scale;
				if ((scale * 5) < 3) {
					dt = 1;
				}
				for (double i = x0; i <= x1; i = i + junctionSeparation) {
					for (double j = y0; j <= y1; j = j + junctionSeparation) {
						if (dt == 1) {
							g2.setStroke(new BasicStroke((float) (2d / scale)));
							g2.draw(new Line2D.Double(i, j, i, j));
						} else {
							g2.draw(new Line2D.Double(i, j - dt, i, j + dt));
							g2.draw(new Line2D.Double(i - dt, j, i + dt, j));
						}
					}
				}
			}
			g2.setFont(new Font("Arial", Font.BOLD, 20));
			//
			// Links --
			//
			for (AreaConfigurationJunction node : areaConfiguration.ljunction) {
				// Each access gets a line, if it refers to a junction, and a marker on the rim of
				// its owning junction.
				for (AreaConfigurationAccess access : node.laccess) {
					double x1 = node.x;
					double y1 = node.y;
					// Without junctionFrom the line end is the access's own stored point; with it,
					// the current position of that junction, looked up by identifier.
					double x2 = access.x;
					double y2 = access.y;
					if (access.junctionFrom != null) {
						x2 = areaConfiguration.getJunction(access.junctionFrom).x;
						y2 = areaConfiguration.getJunction(access.junctionFrom).y;
					}
					double dx = 0;
					double dy = 0;
					// access.number 1 to 8 shifts both line and marker by 7.5 world units
					// (junctionSize / 10) in one of eight directions, separating accesses that
					// would otherwise overlap; any other number gets no shift.
					switch (access.number) {
						case 1:
							dx = junctionSize / 10;
							break;
						case 2:
							dx = -junctionSize / 10;
							break;
						case 3:
							dy = junctionSize / 10;
							break;
						case 4:
							dy = -junctionSize / 10;
							break;
						case 5:
							dx = junctionSize / 10;
							dy = junctionSize / 10;
							break;
						case 6:
							dx = -junctionSize / 10;
							dy = -junctionSize / 10;
							break;
						case 7:
							dx = junctionSize / 10;
							dy = -junctionSize / 10;
							break;
						case 8:
							dx = -junctionSize / 10;
							dy = junctionSize / 10;
							break;
					}
					// Only accesses that refer to a junction draw a line, 2 pixels wide; below
					// scale 1 the stroke is fixed at 2 world units, so it narrows on screen as the
					// view zooms out.
					if (access.junctionFrom != null) {
						g2.setStroke(new BasicStroke((float) (2d / scale)));
						if ((2d * scale) < 2) {
							g2.setStroke(new BasicStroke(2f));
						}
						g2.setColor(FlatGUI.lookDesign.getColor("button.color.rollover.foreground"));
						g2.draw(new Line2D.Double(x1 + dx, y1 + dy, x2 + dx, y2 + dy));
					}
					// Marker: a round-capped zero-length line, a dot 12.5 world units across, at
					// getAngle() degrees on the junction circle; with y growing downward, 90
					// degrees lies below the centre.
					Ellipse2D ellipse = new Ellipse2D.Double(node.x - junctionSize / 2, node.y - junctionSize / 2, junctionSize, junctionSize);
					g2.setStroke(new BasicStroke((float) (junctionSize / 6), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					double radians = Math.toRadians(access.getAngle());
					double px = ellipse.getCenterX() + dx + (ellipse.getWidth() / 2) * Math.cos(radians);
					double py = ellipse.getCenterY() + dy + (ellipse.getHeight() / 2) * Math.sin(radians);
					g2.draw(new Line2D.Double(px, py, px, py));
				}
			}
			//
			// Nodes --
			//
			for (AreaConfigurationJunction junction : areaConfiguration.ljunction) {
				// Junctions are drawn after the access lines so each circle covers the line ends
				// at its centre and part of each marker.
				Ellipse2D ellipse = new Ellipse2D.Double(junction.x - junctionSize / 2, junction.y - junctionSize / 2, junctionSize, junctionSize);
				g2.setStroke(new BasicStroke((float) (2f / scale)));
				if ((2d * scale) < 2) {
					g2.setStroke(new BasicStroke(2f));
				}
				// Selection highlight only outside route mode; in route mode the start junction is
				// yellow, other route junctions green, and the rest use the theme colours.
				if (junction == selectedObject && routeConfiguration == null) {
					g2.setColor(Color.yellow);
					g2.fill(ellipse);
					g2.setColor(Color.yellow.darker());
					g2.draw(ellipse);
					ArticGraphics.drawString(g2, junction.identifier, ellipse.getCenterX(), ellipse.getCenterY(), 0, 0, 0, 0);
				} else if (existJunctionInRoute(junction.identifier)) {
					if (junction.identifier.equalsIgnoreCase(routeConfiguration.initialJunction)) {
						g2.setColor(Color.yellow);
						g2.fill(ellipse);
						g2.setColor(Color.yellow.darker());
					} else {
						g2.setColor(Color.green);
						g2.fill(ellipse);
						g2.setColor(Color.green.darker());
					}
					g2.draw(ellipse);
					ArticGraphics.drawString(g2, junction.identifier, ellipse.getCenterX(), ellipse.getCenterY(), 0, 0, 0, 0);
				} else {
					g2.setColor(FlatGUI.lookDesign.getColor("button.color.rollover.background"));
					g2.fill(ellipse);
					g2.setColor(FlatGUI.lookDesign.getColor("button.color.rollover.foreground"));
					g2.draw(ellipse);
					ArticGraphics.drawString(g2, junction.identifier, ellipse.getCenterX(), ellipse.getCenterY(), 0, 0, 0, 0);
				}
			}
			// Translucent copy of the selected junction following the pointer in layout editing;
			// selectedObject is only assigned from getSelected, which returns a junction or null,
			// so the cast holds.
			if (editing && dragging && selectedObject != null && routeConfiguration == null) {
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
				AreaConfigurationJunction junction = (AreaConfigurationJunction) selectedObject;
				g2.setColor(Color.yellow);
				Ellipse2D ellipse = new Ellipse2D.Double(worlddraggingx - junctionSize / 2, worlddraggingy - junctionSize / 2, junctionSize, junctionSize);
				g2.fill(ellipse);
				g2.setColor(Color.yellow.darker());
				g2.draw(ellipse);
				ArticGraphics.drawString(g2, junction.identifier, worlddraggingx, worlddraggingy, 0, 0, 0, 0);
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
			}
			// Undoing translate then scale, in reverse order, returns to pixel space for the
			// controls.
			g2.translate(-translatex, -translatey);
			g2.scale(1f / scale, 1f / scale);
			// The controls are drawn, and given bounds, only while the panel owns focus.
			if (isFocusOwner()) {
				paintPanTiltZoom(g2);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Hit test in world coordinates from the last junction back, so where circles overlap the one
	 * drawn on top wins; null if no circle contains the point.
	 */
	private Object getSelected(double x, double y) {
		for (int i = areaConfiguration.ljunction.size() - 1; i >= 0; i--) {
			AreaConfigurationJunction junction = areaConfiguration.ljunction.get(i);
			if (new Ellipse2D.Double(junction.x - junctionSize / 2, junction.y - junctionSize / 2, junctionSize, junctionSize).contains(x, y)) {
				return junction;
			}
		}
		return null;
	}

	/**
	 * Maps panel pixels to world coordinates with the same formula as the handlers.
	 */
	private Point2D windowToScreen(double x, double y) {
		double worldx = x / scale - translatex;
		double worldy = y / scale - translatey;
		return new Point2D.Double(worldx, worldy);
	}

	/**
	 * Case-insensitive match against the route's junction identifiers. Any exception, including
	 * the one raised when no route is set, gives false, so outside route mode no junction counts
	 * as in the route.
	 */
	private boolean existJunctionInRoute(String identifier) {
		try {
			for (String junction : routeConfiguration.ljunction) {
				if (junction.equalsIgnoreCase(identifier)) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	private FlatButton buttonTop = null;
	private FlatButton buttonLeft = null;
	private FlatButton buttonBottom = null;
	private FlatButton buttonRight = null;
	private FlatButton buttonCenter = null;
	private FlatButton buttonMinus = null;
	private FlatButton buttonPlus = null;
	private boolean home = true;

	//
	// Pan Tilt Zoom Control --
	//
	public void paintPanTiltZoom(Graphics2D g2) {
		// Positions are measured from the right edge: top, centre and bottom in a column 74 pixels
		// in, left and right beside the centre, plus and minus below; setBounds here is also what
		// makes them clickable.
		int x = getWidth() - 16 - 10 - 48;
		int y = 46;
		buttonCenter.setBounds(x, y, 32, 32);
		paintComponent(buttonCenter, g2);
		x = getWidth() - 16 - 10 - 48;
		y = 12;
		buttonTop.setBounds(x, y, 32, 32);
		paintComponent(buttonTop, g2);
		x = getWidth() - 16 - 20 - 72;
		y = 46;
		buttonLeft.setBounds(x, y, 32, 32);
		paintComponent(buttonLeft, g2);
		x = getWidth() - 16 - 10 - 48;
		y = 80;
		buttonBottom.setBounds(x, y, 32, 32);
		paintComponent(buttonBottom, g2);
		x = getWidth() - 16 - 24;
		y = 46;
		buttonRight.setBounds(x, y, 32, 32);
		paintComponent(buttonRight, g2);
		x = getWidth() - 16 - 24;
		y = 96;
		buttonMinus.setBounds(x, y, 32, 32);
		paintComponent(buttonMinus, g2);
		x = getWidth() - 16 - 20 - 72;
		y = 96;
		buttonPlus.setBounds(x, y, 32, 32);
		paintComponent(buttonPlus, g2);
	}

	/**
	 * Draws one child at its bounds, opaque while the pointer is over it and 40% opaque otherwise;
	 * the pointer comes from the screen because painting has no event.
	 */
	public void paintComponent(Component component, Graphics2D g2) {
		try {
			Point mousePoint = MouseInfo.getPointerInfo().getLocation();
			Point panelPoint = this.getLocationOnScreen();
			double mousex = mousePoint.getX() - panelPoint.getX();
			double mousey = mousePoint.getY() - panelPoint.getY();
			Rectangle bounds = component.getBounds();
			// The child paints in its own coordinates, so the origin is shifted to its bounds and
			// back afterwards.
			g2.translate(bounds.x, bounds.y);
			if (bounds.contains(mousex, mousey)) {
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
			} else {
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
			}
			component.paint(g2);
			g2.translate(-bounds.x, -bounds.y);
		} catch (Exception ignore) {
		}
	}

	/**
	 * Rebuilds the bounding box from all junctions, or only the route's junctions in route mode,
	 * and sets homePosition so the next paint fits the view to it. An error during the scan is
	 * swallowed, leaving the box as far as it got.
	 */
	private void home() {
		try {
			homePosition = true;
			// All zero, which coordinates() reads as an empty box.
			coordinatesMinx = 0;
			coordinatesMiny = 0;
			coordinatesMaxx = 0;
			coordinatesMaxy = 0;
			for (AreaConfigurationJunction junction : areaConfiguration.ljunction) {
				if (routeConfiguration == null) {
					coordinates(junction);
				} else if (existJunctionInRoute(junction.identifier)) {
					coordinates(junction);
				}
			}
		} catch (Exception ignore) {
		}
		repaint();
	}

	/**
	 * Grows the box by this junction's circle plus a margin of junctionSize on each side. E.g.
	 * junctions at (0,0) and (200,0) give x -75..275 and y -75..75.
	 */
	private void coordinates(AreaConfigurationJunction junction) {
		// A box whose min x, max x and min y are zero is treated as empty and seeded from this
		// junction instead of merged.
		if (coordinatesMinx == coordinatesMaxx && coordinatesMiny == coordinatesMinx && coordinatesMinx == coordinatesMiny && coordinatesMinx == 0) {
			coordinatesMinx = junction.x - junctionSize;
			coordinatesMiny = junction.y - junctionSize;
			coordinatesMaxx = junction.x + junctionSize;
			coordinatesMaxy = junction.y + junctionSize;
		} else {
			coordinatesMinx = Math.min(coordinatesMinx, junction.x - junctionSize);
			coordinatesMiny = Math.min(coordinatesMiny, junction.y - junctionSize);
			coordinatesMaxx = Math.max(coordinatesMaxx, junction.x + junctionSize);
			coordinatesMaxy = Math.max(coordinatesMaxy, junction.y + junctionSize);
		}
	}

	/**
	 * Single repeat timer shared by all press-and-hold controls.
	 */
	private Timer timer = null;

	/**
	 * Zooms by increment while keeping the world point under pixel (x, y) fixed. tx is that
	 * point's distance from the view origin in world units; removing it, rescaling and adding back
	 * tx / increment leaves x / scale - translatex unchanged. E.g. scale 1, translatex 0, x 100,
	 * increment 1.1: translatex becomes -9.09 and pixel 100 still maps to world 100.
	 */
	private void zoom(double increment, double x, double y) {
		try {
			// Steps that would go below 0.1 are ignored, and the repaint is skipped with them.
			if ((scale * increment) < 0.1) {
				return;
			}
			Point2D O = windowToScreen(0, 0);
			Point2D P = windowToScreen(x, y);
			double tx = P.getX() - O.getX();
			double ty = P.getY() - O.getY();
			translatex = translatex - tx;
			translatey = translatey - ty;
			scale = scale * increment;
			translatex = translatex + tx / increment;
			translatey = translatey + ty / increment;
		} catch (Exception ignore) {
		}
		repaint();
	}
}
