/*
 * Declares the data sheet's two copy calls, one onto another sheet and one into a set for another
 * site; each returns the new row.
 */
package psdi.plusc.app.pluscds;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface PlusCDSRemote extends MboRemote {
	public MboRemote copyDSInstrAndPoints(MboRemote newdatasheet) throws MXException, RemoteException;

	public MboRemote copyAcrossSite(MboSetRemote toSet, String toSiteId) throws MXException, RemoteException;
}
