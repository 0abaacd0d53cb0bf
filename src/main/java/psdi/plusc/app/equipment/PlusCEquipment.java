/*
 * Extends the equipment business object with tool handling. New assets start with four flags
 * cleared, and a child of a tool asset copies the parent's tool and MTE flags. Saving creates or
 * updates a companion TOOL record whose number equals the asset number, and restamps data sheet
 * links with the current eqnum. Query helpers rebuild a caller's set to list work orders, data
 * sheet work orders or spot checks for this asset, each within an optional date range read from
 * the asset's own fields. Deleting removes the matching tool record first, and duplicating carries
 * the data sheet links across.
 */
package psdi.plusc.app.equipment;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.pm.PMRemote;
import psdi.app.pm.PMSetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PlusCEquipment extends psdi.plus.app.equipment.PlusEquipment implements PlusCEquipmentRemote {

	public PlusCEquipment(psdi.mbo.MboSet mboset) throws psdi.util.MXException, java.rmi.RemoteException {
		super(mboset);
	}

	public void add() throws psdi.util.MXException, java.rmi.RemoteException {
		// The four flags are cleared before the parent's add runs, and
		// NOACCESSCHECK|NOVALIDATION_AND_NOACTION writes them without access checks, field
		// validation or actions.
		this.setValue("pluscistool", false, psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
		this.setValue("pluscisinhousecal", false, psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
		this.setValue("pluscismte", false, psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
		this.setValue("plusciscontam", false, psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
			
		super.add();
		// a child of a tool asset inherits the tool and MTE flags
		if (isInChildSubSet())
		{
			// isInChildSubSet has already confirmed the owner implements PlusCEquipmentRemote, so
			// it is cast to the concrete class here to read its flags.
			PlusCEquipment pe = (PlusCEquipment) this.getOwner();
			// MTE is copied only when the parent is a tool: a tool parent with pluscismte=true
			// yields a child with both flags true, while under a non-tool parent both flags stay
			// false from the defaults above.
			if (pe.getBoolean("pluscistool"))
			{
				this.setValue("pluscistool", true, psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
				this.setValue("pluscismte", pe.getBoolean("pluscismte"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
			}
		}
	}
	
	public void save() throws psdi.util.MXException, java.rmi.RemoteException {
		// keep the linked tool record in step with this asset
		if (!toBeAdded() && getBoolean("pluscistool"))
		{
			
			// Takes the first record of the PLUSCTOOL relationship; the null check covers a tool
			// asset that has no linked tool record.
			MboRemote toolmbo = getMboSet("PLUSCTOOL").getMbo(0);
			if (toolmbo != null)
			{
				toolmbo.setValue("pluscsiteid", this.getString("siteid"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
				// Vendor is pushed only when the tool's OUTSIDE flag is false, so an outside tool
				// keeps its own vendor.
				if (!toolmbo.getBoolean("OUTSIDE"))
					toolmbo.setValue("vendor", this.getString("vendor"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
					
				toolmbo.setValue("pluscserialnum", this.getString("serialnum"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
				toolmbo.setValue("pluscismte", this.getString("pluscismte"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
				toolmbo.setValue("plusctoolstatus", this.getString("plusctoolstatus"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
			}
		}
		
		
		
		if(toBeAdded()) {
			boolean isTool = false;
			if(!isNull("itemnum"))
			{
				// An item marked PLUSCISTOOL makes the asset a tool even if the flag was not
				// ticked by hand.
				if (this.getMboSet("ITEM").getMbo(0).getBoolean("PLUSCISTOOL"))
				{
					isTool = true;
					this.setValue("pluscistool", true, psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
				}
			}
			// a new tool asset creates its own tool record
			if (getBoolean("pluscistool"))
			{
				// A separately named "$tool" set with exact-match QBE finds any tool whose toolnum
				// equals this eqnum without touching the PLUSCTOOL relationship set.
				MboSetRemote mbset = getMboSet("$tool", "TOOL");
				mbset.setQbeExactMatch(true);
				mbset.setQbe("toolnum", this.getString("eqnum"));
				mbset.reset();
				// A clash aborts the save before any tool or link is written: if eqnum "P100"
				// already exists as a toolnum, the error is raised with "P100" as its parameter.
				if (mbset.count() > 0)
				{
					Object params[] = new Object [1];
					params[0] = getString("eqnum");
					throw new psdi.util.MXApplicationException("plusdsplan", "PlusCToolNumExists", params);
				}
				
				// The new tool takes the asset's number as toolnum, points back through
				// plusceqnum, and always starts with a quantity of 1.
				MboRemote toolmbo = getMboSet("PLUSCTOOL").add(psdi.mbo.MboConstants.NOACCESSCHECK);
				toolmbo.setValue("toolnum", this.getString("eqnum"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
				toolmbo.setValue("pluscsiteid", this.getString("siteid"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
				toolmbo.setValue("description", this.getString("description"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
				toolmbo.setValue("toolqty", "1", psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
				toolmbo.setValue("plusceqnum", this.getString("eqnum"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
				if (!toolmbo.getBoolean("OUTSIDE"))
					toolmbo.setValue("vendor", this.getString("vendor"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
					
				toolmbo.setValue("pluscserialnum", this.getString("serialnum"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
				toolmbo.setValue("pluscismte", this.getString("pluscismte"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
				toolmbo.setValue("plusctoolstatus", this.getString("plusctoolstatus"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
				// plusctoolnum records the link on the asset side; init keeps this field
				// read-only.
				this.setValue("plusctoolnum", this.getString("eqnum"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
			}
			
		}
		
		
		
		
		
		
		// Every data sheet link is restamped with the eqnum current at save time, so links follow
		// the asset number even if it changed.
		MboSetRemote mbset = getMboSet("PLUSCDSASSETSLINK");

		for (int i = mbset.count() - 1; i >= 0; i--) {
			MboRemote link = mbset.getMbo(i);
			System.out.println("............"+this.getString("eqnum"));
			link.setValue("eqnum", this.getString("eqnum"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
		}
		
		// The parent save runs last, after the tool record and links have been prepared.
		super.save();
		
		
	}

	public void init() throws psdi.util.MXException {
		
		super.init();
		// plusctoolnum is always read-only, and pluscistool is editable only while the asset is
		// being added, so tool status is fixed once the asset exists.
		setFieldFlag("plusctoolnum", psdi.mbo.MboConstants.READONLY, true);
		
		if (toBeAdded())
			this.setFieldFlag("pluscistool", psdi.mbo.MboConstants.READONLY, false);
		else
			this.setFieldFlag("pluscistool", psdi.mbo.MboConstants.READONLY, true);
		
	}

	public void queryToolWoActuals(MboSetRemote mbsrWOs) throws psdi.util.MXException, java.rmi.RemoteException {
		if (!isNull("fromDate") && !isNull("toDate"))
		{
			Date startdate = getDate("fromDate");
			Date enddate = getDate("toDate");
			// The order check applies only when both dates are set; equal dates pass because
			// before() is strict.
			if (enddate.before(startdate))
			{
				throw new psdi.util.MXApplicationException("plusdsplan", "ToAfterStart");
			}	
		}
		
		// Selects work orders referenced by tool transactions whose TOOLNUM is this asset's
		// number; placeholder :2 appears twice and both uses are filled by the single
		// setObject(2).
		String sql = " wonum in (SELECT DISTINCT REFWO FROM TOOLTRANS WHERE TOOLNUM = :1 AND SITEID = :2  ) ";
		sql = sql + " AND SITEID = :2  ";
		
		if (!isNull("fromDate"))
		{
			// Date bounds are inclusive and are written into the text via getTimestampFunction,
			// not bound as parameters.
			sql = sql + " and ACTFINISH >= " + psdi.mbo.SqlFormat.getTimestampFunction(getDate("fromDate"));
		}
		
		if (!isNull("toDate"))
		{
			sql = sql + " and ACTFINISH <= " + psdi.mbo.SqlFormat.getTimestampFunction(getDate("toDate"));
		}
		
		psdi.mbo.SqlFormat sqf = new psdi.mbo.SqlFormat(this.getUserInfo(), sql);
		sqf.setObject(1, "EQUIPMENT", "EQNUM", this.getString("eqnum"));
		// The site comes from the logged-in user's info, not from the asset's own siteid.
		sqf.setObject(2, "SITE", "SITEID", this.getUserInfo().getSite());
		
		// Clearing the user where clause and QBE leaves the relationship as the only filter, and
		// reset then re-runs the query.
		mbsrWOs.setUserWhere("");
		mbsrWOs.resetQbe();
		mbsrWOs.setRelationship(sqf.format());

		mbsrWOs.reset();
	}

	/**
	 * Uses fromDate2/toDate2, the same range fields read by querySpotChecks.
	 */
	public void queryDataSheets(MboSetRemote mbsrWODS) throws psdi.util.MXException, java.rmi.RemoteException {
		if (!isNull("fromDate2") && !isNull("toDate2"))
		{
			Date startdate = getDate("fromDate2");
			Date enddate = getDate("toDate2");
			if (enddate.before(startdate))
			{
				throw new psdi.util.MXApplicationException("plusdsplan", "ToAfterStart");
			}	
		}
		
		// :1 filters the outer set and :2 the subquery; both are bound to the user's site, while
		// :3 matches the data sheet rows for this asset.
		String sql = " siteid=:1 and wonum in (SELECT WO.WONUM FROM WORKORDER WO, PLUSCWODS INSTR " + 
		 		" WHERE WO.WONUM = INSTR.WONUM AND WO.SITEID = :2 AND INSTR.SITEID = WO.SITEID AND  INSTR.EQNUM = :3 ";
		
		if (!isNull("fromDate2"))
		{
			sql = sql + " AND WO.ACTFINISH >= " + psdi.mbo.SqlFormat.getTimestampFunction(getDate("fromDate2"));
		}
		
		if (!isNull("toDate2"))
		{
			sql = sql + " AND WO.ACTFINISH <= " + psdi.mbo.SqlFormat.getTimestampFunction(getDate("toDate2"));
		}
		
		// Closes the subquery, so the date bounds above apply inside it, and keeps only work
		// orders that have an actual finish.
		sql = sql + " AND WO.ACTFINISH IS NOT NULL  )";
		psdi.mbo.SqlFormat sqf = new psdi.mbo.SqlFormat(this.getUserInfo(), sql);
		sqf.setObject(1, "SITE", "SITEID", this.getUserInfo().getSite());
		sqf.setObject(2, "SITE", "SITEID", this.getUserInfo().getSite());
		sqf.setObject(3, "EQUIPMENT", "EQNUM", this.getString("eqnum"));
		
		
		mbsrWODS.setUserWhere("");
		mbsrWODS.resetQbe();
		mbsrWODS.setRelationship(sqf.format());

		mbsrWODS.reset();
	}

	public void querySpotChecks(MboSetRemote mbsrSpotChecks) throws psdi.util.MXException, java.rmi.RemoteException {
		if (!isNull("fromDate2") && !isNull("toDate2"))
		{
			Date startdate = getDate("fromDate2");
			Date enddate = getDate("toDate2");
			if (enddate.before(startdate))
			{
				throw new psdi.util.MXApplicationException("plusdsplan", "ToAfterStart");
			}	
		}
		
		// Spot checks are matched by toolnum equal to this asset's eqnum, the same number save
		// gives the companion tool.
		String sql = " siteid=:1 and toolnum=:2 ";
		
		if (!isNull("fromDate2"))
		{
			sql = sql + " AND CHECKDATE >= " + psdi.mbo.SqlFormat.getTimestampFunction(getDate("fromDate2"));
		}
		
		if (!isNull("toDate2"))
		{
			sql = sql + " AND CHECKDATE <= " + psdi.mbo.SqlFormat.getTimestampFunction(getDate("toDate2"));
		}
		
		sql = sql + " AND CHECKDATE IS NOT NULL ";
		psdi.mbo.SqlFormat sqf = new psdi.mbo.SqlFormat(this.getUserInfo(), sql);
		sqf.setObject(1, "SITE", "SITEID", this.getUserInfo().getSite());
		sqf.setObject(2, "TOOL", "TOOLNUM", this.getString("eqnum"));
		
		
		mbsrSpotChecks.setUserWhere("");
		mbsrSpotChecks.resetQbe();
		mbsrSpotChecks.setRelationship(sqf.format());

		mbsrSpotChecks.reset();
	}

	/**
	 * Returns true only when the owner is another equipment object of this kind, that is, when
	 * this record sits in a child set of an asset.
	 */
	boolean isInChildSubSet() throws psdi.util.MXException, java.rmi.RemoteException {
		MboRemote mbrOwner = this.getOwner();
		if (mbrOwner != null)
			return (mbrOwner instanceof PlusCEquipmentRemote);
		else
			return false;
	}

	/**
	 * Returns the next date of the first PM in the PM relationship whose work type matches the
	 * PLUSCWORKTYPECAL variable, or null when there is none.
	 */
	public Date calculateNextCalDueDate() throws psdi.util.MXException, java.rmi.RemoteException {
		PMSetRemote pms = (PMSetRemote) this.getMboSet("PM");
		pms.setQbe("WORKTYPE", this.getMboServer().getMaxVar().getString("PLUSCWORKTYPECAL", this.getUserInfo()));
		pms.reset();
		if (!pms.isEmpty())
		{
			PMRemote pmr = (PMRemote) pms.getMbo(0);
			return pmr.getDate("nextdate");
		}
		return null;
	}

	public void delete(long accessModifier) throws MXException, RemoteException {
		// canDelete runs before anything is changed, so a refused delete leaves the tool record
		// untouched.
		canDelete();
		
		if (this.getBoolean("pluscistool"))
		{
			MboSetRemote mbset = getMboSet("$tool", "TOOL");
			mbset.setQbeExactMatch(true);
			mbset.setQbe("toolnum", this.getString("eqnum"));
			mbset.reset();
			MboRemote toolmbo = mbset.getMbo(0);
			if (toolmbo != null)
			{
				// plusceqnum is cleared before the tool record is deleted, and the asset itself is
				// deleted only afterwards.
				toolmbo.setValue("plusceqnum", "", psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
				toolmbo.delete();
			}
		}
		
		super.delete(accessModifier);
	}

	public MboRemote duplicate() throws MXException, RemoteException {
		MboRemote newmbr = super.duplicate();
		MboSetRemote newset = newmbr.getMboSet("PLUSCDSASSETSLINK");
		MboSetRemote myset = this.getMboSet("PLUSCDSASSETSLINK");
		// Links are copied to the new asset, and dsplannum is then set pairwise by index, which
		// relies on the copy keeping the source order.
		myset.copy(newset);
		for (int i = newset.count() - 1; i >= 0; i--) {
			MboRemote newlink = newset.getMbo(i);
			MboRemote mylink = myset.getMbo(i);
			newlink.setValue("dsplannum", mylink.getString("dsplannum"), psdi.mbo.MboConstants.NOACCESSCHECK | psdi.mbo.MboConstants.NOVALIDATION_AND_NOACTION);
		}
		
		// The copy's tool flag is made read-only, as it is for an existing asset.
		newmbr.setFieldFlag("pluscistool", psdi.mbo.MboConstants.READONLY, true);
		
		return newmbr;
	}
	
	protected boolean skipCopyField(psdi.mbo.MboValueInfo mbvi) throws java.rmi.RemoteException, psdi.util.MXException {
		// PLUSCTOOLSTATUS is never copied to a duplicate; every other field is left to the
		// parent's rule.
		if (mbvi.getName().equalsIgnoreCase("PLUSCTOOLSTATUS"))
			return true;
		else
			return super.skipCopyField(mbvi);
	}

}
