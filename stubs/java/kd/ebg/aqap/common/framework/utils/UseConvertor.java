// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.common.framework.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

/** Reads what a payment's use text says it is for. */
public class UseConvertor {
    private static boolean useContains(PaymentInfo info, String... words) {
        String use = info.getUseCN();
        for (String word : words) {
            if (use != null && use.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** An upward transfer (sweep from a member account to the master). */
    public static boolean isTransUp(PaymentInfo info) {
        return useContains(info, "上划", "归集");
    }

    /** A downward transfer (from the master to a member account). */
    public static boolean isTransDown(PaymentInfo info) {
        return useContains(info, "下拨");
    }

    public static boolean isSalary(PaymentInfo info) {
        return useContains(info, "工资", "代发");
    }
}
