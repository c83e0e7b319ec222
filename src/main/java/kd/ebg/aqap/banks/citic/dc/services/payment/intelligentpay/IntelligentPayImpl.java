/*
 * Builds and reads the bank payment message for the DLINTTRN action. match decides whether a
 * payment takes this route, and pack turns each payment in the request into a row of an XML stream
 * message. parse hands the bank reply to PayParserProxy together with this class's table of
 * failure codes. Later status checks go to IntelligentQueryPayImpl, named by defaultQueryClass.
 * getBatchSize returns 1, yet pack still loops over every payment it is given.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.intelligentpay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class IntelligentPayImpl extends AbstractPayImpl implements IPay {

    /**
     * Maps a bank error code to the message to show for it. It is filled once in the static block
     * and passed to PayParserProxy.parsePay on every parse.
     */
    private static Map<String, String> payFailCodes = new HashMap<>(16);

    static {
        payFailCodes.put("ED00092", ResManager.loadKDString("输入的支付联行号未找到省市信息，请检查收款账号开户行联行网点号。", "IntelligentPayImpl_1", "ebg-aqap-banks-citic-dc"));

    }

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return IntelligentQueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "DLINTTRN";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("智能支付接口", "IntelligentPayImpl_0", "ebg-aqap-banks-citic-dc");
    }

    /**
     * Applies only when the all-transfer setting is on. Then it accepts same-bank payments,
     * payments isCompany accepts, and individual payments, so a cross-bank payment to a company
     * passes only through isCompany.
     */
    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return BankBusinessConfig.isAllTransfer()
                && (paymentInfo.is2SameBank()
                || isCompany(paymentInfo)
                || paymentInfo.getIndividual());
    }

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();

        // Both flags are reassigned for every row, so their starting values are never sent.
        int payType = 1;
        int payFlg = 1;

        // 收款开户行信息仅跨行时填写
        String recOpenBankName = "",
                recOpenBankCode = "";

        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", "DLINTTRN");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));

        Element list = JDomUtils.addChild(root, "list");
        list.setAttribute("name", "userDataList");

        for (PaymentInfo paymentInfo : paymentInfos) {
            Element row = JDomUtils.addChild(list, "row");
            JDomUtils.addChild(row, "clientID", paymentInfo.getBankDetailSeqID());
            // The preFlg field is always sent as 0, with empty preDate and preTime.
            JDomUtils.addChild(row, "preFlg", "0");
            JDomUtils.addChild(row, "preDate", "");
            JDomUtils.addChild(row, "preTime", "");

            // payType is 3 when both payer and payee accounts match the company-account setting
            // and 2 for other same-bank payments. It is 1 for cross-bank payments, which also take
            // the payee bank name and CNAPS code.
            if (paymentInfo.is2SameBank()) {
                if (BankBusinessConfig.isMatchCompanyAcc(paymentInfo.getAccNo()) &&
                        BankBusinessConfig.isMatchCompanyAcc(paymentInfo.getIncomeAccNo())) { // EE
                    payType = 3;
                } else {
                    payType = 2;
                }
            } else {
                payType = 1;
                recOpenBankName = paymentInfo.getIncomeBankName();
                recOpenBankCode = paymentInfo.getIncomeCnaps();
            }

            JDomUtils.addChild(row, "payType", String.valueOf(payType));

            // Only a cross-bank urgent payment gets 0: payType 1 with is2Urgent true gives 0,
            // while a same-bank payment gives 1 even when urgent.
            payFlg = (payType == 1 && paymentInfo.is2Urgent()) ? 0 : 1;
            JDomUtils.addChild(row, "payFlg", String.valueOf(payFlg));
            JDomUtils.addChild(row, "payAccountNo", paymentInfo.getAccNo());
            JDomUtils.addChild(row, "recAccountNo", paymentInfo.getIncomeAccNo());
            JDomUtils.addChild(row, "recAccountName", paymentInfo.getIncomeAccName());
            JDomUtils.addChild(row, "recOpenBankName", recOpenBankName);
            JDomUtils.addChild(row, "recOpenBankCode", recOpenBankCode);
            JDomUtils.addChild(row, "tranAmount", paymentInfo.getAmount().toString());
            JDomUtils.addChild(row, "abstract", paymentInfo.getExplanation());

            JDomUtils.addChild(row, "memo", paymentInfo.getUseCn());

            // The check number is the payment's sequence id with a KD prefix.
            JDomUtils.addChild(row, "chkNum", "KD" + paymentInfo.getBankDetailSeqId());

            // 设置KD序列ID
            PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfo);
        }

        String encoding = RequestContextUtils.getCharset();
        // The message is serialized in the charset taken from the request context.
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();

        // parsePay returns nothing, and the response wraps the same list passed in, so any result
        // it records is carried on those PaymentInfo objects.
        PayParserProxy.parsePay(paymentInfos, responseStr, payFailCodes);

        return new EBBankPayResponse(paymentInfos);
    }

}
