/*
 * Drives payments, written as loose JSON strings, through a Host's pay and query calls. It then
 * checks which adapter class served each payment, the state it ends in, the bank's codes and the
 * account balances afterwards. Hosts, payment lists and balances come from HostTestBase, and
 * settings given as name=value strings switch a host to other routes. Pay always comes before
 * query: pay and query update the same PaymentInfo objects in place, and no payment is SUCCESS
 * until its query. The balance figures imply MASTER starts at 1000000.00 and PARTNER at 500000.00.
 */
package kd.ebg.aqap.banks.citic.dc;

import java.math.BigDecimal;
import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.jupiter.api.Test;

import standin.Host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Each pay route through the start: checks, PretreatmentImpl, the pay class, then its status query. */
class PaymentJobsTest extends HostTestBase {
    /**
     * A same-bank company payment of 5000 from MASTER to PARTNER. Other tests derive their cases
     * from it by string replace, so each replaced fragment (such as 'pay', amount:5000 or 'false')
     * must stay unique in this text.
     */
    static final String TO_PARTNER = "{subBizType:'pay',accNo:'" + MASTER + "',amount:5000,incomeAccNo:'" + PARTNER
            + "',incomeAccName:'协作贸易有限公司',sameBank:true,toIndividual:'false',explanation:'货款',useCN:'货款'}";

    /**
     * Pays, checks that no payment is SUCCESS straight after pay, then queries. Callers read
     * results from the list that query returns.
     */
    private List<PaymentInfo> payAndQuery(Host host, List<PaymentInfo> payments) {
        host.pay(payments);
        for (PaymentInfo info : payments) {
            assertTrue(info.getPaymentState() != PaymentState.SUCCESS, "no payment is final before its query");
        }
        return host.query(payments);
    }

    /**
     * Matches on the package-qualified tail of the chosen class, so "salary.SalaryImpl" and
     * "newimpl.SalaryImpl" can be told apart; the failure message shows the bank's status and
     * text.
     */
    private static void assertPaid(PaymentInfo info, String implSimpleName, PaymentState state) {
        assertTrue(info.getImplClassName().endsWith("." + implSimpleName), info.getImplClassName());
        assertEquals(state, info.getPaymentState(), info.getBankStatus() + " " + info.getBankMsg());
    }

    /**
     * The default route for a same-bank company payment. Pay leaves it SUBMITED with a
     * 20-character detail sequence ID, and the query settles it. It moves 5000 from MASTER
     * (1000000.00 to 995000.00) to PARTNER (500000.00 to 505000.00).
     */
    @Test
    void companyPaymentIsPaidThenQueriedToSuccess() throws Exception {
        Host host = host();
        List<PaymentInfo> payments = payments(TO_PARTNER);
        host.pay(payments);
        assertEquals(PaymentState.SUBMITED, payments.get(0).getPaymentState());
        assertEquals(20, payments.get(0).getBankDetailSeqID().length());
        host.query(payments);
        assertPaid(payments.get(0), "CompanyImpl", PaymentState.SUCCESS);
        assertEquals(new BigDecimal("995000.00"), balance(host, MASTER));
        assertEquals(new BigDecimal("505000.00"), balance(host, PARTNER));
    }

    @Test
    void refusedPaymentIsQueriedToFailAndMovesNothing() throws Exception {
        Host host = host();
        // The same payment from POOR, whose 1000.00 cannot cover 5000. Pay gives UNKNOWN rather
        // than SUBMITED, the query gives FAIL with the bank's ED11002 code and message, and the
        // balance stays at 1000.00.
        List<PaymentInfo> payments = payments(TO_PARTNER.replace(MASTER, POOR));
        host.pay(payments);
        assertEquals(PaymentState.UNKNOWN, payments.get(0).getPaymentState());
        host.query(payments);
        assertEquals(PaymentState.FAIL, payments.get(0).getPaymentState());
        assertEquals("ED11002,余额不足", payments.get(0).getBankMsg());
        assertEquals(new BigDecimal("1000.00"), balance(host, POOR));
    }

