package psdi.plusc.app.pluscds.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.WFMbo;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * The data sheet's change-status set, kept in no table: its row holds the new status and a memo,
 * and saving the set applies them to the data sheet that owns it.
 */
public class PlusCDSChngStatusSet extends MboSet {
	public void save() throws MXException, RemoteException {
		MboRemote change = getMbo(0);
		if (change != null)
			((WFMbo) getOwner()).changeStatus(change.getString("status"), MXServer.getMXServer().getDate(), change.getString("memo"));
		reset();
	}
}
