/*
 * Builds multipart upload requests from a map of form values: File values become file parts and
 * the other values become text parts, which then go to the Retrofit clients created once for the
 * class. Every file body is wrapped in a CountingRequestBody, and all of them share one listener.
 * That listener records the bytes written per tag in a concurrent map and posts an overall
 * percentage to the main thread. uploadForm returns a Retrofit Call, which sends nothing until the
 * caller executes or enqueues it, while uploadRxForm returns an Observable.
 */
package com.lanreto.networklib;

import androidx.annotation.NonNull;

import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import io.reactivex.Observable;

import com.lanreto.networklib.client.ApiClient;
import com.lanreto.networklib.client.RxApiClient;
import com.lanreto.networklib.gson.GsonUtils;
import com.lanreto.networklib.upload.CountingRequestBody;
import com.lanreto.networklib.upload.UploadCallbacks;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadFileManager {

    public static final String TAG = "UploadFileManager";

    /**
     * Created once when the class loads and shared by every upload; uploadForm uses this one and
     * uploadRxForm uses sRxApiClient.
     */
    public static ApiClient sApiClient = ServiceGenerator.createService(ApiClient.class);

    public static RxApiClient sRxApiClient = ServiceGenerator.createRxService(RxApiClient.class);

    /**
     * Bound to the main looper, so progress callbacks reach UploadCallbacks on the UI thread
     * whatever thread is writing the request body.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Wraps the plain file body so that the listener hears about bytes as they are written;
     * mediaType is parsed with MediaType.parse, and the other arguments are not read here.
     */
    public static RequestBody createCountingRequestBody(File file, String mediaType, final Map<String, Long> uploadProgress, final Long totalSize, CountingRequestBody.Listener listener) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), file);
        CountingRequestBody countingBody = new CountingRequestBody(file, requestBody, listener);
        return countingBody;
    }

   @NonNull
   public static RequestBody createPartFromString(String value) {
       // Text parts carry the multipart/form-data type rather than text/plain.
       return RequestBody.create(MultipartBody.FORM, value);
   }

    /**
     * Resolves the type only from the extension through the platform MimeTypeMap, with no
     * fallback, unlike getMimeTypeStr.
     */
    public static MediaType getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return MediaType.parse(type);
    }

    /**
     * For "report.pdf" the extension "pdf" maps to "application/pdf" through MimeTypeMap, and the
     * guess below is never reached.
     */
    public static String getMimeTypeStr(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        // A name the URL parser refuses (spaces, other signs) or an unknown extension: guessed from
        // the file name, else sent as plain bytes, so the body never gets a null type.
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(new File(url).getName());
        }
        return type != null ? type : "application/octet-stream";
    }

    /**
     * files and names are parallel lists: names.get(i) is the form field name for files.get(i), so
     * names must have at least as many entries as files.
     */
    public static List<MultipartBody.Part> prepareFileParts(List<File> files, List<String>names, final UploadCallbacks uploadCallbacks) {
        List<MultipartBody.Part> fileParts = new ArrayList<>();
        // Keyed by the listener's tag and concurrent, because the listener may be called from the
        // thread writing the body while other entries already exist.
        final Map<String, Long> progressMap = new ConcurrentHashMap<>();
        long totalSize = 0;
        for (int i = 0; i < files.size(); i++) {
            totalSize += files.get(i).length();
        }
        // Copied into a final local so that the anonymous listener can capture it.
        final long finalTotalSize = totalSize;
        CountingRequestBody.Listener listener = new CountingRequestBody.Listener() {
            @Override
            public void onRequestProgress(String tag, long bytesWritten, long bytesTotal) {
                // Stores the latest running count for this tag instead of adding a delta, so the
                // map values sum to all bytes written so far. Example: files of 100 and 300 bytes
                // give a total of 400; if each has reported 100, totalWritten is 200 and progress
                // is 50.
                progressMap.put(tag, bytesWritten);
                long totalWritten = 0;
                // Sums a snapshot copy of the values, so entries changed by another thread do not
                // affect this one pass.
                List<Long> list = new ArrayList<>(progressMap.values());
                for (int j = 0; j < list.size(); j++) {
                    totalWritten += list.get(j);
                }
                final double progress = totalWritten * 1.0d / finalTotalSize * 100;
                // The percentage is cut to an int only when posted, so 49.9 shows as 49.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadCallbacks != null) {
                            uploadCallbacks.onProgressUpdate((int) progress);
                        }
                    }
                });
            }
        };
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // getMimeTypeStr never returns null, so MediaType.parse below always receives a
            // string.
            String mimeType = getMimeTypeStr(file.getAbsolutePath());
            RequestBody fileBody = createCountingRequestBody(file, mimeType, progressMap, finalTotalSize, listener);
            String fileName = file.getName();
            // Sets both the field name and the file name in the part's Content-Disposition header.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData(names.get(i), fileName, fileBody);
            fileParts.add(filePart);
        }
        return fileParts;
    }

    /**
     * Routes each value by its type. A File becomes one file part under its key. A non-empty List
     * whose first element is a File becomes one file part per element, all under the same key.
     * Other lists and values become a text part holding GsonUtils.toJson of the value. Empty lists
     * send nothing.
     */
    public static Call<String> uploadForm(String uri, Map<String, Object> stringMap, Map<String, Object> headerMap, final UploadCallbacks uploadCallbacks) {
        Map<String, RequestBody> partMap = new HashMap<>();
        List<File> fileList = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Object> entry : stringMap.entrySet()) {
            if (entry.getValue() instanceof File) {
                fileList.add((File) entry.getValue());
                names.add(entry.getKey());
            } else if (entry.getValue() instanceof List) {
                List list = (List) entry.getValue();
                // empty lists are skipped
                if (list.size() > 0) {
                    if (list.get(0) instanceof File) {
                        for (int i = 0; i < list.size(); i++) {
                            fileList.add((File) list.get(i));
                            names.add(entry.getKey());
                        }
                    } else {
                        RequestBody requestBody = createPartFromString(GsonUtils.toJson(entry.getValue()));
                        partMap.put(entry.getKey(), requestBody);
                    }
                }
            } else {
                RequestBody requestBody = createPartFromString(GsonUtils.toJson(entry.getValue()));
                partMap.put(entry.getKey(), requestBody);
            }
        }
        // Only file parts feed the progress listener; the text parts in partMap are not counted in
        // the percentage.
        List<MultipartBody.Part> fileParts = prepareFileParts(fileList, names, uploadCallbacks);
        // headerMap entries become request headers through @HeaderMap; the returned Call has not
        // run yet.
        return sApiClient.postForm(uri, fileParts, partMap, headerMap);
    }

    /**
     * Unlike uploadForm, a List value is never split into files here; it goes out as a single text
     * part.
     */
    public static Observable<String> uploadRxForm(String uri, Map<String, Object> stringMap, Map<String,Object> headerMap, final UploadCallbacks uploadCallbacks) {
        Map<String, RequestBody> partMap = new HashMap<>();
        List<File> fileList = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Object> entry : stringMap.entrySet()) {
            if (entry.getValue() instanceof File) {
                fileList.add((File) entry.getValue());
                names.add(entry.getKey());
            } else {
                // Other values are sent as JSON, as uploadForm sends them; a string goes as it is.
                RequestBody requestBody = createPartFromString(entry.getValue() instanceof String ? (String) entry.getValue() : GsonUtils.toJson(entry.getValue()));
                partMap.put(entry.getKey(),requestBody);
            }
        }
        List<MultipartBody.Part> fileParts = prepareFileParts(fileList, names, uploadCallbacks);
        return sRxApiClient.postRxForm(uri, fileParts, partMap, headerMap);
    }

}
