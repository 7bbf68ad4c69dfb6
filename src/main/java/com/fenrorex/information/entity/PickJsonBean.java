/*
 * Province entry read by Gson from assets/province.json; name and city are filled by reflection,
 * since the class has no setters.
 */
package com.fenrorex.information.entity;

import java.util.List;

/**
 * 省份：名称和下属城市（assets/province.json 的一项），城市选择器第一列。
 */
public class PickJsonBean {
    private String name;
    private List<String> city;

    public String getName() {
        return name;
    }

    public List<String> getCity() {
        return city;
    }

    /**
     * 选择器显示的文字
     */
    public String getPickerViewText() {
        return name;
    }
}
