/*
 * Fetches one report for a device and shows the outcome in place of a spinner. The constructor
 * shows the spinner, builds the results area and a two-column table of filter criteria, and then
 * starts getReport. That request runs on its own background thread and sets hasError and
 * messageError. On success it hands the response to setResultsData on the event thread.
 * setResultsData opens PDF bytes in an ICEpdf viewer and sends other formats to a save dialog that
 * writes the raw bytes to disk. Finally the event thread removes the spinner and showData lays out
 * either the error view or the results with the criteria strip.
 */
package art.client.GUI.components.window.reports;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.InvokesReports;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSpinner;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToast;
import art.library.interop.InteropParameter;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

import org.icepdf.ri.common.MyAnnotationCallback;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;

public class PanelReportsResult extends ArticPanel {
    /**
     * Stays visible, centred, until hideSpinner runs once the request has finished.
     */
    private FlatSpinner spinner = new FlatSpinner();
    private FlatToast toast = new FlatToast();
    private JLabel errorIcon;
    /**
     * hasError and messageError are written on the worker thread and read by showData on the event
     * thread.
     */
    private boolean hasError;
    private Device device;
    private FlatPanel panelResults;
    
    private String format;
    
    /**
     * Raw bytes of the first response value; null until setResultsData runs.
     */
    public byte[] data;        
    
    /**
     * Keys are translated through Shared.getMessage to form row labels; values are shown as they
     * are.
     */
    public Map<String,String> filterCriteria;
    private FlatTableInput tableCriteriaLeft;
    private FlatTableInput tableCriteriaRight;
    /**
     * The larger of the two tables' heights, used as the fixed preferred height of the criteria
     * strip.
     */
    private int heightTableCritera;
    private FlatPanel panelFilterCriteria;
    
    private String messageError;
    
    /**
     * The constructor starts the request right away, so the spinner and panels must exist before
     * getReport runs; the event thread later reads errorIcon, panelResults and
     * panelFilterCriteria.
     */
    public PanelReportsResult(Device device, List<InteropParameter> parameters, String format, Map<String,String> filterCriteria) {
        super();
        
        this.device = device;
        this.hasError = false;
        this.format = format;
        
        this.filterCriteria = filterCriteria;
        
        initSpinner();
        
        initialise();                
        
        getReport(device, parameters);
    }
    
    /**
     * A GridBagLayout with default constraints centres the single 96x96 spinner in the panel.
     */
    private void initSpinner() {
        spinner.setColor(FlatGUI.lookDesign.getColor("dialog.question.icon.color"));
        spinner.startSpinning();
        spinner.setPreferredSize(new Dimension(96, 96));

        // The error branch of showData relies on this GridBagLayout still being set; only the
        // success branch replaces it.
        this.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        this.add(spinner, c);
    }
    
    /**
     * Removes every child, not just the spinner, so showData starts from an empty panel.
     */
    private void hideSpinner() {
        this.removeAll();
        spinner.dispose();
    }
    
    /**
     * An empty but non-null response leaves hasError false, so it takes the success branch with an
     * empty results area.
     */
    private void showData() {
        if (hasError) {
            this.removeAll();

            JLabel labelError = new JLabel(messageError);
            labelError.setFont(new java.awt.Font("Tahoma", 1, 14));        
            labelError.revalidate();

            // errorIcon        
            GridBagConstraints c = new GridBagConstraints();
            // The icon goes in grid row 0 and the message in row 1 below it, with a 20-pixel top
            // inset between them.
            c.gridx = 0;
            c.gridy = 0;    
            this.add(errorIcon, c);

            // labelError
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 1;
            c.insets = new Insets(20, 0, 0, 0);
            this.add(labelError, c);
        } else {
            // The results take the centre and fill the remaining space, while the criteria strip
            // sits at the bottom at heightTableCritera.
            this.setLayout(new BorderLayout());
            this.add(panelResults, BorderLayout.CENTER);
            this.add(panelFilterCriteria, BorderLayout.SOUTH);
        }

        // Revalidate so the new children are laid out after the swap.
        this.revalidate();
    }
    
