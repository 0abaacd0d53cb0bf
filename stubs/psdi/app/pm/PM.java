// Stand-in of the host platform's preventive maintenance record.
package psdi.app.pm;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class PM extends Mbo implements PMRemote {
	public PM(MboSet ms) {
		super(ms);
	}
}
