/*
 * Packs up to twenty salary payments into one batch import request and hands the bank's reply to
 * the batch parser. pack takes the header values, such as the batch sequence ID, the payer account
 * and the merge flag, from the first PaymentInfo. It then writes one row per payment and fills in
 * the total after the loop. parse lets PayParserProxy.parseBatchPay read the reply. Status checks
 * go through SalaryQueryImpl, and match delegates to the inherited isSalary check.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.salary;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.citic.dc.services.PayParserProxy;
import kd.ebg.aqap.banks.citic.dc.services.payment.PaymentUtils;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class SalaryImpl extends AbstractPayImpl implements IPay {


    @Override
    public int getBatchSize() {
        // Up to twenty payments are sent in one request, each as one row of userDataList.
        return 20;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return SalaryQueryImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLSALIMP";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("3.3.1 代发工资导入", "SalaryImpl_3", "ebg-aqap-banks-citic-dc");
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return isSalary(paymentInfo);
    }

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        // Header fields come from this first payment only, so every payment in the batch is
        // assumed to share its account and batch ID; an empty list throws here.
        PaymentInfo paymentInfo = paymentInfos.get(0);
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", "DLSALIMP");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "clientID", paymentInfo.getBankBatchSeqID());
        JDomUtils.addChild(root, "totalNumber", paymentInfos.size() + "");
        // Created empty so that it keeps its place in the XML ahead of payAccountNo; its text is
        // set only after the loop has summed the amounts.
        Element totalAmountElement = JDomUtils.addChild(root, "totalAmount", "");
        JDomUtils.addChild(root, "payAccountNo", paymentInfo.getAccNo());
        String exp = paymentInfo.getExplanation();
        // When the config flag is on and the payment is to be merged, the explanation is built
        // from the batch sequence ID, a ★ marker and the original text, and kd flag IDs are set
        // across the whole batch.
        if (BankBusinessConfig.isAddKDFlagToPay()) {
            if (paymentInfo.is2Merge()) {
                exp = BizNoUtil.cont(paymentInfo.getBankBatchSeqId(), "★", exp);
                PaymentUtil.setKdFlagIDByBankBatchSeqID(paymentInfos);
            }
        }
        // The explanation is passed through getFixedExplanation with a limit of 100.
        JDomUtils.addChild(root, "abstract", PaymentUtils.getFixedExplanation(exp, 100));
        JDomUtils.addChild(root, "preFlg", "0");
        // preDate is always today's date from the server clock, and yearMonth below is the current
        // month; each makes its own call to now().
        JDomUtils.addChild(root, "preDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(root, "preTime", "");
        JDomUtils.addChild(root, "yearMonth", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMM")));
        // Sends 1 when the first payment's getMerge is true and 0 otherwise.
        JDomUtils.addChild(root, "preparType", paymentInfo.getMerge() ? "1" : "0");
        //累计总金额
        BigDecimal totalAmt = new BigDecimal("0.00");
        Element list = JDomUtils.addChild(root, "list");
        list.setAttribute("name", "userDataList");
        for (int i = 0; i < paymentInfos.size(); i++) {
            totalAmt = totalAmt.add(paymentInfos.get(i).getAmount());
            Element row = JDomUtils.addChild(list, "row");
            // The employee number is just the 1-based row position, not a value taken from the
            // payment.
            JDomUtils.addChild(row, "employeeNo", Integer.toString(i + 1)); //编号
            JDomUtils.addChild(row, "employeeName", paymentInfos.get(i).getIncomeAccName());
            JDomUtils.addChild(row, "recAccountNo", paymentInfos.get(i).getIncomeAccNo());
            // Uses toString, unlike the toPlainString used for DLCBITRN amounts.
            JDomUtils.addChild(row, "tranAmount", paymentInfos.get(i).getAmount().toString());
        }
        totalAmountElement.setText(totalAmt.toString());
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        // The batch parser records results on the same list that the response wraps.
        PayParserProxy.parseBatchPay(request.getPaymentInfos(), responseStr);
        return new EBBankPayResponse(request.getPaymentInfos());
    }

}
