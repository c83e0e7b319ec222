/*
 * Queries an account's end-of-day balances over a date range through DLHISBAL: one BalanceInfo
 * per reply row, dated by the row's date. Reads the reply as TodayBalanceImpl does.
 */
package kd.ebg.aqap.banks.citic.dc.services.balance;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class HistoryBalanceImpl extends TodayBalanceImpl {
    @Override
    public String pack(BankBalanceRequest request) {
        Element root = packRoot(request);
        JDomUtils.addChild(root, "startDate", request.getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(root, "endDate", request.getEndDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    protected LocalDate balanceDate(Element row) {
        return LocalDate.parse(row.getChildText("date"), DateTimeFormatter.BASIC_ISO_DATE);
    }

    @Override
    public String getBizCode() {
        return "DLHISBAL";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("历史余额查询", "HistoryBalanceImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
