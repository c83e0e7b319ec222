// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.communication.BankConnector;

/** Base of a bank's balance services. */
public abstract class AbstractBalanceImpl implements IBankService {
    public abstract String pack(BankBalanceRequest request);

    public abstract EBBankBalanceResponse parse(BankBalanceRequest request, String response);

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();

    public EBBankBalanceResponse doBiz(BankBalanceRequest request) {
        return parse(request, BankConnector.send(pack(request)));
    }
}
