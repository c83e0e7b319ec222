// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.common.framework.bank.meta.template;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public abstract class FBEMetaDataTemplate {
    private String exchangeProtocol;
    private int timeOut;
    private String charSet;
    private boolean concurrentCountReadonly;
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;
    private Map<String, MultiLangEnumBridge> connectionLabels;

    public abstract void baseConfigInit();

    public abstract void metaDataInit();

    public abstract List<BankLoginConfig> getBankLoginBanksConfig();

    public abstract List<Class<? extends IBankService>> getBizImplClasses();

    public abstract List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses();

    public abstract List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses();

    public abstract boolean isSupportExclusiveBankLogin();

    public abstract Map<String, Map<String, String>> getDetailNoRule();

    public ConnectionBuilder builder() {
        return new ConnectionBuilder();
    }

    /** Relabels the connection fields (front-end IP and port) shown to whoever sets up the bank. */
    public class ConnectionBuilder {
        private final Map<String, MultiLangEnumBridge> labels = new LinkedHashMap<>();

        public ConnectionBuilder ipDesc(MultiLangEnumBridge text) {
            labels.put("ipDesc", text);
            return this;
        }

        public ConnectionBuilder portName(MultiLangEnumBridge text) {
            labels.put("portName", text);
            return this;
        }

        public ConnectionBuilder portDesc(MultiLangEnumBridge text) {
            labels.put("portDesc", text);
            return this;
        }

        public void build() {
            connectionLabels = labels;
        }
    }

    public String getExchangeProtocol() { return exchangeProtocol; }
    public void setExchangeProtocol(String exchangeProtocol) { this.exchangeProtocol = exchangeProtocol; }
    public int getTimeOut() { return timeOut; }
    public void setTimeOut(int timeOut) { this.timeOut = timeOut; }
    public String getCharSet() { return charSet; }
    public void setCharSet(String charSet) { this.charSet = charSet; }
    public boolean isConcurrentCountReadonly() { return concurrentCountReadonly; }
    public void setConcurrentCountReadonly(boolean readonly) { this.concurrentCountReadonly = readonly; }
    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getBankVersionID() { return bankVersionID; }
    public void setBankVersionID(String bankVersionID) { this.bankVersionID = bankVersionID; }
    public String getBankShortName() { return bankShortName; }
    public void setBankShortName(String bankShortName) { this.bankShortName = bankShortName; }
    public String getBankVersionName() { return bankVersionName; }
    public void setBankVersionName(String bankVersionName) { this.bankVersionName = bankVersionName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public void setKeyNames(List<String> keyNames) { this.keyNames = keyNames; }
    public Map<String, MultiLangEnumBridge> getConnectionLabels() { return connectionLabels; }
}
