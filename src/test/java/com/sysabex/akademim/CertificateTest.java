/*
 * Drives the certificate screens against the replacement server started for each test. The first
 * test goes from a completed program's detail screen through the certificate form and the
 * created-certificate screen, where it mails, copies and opens the public link. It then returns to
 * the program, where the certificate is listed and can be shown. The second test starts the form
 * and list screens with only an id in their intent and checks that they come up empty and inert
 * rather than failing.
 */
package com.sysabex.akademim;

import static com.sysabex.akademim.ProgramDetailTest.openProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CertificateTest extends AppTestBase {

    /**
     * Reads a TextView's text, for EditTexts as well, since they extend TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCompletedProgramsCertificateIsMadeMailedCopiedOpenedAndListed() {
        // The program comes from ProgramDetailTest.openProgram, so this test depends on that
        // helper's way of reaching the detail screen.
        ProgramDetayActivity program = openProgram(signIn(), 202, 5011L);
        Host.tap(program, "Sertifika Oluştur");
        CertificateInfoActivity form = (CertificateInfoActivity) Host.next();
        assertEquals("Liderlik ve İletişim Katılım Sertifikası", text(form, R.id.text_certificate_name));
        assertEquals("Ayşe Yılmaz", text(form, R.id.edittext_name));
        assertEquals("Liderlik ve İletişim Programı", text(form, R.id.edittext_education_name));
        assertEquals("01.04.2025", text(form, R.id.edittext_education_tarih));
        // frame_tamamla submits the filled form; the next started activity is then the
        // created-certificate screen.
        form.findViewById(R.id.frame_tamamla).performClick();

        AttendanceCertificateCreateActivity created = (AttendanceCertificateCreateActivity) Host.next();
        // The server listens on a port chosen at start, so the expected public link is built from
        // its base URL and not written out in full.
        String url = server.baseUrl() + "/sertifika/AKD-202-9001";
        assertEquals("AKD-202-9001", text(created, R.id.text_referance_number));
        assertEquals(url, text(created, R.id.edittext_connection_name));
        created.findViewById(R.id.frame_email_send).performClick();
        // Settling lets the mail request answer before the dialog and the server's outbox are
        // read.
        Host.settle();
        assertEquals("Sertifikanız e-posta adresinize gönderildi.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_content)).getText().toString());
        assertEquals("ayse.yilmaz@sysabex.example", server.portal.program.outbox().get(0).get("to").getAsString());
        created.findViewById(R.id.frame_connection_copy).performClick();
        assertEquals("Bağlantı kopyalandı.", ShadowToast.getTextOfLatestToast());
        assertEquals(url, ((ClipboardManager) created.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        created.findViewById(R.id.frame_certificate_public_url).performClick();
        Intent view = Host.nextIntent(created);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());

        // Back on the program: the certificate is made, and listed.
        Host.returnResult(form, program, 346);
        // Lets the program screen's requests answer after the result comes back, so its text
        // already includes the new certificate.
        Host.settle();
        // The whole screen text doubles as the failure message, so a mismatch shows what was
        // actually listed.
        assertTrue(ProgramDetailTest.screen(program), ProgramDetailTest.screen(program).contains(
                "Sertifikayı Görüntüle | Sertifikalarım | Liderlik ve İletişim Katılım Sertifikası (AKD-202-9001)"));
        Host.tap(program, "Liderlik ve İletişim Katılım Sertifikası (AKD-202-9001)");
        AttendanceCertificateListActivity listed = (AttendanceCertificateListActivity) Host.next();
        assertEquals("AKD-202-9001", text(listed, R.id.text_referance_number));
        listed.findViewById(R.id.frame_email_send).performClick();
        Host.settle();
        // The outbox now holds two mails: the one from the created-certificate screen and the one
        // sent from the list screen.
        assertEquals(2, server.portal.program.outbox().size());
        Host.tap(program, "Sertifikayı Görüntüle");
        AttendanceCertificateActivity shown = (AttendanceCertificateActivity) Host.next();
        assertEquals(url, text(shown, R.id.edittext_connection_name));
    }

    /**
     * Neither screen gets the certificate it normally receives, so these checks show that a bare
     * intent leaves the fields blank and the link does nothing.
     */
    @Test
    public void screensStartedWithoutTheirCertificateShowEmptyFields() {
        MainActivity main = signIn();
        CertificateInfoActivity form = Robolectric.buildActivity(CertificateInfoActivity.class,
                new Intent(main, CertificateInfoActivity.class).putExtra("programId", 202L)).setup().get();
        assertEquals("", text(form, R.id.edittext_name));
        // The form stays open instead of closing itself when its data is missing.
        assertFalse(form.isFinishing());
        AttendanceCertificateListActivity listed = Robolectric.buildActivity(AttendanceCertificateListActivity.class,
                new Intent(main, AttendanceCertificateListActivity.class).putExtra("id", "9001")).setup().get();
        listed.findViewById(R.id.frame_certificate_public_url).performClick();
        // With no public URL known, tapping the link starts no activity at all.
        assertNull(shadowOf(listed).getNextStartedActivity());
    }
}
