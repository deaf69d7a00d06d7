/*
 * Builds and shows a non-cancelable filter dialog that edits a caller-owned FilterObject in place:
 * a tree of category checkboxes, one checkbox per content type, and a hearing-impaired flag. A
 * full copy of the object is taken when the dialog opens, and the close icon copies it back, so
 * closing undoes every change made while the dialog was open. Before rendering, beforeLoad adds
 * the ids of the ancestors of each checked category so that those parents show as checked and
 * expanded. On apply, beforeApply removes every parent id that has a checked child, so the caller
 * receives only the deepest selections. Each category checkbox carries a
 * CategoryFilterTagContainer tag that links it to its category, its nested child container and its
 * fold button.
 */
package com.sysabex.akademim.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.akademim.App;
import com.sysabex.akademim.AramaSonucuListActivity;
import com.sysabex.akademim.EgitimListActivity;
import com.sysabex.akademim.R;
import com.sysabex.akademim.enums.EntityType;
import com.sysabex.akademim.models.Category;
import com.sysabex.akademim.models.CategoryFilterTagContainer;
import com.sysabex.akademim.models.FilterObject;
import com.sysabex.akademim.models.MainPage;

/**
 * Stateless helper; every method is static and all state lives in the FilterObject, the views and
 * their tags.
 */
