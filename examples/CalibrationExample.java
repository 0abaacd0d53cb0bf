// The host's part, through the stand-in host: the steps that README.md describes.
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;

public class CalibrationExample {
	public static void main(String[] args) throws Exception {
		MXServer server = MXServer.getMXServer();
		UserInfo user = new UserInfo("WILSON", "BEDFORD");
		MboSetRemote items = server.getMboSet("ITEM", user);
		MboRemote item = items.add();
		item.setValue("itemnum", "CALIPER-150");
		item.setValue("description", "Digital caliper, 150 mm");
		// The flag goes in before the first save. ToolRecordTest shows that this save gives the
		// item its tool record, and that the flag cannot be turned off afterwards.
		item.setValue("pluscistool", true);
		items.save();

		MboSetRemote assets = server.getMboSet("EQUIPMENT", user);
		MboRemote asset = assets.add();
		asset.setValue("eqnum", "CAL-1001");
		asset.setValue("siteid", "BEDFORD");
		// Linking the asset to a tool item is enough: on save the asset gets its own tool record,
		// which the loop below prints.
		asset.setValue("itemnum", "CALIPER-150");
		asset.setValue("serialnum", "SN-4711");
		asset.setValue("vendor", "ACME");
		assets.save();

		MboSetRemote datasheets = server.getMboSet("PLUSCDS", user);
		MboRemote datasheet = datasheets.add();
		datasheet.setValue("dsplannum", "DS-100");
		datasheet.setValue("siteid", "BEDFORD");
		datasheet.getMboSet("PLUSCDSASSETSLINK").add().setValue("eqnum", "CAL-1001");
		datasheets.save();
		MboSetRemote change = datasheet.getMboSet("PLUSCDSCHNGSTATUS");
		change.add().setValue("status", "APPR");
		// Saving the change set only applies APPR and a history row to the data sheet; the second
		// datasheets.save() stores them.
		change.save();
		datasheets.save();

		MboSetRemote tools = server.getMboSet("TOOL", user);
		MboRemote tool;
		// getMbo gives null past the last row, which ends the loop.
		for (int i = 0; (tool = tools.getMbo(i)) != null; i++)
			System.out.println("Tool " + tool.getString("toolnum") + ": item " + tool.getString("pluscitemnum")
					+ ", asset " + tool.getString("plusceqnum") + ", vendor " + tool.getString("vendor"));
		System.out.println("Asset " + asset.getString("eqnum") + " is a tool: " + asset.getString("pluscistool"));
		// A fresh set reads the stored row back, so the status and history count show what the
		// saves wrote.
		MboRemote saved = server.getMboSet("PLUSCDS", user).getMbo(0);
		System.out.println("Data sheet " + saved.getString("dsplannum") + ": " + saved.getString("status") + ", "
				+ saved.getMboSet("PLUSCDSSTATUS").count() + " status change(s) recorded");
	}
}
