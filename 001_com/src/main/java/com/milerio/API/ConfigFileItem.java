/*
 * Holds one reader connection entry (name, group, port type, protocol, connection string, RS-485
 * flag and address) as public fields, most with a getter/setter pair, and defaults describing a
 * TcpClient named Client1 in Group1 speaking GRP. The constructor passes each of its five strings
 * through Util.xmlStringReplace before storing it. The setters store values unchanged.
 */
package com.milerio.API;

import java.util.Properties;

public class ConfigFileItem {
    public String group = "Group1";

    /**
     * The accessor names differ from the fields: ReaderName reads and writes name, ReaderGroup
     * reads and writes group, and PortType reads and writes type.
     */
    public final String getReaderName() {
        return name;
    }

    public final void setReaderName(String value) {
        name = value;
    }

    public String name = "Client1";

    public final String getReaderGroup() {
        return group;
    }

    public final void setReaderGroup(String value) {
        group = value;
    }

    /**
     * No accessor is declared for this flag, so callers use the field directly.
     */
    public boolean isSingleReader = false;

    public final String getPortType() {
        return type;
    }

    public final void setPortType(String value) {
        type = value;
    }

    public String type = "TcpClient";

    public final String getProtocol() {
        return protocol;
    }

    public final void setProtocol(String value) {
        protocol = value;
    }

    public String protocol = "GRP";

    public final String getConnStr() {
        return connStr;
    }

    public final void setConnStr(String value) {
        connStr = value;
    }

    public String connStr = "192.168.1.201:9090";

    public final boolean getIsRs485() {
        return isRs485;
    }

    public final void setIsRs485(boolean value) {
        isRs485 = value;
    }

    public boolean isRs485 = false;

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String value) {
        address = value;
    }

    public String address;

    private Properties props;

    /**
     * isRs485, isSingleReader and address are not constructor arguments and keep false, false and
     * null.
     */
    public ConfigFileItem(String name, String group, String portType, String protocol, String connStr) {
        this.name = Util.xmlStringReplace(name);
        this.group = Util.xmlStringReplace(group);
        this.type = Util.xmlStringReplace(portType);
        this.protocol = Util.xmlStringReplace(protocol);
        this.connStr = Util.xmlStringReplace(connStr);
    }
}
