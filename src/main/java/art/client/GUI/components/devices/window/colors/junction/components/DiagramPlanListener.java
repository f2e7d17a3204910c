/*
 * Callback contract with overloads for a selected phase, a selected link, a cleared selection, and
 * a plans notification.
 */
package art.client.GUI.components.devices.window.colors.junction.components;

import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Link;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;

public abstract class DiagramPlanListener {

    public abstract void selected(ALUVISA_Phase m_phase);

    public abstract void selected(ALUVISA_Link m_link);

    public abstract void selected();

    public abstract void plans();

}
