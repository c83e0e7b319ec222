// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

/** What the platform knows of the request in hand: the bank's charset, front-end machine and login values. */
public class RequestContextUtils {
    private static String charset;
    private static int timeOutSeconds;
    private static String frontHost;
    private static int frontPort;
    private static Map<String, String> bankParameters = new HashMap<>();

    public static void init(String charset, int timeOutSeconds, String frontHost, int frontPort, Map<String, String> bankParameters) {
        RequestContextUtils.charset = charset;
        RequestContextUtils.timeOutSeconds = timeOutSeconds;
        RequestContextUtils.frontHost = frontHost;
        RequestContextUtils.frontPort = frontPort;
        RequestContextUtils.bankParameters = new HashMap<>(bankParameters);
    }

    public static String getCharset() { return charset; }
    public static int getTimeOutSeconds() { return timeOutSeconds; }
    public static String getFrontHost() { return frontHost; }
    public static int getFrontPort() { return frontPort; }

    public static String getBankParameterValue(String key) {
        return bankParameters.get(key);
    }
}
