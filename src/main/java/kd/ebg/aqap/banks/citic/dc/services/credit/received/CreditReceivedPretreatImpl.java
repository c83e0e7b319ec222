/*
 * Routes a query of the letters of credit an account received to CreditReceivedImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.received;

import kd.ebg.aqap.business.credit.atomic.ICreditPretreat;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;

public class CreditReceivedPretreatImpl implements ICreditPretreat {
    @Override
    public void appendData(BankCreditRequest request) {
        request.setImplClassName(CreditReceivedImpl.class.getName());
    }
}
