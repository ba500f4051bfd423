/*
 * A single process-wide, mutable String-to-String map that starts empty.
 */
package com.milerio.API;

import java.util.HashMap;

public class ErrInfoList {
    /// 这是一个错误信息的字典
    public static HashMap<String, String> errDictionary = new HashMap<String, String>();
}
