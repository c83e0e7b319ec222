/*
 * Asks the bank for the status of one outward remittance through the DLOUTAQY action and maps the
 * answer onto the payment. pack builds a stream query from the first payment's clientID and payer
 * account, using its submit-success date as both start and end date. parse reads the reply status
 * and, when the query succeeded, requires exactly one row, whose stt code sets the payment state.
 * pack reads only the first payment, which fits the batch size of 1, while parse sets the state on
 * every payment in the list.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.oversea;

import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.StatusCodeHelper;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DLOUTAQYQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        // An empty payment list makes this get throw IndexOutOfBoundsException.
        PaymentInfo paymentInfo = paymentInfos.get(0);

        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", "DLOUTAQY");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        JDomUtils.addChild(root, "clientID", paymentInfo.getBankDetailSeqID());

        // The other filters are sent blank, and tranType is fixed at 01.
        JDomUtils.addChild(root, "bsnType", "");
        JDomUtils.addChild(root, "tranType", "01");
        JDomUtils.addChild(root, "ouremNo", "");
        JDomUtils.addChild(root, "remCryType", "");
        JDomUtils.addChild(root, "rcvAcc", "");
        JDomUtils.addChild(root, "minAmt", "");
        JDomUtils.addChild(root, "maxAmt", "");

        // 汇款日期：开始与结束均取提交成功日期
        String transDate = paymentInfo.getSubmitSuccessTime().format(DateTimeFormatter.BASIC_ISO_DATE);

        JDomUtils.addChild(root, "startDate", transDate);
        JDomUtils.addChild(root, "endDate", transDate);

        // The query starts from the first record, but parse accepts the reply only when exactly
        // one row comes back.
        JDomUtils.addChild(root, "pageNumber", "20");
        // 起始记录
        JDomUtils.addChild(root, "startRecord", "1");

        JDomUtils.addChild(root, "remAccNo", paymentInfo.getAccNo());

        // 交易渠道
        JDomUtils.addChild(root, "channelFlag", RequestContextUtils.getBankParameterValue("channelFlag"));

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseStr) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();

        String encoding = RequestContextUtils.getCharset();
        // The reply is parsed with the same request charset that pack used to write the query.
        Element root = JDomUtils.string2Root(responseStr, encoding);

        String status = root.getChildText("status");
        String statusText = root.getChildText("statusText");

        // Only this status means the query itself succeeded. Any other status leaves the row list
        // unread.
        if ("AAAAAAA".equalsIgnoreCase(status)) {
            Element listElement = root.getChild("list");
            List<Element> localList = listElement == null ? null : listElement.getChildren("row");

            // Zero rows or several rows both raise a service exception that gives the count. For
            // example, two rows produce a message containing 2.
            if (localList == null || localList.size() != 1) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("按单据同步状态出错，返回了%s个结果,应当返回一个结果.",
                        "DLOUTAQYQueryPayImpl_0", "ebg-aqap-banks-citic-dc"),
                        localList == null ? 0 : localList.size()));
            }

            Element element = localList.get(0);
            String stt = element.getChildTextTrim("stt");
            // M marks the payment SUCCESS and N marks it FAIL with the row's statusText. Every
            // other stt code leaves it SUBMITED.
            if ("M".equalsIgnoreCase(stt)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUCCESS, "", stt, "");
            } else if ("N".equalsIgnoreCase(stt)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "", stt, element.getChildTextTrim("statusText"));
            } else {
                // T keeps the pending-review text and S gives the saved text. Any other code, such
                // as X, gives the submitted text.
                String bankMsg = ResManager.loadKDString("待审核",
                        "DLOUTAQYQueryPayImpl_1", "ebg-aqap-banks-citic-dc");

                if (!"T".equalsIgnoreCase(stt)) {
                    bankMsg = "S".equalsIgnoreCase(stt) ? ResManager.loadKDString("经办已保存",
                            "DLOUTAQYQueryPayImpl_2", "ebg-aqap-banks-citic-dc")
                            : ResManager.loadKDString("经办已提交",
                            "DLOUTAQYQueryPayImpl_3", "ebg-aqap-banks-citic-dc");
                }

                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", stt, bankMsg);
            }
        } else if (StatusCodeHelper.isDoingCode(status)) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED,
                    ResManager.loadKDString("银行处理中",
                            "DLOUTAQYQueryPayImpl_4", "ebg-aqap-banks-citic-dc"),
                    status, statusText);
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("交易结果未知",
                            "DLOUTAQYQueryPayImpl_5", "ebg-aqap-banks-citic-dc"),
                    status, statusText);
        }

        return new EBBankPayResponse(paymentInfos);
    }

    @Override
    public String getDeveloper() {
        return "567";
    }

    @Override
    public String getBizCode() {
        return "DLOUTAQY";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("汇出汇款申请查询", "DLOUTAQYQueryPayImpl_6", "ebg-aqap-banks-citic-dc");
    }
}
