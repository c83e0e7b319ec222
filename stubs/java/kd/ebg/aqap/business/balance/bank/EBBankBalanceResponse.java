// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.balance.bank;

import java.util.List;

import kd.ebg.aqap.common.model.BalanceInfo;

public class EBBankBalanceResponse {
    private final List<BalanceInfo> balances;

    public EBBankBalanceResponse(List<BalanceInfo> balances) {
        this.balances = balances;
    }

    public List<BalanceInfo> getBalances() {
        return balances;
    }
}
