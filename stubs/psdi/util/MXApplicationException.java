// Stand-in of the host platform's error for refused user actions.
package psdi.util;

public class MXApplicationException extends MXException {
	public MXApplicationException(String group, String key) {
		this(group, key, null);
	}

	public MXApplicationException(String group, String key, Object[] params) {
		super(group, key, params);
	}
}
