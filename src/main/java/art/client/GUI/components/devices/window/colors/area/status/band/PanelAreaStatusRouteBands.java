/*
 * Shows the live state of one coordination route as three read-only tables, a route summary and
 * one table each for the direct and reverse band, with a chart of the bands in the lower half of a
 * vertical split pane. The constructor stores the route, builds the tables and the chart, then
 * fills them. Later refreshes go through reload(), which reads the stored route field, so a route
 * passed to reload(AreaStatusRoute) only appears after a call to reload(). Any failure while
 * filling falls back to clear(), which blanks the table rows but leaves the chart as it was.
 */
package art.client.GUI.components.devices.window.colors.area.status.band;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.colors.area.configuration.AreaConfigurationRoute;
import art.library.model.devices.colors.area.configuration.AreaConfigurationStrategyTimetableSubarea;
import art.library.model.devices.colors.area.status.AreaStatusRoute;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.DecimalFormat;

import javax.swing.JSplitPane;

/**
 * Values are written into table rows looked up by their translated label, so every label passed to
 * setValue must use the same Shared.getMessage key that added the row in initialise().
 */
public class PanelAreaStatusRouteBands extends FlatPanel {

    /**
     * Read by reload() and handed to the chart constructor inside initialise(), so it must be
     * assigned before initialise() runs.
     */
    private AreaStatusRoute route = null;
    private FlatPanel panelRoute = null;
    private FlatPanel panelBands = null;
    /**
     * table1 holds the route summary, table2 the direct band and table3 the reverse band; each is
     * built once in initialise() and made non-editable.
     */
    private FlatTableInput table1 = null;
    private FlatTableInput table2 = null;
    private FlatTableInput table3 = null;
    private PanelAreaStatusRouteBandsChart chart = null;
    
    /**
     * Groups thousands for the distance rows, so 12345 becomes "12,345"; the separator follows the
     * default locale's format symbols.
     */
    private DecimalFormat formato1 = new DecimalFormat("###,###,###");

    /**
     * Order matters: the route is stored first because initialise() passes it to the chart, and
     * initialise() must run before reload() because reload() writes into the tables initialise()
     * creates.
     */
    public PanelAreaStatusRouteBands(AreaStatusRoute route) {
        this.route = route;
        initialise();
        reload();
    }

    /**
     * Only replaces the stored route; nothing on screen changes until reload() is called.
     */
    public void reload(AreaStatusRoute route) {
        this.route = route;
    }

    /**
     * Copies the stored route into all three tables and then the chart. A null route or any
     * exception from a lookup sends control to clear(). Because the chart is reloaded last, a
     * failure before that point leaves the chart showing its previous route.
     */
    public void reload() {
        try {
            table1.setValue(Shared.getMessage("Name"), route.route);
            table1.setValue(Shared.getMessage("Control mode"), Shared.getMessage(AreaConfigurationStrategyTimetableSubarea.getControlModeName(route.controlMode)));
            // The int cast drops any fractional part of the cycle time.
            table1.setValue(Shared.getMessage("Cycle"), (int) route.getCycleTime());
            
            table2.setValue(Shared.getMessage("Platton K"), route.directDirectionPlatoonTimeCoeffient);
            table2.setValue(Shared.getMessage("Platton time"), route.directDirectionPlatton);
            table2.setValue(Shared.getMessage("Bandwidth"), route.directBandWidth);
            // Speed is held in m/s and shown as truncated km/h followed by the raw value: 13.9 m/s
            // times 3.6 is about 50.04, shown as "50 ( 13.9 m/s )".
            table2.setValue(Shared.getMessage("Speed"), (int) (route.directDirectionSpeed * 3.6) + " ( " + route.directDirectionSpeed + " " + Shared.getMessage("m/s") + " )");
            table2.setValue(Shared.getMessage("Distance"),  formato1.format(route.getDirectDistance()));
            table2.setValue(Shared.getMessage("Speed calculation"), Shared.getMessage(AreaConfigurationRoute.getSpeedCalculationName(route.directDirectionSpeedCalculation)));
            // The same two route fields fill this row in both direction tables.
            table2.setValue(Shared.getMessage("Critical junctions"), route.criticalJunctionType1 + ", " + route.criticalJunctionType2);
            // optimalTypeBand 2 marks the direct band optimal, 4 the reverse band and 3 both; any
            // other value leaves both boxes unchecked.
            table2.setValue(Shared.getMessage("Optimal"), ((route.optimalTypeBand == 2) || (route.optimalTypeBand == 3)));
            
            table3.setValue(Shared.getMessage("Platton K"), route.reverseDirectionPlatoonTimeCoeffient);
            table3.setValue(Shared.getMessage("Platton time"), route.reverseDirectionPlatton);
            table3.setValue(Shared.getMessage("Bandwidth"), route.reverseBandWidth);
            table3.setValue(Shared.getMessage("Speed"), (int) (route.reverseDirectionSpeed * 3.6) + " ( " + route.reverseDirectionSpeed + " " + Shared.getMessage("m/s") + " )");
            table3.setValue(Shared.getMessage("Distance"), formato1.format(route.getReverseDistance()));
            table3.setValue(Shared.getMessage("Speed calculation"), Shared.getMessage(AreaConfigurationRoute.getSpeedCalculationName(route.reverseDirectionSpeedCalculation)));
            table3.setValue(Shared.getMessage("Critical junctions"), route.criticalJunctionType1 + ", " + route.criticalJunctionType2);
            table3.setValue(Shared.getMessage("Optimal"), ((route.optimalTypeBand == 4) || (route.optimalTypeBand == 3)));
            
            chart.reload(route);
        } catch (Exception e) {
            clear();
        }
    }

