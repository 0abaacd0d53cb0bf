/*
 * Tests a data sheet's rules through its saved rows: defaults and locked fields, change stamps,
 * status changes with history, and what an approved sheet still lets through. It also covers
 * delete refusals and cascade, duplicate, and copy to another site. The helpers save a sheet at S1
 * and back-date its stamps by SQL, so a later stamp proves the code set it. The assertions query
 * the tables, so they check what saving wrote rather than what the objects hold.
 */
package psdi.plusc.app;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusc.app.pluscds.PlusCDSRemote;

public class DataSheetTest extends HostTest {
	/**
	 * Old enough that any stamp set during a run falls after it.
	 */
	static final Date OLD = day("2020-01-01");

	/**
	 * Returns a freshly found set rather than the added row, so the caller edits the stored sheet
	 * with its back-dated stamps.
	 */
	static MboSetRemote sheet(String dsplannum) throws Exception {
		MboSetRemote sheets = open("PLUSCDS");
		set(sheets.add(), "dsplannum", dsplannum, "siteid", "S1");
		sheets.save();
		exec("update pluscds set changeby = ?, changedate = ?, statusdate = ? where dsplannum = ?", "OLD", OLD, OLD, dsplannum);
		return find("PLUSCDS", "dsplannum", dsplannum);
	}

	/**
	 * Adds two instruments with points 1A, 1B, 2A and 2B, and one row each of loop points, asset
	 * links and attachments, all stored by the single save at the end.
	 */
	static MboSetRemote filled(String dsplannum, String viewasloop) throws Exception {
		MboSetRemote sheets = sheet(dsplannum);
		sheets.getMbo(0).setValue("viewasloop", viewasloop);
		for (String number : List.of("1", "2")) {
			MboRemote instrument = set(sheets.getMbo(0).getMboSet("PLUSCDSINSTR").add(), "instrnum", number);
			for (String point : List.of("A", "B"))
				set(instrument.getMboSet("PLUSCDSINSTRPOINTS").add(), "point", number + point);
		}
		for (String child : List.of("PLUSCDSLOOPPOINTS", "PLUSCDSASSETSLINK", "DOCLINKS"))
			sheets.getMbo(0).getMboSet(child).add();
		sheets.save();
		return sheets;
	}

	/**
	 * One count per table, in the order given; each table named must have dsplannum and siteid
	 * columns.
	 */
	static List<Integer> counts(String dsplannum, String siteid, String... tables) throws Exception {
		List<Integer> counts = new ArrayList<>();
		for (String table : tables)
			counts.add(rows("select id from " + table + " where dsplannum = ? and siteid = ?", dsplannum, siteid).size());
		return counts;
	}

	/**
	 * The change set's save applies the status and a history row to the sheet; only the sheet's
	 * save that follows stores them.
	 */
	static void changeStatus(MboSetRemote sheets, String status) throws Exception {
		MboSetRemote change = sheets.getMbo(0).getMboSet("PLUSCDSCHNGSTATUS");
		set(change.add(), "status", status, "memo", "to " + status);
		change.save();
		sheets.save();
	}

	@Test
	public void newSheetIsADraftOfTheUserWithItsStampsLocked() throws Exception {
		// One millisecond back, so a stamp made in the same millisecond still counts as after
		// start.
		Date start = new Date(System.currentTimeMillis() - 1);
		MboRemote sheet = open("PLUSCDS").add();
		assertEquals("DRAFT TESTER N N N", String.join(" ", sheet.getString("status"), sheet.getString("changeby"),
				sheet.getString("wfactive"), sheet.getString("historyflag"), sheet.getString("viewasloop")));
		assertTrue(sheet.getDate("changedate").after(start) && sheet.getDate("statusdate").after(start));
		for (String field : List.of("changeby", "changedate", "statusdate", "status", "wfactive", "wfid", "historyflag"))
			refused("readonly", () -> sheet.setValue(field, "X"));
	}

	@Test
	public void firstEditOfASavedSheetStampsTheChange() throws Exception {
		MboSetRemote sheets = sheet("DE");
		sheets.getMbo(0).setValue("description", "edited");
		sheets.save();
		assertEquals(1, rows("select id from pluscds where changeby = ? and changedate > ? and dsplannum = ?", "TESTER", OLD, "DE").size());
	}

	@Test
	public void changeStatusSetChangesTheStatusAndRecordsItsHistory() throws Exception {
		changeStatus(sheet("DC"), "APPR");
		assertEquals(1, rows("select id from pluscds where status = ? and statusdate > ? and dsplannum = ?", "APPR", OLD, "DC").size());
		// Expects one history row carrying the change row's memo and the test user; the query
		// returns column names in upper case.
		assertEquals(List.of(Map.of("STATUS", "APPR", "MEMO", "to APPR", "CHANGEBY", "TESTER")),
				rows("select status, memo, changeby from pluscdsstatus where dsplannum = ? and siteid = ?", "DC", "S1"));
	}

	@Test
	public void approvedSheetIsFrozenButForLoopViewStatusAssetLinksAndAttachments() throws Exception {
		changeStatus(sheet("DF"), "APPR");
		MboSetRemote sheets = find("PLUSCDS", "dsplannum", "DF");
		MboRemote sheet = sheets.getMbo(0);
		sheet.setValue("viewasloop", "Y");
		refused("readonly", () -> sheet.setValue("description", "X"));
		refused("readonly", () -> sheet.setValue("dsplannum", "X"));
		refused("readonly", () -> sheet.getMboSet("PLUSCDSINSTR").add());
		sheet.getMboSet("PLUSCDSASSETSLINK").add();
		sheet.getMboSet("DOCLINKS").add();
		// A status change still works on the frozen sheet. The counts show that the link and
		// attachment added while frozen were stored, along with two history rows, APPR then
		// INACTIVE.
		changeStatus(sheets, "INACTIVE");
		assertEquals(List.of(1, 1, 1, 2), counts("DF", "S1", "pluscds", "pluscdsassetslink", "doclinks", "pluscdsstatus"));
		assertEquals(1, rows("select id from pluscds where status = ? and viewasloop and dsplannum = ?", "INACTIVE", "DF").size());
	}

