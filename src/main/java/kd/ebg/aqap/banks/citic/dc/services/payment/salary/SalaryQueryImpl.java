/*
 * Queries the outcome of a DLSALIMP salary batch (SalaryImpl) by the batch's clientID. Its reply rows
 * carry no clientID, so they are matched to payments by payee account, name and amount
 * (AbstractBatchQueryPayImpl.parseByDataKey), and each row's status is read as the DLUPRDET query
 * reads it.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.salary;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class SalaryQueryImpl extends kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl.SalaryQueryImpl {
    @Override
    public int getBatchSize() {
        return 20;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", this.getBizCode());
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "clientID", bankPayRequest.getPaymentInfos().get(0).getBankBatchSeqID());
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String xml) {
        return parseByDataKey(bankPayRequest, xml);
    }

    @Override
    public String getBizCode() {
        return "DLSALQRY";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("代发工资结果查询DLSALQRY", "SalaryQueryImpl_33", "ebg-aqap-banks-citic-dc");
    }
}
