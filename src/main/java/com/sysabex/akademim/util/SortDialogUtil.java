/*
 * Builds and shows a sort dialog that lists every entry of App.getOrderByList() as a checkbox row
 * and writes the chosen sort field directly into the caller's FilterObject while the user taps. A
 * copy of the filter taken before any change lets the close icon roll those edits back. The reset
 * and apply buttons run the caller's own listeners, so clearing or committing the sort is left to
 * the caller. Checking a row unchecks every row with a different sort field through
 * clearOtherOptions, and unchecking a row sets the sort field to null.
 */
package com.sysabex.akademim.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.akademim.App;
import com.sysabex.akademim.R;
import com.sysabex.akademim.models.FilterObject;
import com.sysabex.akademim.models.MainPage;
import com.sysabex.akademim.models.OrderBy;

public class SortDialogUtil {

    /**
     * The dialog is returned already showing. The apply and reset listeners are not handed the
     * dialog, so dismissing it after those clicks is up to the caller that holds this return
     * value.
     */
    public static Dialog showSortDialog(
            final Activity context,
            final View.OnClickListener applyClick,
            final View.OnClickListener clearClick,
            final FilterObject filterObject){

        final Dialog dialog = new Dialog(context, R.style.AkademiDialogTheme);
        dialog.setContentView(R.layout.dialog_sort);
        // With cancel disabled, the back key cannot close the dialog. The close icon, which
        // restores the filter, is therefore the only built-in way out that does not go through the
        // caller's listeners.
        dialog.setCancelable(false);

        //filter object i değişmeden geri getirmek için hazırlık:
        final FilterObject originalFilterObject = new FilterObject();
        // The rows change filterObject as soon as a box toggles, so this snapshot, including the
        // category list, is the only state the close icon can restore from.
        originalFilterObject.copyFromIncludingCategoryList(filterObject);

        TextView textToolbarTitle = (TextView) dialog.findViewById(R.id.text_toolbar_title);
        Fonts.setTypeface("BOLD", textToolbarTitle, context.getBaseContext());
        textToolbarTitle.setText(context.getString(R.string.sirala));

        ImageView imageToolbarClose = (ImageView) dialog.findViewById(R.id.image_toolbar_close);
        imageToolbarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Dialoğu iptal ederken filter objectini eski haline getir.
                filterObject.copyFromIncludingCategoryList(originalFilterObject);
                dialog.dismiss();
            }
        });

        //ui
        try {
            // Theming comes from the corporation's main page colours. A null anywhere in this
            // chain, or a colour string Color.parseColor cannot read, throws an exception that the
            // empty catch swallows, leaving the layout's own colours in place.
            MainPage mainPage = App.getCorporation().getUi().getMainPage();
            if(mainPage.getHeaderBackgroundColor() != null){
                dialog.findViewById(R.id.include_toolbar).setBackgroundColor(Color.parseColor(mainPage.getHeaderBackgroundColor()));
            }
            if(mainPage.getHeaderFontColor() != null){
                textToolbarTitle.setTextColor(Color.parseColor(mainPage.getHeaderFontColor()));
                // The close-button drawable is tinted with SRC_ATOP, so the header font colour
                // replaces its pixels but keeps its transparency, matching the title colour set
                // just above.
                ContextCompat.getDrawable(context, R.drawable.btn_toolbar_close).setColorFilter(Color.parseColor(mainPage.getHeaderFontColor()), PorterDuff.Mode.SRC_ATOP);
            }
        }catch (NullPointerException | IllegalArgumentException npe){

        }


        //reset
        Button resetButton = (Button) dialog.findViewById(R.id.button_reset);
        Fonts.setTypeface("BOLD", resetButton, context.getBaseContext());
        resetButton.setOnClickListener(clearClick);

        Button applyButton = (Button) dialog.findViewById(R.id.button_apply);
        Fonts.setTypeface("BOLD", applyButton, context.getBaseContext());
        applyButton.setOnClickListener(applyClick);

        LinearLayout accordionLayout = (LinearLayout) dialog.findViewById(R.id.linear_accordion_container);
        // The live filterObject is passed, not the snapshot, so each checkbox change edits the
        // object the caller will read when apply is clicked.
        SortDialogUtil.showSortOptionsContent(accordionLayout, context, filterObject);

        // Hardware acceleration and the window animation are set before show(), so the first
        // appearance already uses them.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.show();

        return dialog;
    }


    /**
     * Fills the container with one inflated row per order-by option, presets each checkbox from
     * the filter's current sort field, and wires each row to update the filter.
     */
    private static void showSortOptionsContent(final LinearLayout filterAccordionContainer, final Activity activity, final FilterObject filterObject){

        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Existing children are removed first, so calling this again rebuilds the list instead of
        // adding duplicate rows.
        filterAccordionContainer.removeAllViews();

        for(OrderBy orderBy : App.getOrderByList()){
            // The row is inflated against the container only for its layout parameters. It is
            // attached later by addView, after its listeners are set.
            final View view = inflater.inflate(R.layout.item_filter_checkbox, filterAccordionContainer, false);

            final CheckBox checkBoxFilter = (CheckBox) view.findViewById(R.id.checkbox_filter);
            TextView textFilter = (TextView) view.findViewById(R.id.text_filter);
            Fonts.setTypeface("MEDIUM", textFilter, activity.getBaseContext());
            textFilter.setText(orderBy.getCaption());

            // A tap anywhere on the row flips its checkbox, which fires the same checked-change
            // listener as tapping the box itself.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox_filter);
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            // The tag holds the row's sort field. The listener and clearOtherOptions read it back
            // to know which option a checkbox stands for.
            checkBoxFilter.setTag(orderBy.getSortField());
            // If the filter's sort field is "price", only rows whose field equals "price" start
            // checked. If it is null, every row starts unchecked.
            boolean checked = filterObject.getSortField() != null && orderBy.getSortField().equals(filterObject.getSortField());
            // The initial state is applied before the listener is attached at the next step, so
            // presetting does not call clearOtherOptions or overwrite the filter.
            checkBoxFilter.setChecked(checked);

            checkBoxFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String sortField = (String) buttonView.getTag();
                    if(isChecked){
                        //Diğerlerini temizle
                        // - intermediate: burada bu checkboxları tek tıklamayla seçilecekmiş gibi davranıyoruz.
                        SortDialogUtil.clearOtherOptions(filterAccordionContainer, sortField);
                        // This must run after clearOtherOptions. Unchecking the other rows fires
                        // their listeners with isChecked false, which set the sort field to null,
                        // and this line then writes the chosen field back.
                        filterObject.setSortField(sortField);
                    }else{
                        //filterObject update...
                        filterObject.setSortField(null);
                    }
                }
            });

            filterAccordionContainer.addView(view);
        }
    }

    /**
     * Walks every child of the container and expects each one to hold a checkbox_filter tagged
     * with a String sort field, as showSortOptionsContent creates them.
     */
    private static void clearOtherOptions(LinearLayout filterAccordionContainer, String except){
        for(int a = 0; a < filterAccordionContainer.getChildCount(); a++){
            View view = filterAccordionContainer.getChildAt(a);

            CheckBox checkBoxFilter = (CheckBox) view.findViewById(R.id.checkbox_filter);
            String sortField = (String) checkBoxFilter.getTag();
            if(!sortField.equals(except)){
                // Only boxes that are currently checked are changed, so rows already unchecked
                // fire no listener.
                if(checkBoxFilter.isChecked()){
                    checkBoxFilter.setChecked(false);
                }
            }
        }
    }

}
