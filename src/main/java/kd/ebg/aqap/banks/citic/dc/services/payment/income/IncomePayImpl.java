/*
 * Sends one collection through the DLINCOME action: money is drawn from the payer's account (the
 * payment's counterparty) into the company's account. The reply goes to PayParserProxy; status
 * checks go through IncomeQueryPayImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.income;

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
 * The payee and payer roles are swapped against a normal payment: the counterparty's account is
 * debited and the company's account credited. Unlike DLOUTTRN, no payType, urgency flag, payee
 * bank name or CNAPS code is sent.
 */
public class IncomePayImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        // Pack reads only the first payment, so each request holds one collection.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // IncomeQueryPayImpl queries DLCIDSTT for DLINCOME, the code getBizCode returns.
        return IncomeQueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", this.getBizCode());
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "clientID", paymentInfo.getBankDetailSeqID());
        // The counterparty pays, and the company's own account receives.
        JDomUtils.addChild(root, "payAccountNo", paymentInfo.getIncomeAccNo());
        // The name sent is the counterparty's, as the payer. The receiving account goes by number
        // only, with no name element.
        JDomUtils.addChild(root, "payAccountName", paymentInfo.getIncomeAccName());
        JDomUtils.addChild(root, "recAccountNo", paymentInfo.getAccNo());
        // The amount is the BigDecimal's toString, so a value of 5000.00 is sent as "5000.00".
        JDomUtils.addChild(root, "tranAmount", paymentInfo.getAmount().toString());
        JDomUtils.addChild(root, "abstract", paymentInfo.getExplanation());
        // chkNum is "KD" plus getBankDetailSeqId, built the same way as in the DLOUTTRN packing.
        JDomUtils.addChild(root, "chkNum", "KD" + paymentInfo.getBankDetailSeqId());
        PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        // The same payment list is parsed and then wrapped, so the response shows what the parser
        // set on those objects.
        PayParserProxy.parsePay(bankPayRequest.getPaymentInfos(), responseStr);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLINCOME";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("收款DLINCOME", "IncomePayImpl_0", "ebg-aqap-banks-citic-dc");
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // The comparison ignores case, so "INCOME" also matches. A null subBizType gives false,
        // because equalsIgnoreCase(null) returns false.
        return "income".equalsIgnoreCase(paymentInfo.getSubBizType());
    }
}
