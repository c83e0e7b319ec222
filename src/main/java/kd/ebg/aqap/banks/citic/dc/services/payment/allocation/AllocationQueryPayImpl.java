/*
 * Queries the outcome of a sweep sent by AllocationPayImpl: DLCIDSTT naming CMMANSWP or CMDWNSWP,
 * chosen by UseConvertor.isTransUp as AllocationPayImpl chose it, read like DLCIDSTTQueryImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.allocation;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.QueryPayPackerProxy;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.hk.DLCIDSTTQueryImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.framework.utils.UseConvertor;

public class AllocationQueryPayImpl extends DLCIDSTTQueryImpl {
    @Override
    public String pack(BankPayRequest bankPayRequest) {
        boolean transUp = UseConvertor.isTransUp(bankPayRequest.getPaymentInfos().get(0));
        return QueryPayPackerProxy.packQueryPay(bankPayRequest.getPaymentInfos(), transUp ? "CMMANSWP" : "CMDWNSWP");
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("资金调拨状态查询", "AllocationQueryPayImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
