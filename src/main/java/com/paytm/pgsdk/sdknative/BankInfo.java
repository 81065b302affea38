/*
 * Bank entry holding a code, a name, and selected and available flags. It sorts by name.
 */
package com.paytm.pgsdk.sdknative;

public class BankInfo implements Comparable{

    private  String code;
    private  String name;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private boolean selected;
    private  boolean available;

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public BankInfo(){

    }

    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Casts its argument to BankInfo. Both this bank's name and the other bank's name must be
     * non-null, since compareByName calls String.compareTo on them.
     */
    @Override
    public int compareTo(Object o) {
        return this.compareByName((BankInfo)o);
    }


    public  int compareByName(BankInfo obj)
    {
        return  this.name.compareTo(obj.name);
    }
}
