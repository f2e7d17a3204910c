/*
 * Renders a videowall layout as a scaled diagram and lets the user select, draw, move, resize,
 * snap, delete and assign sources to its windows. Screen points are mapped into videowall pixel
 * coordinates with the scale and translation that the last paint computed, so mouse handlers
 * depend on a prior paint. The edited state lives in the shared layout's window list, which is
 * changed in place. Selection changes are pushed to the owning layout panel, and the source
 * selection panel drives the source methods during a drag.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.GUI.components.devices.window.cctv.mura.WindowMura;
import art.library.gui.FlatGUI;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraInformation;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationOverlayText;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationRectangle;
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
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class PanelMuraConfigurationLayoutDiagram extends JButton {
	/**
	 * Shared with the caller and edited in place: windows are added, removed, moved and renumbered
	 * directly in its list.
	 */
	private MuraConfigurationLayout layoutConfiguration = null;
	private PanelMuraConfigurationLayout panelMuraConfigurationLayout = null;
	private PanelMuraConfigurationSourceSelection panelMuraConfigurationSourceSelection = null;
	
	/**
	 * Window under the pointer while a source is dragged from the selection panel; paint outlines
	 * it in red whenever it is non-null.
	 */
	private MuraConfigurationLayoutWindow muraConfigurationLayoutWindowDragging = null;
	private MuraConfigurationSource sourceDragging = null;
	/**
	 * When false, presses and Escape still select windows, but no geometry, deletion or source
	 * assignment is changed.
	 */
	private boolean editing = false;
	/**
	 * Resolved lazily from the root WindowMura on the first paint or source lookup, because the
	 * root is only reachable once the component is in a window.
	 */
	private Mura mura = null;
	/**
	 * Written by every paint and read by all mouse handlers to convert panel pixels into videowall
	 * pixels as (pixel - translate) / scale.
	 */
	private double scale = 1;
	private double translatex = 0;
	private double translatey = 0;
	/**
	 * Press point and last drag point in videowall coordinates; -9999 marks that no press has
	 * happened yet.
	 */
	private double mousepressedx = -9999;
	private double mousepressedy = -9999;
	private double mousedraggedx = -9999;
	private double mousedraggedy = -9999;
	private boolean mousein = false;

	private MuraConfigurationLayoutWindow selectedWindow = null;
	/**
	 * Window being created in addition mode; painted as a preview and only joined to the layout on
	 * mouse release.
	 */
	private MuraConfigurationLayoutWindow selectedWindowAddition = null;
	/**
	 * Grid cells per monitor along each axis; 0 selects free drawing and corner resizing instead
	 * of grid snapping.
	 */
	private int windowSize = 0;
	private boolean windowAddition = false;

	/**
	 * Drag mode picked on press: 0 moves the whole window, 1 to 4 move the top-left, top-right,
	 * bottom-left or bottom-right corner.
	 */
	private int selectedWindowResize = 0;
	
	public PanelMuraConfigurationLayoutDiagram(MuraConfigurationLayout layoutConfiguration, PanelMuraConfigurationLayout panelMuraConfigurationLayout, PanelMuraConfigurationSourceSelection panelMuraConfigurationSourceSelection, int windowSize, boolean windowAddition, boolean editing, boolean selected) throws Exception {
		super();
		this.layoutConfiguration = layoutConfiguration;
		this.panelMuraConfigurationLayout = panelMuraConfigurationLayout;
		this.panelMuraConfigurationSourceSelection = panelMuraConfigurationSourceSelection;
		this.windowSize = windowSize;
		this.windowAddition = windowAddition;
		this.editing = editing;
		
		// elimina todas las divisiones inválidas que pueda haber en el layout
		try {
			// Collects windows with no position or a zero width or height before removing them,
			// since removing inside the for-each loop would throw a
			// ConcurrentModificationException.
			List<Object> lremove = new ArrayList<Object>();
			for (MuraConfigurationLayoutWindow window : layoutConfiguration.lwindow) {
				if (window.position == null) {
					lremove.add(window);
				} else {
					if (window.getWidth() == 0) {
						lremove.add(window);
					} else {
						if (window.getHeight() == 0) {
							lremove.add(window);
						}
					}
				}
			}
			// Any failure here, such as a null window list, is swallowed so construction continues
			// with the layout as it is.
			layoutConfiguration.lwindow.removeAll(lremove);
		} catch (Exception exception) {
		}
		
		// inicializa la ventana
		initialise();
	}

	/**
	 * A value of 0 switches to free mode; any positive value makes paint draw the grid and makes
	 * moves snap to its cells.
	 */
	public void setWindowSize(int windowSize) {
		this.windowSize = windowSize;
		repaint();
	}

	/**
	 * Clears the selection and any pending preview so switching modes never carries a half-built
	 * window over.
	 */
	public void setWindowAddition(boolean windowAddition) {
		selectedWindow = null;
		selectedWindowAddition = null;
		this.windowAddition = windowAddition;
		repaint();
	}

	/**
	 * Applies a pick from the source selection panel to the selected window; a null selection
	 * throws inside the try and is ignored, but the cursor and drag state are still reset.
	 */
	public void sourceSelection(Object object) {
		if (editing == false) {
			return;
		}
		try {
			// Both are cleared first so a window ends up with either a source name or a camera
			// sequence, never both.
			selectedWindow.sequence = null;
			selectedWindow.source = null;
			if (object instanceof MuraConfigurationSource) {
				MuraConfigurationSource source = (MuraConfigurationSource)object;
				if (source != null) {
					selectedWindow.source = source.name;
				}
			} else if (object instanceof CameraInformationSequence) {
				CameraInformationSequence sequence = (CameraInformationSequence)object;
				if (sequence != null) {
					selectedWindow.sequence = sequence;
				}
			}
		} catch (Exception exception) {
		}
		this.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
		sourceDragging = null;
		repaint();
	}

	/**
	 * Completes a drag from the source panel by storing the dragged source's name on the window
	 * under the pointer, and asks the layout panel to refresh when that window is also the
	 * selected one.
	 */
	public void sourceDragDrop(Object object) {
		if (editing == false) {
			return;
		}
		try {
			if (muraConfigurationLayoutWindowDragging != null && sourceDragging != null) {
				muraConfigurationLayoutWindowDragging.source = sourceDragging.name;
				if (selectedWindow == muraConfigurationLayoutWindowDragging) {
					panelMuraConfigurationLayout.reloadSelectedWindow();
				}
			}
		} catch (Exception exception) {
		}
		this.setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
		sourceDragging = null;
		repaint();
	}

	/**
	 * Called while a source is dragged over the diagram; records the source and finds the window
	 * under the pointer so paint can outline it.
	 */
	public void sourceDragging(Object object) {
		if (editing == false) {
			return;
		}
		try {
			sourceDragging = (MuraConfigurationSource)object;
			// The drag is not delivered as a mouse event to this component, so the pointer is read
			// in screen coordinates and made panel-relative using the panel's screen location.
			Point mousePoint = MouseInfo.getPointerInfo().getLocation();
			Point panelPoint = getLocationOnScreen();
			double mousex = mousePoint.getX() - panelPoint.getX();
			double mousey = mousePoint.getY() - panelPoint.getY();
			double mouseinx = (mousex - translatex) / scale;
			double mouseiny = (mousey - translatey) / scale;
			muraConfigurationLayoutWindowDragging = getSelectedWindow(mouseinx, mouseiny);
			this.setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
		} catch (Exception exception) {
		}
		repaint();
	}

	private void initialise() {
		// lanza los eventos
		events();
	}

	private void events() {
		addMouseListener(new MouseAdapter() {
			// Selects the topmost window under the press and tells the layout panel, then prepares
			// either a new window or a resize mode depending on the mode.
			@Override
			public void mousePressed(MouseEvent e) {
				PanelMuraConfigurationLayoutDiagram.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
				mousepressedx = (e.getX() - translatex) / scale;
				mousepressedy = (e.getY() - translatey) / scale;
				mousedraggedx = mousepressedx;
				mousedraggedy = mousepressedy;
				selectedWindow = getSelectedWindow(mousepressedx, mousepressedy);
				// Free addition on empty space: a zero-size window is anchored at the press point
				// and grows as mouseDragged moves its bottom and right edges.
				if ((windowAddition == true) && (selectedWindow == null) && (windowSize == 0)) {
					selectedWindowAddition = new MuraConfigurationLayoutWindow();
					selectedWindowAddition.number = "" + (layoutConfiguration.lwindow.size() + 1);
					selectedWindowAddition.caption = "window." + selectedWindowAddition.number;
					selectedWindowAddition.position = new MuraConfigurationRectangle((int)mousepressedx, (int)mousepressedy, 0, 0);
				} else if ((windowAddition == false) && (selectedWindow != null) && (windowSize == 0)) {
					selectedWindowResize = getSelectedWindowResize(selectedWindow, mousepressedx, mousepressedy);
				}
				panelMuraConfigurationLayout.setSelectedWindow(selectedWindow);
				repaint();
			}
			// In edit mode a release may snap the window to the grid; in addition mode the pending
			// window joins the layout only if its width and height are both positive, so a plain
			// click or a drag up or left adds nothing.
			@Override
			public void mouseReleased(MouseEvent e) {
				PanelMuraConfigurationLayoutDiagram.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
				double x = (e.getX() - translatex) / scale;
				double y = (e.getY() - translatey) / scale;
				if (windowAddition == false) {
					releaseSelectedWindow(x, y);
				} else if ((selectedWindowAddition != null) && (selectedWindowAddition.position != null) && (selectedWindowAddition.position.getWidth() > 0) && (selectedWindowAddition.position.getHeight() > 0)){
					layoutConfiguration.lwindow.add(selectedWindowAddition);
					selectedWindowAddition = null;
				}
			}
			@Override
			public void mouseClicked(MouseEvent e) {
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				mousein = true;
			}
			@Override
			public void mouseExited(MouseEvent e) {
				mousein = false;
			}
		});		
		addMouseMotionListener(new MouseMotionAdapter() {
			// Only in grid addition mode does plain movement matter: the preview window follows
			// the pointer, snapped to the grid cell under it.
			@Override
			public void mouseMoved(MouseEvent e) {
				double x = (e.getX() - translatex) / scale;
				double y = (e.getY() - translatey) / scale;
				if (editing == false) {
					return;
				}
				if (windowAddition == false) {
					return;
				} else {
					if (windowSize <= 0) {
						return;
					} else {
						// The number is refreshed on each move because the list may have grown or
						// shrunk since the preview was made.
						if (selectedWindowAddition == null) {
							selectedWindowAddition = new MuraConfigurationLayoutWindow();
							selectedWindowAddition.number = "" + (layoutConfiguration.lwindow.size() + 1);
							selectedWindowAddition.caption = "window." + selectedWindowAddition.number;
						} else {
							selectedWindowAddition.number = "" + (layoutConfiguration.lwindow.size() + 1);
						}
						repositionWindow(selectedWindowAddition, x, y);
						repaint();
					}
				}
			}
			// Applies the pointer movement since the previous event to the geometry chosen on
			// press; a null window or unparsable edge throws and is swallowed, which also skips
			// the repaint.
			@Override
			public void mouseDragged(MouseEvent e) {
				double x = (e.getX() - translatex) / scale;
				double y = (e.getY() - translatey) / scale;
				// Deltas are incremental, taken from the last drag point rather than the press
				// point, and edges are stored as integer strings so each updated edge is truncated
				// to int.
				double dx = x - mousedraggedx;
				double dy = y - mousedraggedy;
				mousedraggedx = x;
				mousedraggedy = y;
				try {
					if (editing == false) {
					} else {
						if (windowAddition == true) {
							if (windowSize == 0) {
								selectedWindowAddition.position.bottom = "" + (int)(Integer.parseInt(selectedWindowAddition.position.bottom) + dy);
								selectedWindowAddition.position.right = "" + (int)(Integer.parseInt(selectedWindowAddition.position.right) + dx);
							} else {
								selectedWindow.position.top = "" + (int)(Integer.parseInt(selectedWindow.position.top) + dy);
								selectedWindow.position.bottom = "" + (int)(Integer.parseInt(selectedWindow.position.bottom) + dy);
								selectedWindow.position.left = "" + (int)(Integer.parseInt(selectedWindow.position.left) + dx);
								selectedWindow.position.right = "" + (int)(Integer.parseInt(selectedWindow.position.right) + dx);
							}
						} else {
							if (windowSize == 0) {
								// Corner cases change only the two edges meeting at that corner;
								// for example dragging corner 4 by (10, 5) adds 5 to bottom and 10
								// to right.
								switch (selectedWindowResize) {
								case 0: // movimiento
									selectedWindow.position.top = "" + (int)(Integer.parseInt(selectedWindow.position.top) + dy);
									selectedWindow.position.bottom = "" + (int)(Integer.parseInt(selectedWindow.position.bottom) + dy);
									selectedWindow.position.left = "" + (int)(Integer.parseInt(selectedWindow.position.left) + dx);
									selectedWindow.position.right = "" + (int)(Integer.parseInt(selectedWindow.position.right) + dx);
									break;
								case 1: // esquina superior izquierda
									selectedWindow.position.top = "" + (int)(Integer.parseInt(selectedWindow.position.top) + dy);
									selectedWindow.position.left = "" + (int)(Integer.parseInt(selectedWindow.position.left) + dx);
									break;
								case 2: // esquina superior derecha
									selectedWindow.position.top = "" + (int)(Integer.parseInt(selectedWindow.position.top) + dy);
									selectedWindow.position.right = "" + (int)(Integer.parseInt(selectedWindow.position.right) + dx);
									break;
								case 3: // esquina inferior izquierda
									selectedWindow.position.bottom = "" + (int)(Integer.parseInt(selectedWindow.position.bottom) + dy);
									selectedWindow.position.left = "" + (int)(Integer.parseInt(selectedWindow.position.left) + dx);
									break;
								case 4: // esquina inferior derecha
									selectedWindow.position.bottom = "" + (int)(Integer.parseInt(selectedWindow.position.bottom) + dy);
									selectedWindow.position.right = "" + (int)(Integer.parseInt(selectedWindow.position.right) + dx);
									break;
								}
							} else {
								// In grid mode the whole window follows the pointer freely;
								// mouseReleased then snaps it to one grid cell.
								selectedWindow.position.top = "" + (int)(Integer.parseInt(selectedWindow.position.top) + dy);
								selectedWindow.position.bottom = "" + (int)(Integer.parseInt(selectedWindow.position.bottom) + dy);
								selectedWindow.position.left = "" + (int)(Integer.parseInt(selectedWindow.position.left) + dx);
								selectedWindow.position.right = "" + (int)(Integer.parseInt(selectedWindow.position.right) + dx);
							}
						}
					}
					repaint();
				} catch (Exception exception) {				
				}
			}
		});		
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Escape clears the selection even when editing is off, before the editing check.
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					selectedWindow = null;
					panelMuraConfigurationLayout.setSelectedWindow(selectedWindow);
					repaint();
				}
				if (editing == false) {
					return;
				}
				if (windowAddition == true) {
					return;
				} else {
					// Delete or Backspace removes the selected window and renumbers every
					// remaining window 1..n with captions "window.n", so numbering stays
					// contiguous.
					if ((e.getKeyCode() == KeyEvent.VK_DELETE) || (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)) {
						try {
							layoutConfiguration.lwindow.remove(selectedWindow);
							for (int i = 0; i < layoutConfiguration.lwindow.size(); i++) {
								layoutConfiguration.lwindow.get(i).number = "" + (i + 1);
								layoutConfiguration.lwindow.get(i).caption = "window." + (i + 1);
							}
							selectedWindow = null;
							panelMuraConfigurationLayout.setSelectedWindow(selectedWindow);
						} catch (Exception exception) {
						}
						repaint();
					}
				}
			}
		});
		// Wheel events are received but ignored, so zoom stays fixed at the fit-to-panel scale.
		addMouseWheelListener(new MouseWheelListener() {
			@Override
			public void mouseWheelMoved(MouseWheelEvent e) {
			}
		});
	}

	/**
	 * Fits the whole videowall into the panel, then draws background, grid, windows, monitor
	 * borders, the addition preview and the drag highlight in that order, so later items appear on
	 * top.
	 */
	@Override
	public void paint(Graphics graphics) {
		try {
			// If the device cannot be found, the background is still cleared but the rest of
			// drawing throws and is skipped.
			if (mura == null) {
				WindowMura window = (WindowMura)SwingUtilities.getRoot(this);
				mura = (Mura)window.getDevice();
			}
		} catch (Exception exception) {
		}
		try {
			Graphics2D g2 = (Graphics2D)graphics;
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

			// información del monitor para obtener el tamaño real del videowall
			MuraInformation information = mura.getDeviceInformation();
			Point resolution = information.getMonitorResolution();
			Point layout = information.getMonitorsLayout();
			// Full videowall size in pixels; for example 1920x1080 monitors in a 2x2 layout give
			// 3840x2160.
			Rectangle2D view = new Rectangle2D.Double(0, 0, resolution.getX() * layout.getX(), resolution.getY() * layout.getY());

			// calcula el escalado del diagrama dentro del panel
			double scalex = ((double)getWidth() - 4) / view.getWidth();
			double scaley = ((double)getHeight() - 4) / view.getHeight();
			scale = Math.min(scalex, scaley);
			translatex = 2 - ((view.getWidth() * scale) - (double)getWidth()) / 2;
			translatey = -(((view.getHeight() * scale) - (double)getHeight()) / 2);

			// escala y translada el posicionamiento
			g2.translate(translatex, translatey);
			g2.scale(scale, scale);

			// rellena el fondo
			g2.setColor(getColor(layoutConfiguration.backgroundColor));
			g2.fill(view);

			// dibuja las divisiones de la diagramación para el arrastre de ventanas
			if (windowSize > 0) {
				// Cell size is one monitor divided by windowSize; with 1920-pixel monitors and
				// windowSize 2, vertical grid lines fall every 960 pixels.
				double dx = (view.getWidth() / layout.x) / windowSize;
				double dy = (view.getHeight() / layout.y) / windowSize;
				g2.setColor(new Color(128, 0, 0));
				// Widths and dash lengths are divided by scale so lines stay about one screen
				// pixel wide after g2.scale.
				g2.setStroke(new BasicStroke((float)(1.0/scale), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[]{(float)(2.0/scale), 10}, 0));
				for (double i=0; i<=view.getWidth(); i+=dx) {
					double y = view.getHeight();
					g2.draw(new Line2D.Double(i, 0, i, y));
				}
				for (double i=0; i<=view.getHeight(); i+=dy) {
					double x = view.getWidth();
					g2.draw(new Line2D.Double(0, i, x, i));
				}
			}

			// crea la fuente por defecto
			g2.setFont(new Font("Arial", Font.PLAIN, (int)(16/scale)));
			g2.setStroke(new BasicStroke((float)(1.0/scale), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));

			// pinta las ventanas de la diagramación
			for (MuraConfigurationLayoutWindow window : layoutConfiguration.lwindow) {
				paint(g2, window);
			}

			// dibuja las divisiones de los monitores
			g2.setColor(Color.gray);
			g2.setStroke(new BasicStroke((float)(1.0/scale), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[]{(float)(2.0/scale), (float)(2.0/scale)}, 0));
			// Monitor borders are drawn after the windows so monitor boundaries stay visible over
			// them.
			for (double i=0; i<=layout.x; i++) {
				double x = i * resolution.getX();
				double y = view.getHeight();
				g2.draw(new Line2D.Double(x, 0, x, y));
			}
			for (double i=0; i<=layout.y; i++) {
				double x = view.getWidth();
				double y = i * resolution.getY();
				g2.draw(new Line2D.Double(0, y, x, y));
			}

			// pinta la ventana en creación
			if (windowAddition == true) {
				if (selectedWindowAddition != null) {
					paint(g2, selectedWindowAddition);
				}
			}

			// resalta la ventana bajo el arrastre de una fuente
			if (muraConfigurationLayoutWindowDragging != null) {
				paintSelecting(g2, muraConfigurationLayoutWindowDragging);
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * Draws one window with a fill colour by source type, its number centred and a source label at
	 * the bottom, plus a red tint when it matches the selection outside addition mode.
	 */
	private void paint(Graphics2D g2, MuraConfigurationLayoutWindow window) {
		try {
			// window rectangle
			Rectangle2D rectangle = new Rectangle2D.Double(window.position.getX(), window.position.getY(), window.position.getWidth(), window.position.getHeight());
			// window color based on the source type
			String sequenceSource = null;
			if (window.sequence != null) {
				if (window.sequence.lcamera != null) {
					if (!window.sequence.lcamera.isEmpty()) {
						sequenceSource = window.sequence.lcamera.get(0).source;
					}
				}
			}
			// A window without its own source falls back to the source of the first camera in its
			// sequence.
			MuraConfigurationSource source = getSource((window.source != null) ? window.source : sequenceSource);
			Color color = Color.GRAY;
			if (source == null) {
				// sin fuente asociada
				color = color = new Color(0xc0, 0xc0, 0xc0);
			} else {
				if (source instanceof MuraConfigurationSourceIP) {
					// por ip
					color = Color.green;
				} else if (source instanceof MuraConfigurationSourceInput) {
					// por input
					color = Color.cyan;
				} else if (source instanceof MuraConfigurationSourceApplication) {
					// por aplicación
					color = Color.orange;
				} else if (source instanceof MuraConfigurationSourceVLC) {
					// por vlc
					color = Color.orange;
				} else if (source instanceof MuraConfigurationSourceHTML) {
					// por html
					color = Color.orange;
				} else if (source instanceof MuraConfigurationSourceImage) {
					// por image
					color = Color.blue;
				} else if (source instanceof MuraConfigurationSourceVideoVerint) {
					// por video verint
					color = new Color(0x00, 0xe0, 0x00);
				} else if (source instanceof MuraConfigurationSourceVideoVLC) {
					// por video vlc
					color = new Color(0x00, 0xe0, 0x00);
				} else if (source instanceof MuraConfigurationSourceVideoSiqura) {
					// por video siqura
					color = new Color(0x00, 0xe0, 0x00);
				} else if (source instanceof MuraConfigurationSourceVideoLanaccess) {
					// por video lanaccess
					color = new Color(0x00, 0xe0, 0x00);
				}
			}
			// The addition preview overrides the source colour with half-transparent red.
			if (window == selectedWindowAddition) {
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
				color = Color.red;
			}
			g2.setColor(color);
			g2.fill(rectangle);
			g2.setColor(color.darker());
			g2.draw(rectangle);

			// draw window number
			g2.setFont(new Font("Arial", Font.PLAIN, (int)(16/scale)));
			drawCenteredString(g2, window.number, rectangle);

			// draw window source
			g2.setFont(new Font("Arial", Font.PLAIN, (int)(11/scale)));
			// The label falls back to the raw source name; a configured source shows its number
			// when positive, otherwise its first overlay text.
			String monitorSourceText = window.source;
			try {
				MuraConfigurationSource muraConfigurationSource = mura.getDeviceConfiguration().getSource((window.source != null) ? window.source : window.sequence.lcamera.get(0).source);
				if (muraConfigurationSource.number > 0) {
					monitorSourceText = "" + muraConfigurationSource.number;
				} else {
					monitorSourceText = muraConfigurationSource.loverlayText.get(0).text;
				}
			} catch (Exception exception) {
			}
			drawCenteredStringBottom(g2, monitorSourceText, rectangle);

			// muestra el borde de selección
			if (!window.caption.equalsIgnoreCase(selectedWindow.caption) || windowAddition) {
			} else {
				// Selection is matched by caption, ignoring case, not by object identity; with no
				// selection the comparison throws and the highlight is skipped.
				g2.setColor(Color.red);
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
				g2.fill(rectangle);
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.00f));
				g2.draw(rectangle);
			}
		} catch (Exception exception) {
		}
		// Restores full opacity after the try so a preview or highlight composite never leaks into
		// later drawing, even when an exception cut drawing short.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.00f));
	}

	/**
	 * Draws a red outline inset by 2 pixels on each side so it sits inside the window's own
	 * border.
	 */
	private void paintSelecting(Graphics2D g2, MuraConfigurationLayoutWindow window) {
		try {
			Rectangle2D rectangle = new Rectangle2D.Double(window.position.getX() + 2, window.position.getY() + 2, window.position.getWidth() - 4, window.position.getHeight() - 4);
			g2.setStroke(new BasicStroke((float)(2.0/scale), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
			g2.setColor(Color.red);
			g2.draw(rectangle);
		} catch (Exception exception) {
		}
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.00f));
	}
	
	/**
	 * Reads the string as two skipped characters followed by alpha, blue, green and red hex pairs;
	 * for example "0xFF102030" gives red 48, green 32, blue 16.
	 */
	private Color getColor(String color) {
		try {
			int alpha = Integer.parseInt(color.substring(2, 4), 16);
			// The parsed alpha is discarded and the background is always opaque; a short or
			// non-hex string returns black.
			alpha = 255;
			int blue = Integer.parseInt(color.substring(4, 6), 16);
			int green = Integer.parseInt(color.substring(6, 8), 16);
			int red = Integer.parseInt(color.substring(8, 10), 16);
			return new Color(red, green, blue, alpha);
		} catch (Exception exception) {
			return Color.black;
		}
	}

	private MuraConfigurationLayoutWindow getSelectedWindow(double x, double y) {
		try {
			// Walks from the end so the topmost painted window wins where windows overlap; windows
			// whose geometry throws are skipped.
			for (int i=layoutConfiguration.lwindow.size()-1; i >= 0; i--) {
				try {
					MuraConfigurationLayoutWindow window = layoutConfiguration.lwindow.get(i);
					Rectangle2D rectangle = new Rectangle2D.Double(window.position.getX(), window.position.getY(), window.position.getWidth(), window.position.getHeight());
					if (rectangle.contains(x, y)) {
						return window;
					}
				} catch (Exception exception) {
				}
			}
			return null;
		} catch (Exception exception) {
			return null;
		}
	}

	/**
	 * Snaps the selected window to a grid cell on release, only when editing in grid mode.
	 */
	private void releaseSelectedWindow(double x, double y) {
		if (editing == false) {
			return;
		} else {
			// si no está en modo divisiones de monitor
			if (windowSize == 0) {
				return;
			}
			// realiza la actualización en base a como se muestra la división
			repositionWindow(selectedWindow, x, y);
		}
	}

	/**
	 * Moves and resizes the window to exactly one grid cell containing (x, y), creating its
	 * position if missing.
	 */
	private void repositionWindow(MuraConfigurationLayoutWindow window, double x, double y) {
		if (editing == false) {
			return;
		} else {
			try {
				// si no se esta moviendo una ventana
				if (((int)mousepressedx == (int)x) && ((int)mousepressedy == (int)y)) {
					return;
				}
				// si no está en modo divisiones de monitor
				if (windowSize == 0) {
					return;
				}
				// ajusta la ventana a la división de monitor
				MuraInformation information = mura.getDeviceInformation();
				Point resolution = information.getMonitorResolution();
				Point layout = information.getMonitorsLayout();
				Rectangle2D view = new Rectangle2D.Double(0, 0, resolution.getX() * layout.getX(), resolution.getY() * layout.getY());
				double dx = (view.getWidth() / layout.x) / windowSize;
				double dy = (view.getHeight() / layout.y) / windowSize;
				// Rounds down to the cell origin; with dx 960, x 1500 gives 1500 - 540 = 960, and
				// x -100 gives 0 - 960 = -960 because Java's remainder keeps the sign of x.
				double newx = (int)(x - (x % dx));
				if (x < 0) {
					newx -= dx;
				}
				double newy = (int)(y - (y % dy));
				if (y < 0) {
					newy -= dy;
				}
				// Fractional cell sizes are truncated when stored, since edges are kept as integer
				// strings.
				if (window.position == null) {
					window.position = new MuraConfigurationRectangle();
				}
				window.position.top = "" + (int)newy;
				window.position.left = "" + (int)newx;
				window.position.bottom = "" + (int)(newy + dy);
				window.position.right = "" + (int)(newx + dx);
			} catch (Exception exception) {
			}
		}
		repaint();
	}

	/**
	 * Centres horizontally by string width and vertically by placing the baseline at the box
	 * centre offset by the ascent.
	 */
	private void drawCenteredString(Graphics2D g2, String text, Rectangle2D rect) {
	    FontMetrics metrics = g2.getFontMetrics();
	    double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
	    double y = rect.getY() + ((rect.getHeight() - metrics.getHeight()) / 2) + metrics.getAscent();
	    g2.drawString(text, (float)x, (float)y);
	}

	/**
	 * Puts the baseline half an ascent above the bottom edge; a null text throws inside the try
	 * and nothing is drawn.
	 */
	private void drawCenteredStringBottom(Graphics2D g2, String text, Rectangle2D rect) {
		try {
			FontMetrics metrics = g2.getFontMetrics();
			double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
			double y = rect.getY() + rect.getHeight() - (metrics.getAscent() / 2);
			g2.drawString(text, (float)x, (float)y);
		} catch (Exception exception) {
		}
	}

	/**
	 * Looks up a source by name in the device configuration, resolving the device first if needed;
	 * any failure, including a null name, gives null.
	 */
	private MuraConfigurationSource getSource(String identifier) {
		try {
			if (mura == null) {
				WindowMura window = (WindowMura)SwingUtilities.getRoot(this);
				mura = (Mura)window.getDevice();
			}
			return mura.getDeviceConfiguration().getSource(identifier);
		} catch (Exception exception) {
			return null;
		}
	}

	/**
	 * Classifies the press point: the central half of the window (quarter margins on each side)
	 * means move, otherwise the quadrant picks a corner.
	 */
	private int getSelectedWindowResize(MuraConfigurationLayoutWindow window, double x, double y) {
		int position = 0;
		try {
			// Integer division; for a 400x200 window at the origin the move zone is (100, 50, 200,
			// 100), so (20, 20) gives 1 and (390, 190) gives 4.
			int w4 = window.position.getWidth() / 4;
			int h4 = window.position.getHeight() / 4;
			Rectangle2D rectangleIn = new Rectangle2D.Double(window.position.getX() + w4, window.position.getY() + h4, window.position.getWidth() - w4 - w4, window.position.getHeight() - h4 - h4);
			if (rectangleIn.contains(x, y)) {
				return 0;
			} else {
				Rectangle2D rectangle1 = new Rectangle2D.Double(window.position.getX(), window.position.getY(), window.position.getWidth() / 2, window.position.getHeight() / 2);
				Rectangle2D rectangle2 = new Rectangle2D.Double(window.position.getX() + (window.position.getWidth() / 2), window.position.getY(), window.position.getWidth() / 2, window.position.getHeight() / 2);
				Rectangle2D rectangle3 = new Rectangle2D.Double(window.position.getX(), window.position.getY() + (window.position.getHeight() / 2), window.position.getWidth() / 2, window.position.getHeight() / 2);
				Rectangle2D rectangle4 = new Rectangle2D.Double(window.position.getX() + (window.position.getWidth() / 2), window.position.getY() + (window.position.getHeight() / 2), window.position.getWidth() / 2, window.position.getHeight() / 2);
				// Rectangle2D.contains excludes the right and bottom edges, so a point exactly on
				// them falls through to 0 and moves the window.
				if (rectangle1.contains(x, y)) {
					position = 1;
				} else if (rectangle2.contains(x, y)) {
					position = 2;
				} else if (rectangle3.contains(x, y)) {
					position = 3;
				} else if (rectangle4.contains(x, y)) {
					position = 4;
				} else {
					position = 0;
				}
			}
		} catch (Exception exception) {
			return 0;
		}
		return position;
	}
}
