/*
 * Sends one company payment, or one payment to another bank, through the DLOUTTRN action and hands
 * the reply to PayParserProxy. The payee bank's name and CNAPS code are sent only when the payee is
 * at another bank. Status checks go through CompanyQueryPayImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.company;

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
 * Each request carries one payment, and pack builds a single flat stream from it. The action is
 * taken from getBizCode, so SinglePaymentImpl inherits the same packing and parsing. The parse
 * step hands the request's own payment list to PayParserProxy and returns a response wrapping that
 * same list.
 */
public class CompanyImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        // Pack reads only the payment at index 0, so each request must hold exactly one payment.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // CompanyQueryPayImpl asks DLCIDSTT about DLOUTTRN, the same code getBizCode returns here.
        return CompanyQueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        boolean sameBank = paymentInfo.is2SameBank();
        Element root = JDomUtils.createRoot("stream");
        // The action comes from getBizCode rather than a literal, so a subclass that overrides
        // getBizCode changes the action sent.
        JDomUtils.addChild(root, "action", this.getBizCode());
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        // clientID carries this payment's bank detail sequence ID, which ties the bank's record to
        // this payment.
        JDomUtils.addChild(root, "clientID", paymentInfo.getBankDetailSeqID());
        JDomUtils.addChild(root, "preFlg", "0");
        JDomUtils.addChild(root, "preDate", "");
        JDomUtils.addChild(root, "preTime", "");
        // payType 2 is a same-bank payment and 1 a payment to another bank; only the latter can be urgent (payFlg 0).
        JDomUtils.addChild(root, "payType", sameBank ? "2" : "1");
        // Example: for a same-bank payment flagged urgent, !sameBank is false, so payFlg is "1";
        // for an urgent payment to another bank it is "0".
        JDomUtils.addChild(root, "payFlg", !sameBank && paymentInfo.is2Urgent() ? "0" : "1");
        JDomUtils.addChild(root, "payAccountNo", paymentInfo.getAccNo());
        JDomUtils.addChild(root, "recAccountNo", paymentInfo.getIncomeAccNo());
        JDomUtils.addChild(root, "recAccountName", paymentInfo.getIncomeAccName());
        // For a same-bank payee both the bank name and the CNAPS code go out as empty elements,
        // not missing ones.
        JDomUtils.addChild(root, "recOpenBankName", sameBank ? "" : paymentInfo.getIncomeBankName());
        JDomUtils.addChild(root, "recOpenBankCode", sameBank ? "" : paymentInfo.getIncomeCnaps());
        JDomUtils.addChild(root, "tranAmount", paymentInfo.getAmount().toString());
        JDomUtils.addChild(root, "abstract", paymentInfo.getExplanation());
        JDomUtils.addChild(root, "memo", paymentInfo.getUseCn());
        // chkNum is "KD" followed by getBankDetailSeqId; for example, a value 123 gives "KD123".
        JDomUtils.addChild(root, "chkNum", "KD" + paymentInfo.getBankDetailSeqId());
        // This runs after clientID and chkNum have been read from the payment.
        PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);
        // The stream is serialized in the charset of the current request context.
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        // Whatever the parser records on these PaymentInfo objects is what the returned response
        // carries, because both share one list.
        PayParserProxy.parsePay(bankPayRequest.getPaymentInfos(), responseStr);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLOUTTRN";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("对公付款及跨行付款DLOUTTRN", "CompanyImpl_0", "ebg-aqap-banks-citic-dc");
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // A private payment to another bank matches here, because !is2SameBank alone is enough. A
        // same-bank payment matches only when isCompany holds for it.
        return isCompany(paymentInfo) || !paymentInfo.is2SameBank();
    }
}
