/*
 * Binds Page items into list rows and turns a tap on a row into the matching next screen. getView
 * reuses rows through a ViewHolder and loads a sized thumbnail with Picasso. It then sets or
 * resets most of the views it touches, so a recycled row does not show an earlier item's state.
 * The frontPage and bilgiBankasi flags, fixed at construction, choose between an end-date line and
 * a program-info line, and a status ribbon takes its text and colours from page-manager strings.
 * Each bind installs a click listener that captures the row's Page and shows a dialog, opens the
 * program screen, or fetches the course and opens the survey or course screen.
 */
package com.sysabex.akademim.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.sysabex.akademim.AnketActivity;
import com.sysabex.akademim.EgitimDetayActivity;
import com.sysabex.akademim.MainActivity;
import com.sysabex.akademim.ProgramDetayActivity;
import com.sysabex.akademim.R;
import com.sysabex.akademim.enums.CourseType;
import com.sysabex.akademim.enums.EntityType;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.gson.EgitimOnlyResponseDeserializer;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.EgitimOnlyResponse;
import com.sysabex.akademim.models.Page;
import com.sysabex.akademim.util.Fonts;
import com.sysabex.akademim.util.SysabexDialog;
import com.sysabex.akademim.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows come from the ArrayAdapter's own item storage through getItem. The trackList given to the
 * constructor is not passed to super; it is kept separately and is only touched at the end of
 * getView.
 */
public class LvPageListAdapter extends ArrayAdapter<Page> {

    private final LayoutInflater mLayoutInflater;
    private final int imageWidth;
    private final int imageHeight;

    private ArrayList<Page> trackList;
    private final Activity activity;
    private boolean frontPage;
    private boolean bilgiBankasi;


