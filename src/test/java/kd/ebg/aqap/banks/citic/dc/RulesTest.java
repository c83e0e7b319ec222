/*
 * Calls adapter classes directly rather than through the pay and query jobs. It covers
 * PretreatmentImpl routing, the query parsers on XML replies built here, DetailImpl's row and
 * paging rules, and the pack output of the remittance classes, read back with JDomUtils. Each test
 * first calls host(...), and routing follows the settings of the latest call, so a test can switch
 * settings midway by calling it again. In the replies, the top status, row status and stt fields
 * decide the states that are asserted.
 */
package kd.ebg.aqap.banks.citic.dc;

import java.math.BigDecimal;
import java.util.List;

import kd.ebg.aqap.banks.citic.dc.services.PaymentInfosUtil;
import kd.ebg.aqap.banks.citic.dc.services.QueryPayParserProxy;
import kd.ebg.aqap.banks.citic.dc.services.detail.DetailImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.intelligentpay.IntelligentPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.DLOUTAQYQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.DLOUTSUBPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.hk.DLCBITRNPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl.SalaryQueryImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.item.TransTypeEnum;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The routing and reply-reading rules the jobs rest on, with replies the front-end replacement never sends. */
class RulesTest extends HostTestBase {
    /**
     * Common package of the payment classes, which PretreatmentImpl names in full.
     */
    private static final String PKG = "kd.ebg.aqap.banks.citic.dc.services.payment.";

    /**
     * Routes the first payment parsed from json, setting its pay and query class names and route
     * trace on that PaymentInfo.
     */
    private static PaymentInfo route(String json) {
        PaymentInfo info = payments(json).get(0);
        new PretreatmentImpl().appendData(info);
        return info;
    }

    @Test
    void pretreatmentRoutesBySettingsAndUseText() throws Exception {
        String allocation = "{subBizType:'pay_for_capital_allocation',useCN:'资金下拨'}";
        host();
        // The use text 代发工资 overrides subBizType 'pay' and routes to the salary class.
        assertEquals(PKG + "salary.SalaryImpl", route("{subBizType:'pay',useCN:'代发工资'}").getImplClassName());
        // A capital allocation is queried by AllocationQueryPayImpl, and the trace shows the bank
        // query code DLCIDSTT.
        PaymentInfo sweep = route(allocation);
        assertEquals(PKG + "allocation.AllocationQueryPayImpl", sweep.getQueryImplClassName());
        assertTrue(sweep.getPayRouteTrace().contains("bankQueryPayCode=DLCIDSTT"), sweep.getPayRouteTrace());
        // The Hong Kong foreign-currency use text gives DLCIDSTTQueryImpl as the status query.
        PaymentInfo hk = route("{subBizType:'pay_for_overseaPay',useCN:'中信外币账户跨境支付'}");
        assertEquals(PKG + "oversea.hk.DLCIDSTTQueryImpl", hk.getQueryImplClassName());
        // With both settings on, salary becomes a private batch payment marked individual, and
        // allocation is queried as a company payment.
        host("citicb_dc_isSalaryPayToOhter=true", "citicb_dc_allocationtopayment=true");
        PaymentInfo salary = route("{subBizType:'pay_for_salary',useCN:''}");
        assertEquals(PKG + "individual.IndividualPaymentImpl", salary.getImplClassName());
        assertTrue(salary.getIndividual());
        assertEquals(PKG + "company.CompanyQueryPayImpl", route(allocation).getQueryImplClassName());
        // The value allTransfer of the same setting sends allocation to the intelligent-pay query
        // instead.
        host("citicb_dc_allocationtopayment=allTransfer");
        assertEquals(PKG + "intelligentpay.IntelligentQueryPayImpl", route(allocation).getQueryImplClassName());
    }

    /**
     * Builds a query reply with the given top status, fixed statusText T and the given row
     * elements inside list.
     */
    private static String reply(String status, String rows) {
        return "<?xml version=\"1.0\" encoding=\"GBK\"?><stream><status>" + status + "</status><statusText>T</statusText>"
                + "<list>" + rows + "</list></stream>";
    }

    /**
     * Every row carries clientID C1, the ID the payments below are created with, so it matches
     * unless renamed.
     */
    private static String row(String stt, String status, String text) {
        return "<row><clientID>C1</clientID><stt>" + stt + "</stt><status>" + status + "</status><statusText>" + text
                + "</statusText></row>";
    }

