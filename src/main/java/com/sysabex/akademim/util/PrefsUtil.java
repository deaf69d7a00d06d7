package com.sysabex.akademim.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sysabex.akademim.R;
import com.sysabex.akademim.models.AttendanceCertificate;
import com.sysabex.akademim.models.RegisteredContentList;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A utility class used to make the process of reading from and writing to
 * shared preferences easier.
 */
public class PrefsUtil {

    /**
     * Shared by every method below; it is set only by initialisePrefs, and only when a method that
     * calls it runs while it is still null.
     */
    private static SharedPreferences sPrefs;
    private static void initialisePrefs(Context context) {
        sPrefs = context.getSharedPreferences(
                context.getString(R.string.sharedPreferences), Context.MODE_PRIVATE);
    }

    /**
     * The key is the campaign-program prefix plus the course id, so courseId 42 reads prefix +
     * "42". Returns 0 when nothing is stored for that course.
     */
    public static Long getCampaignProgram(Context context,long courseId) {
        if (sPrefs == null) initialisePrefs(context);
        return sPrefs.getLong(context.getString(R.string.pref_campaign_program)+ courseId, 0);
    }
    /**
     * Writes under the same prefix + courseId key that getCampaignProgram reads.
     */
    public static void setCampaingProgram(Context context, long courseId,long campaignValue) {
        if (sPrefs == null) initialisePrefs(context);
        SharedPreferences.Editor ed = sPrefs.edit();
        ed.putLong(context.getString(R.string.pref_campaign_program)+ courseId, campaignValue);
        ed.apply();
    }

    /**
     * Same scheme as getCampaignProgram with its own prefix, so the two values for one course
     * never share a key.
     */
    public static Long getCampaignEgitim(Context context,long courseId) {
        if (sPrefs == null) initialisePrefs(context);
        return sPrefs.getLong(context.getString(R.string.pref_campaign_egitim)+ courseId, 0);
    }
    public static void setCampaingEgitim(Context context, long courseId,long campaignValue) {
        if (sPrefs == null) initialisePrefs(context);
        SharedPreferences.Editor ed = sPrefs.edit();
        ed.putLong(context.getString(R.string.pref_campaign_egitim)+ courseId, campaignValue);
        ed.apply();
    }

    /**
     * Sırketin Adini Getirir
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @return String Şirket Adı
     */
    public static String getCompanyName(Context context) {
        // Returns null when no name is stored.
        if (sPrefs == null) initialisePrefs(context);
        return sPrefs.getString(context.getString(R.string.pref_company_name), null);
    }
    /**
     * Sıkete Ait Adı Set Eder.
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     */
    public static void setCompanyName(Context context, String companyName) {
        // Passing null removes the key, so the getter then returns null.
        if (sPrefs == null) initialisePrefs(context);
        SharedPreferences.Editor ed = sPrefs.edit();
        ed.putString(context.getString(R.string.pref_company_name), companyName);
        ed.apply();
    }

    /**
     * Kullanıcı Adını Getirir
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @return String Kullanıcı Adı
     */
    public static String getUserName(Context context) {
        if (sPrefs == null) initialisePrefs(context);
        return sPrefs.getString(context.getString(R.string.pref_user_name), null);
    }
    /**
     * Kullanıcı Adını Set Eder.
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @param userName Login için kullanılacak olan Kullanıcı Bilgisi
     */
    public static void setUserName(Context context, String userName) {
        // A null userName removes the key.
        if (sPrefs == null) initialisePrefs(context);
        SharedPreferences.Editor ed = sPrefs.edit();
        ed.putString(context.getString(R.string.pref_user_name), userName);
        ed.apply();
    }

    /**
     * Kullanıcı Tokenini Getirir.
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @return String Token Dönüyor.
     */
    public static String getUserToken(Context context) {
        // Returns null when no token is stored.
        if (sPrefs == null) initialisePrefs(context);
        return sPrefs.getString(context.getString(R.string.pref_user_token), null);
    }

