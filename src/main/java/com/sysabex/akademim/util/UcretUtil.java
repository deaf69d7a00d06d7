/*
 * Decides whether a page must be purchased before it can be used. The result goes into the
 * ValueHolder, where true means a purchase is required, and is also reported through
 * OnPurchaseSetupCompleteListener. A page with no active price other than a CERTIFICATE price
 * counts as not needing purchase. For a logged-in user, DERSPEKTIF and DISC external-site courses
 * are decided locally from the page's purchase status and trial fields. All other priced pages are
 * matched against the list fetched from /native/user/purchasedList.json. Whenever access is
 * granted the price layout is hidden; when a purchase is required it is left as it is.
 */
package com.sysabex.akademim.util;

import android.app.Activity;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.sysabex.akademim.App;
import com.sysabex.akademim.enums.CourseType;
import com.sysabex.akademim.enums.EntityType;
import com.sysabex.akademim.enums.Status;
import com.sysabex.akademim.gson.PurchasedListResponseDeserializer;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;
import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.Page;
import com.sysabex.akademim.models.PagePrice;
import com.sysabex.akademim.models.PurchasedList;
import com.sysabex.akademim.models.PurchasedListResponse;
import com.sysabex.akademim.models.ValueHolder;

import java.util.ArrayList;
import java.util.List;

public class UcretUtil {

    public static void setupUcret(final Activity activity, final Page page, int ucretView, final ValueHolder<Boolean> valueHolder, final OnPurchaseSetupCompleteListener onPurchaseSetupCompleteListener) {
        final View ucretLayout = activity.findViewById(ucretView);
        // A null or empty price list, or one containing only inactive or CERTIFICATE prices, goes
        // to the not-required branch at the end.
        if ((page.getPagePriceList() != null && page.getPagePriceList().size() > 0) && isThereActivePagePriceCertificate(page.getPagePriceList())) {

            // When App.getUser_2() returns null, a purchase is reported as required without any
            // network call.
            if (App.getUser_2() == null) {
                valueHolder.setValue(true);
                onPurchaseSetupCompleteListener.onPurchaseRequired();
            } else {

                // The Course cast is reached only after the content-type and course-type checks
                // pass, because && stops at the first false operand.
                if (page.getContentType().equals(EntityType.COURSE) &&
                        page.getCourseType().equals(CourseType.EXTERNAL_SITE) &&
                        ("DERSPEKTIF".equals(((Course) page).getExternalSiteType()) || "DISC".equals(((Course) page).getExternalSiteType()))) {

                    // A missing status counts as a required purchase. Checking for it first keeps
                    // the equals calls below from running on null.
                    if (page.getContentPurchaseStatus() == null) {

                        valueHolder.setValue(true);
                        onPurchaseSetupCompleteListener.onPurchaseRequired();
                        return;
                    }

                    if (page.getContentPurchaseStatus().equals("CONTENT_IS_ACCESSABLE")) {

                        valueHolder.setValue(false);
                        ucretLayout.setVisibility(View.GONE);
                        onPurchaseSetupCompleteListener.onPurchaseNotRequired();
                        return;

                    } else if (page.getContentPurchaseStatus().equals("CONTENT_MUST_BE_PURCHASED")) {

                        // A registered trial with uses left, for example 2, grants access. At 0 or
                        // below, valueHolder is still set to false and the layout hidden, but
                        // onDerspektifTrialEnded fires instead of onPurchaseNotRequired.
                        if (page.getContentTrialRegistered()) {

                            if (page.getContentRemainingTrialUsage() > 0) {

                                valueHolder.setValue(false);
                                ucretLayout.setVisibility(View.GONE);
                                onPurchaseSetupCompleteListener.onPurchaseNotRequired();
                                return;
                            } else {

                                valueHolder.setValue(false);
                                ucretLayout.setVisibility(View.GONE);
                                onPurchaseSetupCompleteListener.onDerspektifTrialEnded();
                                return;
                            }
                        } else {

                            valueHolder.setValue(true);
                            onPurchaseSetupCompleteListener.onPurchaseRequired();
                            return;
                        }
                    }
                    // Any status string other than the two handled above falls through to a
                    // required purchase.
                    valueHolder.setValue(true);
                    onPurchaseSetupCompleteListener.onPurchaseRequired();
                    return;
                } else {
                    NetworkManager networkManager = new NetworkManager(activity);
                    // In this branch, valueHolder and the listener are set only inside OnResponse,
                    // not before the call is made.
                    networkManager.call("/native/user/purchasedList.json", true, new NetworkListener() {

                        @Override
                        public void OnResponse(String response) {


                            PurchasedListResponse purchasedListResponse = new GsonBuilder().registerTypeAdapter(PurchasedListResponse.class,
                                    new PurchasedListResponseDeserializer()).create().fromJson(response, PurchasedListResponse.class);

                            ArrayList<Page> pageList = new ArrayList<>();

                            // A null response, null data or null page list all leave pageList
                            // empty, and the method then reports a required purchase.
                            if (purchasedListResponse != null && purchasedListResponse.getData() != null
                                    && ((PurchasedList) purchasedListResponse.getData()).getPageList() != null) {
                                pageList.addAll(((PurchasedList) purchasedListResponse.getData()).getPageList());
                            }

                            boolean found = false;

                            // The loop keeps scanning after a match, but found only ever goes from
                            // false to true, so duplicate ids do not change the outcome.
                            for (Page p : pageList) {
                                if (p.getId().equals(page.getId())) {
                                    found = true;
                                }
                            }

                            if (found) {
                                valueHolder.setValue(false);
                                ucretLayout.setVisibility(View.GONE);
                                onPurchaseSetupCompleteListener.onPurchaseNotRequired();
                            } else {
                                valueHolder.setValue(true);
                                onPurchaseSetupCompleteListener.onPurchaseRequired();
                            }
                        }

                        @Override
                        public void OnFail(Exception ex) {

                        }
                    }, null);
                }

            }
        } else {
            // This is the not-required path: no qualifying price, so the layout is hidden and no
            // purchase is needed.
            valueHolder.setValue(false);
            ucretLayout.setVisibility(View.GONE);
            onPurchaseSetupCompleteListener.onPurchaseNotRequired();
        }
    }

    /**
     * Returns true at the first price that is ACTIVE and whose type is not CERTIFICATE. For
     * example, [ACTIVE CERTIFICATE, ACTIVE X] returns true at the second entry. A list holding
     * only CERTIFICATE or inactive prices returns false.
     */
    public static boolean isThereActivePagePriceCertificate(List<PagePrice> pagePriceList) {

        boolean found = false;
        for (PagePrice pagePrice : pagePriceList) {
            if (pagePrice.getStatus().equals(Status.ACTIVE) && !pagePrice.getPriceType().equals("CERTIFICATE")){
                found = true;
                break;
            }
        }
        return found;
    }


    /**
     * Every path in setupUcret that reaches a decision calls exactly one of these methods.
     * onDerspektifTrialEnded is called only from the DERSPEKTIF/DISC branch when a registered
     * trial has no uses left.
     */
    public interface OnPurchaseSetupCompleteListener {
        void onPurchaseRequired();

        void onPurchaseNotRequired();

        void onDerspektifTrialEnded();

    }
}
