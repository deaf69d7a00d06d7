/*
 * Downloads a document as a Base64 text response, writes the decoded bytes into the app's private
 * files directory and hands the file to another app for viewing. openDocument builds the full URL,
 * downloadFile requests it and, in the response callback, decodes and writes the file, then
 * openFile picks a MIME type from the document name and starts an ACTION_VIEW intent with a
 * FileProvider URI. The Context given to the constructor serves networking, file location, the
 * provider URI and starting the viewer.
 */
package com.sysabex.akademim.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.sysabex.akademim.R;
import com.sysabex.akademim.httpclient.NetworkManager;
import com.sysabex.akademim.listeners.NetworkListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DocumentViewer {

    private Context context;

    public DocumentViewer(Context context) {
        this.context = context;
    }

    public void openDocument(String documentURL, String documentName) {
        // Plain concatenation, so documentURL needs its own leading slash: "/docs/a.pdf" becomes
        // BASE_URL + "/akademi_android/native/whiteLabel/docs/a.pdf".
        String url = NetworkManager.BASE_URL + "/akademi_android/native/whiteLabel" + documentURL;
        downloadFile(url, documentName);
    }

    private void downloadFile(String url, final String documentName) {
        NetworkManager nm = new NetworkManager(context);

        final NetworkListener listener = new NetworkListener() {
            @Override
            public void OnResponse(String response) {
                InputStream is = null;
                File theFile = null;
                OutputStream os = null;
                try {
                    // The whole file is decoded in memory; a malformed Base64 string throws
                    // IllegalArgumentException, which the catch below turns into no file being
                    // opened.
                    byte[] decodedFile = Base64.decode(response, Base64.DEFAULT);
                    is = new ByteArrayInputStream(decodedFile);
                    theFile = fileInFilesDir(documentName);
                    os = new FileOutputStream(theFile);
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = is.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while resolving, decoding or writing clears theFile so a partly
                    // written file is not handed to a viewer.
                    theFile = null;
                } finally {
                    try {
                        // A failed close also clears theFile, since the written data may be
                        // incomplete.
                        if (os != null) os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        theFile = null;
                    }
                }
                // Only opens when a target file was resolved inside the files directory and
                // written whole.
                if (theFile != null) {
                    openFile(theFile, documentName);
                }
            }

            @Override
            public void OnFail(Exception ex) {
            }
        };

        // The result is handled in the listener: OnResponse writes and opens the file, OnFail
        // takes no action; the passed string resource is a document-not-found message.
        nm.callFullUrl(url, true, true, listener, context.getString(R.string.error_dokuman_bulunamadi));
    }

    /**
     * Canonicalizes both paths and requires the result to lie strictly inside the files directory;
     * a name like "../x" resolves outside it and throws IOException, so nothing is written.
     */
    private File fileInFilesDir(String name) throws IOException {
        File base = context.getFilesDir().getCanonicalFile();
        File file = new File(base, name).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid document name: " + name);
        }
        return file;
    }

    private void openFile(File theFile, String documentName) {
        // The authority must match a FileProvider configured for the app and the file must be in a
        // path it exposes, or getUriForFile throws IllegalArgumentException.
        Uri outputFileUri = FileProvider.getUriForFile(
                context, "com.sysabex.akademim.fileprovider", theFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Checks run in order on substrings, so the first match wins: "a.docx" already hits ".doc"
        // and "a.xlsx" hits ".xls", and a name holding two extensions takes the earlier branch.
        if (documentName.contains(".doc") || documentName.contains(".docx")) {
            // Word document
            intent.setDataAndType(outputFileUri, "application/msword");
        } else if (documentName.contains(".pdf")) {
            // PDF file
            intent.setDataAndType(outputFileUri, "application/pdf");
        } else if (documentName.contains(".ppt") || documentName.contains(".pptx")) {
            // Powerpoint file
            intent.setDataAndType(outputFileUri, "application/vnd.ms-powerpoint");
        } else if (documentName.contains(".xls") || documentName.contains(".xlsx")) {
            // Excel file
            intent.setDataAndType(outputFileUri, "application/vnd.ms-excel");
        } else if (documentName.contains(".zip") || documentName.contains(".rar")) {
            // ZIP or RAR archive
            intent.setDataAndType(outputFileUri, documentName.contains(".zip") ? "application/zip" : "application/x-rar-compressed");
        } else if (documentName.contains(".rtf")) {
            // RTF file
            intent.setDataAndType(outputFileUri, "application/rtf");
        } else if (documentName.contains(".wav") || documentName.contains(".mp3")) {
            // WAV or MP3 audio file
            intent.setDataAndType(outputFileUri, "audio/x-wav");
        } else if (documentName.contains(".gif")) {
            // GIF file
            intent.setDataAndType(outputFileUri, "image/gif");
        } else if (documentName.contains(".jpg") || documentName.contains(".jpeg") || documentName.contains(".png")) {
            // JPG or PNG image
            intent.setDataAndType(outputFileUri, "image/jpeg");
        } else if (documentName.contains(".txt")) {
            // Text file
            intent.setDataAndType(outputFileUri, "text/plain");
        } else {
            // Any other type
            intent.setDataAndType(outputFileUri, "*/*");
        }
        // setFlags replaces any earlier flags, so it comes first and the read grant is added
        // afterwards; the grant lets the receiving app open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

}
