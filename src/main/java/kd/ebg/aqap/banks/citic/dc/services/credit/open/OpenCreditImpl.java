/*
 * Applies to open a letter of credit through DLLCOPEN, one CreditInfo per request. An accepted
 * application is SUBMITED (QueryOpenCreditImpl then reads the outcome), any other answer UNKNOWN.
 */
package kd.ebg.aqap.banks.citic.dc.services.credit.open;

import java.math.RoundingMode;
import java.time.format.DateTimeFormatter;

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
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Sends one DLLCOPEN application built from the request's first CreditInfo and records the bank's
 * answer on that same object. A code that StatusCodeHelper counts as accepted or still processing
 * sets SUBMITED; any other code sets UNKNOWN rather than FAIL, because the application may still
 * have reached the bank. The clientID sent here is the key QueryOpenCreditImpl later sends to
 * fetch the final outcome, so the two classes must use the same bankDetailSeqID.
 */
public class OpenCreditImpl extends AbstractCreditImpl {
    @Override
    public String pack(BankCreditRequest request) {
        // Only the first CreditInfo is packed; the response still returns the request's whole
        // list.
        CreditInfo info = request.getCreditInfos().get(0);
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", "DLLCOPEN");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        // This bankDetailSeqID is the key the later DLLCSTAT query looks up, so it has to stay
        // unchanged between the two calls.
        JDomUtils.addChild(root, "clientID", info.getBankDetailSeqID());
        JDomUtils.addChild(root, "applyAccountNo", info.getAccNo());
        JDomUtils.addChild(root, "benefName", info.getBeneficiaryName());
        JDomUtils.addChild(root, "benefAccountNo", info.getBeneficiaryAccNo());
        JDomUtils.addChild(root, "benefBankName", info.getBeneficiaryBankName());
        // Rounded half-up to two decimals and written without an exponent: 1234.5 becomes
        // "1234.50", 0.005 becomes "0.01", and 1E+3 becomes "1000.00".
        JDomUtils.addChild(root, "amount", info.getAmount().setScale(2, RoundingMode.HALF_UP).toPlainString());
        JDomUtils.addChild(root, "currency", info.getCurrency());
        // Written as eight digits, year then month then day.
        JDomUtils.addChild(root, "expiryDate", info.getExpiryDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankCreditResponse parse(BankCreditRequest request, String responseStr) {
        CreditInfo info = request.getCreditInfos().get(0);
        Element root = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());
        BankResponse rsp = ParserProxy.parseResponeCode(root);
        // Only a non-empty lcNo overwrites the credit number, so a reply without one leaves the
        // existing value in place.
        String lcNo = root.getChildText("lcNo");
        if (StringUtils.isNotEmpty(lcNo)) {
            info.setCreditNo(lcNo);
        }
        // The bank's own code and text travel with the state whichever branch is taken.
        info.setResult(StatusCodeHelper.isDoingCode(rsp.getResponseCode()) ? PaymentState.SUBMITED : PaymentState.UNKNOWN,
                rsp.getResponseCode(), rsp.getResponseMessage());
        return new EBBankCreditResponse(request.getCreditInfos());
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DLLCOPEN";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("信用证开证", "OpenCreditImpl_0", "ebg-aqap-banks-citic-dc");
    }
}
