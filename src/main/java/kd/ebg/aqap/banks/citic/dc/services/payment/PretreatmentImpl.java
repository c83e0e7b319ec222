/*
 * Chooses which CITIC payment implementation handles a PaymentInfo and records the routing trail.
 * appendData calls getBusiImplInfo, which tests sub-business types in a fixed order and then
 * consults business-configuration flags. It writes the chosen class name onto the payment and adds
 * route entries through addRoute, and the result is then handed to setPayRouteTrace. For capital
 * allocation, setImplClassNameCustom also instantiates the pay class reflectively to find its
 * query class and bank codes. This class never contacts the bank itself: doBiz returns null and
 * match accepts every payment.
 */
package kd.ebg.aqap.banks.citic.dc.services.payment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.citic.dc.services.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.company.CompanyImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.income.IncomePayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.individual.IndividualPaymentImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.individual.SinglePaymentImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.innerpay.InnerPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.intelligentpay.IntelligentPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.DLOUTSUBPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.hk.DLCBITRNPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl.SalaryImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.PretreatmentTrace;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.route.MatchTypeEnum;
import kd.ebg.aqap.business.payment.route.PayRouteEnum;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * 支付预处理，根据业务类型选择不同的实现类
 *
 **/
public class PretreatmentImpl extends PretreatmentTrace implements IPretreat {

    @Override
    public void appendData(PaymentInfo paymentInfo) {
        // getBusiImplInfo must run first, because it sets the impl class and toIndividual on
        // paymentInfo and accumulates the routes passed on next.
        BusiImplInfo busiImplInfo = getBusiImplInfo(paymentInfo);
        setPayRouteTrace(paymentInfo, busiImplInfo);
    }

