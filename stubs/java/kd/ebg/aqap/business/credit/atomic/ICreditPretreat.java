// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.credit.atomic;

import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.egf.common.framework.bank.api.IBankService;

/** Chooses the letter-of-credit class (and its status-query class) that serves a request. */
public interface ICreditPretreat extends IBankService {
    void appendData(BankCreditRequest request);
}
