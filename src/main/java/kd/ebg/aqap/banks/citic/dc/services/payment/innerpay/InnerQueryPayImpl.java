/*
 * Queries the outcome of a payment sent by InnerPayImpl: DLCIDSTT naming DLINETRN, read like DLCIDSTTQueryImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.innerpay;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.QueryPayPackerProxy;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.hk.DLCIDSTTQueryImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;

public class InnerQueryPayImpl extends DLCIDSTTQueryImpl {
    @Override
    public String pack(BankPayRequest bankPayRequest) {
        return QueryPayPackerProxy.packQueryPay(bankPayRequest.getPaymentInfos(), "DLINETRN");
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("内部转账状态查询", "InnerQueryPayImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
