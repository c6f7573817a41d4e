/*
 * Supplies option lists for the pickers. Each call builds a new mutable list, so callers can
 * change their copy without affecting other pickers.
 */
package com.talvozo.shanyueshenghuo.ui.base.pub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 各选择器的选项文字
 */
public class DataStringProvider {

    /**
     * 任务时长，每项以"小时"或"天"结尾（提交时按此换算成小时）
     */
    public static List<String> getTaskTimeSelector() {
        // Copying the fixed-size Arrays.asList result into an ArrayList allows callers to add or
        // remove items.
        return new ArrayList<>(Arrays.asList("1小时", "2小时", "3小时", "4小时", "5小时", "6小时", "8小时",
                "10小时", "12小时", "1天", "2天", "3天"));
    }

    /**
     * 代理收益统计的时间范围，第 n 项对应 date_type n（从 1 起）
     */
    public static List<String> getAgentDateSelector() {
        return new ArrayList<>(Arrays.asList("1天", "7天", "15天", "30天", "3个月", "6个月", "1年"));
    }

    /**
     * 学历，与资料里的学历代码 1~7 同序
     */
    public static List<String> getEducationSelector() {
        return new ArrayList<>(Arrays.asList("小学", "初中", "高中", "大专", "本科", "研究生", "博士生"));
    }

    /**
     * 身高 150cm~200cm，每 5cm 一档
     */
    public static List<String> getHeightSelector() {
        List<String> items = new ArrayList<>();
        // 150 to 200 inclusive in steps of 5 gives 11 items, "150cm" through "200cm".
        for (int height = 150; height <= 200; height += 5) {
            items.add(height + "cm");
        }
        return items;
    }

    /**
     * 体重 40kg~100kg，每 5kg 一档
     */
    public static List<String> getWeightSelector() {
        List<String> items = new ArrayList<>();
        // 40 to 100 inclusive in steps of 5 gives 13 items, "40kg" through "100kg".
        for (int weight = 40; weight <= 100; weight += 5) {
            items.add(weight + "kg");
        }
        return items;
    }
}
