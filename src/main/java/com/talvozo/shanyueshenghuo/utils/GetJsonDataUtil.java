package com.talvozo.shanyueshenghuo.utils;

/**
 * 读取assets中的json文件：getJson(context, fileName)即ReadAssetsFileUtil.getJson
 */
public class GetJsonDataUtil extends ReadAssetsFileUtil {
}
