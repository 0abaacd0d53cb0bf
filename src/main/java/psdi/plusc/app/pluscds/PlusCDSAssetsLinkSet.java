package psdi.plusc.app.pluscds;

import psdi.mbo.MboSet;

/**
 * The links of data sheets to assets; they stay editable on a frozen data sheet.
 */
public class PlusCDSAssetsLinkSet extends MboSet {
}
