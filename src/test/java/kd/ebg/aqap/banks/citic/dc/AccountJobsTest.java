/*
 * The tests drive Host against the HTTP front end that HostTestBase starts with a fresh ledger for
 * each test, so balances and details begin from the same accounts every time. Most tests first
 * move money with host.pay and then read the effect back through the detail or balance job. The
 * unknown account "999", the unknown credit number "LC0" and the POOR account drive the failing
 * paths, checked by EBServiceException or by the bank code left on the record.
 */
package kd.ebg.aqap.banks.citic.dc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.ebg.aqap.business.detail.item.TransTypeEnum;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.BalanceInfo;
import kd.ebg.aqap.common.model.CreditInfo;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.jupiter.api.Test;

import standin.Host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Details, balances and letters of credit through the start, after payments that move the ledger. */
class AccountJobsTest extends HostTestBase {

    @Test
    void detailsPageThroughEveryPaymentAndCarryItsId() throws Exception {
        Host host = host();
        List<String> json = new ArrayList<>();
        // Builds 22 same-bank payments from MASTER to ZHANG with amounts 1 to 22 and explanations
        // 报销1 to 报销22.
        for (int i = 1; i <= 22; i++) {
            json.add("{subBizType:'pay',accNo:'" + MASTER + "',amount:" + i + ",incomeAccNo:'" + ZHANG
                    + "',incomeAccName:'张三',sameBank:true,toIndividual:'true',explanation:'报销" + i + "',useCN:'报销'}");
        }
        List<PaymentInfo> payments = host.pay(payments(json.toArray(new String[0])));
        // Asks for MASTER's details for today only.
        List<DetailInfo> details = host.detail(false, MASTER, TODAY, TODAY);
        assertEquals(22, details.size());
        Set<String> receipts = new HashSet<>();
        for (int i = 0; i < 22; i++) {
            // The details come back in payment order. Index 0 debits 1.00 and index 21 debits
            // 22.00. The ".00" matters because BigDecimal.equals also compares scale.
            assertEquals(new BigDecimal(i + 1 + ".00"), details.get(i).getDebitAmount());
            assertEquals("报销" + (i + 1), details.get(i).getExplanation());
            // Each detail carries the BankDetailSeqID of the payment that produced it.
            assertEquals(payments.get(i).getBankDetailSeqID(), details.get(i).getPayBankDetailSeqID());
            receipts.add(details.get(i).getReceiptNo());
        }
        // 22 distinct receipt numbers means no two details share one.
        assertEquals(22, receipts.size());
        // ZHANG's account shows the same 22 records over a window starting three days back.
        assertEquals(22, host.detail(true, ZHANG, TODAY.minusDays(3), TODAY).size());
    }

    @Test
    void sweepDetailsAreMarkedAndMissingDetailsAreEmptyOrRefused() throws Exception {
        Host host = host();
        // This is a sweep from MEMBER into MASTER, sent with subBizType
        // pay_for_capital_allocation.
        host.pay(payments("{subBizType:'pay_for_capital_allocation',accNo:'" + MEMBER + "',amount:100,incomeAccNo:'" + MASTER
                + "',incomeAccName:'示例科技有限公司',sameBank:true,explanation:'归集',useCN:'资金上划'}"));
        // The credited detail on MASTER is marked TRANS_UP.
        assertEquals(TransTypeEnum.TRANS_UP.getName(), host.detail(false, MASTER, TODAY, TODAY).get(0).getTransType());
        // A date range with no activity gives an empty list, not an error.
        assertEquals(Collections.emptyList(), host.detail(false, MASTER, TODAY.minusDays(9), TODAY.minusDays(8)));
        // An unknown account makes the detail job throw, and the message carries ED11001.
        EBServiceException refused = assertThrows(EBServiceException.class, () -> host.detail(false, "999", TODAY, TODAY));
        assertTrue(refused.getMessage().contains("ED11001"), refused.getMessage());
    }

