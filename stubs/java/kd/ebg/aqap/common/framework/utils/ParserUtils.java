// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.common.framework.utils;

import org.jdom2.Element;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class ParserUtils {
    /** The child's trimmed text; a missing or empty child is an error naming label. */
    public static String getUnNullElementTextValue(Element element, String child, String label) {
        String text = element.getChildTextTrim(child);
        if (StringUtils.isEmpty(text)) {
            throw EBExceiptionUtil.serviceException(label + "(" + child + ") is empty");
        }
        return text;
    }
}
