/*
 * Remote type for item rows; it adds nothing to MboRemote.
 */
package psdi.plusc.app.item;

import psdi.mbo.MboRemote;

public interface PlusCItemRemote extends MboRemote {
}