    @Test
    void todayAndHistoryBalancesFollowPayments() throws Exception {
        Host host = host();
        // TO_PARTNER takes MASTER from 1,000,000.00 to 995,000.00, so 5,000.00 was paid.
        host.pay(payments(PaymentJobsTest.TO_PARTNER));
        assertEquals(new BigDecimal("995000.00"), balance(host, MASTER));
        // The history runs from yesterday to today: yesterday's entry holds the balance before the
        // payment, and today's entry the balance after it.
        List<BalanceInfo> history = host.balance("HistoryBalanceImpl", MASTER, TODAY.minusDays(1), TODAY);
        assertEquals(TODAY.minusDays(1), history.get(0).getBalanceDate());
        assertEquals(new BigDecimal("1000000.00"), history.get(0).getCurrentBalance());
        assertEquals(new BigDecimal("995000.00"), history.get(1).getCurrentBalance());
        // The today-balance job refuses an unknown account.
        assertThrows(EBServiceException.class, () -> balance(host, "999"));
    }

    @Test
    void fixedDepositAndCashPoolBalancesListTheAccountsUnderIt() throws Exception {
        Host host = host();
        // MASTER has two fixed-deposit entries; the first holds 500,000.00.
        List<BalanceInfo> fixed = host.balance("FixedBalanceImpl", MASTER, null, null);
        assertEquals(2, fixed.size());
        assertEquals(new BigDecimal("500000.00"), fixed.get(0).getCurrentBalance());
        assertEquals(new BigDecimal("80000.00"), host.balance("DepositBalanceImpl", MASTER, null, null).get(0).getCurrentBalance());
        // The pool lists MASTER first and MEMBER second, and MEMBER's available balance is
        // 200,000.00.
        List<BalanceInfo> pool = host.balance("CashPoolBalanceImpl", MASTER, null, null);
        assertEquals(MASTER, pool.get(0).getAccNo());
        assertEquals(MEMBER, pool.get(1).getAccNo());
        assertEquals(new BigDecimal("200000.00"), pool.get(1).getAvailableBalance());
    }

    /**
     * Builds a CNY letter of credit to 协作贸易有限公司 that expires six months from today.
     */
    private static CreditInfo credit(String applicant, String beneficiary, String amount) {
        CreditInfo credit = new CreditInfo();
        credit.setAccNo(applicant);
        credit.setBeneficiaryName("协作贸易有限公司");
        credit.setBeneficiaryAccNo(beneficiary);
        credit.setAmount(new BigDecimal(amount));
        credit.setCurrency("CNY");
        credit.setExpiryDate(TODAY.plusMonths(6));
        return credit;
    }

    @Test
    void openedCreditIsQueriedFoundAndReceived() throws Exception {
        Host host = host();
        List<CreditInfo> credits = host.openCredit(new ArrayList<>(Collections.singletonList(credit(MASTER, PARTNER, "100000"))));
        // Right after opening, the credit is only submitted; the status job then moves it to
        // SUCCESS on the same object.
        assertEquals(PaymentState.SUBMITED, credits.get(0).getState());
        host.creditStatus(credits);
        assertEquals(PaymentState.SUCCESS, credits.get(0).getState());
        String number = credits.get(0).getCreditNo();
        // The credit is found both by account and date range and by its number alone.
        assertEquals(number, host.queryCredits("QuryCreditPretreatImpl", MASTER, TODAY, TODAY, null).get(0).getCreditNo());
        assertEquals(PARTNER, host.queryCredits("QuryCreditPretreatImpl", null, null, null, number).get(0).getBeneficiaryAccNo());
        // Received credits are listed for the beneficiary PARTNER, not for the applicant MASTER.
        assertEquals(number, host.queryCredits("CreditReceivedPretreatImpl", PARTNER, TODAY, TODAY, null).get(0).getCreditNo());
        assertEquals(0, host.queryCredits("CreditReceivedPretreatImpl", MASTER, TODAY, TODAY, null).size());
        // An unknown credit number makes the query throw.
        assertThrows(EBServiceException.class, () -> host.queryCredits("QuryCreditPretreatImpl", null, null, null, "LC0"));
    }

    @Test
    void refusedCreditIsQueriedToFail() throws Exception {
        Host host = host();
        // A credit opened from POOR comes back UNKNOWN. The status query then fails it with
        // ED11002, one of ErrorCode's failure codes.
        List<CreditInfo> credits = host.openCredit(Collections.singletonList(credit(POOR, PARTNER, "50000")));
        assertEquals(PaymentState.UNKNOWN, credits.get(0).getState());
        host.creditStatus(credits);
        assertEquals(PaymentState.FAIL, credits.get(0).getState());
        assertEquals("ED11002", credits.get(0).getBankCode());
    }
}
