/*
 * Collects an action's named results and its error messages. GetNetWorthAction adds one error and
 * returns early when no user is set, and otherwise adds three Double results.
 */
package net.draterix.fm.actions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionResponse {

	private final Map<String, Object> results = new HashMap<String, Object>();

	private final List<String> errors = new ArrayList<String>();

	public boolean hasErrors() {
		return !errors.isEmpty();
	}

	public void addError(String error) {
		errors.add(error);
	}

	/** Null when the action gave no result under that name. */
	public Object getResult(String name) {
		return results.get(name);
	}

	public void addResult(String name, Object value) {
		// A second result under the same name replaces the first.
		results.put(name, value);
	}
}
