/*
 * Models a list payload of country entries, each carrying only a global name, a Chinese name and a
 * number, without the abbreviation, initial and flag fields or the ordering that CountryCodeBean
 * adds.
 */
package com.fenrorex.information.entity;

import java.util.List;

public class CountryCodeEntity{

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One element of the list; all three fields stay null until set.
     */
    public static class ListBean {
        private String globalName;
        private String chinaName;
        private String number;

        public String getGlobalName() {
            return globalName;
        }

        public void setGlobalName(String globalName) {
            this.globalName = globalName;
        }

        public String getChinaName() {
            return chinaName;
        }

        public void setChinaName(String chinaName) {
            this.chinaName = chinaName;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