    /**
     * Kullanıcı Tokenini set Eder.
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @param userToken Kullanıcı Tokeni
     */
    public static void setUserToken(Context context, String userToken) {
        // A null userToken removes the stored token.
        if (sPrefs == null) initialisePrefs(context);
        SharedPreferences.Editor ed = sPrefs.edit();
        ed.putString(context.getString(R.string.pref_user_token), userToken);
        ed.apply();
    }


    /**
     * Seri Tanımlayıcısını Getirir
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @return String Seri Tanımlayıcısı
     */
    public static String getSeriesIdentifier(Context context) {
        // Returns null when nothing is stored.
        if (sPrefs == null) initialisePrefs(context);
        return sPrefs.getString(context.getString(R.string.pref_user_seriesIdentifier), null);
    }

    /**
     * Stores the value read by getSeriesIdentifier; a null value removes the key.
     */
    public static void setSeriesIdentifier(Context context, String seriesIdentifier) {
        if (sPrefs == null) initialisePrefs(context);
        SharedPreferences.Editor ed = sPrefs.edit();
        ed.putString(context.getString(R.string.pref_user_seriesIdentifier), seriesIdentifier);
        ed.apply();
    }

    /**
     * Kullanıcı Hatırlamaya Atmışmı ?
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @return boolean Hatırlasın mı?
     */
    public static boolean getUserIsRememberMe(Context context) {
        if (sPrefs == null) initialisePrefs(context);
        return sPrefs.getBoolean(context.getString(R.string.pref_user_isrememberme), false);
    }
    /**
     * Kullanıcı Hatırlamaya Atmışmı ?
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @param rememberMe Hatırlasın mı?
     */
    public static void setUserIsRememberMe(Context context, boolean rememberMe) {
        if (sPrefs == null) initialisePrefs(context);
        SharedPreferences.Editor ed = sPrefs.edit();
        ed.putBoolean(context.getString(R.string.pref_user_isrememberme), rememberMe);
        ed.apply();
    }


    /**
     * Son Güncelleme Tarihini Getirir..
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @return long Update Date milisaniye
     */
    public static long getLastUpdate(Context context) {
        // Returns 0 when no update time has been stored yet.
        if (sPrefs == null) initialisePrefs(context);
        return sPrefs.getLong(context.getString(R.string.pref_last_update), 0);
    }
    /**
     * Son Güncelleme Tarihini Setler..
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @param lastUpdate milisaniye
     */
    public static void setLastUpdate(Context context, long lastUpdate) {
        if (sPrefs == null) initialisePrefs(context);
        SharedPreferences.Editor ed = sPrefs.edit();
        ed.putLong(context.getString(R.string.pref_last_update), lastUpdate);
        ed.apply();
    }

    /**
     * Sistemin Hangi URL'Ile Çalışacağını Getirir
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @return String Url Dönüyor
     */
    public static String getBaseUrl(Context context) {
        if (sPrefs == null) initialisePrefs(context);
        return sPrefs.getString(context.getString(R.string.pref_base_url), null);
    }

    /**
     * Sistemin Hangi URL'Ile Çalışacağını set Eder
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @param baseUrl Uygulama hangi url ile çalışacak.
     */
    public static void setBaseUrl(Context context, String baseUrl) {
        if (sPrefs == null) {
            initialisePrefs(context);
        }

        // Uses commit rather than apply, so the URL is on disk before this returns and a read
        // right after sees it.
        SharedPreferences.Editor ed = sPrefs.edit();
        ed.putString(context.getString(R.string.pref_base_url), baseUrl);
        ed.commit();
    }

    /**
     * İçeriğe Kayıt Olduğu Alanları set eder..
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @param registeredContentList İçeriğe Kayıtlı Alanların Listesi..
     */
    public static void setRegisteredContentList(Context context, RegisteredContentList registeredContentList) {
        if (sPrefs == null) initialisePrefs(context);
        // Gson writes a null list as the text "null", which the getter reads back as null rather
        // than an empty list.
        String registeredContents = new Gson().toJson(registeredContentList);
        SharedPreferences.Editor ed = sPrefs.edit();
        ed.putString(context.getString(R.string.pref_registered_content_list), registeredContents);
        ed.apply();
    }
    /**
     * İçeriğe Kayıt Olduğu Alanları getirir..
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @return RegisteredContentList İçeriğe Kayıtlı Alanların Listesi..
     */
    public static RegisteredContentList getRegisteredContentList(Context context) {
        if (sPrefs == null) initialisePrefs(context);
        String json = sPrefs.getString(context.getString(R.string.pref_registered_content_list),"");

        // Empty means nothing was stored; a fresh empty list is returned instead of null. Any
        // other text must be JSON Gson can parse into RegisteredContentList, or fromJson throws.
        if(json.equals("")){
            return new RegisteredContentList();
        } else {
            return new Gson().fromJson(json,RegisteredContentList.class);
        }
    }

