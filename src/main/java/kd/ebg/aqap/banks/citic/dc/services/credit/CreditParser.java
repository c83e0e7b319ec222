/*
 * Reads a letter-of-credit list reply (DLLCQURY, DLLCINFO, DLLCRECV) into one CreditInfo per row,
 * refusing any answer code other than AAAAAAA.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.ParserProxy;
import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;
import kd.ebg.aqap.common.model.CreditInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Shared parser for the list replies of the letter-of-credit queries. It checks the root answer
 * code through ParserProxy and throws a service exception carrying the bank's code and text unless
 * it is AAAAAAA; only then does it map each row's fields onto a new CreditInfo. It is stateless
 * and static, reads nothing from the request, and callers pass it only the raw reply string.
 */
public class CreditParser {
    public static EBBankCreditResponse parse(String responseStr) {
        Element root = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());
        BankResponse rsp = ParserProxy.parseResponeCode(root);
        // Case is ignored, and a null code counts as failure.
        if (!"AAAAAAA".equalsIgnoreCase(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString(
                    "查询信用证返回非成功交易码。银行返回：%1$s，%2$s。",
                    "CreditParser_0", "ebg-aqap-banks-citic-dc"),
                    rsp.getResponseCode(), rsp.getResponseMessage()));
        }
        List<CreditInfo> credits = new ArrayList<>(16);
        // Rows are read in reply order, so the result list keeps the bank's ordering.
        for (Element row : root.getChild("list").getChildren("row")) {
            CreditInfo info = new CreditInfo();
            info.setCreditNo(row.getChildText("lcNo"));
            info.setBankDetailSeqID(row.getChildText("clientID"));
            info.setAccNo(row.getChildText("applyAccountNo"));
            info.setAccName(row.getChildText("applyAccountName"));
            info.setBeneficiaryName(row.getChildText("benefName"));
            info.setBeneficiaryAccNo(row.getChildText("benefAccountNo"));
            info.setBeneficiaryBankName(row.getChildText("benefBankName"));
            // The amount is taken exactly as sent, with no rescaling, so "100.5" stays at scale 1.
            info.setAmount(new BigDecimal(row.getChildText("amount")));
            info.setCurrency(row.getChildText("currency"));
            // Both dates must arrive as eight digits, year then month then day; any other form
            // makes LocalDate.parse throw.
            info.setIssueDate(LocalDate.parse(row.getChildText("issueDate"), DateTimeFormatter.BASIC_ISO_DATE));
            info.setExpiryDate(LocalDate.parse(row.getChildText("expiryDate"), DateTimeFormatter.BASIC_ISO_DATE));
            info.setCreditStatus(row.getChildText("lcStatus"));
            credits.add(info);
        }
        return new EBBankCreditResponse(credits);
    }
}
