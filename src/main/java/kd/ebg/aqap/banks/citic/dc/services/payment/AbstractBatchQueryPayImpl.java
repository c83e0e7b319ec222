/*
 * Base of the batch status queries whose reply rows carry no clientID. parseByDataKey matches each
 * row to its payment by a data key - payee account, payee name and amount at two decimals - and
 * hands each pair to handlePayStatus.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.StatusCodeHelper;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public abstract class AbstractBatchQueryPayImpl extends AbstractQueryPayImpl {

    public abstract String getBankDataKey(Element row);

    public abstract void handlePayStatus(PaymentInfo info, Element row);

    public String getPayDataKey(PaymentInfo info) {
        return info.getIncomeAccNo() + info.getIncomeAccName() + info.getAmount().setScale(2);
    }

    /**
     * On AAAAAAA each row sets the state of the payment with the same key; payments matching no row
     * keep their state. Any other code sets every payment SUBMITED when the bank is still processing,
     * and UNKNOWN otherwise.
     */
    public EBBankPayResponse parseByDataKey(BankPayRequest bankPayRequest, String xml) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        Element root = JDomUtils.string2Root(xml, RequestContextUtils.getCharset());
        String status = root.getChildText("status");
        String statusText = root.getChildText("statusText");
        if ("AAAAAAA".equals(status)) {
            Map<String, PaymentInfo> infoMap = new HashMap<>(16);
            for (PaymentInfo info : paymentInfos) {
                infoMap.put(getPayDataKey(info), info);
            }
            Element list = root.getChild("list");
            for (Element row : list == null ? Collections.<Element>emptyList() : list.getChildren("row")) {
                PaymentInfo info = infoMap.get(getBankDataKey(row));
                if (info != null) {
                    handlePayStatus(info, row);
                }
            }
        } else if (StatusCodeHelper.isDoingCode(status)) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中",
                    "AbstractBatchQueryPayImpl_0", "ebg-aqap-banks-citic-dc"), status, statusText);
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易结果未知",
                    "AbstractBatchQueryPayImpl_1", "ebg-aqap-banks-citic-dc"), status, statusText);
        }
        return new EBBankPayResponse(paymentInfos);
    }
}
