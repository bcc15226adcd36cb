/*
 * Application class whose startup simply defers to the shared game application.
 */
package animal.onet.tile.match.connect.games;

public class GameApp extends com.common.game.GameApp {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
