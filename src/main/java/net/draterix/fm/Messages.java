/*
 * Looks up localized strings in resources.MessagesBundle, returning the key wrapped in exclamation
 * marks when missing.
 */
package net.draterix.fm;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import net.draterix.fm.services.SessionManager;

/**
 * Main bundle for localized messages
 */
public class Messages {
	
	private static final String BUNDLE_NAME = "resources.MessagesBundle"; //$NON-NLS-1$

	/**
	 * Loaded once at class initialization using the session locale at that moment; later locale
	 * changes are not seen.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE =
								 ResourceBundle.getBundle(BUNDLE_NAME, SessionManager.getCurrentLocale());

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
