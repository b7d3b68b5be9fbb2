/*
 * Same lookup as the root package's Messages: the bundle is loaded once at class initialization
 * for the current session locale.
 */
package net.draterix.fm.constants;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import net.draterix.fm.services.SessionManager;

public class Messages {
	
	private static final String BUNDLE_NAME = "resources.MessagesBundle";

	private static final ResourceBundle RESOURCE_BUNDLE =
			ResourceBundle.getBundle(BUNDLE_NAME, SessionManager.getCurrentLocale());

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key "title" comes back as "!title!", so absent entries stay visible in the
			// UI.
			return '!' + key + '!';
		}
	}
}
