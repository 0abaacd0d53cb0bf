/*
 * Makes every row the set creates a PlusCEquipment, so its rows can be cast to
 * PlusCEquipmentRemote.
 */
package psdi.plusc.app.equipment;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusCEquipmentSet extends MboSet {
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusCEquipment(ms);
	}
}
