/*
 * Routes a letter-of-credit opening: OpenCreditImpl opens it, QueryOpenCreditImpl asks for its outcome.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit;

import kd.ebg.aqap.banks.citic.dc.services.credit.open.OpenCreditImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.open.QueryOpenCreditImpl;
import kd.ebg.aqap.business.credit.atomic.ICreditPretreat;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;

/**
 * Sets both implementation names on the request before it runs, so one class carries the opening
 * and another carries its later status checks.
 */
public class OpenCreditPretreatImpl implements ICreditPretreat {
    @Override
    public void appendData(BankCreditRequest request) {
        // The names come from the class objects, so renaming either class keeps this routing
        // correct.
        request.setImplClassName(OpenCreditImpl.class.getName());
        request.setQueryImplClassName(QueryOpenCreditImpl.class.getName());
    }
}