    @Test
    void checksAndPretreatmentStopPaymentsBeforeTheBank() throws Exception {
        // Four payments, each stopped before the bank: a cross-bank payment with no receiving
        // bank's interbank number, an overseas refund (payProperty '1') without its original
        // declaration number, an unknown subBizType, and a linked payment that gets no pay class
        // at all under citicb_dc_isLinkpayToCompany=false.
        List<PaymentInfo> payments = payments(
                TO_PARTNER.replace("sameBank:true", "sameBank:false").replace(PARTNER, "6222020200199887766"),
                "{subBizType:'pay_for_overseaPay',accNo:'" + MASTER + "',amount:50,incomeAccNo:'HK1',incomeCountry:'HK',"
                        + "settlementMethod:'3',payProperty:'1',useCN:'退款'}",
                "{subBizType:'pay_for_nothing',accNo:'" + MASTER + "',amount:1,sameBank:true,useCN:''}",
                TO_PARTNER.replace("'pay'", "'pay_for_linkPay'"));
        host("citicb_dc_isLinkpayToCompany=false").pay(payments);
        assertEquals("跨行付款，收款行联行号必填。", payments.get(0).getStateDesc());
        assertEquals("跨境支付业务，付款性质为退款时，原申报号信息必填。", payments.get(1).getStateDesc());
        assertTrue(payments.get(2).getStateDesc().contains("pay_for_nothing"));
        assertNull(payments.get(3).getImplClassName());
        // None of them was sent, so each ends FAIL with no detail sequence ID.
        for (PaymentInfo info : payments) {
            assertEquals(PaymentState.FAIL, info.getPaymentState());
            assertNull(info.getBankDetailSeqID());
        }
    }

    @Test
    void innerTransferIncomeAndLinkedPayment() throws Exception {
        Host host = host();
        // Three routes in one call. MASTER to SECOND is an inner transfer, 'income' is served by
        // IncomePayImpl, and SECOND's linked payment to PARTNER goes through CompanyImpl.
        List<PaymentInfo> payments = payAndQuery(host, payments(TO_PARTNER.replace(PARTNER, SECOND),
                TO_PARTNER.replace("'pay'", "'income'").replace("amount:5000", "amount:1200"),
                TO_PARTNER.replace("'pay'", "'pay_for_linkPay'").replace(MASTER, SECOND)));
        assertPaid(payments.get(0), "InnerPayImpl", PaymentState.SUCCESS);
        assertPaid(payments.get(1), "IncomePayImpl", PaymentState.SUCCESS);
        assertPaid(payments.get(2), "CompanyImpl", PaymentState.SUCCESS);
        // Net effect: MASTER 1000000 - 5000 + 1200 = 996200.00 and PARTNER 500000 + 5000 - 1200 =
        // 503800.00, so the income of 1200 moves money from PARTNER to MASTER.
        assertEquals(new BigDecimal("996200.00"), balance(host, MASTER));
        assertEquals(new BigDecimal("503800.00"), balance(host, PARTNER));
    }

    @Test
    void privateBatchIsQueriedByEachClientID() throws Exception {
        // Private (toIndividual 'true') payments of 260 to ZHANG and to another card. By default
        // they share one batch sequence ID, yet each is settled on its own: the first SUCCESS, the
        // second FAIL.
        String toZhang = TO_PARTNER.replace(PARTNER, ZHANG).replace("'false'", "'true'").replace("amount:5000", "amount:260");
        List<PaymentInfo> payments = payAndQuery(host(), payments(toZhang, toZhang.replace(ZHANG, "6217680000000000099")));
        assertEquals(payments.get(0).getBankBatchSeqID(), payments.get(1).getBankBatchSeqID());
        assertPaid(payments.get(0), "IndividualPaymentImpl", PaymentState.SUCCESS);
        assertPaid(payments.get(1), "IndividualPaymentImpl", PaymentState.FAIL);
    }

    @Test
    void singlePrivatePaymentAndAllTransfer() throws Exception {
        String toZhang = TO_PARTNER.replace(PARTNER, ZHANG).replace("'false'", "'true'");
        // With citicb_dc_isIndividualSinglePay=true a private payment uses SinglePaymentImpl
        // instead of the batch class.
        assertPaid(payAndQuery(host("citicb_dc_isIndividualSinglePay=true"), payments(toZhang)).get(0),
                "SinglePaymentImpl", PaymentState.SUCCESS);
        // With citicb_dc_isAlltransfer=true company payments go through IntelligentPayImpl, and
        // POOR's 5000 against 1000.00 still fails.
        List<PaymentInfo> payments = payAndQuery(host("citicb_dc_isAlltransfer=true"),
                payments(TO_PARTNER, TO_PARTNER.replace(MASTER, POOR)));
        assertPaid(payments.get(0), "IntelligentPayImpl", PaymentState.SUCCESS);
        assertPaid(payments.get(1), "IntelligentPayImpl", PaymentState.FAIL);
    }

