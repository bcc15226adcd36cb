/*
 * Tests GoogleAssetBridge against pack folders under the app's files directory at
 * "assetpacks/<pack>". Total size counts files in subfolders too, the path is the folder's
 * absolute path, and downloadAsset reports progress and then success through
 * GoogleAssetDownloadCallBack once the main looper runs. A missing pack gives an empty path and a
 * fail callback with code -2. heard records every callback as a string in arrival order.
 */
package app.google;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

import com.common.route.google.GoogleAssetDownloadCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleAssetBridgeTest {
    /**
     * A new test instance per test, so heard starts empty each time.
     */
    private final List<String> heard = new ArrayList<>();
    private final GoogleAssetDownloadCallBack callBack = new GoogleAssetDownloadCallBack() {
        public void downloadProgressCallBack(String pack, long totalSize, long downloadSize) {
            heard.add("progress " + pack + " " + downloadSize + "/" + totalSize);
        }

        public void downloadSuccessCallBack(String pack, String assetPath) {
            heard.add("success " + pack + " " + assetPath);
        }

        public void downloadFailCallBack(String pack, int code) {
            heard.add("fail " + pack + " " + code);
        }
    };

    @Test
    public void packSizePathAndDownload() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "assetpacks/levels");
        // mkdirs makes both the pack folder and its "sub" folder, so one file sits one level down.
        new File(dir, "sub").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.bin"))) {
            out.write(new byte[300]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "sub/b.bin"))) {
            out.write(new byte[300]);
        }
        // 300 + 300 = 600, so the nested file is counted.
        assertEquals(600, GoogleAssetBridge.getAssetTotalSize("levels"));
        assertEquals(dir.getAbsolutePath(), GoogleAssetBridge.getAssetPath("levels"));

        GoogleAssetBridge.downloadAsset("levels", callBack);
        // Callbacks arrive only when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        // Progress climbs by one file's 300 bytes per step, 300/600 then 600/600, and success
        // follows with the folder path.
        assertEquals(List.of("progress levels 300/600", "progress levels 600/600",
                "success levels " + dir.getAbsolutePath()), heard);
        // After the download, the downloaded size equals the total.
        assertEquals(600, GoogleAssetBridge.getAssetDownloadSize("levels"));
    }

    @Test
    public void missingPackFailsWithItsCode() {
        // A missing pack has an empty path rather than null.
        assertEquals("", GoogleAssetBridge.getAssetPath("nowhere"));
        GoogleAssetBridge.downloadAsset("nowhere", callBack);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fail nowhere -2"), heard);
    }
}