public class FilterDialogUtil {
    /**
     * The checkbox listeners write into filterObject at once, so the caller's object always
     * matches the dialog. Neither Apply nor Reset dismisses the dialog here; the caller can use
     * the returned Dialog to do that.
     */
    public static Dialog showFilterDialog(final Category selectedCategory, final Activity act, final View.OnClickListener onClickListenerApply, final View.OnClickListener onClickListenerReset, final FilterObject filterObject) {
        final Dialog dialog = new Dialog(act, R.style.AkademiDialogTheme);
        dialog.setContentView(R.layout.dialog_filter);
        // Back presses and outside touches cannot close the dialog. In this code only the close
        // icon dismisses it, and that path also restores the snapshot.
        dialog.setCancelable(false);

        // The snapshot includes the category id list because the category listeners add and remove
        // ids directly in filterObject's list.
        final FilterObject originalFilterObject = new FilterObject();
        originalFilterObject.copyFromIncludingCategoryList(filterObject);

        final TextView textToolbarTitle = dialog.findViewById(R.id.text_toolbar_title);
        Fonts.setTypeface(Fonts.BOLD, textToolbarTitle, act.getBaseContext());
        textToolbarTitle.setText(act.getString(R.string.filtrele));

        final ImageView imageToolbarClose = dialog.findViewById(R.id.image_toolbar_close);
        imageToolbarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is copied back into the same instance rather than replacing it, so
                // any reference the caller holds sees the restored values.
                filterObject.copyFromIncludingCategoryList(originalFilterObject);
                dialog.dismiss();
            }
        });

        // Header colors are optional theming. A NullPointerException anywhere in this chain, or a
        // colour that parseColor rejects, is swallowed and the default toolbar look stays.
        try {
            MainPage mainPage = App.getCorporation().getUi().getMainPage();

            if (mainPage.getHeaderBackgroundColor() != null) {
                View linearToolbarContainer = dialog.findViewById(R.id.include_toolbar);
                linearToolbarContainer.setBackgroundColor(Color.parseColor(mainPage.getHeaderBackgroundColor()));

            }

            if (mainPage.getHeaderFontColor() != null) {
                textToolbarTitle.setTextColor(Color.parseColor(mainPage.getHeaderFontColor()));
                Drawable drawableToolbarClose = ContextCompat.getDrawable(act, R.drawable.btn_toolbar_close);
                drawableToolbarClose.setColorFilter(Color.parseColor(mainPage.getHeaderFontColor()), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (NullPointerException | IllegalArgumentException nullPointerException) {
        }

        Button buttonReset = (Button) dialog.findViewById(R.id.button_reset);
        Fonts.setTypeface(Fonts.BOLD, buttonReset, act.getBaseContext());
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only forwards the click; the checkboxes already on screen are not rebuilt
                // or reset here.
                onClickListenerReset.onClick(v);
            }
        });

        Button buttonApply = (Button) dialog.findViewById(R.id.button_apply);
        Fonts.setTypeface(Fonts.BOLD, buttonApply, act.getBaseContext());
        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must run before the caller's listener reads filterObject, so that the
                // parent ids added by beforeLoad for display are gone.
                beforeApply(selectedCategory, filterObject);
                logToConsole(filterObject);
                onClickListenerApply.onClick(v);
            }
        });

        LinearLayout linearAccordionContainer = dialog.findViewById(R.id.linear_accordion_container);
        showFilterContent(linearAccordionContainer, act, filterObject, selectedCategory);

        // Sets the hardware-accelerated window flag on the dialog's window before it is shown.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.show();
        return dialog;
    }

    /**
     * Only two kinds of top-level category are processed: the selected one, and any whose id is in
     * the list. Any other root is skipped, so nothing beneath it is pruned. Example: ids [1, 5],
     * where 5 is a child of root 1, becomes [5].
     */
    private static void beforeApply(Category selectedCategory, FilterObject filterObject) {
        for (Category category : App.getMainObject().getCategoryList()) {
            if( (selectedCategory != null && category.getId().equals(selectedCategory.getId())) ||
                    filterObject.getCategoryIdList().contains(category.getId()) ) {
                removeParentCategoryIdIfChildrenIsChecked(category, filterObject);
            }
        }
    }

    /**
     * Descends only through children whose ids are listed, removing the parent's id as soon as one
     * listed child is found. Example with 1 > 5 > 9 and list [1, 5, 9]: at 1, child 5 is listed,
     * so 1 is removed; recursing into 5, child 9 is listed, so 5 is removed, leaving [9]. remove
     * takes out only the first occurrence of the id.
     */
    private static void removeParentCategoryIdIfChildrenIsChecked(Category category, FilterObject filterObject) {
        if (category.getChildren() == null) {
            return;
        }

        for (Category categoryChild : category.getChildren()) {
            if (filterObject.getCategoryIdList().contains(categoryChild.getId())) {
                if (filterObject.getCategoryIdList().contains(category.getId())) {
                    filterObject.getCategoryIdList().remove(category.getId());
                }
                removeParentCategoryIdIfChildrenIsChecked(categoryChild, filterObject);
            }
        }
    }

    /**
     * Reverse of beforeApply, run before the checkboxes are built. With no selected category every
     * root is processed; otherwise only the selected root is.
     */
    private static void beforeLoad(Category selectedCategory, FilterObject filterObject) {
        for (Category category : App.getMainObject().getCategoryList()) {
            if (selectedCategory == null || category.getId().equals(selectedCategory.getId())) {

                addParentCategoryIdIfChildrenIsChecked(category, filterObject, selectedCategory);
            }
        }

        logToConsole(filterObject);
    }

    /**
     * Children are visited before their parent is tested, so a checked leaf propagates up one
     * level at a time. Example with 1 > 5 > 9 and list [9]: the call for 5 adds 5, then back at 1
     * child 5 is now listed, so 1 is added, giving [9, 5, 1]. If category 1 is the selected one, 5
     * is still added but 1 is not.
     */
    private static void addParentCategoryIdIfChildrenIsChecked(Category category, FilterObject filterObject, Category selectedCategory) {
        if (category.getChildren() == null) {
            return;
        }

        for (Category categoryChild : category.getChildren()) {

            addParentCategoryIdIfChildrenIsChecked(categoryChild, filterObject, selectedCategory);

            if (filterObject.getCategoryIdList().contains(categoryChild.getId()) &&
                    !filterObject.getCategoryIdList().contains(category.getId())) {

                if(selectedCategory == null) {
                    filterObject.getCategoryIdList().add(category.getId());
                } else if(!selectedCategory.getId().equals(category.getId())) {
                    filterObject.getCategoryIdList().add(category.getId());
                }
            }
        }
    }

    private static void showFilterContent(LinearLayout linearAccordionContainer, Activity act, FilterObject filterObject, Category selectedCategory) {
        // The inflater comes from the base context of the activity, not from the activity itself.
        LayoutInflater layoutInflater = (LayoutInflater) act.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Clearing first keeps a rebuild from stacking a second copy of both sections.
        linearAccordionContainer.removeAllViews();

        // Must precede showKategoriler, because renderCategory reads each checkbox's initial state
        // from the id list.
        beforeLoad(selectedCategory, filterObject);
        showKategoriler(act, layoutInflater, linearAccordionContainer, filterObject, selectedCategory);
        showIcerikler(act, layoutInflater, linearAccordionContainer, filterObject);
    }

    private static void showKategoriler(final Activity act, LayoutInflater layoutInflater, LinearLayout linearAccordionContainerFinal, final FilterObject filterObject, Category selectedCategory) {
        View accordionWrapperView = layoutInflater.inflate(R.layout.item_accordion, linearAccordionContainerFinal, false);

        FrameLayout frameContentHeader = (FrameLayout) accordionWrapperView.findViewById(R.id.frame_content_header);

        TextView textContentTitle = (TextView) accordionWrapperView.findViewById(R.id.text_content_title);
        // Both list activities show the general "choose category" title; any other activity shows
        // the subcategory title.
        if( (act instanceof AramaSonucuListActivity) || (act instanceof EgitimListActivity) ) {
            textContentTitle.setText( act.getString(R.string.kategorisec) );
        } else {
            textContentTitle.setText( act.getString(R.string.altkategorisec) );
        }
        Fonts.setTypeface(Fonts.BOLD, textContentTitle, act.getBaseContext());

        ToggleImageLabeledButton checkbuttonContentTransition = (ToggleImageLabeledButton) accordionWrapperView.findViewById(R.id.togglebutton_content_transition);

        LinearLayout linearContentContainer = (LinearLayout) accordionWrapperView.findViewById(R.id.linear_content_container);
        linearContentContainer.removeAllViews();

        for (final Category category : App.getMainObject().getCategoryList()) {
            // With a selected category, only its own root is rendered; renderCategory then skips
            // that root's row and draws only its descendants.
            if (selectedCategory != null && !selectedCategory.getId().equals(category.getId())) {
                continue;
            }

            renderCategory(selectedCategory, category, linearContentContainer, layoutInflater, act, filterObject, 0);
        }

        // The section header's toggle starts in the off state; the fold listener flips it from
        // there.
        checkbuttonContentTransition.setState(false);

        // The fold listener finds the content to show or hide through this tag, so the tag must be
        // set before the header can be clicked.
        frameContentHeader.setTag(linearContentContainer);
        frameContentHeader.setOnClickListener(getFoldButtonOnClickListener());

        linearAccordionContainerFinal.addView(accordionWrapperView);

        // A selected category with a null or empty child list would give an empty section, so the
        // whole section is hidden. The search compares ids against the top-level list only.
        if (selectedCategory != null) {
            boolean hasNoChildren = false;

            for (Category category : App.getMainObject().getCategoryList()) {
                if (selectedCategory.getId().equals(category.getId())) {
                    if (category.getChildren() == null) {
                            hasNoChildren = true;
                            break;
                    } else if (category.getChildren().size() == 0) {
                            hasNoChildren = true;
                            break;
                    }
                }
            }
            if (hasNoChildren) {
                accordionWrapperView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recursive. The selected category gets no row, and its children are drawn at the same indent.
     * Every other category gets a checkable row, and its children go into a new vertical container
     * indented 15dp more per level, converted to pixels. For example, a grandchild of an
     * unselected root sits 30dp in. The nested container is expanded only when the category itself
     * starts checked.
     */
    private static void renderCategory(Category selectedCategory, Category category, LinearLayout linearContentContainer, LayoutInflater layoutInflater, Activity act, FilterObject filterObject, int paddingStart) {
        if (selectedCategory != null && selectedCategory.getId().equals(category.getId())) {
            if (category.getChildren() != null && category.getChildren().size() > 0) {
                for (Category categoryChild : category.getChildren()) {
                    renderCategory(selectedCategory, categoryChild, linearContentContainer, layoutInflater, act, filterObject, paddingStart);
                }
            }
        } else {
            CategoryFilterTagContainer categoryFilterTagContainer = new CategoryFilterTagContainer();

            View frameCategoryContainer = layoutInflater.inflate(R.layout.item_filter_checkable, linearContentContainer, false);
            frameCategoryContainer.setPadding(paddingStart, 0, 0, 0);

            final CheckBox checkboxCategory = (CheckBox) frameCategoryContainer.findViewById(R.id.checkbox_filter);

            TextView textCategory = (TextView) frameCategoryContainer.findViewById(R.id.text_filter);
            Fonts.setTypeface(Fonts.MEDIUM, textCategory, act.getBaseContext());
            textCategory.setText(category.getTitle());
            // Tapping anywhere on the row toggles the checkbox, which runs the change listener
            // just like a direct tap.
            frameCategoryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkboxCategory = (CheckBox) v.findViewById(R.id.checkbox_filter);
                    checkboxCategory.setChecked(!checkboxCategory.isChecked());
                }
            });

            categoryFilterTagContainer.setCategory(category);

            boolean checked = filterObject.getCategoryIdList().contains(category.getId());
            // The initial state is set before the listener is attached, so building the row does
            // not call check or uncheck or write to the log.
            checkboxCategory.setChecked(checked);
            checkboxCategory.setOnCheckedChangeListener(categoryCheckChanged(filterObject));

            linearContentContainer.addView(frameCategoryContainer);

            ToggleImageLabeledButton checkbuttonFilterTransition = (ToggleImageLabeledButton) frameCategoryContainer.findViewById(R.id.togglebutton_filter);

            if (category.getChildren() != null && category.getChildren().size() > 0) {
                checkbuttonFilterTransition.setVisibility(View.VISIBLE);

                // The added indent is 15dp converted to pixels using the device's display metrics.
                int newPaddingStart = paddingStart + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, act.getResources().getDisplayMetrics());
                LinearLayout linearChildrenContainer = new LinearLayout(act.getBaseContext());
                linearChildrenContainer.setOrientation(LinearLayout.VERTICAL);
                linearChildrenContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                for (Category categoryChild : category.getChildren()) {
                    renderCategory(selectedCategory, categoryChild, linearChildrenContainer, layoutInflater, act, filterObject, newPaddingStart);
                }
                // The children container is added right after its parent's row, so it appears
                // directly beneath it in the same vertical list.
                linearContentContainer.addView(linearChildrenContainer);

                if (checked) {
                    linearChildrenContainer.setVisibility(View.VISIBLE);
                    checkbuttonFilterTransition.setState(true);
                } else {
                    linearChildrenContainer.setVisibility(View.GONE);
                    checkbuttonFilterTransition.setState(false);
                }

                // The container and fold button are stored only for categories with children; for
                // leaves they stay null, which the change listener checks for.
                categoryFilterTagContainer.setAccordionContent(linearChildrenContainer);
                categoryFilterTagContainer.setFoldButton(checkbuttonFilterTransition);
            } else {
                checkbuttonFilterTransition.setVisibility(View.GONE);
            }

            // The change listener and setChildrenCheckboxes read this tag to find the category and
            // its nested container, so every rendered row's checkbox carries one.
            checkboxCategory.setTag(categoryFilterTagContainer);
        }
    }

    /**
     * Checking adds the category's id and expands its children without checking them. Unchecking
     * collapses the children, removes the ids of the category and all its descendants, and clears
     * the descendants' checkboxes without firing their listeners.
     */
    private static CompoundButton.OnCheckedChangeListener categoryCheckChanged(final FilterObject filterObject) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CategoryFilterTagContainer categoryFilterTagContainer = (CategoryFilterTagContainer) buttonView.getTag();

                final Category category = categoryFilterTagContainer.getCategory();
                final View accordionContent = categoryFilterTagContainer.getAccordionContent();
                final ToggleImageLabeledButton foldButton = categoryFilterTagContainer.getFoldButton();

                if (isChecked) {
                    if (foldButton != null) foldButton.setState(true);
                    if (accordionContent != null) accordionContent.setVisibility(View.VISIBLE);
                    check(category, filterObject);
                } else {
                    if (foldButton != null) foldButton.setState(false);
                    if (accordionContent != null) accordionContent.setVisibility(View.GONE);
                    uncheck(category, filterObject);
                    // By this point uncheck has already dropped the descendants' ids; this call
                    // only brings their checkboxes in line.
                    setChildrenCheckboxes((CheckBox) buttonView, filterObject, false);
                }

                logToConsole(filterObject);
            }
        };
    }

    /**
     * Debug output only. For ids 1 and 5 it logs "Category Id List: 1, 5, ", including the
     * trailing separator.
     */
    private static void logToConsole(FilterObject filterObject) {
        StringBuilder catIds = new StringBuilder();
        catIds.append("Category Id List: ");
        for (Long catId : filterObject.getCategoryIdList()) {
            catIds.append(catId + ", ");
        }

        ALog.d("Sysabex Akademi", catIds.toString());
    }

    /**
     * The contains test keeps an id from being added twice.
     */
    private static void check(Category category, FilterObject filterObject) {
        if (!filterObject.getCategoryIdList().contains(category.getId())) {
            filterObject.getCategoryIdList().add(category.getId());
        }
    }

    /**
     * Walks the direct children of the category's nested container and sets the first checkbox
     * each one holds. Then it recurses through that checkbox's tag to reach deeper levels.
     * Categories without children have no container, which ends the recursion.
     */
    private static void setChildrenCheckboxes(CheckBox checkBoxCategory, FilterObject filterObject, boolean state) {
        CategoryFilterTagContainer filterTagContainer = (CategoryFilterTagContainer) checkBoxCategory.getTag();
        View accordionContent = filterTagContainer.getAccordionContent();

        if (accordionContent != null) {
            LinearLayout linearContainer = (LinearLayout) accordionContent;

            for (int i = 0; i < linearContainer.getChildCount(); i++) {
                View child = linearContainer.getChildAt(i);
                CheckBox checkboxCategory = (CheckBox) child.findViewById(R.id.checkbox_filter);

                // Detaching the listener stops setChecked from re-entering uncheck and logging for
                // every descendant. A fresh listener is attached right after, so later user taps
                // still work.
                checkboxCategory.setOnCheckedChangeListener(null);
                checkboxCategory.setChecked(state);
                checkboxCategory.setOnCheckedChangeListener(categoryCheckChanged(filterObject));

                setChildrenCheckboxes(checkboxCategory, filterObject, state);
            }
        }
    }

    /**
     * Scans from the end so each removal cannot shift an index that has not been checked yet,
     * removing every copy of the id. Then it recurses into all children, whether or not the
     * parent's id was listed.
     */
    private static void uncheck(Category category, FilterObject filterObject) {
        if (filterObject.getCategoryIdList().contains(category.getId())) {
            for (int i = filterObject.getCategoryIdList().size() - 1; i >= 0; i--) {
                if (filterObject.getCategoryIdList().get(i).equals(category.getId())) {
                    filterObject.getCategoryIdList().remove(i);
                }
            }
        }

        if (category.getChildren() != null && category.getChildren().size() > 0) {
            for (Category categoryChild : category.getChildren()) {
                uncheck(categoryChild, filterObject);
            }
        }
    }

    /**
     * Builds one checkable row per key of the content-type map, labelled with that key's map
     * value, followed by one fixed hearing-impaired row. Types are stored in filterObject's entity
     * type list; the hearing-impaired choice is stored as a nullable Boolean.
     */
    private static void showIcerikler(Activity act, LayoutInflater layoutInflater, LinearLayout linearAccordionContainerFinal, final FilterObject filterObject) {
        View accordionWrapperView = layoutInflater.inflate(R.layout.item_accordion, linearAccordionContainerFinal, false);

        FrameLayout frameContentHeader = (FrameLayout) accordionWrapperView.findViewById(R.id.frame_content_header);

        TextView textContentTitle = (TextView) accordionWrapperView.findViewById(R.id.text_content_title);
        Fonts.setTypeface(Fonts.BOLD, textContentTitle, act.getBaseContext());
        textContentTitle.setText(act.getString(R.string.icerikler));

        ToggleImageLabeledButton checkbuttonContentTransition = (ToggleImageLabeledButton) accordionWrapperView.findViewById(R.id.togglebutton_content_transition);

        LinearLayout linearContentContainer = (LinearLayout) accordionWrapperView.findViewById(R.id.linear_content_container);
        linearContentContainer.removeAllViews();

        for (final EntityType entityType : App.getIcerikList().keySet()) {
            View frameIcerikContainer = layoutInflater.inflate(R.layout.item_filter_checkable, linearContentContainer, false);

            CheckBox checkboxIcerik = (CheckBox) frameIcerikContainer.findViewById(R.id.checkbox_filter);

            TextView textIcerik = (TextView) frameIcerikContainer.findViewById(R.id.text_filter);
            Fonts.setTypeface(Fonts.MEDIUM, textIcerik, act.getBaseContext());
            textIcerik.setText(App.getIcerikList().get(entityType));
            frameIcerikContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkboxIcerik = (CheckBox) v.findViewById(R.id.checkbox_filter);
                    checkboxIcerik.setChecked(!checkboxIcerik.isChecked());
                }
            });

            // The listener recovers the EntityType from this tag rather than capturing the loop
            // variable.
            checkboxIcerik.setTag(entityType);
            // As with categories, the state is set before the listener is attached, so loading
            // does not change the list.
            checkboxIcerik.setChecked(filterObject.getEntityTypes().contains(entityType));
            checkboxIcerik.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    EntityType entityType = (EntityType) buttonView.getTag();
                    if (isChecked) {
                        // No duplicate check is made on add, but the removal loop below removes
                        // every copy, so an uncheck still clears the type completely.
                        filterObject.getEntityTypes().add(entityType);
                    } else {
                        for (int i = filterObject.getEntityTypes().size() - 1; i >= 0; i--) {
                            // EntityType values are enum constants, so comparing by identity
                            // matches equal values.
                            if (filterObject.getEntityTypes().get(i) == entityType) {
                                filterObject.getEntityTypes().remove(i);
                            }
                        }
                    }
                }
            });

            linearContentContainer.addView(frameIcerikContainer);
        }

        {
            View frameIcerikContainer = layoutInflater.inflate(R.layout.item_filter_checkable, linearContentContainer, false);

            CheckBox checkboxIcerik = (CheckBox) frameIcerikContainer.findViewById(R.id.checkbox_filter);

            TextView textIcerik = (TextView) frameIcerikContainer.findViewById(R.id.text_filter);
            Fonts.setTypeface(Fonts.MEDIUM, textIcerik, act.getBaseContext());
            textIcerik.setText(act.getString(R.string.isitme_engelli_filter_title));
            frameIcerikContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkboxIcerik = (CheckBox) v.findViewById(R.id.checkbox_filter);
                    checkboxIcerik.setChecked(!checkboxIcerik.isChecked());
                }
            });

            // Here the listener is attached before the state is restored, so restoring true fires
            // it and writes the same value back. When the stored value is null the checkbox stays
            // unchecked, and the flag stays null until the user toggles it.
            checkboxIcerik.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    filterObject.setHearingImpairedAccessible(isChecked);
                }
            });
            if (filterObject.getHearingImpairedAccessible() != null) {
                checkboxIcerik.setChecked(filterObject.getHearingImpairedAccessible());
            }

            linearContentContainer.addView(frameIcerikContainer);
        }

        // Like the category section, the content-type section's header toggle starts off.
        checkbuttonContentTransition.setState(false);

        frameContentHeader.setTag(linearContentContainer);
        frameContentHeader.setOnClickListener(getFoldButtonOnClickListener());

        linearAccordionContainerFinal.addView(accordionWrapperView);
    }

    /**
     * Shared by both section headers. The clicked header must be a FrameLayout whose tag is its
     * content view. The toggle is flipped first, and the content's visibility then follows the new
     * state.
     */
    private static View.OnClickListener getFoldButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameLayout frameLayout = (FrameLayout) v;

                ToggleImageLabeledButton checkbuttonContentTransition = (ToggleImageLabeledButton) frameLayout.findViewById(R.id.togglebutton_content_transition);
                View linearContent = (View) frameLayout.getTag();

                checkbuttonContentTransition.setState(!checkbuttonContentTransition.getState());

                if (checkbuttonContentTransition.getState()) {
                    linearContent.setVisibility(View.VISIBLE);
                } else {
                    linearContent.setVisibility(View.GONE);
                }
            }
        };
    }
}