    /**
     * Saklanan mainObject Jsonu ..
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @return String mainObject ait serialize json
     */
    public static  String getMainObjectJson(Context context) {
        if (sPrefs == null) initialisePrefs(context);
        // Returns "" rather than null when nothing is stored.
        return sPrefs.getString(context.getString(R.string.pref_main_object), "");
    }

    /**
     * MainObject Jsonunu Saklar..
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @param mainObjectSerilizedJson JSON String.
     */
    public static  void setMainObjectJson(Context context, String mainObjectSerilizedJson) {
        if (sPrefs == null) initialisePrefs(context);
        SharedPreferences.Editor ed = sPrefs.edit();
        ed.putString(context.getString(R.string.pref_main_object), mainObjectSerilizedJson);
        ed.apply();
    }

    /**
     * Eğitim Sertifikasını getirir..
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @return AttendanceCertificate Eğitime Katılmaktan elde edilen sertifika..
     */
    public static  AttendanceCertificate getAttendanceCertificate(Context context) {
        if (sPrefs == null) initialisePrefs(context);
        // Every field falls back to "", so a certificate is returned even when none was saved;
        // callers cannot tell "none" from blank fields by a null check.
        AttendanceCertificate attendanceCertificate = new AttendanceCertificate();

        String summary = sPrefs.getString(context.getString(R.string.pref_attendance_certificate_summary), "");
        attendanceCertificate.setSummary(summary);

        String title = sPrefs.getString(context.getString(R.string.pref_attendance_certificate_title), "");
        attendanceCertificate.setTitle(title);

        String referenceNumber = sPrefs.getString(context.getString(R.string.pref_attendance_certificate_reference), "");
        attendanceCertificate.setReferenceNumber(referenceNumber);

        String logId = sPrefs.getString(context.getString(R.string.pref_attendance_certificate_log), "");
        attendanceCertificate.setLogId(logId);

        String createDate = sPrefs.getString(context.getString(R.string.pref_attendance_certificate_date), "");
        attendanceCertificate.setCreateDate(createDate);

        String name = sPrefs.getString(context.getString(R.string.pref_attendance_certificate_name), "");
        attendanceCertificate.setName(name);

        String url = sPrefs.getString(context.getString(R.string.pref_attendance_certificate_url), "");
        attendanceCertificate.setUrl(url);

        String image = sPrefs.getString(context.getString(R.string.pref_attendance_certificate_image), "");
        attendanceCertificate.setImage(image);

        return attendanceCertificate;
    }
    /**
     * Aldığımız Sertifikayı Setler...
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @param attendanceCertificate Eğitime Katılmaktan elde edilen sertifika..
     */
    public static  void setAttendanceCertificate(Context context, AttendanceCertificate attendanceCertificate) {
        if (sPrefs == null) initialisePrefs(context);
        // All eight fields go through one editor and one apply, so they are written as a set. A
        // null field removes its key and reads back as "".
        SharedPreferences.Editor ed = sPrefs.edit();
        ed.putString(context.getString(R.string.pref_attendance_certificate_summary), attendanceCertificate.getSummary());
        ed.putString(context.getString(R.string.pref_attendance_certificate_title), attendanceCertificate.getTitle());
        ed.putString(context.getString(R.string.pref_attendance_certificate_reference), attendanceCertificate.getReferenceNumber());
        ed.putString(context.getString(R.string.pref_attendance_certificate_log), attendanceCertificate.getLogId());
        ed.putString(context.getString(R.string.pref_attendance_certificate_date), attendanceCertificate.getCreateDate());
        ed.putString(context.getString(R.string.pref_attendance_certificate_name), attendanceCertificate.getName());
        ed.putString(context.getString(R.string.pref_attendance_certificate_url), attendanceCertificate.getUrl());
        ed.putString(context.getString(R.string.pref_attendance_certificate_image), attendanceCertificate.getImage());
        ed.apply();
    }

