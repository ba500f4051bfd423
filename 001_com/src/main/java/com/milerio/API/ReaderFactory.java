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
            // Builds com.milerio.API.protocol.<protocol>.Reader, e.g. "CRP" gives crp.Reader, with
            // no port yet: setCommPort gives it one before connect. A missing class is only
            // printed.
            r = (IReader) Class.forName("com.milerio.API.protocol." + protocol.toLowerCase() + ".Reader")
                    .getConstructor(String.class, String.class, String.class).newInstance(readerName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }
}
