// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.egf.common.exception;

public class EBServiceException extends RuntimeException {
    public EBServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
