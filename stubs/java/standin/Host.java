// The start: a short runner that stands in for the bank-gateway platform's part (settings, routing,
// batching, sequence ids) and runs one job of the adapter against the bank's front-end machine.
package standin;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONReader;
import com.alibaba.fastjson2.JSONWriter;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Supplier;

import kd.ebg.aqap.banks.citic.dc.CiticMetaDataImpl;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.credit.atomic.AbstractCreditImpl;
import kd.ebg.aqap.business.credit.atomic.ICreditPretreat;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.AbstractCheckImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.BalanceInfo;
import kd.ebg.aqap.common.model.CreditInfo;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.Rule;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.string.StringUtils;

public class Host {
    private static final Map<String, String> BALANCE_JOBS = ImmutableMap.of("balance", "TodayBalanceImpl",
            "hisbalance", "HistoryBalanceImpl", "fixedbalance", "FixedBalanceImpl",
            "depositbalance", "DepositBalanceImpl", "cashpoolbalance", "CashPoolBalanceImpl");

    private final CiticMetaDataImpl meta = new CiticMetaDataImpl();
    private final Properties settings;
    private final Map<String, String> login = new LinkedHashMap<>();
    private final Map<String, String> business;
    private final PrintStream out;
    private final IBankBatchSeqIDCreator batchIds;
    private final IBankDetailSeqIDCreator detailIds;