    /**
     * Branches are tested top to bottom and the first match wins. The returned BusiImplInfo
     * carries only an empty package key; the real outcome is written onto paymentInfo.
     */
    public BusiImplInfo getBusiImplInfo(PaymentInfo paymentInfo) {
        BusiImplInfo busiImplInfo = new BusiImplInfo();
        String subBizType = paymentInfo.getSubBizType();
        if (isIncome(paymentInfo)) {
            this.setImplClassName(paymentInfo, IncomePayImpl.class.getName());
        } else if (isPay_for_salary(paymentInfo)) {
            this.setSubBizType4Salary(paymentInfo, busiImplInfo);
        } else if (isPay_for_capital_allocation(paymentInfo)) {
            this.setSubBizType4CapitalAllocation(paymentInfo, busiImplInfo);
        } else if (isPay(paymentInfo)) {
            // For ordinary payments, the use text can redirect to salary or allocation handling
            // before any flag is read. If citicb_dc_isAlltransfer is "true", every remaining
            // ordinary payment goes to IntelligentPayImpl, ahead of the private/company split.
            if (isSalaryUseCN(paymentInfo)) {
                this.setSubBizType4Salary(paymentInfo, busiImplInfo);
            } else if (isTransferUseCN(paymentInfo)) {
                this.setSubBizType4CapitalAllocation(paymentInfo, busiImplInfo);
            } else if (isAllTransfer()) {
                this.setImplClassName(paymentInfo, IntelligentPayImpl.class.getName());
            } else if (this.isIndividual(paymentInfo)) {
                // A private payee at another bank goes through CompanyImpl. A same-bank private
                // payee uses SinglePaymentImpl or IndividualPaymentImpl, depending on
                // citicb_dc_isIndividualSinglePay.
                if (!this.isSameBank(paymentInfo)) {
                    this.setImplClassName(paymentInfo, CompanyImpl.class.getName());
                } else {
                    if (isIndividualSinglePay()) {
                        this.setImplClassName(paymentInfo, SinglePaymentImpl.class.getName());
                    } else {
                        this.setImplClassName(paymentInfo, IndividualPaymentImpl.class.getName());
                    }
                }
            } else {
                // The payment is marked as company ("false") before choosing; if either condition
                // below fails, CompanyImpl is used.
                paymentInfo.setToIndividual("false");
                //对公付款需要判断收款账号是否在指定的账号列表中，且为同行时走内部转账
                if (isMatchCompanyAcc(paymentInfo.getIncomeAccNo()) && paymentInfo.is2SameBank()) {
                    this.setImplClassName(paymentInfo, InnerPayImpl.class.getName());
                } else {
                    this.setImplClassName(paymentInfo, CompanyImpl.class.getName());
                }
            }
        } else if (isPay_for_linkPay(paymentInfo)) {
            // Null is set first and is replaced by CompanyImpl only when
            // citicb_dc_isLinkpayToCompany is "true".
            this.setImplClassName(paymentInfo, null);
            if (islinkpayToCompanyPay()) {
                this.setImplClassName(paymentInfo, CompanyImpl.class.getName());
            }
        } else if (isPay_for_overseaPay(paymentInfo)) {
            // A use text equal to the PretreatmentImpl_3 string selects DLCBITRNPayImpl; any other
            // text selects DLOUTSUBPayImpl.
            if (isUseDLCBITRN(paymentInfo.getUseCN())) {
                this.setImplClassName(paymentInfo, DLCBITRNPayImpl.class.getName());
            } else {
                this.setImplClassName(paymentInfo, DLOUTSUBPayImpl.class.getName());
            }
        } else {
            // Any sub-business type not matched above aborts pretreatment with a service exception
            // naming that type.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未实现该种业务类型%s， 请检查该业务类型是否正确。",
                    "PretreatmentImpl_2", "ebg-aqap-banks-citic-dc"), subBizType));
        }
        busiImplInfo.setPackageKey("");
        return busiImplInfo;
    }

    /**
     * The comparison ignores case. A USE_CN route entry holding the use text is recorded only on a
     * match.
     */
    private boolean isUseDLCBITRN(String useCn) {
        boolean result = useCn.equalsIgnoreCase(ResManager.loadKDString("中信外币账户跨境支付", "PretreatmentImpl_3", "ebg-aqap-banks-citic-dc"));
        if (result) {
            this.addRoute(false, PayRouteEnum.USE_CN.getDesc(), useCn);
        }
        return result;
    }

    /**
     * The account list lives in BankBusinessConfig; a hit is recorded under the key
     * citicb_dc_isInnerCompanyAcc with the CONTAINS match type.
     */
    public boolean isMatchCompanyAcc(String incomeAccNo) {
        boolean result = BankBusinessConfig.isMatchCompanyAcc(incomeAccNo);
        if (result) {
            this.addRoute(true, "citicb_dc_isInnerCompanyAcc", MatchTypeEnum.CONTAINS.getDesc(), incomeAccNo);
        }

        return result;
    }

    /**
     * Salary is always forced to a private payment. citicb_dc_isSalaryPayToOhter then picks the
     * class: "true" gives IndividualPaymentImpl, "DLUPRSUB" gives the newimpl SalaryImpl, and any
     * other value gives the salary-package SalaryImpl.
     */
    private void setSubBizType4Salary(PaymentInfo paymentInfo, BusiImplInfo busiImplInfo) {
        paymentInfo.setToIndividual("true");//将付款转为对私付款
        if (this.isSalaryPayToOther()) {
            this.setImplClassName(paymentInfo, IndividualPaymentImpl.class.getName());
        } else if (this.isSalaryPayToUnionPay()) {
            this.setImplClassName(paymentInfo, SalaryImpl.class.getName());
        } else {
            this.setImplClassName(paymentInfo, kd.ebg.aqap.banks.citic.dc.services.payment.salary.SalaryImpl.class.getName());
        }
    }

    public boolean isSalaryPayToOther() {
        // This and isSalaryPayToUnionPay read the same key with different expected values, so at
        // most one of them is true.
        return this.assertBusinessConfig("citicb_dc_isSalaryPayToOhter", "true");
    }

    public boolean isSalaryPayToUnionPay() {
        return this.assertBusinessConfig("citicb_dc_isSalaryPayToOhter", "DLUPRSUB");
    }

    /**
     * Allocation is always forced to a company payment. citicb_dc_allocationtopayment
     * "allTransfer" gives IntelligentPayImpl and "true" gives CompanyImpl; anything else gives
     * AllocationPayImpl via setImplClassNameCustom, which also records bank codes.
     */
    private void setSubBizType4CapitalAllocation(PaymentInfo paymentInfo, BusiImplInfo busiImplInfo) {
        paymentInfo.setToIndividual("false");//将付款转为对公付款
        if (this.isAllocationToPayment("allTransfer")) {
            this.setImplClassName(paymentInfo, IntelligentPayImpl.class.getName());
        } else if (isAllocationToPayment("true")) {
            this.setImplClassName(paymentInfo, CompanyImpl.class.getName());
        } else {
            this.setImplClassNameCustom(paymentInfo, AllocationPayImpl.class.getName());
        }
    }

    public boolean isAllocationToPayment(String value) {
        return this.assertBusinessConfig("citicb_dc_allocationtopayment", value);
    }

    private boolean isIndividualSinglePay() {
        return this.assertBusinessConfig("citicb_dc_isIndividualSinglePay", "true");
    }

    public boolean isAllTransfer() {
        return this.assertBusinessConfig("citicb_dc_isAlltransfer", "true");
    }

    public boolean islinkpayToCompanyPay() {
        return this.assertBusinessConfig("citicb_dc_isLinkpayToCompany", "true");
    }

    /**
     * 设置资金归集的实现类，并记录支付及查询的路由信息（含业务码）
     */
    public void setImplClassNameCustom(PaymentInfo paymentInfo, String className) {
        // An empty or null class name leaves the payment untouched and records nothing.
        if (StringUtils.isNotEmpty(className)) {
            String payBizCode = this.getTransferTypeOP(paymentInfo);
            paymentInfo.setImplClassName(className);
            this.addRoute(false, PayRouteEnum.IMPL.getDesc(), className);
            //实例化支付实现类，获取对应的查询实现类及业务码
            try {
                // Reflective creation needs a public no-argument constructor. The pay instance
                // supplies its default query class, which for AllocationPayImpl is
                // AllocationQueryPayImpl.
                AbstractPayImpl pay = (AbstractPayImpl) (Class.forName(className).newInstance());
                this.addRoute(false, PayRouteEnum.BANK_PAY_CODE.getDesc(), payBizCode);
                paymentInfo.setQueryImplClassName(pay.defaultQueryClass().getName());
                // className now holds the query class name, so the inner failure message names the
                // query class.
                className =  pay.defaultQueryClass().getName();
                this.addRoute(false, PayRouteEnum.QUERY_IMPL.getDesc(), className);
                try {
                    // The query class is instantiated only to read its bank code; a null or empty
                    // code is recorded as "".
                    AbstractQueryPayImpl queryPay = (AbstractQueryPayImpl) (Class.forName(className).newInstance());
                    String bankQueryPayCode = queryPay.getBizCode();
                    this.addRoute(false, PayRouteEnum.BANK_QUERY_PAY_CODE.getDesc(),
                            StringUtils.isEmpty(bankQueryPayCode) ? "" : bankQueryPayCode);
                } catch (Exception e) {
                    EBExceiptionUtil.serviceException("QueryPayImpl = " + className + " is not found", e);
                }


            } catch (Exception e) {
                EBExceiptionUtil.serviceException("PayImpl = " + className + " is not found", e);
            }
        }
    }

    /**
     * Returns the same two codes AllocationPayImpl may put in its action element: CMMANSWP when
     * the use text marks an upward transfer, otherwise CMDWNSWP.
     */
    public String getTransferTypeOP(PaymentInfo paymentInfo) {
        if (this.isTransferUpUseCN(paymentInfo)) {
            return "CMMANSWP";
        }
        this.isTransferDownUseCN(paymentInfo);
        return "CMDWNSWP";
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest bankPayRequest) {
        // Pretreatment sends nothing to the bank, so there is no response.
        return null;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "Pretreatment";
    }

    @Override
    public String getBizDesc() {
        return "Pretreatment";
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return true;
    }
}
