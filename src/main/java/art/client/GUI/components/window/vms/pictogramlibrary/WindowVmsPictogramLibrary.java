package art.client.GUI.components.window.vms.pictogramlibrary;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.vms.VmsLibrary;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatFileChooser;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;
import art.library.utils.ArticImages;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

/**
 * The pictogram library: the pictograms stored on the transactions server, for one pictogram size
 * of the signs at a time. Pictograms are added from image files, drawn at that size; they can be
 * replaced, renamed and deleted. Opened from a message editor (setListener), the pictogram
 * accepted goes to the editor.
 */
public class WindowVmsPictogramLibrary extends ArticWindow {

    /**
     * Name of the permission feature that grants() checks.
     */
    private static final String PERMISSION = "art.client.GUI.components.window.vms.pictogramlibrary.WindowVmsPictogramLibrary";

    private final FlatTableInput table = new FlatTableInput(120);
    private final PanelVmsPictograms panelVmsPictograms = new PanelVmsPictograms();
    private FlatButton buttonAccept = null;
    private PanelVmsPictogramsListener listener = null;

    /** Pictogram sizes of the signs, as the size combo lists them */
    private List<Dimension> ldimension = new ArrayList<>();
    private Dimension dimension = null;
    /**
     * True while the combo is filled, so its item listener does not take the filling as a choice
     * and reload again.
     */
    private boolean loading = false;

