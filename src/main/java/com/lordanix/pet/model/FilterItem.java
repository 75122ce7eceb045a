/*
 * Describes one selectable filter entry and also acts as a static catalogue of array resource IDs
 * for filter menus. An instance keeps display text, an optional id split from that text, colours
 * for the normal and selected states, an icon and flags, and the six-argument constructor derives
 * all of these from its arguments. The static int and int[] fields hold R.array IDs grouped into
 * top-level and second-level lists. Several of the statics are mutable and shared by every caller.
 */
package com.lordanix.pet.model;

import com.lordanix.pet.R;

import java.util.List;
import java.util.Map;

public class FilterItem {
    public String filter;//筛选内容

    public int textColor;//正常状态下字符串的颜色

    public int textSelected;//选中状态下的字体颜色

    public int bgColor;// 正常状态下的框背景

    public int bgSelected;//选中状态下的框背景颜色

    public boolean isSelected;//是否属于选中状态的筛选项

    public boolean isMain;//是否属于主渠道的筛选项--A:主渠道 B:子渠道

    public int iconResouce; // 筛选前面的图标

    /**
     * Defaults to true, so the no-argument constructor gives a visible item; the six-argument
     * constructor overwrites it.
     */
    public boolean isShow = true;
    //服务商二级分类Iterm的id
    private String id;
    public static final int CATEMAIN = R.array.filter_top;
    /**
     * Seven resource IDs, at indexes 0 to 6.
     */
    public static final int[] CATESEC = { R.array.filter_10, R.array.filter_11,
            R.array.filter_12, R.array.filter_13, R.array.filter_14, R
            .array.filter_15, R.array.filter_16 };

    public static final int TEAMCATEMAIN = R.array.team_filter_top;
    /**
     * 24 resource IDs; an index selects by position in this array, not by the number in each name.
     */
    public static final int[] TEAMCATESEC = {
            R.array.team_filter_1,
            R.array.team_filter_2,
            R.array.team_filter_3,
            R.array.team_filter_16,
            R.array.team_filter_21,
            R.array.team_filter_27,
            R.array.team_filter_37,
            R.array.team_filter_45,
            R.array.team_filter_168,
            R.array.team_filter_300,
            R.array.team_filter_400,
            R.array.team_filter_12,
            R.array.team_filter_13,
            R.array.team_filter_14,
            R.array.team_filter_15,
            R.array.team_filter_17,
            R.array.team_filter_18,
            R.array.team_filter_88,
            R.array.team_filter_132,
            R.array.team_filter_4226,
            R.array.team_filter_1000,
            R.array.team_filter_1002,
            R.array.team_filter_1003,
            R.array.team_filter_1001};

    public static final int TEAM_SORT = R.array.team_sort;

    public static final int SERIVICE_CATEMAIN = R.array.service_filter_tops;
    public static final int SERVICE_CATESEC_ALL = R.array.service_filter_0s;
    public static final int SERVICE_CATESEC_DOG = R.array.service_filter_1s;
    public static final int SERVICE_CATESEC_CAT = R.array.service_filter_2s;
    /**
     * 二级列表【服务】
     */
    public static final int[] SERVICE_CATESEC = { SERVICE_CATESEC_ALL,
            SERVICE_CATESEC_DOG, SERVICE_CATESEC_CAT};

    /**
     * Not final, so any caller can replace this 13-entry array reference.
     */
    public static int[] ADMIN_AREA = {R.array.area_025,R.array.area_0510,
            R.array.area_0511,R.array.area_0512,R.array.area_0513,
            R.array.area_0514,R.array.area_0515,R.array.area_0516,
            R.array.area_0517,R.array.area_0518,R.array.area_0519,
            R.array.area_0523,R.array.area_0527};
    /**
     * Shared mutable statics: every caller sees the same values, and this class never assigns them
     * itself.
     */
    public static int filter_id ;
    public static List<Map<String, Object>> bgImage;
    //小城市背景
    public static List<Map<String, Object>> bgCityImage;
    private static int label;
    private static Map<String, Object> map;

    public static final int SHOP_CATE = R.array.shop_cate;

    public static final int SHOP_SORT = R.array.shop_sort;

    public static final int SHOP_SORT_2 = R.array.shop_sort_2;

