// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;

/** Chooses the pay and status-query classes of a payment. */
public interface IPretreat extends IBankService {
    void appendData(PaymentInfo paymentInfo);
}
