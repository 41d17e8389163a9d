/*
 * Holds a changeable address string paired with a fixed fallback. An empty value at construction,
 * or a later call to setValueToDefault, puts the fallback in its place, and equality compares only
 * the current strings.
 */
package it.solvario.jmuc.comm;

public class Address {
    protected final String defaultValue;
    protected String value = "";

    Address(String pValue, String pDefaultValue) {
        value = pValue;
        defaultValue = pDefaultValue;
        if ("".equals(value))
            setValueToDefault();
    }

    public boolean isValid() {
        // Validity needs at least two characters, so an empty or one-character value fails.
        return getValue().length() > 1;
    }

    public void setValue(String pValue) {
        value = pValue;
    }

    public String getValue() {
        return value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setValueToDefault() {
        value = getDefaultValue();
    }

    @Override
    public String toString() {
        return value;
    }

    public boolean equals(Object ob) {
        boolean ret = false;
        if (ob instanceof Address)
            ret = this.value.equals(((Address) ob).value);

        return ret;
    }
}
