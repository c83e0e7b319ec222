/*
 * Sends private payments in batches through the DLPRIPAY action, one row per payment with its own
 * clientID; the payee bank's name and CNAPS code are sent only for a payee at another bank. The
 * batch reply goes to PayParserProxy.parseBatchPay; status checks go through IndividualQueryPayImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.individual;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.PayParserProxy;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Unlike the single-payment classes, every payment in the request is packed as its own row under
 * one stream. The reply is read by the batch parser rather than parsePay.
 */
public class IndividualPaymentImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        // Up to 50 payments share one DLPRIPAY stream, each becoming one row.
        return 50;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return IndividualQueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", this.getBizCode());
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        // All rows hang under a single list element named userDataList.
        Element list = JDomUtils.addChild(root, "list");
        list.setAttribute("name", "userDataList");
        for (PaymentInfo paymentInfo : bankPayRequest.getPaymentInfos()) {
            // sameBank is decided per row, so a batch can mix same-bank rows (blank bank fields)
            // with rows for other banks.
            boolean sameBank = paymentInfo.is2SameBank();
            Element row = JDomUtils.addChild(list, "row");
            // Each row carries its own payment's clientID, whereas the single-payment streams put
            // one clientID on the root.
            JDomUtils.addChild(row, "clientID", paymentInfo.getBankDetailSeqID());
            JDomUtils.addChild(row, "payAccountNo", paymentInfo.getAccNo());
            JDomUtils.addChild(row, "recAccountNo", paymentInfo.getIncomeAccNo());
            JDomUtils.addChild(row, "recAccountName", paymentInfo.getIncomeAccName());
            JDomUtils.addChild(row, "recOpenBankName", sameBank ? "" : paymentInfo.getIncomeBankName());
            JDomUtils.addChild(row, "recOpenBankCode", sameBank ? "" : paymentInfo.getIncomeCnaps());
            JDomUtils.addChild(row, "tranAmount", paymentInfo.getAmount().toString());
            JDomUtils.addChild(row, "abstract", paymentInfo.getExplanation());
            JDomUtils.addChild(row, "chkNum", "KD" + paymentInfo.getBankDetailSeqId());
            // Called inside the loop, so it runs for every payment in the batch, not just the
            // first.
            PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);
        }
        // The whole batch is serialized once, after the last row, in the context charset.
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        // parseBatchPay gets the full list and the reply; the response wraps that same list.
        PayParserProxy.parseBatchPay(bankPayRequest.getPaymentInfos(), responseStr);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLPRIPAY";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("对私批量付款DLPRIPAY", "IndividualPaymentImpl_0", "ebg-aqap-banks-citic-dc");
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Every private payment matches, whether same-bank or not. SinglePaymentImpl also matches
        // the same-bank ones.
        return paymentInfo.getIndividual();
    }
}
