package art.library.model.devices.eru.information;

/**
 * A service offered by a remote unit. type: 0 unknown, 1 SCC, 2 SCCL, 3 SCFG, 4 SDHT, 5 STR,
 * 7 SCES...
 */
public class EruInformationService {

    public String name;
    /**
     * The type codes are in the class comment; name is free text.
     */
    public int type;

    public EruInformationService() {
    }
}
