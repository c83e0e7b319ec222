// Stand-in for the bank-gateway platform that loads the adapter (not the real platform).
package kd.ebg.egf.common.log;

public class EBGLogger {
    private static final EBGLogger FACTORY = new EBGLogger("");
    private final String name;

    private EBGLogger(String name) {
        this.name = name;
    }

    public static EBGLogger getInstance() {
        return FACTORY;
    }

    public EBGLogger getLogger(Class<?> cls) {
        return new EBGLogger(cls.getSimpleName());
    }

    /** Writes to standard error; each {} takes the next argument. */
    public void error(String message, Object... args) {
        StringBuilder text = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = message.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            text.append(message, from, at).append(arg);
            from = at + 2;
        }
        System.err.println("ERROR [" + name + "] " + text.append(message.substring(from)));
    }
}
