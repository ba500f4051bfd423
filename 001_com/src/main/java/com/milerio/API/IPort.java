/*
 * Base for communication ports, holding a PortType that defaults to its first constant and a
 * connection string that defaults to empty.
 */
package com.milerio.API;

public abstract class IPort {
    public final PortType getPort() {
        return port;
    }

    protected PortType port = PortType.values()[0];
    public final String getConnStr() {
        return connStr;
    }

    protected String connStr = "";

    public IPort() { }

    protected IPort(String connStr) {
        this.connStr = connStr;
    }
}
