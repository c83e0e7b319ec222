// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.common.core.utils;

/** Carries a payment id inside a text sent to the bank (id, separator, text), and splits it again. */
public class BizNoUtil {
    public static String cont(String id, String sep, String text) {
        return id + sep + (text == null ? "" : text);
    }

    public static String getMsg(String sep, String text) {
        if (text == null) {
            return "";
        }
        int at = text.indexOf(sep);
        return at < 0 ? text : text.substring(at + sep.length());
    }

    public static String getIdNullAsBlank(String sep, String text) {
        int at = text == null ? -1 : text.indexOf(sep);
        return at < 0 ? "" : text.substring(0, at);
    }
}
