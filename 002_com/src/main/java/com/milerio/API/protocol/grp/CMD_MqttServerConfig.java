/*
 * Encodes a remote-server setting into msgBody according to serverparam.serverMode. MQTT, HTTP and
 * TCP each get their own layout starting with byte 1, and any other mode sends the single byte 0.
 * After the exchange, ConfigResult reads the device's result byte from rxData.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.RemoteServerParameter;

import java.nio.charset.StandardCharsets;

/**
 * 服务器配置
 */
public class CMD_MqttServerConfig extends BaseMessage {
    /**
     * 构造函数
     */
    public CMD_MqttServerConfig(RemoteServerParameter serverparam) {
        if (serverparam.serverMode == RemoteServerParameter.ServerMode.Mode_MQTT) {
            // Seven fixed bytes cover the flag, interval, two port bytes and three length
            // prefixes. For example, Url "a.io", UserName "u" and PassWord "pw" give 4+1+2+7 = 14
            // bytes.
            this.msgBody = new byte[serverparam.Url.length() + serverparam.UserName.length() + serverparam.PassWord.length() + 7];
            this.msgBody[0] = 1;
            this.msgBody[1] = (byte) serverparam.Interval;
            int index = 2;
            this.msgBody[index++] = (byte) (serverparam.Port >> 8);
            this.msgBody[index++] = (byte) (serverparam.Port & 0xff);
            // Each string is preceded by its length in one byte, so lengths above 255 wrap.
            // US_ASCII turns each non-ASCII character into one '?' byte, keeping the copied count
            // equal to length().
            this.msgBody[index++] = (byte) serverparam.Url.length();
            System.arraycopy(serverparam.Url.getBytes(StandardCharsets.US_ASCII), 0, this.msgBody, index, serverparam.Url.length());
            index += serverparam.Url.length();
            this.msgBody[index++] = (byte) serverparam.UserName.length();
            System.arraycopy(serverparam.UserName.getBytes(StandardCharsets.US_ASCII), 0, this.msgBody, index, serverparam.UserName.length());
            index += serverparam.UserName.length();
            this.msgBody[index++] = (byte) serverparam.PassWord.length();
            System.arraycopy(serverparam.PassWord.getBytes(StandardCharsets.US_ASCII), 0, this.msgBody, index, serverparam.PassWord.length());
        } else if (serverparam.serverMode == RemoteServerParameter.ServerMode.Mode_HTTP) {
            // HTTP layout is flag, interval, Url length, then the Url bytes.
            this.msgBody = new byte[serverparam.Url.length() + 3];
            this.msgBody[0] = 1;
            this.msgBody[1] = (byte) serverparam.Interval;
            this.msgBody[2] = (byte) serverparam.Url.length();
            System.arraycopy(serverparam.Url.getBytes(StandardCharsets.US_ASCII), 0, this.msgBody, 3, serverparam.Url.length());
        } else if (serverparam.serverMode == RemoteServerParameter.ServerMode.Mode_TCP) {
            this.msgBody = new byte[8];
            this.msgBody[0] = 1;
            this.msgBody[1] = (byte) serverparam.Interval;
            // Each dotted part of IP fills one byte (192 is stored as 0xC0); a non-numeric part
            // makes Integer.parseInt throw NumberFormatException.
            String[] ipParts = serverparam.IP.split("\\.");
            int index = 2;
            for (String s : ipParts) {
                this.msgBody[index] = (byte) Integer.parseInt(s);
                index++;
            }
            // Port goes high byte first, e.g. 1883 gives 0x07 0x5B.
            this.msgBody[index] = (byte) (serverparam.Port >> 8);
            index++;
            this.msgBody[index] = (byte) (serverparam.Port & 0xff);
            index++;
        } else {
            this.msgBody = new byte[1];
            this.msgBody[0] = 0;
        }
    }

    /**
     * 获取配置结果
     *
     * @return 配置结果
     */
    public byte ConfigResult() {
        // Returns the result byte (the first after the command), or 0 when the reply has none.
        byte res = 0;
        if (this.rxData.length >= 7) {
            res = this.rxData[5];
        }
        return res;
    }
}
