/*
 * Queries the outcome of a payment sent by DLCBITRNPayImpl, one PaymentInfo per request. pack has
 * QueryPayPackerProxy build the query, and parse lets QueryPayParserProxy read the reply before
 * returning the same list.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.oversea.hk;

import kd.ebg.aqap.banks.citic.dc.services.QueryPayPackerProxy;
import kd.ebg.aqap.banks.citic.dc.services.QueryPayParserProxy;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

public class DLCIDSTTQueryImpl extends AbstractQueryPayImpl implements IQueryPay {
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        // Passes the payment's action code, not this class's own DLCIDSTT code. The literal must
        // match DLCBITRNPayImpl.getBizCode, or the query will name a different action.
        return QueryPayPackerProxy.packQueryPay(bankPayRequest.getPaymentInfos(), "DLCBITRN");
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        QueryPayParserProxy.parseQueryPay(bankPayRequest.getPaymentInfos(), responseStr);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "DLCIDSTT";
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}
