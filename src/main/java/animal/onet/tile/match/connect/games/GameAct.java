package animal.onet.tile.match.connect.games;

import android.os.Bundle;

import com.common.common.UserApp;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Game activity that the start screen opens once initialization either succeeds or fails.
 */
public class GameAct extends Cocos2dxActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserApp.curApp().isRestored();
    }

}
