/*
 * Queries the outcome of a payment sent by IntelligentPayImpl: DLCIDSTT naming DLINTTRN, read like DLCIDSTTQueryImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.intelligentpay;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.QueryPayPackerProxy;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.hk.DLCIDSTTQueryImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;

/**
 * Only pack and the description are overridden. Batch size and reply parsing come unchanged from
 * DLCIDSTTQueryImpl.
 */
public class IntelligentQueryPayImpl extends DLCIDSTTQueryImpl {
    @Override
    public String pack(BankPayRequest bankPayRequest) {
        // The query names DLINTTRN as the action whose status DLCIDSTT is asked for.
        return QueryPayPackerProxy.packQueryPay(bankPayRequest.getPaymentInfos(), "DLINTTRN");
    }

    @Override
    public String getBizDesc() {
        // This is only the description text for this query.
        return ResManager.loadKDString("智能支付状态查询", "IntelligentQueryPayImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
