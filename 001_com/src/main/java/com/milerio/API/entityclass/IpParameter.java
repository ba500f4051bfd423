package com.milerio.API.entityclass;

/*功能 : 网络信息*/
public class IpParameter{

    //ip地址
    public String iP;

    //子网掩码
    public String subnet;

    //默认网关
    public String gateway;

    /*功能 : 设置IP地址信息
    参数 : 网络参数值*/
    public final void setData(byte[] value)
    {
        // The inverse of getData: IP, subnet and gateway, four octets each; a shorter value is
        // ignored.
        if (value == null || value.length < 12)
            return;
        String[] parts = new String[3];
        for (int k = 0; k < 3; k++)
            parts[k] = (value[4 * k] & 0xff) + "." + (value[4 * k + 1] & 0xff) + "."
                    + (value[4 * k + 2] & 0xff) + "." + (value[4 * k + 3] & 0xff);
        iP = parts[0];
        subnet = parts[1];
        gateway = parts[2];
    }

    /*功能 : 获取IP地址信息
    参数 : 无
    返回 : 网络信息值*/
    public final byte[] getData() {
        // Always 12 bytes: IP, subnet and gateway, four octets each, octets above 127 wrapping to
        // negative bytes.
        byte[] value = new byte[12];
        // Any exception stops filling; unwritten bytes stay zero, so a null iP yields twelve
        // zeros.
        try {
            int i = 0;

            //IP
            {
                String[] ipPart = iP.split("\\.");
                for (String str : ipPart) {
                    value[i] = (byte) Integer.parseInt(str);
                    ++i;
                }
            }

            //子网掩码
            {
                String[] ipPart = subnet.split("\\.");
                for (String str : ipPart) {
                    value[i] = (byte) Integer.parseInt(str);
                    ++i;
                }
            }

            //网关
            {
                String[] ipPart = gateway.split("\\.");
                for (String str : ipPart) {
                    value[i] = (byte) Integer.parseInt(str);
                    ++i;
                }
            }
        } catch (Exception ex)
        {

        }
        return value;
    }
}
