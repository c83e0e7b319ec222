/*
 * Asks for the outcome of a letter-of-credit opening through DLLCSTAT by its clientID. On an
 * AAAAAAA answer stt 0 (opened, with lcNo) gives SUCCESS, stt 1 FAIL and any other stt SUBMITED,
 * each with the reply's resultCode and resultText; any other answer is SUBMITED or UNKNOWN.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.open;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.ParserProxy;
import kd.ebg.aqap.banks.citic.dc.services.StatusCodeHelper;
import kd.ebg.aqap.business.credit.atomic.AbstractCreditImpl;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.CreditInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Polls the outcome of an earlier opening with the clientID that OpenCreditImpl sent, writing the
 * result onto the request's first CreditInfo. Only an AAAAAAA answer reads stt; any other answer
 * is mapped through StatusCodeHelper to SUBMITED or UNKNOWN, with the root status and text. The
 * credit number is written only on success, so it is not cleared by a pending or failed reply.
 */
public class QueryOpenCreditImpl extends AbstractCreditImpl {
    @Override
    public String pack(BankCreditRequest request) {
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", "DLLCSTAT");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        // Uses the same bankDetailSeqID that OpenCreditImpl sent as clientID, which ties this
        // query to that application.
        JDomUtils.addChild(root, "clientID", request.getCreditInfos().get(0).getBankDetailSeqID());
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankCreditResponse parse(BankCreditRequest request, String responseStr) {
        CreditInfo info = request.getCreditInfos().get(0);
        Element root = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());
        BankResponse rsp = ParserProxy.parseResponeCode(root);
        if ("AAAAAAA".equalsIgnoreCase(rsp.getResponseCode())) {
            // Trimmed, so " 0 " still reads as success.
            String stt = root.getChildTextTrim("stt");
            // A missing stt, or any value other than 0 or 1, leaves the application pending.
            PaymentState state = PaymentState.SUBMITED;
            if ("0".equals(stt)) {
                state = PaymentState.SUCCESS;
                // On success, lcNo replaces the credit number even when it is absent, which sets
                // it to null.
                info.setCreditNo(root.getChildText("lcNo"));
            } else if ("1".equals(stt)) {
                state = PaymentState.FAIL;
            }
            // On an AAAAAAA answer the recorded code and text are resultCode and resultText, not
            // the root status.
            info.setResult(state, root.getChildText("resultCode"), root.getChildText("resultText"));
        } else {
            info.setResult(StatusCodeHelper.isDoingCode(rsp.getResponseCode()) ? PaymentState.SUBMITED : PaymentState.UNKNOWN,
                    rsp.getResponseCode(), rsp.getResponseMessage());
        }
        return new EBBankCreditResponse(request.getCreditInfos());
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLLCSTAT";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("开证结果查询", "QueryOpenCreditImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
