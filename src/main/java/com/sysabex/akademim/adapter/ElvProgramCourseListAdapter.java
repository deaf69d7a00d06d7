/*
 * Shows a program's contents as an expandable list and reacts when one is tapped. Each group is
 * one program set entry: an entry with an id is a set whose children are course ids, and an entry
 * without one is a single course shown as a leaf row. Group and child rows both use one row
 * layout, filled by fillListItem, which reads access, completion and lock flags from the hosting
 * ProgramDetayActivity and writes its completed flag. The static onContentClick either warns,
 * starts a quiz through the play logic and a chain of network calls, or loads another course with
 * selectCourse and restarts the detail activity. The two static attendee id fields carry ids
 * between these asynchronous callbacks.
 */
package com.sysabex.akademim.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.sysabex.akademim.App;
import com.sysabex.akademim.ProgramDetayActivity;
import com.sysabex.akademim.R;
import com.sysabex.akademim.enums.CourseType;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.gson.EgitimOnlyResponseDeserializer;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.CourseId;
import com.sysabex.akademim.models.CourseStatus;
import com.sysabex.akademim.models.EgitimOnlyResponse;
import com.sysabex.akademim.models.ExaminationForm;
import com.sysabex.akademim.models.Intro;
import com.sysabex.akademim.models.NativeProgramSet;
import com.sysabex.akademim.models.ProgramOnly;
import com.sysabex.akademim.models.ProgramStatus;
import com.sysabex.akademim.models.QuizAnswers;
import com.sysabex.akademim.models.StartQuizByAttendeeIdResponse;
import com.sysabex.akademim.models.StartQuizResponse;
import com.sysabex.akademim.models.ValueHolder;
import com.sysabex.akademim.util.ALog;
import com.sysabex.akademim.util.Fonts;
import com.sysabex.akademim.util.NewPlayVideoUtil;
import com.sysabex.akademim.util.Quiz;
import com.sysabex.akademim.util.TaskUtil;
import com.sysabex.akademim.util.SysabexDialog;
import com.sysabex.akademim.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Program detayındaki içerik listesi adapter'ı.
 */
public class ElvProgramCourseListAdapter extends BaseExpandableListAdapter {

    /**
     * Cast to ProgramDetayActivity wherever flags, the selected course or player controls are
     * read, so the adapter only works when hosted by that activity.
     */
    private final Activity activity;

    /**
     * Holds the set list, the course list, the course id list with public flags and the course
     * status map; every view method reads it on each call, so replacing it through setProgramOnly
     * changes what the next rebind shows.
     */
    private ProgramOnly programOnly;
    /**
     * A non-null intro dims every course row to half alpha, because the full-alpha test in both
     * view methods also requires intro to be null.
     */
    private Intro intro;

    /**
     * Class-wide and shared by every adapter instance and every click. Only the quiz path's
     * playVideo callback writes it, from the course status list; the Quiz constructor and the
     * intent built in selectCourse read it.
     */
    private static Long attendeeId = 0L;
    /**
     * Class-wide; set to null at the start of each logged-in quiz start, then filled by whichever
     * start-quiz response arrives. For a guest it is copied from attendeeId.
     */
    private static Long trainingAttendeeId;

    /**
     * Only read and written through its getter and setter; null means that no group is recorded.
     */
    private Integer expandedGroup = null;

    public ElvProgramCourseListAdapter(Activity context, ProgramOnly programOnly, Intro intro) {
        this.activity = context;
        this.programOnly = programOnly;
        this.intro = intro;
    }

