package net.draterix.fm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import net.draterix.fm.entity.FManEntityManager;
import net.draterix.fm.entity.beans.User;
import net.draterix.fm.entity.utils.HibernateUtils;
import net.draterix.fm.services.SessionManager;
import net.draterix.fm.ui.panels.AcctSummaryPane;
import net.draterix.fm.utils.crypto.CHelper;

/**
 * The start: the first run sets the password in CreatePasswordUI, later runs ask for it.
 */
public class Main {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(Main::start);
	}

	private static void start() {
		User user = new FManEntityManager().getUser();
		if (user == null) {
			new CreatePasswordUI();
			return;
		}
		final JPasswordField pwd = new JPasswordField(20);
		JOptionPane pane = new JOptionPane(pwd, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {
			private static final long serialVersionUID = 1L;

			// OK stays the default button, while the typing goes to the password field.
			public void selectInitialValue() {
				super.selectInitialValue();
				pwd.requestFocusInWindow();
			}
		};
		pane.createDialog("Enter password").setVisible(true);
		boolean ok = Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue());
		if (ok) {
			try {
				if (hash(pwd.getPassword()).equals(user.getPasswordHash())) {
					initialize(user, SessionManager.getCurrentLocale());
					return;
				}
			} catch (GeneralSecurityException e) {
				System.out.println(e.getMessage());
			}
		}
		JOptionPane.showMessageDialog(null, ok ? "Wrong password" : "Cancelled");
		HibernateUtils.shutdownHsql();
		System.exit(0);
	}

	private static String hash(char[] pass) throws GeneralSecurityException {
		CHelper.init(pass);
		return CHelper.getKeyHash();
	}

	/**
	 * Stores the first user, with the password's hash and never the password itself.
	 */
	public static User createInitialUser(char[] pass) throws GeneralSecurityException {
		User user = new User();
		user.setUserName(System.getProperty("user.name"));
		user.setPasswordHash(hash(pass));
		new FManEntityManager().addUser(user);
		return user;
	}

	/**
	 * Opens the main window for the user. Closing it shuts the database down and exits.
	 */
	public static void initialize(User user, Locale locale) {
		SessionManager.setSessionUser(user);
		Locale.setDefault(locale);
		AcctSummaryPane pane = new AcctSummaryPane();
		pane.updateSummary(user);
		JFrame frame = new JFrame("Summary");
		frame.add(pane);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				HibernateUtils.shutdownHsql();
				System.exit(0);
			}
		});
		frame.setSize(300, 150);
		frame.setVisible(true);
	}
}
