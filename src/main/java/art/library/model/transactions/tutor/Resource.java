package art.library.model.transactions.tutor;

/**
 * Someone to call during a procedure (a person, company or service), kept by the transactions
 * server by name in a folder.
 */
public class Resource {

    public String folder;
    /**
     * Unique only within its folder; folder and name together identify it.
     */
    public String name;
    public String type;
    public String company;
    public String contact;
    public String address;
    public String mail;
    public String phone;
    public String mobile;
    public String fax;
    public String radioChannel;
    public String description;

    public Resource() {
    }
}
