/*
 * Holds one ShopListResult in the field shoplist, accessed through methods named with the plural
 * ShopListResults.
 */
package cn.tellazo.yylb.common.responsebean.shouyeload_all;

public class Result {

private ShopListResult shoplist;


    public ShopListResult getShopListResults() {
        return shoplist;
    }

    public void setShopListResults(ShopListResult shopListResults) {
        this.shoplist = shopListResults;
    }


}
