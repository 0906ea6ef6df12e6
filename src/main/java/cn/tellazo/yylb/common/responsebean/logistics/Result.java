/*
 * Wraps a single logistics Record, which stays null until setRecord is called.
 */
package cn.tellazo.yylb.common.responsebean.logistics;

public class Result {

    private Record record;

    public void setRecord(Record record){
        this.record = record;
    }

    public Record getRecord(){
        return this.record;
    }
}
