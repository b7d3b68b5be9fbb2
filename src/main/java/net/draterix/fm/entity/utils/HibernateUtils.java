package net.draterix.fm.entity.utils;

import java.sql.Statement;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * The session factory, built from hibernate.cfg.xml on first use.
 */
public class HibernateUtils {

	private static SessionFactory sessionFactory;

	private HibernateUtils() {
	}

	public static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			sessionFactory = new Configuration().configure().buildSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Runs HSQLDB's SHUTDOWN, which writes the database out, and closes the factory.
	 */
	public static synchronized void shutdownHsql() {
		if (sessionFactory == null) {
			return;
		}
		try (Session session = sessionFactory.openSession()) {
			session.doWork(c -> {
				try (Statement st = c.createStatement()) {
					st.execute("SHUTDOWN");
				}
			});
		} finally {
			sessionFactory.close();
			sessionFactory = null;
		}
	}
}
