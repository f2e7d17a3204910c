/*
 * A rectangle bounded by x1..x2 and y1..y2, with its own list of colours.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board.model;

import java.util.ArrayList;
import java.util.List;

public class VMSColourZone
{
    public int x1=0;
    public int x2=0;
    public int y1=0;
    public int y2=0;
    public List<VMSColour> colours=new ArrayList<>();

}
