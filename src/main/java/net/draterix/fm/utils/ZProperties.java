package net.draterix.fm.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Runtime properties, loaded once from resources/localesettings.properties in the working directory.
 */
public class ZProperties {

	private static final Properties RUNTIME_PROPERTIES = new Properties();

	static {
		try (InputStream is = new FileInputStream("resources/localesettings.properties")) {
			RUNTIME_PROPERTIES.load(is);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	private ZProperties() {
	}

	public static String getRuntimeProperty(String key) {
		return RUNTIME_PROPERTIES.getProperty(key);
	}

	/**
	 * Changes the in-memory value only; the file is left as it is.
	 */
	public static void replaceRuntimeProperty(String key, String value) {
		RUNTIME_PROPERTIES.setProperty(key, value);
	}
}
