package art.library.model.devices.user;

/**
 * Credentials of a user logging in, and the user's entry in a session.
 */
public class UserIdentification {

    public String username;
    public String password;
    public String group;
    public long timestampStart;

    public UserIdentification() {
    }

    /**
     * The user's identifier, which is its user name.
     */
    public String getIdentifier() {
        // The same value that User(String) stores as information.identifier.
        return username;
    }

    /**
     * The user's role, which is its group.
     */
    public String rol() {
        return group;
    }
}
