/*
 * Submits an outward remittance through the DLOUTSUB action, with the fields DLCBITRNPayImpl packs
 * from the payment (its pack writes this class's action code). Status checks go through
 * DLOUTAQYQueryPayImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.oversea;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.hk.DLCBITRNPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;

public class DLOUTSUBPayImpl extends DLCBITRNPayImpl {
    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return DLOUTAQYQueryPayImpl.class;
    }

    @Override
    public String getBizCode() {
        return "DLOUTSUB";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("汇出汇款申请提交", "DLOUTSUBPayImpl_0", "ebg-aqap-banks-citic-dc", new Object[0]);
    }
}
