// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.payment.route;

/** The sub-business types of a payment. */
public enum PayTypeEnum {
    PAY("pay"),
    INCOME("income"),
    PAY_FOR_SALARY("pay_for_salary"),
    PAY_FOR_CAPITAL_ALLOCATION("pay_for_capital_allocation"),
    PAY_FOR_LINKPAY("pay_for_linkPay"),
    OVERSEA_PAY("pay_for_overseaPay");

    private final String name;

    PayTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
