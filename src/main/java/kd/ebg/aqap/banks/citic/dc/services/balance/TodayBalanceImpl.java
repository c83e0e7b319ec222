/*
 * Queries an account's balance of today through DLBALQRY: one BalanceInfo per reply row. The
 * other balance services reuse pack and parse, changing the action (getBizCode), and
 * HistoryBalanceImpl also the dates sent and the balance date read.
 */
package kd.ebg.aqap.banks.citic.dc.services.balance;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.ParserProxy;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.model.BalanceInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Builds a stream request from the action given by getBizCode, the configured username and the
 * account number, sends it through the framework, and reads the reply's list rows into BalanceInfo
 * objects. Parse first checks the root answer code with ParserProxy and throws a service exception
 * unless it is AAAAAAA, so a failed query yields no partial list. The packRoot and balanceDate
 * hooks, together with getBizCode, are the points subclasses change, which keeps the request
 * layout and the row reading identical across every balance action.
 */
public class TodayBalanceImpl extends AbstractBalanceImpl {
    @Override
    public String pack(BankBalanceRequest request) {
        // The whole request is the shared root with nothing added, serialised in the charset of
        // the current request context.
        return JDomUtils.root2String(packRoot(request), RequestContextUtils.getCharset());
    }

    /**
     * Holds the fields common to every balance action. The action comes from getBizCode, not from
     * a literal, so an override there changes what this method sends.
     */
    protected Element packRoot(BankBalanceRequest request) {
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", getBizCode());
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "accountNo", request.getAcnt().getAccNo());
        return root;
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr) {
        Element root = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());
        BankResponse rsp = ParserProxy.parseResponeCode(root);
        // The comparison ignores case, and a missing status counts as failure, because a null code
        // never equals AAAAAAA.
        if (!"AAAAAAA".equalsIgnoreCase(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString(
                    "查询余额返回非成功交易码。银行返回：%1$s，%2$s。",
                    "TodayBalanceImpl_0", "ebg-aqap-banks-citic-dc"),
                    rsp.getResponseCode(), rsp.getResponseMessage()));
        }
        List<BalanceInfo> balances = new ArrayList<>(16);
        // Each row gives one BalanceInfo, in reply order.
        for (Element row : root.getChild("list").getChildren("row")) {
            BalanceInfo info = new BalanceInfo();
            info.setAccNo(row.getChildText("accountNo"));
            info.setAccName(row.getChildText("accountName"));
            info.setCurrency(row.getChildText("currency"));
            // The balance and usableBalance texts are read as BigDecimal straight from the reply,
            // so their scale is the one the bank sent.
            info.setCurrentBalance(new BigDecimal(row.getChildText("balance")));
            info.setAvailableBalance(new BigDecimal(row.getChildText("usableBalance")));
            info.setBalanceDate(balanceDate(row));
            balances.add(info);
        }
        return new EBBankBalanceResponse(balances);
    }

    /**
     * Stamps every row with the local date of this call; HistoryBalanceImpl overrides this to take
     * each row's own date field.
     */
    protected LocalDate balanceDate(Element row) {
        return LocalDate.now();
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLBALQRY";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("当日余额查询", "TodayBalanceImpl_1", "ebg-aqap-banks-citic-dc");
    }
}
