// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.payment.route;

/** The kinds of entry in a payment's route trail. */
public enum PayRouteEnum {
    USE_CN("useCN"),
    IMPL("impl"),
    BANK_PAY_CODE("bankPayCode"),
    QUERY_IMPL("queryImpl"),
    BANK_QUERY_PAY_CODE("bankQueryPayCode");

    private final String desc;

    PayRouteEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
