/*
 * Tests AcctSummaryPane, ImportTxEditorPanel and the message lookups. Before each test the
 * database is emptied and refilled: one user gets Savings and Checking assets and a Card
 * liability, and a second user gets a 99999 asset that must never appear. Money is checked in US
 * currency format, and every window is disposed after each test.
 */
package net.draterix.fm;

import static net.draterix.fm.TestSupport.*;
import static org.junit.Assert.*;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import net.draterix.fm.entity.FManEntityManager;
import net.draterix.fm.entity.beans.Account;
import net.draterix.fm.entity.beans.User;
import net.draterix.fm.services.SessionManager;
import net.draterix.fm.ui.panels.AcctSummaryPane;
import net.draterix.fm.ui.panels.ImportTxEditorPanel;

/** The summary pane, the import editor and the message bundles. */
public class PanelsTest {

	/**
	 * High-balance date given to Savings; the account tab shows it after the high balance.
	 */
	private static final Date HIGH = new Date(1780000000000L);

	private final NumberFormat money = NumberFormat.getCurrencyInstance(Locale.US);

	private User user;

	@Before
	public void setUp() throws Exception {
		clearDatabase();
		// Each call hashes its password and persists a new user, so the two users get distinct
		// generated ids.
		user = Main.createInitialUser("secret_1".toCharArray());
		User other = Main.createInitialUser("other_pw".toCharArray());
		// addAccount fixes the starting balance at 10 and the high balance at one above current,
		// so Savings has a high balance of 1001.
		addAccount(user.getId(), "Savings", Account.ASSET, 1000, HIGH);
		addAccount(user.getId(), "Checking", Account.ASSET, 250.5, null);
		addAccount(user.getId(), "Card", Account.LIABILITY, 1500, null);
		addAccount(other.getId(), "Other", Account.ASSET, 99999, null);
	}

	@After
	public void tearDown() throws Exception {
		closeWindows();
	}

	private static List<String> texts(java.awt.Component c) {
		List<String> texts = new ArrayList<String>();
		for (JLabel l : all(c, JLabel.class)) {
			texts.add(l.getText());
		}
		return texts;
	}

	@Test
	public void netWorthSumsTheUsersAccounts() {
		AcctSummaryPane pane = new AcctSummaryPane();
		pane.updateSummary(user);
		List<String> texts = texts(pane);
		// Assets are 1000 + 250.5 = 1250.5 and the liability is Card's 1500. Net is 1250.5 − 1500
		// = −249.5, which is shown wrapped in red bold HTML. Counting the other user's 99999 would
		// change every sum.
		assertTrue(texts.contains(money.format(1250.5)));
		assertTrue(texts.contains(money.format(1500)));
		assertTrue(texts.contains("<html><font color=\"red\"><b>" + money.format(-249.5) + "</b></font></html>"));

		// Updating with no user must leave every label exactly as it was.
		pane.updateSummary(null);
		assertEquals(texts, texts(pane));
	}

	@Test
	public void accountTabShowsOneAccountAtATime() {
		AcctSummaryPane pane = new AcctSummaryPane();
		List<Account> accounts = new FManEntityManager().getAccountsForUser(user.getId());
		// Sorted by name, the list is Card, Checking, Savings, so index 2 is Savings and index 1
		// is Checking.
		Collections.sort(accounts);
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, ''yy");
		JTabbedPane tabs = all(pane, JTabbedPane.class).get(0);

		// The opened account goes into tab 1 and becomes selected. Labels 5 to 9 are the start
		// date, the starting balance, an empty label, the high balance with its date, and the
		// current balance.
		pane.updateAccountTab(accounts.get(2).getId(), Account.ASSET, "Savings");
		assertEquals(1, tabs.getSelectedIndex());
		assertEquals("Savings", ((JLabel) tabs.getTabComponentAt(1)).getText());
		assertEquals(Arrays.asList(sdf.format(START), money.format(10), "", money.format(1001) + " on " + sdf.format(HIGH),
				money.format(1000)), texts(tabs.getComponentAt(1)).subList(5, 10));

		// The overload taking an Account reuses tab 1 instead of adding a tab, so the count stays
		// 2. Checking has a null high-balance date, which shows as -NA-.
		pane.updateAccountTab(accounts.get(1));
		assertEquals(2, tabs.getTabCount());
		assertEquals("Checking", ((JLabel) tabs.getTabComponentAt(1)).getText());
		assertEquals(Arrays.asList(sdf.format(START), money.format(10), "", "-NA-", money.format(250.5)),
				texts(tabs.getComponentAt(1)).subList(5, 10));
	}

	@Test
	public void importEditorListsAccountsAndCloses() throws Exception {
		SessionManager.setSessionUser(user);
		// Savings is one of the user's accounts and Brokerage is not. The payee list holds the
		// user's account names sorted, with a destination that is not among them placed first.
		for (String destination : new String[] { "Savings", "Brokerage" }) {
			ImportTxEditorPanel editor = new ImportTxEditorPanel();
			editor.setDestinationAccount(destination);
			editor.loadPayeeList();
			JComboBox<?> payees = all(editor, JComboBox.class).get(0);
			List<Object> items = new ArrayList<Object>();
			for (int i = 0; i < payees.getItemCount(); i++) {
				items.add(payees.getItemAt(i));
			}
			List<Object> expected = new ArrayList<Object>(Arrays.asList("Card", "Checking", "Savings"));
			if (!expected.contains(destination)) {
				expected.add(0, destination);
			}
			assertEquals(expected, items);
			assertEquals(destination, editor.getDestinationAccount());
		}

		for (String button : new String[] { "Save", "Cancel" }) {
			ImportTxEditorPanel editor = new ImportTxEditorPanel();
			JDialog dialog = new JDialog();
			// invokeAndWait runs the Swing work on the event thread and returns only after the
			// click has been handled, so the checks below see its effect.
			onEdt(() -> {
				dialog.add(editor);
				dialog.pack();
				dialog.setVisible(true);
				all(editor, JTextArea.class).get(0).setText("note " + button);
				for (JButton b : all(editor, JButton.class)) {
					if (b.getText().equals(button)) {
						b.doClick();
					}
				}
			});
			// Both Save and Cancel must dispose the dialog while leaving the typed notes readable.
			assertFalse(dialog.isDisplayable());
			assertEquals("note " + button, editor.getNotes());
		}
	}

	@Test
	public void messagesFallBack() {
		// A key missing from these bundles comes back wrapped in exclamation marks, while tr
		// returns the key itself, as Payee shows. AcctSummaryPane.12 must be present and read Net
		// worth.
		assertEquals("!missing!", net.draterix.fm.Messages.getString("missing"));
		assertEquals("!missing!", net.draterix.fm.ui.Messages.getString("missing"));
		assertEquals("!missing!", net.draterix.fm.constants.Messages.getString("missing"));
		assertEquals("!missing!", net.draterix.fm.ui.panels.Messages.getString("missing"));
		assertEquals("Net worth", net.draterix.fm.utils.Messages.tr("AcctSummaryPane.12"));
		assertEquals("Payee", net.draterix.fm.utils.Messages.tr("Payee"));
	}
}
