/*
 * Builds a macro-editing panel with three BorderLayout slots: a header, a body, and a footer
 * holding Save and Clear buttons. Subclasses supply the slot contents and the macro logic. The
 * constructor stores the macro, substituting an empty one for null, and builds the layout. It then
 * calls initialiseChild so the subclass can fill the header and body, and calls loadMacro only
 * when the macro already holds meteo entries. Because both calls run inside this constructor, a
 * subclass's own constructor body runs only after them.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.metadata;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.transactions.vms.macro.VmsMacro;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public abstract class AbstractPanelMetadataGeneral extends FlatPanel
{
    /**
     * Slot keys understood by setPanel, which maps them to NORTH, CENTER and SOUTH; any other key
     * is ignored.
     */
    protected final int PANEL_HEADER = 1;
    protected final int PANEL_BODY = 2;
    protected final int PANEL_FOOTER = 3;
    
    private VmsMacro vmsMacro;
    private VmsGeneralCommandsMessage vmsGeneralCommandsMessage;
    /**
     * Holds the bordered panel currently added for each slot key, so setPanel can remove it before
     * adding a replacement.
     */
    private Map<Integer, FlatPanel> panelLayoutStructure;
    
    public AbstractPanelMetadataGeneral(VmsMacro vmsMacro, VmsGeneralCommandsMessage vmsGeneralCommandsMessage)
    {
       // Replacing null with a new macro lets the meteoMacros check below and the subclasses'
       // getMacro() calls work when the one-argument subclass constructors pass null.
       this.vmsMacro = (vmsMacro != null) ? vmsMacro : new VmsMacro();
       this.vmsGeneralCommandsMessage = vmsGeneralCommandsMessage;
        initialise();
        // Runs after initialise, so the subclass controls that loadMacro writes into already
        // exist.
        if(getMacro().meteoMacros.size() > 0) {  loadMacro(getMacro()); }
    }
    
    private void initialise()
    {
        panelLayoutStructure = new HashMap<>();
        FlatPanel panelButtons = new FlatPanel();
        
        // <editor-fold defaultstate="collapsed" desc="Buttons">
        ActionListener myActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                FlatButton buttonSource = (FlatButton) e.getSource();
                switch(buttonSource.getName()) {
                    case "BUTTON_SAVE": saveMacro(); break;
                    case "BUTTON_CLEAR": clearMacro(); break;
                    default: break;
                }
            }
        };
        FlatButton buttonSave = new FlatButton(Shared.getMessage("Save macro"));
        buttonSave.setIcon(Resources.getResourceIcon("data/art.client/icons/24x24/disk3.png"));
        buttonSave.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonSave.setName("BUTTON_SAVE");
        buttonSave.addActionListener(myActionListener);
        FlatButton buttonDiscard = new FlatButton(Shared.getMessage("Clear macro"));
        buttonDiscard.setIcon(Resources.getResourceIcon("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonDiscard.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonDiscard.setName("BUTTON_CLEAR");
        buttonDiscard.addActionListener(myActionListener);
        panelButtons.setLayout(new GridLayout(1,2));
        panelButtons.add(getButtonWithBorders(buttonSave));
        panelButtons.add(getButtonWithBorders(buttonDiscard));
        //</editor-fold>
        panelButtons.setPreferredSize(new Dimension(0,50));
        
        setLayout(new BorderLayout());
        // Header and body start as empty bordered panels, because getPanelWithBorders turns null
        // into a new FlatPanel.
        setPanel(PANEL_HEADER, null);
        setPanel(PANEL_BODY, null);
        setPanel(PANEL_FOOTER, panelButtons);
        revalidate();
        repaint();
        // Called last, after all three slots exist, so the subclass can replace them through
        // setPanel.
        initialiseChild();

    }
    
    /**
     * A null argument is replaced by a new empty panel; otherwise the caller's own panel gets the
     * border and is returned.
     */
    private FlatPanel getPanelWithBorders(FlatPanel panel) {
        if(panel == null) { panel = new FlatPanel(); }
        panel.setRaisedBorder(1, 0, 1, 0);
        return panel;
    }
    
    private FlatPanel getButtonWithBorders(JButton button) {
        FlatPanel panelBorders = new FlatPanel();
        panelBorders.setLayout(new BorderLayout());
        panelBorders.add(button, BorderLayout.CENTER);
        panelBorders.setRaisedBorder(1, 1, 1, 1);
        return panelBorders;
    }
    
    protected VmsMacro getMacro() { return vmsMacro; }
    protected VmsGeneralCommandsMessage getMessage() { return vmsGeneralCommandsMessage; }
    
    public void setMacro(VmsMacro vmsMacro) { this.vmsMacro = vmsMacro; }
    public void setMessage(VmsGeneralCommandsMessage vmsGeneralCommandsMessage) { this.vmsGeneralCommandsMessage = vmsGeneralCommandsMessage; }
    
    /**
     * For example, setPanel(PANEL_BODY, p) removes the previous body, wraps p in its border and
     * adds it at CENTER, so each slot holds at most one panel.
     */
    protected void setPanel(int selectionPanel, FlatPanel panel)
    {
        if(panelLayoutStructure.get(selectionPanel) != null) {
            remove(panelLayoutStructure.get(selectionPanel));
            panelLayoutStructure.remove(selectionPanel);
            revalidate();
        }
        String layout;
        switch(selectionPanel) {
            case PANEL_HEADER: layout = BorderLayout.NORTH; break;
            case PANEL_BODY: layout = BorderLayout.CENTER; break;
            case PANEL_FOOTER: layout = BorderLayout.SOUTH; break;
            default: return;
        }
        panelLayoutStructure.put(selectionPanel, getPanelWithBorders(panel));
        add(panelLayoutStructure.get(selectionPanel), layout);
        revalidate();
        repaint();
    }
    
    /**
     * Reapplies the current macro to the subclass controls through loadMacro.
     */
    public void reload() { loadMacro(getMacro()); }
    
    private void saveMacro() {}
    
    protected abstract void initialiseChild();
    protected abstract FlatPanel getPanelMacroFields(Device device);
    protected abstract void loadMacro(VmsMacro vmsMacro);
    protected abstract void clearMacro();
    
    
    
    
    
    
}
