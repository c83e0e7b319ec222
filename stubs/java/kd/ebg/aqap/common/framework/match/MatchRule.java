// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.common.framework.match;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jdom2.Element;

import kd.ebg.egf.common.utils.string.StringUtils;

/** Builds a detail's structured data and its receipt number from the bank's detail-number rule. */
public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();
    private Map<String, String> detailNoRule = new TreeMap<>();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    /** The bank's rule: each key names the field of the structured data that feeds the receipt number. */
    public void setDetailNoRule(Map<String, String> rule) {
        detailNoRule = new TreeMap<>(rule);
    }

    public String getDetailJsonWithStructuredData(Element row) {
        JSONObject json = new JSONObject(true);
        for (Element child : row.getChildren()) {
            json.put(child.getName(), child.getTextTrim());
        }
        return json.toJSONString();
    }

    public String getReceiptNo(String accNo, String transDate, String json) {
        JSONObject data = JSONObject.parseObject(json);
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, String> field : detailNoRule.entrySet()) {
            String value = "accNo".equals(field.getKey()) ? accNo
                    : "transDate".equals(field.getKey()) ? transDate : data.getString(field.getValue());
            if (StringUtils.isNotEmpty(value)) {
                parts.add(value);
            }
        }
        return String.join("_", parts);
    }
}
