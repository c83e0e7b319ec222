// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.credit.bank;

import java.util.List;

import kd.ebg.aqap.common.model.CreditInfo;

public class EBBankCreditResponse {
    private final List<CreditInfo> creditInfos;

    public EBBankCreditResponse(List<CreditInfo> creditInfos) {
        this.creditInfos = creditInfos;
    }

    public List<CreditInfo> getCreditInfos() {
        return creditInfos;
    }
}
