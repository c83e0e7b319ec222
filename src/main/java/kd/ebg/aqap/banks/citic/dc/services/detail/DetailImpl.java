/*
 * Fetches account transaction details for a date range through the bank's DLTRNALL request, one
 * page of up to PAGE_SIZE records at a time. detail and hisDetail run the same loop: they reset
 * the inherited currentPage and lastPage state, call doBiz repeatedly and collect each page's
 * DetailInfo list. pack sends currentPage as startRecord, and parse turns the XML rows into
 * DetailInfo objects and sets lastPage once the reply shows no further pages. Because this paging
 * state lives on the instance, one query must finish before another starts on the same object.
 */
package kd.ebg.aqap.banks.citic.dc.services.detail;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.ParserProxy;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.detail.item.TransTypeEnum;
import kd.ebg.aqap.business.detail.utils.DetailSysFiled;
import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(DetailImpl.class);

    //一页最大条数
    final static int PAGE_SIZE = 20;

    @Override
    public EBBankDetailResponse detail(BankDetailRequest request) {
        // Pages are appended in request order, so the result keeps the bank's record order across
        // pages.
        List<DetailInfo> detailInfos = new ArrayList<>(1);
        // currentPage holds a 1-based start record number, not a page index. It is reset here so
        // that a reused instance starts again from the first record.
        this.setCurrentPage("1");
        this.setLastPage(false);//首先设置非最后一页
        // The loop ends when parse sets lastPage or when a page comes back with no rows, as with
        // the PBRA001 reply. A null response or a null details list does not end it, and the start
        // record still advances.
        while (!this.isLastPage()) {//循环判断是否走到下一页
            EBBankDetailResponse detailResponse = doBiz(request);
            if (Objects.nonNull(detailResponse) && Objects.nonNull(detailResponse.getDetails())) {
                if (detailResponse.getDetails().size() == 0) {
                    break;
                }
                detailInfos.addAll(detailResponse.getDetails());
            }
            // Advances by PAGE_SIZE, so start records run 1, 21, 41 and so on.
            this.setCurrentPage(Integer.parseInt(this.getCurrentPage()) + PAGE_SIZE);//走到下一页
        }
        return new EBBankDetailResponse(detailInfos);
    }

    /**
     * Same paging loop as detail, and it sends the same DLTRNALL request built by pack.
     */
    @Override
    public EBBankDetailResponse hisDetail(BankDetailRequest request) {
        List<DetailInfo> detailInfos = new ArrayList<>(1);
        this.setCurrentPage("1");//默认从第一页开始
        this.setLastPage(false);//首先设置非最后一页
        while (!this.isLastPage()) {//循环判断是否走到下一页
            EBBankDetailResponse detailResponse = doBiz(request);
            if (Objects.nonNull(detailResponse) && Objects.nonNull(detailResponse.getDetails())) {
                if (detailResponse.getDetails().size() == 0) {
                    break;
                }
                detailInfos.addAll(detailResponse.getDetails());
            }
            this.setCurrentPage(Integer.parseInt(this.getCurrentPage()) + PAGE_SIZE);//走到下一页
        }
        return new EBBankDetailResponse(detailInfos);
    }

    @Override
    public String pack(BankDetailRequest request) {
        BankAcnt acnt = request.getAcnt();
        String accNo = acnt.getAccNo();
        // Builds a stream root whose action, DLTRNALL, matches getBizCode. The username comes from
        // the bank parameters of the current request context.
        Element root = JDomUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", "DLTRNALL");//查询明细-交易
        JDomUtils.addChild(root, "userName", RequestContextUtils.getBankParameterValue("username"));

        JDomUtils.addChild(root, "accountNo", accNo);

        // The amount bounds span 0.00 to 9999999999999.99, so the query is narrowed only by
        // account and dates.
        JDomUtils.addChild(root, "lowAmount", "0.00");
        JDomUtils.addChild(root, "upAmount", "9999999999999.99");

        LocalDate startDate = request.getStartDate();
        LocalDate endDate = request.getEndDate();
        // Both dates are sent as yyyyMMdd, and a null start or end date in the request throws
        // here.
        JDomUtils.addChild(root, "startDate", startDate.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(root, "endDate", endDate.format(DateTimeFormatter.ofPattern("yyyyMMdd")));

        // pageNumber carries the page size (20 records), while startRecord carries the running
        // start position set by the paging loop.
        JDomUtils.addChild(root, "pageNumber", String.valueOf(PAGE_SIZE));
        JDomUtils.addChild(root, "startRecord", getCurrentPage());
        JDomUtils.addChild(root, "controlFlag", "1");
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String responseStr) {
        List<DetailInfo> detailList = new ArrayList<>(16);
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(responseStr, encoding);

        // Only AAAAAAA goes on to row parsing. PBRA001 returns an empty list, which makes the
        // paging loop stop. Any other code raises a service exception with the bank's code and
        // message.
        BankResponse rsp = ParserProxy.parseResponeCode(root);
        if (!"AAAAAAA".equalsIgnoreCase(rsp.getResponseCode())) {
            // 无交易明细返回码
            if ("PBRA001".equalsIgnoreCase(rsp.getResponseCode())) {
                return new EBBankDetailResponse(detailList);
            }
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString(
                    "查询交易明细返回非成功交易码。银行返回：%1$s，%2$s。",
                    "DetailImpl_4", "ebg-aqap-banks-citic-dc"),
                    rsp.getResponseCode(), rsp.getResponseMessage()));
        }
        // The account number is taken from the reply, not the request. It is stamped on every row
        // and also keys the receipt number.
        String accNo = ParserUtils
                .getUnNullElementTextValue(root, "accountNo", ResManager.loadKDString("账号",
                        "DetailImpl_1", "ebg-aqap-banks-citic-dc"));

        //用于追加单号
        Map<String, Integer> countMap = new HashMap<>(16);

        // totalRecords and returnRecords must be present integers. Otherwise parseInt throws and
        // the whole page fails, unlike the per-row errors handled below.
        int totalRecords = Integer.parseInt(root.getChildText("totalRecords"));
        int returnRecords = Integer.parseInt(root.getChildText("returnRecords"));
        int startRecord = Integer.parseInt(this.getCurrentPage());
        // This is the last page when the start record is one past the total or when the bank
        // returned fewer than PAGE_SIZE rows. Example: totalRecords 45, startRecord 41 and
        // returnRecords 5 set it by the second test; totalRecords 40 with startRecord 41 sets it
        // by the first.
        if (startRecord - 1 == totalRecords || returnRecords < PAGE_SIZE) {
            this.setLastPage(true);//设置成最后一页
        }
        Element list = root.getChild("list");
        List<Element> rows = list.getChildren();
        // Each row is parsed inside its own try. A row that throws is logged with its 1-based
        // position and left out, and later rows are still parsed.
        for (int i = 0; i < rows.size(); i++) {
            DetailInfo detail = new DetailInfo();
            try {
                Element row = rows.get(i);
                String abstractText = row.getChildText("abstract");
                String balance = row.getChildText("balance"); //分户余额
                String cashTransferFlag = row.getChildText("cashTransferFlag"); //现金转帐标志
                String ckId = row.getChildText("ckId"); // 复核人
                String ckName = row.getChildText("ckName"); // 复核人姓名
                String creditDebitFlag = row.getChildText("creditDebitFlag"); //资金增减
                String hostTranCode = row.getChildText("hostTranCode");
                String opId = row.getChildText("opId"); //经办人
                String opName = row.getChildText("opName"); //经办人姓名
                String oppAccountName = row.getChildText("oppAccountName"); // 对方客户名/内部编号
                String oppAccountNo = row.getChildText("oppAccountNo");
                String oppOpenBankName = row.getChildText("oppOpenBankName"); // 对方分行名
                String sumTranNo = row.getChildText("sumTranNo"); // 交易流水号
                String tranAmount = ParserUtils.getUnNullElementTextValue(row, "tranAmount", ResManager.loadKDString("交易金额",
                        "DetailImpl_2", "ebg-aqap-banks-citic-dc")); // 交易金额
                String transDate = row.getChildText("tranDate");
                String tranNo = row.getChildText("tranNo");
                String tranTime = row.getChildText("tranTime"); // 交易时间
                String valueDate = row.getChildText("valueDate"); // 起息日
                String chkNum = row.getChildText("chkNum");
                String refundFlag = row.getChildText("e3rtFlag"); //银行退汇标志

                // A refund flag of 0 marks the row as a refund and skips the abstract prefix
                // checks. Otherwise the abstract is tested against the configured STMTS_GJNO and
                // STMTS_XBNO prefixes, and a missing abstract throws here, which drops the row.
                if ("0".equals(refundFlag)) {
                    detail.setTransType(TransTypeEnum.REFUND.getName());//退票的交易类型
                } else if (abstractText.startsWith(PropertiesConstants.getValue("STMTS_GJNO"))) {
                    detail.markTransUp();
                } else if (abstractText.startsWith(PropertiesConstants.getValue("STMTS_XBNO"))) {
                    detail.markTransDown();
                }

                detail.setAccNo(accNo);

                if (!StringUtils.isEmpty(balance)) {
                    detail.setBalance(new BigDecimal(balance));
                }
                detail.setOppAccName(oppAccountName);
                detail.setOppAccNo(oppAccountNo);
                detail.setOppBankName(oppOpenBankName);

                // A missing time defaults to 000000, so the row is timed at midnight. The date and
                // time are joined into one 14-digit yyyyMMddHHmmss string; for example, time
                // 093015 gives 09:30:15.
                tranTime = StringUtils.isEmpty(tranTime) ? "000000" : tranTime;
                LocalDateTime transTime = LocalDateTime.parse(transDate + tranTime,
                        DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                detail.setTransTime(transTime);

                detail.setTransDate(LocalDate.parse(transDate, DateTimeFormatter.ofPattern("yyyyMMdd")));

                // Flag D, in any case, puts the amount on the debit side and 0.00 on credit, and
                // any other value counts as credit. A missing flag throws and drops the row.
                if (creditDebitFlag.equalsIgnoreCase("D")) {
                    detail.setDebitAmount(new BigDecimal(tranAmount));
                    detail.setCreditAmount(new BigDecimal("0.00"));
                } else {
                    detail.setDebitAmount(new BigDecimal("0.00"));
                    detail.setCreditAmount(new BigDecimal(tranAmount));
                }
                detail.setCurrency(request.getBankCurrency());
                detail.setExplanation(BizNoUtil.getMsg("★", abstractText));
                // Only debits get a payment link. It is the text after ★ in the abstract, taken
                // via BizNoUtil.getIdNullAsBlank, or else chkNum minus its first two characters
                // when chkNum contains KD, so KD12345 gives 12345. With neither,
                // payBankDetailSeqID is set to an empty string and KDRetFlag is not stored.
                if ("D".equalsIgnoreCase(creditDebitFlag)) {
                    String KDRetFlag = "";
                    if (!StringUtils.isEmpty(abstractText) && abstractText.contains("★")) {
                        KDRetFlag = BizNoUtil.getIdNullAsBlank("★", abstractText);
                        DetailSysFiled.set(detail, "KDRetFlag", KDRetFlag);
                    } else {
                        if (!StringUtils.isEmpty(chkNum) && chkNum.indexOf("KD") != -1) {
                            KDRetFlag = chkNum.substring(2);
                            DetailSysFiled.set(detail, "KDRetFlag", KDRetFlag);
                        }
                    }
                    detail.setPayBankDetailSeqID(KDRetFlag);
                }

                if (!StringUtils.isEmpty(sumTranNo)) {
                    DetailSysFiled.set(detail, "bizRefNo", sumTranNo);
                }

                // jsonStr, the row's structured data, is stored unchanged as the jsonMap. For host
                // code 1092025, only a parsed copy is extended with Amount, a fixed tranNo value e
                // and oppAccNo before it goes to getReceiptNo.
                String jsonStr = MatchRule.getInstance().getDetailJsonWithStructuredData(row);

                String receiptNo;
                //该交易码的明细补充金额和对方账号后再生成回单号
                if (Objects.equals(hostTranCode, "1092025")) {
                    JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                    jsonObject.put("Amount", tranAmount);
                    jsonObject.put("tranNo", "e");
                    jsonObject.put("oppAccNo", oppAccountNo);
                    receiptNo = MatchRule.getInstance().getReceiptNo(accNo, transDate, jsonObject.toJSONString());
                } else {
                    receiptNo = MatchRule.getInstance().getReceiptNo(accNo, transDate, jsonStr);
                }

                // Repeated receipt numbers within one page get a four-digit suffix: the first
                // keeps the plain number, the second gets -0001 and the third -0002. countMap is
                // created per parse call, so repeats across pages are not suffixed.
                if (countMap.containsKey(receiptNo)) {
                    int count = countMap.get(receiptNo) + 1;
                    countMap.put(receiptNo, count);
                    receiptNo = receiptNo + "-" + String.format("%04d", count);
                } else {
                    countMap.put(receiptNo, 0);
                }
                detail.setJsonMap(jsonStr);
                detail.setReceiptNo(receiptNo);
                // The bank's tranNo becomes the detail number, separate from the generated receipt
                // number.
                detail.setBankDetailNo(tranNo);
                detailList.add(detail);
            } catch (Exception e) {
                logger.error("解析第{}条明细记录异常: {}", i + 1, e.getMessage());
            }

        }//end for
        return new EBBankDetailResponse(detailList);
    }

    @Override
    public String getDeveloper() {
        return "sk";
    }

    @Override
    public String getBizCode() {
        // Matches the action value that pack writes into the request.
        return "DLTRNALL";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("交易明细查询",
                "DetailImpl_3", "ebg-aqap-banks-citic-dc");
    }
}
