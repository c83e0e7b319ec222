// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.aqap.common.model;

/** One check result: whether the payment passes, and the message shown when it does not. */
public class Rule {
    private final boolean pass;
    private final String message;

    public Rule(boolean pass, String message) {
        this.pass = pass;
        this.message = message;
    }

    public boolean isPass() {
        return pass;
    }

    public String getMessage() {
        return message;
    }
}
