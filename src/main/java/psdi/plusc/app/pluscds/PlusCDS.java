/*
 * Manages a datasheet under workflow and status control. init and initRelationship lock fields and
 * child sets once a saved sheet is historic, APPR or INACTIVE, and add stamps draft defaults.
 * delete, undelete and duplicate act on the same child relationships. duplicate leaves status,
 * workflow and audit fields behind through the shared skip list read by skipCopyField.
 * copyAcrossSite copies a sheet to another site only when both sites share PLUSCLOCALE, then fills
 * in instruments or loop points through copyDSInstrAndPoints.
 */
package psdi.plusc.app.pluscds;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashSet;

import psdi.app.doclink.DoclinksSet;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.StatusHandler;
import psdi.mbo.WFMbo;
import psdi.plusc.app.pluscds.virtual.PlusCDSChngStatusSet;
import psdi.server.AppService;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusCDS extends WFMbo implements PlusCDSRemote
{
	/**
	 * Upper-case names of fields left out of copies; one set shared by every instance and filled
	 * on first need.
	 */
	private static HashSet skipFieldCopy = new HashSet();
	private static volatile boolean isHashSetLoaded = false;

	public PlusCDS(MboSet ms) throws MXException, RemoteException 
	{
		super(ms);
	}

	public void init() throws MXException
	{
		super.init();
		try
		{
			setFieldEditibilityFlags();
		
			// dbupdate starts false on every load, and initRelationship relies on that to lock
			// child sets.
			setValue("dbupdate", false, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			if (isNull("viewasloop"))
				setValue("viewasloop", false, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			if (toBeAdded() == false) 
			{
				setFieldFlag(new String[] {"dsplannum"}, READONLY, true);
			}
		} 
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}

	protected void setFieldEditibilityFlags() throws MXException, RemoteException 
	{
		setAlwaysReadOnlyFields();
		
		if (toBeAdded())
			return;
		
		if (getBoolean("HistoryFlag")
				|| getInternalStatus().equalsIgnoreCase("APPR")
				|| getInternalStatus().equalsIgnoreCase("INACTIVE")) 
		{
			
			setFieldFlag(
					new String[] {"DESCRIPTION", "DS1", "DS2", "DS3", "DS4", "DS5", "DS6", 
							"DS7", "DS8", "DS9", "DS10", "DSPLANNUM"}, 
					READONLY, 
					true);
			// viewasloop is left editable even when the rest of the sheet is locked.
			setFieldFlag("viewasloop", READONLY, false);
		}
	}

	public void initRelationship(String relationName, MboSetRemote relatedSet) throws MXException,	RemoteException
	{
		super.initRelationship(relationName, relatedSet);
		
		// On a saved, locked sheet each child set turns read-only, except status changes, asset
		// links and doclinks, which stay editable.
		if(toBeAdded() == false && getBoolean("dbupdate") == false)
		{
			if(getBoolean("HistoryFlag") || getInternalStatus().equalsIgnoreCase("APPR") || getInternalStatus().equalsIgnoreCase("INACTIVE"))
			{
				if(!(relatedSet instanceof PlusCDSChngStatusSet) && !(relatedSet instanceof PlusCDSAssetsLinkSet) && !(relatedSet instanceof DoclinksSet))
					relatedSet.setFlag(READONLY, true);
			}
		}
	}

	public void add() throws MXException, RemoteException 
	{
		super.add();
		Date currentDate = ((AppService)getMboServer()).getMXServer().getDate();
		setValue("changeby", getUserInfo().getUserName(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		setValue("changedate", currentDate, NOACCESSCHECK);
		// Stores the external value that the PLUSCDSSTATUS list maps to internal DRAFT.
		setValue("status", getTranslator().toExternalDefaultValue("PLUSCDSSTATUS", "DRAFT"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		setValue("statusdate", currentDate, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		setValue("wfactive", false, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		setValue("historyflag", false, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}

	public void canDelete() throws MXException, RemoteException
	{
		if (this.toBeAdded())
			return;
		// A new, unsaved sheet skips all checks; a saved one needs no active workflow and no
		// positive WFID, and then must not be used by work orders or job plans.
		if (!getBoolean("WFActive") && (isNull("WFID") || getInt("WFID") <= 0)) 
		{
			if (getMboSet("PLUSCWODS").count(16) != 0)
				throw new MXApplicationException("plusdsplan", "DsNoDeleteOnWO");
			if (getMboSet("PLUSCJPDATASHEET").count(16) != 0)
				throw new MXApplicationException("plusdsplan", "DsNoDeleteOnJP");
		}
		else
			throw new MXApplicationException("plusdsplan", "DsNoDeleteWorkFlow");
	}

	public void delete(long accessModifier) throws MXException, RemoteException 
	{
		// The parent is marked first, then the five child relationships; undelete restores the
		// same five, so both lists must stay in step.
		super.delete(accessModifier);
		getMboSet("PLUSCDSINSTR").deleteAll(MboConstants.NOACCESSCHECK);
		getMboSet("PLUSCDSASSETSLINK").deleteAll(MboConstants.NOACCESSCHECK);
		getMboSet("PLUSCDSSTATUS").deleteAll(MboConstants.NOACCESSCHECK);
		getMboSet("DOCLINKS").deleteAll(MboConstants.NOACCESSCHECK);
		getMboSet("PLUSCJPDATASHEET").deleteAll(MboConstants.NOACCESSCHECK);
	}

	public void undelete() throws MXException, RemoteException 
	{
		super.undelete();
		getMboSet("PLUSCDSINSTR").undeleteAll();
		getMboSet("PLUSCDSASSETSLINK").undeleteAll();
		getMboSet("PLUSCDSSTATUS").undeleteAll();
		getMboSet("DOCLINKS").undeleteAll();
		getMboSet("PLUSCJPDATASHEET").undeleteAll();
	}

	public MboRemote duplicate() throws MXException, RemoteException
	{
		if (!isHashSetLoaded)
			loadSkipFieldCopyHashSet();
		
		// skipCopyField is consulted while fields are copied, so the list is loaded beforehand.
		MboRemote newdatasheet = copy();
		getMboSet("PLUSCDSASSETSLINK").copy(newdatasheet.getMboSet("PLUSCDSASSETSLINK"));
		getMboSet("DOCLINKS").copy(newdatasheet.getMboSet("DOCLINKS"));
		
		MboSetRemote instrSet = getMboSet("PLUSCDSINSTR");
		instrSet.copy(newdatasheet.getMboSet("PLUSCDSINSTR"));
		
		// Points are copied by position, pairing the i-th source instrument with the i-th new one,
		// so both sets must list instruments in the same order.
		for (int i = 0; i<instrSet.count(); ++i)
			instrSet.getMbo(i).getMboSet("PLUSCDSINSTRPOINTS").copy(
					newdatasheet.getMboSet("PLUSCDSINSTR").getMbo(i).getMboSet("PLUSCDSINSTRPOINTS"));
		
		// The duplicate always opens in instrument view, whatever the source shows.
		newdatasheet.setValue("viewasloop", false);
		
		return newdatasheet;
	}
	
	//use in coding to duplicate a datasheet into another
	// if the loop is true we need to copy the loop points and not the 
	// instrument points
	public MboRemote copyDSInstrAndPoints(MboRemote newdatasheet) throws MXException, RemoteException
	{
		MboSetRemote fromInstrSet = getMboSet("PLUSCDSINSTR");
		MboSetRemote toInstrSet = newdatasheet.getMboSet("PLUSCDSINSTR");
		MboRemote fromInstr = null;
		
		// Walks rows until getMbo returns null instead of using count.
		for(int i = 0; (fromInstr = fromInstrSet.getMbo(i)) != null; i++)	
		{
			//device
			fromInstr.copy(toInstrSet);
			
			// Instrument points are copied only for instrument view; in loop view the loop points
			// below are copied instead, never both.
			if (newdatasheet.getBoolean("viewasloop") == false)
			{
				//device point
				MboSetRemote fromInstrPtSet = fromInstr.getMboSet("PLUSCDSINSTRPOINTS");
				// Takes the points set from the target set's current row, which the code treats as
				// the instrument just copied.
				MboSetRemote toInstrPtSet = toInstrSet.getMbo().getMboSet("PLUSCDSINSTRPOINTS");
				MboRemote fromInstrPt = null;
				
				for(int j = 0; (fromInstrPt = fromInstrPtSet.getMbo(j)) != null; j++)
				{
					fromInstrPt.copy(toInstrPtSet);
				}
			}
		}
		
		if (newdatasheet.getBoolean("viewasloop"))
		{
			MboSetRemote fromLoopPt = getMboSet("PLUSCDSLOOPPOINTS");
			MboSetRemote toLoopPt = newdatasheet.getMboSet("PLUSCDSLOOPPOINTS");
			MboRemote nextFromLoopPt = null;
			
			for(int i = 0; (nextFromLoopPt = fromLoopPt.getMbo(i)) != null; i++)	
			{
				nextFromLoopPt.copy(toLoopPt);
			}
			
		}
		
		return newdatasheet;
	}

	/**
	 * synchronized so concurrent first loads cannot corrupt the HashSet; the volatile flag is set
	 * last, so a reader that sees true finds the set already filled.
	 */
	private static synchronized void loadSkipFieldCopyHashSet() throws MXException,RemoteException
	{
		skipFieldCopy.add("DSPLANNUM");
		skipFieldCopy.add("HISTORYFLAG");
		skipFieldCopy.add("STATUS");
		skipFieldCopy.add("STATUSDATE");
		skipFieldCopy.add("CHANGEDATE");
		skipFieldCopy.add("CHANGEBY");
		skipFieldCopy.add("REPORTDATE");
		skipFieldCopy.add("REPORTEDBY");
		skipFieldCopy.add("WFACTIVE");
		skipFieldCopy.add("WFID");
		isHashSetLoaded = true;
	}

	protected boolean skipCopyField(MboValueInfo mboinfo) throws RemoteException, MXException
	{
	    if (!isHashSetLoaded)
	        loadSkipFieldCopyHashSet();
	    
	    // For example, a field named STATUS is skipped, while DESCRIPTION is copied.
	    if(skipFieldCopy.contains(mboinfo.getName()) == true)
	    	return true;
		else
			return false;
	}

	protected StatusHandler getStatusHandler() 
	{
		return new PlusCDSStatusHandler(this);
	}
	protected MboSetRemote getStatusHistory() throws MXException, RemoteException
	{
		return getMboSet("PLUSCDSSTATUS");
	}

	public String getStatusListName() {
		return "PLUSCDSSTATUS";
	}
	
	private void setAlwaysReadOnlyFields() throws MXException, RemoteException
	{
		// These fields are only ever set by code (add, modify, status and workflow), never by the
		// user.
		setFieldFlag(new String[] { "changeby", "changedate", "statusdate", "status", "wfactive", "wfid", "historyflag" }, READONLY, true);
	}
	public MboRemote copyAcrossSite(MboSetRemote toSet, String toSiteId) throws MXException, RemoteException
	{
		MboRemote retMbo = copy(toSet);
		//validate that the current and target site have the same locale.
			String localSiteIdHold = getUserInfo().getSite();
			// Reads PLUSCLOCALE for the user's own site, then briefly switches the user to the
			// target site to read it there.
			String localLocale = getMboServer().getMaxVar().getString("PLUSCLOCALE",getUserInfo());
			
			getUserInfo().setSite(toSiteId);
			String remoteLocale = getMboServer().getMaxVar().getString("PLUSCLOCALE",getUserInfo());
			//reset back
			getUserInfo().setSite(localSiteIdHold);
			// For example, if site A's locale is en_US and site B's is fr_FR, SiteHaveDiffLocales
			// is raised with both sites and both locales, and nothing is returned.
			if (!localLocale.equalsIgnoreCase(remoteLocale))		
			{
				Object objarray[] = {localSiteIdHold,localLocale,toSiteId,remoteLocale};
				throw new MXApplicationException("plusdsplan", "SiteHaveDiffLocales", objarray);
				
			}
		
			// The copy keeps the same dsplannum and is moved to the target site without
			// validation.
			retMbo.setValue("dsplannum", getString("dsplannum"),NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			retMbo.setValue("SITEID", toSiteId,NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		
		//Now copy over the instruments and their points
		copyDSInstrAndPoints(retMbo);
		return retMbo;
	}
	
	/**
	 * A per-instance flag, so changedate and changeby are stamped on the first modify only, not on
	 * every later field change.
	 */
	private boolean isModified = false;
	public void modify() throws MXException, RemoteException 
	{
		if (isModified == false)
		{
			isModified = true;
			setValue("changedate", MXServer.getMXServer().getDate(), NOACCESSCHECK);
			setValue("changeby", getUserInfo().getUserName(), NOACCESSCHECK);
		}	
	}

	
}
