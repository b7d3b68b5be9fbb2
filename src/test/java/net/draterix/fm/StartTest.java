/*
 * Drives the program through Main.main and the dialogs it shows, locating components by waiting
 * until they are showing. Each test starts with an empty database. The settings file's bytes are
 * saved first and written back afterwards, because the first run rewrites that file.
 */
package net.draterix.fm;

import static net.draterix.fm.TestSupport.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import net.draterix.fm.entity.FManEntityManager;
import net.draterix.fm.entity.beans.User;
import net.draterix.fm.ui.panels.AcctSummaryPane;

/** The first run, its locale list and later starts, through Main.main. */
public class StartTest {

	private static final Path SETTINGS = Paths.get("resources/localesettings.properties");

	private byte[] settings;

	@Before
	public void setUp() throws Exception {
		settings = Files.readAllBytes(SETTINGS);
		clearDatabase();
	}

	@After
	public void tearDown() throws Exception {
		closeWindows();
		Files.write(SETTINGS, settings);
	}

	private static void enter(String password, String button) throws Exception {
		JPasswordField pwd = find(JPasswordField.class, p -> true);
		JButton b = find(JButton.class, x -> x.getText().equals(button));
		onEdt(() -> {
			pwd.setText(password);
			b.doClick();
		});
	}

	@Test
	public void firstRunValidatesAndStoresThePassword() throws Exception {
		// The file starts with an unknown locale; the test later picks US from the list and
		// expects locale=en_US to be written back.
		Files.write(SETTINGS, "locale=xx_XX\ncurrency=en_US\n".getBytes());
		Main.main(new String[0]);
		// Set stays disabled from the click until done() has shown the outcome.
		JPasswordField pwd = find(JPasswordField.class, p -> true);
		JButton set = find(JButton.class, b -> b.getText().equals("Set"));
		boolean[] enabled = new boolean[1];
		onEdt(() -> {
			pwd.setText("abc");
			set.doClick();
			// Read inside the same event-thread task as the click, so no later event can have
			// re-enabled the button yet.
			enabled[0] = set.isEnabled();
		});
		assertFalse(enabled[0]);
		// Three characters fail the length rule. find waits until the message shows, and by then
		// Set must be enabled again.
		find(JLabel.class, l -> l.getText().contains("Must be between 6 and 20 characters"));
		assertTrue(set.isEnabled());
		enter("abc$def1", "Set");
		// The $ breaks the character rule, and neither rejection stores a user.
		find(JLabel.class, l -> l.getText().contains("Only special charaters allowed are _ and :"));
		assertNull(new FManEntityManager().getUser());

		JComboBox<?> locales = find(JComboBox.class, c -> true);
		onEdt(() -> locales.setSelectedItem(Locale.US.getDisplayName()));
		enter("secret_1", "Set");
		AcctSummaryPane pane = find(AcctSummaryPane.class, p -> true);
		// A new user has no accounts, so the summary shows zero in dollars.
		find(JLabel.class, l -> l.getText().contains("$0.00") && pane.isAncestorOf(l));

		User user = new FManEntityManager().getUser();
		// The stored value is the hex hash, not the plain password.
		assertNotEquals("secret_1", user.getPasswordHash());
		String written = new String(Files.readAllBytes(SETTINGS));
		assertTrue(written.contains("locale=en_US"));
		assertTrue(written.contains("currency=en_US"));
	}

	@Test
	public void localeListFollowsTheBundleFiles() throws Exception {
		Path french = Paths.get("resources/MessagesBundle_fr_FR.properties");
		// An empty bundle file for fr_FR is enough for French to appear in the list. The file is
		// deleted even when an assertion fails.
		Files.write(french, new byte[0]);
		try {
			onEdt(CreatePasswordUI::new);
			DefaultComboBoxModel<?> locales = (DefaultComboBoxModel<?>) find(JComboBox.class, c -> true).getModel();
			assertTrue(locales.getIndexOf(Locale.US.getDisplayName()) >= 0);
			assertTrue(locales.getIndexOf(Locale.FRANCE.getDisplayName()) >= 0);
		} finally {
			Files.delete(french);
		}
	}

	@Test
	public void laterStartChecksThePassword() throws Exception {
		Main.createInitialUser("secret_1".toCharArray());
		Main.main(new String[0]);
		// The OK button's text comes from the look and feel, so it is read from UIManager rather
		// than written out.
		enter("secret_1", UIManager.getString("OptionPane.okButtonText"));
		find(AcctSummaryPane.class, p -> true);
	}

	@Test
	public void laterStartRefusesAWrongPassword() throws Exception {
		Main.createInitialUser("secret_1".toCharArray());
		boolean[] exited = new boolean[1];
		// Blocks System.exit by throwing from the exitVM permission check and records the attempt;
		// every other permission passes.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
				if (p.getName().startsWith("exitVM")) {
					exited[0] = true;
					throw new SecurityException("exit");
				}
			}
		});
		try {
			Main.main(new String[0]);
			enter("wrong_pw", UIManager.getString("OptionPane.okButtonText"));
			JOptionPane message = find(JOptionPane.class, o -> "Wrong password".equals(o.getMessage()));
			assertTrue(showing(AcctSummaryPane.class).isEmpty());
			// Dismissing the message lets start go on to shut the database down and exit. The loop
			// then waits up to ten seconds for that exit.
			onEdt(() -> message.setValue(JOptionPane.OK_OPTION));
			for (int i = 0; i < 100 && !exited[0]; i++) {
				Thread.sleep(100);
			}
			assertTrue(exited[0]);
		} finally {
			// Removed in finally so that later tests run without it.
			System.setSecurityManager(null);
		}
	}
}
