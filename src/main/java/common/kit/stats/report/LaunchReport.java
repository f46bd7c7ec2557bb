/*
 * Carries a launch's source and cold or hot type, which toString turns into one report line.
 */
package common.kit.stats.report;

/**
 * One app launch as reported to analytics: where it came from and whether it was a cold or a hot
 * start.
 */
public class LaunchReport {
    public static final String SOURCE_DEFAULT = "default";
    public static final int TYPE_COLD_START = 1;
    public static final int TYPE_HOT_START = 2;

    private String source;
    private int launchType;

    public void setSource(String source) {
        this.source = source;
    }

    public void setLaunchType(int launchType) {
        this.launchType = launchType;
    }

    @Override
    public String toString() {
        // With SOURCE_DEFAULT and a cold start this gives "source=default, launchType=1".
        return "source=" + source + ", launchType=" + launchType;
    }
}
