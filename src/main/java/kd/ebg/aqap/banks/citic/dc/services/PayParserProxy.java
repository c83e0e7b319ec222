/*
 * Turns a CITIC XML payment reply into a state on every PaymentInfo in the given list. The reply
 * is parsed with the charset of the current request, and status and statusText are read from the
 * root. parsePay instead reads them from each list/row when a list node exists. A status accepted
 * by StatusCodeHelper.isDoingCode sets SUBMITED, and any other status sets UNKNOWN. In the
 * overloads taking payFailCodes, a status found as a key in that map sets FAIL first. These three
 * are the only states set here.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class PayParserProxy {

    public static void parsePay(List<PaymentInfo> paymentInfos, String rspStr) {

        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        Element list = JDomUtils.getChildElement(root, "list");
        if (Objects.isNull(list)) {// 没有list节点时，状态取自根节点
            String status = root.getChildText("status");
            String statusText = root.getChildText("statusText");
            if (StatusCodeHelper.isDoingCode(status))
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", status, statusText);
            else
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", status, statusText);
        } else {
            // Each row's state is applied to the whole paymentInfos list, not to one matched
            // payment. With several rows, setPaymentState runs on all entries once per row, in row
            // order. With no row elements, no state is set.
            List<Element> rows = list.getChildren("row");
            for (Element element : rows) {
                String status = element.getChildText("status");
                String statusText = element.getChildText("statusText");
                if (StatusCodeHelper.isDoingCode(status))
                    EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", status, statusText);
                else
                    EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", status, statusText);
            }
        }
    }

    public static void parsePay(List<PaymentInfo> paymentInfos, String rspStr, Map<String, String> payFailCodes) {

        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        Element list = JDomUtils.getChildElement(root, "list");
        if (Objects.isNull(list)) {// 没有list节点时，状态取自根节点
            String status = root.getChildText("status");
            String statusText = root.getChildText("statusText");
            // The fail-code lookup runs before isDoingCode, so a code listed in payFailCodes
            // always gives FAIL even if it also counts as in progress. If the map sends code c to
            // text t, a reply with status c records FAIL with t in place of the bank's statusText.
            // A null map skips this branch.
            if (Objects.nonNull(payFailCodes) && payFailCodes.containsKey(status)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "", status, payFailCodes.get(status));
            } else if (StatusCodeHelper.isDoingCode(status))
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", status, statusText);
            else
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", status, statusText);
        } else {
            List<Element> rows = list.getChildren("row");
            for (Element element : rows) {
                String status = element.getChildText("status");
                String statusText = element.getChildText("statusText");
                // Same order as the root case: a listed fail code wins over isDoingCode, and the
                // map's text replaces the row's statusText.
                if (Objects.nonNull(payFailCodes) && payFailCodes.containsKey(status)) {
                    EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "", status, payFailCodes.get(status));
                } else if (StatusCodeHelper.isDoingCode(status))
                    EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", status, statusText);
                else
                    EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", status, statusText);
            }
        }
    }

    /**
     * Batch replies are read from the root only; any list node is ignored, and one status applies
     * to every payment in the list.
     */
    public static void parseBatchPay(List<PaymentInfo> paymentInfos, String rspStr) {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        String status = root.getChildText("status");
        String statusText = root.getChildText("statusText");
        if (StatusCodeHelper.isDoingCode(status))
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", status, statusText);
        else
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", status, statusText);
    }

    public static void parseBatchPay(List<PaymentInfo> paymentInfos, String rspStr, Map<String, String> payFailCodes) {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        String status = root.getChildText("status");
        String statusText = root.getChildText("statusText");
        // A null payFailCodes falls through to the same SUBMITED/UNKNOWN choice as the
        // two-argument overload.
        if (Objects.nonNull(payFailCodes) && payFailCodes.containsKey(status)) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "", status, payFailCodes.get(status));
        } else if (StatusCodeHelper.isDoingCode(status))
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", status, statusText);
        else
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", status, statusText);
    }
}
