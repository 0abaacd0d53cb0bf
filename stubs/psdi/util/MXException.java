// Stand-in of the host platform's base error: it keeps the message group, key and parameters.
package psdi.util;

import java.util.Arrays;

public class MXException extends Exception {
	private final String group, key;
	private final Object[] params;

	public MXException(String group, String key, Object[] params) {
		super(group + "#" + key + (params == null ? "" : " " + Arrays.toString(params)));
		this.group = group;
		this.key = key;
		this.params = params;
	}

	public String getErrorGroup() { return group; }
	public String getErrorKey() { return key; }
	public Object[] getParameters() { return params; }
}
