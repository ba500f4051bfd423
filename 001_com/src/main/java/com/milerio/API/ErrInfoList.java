package com.milerio.API;

import java.util.HashMap;

/**
 * Static dictionary with no initializer, so it stays null until something assigns it.
 */
public class ErrInfoList {
    /// 这是一个错误信息的字典
    public static HashMap<String, String> errDictionary;
}