    public void initialise() {
        errorIcon = new JLabel(new ImageIcon(Resources.getResourceURL("data/art.client/icons/120x120/error-triangle.png")));
                
        panelResults = new FlatPanel();
        panelResults.setLayout(new BorderLayout());
        // A zero preferred size lets BorderLayout size the viewer from the space left over, not
        // from the document.
        panelResults.setPreferredSize(new Dimension(0, 0));
        panelResults.setRaisedBorder(0, 0, 1, 0);
                
        // panelFilterCriteria
        panelFilterCriteria = new FlatPanel();
        
        // panelLeft
        FlatPanel panelLeft = new FlatPanel();
        tableCriteriaLeft = new FlatTableInput(120);
        panelLeft.setLayout(new BorderLayout()); 
        panelLeft.add(tableCriteriaLeft.getScrollPane(), BorderLayout.CENTER);
        panelLeft.setRaisedBorder(0, 0, 0, 1);
        
        // panelRight
        FlatPanel panelRight = new FlatPanel();
        tableCriteriaRight = new FlatTableInput(120);
        panelRight.setLayout(new BorderLayout());  
        panelRight.add(tableCriteriaRight.getScrollPane(), BorderLayout.CENTER);
        
        // The tables are filled before their heights are read, because the height depends on the
        // rows added.
        fillTableCriteria(filterCriteria);
        
        panelFilterCriteria.setLayout(new GridLayout(1, 2));
        // With three criteria, the left table gets two rows and the right gets one, and the strip
        // takes the left table's height.
        heightTableCritera = Math.max(tableCriteriaLeft.getDimensionHeight(), tableCriteriaRight.getDimensionHeight());
        panelFilterCriteria.setPreferredSize(new Dimension(0, heightTableCritera));
        panelFilterCriteria.add(panelLeft);
        panelFilterCriteria.add(panelRight);
    }
    
    /**
     * Entries go to left, right, left and so on, in the map's iteration order. The translated key
     * is the row label and also the key for setValue. Any exception, including a null map, is
     * printed and skips the remaining entries.
     */
    private void fillTableCriteria(Map<String,String> filterCriteria) {
        try {
            boolean left = true;
            // alternate the criteria between the left and right tables
            for (Map.Entry<String, String> entry : filterCriteria.entrySet()) {            
                if (left) {          
                    tableCriteriaLeft.addTextField(Shared.getMessage(entry.getKey()), 22);          
                    tableCriteriaLeft.setValue(Shared.getMessage(entry.getKey()), entry.getValue());                
                    left = false;
                } else {
                    tableCriteriaRight.addTextField(Shared.getMessage(entry.getKey()), 22);  
                    tableCriteriaRight.setValue(Shared.getMessage(entry.getKey()), entry.getValue());   
                    left = true;
                }            
            }            
        } catch (Exception e) {        
            e.printStackTrace();
        }               
    }
    
