// Stand-in of the host platform's signed-in user: a user name and the current site.
package psdi.security;

public class UserInfo {
	private final String userName;
	private String site;

	public UserInfo(String userName, String site) {
		this.userName = userName;
		this.site = site;
	}

	public String getUserName() { return userName; }
	public String getSite() { return site; }
	public void setSite(String site) { this.site = site; }
}
