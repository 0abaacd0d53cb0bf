// Stand-in of the host platform's attachment set.
package psdi.app.doclink;

import psdi.mbo.MboSet;

public class DoclinksSet extends MboSet {
}
