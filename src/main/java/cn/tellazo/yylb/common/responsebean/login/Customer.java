/*
 * The user's profile after login: uid, names, email and mobile, picture, signature, group fields,
 * balances and a token, all held as strings. Unlike most reply beans every field has a setter, so
 * a stored copy can be changed in place, which is how isThird gets its value.
 */
package cn.tellazo.yylb.common.responsebean.login;

public class Customer {

    /**
     * uid is a string here, as in Q_user, so ids from both can be compared with equals.
     */
    private String uid;
    private String username;
    private String email;
    private String mobile;
    private String img;
    private String qianming;
    private String groupid;
    private String addgroup;
    /**
     * money, score and jingyan arrive as strings; parse them before any arithmetic, and expect a
     * parse failure if the reply sends something non-numeric.
     */
    private String money;
    private String score;
    private String jingyan;
    /**
     * Stored as given by the reply and read back unchanged through getToken.
     */
    private String token;
    /**
     * Set by the app after login, not sent by the server.
     */
    private String isThird;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getQianming() {
        return qianming;
    }

    public void setQianming(String qianming) {
        this.qianming = qianming;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getAddgroup() {
        return addgroup;
    }

    public void setAddgroup(String addgroup) {
        this.addgroup = addgroup;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getJingyan() {
        return jingyan;
    }

    public void setJingyan(String jingyan) {
        this.jingyan = jingyan;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsThird() {
        return isThird;
    }

    /**
     * Until this is called on a freshly parsed Customer, getIsThird returns null.
     */
    public void setIsThird(String isThird) {
        this.isThird = isThird;
    }
}
