/*
 * Tests the asset's three history queries and its next calibration date against rows written by
 * SQL once for the class. Each test takes Q1 afresh through dated, sets only the dates it needs,
 * fills a set through one query and compares one column, so no test sees another's settings.
 */
package psdi.plusc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import psdi.mbo.MboSetRemote;
import psdi.plusc.app.equipment.PlusCEquipmentRemote;

/** Tool Q1 at site S1; the rows of another site (S2) or another tool (QX) must never show. */
public class AssetQueryTest extends HostTest {
	@BeforeClass
	public static void hostRows() throws Exception {
		MboSetRemote assets = open("EQUIPMENT");
		set(assets.add(), "eqnum", "Q1", "siteid", "S1");
		assets.save();
		// Each entry is wonum, site, finish day (null for none) and tool or asset number. The same
		// values feed a work order, a tool transaction, a data sheet link and a spot check, so QW5
		// gives an undated spot check.
		Object[][] workorders = {{"QW1", "S1", "2026-03-10", "Q1"}, {"QW2", "S1", "2026-05-10", "Q1"}, {"QW3", "S2", "2026-03-10", "Q1"},
				{"QW4", "S1", "2026-03-10", "QX"}, {"QW5", "S1", null, "Q1"}};
		for (Object[] wo : workorders) {
			Object finished = wo[2] == null ? null : day((String) wo[2]);
			exec("insert into workorder (wonum, siteid, actfinish) values (?, ?, ?)", wo[0], wo[1], finished);
			exec("insert into tooltrans (refwo, siteid, toolnum) values (?, ?, ?)", wo[0], wo[1], wo[3]);
			exec("insert into pluscwods (wonum, siteid, eqnum) values (?, ?, ?)", wo[0], wo[1], wo[3]);
			exec("insert into pluscspotcheck (siteid, checkdate, toolnum) values (?, ?, ?)", wo[1], finished, wo[3]);
		}
		// Only the middle PM is a CAL row of Q1 at S1. The PM-type row and the S2 row carry
		// earlier dates, so getting 2026-06-01 shows that both work type and site are filtered.
		exec("insert into pm (eqnum, siteid, worktype, nextdate) values (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
				"Q1", "S1", "PM", day("2026-02-01"), "Q1", "S1", "CAL", day("2026-06-01"), "Q1", "S2", "CAL", day("2026-01-01"));
	}

	/**
	 * Walks the set until getMbo gives null; dates come back as Timestamp text such as 2026-03-10
	 * 00:00:00.0.
	 */
	static List<String> column(MboSetRemote set, String attribute) throws Exception {
		List<String> values = new ArrayList<>();
		for (int i = 0; set.getMbo(i) != null; i++)
			values.add(set.getMbo(i).getString(attribute));
		return values;
	}

	static PlusCEquipmentRemote dated(String... namesAndDays) throws Exception {
		PlusCEquipmentRemote asset = (PlusCEquipmentRemote) find("EQUIPMENT", "eqnum", "Q1").getMbo(0);
		for (int i = 0; i < namesAndDays.length; i += 2)
			asset.setValue(namesAndDays[i], (Date) day(namesAndDays[i + 1]));
		return asset;
	}

	@Test
	public void toolUsageIsTheToolsFinishedWorkOrdersAtTheUsersSiteWithinTheDates() throws Exception {
		MboSetRemote wos = open("WORKORDER");
		dated().queryToolWoActuals(wos);
		assertEquals(List.of("QW1", "QW2", "QW5"), column(wos, "wonum"));
		// QW1, finished on the from day, stays, so the from bound is inclusive. QW2, finished the
		// day after toDate, goes, and QW5 with no finish date drops once a bound is set.
		dated("fromDate", "2026-03-10", "toDate", "2026-05-09").queryToolWoActuals(wos);
		assertEquals(List.of("QW1"), column(wos, "wonum"));
		// dated starts from a fresh asset, so the earlier toDate is gone and only the from date, a
		// day after QW1, applies.
		dated("fromDate", "2026-03-11").queryToolWoActuals(wos);
		assertEquals(List.of("QW2"), column(wos, "wonum"));
	}

	@Test
	public void dataSheetHistoryIsTheAssetsFinishedWorkOrdersWithDataSheetsWithinTheDates() throws Exception {
		MboSetRemote wos = open("WORKORDER");
		// This query reads fromDate2 and toDate2, and QW5 is absent even with no dates set, unlike
		// in the tool usage query.
		dated().queryDataSheets(wos);
		assertEquals(List.of("QW1", "QW2"), column(wos, "wonum"));
		dated("toDate2", "2026-03-10").queryDataSheets(wos);
		assertEquals(List.of("QW1"), column(wos, "wonum"));
		dated("fromDate2", "2026-03-11", "toDate2", "2026-05-10").queryDataSheets(wos);
		assertEquals(List.of("QW2"), column(wos, "wonum"));
	}

	@Test
	public void spotChecksAreTheToolsDatedChecksAtTheUsersSiteWithinTheDates() throws Exception {
		MboSetRemote checks = open("PLUSCSPOTCHECK");
		dated().querySpotChecks(checks);
		// The two S1 checks of Q1 remain; the S2 and QX checks and QW5's undated one are left out.
		assertEquals(List.of("2026-03-10 00:00:00.0", "2026-05-10 00:00:00.0"), column(checks, "checkdate"));
		dated("fromDate2", "2026-03-11").querySpotChecks(checks);
		assertEquals(List.of("2026-05-10 00:00:00.0"), column(checks, "checkdate"));
	}

	@Test
	public void eachQueryRefusesAToDateBeforeItsFromDateAndLeavesTheSetAlone() throws Exception {
		PlusCEquipmentRemote asset = dated("fromDate", "2026-05-01", "toDate", "2026-04-01", "fromDate2", "2026-05-01", "toDate2", "2026-04-01");
		MboSetRemote wos = open("WORKORDER");
		int all = wos.count();
		refused("ToAfterStart", () -> asset.queryToolWoActuals(wos));
		refused("ToAfterStart", () -> asset.queryDataSheets(wos));
		refused("ToAfterStart", () -> asset.querySpotChecks(wos));
		assertEquals(all, wos.count());
	}

	@Test
	public void nextCalibrationIsTheNextDateOfTheAssetsCalibrationPm() throws Exception {
		assertEquals(day("2026-06-01"), dated().calculateNextCalDueDate());
		// A new asset with no number matches no PM, and the result is null.
		assertNull(((PlusCEquipmentRemote) open("EQUIPMENT").add()).calculateNextCalDueDate());
	}
}
