package app.operation;

/**
 * The operations (campaign) service of the app family, which this project does not have; it only
 * keeps which environment it would talk to.
 */
public final class OpManager {
    private static boolean testEnv;

    private OpManager() {
    }

    public static void setTestEnv(boolean test) {
        testEnv = test;
    }
}
