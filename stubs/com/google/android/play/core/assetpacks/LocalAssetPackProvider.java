/*
 * Stand-in for Google Play Asset Delivery, which is not served here. An asset pack is a folder
 * on this machine: <app files dir>/assetpacks/<pack>. Its size is the bytes of its files and its
 * path the folder's path; a download walks the files on the main looper, reporting the bytes
 * read so far after each file, then success. A missing pack fails with PACK_UNAVAILABLE (-2).
 */
package com.google.android.play.core.assetpacks;

import android.os.Handler;
import android.os.Looper;

import com.common.common.UserApp;
import com.common.route.google.GoogleAssetDeliveryProvider;
import com.common.route.google.GoogleAssetDownloadCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalAssetPackProvider implements GoogleAssetDeliveryProvider {
    public static final int PACK_UNAVAILABLE = -2;
    public static final int INTERNAL_ERROR = -100;

    private final Map<String, Long> downloaded = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private File folder(String pack) {
        return new File(new File(UserApp.curApp().getFilesDir(), "assetpacks"), pack);
    }

    private static void listFiles(File dir, List<File> into) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) listFiles(child, into);
            else into.add(child);
        }
    }

    @Override
    public long getGoogleAssetTotalSize(String pack) {
        List<File> files = new ArrayList<>();
        listFiles(folder(pack), files);
        long total = 0;
        for (File file : files) total += file.length();
        return total;
    }

    @Override
    public String getGoogleAssetPath(String pack) {
        File dir = folder(pack);
        return dir.isDirectory() ? dir.getAbsolutePath() : "";
    }

    @Override
    public void downloadGoogleAsset(final String pack, final GoogleAssetDownloadCallBack callBack) {
        // Play Asset Delivery downloads in the background; here every file is read on the main
        // thread, so a large pack stalls the UI.
        main.post(() -> {
            File dir = folder(pack);
            if (!dir.isDirectory()) {
                callBack.downloadFailCallBack(pack, PACK_UNAVAILABLE);
                return;
            }
            List<File> files = new ArrayList<>();
            listFiles(dir, files);
            long total = getGoogleAssetTotalSize(pack);
            long done = 0;
            byte[] buffer = new byte[8192];
            for (File file : files) {
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) done += n;
                } catch (IOException e) {
                    callBack.downloadFailCallBack(pack, INTERNAL_ERROR);
                    return;
                }
                downloaded.put(pack, done);
                callBack.downloadProgressCallBack(pack, total, done);
            }
            callBack.downloadSuccessCallBack(pack, dir.getAbsolutePath());
        });
    }

    @Override
    public long getGoogleAssetDownloadSize(String pack) {
        Long size = downloaded.get(pack);
        return size == null ? 0 : size;
    }
}
