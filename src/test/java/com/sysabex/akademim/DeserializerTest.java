/*
 * Reads sample JSON through each custom Gson deserializer in gson/, the way the app's requests do,
 * and checks how it maps the payload onto the models. read registers one deserializer and turns
 * single quotes into double ones so the JSON can sit inline, and ids flattens any list of entities
 * to their ids for easy comparison. The cases cover which of several nested lists win, which
 * fields get copied onto the current course, how null or missing parts come out, and how wrapper
 * objects are unwrapped.
 */
package com.sysabex.akademim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.sysabex.akademim.enums.Status;
import com.sysabex.akademim.gson.CertificateLogFormInstanceResponseDeserializer;
import com.sysabex.akademim.gson.EgitimOnlyResponseDeserializer;
import com.sysabex.akademim.gson.MainObjectResponseDeserializer;
import com.sysabex.akademim.gson.PageListResponseDeserializer;
import com.sysabex.akademim.gson.PapageiLoginResponseDeserializer;
import com.sysabex.akademim.gson.ProgramOnlyResponseDeserializer;
import com.sysabex.akademim.gson.PurchasedListResponseDeserializer;
import com.sysabex.akademim.models.Category;
import com.sysabex.akademim.models.CertificateLogFirstCreate;
import com.sysabex.akademim.models.CertificateLogFormInstanceResponse;
import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.EgitimOnlyResponse;
import com.sysabex.akademim.models.IdBasedEntity;
import com.sysabex.akademim.models.MainObject;
import com.sysabex.akademim.models.MainObjectResponse;
import com.sysabex.akademim.models.PageList;
import com.sysabex.akademim.models.PageListResponse;
import com.sysabex.akademim.models.PapageiLoginResponse;
import com.sysabex.akademim.models.ProgramOnly;
import com.sysabex.akademim.models.ProgramOnlyResponse;
import com.sysabex.akademim.models.PurchasedList;
import com.sysabex.akademim.models.PurchasedListResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules of the gson/ deserializers that the screens rest on. */
public class DeserializerTest extends AppTestBase {

    /**
     * A successful result fragment, spliced into every sample whose data is the point of the test.
     */
    private static final String OK = "'result':{'errorCode':0,'success':true}";

    /** Reads the JSON (single quotes for double) as the app does, with the deserializer registered. */
    private static <T> T read(Class<T> type, JsonDeserializer<T> deserializer, String json) {
        // Quote replacement affects every single quote in the text, so the samples hold none as
        // data.
        return new GsonBuilder().registerTypeAdapter(type, deserializer).create().fromJson(json.replace('\'', '"'), type);
    }

    private static List<Long> ids(List<?> list) {
        List<Long> ids = new ArrayList<>();
        for (Object item : list) {
            // Categories are read through their own getId; every other item is cast to
            // IdBasedEntity, so a list of any other type would fail here.
            ids.add(item instanceof Category ? ((Category) item).getId() : ((IdBasedEntity) item).getId());
        }
        return ids;
    }

    @Test
    public void mainObjectKeepsHiddenCategoriesOutOfTheTreeAndListsInOrder() {
        // Category 1 has no showInCategoryTree flag, 2 has false and 3 has true.
        MainObjectResponse response = read(MainObjectResponse.class, new MainObjectResponseDeserializer(), "{" + OK
                + ",'data':{'pageManager':{'native.x':'metin'},'categoryList':{'value':[{'id':1,'title':'Yönetim'},"
                + "{'id':2,'title':'Gizli','showInCategoryTree':false},{'id':3,'title':'Satış','showInCategoryTree':true}]},"
                + "'completedList':[],'appointedList':[{'id':9},{'id':4}],'notCompletedList':null}}");
        MainObject main = response.getData();
        assertTrue(response.getResult().isSuccess());
        assertEquals("metin", main.getpageManager().get("native.x").getAsString());
        // The full list keeps all three categories in the given order.
        assertEquals("[1, 2, 3]", ids(main.getCategoryListAll()).toString());
        // Only an explicit false leaves the tree: category 1, with no flag, stays alongside 3.
        assertEquals("[1, 3]", ids(main.getCategoryList()).toString());
        // Lists keep the server's order; they are not sorted by id.
        assertEquals("[9, 4]", ids(main.getAppointedList()).toString());
        assertTrue(main.getCompletedList().isEmpty());
        // A null list stays null rather than becoming empty.
        assertNull(main.getNotCompletedList());
        // A payload with no result object gives a null result instead of failing.
        assertNull(read(MainObjectResponse.class, new MainObjectResponseDeserializer(), "{'data':{}}").getResult());
    }

