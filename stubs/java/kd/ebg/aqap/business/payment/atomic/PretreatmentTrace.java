// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.payment.atomic;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.route.PayRouteEnum;
import kd.ebg.aqap.business.payment.route.PayTypeEnum;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.utils.UseConvertor;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.api.IBankService;

/** Base of a bank's payment pretreatment: the tests it routes by, and the route trail it leaves on the payment. */
public abstract class PretreatmentTrace implements IBankService {
    private final List<String> routes = new ArrayList<>();

    public abstract EBBankPayResponse doBiz(BankPayRequest request);

    public abstract boolean match(PaymentInfo paymentInfo);

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();

    /** Writes the pay class onto the payment, with the status-query class that pay class names. */
    public void setImplClassName(PaymentInfo paymentInfo, String className) {
        paymentInfo.setImplClassName(className);
        paymentInfo.setQueryImplClassName(null);
        addRoute(false, PayRouteEnum.IMPL.getDesc(), String.valueOf(className));
        if (className != null) {
            try {
                AbstractPayImpl pay = (AbstractPayImpl) Class.forName(className).newInstance();
                paymentInfo.setQueryImplClassName(pay.defaultQueryClass().getName());
                addRoute(false, PayRouteEnum.QUERY_IMPL.getDesc(), paymentInfo.getQueryImplClassName());
            } catch (ReflectiveOperationException e) {
                throw EBExceiptionUtil.serviceException("PayImpl = " + className + " is not found", e);
            }
        }
    }

    public void setPayRouteTrace(PaymentInfo paymentInfo, BusiImplInfo busiImplInfo) {
        paymentInfo.setPayRouteTrace(String.join("; ", routes));
        routes.clear();
    }

    public void addRoute(boolean fromConfig, String key, String value) {
        routes.add((fromConfig ? "config " : "") + key + "=" + value);
    }

    public void addRoute(boolean fromConfig, String key, String matchType, String value) {
        routes.add((fromConfig ? "config " : "") + key + " " + matchType + " " + value);
    }

    public boolean assertBusinessConfig(String key, String value) {
        boolean result = value.equalsIgnoreCase(BankPropertyConfig.getValue(key));
        if (result) {
            addRoute(true, key, value);
        }
        return result;
    }

    private boolean isType(PaymentInfo paymentInfo, PayTypeEnum type) {
        return type.getName().equalsIgnoreCase(paymentInfo.getSubBizType());
    }

    public boolean isIncome(PaymentInfo paymentInfo) {
        return isType(paymentInfo, PayTypeEnum.INCOME);
    }

    public boolean isPay(PaymentInfo paymentInfo) {
        return isType(paymentInfo, PayTypeEnum.PAY);
    }

    public boolean isPay_for_salary(PaymentInfo paymentInfo) {
        return isType(paymentInfo, PayTypeEnum.PAY_FOR_SALARY);
    }

    public boolean isPay_for_capital_allocation(PaymentInfo paymentInfo) {
        return isType(paymentInfo, PayTypeEnum.PAY_FOR_CAPITAL_ALLOCATION);
    }

    public boolean isPay_for_linkPay(PaymentInfo paymentInfo) {
        return isType(paymentInfo, PayTypeEnum.PAY_FOR_LINKPAY);
    }

    public boolean isPay_for_overseaPay(PaymentInfo paymentInfo) {
        return isType(paymentInfo, PayTypeEnum.OVERSEA_PAY);
    }

    private boolean useRoute(PaymentInfo paymentInfo, boolean result) {
        if (result) {
            addRoute(false, PayRouteEnum.USE_CN.getDesc(), paymentInfo.getUseCN());
        }
        return result;
    }

    public boolean isSalaryUseCN(PaymentInfo paymentInfo) {
        return useRoute(paymentInfo, UseConvertor.isSalary(paymentInfo));
    }

    public boolean isTransferUseCN(PaymentInfo paymentInfo) {
        return useRoute(paymentInfo, UseConvertor.isTransUp(paymentInfo) || UseConvertor.isTransDown(paymentInfo));
    }

    public boolean isTransferUpUseCN(PaymentInfo paymentInfo) {
        return useRoute(paymentInfo, UseConvertor.isTransUp(paymentInfo));
    }

    public boolean isTransferDownUseCN(PaymentInfo paymentInfo) {
        return useRoute(paymentInfo, UseConvertor.isTransDown(paymentInfo));
    }

    public boolean isIndividual(PaymentInfo paymentInfo) {
        return paymentInfo.getIndividual();
    }

    public boolean isSameBank(PaymentInfo paymentInfo) {
        return paymentInfo.is2SameBank();
    }
}
