/*
 * Describes the CITIC direct-connect bank adapter to the framework: how to connect, what the bank
 * is called, which login fields an account needs, which service classes handle its business, and
 * how transaction details are numbered and deduplicated. The template setters in baseConfigInit
 * and metaDataInit fill inherited state. Every other method builds and returns a fresh list or map
 * on each call, so callers can change what they get without affecting later calls. Batch and
 * detail sequence numbers come from the same creator class.
 */
package kd.ebg.aqap.banks.citic.dc;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.citic.dc.services.CiticCheck;
import kd.ebg.aqap.banks.citic.dc.services.balance.CashPoolBalanceImpl;
import kd.ebg.aqap.banks.citic.dc.services.balance.DepositBalanceImpl;
import kd.ebg.aqap.banks.citic.dc.services.balance.FixedBalanceImpl;
import kd.ebg.aqap.banks.citic.dc.services.balance.HistoryBalanceImpl;
import kd.ebg.aqap.banks.citic.dc.services.balance.TodayBalanceImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.OpenCreditPretreatImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.open.OpenCreditImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.open.QueryOpenCreditImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.query.QuryCreditImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.query.QuryCreditPretreatImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.query.QuryInfoImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.received.CreditReceivedImpl;
import kd.ebg.aqap.banks.citic.dc.services.credit.received.CreditReceivedPretreatImpl;
import kd.ebg.aqap.banks.citic.dc.services.detail.DetailImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.PreCheck;
import kd.ebg.aqap.banks.citic.dc.services.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.allocation.AllocationQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.company.CompanyImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.company.CompanyQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.income.IncomePayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.income.IncomeQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.individual.IndividualPaymentImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.individual.IndividualQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.individual.SinglePaymentImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.innerpay.InnerPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.innerpay.InnerQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.intelligentpay.IntelligentPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.intelligentpay.IntelligentQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.DLOUTAQYQueryPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.DLOUTSUBPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.hk.DLCBITRNPayImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.oversea.hk.DLCIDSTTQueryImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.salary.SalaryImpl;
import kd.ebg.aqap.banks.citic.dc.services.payment.salary.SalaryQueryImpl;
import kd.ebg.aqap.common.constant.DetailUniqueTypeEnum;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class CiticMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * Keys of the two login fields built in getBankLoginBanksConfig, kept as constants so code
     * reading the configured values uses exactly the same key strings.
     */
    public static final String USERNAME = "username";
    public static final String CHANNEL_FLAG = "channelFlag";

    @Override
    public void baseConfigInit() {
        // The connection is plain HTTP to the bank's front-end machine, and GBK is the character
        // set set for this bank; the timeout is passed as the bare number 3.
        this.setExchangeProtocol("HTTP");
        this.setTimeOut(3);
        this.setCharSet("GBK");
        // False leaves the concurrency count editable rather than read-only.
        this.setConcurrentCountReadonly(false);
        // Only the IP description and the port name and description are relabelled here; each is a
        // multilingual text resolved by resource key within the ebg-aqap-banks-citic-dc group.
        this.builder()
                .ipDesc(new MultiLangEnumBridge("安装中信银行前置机软件的服务器IP", "CiticMetaDataImpl_0", "ebg-aqap-banks-citic-dc"))
                .portName(new MultiLangEnumBridge("HTTP端口号", "CiticMetaDataImpl_1", "ebg-aqap-banks-citic-dc"))
                .portDesc(new MultiLangEnumBridge("中信银行前置机设置的HTTP端口号", "CiticMetaDataImpl_2", "ebg-aqap-banks-citic-dc"))
                .build();
    }

    @Override
    public void metaDataInit() {
        // Name and description use the same resource key, CiticMetaDataImpl_3, so both always show
        // the same localized text.
        this.setBankName(ResManager.loadKDString("中信银行", "CiticMetaDataImpl_3", "ebg-aqap-banks-citic-dc"));
        // CITIC_DC is the version identifier of this adapter, separate from the short bank code
        // CITIC on the next line.
        this.setBankVersionID("CITIC_DC");
        this.setBankShortName("CITIC");
        this.setBankVersionName(ResManager.loadKDString("中信银行直联版", "CiticMetaDataImpl_4", "ebg-aqap-banks-citic-dc"));
        this.setDescription(ResManager.loadKDString("中信银行", "CiticMetaDataImpl_3", "ebg-aqap-banks-citic-dc"));
        // An empty mutable list, so this bank declares no key names.
        this.setKeyNames(Lists.newArrayList());
    }

    @Override
    public List<BankLoginConfig> getBankLoginBanksConfig() {
        // Two login fields: username has a label, a description, an empty default and flags
        // false,false; channelFlag has a label, an empty description and flags false,true.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(USERNAME, new MultiLangEnumBridge("用户号", "CiticMetaDataImpl_5", "ebg-aqap-banks-citic-dc"),
                        new MultiLangEnumBridge("用户代码/用户号", "CiticMetaDataImpl_6", "ebg-aqap-banks-citic-dc"), "", false, false)
                , BankLoginConfigUtil.getMlBankLoginConfig(CHANNEL_FLAG, new MultiLangEnumBridge("渠道标识", "CiticMetaDataImpl_7", "ebg-aqap-banks-citic-dc"), "",
                        false, true)
        );
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {

        // The service implementations registered for this bank. Two classes are named SalaryImpl
        // and SalaryQueryImpl, so the newimpl pair is written fully qualified to avoid an import
        // clash with the older pair. Groups cover balances, detail, payment submit/query pairs,
        // pretreatment and checks, letter-of-credit work and overseas (including Hong Kong)
        // payments.
        return Lists.newArrayList(
                CashPoolBalanceImpl.class,
                TodayBalanceImpl.class, // 当日余额查询
                HistoryBalanceImpl.class, // 历史余额查询
                DetailImpl.class, //交易明细查询
                AllocationPayImpl.class,
                AllocationQueryPayImpl.class,
                CompanyImpl.class,
                CompanyQueryPayImpl.class,
                IncomePayImpl.class,
                IncomeQueryPayImpl.class,
                IndividualPaymentImpl.class,
                IndividualQueryPayImpl.class,
                InnerPayImpl.class,
                InnerQueryPayImpl.class,
                IntelligentPayImpl.class,
                IntelligentQueryPayImpl.class,
                SalaryImpl.class,
                SalaryQueryImpl.class,
                FixedBalanceImpl.class,
                CiticCheck.class,
                // 预处理
                PretreatmentImpl.class,
                SinglePaymentImpl.class,
                // 新接口
                kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl.SalaryImpl.class,
                kd.ebg.aqap.banks.citic.dc.services.payment.salary.newimpl.SalaryQueryImpl.class,
                QuryCreditPretreatImpl.class,
                QuryCreditImpl.class,
                QuryInfoImpl.class,
                // 开证
                OpenCreditPretreatImpl.class,
                OpenCreditImpl.class,
                QueryOpenCreditImpl.class,
                // 海外业务
                DLOUTSUBPayImpl.class,
                DLOUTAQYQueryPayImpl.class,
                CreditReceivedPretreatImpl.class,
                CreditReceivedImpl.class,
                DepositBalanceImpl.class,
                PreCheck.class,
                // 海外业务-香港
                DLCBITRNPayImpl.class,
                DLCIDSTTQueryImpl.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // The same creator class serves the batch-ID role here and the detail-ID role below, so
        // both kinds of sequence numbers share one generator.
        return Lists.newArrayList(
                CITIC_DC_BankSeqIDCreator.class
        );
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList(
                CITIC_DC_BankSeqIDCreator.class
        );
    }

    @Override
    public boolean isSupportExclusiveBankLogin() {
        // Declares exclusive bank login as supported for this bank.
        return true;
    }

    public BankPropertyConfig getPropertyConfig() {
        // A new BankBusinessConfig is built on every call, so no instance is shared between
        // callers.
        return new BankBusinessConfig();
    }

    @Override
    public Map<String, Map<String, String>> getDetailNoRule() {
        // A single rule named "default" maps keys to field names. Most map to themselves, but
        // cdFlag becomes creditDebitFlag and serialNo becomes tranNo; a caller reading the
        // "cdFlag" key therefore gets "creditDebitFlag". The 16 is only an initial capacity.
        Map<String, Map<String, String>> result = new HashMap<>(16);
        Map<String, String> ruleMap = new HashMap<>(16);
        ruleMap.put("accNo", "accNo");
        ruleMap.put("oppAccNo", "oppAccNo");
        ruleMap.put("transDate", "transDate");
        ruleMap.put("Amount", "Amount");
        ruleMap.put("cdFlag", "creditDebitFlag");
        ruleMap.put("serialNo", "tranNo");
        result.put("default", ruleMap);
        return result;
    }
    /**
     * 明细唯一性规则
     */
    public Map<String, String> getDetailUniqueRule() {
        // LinkedHashMap keeps insertion order, so the fields come out as accNo, tranDate, tranNo,
        // sumTranNo. Each field is compared as a STRING.
        Map<String, String> result = new LinkedHashMap<String, String>(16);
        result.put("accNo", DetailUniqueTypeEnum.STRING.getType());
        result.put("tranDate", DetailUniqueTypeEnum.STRING.getType());
        result.put("tranNo", DetailUniqueTypeEnum.STRING.getType());
        result.put("sumTranNo", DetailUniqueTypeEnum.STRING.getType());
        return result;
    }
}
