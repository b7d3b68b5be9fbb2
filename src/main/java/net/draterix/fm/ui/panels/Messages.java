/*
 * Looks up localized UI text in a resource bundle that is loaded once, at class initialization,
 * for the session's current locale. A missing key returns the key wrapped in exclamation marks
 * instead of throwing.
 */
package net.draterix.fm.ui.panels;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import net.draterix.fm.services.SessionManager;

public class Messages {
	private static final String BUNDLE_NAME = "resources.MessagesBundle"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME, SessionManager.getCurrentLocale());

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
