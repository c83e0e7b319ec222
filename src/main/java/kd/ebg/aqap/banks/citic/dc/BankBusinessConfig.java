/*
 * The business settings this bank offers, with their defaults, and static readers of their current
 * values.
 */
package kd.ebg.aqap.banks.citic.dc;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;

public class BankBusinessConfig extends BankPropertyConfig {

    @Override
    public Map<String, String> getDefaults() {
        Map<String, String> defaults = new LinkedHashMap<>(16);
        // true: every ordinary payment goes through the intelligent payment DLINTTRN.
        defaults.put("citicb_dc_isAlltransfer", "false");
        // true: a same-bank private payment is sent alone rather than in a batch.
        defaults.put("citicb_dc_isIndividualSinglePay", "false");
        // true: salary as private payments; DLUPRSUB: salary through DLUPRSUB; other: the DLSALIMP salary batch.
        defaults.put("citicb_dc_isSalaryPayToOhter", "false");
        // allTransfer: allocation through DLINTTRN; true: as company payments; other: as sweeps.
        defaults.put("citicb_dc_allocationtopayment", "false");
        // true: linked payments go as company payments.
        defaults.put("citicb_dc_isLinkpayToCompany", "false");
        // The company's own accounts for inner transfer, separated by commas.
        defaults.put("citicb_dc_isInnerCompanyAcc", "");
        // true: the payment's id travels in the abstract so that details can be matched to it.
        defaults.put("citicb_dc_isAddKDFlagToPay", "false");
        return defaults;
    }

    public static boolean isMatchCompanyAcc(String accNo) {
        String accounts = getValue("citicb_dc_isInnerCompanyAcc");
        return accounts != null && accNo != null && Arrays.asList(accounts.split("\\s*[,;，；]\\s*")).contains(accNo.trim());
    }

    public static boolean isAllTransfer() {
        return "true".equalsIgnoreCase(getValue("citicb_dc_isAlltransfer"));
    }

    public static boolean isAddKDFlagToPay() {
        return "true".equalsIgnoreCase(getValue("citicb_dc_isAddKDFlagToPay"));
    }
}
