/*
 * Builds and shows a modal dialog for subscribing to one club and, on confirmation, sends the
 * subscribe request and records the club locally. showDialog inflates the layout and shows either
 * the club logo, loaded by Picasso, or the club name. It renders the club's HTML terms with
 * tappable links and wires the close, no and yes controls. The yes handler goes ahead only when
 * the acceptance checkbox is ticked: it builds a query string from the club and user data, calls
 * the subscribe service through NetworkManager and parses the JSON reply with Gson. On success the
 * club id joins the main object's club id list and the dialog closes; otherwise an error dialog
 * appears over it.
 */
package com.sysabex.akademim.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.sysabex.akademim.App;
import com.sysabex.akademim.R;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.ClubSubscribeResponse;
import com.sysabex.akademim.models.ClubSummary;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ClubSubscriptionUtil {
    /**
     * clubToSubscribe must be non-null, and its terms must be non-null, because getTerms() is
     * dereferenced with no guard; every handler below captures this activity and dialog.
     */
    public static void showDialog(final Activity activity, final ClubSummary clubToSubscribe) {

                final Dialog subscriptionDialog = new Dialog(activity, R.style.AkademiDialogTheme);
                subscriptionDialog.setContentView(R.layout.dialog_club_subscription);

                TextView text_title = (TextView)subscriptionDialog.findViewById(R.id.text_title);
                Fonts.setTypeface("BOLD", text_title, activity.getBaseContext());

                ImageView image_logo = (ImageView) subscriptionDialog.findViewById(R.id.image_logo);

                TextView text_club_title = (TextView)subscriptionDialog.findViewById(R.id.text_club_title);
                Fonts.setTypeface("BOLD", text_club_title, activity.getBaseContext());

                // A non-empty image URL wins and the logo replaces the text title. With a null or
                // empty URL the club name is shown and the image is hidden, so exactly one of the
                // two is visible.
                if (clubToSubscribe.getImageUrl() != null && clubToSubscribe.getImageUrl().length() > 0) {
                    Picasso.with(App.getInstance()).load(clubToSubscribe.getImageUrl()).into(image_logo);
                    image_logo.setVisibility(View.VISIBLE);
                    text_club_title.setVisibility(View.GONE);
                }
                else {
                    text_club_title.setText(clubToSubscribe.getClubName());
                    text_club_title.setVisibility(View.VISIBLE);
                    image_logo.setVisibility(View.GONE);
                }

                TextView text_terms_title = (TextView) subscriptionDialog.findViewById(R.id.text_terms_title);
                Fonts.setTypeface("BOLD", text_terms_title, activity.getBaseContext());
                TextView text_terms = (TextView) subscriptionDialog.findViewById(R.id.text_terms);
                Fonts.setTypeface("MEDIUM", text_terms, activity.getBaseContext());
                // relative links in the terms are made absolute so they can be opened
                text_terms.setText(Html.fromHtml(clubToSubscribe.getTerms().replace("href=\"/", "href=\"http://www.operator.example/"), null, new MyTagHandler()));
                // LinkMovementMethod makes the anchors produced by Html.fromHtml respond to taps;
                // without it the links would render but do nothing.
                text_terms.setMovementMethod(LinkMovementMethod.getInstance());

                final CheckBox acceptCheckBox = (CheckBox) subscriptionDialog.findViewById(R.id.checkbox_accept_terms);
                TextView text_accept_terms = (TextView) subscriptionDialog.findViewById(R.id.text_accept_terms);
                Fonts.setTypeface("BOLD", text_accept_terms, activity.getBaseContext());

                // The close frame and the no button both only dismiss the dialog and make no
                // network call.
                subscriptionDialog.findViewById(R.id.frame_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subscriptionDialog.dismiss();
                    }
                });

                Button button_no = (Button) subscriptionDialog.findViewById(R.id.button_hayir);
                Fonts.setTypeface("BOLD", button_no, activity.getBaseContext());
                button_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subscriptionDialog.dismiss();
                    }
                });

                Button button_yes = (Button) subscriptionDialog.findViewById(R.id.button_evet);
                Fonts.setTypeface("BOLD", button_yes, activity.getBaseContext());
                button_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An unticked box leads to the error dialog in the else branch and leaves
                        // the subscription dialog open, so the user can tick it and press yes
                        // again.
                        if(acceptCheckBox.isChecked()) {
                            final Long clubId = clubToSubscribe.getClubId();
                            final Long rankId = clubToSubscribe.getRankId();
                            String clubName = clubToSubscribe.getClubName();
                            String email = App.getUser_2().getEmail();
                            // Encoding turns spaces and reserved characters into form-encoded
                            // text, e.g. "A & B" becomes "A+%26+B", so they cannot split the
                            // query. A null name or email stays null and is appended as the text
                            // "null".
                            try {
                                if (clubName != null) {
                                    clubName = URLEncoder.encode(clubName, "UTF-8");
                                }
                                if (email != null) {
                                    email = URLEncoder.encode(email, "UTF-8");
                                }
                            } catch (UnsupportedEncodingException e) {
                            }
                            // The Long ids are concatenated directly, so a null id also appears as
                            // "null". Example: clubId 12 and rankId 3 give
                            // "?clubId=12&rankId=3&clubTitle=...&email=..." after the service path
                            // read from resources.
                            String url = activity.getResources().getString(R.string.ws_club_subscribe) + "?clubId=" + clubId +
                                    "&rankId=" + rankId + "&clubTitle=" + clubName + "&email=" + email;

                            NetworkManager manager = new NetworkManager(activity);
                            // The last argument is the subscribe error text, the same message
                            // shown below for a failed reply; OnFail adds nothing of its own.
                            manager.call(url, true, new NetworkListener() {
                                @Override
                                public void OnResponse(String response) {
                                    Gson gson = new Gson();
                                    ClubSubscribeResponse clubSubscribeResponse = gson.fromJson(response, ClubSubscribeResponse.class);

                                    // A null parse result, which Gson returns for an empty body,
                                    // is ignored and leaves the dialog open.
                                    if (clubSubscribeResponse != null) {

                                        // Both the outer result flag and the data's own success
                                        // flag must pass. A failed result, missing data or a false
                                        // data flag each show the same error and keep the dialog
                                        // open. getResult() must be non-null here.
                                        if (!clubSubscribeResponse.getResult().isSuccess()) {
                                            SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.HATA);
                                            sysabexDialog.setMessage(activity.getString(R.string.error_clubsubscribetask));
                                            sysabexDialog.show();
                                        } else if (clubSubscribeResponse.getData() != null && clubSubscribeResponse.getData().getSuccess()) {

                                            // The contains check keeps the id list free of
                                            // duplicates when the same club is subscribed more
                                            // than once.
                                            if (!App.getMainObject().getUserClubIdList().contains(clubId)) {
                                                App.getMainObject().getUserClubIdList().add(clubId);
                                            }

                                            subscriptionDialog.dismiss();
                                        } else {
                                            SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.HATA);
                                            sysabexDialog.setMessage(activity.getString(R.string.error_clubsubscribetask));
                                            sysabexDialog.show();
                                        }
                                    }
                                }

                                @Override
                                public void OnFail(Exception e) {}
                            }, activity.getResources().getString(R.string.error_clubsubscribetask));
                        }
                        else {
                            SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.HATA);
                            sysabexDialog.setMessage(activity.getString(R.string.error_accept_conditions));
                            sysabexDialog.show();
                        }
                    }
                });

                subscriptionDialog.show();
            }


}
