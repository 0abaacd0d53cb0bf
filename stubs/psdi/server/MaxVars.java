// Stand-in of the host platform's settings: a site's own row, else the default row (no site).
package psdi.server;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import psdi.security.UserInfo;

public class MaxVars {
	public String getString(String varName, UserInfo userInfo) throws RemoteException {
		List<Map<String, Object>> rows = MXServer.getMXServer().query("select varvalue from maxvars where varname = ?"
				+ " and (siteid = ? or siteid is null) order by siteid nulls last", varName.toUpperCase(), userInfo.getSite());
		return rows.isEmpty() ? "" : Objects.toString(rows.get(0).get("VARVALUE"), "");
	}
}
