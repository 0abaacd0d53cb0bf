// Stand-in of the host platform's base error: its message shows the group, key and parameters.
package psdi.util;

import java.util.Arrays;

public class MXException extends Exception {
	private final String key;

	public MXException(String group, String key, Object[] params) {
		super(group + "#" + key + (params == null ? "" : " " + Arrays.toString(params)));
		this.key = key;
	}

	public String getErrorKey() {
		return key;
	}
}