    public WindowVmsPictogramLibrary() {
        super(Shared.configuration.getLocale());
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-picture.png"));
        setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/001-picture.png"));
        setTitle(Shared.getMessage("Pictogram library"));
        menuButtons();
        content();
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // Fires once the window has been disposed.
                if (listener != null) {
                    listener.closeVmsPictograms();
                }
            }
        });
        reload();
    }

    /** The library showing the pictograms of the size of this sign's */
    public WindowVmsPictogramLibrary(VmsGeneralInformation vmsGeneralInformation) {
        this();
        setDeviceInformation(vmsGeneralInformation);
    }

    /** A message editor picks pictograms: it gets the one accepted */
    public void setListener(PanelVmsPictogramsListener listener) {
        this.listener = listener;
        panelVmsPictograms.setListener(listener);
        // buttonAccept is built by menuButtons in the constructor, so it is never null here.
        buttonAccept.setVisible(listener != null);
        if (listener != null) {
            // The editor gets the panel as soon as it listens.
            listener.openVmsPictograms(panelVmsPictograms);
        }
    }

    /** Shows the pictograms of the size of this sign's */
    public void setDeviceInformation(VmsGeneralInformation vmsGeneralInformation) {
        // reload keeps this size in the combo even when no sign size listed has it.
        dimension = vmsGeneralInformation.getPictogramDimension();
        reload();
    }

    @Override
    public void grants() {
        // Without the feature the window removes itself instead of refreshing its grants.
        if (!Shared.model.currentSession.getPermissionFeature("General", PERMISSION)) {
            GuiManager.removeWindowFromPermissions(this);
        } else {
            super.grants();
        }
    }

    /** Reads the sizes of the signs and the pictograms of the size chosen */
    @Override
    public void reload() {
        ldimension = new ArrayList<>(Shared.model.modelLibraryVMS.getVmsGeneralDimensions());
        if (dimension != null && !ldimension.contains(dimension)) {
            // Added so a size set from a sign stays selectable.
            ldimension.add(dimension);
        }
        // Sorted by width, then by height: 48x16, 32x64 and 32x32 become 32x32, 32x64, 48x16.
        ldimension.sort(Comparator.comparingInt((Dimension d) -> d.width).thenComparingInt(d -> d.height));
        // With no size chosen yet, the first one after sorting is taken.
        if (dimension == null && !ldimension.isEmpty()) {
            dimension = ldimension.get(0);
        }
        List<String> litem = new ArrayList<>();
        for (Dimension d : ldimension) {
            litem.add(d.width + "x" + d.height);
        }
        loading = true;
        try {
            FlatComboBox comboBox = (FlatComboBox) table.getComponentValue(Shared.getMessage("Size"));
            comboBox.setItems(litem.toArray());
            // indexOf gives -1 when no size is known, which leaves the combo without a selection.
            comboBox.setSelectedIndex(ldimension.indexOf(dimension));
        } finally {
            // Reset in finally so a failure while filling does not leave the listener ignoring the
            // operator.
            loading = false;
        }
        List<VmsGeneralCommandsPictogram> lpictogram = new ArrayList<>();
        try {
            for (VmsGeneralCommandsPictogram pictogram : VmsLibrary.getPictograms()) {
                // Width and height must both match; with no size chosen the list stays empty.
                if (dimension != null && pictogram.width == dimension.width && pictogram.height == dimension.height) {
                    lpictogram.add(pictogram);
                }
            }
        } catch (Exception ex) {
            // After an error the pictograms gathered before it are still shown.
            FlatDialog.showDialog(this, Shared.getMessage("Pictogram library"), ex, true, (byte) 3);
        }
        // String.valueOf lets a pictogram without a name sort instead of throwing.
        lpictogram.sort(Comparator.comparing(p -> String.valueOf(p.name)));
        panelVmsPictograms.setPictograms(lpictogram);
    }

    /** A pictogram of the size chosen, from an image file, under the name given */
    private void add() {
        if (dimension == null) {
            return;
        }
        byte[] data = readImage();
        if (data == null) {
            return;
        }
        String name = FlatDialog.showDialogInput(this, Shared.getMessage("Pictogram library"), Shared.getMessage("Name"), true, (byte) 4);
        // A cancelled or blank name adds nothing, even though an image was already read.
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        VmsGeneralCommandsPictogram pictogram = new VmsGeneralCommandsPictogram();
        pictogram.name = name.trim();
        pictogram.width = dimension.width;
        pictogram.height = dimension.height;
        pictogram.data = data;
        store(null, pictogram);
    }

    /** The selected pictogram with a new image (file chosen) and a new name (given); either may be kept */
    private void edit() {
        VmsGeneralCommandsPictogram selected = panelVmsPictograms.getSelectedPictogram();
        if (selected == null) {
            return;
        }
        // The selected pictogram is copied, so it stays as it is until the copy is stored. The
        // list holds only the size chosen, so readImage draws at the selected pictogram's own
        // size.
        VmsGeneralCommandsPictogram pictogram = new VmsGeneralCommandsPictogram();
        pictogram.name = selected.name;
        pictogram.width = selected.width;
        pictogram.height = selected.height;
        pictogram.data = selected.data;
        byte[] data = readImage();
        if (data != null) {
            pictogram.data = data;
        }
        // A cancelled or blank name keeps the old one. With both kept, the unchanged copy is
        // stored again.
        String name = FlatDialog.showDialogInput(this, Shared.getMessage("Pictogram library"), Shared.getMessage("Name") + " (" + selected.name + ")", true, (byte) 4);
        if (name != null && !name.trim().isEmpty()) {
            pictogram.name = name.trim();
        }
        store(selected, pictogram);
    }

    private void delete() {
        VmsGeneralCommandsPictogram selected = panelVmsPictograms.getSelectedPictogram();
        if (selected == null) {
            return;
        }
        // Anything other than 0 leaves the pictogram in place.
        if (FlatDialog.showDialog(this, Shared.getMessage("Pictogram library"), Shared.getMessage("Delete") + " " + selected.name + "?", true, (byte) 1) != 0) {
            return;
        }
        try {
            VmsLibrary.deletePictogram(selected);
        } catch (Exception ex) {
            FlatDialog.showDialog(this, Shared.getMessage("Pictogram library"), ex, true, (byte) 3);
        }
        // Reloaded after a failure too, so the list shows what the server holds.
        reload();
    }

    /** Stores the pictogram; the one it replaces goes when it was known by another name */
    private void store(VmsGeneralCommandsPictogram replaced, VmsGeneralCommandsPictogram pictogram) {
        try {
            // Only a rename deletes the former entry first.
            if (replaced != null && !replaced.name.equals(pictogram.name)) {
                VmsLibrary.deletePictogram(replaced);
            }
            VmsLibrary.storePictogram(pictogram);
        } catch (Exception ex) {
            FlatDialog.showDialog(this, Shared.getMessage("Pictogram library"), ex, true, (byte) 3);
        }
        // Reloaded whether storing failed or not.
        reload();
    }

    /** An image file chosen by the operator, drawn at the size chosen, as PNG; null when none */
    private byte[] readImage() {
        FlatFileChooser chooser = new FlatFileChooser(System.getProperty("user.home"));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        try {
            File file = chooser.getSelectedFile();
            BufferedImage image = ImageIO.read(file);
            // ImageIO.read returns null when no reader knows the file's format.
            if (image == null) {
                throw new Exception(Shared.getMessage("Unknown image format") + ": " + file.getName());
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // dimension is not null here: add checks it, and edit needs a selection, which only a
            // chosen size can list.
            ImageIO.write(ArticImages.getScaledBufferedImage(image, dimension.width, dimension.height), "png", output);
            return output.toByteArray();
        } catch (Exception ex) {
            FlatDialog.showDialog(this, Shared.getMessage("Pictogram library"), ex, true, (byte) 3);
            return null;
        }
    }

    private void content() {
        // Empty until reload fills it with the sizes.
        table.addComboBox(Shared.getMessage("Size"), new Object[0]);
        FlatComboBox comboBox = (FlatComboBox) table.getComponentValue(Shared.getMessage("Size"));
        comboBox.addItemListener(e -> {
            // Deselection events, an empty selection and the filling done by reload are ignored.
            if (!loading && e.getStateChange() == ItemEvent.SELECTED && comboBox.getSelectedIndex() >= 0) {
                dimension = ldimension.get(comboBox.getSelectedIndex());
                reload();
            }
        });
        table.setPreferredSize(new Dimension(0, table.getDimensionHeight()));
        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.add(table, BorderLayout.NORTH);
        panel.add(panelVmsPictograms, BorderLayout.CENTER);
        setContent(panel);
    }

    private void menuButtons() {
        FlatButton buttonReload = button("&Reload", "arrows.png");
        buttonReload.addActionListener(e -> reload());
        FlatButton buttonAdd = button("&Add", "add199.png");
        buttonAdd.addActionListener(e -> add());
        FlatButton buttonEdit = button("&Edit", "edit45.png");
        buttonEdit.addActionListener(e -> edit());
        FlatButton buttonDelete = button("&Delete", "001-garbage-bin.png");
        buttonDelete.addActionListener(e -> delete());
        buttonAccept = button("&Accept", "check19.png");
        buttonAccept.addActionListener(e -> panelVmsPictograms.accept());
        buttonAccept.setVisible(false);
        FlatMenuItem menuReload = new FlatMenuItem();
        menuReload.setText(Shared.getMessage("&Reload"));
        menuReload.addActionListener(e -> reload());
        menu.add(menuReload);
        addButtonMenu(buttonReload);
        addButtonSeparator();
        addButtonMenu(buttonAdd, buttonEdit, buttonDelete);
        addButtonSeparator();
        addButtonMenu(buttonAccept);
    }

    private static FlatButton button(String text, String icon) {
        FlatButton button = new FlatButton(Shared.getMessage(text));
        button.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/" + icon));
        return button;
    }
}