    @Override
    public int getGroupCount() {
        // One group per program set entry, whether that entry is a set header or a single course.
        return programOnly.getProgramSummary().getProgramSetList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A single-course entry has no children, so it can never expand; a set has one child per
        // course id in its list, duplicates included.
        NativeProgramSet nativeProgramSet = programOnly.getProgramSummary().getProgramSetList().get(groupPosition);
        if (nativeProgramSet.getId() == null) {
            // groupId == null ise, bu tek bir içerik. Alt elemanı yok.
            return 0;
        }
        // groupId != null ise, bu bir set. Alt elemanları dolması lazım.
        return nativeProgramSet.getCourseIdList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return programOnly.getProgramSummary().getProgramSetList().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are course ids of type Long, which getChildView casts back; the null for a
        // single-course entry is never reached, since such groups report zero children.
        NativeProgramSet nativeProgramSet = programOnly.getProgramSummary().getProgramSetList().get(groupPosition);

        if (nativeProgramSet.getId() == null) {
            // groupId == null ise, bu tek bir içerik. Alt elemanı yok.
            return null;
        }
        // groupId != null ise, setin ilgili içeriğinin id'si döner.
        return nativeProgramSet.getCourseIdList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they shift whenever the set list is replaced or reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because the ids above are positional and do not follow an item when the list
        // changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView;

        RelativeLayout rlContentListRoot;
        RelativeLayout rlThumbnail;
        ImageView imgPreview, imgContentListThumbnail, imgContentListDetail, imgContentListRibbon, imgKilitIcon;
        TextView txtContentListTitle, txtContentListDescription;

        // Kutuları al
        if (convertView == null) {
            // A new row is inflated only when the list offers no recycled view; the ViewHolder
            // stored in the tag spares the nine findViewById lookups on each later rebind.
            LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with attachToRoot false lets the list attach the row itself while the
            // parent's layout params still apply.
            groupView = inflator.inflate(R.layout.item_of_program, parent, false);

            // Kutuları hazırla
            imgContentListThumbnail = groupView.findViewById(R.id.image_content_list_thumbnail);
            imgContentListRibbon = groupView.findViewById(R.id.image_content_list_ribbon);
            imgKilitIcon = groupView.findViewById(R.id.image_kilit_icon);
            txtContentListTitle = groupView.findViewById(R.id.text_content_list_title);
            // The bold typeface is set only at inflation; a recycled row keeps it because the
            // holder refers to the same TextView.
            Fonts.setTypeface("BOLD", txtContentListTitle, activity.getBaseContext());
            txtContentListDescription = groupView.findViewById(R.id.text_content_list_description);
            imgContentListDetail = groupView.findViewById(R.id.image_content_list_detail);
            rlThumbnail = groupView.findViewById(R.id.relative_thumbnail);
            imgPreview = groupView.findViewById(R.id.image_onizleme);
            rlContentListRoot = groupView.findViewById(R.id.relative_content_list_root);

            // Viewholder oluştur ve view'ın Tag'ine kaydet.
            ViewHolder holder = new ViewHolder(imgContentListThumbnail, imgContentListRibbon, imgKilitIcon, txtContentListTitle, txtContentListDescription, imgContentListDetail, rlThumbnail, imgPreview, rlContentListRoot);
            groupView.setTag(holder);
        } else {
            // Kutuları al
            // Convertview'ın Tag'inden viewholder'ı al.
            groupView = convertView;
            // Assumes any convertView was made by this adapter, since only those rows carry a
            // ViewHolder tag.
            ViewHolder holder = (ViewHolder) groupView.getTag();
            imgContentListThumbnail = holder.imgContentListThumbnail;
            imgContentListRibbon = holder.imgContentListRibbon;
            imgKilitIcon = holder.imgKilitIcon;
            txtContentListTitle = holder.txtContentListTitle;
            txtContentListDescription = holder.txtContentListDescription;
            imgContentListDetail = holder.imgContentListDetail;
            rlThumbnail = holder.rlThumbnail;
            imgPreview = holder.imgPreview;
            rlContentListRoot = holder.rlContentListRoot;
        }

        // For a single-course entry the first id in its course id list is that course, so it is
        // looked up in the program's course list; the list must hold at least one id or get(0)
        // throws.
        NativeProgramSet nativeProgramSet = (NativeProgramSet) getGroup(groupPosition);
        Course toBeColored = null;
        for (Course course : programOnly.getProgramSummary().getCourseList()) {
            if (course.getId().equals(nativeProgramSet.getCourseIdList().get(0))) {
                toBeColored = course;
                break;
            }
        }

        // Groups get a light gray background, while child rows are set to white in getChildView,
        // which sets set contents apart from top-level rows.
        groupView.setBackgroundColor(Color.parseColor("#F6F6F6"));

        // Each branch resets every view it depends on, because a recycled row may last have shown
        // the other kind of entry.
        if (nativeProgramSet.getId() != null) {
            // groupId != null ise, bu bir set başlığı. İçerik sayıları gösterilir.

            // Thumbnail gizle
            rlThumbnail.setVisibility(View.GONE);
            // The ribbon is hidden here, but neither the course branch nor fillListItem shows it
            // again.
            imgContentListThumbnail.setVisibility(View.GONE);
            imgContentListRibbon.setVisibility(View.GONE);
            imgKilitIcon.setVisibility(View.GONE);

            // Description göster.
            String desc = getGroupDetailContentNumbers(nativeProgramSet, programOnly.getProgramSummary().getCourseList());
            // For example two videos and one quiz in the set give "2 Eğitim, 1 Test".
            txtContentListDescription.setText(desc);

            // Grubun açık/kapalı durumuna göre ikonu ayarla.
            if (isExpanded) {
                // An expanded set shows the close icon and a collapsed one the open icon,
                // following the isExpanded value the list passes in.
                imgContentListDetail.setImageResource(R.drawable.ic_accordion_close);
            } else {
                imgContentListDetail.setImageResource(R.drawable.ic_accordion_open);
            }

            txtContentListTitle.setText(nativeProgramSet.getName());
            txtContentListTitle.setVisibility(View.VISIBLE);

            // Set headers are always opaque; the reset is needed because a recycled course row may
            // still have 0.5 alpha.
            rlContentListRoot.setAlpha(1);

        } else {
            // Thumbnail views are made visible again since a recycled set header row had them
            // hidden.
            rlThumbnail.setVisibility(View.VISIBLE);
            imgContentListThumbnail.setVisibility(View.VISIBLE);

            txtContentListDescription.setVisibility(View.VISIBLE);
            // Course rows swap the accordion icon for this drawable in the detail slot.
            imgContentListDetail.setImageResource(R.drawable.btn_ic_top_search_filter);

            if (toBeColored != null) {
                // fillListItem returns the row it was given, so this assignment leaves groupView
                // unchanged.
                groupView = fillListItem(toBeColored, imgContentListThumbnail, imgContentListRibbon, imgKilitIcon, txtContentListTitle, txtContentListDescription, imgPreview, groupView);

                // The course the activity is currently showing; it must be non-null or the log
                // line and comparison below throw.
                Course selected = ((ProgramDetayActivity) activity).course;
                Log.d("GROUP", "Selected: " + selected.getTitle() + " " + selected.getId() + ", ToBePut: " + toBeColored.getTitle() + " " + toBeColored.getId() + ", Intro: " + (intro == null));

                // Only the row of the course already open in the activity, with no intro showing,
                // is drawn at full alpha; every other course row is half transparent.
                if (toBeColored.getId().equals(selected.getId()) && intro == null) {
                    Log.d("GROUP", "Making 1.0f");
                    rlContentListRoot.setAlpha(1);
                } else {
                    Log.d("GROUP", "Making 0.5f");
                    rlContentListRoot.setAlpha(0.5f);
                }
            } else {
                // A single-course entry whose id is missing from the course list keeps its
                // recycled texts and images, at full alpha.
                ALog.d("GROUP", "Making group " + groupPosition + " as 1.0f");
                rlContentListRoot.setAlpha(1);
            }
        }
        return groupView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View childView;
        RelativeLayout rlContentListRoot;
        RelativeLayout rlThumbnail;
        ImageView imgPreview, imgContentListThumbnail, imgContentListDetail, imgContentListRibbon, imgKilitIcon;
        TextView txtContentListTitle, txtContentListDescription;

        // Kutuları al
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            childView = inflator.inflate(R.layout.item_of_program, parent, false);

            // Kutuları hazırla
            imgContentListThumbnail = childView.findViewById(R.id.image_content_list_thumbnail);
            imgContentListRibbon = childView.findViewById(R.id.image_content_list_ribbon);
            imgKilitIcon = childView.findViewById(R.id.image_kilit_icon);
            txtContentListTitle = childView.findViewById(R.id.text_content_list_title);
            Fonts.setTypeface("BOLD", txtContentListTitle, activity.getBaseContext());
            txtContentListDescription = childView.findViewById(R.id.text_content_list_description);
            imgContentListDetail = childView.findViewById(R.id.image_content_list_detail);
            rlThumbnail = childView.findViewById(R.id.relative_thumbnail);
            imgPreview = childView.findViewById(R.id.image_onizleme);
            rlContentListRoot = childView.findViewById(R.id.relative_content_list_root);

            // Viewholder oluştur ve view'ın Tag'ine kaydet.
            ViewHolder holder = new ViewHolder(imgContentListThumbnail, imgContentListRibbon, imgKilitIcon, txtContentListTitle, txtContentListDescription, imgContentListDetail, rlThumbnail, imgPreview, rlContentListRoot);
            childView.setTag(holder);
        } else {
            // Kutuları al
            // Convertview'ın Tag'inden viewholder'ı al.
            childView = convertView;
            ViewHolder holder = (ViewHolder) childView.getTag();
            imgContentListThumbnail = holder.imgContentListThumbnail;
            imgContentListRibbon = holder.imgContentListRibbon;
            imgKilitIcon = holder.imgKilitIcon;
            txtContentListTitle = holder.txtContentListTitle;
            txtContentListDescription = holder.txtContentListDescription;
            imgContentListDetail = holder.imgContentListDetail;
            rlThumbnail = holder.rlThumbnail;
            imgPreview = holder.imgPreview;
            rlContentListRoot = holder.rlContentListRoot;
        }

