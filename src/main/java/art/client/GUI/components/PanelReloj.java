package art.client.GUI.components;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.model.transactions.sessions.Session;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingConstants;

/**
 * Panel showing the logged user and the system clock
 */
public class PanelReloj extends ArticPanel {
	/** The label with the information of the user and the timestamp login */
	private FlatLabel usuario;

	/** The label with the information of the system date */
	private FlatLabel reloj;

	/** The format 1 of the date in the principal window */
	private SimpleDateFormat formato1 = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm:ss, X zzzz");

	/** The format 2 of the date in the principal window */
	private SimpleDateFormat formato2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	/**
	 * Create the panel.
	 */
	private PanelReloj(ArticWindow window) {
		// Uses the JVM default locale, so day and month names follow the host settings.
		this(window, Locale.getDefault());
	}

	/**
	 * Create the panel with the given locale for the date formats
	 */
	public PanelReloj(ArticWindow window, Locale locale) {
		super(window);
		setLayout(new BorderLayout());

		usuario = new FlatLabel();
		reloj = new FlatLabel();

		// Initial width only; reload replaces it with one sized to the current text.
		reloj.setPreferredSize(new Dimension(224, 25));

		reloj.getLook().horizontalAlignment = SwingConstants.RIGHT;
		usuario.getLook().horizontalAlignment = SwingConstants.LEFT;

		usuario.setIcon(Resources.getResourceURL("data/art.client/icons/16x16/group2.png"));
		reloj.setIcon(Resources.getResourceURL("data/art.client/icons/16x16/schedule2.png"));

		reloj.revalidate();
		usuario.revalidate();

		add(usuario, BorderLayout.CENTER);
		add(reloj, BorderLayout.EAST);

		// Recreated with the given locale, replacing the default-locale formats set in the field
		// initializers.
		formato1 = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm:ss, X zzzz", locale);
		formato2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", locale);

		// Fills the clock once now; later refreshes come from timer.
		reload();
		grants();
	}

	/**
	 * Reload the panel
	 */
	@Override
	public void reload() {
		String text = formato1.format(System.currentTimeMillis());
		// Replacing the empty string with the empty string leaves the text unchanged.
		text= text.replace("", "");
		reloj.setText(text);
		// The 8 pixels of padding beyond the text width keep the text from being clipped.
		reloj.setPreferredSize(new Dimension(reloj.getStringWidth() + 8, 21));
	}
	
	@Override
	public void grants() {
	}
	
	/**
	 * With no user names it shows a notice; otherwise it shows the names and the session start
	 * time in dd/MM/yyyy HH:mm:ss.
	 */
	public void grants(Session session) {
		try {
			String textUser = session.getUsernamesString();
			if (textUser.length() == 0) {
				textUser = Shared.getMessage("No user is logged");
			} else {
				textUser = Shared.getMessage("User")+" "+textUser+", "+formato2.format(session.identification.timestampStart);
			}
			usuario.setText(textUser);
		} catch (Exception e) {
			Logger.getLogger(PanelReloj.class.getName()).log(Level.INFO, "", e);
		}
	}

	@Override
	public void print() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
		reload();
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}
}
