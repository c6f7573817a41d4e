package com.talvozo.shanyueshenghuo.base;

/**
 * 全局配置
 */
public class BaseConfig {
    /**
     * 调试开关：日志输出和调试提示只在 true 时出现
     */
    public static boolean isDebug = false;
}
