// Stand-in for the maker's statistics upload option (com.cs.statistic.beans.OptionBean): holds the
// two values the caller passes; the stand-in client sends such uploads at once.
package com.cs.statistic.beans;

public class OptionBean {
    private final int option;
    private final boolean value;

    public OptionBean(int option, boolean value) {
        this.option = option;
        this.value = value;
    }
}
