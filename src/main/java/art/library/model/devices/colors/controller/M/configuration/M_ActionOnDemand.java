package art.library.model.devices.colors.controller.M.configuration;

/**
 * An action of a subcontroller on a demand.
 */
public class M_ActionOnDemand {

    public int number;

    public M_ActionOnDemand() {
    }
}
