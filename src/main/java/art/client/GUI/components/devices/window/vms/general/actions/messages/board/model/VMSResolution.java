/*
 * Describes a display resolution as width by height, rendered as text such as "96 X 48". It also
 * holds colour zones, and getColours merges their colours into one list with no repeated RGB
 * values.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VMSResolution
{
    public int width=0;
    public int height= 0;
    public List<VMSColourZone> colourZones=new ArrayList<>();
    private List<VMSColour> colours=new ArrayList<>();

    public String getInfo()
    {
        return width+" X "+height;
    }

    @Override
    public String toString()
    {
        return width+" X "+height;
    }

    public List<VMSColour> getColours()
    {
        try
        {
            // The merged list is kept after the first build that finds any colour, so zones added
            // later are not reflected. An empty result is rebuilt on every call.
            if (colours.size()>0)
                return colours;
            HashMap<String, VMSColour> hcolours = new HashMap<>();
            for (VMSColourZone colourZone : colourZones)
            {
                for (VMSColour colour : colourZone.colours)
                {
                    // A key such as "255.0.0" keeps the colour object from the first zone that
                    // holds each RGB triple.
                    String rgb = colour.red + "." + colour.green + "." + colour.blue;
                    if (!hcolours.containsKey(rgb))
                    {
                        hcolours.put(rgb, colour);
                        colours.add(colour);
                    }
                }
            }
            return colours;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
