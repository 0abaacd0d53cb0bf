// Stand-in of the host platform's SQL formatter: fills each :1, :2, ... outside quotes with its
// value as a quoted literal.
package psdi.mbo;

import java.sql.Timestamp;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import psdi.security.UserInfo;

public class SqlFormat {
	private static final Pattern TOKEN = Pattern.compile("'[^']*'|:(\\d+)");
	private final String sql;
	private final Map<Integer, String> values = new HashMap<>();

	public SqlFormat(UserInfo userInfo, String sql) {
		this.sql = sql;
	}

	/**
	 * The object and attribute names are ignored, so every value is quoted as text. The platform's
	 * formatter formats each value by the attribute's type.
	 */
	public void setObject(int index, String objectName, String attribute, String value) {
		values.put(index, value);
	}

	public String format() {
		return TOKEN.matcher(sql).replaceAll(m -> Matcher.quoteReplacement(m.group(1) == null ? m.group()
				: "'" + values.get(Integer.parseInt(m.group(1))).replace("'", "''") + "'"));
	}

	public static String getTimestampFunction(Date date) {
		return "TIMESTAMP '" + new Timestamp(date.getTime()) + "'";
	}
}
