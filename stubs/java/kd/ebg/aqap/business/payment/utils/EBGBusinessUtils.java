// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.payment.utils;

import java.time.LocalDateTime;
import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    public static void setPaymentState(List<PaymentInfo> infos, PaymentState state, String desc, String bankCode, String bankMsg) {
        for (PaymentInfo info : infos) {
            setPaymentState(info, state, desc, bankCode, bankMsg);
        }
    }

    public static void setPaymentState(PaymentInfo info, PaymentState state, String desc, String bankCode, String bankMsg) {
        if (state == PaymentState.SUBMITED && info.getPaymentState() != PaymentState.SUBMITED) {
            info.setSubmitSuccessTime(LocalDateTime.now());
        }
        info.setPaymentState(state);
        info.setStateDesc(desc);
        info.setBankStatus(bankCode);
        info.setBankMsg(bankMsg);
    }
}
