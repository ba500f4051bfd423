/*
 * Mutable record of one watched input: its port number, a triggerStart flag, a trigger command
 * code and an isRead flag, with toString listing all four. GpioAgent.setGpioTrigger creates one
 * for each newly watched port, sets the port and triggerStart to true, and keeps it only to reject
 * repeat registrations.
 */
package com.milerio.API;

public class GPIOControlEntity {
    @Override
    public String toString() {
        return "GPIOControlEntity{" +
                "gpiPort=" + gpiPort +
                ", triggerStart=" + triggerStart +
                ", triggerCommand=" + triggerCommand +
                ", isRead=" + isRead +
                '}';
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    private boolean isRead=false;

    private boolean triggerStart;
    private int triggerCommand;
    private int gpiPort;

    public boolean getTriggerStart() {
        return triggerStart;
    }
    public void setTriggerStart(boolean rise) {
       this. triggerStart = rise;
    }

    public int getTriggerCommand() {
        return triggerCommand;
    }
    public void setTriggerCommand(int command) {
       this. triggerCommand = command;
    }

    public int getGpiPort() {
        return gpiPort;
    }
    public void setGpiPort(int port) {
       this. gpiPort = port;
    }
}
