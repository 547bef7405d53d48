package com.bravirel.commons.constants;

/**
 * 消费类别
 */
public enum ConsumptionCategory {


    /**
     * Fields are id, drawable resource id, display label and packed ARGB color; opaque ARGB values
     * are negative ints.
     */
    ONLINE_SHOPPING(1, 2130837829, "网购", -156738),
    CLOTHES(2, 2130837825, "服饰", -8332817),
    SHOPPING(3, 2130837831, "购物", -668405),
    EAT(4, 2130837827, "吃喝", -611261),
    PLAY(5, 2130837830, "玩乐", -4202906),
    TRAVEL(6, 2130837833, "旅行", -1075840),
    MEDICAL(7, 2130837828, "医疗", -10055970),
    SUPER_MARKET(8, 2130837832, "超市", -3826691),
    BANK(9, 2130837824, "银行收费", -8327225),
    DEFAULT(-1, 2130837826, "其他", -7671936);

    public final int id;
    public final int iconRes;
    public final String label;
    public final int color;

    /**
     * @param label 消费类别名
     */
    ConsumptionCategory(int id, int iconRes, String label, int color) {
        this.id = id;
        this.iconRes = iconRes;
        this.label = label;
        this.color = color;
    }

    /**
     * Linear search; any id with no match falls back to DEFAULT (id -1).
     */
    public static ConsumptionCategory fromId(int id) {
        for (ConsumptionCategory category : values()) {
            if (category.id == id) {
                return category;
            }
        }
        return DEFAULT;
    }
}
