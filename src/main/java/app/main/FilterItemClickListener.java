/*
 * Handles a tap on one entry of the cash-type popup. It closes the popup, then reads the entry's
 * Integer tag as the chosen type. It shows that type's label on the page's choose button, stores
 * the type on the page, and leaves visible only the input group that matches it.
 */
package app.main;

import android.view.View;
import android.widget.PopupWindow;

public class FilterItemClickListener implements View.OnClickListener {
    public final AddCashAccountPage page;
    public final PopupWindow popup;

    @Override
    public void onClick(View v) {
        // The popup closes before anything else, so even an untagged view still dismisses it.
        this.popup.dismiss();
        Object tag = v.getTag();
        // An entry without a tag only closes the popup and leaves the page unchanged.
        if (null != tag) {
            // The tag must be an Integer, or this cast throws.
            int type = (Integer) tag;
            AddCashAccountPage addCashAccountPage = this.page;
            // The label is looked up in cashTypes by the type value itself, so type 2 shows the
            // entry stored under 2.
            addCashAccountPage.chooseTypeButton.setText(addCashAccountPage.cashTypes.get(type));
            this.page.cashType = type;
            // Type 1 shows group 1, type 2 shows group 2 and type 3 shows group 3. Any other value
            // returns here, after the label and cashType are already set.
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) return;
                    // Each visibility is changed only when it differs from the target state.
                    if (this.page.inputGroup1.getVisibility() == View.VISIBLE){
                        this.page.inputGroup1.setVisibility(View.GONE);
                    }
                    if (this.page.inputGroup2.getVisibility() == View.VISIBLE){
                        this.page.inputGroup2.setVisibility(View.GONE);
                    }
                    if (this.page.inputGroup3.getVisibility() != View.VISIBLE){
                        this.page.inputGroup3.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (this.page.inputGroup1.getVisibility() == View.VISIBLE){
                        this.page.inputGroup1.setVisibility(View.GONE);
                    }
                    if (this.page.inputGroup2.getVisibility() != View.VISIBLE){
                        this.page.inputGroup2.setVisibility(View.VISIBLE);
                    }
                    if (this.page.inputGroup3.getVisibility() != View.VISIBLE) return;
                    this.page.inputGroup3.setVisibility(View.GONE);
                }
            } else {
                if (this.page.inputGroup1.getVisibility() != View.VISIBLE){
                    this.page.inputGroup1.setVisibility(View.VISIBLE);
                }
                if (this.page.inputGroup2.getVisibility() == View.VISIBLE){
                    this.page.inputGroup2.setVisibility(View.GONE);
                }
                if (this.page.inputGroup3.getVisibility() != View.VISIBLE) return;
                this.page.inputGroup3.setVisibility(View.GONE);
            }
        }
    }

    public FilterItemClickListener(AddCashAccountPage page,
                                   PopupWindow popupWindow) {
        this.page = page;
        this.popup = popupWindow;
    }
}
