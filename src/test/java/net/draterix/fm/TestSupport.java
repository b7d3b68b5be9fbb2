/*
 * Helpers the tests share: they empty and fill the database directly through Hibernate, and they
 * walk Swing component trees on the event thread to list, find and close windows. find polls
 * showing until a match appears, so tests can wait for dialogs that open asynchronously.
 */
package net.draterix.fm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import org.hibernate.Session;
import org.hibernate.Transaction;

import net.draterix.fm.entity.utils.HibernateUtils;

/** Shared steps of the tests: the database and the component tree. */
public class TestSupport {

	public static final Date START = new Date(1767225600000L);

	public static void clearDatabase() {
		try (Session session = HibernateUtils.getSessionFactory().openSession()) {
			Transaction tx = session.beginTransaction();
			session.createQuery("delete from Account").executeUpdate();
			session.createQuery("delete from User").executeUpdate();
			tx.commit();
		}
	}

	/** Starting balance 10, high balance one above the current one. */
	public static void addAccount(long userId, String name, int type, double balance, Date highDate) {
		try (Session session = HibernateUtils.getSessionFactory().openSession()) {
			Transaction tx = session.beginTransaction();
			// A native insert, because Account has no setters. Dates go in as Timestamps, and a
			// null highDate stores NULL. For example, a balance of 1000 gives a high balance of
			// 1001.
			session.createNativeQuery("insert into Account (userId, accountName, accountType, startDate, startingBalance,"
					+ " currentBalance, highBalance, highBalanceDate) values (:u, :n, :t, :s, 10, :b, :h, :d)")
					.setParameter("u", userId).setParameter("n", name).setParameter("t", type)
					.setParameter("s", new Timestamp(START.getTime())).setParameter("b", balance)
					.setParameter("h", balance + 1).setParameter("d", highDate == null ? null : new Timestamp(highDate.getTime()))
					.executeUpdate();
			tx.commit();
		}
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Depth-first, with a component before its children, so a caller's get(0) is the first match
	 * in that order.
	 */
	public static <T extends Component> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	/** The showing components of that type in every window. */
	public static <T extends Component> List<T> showing(Class<T> type) throws Exception {
		List<T> found = new ArrayList<T>();
		// Windows and isShowing are read on the event thread. The list is filled there and
		// returned once invokeAndWait completes.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				for (T c : all(w, type)) {
					if (c.isShowing()) {
						found.add(c);
					}
				}
			}
		});
		return found;
	}

	/** Waits up to ten seconds for a showing component that matches. */
	public static <T extends Component> T find(Class<T> type, Predicate<T> match) throws Exception {
		// 100 tries 100 ms apart give the ten seconds; when nothing matches, it fails with an
		// AssertionError naming the type.
		for (int i = 0; i < 100; i++) {
			for (T c : showing(type)) {
				if (match.test(c)) {
					return c;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no matching " + type.getSimpleName());
	}

	public static void closeWindows() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				// Disposes every window, including ones left open by a failed test, so the next
				// test's find cannot match them.
				w.dispose();
			}
		});
	}
}
