/*
 * Decides what happens when a user asks to play a video: a login dialog, an info dialog, or the
 * caller's playVideo callback. Watch-list items never play here: guests get the watch-list login
 * prompt and logged-in users get a warning text read from the page manager JSON. Club content goes
 * straight to the callback, while other content first needs a logged-in user.
 */
package com.sysabex.akademim.util;

import android.app.Activity;

import com.sysabex.akademim.App;
import com.sysabex.akademim.enums.SysabexDialogType;
import com.sysabex.akademim.enums.SysabexLoginDialogContent;
import com.sysabex.akademim.models.Segment;
import com.sysabex.akademim.models.Tag;

import java.util.List;

public class NewPlayVideoUtil {

    public static void playLogic(Activity activity, boolean isClub, List<Segment> userSegments, OnPlayVideoListener callback, boolean isInWatchList
            , List<Tag> tags, boolean isPreOrRent, boolean isPurchasable) {

        // Checked first, so a watch-list item shows a dialog even when isClub is also true.
        if (isInWatchList) {
            if (App.getUser_2() == null) {
                SysabexLoginDialog sysabexLoginDialog = new SysabexLoginDialog(activity, SysabexLoginDialogContent.WATCH_LIST);
                sysabexLoginDialog.show();
            } else {
                String content;
                // The message key depends on isPurchasable; both are read from the main object's
                // page manager, so it must already be loaded.
                if (isPurchasable) {
                    content = App.getMainObject().getpageManager().getAsJsonObject().get("native.purchasable.warning").getAsString();
                } else {
                    content = App.getMainObject().getpageManager().getAsJsonObject().get("native.purchased.storeitems.warning").getAsString();
                }

                SysabexDialog sysabexDialog = new SysabexDialog(activity, SysabexDialogType.BILGI);
                sysabexDialog.setMessage(content);
                sysabexDialog.show();
            }
        } else if (isClub) {
            if (callback != null) {
                callback.playVideo();
            }
        } else {
            if (App.getUser_2() == null) {
                new SysabexLoginDialog(activity, SysabexLoginDialogContent.DEFAULT).show();
            } else {
                // A null or empty segment list goes straight to the callback.
                if (userSegments == null || userSegments.size() == 0) {
                    if (callback != null) {
                        callback.playVideo();
                    }
                } else {
                    boolean canAccess = false;
                    // canAccess turns true once any segment number is in the user's club ID list;
                    // a null list leaves it false.
                    for (Segment segment : userSegments) {
                        if (App.getMainObject().getUserClubIdList() != null
                                && App.getMainObject().getUserClubIdList().contains(segment.getSegmentNumber())) {
                            canAccess = true;
                            break;
                        }
                    }

                    if (isPreOrRent) {
                        if (callback != null) {
                            callback.playVideo();
                        }
                    } else if (!canAccess) {
                        if (callback != null) {
                            callback.playVideo();
                        }
                    } else {
                        if (callback != null) {
                            callback.playVideo();
                        }
                    }
                }
            }
        }
    }

    /**
     * Overload that makes no checks and plays at once when a callback is given.
     */
    public static void playLogic(OnPlayVideoListener callback) {
        if (callback != null) {
            callback.playVideo();
        }
    }

    /**
     * Supplied by the caller; each branch that plays checks it for null first.
     */
    public interface OnPlayVideoListener {
        void playVideo();
    }

}
