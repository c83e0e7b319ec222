/*
 * Queries the balances of the margin deposits held under an account through DLMRGBAL,
 * one BalanceInfo per reply row, dated today. Sends and reads as TodayBalanceImpl does.
 */
package kd.ebg.aqap.banks.citic.dc.services.balance;

import kd.bos.dataentity.resource.ResManager;

public class DepositBalanceImpl extends TodayBalanceImpl {
    @Override
    public String getBizCode() {
        return "DLMRGBAL";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("保证金余额查询", "DepositBalanceImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
