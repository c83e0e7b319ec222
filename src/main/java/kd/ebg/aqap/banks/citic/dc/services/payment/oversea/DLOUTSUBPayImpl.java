/*
 * Submits an outward remittance through the DLOUTSUB action, with the fields DLCBITRNPayImpl packs
 * from the payment (its pack writes this class's action code) plus the payment's nature and, for a
 * refund, the original declaration number. Status checks go through DLOUTAQYQueryPayImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.oversea;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.hk.DLCBITRNPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DLOUTSUBPayImpl extends DLCBITRNPayImpl {
    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return DLOUTAQYQueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(super.pack(bankPayRequest), encoding);
        JDomUtils.addChild(root, "payProperty", paymentInfo.getPayProperty()); //付款性质
        JDomUtils.addChild(root, "origDeclNo", paymentInfo.getOrigDeclNo()); //原申报号
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public String getBizCode() {
        return "DLOUTSUB";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("汇出汇款申请提交", "DLOUTSUBPayImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
