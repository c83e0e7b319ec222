/*
 * Text helpers for payment messages.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment;

public class PaymentUtils {
    /**
     * The explanation cut to at most max characters, as the bank's field allows; null gives "".
     */
    public static String getFixedExplanation(String explanation, int max) {
        if (explanation == null) {
            return "";
        }
        return explanation.length() > max ? explanation.substring(0, max) : explanation;
    }
}