    @Test
    public void pageListReadsContentListFirstAndSegmentContentsOnlyWithoutPageList() {
        PageListResponseDeserializer deserializer = new PageListResponseDeserializer();
        // With both present, contentList's nested pageList wins over the top-level pageList, so
        // the ids are 2 and 1, not 7.
        PageList nested = read(PageListResponse.class, deserializer, "{" + OK
                + ",'data':{'pageList':[{'id':7}],'contentList':{'totalRecords':2,'pageList':[{'id':2},{'id':1}]}}}").getData();
        assertEquals("[2, 1]", ids(nested.getPageList()).toString());
        // Without contentList, the top-level pageList is used.
        PageList flat = read(PageListResponse.class, deserializer, "{" + OK + ",'data':{'pageList':[{'id':5}]}}").getData();
        assertEquals("[5]", ids(flat.getPageList()).toString());
        // segmentContents is used only when there is no pageList at all.
        PageList segments = read(PageListResponse.class, deserializer, "{" + OK + ",'data':{'segmentContents':[{'id':6}]}}").getData();
        assertEquals("[6]", ids(segments.getPageList()).toString());
        // An empty pageList still counts as present, so segmentContents is ignored and the result
        // is empty.
        PageList empty = read(PageListResponse.class, deserializer, "{" + OK + ",'data':{'pageList':[],'segmentContents':[{'id':6}]}}").getData();
        assertTrue(empty.getPageList().isEmpty());
        // With none of the three lists, the page list is null.
        assertNull(read(PageListResponse.class, deserializer, "{" + OK + ",'data':{}}").getData().getPageList());
    }

    @Test
    public void egitimOnlyCopiesPriceTrialAndAssigningOrganisationOntoTheCourse() {
        // The course's price, purchase status and trial fields sit beside currentCourse in the
        // payload and are copied onto it.
        EgitimOnlyResponse response = read(EgitimOnlyResponse.class, new EgitimOnlyResponseDeserializer(), "{" + OK
                + ",'data':{'currentCourse':{'id':11,'title':'Excel','plannedTrainingList':[{'id':41,'organisation':{'name':'Kurum A'}},"
                + "{'id':42,'organisation':{'name':'Kurum B'}}]},'activePagePrice':{'priceType':'TRIAL','status':'ACTIVE'},"
                + "'contentPurchaseStatus':'CONTENT_MUST_BE_PURCHASED','contentRemainingTrialUsage':3,'contentTrialRegistered':true,"
                + "'contentStatus':{'plannedTrainingId':42},'interval':30,'orderedRelatedContent':[{'id':3},{'id':2}]}}");
        Course course = response.getData().getCurrentCourse();
        assertEquals(Status.ACTIVE, course.getActivePagePrice().getStatus());
        assertEquals("CONTENT_MUST_BE_PURCHASED", course.getContentPurchaseStatus());
        assertEquals(Long.valueOf(3), course.getContentRemainingTrialUsage());
        assertEquals(Boolean.TRUE, course.getContentTrialRegistered());
        // contentStatus.plannedTrainingId 42 picks the second planned training, so its
        // organisation, Kurum B, becomes the assigning organisation.
        assertEquals("Kurum B", course.getAssignedBy());
        assertEquals(30, response.getData().getInterval());
        assertEquals("[3, 2]", ids(response.getData().getOrderedRelatedContent()).toString());

        // A null plannedTrainingId assigns nothing even though training 42 exists, and a null
        // activePagePrice stays null.
        Course plain = read(EgitimOnlyResponse.class, new EgitimOnlyResponseDeserializer(), "{" + OK
                + ",'data':{'currentCourse':{'id':12,'plannedTrainingList':[{'id':42,'organisation':{'name':'Kurum B'}}]},"
                + "'contentStatus':{'plannedTrainingId':null},'activePagePrice':null}}").getData().getCurrentCourse();
        assertNull(plain.getActivePagePrice());
        assertNull(plain.getContentPurchaseStatus());
        assertNull(plain.getAssignedBy());
    }

