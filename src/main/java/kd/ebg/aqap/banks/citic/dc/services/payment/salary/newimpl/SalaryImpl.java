/*
 * Builds a DLUPRSUB batch payment request as an XML "stream" message and maps the bank's reply
 * back onto the same payments. pack takes the batch-level values (package id, payer account,
 * explanation, merge flag) from the first PaymentInfo only. It then writes one row per payment and
 * fills in the total amount once all rows are added. parse passes the response and payFailCodes to
 * PayParserProxy, then wraps the same PaymentInfo list. Status queries for these payments go
 * through SalaryQueryImpl.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/**
 * 付款处理类
 */
public class SalaryImpl extends AbstractPayImpl implements IPay {
    /**
     * Maps bank failure codes to localized messages for the batch parser; the static block fills
     * only CMUP075.
     */
    private static Map<String, String> payFailCodes = new HashMap<>(16);

    static {
        payFailCodes.put("CMUP075", ResManager.loadKDString("您尚未签约智能快付协议，请联系您的客户经理。", "SalaryImpl_4", "ebg-aqap-banks-citic-dc"));
    }

    @Override
    public int getBatchSize() {
        // With at most 9999 rows, the %05d row IDs stay five digits long, up to 09999.
        return 9999;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return SalaryQueryImpl.class;
    }

    // 银行付款_打包
    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        Element root = JDomUtils.createRoot("stream");

        //请求流水信息
        JDomUtils.addChild(root, "action", "DLUPRSUB");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        // Every batch field reads index 0, so an empty payment list throws
        // IndexOutOfBoundsException here.
        JDomUtils.addChild(root, "clientID", paymentInfos.get(0).getPackageId());
        JDomUtils.addChild(root, "totalNumber", paymentInfos.size() + "");
        // Left empty because the sum is known only after the row loop; it is set just before
        // serializing.
        Element totalAmountElement = JDomUtils.addChild(root, "totalAmount", "");
        //根节点，借方信息
        JDomUtils.addChild(root, "payAccountNo", paymentInfos.get(0).getAccNo());
        // For a merged batch with the flag enabled, the batch seq id and explanation are joined
        // with ★ and cut to 60 by getFixedExplanation. The kd flag then comes from the batch seq
        // id, and the per-row branch below is skipped.
        if (BankBusinessConfig.isAddKDFlagToPay() && paymentInfos.get(0).getMerge()) {
            JDomUtils.addChild(root, "abstract", PaymentUtils.getFixedExplanation(BizNoUtil.cont(paymentInfos.get(0).getBankBatchSeqId(), "\u2605", paymentInfos.get(0).getExplanation()), 60));
            PaymentUtil.setKdFlagIDByBankBatchSeqID(paymentInfos);
        } else {
            JDomUtils.addChild(root, "abstract", PaymentUtils.getFixedExplanation(paymentInfos.get(0).getExplanation(), 60));
        }
        // The merge flag drives both values: merged gives refundFlag N and preparType 1, unmerged
        // gives Y and 0.
        JDomUtils.addChild(root, "refundFlag", paymentInfos.get(0).getMerge() ? "N" : "Y");
        JDomUtils.addChild(root, "preparType", paymentInfos.get(0).getMerge() ? "1" : "0");
        // BigDecimal keeps the sum exact, e.g. 100.10 + 200.25 gives 300.35.
        BigDecimal totalAmt = new BigDecimal("0.00");
        Element list = JDomUtils.addChild(root, "list");
        list.setAttribute("name", "userDataList");
        //收款方信息
        for (int i = 0; i < paymentInfos.size(); i++) {
            totalAmt = totalAmt.add(paymentInfos.get(i).getAmount());
            Element row = JDomUtils.addChild(list, "row");
            // Row IDs are 1-based and zero-padded, so the third payment gets 00003.
            JDomUtils.addChild(row, "ID", String.format("%05d", i + 1));
            JDomUtils.addChild(row, "recAccountNo", paymentInfos.get(i).getIncomeAccNo());
            JDomUtils.addChild(row, "recAccountName", paymentInfos.get(i).getIncomeAccName());
            JDomUtils.addChild(row, "recBankCode", paymentInfos.get(i).getIncomeCnaps());
            JDomUtils.addChild(row, "tranAmount", paymentInfos.get(i).getAmount().toString());
            // For an unmerged batch with the flag enabled, each row's abstract carries its detail
            // seq id joined with ★, limited to 50, and its flag is set per payment.
            if (BankBusinessConfig.isAddKDFlagToPay() && !paymentInfos.get(0).getMerge()) {
                JDomUtils.addChild(row, "abstract", PaymentUtils.getFixedExplanation(BizNoUtil.cont(paymentInfos.get(i).getBankDetailSeqID(), "\u2605", paymentInfos.get(i).getExplanation()), 50));
                PaymentUtil.setKdFlagIDByBankDetailSeqID(paymentInfos.get(i));
            } else {
                JDomUtils.addChild(row, "abstract", PaymentUtils.getFixedExplanation(paymentInfos.get(i).getExplanation(), 50));
            }
            JDomUtils.addChild(row, "field1", paymentInfos.get(i).getBankDetailSeqId());
        }

        totalAmountElement.setText(totalAmt.toString());

        // Serialized with the request context's charset.
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /**
     * 解析批量付款请求响应报文
     */
    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String response) {
        // The parser's return value is unused; the response wraps the same list that was handed to
        // it.
        PayParserProxy.parseBatchPay(bankPayRequest.getPaymentInfos(), response, payFailCodes);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }


    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "DLUPRSUB";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("付款(银联对私付款经办接口DLUPRSUB)。", "SalaryImpl_2",
                "ebg-aqap-banks-citic-dc");
    }


    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Always false, so this class never claims a payment through match.
        return false;
    }
}
