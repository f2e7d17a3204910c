package art.client.GUI.components.window.vms.overview;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.model.devices.Device;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Overview of the variable message signs the session may read: a grid with a cell per sign
 * showing what it shows now, brought up to date every second. Double-clicking a cell opens the
 * window of the sign.
 */
public class WindowVmsOverview extends ArticWindow {

    /** Width of a cell and height of its image, in pixels */
    private static final int CELL_WIDTH = 320;
    private static final int CELL_IMAGE_HEIGHT = 120;

    private final FlatPanel panelGrid = new FlatPanel();
    /** Keeps the grid at the top, its rows at their own height */
    private final FlatPanel panelTop = new FlatPanel();
    private final FlatScrollPane scrollPane = new FlatScrollPane(panelTop);
    private final List<PanelVmsOverviewCell> lcell = new ArrayList<>();

    public WindowVmsOverview() {
        super(Shared.configuration.getLocale());
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/maps-and-flags.png"));
        setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/maps-and-flags.png"));
        setTitle(Shared.getMessage("Vms overview"));
        menuButtons();
        // Zero rows lets the grid grow as cells are added; the columns come from layoutGrid.
        panelGrid.setLayout(new GridLayout(0, 1, 4, 4));
        panelTop.setLayout(new BorderLayout());
        // In the north of a BorderLayout the grid keeps its preferred height instead of stretching
        // its rows to fill the view.
        panelTop.add(panelGrid, BorderLayout.NORTH);
        scrollPane.getVerticalScrollBar().setUnitIncrement(20);
        // The columns follow the width of the view.
        scrollPane.getViewport().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                layoutGrid();
            }
        });
        setContent(scrollPane);
        reload();
    }

    /** The signs of the cells, in grid order */
    public List<VmsGeneral> getSigns() {
        List<VmsGeneral> result = new ArrayList<>();
        for (PanelVmsOverviewCell cell : lcell) {
            result.add(cell.getVmsGeneral());
        }
        return result;
    }

    /** Builds a cell per sign the session may read */
    @Override
    public void reload() {
        lcell.clear();
        panelGrid.removeAll();
        for (Device device : readSigns()) {
            // Without an own timer: this window's timer steps every cell. Each device listed under
            // the VmsGeneral class is cast to it.
            PanelVmsOverviewCell cell = new PanelVmsOverviewCell((VmsGeneral) device, false);
            // 320 wide and 120 high for the image, plus the height of the table under it.
            cell.setPreferredSize(new Dimension(CELL_WIDTH, CELL_IMAGE_HEIGHT + cell.getDimensionHeightTable()));
            cell.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                        GuiManager.openDeviceWindowProperties(cell.getVmsGeneral());
                    }
                }
            });
            lcell.add(cell);
            panelGrid.add(cell);
        }
        layoutGrid();
    }

    /** Steps the cells; builds them again when the signs the session may read have changed */
    @Override
    public void timer() {
        super.timer();
        // The lists are compared element by element in order, so a change of order also rebuilds
        // the grid. A rebuild starts every sequence again at its first message, and the new cells
        // already show the current state.
        if (!readSigns().equals(getSigns())) {
            reload();
            return;
        }
        for (PanelVmsOverviewCell cell : lcell) {
            cell.timer();
        }
    }

    /** The permissions to read the signs may have changed */
    @Override
    public void grants() {
        super.grants();
        reload();
    }

    private List<Device> readSigns() {
        return Shared.model.modelDevices.getDevicesListRead(VmsGeneral.class.getName());
    }

    /** As many columns as cells fit in the width */
    private void layoutGrid() {
        // 4 is the grid gap. Example: a view 1000 wide gives 1000 / 324 = 3 columns; a view
        // narrower than one cell still gives 1.
        int columns = Math.max(1, scrollPane.getViewport().getWidth() / (CELL_WIDTH + 4));
        ((GridLayout) panelGrid.getLayout()).setColumns(columns);
        panelGrid.revalidate();
        panelGrid.repaint();
    }

    private void menuButtons() {
        FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(e -> reload());
        FlatMenuItem menuReload = new FlatMenuItem();
        menuReload.setText(Shared.getMessage("&Reload"));
        menuReload.addActionListener(e -> reload());
        menu.add(menuReload);
        addButtonMenu(buttonReload);
        addButtonSeparator();
    }
}
