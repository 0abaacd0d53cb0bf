// The host's part, done by hand: starts the stand-in host, opens ITEM, EQUIPMENT and PLUSCDS
// through it (so the add-on's own set classes make the objects), makes a tool item, a tool asset
// and a data sheet, approves the data sheet, saves, and prints what came back.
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
		item.setValue("pluscistool", true);
		items.save();

		MboSetRemote assets = server.getMboSet("EQUIPMENT", user);
		MboRemote asset = assets.add();
		asset.setValue("eqnum", "CAL-1001");
		asset.setValue("siteid", "BEDFORD");
		asset.setValue("description", "Caliper in the tool crib");
		asset.setValue("itemnum", "CALIPER-150");
		asset.setValue("serialnum", "SN-4711");
		asset.setValue("vendor", "ACME");
		assets.save();

		MboSetRemote datasheets = server.getMboSet("PLUSCDS", user);
		MboRemote datasheet = datasheets.add();
		datasheet.setValue("dsplannum", "DS-100");
		datasheet.setValue("siteid", "BEDFORD");
		datasheet.setValue("description", "Caliper calibration");
		datasheet.getMboSet("PLUSCDSINSTR").add().setValue("instrnum", "1");
		datasheet.getMboSet("PLUSCDSASSETSLINK").add().setValue("eqnum", "CAL-1001");
		datasheets.save();
		MboSetRemote change = datasheet.getMboSet("PLUSCDSCHNGSTATUS");
		MboRemote approval = change.add();
		approval.setValue("status", "APPR");
		approval.setValue("memo", "Checked against the standard");
		change.save();
		datasheets.save();

		System.out.println("Item " + item.getString("itemnum") + ": tool " + item.getString("plusctoolnum"));
		System.out.println("Asset " + asset.getString("eqnum") + ": tool " + asset.getString("pluscistool") + ", tool number " + asset.getString("plusctoolnum"));
		MboSetRemote tools = server.getMboSet("TOOL", user);
		for (int i = 0; tools.getMbo(i) != null; i++) {
			MboRemote tool = tools.getMbo(i);
			System.out.println("Tool record " + tool.getString("toolnum") + " '" + tool.getString("description") + "': item "
					+ tool.getString("pluscitemnum") + ", asset " + tool.getString("plusceqnum") + ", site " + tool.getString("pluscsiteid")
					+ ", vendor " + tool.getString("vendor") + ", serial " + tool.getString("pluscserialnum") + ", qty " + tool.getString("toolqty"));
		}
		MboRemote saved = server.getMboSet("PLUSCDS", user).getMbo(0);
		System.out.println("Data sheet " + saved.getString("dsplannum") + ": status " + saved.getString("status") + ", changed by "
				+ saved.getString("changeby") + ", " + saved.getMboSet("PLUSCDSSTATUS").count() + " status history row(s), "
				+ saved.getMboSet("PLUSCDSINSTR").count() + " instrument(s), " + saved.getMboSet("PLUSCDSASSETSLINK").count() + " asset link(s)");
	}
}
