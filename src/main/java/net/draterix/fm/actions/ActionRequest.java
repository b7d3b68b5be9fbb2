/*
 * Carries the user an action works for; GetNetWorthAction reads only the user and answers with an
 * error when it is null.
 */
package net.draterix.fm.actions;

import net.draterix.fm.entity.beans.User;

public class ActionRequest {

	private String actionName;

	private User user;

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