    @Test
    void statusRepliesMapToStates() throws Exception {
        host();
        List<PaymentInfo> one = payments("{bankDetailSeqID:'C1'}");
        // Row status AAAAAAC gives SUBMITED only when its text is 记账成功; with any other text, here
        // 其他, the payment becomes UNKNOWN.
        QueryPayParserProxy.parseQueryPay(one, reply("AAAAAAA", row("2", "AAAAAAC", "记账成功")));
        assertEquals(PaymentState.SUBMITED, one.get(0).getPaymentState());
        QueryPayParserProxy.parseQueryPay(one, reply("AAAAAAA", row("2", "AAAAAAC", "其他")));
        assertEquals(PaymentState.UNKNOWN, one.get(0).getPaymentState());
        // A top status of AAAAAAB with no rows gives SUBMITED.
        QueryPayParserProxy.parseQueryPay(one, reply("AAAAAAB", ""));
        assertEquals(PaymentState.SUBMITED, one.get(0).getPaymentState());
        // In a batch reply, a row for clientID C2 matches no payment, so C1 keeps the SUBMITED it
        // had.
        QueryPayParserProxy.parseBatchQueryPay(one, reply("AAAAAAA", row("0", "AAAAAAA", "ok").replace("C1", "C2")));
        assertEquals(PaymentState.SUBMITED, one.get(0).getPaymentState());
        List<PaymentInfo> tenth = payments("{incomeAccNo:'R1',incomeAccName:'N',amount:100.1}");
        // selectPaymentInfo still finds the payment with account and name in lower case and the
        // amount given as "100.109" against 100.1.
        assertEquals(tenth.get(0), PaymentInfosUtil.selectPaymentInfo(tenth, "r1", "n", "100.109"));
        // Two rows for the same clientID throw instead of one being picked.
        assertThrows(EBServiceException.class, () -> QueryPayParserProxy.parseQueryPay(one,
                reply("AAAAAAA", row("0", "A", "a") + row("0", "A", "a"))));
        // A pay reply whose top status is ED00092 fails the payment at once, with a message
        // mentioning the interbank number (联行号).
        new IntelligentPayImpl().parse(new BankPayRequest(one), "<stream><status>ED00092</status></stream>");
        assertEquals(PaymentState.FAIL, one.get(0).getPaymentState());
        assertTrue(one.get(0).getBankMsg().contains("联行号"));
    }

    @Test
    void unionPayRowCodesAndSttDecideEachPayment() throws Exception {
        host();
        SalaryQueryImpl query = new SalaryQueryImpl();
        List<PaymentInfo> infos = payments("{bankDetailSeqID:'F1'}", "{bankDetailSeqID:'F2'}", "{bankDetailSeqID:'F3'}");
        // New-style salary query rows match by field1. Status CP07823 leaves F1 SUBMITED, CMUP075
        // fails F2, and stt 1 fails F3 even with status AAAAAAA.
        query.parse(new BankPayRequest(infos), reply("AAAAAAA", "<row><field1>F1</field1><status>CP07823</status></row>"
                + "<row><field1>F2</field1><status>CMUP075</status></row>"
                + "<row><field1>F3</field1><stt>1</stt><status>AAAAAAA</status></row>"));
        assertEquals(PaymentState.SUBMITED, infos.get(0).getPaymentState());
        assertEquals(PaymentState.FAIL, infos.get(1).getPaymentState());
        assertEquals(PaymentState.FAIL, infos.get(2).getPaymentState());
        // An empty list turns F3 from FAIL to UNKNOWN, so the latest reply decides even over an
        // earlier failure.
        query.parse(new BankPayRequest(infos), reply("AAAAAAA", ""));
        assertEquals(PaymentState.UNKNOWN, infos.get(2).getPaymentState());
    }

