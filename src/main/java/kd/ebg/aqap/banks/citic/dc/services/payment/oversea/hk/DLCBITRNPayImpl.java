/*
 * Builds the bank's XML request for one outgoing payment from a Hong Kong account, and hands the
 * bank's reply to a parser. pack reads only the first PaymentInfo in the request. It fills or
 * blanks each field according to the settlement method, which is read again and again through the
 * method. parse passes the raw reply to PayParserProxy and wraps the same PaymentInfo list in the
 * response. Status checks go through DLCIDSTTQueryImpl, which repeats this class's action code.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.oversea.hk;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.PayParserProxy;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.framework.utils.CurrencyUtils;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.ISOCountryUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DLCBITRNPayImpl extends AbstractPayImpl implements IPay {
    @Override
    public int getBatchSize() {
        // Kept at one because pack reads only element zero of the payment list, so any further
        // payments in a request would never be packed.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return DLCIDSTTQueryImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        // The list must hold at least one payment; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        PaymentInfo paymentInfo = paymentInfos.get(0);
        Element root = JDomUtils.createRoot("stream");

        // The action comes from getBizCode, so it stays the same string that DLCIDSTTQueryImpl
        // passes when it packs its query.
        JDomUtils.addChild(root, "action", this.getBizCode());
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "clientID", paymentInfo.getBankDetailSeqID()); //企业唯一标识，前置系统保证惟一
        JDomUtils.addChild(root, "preFlg", "0");
        JDomUtils.addChild(root, "preDate", "");
        JDomUtils.addChild(root, "preTime", "");
        // The raw settlement method is sent as tranType, and the same value drives every branch
        // below.
        JDomUtils.addChild(root, "tranType", paymentInfo.getSettlementMethod());
        JDomUtils.addChild(root, "accountNo", paymentInfo.getAccNo()); //支付账户
        JDomUtils.addChild(root, "payCryType", paymentInfo.getCurrency()); //付款币种
        JDomUtils.addChild(root, "rcvAcc", paymentInfo.getIncomeAccNo()); //收款账户
        // 结算方式：1-同行 2-跨境 3-境外 4-同名
        boolean isSamePay = "1".equals(paymentInfo.getSettlementMethod());
        // Only this converted value feeds rcvCryType and cryType; payCryType above sends
        // getCurrency without conversion.
        String payCurrency = CurrencyUtils.convert2Bank(paymentInfo.getPayCurrency());
        JDomUtils.addChild(root, "rcvNm", isSamePay ? "" : paymentInfo.getIncomeAccName()); //收款户名，同行无需填写
        // The receiving currency and the local clearing code are filled only for method 1, the
        // opposite of the rule used for rcvNm.
        JDomUtils.addChild(root, "rcvCryType", isSamePay ? payCurrency : "");
        JDomUtils.addChild(root, "rcvBankNo", isSamePay ? paymentInfo.getIncomeBankLocalClearingCode() : "");
        // toPlainString keeps the amount out of exponent form; an amount held as 1E+3 is sent as
        // 1000.
        JDomUtils.addChild(root, "tranAmt", paymentInfo.getActualAmount().toPlainString());
        JDomUtils.addChild(root, "cryType", payCurrency);
        String feeType = "";
        // A fee type is sent only for methods 2 and 3, mapping 01 to OUR, 02 to BEN and 03 to SHA.
        // For example, method 3 with fee code 02 sends BEN, while method 1 with fee code 01, or
        // any unknown code, sends an empty value.
        if ("2".equalsIgnoreCase(paymentInfo.getSettlementMethod()) || "3".equalsIgnoreCase(paymentInfo.getSettlementMethod())) {
            if ("01".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
                feeType = "OUR";
            } else {
                if ("02".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
                    feeType = "BEN";
                } else {
                    if ("03".equalsIgnoreCase(paymentInfo.getPayerFeeType())) {
                        feeType = "SHA";
                    }
                }
            }
        }
        JDomUtils.addChild(root, "feeType", feeType);
        JDomUtils.addChild(root, "rem", paymentInfo.getExplanation());
        JDomUtils.addChild(root, "excratecNo", paymentInfo.getExContract()); //结售汇合同号
        //取得收款人所在国家相关信息
        ISOCountryUtils isoCountryUtils = ISOCountryUtils.getInstance();
        // The lookup is tried first by country name and then, at the next step, by code, so
        // IncomeCountry may hold either form.
        CountryISOCode countryISOCode = isoCountryUtils.getCountryInfoByName(paymentInfo.getIncomeCountry());
        //兼容国家简码与名称
        if (countryISOCode == null) {
            countryISOCode = isoCountryUtils.getCountryInfo(paymentInfo.getIncomeCountry());
        }
        // A country that neither lookup finds is sent as a blank code.
        String countryCode = countryISOCode == null ? "" : countryISOCode.geteChart2();
        // The payee address is sent only for method 3 when the country's two-letter code is CA;
        // every other case sends it blank.
        if ("3".equalsIgnoreCase(paymentInfo.getSettlementMethod()) && "CA".equals(countryCode)) {
            JDomUtils.addChild(root, "rcvAddress", paymentInfo.getIncomeAddress());
        } else {
            JDomUtils.addChild(root, "rcvAddress", "");
        }
        // The same two-letter payee country code is written both here and to rcvBankCCode.
        JDomUtils.addChild(root, "rCountryCode", isSamePay ? "" : countryCode);
        JDomUtils.addChild(root, "rcvEmail", isSamePay ? "" : paymentInfo.getEmails());
        JDomUtils.addChild(root, "rbankCode", isSamePay ? "" : paymentInfo.getIncomeSwiftCode());
        // The bank name and bank address are blanked for method 1 and for method 4.
        JDomUtils.addChild(root, "rcvBankNm", isSamePay || ("4".equals(paymentInfo.getSettlementMethod())) ? "" : paymentInfo.getIncomeBankName());
        JDomUtils.addChild(root, "rcvBranchNo", ""); //收款行支行号
        JDomUtils.addChild(root, "rBankAdd", isSamePay || ("4".equals(paymentInfo.getSettlementMethod())) ? "" : paymentInfo.getIncomeBankAddress());
        JDomUtils.addChild(root, "rcvBankCCode", isSamePay ? "" : countryCode);
        JDomUtils.addChild(root, "postscript", isSamePay ? "" : paymentInfo.getBusinessTypeCode());
        // A purpose code is sent only for method 4.
        JDomUtils.addChild(root, "payUseNo", "4".equals(paymentInfo.getSettlementMethod()) ? paymentInfo.getTxCode() : "");
        // 中间行相关信息 当汇款业务类型为3-境外时可输入
        JDomUtils.addChild(root, "interBankCode", "3".equals(paymentInfo.getSettlementMethod()) ? paymentInfo.getProxyBankSwiftCode() : "");
        JDomUtils.addChild(root, "interBankNm", "3".equals(paymentInfo.getSettlementMethod()) ? paymentInfo.getProxyBankName() : "");
        JDomUtils.addChild(root, "interBank", "3".equals(paymentInfo.getSettlementMethod()) ? paymentInfo.getProxyBankAddress() : "");
        JDomUtils.addChild(root, "inteCCode", "3".equals(paymentInfo.getSettlementMethod()) ? paymentInfo.getProxyBankCountry() : "");

        // The XML is serialized with the charset taken from the current request context.
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        // The response wraps the same list handed to the parser, so whatever the parser records on
        // those PaymentInfo objects is what callers receive.
        PayParserProxy.parsePay(bankPayRequest.getPaymentInfos(), responseStr);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "DLCBITRN";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("对外支付（香港账户-集团客户）", "DLCBITRNPayImpl_1", "ebg-aqap-banks-citic-dc");
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Always returns false, so no PaymentInfo is reported as matching this implementation.
        return false;
    }
}
