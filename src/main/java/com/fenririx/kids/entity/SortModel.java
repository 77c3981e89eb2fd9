/*
 * Plain serializable holder of four string properties (en, sortLetters, key, code), each read and
 * written only through its getter and setter. Marking it as KidsType lets it travel through code
 * that accepts that interface.
 */
package com.fenririx.kids.entity;

public class SortModel implements KidsType {

    private String en;
    //姓名显示的首字母
    private String sortLetters;
    private String key;
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }


}
