/**
 * 用于函数输出参数
 *
 * @param <T>
 */
public final class RefObject<T> {
    /**
     * 构造器
     *
     * @param refarg 函数参数，引用对象
     */
    public RefObject(T refarg) {
        // The value sits in a public field so a called method can assign a result and the caller
        // reads it back afterwards.
        argvalue = refarg;
    }

    /**
     * 函数参数值
     */
    public T argvalue;
}
