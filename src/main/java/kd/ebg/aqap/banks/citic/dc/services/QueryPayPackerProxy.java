/*
 * Builds the DLCIDSTT status query: the action of the original request as type, and the clientID
 * (bankDetailSeqID) of each payment to look up.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class QueryPayPackerProxy {
    public static String packQueryPay(List<PaymentInfo> paymentInfos, String type) {
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", "DLCIDSTT");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "type", type);
        Element list = JDomUtils.addChild(root, "list");
        list.setAttribute("name", "userDataList");
        for (PaymentInfo paymentInfo : paymentInfos) {
            Element row = JDomUtils.addChild(list, "row");
            JDomUtils.addChild(row, "clientID", paymentInfo.getBankDetailSeqID());
        }
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }
}
