// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.route.PayTypeEnum;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.communication.BankConnector;

public abstract class AbstractPayImpl implements IPay {
    public abstract Class<? extends IQueryPay> defaultQueryClass();

    public abstract String pack(BankPayRequest request);

    public abstract EBBankPayResponse parse(BankPayRequest request, String response);

    public abstract boolean match(PaymentInfo paymentInfo);

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();

    public boolean isSalary(PaymentInfo paymentInfo) {
        return PayTypeEnum.PAY_FOR_SALARY.getName().equalsIgnoreCase(paymentInfo.getSubBizType());
    }

    public boolean isCompany(PaymentInfo paymentInfo) {
        return !paymentInfo.getIndividual();
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        return parse(request, BankConnector.send(pack(request)));
    }
}
