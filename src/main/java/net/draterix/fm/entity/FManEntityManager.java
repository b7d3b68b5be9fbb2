/*
 * Reads and writes accounts and users through Hibernate. Each method opens its own short session
 * from HibernateUtils and closes it before returning, so the entities it hands back are detached
 * from any session.
 */
package net.draterix.fm.entity;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;

import net.draterix.fm.entity.beans.Account;
import net.draterix.fm.entity.beans.User;
import net.draterix.fm.entity.utils.HibernateUtils;

public class FManEntityManager {

	public List<Account> getAccountsForUser(long userId) {
		try (Session session = HibernateUtils.getSessionFactory().openSession()) {
			// Returns every account whose userId matches, and an empty list rather than null when
			// the user has none.
			return session.createQuery("from Account where userId = :userId", Account.class)
					.setParameter("userId", userId).list();
		}
	}

	/** Null when no account matches all three. */
	public Account getAccount(long id, int type, String name) {
		try (Session session = HibernateUtils.getSessionFactory().openSession()) {
			// uniqueResult throws when several rows match, but because id is the primary key, at
			// most one row can.
			return session.createQuery("from Account where id = :id and accountType = :type and accountName = :name",
					Account.class).setParameter("id", id).setParameter("type", type).setParameter("name", name)
					.uniqueResult();
		}
	}

	/** The first stored user, or null before the first run has set a password. */
	public User getUser() {
		try (Session session = HibernateUtils.getSessionFactory().openSession()) {
			// Ordering by id and taking a single row picks the earliest stored user, so
			// uniqueResult sees one row even when several users exist, as they do in the tests.
			return session.createQuery("from User order by id", User.class).setMaxResults(1).uniqueResult();
		}
	}

	public void addUser(User user) {
		try (Session session = HibernateUtils.getSessionFactory().openSession()) {
			// persist needs an open transaction. The commit writes the row, and the
			// database-generated id is set on the passed user, which is what lets callers use
			// getId afterwards.
			Transaction tx = session.beginTransaction();
			session.persist(user);
			tx.commit();
		}
	}
}
