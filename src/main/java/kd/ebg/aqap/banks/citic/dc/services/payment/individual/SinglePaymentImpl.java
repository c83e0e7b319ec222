/*
 * Sends a same-bank private payment on its own, one per request, as CompanyImpl does (DLOUTTRN);
 * its status is queried by CompanyQueryPayImpl. PretreatmentImpl chooses it when
 * citicb_dc_isIndividualSinglePay is "true".
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.individual;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.payment.company.CompanyImpl;
import kd.ebg.aqap.common.model.PaymentInfo;

public class SinglePaymentImpl extends CompanyImpl {
    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("对私单笔付款DLOUTTRN", "SinglePaymentImpl_0", "ebg-aqap-banks-citic-dc");
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return paymentInfo.getIndividual() && paymentInfo.is2SameBank();
    }
}
