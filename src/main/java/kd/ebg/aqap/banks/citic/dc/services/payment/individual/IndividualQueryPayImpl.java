/*
 * Queries the outcome of a DLPRIPAY batch: one DLCIDSTT naming DLPRIPAY with every clientID of the
 * batch, read by QueryPayParserProxy.parseBatchQueryPay.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.individual;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.QueryPayPackerProxy;
import kd.ebg.aqap.banks.citic.dc.services.QueryPayParserProxy;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.hk.DLCIDSTTQueryImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

/**
 * Besides pack and the description, this also overrides the batch size and the parse step
 * inherited from DLCIDSTTQueryImpl, so a whole DLPRIPAY batch is checked and read at once.
 */
public class IndividualQueryPayImpl extends DLCIDSTTQueryImpl {
    @Override
    public int getBatchSize() {
        // 50 equals IndividualPaymentImpl's batch size, so one sent batch fits in one status
        // query.
        return 50;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        // Every payment of the request is passed, together with the DLPRIPAY action name.
        return QueryPayPackerProxy.packQueryPay(bankPayRequest.getPaymentInfos(), "DLPRIPAY");
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        // parseBatchQueryPay reads the reply for the whole list, and the response wraps the same
        // objects.
        QueryPayParserProxy.parseBatchQueryPay(bankPayRequest.getPaymentInfos(), responseStr);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getBizDesc() {
        // This is only the description shown for this query.
        return ResManager.loadKDString("对私批量付款状态查询", "IndividualQueryPayImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
