/*
 * Builds the bank's DLUPRDET detail query for a batch of private payments and turns the XML reply
 * into a state for each payment. pack writes a request keyed by the first payment's package id,
 * and parse must then receive the same request together with the bank's reply. A successful reply
 * is matched row by row to payments through field1 and bankDetailSeqID. Each matched payment's
 * state then comes from the row's stt value, or from the status-code maps when stt is empty. The
 * three static maps are filled once when the class loads and are only read afterwards.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.StatusCodeHelper;
import kd.ebg.aqap.banks.citic.dc.services.payment.AbstractBatchQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 银行对私付款明细查询接口
 * 接口码：DLUPRDET
 */
public class SalaryQueryImpl extends AbstractBatchQueryPayImpl implements IQueryPay {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(SalaryQueryImpl.class);
    /**
     * Codes whose lookup yields non-empty text are treated as success by handlePayStatus; the
     * localized text only marks that the code is present.
     */
    private static Map<String, String> sucessMap = new HashMap<>(16);
    /**
     * Codes found here put a payment into SUBMITED, meaning the bank is still processing it.
     */
    private static Map<String, String> submitedMap = new HashMap<>(16);
    private static Map<String, String> unknownMap = new HashMap<>(16);
    static {
        sucessMap.put("AAAAAAA", ResManager.loadKDString("交易处理成功", "SalaryQueryImpl_2", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("AAAAAAB", ResManager.loadKDString("经办成功待审核", "SalaryQueryImpl_3", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("AAAAAAC", ResManager.loadKDString("预约支付成功", "SalaryQueryImpl_4", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("AAAAAAD", ResManager.loadKDString("现金管理代理收款信息查询交易专用，表示扣款方审核通过，扣款成功。", "SalaryQueryImpl_5", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("AAAAAAE", ResManager.loadKDString("已提交银行处理，需稍后使用“交易状态查询”交易（见3.6.6）进行查询。", "SalaryQueryImpl_6", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("AAAAAAF", ResManager.loadKDString("批次导入提交成功。", "SalaryQueryImpl_7", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("CCCCCCC", ResManager.loadKDString("交易处理中", "SalaryQueryImpl_8", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("CP07823", ResManager.loadKDString("该笔单子现处于线程处理中状态。", "SalaryQueryImpl_9", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("CP07818", ResManager.loadKDString("该笔单子现处于审核中状态。", "SalaryQueryImpl_10", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("CP07819", ResManager.loadKDString("该笔单子现处审核完成，等待发送主机状态。", "SalaryQueryImpl_11", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("CMUP043", ResManager.loadKDString("交易处理中，请稍后查询。", "SalaryQueryImpl_12", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("CMUP040", ResManager.loadKDString("交易处理中，请稍后再试。", "SalaryQueryImpl_13", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("CP01135", ResManager.loadKDString("该笔单子现处于主机处理中状态。", "SalaryQueryImpl_14", "ebg-aqap-banks-citic-dc"));
        // Reuses resource key SalaryQueryImpl_9, so CP01141 and CP07823 resolve to the same
        // localized text; CP11010 below shares SalaryQueryImpl_12 with CMUP043 in the same way.
        submitedMap.put("CP01141", ResManager.loadKDString("该笔单子现处于线程处理中状态。", "SalaryQueryImpl_9", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("CP11001", ResManager.loadKDString("批量交易处理中，请稍后查询。", "SalaryQueryImpl_15", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("CP11010", ResManager.loadKDString("交易处理中，请稍后查询。", "SalaryQueryImpl_12", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("CMUP061", ResManager.loadKDString("交易待审核，请稍后查询。", "SalaryQueryImpl_16", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("CMUP063", ResManager.loadKDString("交易等待继续审核，请稍后查询。", "SalaryQueryImpl_17", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("CP01129", ResManager.loadKDString("该笔单子已经提交过现处于待审核状态。", "SalaryQueryImpl_18", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("CP01131", ResManager.loadKDString("该笔单子已经提交过现处于审核中状态。", "SalaryQueryImpl_19", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("CP01132", ResManager.loadKDString("该笔单子已经提交过现处审核完成,等待发送主机状态", "SalaryQueryImpl_20", "ebg-aqap-banks-citic-dc"));
        submitedMap.put("CP01133", ResManager.loadKDString("该笔单子已经提交过现处于预约成功，等待发送主机。", "SalaryQueryImpl_21", "ebg-aqap-banks-citic-dc"));
        unknownMap.put("CP07824", ResManager.loadKDString("该笔单子现处于撤销状态未知。", "SalaryQueryImpl_22", "ebg-aqap-banks-citic-dc"));
        unknownMap.put("CP01140", ResManager.loadKDString("该笔单子已经提交并且状态未知。", "SalaryQueryImpl_23", "ebg-aqap-banks-citic-dc"));
        unknownMap.put("BBBBBBB", ResManager.loadKDString("批次处理部分成功。", "SalaryQueryImpl_24", "ebg-aqap-banks-citic-dc"));
        unknownMap.put("CP07821", ResManager.loadKDString("该笔单子交易处理失败(部分失败情况)。", "SalaryQueryImpl_25", "ebg-aqap-banks-citic-dc"));
        unknownMap.put("unknown", ResManager.loadKDString("交易结果未知", "SalaryQueryImpl_0", "ebg-aqap-banks-citic-dc"));
        unknownMap.put("KHD0003", ResManager.loadKDString("查询状态未知", "SalaryQueryImpl_26", "ebg-aqap-banks-citic-dc"));
        unknownMap.put("KHD0022", ResManager.loadKDString("原交易状态未知，请稍后查询。", "SalaryQueryImpl_27", "ebg-aqap-banks-citic-dc"));
        unknownMap.put("KHD0023", ResManager.loadKDString("银行已受理，原交易不存在或状态不正确，请核对流水后查询。", "SalaryQueryImpl_28", "ebg-aqap-banks-citic-dc"));
    }

    public int getBatchSize() {
        return 9999;
    }

    /**
     * Builds one query for the whole batch rather than one per payment, so all payments in the
     * request are expected to share a package id.
     */
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", "DLUPRDET");
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));
        // Reads the package id from the first payment only, so an empty payment list throws
        // IndexOutOfBoundsException here.
        JDomUtils.addChild(root, "clientID", paymentInfos.get(0).getPackageId());
        JDomUtils.addChild(root, "stt", "");
        JDomUtils.addChild(root, "controlFlag", "3");
        // Serialized with the request charset, which parse also uses to read the reply, so both
        // sides decode consistently.
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /**
     * Decides the state in two levels: the top-level status says whether the query itself was
     * answered, and per-row statuses then decide each payment.
     */
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String xml) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(xml, encoding);
        String status = root.getChildText("status");
        String statusText = root.getChildText("statusText");
        // AAAAAAA here only means the query succeeded; the rows still carry each payment's own
        // outcome.
        if ("AAAAAAA".equals(status)) {
            Element list = root.getChild("list");
            List<Element> rowList = list == null ? null : list.getChildren("row");
            // A success reply with no list element or no row elements cannot be tied to any
            // payment, so every payment becomes UNKNOWN with an empty bank code.
            if (rowList == null || rowList.size() == 0) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易结果未知", "SalaryQueryImpl_0", "ebg-aqap-banks-citic-dc"), "", ResManager.loadKDString(" 返回<row>节点为空，无法确定交易状态", "SalaryQueryImpl_1", "ebg-aqap-banks-citic-dc"));
                return new EBBankPayResponse(paymentInfos);
            }
            // Payments that match no row keep whatever state they already had.
            bankDetailSeqMatch(paymentInfos, rowList);
        }else if(StatusCodeHelper.isDoingCode(status)){
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED,
                    ResManager.loadKDString("银行处理中", "SalaryQueryImpl_30", "ebg-aqap-banks-citic-dc"),
                    status, statusText);
        }else {
            // Every other top-level status, including a missing one, gives UNKNOWN rather than
            // FAIL, because the reply does not prove that any payment failed.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("交易结果未知", "SalaryQueryImpl_0", "ebg-aqap-banks-citic-dc"),
                    status, statusText);
        }
        return new EBBankPayResponse(paymentInfos);
    }

    private void bankDetailSeqMatch(List<PaymentInfo> paymentInfos, List<Element> rowList) {
        // Indexes payments by bankDetailSeqID. Payments without one can never be matched, and if
        // two payments share an id the later one wins.
        Map<String, PaymentInfo> paymentsBySeqID = new HashMap<>(16);
        for(PaymentInfo info:paymentInfos){
            if(StringUtils.isNotEmpty(info.getBankDetailSeqID())){
                paymentsBySeqID.put(info.getBankDetailSeqID(), info);
            }
        }
        for(int i = 0 ; i < rowList.size(); i++){
            Element row = rowList.get(i);
            String statusRow = row.getChildTextTrim("status");
            String statusTextRow = row.getChildTextTrim("statusText");
            String field1 = row.getChildTextTrim("field1");
            PaymentInfo info = null;
            // Rows with an empty field1 are skipped, because field1 carries the detail sequence id
            // sent with the payment.
            if(StringUtils.isNotEmpty(field1)){
                info = paymentsBySeqID.get(field1);
            }
            if(info != null){
                handlePayStatus(info, row, statusRow, statusTextRow);
            }
        }
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "DLUPRDET";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("银行对私付款明细查询接口DLUPRDET", "SalaryQueryImpl_32", "ebg-aqap-banks-citic-dc");
    }

    /**
     * Builds a matching key from account number, account name and amount scaled to two decimals.
     * For example, "001", "X" and "12.3" give "001X12.30". An amount with more than two decimals
     * makes setScale throw ArithmeticException, and a missing amount throws before any key is
     * built.
     */
    @Override
    public String getBankDataKey(Element row) {
        String recAccountName = row.getChildTextTrim("recAccountName");
        String recAccountNo = row.getChildTextTrim("recAccountNo");
        String tranAmount = row.getChildTextTrim("tranAmount");

        return recAccountNo + recAccountName + new BigDecimal(tranAmount).setScale(2);
    }

    @Override
    public void handlePayStatus(PaymentInfo info, Element row) {
        String statusRow = row.getChildTextTrim("status");
        String statusTextRow = row.getChildTextTrim("statusText");
        handlePayStatus(info, statusRow, statusTextRow);
    }

    /**
     * A non-empty stt takes precedence over the status code. Only statusText travels with it, so
     * the row's status code is not recorded on this path.
     */
    public void handlePayStatus(PaymentInfo info, Element row, String statusRow, String statusTextRow) {
        String stt = row.getChildTextTrim("stt");
        if (StringUtils.isNotEmpty(stt)) {
            handlePayStatusBySTT(info, stt, statusTextRow);
        } else {
            handlePayStatus(info, statusRow, statusTextRow);
        }
    }

    /**
     * Checks the success map, then the submitted map, then ErrorCode's failure list, in that
     * order. A code listed in both maps is therefore treated as success, and any code found in
     * none of them ends as UNKNOWN.
     */
    public void handlePayStatus(PaymentInfo info, String statusRow, String statusTextRow) {
        if (!StringUtils.isEmpty(sucessMap.get(statusRow)) ) {
            EBGBusinessUtils.setPaymentState(info, PaymentState.SUCCESS, ResManager.loadKDString("交易成功","SalaryQueryImpl_29", "ebg-aqap-banks-citic-dc"), statusRow, statusTextRow);
        } else if (!StringUtils.isEmpty(submitedMap.get(statusRow))  ) {
            EBGBusinessUtils.setPaymentState(info, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中","SalaryQueryImpl_30", "ebg-aqap-banks-citic-dc"), statusRow, statusTextRow);
        } else if (ErrorCode.getInstance().isPayFail(statusRow)) {
            // Failure is decided only by ErrorCode.isPayFail, so codes absent from its list never
            // become FAIL.
            EBGBusinessUtils.setPaymentState(info, PaymentState.FAIL, "", statusRow, statusTextRow);
        } else {
            EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN, "", statusRow, statusTextRow);
        }
    }

    /**
     * Maps stt 0 to SUCCESS, stt 1, 3 and 4 to FAIL, and stt 2 to SUBMITED. Any other value, such
     * as "5", calls nothing and leaves the payment's state as it was.
     */
    public void handlePayStatusBySTT(PaymentInfo info, String stt, String statusText){
        if("0".equals(stt)){
            EBGBusinessUtils.setPaymentState(info, PaymentState.SUCCESS, "", stt, statusText);
        }else if("1".equals(stt) || "3".equals(stt) || "4".equals(stt)){
            EBGBusinessUtils.setPaymentState(info, PaymentState.FAIL, "", stt, statusText);
        }else if("2".equals(stt)){
            EBGBusinessUtils.setPaymentState(info, PaymentState.SUBMITED, "", stt, statusText);
        }
    }
}
