/*
 * Provides a clickable surface for a band view. Two buttons flip the showDirectBand and
 * showReverseBand flags and repaint. A mouse press on any shape in lintersection opens a popup
 * with that intersection's signal timings. The buttons sit in a null layout, so they have no
 * bounds until paintButtons places them and paints them itself with an opacity that depends on
 * hover. The inner classes tie a band record and its line to a pair of band lines, and carry the
 * hit shape and the time the popup shows.
 */
package art.client.GUI.components.devices.window.colors.area.status.band;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopup;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.area.status.AreaStatusBandRecord;
import art.library.utils.resources.Resources;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Timer;

/**
 * lintersection, the show flags and the scale and translate fields are protected, so subclasses
 * and the package can reach them.
 */
class PanelAreaStatusRouteBandsNavigation extends FlatButton {

    // atributos ==============================================================
    protected List<MyIntersection> lintersection = new ArrayList<>();
    protected MyIntersection selectedIntersection = null;
    //-------------------------------------------------------------------------
    protected FlatButton buttonBandDirect = null;
    protected FlatButton buttonBandReverse = null;
    private Timer timer = null;
    
    private boolean lockNavigation = false;
    private boolean fitToPage = false;
    protected double scalex = 1;
    protected double scaley = 1;
    protected double translatex = 0;
    protected double translatey = 0;
    private boolean dragging = false;
    private double viewportx = 0;
    private double viewporty = 0;
    private double worldx = 0;
    private double worldy = 0;
    private double worlddraggingx = 0;
    private double worlddraggingy = 0;
    
    /**
     * Both bands start visible; each flag is flipped by its button's action listener, which then
     * repaints.
     */
    protected boolean showDirectBand = true;
    protected boolean showReverseBand = true;

    // constructores ==========================================================
    public PanelAreaStatusRouteBandsNavigation() {
        initialise();
        events();
    }

