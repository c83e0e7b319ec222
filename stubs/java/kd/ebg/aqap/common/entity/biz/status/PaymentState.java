// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {
    SUCCESS, FAIL, SUBMITED, UNKNOWN
}
