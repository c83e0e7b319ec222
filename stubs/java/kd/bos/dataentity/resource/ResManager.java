// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.bos.dataentity.resource;

public class ResManager {
    /** The stand-in has one language: the default text itself. */
    public static String loadKDString(String text, String key, String group) {
        return text;
    }
}
