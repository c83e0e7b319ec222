/*
 * Routes a letter-of-credit query: QuryInfoImpl when a credit number is given, else QuryCreditImpl
 * for the credits an account applied for over a date range.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.query;

import kd.ebg.aqap.business.credit.atomic.ICreditPretreat;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.egf.common.utils.string.StringUtils;

public class QuryCreditPretreatImpl implements ICreditPretreat {
    @Override
    public void appendData(BankCreditRequest request) {
        request.setImplClassName(StringUtils.isEmpty(request.getCreditNo())
                ? QuryCreditImpl.class.getName() : QuryInfoImpl.class.getName());
    }
}
