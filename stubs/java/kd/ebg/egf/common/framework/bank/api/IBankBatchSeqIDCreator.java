// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
    String getBatchSeqID();
}
