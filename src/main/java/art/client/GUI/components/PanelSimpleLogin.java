package art.client.GUI.components;

import art.client.GUI.listener.LoginListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Login form: user name and password, accept and cancel; the listeners decide what a login does.
 */
public class PanelSimpleLogin extends FlatPanel {

    /**
     * Fields are looked up by their translated label, so every lookup must use the same
     * Shared.getMessage keys the fields were added with.
     */
    private FlatTableInput tableLogin = null;
    private List<LoginListener> llistener = new ArrayList<>();

    public PanelSimpleLogin() {
        setLayout(new BorderLayout());

        tableLogin = new FlatTableInput(150);
        tableLogin.addTitle(Shared.getMessage("Login"));
        tableLogin.addTextField(Shared.getMessage("Username"));
        tableLogin.addPasswordField(Shared.getMessage("Password"));
        tableLogin.setEditable(true);

        FlatButton buttonAccept = new FlatButton(Shared.getMessage("Accept"));
        buttonAccept.addActionListener(e -> {
            // The password is read back as a String from the password field, in the same way as
            // the user name.
            String user = (String) tableLogin.getValue(Shared.getMessage("Username"));
            String password = (String) tableLogin.getValue(Shared.getMessage("Password"));
            // Iterates over a copy, so a listener may add listeners while being called without
            // breaking the loop.
            for (LoginListener listener : new ArrayList<>(llistener)) {
                listener.accept(user, password);
            }
        });

        FlatButton buttonCancel = new FlatButton(Shared.getMessage("Cancel"));
        buttonCancel.addActionListener(e -> {
            for (LoginListener listener : new ArrayList<>(llistener)) {
                listener.cancel();
            }
        });

        FlatPanel panelButtons = new FlatPanel();
        panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panelButtons.add(buttonAccept);
        panelButtons.add(buttonCancel);

        add(tableLogin, BorderLayout.CENTER);
        add(panelButtons, BorderLayout.SOUTH);
    }

    public void addListener(LoginListener listener) {
        llistener.add(listener);
    }

    /**
     * Empties the user name and the password.
     */
    public void clearFields() {
        // The same label keys as the constructor are used, or the fields would not be found.
        tableLogin.setValue(Shared.getMessage("Username"), "");
        tableLogin.setValue(Shared.getMessage("Password"), "");
    }
}
