/*
 * Lets the user choose one Mura layout for a device command and shows a preview of the chosen one.
 * Construction runs three steps in order. initialise builds a split pane holding the
 * PanelVideowallLayouts picker with a Remove layout button, and the selected-layout area. reload
 * then builds a preview panel per configured layout, and loadCommands clones the command so that
 * edits touch only the copy. A mouse release on a layout diagram, or the remove button, sets
 * muraCommands.layout and calls setPanelLayout to refresh the preview. fillCommands copies the
 * chosen layout name back to the original command.
 */
package art.client.GUI.components.devices.window.cctv.mura.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.cctv.mura.layouts.PanelMuraActionsLayoutDiagram;
import art.client.GUI.components.window.PanelVideowallLayout;
import art.client.GUI.components.window.PanelVideowallLayouts;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraCommands;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class PanelMuraCommands extends PanelDeviceCommands {

    private Mura mura;
    private MuraCommands muraCommands;
    /**
     * The command object supplied to the panel, which only receives the edited layout when
     * fillCommands runs.
     */
    private MuraCommands originalMuraCommands;

    private PanelVideowallLayouts panelVideowallLayouts;
    /**
     * Preview panels, one per configured layout that built without error, which setPanelLayout
     * searches by name.
     */
    private List<PanelVideowallLayout> lVideoWallLayouts;
    private FlatPanel panelCurrentLayout;    
    
    /**
     * Unlike the other constructors, this one does not itself call initialise, reload or
     * loadCommands.
     */
    public PanelMuraCommands(Mura mura) {
        super(mura, new MuraCommands(), null, null);
    }

    public PanelMuraCommands(Mura mura, DeviceCommands commands) {
        super(mura, commands, null, null);
        // The order matters. initialise sets mura and panelCurrentLayout, reload needs mura to
        // build the previews, and loadCommands calls setPanelLayout, which needs both.
        initialise();
        reload();
        loadCommands();
    }

    public PanelMuraCommands(Mura mura, MuraCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
        super(mura, commands, tableResults, flatTabbedPane);
        initialise();
        reload();
        loadCommands();
    }

    private void loadCommands() {
        originalMuraCommands = (MuraCommands) getDeviceCommands();
        // Edits go to this clone, which replaces the muraCommands that initialise assigned.
        muraCommands = (MuraCommands) Serialization.clone(originalMuraCommands);
        setPanelLayout();
    }

    private void getMuraLayouts() {
        lVideoWallLayouts = new ArrayList<>();

        for (MuraConfigurationLayout muraLayout : mura.getDeviceConfiguration().llayout) {
            try {
                PanelVideowallLayout videoLayout = new PanelVideowallLayout(mura, muraLayout);
                // Strips the actions of icon-less buttons inside the diagram so the preview does
                // not react to clicks. A layout whose panel fails to build is left out of the
                // list.
                removeListeners(videoLayout.getLayoutDiagram());
                lVideoWallLayouts.add(videoLayout);
            } catch (Exception ex) {
            }
        }
    }
    
    private void removeListeners(JComponent com) {        
        // Only buttons without an icon lose their action listeners, and buttons with icons keep
        // theirs. The walk recurses into every JComponent child.
        if (com instanceof JButton && ((JButton) com).getIcon() == null) {
            JButton button = (JButton) com;
            for (ActionListener listener : button.getActionListeners()) {
                button.removeActionListener(listener);
            }
        }
        if (com instanceof JComponent) {
            for (Component childCom : com.getComponents()) {
                if (childCom instanceof JComponent) {
                    removeListeners((JComponent) childCom);
                }
            }
        }
    }

    @Override
    public void fillCommands() {
        // Only the layout name is copied back, and any other field edited on the clone is not.
        originalMuraCommands.layout = muraCommands.layout;
    }

    @Override
    public void reload() {
        try {
            getMuraLayouts();
        } catch (Exception ex) {
        }
    }

    /**
     * Add panel listeners
     *
     * @param com Component
     */
    private void addListeners(JComponent com) {
        // Action listeners are stripped before the mouse listener is added, so a click selects a
        // layout instead of running the diagram's own button actions.
        removeListeners(com);
        boolean hasListener = false;

        // This check keeps repeated calls, such as each timer call, from stacking a second
        // MyMouseListener on the same component.
        for (MouseListener listener : com.getMouseListeners()) {
            if (listener instanceof PanelMuraCommands.MyMouseListener) {
                hasListener = true;
            }
        }

        if (hasListener == false) {
            com.addMouseListener(new MyMouseListener());
        }

        for (Component childCom : com.getComponents()) {
            if (childCom instanceof JComponent) {
                addListeners((JComponent) childCom);
            }
        }
    }
    
    @Override
    public void timer() {
        // Reapplied on each call so that components added to the picker after initialise also get
        // the selection listener.
        addListeners(panelVideowallLayouts);
    }

    @Override
    public void initialise() {
        super.initialise();
        
        if (lVideoWallLayouts == null) {
            lVideoWallLayouts = new ArrayList<>();
        }

        lVideoWallLayouts.clear();

        mura = (Mura) getDevice();

        // Created and registered when the panel was given no command, so the code that follows
        // never sees a null muraCommands.
        muraCommands = (MuraCommands) getDeviceCommands();
        if (muraCommands == null) {
            muraCommands = new MuraCommands();
            setDeviceCommands(muraCommands);
        }

        FlatSplitPane splitPane = new FlatSplitPane();
        
        FlatPanel panelRight = new FlatPanel();
        panelVideowallLayouts = new PanelVideowallLayouts(mura, 4);

        addListeners(panelVideowallLayouts);

        // Buttons
        FlatButton buttonClearLayouts = new FlatButton(Shared.getMessage("Remove layout"));
        buttonClearLayouts.setIcon(Resources.getResourceURL("data/art.client/icons/16x16/delete96.png"));
        buttonClearLayouts.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonClearLayouts.setPreferredSize(new Dimension(0, 50));
        buttonClearLayouts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clearing the name makes setPanelLayout empty the preview area.
                muraCommands.layout = null;
                setPanelLayout();
            }
        });        
        
        // Right panel
        panelRight.setLayout(new BorderLayout());
        panelRight.add(panelVideowallLayouts, BorderLayout.CENTER);
        panelRight.add(getButtonPanel(buttonClearLayouts), BorderLayout.SOUTH);
        panelRight.setRaisedBorder(0, 0, 1, 1);
        panelRight.setPreferredSize(new Dimension(300, 0));
        
        // Center panel
        FlatPanel panelCenter = new FlatPanel();
        panelCurrentLayout = new FlatPanel();
        panelCurrentLayout.setLayout(new BorderLayout());
        
        panelCenter.setLayout(new BorderLayout());
        FlatTitle title = new FlatTitle(Shared.getMessage("Selected layout"), 26);
        panelCenter.add(title, BorderLayout.NORTH);
        panelCenter.add(panelCurrentLayout, BorderLayout.CENTER);

        splitPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent(panelRight);
        splitPane.setRightComponent(panelCenter);
        splitPane.setDividerLocation(0.4f);
        splitPane.setOneTouchExpandable();
        
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }

    private void setPanelLayout() {
        if (muraCommands.layout == null) {
            panelCurrentLayout.removeAll();
            panelCurrentLayout.revalidate();
        } else {
            for (PanelVideowallLayout videoLayout : lVideoWallLayouts) {
                // Matches by layout name. If several match, the last one stays shown, and if none
                // match, the previous content is left in place.
                if (videoLayout.getLayoutDiagram().getLayoutConfiguration().name.equals(muraCommands.layout)) {
                    try {
                        panelCurrentLayout.removeAll();
                        panelCurrentLayout.add(videoLayout, BorderLayout.CENTER);
                        panelCurrentLayout.revalidate();
                    } catch (Exception ex) {
                    }
                }
            }
        }

        // Repaint runs in every case so that an emptied area is redrawn too.
        panelCurrentLayout.repaint();
    }

    private FlatPanel getButtonPanel(FlatButton button) {
        FlatPanel outputPanel = new FlatPanel();
        outputPanel.setLayout(new BorderLayout());
        outputPanel.add(button, BorderLayout.CENTER);
        outputPanel.setRaisedBorder(1, 1, 1, 1);
        return outputPanel;
    }

    /**
     * Mouse listener
     *
     */
    private class MyMouseListener extends MouseAdapter {

        @Override
        public void mouseReleased(MouseEvent e) {
            // The listener sits on every component in the picker, but only releases on a layout
            // diagram change the selection.
            if (e.getSource() instanceof PanelMuraActionsLayoutDiagram) {
                PanelMuraActionsLayoutDiagram muraDiagram = (PanelMuraActionsLayoutDiagram) e.getSource();

                muraCommands.layout = muraDiagram.getLayoutConfiguration().name;
                setPanelLayout();
            }
        }
    }

    /**
     * Action listener for layout diagrams
     *
     */
    private class MyActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            muraCommands.layout = ((PanelMuraActionsLayoutDiagram) e.getSource()).getLayoutConfiguration().name;
            setPanelLayout();
        }
    }
}
