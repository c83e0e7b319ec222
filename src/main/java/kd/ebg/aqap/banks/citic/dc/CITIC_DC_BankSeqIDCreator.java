/*
 * Gives the batch and detail sequence ids of payments: unique, and no longer than the bank's
 * 20-character clientID field.
 */
package kd.ebg.aqap.banks.citic.dc;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicInteger;

import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;

public class CITIC_DC_BankSeqIDCreator implements IBankBatchSeqIDCreator, IBankDetailSeqIDCreator {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    // B or D, the time to the millisecond (15 digits) and a 4-digit counter: 20 characters.
    private static String next(String kind) {
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmssSSS"));
        return kind + time + String.format("%04d", SEQUENCE.getAndIncrement() % 10000);
    }

    @Override
    public String getBatchSeqID() {
        return next("B");
    }

    @Override
    public String getDetailSeqID() {
        return next("D");
    }
}
