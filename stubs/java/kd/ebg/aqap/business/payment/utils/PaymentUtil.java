// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

/** The KD flag is the id a bank statement row carries back so that it can be matched to its payment. */
public class PaymentUtil {
    public static void setKdFlagIDByBankDetailSeqID(PaymentInfo info) {
        info.setKdFlagID(info.getBankDetailSeqID());
    }

    public static void setKdFlagIDByBankBatchSeqID(List<PaymentInfo> infos) {
        for (PaymentInfo info : infos) {
            info.setKdFlagID(info.getBankBatchSeqID());
        }
    }
}
