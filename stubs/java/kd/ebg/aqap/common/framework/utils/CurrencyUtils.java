// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.common.framework.utils;

public class CurrencyUtils {
    /** The platform keeps ISO 4217 letter codes, which this bank takes as they are. */
    public static String convert2Bank(String code) {
        return code == null ? null : code.trim().toUpperCase();
    }
}
