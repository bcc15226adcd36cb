/*
 * Welcome screen that opens the game activity whether startup initialization succeeds or fails,
 * except after a failure while the screen is already finishing.
 */
package animal.onet.tile.match.connect.games;

import com.common.common.UserApp;
import com.common.game.WelcomeGameAct;

public class StartAct extends WelcomeGameAct {

	@Override
	public void initFail() {
		if (isFinishing()) {
			return;
		}
		UserApp.startActivity(this, GameAct.class, true, null);
	}

	@Override
	public void initSuccess() {
		UserApp.startActivity(this, GameAct.class, true, null);
	}

}