        // White background for contents inside a set, against the gray of group rows.
        childView.setBackgroundColor(Color.WHITE);

        // Gruptan gelen courseId'ye göre ilgili kursu bul. İlgili kursun colorunu ve alpha'sını atamak için.
        Course toBeColoured = null;
        // The id comes from the set's course id list; the course is found by equals on Long, so a
        // boxed id compares by value.
        Long courseIdOfGroup = (Long) getChild(groupPosition, childPosition);
        for (Course course : programOnly.getProgramSummary().getCourseList()) {
            if (course.getId().equals(courseIdOfGroup)) {
                toBeColoured = course;
                break;
            }
        }

        // Re-shown because a recycled row may be one a set header had hidden.
        rlThumbnail.setVisibility(View.VISIBLE);
        imgContentListThumbnail.setVisibility(View.VISIBLE);

        txtContentListDescription.setVisibility(View.VISIBLE);
        imgContentListDetail.setImageResource(R.drawable.btn_ic_top_search_filter);

        Log.d("DANA", "Group pos: " + groupPosition + ", Child pos: " + childPosition);

        if (toBeColoured != null) {
            childView = fillListItem(toBeColoured, imgContentListThumbnail, imgContentListRibbon, imgKilitIcon, txtContentListTitle, txtContentListDescription, imgPreview, childView);

            Course selected = ((ProgramDetayActivity) activity).course;
            Log.d("DANA", "Selected: " + selected.getTitle() + " " + selected.getId() + ", ToBePut: " + toBeColoured.getTitle() + " " + toBeColoured.getId() + ", Intro: " + (intro == null));

            if (toBeColoured.getId().equals(selected.getId()) && intro == null) {
                Log.d("DANA", "Making 1.0f");
                rlContentListRoot.setAlpha(1);
            } else {
                Log.d("DANA", "Making 0.5f");
                rlContentListRoot.setAlpha(0.5f);
            }
        } else {
            // Unlike the group view, a child whose id has no matching course is dimmed rather than
            // kept opaque.
            rlContentListRoot.setAlpha(0.5f);
        }

        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // All children report selectable so the list delivers child clicks.
        return true;
    }

    /**
     * Listview'in hücresinin içine ilgili kaynağı yazan method
     */
    private View fillListItem(Course crs, ImageView imgContentListThumbnail, ImageView imgContentListRibbon, ImageView imgKilitIcon, TextView txtContentListTitle, TextView txtContentListDescription, ImageView imgPreview, View item) {

        // Converts the 60 by 40 dp thumbnail size to pixels for the image request; on a screen
        // with density 2.0 this gives 120 by 80.
        int width_self = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, activity.getResources().getDisplayMetrics());
        int height_self = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());

        CourseType ct = crs.getCourseType();

        // Her item için tekrar tekrar tamamlanıp tamamlanmadığını kontrol et. Bu liste içindeki her eleman için yapılıyor.
        ((ProgramDetayActivity) activity).completed = false;
        // A course counts as completed only when the status map has an entry for its id whose
        // complete status is exactly "COMPLETED"; a null status text leaves it false.
        if (programOnly.getCourseStatusMap() != null && programOnly.getCourseStatusMap().containsKey(crs.getId())) {
            CourseStatus courseStatus = programOnly.getCourseStatusMap().get(crs.getId());
            if (courseStatus.getCompleteStatus() != null) {
                if (courseStatus.getCompleteStatus().equals("COMPLETED")) {
                    ((ProgramDetayActivity) activity).completed = true;
                }
            }
        }

        // When the course id list repeats an id, the last matching entry's public flag wins; a
        // course missing from the list stays non-public.
        boolean isPublicInProgram = false;
        if (programOnly.getProgramSummary().getCourseIdList() != null) {
            for (CourseId courseId : programOnly.getProgramSummary().getCourseIdList()) {
                if (courseId.getId().equals(crs.getId())) {
                    isPublicInProgram = courseId.getPublicInProgram();
                }
            }
        }

        // Access flags of the program, read from the hosting activity every time a row is filled.
        boolean isProgramFree = ((ProgramDetayActivity) activity).isProgramFree();

        boolean isTurkcellilereOzel = ((ProgramDetayActivity) activity).isTurkcellilereOzel;
        boolean isProfesyonel = ((ProgramDetayActivity) activity).isProfesyonel;
        boolean isGnctrkcll = ((ProgramDetayActivity) activity).isGnctrkcll;

        // The title starts visible; the precondition branch below is the only place that hides it.
        txtContentListTitle.setVisibility(View.VISIBLE);
        // Demo içeriklerin kilidin açılması için olması gereken durum var.
        if (
                (
                        (App.getUser_2() == null && isTurkcellilereOzel && isProgramFree) ||           // non logged-in turkcelliler
                                (App.getUser_2() == null && isGnctrkcll && isProgramFree) ||
                                (App.getUser_2() == null && isProfesyonel && isProgramFree) ||
                                (App.getUser_2() != null && isTurkcellilereOzel && isProgramFree && App.getUser_2().getUserSourceType().equals("NON_SYSABEX")) ||
                                (App.getUser_2() != null && App.getMainObject().getUserClubIdList() != null && !App.getMainObject().getUserClubIdList().contains(22L) && isProgramFree && (App.getUser_2().getUserSourceType().equals("KKTCELL") || App.getUser_2().getUserSourceType().equals("SYSABEX") || App.getUser_2().getUserSourceType().equals("SOL_SYSABEX") || App.getUser_2().getUserSourceType().equals("SOL")) && isProfesyonel) ||
                                (App.getUser_2() != null && App.getMainObject().getUserClubIdList() != null && (!App.getMainObject().getUserClubIdList().contains(1L) && (isProgramFree)) && (App.getUser_2().getUserSourceType().equals("KKTCELL") || App.getUser_2().getUserSourceType().equals("SYSABEX") || App.getUser_2().getUserSourceType().equals("SOL_SYSABEX") || App.getUser_2().getUserSourceType().equals("SOL")) && isGnctrkcll) ||
                                (App.getUser_2() != null && App.getMainObject().getUserClubIdList() != null && App.getMainObject().getUserClubIdList().contains(22L) && !App.getMainObject().getUserClubIdList().contains(1L) && isGnctrkcll && isProgramFree)
                )
                        && isPublicInProgram) {

            txtContentListTitle.setVisibility(View.VISIBLE);
            imgKilitIcon.setVisibility(View.GONE);

        }

        // When the program has intros and the activity reports it can be purchased, a course whose
        // title equals an intro's name gets a visible title and a hidden lock icon.
        if (programOnly.getProgramSummary().getIntros() != null && programOnly.getProgramSummary().getIntros().size() > 0 && ((ProgramDetayActivity) activity).isPurchaseAble()) {
            for (Intro intro : programOnly.getProgramSummary().getIntros()) {
                if (intro.getName().equals(crs.getTitle())) {
                    txtContentListTitle.setVisibility(View.VISIBLE);
                    imgKilitIcon.setVisibility(View.GONE);
                }
            }
        }

        // Exactly one of four looks is applied, in priority order: an unmet precondition shows the
        // lock and hides the title, then a completed course, then a quiz, then an ordinary
        // thumbnail.
        if (!crs.isPreconditionOk()) {
            imgKilitIcon.setVisibility(View.VISIBLE);
            txtContentListTitle.setVisibility(View.INVISIBLE);
            imgKilitIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            loadThumbnail(crs, width_self, height_self, imgContentListThumbnail, imgPreview);
        } else if (((ProgramDetayActivity) activity).completed) {
            imgContentListThumbnail.setImageResource(R.drawable.ic_completed_course);
            imgContentListThumbnail.setBackgroundColor(Color.parseColor("#00ffffff"));
            imgContentListThumbnail.setScaleType(ImageView.ScaleType.FIT_START);
            imgPreview.setVisibility(View.INVISIBLE);
            imgKilitIcon.setVisibility(View.INVISIBLE);
        } else if (ct == CourseType.QUIZ) {
            imgContentListThumbnail.setImageResource(R.drawable.ic_quiz_not_completed);
            imgContentListThumbnail.setBackgroundColor(Color.parseColor("#00ffffff"));
            imgContentListThumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imgPreview.setVisibility(View.INVISIBLE);
            imgKilitIcon.setVisibility(View.INVISIBLE);
        } else {
            // Ordinary courses hide the lock icon and load their remote thumbnail.
            imgKilitIcon.setVisibility(View.INVISIBLE);
            loadThumbnail(crs, width_self, height_self, imgContentListThumbnail, imgPreview);
        }

        // Title and description are set last, whatever branch ran, so the hidden title of a locked
        // row still holds text.
        txtContentListTitle.setText(crs.getTitle());
        txtContentListDescription.setText(crs.getDescription());

        return item;
    }

    private void loadThumbnail(Course crs, int width_self, int height_self, ImageView imgContentListThumbnail, ImageView imgPreview) {
        // Chooses the thumbnail image, falling back to the detail image; both URLs are used with
        // "http:" put in front, so they are expected in the form that begins with two slashes.
        String imgUrl;
        // Without a thumbnail image, the detail image is used; without either, there is no link.
        if (crs.getPageThumbnailImage() != null) {
            imgUrl = "http:" + crs.getPageThumbnailImage().getUrl();
        } else if (crs.getPageDetailImage() != null) {
            imgUrl = "http:" + crs.getPageDetailImage().getUrl();
        } else {
            imgUrl = "";
        }

        // Resim linki dolu ise
        if (imgUrl.length() > 0) {
            {
                // Asks for the image at row size in pixels, for example "?width=120&height=80" at
                // density 2.0.
                imgUrl += "?width=" + width_self + "&height=" + height_self;
                // Picasso loads the image asynchronously into the thumbnail view of this row.
                Picasso.with(activity).load(imgUrl).into(imgContentListThumbnail);
                imgPreview.setVisibility(View.INVISIBLE);
            }
        } else    // Resim linki yok ise, resim ve önizleme yazısını gizle
        {
            // With no image URL the thumbnail is hidden instead of keeping a recycled row's
            // picture.
            imgContentListThumbnail.setVisibility(View.INVISIBLE);
            imgPreview.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Bir içeriğe tıklandığında çağrılacak fonksiyon.<br/>
     * Gelen içerik quiz ise test başlatılabiliyor, değilse içeriğin eğitim bilgisi çekilebiliyor.<br/>
     */
    public static void onContentClick(final Course crs, final Course course, final Activity activity, final ProgramOnly programOnly, final Intro intro) {

        // A single warning dialog serves every early exit; each branch sets its own message before
        // showing it.
        final SysabexDialog dialog = new SysabexDialog(activity, SysabexDialogType.UYARI);

        // Eğer içerik native değilse herhangi bir işlem yapmadan’channelTypes’ key value listesinde NATIVE kaynağının bulunmadığına dair uyarı verir
        if (!crs.getChannelTypes().contains("NATIVE")) {
            // Courses whose channel types lack "NATIVE" stop here with a page manager message and
            // nothing else happens.
            dialog.setMessage(Utils.getPageManagerString("native.channeltypenotnative.message"));
            dialog.show();
            return;
        }

        // Eğer içeriği izlemek için tamamlanması gereken bir ön koşul varsa, “izlemekİçinTamamla” kelimelerinin gösterildiği bir cümle ekranda gösterilir (içerik de öncelikli olarak çekilen’Precondition’ datasında listelenen tüm içeriklerle birlikte gösterilir)
        if (!crs.isPreconditionOk()) {
            // When the course list is null, a course with unmet preconditions is not stopped here
            // and goes on like any other course.
            if (programOnly.getProgramSummary().getCourseList() != null) {
                if (crs.getPreconditionIdList() != null && crs.getPreconditionIdList().size() > 0) {
                    StringBuilder msg = new StringBuilder(activity.getString(R.string.izlemekIcinTamamla) + "<br />");
                    // The precondition text is split on commas, one line per part; "A,B" gives the
                    // header, then "A<br />B<br />".
                    String arr[] = crs.getPreconditionText().split(",", 0);
                    for (String msgStr : Arrays.asList(arr))                        // İçerikler.
                        msg.append(msgStr + "<br />");
                    dialog.setMessage(msg.toString());
                    dialog.show();
                } else {
                    // Without precondition ids the raw precondition text is shown as it is.
                    dialog.setMessage(crs.getPreconditionText());
                    dialog.show();
                }
                return;
            }
        }

        // programStatus may be null; a quiz then takes the non-quiz branch below instead of the
        // timed path.
        ProgramStatus programStatus = ((ProgramDetayActivity) activity).programStatus;
        ((ProgramDetayActivity) activity).stopMediaPlayer();

        // Eğer içerik quiz (test, sınav) içeriği ise önce testin çözülebilir olup olmadığı ve süresinin dolup dolmadığı kontrol edilir
        if (crs.getCourseType() == CourseType.QUIZ && programStatus != null) {
            // The current time is formatted with its offset and parsed back after the zone is set
            // to UTC; because the pattern keeps the offset, currentTime holds the same instant.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
            Date date = new Date();
            ((ProgramDetayActivity) activity).currentTimeText = df.format(date);               // Şu anın tarihini metin olarak al.
            // The UTC zone also decides how the training end date is read when its text carries no
            // offset.
            df.setTimeZone(TimeZone.getTimeZone("UTC"));

            // A ParseException from either parse ends the click with no dialog and no quiz.
            try {
                boolean isAttemptable = true;
                // A quiz can be tried by default; a status entry whose course id matches replaces
                // that with its watchable flag, the last match winning.
                if (programOnly.getCourseStatusMap() != null && programOnly.getCourseStatusMap().size() > 0) {
                    for (Map.Entry<Long, CourseStatus> entry : programOnly.getCourseStatusMap().entrySet()) {
                        if (crs.getId().equals(entry.getValue().getCourseId())) {
                            isAttemptable = entry.getValue().isCourseWatchable();
                        }
                    }
                }

                if (!isAttemptable) {
                    dialog.setMessage(Utils.getPageManagerString("native.playOutquiz.message"));
                    dialog.show();
                    return;
                }

                ((ProgramDetayActivity) activity).currentTime = df.parse(((ProgramDetayActivity) activity).currentTimeText); // Metni UTC olarak tekrar tarihe çevir.
                // The limit is the end date plus 23 hours 59 minutes, so an end of 00:00:00.000
                // allows quizzes until 23:59:00.000 of that day.
                if (programStatus.getTrainingEndDate() != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(df.parse(programStatus.getTrainingEndDate()));
                    cal.add(Calendar.HOUR_OF_DAY, 23);
                    cal.add(Calendar.MINUTE, 59);
                    ((ProgramDetayActivity) activity).quizLimitedTime = cal.getTime();
                }

                // Both times are read back from the activity fields written just above;
                // quizLimitedTime is written only when an end date exists.
                Date currentTime = ((ProgramDetayActivity) activity).currentTime;
                Date quizLimitedTime = ((ProgramDetayActivity) activity).quizLimitedTime;
                // Eğitimin bitiş süresi geçmediyse testi başlat, geçtiyse süresi dolmuş uyarısını göster.
                if (programStatus.getTrainingEndDate() == null || !(quizLimitedTime.getTime() < currentTime.getTime()) || programStatus.getAttendeeId() == null) {
                    ((ProgramDetayActivity) activity).stopMediaPlayer();
                    // If the activity is showing a video, it is paused before the quiz; for one
                    // video type only while playing, for the other after a click on its player
                    // view.
                    if (((ProgramDetayActivity) activity).courseType.equals(CourseType.VIDEO)) {
                        if (((ProgramDetayActivity) activity).videoType.equals("KALTURA")) {
                            if (((ProgramDetayActivity) activity).isPlaying()) {
                                ((ProgramDetayActivity) activity).pause();
                            }
                        } else if (((ProgramDetayActivity) activity).videoType.equals("YOUTUBE")) {
                            ((ProgramDetayActivity) activity).youtubeView.performClick();
                            ((ProgramDetayActivity) activity).pause();
                        }
                    }
                    // The quiz start steps sit in this callback and run only if playLogic calls
                    // playVideo.
                    NewPlayVideoUtil.OnPlayVideoListener playVideoListener = new NewPlayVideoUtil.OnPlayVideoListener() {
                        @Override
                        public void playVideo() {
                            // user_ logged-in ise, attendeeId'yi bul ve user agent bilgisini gönder.
                            if (App.getUser_2() != null) {
                                // The class-wide id is reset to zero and then takes the attendee
                                // id of the last status entry whose course id matches the quiz.
                                attendeeId = 0L;
                                if (programStatus.getCourseStatusList() != null) {
                                    for (CourseStatus courseStatus : programStatus.getCourseStatusList()) {
                                        if (crs.getId().equals(courseStatus.getCourseId())) {
                                            attendeeId = courseStatus.getAttendeeId();
                                        }
                                    }
                                }
                                // A throwaway WebView supplies the device's default user agent
                                // string, sent with the course and attendee ids.
                                WebView webView = new WebView(activity);
                                String userAgent = webView.getSettings().getUserAgentString();
                                TaskUtil.userAgentTask(activity, crs.getId(), userAgent, attendeeId);
                                ALog.e("appuser", "appuser" + App.getUser_2() + "useragent" + userAgent + "courseId" + crs.getId());
                            }

                            // Bu bir quizden geliyorsa, bu quizin attendeeId'si Start Quiz servisinin calistirabilmesi icin. Eger guest ise, bunu courseStatus'den aldigimiz attendeeId'ye setlemek gerek.))
                            if (App.getUser_2() != null) {
                                // The id comes from this quiz's start-quiz answer, never from an
                                // earlier quiz's.
                                trainingAttendeeId = null;
                                // Zero means no matching status entry gave an id, so the attempt
                                // is started from course and program ids; otherwise it is started
                                // from the known attendee id.
                                if (attendeeId == 0) {
                                    String url = activity.getString(R.string.ws_start_quiz) + "?courseId=" + crs.getId() + "&programId=" + programOnly.getProgramSummary().getId();
                                    NetworkListener listener = new NetworkListener() {

                                        @Override
                                        public void OnResponse(String response) {
                                            Gson gson = new Gson();
                                            // A response that is null or lacks data or a value
                                            // leaves trainingAttendeeId null.
                                            StartQuizResponse startQuizResponse = gson.fromJson(response, StartQuizResponse.class);

                                            // The id is stored only if every level of the response
                                            // is present; any missing level leaves it null.
                                            if (startQuizResponse != null)
                                                if (startQuizResponse.getData() != null)
                                                    if (startQuizResponse.getData().getValue() != null)
                                                        trainingAttendeeId = startQuizResponse.getData().getValue();
                                        }

                                        @Override
                                        public void OnFail(Exception e) {

                                        }
                                    };

                                    NetworkManager networkManager = new NetworkManager(activity);
                                    // The last argument is null here, while selectCourse passes an
                                    // error text resource.
                                    networkManager.call(url, true, listener, null);
                                } else {
                                    // Starts the quiz from the attendee id found in the program
                                    // status.
                                    String url = activity.getString(R.string.ws_start_quiz_by_attendee_id) + "?attendeeId=" + String.valueOf(attendeeId);
                                    NetworkListener listener = new NetworkListener() {

                                        @Override
                                        public void OnResponse(String response) {
                                            Gson gson = new Gson();
                                            StartQuizByAttendeeIdResponse startQuizByAttendeeIdResponse = gson.fromJson(response, StartQuizByAttendeeIdResponse.class);

                                            if (startQuizByAttendeeIdResponse != null)
                                                if (startQuizByAttendeeIdResponse.getData() != null)
                                                    if (startQuizByAttendeeIdResponse.getData().getValue() != null)
                                                        trainingAttendeeId = startQuizByAttendeeIdResponse.getData().getValue();
                                        }

                                        @Override
                                        public void OnFail(Exception e) {

                                        }
                                    };

                                    NetworkManager networkManager = new NetworkManager(activity);
                                    networkManager.call(url, true, listener, null);
                                }
                            } else {
                                // A guest sends no start-quiz request; the attempt id is whatever
                                // attendeeId holds at this point.
                                trainingAttendeeId = attendeeId;
                            }
                            // Quiz formunu almak için eğitim only servisini çağır.
                            String url = activity.getString(R.string.ws_egitim_only) + "?courseId=" + crs.getId();
                            // The program id is added only when it is set and positive, unlike
                            // selectCourse, which always adds it.
                            if (programOnly.getProgramSummary().getId() != null && programOnly.getProgramSummary().getId() > 0L) {
                                url += "&programId=" + programOnly.getProgramSummary().getId();
                            }
                            // Tablets ask for tablet-sized content through the isTablet boolean
                            // resource.
                            if (activity.getResources().getBoolean(R.bool.isTablet)) {
                                url += "&tabletSize=true";
                            }
                            NetworkManager networkManager = new NetworkManager(activity);

                            NetworkListener listener = new NetworkListener() {
                                // Kept on the listener so the opened quiz can also be handed to
                                // the activity.
                                Quiz quiz;

                                @Override
                                public void OnResponse(String response) {
                                    Gson gson = new Gson();
                                    EgitimOnlyResponse coursePageResponse = gson.fromJson(response, EgitimOnlyResponse.class);

                                    // Any missing level down to the examination form ends the
                                    // response silently, with no quiz and no message.
                                    if (coursePageResponse == null || coursePageResponse.getData() == null || coursePageResponse.getData().getCurrentCourse() == null || coursePageResponse.getData().getCurrentCourse().getExaminationForm() == null)
                                        return;

                                    Course cs = coursePageResponse.getData().getCurrentCourse();
                                    ExaminationForm form = coursePageResponse.getData().getCurrentCourse().getExaminationForm();
                                    // Quiz answers come from the same response and may be null;
                                    // Quiz receives them as they are.
                                    QuizAnswers quizAnswers = coursePageResponse.getData().getQuizAnswers();
                                    // The quiz dialog opens only when the examination form has an
                                    // id and, for a logged-in user, the start-quiz answer has given
                                    // the attempt's id. The activity keeps the instance so it can
                                    // reach the open quiz.
                                    if (form.getId() != null && (App.getUser_2() == null || trainingAttendeeId != null)) {
                                        // Quiz gets the attempt id from the start-quiz answer, the
                                        // course, its form, the answers, the program id and the
                                        // class-wide attendeeId.
                                        quiz = new Quiz(trainingAttendeeId, cs, form, activity, quizAnswers, programOnly.getProgramSummary().getId(), attendeeId);
                                        quiz.show();
                                        ((ProgramDetayActivity) activity).quiz = quiz;
                                    }
                                }

                                @Override
                                public void OnFail(Exception e) {

                                }
                            };

                            networkManager.call(url, true, listener, null);
                        }
                    };

                    // Worked out as in fillListItem: the last matching course id entry decides,
                    // and absence means not public.
                    boolean isPublicInProgram = false;
                    if (programOnly.getProgramSummary().getCourseIdList() != null) {
                        for (CourseId courseId : programOnly.getProgramSummary().getCourseIdList()) {
                            if (courseId.getId().equals(crs.getId())) {
                                isPublicInProgram = courseId.getPublicInProgram();
                            }
                        }
                    }

                    // purchaseRequired is a holder on the activity; its current value is read once
                    // here and passed on.
                    ValueHolder<Boolean> purchaseRequired = ((ProgramDetayActivity) activity).purchaseRequired;
                    boolean isSizeAtananEgitim = ((ProgramDetayActivity) activity).isSizeAtananEgitim;

                    // playLogic gets the public flag, the program's segments and tags, the
                    // purchase flags and the listener above, and decides from them whether
                    // playVideo runs.
                    NewPlayVideoUtil.playLogic(activity, isPublicInProgram, programOnly.getProgramSummary().getSegmentList(), playVideoListener, purchaseRequired.getValue(), programOnly.getProgramSummary().getTagList(), isSizeAtananEgitim, ((ProgramDetayActivity) activity).isToPurhcaseFromLms());
                } else {
                    // The expiry dialog appears only when the page manager has a text for its key.
                    if (Utils.getPageManagerString("native.expiredquiz.message") != null) {
                        dialog.setMessage(Utils.getPageManagerString("native.expiredquiz.message"));
                        dialog.show();
                    }
                }
            } catch (ParseException e) {
            }
        }
        // İçerik test içeriği değil ise (ya da program durumu yoksa) egitimonly servisi çağrılır
        else {
            // 1) user_ logged-in ise, attendeeId'yi bul ve user agent bilgisini gönder.
            if (App.getUser_2() != null) {
                // In this branch the attendee id is taken for the course already open, not the
                // tapped one, and stored on the activity.
                if (programStatus != null && programStatus.getCourseStatusList() != null) {
                    for (CourseStatus courseStatus : programStatus.getCourseStatusList()) {
                        if (course.getId().equals(courseStatus.getCourseId())) {
                            ((ProgramDetayActivity) activity).attendeeId = courseStatus.getAttendeeId();
                        }
                    }
                }
                // If no status entry matched, the activity's earlier attendee id is sent
                // unchanged.
                Long attendeeId = ((ProgramDetayActivity) activity).attendeeId;
                WebView webView = new WebView(activity);
                String userAgent = webView.getSettings().getUserAgentString();
                TaskUtil.userAgentTask(activity, course.getId(), userAgent, attendeeId);

                ALog.e("appuser", "appuser" + App.getUser_2() + "useragent" + userAgent + "courseId" + course.getId());

            }

            // The public flag of the tapped course is passed to selectCourse, which sends it as
            // the preview extra; selectCourse runs only for a different course or while an intro
            // shows, so tapping the open course does nothing more.
            boolean isPublicInProgram = false;
            if (programOnly.getProgramSummary().getCourseIdList() != null) {
                for (CourseId courseId : programOnly.getProgramSummary().getCourseIdList()) {
                    if (courseId.getId().equals(crs.getId())) {
                        isPublicInProgram = courseId.getPublicInProgram();
                    }
                }
            }
            // 2) Farklı bir içerik seçildiyse ya da intro açıksa eğitim only servisini çağır.
            if (!crs.getId().equals(course.getId()) || intro != null)
                selectCourse(activity, isPublicInProgram, crs.getId(), programOnly);
        }
    }

    // Programdaki ders listesindeki bir derse tıklanınca, o derse ait egitimonly servisini çağıran method.
    private static void selectCourse(Activity activity, final boolean isPublic, Long id, ProgramOnly programOnly) {
        // Unlike the quiz request, this one always carries the program id, even when it is null or
        // zero.
        String url = activity.getString(R.string.ws_egitim_only) + "?courseId=" + id + "&programId=" + programOnly.getProgramSummary().getId();

        if (activity.getResources().getBoolean(R.bool.isTablet)) {
            url += "&tabletSize=true";
        }
        NetworkManager networkManager = new NetworkManager(activity);

        NetworkListener networkListener = new NetworkListener() {
            @Override
            public void OnResponse(String response) {
                // A custom deserializer reads this response, unlike the quiz path, which uses a
                // plain Gson.
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(EgitimOnlyResponse.class, new EgitimOnlyResponseDeserializer());

                Gson gson = gsonBuilder.create();
                EgitimOnlyResponse coursePageResponse = gson.fromJson(response, EgitimOnlyResponse.class);

                // With no data or current course the tap ends silently.
                if (coursePageResponse == null || coursePageResponse.getData() == null || coursePageResponse.getData().getCurrentCourse() == null)
                    return;

                String videoId = coursePageResponse.getData().getCurrentCourse().getVideoId();
                // The sharing URL is written onto the ProgramOnly passed in, which the hosting
                // activity holds.
                programOnly.setUrlForSocialSharing(coursePageResponse.getData().getUrlForSocialSharing());

                // The detail activity is started again with the fetched course, its video id,
                // session key and course data as extras.
                Intent intent = new Intent(activity, ProgramDetayActivity.class);
                intent.putExtra("isFromLogin", true);
                intent.putExtra("programSummaryId", programOnly.getProgramSummary().getId());
                intent.putExtra("EGITIM_ONLY_OBJECT", coursePageResponse.getData());
                intent.putExtra("COURSE_OBJECT", coursePageResponse.getData().getCurrentCourse());
                intent.putExtra("VIDEO_ID", videoId);
                intent.putExtra("KALTURA_SESSION_KEY", coursePageResponse.getData().getKALTURA_SESSION_KEY());
                // The class-wide attendeeId is sent, so it is zero unless a quiz click has run
                // playVideo since the class loaded.
                intent.putExtra("ATTENDEE_ID", attendeeId);
                intent.putExtra("IS_PREVIEW", isPublic);
                // Started for a result so that the current activity receives what the new detail
                // screen returns under this request code.
                activity.startActivityForResult(intent, 345);
                // Zero animations make the switch to the new detail screen appear instant.
                activity.overridePendingTransition(0, 0);

            }

            @Override
            public void OnFail(Exception e) {

            }
        };

        // The error text resource is passed with the call for the failure case.
        networkManager.call(url, true, networkListener, activity.getString(R.string.error_getegitimonlytask));
    }

    /**
     * Keeps the row's views so rebinding a recycled row skips the lookups; both view methods fill
     * and read its nine fields in the same order.
     */
    private static class ViewHolder {
        public final ImageView imgContentListThumbnail;
        public final ImageView imgContentListRibbon;
        public final ImageView imgKilitIcon;
        public final TextView txtContentListTitle;
        public final TextView txtContentListDescription;
        public final ImageView imgContentListDetail;
        public final RelativeLayout rlThumbnail;
        public final ImageView imgPreview;
        public final RelativeLayout rlContentListRoot;

        public ViewHolder(ImageView imgContentListThumbnail, ImageView imgContentListRibbon, ImageView imgKilitIcon, TextView txtContentListTitle, TextView txtContentListDescription, ImageView imgContentListDetail, RelativeLayout rlThumbnail, ImageView imgPreview, RelativeLayout rlContentListRoot) {
            this.imgContentListThumbnail = imgContentListThumbnail;
            this.imgContentListRibbon = imgContentListRibbon;
            this.imgKilitIcon = imgKilitIcon;
            this.txtContentListTitle = txtContentListTitle;
            this.txtContentListDescription = txtContentListDescription;
            this.imgContentListDetail = imgContentListDetail;
            this.rlThumbnail = rlThumbnail;
            this.imgPreview = imgPreview;
            this.rlContentListRoot = rlContentListRoot;
        }
    }

    /**
     * Counts a set's contents by type into three groups; each id is compared with every course, so
     * a course listed twice counts twice and ids with no course are skipped.
     */
    private static String getGroupDetailContentNumbers(NativeProgramSet nativeProgramSet, List<Course> courseList) {
        int count_egitim = 0, count_review = 0, count_eEgitim = 0;

        for (Long courseId : nativeProgramSet.getCourseIdList()) {
            for (Course course : courseList) {
                if (course.getId().equals(courseId)) {
                    // Types outside the three listed groups are not counted, so the text may total
                    // fewer than the set's ids.
                    CourseType ct = course.getCourseType();
                    // isVideo or isLiveStream or isPowerpoint or isPDF or isAudio or isHTML or isAssessment or isExternalSite or isLiveClass
                    if (ct.equals(CourseType.VIDEO) || ct.equals(CourseType.LIVE_STREAM) || ct.equals(CourseType.POWERPOINT) || ct.equals(CourseType.PDF) || ct.equals(CourseType.AUDIO) || ct.equals(CourseType.HTML) || ct.equals(CourseType.ASSESSMENT) || ct.equals(CourseType.EXTERNAL_SITE) || ct.equals(CourseType.IN_CLASS))
                        count_egitim++;
                    else if (ct.equals(CourseType.QUIZ))
                        count_review++;
                    else if (ct.equals(CourseType.ELEARNING))
                        count_eEgitim++;
                }
            }
        }

        // The three totals become the set's description text.
        return getDetailContentNumbers(count_egitim, count_review, count_eEgitim);
    }

    /**
     * Joins the non-zero counts with commas in a fixed order; (2, 0, 1) gives "2 Eğitim, 1
     * E-Eğitim", (0, 3, 0) gives "3 Test" and all zeros give an empty string.
     */
    public static String getDetailContentNumbers(int count_egitim, int count_review, int count_eEgitim) {
        String desc = "";
        if (count_egitim > 0)
            desc += count_egitim + " Eğitim";
        if (count_review > 0) {
            // A comma goes before the test count only when training items were written first.
            if (count_egitim > 0)
                desc += ", ";
            desc += count_review + " Test";
        }
        if (count_eEgitim > 0) {
            // A comma goes before the e-training count when either earlier count was written.
            if (count_egitim > 0 || count_review > 0)
                desc += ", ";
            desc += count_eEgitim + " E-Eğitim";
        }
        return desc;
    }

    /**
     * Rows change only when the list rebinds them, since every view method reads this field again.
     */
    public void setProgramOnly(ProgramOnly programOnly) {
        this.programOnly = programOnly;
    }

    /**
     * Setting null lets the open course's row reach full alpha again on the next rebind.
     */
    public void setIntro(Intro intro) {
        this.intro = intro;
    }

    /**
     * Null when no group has been recorded.
     */
    public Integer getExpandedGroup() {
        return expandedGroup;
    }

    /**
     * Stores the value for the caller only; this adapter does not read it when drawing.
     */
    public void setExpandedGroup(Integer expandedGroup) {
        this.expandedGroup = expandedGroup;
    }
}
