/*
 * Tests the tool records that items and assets flagged as tools keep. A record is made on the
 * first save under the owner's number, kept in step with later asset edits, removed with its
 * owner, and refused when the number already has one. The tests also check the flags and links
 * that child and duplicated assets take. Each test uses its own numbers and checks the stored rows
 * by SQL after saving.
 */
package psdi.plusc.app;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;

public class ToolRecordTest extends HostTest {
	@Test
	public void toolItemMakesItsToolOnFirstSaveAndTakesItAlongWhenDeleted() throws Exception {
		MboSetRemote items = open("ITEM");
		MboRemote item = items.add();
		assertEquals("N", item.getString("pluscistool"));
		refused("readonly", () -> item.setValue("plusctoolnum", "X"));
		set(item, "itemnum", "IT1", "description", "Gauge", "pluscistool", "Y");
		items.save();
		// The first save sets plusctoolnum to the item number and writes one tool row with the
		// item's description, quantity 1 and item number.
		assertEquals("IT1", item.getString("plusctoolnum"));
		assertEquals(List.of(Map.of("DESCRIPTION", "Gauge", "TOOLQTY", 1, "PLUSCITEMNUM", "IT1")),
				rows("select description, toolqty, pluscitemnum from tool where toolnum = ?", "IT1"));
		MboSetRemote saved = find("ITEM", "itemnum", "IT1");
		// Once saved, the tool flag is locked.
		refused("readonly", () -> saved.getMbo(0).setValue("pluscistool", "N"));
		set(saved.add(), "itemnum", "IT1", "pluscistool", "Y");
		// A second new IT1 with the flag set fails on save with the item's key, and no second item
		// row is stored; the asset case below expects PlusCToolNumExists instead.
		refused("PlusCToolNumExists1", saved::save);
		assertEquals(1, rows("select id from item where itemnum = ?", "IT1").size());
		// reset drops the refused row so the delete acts on IT1 alone, and deleting the item takes
		// its tool row along.
		saved.reset();
		saved.getMbo(0).delete();
		saved.save();
		assertEquals(List.of(), rows("select id from tool where toolnum = ? union all select id from item where itemnum = ?", "IT1", "IT1"));
	}

	@Test
	public void newAssetOfAToolItemBecomesAToolWithItsOwnRecord() throws Exception {
		MboSetRemote items = open("ITEM");
		set(items.add(), "itemnum", "IT2", "pluscistool", "Y");
		items.save();
		MboSetRemote assets = open("EQUIPMENT");
		MboRemote asset = assets.add();
		for (String flag : List.of("pluscistool", "pluscisinhousecal", "pluscismte", "plusciscontam"))
			assertEquals("N", asset.getString(flag));
		refused("readonly", () -> asset.setValue("plusctoolnum", "X"));
		set(asset, "eqnum", "E2", "siteid", "S1", "description", "Meter", "itemnum", "IT2", "vendor", "V1", "serialnum", "SN1",
				"pluscismte", "Y", "plusctoolstatus", "ACTIVE");
		// The asset's own tool flag is never set; item IT2 makes it a tool. The tool row takes
		// site, description, vendor, serial number, MTE flag and status from the asset, with
		// quantity 1.
		assets.save();
		assertEquals("E2", asset.getString("plusctoolnum"));
		assertEquals(List.of(Map.of("PLUSCSITEID", "S1", "DESCRIPTION", "Meter", "TOOLQTY", 1, "PLUSCEQNUM", "E2", "VENDOR", "V1",
				"PLUSCSERIALNUM", "SN1", "PLUSCISMTE", true, "PLUSCTOOLSTATUS", "ACTIVE")), rows("select pluscsiteid, description,"
				+ " toolqty, plusceqnum, vendor, pluscserialnum, pluscismte, plusctoolstatus from tool where toolnum = ?", "E2"));
		MboSetRemote saved = find("EQUIPMENT", "eqnum", "E2");
		refused("readonly", () -> saved.getMbo(0).setValue("pluscistool", "N"));
		set(saved.add(), "eqnum", "E2", "pluscistool", "Y");
		refused("PlusCToolNumExists", saved::save);
		exec("delete from tool where toolnum in (?, ?)", "IT2", "E2");
		for (MboSetRemote gone : List.of(find("EQUIPMENT", "eqnum", "E2"), find("ITEM", "itemnum", "IT2"))) {
			gone.getMbo(0).delete();
			gone.save();
		}
		assertEquals(List.of(), rows("select id from equipment where eqnum = ? union all select id from item where itemnum = ?", "E2", "IT2"));
	}

