/*
 * A Swing panel with tabs along the bottom that shows a user's money summary. The first tab, built
 * in initialize, lists assets, liabilities and net worth, which updateSummary fills from
 * GetNetWorthAction. The second tab is made only on the first updateAccountTab call and shows one
 * account's start date, starting balance, high balance and current balance. Later calls rewrite
 * those labels in place. The label fields are created by the two builder methods, so t4 to t7
 * exist only once an account tab has been made.
 */
package net.draterix.fm.ui.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import net.draterix.fm.actions.ActionRequest;
import net.draterix.fm.actions.ActionResponse;
import net.draterix.fm.actions.GetNetWorthAction;
import net.draterix.fm.entity.FManEntityManager;
import net.draterix.fm.entity.beans.Account;
import net.draterix.fm.entity.beans.User;
import net.draterix.fm.services.SessionManager;

public class AcctSummaryPane extends JPanel {

	static final long serialVersionUID = 0;

	private JLabel l1;
	private JLabel l2;
	private JLabel l3;
	private JLabel t1;
	private JLabel t2;
	private JLabel t3;

	private JSeparator sp1;
	private JSeparator sp2;

	private JLabel l4;
	private JLabel l5;
	private JLabel l6;
	private JLabel l7;
	private JLabel t4;
	private JLabel t5;
	private JLabel t6;
	private JLabel t7;

	private JSeparator sp3;
	private JSeparator sp4;

	private JTabbedPane display;

	private JPanel nwPanel;
	private JPanel asPanel;

	private FManEntityManager em;

	/**
	 * The currency format uses the session's currency locale, read once when the pane is built.
	 */
	NumberFormat numberFormat = NumberFormat.getCurrencyInstance(SessionManager.getCurrencyLocale());
	/**
	 * The doubled single quote prints a literal apostrophe before the two-digit year.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, ''yy");

	/**
	 * em must be set before use because only the id-based updateAccountTab reads accounts through
	 * it.
	 */
	public AcctSummaryPane() {
		em = new FManEntityManager();
		initialize();
	}

	/**
	 * Runs the net worth action synchronously and reads three Double results. If the response has
	 * errors, the labels are left as they were. Any exception, including unboxing a null result,
	 * sets all three values to -NA-.
	 */
	public void updateSummary(User u) {
		try {
			ActionRequest req = new ActionRequest();
			req.setActionName("getNetWorth");
			req.setUser(u);

			GetNetWorthAction ap = new GetNetWorthAction();

			ActionResponse resp = ap.executeAction(req);

			if (!resp.hasErrors()) {
				double netWorth = (Double) resp.getResult("NET_VALUE");
				double assetWorth = (Double) resp.getResult("ASSET_VALUE");
				double liabilityWorth = (Double) resp.getResult("LIAB_VALUE");

				t1.setText(numberFormat.format(assetWorth));
				t2.setText(numberFormat.format(liabilityWorth));

				// Zero counts as non-negative and is shown in black. A value such as -250.0 is
				// formatted and shown bold in red through an HTML label.
				if (netWorth >= 0) {
					t3.setText("<html><font color=\"black\"><b>" + numberFormat.format(netWorth) + "</b></font></html>");
				} else {
					t3.setText("<html><font color=\"red\"><b>" + numberFormat.format(netWorth) + "</b></font></html>");
				}
			}

		} catch (Exception ex) {
			t1.setText("-NA-");
			t2.setText("-NA-");
			t3.setText("-NA-");
		}

	}

	/**
	 * The net worth tab is added here as index 0, so the account tab added later is always index
	 * 1.
	 */
	public void initialize() {
		this.setLayout(new BorderLayout());
		display = new JTabbedPane(JTabbedPane.BOTTOM);
		nwPanel = getNWSummaryPane();
		display.addTab(Messages.getString("AcctSummaryPane.12"), nwPanel); //$NON-NLS-1$
		this.add(display, BorderLayout.CENTER);
	}

