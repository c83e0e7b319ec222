/*
 * The bank codes that mean a payment surely failed.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl;

import com.google.common.collect.Sets;

import java.util.Set;

public class ErrorCode {
    private static final ErrorCode INSTANCE = new ErrorCode();

    // ED00092: payee bank code not found; CMUP075: no quick-pay agreement; ED11001: account not found;
    // ED11002: insufficient funds.
    private final Set<String> payFailCodes = Sets.newHashSet("ED00092", "CMUP075", "ED11001", "ED11002");

    public static ErrorCode getInstance() {
        return INSTANCE;
    }

    public boolean isPayFail(String code) {
        return payFailCodes.contains(code);
    }
}