	@Test
	public void deleteIsRefusedInWorkflowOrWhileAWorkOrderOrJobPlanUsesTheSheet() throws Exception {
		for (String dsplannum : List.of("DW1", "DW2", "DW3", "DW4"))
			sheet(dsplannum);
		// DW1 has the active flag and DW2 only a workflow id; both expect the workflow key.
		exec("update pluscds set wfactive = ? where dsplannum = ?", true, "DW1");
		exec("update pluscds set wfid = ? where dsplannum = ?", 5, "DW2");
		exec("insert into pluscwods (dsplannum, siteid) values (?, ?)", "DW3", "S1");
		exec("insert into pluscjpdatasheet (dsplannum, siteid) values (?, ?)", "DW4", "S1");
		String[] keys = {"DsNoDeleteWorkFlow", "DsNoDeleteWorkFlow", "DsNoDeleteOnWO", "DsNoDeleteOnJP"};
		for (int i = 0; i < 4; i++) {
			MboRemote sheet = find("PLUSCDS", "dsplannum", "DW" + (i + 1)).getMbo(0);
			refused(keys[i], sheet::delete);
		}
	}

	@Test
	public void deleteTakesTheSheetsChildrenAlongAndUndeleteBringsThemBack() throws Exception {
		MboSetRemote sheets = filled("DD", "N");
		String[] tables = {"pluscds", "pluscdsinstr", "pluscdsassetslink", "pluscdsstatus", "doclinks"};
		changeStatus(sheets, "DRAFT");
		sheets.getMbo(0).delete();
		// Undelete before the save cancels the delete, so the later edit and save keep the sheet
		// and all its children (1, 2, 1, 1, 1).
		sheets.getMbo(0).undelete();
		sheets.getMbo(0).setValue("description", "kept");
		sheets.save();
		assertEquals(List.of(1, 2, 1, 1, 1), counts("DD", "S1", tables));
		sheets.getMbo(0).delete();
		sheets.save();
		assertEquals(List.of(0, 0, 0, 0, 0), counts("DD", "S1", tables));
	}

	@Test
	public void duplicateLeavesTheSkippedFieldsAndCopiesInstrumentsPointsLinksAndAttachments() throws Exception {
		filled("DU", "Y");
		exec("update pluscds set status = ?, historyflag = ?, wfid = ? where dsplannum = ?", "APPR", true, 7, "DU");
		MboSetRemote sheets = find("PLUSCDS", "dsplannum", "DU");
		MboRemote copy = sheets.getMbo(0).duplicate();
		// The copy has no number, goes back to DRAFT, clears the history flag and workflow id, and
		// resets viewasloop to N although the source has Y.
		assertEquals("|DRAFT|N||N", String.join("|", copy.getString("dsplannum"), copy.getString("status"), copy.getString("historyflag"),
				copy.getString("wfid"), copy.getString("viewasloop")));
		// The copy sits in the same set as its source and needs its own number before that set is
		// saved.
		copy.setValue("dsplannum", "DU2");
		sheets.save();
		String[] tables = {"pluscdsinstr", "pluscdsinstrpoints", "pluscdsassetslink", "doclinks"};
		assertEquals(List.of(2, 4, 1, 1), counts("DU", "S1", tables));
		assertEquals(List.of(2, 4, 1, 1), counts("DU2", "S1", tables));
		String points = "select instrnum, point from pluscdsinstrpoints where dsplannum = ? order by id";
		// Points are compared in id order, so the copy must write them in the source's order with
		// the same instrument numbers.
		assertEquals(rows(points, "DU"), rows(points, "DU2"));
	}

	@Test
	public void copyAcrossSiteNeedsTheSameLocaleAndTakesInstrumentsWithPointsOrLoopPoints() throws Exception {
		// Only S3 gets a locale setting, so S1 and S2 count as alike and S3 as different.
		exec("insert into maxvars values (?, ?, ?)", "PLUSCLOCALE", "S3", "de_DE");
		MboSetRemote target = open("PLUSCDS");
		PlusCDSRemote instruments = (PlusCDSRemote) filled("DX", "N").getMbo(0), loop = (PlusCDSRemote) filled("DL", "Y").getMbo(0);
		refused("SiteHaveDiffLocales", () -> instruments.copyAcrossSite(target, "S3"));
		// The refused copy must leave the user's own site at S1.
		assertEquals("S1", USER.getSite());
		target.reset();
		instruments.copyAcrossSite(target, "S2");
		loop.copyAcrossSite(target, "S2");
		target.save();
		String[] tables = {"pluscds", "pluscdsinstr", "pluscdsinstrpoints", "pluscdslooppoints"};
		// DX, not viewed as a loop, brings its instruments with their points. DL, viewed as a
		// loop, brings its instruments without points and its one loop point.
		assertEquals(List.of(1, 2, 4, 0), counts("DX", "S2", tables));
		assertEquals(List.of(1, 2, 0, 1), counts("DL", "S2", tables));
	}
}
