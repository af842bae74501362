package me.almeza.kandroid.model;

/**
 * The logged-in user: user id and session token, as stored in the "GJB" preferences.
 */
public class UserToken {

	private String userId;
	private String token;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
