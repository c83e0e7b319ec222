// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.egf.common.framework.communication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

/** Posts a message to the bank's front-end machine over HTTP in the bank's charset and returns its reply. */
public class BankConnector {
    public static String send(String message) {
        String charset = RequestContextUtils.getCharset();
        try {
            URL url = new URL("http", RequestContextUtils.getFrontHost(), RequestContextUtils.getFrontPort(), "/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(RequestContextUtils.getTimeOutSeconds() * 1000);
            connection.setReadTimeout(RequestContextUtils.getTimeOutSeconds() * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=" + charset);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(message.getBytes(charset));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw EBExceiptionUtil.serviceException("front-end machine answered HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return new String(reply.toByteArray(), charset);
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException("front-end machine " + RequestContextUtils.getFrontHost() + ":"
                    + RequestContextUtils.getFrontPort() + " not reached: " + e.getMessage(), e);
        }
    }
}
