// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.egf.common.constant;

import java.util.HashMap;
import java.util.Map;

/** Texts the platform knows of the banks' messages. */
public class PropertiesConstants {
    private static final Map<String, String> VALUES = new HashMap<>();

    static {
        // a booking that has succeeded
        VALUES.put("BOOK_SUCCESS", "记账成功");
        // how a statement's abstract begins for a sweep up to the master account, and for one down from it
        VALUES.put("STMTS_GJNO", "资金归集");
        VALUES.put("STMTS_XBNO", "资金下拨");
    }

    public static String getValue(String key) {
        return VALUES.get(key);
    }
}
