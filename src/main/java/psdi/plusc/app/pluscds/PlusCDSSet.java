/*
 * Makes every row the set creates a PlusCDS, which the tests cast to PlusCDSRemote.
 */
package psdi.plusc.app.pluscds;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusCDSSet extends MboSet {
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusCDS(ms);
	}
}
