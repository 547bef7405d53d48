/*
 * Spending categories, each with a numeric id, an icon drawable, a Chinese display label and a
 * color int; fromId turns a stored id back into its category.
 */
package com.bravirel.commons.constants;

import com.bravirel.commons.R;

/**
 * 消费类别
 */
public enum ConsumptionCategory {


    ONLINE_SHOPPING(1, R.drawable.icon_category_online_shopping, "网购", -156738),
    CLOTHES(2, R.drawable.icon_category_clothes, "服饰", -8332817),
    SHOPPING(3, R.drawable.icon_category_shopping, "购物", -668405),
    EAT(4, R.drawable.icon_category_eat, "吃喝", -611261),
    PLAY(5, R.drawable.icon_category_play, "玩乐", -4202906),
    TRAVEL(6, R.drawable.icon_category_travel, "旅行", -1075840),
    MEDICAL(7, R.drawable.icon_category_medical, "医疗", -10055970),
    SUPER_MARKET(8, R.drawable.icon_category_supermarket, "超市", -3826691),
    BANK(9, R.drawable.icon_category_bank, "银行收费", -8327225),
    DEFAULT(-1, R.drawable.icon_category_default, "其他", -7671936);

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
     * Scans the constants in declaration order and falls back to DEFAULT, e.g. fromId(3) gives
     * SHOPPING, while fromId(42) gives DEFAULT just as fromId(-1) does.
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