    /**
     * Bilgi Bankasında Arama Yapılacak Kurs Var Mı, yok mu ..
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @return Bankasında Kurs Yoksa false, varsa true
     */
    public static  boolean isBilgiBankasiAvailable(Context context) {
        if (sPrefs == null) initialisePrefs(context);
        return sPrefs.getBoolean(context.getString(R.string.pref_bilgi_bankasi_available), false);
    }

    /**
     * Bilgi Bankasında Arama Yapılacak Kurs Var Mı bilgisini setler.
     * @param context Tercih anahtarlarını okumak için kullanılan context.
     * @param bilgiBankasiAvailable Kurs varsa true, yoksa false
     */
    public static  void setBilgiBankasiAvailable(Context context, boolean bilgiBankasiAvailable) {
        if (sPrefs == null) initialisePrefs(context);
        SharedPreferences.Editor ed = sPrefs.edit();
        ed.putBoolean(context.getString(R.string.pref_bilgi_bankasi_available), bilgiBankasiAvailable);
        ed.apply();
    }

    /**
     * Ö.Çoktan Çok Soru seçimlerini Kaydet
     * @param context Dosyaya erişmek için kullanılan context.
     * @param mapOfSelections a map, where the value is an arraylist of selected ids
     */
    public static synchronized void writeMultiSelections(Context context, HashMap<Integer, ArrayList<Long>> mapOfSelections) {
        // Java-serialises the map into a private file, replacing its previous contents. Failures
        // are printed and swallowed, so the caller gets no signal and the file may be left partly
        // written.
        FileOutputStream outputStream = null;
        try {
            // Same file name resource that readMultiSelections opens.
            outputStream = context.openFileOutput(context.getString(R.string.pref_multi_selections), Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);
            oos.writeObject(mapOfSelections);
        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            // Closing the file stream in finally releases the file even when serialisation fails.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ö.Çoktan Çok Soru seçimlerini Getir
     * @param context Dosyaya erişmek için kullanılan context.
     * @return return map of selections, or null if it can't be read.
     */
    @SuppressWarnings("unchecked")
    public static synchronized HashMap<Integer, ArrayList<Long>> readMultiSelections(Context context) {
        // synchronized on the class, like the writer, so a read never overlaps a write within this
        // process.
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(context.getString(R.string.pref_multi_selections));
            ObjectInputStream ois = new ObjectInputStream(inputStream);
            // The cast is unchecked: a stored map with other key or value types is not caught here
            // but fails later where an element is used.
            return (HashMap<Integer, ArrayList<Long>>)ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached when the file is missing, unreadable or not a serialised object; callers get
        // null, not an empty map.
        return null;
    }

    /**
     * Ö.FreeText Cevaplarını Kaydet
     * @param context Dosyaya erişmek için kullanılan context.
     * @param comments a map, where the value is the comment as a string.
     */
    public static synchronized void writeComments(Context context, HashMap<Integer, String> comments) {
        // Same pattern as writeMultiSelections for a separate file; errors are swallowed and the
        // previous file contents are replaced.
        FileOutputStream outputStream = null;
        try {
            outputStream = context.openFileOutput(context.getString(R.string.pref_comments), Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);
            oos.writeObject(comments);
        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ö.FreeText Cevaplarını Getir
     * @param context Dosyaya erişmek için kullanılan context.
     * @return return map of comments, or null if it can't be read.
     */
    @SuppressWarnings("unchecked")
    public static synchronized HashMap<Integer, String> readComments(Context context) {
        // Shares the class lock with the other three file methods, so it also waits on
        // writeMultiSelections.
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(context.getString(R.string.pref_comments));
            ObjectInputStream ois = new ObjectInputStream(inputStream);
            return (HashMap<Integer, String>)ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null when the comments file does not exist yet or cannot be deserialised.
        return null;
    }
}
