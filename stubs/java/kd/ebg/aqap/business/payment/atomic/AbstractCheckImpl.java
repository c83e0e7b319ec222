// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.payment.atomic;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.Rule;
import kd.ebg.egf.common.framework.bank.api.IBankService;

/** A bank's rules a payment must pass before it is sent. */
public abstract class AbstractCheckImpl implements IBankService {
    public abstract List<Rule> rule(PaymentInfo paymentInfo);
}
