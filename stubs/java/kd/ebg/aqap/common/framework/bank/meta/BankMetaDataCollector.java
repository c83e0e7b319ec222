// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.common.framework.bank.meta;

import java.util.Map;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;

public interface BankMetaDataCollector {
    BankPropertyConfig getPropertyConfig();

    Map<String, String> getDetailUniqueRule();
}
