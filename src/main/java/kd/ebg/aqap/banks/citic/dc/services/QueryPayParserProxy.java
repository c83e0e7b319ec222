/*
 * Turns the bank's XML reply to a payment-status query into PaymentState updates on the given
 * PaymentInfo objects. Both methods decode the reply with the request context charset and read the
 * top-level status and statusText. On code AAAAAAA they walk the list element's records and map
 * each record's stt value to SUCCESS, FAIL, SUBMITED or UNKNOWN through
 * EBGBusinessUtils.setPaymentState. parseQueryPay handles one payment and expects exactly one
 * record, while parseBatchQueryPay matches records to payments by clientID. Any other top-level
 * status marks every payment SUBMITED if StatusCodeHelper.isDoingCode accepts it, and UNKNOWN
 * otherwise.
 */
package kd.ebg.aqap.banks.citic.dc.services;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class QueryPayParserProxy {
    /**
     * Only the first PaymentInfo gets a per-record state, while the in-progress and unknown
     * branches below update the whole list. An empty list throws on the get below before the reply
     * is even read.
     */
    public static void parseQueryPay(List<PaymentInfo> paymentInfos, String rspStr) {
        PaymentInfo paymentInfo = paymentInfos.get(0);
        // 获取电文返回编码字符集编码
        String encoding = RequestContextUtils.getCharset();
        // 将字符串转化为XML对象
        Element root = JDomUtils.string2Root(rspStr, encoding);
        String status = root.getChildText("status");
        String statusText = root.getChildText("statusText");
        // The code comparison here ignores case, unlike parseBatchQueryPay, which uses equals.
        if ("AAAAAAA".equalsIgnoreCase(status)) {
            Element listElement = root.getChild("list");
            List<Element> localList = listElement.getChildren();
            // Any count but one record is rejected with a service exception that carries the count.
            if (localList.size() != 1) {
                throw EBExceiptionUtil
                        .serviceException(String.format(
                                ResManager.loadKDString("按单据同步状态出错，返回了%s个结果，应当返回一个结果。",
                                        "QueryPayParserProxy_6", "ebg-aqap-banks-citic-dc"),
                                localList.size()));
            }
            Element element = localList.get(0);
            String stt = element.getChildTextTrim("stt");
            String status_record = element.getChildTextTrim("status");
            String statusText_record = element.getChildTextTrim("statusText");
            // stt mapping: 0 is SUCCESS, 1, 3 and 4 are FAIL, and 2 depends on the record's own
            // status and text. Anything else, including a missing stt, is UNKNOWN. Each call
            // stores stt as the bank code and "status,statusText" as the message, so record status
            // AAAAAAC with text T gives "AAAAAAC,T", and a missing part appears as "null".
            if ("0".equalsIgnoreCase(stt)) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, "", stt,
                        status_record + "," + statusText_record);
            } else if ("1".equalsIgnoreCase(stt) || "3".equalsIgnoreCase(stt) || "4".equalsIgnoreCase(stt)) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, "", stt,
                        status_record + "," + statusText_record);
            } else if ("2".equalsIgnoreCase(stt)) {
                // stt 2 becomes SUBMITED only when the record status is AAAAAAC and its text
                // equals the configured BOOK_SUCCESS value, ignoring case. Every other stt 2
                // record is set to UNKNOWN.
                if ("AAAAAAC".equalsIgnoreCase(status_record) && (PropertiesConstants
                        .getValue("BOOK_SUCCESS")).equalsIgnoreCase(statusText_record)) {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED, "", stt,
                            status_record + "," + statusText_record);
                } else {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, "", stt,
                            status_record + "," + statusText_record);
                }
            } else {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, "", stt,
                        status_record + "," + statusText_record);
            }

        } else if (StatusCodeHelper.isDoingCode(status)) {
            // Here the top-level status and statusText, not a record's, are stored on every
            // payment in the list.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED,
                    ResManager.loadKDString("银行处理中",
                            "QueryPayParserProxy_4", "ebg-aqap-banks-citic-dc"),
                    status, statusText);
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("交易结果未知",
                            "QueryPayParserProxy_5", "ebg-aqap-banks-citic-dc"),
                    status, statusText);
        }
    }

    /**
     * Payments are paired with reply records through a clientID equal to each payment's
     * bankDetailSeqID. The reply may therefore list records in any order, or for only some of the
     * payments.
     */
    public static void parseBatchQueryPay(List<PaymentInfo> paymentInfos, String rspStr) {
        // 获取电文返回编码字符集编码
        String encoding = RequestContextUtils.getCharset();
        // 将字符串转化为XML对象
        Element root = JDomUtils.string2Root(rspStr, encoding);
        String status = root.getChildText("status");
        String statusText = root.getChildText("statusText");
        List<Element> localList;
        // Case-sensitive comparison of the top-level code.
        if ("AAAAAAA".equals(status)) {
            localList = root.getChild("list").getChildren();
            // Index of reply records by clientID. When two records share a clientID, the later one
            // overwrites the earlier.
            Map<String, CiticbBankResponse> map = new HashMap<>(16);
            for (Element element : localList) {
                String clientID = element.getChildTextTrim("clientID");
                // Records without a clientID cannot be matched to a payment and are dropped.
                if (StringUtils.isEmpty(clientID)) {
                    continue;
                }
                CiticbBankResponse response = new CiticbBankResponse();
                response.setStt(element.getChildTextTrim("stt"));
                response.setStatus(element.getChildTextTrim("status"));
                response.setStatusText(element.getChildTextTrim("statusText"));
                map.put(clientID, response);
            }
            for (int i = 0; i < paymentInfos.size(); i++) {
                CiticbBankResponse response = map.get(paymentInfos.get(i).getBankDetailSeqID());
                // A payment with no matching record keeps whatever state it had before this call.
                if (response == null) {
                    continue;
                }
                String stt = response.getStt();
                String status_record = response.getStatus();
                String statusText_record = response.getStatusText();

                // Same stt mapping as parseQueryPay, except that stt 2 always becomes UNKNOWN
                // here, with no AAAAAAC or BOOK_SUCCESS check.
                if ("0".equals(stt)) {
                    EBGBusinessUtils.setPaymentState(paymentInfos.get(i), PaymentState.SUCCESS, "", stt,
                            status_record + "," + statusText_record);
                } else if ("1".equals(stt) || "3".equals(stt) || "4".equals(stt)) {
                    EBGBusinessUtils.setPaymentState(paymentInfos.get(i), PaymentState.FAIL, "", stt,
                            status_record + "," + statusText_record);
                } else if ("2".equals(stt)) {
                    EBGBusinessUtils.setPaymentState(paymentInfos.get(i), PaymentState.UNKNOWN, "", stt,
                            status_record + "," + statusText_record);
                } else {
                    EBGBusinessUtils.setPaymentState(paymentInfos.get(i), PaymentState.UNKNOWN, "", stt,
                            status_record + "," + statusText_record);
                }
            }
        } else if (StatusCodeHelper.isDoingCode(status)) {
            // The batch branches pass an empty description, where parseQueryPay passes a localized
            // text.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "",
                    status,
                    statusText);
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "",
                    status,
                    statusText);
        }
    }
}
