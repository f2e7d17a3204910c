package art.client.GUI.listener;

/**
 * Listener of a login form.
 */
public abstract class LoginListener {

    /**
     * The user accepted the form.
     *
     * @param user user name typed.
     * @param password password typed.
     */
    public abstract void accept(String user, String password);

    /**
     * The user cancelled the form.
     */
    public abstract void cancel();

}
