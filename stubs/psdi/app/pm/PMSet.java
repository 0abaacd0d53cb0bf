// Stand-in of the host platform's preventive-maintenance set.
package psdi.app.pm;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class PMSet extends MboSet implements PMSetRemote {
	protected Mbo getMboInstance(MboSet ms) {
		return new PM(ms);
	}
}
