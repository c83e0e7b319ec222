/*
 * Fetches one letter of credit by its number through DLLCINFO, read by CreditParser.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.query;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.credit.CreditParser;
import kd.ebg.aqap.business.credit.atomic.AbstractCreditImpl;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Sends only the credit number under DLLCINFO and delegates reading to CreditParser, so the reply
 * is handled like any list query. A non-AAAAAAA answer throws, and each returned row becomes one
 * CreditInfo.
 */
public class QuryInfoImpl extends AbstractCreditImpl {
    @Override
    public String pack(BankCreditRequest request) {
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", "DLLCINFO");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        // The number comes from request.getCreditNo, which QuryCreditPretreatImpl checks is
        // non-empty before routing here.
        JDomUtils.addChild(root, "lcNo", request.getCreditNo());
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankCreditResponse parse(BankCreditRequest request, String responseStr) {
        // Returns the parser's list as is, so the number of results depends entirely on the rows
        // the bank sends.
        return CreditParser.parse(responseStr);
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLLCINFO";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("信用证详情查询", "QuryInfoImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
