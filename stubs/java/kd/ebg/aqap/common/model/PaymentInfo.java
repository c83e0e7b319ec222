// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;

/** One payment as the platform hands it to a bank's pay and status-query services. */
public class PaymentInfo {
    private String subBizType;
    private String accNo;
    private String currency;
    private BigDecimal amount;
    private BigDecimal actualAmount;
    private String payCurrency;
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeBankName;
    private String incomeCnaps;
    private String incomeSwiftCode;
    private String incomeBankAddress;
    private String incomeBankLocalClearingCode;
    private String incomeCountry;
    private String incomeAddress;
    private String emails;
    private String explanation;
    private String useCN;
    private String toIndividual;
    private boolean sameBank;
    private boolean urgent;
    private boolean merge;
    private String settlementMethod;
    private String payerFeeType;
    private String payProperty;
    private String origDeclNo;
    private String exContract;
    private String businessTypeCode;
    private String txCode;
    private String proxyBankName;
    private String proxyBankSwiftCode;
    private String proxyBankAddress;
    private String proxyBankCountry;
    private String packageId;
    private String bankBatchSeqID;
    private String bankDetailSeqID;
    private String kdFlagID;
    private String implClassName;
    private String queryImplClassName;
    private String payRouteTrace;
    private PaymentState paymentState;
    private String stateDesc;
    private String bankStatus;
    private String bankMsg;
    private LocalDateTime submitSuccessTime;

    public String getSubBizType() { return subBizType; }
    public String getAccNo() { return accNo; }
    public String getCurrency() { return currency; }
    public BigDecimal getAmount() { return amount; }
    public BigDecimal getActualAmount() { return actualAmount == null ? amount : actualAmount; }
    public String getPayCurrency() { return payCurrency == null ? currency : payCurrency; }
    public String getIncomeAccNo() { return incomeAccNo; }
    public String getIncomeAccName() { return incomeAccName; }
    public String getIncomeBankName() { return incomeBankName; }
    public String getIncomeCnaps() { return incomeCnaps; }
    public String getIncomeSwiftCode() { return incomeSwiftCode; }
    public String getIncomeBankAddress() { return incomeBankAddress; }
    public String getIncomeBankLocalClearingCode() { return incomeBankLocalClearingCode; }
    public String getIncomeCountry() { return incomeCountry; }
    public String getIncomeAddress() { return incomeAddress; }
    public String getEmails() { return emails; }
    public String getExplanation() { return explanation; }
    public String getUseCN() { return useCN; }
    public String getUseCn() { return useCN; }
    public Boolean getIndividual() { return Boolean.parseBoolean(toIndividual); }
    public void setToIndividual(String toIndividual) { this.toIndividual = toIndividual; }
    public boolean is2SameBank() { return sameBank; }
    public boolean is2Urgent() { return urgent; }
    public boolean is2Merge() { return merge; }
    public boolean getMerge() { return merge; }
    public String getSettlementMethod() { return settlementMethod; }
    public String getPayerFeeType() { return payerFeeType; }
    public String getPayProperty() { return payProperty; }
    public String getOrigDeclNo() { return origDeclNo; }
    public String getExContract() { return exContract; }
    public String getBusinessTypeCode() { return businessTypeCode; }
    public String getTxCode() { return txCode; }
    public String getProxyBankName() { return proxyBankName; }
    public String getProxyBankSwiftCode() { return proxyBankSwiftCode; }
    public String getProxyBankAddress() { return proxyBankAddress; }
    public String getProxyBankCountry() { return proxyBankCountry; }
    public String getPackageId() { return packageId; }
    public void setPackageId(String packageId) { this.packageId = packageId; }
    public String getBankBatchSeqID() { return bankBatchSeqID; }
    public String getBankBatchSeqId() { return bankBatchSeqID; }
    public void setBankBatchSeqID(String bankBatchSeqID) { this.bankBatchSeqID = bankBatchSeqID; }
    public String getBankDetailSeqID() { return bankDetailSeqID; }
    public String getBankDetailSeqId() { return bankDetailSeqID; }
    public void setBankDetailSeqID(String bankDetailSeqID) { this.bankDetailSeqID = bankDetailSeqID; }
    public void setKdFlagID(String kdFlagID) { this.kdFlagID = kdFlagID; }
    public String getImplClassName() { return implClassName; }
    public void setImplClassName(String implClassName) { this.implClassName = implClassName; }
    public String getQueryImplClassName() { return queryImplClassName; }
    public void setQueryImplClassName(String queryImplClassName) { this.queryImplClassName = queryImplClassName; }
    public String getPayRouteTrace() { return payRouteTrace; }
    public void setPayRouteTrace(String payRouteTrace) { this.payRouteTrace = payRouteTrace; }
    public PaymentState getPaymentState() { return paymentState; }
    public void setPaymentState(PaymentState paymentState) { this.paymentState = paymentState; }
    public String getStateDesc() { return stateDesc; }
    public void setStateDesc(String stateDesc) { this.stateDesc = stateDesc; }
    public String getBankStatus() { return bankStatus; }
    public void setBankStatus(String bankStatus) { this.bankStatus = bankStatus; }
    public String getBankMsg() { return bankMsg; }
    public void setBankMsg(String bankMsg) { this.bankMsg = bankMsg; }
    public LocalDateTime getSubmitSuccessTime() { return submitSuccessTime; }
    public void setSubmitSuccessTime(LocalDateTime submitSuccessTime) { this.submitSuccessTime = submitSuccessTime; }
}
