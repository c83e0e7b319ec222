// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.egf.common.framework.bank.api;

/** Marks a class the platform registers and runs for a bank. */
public interface IBankService {
}
