/*
 * Builds an index key for a name from the first pinyin letter of each Chinese character, in upper
 * case and without tones. Other characters are copied in upper case, so "Tom" gives "TOM" and "Li
 * Lei" keeps its inner space as "LI LEI". A key whose first character is not A to Z, for example
 * one from "3D", gets a leading "#", giving "#3D".
 */
package com.fenrorex.information.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactsUtils {

    /**
     * 获取名称的拼音首字母缩写（大写），如“中国”为“ZG”；不以字母开头时前面加“#”。
     */
    public static String getAbbreviation(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            for (char c : name.trim().toCharArray()) {
                String[] pinyins = null;
                try {
                    // A character with several readings uses only the first one. A character with
                    // no reading comes back null or empty and falls to the else branch.
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
                if (pinyins != null && pinyins.length > 0) {
                    sb.append(pinyins[0].charAt(0));
                } else {
                    sb.append(Character.toUpperCase(c));
                }
            }
        }
        // An empty builder means a null or blank name, which becomes just "#".
        if (sb.length() == 0 || sb.charAt(0) < 'A' || sb.charAt(0) > 'Z') {
            sb.insert(0, '#');
        }
        return sb.toString();
    }
}
