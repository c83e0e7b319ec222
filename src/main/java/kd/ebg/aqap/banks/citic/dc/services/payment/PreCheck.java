/*
 * Checks cross-border payments before they are sent. Other sub-business types, and payments whose
 * use text equals the PretreatmentImpl_3 string, get no rules. Every other cross-border payment
 * gets one rule: an original declaration number must be present when the pay property is "1".
 */
package kd.ebg.aqap.banks.citic.dc.services.payment;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.atomic.AbstractCheckImpl;
import kd.ebg.aqap.business.payment.route.PayTypeEnum;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.Rule;
import kd.ebg.egf.common.utils.string.StringUtils;

public class PreCheck extends AbstractCheckImpl {
    @Override
    public List<Rule> rule(PaymentInfo paymentInfo) {

        // The use-text test is the same comparison that PretreatmentImpl.isUseDLCBITRN makes, so
        // payments routed to DLCBITRNPayImpl skip this rule.
        if (!paymentInfo.getSubBizType().equalsIgnoreCase(PayTypeEnum.OVERSEA_PAY.getName())
                || paymentInfo.getUseCN().equalsIgnoreCase(ResManager.loadKDString("中信外币账户跨境支付", "PretreatmentImpl_3", "ebg-aqap-banks-citic-dc"))) {
            return Collections.emptyList();
        }
        String payProperty = paymentInfo.getPayProperty();
        boolean notRefund = !"1".equals(payProperty);
        boolean hasOrigDeclNo = StringUtils.isNotEmpty(paymentInfo.getOrigDeclNo());
        // The rule's flag is false only when payProperty equals "1" and OrigDeclNo is empty; for
        // example, "1" with a declaration number, or "2" without one, both give true.
        return Lists.newArrayList(new Rule(notRefund || hasOrigDeclNo,
                ResManager.loadKDString("跨境支付业务，付款性质为退款时，原申报号信息必填。", "PreCheck_0", "ebg-aqap-banks-citic-dc")));
    }
}
