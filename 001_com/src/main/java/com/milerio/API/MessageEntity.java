/*
 * Mutable holder for a message type, an IP address and port, and an untyped payload, with a
 * toString that prints all four fields.
 */
package com.milerio.API;

public class MessageEntity {

    private int msgType;
    private String ipAddr;
    /**
     * Untyped payload; toString prints it using its own toString, or prints null.
     */
    private Object object;
    private int port;

    @Override
    public String  toString() {

        return "MessageEntity{" +
                "msgType=" + msgType +
                ", ipAddr='" + ipAddr + '\'' +
                ", object=" + object +
                ", port=" + port +
                '}';
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
