/*
 * Finds the PaymentInfo in a list that a bank reply refers to, either by detail sequence ID or by
 * payee account, payee name and amount. The first match is returned. When nothing matches, an
 * error is logged and null is returned, so callers must handle null.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import java.math.BigDecimal;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.log.EBGLogger;

public class PaymentInfosUtil {

    private static EBGLogger log = EBGLogger.getInstance().getLogger(PaymentInfosUtil.class);

    public static PaymentInfo selectPaymentInfoByBillNo(List<PaymentInfo> infos, String billNo) {
        for (int i = 0; i < infos.size(); i++) {
            // Matching ignores case.
            if (infos.get(i).getBankDetailSeqId().equalsIgnoreCase(billNo)) return infos.get(i);
        }
        String errorMsg = String.format(ResManager.loadKDString("也许返回了意外的账单号：%s。", "PaymentInfosUtil_4", "ebg-aqap-banks-citic-dc"), billNo);
        log.error(errorMsg);
        return null;
    }

    public static PaymentInfo selectPaymentInfo(List<PaymentInfo> infos, String incomeAccNo, String incomeAccName, String amountStr) {
        BigDecimal amount = new BigDecimal(amountStr);
        // The reply amount is cut to two decimals without rounding, so "100.129" becomes 100.12.
        // compareTo ignores scale, so a stored amount of 100.1 (scale 1) matches 100.10.
        BigDecimal formatedAmount = amount.setScale(2, BigDecimal.ROUND_DOWN);
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).getIncomeAccNo().equalsIgnoreCase(incomeAccNo) && infos.get(i).getAmount().compareTo(formatedAmount) == 0 && infos.get(i).getIncomeAccName().equalsIgnoreCase(incomeAccName)) {
                return infos.get(i);
            }
        }
        // The log shows the untruncated amount parsed from amountStr, not the two-decimal value
        // used for matching.
        String errorMsg = String.format(ResManager.loadKDString("也许返回了意外的收款帐号：%1$s或收款户名：%2$s或意外的金额：%3$s。", "PaymentInfosUtil_5", "ebg-aqap-banks-citic-dc"), incomeAccNo, incomeAccName, amount);
        log.error(errorMsg);
        return null;
    }
}
