/*
 * Holds an edit panel and a table side by side in a horizontal split. Below them, in a vertical
 * split, is a road-class combo box above a grid of zoom-level labels. Edit mode opens or closes
 * the table side and sets editability on the table and on both edit panels. A filter event from
 * either edit panel reloads and repaints the table. reload only refreshes the table, and the other
 * ArticPanel hooks do nothing here.
 */
package art.client.GUI.components.window.gismanager.configurationLayers;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.listener.FilterListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableListener;
import art.library.osm.configurationLayers.GeoLine;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

public class PanelConfigurationLayers extends ArticPanel {

    private GeoLine currentGeoLine = null;

    private FlatSplitPane split1 = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private FlatSplitPane split2 = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
    private FlatPanel panelEste = new FlatPanel();
    private FlatPanel panelSur = new FlatPanel();
    private FlatPanel gridPanel = new FlatPanel();

    private PanelConfigurationLayersLayerEdit panelConfigurationLayerEdit = null;
    private PanelTablaConfigurationLayers panelTablaConfigurationLayers = null;
    private PanelConfigurationLayersLayerEdit panelPreviewDetailConfigurationLayer = null;

    public PanelConfigurationLayers(ArticWindow window) {
        super(window);
        // The child panels are created before initialise, which dereferences them.
        panelPreviewDetailConfigurationLayer = new PanelConfigurationLayersLayerEdit();
        panelConfigurationLayerEdit = new PanelConfigurationLayersLayerEdit();
        panelTablaConfigurationLayers = new PanelTablaConfigurationLayers(window);

        initialise();
    }

    public PanelConfigurationLayers(ArticWindow window, GeoLine geoline) {
        super(window);
        this.currentGeoLine = geoline;
        panelPreviewDetailConfigurationLayer = new PanelConfigurationLayersLayerEdit();
        panelConfigurationLayerEdit = new PanelConfigurationLayersLayerEdit();
        panelTablaConfigurationLayers = new PanelTablaConfigurationLayers(window);

        initialise();
    }

    private void initialise() {
        // Road-class choices shown in the combo box, in this order.
        Object[] o = new Object[]{"Motorway", "Primary", "Secondary", "Tertiary", "Trunk"};

        split1.setOneTouchExpandable();
        // The divider at 1.0 and the table's zero preferred size keep the table side closed until
        // edit(true) expands it.
        split1.setDividerLocation(1.0);

        split1.setLeftComponent(panelEste);
        split1.setRightComponent(panelTablaConfigurationLayers);
        panelTablaConfigurationLayers.setPreferredSize(new Dimension(0, 0));
        panelEste.setPreferredSize(new Dimension(850, 0));
        panelEste.setLayout(new BorderLayout());
        panelEste.add(panelConfigurationLayerEdit, BorderLayout.CENTER);
        panelTablaConfigurationLayers.table.addFlatTableListener(new MyFlatTableListener());
        // Any filter change in the edit panel goes to MyFilterListener, which reloads the table.
        panelConfigurationLayerEdit.addListener(new MyFilterListener());

        split2.setOneTouchExpandable();
        // The top and bottom halves start with equal shares of the height.
        split2.setDividerLocation(0.50);

        split2.setTopComponent(split1);
        split2.setBottomComponent(panelSur);

        panelSur.setPreferredSize(new Dimension(850, 850));

        FlatComboBox comboLayer = new FlatComboBox();
        comboLayer.setModel(new DefaultComboBoxModel<>(o));

        panelSur.setLayout(new BorderLayout());
        panelSur.add(comboLayer, BorderLayout.NORTH);
        comboLayer.setPreferredSize(new Dimension(0, 28));

        // GridLayout ignores the column count when rows are set. The 11 labels therefore fill 2
        // rows of (11 + 1) / 2 = 6 columns.
        gridPanel.setLayout(new GridLayout(2, 5));
        gridPanel.setPreferredSize(new Dimension(50, 50));

        // The levels run from 8 to 18 inclusive, which gives 11 labels.
        for (int i = 8; i <= 18; i++) {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                }
            });
            // Each label panel is added to gridPanel.
            FlatPanel labelPanel = new FlatPanel();
            labelPanel.setPreferredSize(new Dimension(50, 50));

            // The message key is built from the level, for example "Zoom 8".
            FlatLabel zoomLabel = new FlatLabel(Shared.getMessage("Zoom " + i));
            zoomLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
            zoomLabel.revalidate();
            labelPanel.add(zoomLabel, BorderLayout.CENTER);
            gridPanel.add(labelPanel);

        }
        panelSur.add(gridPanel, BorderLayout.CENTER);
        panelPreviewDetailConfigurationLayer.addListener(new MyFilterListener());

        this.setLayout(new BorderLayout());
        this.add(split2, BorderLayout.CENTER);

        // Matches the 16-pixel divider that edit(true) gives split1.
        split2.changeDividerSize(16);
    }

    @Override
    public void reload() {
        panelTablaConfigurationLayers.reload();
    }

    @Override
    public void grants() {
    }

    @Override
    public void print() {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void edit(boolean value) {
        // Leaving edit mode hides the divider and pushes it toward the table side. Entering edit
        // mode gives it 16 pixels and expands it.
        if (!value) {
            split1.changeDividerSize(0);
            split1.setDividerLocation(100.0);
        } else {
            split1.changeDividerSize(16);
            split1.expand();
        }
        // The table, the visible edit panel and the preview panel all take the same editable
        // value.
        panelTablaConfigurationLayers.table.setEditable(value);
        panelConfigurationLayerEdit.setEditable(value);
        panelPreviewDetailConfigurationLayer.setEditable(value);

    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    private class MyFlatTableListener extends FlatTableListener {

        public void doubleClick(Object[] objects) {
        }

        public void selection(Object[] objects) {
        }

        public void modified(Object object) {
        }

        public void add(int index) {
        }

        public void delete(Object[] objects, KeyEvent evt) {
            for (Object o : objects) {
            }
        }

        public void button(Object object, Object[] objects) {
        }
    }

    private class MyFilterListener extends FilterListener {

        @Override
        public void filter(Object object) {
            // The table is revalidated and repainted after the reload so its rows are drawn again
            // straight away.
            panelTablaConfigurationLayers.reload();
            panelTablaConfigurationLayers.table.revalidate();
            panelTablaConfigurationLayers.table.repaint();
        }
    }
}
