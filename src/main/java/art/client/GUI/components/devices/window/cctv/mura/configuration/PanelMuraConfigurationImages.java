package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.GUI.components.devices.window.cctv.mura.WindowMura;
import art.client.invokes.InvokesMura;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatFileChooser;
import art.library.gui.flat.FlatList;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * The images stored in the videowall (for its image sources): their names, the one selected, and
 * while editing the buttons to add an image file and to remove the selected one. The videowall is
 * the device of the window the panel is in.
 */
public class PanelMuraConfigurationImages extends FlatPanel {

    private boolean editing = false;
    private boolean selected = false;
    private FlatList<String> listImages = null;
    private FlatPanel panelImage = null;
    private FlatButton buttonAddImage = null;
    private FlatButton buttonRemoveImage = null;

    /**
     * The configuration is not kept, because the image names come from the videowall itself.
     */
    public PanelMuraConfigurationImages(MuraConfiguration muraConfiguration, boolean editing) {
        this.editing = editing;
        initialise();
    }

    public void selection(boolean value) {
        // Remembered so that reload refreshes only while this tab is shown.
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

    public void reload(MuraConfiguration muraConfiguration, boolean editing) {
        this.editing = editing;
        // A new editing state shows in the window buttons only while the tab is selected.
        // Otherwise it applies at the next selection.
        if (selected) selectionInternal();
    }

    /** The image names are asked to the videowall each time the tab is shown. */
    private void selectionInternal() {
        // Removing the buttons first keeps repeated selections from adding them twice.
        deselectionInternal();
        try {
            // Before the panel is in a window, getRoot gives null or a root that is not a
            // FlatWindow. The exception is swallowed and the list still reloads.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            if (editing) {
                window.addButtonSeparator();
                window.addButtonMenu(buttonAddImage);
                window.addButtonMenu(buttonRemoveImage);
                window.revalidate();
            }
        } catch (Exception e) {
        }
        reloadImages();
    }

    private void deselectionInternal() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(buttonAddImage);
            window.removeComponentMenu(buttonRemoveImage);
        } catch (Exception e) {
        }
    }

    private Mura getMura() {
        try {
            // Null whenever the root is not a WindowMura.
            return (Mura) ((WindowMura) SwingUtilities.getRoot(this)).getDevice();
        } catch (Exception e) {
            return null;
        }
    }

    private void reloadImages() {
        Mura mura = getMura();
        if (mura == null) return;
        try {
            Object[] lname = InvokesMura.listImages(mura);
            // The copy fails if any name is not a String, and a null answer fails too. Both cases
            // fall through to an empty list.
            listImages.setValues(java.util.Arrays.copyOf(lname, lname.length, String[].class));
        } catch (Exception e) {
            listImages.setValues(new String[0]);
        }
        // After the list is refilled, no image is shown until one is picked again.
        showImage(null);
    }

    private void showImage(String name) {
        // The pane is emptied first, so an image that fails to load leaves it blank rather than
        // showing the previous one.
        panelImage.removeAll();
        Mura mura = getMura();
        if (name != null && mura != null) {
            try {
                panelImage.add(new PanelMuraConfigurationImage(InvokesMura.getImage(mura, name)), BorderLayout.CENTER);
            } catch (Exception e) {
            }
        }
        panelImage.revalidate();
        panelImage.repaint();
    }

    private void addImage() {
        Mura mura = getMura();
        FlatFileChooser chooser = new FlatFileChooser(System.getProperty("user.home"));
        if (mura == null || chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
        try {
            File file = chooser.getSelectedFile();
            // The image is stored under the bare file name, and the whole file is read into memory
            // first.
            InvokesMura.addImage(mura, file.getName(), Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            FlatDialog.showDialog(SwingUtilities.getRoot(this), Shared.getMessage("Images"), e, true, (byte) 3);
        }
        // The list is reloaded even after a failure, so it shows what the videowall actually
        // holds.
        reloadImages();
    }

    private void removeImage() {
        Mura mura = getMura();
        String name = listImages.getSelectedValue();
        // With nothing selected there is nothing to remove.
        if (mura == null || name == null) return;
        try {
            InvokesMura.removeImage(mura, name);
        } catch (Exception e) {
            FlatDialog.showDialog(SwingUtilities.getRoot(this), Shared.getMessage("Images"), e, true, (byte) 3);
        }
        reloadImages();
    }

    private void initialise() {
        buttonAddImage = new FlatButton(Shared.getMessage("&Add image"));
        buttonAddImage.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-music.png"));
        buttonAddImage.setPreferredSize(new Dimension(buttonAddImage.getStringWidth(), 0));
        buttonAddImage.addActionListener(e -> addImage());

        buttonRemoveImage = new FlatButton(Shared.getMessage("&Remove image"));
        buttonRemoveImage.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonRemoveImage.setPreferredSize(new Dimension(buttonRemoveImage.getStringWidth(), 0));
        buttonRemoveImage.addActionListener(e -> removeImage());

        listImages = new FlatList<>();
        listImages.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listImages.addListSelectionListener(e -> {
            // Only the final selection event loads an image, not each step of a drag.
            if (!e.getValueIsAdjusting()) showImage(listImages.getSelectedValue());
        });

        FlatPanel panelList = new FlatPanel();
        panelList.setLayout(new BorderLayout());
        panelList.add(new FlatTitle(Shared.getMessage("Images"), 24), BorderLayout.NORTH);
        panelList.add(new FlatScrollPane(listImages), BorderLayout.CENTER);
        panelList.setPreferredSize(new Dimension(400, 0));
        panelList.setRaisedBorder(0, 0, 0, 1);

        panelImage = new FlatPanel();
        panelImage.setLayout(new BorderLayout());

        setLayout(new BorderLayout());
        add(panelList, BorderLayout.WEST);
        add(panelImage, BorderLayout.CENTER);
    }
}
