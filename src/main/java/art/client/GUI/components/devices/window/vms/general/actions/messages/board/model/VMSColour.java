package art.client.GUI.components.devices.window.vms.general.actions.messages.board.model;

/**
 * A colour a zone of the sign can light, as red, green and blue levels (0 to 255).
 */
public class VMSColour
{
    /**
     * The defaults give black, which is treated as an unlit dot.
     */
    public int red=0;
    public int green=0;
    public int blue=0;
}
