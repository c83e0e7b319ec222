/*
 * Sends one capital-allocation transfer to CITIC and reads the reply. pack turns the first
 * PaymentInfo into an XML "stream" document, choosing CMMANSWP or CMDWNSWP by
 * UseConvertor.isTransUp. parse hands the reply to PayParserProxy and returns the same payment
 * list in the response. Results are queried through AllocationQueryPayImpl, and PretreatmentImpl
 * routes payments here.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.allocation;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.PayParserProxy;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.framework.utils.UseConvertor;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Description: 资金调拨付款，对应两个银行请求代码<br/>
 * 1. 手动归集对应请求代码:CMMANSWP<br/>
 * 2. 手动下拨对应请求代码:CMDWNSWP<br/>
 */
public class AllocationPayImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        // A batch size of 1 is why pack reads only the first payment.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return AllocationQueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        // Always reports CMMANSWP, although pack may send CMDWNSWP. PretreatmentImpl records the
        // actual code separately through getTransferTypeOP.
        return "CMMANSWP";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("手动归集对应请求代码:CMMANSWP, 手动下拨对应请求代码:CMDWNSWP", "AllocationPayImpl_0", "ebg-aqap-banks-citic-dc");
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // The sub-business type is compared ignoring case, and a null type gives false.
        return "pay_for_capital_allocation"
                .equalsIgnoreCase(paymentInfo.getSubBizType());
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", UseConvertor.isTransUp(paymentInfo) ? "CMMANSWP" : "CMDWNSWP");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "clientID", paymentInfo.getBankDetailSeqID());
        // Upward: the payee account goes in conAccountNo and the payer in accountNo. Downward: the
        // payer goes in coreAccountNo and the payee in accountNo. For example, payer A and payee B
        // upward give conAccountNo=B and accountNo=A.
        JDomUtils.addChild(root, UseConvertor.isTransUp(paymentInfo) ? "conAccountNo" : "coreAccountNo", UseConvertor.isTransUp(paymentInfo) ? paymentInfo.getIncomeAccNo() : paymentInfo.getAccNo());
        JDomUtils.addChild(root, "accountNo", UseConvertor.isTransUp(paymentInfo) ? paymentInfo.getAccNo() : paymentInfo.getIncomeAccNo());
        // Rounds half-up to two decimals, so 12.345 becomes "12.35" and 5 becomes "5.00".
        JDomUtils.addChild(root, "tranAmount", paymentInfo.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        JDomUtils.addChild(root, "preFlg", "0");
        LocalDateTime now = LocalDateTime.now();
        // preFlg is fixed at "0", preDate is today's date from the server clock as yyyyMMdd, and
        // preTime is left empty.
        JDomUtils.addChild(root, "preDate", now.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(root, "preTime", "");
        JDomUtils.addChild(root, "abstract", paymentInfo.getExplanation());

        String encoding = RequestContextUtils.getCharset();
        // Serialized with the charset taken from the request context.
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String xml) {
        // The parser writes results onto the payment infos, and the response wraps that same list.
        PayParserProxy.parsePay(bankPayRequest.getPaymentInfos(), xml);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }
}
