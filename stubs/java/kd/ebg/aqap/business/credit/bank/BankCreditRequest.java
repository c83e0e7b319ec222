// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.business.credit.bank;

import java.time.LocalDate;
import java.util.List;

import kd.ebg.aqap.common.model.CreditInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;

/** A letter-of-credit request: the credits to submit or query, or an account and dates, or one credit number. */
public class BankCreditRequest {
    private BankAcnt acnt;
    private LocalDate startDate;
    private LocalDate endDate;
    private String creditNo;
    private List<CreditInfo> creditInfos;
    private String implClassName;
    private String queryImplClassName;

    public BankAcnt getAcnt() { return acnt; }
    public void setAcnt(BankAcnt acnt) { this.acnt = acnt; }
    public LocalDate getStartDate() { return startDate; }
    public void setStartDate(LocalDate startDate) { this.startDate = startDate; }
    public LocalDate getEndDate() { return endDate; }
    public void setEndDate(LocalDate endDate) { this.endDate = endDate; }
    public String getCreditNo() { return creditNo; }
    public void setCreditNo(String creditNo) { this.creditNo = creditNo; }
    public List<CreditInfo> getCreditInfos() { return creditInfos; }
    public void setCreditInfos(List<CreditInfo> creditInfos) { this.creditInfos = creditInfos; }
    public String getImplClassName() { return implClassName; }
    public void setImplClassName(String implClassName) { this.implClassName = implClassName; }
    public String getQueryImplClassName() { return queryImplClassName; }
    public void setQueryImplClassName(String queryImplClassName) { this.queryImplClassName = queryImplClassName; }
}
