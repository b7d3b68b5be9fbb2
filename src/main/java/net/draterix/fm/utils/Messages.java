package net.draterix.fm.utils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import net.draterix.fm.services.SessionManager;

public class Messages {

	private static final String BUNDLE_NAME = "resources.MessagesBundle";

	private static final ResourceBundle RESOURCE_BUNDLE =
			ResourceBundle.getBundle(BUNDLE_NAME, SessionManager.getCurrentLocale());

	private Messages() {
	}

	/**
	 * Translates a text by using it as the key. A text the bundle lacks comes back as it is.
	 */
	public static String tr(String text) {
		try {
			return RESOURCE_BUNDLE.getString(text);
		} catch (MissingResourceException e) {
			return text;
		}
	}
}
