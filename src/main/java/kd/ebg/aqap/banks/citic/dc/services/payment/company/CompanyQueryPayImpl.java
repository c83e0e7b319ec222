/*
 * Queries the outcome of a payment sent by CompanyImpl or SinglePaymentImpl: DLCIDSTT naming
 * DLOUTTRN, read like DLCIDSTTQueryImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.company;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.QueryPayPackerProxy;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.hk.DLCIDSTTQueryImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;

public class CompanyQueryPayImpl extends DLCIDSTTQueryImpl {
    @Override
    public String pack(BankPayRequest bankPayRequest) {
        return QueryPayPackerProxy.packQueryPay(bankPayRequest.getPaymentInfos(), "DLOUTTRN");
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("对公付款状态查询", "CompanyQueryPayImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
