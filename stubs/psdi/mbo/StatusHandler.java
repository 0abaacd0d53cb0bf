// Stand-in of the host platform's status handler: the object that carries out a status change.
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.util.MXException;

public abstract class StatusHandler {
	public abstract void changeStatus(String currentStatus, String newStatus, Date date, String memo) throws MXException, RemoteException;
}
