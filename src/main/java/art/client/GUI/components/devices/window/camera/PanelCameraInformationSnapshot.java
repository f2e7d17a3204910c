/*
 * Shows one camera snapshot as a split view: a canvas on the left and, on the right, a detail
 * panel for whatever is selected (the snapshot itself, one OSD text, or one OSD picture). One
 * snapshot object is handed to the canvas and the detail panels, and the toolbar buttons change it
 * in place by adding entries to its OSD text and picture lists. The toolbar buttons are put on the
 * enclosing FlatWindow by selection() and taken off by deselection(). The editing flag decides
 * which buttons appear and is passed on to every sub-panel, including detail panels built later.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.invokes.InvokesCamera;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatFileChooser;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.filechooser.FilePreviewer;
import art.library.gui.flat.filechooser.FlatFileFilter;
import art.library.gui.flat.filechooser.FlatFileView;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDPicture;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDText;
import art.library.model.devices.cctv.camera.information.CameraInformationSnapshot;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Instant;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

public class PanelCameraInformationSnapshot extends FlatPanel
{
    /**
     * Only the first element of the list given to the constructor or reload is kept. It is the
     * same object the canvas and detail panels receive, so their changes and this panel's are made
     * to one instance.
     */
    private CameraInformationSnapshot cameraInformationSnapshot = null;
    private PanelCameraInformationSnapshotCanvas panelCameraInformationSnapshotCanvas = null;

    private PanelCameraInformationSnapshotDataGeneral panelCameraInformationSnapshotDataGeneral = null;
    private PanelCameraInformationSnapshotDataPicture panelCameraInformationSnapshotDataPicture = null;
    private PanelCameraInformationSnapshotDataText panelCameraInformationSnapshotDataText = null;

    private FlatSplitPane flatSplitPane1 = null;

    private FlatButton buttonDownload = null;
    private FlatButton buttonText = null;
    private FlatButton buttonPicture = null;

    private FlatPanel panel1 = null;
    private FlatPanel panel2 = null;

    /**
     * Remembered so that detail panels created later by selection(Object) start in the same mode
     * as the rest of the view.
     */
    private boolean editing = false;

    /**
     * An empty list yields a fresh empty snapshot, so the canvas and detail panels always get a
     * non-null object; a null list would throw here.
     */
    public PanelCameraInformationSnapshot(List<CameraInformationSnapshot> cameraInformationSnapshot)
    {
        this.cameraInformationSnapshot = (cameraInformationSnapshot.size() > 0 ? cameraInformationSnapshot.get(0) : new CameraInformationSnapshot());

        initialise();
    }

    /**
     * Forwards a periodic tick to the canvas only; the detail panels get no tick.
     */
    public void timer()
    {
        if (panelCameraInformationSnapshotCanvas != null) panelCameraInformationSnapshotCanvas.timer();
    }

    /**
     * Passes the mode to each existing sub-panel, then rebuilds the toolbar so the text and
     * picture buttons appear or vanish to match.
     */
    public void edit(boolean value)
    {
        this.editing = value;

        if (panelCameraInformationSnapshotCanvas != null) panelCameraInformationSnapshotCanvas.edit(value);
        if (panelCameraInformationSnapshotDataGeneral != null) panelCameraInformationSnapshotDataGeneral.edit(value);
        if (panelCameraInformationSnapshotDataPicture != null) panelCameraInformationSnapshotDataPicture.edit(value);
        if (panelCameraInformationSnapshotDataText != null) panelCameraInformationSnapshotDataText.edit(value);

        selection();
    }

    /**
     * Removes this panel's buttons first, so calling this again (as edit does) does not leave the
     * same button added twice. The download button is always added; the text and picture buttons
     * only while editing.
     */
    @Override
    public void selection()
    {
        deselection();
        try
        {
            // Throws if the root is null or not a FlatWindow, for example before the panel is
            // shown; the empty catch then leaves the toolbar unchanged.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

            window.addButtonSeparator();
            window.addButtonMenu(buttonDownload);

            window.addButtonSeparator();
            if (editing)
            {
                window.addButtonMenu(buttonText);
                window.addButtonMenu(buttonPicture);
            }
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void deselection()
    {
        try
        {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

            // All three buttons are removed whatever the mode, so leaving edit mode also clears
            // the text and picture buttons.
            window.removeComponentMenu(buttonDownload);
            window.removeComponentMenu(buttonText);
            window.removeComponentMenu(buttonPicture);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * After the canvas gets the new snapshot, selection(null) shows the general panel for it. If
     * nothing else was selected, the existing general panel is reloaded in place; otherwise a new
     * general panel replaces the current detail panel.
     */
    public void reload(List<CameraInformationSnapshot> cameraInformationSnapshot)
    {
        this.cameraInformationSnapshot = (cameraInformationSnapshot.size() > 0 ? cameraInformationSnapshot.get(0) : new CameraInformationSnapshot());

        if (panelCameraInformationSnapshotCanvas != null) panelCameraInformationSnapshotCanvas.reload(this.cameraInformationSnapshot);

        selection(null);

        this.repaint();
    }

    /**
     * Order matters: the buttons must exist before selection() uses them, and panel2 must exist
     * before the final selection(null). That call would otherwise throw at panel2.removeAll, and
     * revalidate outside its try block would then throw too.
     */
    private void initialise()
    {   
        buttonDownload = new FlatButton(Shared.getMessage("&Get image"));
        buttonDownload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-photo-camera.png"));
        buttonDownload.setPreferredSize(new Dimension(buttonDownload.getStringWidth(), 0));
        buttonDownload.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Hands the result of getImage to the canvas; on failure getImage has already
                // shown an error dialog and returns null.
                panelCameraInformationSnapshotCanvas.setImage(PanelCameraInformationSnapshot.this.getImage());
            } 
        });        

        buttonText = new FlatButton(Shared.getMessage("Add &text"));
        buttonText.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit-line.png"));
        buttonText.setPreferredSize(new Dimension(buttonText.getStringWidth(), 0));
        buttonText.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                try
                {
                    // The new text is centred on the canvas. For an 800x600 canvas it is placed at
                    // x=400, y=300, with both alignments set to CENTER.
                    CameraInformationOSDText cameraInformationOSDText = new CameraInformationOSDText();
                    
                    cameraInformationOSDText.text = Shared.getMessage("New message text");
                    cameraInformationOSDText.fontName = "Dialog";
                    cameraInformationOSDText.fontSize = 32;

                    cameraInformationOSDText.x = (panelCameraInformationSnapshotCanvas.getWidth() / 2);
                    cameraInformationOSDText.y = (panelCameraInformationSnapshotCanvas.getHeight() / 2);   
                    
                    cameraInformationOSDText.horizontalAlingment = "CENTER";
                    cameraInformationOSDText.verticalAlingment = "CENTER";
                    
                    cameraInformationOSDText.foreground = "#800080FF";
                    cameraInformationOSDText.background = "#FF00FFFF";                             

                    // Adding to the shared snapshot's list is the whole effect; nothing is sent
                    // anywhere here. Any exception, such as a missing OSD object, is swallowed and
                    // the panel is still repainted.
                    cameraInformationSnapshot.OSD.lText.add(cameraInformationOSDText);   

                    panelCameraInformationSnapshotCanvas.repaint();  
                }
                catch (Exception e)
                {

                }

                PanelCameraInformationSnapshot.this.repaint();
            }
        });     

        buttonPicture = new FlatButton(Shared.getMessage("Add &picture"));
        buttonPicture.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/photo.png"));
        buttonPicture.setPreferredSize(new Dimension(buttonPicture.getStringWidth(), 0));
        buttonPicture.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // The chooser opens in the user's home folder, limited to one file, with an Images
                // filter, a preview accessory and per-extension icons.
                FlatFileChooser chooser = new FlatFileChooser(System.getProperty("user.home"));

                chooser.setDialogTitle("Open image");
                chooser.setMultiSelectionEnabled(false);

                FlatFileFilter fileFilter = new FlatFileFilter(new String[]{"png", "bmp", "jpg", "gif"}, "Images");
                chooser.addChoosableFileFilter(fileFilter);

                FlatFileView fileView = new FlatFileView();
                FilePreviewer previewer = new FilePreviewer(chooser);
                chooser.setAccessory(previewer);
                // A missing icon resource only leaves that extension without a custom icon; the
                // chooser still opens.
                try
                {
                    fileView.putIcon("png", FlatGUI.getResourceIcon("data/art.client/icons/24x24/png4.png"));
                    fileView.putIcon("bmp", FlatGUI.getResourceIcon("data/art.client/icons/24x24/bmp1.png"));
                    fileView.putIcon("jpg", FlatGUI.getResourceIcon("data/art.client/icons/24x24/jpg2.png"));
                    fileView.putIcon("gif", FlatGUI.getResourceIcon("data/art.client/icons/24x24/gif5.png"));
                }
                catch (Exception e) {}
                chooser.setAccessory(previewer);
                chooser.setFileView(fileView);
                chooser.setMultiSelectionEnabled(false);

                if (chooser.showOpenDialog(PanelCameraInformationSnapshot.this) == FlatFileChooser.APPROVE_OPTION)
                {
                    try
                    {
                        File file = new File(chooser.getSelectedFile().getPath());   

                        Instant start = Instant.now();   

                        // ImageIO.read returns null when no reader handles the file. Turning that
                        // into an IOException sends it to the logger below, so no OSD entry is
                        // added for an undecodable file.
                        BufferedImage bufferedImage = ImageIO.read(file);       
                        if (bufferedImage == null) throw new IOException("Cannot decode image " + file.getName());
                        WritableRaster raster = bufferedImage.getRaster();                 
                        // Gets the raster's own byte array when the image is byte-backed, and an
                        // empty array otherwise.
                        byte[] data = (raster.getDataBuffer() instanceof DataBufferByte) ? ((DataBufferByte) raster.getDataBuffer()).getData() : new byte[0];             

                        start = Instant.now();                

                        byte[] fileBytes = new byte[(int) file.length()];

                        try (FileInputStream fis = new FileInputStream(file))
                        {
                            fis.read(data);
                        }

                        CameraInformationOSDPicture cameraInformationOSDPicture = new CameraInformationOSDPicture();
                        
                        // The OSD picture entry keeps only the absolute path, not the image bytes.
                        // Like the text, it is centred on the canvas, for example at 400,300 on an
                        // 800x600 canvas.
                        cameraInformationOSDPicture.fileName = file.getAbsolutePath();

                        cameraInformationOSDPicture.x = (panelCameraInformationSnapshotCanvas.getWidth() / 2);
                        cameraInformationOSDPicture.y = (panelCameraInformationSnapshotCanvas.getHeight() / 2);   
                        
                        cameraInformationOSDPicture.horizontalAlingment = "CENTER";
                        cameraInformationOSDPicture.verticalAlingment = "CENTER";
                        
                        cameraInformationOSDPicture.opacity = 50;             

                        cameraInformationSnapshot.OSD.lPicture.add(cameraInformationOSDPicture);

                        panelCameraInformationSnapshotCanvas.repaint();  
                    } 
                    catch (IOException ex)
                    {
                        // Only IOException is caught here; other runtime failures, such as a null
                        // OSD list, leave this handler uncaught.
                        Logger.getLogger(PanelCameraInformationSnapshot.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });   

        // The right panel is held at a fixed 400 pixel width, while the canvas side takes the rest
        // and may shrink to zero.
        flatSplitPane1 = new FlatSplitPane();
        flatSplitPane1.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setPreferredSize(new Dimension(0, 0));

        FlatPanel panel1 = new FlatPanel();

        panelCameraInformationSnapshotCanvas = new PanelCameraInformationSnapshotCanvas(cameraInformationSnapshot, this);

        panel1.setPreferredSize(new Dimension(0, 0));
        panel1.setMinimumSize(new Dimension(0, 0));

        panel1.setLayout(new BorderLayout());
        panel1.add(panelCameraInformationSnapshotCanvas, BorderLayout.CENTER);

        panel2 = new FlatPanel();
        panel2.setPreferredSize(new Dimension(400, 0));
        panel2.setMinimumSize(new Dimension(0, 0));

        panel2.setLayout(new BorderLayout());

        flatSplitPane1.setLeftComponent(panel1);
        flatSplitPane1.setRightComponent(panel2);

        // On every resize the divider is moved back to width minus 400, so a 1200 pixel wide panel
        // puts it at 800 and keeps the detail panel at 400 pixels.
        this.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                ((FlatPanel) e.getComponent()).setPreferredSize(new Dimension(400, 0));

                flatSplitPane1.setDividerLocation(PanelCameraInformationSnapshot.this.getWidth() - 400);
            }
        });

        this.setLayout(new BorderLayout());
        this.add(flatSplitPane1, BorderLayout.CENTER);

        // Because selected starts as a non-null marker, this first call never matches it and
        // always builds the general detail panel.
        this.selection(null);
    }

    /**
     * The initial Integer is only a marker that no caller passes, so the first selection(null)
     * counts as a change. Later it holds the last selected object, compared by identity.
     */
    private Object selected = new Integer(0);

    /**
     * Selecting the current object again only reloads the detail panel already shown. Only the
     * panel matching the selected type is non-null, so its cast always fits, and a null object
     * casts fine. Any other object clears all three references and builds a new panel for it: null
     * gives the general panel, and an OSD text or picture gives its own editor. Any other type
     * leaves panel2 unchanged, but the references stay cleared.
     */
    protected void selection(Object object
    )
    {
        if (object == selected)
        {
            if (panelCameraInformationSnapshotDataGeneral != null) panelCameraInformationSnapshotDataGeneral.reload(cameraInformationSnapshot);
            if (panelCameraInformationSnapshotDataText != null) panelCameraInformationSnapshotDataText.reload((CameraInformationOSDText) object);
            if (panelCameraInformationSnapshotDataPicture != null) panelCameraInformationSnapshotDataPicture.reload((CameraInformationOSDPicture) object);

            return;
        }

        panelCameraInformationSnapshotDataGeneral = null;
        panelCameraInformationSnapshotDataText = null;
        panelCameraInformationSnapshotDataPicture = null;

        try
        {
            // Set before building, so a failing constructor still records the new selection and
            // the next call with the same object only reloads.
            selected = object;

            if (object == null)
            {
                panelCameraInformationSnapshotDataGeneral = new PanelCameraInformationSnapshotDataGeneral(cameraInformationSnapshot);

                panel2.removeAll();
                panel2.add(panelCameraInformationSnapshotDataGeneral, BorderLayout.CENTER);

                // Applies the current mode before loading data, so the new panel opens matching
                // the rest of the view.
                panelCameraInformationSnapshotDataGeneral.edit(editing);
                panelCameraInformationSnapshotDataGeneral.reload(cameraInformationSnapshot);
            }
            else if (object instanceof CameraInformationOSDText)
            {
                panelCameraInformationSnapshotDataText = new PanelCameraInformationSnapshotDataText((CameraInformationOSDText) object);

                panel2.removeAll();
                panel2.add(panelCameraInformationSnapshotDataText, BorderLayout.CENTER);

                panelCameraInformationSnapshotDataText.edit(editing);
            }
            else if (object instanceof CameraInformationOSDPicture)
            {
                panelCameraInformationSnapshotDataPicture = new PanelCameraInformationSnapshotDataPicture((CameraInformationOSDPicture) object);

                panel2.removeAll();
                panel2.add(panelCameraInformationSnapshotDataPicture, BorderLayout.CENTER);

                panelCameraInformationSnapshotDataPicture.edit(editing);
            }
        }
        catch (Exception e)
        {

        }

        // Needed after removeAll and add so Swing lays out and repaints the new detail panel. It
        // runs even when building failed.
        panel2.revalidate();
        panel2.repaint();
    }

    /**
     * Asks the camera for an image sized to the canvas's current width and height, using the name
     * of the first profile in the camera's configuration. It decodes the returned bytes with
     * ImageIO. Any failure, including no enclosing camera, a camera with no profiles, or bytes
     * ImageIO cannot decode, shows the error message in a dialog and returns null.
     */
    private BufferedImage getImage() 
    {
        try
        {    
            Camera camera = getCamera(this);

            // With no PanelCameraInformation ancestor the camera is null and this line throws,
            // which ends in the catch and its dialog.
            String profileName = camera.getDeviceConfiguration().lprofile.get(0).name;

            byte[] data = InvokesCamera.takeImage(camera, profileName, panelCameraInformationSnapshotCanvas.getWidth(), panelCameraInformationSnapshotCanvas.getHeight(), true);

            ByteArrayInputStream bis = new ByteArrayInputStream(data);

            BufferedImage image = ImageIO.read(bis);

            bis.close();

            return image;
        }
        catch (Exception e) 
        {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

            FlatDialog.showDialog(window, Shared.getMessage("Error"), e.getMessage(), true, (byte) 0);
        }

        return null;
    }

    // Walks up the parent chain to the enclosing PanelCameraInformation and returns its camera
    private Camera getCamera(Component component)
    {
        // Reaching the top of the hierarchy without finding a PanelCameraInformation returns null;
        // getImage relies on its catch for that case.
        if (component == null) return null;

        if (component instanceof PanelCameraInformation)
        {
            PanelCameraInformation panelCameraInformation = (PanelCameraInformation) component;

            return (Camera) panelCameraInformation.getDevice();
        }
        else
        {            
            return getCamera(component.getParent());
        }
    }
}
