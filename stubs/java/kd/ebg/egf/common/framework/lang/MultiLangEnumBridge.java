// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.egf.common.framework.lang;

import kd.bos.dataentity.resource.ResManager;

public class MultiLangEnumBridge {
    private final String text;
    private final String key;
    private final String group;

    public MultiLangEnumBridge(String text, String key, String group) {
        this.text = text;
        this.key = key;
        this.group = group;
    }

    public String loadKDString() {
        return ResManager.loadKDString(text, key, group);
    }
}
