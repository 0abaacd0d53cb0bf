// Stand-in of the host platform's item, which the add-on's item extends.
package psdi.plus.app.item;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class PlusItem extends Mbo {
	public PlusItem(MboSet ms) {
		super(ms);
	}
}
