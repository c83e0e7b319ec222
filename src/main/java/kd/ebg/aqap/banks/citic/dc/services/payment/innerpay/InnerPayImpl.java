/*
 * Sends one transfer between the company's own accounts at this bank (the accounts of setting
 * citicb_dc_isInnerCompanyAcc) through the DLINETRN action and hands the reply to PayParserProxy.
 * Status checks go through InnerQueryPayImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.innerpay;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.BankBusinessConfig;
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
 * Compared with the DLOUTTRN packing, no payType, urgency flag, payee bank name or CNAPS code is
 * sent, because both accounts belong to the company at this bank. Each request carries one
 * payment.
 */
public class InnerPayImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        // Pack reads only the payment at index 0, so the batch holds one transfer.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // InnerQueryPayImpl queries DLCIDSTT for DLINETRN, matching getBizCode.
        return InnerQueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        // Only the first payment is used.
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", this.getBizCode());
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "clientID", paymentInfo.getBankDetailSeqID());
        // preFlg, preDate and preTime take the same fixed values as in the DLOUTTRN stream.
        JDomUtils.addChild(root, "preFlg", "0");
        JDomUtils.addChild(root, "preDate", "");
        JDomUtils.addChild(root, "preTime", "");
        // The paying account is the company's own account; the receiver is the other company
        // account that match checked.
        JDomUtils.addChild(root, "payAccountNo", paymentInfo.getAccNo());
        JDomUtils.addChild(root, "recAccountNo", paymentInfo.getIncomeAccNo());
        JDomUtils.addChild(root, "recAccountName", paymentInfo.getIncomeAccName());
        JDomUtils.addChild(root, "tranAmount", paymentInfo.getAmount().toString());
        JDomUtils.addChild(root, "abstract", paymentInfo.getExplanation());
        // memo takes the payment's use text, while abstract takes its explanation.
        JDomUtils.addChild(root, "memo", paymentInfo.getUseCn());
        // chkNum is "KD" plus getBankDetailSeqId.
        JDomUtils.addChild(root, "chkNum", "KD" + paymentInfo.getBankDetailSeqId());
        // This runs after the IDs have been written into clientID and chkNum.
        PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        // parsePay gets the same list that is then wrapped in the response.
        PayParserProxy.parsePay(bankPayRequest.getPaymentInfos(), responseStr);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLINETRN";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("内部转账DLINETRN", "InnerPayImpl_0", "ebg-aqap-banks-citic-dc");
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Both conditions must hold. A company account at another bank fails is2SameBank here, and
        // CompanyImpl's match then accepts it because the payee is not at the same bank.
        return BankBusinessConfig.isMatchCompanyAcc(paymentInfo.getIncomeAccNo()) && paymentInfo.is2SameBank();
    }
}
