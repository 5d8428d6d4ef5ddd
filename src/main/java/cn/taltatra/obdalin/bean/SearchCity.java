package cn.taltatra.obdalin.bean;

/**
 * A city: its code (the row id in the city database) and its name.
 */
public class SearchCity {
    private int code;
    private String name;

    public SearchCity() {
    }

    public SearchCity(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    /**
     * The setter is named setId but writes code.
     */
    public void setId(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
