// Stand-in of the host platform's asset, which the add-on's asset extends.
package psdi.plus.app.equipment;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.util.MXException;

public class PlusEquipment extends Mbo {
	public PlusEquipment(MboSet ms) {
		super(ms);
	}

	/** A copy of an asset takes a number of its own. */
	protected boolean skipCopyField(MboValueInfo mbvi) throws RemoteException, MXException {
		return mbvi.getName().equals("EQNUM");
	}
}
