/*
 * Main game activity that runs the inherited game setup, then asks the current app whether it was
 * restored.
 */
package animal.onet.tile.match.connect.games;

import android.os.Bundle;

import com.common.common.UserApp;

import com.common.game.MainGameAct;

public class GameAct extends MainGameAct {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserApp.curApp().isRestored();
    }

}
