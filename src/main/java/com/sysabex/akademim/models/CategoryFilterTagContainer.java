/*
 * Groups a Category with the Android View shown as its accordion content and the
 * ToggleImageLabeledButton that folds it, so one object carries a filter category and its UI
 * parts.
 */
package com.sysabex.akademim.models;

import android.view.View;

import com.sysabex.akademim.util.ToggleImageLabeledButton;

public class CategoryFilterTagContainer {

    private Category category;
    /**
     * Holds a live View reference, and this type is not Serializable.
     */
    private View accordionContent;
    private ToggleImageLabeledButton foldButton;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public View getAccordionContent() {
        return accordionContent;
    }

    public void setAccordionContent(View accordionContent) {
        this.accordionContent = accordionContent;
    }

    public ToggleImageLabeledButton getFoldButton() {
        return foldButton;
    }

    public void setFoldButton(ToggleImageLabeledButton foldButton) {
        this.foldButton = foldButton;
    }
}