    public Host(Properties settings, PrintStream out) {
        this.settings = settings;
        this.out = out;
        meta.baseConfigInit();
        meta.metaDataInit();
        for (BankLoginConfig field : meta.getBankLoginBanksConfig()) {
            login.put(field.getKey(), settings.getProperty(field.getKey(), field.getDefaultValue()));
        }
        RequestContextUtils.init(meta.getCharSet(), meta.getTimeOut(), settings.getProperty("frontend.host", "localhost"),
                Integer.parseInt(settings.getProperty("frontend.port", "8123")), login);
        business = meta.getPropertyConfig().load(settings);
        MatchRule.getInstance().setDetailNoRule(meta.getDetailNoRule().get("default"));
        batchIds = create(meta.getBatchSeqIDClasses().get(0).getName());
        detailIds = create(meta.getDetailSeqIDClasses().get(0).getName());
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: Host SETTINGS JOB [ARGS] - jobs: meta, pay FILE, query FILE, detail|hisdetail ACC FROM TO, "
                    + "balance|fixedbalance|depositbalance|cashpoolbalance ACC, hisbalance ACC FROM TO, opencredit FILE, "
                    + "creditstatus FILE, credits ACC FROM TO, creditinfo NO, receivedcredits ACC FROM TO (dates yyyy-MM-dd)");
            System.exit(2);
        }
        Properties settings = new Properties();
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        try {
            new Host(settings, System.out).run(Arrays.copyOfRange(args, 1, args.length));
        } catch (RuntimeException e) {
            System.err.println("ERROR " + e.getMessage());
            System.exit(1);
        }
    }

    public void run(String... args) throws IOException {
        String job = args[0];
        if ("meta".equals(job)) {
            printMeta();
        } else if ("pay".equals(job) || "query".equals(job)) {
            List<PaymentInfo> payments = JSON.parseArray(read(args[1]), PaymentInfo.class, JSONReader.Feature.FieldBased);
            for (PaymentInfo info : "pay".equals(job) ? pay(payments) : query(payments)) {
                out.println(info.getBankDetailSeqID() + " " + simpleName(info.getImplClassName()) + " " + info.getPaymentState()
                        + " " + info.getBankStatus() + " " + info.getBankMsg() + (StringUtils.isEmpty(info.getStateDesc()) ? "" : " (" + info.getStateDesc() + ")"));
            }
            write(args[1], payments);
        } else if ("detail".equals(job) || "hisdetail".equals(job)) {
            printAll(detail("hisdetail".equals(job), args[1], LocalDate.parse(args[2]), LocalDate.parse(args[3])));
        } else if (BALANCE_JOBS.containsKey(job)) {
            printAll(balance(BALANCE_JOBS.get(job), args[1], args.length > 3 ? LocalDate.parse(args[2]) : null,
                    args.length > 3 ? LocalDate.parse(args[3]) : null));
        } else if ("opencredit".equals(job) || "creditstatus".equals(job)) {
            List<CreditInfo> credits = JSON.parseArray(read(args[1]), CreditInfo.class, JSONReader.Feature.FieldBased);
            printAll("opencredit".equals(job) ? openCredit(credits) : creditStatus(credits));
            write(args[1], credits);
        } else if ("credits".equals(job) || "receivedcredits".equals(job)) {
            printAll(queryCredits("credits".equals(job) ? "QuryCreditPretreatImpl" : "CreditReceivedPretreatImpl",
                    args[1], LocalDate.parse(args[2]), LocalDate.parse(args[3]), null));
        } else if ("creditinfo".equals(job)) {
            printAll(queryCredits("QuryCreditPretreatImpl", null, null, null, args[1]));
        } else {
            throw new IllegalArgumentException("unknown job " + job);
        }
    }

    /** Checks, routes, batches, numbers and sends the payments; returns them with the bank's answers. */
    public List<PaymentInfo> pay(List<PaymentInfo> payments) {
        IPretreat pretreat = create(registered(IPretreat.class).get(0).getName());
        List<AbstractCheckImpl> checks = new ArrayList<>();
        for (Class<?> check : registered(AbstractCheckImpl.class)) {
            checks.add(create(check.getName()));
        }
        Map<String, List<PaymentInfo>> byImpl = new LinkedHashMap<>();
        for (PaymentInfo info : payments) {
            String refusal = null;
            try {
                for (AbstractCheckImpl check : checks) {
                    for (Rule rule : check.rule(info)) {
                        refusal = refusal == null && !rule.isPass() ? rule.getMessage() : refusal;
                    }
                }
                if (refusal == null) {
                    pretreat.appendData(info);
                    refusal = info.getImplClassName() == null ? "no pay implementation for this payment" : null;
                }
            } catch (RuntimeException e) {
                refusal = e.getMessage();
            }
            if (refusal != null) {
                EBGBusinessUtils.setPaymentState(info, PaymentState.FAIL, refusal, "", "");
            } else {
                byImpl.computeIfAbsent(info.getImplClassName(), k -> new ArrayList<>()).add(info);
            }
        }
        for (Map.Entry<String, List<PaymentInfo>> group : byImpl.entrySet()) {
            IPay pay = create(group.getKey());
            for (List<PaymentInfo> batch : Lists.partition(group.getValue(), pay.getBatchSize())) {
                String batchId = batchIds.getBatchSeqID();
                for (PaymentInfo info : batch) {
                    info.setBankBatchSeqID(batchId);
                    info.setBankDetailSeqID(detailIds.getDetailSeqID());
                    info.setPackageId(StringUtils.isEmpty(info.getPackageId()) ? batchId : info.getPackageId());
                }
                send(batch, () -> pay.doBiz(new BankPayRequest(batch)), PaymentState.UNKNOWN);
            }
        }
        return payments;
    }

    /** Runs each unfinished payment's status-query class, one batch of the same pay batch at a time. */
    public List<PaymentInfo> query(List<PaymentInfo> payments) {
        Map<String, List<PaymentInfo>> groups = new LinkedHashMap<>();
        for (PaymentInfo info : payments) {
            if ((info.getPaymentState() == PaymentState.SUBMITED || info.getPaymentState() == PaymentState.UNKNOWN)
                    && info.getQueryImplClassName() != null && info.getBankDetailSeqID() != null) {
                groups.computeIfAbsent(info.getQueryImplClassName() + " " + info.getBankBatchSeqID(), k -> new ArrayList<>()).add(info);
            }
        }
        for (List<PaymentInfo> group : groups.values()) {
            IQueryPay query = create(group.get(0).getQueryImplClassName());
            for (List<PaymentInfo> batch : Lists.partition(group, query.getBatchSize())) {
                send(batch, () -> query.doBiz(new BankPayRequest(batch)), null);
            }
        }
        return payments;
    }

    private void send(List<PaymentInfo> batch, Supplier<?> call, PaymentState onError) {
        try {
            call.get();
        } catch (RuntimeException e) {
            out.println("ERROR " + e);
            if (onError != null) {
                EBGBusinessUtils.setPaymentState(batch, onError, String.valueOf(e.getMessage()), "", "");
            }
        }
    }

    /** The account's details, repeated ones (by the bank's unique rule) dropped. */
    public List<DetailInfo> detail(boolean history, String accNo, LocalDate from, LocalDate to) {
        IBankService service = create(registered(IDetail.class).get(0).getName());
        BankDetailRequest request = new BankDetailRequest(new BankAcnt(accNo), currency(), from, to);
        List<DetailInfo> details = history ? ((IHisDetail) service).hisDetail(request).getDetails()
                : ((IDetail) service).detail(request).getDetails();
        Set<String> seen = new LinkedHashSet<>();
        List<DetailInfo> unique = new ArrayList<>();
        for (DetailInfo detail : details) {
            JSONObject data = JSON.parseObject(detail.getJsonMap());
            StringBuilder key = new StringBuilder();
            for (String field : meta.getDetailUniqueRule().keySet()) {
                key.append("accNo".equals(field) ? detail.getAccNo() : data.getString(field)).append('|');
            }
            if (seen.add(key.toString())) {
                unique.add(detail);
            }
        }
        return unique;
    }

    public List<BalanceInfo> balance(String serviceName, String accNo, LocalDate from, LocalDate to) {
        AbstractBalanceImpl service = create(registeredNamed(serviceName));
        return service.doBiz(new BankBalanceRequest(new BankAcnt(accNo), currency(), from, to)).getBalances();
    }

    /** Submits each application to open a letter of credit, with a clientID of its own. */
    public List<CreditInfo> openCredit(List<CreditInfo> credits) {
        for (CreditInfo credit : credits) {
            credit.setBankDetailSeqID(detailIds.getDetailSeqID());
            BankCreditRequest request = creditRequest(credit);
            AbstractCreditImpl service = create(request.getImplClassName());
            service.doBiz(request);
        }
        return credits;
    }

    public List<CreditInfo> creditStatus(List<CreditInfo> credits) {
        for (CreditInfo credit : credits) {
            if (credit.getState() == PaymentState.SUBMITED || credit.getState() == PaymentState.UNKNOWN) {
                BankCreditRequest request = creditRequest(credit);
                AbstractCreditImpl service = create(request.getQueryImplClassName());
                service.doBiz(request);
            }
        }
        return credits;
    }

    private BankCreditRequest creditRequest(CreditInfo credit) {
        BankCreditRequest request = new BankCreditRequest();
        request.setCreditInfos(Collections.singletonList(credit));
        ((ICreditPretreat) create(registeredNamed("OpenCreditPretreatImpl"))).appendData(request);
        return request;
    }

    public List<CreditInfo> queryCredits(String pretreatName, String accNo, LocalDate from, LocalDate to, String creditNo) {
        BankCreditRequest request = new BankCreditRequest();
        request.setAcnt(accNo == null ? null : new BankAcnt(accNo));
        request.setStartDate(from);
        request.setEndDate(to);
        request.setCreditNo(creditNo);
        ((ICreditPretreat) create(registeredNamed(pretreatName))).appendData(request);
        AbstractCreditImpl service = create(request.getImplClassName());
        return service.doBiz(request).getCreditInfos();
    }

    private void printMeta() {
        out.println("bank: " + meta.getBankName() + " / " + meta.getBankShortName() + ", version " + meta.getBankVersionID()
                + " " + meta.getBankVersionName() + " (" + meta.getDescription() + ")");
        out.println("protocol: " + meta.getExchangeProtocol() + ", charset " + meta.getCharSet() + ", timeout " + meta.getTimeOut()
                + ", concurrency read-only " + meta.isConcurrentCountReadonly() + ", exclusive login " + meta.isSupportExclusiveBankLogin());
        meta.getConnectionLabels().forEach((key, text) -> out.println("connection " + key + ": " + text.loadKDString()));
        for (BankLoginConfig field : meta.getBankLoginBanksConfig()) {
            out.println("login " + field.getKey() + " (" + field.getName().loadKDString() + ") = " + login.get(field.getKey()));
        }
        business.forEach((key, value) -> out.println("setting " + key + " = " + value));
        meta.getBizImplClasses().forEach(cls -> out.println("service " + cls.getName()));
        out.println("sequence ids: " + meta.getBatchSeqIDClasses() + " " + meta.getDetailSeqIDClasses());
        out.println("detail number rule: " + meta.getDetailNoRule());
        out.println("detail unique rule: " + meta.getDetailUniqueRule());
    }

    private List<Class<? extends IBankService>> registered(Class<?> type) {
        List<Class<? extends IBankService>> found = new ArrayList<>();
        for (Class<? extends IBankService> cls : meta.getBizImplClasses()) {
            if (type.isAssignableFrom(cls)) {
                found.add(cls);
            }
        }
        return found;
    }

    private String registeredNamed(String simpleName) {
        for (Class<? extends IBankService> cls : meta.getBizImplClasses()) {
            if (cls.getSimpleName().equals(simpleName)) {
                return cls.getName();
            }
        }
        throw new IllegalStateException(simpleName + " is not registered");
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(String className) {
        try {
            return (T) Class.forName(className).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }

    private String currency() {
        return settings.getProperty("currency", "CNY");
    }

    private void printAll(List<?> items) {
        for (Object item : items) {
            out.println(JSON.toJSONString(item, JSONWriter.Feature.FieldBased));
        }
        out.println(items.size() + " item(s)");
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    private static void write(String file, Object value) throws IOException {
        Files.write(Paths.get(file), JSON.toJSONString(value, JSONWriter.Feature.FieldBased, JSONWriter.Feature.PrettyFormat)
                .getBytes(StandardCharsets.UTF_8));
    }

    private static String simpleName(String className) {
        return className == null ? "-" : className.substring(className.lastIndexOf('.') + 1);
    }
}
