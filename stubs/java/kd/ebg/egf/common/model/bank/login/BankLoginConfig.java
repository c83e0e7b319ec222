// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.egf.common.model.bank.login;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/** One login field an account of the bank is set up with. */
public class BankLoginConfig {
    private final String key;
    private final MultiLangEnumBridge name;
    private final MultiLangEnumBridge desc;
    private final String defaultValue;
    private final boolean encrypted;
    private final boolean nullable;

    public BankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc, String defaultValue,
                           boolean encrypted, boolean nullable) {
        this.key = key;
        this.name = name;
        this.desc = desc;
        this.defaultValue = defaultValue;
        this.encrypted = encrypted;
        this.nullable = nullable;
    }

    public String getKey() { return key; }
    public MultiLangEnumBridge getName() { return name; }
    public String getDefaultValue() { return defaultValue; }
}