	/**
	 * The first call builds the account panel and adds it with a null title, then puts a JLabel
	 * tab component at index 1 to carry the account name. Later calls cast that component back to
	 * JLabel and refresh the existing fields instead of rebuilding them. Exceptions are only
	 * printed.
	 */
	public void updateAccountTab(Account a) {
		try {
			if (asPanel == null) {
				asPanel = getAccountSummaryPane(a);
				display.addTab(null, asPanel);
				display.setTabComponentAt(1, new JLabel(a.getAccountName()));
			} else {
				((JLabel) display.getTabComponentAt(1)).setText(a.getAccountName());
				updateAccountSummaryPane(a);
			}
			// Brings the account tab to the front whenever it exists.
			if (display.getTabCount() == 2) {
				display.setSelectedIndex(1);
			}
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * Follows the same flow as updateAccountTab(Account), but first loads the account through the
	 * entity manager by id, type and name.
	 */
	public void updateAccountTab(long acctid, int acctType, String acctName) {
		try {
			Account a = em.getAccount(acctid, acctType, acctName);
			if (asPanel == null) {
				asPanel = getAccountSummaryPane(a);
				display.addTab(null, asPanel);
				display.setTabComponentAt(1, new JLabel(a.getAccountName()));
			} else {
				((JLabel) display.getTabComponentAt(1)).setText(a.getAccountName());
				updateAccountSummaryPane(a);
			}
			if (display.getTabCount() == 2) {
				display.setSelectedIndex(1);
			}
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * Requires that getAccountSummaryPane has already run, since t4 to t7 are created there. It
	 * repeats that method's formatting, and the high balance text is built only when a high
	 * balance date is present.
	 */
	private void updateAccountSummaryPane(Account a) {
		t4.setText(sdf.format(a.getStartDate()));
		t5.setText(numberFormat.format(a.getStartingBalance()));
		t6.setText(numberFormat.format(a.getCurrentBalance()));
		if (a.getHighBalanceDate() != null) {
			t7.setText(numberFormat.format(a.getHighBalance()) + Messages.getString("AcctSummaryPane.13") + sdf.format(a.getHighBalanceDate())); //$NON-NLS-1$
		} else {
			t7.setText("-NA-"); //$NON-NLS-1$
		}
	}

	/**
	 * Builds two parallel single-column grids, captions on the left and values on the right,
	 * placed side by side so each caption lines up with its value.
	 */
	private JPanel getAccountSummaryPane(Account a) {
		JPanel obj = new JPanel();
		obj.setLayout(new BorderLayout());

		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.LINE_AXIS));

		sp3 = new JSeparator(JSeparator.HORIZONTAL);
		sp3.setPreferredSize(new Dimension(100, 15));
		sp4 = new JSeparator(JSeparator.HORIZONTAL);

		l4 = new JLabel(Messages.getString("AcctSummaryPane.15")); //$NON-NLS-1$
		l4.setPreferredSize(new Dimension(100, 15));
		t4 = new JLabel(sdf.format(a.getStartDate()), SwingConstants.TRAILING);
		t4.setPreferredSize(new Dimension(100, 15));

		l5 = new JLabel(Messages.getString("AcctSummaryPane.16")); //$NON-NLS-1$
		l5.setPreferredSize(new Dimension(100, 15));
		t5 = new JLabel(numberFormat.format(a.getStartingBalance()), SwingConstants.TRAILING);
		t5.setPreferredSize(new Dimension(100, 15));

		l6 = new JLabel(Messages.getString("AcctSummaryPane.17")); //$NON-NLS-1$
		l6.setPreferredSize(new Dimension(100, 15));
		t6 = new JLabel(numberFormat.format(a.getCurrentBalance()), SwingConstants.TRAILING);
		t6.setPreferredSize(new Dimension(100, 15));

		l7 = new JLabel(Messages.getString("AcctSummaryPane.18")); //$NON-NLS-1$
		l7.setPreferredSize(new Dimension(100, 15));
		
		if (a.getHighBalanceDate() != null) {
			t7 = new JLabel(numberFormat.format(a.getHighBalance()) + Messages.getString("AcctSummaryPane.19") + sdf.format(a.getHighBalanceDate()), SwingConstants.TRAILING); //$NON-NLS-1$
		} else {
			t7 = new JLabel("-NA-", SwingConstants.TRAILING); //$NON-NLS-1$
		}
		
		t7.setPreferredSize(new Dimension(100, 15));

		// Both grids must add their components in the same order: start date, starting balance, a
		// blank spacer, high balance, current balance.
		JPanel labelsPanel = new JPanel(new GridLayout(5, 1));
		labelsPanel.add(l4);
		labelsPanel.add(l5);
		labelsPanel.add(new JLabel());
		labelsPanel.add(l7);
		labelsPanel.add(l6);

		JPanel tagsPanel = new JPanel(new GridLayout(5, 1));
		tagsPanel.add(t4);
		tagsPanel.add(t5);
		tagsPanel.add(new JLabel());
		tagsPanel.add(t7);
		tagsPanel.add(t6);

		listPanel.add(labelsPanel);
		listPanel.add(tagsPanel);

		obj.add(listPanel, BorderLayout.NORTH);
		obj.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		return obj;
	}

	/**
	 * Builds the same two-grid layout for the net worth rows: assets, liabilities, a spacer, a
	 * separator line and net worth. The values start as bundle text until updateSummary replaces
	 * them.
	 */
	private JPanel getNWSummaryPane() {
		JPanel obj = new JPanel();
		obj.setLayout(new BorderLayout());

		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.LINE_AXIS));

		sp1 = new JSeparator(JSeparator.HORIZONTAL);
		sp1.setPreferredSize(new Dimension(100, 15));
		sp2 = new JSeparator(JSeparator.HORIZONTAL);

		l1 = new JLabel(Messages.getString("AcctSummaryPane.21")); //$NON-NLS-1$
		l1.setPreferredSize(new Dimension(100, 15));
		t1 = new JLabel(Messages.getString("AcctSummaryPane.22"), SwingConstants.TRAILING); //$NON-NLS-1$
		t1.setPreferredSize(new Dimension(100, 15));

		l2 = new JLabel(Messages.getString("AcctSummaryPane.23")); //$NON-NLS-1$
		l2.setPreferredSize(new Dimension(100, 15));
		t2 = new JLabel(Messages.getString("AcctSummaryPane.24"), SwingConstants.TRAILING); //$NON-NLS-1$
		t2.setPreferredSize(new Dimension(100, 15));

		l3 = new JLabel(Messages.getString("AcctSummaryPane.25")); //$NON-NLS-1$
		l3.setPreferredSize(new Dimension(100, 15));
		t3 = new JLabel(Messages.getString("AcctSummaryPane.26"), SwingConstants.TRAILING); //$NON-NLS-1$
		t3.setPreferredSize(new Dimension(100, 15));

		// A row count of 0 lets the grid grow to however many components are added, five here.
		JPanel labelsPanel = new JPanel(new GridLayout(0, 1));
		labelsPanel.add(l1);
		labelsPanel.add(l2);
		labelsPanel.add(new JLabel());
		labelsPanel.add(sp2);
		labelsPanel.add(l3);

		JPanel tagsPanel = new JPanel(new GridLayout(0, 1));
		tagsPanel.add(t1);
		tagsPanel.add(t2);
		tagsPanel.add(new JLabel());
		tagsPanel.add(sp1);
		tagsPanel.add(t3);

		listPanel.add(labelsPanel);
		listPanel.add(tagsPanel);

		obj.add(listPanel, BorderLayout.NORTH);
		obj.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		return obj;
	}

	/**
	 * Shows the pane alone in a 300x150 frame; no summary is loaded, so the initial placeholder
	 * text is shown.
	 */
	public static void main(String[] args) {
		try {
			// If the system look and feel cannot be set, the default stays in use.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			// keep the default look and feel
		}
		JFrame f = new JFrame();
		f.add(new AcctSummaryPane());

		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setSize(300, 150);
		f.setVisible(true);

	}
}
