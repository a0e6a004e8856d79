package org.nordatra.app.newarch.screen.watch.sosNumbers.content;

import org.nordatra.app.newarch.base.list.interfaces.Item;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A phone-book contact on the SOS numbers screen: checked when the watch calls it in an emergency;
 * while canCheckTrue is false it can be unchecked but not checked.
 */
public class SosNumbersContactItem implements Item {

    private final String name;
    private final String number;
    private boolean checked;
    private boolean canCheckTrue = true;
    private final Function1<Boolean, Unit> onChangeCheckBoxAction;

    public SosNumbersContactItem(String name, String number, boolean checked,
            Function1<Boolean, Unit> onChangeCheckBoxAction) {
        this.name = name;
        this.number = number;
        this.checked = checked;
        this.onChangeCheckBoxAction = onChangeCheckBoxAction;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getCanCheckTrue() {
        return canCheckTrue;
    }

    public void setCanCheckTrue(boolean canCheckTrue) {
        this.canCheckTrue = canCheckTrue;
    }

    public Function1<Boolean, Unit> getOnChangeCheckBoxAction() {
        return onChangeCheckBoxAction;
    }
}
