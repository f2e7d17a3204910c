/*
 * Lays out a meteo device's general information as a horizontal split. The left side shows the
 * generic device fields and the right side shows the meteo-specific detail table. Both sides are
 * built from the device's MeteoInformation, and later reload and edit calls are passed to both.
 * The divider is put back at the middle on every resize.
 */
package art.client.GUI.components.devices.window.meteo.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.meteo.Meteo;
import art.library.model.devices.meteo.MeteoInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

@SuppressWarnings("serial")
public class PanelMeteoInformationGeneral extends FlatPanel {

    private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
    private PanelMeteoInformationGeneralDetail panelMeteoInformationGeneralDetail;
    private String classname;
    private MeteoInformation information = null;
    private FlatSplitPane flatSplitPane1 = null;
    private boolean editing = false;
    private boolean selected = false;

    private Meteo meteo;

    public PanelMeteoInformationGeneral(Meteo device) {
        meteo = device;
        // The information must be read before initialise, because both child panels are built from
        // it.
        information = device.getDeviceInformation();
        classname = device.getClassName();
        initialise();
        // This reload has to come after initialise, since it uses both child panels.
        reload(information);
    }

    public void edit(boolean value) {
        editing = value;
        panelDeviceInformationGeneral.edit(editing);
        panelMeteoInformationGeneralDetail.edit(editing);
        // Re-applies the current selection state; both internal hooks are empty for now.
        selection(selected);
        // While editing is on, the detail panel's reload returns early, so only the left panel is
        // refreshed here.
        reload(information);
    }

    public void timer() {
        // Only the left panel is refreshed on a timer tick.
        panelDeviceInformationGeneral.reload(information);
    }

    public void selection(boolean value) {
        selected = value;
        if (value) {
            selectionInternal();
        } else {
            deselectionInternal();
        }
    }

    @Override
    public void selection() {
        selection(true);
    }

    @Override
    public void deselection() {
        selection(false);
    }

    private void selectionInternal() {
    }

    private void deselectionInternal() {
    }

    public void reload(MeteoInformation meteoInformation) {
        if (information == null) {
            information = new MeteoInformation();
        }
        // Whatever was passed in, even null, becomes the stored information and is handed to both
        // children; the detail panel ignores null.
        information = meteoInformation;
        panelDeviceInformationGeneral.reload(information);
        panelMeteoInformationGeneralDetail.reload(information);
        repaint();
    }

    private void initialise() {
        FlatPanel panel1 = new FlatPanel();
        panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, classname);
        panel1.setLayout(new BorderLayout());
        panel1.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
        panel1.setRaisedBorder(0, 0, 0, 1);
        // The panel has not been laid out yet, so getWidth() is 0 here and the real split comes
        // from the divider location.
        panel1.setPreferredSize(new Dimension(getWidth() / 2, 0));

        FlatPanel panel2 = new FlatPanel();
        panelMeteoInformationGeneralDetail = new PanelMeteoInformationGeneralDetail(meteo);

        panel2.setLayout(new BorderLayout());
        panel2.setPreferredSize(new Dimension(getWidth() / 2, 0));
        panel2.add(panelMeteoInformationGeneralDetail, BorderLayout.CENTER);
        // A minimum size of zero lets the divider collapse the right side completely.
        panel2.setMinimumSize(new Dimension(0, 0));

        flatSplitPane1 = new FlatSplitPane();
        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setLeftComponent(panel1);
        flatSplitPane1.setRightComponent(panel2);
        // JSplitPane ignores a proportional location until the pane is on screen, which is why the
        // resize listener sets it again.
        flatSplitPane1.setDividerLocation(0.5);

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Every resize moves the divider back to the middle, which discards any position
                // the user dragged it to.
                if (flatSplitPane1 != null) {
                    flatSplitPane1.setDividerLocation(0.5);
                }
            }
        });

        setLayout(new BorderLayout());
        add(flatSplitPane1, BorderLayout.CENTER);
    }
}
