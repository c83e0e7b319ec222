/*
 * Queries the balances of the fixed-term deposits held under an account through DLFIXBAL,
 * one BalanceInfo per reply row, dated today. Sends and reads as TodayBalanceImpl does.
 */
package kd.ebg.aqap.banks.citic.dc.services.balance;

import kd.bos.dataentity.resource.ResManager;

public class FixedBalanceImpl extends TodayBalanceImpl {
    @Override
    public String getBizCode() {
        return "DLFIXBAL";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("定期存款余额查询", "FixedBalanceImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
