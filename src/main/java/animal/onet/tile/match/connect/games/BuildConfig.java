package animal.onet.tile.match.connect.games;

public final class BuildConfig {
    public static final String APPLICATION_ID = "animal.onet.tile.match.connect.games";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 16101;
    public static final String VERSION_NAME = "1.6101";
}
