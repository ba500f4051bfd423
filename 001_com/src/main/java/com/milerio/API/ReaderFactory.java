package com.milerio.API;

/**
 * 读写器工厂，用于创建读写器
 */
public class ReaderFactory {

    /**
     * 创建一个读写器
     *
     * @param protocol   协议
     * @param readerName 读写器
     * @return 读写器对象
     */
    public static IReader createReader(String protocol, String readerName) {
        IReader r = null;
        try {
            // Looks up the class NetAPI.Protocol.<protocol>.Reader. A missing class is only
            // printed.
            Class.forName("NetAPI.Protocol." + protocol + ".Reader");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return r;
    }
}
