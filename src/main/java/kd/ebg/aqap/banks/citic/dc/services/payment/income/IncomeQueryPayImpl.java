/*
 * Queries the outcome of a payment sent by IncomePayImpl: DLCIDSTT naming DLINCOME, read like DLCIDSTTQueryImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.income;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.QueryPayPackerProxy;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.hk.DLCIDSTTQueryImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;

public class IncomeQueryPayImpl extends DLCIDSTTQueryImpl {
    @Override
    public String pack(BankPayRequest bankPayRequest) {
        return QueryPayPackerProxy.packQueryPay(bankPayRequest.getPaymentInfos(), "DLINCOME");
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("收款状态查询", "IncomeQueryPayImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