    /**
     * Returns at once. Each call creates its own single-thread executor, which is shut down in
     * finally so that thread ends after the one task.
     */
    public void getReport(Device device, List<InteropParameter> parameters) {                
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {            
            try {
                DateTimeFormatter dtf = DateTimeFormatter.ofPattern("HH:mm:ss");
                // Names the worker thread with its start time so it can be identified in thread
                // dumps.
                Thread.currentThread().setName("Processing - getReports - " + LocalTime.now().format(dtf));
                                
                // convert the params to an array
                InteropParameter[] params = parameters.toArray(new InteropParameter[parameters.size()]);

                // get Reports from APIS
                InteropResponse response = InvokesReports.getReport(device, params);

                // check the error
                if (response != null && response.getValue() != null && response.getValue().length > 0) {                
                    // set the results to the dataView
                    final List<Object> results = Arrays.asList(response.getValue());
                    // invokeAndWait blocks the worker until setResultsData, including any modal
                    // save dialog, has finished. Only then does finally queue hideSpinner and
                    // showData.
                    SwingUtilities.invokeAndWait(() -> setResultsData(results));
                } else {
                    // A null response or null value is an error, while a non-null empty array only
                    // sets a message.
                    if (response != null && response.getValue() != null) {
                        // there is no error, but also there is no data to show                        
                        if (response.getValue().length == 0) {                        
                            messageError =  Shared.getMessage("No data recived") + ".";
                        }
                    } else {
                        // error, data is null                    
                        hasError = true;
                        messageError = Shared.getMessage("Error in the request") + ".";
                    }
                }                
            } catch (Exception ex) {
                ex.printStackTrace();
                
                // invokeAndWait wraps exceptions thrown by setResultsData in
                // InvocationTargetException, so the underlying cause supplies the message. A
                // non-empty message is used as a translation key; otherwise the exception's
                // toString is shown.
                Throwable cause = (ex instanceof InvocationTargetException && ex.getCause() != null) ? ex.getCause() : ex;
                if (cause.getMessage() != null && cause.getMessage().length() > 0) {
                    messageError = Shared.getMessage(cause.getMessage());
                }
                else {
                    messageError = cause.toString();
                }
                hasError = true;            
            } finally {                                    
                //close the thread
                executor.shutdown();

                // Runs in finally so the spinner is always replaced, whether the request
                // succeeded, returned nothing or threw. This Swing work is handed to the event
                // thread.
                SwingUtilities.invokeLater(() -> {
                    hideSpinner();
                    showData();
                });
            }                
        });
    }
    
    /**
     * Runs on the event thread. Only the first result is used and cast to byte[]; any further
     * elements are ignored.
     */
    public void setResultsData(List<Object> results) {              
        data = (byte[])results.get(0);
                
        // Only PDF is rendered in place; csv and xlsx go straight to the save dialog from the
        // event thread.
        if (format.equalsIgnoreCase("pdf")) {
            // Builds an ICEpdf viewer and opens the document from the in-memory bytes, offset 0 to
            // full length, with an empty description and no file path.
            SwingController swingController = new SwingController();
            SwingViewBuilder factory = new SwingViewBuilder(swingController);
            JPanel viewerComponentPanel = factory.buildViewerPanel();
            swingController.getDocumentViewController().setAnnotationCallback(new MyAnnotationCallback(swingController.getDocumentViewController()));
            swingController.openDocument(data, 0, data.length, "", null);
            
            // Clears any earlier viewer before adding the new one, then relays out and repaints.
            panelResults.removeAll();
            panelResults.add(viewerComponentPanel, BorderLayout.CENTER);                        
            panelResults.revalidate();
            panelResults.repaint();
        } else {
            // save file else
            saveFile();
        }
    }
    
    /**
     * Maps the format, ignoring case, to an extension and filter description; any other format
     * only shows a toast.
     */
    public void saveFile() {
        if (format.equalsIgnoreCase("pdf")) {
            saveFileAs("pdf", "PDF files");
        } else if (format.equalsIgnoreCase("csv")) {
            saveFileAs("csv", "CSV files");
        } else if (format.equalsIgnoreCase("xlsx")) {
            saveFileAs("xlsx", "Excel files");
        } else {
            // error
            toast.show(getWindow(this), Shared.getMessage("Unexpected format file") + ".", (byte) 2); 
        }
    }
    
    /**
     * The default name follows report_<device>_yyyy-MM-dd_HH_mm.<extension>, with "report"
     * translated. For example, a csv report gets the .csv ending.
     */
    public void saveFileAs(String extension, String description) {
        // if there is no data, show a warning 
        if (data.length > 0) {            
            // name By Default
            String fileName = Shared.getMessage("report") + "_" + device.toString() + "_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH_mm")) + "." + extension;

            FileNameExtensionFilter fileNameExtensionFilter = new FileNameExtensionFilter(Shared.getMessage(description), extension); 
            JFileChooser jFileChooser = new JFileChooser();
            jFileChooser.setDialogTitle(Shared.getMessage("Save the file"));
            // Opens in the home directory given by FileSystemView, with the default name
            // preselected.
            jFileChooser.setCurrentDirectory(FileSystemView.getFileSystemView().getHomeDirectory());
            jFileChooser.setSelectedFile(new File(fileName));
            jFileChooser.addChoosableFileFilter(fileNameExtensionFilter);
            jFileChooser.setFileFilter(fileNameExtensionFilter);
            jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // Modal; blocks the event thread until the dialog is closed.
            int userSelection = jFileChooser.showSaveDialog(this);

            if (userSelection == JFileChooser.APPROVE_OPTION) {
                try {
                    File fileToSave = jFileChooser.getSelectedFile();
                    Path file = Paths.get(fileToSave.getAbsolutePath());

                    // Files.write with no options creates the file or truncates an existing one,
                    // and it returns the path on success. So the success toast follows every write
                    // that does not throw.
                    if (Files.write(file, data) != null) {                        
                        toast.show(getWindow(this), Shared.getMessage("File") + " " + file.getFileName() + " " + Shared.getMessage("saved correctly") + ".", (byte) 0);                                   
                    }                    
                } catch (IOException ex) {                    
                    // A failed write is only logged; no toast is shown.
                    Logger.getLogger(PanelReportsResult.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            toast.show(getWindow(this), Shared.getMessage("No data file to save") + ".", (byte) 2);
        }
    }
            
    /**
     * The ArticPanel callbacks from here on do nothing for this panel.
     */
    @Override
    public void reload() {       
    }    

    @Override
    public void grants() {        
    }

    @Override
    public void help() {       
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
        
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }
}
