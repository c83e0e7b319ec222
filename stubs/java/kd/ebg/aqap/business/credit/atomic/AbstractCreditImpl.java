// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.credit.atomic;

import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.communication.BankConnector;

/** Base of a bank's letter-of-credit services. */
public abstract class AbstractCreditImpl implements IBankService {
    public abstract String pack(BankCreditRequest request);

    public abstract EBBankCreditResponse parse(BankCreditRequest request, String response);

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();

    public EBBankCreditResponse doBiz(BankCreditRequest request) {
        return parse(request, BankConnector.send(pack(request)));
    }
}
