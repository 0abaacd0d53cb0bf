/*
 * Keeps an item and a tool record paired when the item is flagged as a tool. add clears the flag,
 * and init lets it be edited only while the item is new. save creates a PLUSCTOOL row for a new
 * flagged item and records its number in plusctoolnum. delete removes the matching TOOL row before
 * the item itself.
 */
package psdi.plusc.app.item;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plus.app.item.PlusItem;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusCItem extends PlusItem implements PlusCItemRemote {

	public PlusCItem(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	public void add() throws MXException, RemoteException {
		// Defaults the tool flag to false without running its validation or actions.
		setValue("pluscistool", false, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		super.add();
	}

	public void save() throws MXException, RemoteException {
		// Tool creation runs only on the first save of a new item; the flag is read-only on saved
		// items, so it cannot be switched on later.
		if (toBeAdded()) {
			if (getBoolean("pluscistool")) {
				MboSetRemote toolset = getMboSet("$tool", "TOOL");
				toolset.setQbeExactMatch(true);
				toolset.setQbe("toolnum", getString("itemnum"));
				toolset.reset();
				// With exact-match QBE, only a tool whose toolnum equals this itemnum counts, and
				// any such hit blocks the save.
				if (toolset.count()>0) {
					Object[] objarray = { getString("itemnum") };
					throw new MXApplicationException(
							"plusdsplan", 
							"PlusCToolNumExists1",
							objarray);
				} else {
					MboRemote tool = getMboSet("PLUSCTOOL").add();
					tool.setValue("toolnum", getString("itemnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
					tool.setValue("description", getString("description"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
					tool.setValue("toolqty", "1", NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
					tool.setValue("pluscitemnum", getString("itemnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
					setValue("plusctoolnum", getString("itemnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
				}
			}
		}
		super.save();
	}

	public void init() throws MXException {
		super.init();
		setFieldFlag("plusctoolnum", READONLY, true);
		if (toBeAdded()) {
			setFieldFlag("pluscistool", READONLY, false);
		} else {
			setFieldFlag("pluscistool", READONLY, true);
		}

	}

	public void delete(long accessModifier) throws MXException, RemoteException {
		canDelete();
		if (getBoolean("pluscistool")) {
			MboSetRemote toolset = getMboSet("$tool", "TOOL");
			toolset.setQbeExactMatch(true);
			toolset.setQbe("toolnum", getString("itemnum"));
			toolset.reset();
			MboRemote tool = toolset.getMbo(0);
			if (tool != null) {
				// The back-reference to the item is cleared before the tool is deleted.
				tool.setValue("pluscitemnum", "", NOACCESSCHECK);
				tool.delete();
			}
		}
		super.delete(accessModifier);
	}

}
