/*
 * Key2 subclass with a fixed name that reports ObjectComboModel.MARKER as its code.
 */
package app.ui.widgets;

import app.log.Key2;

class NullOption extends Key2 {
    public NullOption() {
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public int getCode() {
        return ObjectComboModel.MARKER;
    }
}