    @Test
    void detailRowsSidesLinksRefundsRepeatsAndLastPage() throws Exception {
        host();
        // A debit row whose abstract holds D99, a ★, then the text; e3rtFlag and other fields are
        // varied below.
        String row = "<row><tranDate>20261201</tranDate><tranNo>N1</tranNo><creditDebitFlag>D</creditDebitFlag>"
                + "<tranAmount>5.00</tranAmount><abstract>D99★房租</abstract><e3rtFlag>1</e3rtFlag></row>";
        DetailImpl impl = new DetailImpl();
        // Paging state lives on this DetailImpl instance and carries over between the two parses
        // below.
        impl.setCurrentPage("1");
        // Four rows: the row, an exact repeat, a copy with e3rtFlag 0 and tranNo N2, and a copy
        // with no creditDebitFlag.
        List<DetailInfo> details = impl.parse(new BankDetailRequest(new BankAcnt("A"), "CNY", TODAY, TODAY),
                "<stream><status>AAAAAAA</status><accountNo>A</accountNo><totalRecords>4</totalRecords>"
                        + "<returnRecords>4</returnRecords><list>" + row + row + row.replace(">1<", ">0<").replace("N1", "N2")
                        + row.replace("<creditDebitFlag>D</creditDebitFlag>", "") + "</list></stream>").getDetails();
        // Four rows yield three details.
        assertEquals(3, details.size());
        // The abstract splits at ★: D99 becomes the payer's detail sequence ID and 房租 the
        // explanation.
        assertEquals("D99", details.get(0).getPayBankDetailSeqID());
        assertEquals("房租", details.get(0).getExplanation());
        // The repeat is kept as its own detail, with -0001 added to the first one's receipt
        // number.
        assertEquals(details.get(0).getReceiptNo() + "-0001", details.get(1).getReceiptNo());
        // The row with e3rtFlag 0 is a refund.
        assertEquals(TransTypeEnum.REFUND.getName(), details.get(2).getTransType());
        // On page 1, 4 returned out of 4 in total is the last page.
        assertTrue(impl.isLastPage());
        impl.setCurrentPage("21");
        // Cleared so the true asserted below comes from the second parse, not left over from the
        // first.
        impl.setLastPage(false);
        // A credit copy with no D99★ prefix and tranNo N3.
        String credit = row.replace(">D<", ">C<").replace("D99★", "").replace("N1", "N3");
        details = impl.parse(new BankDetailRequest(new BankAcnt("A"), "CNY", TODAY, TODAY),
                "<stream><status>AAAAAAA</status><accountNo>A</accountNo><totalRecords>20</totalRecords>"
                        + "<returnRecords>20</returnRecords><list>" + credit.replace("</row>", "<chkNum>KD7</chkNum></row>")
                        + row.replace("D99★", "").replace("</row>", "<chkNum>KD12345</chkNum></row>") + "</list></stream>")
                .getDetails();
        // The credit row's debit amount is 0.00, and its chkNum KD7 gives no detail sequence ID.
        assertEquals(new BigDecimal("0.00"), details.get(0).getDebitAmount());
        assertNull(details.get(0).getPayBankDetailSeqID());
        // From the debit row's chkNum KD12345 the ID is 12345, without KD.
        assertEquals("12345", details.get(1).getPayBankDetailSeqID());
        // Page 21 against 20 total records is also the last page.
        assertTrue(impl.isLastPage());
    }

    @Test
    void outwardRemittanceQueryReadsTheOneRowItGets() throws Exception {
        host();
        DLOUTAQYQueryPayImpl query = new DLOUTAQYQueryPayImpl();
        List<PaymentInfo> one = payments("{bankDetailSeqID:'C1'}");
        // DLOUTAQYQueryPayImpl reads stt: N fails the payment and copies the row's statusText as
        // the bank message.
        query.parse(new BankPayRequest(one), reply("AAAAAAA", "<row><stt>N</stt><statusText>余额不足</statusText></row>"));
        assertEquals(PaymentState.FAIL, one.get(0).getPaymentState());
        assertEquals("余额不足", one.get(0).getBankMsg());
        // S gives SUBMITED with the fixed message 经办已保存, since the row has no statusText.
        query.parse(new BankPayRequest(one), reply("AAAAAAA", "<row><stt>S</stt></row>"));
        assertEquals(PaymentState.SUBMITED, one.get(0).getPaymentState());
        assertEquals("经办已保存", one.get(0).getBankMsg());
        // With no row at all the parse throws, and its message includes 0.
        EBServiceException none = assertThrows(EBServiceException.class,
                () -> query.parse(new BankPayRequest(one), reply("AAAAAAA", "")));
        assertTrue(none.getMessage().contains("0"), none.getMessage());
    }

