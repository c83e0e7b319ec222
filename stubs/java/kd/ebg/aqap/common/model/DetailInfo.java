// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.aqap.business.detail.item.TransTypeEnum;

/** One transaction detail of an account statement. */
public class DetailInfo {
    private String accNo;
    private String currency;
    private LocalDate transDate;
    private LocalDateTime transTime;
    private BigDecimal debitAmount;
    private BigDecimal creditAmount;
    private BigDecimal balance;
    private String oppAccNo;
    private String oppAccName;
    private String oppBankName;
    private String explanation;
    private String transType;
    private String payBankDetailSeqID;
    private String bankDetailNo;
    private String receiptNo;
    private String jsonMap;
    private final Map<String, String> sysFields = new LinkedHashMap<>();

    public void markTransUp() { transType = TransTypeEnum.TRANS_UP.getName(); }
    public void markTransDown() { transType = TransTypeEnum.TRANS_DOWN.getName(); }
    public String getAccNo() { return accNo; }
    public void setAccNo(String accNo) { this.accNo = accNo; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setTransDate(LocalDate transDate) { this.transDate = transDate; }
    public void setTransTime(LocalDateTime transTime) { this.transTime = transTime; }
    public BigDecimal getDebitAmount() { return debitAmount; }
    public void setDebitAmount(BigDecimal debitAmount) { this.debitAmount = debitAmount; }
    public void setCreditAmount(BigDecimal creditAmount) { this.creditAmount = creditAmount; }
    public void setBalance(BigDecimal balance) { this.balance = balance; }
    public void setOppAccNo(String oppAccNo) { this.oppAccNo = oppAccNo; }
    public void setOppAccName(String oppAccName) { this.oppAccName = oppAccName; }
    public void setOppBankName(String oppBankName) { this.oppBankName = oppBankName; }
    public String getExplanation() { return explanation; }
    public void setExplanation(String explanation) { this.explanation = explanation; }
    public String getTransType() { return transType; }
    public void setTransType(String transType) { this.transType = transType; }
    public String getPayBankDetailSeqID() { return payBankDetailSeqID; }
    public void setPayBankDetailSeqID(String payBankDetailSeqID) { this.payBankDetailSeqID = payBankDetailSeqID; }
    public void setBankDetailNo(String bankDetailNo) { this.bankDetailNo = bankDetailNo; }
    public String getReceiptNo() { return receiptNo; }
    public void setReceiptNo(String receiptNo) { this.receiptNo = receiptNo; }
    public String getJsonMap() { return jsonMap; }
    public void setJsonMap(String jsonMap) { this.jsonMap = jsonMap; }
    public Map<String, String> getSysFields() { return sysFields; }
}
