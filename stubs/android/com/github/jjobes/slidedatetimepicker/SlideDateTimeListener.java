// Stand-in for slidedatetimepicker's listener type (the library is not served):
// only the callback type the app extends.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {
    public abstract void onDateTimeSet(Date date);

    public void onDateTimeCancel() {
    }
}
