/*
 * Each test gets its own HTTP front end loaded from stubs/data/accounts.csv, and the front end is
 * stopped after the test. host() reads stubs/data/settings.properties, points frontend.port at
 * that server, applies overrides, and sends Host's output into printed. payments() turns relaxed
 * JSON into PaymentInfo lists, and balance() reads the first today-balance entry.
 */
package kd.ebg.aqap.banks.citic.dc;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONReader;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Properties;

import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.FrontEnd;
import standin.Host;

/** Starts the front-end replacement with a fresh ledger for each test and builds the start against it. */
abstract class HostTestBase {
    static final String MASTER = "7111010182600000001";
    static final String SECOND = "7111010182600000002";
    static final String MEMBER = "7111010182600000003";
    static final String POOR = "7111010182600000009";
    static final String PARTNER = "7111010182600000020";
    static final String ZHANG = "6217680000000000001";
    /**
     * Computed once when the class loads and shared by every test.
     */
    static final LocalDate TODAY = LocalDate.now();

    HttpServer server;
    /**
     * JUnit Jupiter makes a new instance for each test by default, so each test starts with an
     * empty buffer.
     */
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeEach
    void startFrontEnd() {
        // Port 0 lets the system choose a free port; host() reads the chosen port back from the
        // server.
        server = FrontEnd.start(0, "stubs/data/accounts.csv");
    }

    @AfterEach
    void stopFrontEnd() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /** The start with the sample settings, each "key=value" override applied. */
    Host host(String... overrides) throws Exception {
        Properties settings = new Properties();
        // The path is relative to the working directory, and FileReader uses the platform's
        // default charset.
        settings.load(new java.io.FileReader("stubs/data/settings.properties"));
        settings.setProperty("frontend.port", String.valueOf(server.getAddress().getPort()));
        for (String override : overrides) {
            // The key is the text before the first '=', and the value is everything after it. So
            // "a=b=c" sets a to "b=c". With no '=', indexOf gives -1, and both the key and the
            // value become the whole override.
            settings.setProperty(override.split("=")[0], override.substring(override.indexOf('=') + 1));
        }
        // The stream flushes automatically and writes UTF-8 into printed.
        return new Host(settings, new PrintStream(printed, true, "UTF-8"));
    }

    /** Payments written as relaxed JSON, e.g. {subBizType:'pay',accNo:'1',amount:5}. */
    static List<PaymentInfo> payments(String... json) {
        // The JSON objects are wrapped in brackets to form one array. FieldBased binds keys to
        // fields directly, and AllowUnQuotedFieldNames accepts keys without quotes.
        return JSON.parseArray("[" + String.join(",", json) + "]", PaymentInfo.class,
                JSONReader.Feature.FieldBased, JSONReader.Feature.AllowUnQuotedFieldNames);
    }

    BigDecimal balance(Host host, String accNo) {
        // Only the first entry's current balance is returned.
        return host.balance("TodayBalanceImpl", accNo, null, null).get(0).getCurrentBalance();
    }
}
