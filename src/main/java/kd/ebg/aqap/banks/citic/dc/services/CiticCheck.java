/*
 * The bank's payment check: a payment to another bank must carry the payee bank's CNAPS code, which
 * the pay messages send as recOpenBankCode / recBankCode; the bank refuses such payments with
 * ED00092. Cross-border payments, which name the payee bank by SWIFT code, get no rule.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.atomic.AbstractCheckImpl;
import kd.ebg.aqap.business.payment.route.PayTypeEnum;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.Rule;
import kd.ebg.egf.common.utils.string.StringUtils;

public class CiticCheck extends AbstractCheckImpl {
    @Override
    public List<Rule> rule(PaymentInfo paymentInfo) {
        if (paymentInfo.getSubBizType().equalsIgnoreCase(PayTypeEnum.OVERSEA_PAY.getName())) {
            return Collections.emptyList();
        }
        return Lists.newArrayList(new Rule(paymentInfo.is2SameBank() || StringUtils.isNotEmpty(paymentInfo.getIncomeCnaps()),
                ResManager.loadKDString("跨行付款，收款行联行号必填。", "CiticCheck_0", "ebg-aqap-banks-citic-dc")));
    }
}
