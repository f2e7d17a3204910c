/*
 * Shows one sign message as a selectable tile: a read-only name field above a black image label
 * that holds the message's rendered picture. The picture is sized to the panel's current size when
 * a message is set, or to a dot size and dot spacing chosen by setZoom. Clicking the image or
 * calling select toggles the border highlight and reports the panel and its message to the
 * registered PanelVmsGraphicListener, if one is set.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTextField;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

public class PanelVmsGraphic extends FlatPanel
{
    private VmsGeneralCommandsMessage vmsGeneralCommandsMessage=null;
    private FlatTextField textField=new FlatTextField();
    private JLabel label=new JLabel();
    private boolean selected=false;
    private int pixelsize=1;
    private int pixelseparation=0;
    private PanelVmsGraphicListener listener=null;

    public PanelVmsGraphic(VmsGeneralCommandsMessage vmsGeneralCommandsMessage)
    {
        // The message must be stored before initialise runs, because initialise reads its name for
        // the title field, so a null message makes construction fail. The panel has no width yet
        // at this point, so no picture is drawn here.
        this.setVmsGeneralCommandsMessage(vmsGeneralCommandsMessage);
        initialise();
    }

    public VmsGeneralCommandsMessage getVmsGeneralCommandsMessage()
    {
        return vmsGeneralCommandsMessage;
    }

    public void setVmsGeneralCommandsMessage(VmsGeneralCommandsMessage vmsGeneralCommandsMessage)
    {
        try
        {
            this.vmsGeneralCommandsMessage = vmsGeneralCommandsMessage;
            // Only a laid-out panel gets a picture, scaled to its current width and height. Any
            // failure, including a null message, is swallowed and leaves the old picture in place.
            if (getWidth() > 0)
            {
                label.setIcon(new ImageIcon(vmsGeneralCommandsMessage.document.getRealisticImage(getWidth(), getHeight(), false)));
            }
            this.repaint();
        }
        catch (Exception e)
        {

        }
    }

    public void setListener(PanelVmsGraphicListener listener)
    {
        this.listener = listener;
    }

    public void setZoom(int zoom)
    {
        pixelsize = 0;
        pixelseparation = 0;
        try
        {
            // Zoom levels 1 to 6 map to a dot size and a gap; for example, zoom 3 gives 2-pixel
            // dots with a 1-pixel gap. Any other value throws, is caught below, and leaves both
            // values at 0 with the picture unchanged.
            switch (zoom)
            {
                case 1:
                    pixelsize = 1;
                    pixelseparation = 0;
                    break;
                case 2:
                    pixelsize = 1;
                    pixelseparation = 1;
                    break;
                case 3:
                    pixelsize = 2;
                    pixelseparation = 1;
                    break;
                case 4:
                    pixelsize = 2;
                    pixelseparation = 2;
                    break;
                case 5:
                    pixelsize = 3;
                    pixelseparation = 2;
                    break;
                case 6:
                    pixelsize = 4;
                    pixelseparation = 2;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            // Here the picture size follows from the dot settings, not from the panel size.
            Image image = vmsGeneralCommandsMessage.document.getRealisticImageSize(pixelsize, pixelseparation, false);
            label.setIcon(new ImageIcon(image));
            this.repaint();
        }
        catch (Exception e)
        {

        }
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
        // The two states differ only in the colour of the 4-pixel border, taken from the look
        // design. initialise starts with a white border instead.
        if (selected)
        {
            setBorder(new LineBorder(FlatGUI.lookDesign.getColor("general.selection.color"), 4));
        }
        else
        {
            setBorder(new LineBorder(FlatGUI.lookDesign.getColor("panel.color.background"), 4));
        }
        this.repaint();
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void select()
    {
        // This toggles the selection rather than setting it, then passes the message and this
        // panel to the listener. The mouse handler on the image repeats these same steps.
        this.setSelected(!selected);
        if (listener != null)
        {
            listener.selected(vmsGeneralCommandsMessage, this);
        }
    }

    private void initialise()
    {

        setLayout(new BorderLayout());
        setBorder(new LineBorder(Color.WHITE, 4));

        FlatPanel panelNorte = new FlatPanel();
        panelNorte.setLayout(new BorderLayout());
        panelNorte.setPanelMargins(new Insets(4, 0, 0, 0));
        // The title row has a fixed height of 22 pixels; a width of 0 lets BorderLayout stretch
        // it.
        panelNorte.setPreferredSize(new Dimension(0, 22));
        panelNorte.add(textField, BorderLayout.CENTER);
        panelNorte.setMatteBorder(1, 1, 1, 1);

        // Mostramos el nombre del mensaje
        textField.setText(vmsGeneralCommandsMessage.name);
        textField.getLook().opaque = true;
        textField.getLook().border = false;
        textField.getLook().colorBackground = Color.white;
        // Disabling the field shows the message name without letting the user edit it.
        textField.setEnabled(false);
        textField.revalidate();

        FlatPanel panelContent = new FlatPanel();
        panelContent.setLayout(new BorderLayout());
        panelContent.add(label, BorderLayout.CENTER);
        panelContent.add(panelNorte, BorderLayout.NORTH);
        label.setBackground(Color.black);
        label.setOpaque(true);
        add(panelContent, BorderLayout.CENTER);

        label.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                setSelected(!selected);
                if (listener != null)
                {
                    listener.selected(vmsGeneralCommandsMessage, PanelVmsGraphic.this);
                }
            }
        });

    }


    public void reload()
    {
    }

    public void grants()
    {
    }

    public void help()
    {
    }

    public void print()
    {
    }

    public void edit(boolean value)
    {
    }

    public void timer()
    {
    }


}
