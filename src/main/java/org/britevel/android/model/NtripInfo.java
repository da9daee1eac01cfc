package org.britevel.android.model;

/**
 * An NTRIP caster account as saved from the HuaCe page: caster host and port, mount point (node),
 * account and password.
 */
public class NtripInfo {
    private String host;
    /**
     * Kept as the text entered, not a number; nothing here checks that it parses.
     */
    private String port;
    private String node;
    private String account;
    private String passwd;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
