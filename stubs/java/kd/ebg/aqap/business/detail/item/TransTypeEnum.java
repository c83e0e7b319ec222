// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.detail.item;

public enum TransTypeEnum {
    REFUND("refund"),
    TRANS_UP("transUp"),
    TRANS_DOWN("transDown");

    private final String name;

    TransTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
