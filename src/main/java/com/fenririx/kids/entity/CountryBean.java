package com.fenririx.kids.entity;

/**
 * One entry of assets/countryJson.json: English name, ISO 3166 code and calling code.
 */
public class CountryBean implements KidsType {

    private String en;
    private String key;
    private String tel;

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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