	@Test
	public void childOfAToolAssetTakesItsToolAndMteFlags() throws Exception {
		// The parent is unsaved; its new child copies the tool and MTE flags but not in-house
		// calibration, giving YYN.
		MboRemote parent = set(open("EQUIPMENT").add(), "eqnum", "E4", "siteid", "S1", "pluscistool", "Y", "pluscismte", "Y");
		MboRemote child = parent.getMboSet("ASSETCHILDREN").add();
		assertEquals("YYN", child.getString("pluscistool") + child.getString("pluscismte") + child.getString("pluscisinhousecal"));
	}

	@Test
	public void savedToolAssetKeepsItsToolInStepAndTakesItAlongWhenDeleted() throws Exception {
		MboSetRemote assets = open("EQUIPMENT");
		set(assets.add(), "eqnum", "E6", "siteid", "S1", "pluscistool", "Y", "vendor", "V1");
		assets.save();
		MboSetRemote saved = find("EQUIPMENT", "eqnum", "E6");
		set(saved.getMbo(0), "siteid", "S2", "vendor", "V2", "serialnum", "SN2", "pluscismte", "Y", "plusctoolstatus", "BROKEN");
		saved.save();
		assertEquals(List.of(Map.of("PLUSCSITEID", "S2", "VENDOR", "V2", "PLUSCSERIALNUM", "SN2", "PLUSCISMTE", true, "PLUSCTOOLSTATUS", "BROKEN")),
				rows("select pluscsiteid, vendor, pluscserialnum, pluscismte, plusctoolstatus from tool where toolnum = ?", "E6"));
		// With outside set on the tool by SQL, the vendor change to V3 is not copied, so the tool
		// keeps V2.
		exec("update tool set outside = ? where toolnum = ?", true, "E6");
		saved.reset();
		set(saved.getMbo(0), "vendor", "V3");
		saved.save();
		assertEquals("V2", rows("select vendor from tool where toolnum = ?", "E6").get(0).get("VENDOR"));
		saved.getMbo(0).delete();
		saved.save();
		assertEquals(List.of(), rows("select id from tool where toolnum = ?", "E6"));
	}

	@Test
	public void assetLinksTakeItsEqnumAndAreCopiedWhenItIsDuplicated() throws Exception {
		MboSetRemote assets = open("EQUIPMENT");
		MboRemote asset = set(assets.add(), "eqnum", "E7", "siteid", "S1", "plusctoolstatus", "ACTIVE");
		set(asset.getMboSet("PLUSCDSASSETSLINK").add(), "dsplannum", "DS7");
		assets.save();
		assertEquals(List.of(Map.of("EQNUM", "E7", "SITEID", "S1")), rows("select eqnum, siteid from pluscdsassetslink where dsplannum = ?", "DS7"));
		MboSetRemote saved = find("EQUIPMENT", "eqnum", "E7");
		// The duplicate joins the same set with its tool flag locked. Once renamed to E7B, the
		// save stores it together with a copy of its link.
		MboRemote copy = saved.getMbo(0).duplicate();
		refused("readonly", () -> copy.setValue("pluscistool", "Y"));
		copy.setValue("eqnum", "E7B");
		saved.save();
		assertEquals(List.of(Map.of("EQNUM", "E7"), Map.of("EQNUM", "E7B")),
				rows("select eqnum from pluscdsassetslink where dsplannum = ? order by eqnum", "DS7"));
		// The copy's tool status is empty, not ACTIVE, so the duplicate leaves that field out.
		assertEquals("", find("EQUIPMENT", "eqnum", "E7B").getMbo(0).getString("plusctoolstatus"));
	}
}
