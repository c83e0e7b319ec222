// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;

/** One letter of credit, or an application to open one. */
public class CreditInfo {
    private String bankDetailSeqID;
    private String creditNo;
    private String accNo;
    private String accName;
    private String beneficiaryName;
    private String beneficiaryAccNo;
    private String beneficiaryBankName;
    private BigDecimal amount;
    private String currency;
    private LocalDate issueDate;
    private LocalDate expiryDate;
    private String creditStatus;
    private PaymentState state;
    private String bankCode;
    private String bankMsg;

    /** Records the outcome the bank gave. */
    public void setResult(PaymentState state, String bankCode, String bankMsg) {
        this.state = state;
        this.bankCode = bankCode;
        this.bankMsg = bankMsg;
    }

    public String getBankDetailSeqID() { return bankDetailSeqID; }
    public void setBankDetailSeqID(String bankDetailSeqID) { this.bankDetailSeqID = bankDetailSeqID; }
    public String getCreditNo() { return creditNo; }
    public void setCreditNo(String creditNo) { this.creditNo = creditNo; }
    public String getAccNo() { return accNo; }
    public void setAccNo(String accNo) { this.accNo = accNo; }
    public String getAccName() { return accName; }
    public void setAccName(String accName) { this.accName = accName; }
    public String getBeneficiaryName() { return beneficiaryName; }
    public void setBeneficiaryName(String beneficiaryName) { this.beneficiaryName = beneficiaryName; }
    public String getBeneficiaryAccNo() { return beneficiaryAccNo; }
    public void setBeneficiaryAccNo(String beneficiaryAccNo) { this.beneficiaryAccNo = beneficiaryAccNo; }
    public String getBeneficiaryBankName() { return beneficiaryBankName; }
    public void setBeneficiaryBankName(String beneficiaryBankName) { this.beneficiaryBankName = beneficiaryBankName; }
    public BigDecimal getAmount() { return amount; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setIssueDate(LocalDate issueDate) { this.issueDate = issueDate; }
    public LocalDate getExpiryDate() { return expiryDate; }
    public void setExpiryDate(LocalDate expiryDate) { this.expiryDate = expiryDate; }
    public void setCreditStatus(String creditStatus) { this.creditStatus = creditStatus; }
    public PaymentState getState() { return state; }
    public String getBankCode() { return bankCode; }
    public String getBankMsg() { return bankMsg; }
}