    /** A program's set list waits for its summary, and its assigning organisation for its open content. */
    @Test
    public void programOnlyWithoutSummaryOrOpenContentStillParses() {
        // Without programSummary there is nowhere to put the set list, so the summary stays null
        // while interval is still read.
        ProgramOnly noSummary = read(ProgramOnlyResponse.class, new ProgramOnlyResponseDeserializer(), "{" + OK
                + ",'data':{'programSetList':[{'id':1}],'interval':20}}").getData();
        assertNull(noSummary.getProgramSummary());
        assertEquals(20, noSummary.getInterval());

        // Shared by the next two cases: a summary with training 42, a contentStatus that names it,
        // and two sets.
        String program = "'programSummary':{'id':61,'plannedTrainingList':[{'id':42,'organisation':{'name':'Kurum B'}}]},"
                + "'contentStatus':{'plannedTrainingId':42},'programSetList':[{'id':1},{'id':2}]";
        ProgramOnly noCourse = read(ProgramOnlyResponse.class, new ProgramOnlyResponseDeserializer(), "{" + OK
                + ",'data':{" + program + "}}").getData();
        // With no currentCourse in the payload, the program still parses and its set list lands in
        // the summary.
        assertNull(noCourse.getCurrentCourse());
        assertEquals(2, noCourse.getProgramSummary().getProgramSetList().size());
        ProgramOnly withCourse = read(ProgramOnlyResponse.class, new ProgramOnlyResponseDeserializer(), "{" + OK
                + ",'data':{" + program + ",'currentCourse':{'id':11}}}").getData();
        // The assigning organisation is copied only when there is a currentCourse to hold it.
        assertEquals("Kurum B", withCourse.getCurrentCourse().getAssignedBy());
    }

    @Test
    public void wrappedPayloadsAreUnwrapped() {
        // purchasedList's value array is unwrapped into the page list.
        PurchasedList purchased = read(PurchasedListResponse.class, new PurchasedListResponseDeserializer(),
                "{" + OK + ",'data':{'purchasedList':{'value':[{'id':8}]}}}").getData();
        assertEquals("[8]", ids(purchased.getPageList()).toString());
        // A purchasedList with no value gives a null page list.
        assertNull(read(PurchasedListResponse.class, new PurchasedListResponseDeserializer(),
                "{" + OK + ",'data':{'purchasedList':{}}}").getData().getPageList());

        // The token inside papageResponse becomes the response's data.
        PapageiLoginResponse papagei = read(PapageiLoginResponse.class, new PapageiLoginResponseDeserializer(),
                "{" + OK + ",'data':{'papageResponse':{'token':'t-1'}}}");
        assertEquals("t-1", papagei.getData().getToken());
        // Null data stays null.
        assertNull(read(PapageiLoginResponse.class, new PapageiLoginResponseDeserializer(), "{" + OK + ",'data':null}").getData());

        // The main image and the certificate log are lifted out of their separate objects into one
        // CertificateLogFirstCreate.
        CertificateLogFirstCreate certificate = read(CertificateLogFormInstanceResponse.class,
                new CertificateLogFormInstanceResponseDeserializer(), "{" + OK + ",'data':{'certificateMainImage':{'url':'//h/img/s.png'},"
                        + "'certificateLog':{'id':'15','referenceNumber':'AK-15','publicUrl':'http://h/s/15'}}}").getData();
        // The image URL is kept as given, without a scheme added.
        assertEquals("//h/img/s.png", certificate.getmainImage().geturl());
        assertEquals("15", certificate.getcertificateLog().getId());
        assertEquals("AK-15", certificate.getcertificateLog().getReferenceNumber());
    }
}