    /**
     * The two booleans are checked in order in getView, so when both are true only the frontPage
     * layout is used.
     */
    public LvPageListAdapter(Context context, Activity activity, ArrayList<Page> trackList, boolean frontPage, boolean bilgiBankasi) {
        super(context, R.layout.item_list);
        this.mLayoutInflater = LayoutInflater.from(context);
        // Converts 60x40 dp into device pixels for the image query string. For example, at a
        // display density of 2.0 this gives 120 and 80, and the int cast truncates any fraction.
        this.imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
        this.imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        this.activity = activity;
        this.frontPage = frontPage;
        this.bilgiBankasi = bilgiBankasi;
        setTrackList(trackList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            // attachToRoot is false because the ListView attaches the returned row itself; parent
            // is passed only so the layout params resolve.
            convertView = mLayoutInflater.inflate(R.layout.item_list, parent, false);
            // Creates a ViewHolder and store references to the children views
            holder = new ViewHolder();
            holder.imgContentListThumbnail = (ImageView) convertView.findViewById(R.id.image_content_list_thumbnail);
            holder.imgContentListRibbon = (ImageView) convertView.findViewById(R.id.image_content_list_ribbon);
            holder.txtContentListTitle = (TextView) convertView.findViewById(R.id.text_content_list_title);
            holder.imgContentListDetail = (ImageView) convertView.findViewById(R.id.image_content_list_detail);
            holder.imgSandWatch = (ImageView) convertView.findViewById(R.id.image_sandwatch);
            holder.imgContentListTime = (ImageView) convertView.findViewById(R.id.imgContentListTime);
            holder.ribbonCourseStatus = (TextView) convertView.findViewById(R.id.ribbonCourseStatus);
            holder.linearEndDate = (LinearLayout) convertView.findViewById(R.id.linear_endDate);
            holder.txtContentListEndDate = (TextView) convertView.findViewById(R.id.text_content_list_endDate);
            holder.linearProgramInfo = (LinearLayout) convertView.findViewById(R.id.linear_programInfo);
            holder.imgContentListProgramCount = (ImageView) convertView.findViewById(R.id.img_content_list_program_count);
            holder.txtContentListProgramCount = (TextView) convertView.findViewById(R.id.text_content_list_program_count);
            holder.txtContentListTime = (TextView) convertView.findViewById(R.id.text_content_list_program_time);
            holder.txtContentListIzlenme = (TextView) convertView.findViewById(R.id.text_content_list_program_izlenme);

            // Typefaces are set only when a row is inflated, since a reused row keeps the fonts it
            // already has.
            Fonts.setTypeface("BOLD", holder.txtContentListTitle, getContext());
            Fonts.setTypeface("REGULAR", holder.txtContentListProgramCount, getContext());
            Fonts.setTypeface("REGULAR", holder.txtContentListTime, getContext());
            Fonts.setTypeface("REGULAR", holder.txtContentListIzlenme, getContext());

            // Bind the data efficiently with the holder
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the child views
            holder = (ViewHolder) convertView.getTag();
        }

        // Held in a final local so the click listener created below captures this row's item, not
        // whatever the position later shows.
        final Page page = getItem(position);

        if (page.getPageThumbnailImage() != null) {
            // The image URL is prefixed with "http:" and given the pixel size as query parameters;
            // at density 2.0 the suffix is "?width=120&height=80".
            String fullImageUrl = "http:" + getItem(position).getPageThumbnailImage().getUrl() +
                    "?width=" + imageWidth + "&height=" + imageHeight;
            Picasso.with(getContext()).load(fullImageUrl).into(holder.imgContentListThumbnail);
            holder.imgContentListThumbnail.setVisibility(View.VISIBLE);

            // The ribbon is only shown when a thumbnail exists. SURVEY and IN_CLASS get their own
            // drawable; every other course type hides it.
            if (page.getCourseType() == CourseType.SURVEY) {
                holder.imgContentListRibbon.setVisibility(View.VISIBLE);
                holder.imgContentListRibbon.setImageResource(R.drawable.ic_ribbon_anket);
            } else if (page.getCourseType() == CourseType.IN_CLASS) {
                holder.imgContentListRibbon.setVisibility(View.VISIBLE);
                holder.imgContentListRibbon.setImageResource(R.drawable.ic_ribbon_sinifici);
            } else {
                holder.imgContentListRibbon.setVisibility(View.GONE);
            }

        } else {
            // INVISIBLE rather than GONE keeps the thumbnail's space in the row, so the title
            // stays aligned with rows that have an image.
            holder.imgContentListThumbnail.setVisibility(View.INVISIBLE);
            holder.imgContentListRibbon.setVisibility(View.GONE);
        }


        holder.txtContentListTitle.setText(page.getTitle());
        if (page.isPostDated()) {
            // Post-dated items get a white colour filter with alpha 0x80 over the thumbnail and
            // show imgSandWatch. The else branch clears both so a recycled row drops them.
            holder.imgContentListThumbnail.setColorFilter(Color.parseColor("#80FFFFFF"));
            holder.imgSandWatch.setVisibility(View.VISIBLE);
        } else {
            holder.imgContentListThumbnail.clearColorFilter();
            holder.imgSandWatch.setVisibility(View.GONE);
        }


        // If neither flag is set, this whole block is skipped and both sections keep the
        // visibility they already had from the layout or an earlier bind.
        if (frontPage) {
            holder.linearEndDate.setVisibility(View.VISIBLE);
            holder.linearProgramInfo.setVisibility(View.GONE);

            // With a date, the text is the label resource and the formatted date joined by a
            // space. Without one, the section turns INVISIBLE so its space is kept.
            if (page.getPageEndDateFormatted() != null) {

                holder.txtContentListEndDate.setText(String.format("%s %s",
                        activity.getString(R.string.sonkatilimtarihi),
                        page.getPageEndDateFormatted()));

            } else {
                holder.linearEndDate.setVisibility(View.INVISIBLE);
            }

            // With no attendee id, this overrides the two visibility choices above: the end-date
            // section is hidden and the program-info section takes its place.
            if (page.getAttendeeId() == null) {
                holder.linearEndDate.setVisibility(View.GONE);
                holder.linearProgramInfo.setVisibility(View.VISIBLE);
                holder.txtContentListIzlenme.setText(String.format(Locale.getDefault(), "%d", page.getViews()));
                // Duration is hidden only for PDF courses; every other type shows it. The text is
                // set either way.
                if (page.getCourseType() == CourseType.PDF) {
                    holder.txtContentListTime.setVisibility(View.GONE);
                    holder.imgContentListTime.setVisibility(View.GONE);
                } else {
                    holder.txtContentListTime.setVisibility(View.VISIBLE);
                    holder.imgContentListTime.setVisibility(View.VISIBLE);
                }
                holder.txtContentListTime.setText(page.getDurationFormatted());

                // For a PROGRAM the count is the number of course ids, written before the bolum
                // resource; 3 ids gives "3" followed by that text. COURSE shows the fixed
                // bir_bolum text, and any other content type leaves the count views as they were.
                if (page.getContentType().equals(EntityType.PROGRAM)) {
                    holder.txtContentListProgramCount.setText(String.format(Locale.getDefault(), "%d" + getContext().getString(R.string.bolum),
                            page.getCourseIdList().size()));
                    holder.imgContentListProgramCount.setVisibility(View.VISIBLE);
                    holder.txtContentListProgramCount.setVisibility(View.VISIBLE);
                } else if (page.getContentType().equals(EntityType.COURSE)) {
                    holder.txtContentListProgramCount.setText(getContext().getString(R.string.bir_bolum));
                    holder.imgContentListProgramCount.setVisibility(View.VISIBLE);
                    holder.txtContentListProgramCount.setVisibility(View.VISIBLE);
                }
            }

        } else if (bilgiBankasi) {
            // The bilgiBankasi layout always shows program info, whether or not the item has an
            // attendee id.
            holder.linearEndDate.setVisibility(View.GONE);
            holder.linearProgramInfo.setVisibility(View.VISIBLE);
            holder.txtContentListIzlenme.setText(String.format(Locale.getDefault(), "%d", page.getViews()));
            if (page.getCourseType() == CourseType.PDF) {
                holder.txtContentListTime.setVisibility(View.GONE);
                holder.imgContentListTime.setVisibility(View.GONE);
            } else {
                holder.txtContentListTime.setVisibility(View.VISIBLE);
                holder.imgContentListTime.setVisibility(View.VISIBLE);
            }
            holder.txtContentListTime.setText(page.getDurationFormatted());

            if (page.getContentType().equals(EntityType.PROGRAM)) {
                holder.txtContentListProgramCount.setText(String.format(Locale.getDefault(), "%d" + getContext().getString(R.string.bolum),
                        page.getCourseIdList().size()));
                holder.imgContentListProgramCount.setVisibility(View.VISIBLE);
                holder.txtContentListProgramCount.setVisibility(View.VISIBLE);
            } else if (page.getContentType().equals(EntityType.COURSE)) {
                holder.txtContentListProgramCount.setText(getContext().getString(R.string.bir_bolum));
                holder.imgContentListProgramCount.setVisibility(View.VISIBLE);
                holder.txtContentListProgramCount.setVisibility(View.VISIBLE);
            }

        }

        // ribbon course status; a reused row starts without the one it showed before
        holder.ribbonCourseStatus.setText(null);
        // Both text and background are cleared first, so a row whose status is null, unknown or
        // has unusable colours shows an empty ribbon.
        holder.ribbonCourseStatus.setBackground(null);
        if (page.getCompleteStatus() != null) {
            String courseStatus = null;
            String ribbonColor = null;
            String textColor = null;

            // An unlisted status leaves all three strings null. TextUtils.isEmpty(null) is true,
            // so the check below fails before isValidColour is reached.
            switch (page.getCompleteStatus()) {
                case "NOT_STARTED":
                    ribbonColor = Utils.getPageManagerString("native.whitelabel.ribbon.new.color");
                    courseStatus = Utils.getPageManagerString("native.whitelabel.ribbon.new.text");
                    textColor = Utils.getPageManagerString("native.whitelabel.ribbon.new.text.color");
                    break;
                case "NOT_COMPLETED":
                    ribbonColor = Utils.getPageManagerString("native.whitelabel.ribbon.notCompleted.color");
                    courseStatus = Utils.getPageManagerString("native.whitelabel.ribbon.notCompleted.text");
                    textColor = Utils.getPageManagerString("native.whitelabel.ribbon.notCompleted.text.color");

                    break;
                case "COMPLETED":
                    ribbonColor = Utils.getPageManagerString("native.whitelabel.ribbon.completed.color");
                    courseStatus = Utils.getPageManagerString("native.whitelabel.ribbon.completed.text");
                    textColor = Utils.getPageManagerString("native.whitelabel.ribbon.completed.text.color");

                    break;
                case "OUT_OF_DATE":
                    ribbonColor = Utils.getPageManagerString("native.whitelabel.ribbon.outOfDate.color");
                    courseStatus = Utils.getPageManagerString("native.whitelabel.ribbon.outOfDate.text");
                    textColor = Utils.getPageManagerString("native.whitelabel.ribbon.outOfDate.text.color");

                    break;
            }

            // Colours are parsed only after the format check. For example, "#1A2B3C" (length 7)
            // and "#801A2B3C" (length 9) pass, while a value without a leading '#' is skipped.
            if (!TextUtils.isEmpty(courseStatus) && isValidColour(ribbonColor) && isValidColour(textColor)) {
                holder.ribbonCourseStatus.setBackgroundColor(Color.parseColor(ribbonColor));
                holder.ribbonCourseStatus.setTextColor(Color.parseColor(textColor));
                holder.ribbonCourseStatus.setText(courseStatus);
            }
        }

        // A new listener is set on every bind and replaces the one from the row's previous item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order: a channel list without "NATIVE" shows an info
                // dialog, then OUT_OF_DATE shows a warning, then a post-dated item shows its start
                // date. Only items that pass all three are opened.
                if (!page.getChannelTypes().contains("NATIVE")) {
                    SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.BILGI);
                    sysabexDialog.setMessage(Utils.getPageManagerString("native.channeltypenotnative.message"));
                    sysabexDialog.show();
                } else {

                    // out-of-date check comes before the post-dated check
                    if (page.getCompleteStatus() != null && page.getCompleteStatus().equals("OUT_OF_DATE")) {
                        SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.UYARI);
                        sysabexDialog.setMessage(Utils.getPageManagerString("native.outofdate.message"));
                        sysabexDialog.show();

                    } else {

                        // IN_CLASS items are opened even when post-dated. For other post-dated
                        // items, the message starts with the formatted planned start date.
                        if (page.isPostDated() && !(page.getCourseType() == CourseType.IN_CLASS)) {
                            SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.BILGI);
                            sysabexDialog.setMessage(page.getPlannedTrainingStartDateAndTimeFormatted() + " " + Utils.getPageManagerString("native.postdated.message"));
                            sysabexDialog.show();
                        } else {
                            // eğer content type PROGRAM ise..
                            if (page.getContentType().equals(EntityType.PROGRAM)) {

                                // A program opens directly with its id and the attendee id, which
                                // may be null. The course path below sends isFromLogin as false
                                // instead.
                                Intent intent = new Intent(activity, ProgramDetayActivity.class);
                                intent.putExtra("isFromLogin", true);
                                intent.putExtra("ATTENDEE_ID", page.getAttendeeId());
                                intent.putExtra("programSummaryId", page.getId());
                                activity.startActivity(intent);
                                activity.overridePendingTransition(0, 0);

                            } else if (page.getContentType().equals(EntityType.COURSE)) {
                                // For example, course 42 with attendee 7 gives
                                // "...?courseId=42&courseAttendeeId=7". The attendee parameter is
                                // added only when an id exists.
                                String wsUrl = activity.getString(R.string.ws_egitim_only) + "?courseId=" + page.getId();

                                if (page.getAttendeeId() != null) {
                                    wsUrl += "&courseAttendeeId=" + page.getAttendeeId();
                                }

                                new NetworkManager(activity)
                                        .call(wsUrl, true, new NetworkListener() {
                                            @Override
                                            public void OnResponse(String response) {

                                                // The custom deserializer is registered for
                                                // EgitimOnlyResponse, so gson.fromJson builds it
                                                // through that adapter instead of by default
                                                // reflection.
                                                GsonBuilder gsonBuilder = new GsonBuilder();
                                                gsonBuilder.registerTypeAdapter(EgitimOnlyResponse.class, new EgitimOnlyResponseDeserializer());
                                                Gson gson = gsonBuilder.create();

                                                EgitimOnlyResponse egitimOnlyResponse = gson.fromJson(response, EgitimOnlyResponse.class);
                                                // The course id passed on is read from the
                                                // response's current course, not from page.getId().
                                                Long courseId = egitimOnlyResponse.getData().getCurrentCourse().getId();

                                                if (page.getCourseType().equals(CourseType.SURVEY)) {

                                                    Intent intent = new Intent(activity, AnketActivity.class);
                                                    intent.putExtra("isFromLogin", false);
                                                    intent.putExtra("isFromPushNotification", false);
                                                    intent.putExtra("EGITIM_ONLY_OBJECT", egitimOnlyResponse.getData());
                                                    intent.putExtra("ATTENDEE_ID", page.getAttendeeId());
                                                    intent.putExtra("courseId", courseId);
                                                    // Surveys start for a result with
                                                    // MainActivity.IS_FROM_SURVEY as the request code,
                                                    // so the outcome returns to the hosting activity's
                                                    // result callback. Other course types start without
                                                    // a result.
                                                    activity.startActivityForResult(intent, MainActivity.IS_FROM_SURVEY);
                                                    activity.overridePendingTransition(0, 0);

                                                } else {

                                                    Intent intent = new Intent(activity, EgitimDetayActivity.class);
                                                    intent.putExtra("isFromLogin", false);
                                                    intent.putExtra("isFromPushNotification", false);
                                                    intent.putExtra("EGITIM_ONLY_OBJECT", egitimOnlyResponse.getData());
                                                    intent.putExtra("ATTENDEE_ID", page.getAttendeeId());
                                                    intent.putExtra("courseId", courseId);
                                                    activity.startActivity(intent);
                                                    activity.overridePendingTransition(0, 0);

                                                }


                                            }

                                            @Override
                                            public void OnFail(Exception e) {

                                            }


                                        }, activity.getString(R.string.error_getegitimonlytask));
                            }
                        }
                    }


                }


            }
        });

        // The detail image is always made visible, whatever the item.
        holder.imgContentListDetail.setVisibility(View.VISIBLE);
        // reset the checked state of this row's item
        if (trackList != null && trackList.size() > position) {
            // Clears the checked flag of the trackList element at the same position as this row.
            // The size guard skips positions beyond that list.
            trackList.get(position).setChecked(false);
        }

        return convertView;
    }

    /**
     * Accepts only strings that start with '#' and are 7 or 9 characters long, the lengths of
     * #RRGGBB and #AARRGGBB. The characters after '#' are not inspected.
     */
    private boolean isValidColour(String colour) {
        if ((colour.startsWith("#") && (colour.length() == 7 || colour.length() == 9))) {
            return true;
        } else {
            return false;
        }
    }

    private void setTrackList(ArrayList<Page> trackList) {
        this.trackList = trackList;
    }

    /**
     * Built once per inflated row and stored as its tag, so reused rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        ImageView imgContentListThumbnail;
        ImageView imgContentListRibbon;
        TextView txtContentListTitle;
        ImageView imgContentListDetail;
        ImageView imgSandWatch;
        TextView ribbonCourseStatus;

        /**
         * End-date section, used only by the frontPage layout.
         */
        LinearLayout linearEndDate;
        TextView txtContentListEndDate;

        /**
         * Program-info section, holding the count, duration and view-count views.
         */
        LinearLayout linearProgramInfo;
        ImageView imgContentListProgramCount;
        TextView txtContentListProgramCount;
        ImageView imgContentListTime;
        TextView txtContentListTime;
        TextView txtContentListIzlenme;
    }
}