    // metodos privados =======================================================
    private void initialise() {
        buttonBandDirect = createButtonMap("data/art.client/icons/24x24/forward-right-arrow-button.png");
        buttonBandDirect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showDirectBand = !showDirectBand;
                repaint();
            }
        });
        
        buttonBandReverse = createButtonMap("data/art.client/icons/24x24/left-arrow.png");
        buttonBandReverse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showReverseBand = !showReverseBand;
                repaint();
            }
        });
        
        // With a null layout no layout manager sizes the buttons; paintButtons gives them their
        // bounds.
        setLayout(null);
        add(buttonBandDirect);
        add(buttonBandReverse);
    }
    
    /**
     * Places the reverse button at (4, 4) and the direct button to its right at (36, 4), both 32
     * by 32, and paints each through paintComponent, so their bounds are reset on every call.
     */
    protected void paintButtons(Graphics2D g2){
        int x = 4;
        int y = 4;
        //---------------------------------------------------------------------
        buttonBandReverse.setBounds(x, y, 32, 32);
        paintComponent(buttonBandReverse, g2);
        x += 32;
        //---------------------------------------------------------------------
        buttonBandDirect.setBounds(x, y, 32, 32);
        paintComponent(buttonBandDirect, g2);
    }

    /**
     * Paints one child at full opacity while the pointer is over it and at 40% otherwise. The
     * pointer's screen position minus this panel's screen position gives panel coordinates: a
     * pointer at (500, 300) over a panel at (480, 290) gives (20, 10), inside the reverse button's
     * (4, 4, 32, 32). If the panel is not showing, getLocationOnScreen throws and the child is not
     * painted.
     */
    private void paintComponent(Component component, Graphics2D g2) {
        try {
            Point mousePoint = MouseInfo.getPointerInfo().getLocation();
            Point panelPoint = getLocationOnScreen();
            double mousex = mousePoint.getX() - panelPoint.getX();
            double mousey = mousePoint.getY() - panelPoint.getY();
            Rectangle bounds = component.getBounds();
            
            // The origin moves to the child's corner because the child paints relative to its own
            // origin, and moves back afterward for the next child.
            g2.translate(bounds.x, bounds.y);
            if (bounds.contains(mousex, mousey)) {
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
            } else {
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)0.4));
            }
            component.paint(g2);
            g2.translate(-bounds.x, -bounds.y);
        } catch (Exception e) {
        }
    }

    /**
     * A press sets the pressed cursor and opens the popup for the first intersection in list order
     * whose shape contains the point. A release clears dragging, restores the hand cursor and
     * repaints.
     */
    private void events() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
                // popup intersections
                try{
                    for (MyIntersection itersection : lintersection) {
                        if (itersection.shape.contains(e.getX(), e.getY())) {
                            showIntersectionPopup(itersection, e.getX(), e.getY());
                            break;
                        }
                    }
                }catch(Exception ex){
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                dragging = false;
                setCursor(FlatGUI.lookDesign.getCursor("cursor.hand"));
                repaint();                   
            }
        });
    }

    /**
     * Builds an icon-only button with the focus, rollover and selected borders and backgrounds
     * switched off, so the hover opacity set in paintComponent is its only visual feedback.
     */
    private FlatButton createButtonMap(String icon) {
        FlatButton button = new FlatButton();
        button.setIcon(Resources.getResourceURL(icon));
        button.setPreferredSize(new Dimension(button.getStringWidth(), 0));
        button.setHorizontalAlignment(AbstractButton.CENTER);
        button.setHorizontalTextPosition(AbstractButton.CENTER);
        button.getLook().focus = false;
        button.getLook().borderRollover = false;
        button.getLook().borderSelected = false;
        button.getLook().colorBackgroundSelected = null;
        button.getLook().colorBackgroundRollover = null;
        button.revalidate();
        return button;
    }

    /**
     * Fills a new read-only table from the intersection's record and shows it at the press point.
     * With green starting at 10, green 30 and red 60, it shows cycle 90, green "10 - 40  ( 30 )"
     * and red "40 - 100  ( 60 )". Absolute time is the relative time plus the record's offset, so
     * 25 with offset 12 gives 37.
     */
    protected void showIntersectionPopup(MyIntersection intersection, int x, int y) {
        FlatPopup popup = new FlatPopup();
        {
            FlatPanel panel = new FlatPanel();
            {
                FlatTableInput table = new FlatTableInput(150);

                table.addTitle(Shared.getMessage("Band intersection"), 24);
                table.addTextField(Shared.getMessage("Cycle"), 22);
                table.addTextField(Shared.getMessage("Green"), 22);
                table.addTextField(Shared.getMessage("Red"), 22);
                table.addTextField(Shared.getMessage("Relative time"), 22);
                // The label "Absolute  time" has two spaces and serves as both row key and message
                // key, so it must be spelled the same way in setValue and setMeasurementUnits.
                table.addTextField(Shared.getMessage("Absolute  time"), 22);

                table.setValue(Shared.getMessage("Cycle"), intersection.junction.record.secondsGreenDuration + intersection.junction.record.secondsRedDuration);
                table.setValue(Shared.getMessage("Green"), (intersection.junction.record.secondsStartGreen) + " - " + (intersection.junction.record.secondsStartGreen + intersection.junction.record.secondsGreenDuration) + "  ( " + intersection.junction.record.secondsGreenDuration + " )");
                table.setValue(Shared.getMessage("Red"), (intersection.junction.record.secondsStartGreen + intersection.junction.record.secondsGreenDuration) + " - " + (intersection.junction.record.secondsStartGreen + intersection.junction.record.secondsGreenDuration + intersection.junction.record.secondsRedDuration) + "  ( " + intersection.junction.record.secondsRedDuration + " )");
                table.setValue(Shared.getMessage("Relative time"), intersection.time);
                table.setValue(Shared.getMessage("Absolute  time"), (intersection.time + intersection.junction.record.offset));

                table.setMeasurementUnits(Shared.getMessage("Cycle"), Shared.getMessage("seconds"), 100, 0);
                table.setMeasurementUnits(Shared.getMessage("Green"), Shared.getMessage("seconds"), 100, 0);
                table.setMeasurementUnits(Shared.getMessage("Red"), Shared.getMessage("seconds"), 100, 0);
                table.setMeasurementUnits(Shared.getMessage("Relative time"), Shared.getMessage("seconds"), 100, 0);
                table.setMeasurementUnits(Shared.getMessage("Absolute  time"), Shared.getMessage("seconds"), 100, 0);

                table.setEditable(false);
                table.revalidate();

                panel.setLayout(new BorderLayout());
                panel.add(table.getScrollPane(), BorderLayout.CENTER);
                // Width is fixed at 400; height is the table's rows plus 8.
                panel.setPreferredSize(new Dimension(400, table.getDimensionHeight() + 8));
            }

            popup.setLayout(new BorderLayout());
            popup.add(panel, BorderLayout.CENTER);
            popup.setPreferredSize(new Dimension((int)panel.getPreferredSize().getWidth(), (int)panel.getPreferredSize().getHeight()));
        }
        popup.show(this, x, y);
    }

    // clases internas --------------------------------------------------------
    protected class MyJunction {

        /**
         * A band record and the line kept with it; the popup reads its timing fields and offset.
         */
        public AreaStatusBandRecord record;
        public Line2D line;

        public MyJunction(AreaStatusBandRecord record, Line2D line) {
            this.record = record;
            this.line = line;
        }
    }

    protected class MyBand {

        public Line2D line1;
        public Line2D line2;

        public MyBand(Line2D line1, Line2D line2) {
            this.line1 = line1;
            this.line2 = line2;
        }
    }

    /**
     * shape is tested against mouse presses, and time is shown as the relative time; time and
     * distance stay 0 until set.
     */
    protected class MyIntersection {

        public MyJunction junction;
        public MyBand band;
        public Point2D point;
        public Shape shape;
        public int time = 0;
        public int distance = 0;

        public MyIntersection(MyJunction junction, MyBand band) {
            this.junction = junction;
            this.band = band;
        }
    }
}
