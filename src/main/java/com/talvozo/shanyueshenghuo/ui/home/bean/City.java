package com.talvozo.shanyueshenghuo.ui.home.bean;

/**
 * A city of the city picker. Two cities with the same name are the same city, so a HashSet of
 * cities keeps one entry per name.
 */
public class City {
    private int id;
    private String name;
    private String pinyin;
    private boolean hot;
    private String code;

    public City(int id, String name, String pinyin) {
        this(id, name, pinyin, false, null);
    }

    public City(int id, String name, String pinyin, boolean hot, String code) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
        this.hot = hot;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public boolean isHot() {
        return hot;
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof City)) {
            return false;
        }
        City other = (City) o;
        // Only the name counts; id, pinyin, hot and code are ignored, so same-named cities with
        // different codes are equal.
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // Must stay in step with equals: hashed on the name alone, 0 for a null name.
        return name == null ? 0 : name.hashCode();
    }
}
