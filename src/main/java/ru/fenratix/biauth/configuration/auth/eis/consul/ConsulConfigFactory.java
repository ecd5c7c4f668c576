/*
 * Gives AbstractConsulConfigFactory a URL joined from a base address, a node and a config name,
 * set through the constructor or through setters.
 */
package ru.fenratix.biauth.configuration.auth.eis.consul;

public class ConsulConfigFactory extends AbstractConsulConfigFactory {

    public static final String DEFAULT_URL = "http://localhost:8500/v1/kv/";

    protected String consulUrl = DEFAULT_URL; // http://localhost:8500/v1/kv/
    protected String consulNode; // node/hostname
    protected String consulName; // name of consul config  - biauth/config

    @Override
    public String consulPath() {
        return consulUrl + "/" + consulNode + "/" + consulName;
    }

    public ConsulConfigFactory(final String consulUrl, final String consulNode, final String consulName) {
        this.consulUrl = consulUrl;
        this.consulNode = consulNode;
        this.consulName = consulName;
    }

    public ConsulConfigFactory() {
    }

    public void setConsulUrl(final String consulUrl) {
        this.consulUrl = consulUrl;
    }

    public void setConsulNode(final String consulNode) {
        this.consulNode = consulNode;
    }

    public void setConsulName(final String consulName) {
        this.consulName = consulName;
    }
}
