/*
 * Looks up strings in resources.MessagesBundle for the session locale fixed at class
 * initialization, trimming surrounding whitespace from each value.
 */
package net.draterix.fm.ui;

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
			return RESOURCE_BUNDLE.getString(key).trim();
		} catch (MissingResourceException e) {
			// Missing keys come back untrimmed as "!key!", for example "!title!".
			return '!' + key + '!';
		}
	}
}
