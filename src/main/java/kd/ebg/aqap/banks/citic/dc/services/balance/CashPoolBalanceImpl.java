/*
 * Queries the balances of a cash-pool master account and its member accounts through DLPOLBAL,
 * one BalanceInfo per reply row, dated today. Sends and reads as TodayBalanceImpl does.
 */
package kd.ebg.aqap.banks.citic.dc.services.balance;

import kd.bos.dataentity.resource.ResManager;

public class CashPoolBalanceImpl extends TodayBalanceImpl {
    @Override
    public String getBizCode() {
        return "DLPOLBAL";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("资金池余额查询", "CashPoolBalanceImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
