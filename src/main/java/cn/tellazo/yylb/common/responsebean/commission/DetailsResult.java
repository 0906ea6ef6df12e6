/*
 * Groups three parts, one, two and three, each read into a type of its own.
 */
package cn.tellazo.yylb.common.responsebean.commission;

public class DetailsResult {

    private One one;
    private Two two;
    private Three three;

    public One getOne() {
        return one;
    }

    public Two getTwo() {
        return two;
    }

    public Three getThree() {
        return three;
    }
}
