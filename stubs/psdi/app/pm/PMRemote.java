// Stand-in of the host platform's preventive-maintenance interface.
package psdi.app.pm;

import psdi.mbo.MboRemote;

public interface PMRemote extends MboRemote {
}
