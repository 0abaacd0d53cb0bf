// Stand-in of the host platform's status-bearing business object.
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.util.MXException;

public abstract class WFMbo extends Mbo {
	public WFMbo(MboSet ms) {
		super(ms);
	}

	protected abstract StatusHandler getStatusHandler();

	public abstract String getStatusListName();

	public String getInternalStatus() throws MXException, RemoteException {
		return getTranslator().toInternalString(getStatusListName(), getString("status"));
	}

	public void changeStatus(String status, Date date, String memo) throws MXException, RemoteException {
		getStatusHandler().changeStatus(getInternalStatus(), status, date, memo);
	}
}
