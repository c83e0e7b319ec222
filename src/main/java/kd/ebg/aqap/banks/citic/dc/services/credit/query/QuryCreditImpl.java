/*
 * Lists the letters of credit an account applied for, issued within a date range,
 * through DLLCQURY: one CreditInfo per reply row, read by CreditParser.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.query;

import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.credit.CreditParser;
import kd.ebg.aqap.business.credit.atomic.AbstractCreditImpl;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Packs the account and the date range into a request whose action comes from getBizCode, and
 * hands the reply to CreditParser. That parser throws on any answer other than AAAAAAA and maps
 * each row to a CreditInfo. Because the action is read through getBizCode, CreditReceivedImpl
 * reuses this whole path by overriding only that method.
 */
public class QuryCreditImpl extends AbstractCreditImpl {
    @Override
    public String pack(BankCreditRequest request) {
        Element root = JDomUtils.createRoot("stream");
        // Read through this.getBizCode rather than a literal, so a subclass override changes the
        // action that is sent.
        JDomUtils.addChild(root, "action", this.getBizCode());
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "accountNo", request.getAcnt().getAccNo());
        // Both bounds are sent as eight digits, year then month then day.
        JDomUtils.addChild(root, "startDate", request.getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(root, "endDate", request.getEndDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankCreditResponse parse(BankCreditRequest request, String responseStr) {
        // The request is not consulted; the result comes from the reply alone.
        return CreditParser.parse(responseStr);
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLLCQURY";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("开证查询", "QuryCreditImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