    /**
     * Builds the widget tree once: panelTop stacks the route summary over the two band tables,
     * panelChart holds the chart, and a vertical split pane puts them top and bottom.
     */
    private void initialise() {
        //------------------------------------------------------------------------
        FlatPanel panelTop = new FlatPanel();
        //------------------------------------------------------------------------
        {
            panelRoute = new FlatPanel();
            // --------------------
            FlatPanel panelRouteTable = new FlatPanel();
            {
                table1 = new FlatTableInput(175);

                table1.addTextField(Shared.getMessage("Name"), 22);
                table1.addTextField(Shared.getMessage("Control mode"), 22);
                table1.addTextField(Shared.getMessage("Cycle"), 22);
                table1.setMeasurementUnits(Shared.getMessage("Cycle"), Shared.getMessage("seconds"), 100, 0);

                table1.setEditable(false);
                table1.revalidate();

                panelRouteTable.setLayout(new BorderLayout());
                panelRouteTable.add(table1.getScrollPane(), BorderLayout.CENTER);
                // The preferred height comes from the table's own rows, so the summary panel is
                // exactly as tall as its rows; width 0 leaves the width to the layout.
                panelRouteTable.setPreferredSize(new Dimension(0, table1.getDimensionHeight()));
                panelRouteTable.setRaisedBorder(0, 0, 0, 1);
            }
            //--------------------
            
            panelRoute.setLayout(new BorderLayout());
            panelRoute.add(new FlatTitle(Shared.getMessage("Coordination route"), 24), BorderLayout.NORTH);
            panelRoute.add(panelRouteTable, BorderLayout.CENTER);
            panelRoute.setRaisedBorder(0, 0, 1, 0);
            
        }
        //------------------------------------------------------------------------
        {
            panelBands = new FlatPanel();
            //------------------------------------------------------------------
            FlatPanel panelDirect = new FlatPanel();
            {
                table2 = new FlatTableInput(175);

                // Rows are added in display order, which differs from the order reload() fills
                // them; only the labels have to match.
                table2.addTitle(Shared.getMessage("Direct"), 22);
                table2.addCheckBox(Shared.getMessage("Optimal"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
                table2.addTextField(Shared.getMessage("Critical junctions"), 22);
                table2.addTextField(Shared.getMessage("Speed calculation"), 22);
                table2.addTextField(Shared.getMessage("Platton K"), 22);
                table2.addTextField(Shared.getMessage("Platton time"), 22);
                table2.addTextField(Shared.getMessage("Bandwidth"), 22);
                table2.addTextField(Shared.getMessage("Speed"), 22);
                table2.addTextField(Shared.getMessage("Distance"), 22);
                
                table2.setMeasurementUnits(Shared.getMessage("Platton time"), Shared.getMessage("seconds"), 100, 0);
                table2.setMeasurementUnits(Shared.getMessage("Bandwidth"), Shared.getMessage("seconds"), 100, 0);
                // The unit reads km/h because reload() converts the stored m/s value before
                // display.
                table2.setMeasurementUnits(Shared.getMessage("Speed"), Shared.getMessage("km/h"), 100, 0);
                table2.setMeasurementUnits(Shared.getMessage("Distance"), Shared.getMessage("meters"), 100, 0);

                table2.setEditable(false);
                table2.revalidate();

                panelDirect.setLayout(new BorderLayout());
                panelDirect.add(table2.getScrollPane(), BorderLayout.CENTER);
                panelDirect.setPreferredSize(new Dimension(0, table2.getDimensionHeight()));
                panelDirect.setRaisedBorder(0, 0, 0, 1);
            }
            //------------------------------------------------------------------
            FlatPanel panelReverse = new FlatPanel();
            {
                table3 = new FlatTableInput(175);

                table3.addTitle(Shared.getMessage("Reverse"), 22);
                table3.addCheckBox(Shared.getMessage("Optimal"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
                table3.addTextField(Shared.getMessage("Critical junctions"), 22);
                table3.addTextField(Shared.getMessage("Speed calculation"), 22);
                table3.addTextField(Shared.getMessage("Platton K"), 22);
                table3.addTextField(Shared.getMessage("Platton time"), 22);
                table3.addTextField(Shared.getMessage("Bandwidth"), 22);
                table3.addTextField(Shared.getMessage("Speed"), 22);
                table3.addTextField(Shared.getMessage("Distance"), 22);
                
                table3.setMeasurementUnits(Shared.getMessage("Platton time"), Shared.getMessage("seconds"), 100, 0);
                table3.setMeasurementUnits(Shared.getMessage("Bandwidth"), Shared.getMessage("seconds"), 100, 0);
                table3.setMeasurementUnits(Shared.getMessage("Speed"), Shared.getMessage("km/h"), 100, 0);
                table3.setMeasurementUnits(Shared.getMessage("Distance"), Shared.getMessage("meters"), 100, 0);

                table3.setEditable(false);
                table3.revalidate();

                panelReverse.setLayout(new BorderLayout());
                panelReverse.add(table3.getScrollPane(), BorderLayout.CENTER);
                panelReverse.setPreferredSize(new Dimension(0, table3.getDimensionHeight()));
                panelReverse.setRaisedBorder(0, 1, 0, 0);
            }
            //------------------------------------------------------------------
            panelBands.setLayout(new GridLayout(1, 2));
            // GridLayout(1, 2) gives the direct and reverse panels equal widths, side by side.
            panelBands.add(panelDirect);
            panelBands.add(panelReverse);
        }
        //------------------------------------------------------------------------
        panelTop.setLayout(new BorderLayout());
        panelTop.add(panelRoute, BorderLayout.NORTH);
        panelTop.add(panelBands, BorderLayout.CENTER);
        panelTop.setMinimumSize(new Dimension(0, 0));
        // The preferred height is the sum of the two parts plus one pixel, the same sum the resize
        // listener below uses for the divider.
        panelTop.setPreferredSize(new Dimension(0, (int)(panelRoute.getPreferredSize().getHeight() + panelBands.getPreferredSize().getHeight() + 1)));
        //------------------------------------------------------------------------
        FlatPanel panelChart = new FlatPanel();
        {
            chart = new PanelAreaStatusRouteBandsChart(route);
            
            panelChart.setLayout(new BorderLayout());
            panelChart.add(chart, BorderLayout.CENTER);
            panelChart.setRaisedBorder(1, 0, 0, 0);
            panelChart.setMinimumSize(new Dimension(0, 0));
            // With zero preferred and minimum size, the chart claims no space of its own and takes
            // whatever height the divider leaves below the tables.
            panelChart.setPreferredSize(new Dimension(0, 0));
        }
        //------------------------------------------------------------------------
        FlatSplitPane splitPane = new FlatSplitPane();
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);
        splitPane.setMinimumSize(new Dimension(0, 0));
        splitPane.setTopComponent(panelTop);
        splitPane.setBottomComponent(panelChart);
        splitPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // On every resize the divider moves back to the tables' natural height, so the
                // tables keep their size and any extra height goes to the chart. A divider the
                // user has dragged is reset at the next resize.
                splitPane.setDividerLocation((int)(panelRoute.getPreferredSize().getHeight() + panelBands.getPreferredSize().getHeight() + 1));
            }
        });
        //------------------------------------------------------------------------
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Blanks the text and checkbox rows of all three tables in the order reload() fills them;
     * reload() calls it when a route cannot be shown.
     */
    private void clear() {

        try {
            table1.setValue(Shared.getMessage("Name"), "");
            table1.setValue(Shared.getMessage("Control mode"), "");
            table1.setValue(Shared.getMessage("Cycle"), "");
           
            table2.setValue(Shared.getMessage("Platton K"), "");
            table2.setValue(Shared.getMessage("Platton time"), "");
            table2.setValue(Shared.getMessage("Bandwidth"), "");
            table2.setValue(Shared.getMessage("Speed"), "");
            table2.setValue(Shared.getMessage("Distance"), "");
            table2.setValue(Shared.getMessage("Speed calculation"), "");
            table2.setValue(Shared.getMessage("Critical junctions"), "");
            table2.setValue(Shared.getMessage("Optimal"), "");
            
            table3.setValue(Shared.getMessage("Platton K"), "");
            table3.setValue(Shared.getMessage("Platton time"), "");
            table3.setValue(Shared.getMessage("Bandwidth"), "");
            table3.setValue(Shared.getMessage("Speed"), "");
            table3.setValue(Shared.getMessage("Distance"), "");
            table3.setValue(Shared.getMessage("Speed calculation"), "");
            table3.setValue(Shared.getMessage("Critical junctions"), "");
            table3.setValue(Shared.getMessage("Optimal"), "");
        } catch (Exception e) {
            // If blanking throws, the fields from that one on keep their values.
        }
    }
}
