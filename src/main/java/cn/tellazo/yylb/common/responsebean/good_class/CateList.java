/*
 * A category with cateid and name; unlike the reply beans it has setters, so one can be built or
 * changed in code.
 */
package cn.tellazo.yylb.common.responsebean.good_class;

public class CateList {

    private String cateid;
    private String name;

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
