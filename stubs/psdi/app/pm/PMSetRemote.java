// Stand-in of the host platform's preventive-maintenance set interface.
package psdi.app.pm;

import psdi.mbo.MboSetRemote;

public interface PMSetRemote extends MboSetRemote {
}
