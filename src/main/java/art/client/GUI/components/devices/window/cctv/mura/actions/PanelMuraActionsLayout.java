/*
 * Card for one configured monitor layout of a Mura device. A header holds a read-only Group/Name
 * table and an apply button, above a scaled diagram of the layout's windows. Clicking the button
 * sends the layout's name to the device through InvokesMura.applyLayout. The diagram is drawn by
 * PanelMuraActionsLayoutDiagram from the same Mura and layout objects.
 */
package art.client.GUI.components.devices.window.cctv.mura.actions;

import art.client.invokes.InvokesMura;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class PanelMuraActionsLayout extends FlatPanel
{
    private Mura mura = null;
    private MuraConfigurationLayout layoutConfiguration = null;
    private boolean selected = false;
    private boolean editing = false;
    private FlatTableInput table = null;
    private FlatPanel panelContent = null;
    private PanelMuraActionsLayoutDiagram panelMuraActionsLayoutDiagram = null;

    /** create panel with diagram for the given monitor layout */
    public PanelMuraActionsLayout(Mura mura, MuraConfigurationLayout layoutConfiguration) throws Exception
    {
        // Both references must be stored before initialise runs, because it reads them to fill the
        // table and to build the diagram.
        this.mura = mura;
        this.layoutConfiguration = layoutConfiguration;
        
        // initialise
        initialise();
    }

    /** initialise components */
    private void initialise()
    {
        // Any exception while building is swallowed, so the constructor never fails from here. The
        // card can be left partly assembled, for example without its diagram if that constructor
        // throws.
        try
        {
            // panels
            FlatPanel panelHeader = new FlatPanel();
            FlatPanel panelTable = new FlatPanel();
            
            // table
            table = new FlatTableInput(125);
            table.addTextField(Shared.getMessage("Group"), 22);
            table.addTextField(Shared.getMessage("Name"), 22);
            // Values are stored under the same localised labels used to create the rows, so the
            // setValue keys must match the addTextField titles exactly.
            table.setValue(Shared.getMessage("Group"), layoutConfiguration.group);
            table.setValue(Shared.getMessage("Name"), layoutConfiguration.name);
            // The table only displays the layout; the Name shown is the value the apply button
            // sends.
            table.setEditable(false);
            table.revalidate();
            
            // create table panel and add table component
            panelTable.setLayout(new BorderLayout());
            panelTable.add(table.getScrollPane(), BorderLayout.CENTER);
            panelTable.setRaisedBorder(0, 0, 0, 1);

            // create apply button
            FlatPanel panelButton = new FlatPanel();
            FlatButton button = new FlatButton();
            button.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/turn3.png"));
            button.getLook().horizontalAlignment = SwingConstants.CENTER;
            button.getLook().horizontalTextPosition = SwingConstants.CENTER;
            button.getLook().opaque = true;
            button.getLook().focus = false;
            button.getLook().border = false;
            button.getLook().borderSelected = false;
            button.getLook().borderRollover = false;
            button.revalidate();
            button.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // layoutConfiguration.name is read when the button is clicked, not when the
                    // card is built, so a later change to that object's name is what gets sent.
                    InvokesMura.applyLayout(mura, 
                            layoutConfiguration.name,
                            true);
                }
            });
            
            // apply button parent panel
            panelButton.setPreferredSize(new Dimension(96, 64));
            // The button column has a fixed 96 by 64 preferred size and a one-pixel left border
            // separating it from the table. In the EAST region it keeps its width while the table
            // takes the rest.
            panelButton.setRaisedBorder(0, 1, 0, 0);
            panelButton.setLayout(new BorderLayout());
            panelButton.add(button, BorderLayout.CENTER);
            
            // create header panel
            panelHeader.setPreferredSize(new Dimension(
                    0, table.getDimensionHeight() + 1));
            // The header's preferred height is the table's height plus one pixel, the same as the
            // one-pixel bottom border set below it.
            panelHeader.setLayout(new BorderLayout());
            panelHeader.add(panelTable, BorderLayout.CENTER);
            panelHeader.add(panelButton, BorderLayout.EAST);
            panelHeader.setRaisedBorder(0, 0, 1, 0);
            
            // create diagram panel
            panelContent = new FlatPanel();
            panelMuraActionsLayoutDiagram = new PanelMuraActionsLayoutDiagram(mura, layoutConfiguration);
            // Zero minimum and preferred sizes keep the diagram from driving the card's size. It
            // gets whatever the CENTER region leaves after the header, and the diagram rescales
            // itself to that.
            panelContent.setMinimumSize(new Dimension(0, 0));
            panelContent.setPreferredSize(new Dimension(0, 0));
            panelContent.setLayout(new BorderLayout());
            panelContent.add(panelMuraActionsLayoutDiagram, BorderLayout.CENTER);
            // The 12-pixel empty border keeps the diagram inset from the card's edges on every
            // side.
            panelContent.setBorder(new EmptyBorder(new Insets(12, 12, 12, 12)));
            panelContent.getLook().background = FlatGUI.lookDesign.getColor(
                    "window.color.background.content");
            panelContent.getLook().opaque = true;
            panelContent.revalidate();            
            
            // create border panel
            getLook().background = FlatGUI.lookDesign.getColor(
                    "window.color.background.content");
            getLook().opaque = true;
            revalidate();
            setRaisedBorder(1, 1, 1, 1);
            
            // layout
            setLayout(new BorderLayout());
            add(panelHeader, BorderLayout.NORTH);
            add(panelContent, BorderLayout.CENTER);
        }
        catch (Exception e)
        {
        }
    }
}
