/*
 * Static facade over the GoogleAssetDeliveryProvider, looked up from ServiceHub on every call
 * instead of cached, so a provider registered later is used by the next call. Each method forwards
 * to the provider when one is found; otherwise size queries return 0, the path query returns ""
 * and downloads report failure code -100 to the callback.
 */
package app.google;

import app.route.ServiceHub;

import com.common.route.google.GoogleAssetDeliveryProvider;
import com.common.route.google.GoogleAssetDownloadCallBack;

public class GoogleAssetBridge {
    public static long getAssetTotalSize(String pack) {
        GoogleAssetDeliveryProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleAssetDeliveryProvider.class);
        if(iml!=null){
            return iml.getGoogleAssetTotalSize(pack);
        }
        // A 0 here means either no provider or a reported size of 0; callers cannot tell them
        // apart.
        return 0;
    }

    public static String getAssetPath(String pack) {
        GoogleAssetDeliveryProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleAssetDeliveryProvider.class);
        if(iml!=null){
            return iml.getGoogleAssetPath(pack);
        }
        return "";
    }

    public static void downloadAsset(String pack, GoogleAssetDownloadCallBack callBack) {
        GoogleAssetDeliveryProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleAssetDeliveryProvider.class);
        if(iml!=null){
            iml.downloadGoogleAsset(pack,callBack);
        }else {
            if(callBack!=null){
                // Without a provider, a non-null callback gets the pack name and -100; a null
                // callback means the request is dropped with no signal.
                callBack.downloadFailCallBack(pack,-100);
            }
        }
    }

    //实时获取下载进度
    public static long getAssetDownloadSize(String pack){
        GoogleAssetDeliveryProvider iml =
                ServiceHub
                        .getInstance()
                        .getProvider(
                                GoogleAssetDeliveryProvider.class);
        if(iml!=null){
            // Together with getAssetTotalSize this gives progress, e.g. 25 of 100 bytes is 25%;
            // both return 0 without a provider, so a divider must check for zero.
            return iml.getGoogleAssetDownloadSize(pack);
        }
        return 0;
    }
}
