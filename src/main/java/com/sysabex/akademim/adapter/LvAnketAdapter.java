/*
 * Renders a survey as list rows, one per question. Each recycled row is switched between a
 * six-icon Likert scale, radio buttons, check boxes or a comment field according to the question
 * type. Answers are kept in adapter state keyed by list position rather than in the views, so
 * getView can restore them when a row is reused: Likert choices in selectedList, radio choices in
 * mapSelectedRadio, checked option ids in mapSelectedCheck and comments in mapComments. Likert and
 * radio answers also record the chosen option id in selectedOptionsIdList, which
 * getSelectedOptionsIdList returns. Check box and comment answers are instead written out through
 * PrefsUtil as they change.
 */
package com.sysabex.akademim.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sysabex.akademim.R;
import com.sysabex.akademim.models.SurveyFormQuestion;
import com.sysabex.akademim.models.SurveyQuestionOption;
import com.sysabex.akademim.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LvAnketAdapter extends ArrayAdapter<SurveyFormQuestion> {

    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Maps a question position to the index of its checked radio button.
     */
    private HashMap<Integer, Integer> mapSelectedRadio = new HashMap<>();
    /**
     * Maps a question position to the ids of every option currently checked for it.
     */
    private HashMap<Integer, ArrayList<Long>> mapSelectedCheck = new HashMap<>();
    /**
     * Maps a question position to its trimmed comment, or to null when the field was left empty.
     */
    private HashMap<Integer, String> mapComments = new HashMap<>();
    /**
     * One slot per question: -1 when no Likert icon is chosen, otherwise the icon index from 0 to
     * 5.
     */
    private List<Integer> selectedList;
    /**
     * One slot per question: 0L when nothing is chosen; filled only by Likert and single-choice
     * answers.
     */
    private List<Long> selectedOptionsIdList;

    /**
     * The adapter starts with no items, so questions must be added afterwards, and rows always
     * inflate item_anket_list rather than rowResourceId. listSize 3, for example, gives
     * selectedList [-1, -1, -1] and ids [0, 0, 0]; any position at or beyond listSize throws
     * IndexOutOfBoundsException when its slot is read or set.
     */
    public LvAnketAdapter(Context context, int rowResourceId, int listSize) {

        super(context, rowResourceId);

        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        selectedList = new ArrayList<>();
        selectedOptionsIdList = new ArrayList<>();

        for (int i = 0; i < listSize ; i++) {
            selectedList.add(-1);
            selectedOptionsIdList.add(0L);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // A new row gets its views looked up once and cached in its tag; a recycled row reuses the
        // cached holder.
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.item_anket_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.countText = (TextView) convertView.findViewById(R.id.text_list_item_count);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.text_list_item_title);
            viewHolder.likert_1 = (ImageView) convertView.findViewById(R.id.image_likert_1);
            viewHolder.likert_2 = (ImageView) convertView.findViewById(R.id.image_likert_2);
            viewHolder.likert_3 = (ImageView) convertView.findViewById(R.id.image_likert_3);
            viewHolder.likert_4 = (ImageView) convertView.findViewById(R.id.image_likert_4);
            viewHolder.likert_5 = (ImageView) convertView.findViewById(R.id.image_likert_5);
            viewHolder.likert_6 = (ImageView) convertView.findViewById(R.id.image_likert_6);
            viewHolder.likertLayout = (LinearLayout) convertView.findViewById(R.id.likertLayout);
            viewHolder.rgChoices = (RadioGroup) convertView.findViewById(R.id.rgChoices);
            viewHolder.multiChoiceLayout = (LinearLayout) convertView.findViewById(R.id.multiChoiceLayout);
            viewHolder.etComment = (EditText) convertView.findViewById(R.id.etComment);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
            
        }

        final SurveyFormQuestion surveyFormQuestion = getItem(position);

        viewHolder.countText.setText(String.format(Locale.getDefault(), "%d.", position + 1));
        String qText = surveyFormQuestion.getQuestion().getQuestionText();
        // Stripping the paragraph tags keeps Html.fromHtml from adding paragraph line breaks
        // around the title.
        qText = qText.replace("<p>","");
        qText = qText.replace("</p>","");
        viewHolder.titleText.setText(Html.fromHtml(qText)); //Bazı titlelarda html olduğu görülmekte

        // A type matching none of the four branches changes no visibility, so the row keeps
        // whatever sections its previous question showed.
        if (surveyFormQuestion.getQuestion().getType().equals("LIKERT")) {

            viewHolder.likertLayout.setVisibility(View.VISIBLE);
            viewHolder.rgChoices.setVisibility(View.GONE);
            viewHolder.multiChoiceLayout.setVisibility(View.GONE);
            viewHolder.etComment.setVisibility(View.GONE);
            // The icons show this question's stored choice, whatever the row showed before.
            viewHolder.likert_1.setImageResource(selectedList.get(position) == 0 ? R.drawable.ic_uygun_degil_secili : R.drawable.ic_uygun_degil);
            viewHolder.likert_2.setImageResource(selectedList.get(position) == 1 ? R.drawable.ic_kesinlikle_katilmiyorum_secili : R.drawable.ic_kesinlikle_katilmiyorum);
            viewHolder.likert_3.setImageResource(selectedList.get(position) == 2 ? R.drawable.ic_katilmiyorum_secili : R.drawable.ic_katilmiyorum);
            viewHolder.likert_4.setImageResource(selectedList.get(position) == 3 ? R.drawable.ic_kararsizim_secili : R.drawable.ic_kararsizim);
            viewHolder.likert_5.setImageResource(selectedList.get(position) == 4 ? R.drawable.ic_katiliyorum_secili : R.drawable.ic_katiliyorum);
            viewHolder.likert_6.setImageResource(selectedList.get(position) == 5 ? R.drawable.ic_kesinlikle_katiliyorum_secili : R.drawable.ic_kesinlikle_katiliyorum);

            // Listeners are attached again on every bind so they capture this bind's position
            // rather than the position the recycled row showed before.
            viewHolder.likert_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeImage(viewHolder.likert_1, R.drawable.ic_uygun_degil_secili, viewHolder, position, 0);
                }
            });

            viewHolder.likert_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeImage(viewHolder.likert_2, R.drawable.ic_kesinlikle_katilmiyorum_secili, viewHolder, position, 1);
                }
            });

            viewHolder.likert_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeImage(viewHolder.likert_3, R.drawable.ic_katilmiyorum_secili, viewHolder, position, 2);
                }
            });

            viewHolder.likert_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeImage(viewHolder.likert_4, R.drawable.ic_kararsizim_secili, viewHolder, position, 3);
                }
            });

            viewHolder.likert_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeImage(viewHolder.likert_5, R.drawable.ic_katiliyorum_secili, viewHolder, position, 4);
                }
            });

            viewHolder.likert_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeImage(viewHolder.likert_6, R.drawable.ic_kesinlikle_katiliyorum_secili, viewHolder, position, 5);
                }
            });

        } else if (surveyFormQuestion.getQuestion().getType().equals("SINGLE_OPTION_SELECTABLE_SURVEY")) {

            viewHolder.likertLayout.setVisibility(View.GONE);
            viewHolder.rgChoices.setVisibility(View.VISIBLE);
            viewHolder.multiChoiceLayout.setVisibility(View.GONE);
            viewHolder.etComment.setVisibility(View.GONE);
            // The recycled group may still hold another question's buttons, so the options are
            // rebuilt on every bind.
            viewHolder.rgChoices.removeAllViews();


            for (int i = 0; i < surveyFormQuestion.getQuestion().getQuestionOptions().size(); i++) {

                final SurveyQuestionOption surveyQuestionOption = surveyFormQuestion.getQuestion().getQuestionOptions().get(i);

                RadioButton radioButton = new RadioButton(mContext);
                radioButton.setText(surveyQuestionOption.getOptionText());
                radioButton.setTextColor(ContextCompat.getColor(mContext, R.color.blackish));
                radioButton.setPadding(0, 16, 0, 16);
                // Without a stored choice the new buttons stay unchecked; the stored Integer is
                // unboxed for the comparison with i.
                if (mapSelectedRadio.containsKey(position)) {
                    radioButton.setChecked(i == mapSelectedRadio.get(position));
                }
                radioButton.setTag(position);

                final int radioButtonPosition = i;

                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores both the button index, used to restore the row, and the option id
                        // that is handed to callers.
                        mapSelectedRadio.put(position, radioButtonPosition);
                        selectedOptionsIdList.set(position, surveyFormQuestion.getQuestion().getQuestionOptions().get(radioButtonPosition).getId());
                    }
                });
                
                viewHolder.rgChoices.addView(radioButton);

            }

        } else if (surveyFormQuestion.getQuestion().getType().equals("FORM_MULTI_OPTION_SELECTABLE_SURVEY")) {

            viewHolder.multiChoiceLayout.setVisibility(View.VISIBLE);
            viewHolder.rgChoices.setVisibility(View.GONE);
            viewHolder.likertLayout.setVisibility(View.GONE);
            viewHolder.etComment.setVisibility(View.GONE);
            // Old check boxes are removed before the options are rebuilt, as with the radio group.
            viewHolder.multiChoiceLayout.removeAllViews();

            for (int i = 0; i < surveyFormQuestion.getQuestion().getQuestionOptions().size(); i++) {

                final SurveyQuestionOption surveyQuestionOption = surveyFormQuestion.getQuestion().getQuestionOptions().get(i);

                CheckBox checkBox = new CheckBox(mContext);
                checkBox.setText(surveyQuestionOption.getOptionText());
                checkBox.setTextColor(ContextCompat.getColor(mContext, R.color.blackish));
                checkBox.setPadding(0, 16, 0, 16);
                // The stored selections restore the check before the listener is set.
                checkBox.setChecked(mapSelectedCheck.containsKey(position) && mapSelectedCheck.get(position).contains(surveyQuestionOption.getId()));

                final int checkBoxPosition = i;

                // Because the listener is attached after setChecked, restoring the stored state
                // does not trigger a write.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                        // A fresh copy of the stored list is edited and then put back. Since
                        // selected is a Long, remove deletes that id rather than an index: {2:
                        // [10, 11]} becomes {2: [10]} when option 11 is unchecked.
                        ArrayList<Long> selections = new ArrayList<>();

                        if (mapSelectedCheck.containsKey(position))
                            selections.addAll(mapSelectedCheck.get(position));

                        Long selected = surveyFormQuestion.getQuestion().getQuestionOptions().get(checkBoxPosition).getId();

                        if (isChecked) {

                            selections.add(selected);
                            mapSelectedCheck.put(position, selections);

                        } else {

                            selections.remove(selected);
                            mapSelectedCheck.put(position, selections);

                        }

                        // The whole map is written on every check change.
                        PrefsUtil.writeMultiSelections(mContext, mapSelectedCheck);
                        
                    }
                });

                viewHolder.multiChoiceLayout.addView(checkBox);

            }

        } else if (surveyFormQuestion.getQuestion().getType().equals("OPEN_ENDED_QUESTION")) {

            viewHolder.etComment.setVisibility(View.VISIBLE);
            viewHolder.multiChoiceLayout.setVisibility(View.GONE);
            viewHolder.rgChoices.setVisibility(View.GONE);
            viewHolder.likertLayout.setVisibility(View.GONE);
            // The field shows this question's stored comment, not the text of the row's last question.
            viewHolder.etComment.setText(mapComments.get(position));

            // The comment is saved only when the field loses focus. TextUtils.isEmpty checks the
            // untrimmed text, so "  ok " is stored as "ok", "   " is stored as "", and an empty
            // field stores null.
            viewHolder.etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    if (!hasFocus) {

                        if (!TextUtils.isEmpty(viewHolder.etComment.getText())) {
                            mapComments.put(position, viewHolder.etComment.getText().toString().trim());
                            
                        }  else {
                            mapComments.put(position, null);
                        }

                        PrefsUtil.writeComments(mContext, mapComments);
                        
                    }
                    
                }
            });

            // While the field has focus, the list is told not to intercept touches so the field
            // can scroll its own text; an ACTION_SCROLL event lifts that and is consumed.
            // Returning false otherwise lets the EditText handle the touch as usual.
            viewHolder.etComment.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (viewHolder.etComment.hasFocus()) {

                        v.getParent().requestDisallowInterceptTouchEvent(true);

                        switch (event.getAction() & MotionEvent.ACTION_MASK) {

                            case MotionEvent.ACTION_SCROLL:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return true;

                        }
                    }
                    return false;
                }
            });

        }


        return convertView;
    }

    /**
     * All six icons are reset first, then the choice is toggled. Tapping the stored index clears
     * it, so selectedList 2 plus a tap on likert_3 gives -1 and id 0L. Tapping another index
     * selects it, with its icon, id and a toast of the option text, but only when the question has
     * more than index options; otherwise the stored choice and id are left unchanged.
     */
    private void changeImage(ImageView item, int image, ViewHolder viewHolder, int position, int index) {

        viewHolder.likert_1.setImageResource(R.drawable.ic_uygun_degil);
        viewHolder.likert_2.setImageResource(R.drawable.ic_kesinlikle_katilmiyorum);
        viewHolder.likert_3.setImageResource(R.drawable.ic_katilmiyorum);
        viewHolder.likert_4.setImageResource(R.drawable.ic_kararsizim);
        viewHolder.likert_5.setImageResource(R.drawable.ic_katiliyorum);
        viewHolder.likert_6.setImageResource(R.drawable.ic_kesinlikle_katiliyorum);

        if (selectedList.get(position) != index) {
            if (getItem(position).getQuestion().getQuestionOptions().size() > index) {
                selectedList.set(position, index);
                selectedOptionsIdList.set(position,getItem(position).getQuestion().getQuestionOptions().get(index).getId());

                item.setImageResource(image);
                Toast.makeText(mContext, getItem(position).getQuestion().getQuestionOptions().get(index).getOptionText(), Toast.LENGTH_SHORT).show();
            }
        } else {
            selectedList.set(position, -1);
            selectedOptionsIdList.set(position, 0L);
        }


    }

    /**
     * Caches one row's views so getView does not look them up again on every bind.
     */
    static class ViewHolder {
        TextView countText;
        TextView titleText;
        ImageView likert_1;
        ImageView likert_2;
        ImageView likert_3;
        ImageView likert_4;
        ImageView likert_5;
        ImageView likert_6;
        LinearLayout likertLayout;
        LinearLayout multiChoiceLayout;
        RadioGroup rgChoices;
        EditText etComment;
    }

    /**
     * Returns the adapter's own list, with one id per position and 0L for unanswered, check box
     * and comment questions.
     */
    public List<Long> getSelectedOptionsIdList() {
        return selectedOptionsIdList;
    }
}