    /**
     * A salary row of 3000.5 to ZHANG; the tests below vary only the payee account.
     */
    private static final String SALARY = "{subBizType:'pay_for_salary',accNo:'" + MASTER + "',amount:3000.5,incomeAccNo:'"
            + ZHANG + "',incomeAccName:'张三',sameBank:true,explanation:'十二月工资',useCN:'代发工资'}";

    @Test
    void salaryBatchRowsAreMatchedByAccountNameAndAmount() throws Exception {
        // By default the salary class settles each row by account name and amount, and the row for
        // the second card fails with bank status ED11001.
        List<PaymentInfo> payments = payAndQuery(host(), payments(SALARY, SALARY.replace(ZHANG, "6217680000000000099")));
        assertPaid(payments.get(0), "salary.SalaryImpl", PaymentState.SUCCESS);
        assertPaid(payments.get(1), "salary.SalaryImpl", PaymentState.FAIL);
        assertEquals("ED11001", payments.get(1).getBankStatus());
    }

    @Test
    void unionPaySalaryRowsAreMatchedByDetailSeqID() throws Exception {
        // Setting citicb_dc_isSalaryPayToOhter to DLUPRSUB switches to the newimpl salary class,
        // whose failed row carries ED00092 instead.
        List<PaymentInfo> payments = payAndQuery(host("citicb_dc_isSalaryPayToOhter=DLUPRSUB"),
                payments(SALARY, SALARY.replace(ZHANG, "6217680000000000099")));
        assertPaid(payments.get(0), "newimpl.SalaryImpl", PaymentState.SUCCESS);
        assertPaid(payments.get(1), "newimpl.SalaryImpl", PaymentState.FAIL);
        assertEquals("ED00092", payments.get(1).getBankStatus());
    }

    @Test
    void sweepsGoUpAndDownThePool() throws Exception {
        String up = "{subBizType:'pay_for_capital_allocation',accNo:'" + MEMBER + "',amount:15000,incomeAccNo:'" + MASTER
                + "',incomeAccName:'示例科技有限公司',sameBank:true,explanation:'归集',useCN:'资金上划'}";
        // Swaps payer and payee through the placeholder X, because replacing MEMBER with MASTER
        // directly would leave both sides as MASTER. The down sweep moves 6000.
        String down = up.replace(MEMBER, "X").replace(MASTER, MEMBER).replace("X", MASTER).replace("资金上划", "资金下拨")
                .replace("15000", "6000");
        Host host = host();
        List<PaymentInfo> payments = payAndQuery(host, payments(up, down));
        assertPaid(payments.get(0), "AllocationPayImpl", PaymentState.SUCCESS);
        assertPaid(payments.get(1), "AllocationPayImpl", PaymentState.SUCCESS);
        // The route trace records the bank action used: CMMANSWP for the sweep up, CMDWNSWP for
        // the sweep down.
        assertTrue(payments.get(0).getPayRouteTrace().contains("CMMANSWP"), payments.get(0).getPayRouteTrace());
        assertTrue(payments.get(1).getPayRouteTrace().contains("CMDWNSWP"), payments.get(1).getPayRouteTrace());
        // 1000000 + 15000 up - 6000 down = 1009000.00.
        assertEquals(new BigDecimal("1009000.00"), balance(host, MASTER));
    }

    @Test
    void outwardRemittancesAreQueriedByTheirOwnQueries() throws Exception {
        // An outward remittance paying USD from a CNY account, settlement method '3'. Only the use
        // text differs between the two payments.
        String remit = "{subBizType:'pay_for_overseaPay',accNo:'" + MASTER + "',currency:'CNY',payCurrency:'USD',amount:1000,"
                + "incomeAccNo:'HK0012345678',incomeAccName:'Pacific Trading Ltd',incomeSwiftCode:'HRBKHKHH',"
                + "incomeCountry:'Singapore',settlementMethod:'3',payerFeeType:'03',payProperty:'2',useCN:'货款'}";
        // With use text 货款 the remittance goes through DLOUTSUBPayImpl and ends with bank status
        // M; with 中信外币账户跨境支付 it goes through DLCBITRNPayImpl.
        List<PaymentInfo> payments = payAndQuery(host(), payments(remit, remit.replace("货款", "中信外币账户跨境支付")));
        assertPaid(payments.get(0), "DLOUTSUBPayImpl", PaymentState.SUCCESS);
        assertEquals("M", payments.get(0).getBankStatus());
        assertPaid(payments.get(1), "DLCBITRNPayImpl", PaymentState.SUCCESS);
        // Two remittances of 1000 each: 1000000 - 2000 = 998000.00.
        assertEquals(new BigDecimal("998000.00"), balance(host(), MASTER));
    }
}
