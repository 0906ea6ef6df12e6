/*
 * Holds one shipping address as plain strings: province, city, county, street detail, postal code,
 * recipient, phone, an id and a default flag. Every field has a getter and setter that store and
 * return the value with no checks. Because all fields are String, a postal code or phone number
 * keeps any leading zeros and is never treated as a number.
 */
package cn.tellazo.yylb.common.responsebean.address_load;

public class Address {
    private String id;//收货id
    private String sheng;//省
    private String shi;//市
    private String xian;//县
    private String jiedao;//收货详细地址
    private String youbian;//邮编
    private String shouhuoren;//收货人
    private String mobile;//收货人手机号
    private String isdefault;//是否是默认地址 “y" => "默认地址，删除按钮不可见”   “n" => "“设为默认地址”按钮不可见"

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }
    public String getSheng() {
        return sheng;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }
    public String getShi() {
        return shi;
    }

    public void setXian(String xian) {
        this.xian = xian;
    }
    public String getXian() {
        return xian;
    }

    public void setJiedao(String jiedao) {
        this.jiedao = jiedao;
    }
    public String getJiedao() {
        return jiedao;
    }

    public void setYoubian(String youbian) {
        this.youbian = youbian;
    }
    public String getYoubian() {
        return youbian;
    }

    public void setShouhuoren(String shouhuoren) {
        this.shouhuoren = shouhuoren;
    }
    public String getShouhuoren() {
        return shouhuoren;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getMobile() {
        return mobile;
    }

    /**
     * The accessor pair for isdefault is named setDefault and getDefault, not after the field, so
     * callers must use these names to reach the flag.
     */
    public void setDefault(String isdefault) {
        this.isdefault = isdefault;
    }
    public String getDefault() {
        return isdefault;
    }
}
