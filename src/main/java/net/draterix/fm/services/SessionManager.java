package net.draterix.fm.services;

import java.util.Locale;

import net.draterix.fm.entity.beans.User;
import net.draterix.fm.utils.ZProperties;

/**
 * Holds the session user and the locales named in the runtime properties.
 */
public class SessionManager {

	private static User sessionUser;

	private SessionManager() {
	}

	public static void setSessionUser(User user) {
		sessionUser = user;
	}

	public static long getSessionUserId() {
		return sessionUser.getId();
	}

	/** The "locale" property, such as en_US; the JVM default when it is not set. */
	public static Locale getCurrentLocale() {
		return toLocale(ZProperties.getRuntimeProperty("locale"));
	}

	/** The "currency" property, in the same form as the locale. */
	public static Locale getCurrencyLocale() {
		return toLocale(ZProperties.getRuntimeProperty("currency"));
	}

	private static Locale toLocale(String lang) {
		return lang == null ? Locale.getDefault() : Locale.forLanguageTag(lang.replace('_', '-'));
	}
}
