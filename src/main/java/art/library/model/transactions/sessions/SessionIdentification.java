package art.library.model.transactions.sessions;

import art.library.model.devices.user.UserIdentification;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a session runs (the console) and who is logged in it.
 */
public class SessionIdentification {

    public String console;
    public long timestampStart;
    /**
     * Order matters: the first user is the session's principal.
     */
    public List<UserIdentification> luser = new ArrayList<>();

    public SessionIdentification() {
    }
}