    @Test
    void outwardRemittanceSendsTheRefundDeclaration() throws Exception {
        host();
        // A refund (payProperty '1') packs action DLOUTSUB and carries origDeclNo D42 into the
        // request.
        Element refund = JDomUtils.string2Root(new DLOUTSUBPayImpl().pack(new BankPayRequest(payments("{accNo:'H1',amount:10,"
                + "incomeCountry:'HK',settlementMethod:'3',payProperty:'1',origDeclNo:'D42'}"))), "GBK");
        assertEquals("DLOUTSUB", refund.getChildText("action"));
        assertEquals("1", refund.getChildText("payProperty"));
        assertEquals("D42", refund.getChildText("origDeclNo"));
    }

    private static Element packHongKong(String json) {
        // Fixed Hong Kong payment fields, with the caller's json appended before the closing
        // brace. Where a key repeats, as incomeCountry does, the tests expect the appended value
        // to count.
        String xml = new DLCBITRNPayImpl().pack(new BankPayRequest(payments("{accNo:'H1',currency:'hkd',amount:10,"
                + "incomeAccNo:'R1',incomeAccName:'Maple Ltd',incomeBankName:'Maple Bank',incomeBankAddress:'1 Bay St',"
                + "incomeBankLocalClearingCode:'012',incomeSwiftCode:'MAPLCATT',incomeCountry:'CA',incomeAddress:'2 King St',"
                + "payerFeeType:'02',txCode:'121010',proxyBankSwiftCode:'MIDLUS33'," + json + "}")));
        return JDomUtils.string2Root(xml, "GBK");
    }

    @Test
    void hongKongPaymentFieldsFollowTheSettlementMethod() throws Exception {
        host();
        // Settlement method 1 sends no payee name, fee type or country code. It does send the
        // currency in upper case (hkd to HKD) and the local clearing code 012 as bank number.
        Element same = packHongKong("settlementMethod:'1'");
        assertEquals("", same.getChildText("rcvNm"));
        assertEquals("HKD", same.getChildText("rcvCryType"));
        assertEquals("012", same.getChildText("rcvBankNo"));
        assertEquals("", same.getChildText("feeType"));
        assertEquals("", same.getChildText("rCountryCode"));
        // Method 3 sends payee name and address, CA as bank country code, the proxy bank's SWIFT
        // code as intermediary, and payer fee type 02 as BEN. It sends no currency or payUseNo.
        Element abroad = packHongKong("settlementMethod:'3'");
        assertEquals("Maple Ltd", abroad.getChildText("rcvNm"));
        assertEquals("", abroad.getChildText("rcvCryType"));
        assertEquals("BEN", abroad.getChildText("feeType"));
        assertEquals("2 King St", abroad.getChildText("rcvAddress"));
        assertEquals("CA", abroad.getChildText("rcvBankCCode"));
        assertEquals("MIDLUS33", abroad.getChildText("interBankCode"));
        assertEquals("", abroad.getChildText("payUseNo"));
        // Method 4 drops bank name, fee type, address and intermediary, maps the country name
        // Canada to CA, and sends txCode 121010 as payUseNo.
        Element sameName = packHongKong("settlementMethod:'4',incomeCountry:'Canada'");
        assertEquals("", sameName.getChildText("rcvBankNm"));
        assertEquals("", sameName.getChildText("feeType"));
        assertEquals("", sameName.getChildText("rcvAddress"));
        assertEquals("CA", sameName.getChildText("rCountryCode"));
        assertEquals("121010", sameName.getChildText("payUseNo"));
        assertEquals("", sameName.getChildText("interBankCode"));
        // A country name with no code, such as Atlantis, gives an empty rCountryCode.
        assertEquals("", packHongKong("settlementMethod:'2',incomeCountry:'Atlantis'").getChildText("rCountryCode"));
    }

    @Test
    void metaJobPrintsTheBankAndItsServices() throws Exception {
        // The meta job prints to the captured output the bank code, the setting given to host and
        // the registered services.
        host("citicb_dc_isAlltransfer=true").run("meta");
        String text = printed.toString("UTF-8");
        assertTrue(text.contains("CITIC_DC"));
        assertTrue(text.contains("setting citicb_dc_isAlltransfer = true"));
        assertTrue(text.contains("service kd.ebg.aqap.banks.citic.dc.services.CiticCheck"));
    }
}