    public static final int COUPON_SORT = R.array.coupon_sort;

    public static final int ELECTRONICCARD = R.array.electronic_card_filter;

    public static final int ELECTRONIC_SORT = R.array.electronic_sort;

    public static final int MALL_ALL_CATEMAIN = R.array.mall_array_second;

    public static final int MALL_DOG_CATEMAIN = R.array.dog_mall_array;

    public static final int MALL_CAT_CATEMAIN = R.array.cat_mall_array;

    /**
     * The all and dog lists have ten entries each but the cat list has nine, so index 9 is valid
     * for the first two only.
     */
    public static final int[] MALL_ALL_CATESEC = {
            R.array.mall_array_third_1,
            R.array.mall_array_third_2,
            R.array.mall_array_third_3,
            R.array.mall_array_third_4,
            R.array.mall_array_third_5,
            R.array.mall_array_third_6,
            R.array.mall_array_third_7,
            R.array.mall_array_third_8,
            R.array.mall_array_third_9,
            R.array.mall_array_third_10
    };

    public static final int[] MALL_DOG_CATESEC = {
            R.array.dog_mall_child_1_array,
            R.array.dog_mall_child_2_array,
            R.array.dog_mall_child_3_array,
            R.array.dog_mall_child_4_array,
            R.array.dog_mall_child_5_array,
            R.array.dog_mall_child_6_array,
            R.array.dog_mall_child_7_array,
            R.array.dog_mall_child_8_array,
            R.array.dog_mall_child_9_array,
            R.array.dog_mall_child_10_array,
    };

    public static final int[] MALL_CAT_CATESEC = {
            R.array.cat_mall_child_1_array,
            R.array.cat_mall_child_2_array,
            R.array.cat_mall_child_3_array,
            R.array.cat_mall_child_4_array,
            R.array.cat_mall_child_5_array,
            R.array.cat_mall_child_6_array,
            R.array.cat_mall_child_7_array,
            R.array.cat_mall_child_8_array,
            R.array.cat_mall_child_9_array,
    };

    public static final int VOUCHER_CATEMAIN = R.array.voucher_cate_main;

    public static final int VOUCHER_SORT = R.array.voucher_sort;

    public static final int[] VOUCHER_CATESEC = {
            R.array.voucher_cate_250001,
            R.array.voucher_cate_250066,
            R.array.voucher_cate_250103,
            R.array.voucher_cate_250119,
            R.array.voucher_cate_250171,
            R.array.voucher_cate_250183,
    };

    /**
     * Leaves every field at its default except isShow, which stays true.
     */
    public FilterItem() {
        super();
    }

    /**
     * 初始化选择项的构造函数
     *
     * @param isMain
     *            是否属于主渠道的筛选项
     * @param isSelected
     *            是否属于选中状态
     * @param iconResouce
     *            筛选前面的图标
     * @param filter
     *            筛选内容，形如"内容-id"时拆分出id
     * @param color
     *            颜色：正常背景、正常字体、选中背景、选中字体
     * @param isShow
     *            是否显示
     */
    public FilterItem(boolean isMain, boolean isSelected, int iconResouce,
                      String filter, int[] color, boolean isShow) {
        super();
        this.isMain = isMain;
        this.isSelected = isSelected;
        // color needs at least four entries: [0] normal background, [1] normal text, [2] selected
        // background and [3] selected text; a shorter array throws ArrayIndexOutOfBoundsException.
        this.textColor = color[1];
        this.iconResouce = iconResouce;
        this.textSelected = color[3];
        this.bgSelected = color[2];
        // "Dog food-12" becomes filter "Dog food" with id "12", while "a-b-c" keeps only "a" and
        // "b". "a-" splits to one element because String.split drops trailing empty strings, so
        // strs[1] throws. A null filter throws NullPointerException at contains.
        if(filter.contains("-")){
            String[] strs = filter.split("-");
            this.filter = strs[0];
            this.id = strs[1];
        }
        else{
            // Without a dash the whole text is kept and id stays null.
            this.filter = filter;
        }
        this.bgColor = color[0];
        this.isShow = isShow;
    }

    //返回二级列表点的id
    public String getFilterId(){
        return id;
    }
}
