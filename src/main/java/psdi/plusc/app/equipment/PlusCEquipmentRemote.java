/*
 * Declares the asset's remote calls: three fill a set that the caller passes in with related rows,
 * and one computes the next calibration due date; AssetQueryTest pins down what each returns.
 */
package psdi.plusc.app.equipment;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface PlusCEquipmentRemote extends MboRemote {
	public void queryToolWoActuals(MboSetRemote mbsrWOs) throws MXException, RemoteException;

	public void queryDataSheets(MboSetRemote mbsrWODS) throws MXException, RemoteException;

	public void querySpotChecks(MboSetRemote mbsrSpotChecks) throws MXException, RemoteException;

	public Date calculateNextCalDueDate() throws MXException, RemoteException;
}
