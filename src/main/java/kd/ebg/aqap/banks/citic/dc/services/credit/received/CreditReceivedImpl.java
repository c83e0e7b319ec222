/*
 * Lists the letters of credit whose beneficiary is an account, issued within a date range,
 * through DLLCRECV: sent and read as QuryCreditImpl does, with this class's action.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.received;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.credit.query.QuryCreditImpl;

public class CreditReceivedImpl extends QuryCreditImpl {
    @Override
    public String getBizCode() {
        return "DLLCRECV";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("来证查询", "CreditReceivedImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
