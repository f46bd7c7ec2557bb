/*
 * A mutable holder of the four host names that ApiHelper chooses among. Each setter returns this,
 * so a config can be built in one chained expression, and any host left unset stays null.
 */
package app.share;

public class ShareData {
    private String apiHost;
    private String backupHost;
    private String logHost;
    private String alternateHost;

    /**
     * ApiHelper reads this only when environment is 1.
     */
    public String getLogHost() {
        return logHost;
    }

    /**
     * ApiHelper offers this as the second host candidate in every environment other than 2.
     */
    public String getBackupHost() {
        return backupHost;
    }

    public String getApiHost() {
        return apiHost;
    }

    public String getAlternateHost() {
        return alternateHost;
    }

    public ShareData setLogHost(String logHost) {
        this.logHost = logHost;
        return this;
    }

    public ShareData setBackupHost(String backupHost) {
        this.backupHost = backupHost;
        return this;
    }

    public ShareData setApiHost(String apiHost) {
        this.apiHost = apiHost;
        return this;
    }

    /**
     * ApiHelper uses this as the host when environment is 2.
     */
    public ShareData setAlternateHost(String alternateHost) {
        this.alternateHost = alternateHost;
        return this;
    }
}
