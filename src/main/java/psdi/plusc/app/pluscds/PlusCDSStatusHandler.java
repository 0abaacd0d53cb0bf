/*
 * Writes each status change onto the one data sheet it was built for, and adds a history row with
 * the status, date, user name and memo. Nothing is saved here; the data sheet's own save stores
 * both. Every write skips access checks, so read-only fields such as status still take the value.
 * On the sheet itself, validation and actions are skipped as well.
 */
package psdi.plusc.app.pluscds;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.StatusHandler;
import psdi.util.MXException;

/**
 * Changes a data sheet's status and status date and records the change in its status history.
 */
public class PlusCDSStatusHandler extends StatusHandler implements MboConstants {
	private final PlusCDS datasheet;

	public PlusCDSStatusHandler(PlusCDS datasheet) {
		this.datasheet = datasheet;
	}

	public void changeStatus(String currentStatus, String newStatus, Date date, String memo) throws MXException, RemoteException {
		datasheet.setValue("status", newStatus, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		datasheet.setValue("statusdate", date, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		MboRemote history = datasheet.getStatusHistory().add(NOACCESSCHECK);
		history.setValue("status", newStatus, NOACCESSCHECK);
		history.setValue("changedate", date, NOACCESSCHECK);
		history.setValue("changeby", datasheet.getUserInfo().getUserName(), NOACCESSCHECK);
		history.setValue("memo", memo, NOACCESSCHECK);
	}
}
