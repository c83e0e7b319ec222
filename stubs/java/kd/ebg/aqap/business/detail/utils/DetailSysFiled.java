// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.detail.utils;

import kd.ebg.aqap.common.model.DetailInfo;

/** The platform's own fields on a detail, beside the bank's. */
public class DetailSysFiled {
    public static void set(DetailInfo detail, String key, String value) {
        detail.getSysFields().put(key, value);
    }
}
