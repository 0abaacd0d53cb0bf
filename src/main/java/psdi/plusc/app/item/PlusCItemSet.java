/*
 * Makes every row the set creates a PlusCItem rather than a plain Mbo.
 */
package psdi.plusc.app.item;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusCItemSet extends MboSet {
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusCItem(ms);
	}
}
